/*
 * Pager adapter in which each page is the fragment at the same index of the supplied list.
 */
package com.yf.Common.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订单管理页的 ViewPager 适配器：每一页是一个订单列表 Fragment。
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<? extends Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so getCount reflects later changes to its size.
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment is already attached for that
		// position, so each list entry is attached at most once per manager.
		return fragments.get(position);
	}
}
