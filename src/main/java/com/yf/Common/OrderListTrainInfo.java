/*
 * Mutable holder for one train line in an order list: sub train number, seat name, origin and
 * destination city names, departure date and time, and arrival time. Every field has a plain
 * getter and setter with no checks, so any value, null included, is stored as given.
 */
package com.yf.Common;

/**
 * 订单列表中一张火车票订单的车次信息。
 */
public class OrderListTrainInfo extends Base {
	private static final long serialVersionUID = 1L;
	private String subTrainNumber;
	private String seatName;
	private String originCityName;
	private String destinationCityName;
	/**
	 * Departure has both a date and a time field, while arrival has only a time field.
	 */
	private String departureDate;
	private String departureTime;
	private String arrivalTime;

	public String getSubTrainNumber() {
		return subTrainNumber;
	}

	public void setSubTrainNumber(String subTrainNumber) {
		this.subTrainNumber = subTrainNumber;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getOriginCityName() {
		return originCityName;
	}

	public void setOriginCityName(String originCityName) {
		this.originCityName = originCityName;
	}

	public String getDestinationCityName() {
		return destinationCityName;
	}

	public void setDestinationCityName(String destinationCityName) {
		this.destinationCityName = destinationCityName;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
}
