/*
 * Shows hotel orders in the shared order-manager row layout and reuses its flight-oriented fields.
 * Passenger count and plane type are hidden, the route field holds the check-in date with its
 * weekday, and the time field holds the hotel name. Each row also shows the order number, the
 * status text, a ¥ total and, for some statuses, a paid icon. updateListView only swaps the list
 * reference, so callers refresh the view themselves.
 */
package com.yf.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.TpHotelProductContent;
import com.yf.Util.Function;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

public class HotelOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<TpHotelProductContent> mlist;

	public HotelOrderListAdapter(Context context,
			List<TpHotelProductContent> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	public void updateListView(List<TpHotelProductContent> mlist) {
		this.mlist = mlist;
	}

	public int getCount() {
		return mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView hv;
		TpHotelProductContent pc = mlist.get(position);
		if (convertView == null) {
			hv = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordermanager_content, null);
			hv.depandarr_tv = (TextView) convertView
					.findViewById(R.id.depandarr_tv);
			hv.airline_planeType_tv = (TextView) convertView
					.findViewById(R.id.airline_planeType_tv);
			hv.depDate_time_tv = (TextView) convertView
					.findViewById(R.id.depDate_time_tv);
			hv.orderNo_tv = (TextView) convertView.findViewById(R.id.orderNo_tv);
			hv.passengerNumb_tv = (TextView) convertView
					.findViewById(R.id.passengerNumb_tv);
			hv.statusText_tv = (TextView) convertView
					.findViewById(R.id.statusText_tv);
			hv.ze_tv = (TextView) convertView.findViewById(R.id.ze_tv);
			hv.order_pay_success_iv = (ImageView) convertView
					.findViewById(R.id.order_pay_success_iv);
			// 隐藏控件
			hv.passengerNumb_tv.setVisibility(View.GONE);
			hv.airline_planeType_tv.setVisibility(View.GONE);

			// Colours, like the hidden fields above, are set only when a view is inflated because
			// they do not vary by row.
			hv.depandarr_tv.setTextColor(Color.parseColor("#888888"));
			hv.depDate_time_tv.setTextColor(Color.parseColor("#000000"));
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}
		// The check-in time and its weekday are separated by four tab characters.
		hv.depandarr_tv.setText(pc.getCheckInTime() + "\t\t\t\t"
				+ UiUtil.dataToWeek(pc.getCheckInTime()));
		hv.depDate_time_tv.setText(pc.getHotelCNName());
		hv.orderNo_tv.setText(pc.getOrderNo());
		hv.statusText_tv.setText(Function.getInstance().getStatusForHotel(
				pc.getStatus()));
		hv.ze_tv.setText("¥" + pc.getPriceTotal());

		// Reset for recycled views, then shown only when status is 60 or 70 and payStatus is
		// exactly "2"; a null payStatus leaves it hidden.
		hv.order_pay_success_iv.setVisibility(View.GONE);

		if (mlist.get(position).getStatus() == 60
				|| mlist.get(position).getStatus() == 70) {
			if (mlist.get(position).getPayStatus() != null
					&& mlist.get(position).getPayStatus().equals("2"))
				hv.order_pay_success_iv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// ViewHolder静态类
	static final class HolderView {

		TextView depandarr_tv,
				orderNo_tv, // 订单号
				depDate_time_tv,
				airline_planeType_tv,
				passengerNumb_tv,
				ze_tv, // 总价
				statusText_tv; // 订单状态
		// 已支付的图标
		ImageView order_pay_success_iv;
	}
}
