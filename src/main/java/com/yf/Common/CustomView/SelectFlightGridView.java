/*
 * Adds no behaviour of its own: both constructors pass straight through to MyGridView, so it lays
 * out exactly as that class does.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 航班行里展开的舱位格子，全部展开显示。
 */
public class SelectFlightGridView extends MyGridView {

	public SelectFlightGridView(Context context) {
		super(context);
	}

	public SelectFlightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
