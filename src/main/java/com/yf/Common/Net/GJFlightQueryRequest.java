package com.yf.Common.Net;

/**
 * 国际机票查询请求（GetInternationalFlight）
 */
public class GJFlightQueryRequest extends BaseRequest {

	private static final long serialVersionUID = 2766085231064675488L;
	private String departureCity;
	private String departureCityName;
	private String arrivalCity;
	private String arrivalCityName;
	private String departureDate;
	private String arrivalDate;
	private String airline;
	private String cabinClass;
	private int tripNum;
	private int tripType;
	private String isDFO;
	private int pageSize;
	private int skip;
	private String flightId;

	public GJFlightQueryRequest parse() {
		GJFlightQueryRequest r = new GJFlightQueryRequest();
		setRequestType("GetInternationalFlight");
		return r;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public String getDepartureCityName() {
		return departureCityName;
	}

	public void setDepartureCityName(String departureCityName) {
		this.departureCityName = departureCityName;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getCabinClass() {
		return cabinClass;
	}

	public void setCabinClass(String cabinClass) {
		this.cabinClass = cabinClass;
	}

	public void setTripNum(int tripNum) {
		this.tripNum = tripNum;
	}

	public void setTripType(int tripType) {
		this.tripType = tripType;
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
