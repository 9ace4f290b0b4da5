package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.TicketPassengerTp;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 酒店订单详情的入住人列表
 */
public class HotelOrderFormPassengerAdapter extends BaseAdapter {
	private Context context;
	private List<TicketPassengerTp> list;

	public HotelOrderFormPassengerAdapter(Context context, List<TicketPassengerTp> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView passenger_name_tv;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotelorder_passenger, null);
			passenger_name_tv = (TextView) convertView.findViewById(R.id.passenger_name_tv);
			convertView.setTag(passenger_name_tv);
		} else {
			passenger_name_tv = (TextView) convertView.getTag();
		}
		passenger_name_tv.setText(list.get(position).getPassengerName());
		return convertView;
	}
}
