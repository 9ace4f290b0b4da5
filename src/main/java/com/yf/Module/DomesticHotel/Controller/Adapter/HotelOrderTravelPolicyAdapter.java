/*
 * Lists each passenger of a hotel order with their travel-policy violation text and reason remark.
 * The passenger list from the response drives the count, and every getView inflates a fresh row
 * without recycling. Missing values are shown as fixed placeholder text rather than left blank.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.shinetour.R;

/*************************************************
 *功能说明：酒店出行政策界面脱标旅客
 * 
 **************************************************
 */
public class HotelOrderTravelPolicyAdapter extends BaseAdapter {
	private Context context;
	private HotelOrderNewFormActivity activity;
	/**
	 * Source of all rows; getPassengerList must return a non-null list or getCount fails.
	 */
	private HotelOrderContentResponse hotelorderresponse;

	/**
	 * 适配器参数
	 * 
	 * @param context
	 * @param activity
	 * @param hotelorderresponse
	 */
	public HotelOrderTravelPolicyAdapter(Context context, HotelOrderNewFormActivity activity, HotelOrderContentResponse hotelorderresponse) {
		this.context = context;
		this.activity = activity;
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
		// convertView is ignored, so each call builds a new view and row state never leaks between
		// positions.
		View inflate = LayoutInflater.from(context).inflate(R.layout.item_travelpolicy, null);
		LinearLayout fj_ll = (LinearLayout) inflate.findViewById(R.id.travel_ll);
		fj_ll.setFocusable(false);
		// 头部控件
		TextView passenger_name_tv = (TextView) inflate.findViewById(R.id.passenger_name_tv);
		TextView message_tv = (TextView) inflate.findViewById(R.id.message_tv);
		ImageView right_iv = (ImageView) inflate.findViewById(R.id.right_iv);
		// The arrow icon is hidden and the reason line shown, since this list only displays data.
		right_iv.setVisibility(View.GONE);
		TextView reason_tv = (TextView) inflate.findViewById(R.id.reason_tv);
		reason_tv.setVisibility(View.VISIBLE);
		// The name comes from the first cost entry of the passenger. When the cost list is null or
		// empty, "未知" is shown instead.
		if(hotelorderresponse.getPassengerList().get(position).getOrderCostList()!=null){
			if(hotelorderresponse.getPassengerList().get(position).getOrderCostList().size()>0){
				//乘机人姓名
				passenger_name_tv.setText(hotelorderresponse.getPassengerList().get(position).getOrderCostList().get(0).getPassengerName());
			}else{
				passenger_name_tv.setText("未知");
			}
		}else{
			passenger_name_tv.setText("未知");
		}
		
		// Null violation text falls back to "无"; an empty string is shown as-is.
		if(hotelorderresponse.getPassengerList().get(position).getViolationText()!=null){
			//出行政策信息
			message_tv.setText(hotelorderresponse.getPassengerList().get(position).getViolationText());
		}else{
			message_tv.setText("无");
		}
		//原因备注
		if(hotelorderresponse.getPassengerList().get(position).getReasonRemark()!=null){
			reason_tv.setText(hotelorderresponse.getPassengerList().get(position).getReasonRemark());
		}else{
			reason_tv.setText("无");
		}
		return inflate;
	}
}
