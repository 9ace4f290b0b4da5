/*
 * Domestic search request built on the shared route and date fields, adding a takeoff window, a
 * policy filter and direct-flight and code-share switches, each with a getter and setter. The
 * other options, onlyB2C, force, flightID, the policy company, the sales department and the
 * passengers, have setters only.
 */
package com.yf.Common.Net;

import com.yf.Common.PassengerInfo;

import java.util.List;

/**
 * 国内机票查询请求（QueryFlightsFirst，翻页/舱位为 GetMoreFlights）
 */
public class FlightQueryRequest extends FlightQueryBaseRequest {

	private static final long serialVersionUID = -2750513936712148219L;
	/**
	 * Stored as the caller's array, not a copy, so later changes to that array show up in this
	 * request.
	 */
	private int[] departureTime;// 起飞时段 {开始小时, 结束小时}
	private int airPolicy;// 0 全部航班，1 符合差旅政策
	private boolean noStop;// 只看直飞
	private boolean noShare;// 不看共享航班
	private boolean onlyB2C;
	private boolean force;
	private String flightID;// 取某航班的全部舱位
	private String policyCompanyCode;
	private String saleDept;
	/**
	 * Stored by reference like departureTime; the list is not copied.
	 */
	private List<PassengerInfo> passengerList;// 出行人（差旅政策按人计算）

	/**
	 * Always assigns QueryFlightsFirst; the GetMoreFlights type for later pages or cabins is not
	 * chosen here.
	 */
	public FlightQueryRequest parse() {
		FlightQueryRequest r = new FlightQueryRequest();
		setRequestType("QueryFlightsFirst");
		return r;
	}

	public int[] getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(int[] departureTime) {
		this.departureTime = departureTime;
	}

	public int getAirPolicy() {
		return airPolicy;
	}

	public void setAirPolicy(int airPolicy) {
		this.airPolicy = airPolicy;
	}

	public boolean isNoStop() {
		return noStop;
	}

	public void setNoStop(boolean noStop) {
		this.noStop = noStop;
	}

	public boolean isNoShare() {
		return noShare;
	}

	public void setNoShare(boolean noShare) {
		this.noShare = noShare;
	}

	public void setOnlyB2C(boolean onlyB2C) {
		this.onlyB2C = onlyB2C;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setFlightID(String flightID) {
		this.flightID = flightID;
	}

	public void setPolicyCompanyCode(String policyCompanyCode) {
		this.policyCompanyCode = policyCompanyCode;
	}

	public void setSaleDept(String saleDept) {
		this.saleDept = saleDept;
	}

	public void setPassengerList(List<PassengerInfo> passengerList) {
		this.passengerList = passengerList;
	}
}
