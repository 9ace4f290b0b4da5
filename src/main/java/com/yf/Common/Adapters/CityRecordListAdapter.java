/*
 * List adapter that shows each saved city record as one row with the departure and arrival names
 * in two TextViews.
 */
package com.yf.Common.Adapters;

import android.view.View;
import android.widget.TextView;

import com.yf.Common.CityRecordInfo;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 查询过的航线/车次城市记录：一行一条“出发 - 到达”
 */
public class CityRecordListAdapter extends SimpleListAdapter<CityRecordInfo> {

	public CityRecordListAdapter(List<CityRecordInfo> list) {
		super(null, list, R.layout.item_gjjp_city_record);
	}

	/**
	 * Looks up both TextViews on every bind and writes the record's two names into them.
	 */
	@Override
	protected void bind(View view, CityRecordInfo info, int position) {
		((TextView) view.findViewById(R.id.record_chufa_city_tv)).setText(info.getSetOutCityName());
		((TextView) view.findViewById(R.id.record_daoda_city_tv)).setText(info.getArriveCityName());
	}
}
