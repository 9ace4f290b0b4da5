/*
 * Shows filter options as check-box rows, where each option string has the form "flag_label". A
 * leading "1" marks an option as checked at start, and the text after the first underscore is
 * shown. Checked state lives in the isSelected map keyed by position, which callers read or
 * replace through its accessors. getView only reflects that map, coloring checked labels blue,
 * while isCarbin picks which check-box drawable is used.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GJFilterFlightTicketScreeningAdapter extends BaseAdapter {

	private Context context;
	private List<String> showList;
	private List<String> filterList;

	private boolean isCarbin;

	public static class ViewHolder {
		public CheckBox check_cb;
		TextView tvTitle;
		ImageView starIv;
	}

	/**
	 * Each adapter keeps its own map, so two lists shown at once keep their own checked states.
	 */
	public HashMap<Integer, Boolean> isSelected = new HashMap<>();

	public List<String> getShowList() {
		if (showList == null) {
			showList = new ArrayList<>();
		}
		return showList;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public GJFilterFlightTicketScreeningAdapter(Context context, List<String> showList, boolean isCarbin) {
		this.context = context;
		this.showList = showList;
		this.isCarbin = isCarbin;
		// Every position gets an entry here, false unless the flag is "1", e.g. ["1_A", "0_B"]
		// gives {0=true, 1=false}. getView unboxes these values, so a map passed to setIsSelected
		// needs an entry for every position.
		for (int i = 0; i < showList.size(); i++) {
			String[] thisData = showList.get(i).split("_");
			getIsSelected().put(i, false);
			if (thisData[0].equals("1")) {
				getIsSelected().put(i, true);
			}
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_airplane_sx_gj, null);
			viewHolder.check_cb = (CheckBox) view.findViewById(R.id.check_cb);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The drawable is set on every bind because a reused view may come from either kind of
		// list setup.
		if (isCarbin) {
			viewHolder.check_cb.setButtonDrawable(R.drawable.check_bt_selector);
		} else {
			viewHolder.check_cb.setButtonDrawable(R.drawable.check_star_selector);
		}
		// Takes the part between the first and second underscore, so "1_A_B" shows "A"; an entry
		// without any underscore throws here.
		String data= showList.get(position).split("_")[1];
		viewHolder.tvTitle.setText(data);
		viewHolder.check_cb.setChecked(getIsSelected().get(position));
		if (getIsSelected().get(position)) {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
		} else {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#000000"));
		}
		return view;
	}
}
