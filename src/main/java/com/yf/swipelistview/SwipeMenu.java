/*
 * Collects one row's swipe-menu items in the order they were added. SwipeMenuListView builds a
 * fresh menu each time it binds a row.
 */
package com.yf.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：SwipeMenuCreator 往里加的菜单项，按加入顺序从左到右排列。
 */
public class SwipeMenu {

	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
