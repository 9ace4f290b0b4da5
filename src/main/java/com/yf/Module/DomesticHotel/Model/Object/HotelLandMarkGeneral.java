/*
 * Holds a landmark's list of child-type entries and has no other logic. The list reference is
 * stored and returned as is, and it stays null until the setter is called.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

import java.util.List;

/**
 * 酒店地标信息
 * 
 */
public class HotelLandMarkGeneral extends Base {

	private static final long serialVersionUID = 7012415879679451744L;
	
	/* 地标子类型列表 */
	private List<HotelLandMarkChildType> hotelLandMarkChildTypeList;

	/**
	 * Returns the stored list itself, so changes a caller makes to it are visible through this
	 * object too.
	 */
	public List<HotelLandMarkChildType> getHotelLandMarkChildTypeList() {
		return hotelLandMarkChildTypeList;
	}

	public void setHotelLandMarkChildTypeList(
			List<HotelLandMarkChildType> hotelLandMarkChildTypeList) {
		this.hotelLandMarkChildTypeList = hotelLandMarkChildTypeList;
	}
}
