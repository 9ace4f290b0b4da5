/*
 * Adapter base where every row may swipe unless a subclass overrides the check.
 */
package com.yf.swipelistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
	
}
