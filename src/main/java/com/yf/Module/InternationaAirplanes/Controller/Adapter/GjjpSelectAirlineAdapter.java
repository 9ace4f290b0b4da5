package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Module.InternationaAirplanes.Model.Object.GjjpAirlineInfo;
import com.yf.shinetour.R;

import java.util.ArrayList;

/**
 * 国际机票选择航空公司：每行航司名和是否选中
 */
public class GjjpSelectAirlineAdapter extends BaseAdapter {

	private ArrayList<GjjpAirlineInfo> list;
	private Context context;

	public GjjpSelectAirlineAdapter(ArrayList<GjjpAirlineInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_company_gjjp, parent, false);
		}
		((TextView) convertView.findViewById(R.id.airline_name_tv)).setText(list.get(position).getAirlineName());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
		checkBox.setClickable(false);
		checkBox.setChecked(list.get(position).isSelected());
		return convertView;
	}
}
