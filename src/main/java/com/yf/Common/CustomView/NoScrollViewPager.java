/*
 * ViewPager whose swipe paging can be turned off with setNoScroll. Page changes made in code still
 * work.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉左右滑动翻页的 ViewPager（只能通过代码切换页面）。
 */
public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Declining both the touch and the intercept lets child views still receive touches while
		// the pager ignores swipes. setNoScroll(false) restores normal paging.
		if (noScroll)
			return false;
		return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScroll)
			return false;
		return super.onInterceptTouchEvent(arg0);
	}
}
