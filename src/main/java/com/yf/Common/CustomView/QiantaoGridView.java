package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在页面里的 GridView（筛选航司、舱位），全部展开。
 */
public class QiantaoGridView extends MyGridView {

	public QiantaoGridView(Context context) {
		super(context);
	}

	public QiantaoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
