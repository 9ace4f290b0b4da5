/*
 * Holds one business-area record tied to a city and a country: ids, Chinese and English names, a
 * description and coordinates, all as Strings with getters and setters.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

public class HotelBusinessCircles extends Base{

	private static final long serialVersionUID = 6762240174727001756L;
	
	private String cityId;
	
	private String bCId;//商圈ID
	
	private String bCName_CN;//商圈中文名称
	
	private String bCName_EN;//商圈英文名称
	
	private String countryId;
	
	/**
	 * Latitude and longitude are Strings, so any distance work must parse them first; nothing here
	 * checks that they are numbers or within range.
	 */
	private String bCLatitude;//商圈纬度
	
	private String bCLongitude;//商圈经度
	
	private String bCDesc;//商圈描述

	public String getbCDesc() {
		return bCDesc;
	}

	public void setbCDesc(String bCDesc) {
		this.bCDesc = bCDesc;
	}

	public String getbCLongitude() {
		return bCLongitude;
	}

	public void setbCLongitude(String bCLongitude) {
		this.bCLongitude = bCLongitude;
	}

	public String getbCLatitude() {
		return bCLatitude;
	}

	public void setbCLatitude(String bCLatitude) {
		this.bCLatitude = bCLatitude;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/**
	 * The accessor names drop the field's underscore, so JavaBeans tools see the properties
	 * bCNameEN and bCNameCN, not bCName_EN; reflective mappings must use the accessor names.
	 */
	public String getbCNameEN() {
		return bCName_EN;
	}

	public void setbCNameEN(String bCName_EN) {
		this.bCName_EN = bCName_EN;
	}

	public String getbCNameCN() {
		return bCName_CN;
	}

	public void setbCNameCN(String bCName_CN) {
		this.bCName_CN = bCName_CN;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getbCId() {
		return bCId;
	}

	public void setbCId(String bCId) {
		this.bCId = bCId;
	}
}
