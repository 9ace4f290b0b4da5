/*
 * Lists a passenger's certificates as rows of type and number in the shared frequent-contact
 * layout. The certificate whose default flag is 1 is drawn in a highlight colour, and all others
 * in black.
 */
package com.yf.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.PsngrCertificates;
import com.yf.shinetour.R;

import java.util.List;

public class MyCenterCertificateAdapter extends BaseAdapter {
	
	private List<PsngrCertificates> zjlist;
	
	public MyCenterCertificateAdapter(List<PsngrCertificates> zjlist){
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Uses the same layout and ids as the flier-card list, so the type sits in the name
			// slot and the number in the phone slot.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycenter_frequentcontact, null);
			viewHolder.typeTv = (TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_phone_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PsngrCertificates certificates = zjlist.get(position);
		viewHolder.typeTv.setText(certificates.getCertType()); 
		viewHolder.numberTv.setText(certificates.getCertNumber());
		// Both branches set both colours, because a recycled view may still carry the highlight;
		// only the value 1 highlights, and any other value, 0 included, gives black.
		if(certificates.getIsDefault() == 1){//1为默认证件
			viewHolder.typeTv.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.numberTv.setTextColor(Color.parseColor("#ffb572"));
		}else{
			viewHolder.typeTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.numberTv.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView typeTv;
		TextView numberTv;
	}
	
}
