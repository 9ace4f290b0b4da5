/*
 * Grid of landmarks, each cell showing one landmark's Chinese name.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;

import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;

import java.util.List;

/**
 * 地铁一行中的热门站点，每格一个站名
 */
public class DomHotelSearchGridviewHotSubAdapter extends DomHotelSearchGridviewAdapter<HotelLandMark> {

	public DomHotelSearchGridviewHotSubAdapter(Context context, List<HotelLandMark> list) {
		super(context, list);
	}

	@Override
	protected String name(HotelLandMark item) {
		// Overrides the base cast, so HotelLandMark items bind without a ClassCastException.
		return item.getlNameCN();
	}
}
