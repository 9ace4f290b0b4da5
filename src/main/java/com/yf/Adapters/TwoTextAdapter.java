/*
 * Lists passengers as contact rows, each showing the Chinese name and the mobile number. The list
 * is held by reference and read by position. Rows use a view holder so a recycled row skips
 * repeated view lookups.
 */
package com.yf.Adapters;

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
	private Context context;
	private List<PassengerInfo> passageinfos;

	/**
	 * The list is stored as given, not copied. Changes made to it by the caller show up the next
	 * time the ListView refreshes.
	 */
	public TwoTextAdapter(Context context, List<PassengerInfo> passageinfos) {
		super();
		this.passageinfos = passageinfos;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when none is recycled, and its two TextViews are cached in
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lianxiren_list, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.lianxiren_name);
			viewHolder.mobile = (TextView) convertView
					.findViewById(R.id.lianxiren_mobile);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, overwriting what a recycled row showed before.
		viewHolder.name.setText(passageinfos.get(position).getCnName());
		viewHolder.mobile.setText(passageinfos.get(position).getMobile());

		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView mobile;
	}
}
