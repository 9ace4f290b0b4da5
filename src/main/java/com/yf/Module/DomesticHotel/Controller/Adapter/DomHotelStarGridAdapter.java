/*
 * Grid of five fixed star choices. Selection lives in a static map keyed by position, shared by
 * every instance and read and written directly through getIsSelected.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.shinetour.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 星级价格弹窗里的星级格子：不限、二星级、三星级、四星级、五星级。每格的选中状态放在静态表
 * isSelected 里（按格子序号），弹窗直接读写它；新建适配器时全部清为未选。
 */
public class DomHotelStarGridAdapter extends SimpleListAdapter<String> {
	private static final String[] STARS = { "不限", "二星级", "三星级", "四星级", "五星级" };
	/**
	 * Static, so all instances share one map; building a new adapter clears selections made
	 * through any earlier one.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public DomHotelStarGridAdapter(Context context) {
		super(context, Arrays.asList(STARS), R.layout.item_dom_hotel_star_grid);
		// Puts false for positions 0 to 4, so the unboxing of isSelected.get in bind never meets a
		// null for these positions.
		for (int i = 0; i < STARS.length; i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Returns the map itself, so a caller's changes show on the next bind; calling
	 * notifyDataSetChanged is up to the caller.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	protected void bind(View view, String star, int position) {
		TextView tv = (TextView) view.findViewById(R.id.star_tv);
		tv.setText(star);
		// Selected cells are blue on border_orange_bg, the others grey on border_gray_bg.
		if (isSelected.get(position)) {
			tv.setTextColor(Color.parseColor("#4499ff"));
			tv.setBackgroundResource(R.drawable.border_orange_bg);
		} else {
			tv.setTextColor(Color.parseColor("#585858"));
			tv.setBackgroundResource(R.drawable.border_gray_bg);
		}
	}
}
