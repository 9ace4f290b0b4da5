/*
 * Backs the cabin-class filter grid: each string becomes a named checkbox cell. On construction
 * the saved cabin choice under key "cw" is read from a private preferences file, and the entry
 * equal to it is marked selected, with "不限" as the default when nothing is saved. The selection is
 * a static SparseBooleanArray shared across instances, which other code can read and replace.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.shinetour.R;

/**
 * 筛选界面舱位选择
 */

public class SaixunCwGridAdapter extends BaseAdapter {

	private String[] list = null;
	private Context mContext;

	/**
	 * Static, so building another adapter discards the previous selection.
	 */
	private static SparseBooleanArray isSelected;
	private SharedPreferences sharedPreferences;
	public SaixunCwGridAdapter(Context mContext, String[] list) {
		this.mContext = mContext;
		this.list = list;
		sharedPreferences = mContext.getSharedPreferences(
				"0x14", Context.MODE_PRIVATE);
		isSelected = new SparseBooleanArray();
		// 初始化数据
		initDate();
	}
	private void initDate() {
		// Logs both saved filter values, hs and cw, for debugging; only cw drives the selection.
		Log.e("tag", sharedPreferences.getString("hs", "不限")+""+sharedPreferences.getString("cw", "不限"));
		for (int i = 0; i < list.length; i++) {
			// Exact string match: only an entry equal to the stored cabin is checked, so if none
			// matches, all stay false.
			if (list[i].equals(sharedPreferences.getString("cw", "不限"))) {
				getIsSelected().put(i, true);
			}else{
				getIsSelected().put(i, false);
			}
		}
	}

	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(SparseBooleanArray list) {
		isSelected = list;
	}

	/**
	 * Swaps the labels without rebuilding the selection; new positions read as unchecked because
	 * SparseBooleanArray.get returns false for missing keys.
	 */
	public void updateListView(String[] list) {

		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String str = list[position];
		ViewHolderCw viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolderCw();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_grid_saixunhs, null);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewholder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolderCw) convertView.getTag();
		}
		viewholder.tv_name.setText(str);
		// Missing keys read as false here, so a position outside the initialised range shows
		// unchecked instead of failing.
		viewholder.checkbox.setChecked(getIsSelected().get(position));

		return convertView;
	}

	public static class ViewHolderCw {
		TextView tv_name;
		public CheckBox checkbox;
	}

}
