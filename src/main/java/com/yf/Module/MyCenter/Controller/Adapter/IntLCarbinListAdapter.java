/*
 * Reuses the shared string-list adapter for cabin class names and adds no behaviour.
 */
package com.yf.Module.MyCenter.Controller.Adapter;

import com.yf.Common.Adapters.MyCenterPushTimeOrZekouAdater;

import java.util.List;

/**
 * 国际机票舱位等级选择列表：一行一个舱位名
 */
public class IntLCarbinListAdapter extends MyCenterPushTimeOrZekouAdater {

	public IntLCarbinListAdapter(List<String> carbinList) {
		super(carbinList);
	}
}
