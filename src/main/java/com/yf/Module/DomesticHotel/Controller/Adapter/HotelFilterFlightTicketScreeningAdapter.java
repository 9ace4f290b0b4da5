/*
 * Lists filter options encoded as "flag_label" strings, with a checkbox on each, where a leading
 * "1" marks an option as preselected. The constructor seeds the static isSelected map by position
 * from those flags, and getView reads it for the check state and the text color and shows the
 * label part. isSelected is static, so it is shared by all instances and through its getter and
 * setter. The constructor only writes keys 0 to size-1, so entries beyond that from a longer
 * earlier list remain.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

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

public class HotelFilterFlightTicketScreeningAdapter extends BaseAdapter {
	private List<String> showList;
	private List<String> filterList;
	private Context context;

	/**
	 * Creates an empty list on first access when none was given.
	 */
	public List<String> getShowList() {
		if (showList == null) {
			showList = new ArrayList<String>();
		}
		return showList;
	}

	public static class ViewHolder {
		TextView nameTv;
		ImageView choiceImgv;
		public CheckBox check_cb;
	}

	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		HotelFilterFlightTicketScreeningAdapter.isSelected = isSelected;
	}

	public HotelFilterFlightTicketScreeningAdapter(Context context, List<String> showList) {
		this.context = context;
		this.showList = showList;
		// For example, "1_Breakfast" maps to true and "0_Parking" maps to false. Only an exact "1"
		// before the first underscore counts.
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
		final ViewHolder viewHold;
		if (view == null) {
			viewHold = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_filter_by_domestichotel, null);
			viewHold.nameTv = (TextView) view.findViewById(R.id.item_filter_by_flight_name_tv);
			viewHold.check_cb = (CheckBox) view.findViewById(R.id.check_cb);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHolder) view.getTag();
		}

		viewHold.check_cb.setBackgroundResource(R.drawable.domestichotel_check_bt_selector);
		// The stored Boolean is unboxed, so the map must hold a key for every position.
		viewHold.check_cb.setChecked(getIsSelected().get(position));
		String[] thisData = showList.get(position).split("_");
		// Shows only the second underscore-separated part, so "0_Pool_View" displays "Pool". Every
		// entry needs at least one underscore.
		viewHold.nameTv.setText(thisData[1]);

		// Checked options are shown in blue and unchecked ones in gray.
		if (getIsSelected().get(position)) {
			viewHold.nameTv.setTextColor(Color.parseColor("#4499ff"));
		} else {
			viewHold.nameTv.setTextColor(Color.parseColor("#888888"));
		}

		return view;
	}
}
