/*
 * Binds round-trip search history records to the same city-record row layout as the one-way
 * adapter, showing departure and arrival city names.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.view.View;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpWFCityRecordInfo;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 国际机票往返查询记录：一行一条“出发 - 到达”
 */
public class GjjpWFCityRecordListAdapter extends SimpleListAdapter<GjjpWFCityRecordInfo> {

	/**
	 * No context is given to the base adapter.
	 */
	public GjjpWFCityRecordListAdapter(List<GjjpWFCityRecordInfo> list) {
		super(null, list, R.layout.item_gjjp_city_record);
	}

	/**
	 * Only city names reach the row; the record's codes are left unused here.
	 */
	@Override
	protected void bind(View view, GjjpWFCityRecordInfo info, int position) {
		((TextView) view.findViewById(R.id.record_chufa_city_tv)).setText(info.getChufaCity());
		((TextView) view.findViewById(R.id.record_daoda_city_tv)).setText(info.getDaodaCity());
	}
}
