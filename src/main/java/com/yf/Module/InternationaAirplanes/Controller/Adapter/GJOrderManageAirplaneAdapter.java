/*
 * Binds a list of international flight orders to the rows of an Android list view. The constructor
 * keeps the caller's list by reference, and the three mutators change that same list. getView
 * reuses recycled rows through a tag-held ViewHolder. It fills the outbound leg from the first
 * segment and shows a return-leg block only when a second segment exists. Every visibility that
 * differs between orders is reset on each bind, so a recycled row never shows the previous order's
 * state.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.shinetour.R;

import java.util.List;

public class GJOrderManageAirplaneAdapter extends BaseAdapter{

	private Context context;
	private List<OrderListInfo> orderList;
	/**
	 * Stores the passed list itself, not a copy, so later edits by the caller show up here. The
	 * list must be non-null because getCount calls size on it.
	 */
	public GJOrderManageAirplaneAdapter(Context context, List<OrderListInfo> listObject){
		this.context = context;
		orderList = listObject;
	}


	/**
	 * None of the three mutators notifies observers, so the caller must call notifyDataSetChanged
	 * afterwards for the list view to redraw.
	 */
	public void addNewsItem(OrderListInfo orderinfo) {
		orderList.add(orderinfo);
	}

	public void seletList(){
		orderList.clear();
	}

	/**
	 * Replaces the reference, so later edits to the old list no longer reach this adapter.
	 */
	public void updateListView(List<OrderListInfo> list) {
		orderList = list;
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
		// The position doubles as the id, so an id follows the slot, not the order, when the list
		// changes.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflation and view lookups happen only for a fresh row. A recycled row gets its holder
		// back from the tag set below.
		if(convertView==null){
			viewHolder = new ViewHolder();
			// With no parent passed, the inflater does not apply the layout root's own layout
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_ordermanager_airplane, null);
			viewHolder.depand_tv = (TextView)convertView.findViewById(R.id.depand_tv);
			viewHolder.arr_tv = (TextView)convertView.findViewById(R.id.arr_tv);
			viewHolder.qu_date_tv = (TextView)convertView.findViewById(R.id.qu_date_tv);
			viewHolder.qu_detime_tv = (TextView)convertView.findViewById(R.id.qu_deptime_tv);
			viewHolder.qu_artime_tv = (TextView)convertView.findViewById(R.id.qu_artime_tv);
			viewHolder.fc_date_tv = (TextView)convertView.findViewById(R.id.fc_date_tv);
			viewHolder.fc_deptime_tv = (TextView)convertView.findViewById(R.id.fc_deptime_tv);
			viewHolder.fc_artime_tv = (TextView)convertView.findViewById(R.id.fc_artime_tv);
			viewHolder.fc_day_tv = (TextView)convertView.findViewById(R.id.fc_day_tv);
			viewHolder.airline_planeType_tv = (TextView)convertView.findViewById(R.id.airline_planeType_tv);
			viewHolder.fc_airline_planeType_tv = (TextView)convertView.findViewById(R.id.fc_airline_planeType_tv);
			viewHolder.statusText_tv = (TextView)convertView.findViewById(R.id.statusText_tv);
			viewHolder.depDate_time_tv = (TextView)convertView.findViewById(R.id.depDate_time_tv);
			viewHolder.orderNo_tv = (TextView)convertView.findViewById(R.id.orderNo_tv);
			viewHolder.qu_day_tv = (TextView)convertView.findViewById(R.id.qu_day_tv);
			viewHolder.df_iv = (ImageView)convertView.findViewById(R.id.df_iv);
			viewHolder.qu_iv = (ImageView)convertView.findViewById(R.id.qu_iv);
			viewHolder.order_pay_success_iv = (ImageView)convertView.findViewById(R.id.order_pay_success_iv);
			viewHolder.ze_tv = (TextView)convertView.findViewById(R.id.ze_tv);
			viewHolder.fc_rl = (RelativeLayout)convertView.findViewById(R.id.fc_rl);
			viewHolder.is_shenpi_rl = (RelativeLayout)convertView.findViewById(R.id.is_shenpi_rl);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Each order needs at least one segment, since get(0) throws on an empty list. Index 0 is
		// the outbound leg and index 1 the return leg. Any further segments are not shown.
		List<OrderListSegmentInfo> segmentInfos = orderList.get(position).getSegmentInfoList();
		viewHolder.depand_tv.setText(segmentInfos.get(0).getOriginCityName());
		viewHolder.arr_tv.setText(segmentInfos.get(0).getDestinationCityName());
		viewHolder.statusText_tv.setText(orderList.get(position).getBaseInfo().getStatusText());
		viewHolder.orderNo_tv.setText(orderList.get(position).getBaseInfo().getOrderNo());
		viewHolder.ze_tv.setText("¥"+orderList.get(position).getBaseInfo().getTotalAmount());
		// Hides the return-leg views first because a recycled row may still show them from an
		// earlier two-segment order. They are turned back on only when a second segment exists.
		viewHolder.qu_iv.setVisibility(View.GONE);
		viewHolder.fc_rl.setVisibility(View.GONE);
		viewHolder.qu_date_tv.setText(segmentInfos.get(0).getDepartureDate());
		viewHolder.qu_detime_tv.setText(segmentInfos.get(0).getDepartureTime());
		viewHolder.qu_artime_tv.setText(segmentInfos.get(0).getArrivalTime());
		// Zero clears the label, which also wipes leftover text from a recycled row. Any other
		// count gets a plus sign, so 1 becomes "+1天".
		if (segmentInfos.get(0).getAcrossDays() == 0) {
			viewHolder.qu_day_tv.setText("");
		}else {
			viewHolder.qu_day_tv.setText("+"+segmentInfos.get(0).getAcrossDays()+"天");
		}

		// Joins airline name and flight number with no separator.
		viewHolder.airline_planeType_tv.setText(segmentInfos.get(0).getAirlineName() + segmentInfos.get(0).getFlightNo());
		// The return-leg texts are written only in this branch. With one segment they keep stale
		// values, but their block stays hidden.
		if (segmentInfos.size() > 1) {
			viewHolder.qu_iv.setVisibility(View.VISIBLE);
			viewHolder.fc_rl.setVisibility(View.VISIBLE);
			viewHolder.fc_date_tv.setText(segmentInfos.get(1).getDepartureDate());
			viewHolder.fc_deptime_tv.setText(segmentInfos.get(1).getDepartureTime());
			viewHolder.fc_artime_tv.setText(segmentInfos.get(1).getArrivalTime());
			if (segmentInfos.get(1).getAcrossDays() == 0) {
				viewHolder.fc_day_tv.setText("");
			}else {
				viewHolder.fc_day_tv.setText("+"+ segmentInfos.get(1).getAcrossDays()+"天");
			}
			viewHolder.fc_airline_planeType_tv.setText(orderList.get(position).getSegmentInfoList().get(1).getAirlineName() + segmentInfos.get(1).getFlightNo());
		}
		// Both branches set the icon's visibility, so the overtime marker never carries over to
		// another order's row.
		if (orderList.get(position).getBaseInfo().isOverTime()) {
			viewHolder.order_pay_success_iv.setVisibility(View.VISIBLE);
		}else {
			viewHolder.order_pay_success_iv.setVisibility(View.GONE);
		}
		// A null or empty status tip hides the approval block. Any other text, even whitespace,
		// shows it. The tip text itself is not written here.
		if (orderList.get(position).getBaseInfo().getStatusTips()==null||"".equals(orderList.get(position).getBaseInfo().getStatusTips())) {
			viewHolder.is_shenpi_rl.setVisibility(View.GONE);
		}else {
			viewHolder.is_shenpi_rl.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so they are looked up once per inflation, not on every scroll.
	 */
	static final class ViewHolder {
		TextView depand_tv;//出发城市
		TextView arr_tv;//目的地城市
		TextView qu_date_tv,qu_detime_tv,qu_artime_tv,qu_day_tv;//去程时间时刻
		ImageView qu_iv;//航班类型
		RelativeLayout fc_rl;//返程总体布局
		TextView fc_date_tv,fc_deptime_tv,fc_artime_tv,fc_day_tv;//返程时间时刻
		TextView airline_planeType_tv,fc_airline_planeType_tv;//去程返回航空公司和飞机类型
		TextView statusText_tv;//出票状态
		TextView depDate_time_tv;//出发时间
		TextView orderNo_tv;//订单号
		TextView ze_tv;//总额
		TextView passengerNumb_tv;
		ImageView is_shenpi_tv;//是否为审批
		RelativeLayout is_shenpi_rl;
		ImageView order_pay_success_iv;
		ImageView df_iv;
	}
}
