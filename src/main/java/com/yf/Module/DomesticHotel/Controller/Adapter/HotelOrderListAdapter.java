/*
 * Binds hotel orders to rows of a list, reusing a row layout whose field names come from flight
 * orders. Each row shows check-in time with weekday, hotel name, order number, status text and
 * total price. Rows are recycled through a tag-attached holder. Per-layout styling is done once at
 * inflation, and per-order values are written on every bind.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.TpHotelProductContent;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

/*************************************************
 *功能说明：酒店订单列表
 * 
 **************************************************
 */
public class HotelOrderListAdapter extends BaseAdapter {
	/**
	 * Backing list; getCount, getItem and getView all read it, so it must be non-null.
	 */
	private List<TpHotelProductContent> mlist;
	private Context context;
	
	public HotelOrderListAdapter(Context context,
			List<TpHotelProductContent> mlist) {
		this.context = context;
		this.mlist = mlist;
	}


	/**
	 * Only swaps the reference; getCount and getView use the new list on their next call.
	 */
	public void updateListView(List<TpHotelProductContent> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		// Fetched before the recycle check so both branches bind from the same order.
		TpHotelProductContent pc = this.mlist.get(position);
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dom_hotel_item_ordermanager_content, null);
			// 出发到达
			holderview.depandarr_tv = (TextView) convertView.findViewById(R.id.depandarr_tv);
			// 航空公司及机型
			holderview.airline_planeType_tv = (TextView) convertView.findViewById(R.id.airline_planeType_tv);
			// 出发时间
			holderview.depDate_time_tv = (TextView) convertView.findViewById(R.id.depDate_time_tv);
			// 订单号
			holderview.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
			// 旅客人数
			holderview.passengerNumb_tv = (TextView) convertView.findViewById(R.id.passengerNumb_tv);
			// 订单状态
			holderview.statusText_tv = (TextView) convertView.findViewById(R.id.statusText_tv);
			// 总额
			holderview.ze_tv = (TextView) convertView.findViewById(R.id.ze_tv);
			// 支付成功与否图标
			holderview.order_pay_success_iv = (ImageView) convertView.findViewById(R.id.order_pay_success_iv);
			//酒店的时候  隐藏调旅客人数、航空公司  只显示酒店对名称
			holderview.passengerNumb_tv.setVisibility(View.GONE);
			// Hiding and recoloring happen only at inflation because recycled rows keep these
			// settings, so they need not be repeated on each bind.
			holderview.airline_planeType_tv.setVisibility(View.GONE);
			holderview.depandarr_tv.setTextColor(Color.parseColor("#888888"));
			holderview.depDate_time_tv.setTextColor(Color.parseColor("#000000"));
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		// The check-in time is followed by two tabs and the weekday that UiUtil.dataToWeek derives
		// from that same time.
		holderview.depandarr_tv.setText(pc.getCheckInTime()+"\t\t"+UiUtil.dataToWeek(pc.getCheckInTime()));
		// The hotel's Chinese name goes into the field the layout names for departure time.
		holderview.depDate_time_tv.setText(pc.getHotelCNName());
		holderview.orderNo_tv.setText(pc.getOrderNo());
		//设置酒店状态
		holderview.statusText_tv.setText(Function.getInstance().getStatusForHotel(pc.getStatus()));
		// Price is shown as the raw total with a ¥ prefix, so 356.0 displays as "¥356.0".
		holderview.ze_tv.setText("¥"+pc.getPriceTotal());
		// Reset to hidden on every bind so a recycled row that showed the icon does not keep it
		// for an unpaid order.
		holderview.order_pay_success_iv.setVisibility(View.GONE);
		// The icon turns visible only when status is 60 or 70 and pay status is the string "2".
		// For example, status 60 with payStatus "2" shows it, status 60 with payStatus null stays
		// hidden, and status 50 with "2" stays hidden.
		if(mlist.get(position).getStatus()==60||mlist.get(position).getStatus()==70){
			if(mlist.get(position).getPayStatus()!=null&&mlist.get(position).getPayStatus().equals("2"))
				holderview.order_pay_success_iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * scroll.
	 */
	static final class HolderView {
		TextView depandarr_tv;
		TextView airline_planeType_tv;
		TextView depDate_time_tv;
		TextView orderNo_tv;
		TextView passengerNumb_tv;
		TextView statusText_tv;
		TextView ze_tv;
		ImageView order_pay_success_iv;
	}
}
