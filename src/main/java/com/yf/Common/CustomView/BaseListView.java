/*
 * List for nesting inside a page. It inherits the full-height measuring of ListViewForScrollView
 * and adds nothing.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面里嵌套使用的列表，全部展开显示。
 */
public class BaseListView extends ListViewForScrollView {

	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
