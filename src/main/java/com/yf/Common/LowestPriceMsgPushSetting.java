/*
 * Read-only holder with one getter per field and no setters. The origin, the destination and the
 * airline each appear twice, as a display name and as a code. discount and id are ints, while the
 * bounds maxPrice and minPrice are strings, so any numeric comparison on them needs parsing first.
 */
package com.yf.Common;

/**
 * 低价推送设置：航线、日期、时段、航司与价格条件
 */
public class LowestPriceMsgPushSetting extends Base {

	private static final long serialVersionUID = -8837746551246582982L;
	private String originCityName;
	private String destinationCityName;
	/**
	 * startTime, endTime, departureTime and queryTime are all plain strings; no format is enforced
	 * here.
	 */
	private String startTime;
	private String endTime;
	private int discount;
	private String departureTime;
	private String airlineName;
	private String maxPrice;
	private String minPrice;
	private String accordNum;
	private int id;
	private String queryTime;
	private String originCityCode;
	private String destinationCityCode;
	private String airlineCode;

	public String getOriginCityName() {
		return originCityName;
	}

	public String getDestinationCityName() {
		return destinationCityName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getDiscount() {
		return discount;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getAccordNum() {
		return accordNum;
	}

	public int getId() {
		return id;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public String getOriginCityCode() {
		return originCityCode;
	}

	public String getDestinationCityCode() {
		return destinationCityCode;
	}

	public String getAirlineCode() {
		return airlineCode;
	}


}
