/*
 * Holds one administrative district record: id, Chinese and English names, country and city ids,
 * and a description, all as Strings with getters and setters.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

public class HotelDistrict extends Base{

	private static final long serialVersionUID = -4083191334551726378L;
	
	private String districtId;//行政区ID
	
	private String districtName_CN;//行政区中文名称
	
	/**
	 * Starts with a capital letter, unlike the other fields. The setter assigns it without "this."
	 * and relies on the parameter name differing only in case, so renaming the parameter to match
	 * the field would turn the assignment into a self-assignment.
	 */
	private String DistrictName_EN;//行政区英文名称
	
	private String countryId;
	
	private String cityId;
	
	private String districtDesc;
	
	public String getDistrictId() {
		return districtId;
	}
	
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictNameCN() {
		return districtName_CN;
	}

	public void setDistrictNameCN(String districtName_CN) {
		this.districtName_CN = districtName_CN;
	}

	public String getDistrictNameEN() {
		return DistrictName_EN;
	}

	public void setDistrictNameEN(String districtName_EN) {
		DistrictName_EN = districtName_EN;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictDesc() {
		return districtDesc;
	}

	public void setDistrictDesc(String districtDesc) {
		this.districtDesc = districtDesc;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant and touches no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
