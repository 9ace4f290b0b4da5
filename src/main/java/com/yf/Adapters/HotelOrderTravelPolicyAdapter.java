/*
 * Shows a read-only travel-policy row for each passenger of an existing hotel order, taken from
 * the order response passed to the constructor. Each row gives the passenger name, the violation
 * text and the chosen over-limit reason, with "未知" or "无" when data is missing.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.OrderManage.HotelOrderNewFormActivity;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.shinetour.R;

public class HotelOrderTravelPolicyAdapter extends BaseAdapter {
	//上下文
	private Context context;
	private HotelOrderNewFormActivity ca;
	private HotelOrderContentResponse hotelorderresponse;
	
	public HotelOrderTravelPolicyAdapter(Context context,HotelOrderNewFormActivity ca,HotelOrderContentResponse hotelorderresponse){
		this.context = context;
		this.ca = ca;
		this.hotelorderresponse = hotelorderresponse;
	}

	@Override
	public int getCount() {
		return hotelorderresponse.getPassengerList().size();
	}

	@Override
	public Object getItem(int position) {
		return hotelorderresponse.getPassengerList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no state
		// carries over between rows.
		View view = LayoutInflater.from(context).inflate(R.layout.item_travelpolicy, null);
		LinearLayout travel_ll = (LinearLayout) view.findViewById(R.id.travel_ll);
		//避免listview无法点击
		travel_ll.setFocusable(false);
		TextView passenger_name_tv = (TextView) view.findViewById(R.id.passenger_name_tv);	//申办人名称
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);	//违规信息
		ImageView right_iv = (ImageView) view.findViewById(R.id.right_iv);		//箭头
		// The arrow is hidden and the reason text shown, because on an existing order the reason
		// is only displayed and can't be picked again.
		right_iv.setVisibility(View.GONE);
		TextView reason_tv = (TextView) view.findViewById(R.id.reason_tv);			//申办人选择的超标理由
		reason_tv.setVisibility(View.VISIBLE);
		// The name comes from the passenger's first cost entry, so a null or empty cost list shows
		// "未知".
		if(hotelorderresponse.getPassengerList().get(position).getOrderCostList() !=null ){
			if(hotelorderresponse.getPassengerList().get(position).getOrderCostList().size() > 0){
				passenger_name_tv.setText(hotelorderresponse.getPassengerList().get(position).getOrderCostList().get(0).getPassengerName());
			}else{
				passenger_name_tv.setText("未知");
			}
		}else{
			passenger_name_tv.setText("未知");
		}
		// A null violation text or reason remark shows "无"; an empty string is shown as it is.
		if(hotelorderresponse.getPassengerList().get(position).getViolationText() != null){
			message_tv.setText(hotelorderresponse.getPassengerList().get(position).getViolationText());
		}else{
			message_tv.setText("无");
		}
		if(hotelorderresponse.getPassengerList().get(position).getReasonRemark() != null){
			reason_tv.setText(hotelorderresponse.getPassengerList().get(position).getReasonRemark());
		}else{
			reason_tv.setText("无");
		}
		return view;
	}

}
