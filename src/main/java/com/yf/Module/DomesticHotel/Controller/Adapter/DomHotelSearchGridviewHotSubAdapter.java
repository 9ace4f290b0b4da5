package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 地铁一行中的热门站点，每格一个站名
 */
public class DomHotelSearchGridviewHotSubAdapter extends BaseAdapter {
	private Context context;
	private List<HotelLandMark> list;

	public DomHotelSearchGridviewHotSubAdapter(Context context, List<HotelLandMark> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dom_hotel_search_gridview, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item_gridview_tv);
		tv.setText(list.get(position).getlNameCN());
		return convertView;
	}
}
