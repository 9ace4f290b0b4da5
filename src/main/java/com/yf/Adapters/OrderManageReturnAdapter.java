/*
 * Binds a list of OrderListInfo flight orders to list rows, showing the first segment's route,
 * flight, departure date and time, plus the passenger count, status, order number and total
 * amount. Rows are recycled through a ViewHolder stored as the row's tag. The list is held by
 * reference, so addNewsItem and seletList change the caller's list and updateListView swaps it;
 * none of them call notifyDataSetChanged, so the caller must. When an order's base info has an
 * air-policy flag of 1, a tag is shown that opens a B2GPopupWindow placed using mView and
 * headHeight.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.CustomView.B2GPopupWindow;
import com.yf.shinetour.R;

import java.util.List;

/*
 * 主页订单管理机票适配器
 */
public class OrderManageReturnAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference, not copied, so edits made here or by the caller are seen by both.
	 */
	private List<OrderListInfo> orderList;
	
	private Context context;
	
	/**
	 * Anchor for the popup; it stays null with the two-argument constructor, and the row view is
	 * then used instead.
	 */
	private View mView;
	
	/**
	 * Added to the popup's y position; it is 0 when the two-argument constructor is used.
	 */
	private int headHeight;
	
	public OrderManageReturnAdapter(Context context,List<OrderListInfo> orderList){
		this.context = context;
		this.orderList = orderList;
	}
	
	
	
	public OrderManageReturnAdapter(Context context,List<OrderListInfo> orderList,View mView,int headHeight){
		this.context = context;
		this.orderList = orderList;
		this.mView = mView;
		this.headHeight=headHeight;
	}

	/**
	 * Appends to the shared list; the caller must call notifyDataSetChanged to redraw.
	 */
	public void addNewsItem(OrderListInfo orderinfo){
		orderList.add(orderinfo);
	}
	
	/**
	 * Empties the list in place, so the caller's list is emptied too.
	 */
	public void seletList(){
		orderList.clear();
	}
	
	/**
	 * Replaces the reference, so later addNewsItem or seletList calls act on the new list.
	 */
	public void updateListView(List<OrderListInfo> orderList){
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
		// The id is just the position, so it does not follow an order when the list changes.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Final so the click listener can read this row's position and height.
		final View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordermanager_content, null);
			
			viewHolder.depandarr_tv=(TextView)convertView.findViewById(R.id.depandarr_tv);
			viewHolder.passengerNumb_tv=(TextView)convertView.findViewById(R.id.passengerNumb_tv);
			viewHolder.statusText_tv = (TextView) convertView.findViewById(R.id.statusText_tv);
			viewHolder.airline_planeType_tv = (TextView) convertView.findViewById(R.id.airline_planeType_tv);
			viewHolder.depDate_time_tv = (TextView) convertView.findViewById(R.id.depDate_time_tv);
			viewHolder.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
			viewHolder.ze_tv=(TextView)convertView.findViewById(R.id.ze_tv);
			viewHolder.b2g_tv=(TextView) convertView.findViewById(R.id.b2g_airpolicy_img);//b2g标准
			convertView.setTag(viewHolder);
			view=convertView;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view=convertView;
		}
		// Only segment index 0 is read, so each order needs at least one segment.
		viewHolder.depandarr_tv.setText(new StringBuilder().append(orderList.get(position).getSegmentInfoList().get(0).getOriginCityName()).append("-").append(orderList.get(position).getSegmentInfoList().get(0).getDestinationCityName()).toString());
		// The passenger list size with a unit suffix, e.g. 3 passengers gives "3人".
		viewHolder.passengerNumb_tv.setText(new StringBuilder().append(orderList.get(position).getPsngrInfoList().size()).append("人").toString());
		viewHolder.statusText_tv.setText(orderList.get(position).getBaseInfo().getStatusText());
		// A null airline name becomes "", so StringBuilder does not print "null"; e.g. null and
		// "CA1234" give "CA1234".
		viewHolder.airline_planeType_tv.setText(new StringBuilder().append((orderList.get(position).getSegmentInfoList().get(0).getAirlineName() == null ? "" : orderList
				.get(position).getSegmentInfoList().get(0).getAirlineName())).append(orderList.get(position).getSegmentInfoList().get(0).getFlightNo()).toString());
		viewHolder.depDate_time_tv.setText(new StringBuilder().append(orderList.get(position).getSegmentInfoList().get(0).getDepartureDate()).append("    ").append(orderList.get(position).getSegmentInfoList().get(0).getDepartureTime()).toString());
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		viewHolder.ze_tv.setText("¥"+orderList.get(position).getBaseInfo().getTotalAmount());
		// Both branches set visibility, because a recycled row keeps the previous order's state.
		if(orderList.get(position).getBaseInfo().getIsAirPolicy()==1){
			viewHolder.b2g_tv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.b2g_tv.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so it captures this row's holder and view.
		viewHolder.b2g_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				B2GPopupWindow popupwindow = new B2GPopupWindow(((Activity) context));
				// x centres the popup on the tag, e.g. tag left 300, popup width 200, tag width 40
				// gives 300 - 80 = 220. y is the row's bottom, plus the content area's top and
				// headHeight, minus the row height, plus the tag's bottom. For example, 500 + 75 +
				// 100 - 120 + 60 = 615.
				popupwindow.showAtLocation(mView != null ? mView : view,Gravity.NO_GRAVITY,
//							弹出框水平居中于b2g标签
						viewHolder.b2g_tv.getLeft() - (int)(0.5*(popupwindow.getmWidth()-viewHolder.b2g_tv.getWidth())),
//							Item的bottom
						view.getBottom()
//						加上 内容区域顶部和头部高度
						+ ((Activity) context).getWindow().findViewById(android.R.id.content).getTop()+headHeight
//						减去 Item的高度                                                                     
						-view.getHeight()
//						加上 b2g标签距离Item顶部的距离                                   
						+ viewHolder.b2g_tv.getBottom());
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip the findViewById lookups.
	 */
	static final class ViewHolder {
		TextView depandarr_tv; //始末目值
		TextView passengerNumb_tv;  //乘机人数
		TextView statusText_tv;  //订单状态
		TextView airline_planeType_tv; //航线和班次
		TextView depDate_time_tv; //起飞时间
		TextView orderNo_tv;   //订单号
		TextView ze_tv;         //总额
		TextView b2g_tv; 		// b2g标准
	}

}
