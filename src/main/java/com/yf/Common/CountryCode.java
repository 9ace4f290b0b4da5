/*
 * Country or region with a code, a Chinese name and an English name. It is a plain holder with no
 * logic; each getter and setter only reads or writes its own field.
 */
package com.yf.Common;

/**
 * 国家/地区：代码与中英文名
 */
public class CountryCode extends Base {

	private static final long serialVersionUID = -2792975729707065753L;
	private String countryCode;
	private String countryCnName;
	private String countryEnName;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryCnName() {
		return countryCnName;
	}

	public void setCountryCnName(String countryCnName) {
		this.countryCnName = countryCnName;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public void setCountryEnName(String countryEnName) {
		this.countryEnName = countryEnName;
	}


}
