/*
 * Lists airlines for an international flight filter, each row showing the airline name and a
 * checkbox that mirrors the record's selected flag.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpAirlineInfo;
import com.yf.shinetour.R;

import java.util.ArrayList;

/**
 * 国际机票选择航空公司：每行航司名和是否选中
 */
public class GjjpSelectAirlineAdapter extends SimpleListAdapter<GjjpAirlineInfo> {

	public GjjpSelectAirlineAdapter(ArrayList<GjjpAirlineInfo> list, Context context) {
		super(context, list, R.layout.item_select_company_gjjp);
	}

	@Override
	protected void bind(View view, GjjpAirlineInfo info, int position) {
		((TextView) view.findViewById(R.id.airline_name_tv)).setText(info.getAirlineName());
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
		// The box ignores taps of its own, so its tick changes only when the row is rebound. To
		// toggle an airline, update its selected flag and refresh the adapter.
		checkBox.setClickable(false);
		checkBox.setChecked(info.isSelected());
	}
}
