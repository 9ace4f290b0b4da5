package com.yf.Module.MyCenter.Controller.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.util.List;

/**
 * 国际机票舱位等级选择列表：一行一个舱位名
 */
public class IntLCarbinListAdapter extends BaseAdapter {

	private List<String> carbinList;

	public IntLCarbinListAdapter(List<String> carbinList) {
		this.carbinList = carbinList;
	}

	@Override
	public int getCount() {
		return carbinList.size();
	}

	@Override
	public Object getItem(int position) {
		return carbinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_or_zekour, parent, false);
		}
		((TextView) convertView.findViewById(R.id.time_or_zekou_tv)).setText(carbinList.get(position));
		return convertView;
	}
}
