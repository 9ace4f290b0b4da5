/*
 * Shows a points history, one row per detail entry with its type, creation time, point total and
 * order number. upData swaps in a new list and redraws the rows. Each row is styled by the entry's
 * validity: invalid entries get the expired icon and gray text, and valid ones get the normal icon
 * with gray-toned and black text.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.JfDetailInfo;
import com.yf.shinetour.R;

import java.util.List;

public class UserInfoPointDetailAdapter extends BaseAdapter {
	private Context context;
	private List<JfDetailInfo> jfDetailInfos;

	public UserInfoPointDetailAdapter(Context mContext, List<JfDetailInfo> jfDetailInfo) {
		this.context = mContext;
		this.jfDetailInfos = jfDetailInfo;
		
	}
	
	/**
	 * Adopts the given list by reference and redraws; the new list is not merged with the old one.
	 */
	public void upData(List<JfDetailInfo> datas){
		this.jfDetailInfos = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jfDetailInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return jfDetailInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_userinfo_point_detail, null);
			vh.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			vh.isdisable_iv = (ImageView) convertView.findViewById(R.id.isdisable_iv);
			vh.point_tv = (TextView) convertView.findViewById(R.id.point_tv);
			vh.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
			vh.airplane_order_tv = (TextView) convertView
					.findViewById(R.id.airplane_order_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		JfDetailInfo jfDetailInfo = jfDetailInfos.get(position);
		vh.airplane_order_tv.setText(jfDetailInfo.getPointType());
		vh.date_tv.setText(jfDetailInfo.getCreationTime());
		// The total is turned into a string before being shown.
		vh.point_tv.setText(String.valueOf(jfDetailInfo.getTotalPointAll()));
		vh.number_tv.setText(jfDetailInfo.getRebackOrderNo());
		// Both branches set the icon and all four text colors because a recycled view keeps the
		// styling of the row it last showed. Dropping the else branch would leave valid entries
		// gray after scrolling past expired ones.
		if (!jfDetailInfo.isValidate()) {
			vh.isdisable_iv.setImageResource(R.drawable.userinfo_point_expired);
			vh.date_tv.setTextColor(context.getResources().getColor(R.color.point_gray));
			vh.point_tv.setTextColor(context.getResources().getColor(R.color.point_gray));
			vh.number_tv.setTextColor(context.getResources().getColor(R.color.point_gray));
			vh.airplane_order_tv.setTextColor(context.getResources().getColor(R.color.point_gray));
		}else{
			vh.isdisable_iv.setImageResource(R.drawable.userinfo_point_user1);
			vh.date_tv.setTextColor(context.getResources().getColor(R.color.shintour_888888));
			vh.point_tv.setTextColor(context.getResources().getColor(R.color.black));
			vh.number_tv.setTextColor(context.getResources().getColor(R.color.shintour_888888));
			vh.airplane_order_tv.setTextColor(context.getResources().getColor(R.color.shintour_888888));
		}
		return convertView;
	}

	class ViewHolder {
		TextView date_tv,airplane_order_tv,number_tv,point_tv;
		ImageView isdisable_iv;
	}

}
