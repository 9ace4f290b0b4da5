/*
 * Pager adapter over a fixed list of views, in which each page is the view at its position, added
 * and removed directly.
 */
package com.yf.Common.Adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面固定的 ViewPager 适配器：每页就是传入的一个 View
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public MyPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserts the view at child index 0 and returns the same view as the page key. A view that
		// already has a parent makes addView throw.
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return arg0 == arg1;
	}
}
