/*
 * One one-way search history entry: departure and arrival city names and their codes.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;

public class GjjpDCCityRecordInfo extends Base {

	private static final long serialVersionUID = 4109331769526557342L;
	/**
	 * GjjpDCCityRecordListAdapter shows only the two names; the codes travel with the record for
	 * reuse.
	 */
	private String chufaCity;
	private String chufaCode;
	private String daodaCity;
	private String daodaCode;

	public String getChufaCity() {
		return chufaCity;
	}

	public void setChufaCity(String chufaCity) {
		this.chufaCity = chufaCity;
	}

	public String getChufaCode() {
		return chufaCode;
	}

	public void setChufaCode(String chufaCode) {
		this.chufaCode = chufaCode;
	}

	public String getDaodaCity() {
		return daodaCity;
	}

	public void setDaodaCity(String daodaCity) {
		this.daodaCity = daodaCity;
	}

	public String getDaodaCode() {
		return daodaCode;
	}

	public void setDaodaCode(String daodaCode) {
		this.daodaCode = daodaCode;
	}
}
