/*
 * International search request adding display city names beside the inherited codes, an arrival
 * date, an isDFO string flag, paging and a flight id. Only the two city names have getters. skip
 * and pageSize are unchecked ints, so zero or negative values pass through as set.
 */
package com.yf.Common.Net;

/**
 * 国际机票查询请求（GetInternationalFlight）
 */
public class GJFlightQueryRequest extends FlightQueryBaseRequest {

	private static final long serialVersionUID = 2766085231064675488L;
	private String departureCityName;
	private String arrivalCityName;
	private String arrivalDate;
	private String isDFO;
	private int pageSize;
	private int skip;
	private String flightId;

	/**
	 * Always assigns GetInternationalFlight.
	 */
	public GJFlightQueryRequest parse() {
		GJFlightQueryRequest r = new GJFlightQueryRequest();
		setRequestType("GetInternationalFlight");
		return r;
	}

	public String getDepartureCityName() {
		return departureCityName;
	}

	public void setDepartureCityName(String departureCityName) {
		this.departureCityName = departureCityName;
	}

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public void setIsDFO(String isDFO) {
		this.isDFO = isDFO;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}
}
