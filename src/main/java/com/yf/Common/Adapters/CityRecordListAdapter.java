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
 * 查询过的航线/车次城市记录：一行一条“出发 - 到达”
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gjjp_city_record, parent, false);
		}
		CityRecordInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.record_chufa_city_tv)).setText(info.getSetOutCityName());
		((TextView) convertView.findViewById(R.id.record_daoda_city_tv)).setText(info.getArriveCityName());
		return convertView;
	}
}
