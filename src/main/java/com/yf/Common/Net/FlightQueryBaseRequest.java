/*
 * Holds the search fields shared by both subclasses; route, date, airline and cabin have getters
 * and setters, while tripNum and tripType are write-only. The two trip fields answer different
 * questions: tripType says one-way or round trip, tripNum which leg this query is. Example: the
 * return leg of a round trip uses tripType 2 with tripNum 2, and a one-way search uses 1 with 0.
 */
package com.yf.Common.Net;

/**
 * 国内（FlightQueryRequest）和国际（GJFlightQueryRequest）机票查询共有的条件：航线、日期、航空公司、舱位和行程
 */
public class FlightQueryBaseRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;
	private String departureCity;// 出发城市三字码
	private String arrivalCity;// 到达城市三字码
	private String departureDate;// 出发日期 yyyy-MM-dd
	private String airline;// 航空公司，“不限”为全部
	private String cabinClass;// 舱位等级，“不限”为全部
	private int tripNum;// 0 单程，1 去程，2 返程
	private int tripType;// 1 单程，2 往返

	public String getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public String getArrivalCity() {
		return arrivalCity;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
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
}
