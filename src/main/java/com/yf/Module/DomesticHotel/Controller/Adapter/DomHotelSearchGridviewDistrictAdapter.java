/*
 * Grid of districts, each cell showing one district's Chinese name.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;

import com.yf.Module.DomesticHotel.Model.Object.HotelDistrict;

import java.util.List;

/**
 * 行政区，每格一个区名
 */
public class DomHotelSearchGridviewDistrictAdapter extends DomHotelSearchGridviewAdapter<HotelDistrict> {

	public DomHotelSearchGridviewDistrictAdapter(Context context, List<HotelDistrict> list) {
		super(context, list);
	}

	@Override
	protected String name(HotelDistrict item) {
		// Overrides the base cast, so HotelDistrict items bind without a ClassCastException.
		return item.getDistrictNameCN();
	}
}
