/*
 * Pager adapter for the private-trip order lists. It passes the fragment manager and fragments
 * straight to NewsFragmentPagerAdapter.
 */
package com.yf.Common.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 因私订单列表的分页适配器。
 */
public class YSNewsFragmentPagerAdapter extends NewsFragmentPagerAdapter {

	public YSNewsFragmentPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm, fragments);
	}
}
