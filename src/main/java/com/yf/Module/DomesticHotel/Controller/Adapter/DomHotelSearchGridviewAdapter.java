/*
 * Generic grid adapter that inflates one text cell per item and fills it with name(item);
 * subclasses override name for their own item types.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 周边地标中一类（机场车站、景点……）的子类，每格一个名称；商圈、行政区、热门站点、搜索历史的适配器沿用它
 */
public class DomHotelSearchGridviewAdapter<T> extends SimpleListAdapter<T> {

	public DomHotelSearchGridviewAdapter(Context context, List<T> list) {
		super(context, list, R.layout.item_dom_hotel_search_gridview);
	}

	@Override
	protected void bind(View view, T item, int position) {
		((TextView) view.findViewById(R.id.item_gridview_tv)).setText(name(item));
	}

	/** 格中显示的名称；子类按各自的条目取名 */
	protected String name(T item) {
		// The default casts to HotelLandMarkChildType, so any other item type must override name
		// or binding throws ClassCastException.
		return ((HotelLandMarkChildType) item).getlCTNameCN();
	}
}
