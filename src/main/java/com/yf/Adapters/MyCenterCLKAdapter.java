/*
 * Lists a passenger's flier cards, one row per card with its name and number. It reuses the
 * frequent-contact item layout, with the card name in its name field and the card number in its
 * phone field.
 */
package com.yf.Adapters;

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
	
	/**
	 * The list must be non-null, because getCount calls size on it; the adapter reads this list
	 * directly on every bind.
	 */
	public MyCenterCLKAdapter(List<PsngrFlierCard> zjlist){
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
		ViewHolder viewHolder;
		// The holder cached in the tag lets recycled rows skip the view lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycenter_frequentcontact, null);
			viewHolder.typeTv = (TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_phone_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PsngrFlierCard certificates = zjlist.get(position);
		// The card name fills the layout's name slot and the card number fills its phone slot.
		viewHolder.typeTv.setText(certificates.getCardName());
		viewHolder.numberTv.setText(certificates.getCardNumber());
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView typeTv;
		TextView numberTv;
	}
	
}
