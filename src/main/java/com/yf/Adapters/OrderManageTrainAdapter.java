/*
 * Binds TrainOrderListInfo orders to list rows: the route, the sub train number, the departure
 * date with a weekday from UiUtil.dataToWeek, the time, the status, the order number and the
 * total. Rows are recycled through a ViewHolder tag. The list is shared by reference with the
 * caller, and changes made through addNewsItem, seletList or updateListView need a
 * notifyDataSetChanged from the caller. The trainReturn flag set at construction decides whether
 * the paid marker can appear at all.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.TrainOrderListInfo;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

/*
 * 主页订单管理火车票适配器
 */
public class OrderManageTrainAdapter extends BaseAdapter {
	
	private List<TrainOrderListInfo> orderList;
	
	private Context context;
	
	/**
	 * When true, the paid marker stays hidden for every row.
	 */
	private boolean trainReturn;

	public OrderManageTrainAdapter(Context context, List<TrainOrderListInfo> orderList, boolean trainReturn){
		this.context = context;
		this.orderList = orderList;
		this.trainReturn = trainReturn;
	}
	
	/**
	 * Appends to the caller's list; the view only refreshes after notifyDataSetChanged.
	 */
	public void addNewsItem(TrainOrderListInfo orderinfo){
		orderList.add(orderinfo);
	}
	
	/**
	 * Clears the shared list in place, so the caller's list is emptied too.
	 */
	public void seletList(){
		orderList.clear();
	}
	
	/**
	 * Swaps the reference; it does not copy the given list.
	 */
	public void updateListView(List<TrainOrderListInfo> orderList){
		this.orderList = orderList;

	}
	
	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordermanager_traincontent, null);
			
			viewHolder.depandarr_tv=(TextView)convertView.findViewById(R.id.depandarr_tv);
			viewHolder.statusText_tv = (TextView) convertView.findViewById(R.id.statusText_tv);
			viewHolder.airline_planeType_tv = (TextView) convertView.findViewById(R.id.airline_planeType_tv);
			viewHolder.depDate_time_tv = (TextView) convertView.findViewById(R.id.depDate_time_tv);
			viewHolder.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
			viewHolder.ze_tv=(TextView)convertView.findViewById(R.id.ze_tv);
			viewHolder.order_pay_success_iv = (ImageView) convertView.findViewById(R.id.order_pay_success_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The origin and destination city names joined by "-".
		viewHolder.depandarr_tv.setText(new StringBuilder().append(orderList.get(position).getTrainInfo().getOriginCityName()).append("-").append(orderList.get(position).getTrainInfo().getDestinationCityName()).toString());
		viewHolder.statusText_tv.setText(orderList.get(position).getBaseInfo().getStatusText());
		// The sub train number goes into the view the layout names airline_planeType_tv.
		viewHolder.airline_planeType_tv.setText(orderList.get(position).getTrainInfo().getSubTrainNumber());
		// The date, the weekday worked out from that same date string, and the time, separated by
		// double tabs.
		viewHolder.depDate_time_tv.setText(new StringBuilder().append(orderList.get(position).getTrainInfo().getDepartureDate()).append("\t\t").append(UiUtil.dataToWeek(orderList.get(position).getTrainInfo().getDepartureDate())).append("\t\t").append(orderList.get(position).getTrainInfo().getDepartureTime()).toString());
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		viewHolder.ze_tv.setText("¥"+orderList.get(position).getBaseInfo().getTotalAmount());
		// Reset to GONE first, because a recycled row may still show the marker from another
		// order.
		viewHolder.order_pay_success_iv.setVisibility(View.GONE);
		//非退票列表中，状态为45或50且支付状态为2时显示已支付标记
		if(!trainReturn && (orderList.get(position).getBaseInfo().getStatus() == 45 || orderList.get(position).getBaseInfo().getStatus() == 50) && orderList.get(position).getBaseInfo().getPayStatus()!=null && orderList.get(position).getBaseInfo().getPayStatus().equals("2") ){
			viewHolder.order_pay_success_iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView depandarr_tv; //始末目值
		TextView statusText_tv;  //订单状态
		TextView airline_planeType_tv; //车次
		TextView depDate_time_tv; //出发时间
		TextView orderNo_tv;   //订单号
		TextView ze_tv;         //总额
		//已支付标记
		ImageView order_pay_success_iv;
	}

}
