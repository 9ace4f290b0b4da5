/*
 * Holds one search hit with a getter and setter for each field except destinationCode, which has
 * only a getter. cityCode and cityName give the city the hit belongs to, while destinationType,
 * destinationName and destinationCode describe the place itself.
 */
package com.yf.Common;

/**
 * 酒店目的地搜索结果：城市、地标、商圈或酒店
 */
public class DestinationMark extends Base {

	private static final long serialVersionUID = 1727122800790648036L;
	private String cityCode;
	private String destinationType;
	private String destinationName;
	private String destinationCode;
	private String cityName;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDestinationType() {
		return destinationType;
	}

	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getDestinationCode() {
		return destinationCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}


}
