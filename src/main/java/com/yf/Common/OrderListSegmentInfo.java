/*
 * Read-only summary of one flight segment in an order list: dates and times, city names and origin
 * code, airline name and code, flight number, carrier, cabin and class values, a check-in flag and
 * a day count. There are no setters; each getter returns its stored field unchanged.
 */
package com.yf.Common;

/**
 * 订单列表里的航段
 */
public class OrderListSegmentInfo extends Base {

	private static final long serialVersionUID = 5528171254468043091L;
	private String departureDate;
	private String arrivalDate;
	private String originCityName;
	private String destinationCityName;
	private String airlineName;
	private String flightNo;
	private String departureTime;
	private String arrivalTime;
	private boolean canCheckIn;
	/**
	 * Kept as an int, 0 when not filled; nothing here derives it from the departure and arrival
	 * dates.
	 */
	private int acrossDays;
	private String airlineCode;
	/**
	 * cabin is an int while clazz is a string; they are separate values and neither is computed
	 * from the other.
	 */
	private int cabin;
	private String clazz;
	private String originCityCode;
	private String carrier;

	public String getDepartureDate() {
		return departureDate;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public String getOriginCityName() {
		return originCityName;
	}

	public String getDestinationCityName() {
		return destinationCityName;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public boolean isCanCheckIn() {
		return canCheckIn;
	}

	public int getAcrossDays() {
		return acrossDays;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public int getCabin() {
		return cabin;
	}

	public String getClazz() {
		return clazz;
	}

	public String getOriginCityCode() {
		return originCityCode;
	}

	public String getCarrier() {
		return carrier;
	}


}
