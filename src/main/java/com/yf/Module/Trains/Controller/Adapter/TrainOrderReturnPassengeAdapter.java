/*
 * Lists passengers of an order in item_train_application_passenger rows. Each row shows the name,
 * the seat number, and a text label derived from the passenger status code. Recycled rows are
 * reused through the ViewHolder in the view tag, and the row checkbox is hidden on every bind.
 */
package com.yf.Module.Trains.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.Util.DensityUtil;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.shinetour.R;

import java.util.List;

public class TrainOrderReturnPassengeAdapter extends BaseAdapter{

	private List<TrainOrderPassengerInfo> mList;
	private Context context;
	public TrainOrderReturnPassengeAdapter(Context context,List<TrainOrderPassengerInfo> mList){
		this.context = context;
		this.mList= mList;
	}

	/**
	 * Holds a row's views; the checkbox field is public while the text fields are package-private.
	 */
	public static class ViewHolder{
		 TextView order_passenge_name_tv;
		TextView order_seatNo_tv;
		TextView  order_ticketprice_tv;
		 public CheckBox check_passenge_cb;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Suppresses lint's warning about inflating without a parent view, which is done below.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_train_application_passenger, null);
			viewHolder.order_passenge_name_tv = (TextView) convertView.findViewById(R.id.order_passenge_name_tv);
			viewHolder.order_seatNo_tv = (TextView) convertView.findViewById(R.id.order_seatNo_tv);
			viewHolder.order_ticketprice_tv = (TextView) convertView.findViewById(R.id.order_ticketprice_tv);
			viewHolder.check_passenge_cb = (CheckBox) convertView.findViewById(R.id.check_passenge_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Left padding is set on every bind, so fresh and recycled rows get the same 7-unit inset
		// from DensityUtil.dip2px.
		viewHolder.order_passenge_name_tv.setPadding(DensityUtil.dip2px(context,7.0F),0,0,0);
		viewHolder.order_passenge_name_tv.setText(mList.get(position).getPassengerName());
		// A null seat number is shown as empty text instead of being passed to setText.
		viewHolder.order_seatNo_tv.setText(mList.get(position).getSeatNo()==null?"":mList.get(position).getSeatNo());
		String drawerResult = "";
		// The numeric status is turned into text before matching; for example, status 2 becomes
		// "2" and selects the failure label. Any value outside 0–3 falls through to the
		// abnormal-status label.
		String drawerResultCode=""+mList.get(position).getPassegerStatus();
		if("1".equals(drawerResultCode)){
			drawerResult = "出票成功  >";
		}else if("2".equals(drawerResultCode)){
			drawerResult = "出票失败  >";
		}else if("0".equals(drawerResultCode)){
			drawerResult = "非处理状态  >";
		}else if("3".equals(drawerResultCode)){
			drawerResult = "供应商取消  >";
		}else{
			drawerResult = "状态异常>";
		}
		viewHolder.order_ticketprice_tv.setText(drawerResult);
		// The checkbox is hidden for every row, recycled or fresh.
		viewHolder.check_passenge_cb.setVisibility(View.GONE);
		return convertView;
	}

}
