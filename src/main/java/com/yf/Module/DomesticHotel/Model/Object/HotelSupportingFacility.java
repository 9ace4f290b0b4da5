/*
 * Describes one facility of a hotel, as listed in HotelRoomDetail, with a two-level code: a
 * category code and name plus a specific facility code and name. Each instance carries both
 * levels, so entries in one category repeat its code and name. All four fields are stored and
 * returned unchanged.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 该类是  HotelRoomDetail  的下属类
 * 
 */
public class HotelSupportingFacility extends Base {

	private static final long serialVersionUID = 5716316722873602720L;
	
	/* 支持内容的分类代码 */
	private String supportingFacilityCode;
	
	public String getSupportingFacilityCode() {
		return supportingFacilityCode;
	}

	public void setSupportingFacilityCode(String supportingFacilityCode) {
		this.supportingFacilityCode = supportingFacilityCode;
	}
	
	/* 支持的内容的分类名称 */
	private String supportingFacilityName;
	
	public String getSupportingFacilityName() {
		return supportingFacilityName;
	}

	public void setSupportingFacilityName(String supportingFacilityName) {
		this.supportingFacilityName = supportingFacilityName;
	}

	/* 支持的内容的设备代码 */
	private String supportingTypeFacilityCode;
	
	/**
	 * Read together with supportingFacilityCode; nothing here checks that the two codes belong
	 * together.
	 */
	public String getSupportingTypeFacilityCode() {
		return supportingTypeFacilityCode;
	}

	public void setSupportingTypeFacilityCode(String supportingTypeFacilityCode) {
		this.supportingTypeFacilityCode = supportingTypeFacilityCode;
	}

	/* 支持的内容的设备名称 */
	private String supportingTypeFacilityName;
	
	public String getSupportingTypeFacilityName() {
		return supportingTypeFacilityName;
	}

	public void setSupportingTypeFacilityName(String supportingTypeFacilityName) {
		this.supportingTypeFacilityName = supportingTypeFacilityName;
	}
	
}
