package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Module.InternationaAirplanes.Model.Object.GjjpWFCityRecordInfo;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 国际机票往返查询记录：一行一条“出发 - 到达”
 */
public class GjjpWFCityRecordListAdapter extends BaseAdapter {

	private List<GjjpWFCityRecordInfo> list;

	public GjjpWFCityRecordListAdapter(List<GjjpWFCityRecordInfo> list) {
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
		GjjpWFCityRecordInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.record_chufa_city_tv)).setText(info.getChufaCity());
		((TextView) convertView.findViewById(R.id.record_daoda_city_tv)).setText(info.getDaodaCity());
		return convertView;
	}
}
