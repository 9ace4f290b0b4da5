/*
 * Grid adapter for airline names in the flight filter, where each cell shows a name and a
 * checkbox. The constructor reads the saved airline under key "hs" in the "0x14" preferences, with
 * "不限" as the default, and marks each position whose name matches it. getView then shows those
 * flags. Callers can change the flags through getIsSelected and then refresh the grid.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.shinetour.R;

/**
 * 航班筛选里的航司格子：保存过的航司（"0x14" 里的 "hs"）为选中
 */
public class SaixunHsGridAdapter extends BaseAdapter {
	private String[] list;
	private Context mContext;
	/**
	 * Checked state by position, with one entry for each list item.
	 */
	private SparseBooleanArray isSelected = new SparseBooleanArray();

	public SaixunHsGridAdapter(Context mContext, String[] list) {
		this.mContext = mContext;
		this.list = list;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("0x14", Context.MODE_PRIVATE);
		String hs = sharedPreferences.getString("hs", "不限");
		// Only names equal to the saved value are checked. For example, a saved "不限" with the list
		// {"不限","CA"} checks position 0 only. The comparison is exact, so every duplicate of the
		// saved name is checked.
		for (int i = 0; i < list.length; i++) {
			isSelected.put(i, list[i].equals(hs));
		}
	}

	/**
	 * Returns the field itself, so changes made through it show on the next getView.
	 */
	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int i) {
		return list[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public static class ViewHolder {
		TextView tv_name;
		public CheckBox checkbox;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewholder;
		// A new cell is inflated and its two views are cached in a ViewHolder tag; a recycled cell
		// reuses that tag.
		if (view == null) {
			viewholder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_saixunhs, null);
			viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewholder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.tv_name.setText(list[position]);
		viewholder.checkbox.setChecked(isSelected.get(position));
		return view;
	}
}
