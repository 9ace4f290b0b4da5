/*
 * Lists orders one row per OrderListInfo, showing the route, flight and departure of the first
 * segment together with the order number, status, passenger count and total. Orders whose
 * air-policy flag is 1 show a badge that opens a B2GPopupWindow placed at the badge. The popup
 * position comes from the row's and badge's coordinates, plus the content area's offset in the
 * window and a header height passed in by the caller. Only the four-argument constructor sets that
 * header height. The list can be appended to, cleared or replaced.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.B2GPopupWindow;
import com.yf.Common.OrderListInfo;
import com.yf.shinetour.R;

import java.util.List;

public class OrderManageReturnAdapter extends BaseAdapter {
	private List<OrderListInfo> orderList;
	private Context context;
	/**
	 * Optional popup anchor; when it is null, the clicked row is used.
	 */
	private View mView;
	/**
	 * Extra vertical offset added to the popup's y; it stays 0 with the two-argument constructor.
	 */
	private int headHeight;

	public OrderManageReturnAdapter(Context context,
			List<OrderListInfo> orderList) {
		this.context = context;
		this.orderList = orderList;
	}

	public OrderManageReturnAdapter(Context context,
			List<OrderListInfo> orderList, View view, int top) {
		this.context = context;
		this.orderList = orderList;
		this.mView = view;
		headHeight = top;
	}

	/**
	 * Neither this method, seletList nor updateListView calls notifyDataSetChanged, so the caller
	 * must call it for the list view to redraw.
	 */
	public void addNewsItem(OrderListInfo orderinfo) {
		orderList.add(orderinfo);
	}

	public void seletList() {
		orderList.clear();
	}

	public void updateListView(List<OrderListInfo> orderList) {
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordermanager_content_return, null);
			viewHolder.depandarr_tv = (TextView) convertView
					.findViewById(R.id.depandarr_tv);
			viewHolder.passengerNumb_tv = (TextView) convertView
					.findViewById(R.id.passengerNumb_tv);
			viewHolder.statusText_tv = (TextView) convertView
					.findViewById(R.id.statusText_tv);

			viewHolder.airline_planeType_tv = (TextView) convertView
					.findViewById(R.id.airline_planeType_tv);

			viewHolder.depDate_time_tv = (TextView) convertView
					.findViewById(R.id.depDate_time_tv);

			viewHolder.orderNo_tv = (TextView) convertView
					.findViewById(R.id.orderNo_tv);

			viewHolder.ze_tv = (TextView) convertView
					.findViewById(R.id.ze_tv);

			viewHolder.b2g_tv = (TextView) convertView
					.findViewById(R.id.b2g_airpolicy_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every order needs at least one segment, since all route and flight text comes from the
		// first one.
		viewHolder.depandarr_tv.setText(orderList.get(position)
				.getSegmentInfoList().get(0).getOriginCityName()
				+ "-"
				+ orderList.get(position).getSegmentInfoList().get(0)
						.getDestinationCityName());
		viewHolder.passengerNumb_tv.setText(orderList.get(position)
				.getPsngrInfoList().size() + "人");
		viewHolder.statusText_tv.setText(orderList.get(position).getBaseInfo()
				.getStatusText());

		// A null airline name is shown as empty text, so only the flight number appears.
		viewHolder.airline_planeType_tv
				.setText(((orderList.get(position).getSegmentInfoList().get(0))
						.getAirlineName() == null ? "" : orderList.get(position)
						.getSegmentInfoList().get(0).getAirlineName())
						+ orderList.get(position).getSegmentInfoList().get(0)
								.getFlightNo());
		viewHolder.depDate_time_tv.setText(orderList.get(position)
				.getSegmentInfoList().get(0).getDepartureDate()
				+ "    "
				+ orderList.get(position).getSegmentInfoList().get(0)
						.getDepartureTime());
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo()
				.getOrderNo());
		viewHolder.ze_tv.setText("¥"+orderList.get(position).getBaseInfo()
				.getTotalAmount());

		if (orderList.get(position).getBaseInfo().getIsAirPolicy() == 1) {
			viewHolder.b2g_tv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.b2g_tv.setVisibility(View.GONE);
		}
		
			final View finalView = convertView;
			viewHolder.b2g_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, OrderManageReturnAdapter.class);
					// The adapter's context must be an Activity, or this cast throws.
					B2GPopupWindow price = new B2GPopupWindow(
							(Activity) context);
					// The x value centres the popup over the badge: with the badge's left at 200,
					// a popup width of 300 and a badge width of 40, x = 200 − 0.5 × 260 = 70. For
					// y, the row's bottom minus its height gives the row's top. The content area's
					// top in the window, headHeight and the badge's bottom are then added to it,
					// which puts the popup just under the badge.
					price.showAtLocation(
							mView != null ? mView : finalView,
							Gravity.NO_GRAVITY,
							viewHolder.b2g_tv.getLeft() - (int) (0.5 * (price
									.getmWidth() - viewHolder.b2g_tv.getWidth())),
							(finalView.getBottom()+((Activity)context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop()+headHeight
									-finalView.getHeight()+viewHolder.b2g_tv.getBottom()));
				}
			});
		
		return convertView;
	}

	final static class ViewHolder {
		TextView depandarr_tv;
		TextView passengerNumb_tv;
		TextView statusText_tv;
		TextView airline_planeType_tv;
		TextView depDate_time_tv;
		TextView orderNo_tv;
		TextView ze_tv;
		TextView b2g_tv;
	}
}
