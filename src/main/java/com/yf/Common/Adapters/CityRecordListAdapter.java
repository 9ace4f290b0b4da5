package com.yf.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.CityRecordInfo;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 查询页下方的历史搜索记录：一行一条"出发 - (中转 -) 到达"。
 */
public class CityRecordListAdapter extends BaseAdapter {

	private List<CityRecordInfo> list;

	public CityRecordListAdapter(List<CityRecordInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_record, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.city_record_tv);
		CityRecordInfo info = list.get(position);
		String transfer = info.getTransferCityName();
		if (transfer != null && transfer.length() > 0) {
			tv.setText(info.getSetOutCityName() + " - " + transfer + " - " + info.getArriveCityName());
		} else {
			tv.setText(info.getSetOutCityName() + " - " + info.getArriveCityName());
		}
		return convertView;
	}
}
