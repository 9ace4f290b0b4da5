/*
 * Holds flight-booking control values as plain int fields, each with its own getter and setter.
 * Every field is read and written on its own, with no validation and no link between fields.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 机票预定控制参数
 */
public class DomesticAirTicketsControl extends Base{
	private static final long serialVersionUID = 2512941773905424238L;
	
	/**
	 * Stored and returned unchanged. Like every field here, it is a primitive with no initialiser,
	 * so it reads 0 until setCabin is called, and an unset value cannot be told apart from an
	 * explicit 0.
	 */
	private int cabin;
	
	/**
	 * 是否允许修改出发时间
	 */
	private int departureDate;
	
	/**
	 * 是否允许修改乘机人
	 */
	private int passengerChange;
	
	/**
	 * 是否允许修改出发地
	 */
	private int departure;

	/**
	 * 是否允许修改目的地
	 */
	private int destination;
	
	/**
	 * 出发时间前后几天
	 */
	private int departureDateBeforeAfterDays;
	
	/**
	 * 是否允许多次查询价格
	 */
	private int repeat;
	
	/**
	 * 差旅控制中心
	 */
	private int costCenter;

	public int getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(int departureDate) {
		this.departureDate = departureDate;
	}

	public int getPassengerChange() {
		return passengerChange;
	}

	public void setPassengerChange(int passengerChange) {
		this.passengerChange = passengerChange;
	}

	public int getDeparture() {
		return departure;
	}

	public void setDeparture(int departure) {
		this.departure = departure;
	}

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	/**
	 * Day window around the departure date. It is kept apart from departureDate and nothing ties
	 * the two together, so setting one never changes the other, and any int, including a negative
	 * one, is accepted.
	 */
	public int getDepartureDateBeforeAfterDays() {
		return departureDateBeforeAfterDays;
	}

	public void setDepartureDateBeforeAfterDays(int departureDateBeforeAfterDays) {
		this.departureDateBeforeAfterDays = departureDateBeforeAfterDays;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(int costCenter) {
		this.costCenter = costCenter;
	}

	public int getCabin() {
		return cabin;
	}

	public void setCabin(int cabin) {
		this.cabin = cabin;
	}
}
