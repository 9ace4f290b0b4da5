/*
 * History grid where each item is a list of strings and the cell shows its first element.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索历史：每条是七个字符串的列表，第 0 项是显示的名称
 */
public class DomHotelHisGridViewAdapter extends DomHotelSearchGridviewAdapter<List<String>> {

	public DomHotelHisGridViewAdapter(Context context, List<List<String>> list) {
		super(context, list);
	}

	@Override
	protected String name(List<String> item) {
		// An empty item list throws IndexOutOfBoundsException here.
		return item.get(0);
	}
}
