/*
 * Shows passengers as rows with Chinese name and mobile number, reusing row views through a
 * ViewHolder stored in each view's tag.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.PassengerInfo;
import com.yf.shinetour.R;

import java.util.List;

public class TwoTextAdapter extends BaseAdapter {
	private List<PassengerInfo> passageinfos;
	private Context context;

	/**
	 * Keeps the caller's list by reference and offers no update method, so changes to that list
	 * show only after the caller calls notifyDataSetChanged.
	 */
	public TwoTextAdapter(Context context, List<PassengerInfo> list) {
		passageinfos = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return passageinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return passageinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		// Inflates the row and looks up both text views only for a new row; a recycled row gets
		// its holder back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_lianxiren_list, null);
			viewHolder.name = (TextView) view.findViewById(R.id.lianxiren_name);
			viewHolder.mobile = (TextView) view.findViewById(R.id.lianxiren_mobile);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.name.setText(passageinfos.get(position).getCnName());
		viewHolder.mobile.setText(passageinfos.get(position).getMobile());
		return view;
	}

	static final class ViewHolder {
		TextView name;
		TextView mobile;
	}
}
