/*
 * Describes one train ticket of an order: train and sub-train numbers, seat type, sale price and
 * service fee, stations, times and duration. Every value, prices included, is a string passed
 * through unchanged, so any arithmetic on prices needs the caller to parse them first.
 */
package com.yf.Common;

public class OrderTrainInfo extends Base {
	/**
	 * 异步订单火车票信息
	 */
	private static final long serialVersionUID = 4119197864610329578L;

	/**
	 * 车次（列车号）
	 */
	private String trainNumber;
	/**
	 * 子车次
	 */
	private String subTrainNumber;
	/**
	 * 座位类型名称
	 */
	private String seatName;
	/**
	 * 车票售价
	 */
	private String sellPrice;

	/**
	 * 服务费
	 */
	private String servicePrice;
	/**
	 * 起点名称
	 */
	private String originCityName;
	/**
	 * 起点时间
	 */
	private String departureDate;
	/**
	 * Kept apart from departureDate; nothing here combines or checks the two, so callers keep them
	 * consistent.
	 */
	private String departureTime;
	/**
	 * 终点名称
	 */
	private String destinationCityName;
	/**
	 * 终点时间（时间和日期都给）
	 */
	private String arrivalDate;
	/**
	 * Paired with arrivalDate the same way departureTime is paired with departureDate.
	 */
	private String arrivalTime;
	/**
	 * 耗时
	 */
	private String costTime;

	/**
	 * Returned exactly as stored, with no unit or format enforced.
	 */
	public String getCostTime() {
		return costTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	/**
	 * The service fee is stored apart from sellPrice, and no total is computed here.
	 */
	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}

	/**
	 * A string, so an empty or non-numeric price is accepted without error.
	 */
	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getOriginCityName() {
		return originCityName;
	}

	public void setOriginCityName(String originCityName) {
		this.originCityName = originCityName;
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

	public String getDestinationCityName() {
		return destinationCityName;
	}

	public void setDestinationCityName(String destinationCityName) {
		this.destinationCityName = destinationCityName;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getSubTrainNumber() {
		return subTrainNumber;
	}

	public void setSubTrainNumber(String subTrainNumber) {
		this.subTrainNumber = subTrainNumber;
	}

}
