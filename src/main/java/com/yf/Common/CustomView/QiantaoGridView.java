/*
 * GridView for nesting in a ScrollView. It measures with an AT_MOST spec at the largest
 * MeasureSpec size, so all cells show and it does not scroll itself. Only the XML constructor is
 * provided.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在 ScrollView 里的 GridView：按全部内容的高度测量，不自己滚动
 */
public class QiantaoGridView extends GridView {

	public QiantaoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
