/*
 * Lists rear-contact passengers with name, phone and a checkbox. The selection is kept in a static
 * position-to-boolean map, built in the constructor with entries whose isUser flag is 1
 * pre-checked, and exposed statically so other screens can read or replace it. Constructing a new
 * adapter overwrites any selection held by an earlier one.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.PassengerRear;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

public class PushContactAdapter extends BaseAdapter{

	private List<PassengerRear> passengerRearList;
	private Context context;
	/**
	 * One entry per position of passengerRearList; getView unboxes these values, so each position
	 * needs a key.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	
	public PushContactAdapter(List<PassengerRear> passengerRearList,Context context){
		this.passengerRearList = passengerRearList;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		// Every index is first set false and then raised to true for the current user, giving one
		// key per passenger.
		for (int i = 0; i < passengerRearList.size(); i++) {
				isSelected.put(i, false);
				if (passengerRearList.get(i).getIsUser() == 1) {
					isSelected.put(i, true);
				}
		}
	}
	@Override
	public int getCount() {
		return passengerRearList.size();
	}

	@Override
	public Object getItem(int position) {
		return passengerRearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_houqin_contact, null);
			viewHolder.nameTv = (TextView) view.findViewById(R.id.item_name_tv);
			viewHolder.numberTv = (TextView) view.findViewById(R.id.item_phone_tv);
			viewHolder.hq_select_cb = (CheckBox) view.findViewById(R.id.hq_select_cb);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		PassengerRear pr = passengerRearList.get(position);
		viewHolder.nameTv.setText(pr.getName());
		viewHolder.numberTv.setText(pr.getTelPhone());
		// Only the checkbox state is pushed from the map; checkbox clicks are not handled here, so
		// the map is changed elsewhere.
		viewHolder.hq_select_cb.setChecked(isSelected.get(position));
		return view;
	}
	
	public static class ViewHolder{
		TextView nameTv;
		TextView numberTv;
		public CheckBox hq_select_cb;
	}
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		// The replacement map must cover every position currently in the list.
		PushContactAdapter.isSelected = isSelected;
	}

}
