/*
 * Stores one route record as five Strings, chufaCode, daodaCode, chufaCity, daodaCity and
 * zhongzhuanCity. Each has a paired getter and setter with no checks, so any field may be null or
 * empty.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;

public class GjjpWFCityRecordInfo extends Base{
	
	private static final long serialVersionUID = -4441694328139730881L;
	
	private String chufaCode;
	
	private String daodaCode;
	
	private String chufaCity;
	
	private String daodaCity;
	
	/**
	 * Unlike the other two city fields, this one has no code field paired with it, and nothing
	 * here derives it from them.
	 */
	private String zhongzhuanCity;

	public String getChufaCode() {
		return chufaCode;
	}

	public void setChufaCode(String chufaCode) {
		this.chufaCode = chufaCode;
	}

	public String getDaodaCode() {
		return daodaCode;
	}

	public void setDaodaCode(String daodaCode) {
		this.daodaCode = daodaCode;
	}

	public String getChufaCity() {
		return chufaCity;
	}

	public void setChufaCity(String chufaCity) {
		this.chufaCity = chufaCity;
	}

	public String getDaodaCity() {
		return daodaCity;
	}

	public void setDaodaCity(String daodaCity) {
		this.daodaCity = daodaCity;
	}

	public String getZhongzhuanCity() {
		return zhongzhuanCity;
	}

	public void setZhongzhuanCity(String zhongzhuanCity) {
		this.zhongzhuanCity = zhongzhuanCity;
	}

	
	

}
