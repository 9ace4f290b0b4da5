/*
 * Plain holder of eight int settings for train ticket control: seat, departure date and its day
 * range, departure, cost center, repeat booking, passenger change and destination. Each is read
 * and written through a getter and setter pair, so any int is accepted and all start at 0.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

public class TrainTicketsControl extends Base{

	private static final long serialVersionUID = -5382105723988972903L;

	private int seat;// 座位
	private int departureDate;   // 出发日期
	private int departureDateBeforeAfterDays;	// 出发前后的天数
	private int departure; 	// 出发地
	private int costCenter; 	// 成本中心
	private int repeat; 	// 重复预订
	private int passengerChange; 	// 旅客变更
	private int destination; //目的地

	public int getSeat() {
		return seat;
	}
	/**
	 * No range or value check is made here, so negative or out-of-range ints are stored as given,
	 * and the meaning of each value is left to callers.
	 */
	public void setSeat(int seat) {
		this.seat = seat;
	}
	public int getDepartureDate() {
		return departureDate;
	}
	public void setDepartureDate(int departureDate) {
		this.departureDate = departureDate;
	}
	public int getDepartureDateBeforeAfterDays() {
		return departureDateBeforeAfterDays;
	}
	public void setDepartureDateBeforeAfterDays(int departureDateBeforeAfterDays) {
		this.departureDateBeforeAfterDays = departureDateBeforeAfterDays;
	}
	public int getDeparture() {
		return departure;
	}
	public void setDeparture(int departure) {
		this.departure = departure;
	}
	public int getCostCenter() {
		return costCenter;
	}
	public void setCostCenter(int costCenter) {
		this.costCenter = costCenter;
	}
	public int getRepeat() {
		return repeat;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	public int getPassengerChange() {
		return passengerChange;
	}
	public void setPassengerChange(int passengerChange) {
		this.passengerChange = passengerChange;
	}
	public int getDestination() {
		return destination;
	}
	public void setDestination(int destination) {
		this.destination = destination;
	}

}
