/*
 * Pager adapter for the change and refund order lists. It adds nothing of its own and passes the
 * fragment manager and fragment list to NewsFragmentPagerAdapter.
 */
package com.yf.Common.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 改签/退票订单列表的分页适配器。
 */
public class NewsFragmentPagerChangeAdapter extends NewsFragmentPagerAdapter {

	public NewsFragmentPagerChangeAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm, fragments);
	}
}
