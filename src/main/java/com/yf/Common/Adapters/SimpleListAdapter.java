/*
 * Base adapter that inflates one layout per row and leaves filling it to the subclass's bind.
 * getView reuses convertView when one is given, so bind must set every part of the row, or values
 * from an earlier item stay on screen.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单列表适配器：每行由一个布局填入列表中的一条；子类只写 bind（把这一条填进行视图）
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	private int layoutId;

	/** context 为 null 时用列表自身的 context 取布局 */
	public SimpleListAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the parent's layout params without
			// adding the row, because the list adds rows itself.
			convertView = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(layoutId, parent, false);
		}
		bind(convertView, list.get(position), position);
		return convertView;
	}

	/** 把第 position 条 item 填进行视图 view */
	protected abstract void bind(View view, T item, int position);
}
