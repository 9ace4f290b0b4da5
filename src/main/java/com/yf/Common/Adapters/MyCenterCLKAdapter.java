/*
 * Shows PsngrFlierCard entries as two-line rows with card name and card number, reusing the
 * frequent-contact row layout, whose name and phone fields hold them. It inflates with the
 * parent's context, so it needs no Context of its own.
 */
package com.yf.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.PsngrFlierCard;
import com.yf.shinetour.R;

import java.util.List;

public class MyCenterCLKAdapter extends BaseAdapter {

	private List<PsngrFlierCard> zjlist;


	public MyCenterCLKAdapter(List<PsngrFlierCard> zjlist) {


		this.zjlist = zjlist;

	}

	@Override
	public int getCount() {
		return zjlist.size();
	}

	@Override
	public Object getItem(int position) {
		return zjlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_mycenter_frequentcontact, null);
			viewHolder.typeTv = (TextView) convertView
					.findViewById(R.id.item_name_tv);
			viewHolder.numberTv = (TextView) convertView
					.findViewById(R.id.item_phone_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row always shows the card at this
		// position.
		PsngrFlierCard certificates = zjlist.get(position);
		viewHolder.typeTv.setText(certificates.getCardName());
		viewHolder.numberTv.setText(certificates.getCardNumber());

		return convertView;
	}

	class ViewHolder {

		TextView typeTv;
		TextView numberTv;
	}

}
