package com.yf.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.shinetour.R;

/**
 * 低价推送里选起飞时段或折扣的列表：一行一项文字
 */
public class MyCenterPushTimeOrZekouAdater extends BaseAdapter {

	private String[] item;

	public MyCenterPushTimeOrZekouAdater(String[] item) {
		this.item = item;
	}

	@Override
	public int getCount() {
		return item.length;
	}

	@Override
	public Object getItem(int position) {
		return item[position];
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
		((TextView) convertView.findViewById(R.id.time_or_zekou_tv)).setText(item[position]);
		return convertView;
	}
}
