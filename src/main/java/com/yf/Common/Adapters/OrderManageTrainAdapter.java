/*
 * Binds a list of train orders to list rows showing the route, status text, train number,
 * departure date with weekday and time, order number, total amount and a paid badge. Rows are
 * recycled through a ViewHolder kept in each view's tag. The adapter keeps the caller's list by
 * reference: addNewsItem and seletList change that same list, and updateListView swaps in another
 * one. None of these three methods calls notifyDataSetChanged, so the caller must call it to
 * refresh the rows.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Model.Object.TrainOrderListInfo;
import com.yf.shinetour.R;

import java.util.List;

public class OrderManageTrainAdapter extends BaseAdapter{
	private Context context;
	private List<TrainOrderListInfo> orderList;
	/**
	 * When true, the paid badge stays hidden for every row, whatever the order's status.
	 */
	private boolean trainReturn = false;

	public OrderManageTrainAdapter(Context context,List<TrainOrderListInfo> orderList, boolean trainReturn) {
		super();
		this.context = context;
		this.orderList = orderList;
		this.trainReturn = trainReturn;
	}

	/**
	 * Appends to the list object given in the constructor, so the caller's list grows too.
	 */
	public void addNewsItem(TrainOrderListInfo orderinfo) {
		orderList.add(orderinfo);
	}

	/**
	 * Empties the same list object the caller holds, so getCount drops to zero.
	 */
	public void seletList() {
		orderList.clear();
	}

	/**
	 * Keeps the new list by reference without copying it, so later add and clear calls act on this
	 * list.
	 */
	public void updateListView(List<TrainOrderListInfo> orderList) {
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
		// The id is just the row index, so it does not follow an order if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first inflation looks up each child view once and stores the holder in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordermanager_traincontent, null);
			viewHolder.depandarr_tv = (TextView) convertView.findViewById(R.id.depandarr_tv);
			viewHolder.statusText_tv = (TextView) convertView.findViewById(R.id.statusText_tv);
			viewHolder.airline_planeType_tv = (TextView) convertView.findViewById(R.id.airline_planeType_tv);
			viewHolder.depDate_time_tv = (TextView) convertView.findViewById(R.id.depDate_time_tv);
			viewHolder.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
			viewHolder.ze_tv = (TextView) convertView.findViewById(R.id.ze_tv);
			viewHolder.order_pay_success_iv = (ImageView) convertView.findViewById(R.id.order_pay_success_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.depandarr_tv.setText(orderList.get(position).getTrainInfo().getOriginCityName() + "-" + orderList.get(position).getTrainInfo().getDestinationCityName());
		viewHolder.statusText_tv.setText(orderList.get(position).getBaseInfo().getStatusText());
		viewHolder.airline_planeType_tv.setText(orderList.get(position).getTrainInfo().getSubTrainNumber());
		// Date, weekday and time are joined by two tabs each, and the weekday is worked out from
		// the date string by UiUtil.dataToWeek.
		viewHolder.depDate_time_tv.setText(orderList.get(position).getTrainInfo().getDepartureDate() + "\t\t" + UiUtil.dataToWeek(orderList.get(position).getTrainInfo().getDepartureDate()) + "\t\t" + orderList.get(position).getTrainInfo().getDepartureTime());
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		viewHolder.ze_tv.setText("¥" + orderList.get(position).getBaseInfo().getTotalAmount());
		//已付款
		viewHolder.order_pay_success_iv.setVisibility(View.GONE);
		// The badge shows only if trainReturn is false, the status is 45 or 50, and the pay status
		// is the string "2". For example, status 50 with pay status "2" shows it, and status 50
		// with a null pay status keeps it hidden.
		if(!trainReturn && (orderList.get(position).getBaseInfo().getStatus() == 45 || orderList.get(position).getBaseInfo().getStatus() == 50)){
			if(orderList.get(position).getBaseInfo().getPayStatus() != null && orderList.get(position).getBaseInfo().getPayStatus().equals("2")){
				viewHolder.order_pay_success_iv.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	final static class ViewHolder {
		TextView depandarr_tv;
		TextView statusText_tv;
		TextView airline_planeType_tv;
		TextView depDate_time_tv;
		TextView orderNo_tv;
		TextView ze_tv;
		ImageView order_pay_success_iv;
	}

}
