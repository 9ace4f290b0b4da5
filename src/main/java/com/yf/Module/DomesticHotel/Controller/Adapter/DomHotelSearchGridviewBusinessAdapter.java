/*
 * Grid of business circles, each cell showing one circle's Chinese name.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;

import com.yf.Module.DomesticHotel.Model.Object.HotelBusinessCircles;

import java.util.List;

/**
 * 商圈，每格一个商圈名
 */
public class DomHotelSearchGridviewBusinessAdapter extends DomHotelSearchGridviewAdapter<HotelBusinessCircles> {

	public DomHotelSearchGridviewBusinessAdapter(Context context, List<HotelBusinessCircles> list) {
		super(context, list);
	}

	@Override
	protected String name(HotelBusinessCircles item) {
		// Overrides the base cast, so HotelBusinessCircles items bind without a
		// ClassCastException.
		return item.getbCNameCN();
	}
}
