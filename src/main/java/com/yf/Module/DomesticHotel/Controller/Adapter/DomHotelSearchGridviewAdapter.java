package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 周边地标中一类（机场车站、景点……）的子类，每格一个名称；商圈、行政区、热门站点的适配器沿用它
 */
public class DomHotelSearchGridviewAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public DomHotelSearchGridviewAdapter(Context context, List<T> list) {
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
		tv.setText(name(list.get(position)));
		return convertView;
	}

	/** 格中显示的名称；子类按各自的条目取名 */
	protected String name(T item) {
		return ((HotelLandMarkChildType) item).getlCTNameCN();
	}
}
