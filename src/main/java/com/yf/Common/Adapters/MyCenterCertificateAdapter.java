/*
 * Binds a list of passenger certificates to list rows, showing each certificate's type and number.
 * It reuses the shared frequent-contact row layout for this. getView recycles rows through a
 * ViewHolder stored as the view's tag. A certificate whose isDefault equals 1 gets a highlight
 * color on both texts; every other certificate is drawn in black.
 */
package com.yf.Common.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.PsngrCertificates;
import com.yf.shinetour.R;

import java.util.List;

/**
 * @ClassName: MyCenterCertificateAdapter
 * @Description: 个人中心常用证件适配器 
 *
 */
public class MyCenterCertificateAdapter extends BaseAdapter {

	/**
	 * Held by reference and read directly by getCount, getItem and getView, so it must not be
	 * null; a null list fails on the first getCount call.
	 */
	private List<PsngrCertificates> zjlist;

	public MyCenterCertificateAdapter(List<PsngrCertificates> zjlist) {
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
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// The contact row layout is reused here: its name view receives the certificate type
			// and its phone view receives the certificate number.
			convertView=inflater.inflate(R.layout.item_mycenter_frequentcontact, null);
			viewHolder.typeTv=(TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.numberTv=(TextView) convertView.findViewById(R.id.item_phone_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PsngrCertificates pCer = zjlist.get(position);

		viewHolder.typeTv.setText(pCer.getCertType());
		viewHolder.numberTv.setText(pCer.getCertNumber());
		// Both branches set both colors, so a recycled row that last showed a default certificate
		// does not keep the highlight.
		if(pCer.getIsDefault()==1){
			viewHolder.typeTv.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.numberTv.setTextColor(Color.parseColor("#4499ff"));
		}else{
			viewHolder.typeTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.numberTv.setTextColor(Color.parseColor("#000000"));
		}

		return convertView;
	}
	class ViewHolder {
		TextView typeTv;
		TextView numberTv;

	}
}
