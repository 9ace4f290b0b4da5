/*
 * Groups landmark entries under a child-type record that carries its own ids and a Chinese name.
 * It keeps two separate HotelLandMark lists, each set and returned by reference, with no link
 * between them.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

import java.util.List;

public class HotelLandMarkChildType extends Base{

	private static final long serialVersionUID = 1861052695413267022L;
	
	/**
	 * These ids share names with the fields of HotelLandMark, but nothing here checks that listed
	 * landmarks carry matching values.
	 */
	private String lCTId;
	
	private String lTId;
	
	private String lCTName_CN;
	
	/**
	 * Null until set; the getter returns the stored list itself, so a caller's changes show in
	 * this object.
	 */
	private List<HotelLandMark> hotelLandMarkList;
	
	private List<HotelLandMark> markChildList;
	
	public List<HotelLandMark> getMarkChildList() {
		return markChildList;
	}

	public void setMarkChildList(List<HotelLandMark> markChildList) {
		this.markChildList = markChildList;
	}

	public String getlCTId() {
		return lCTId;
	}

	public void setlCTId(String lCTId) {
		this.lCTId = lCTId;
	}

	public String getlTId() {
		return lTId;
	}

	public void setlTId(String lTId) {
		this.lTId = lTId;
	}

	public String getlCTNameCN() {
		return lCTName_CN;
	}

	public void setlCTNameCN(String lCTName_CN) {
		this.lCTName_CN = lCTName_CN;
	}

	public List<HotelLandMark> getHotelLandMarkList() {
		return hotelLandMarkList;
	}

	public void setHotelLandMarkList(List<HotelLandMark> hotelLandMarkList) {
		this.hotelLandMarkList = hotelLandMarkList;
	}
}
