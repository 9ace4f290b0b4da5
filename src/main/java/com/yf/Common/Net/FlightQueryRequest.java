package com.yf.Common.Net;

import com.yf.Common.PassengerInfo;
import java.util.List;

public class FlightQueryRequest extends BaseRequest {

	private static final long serialVersionUID = 264914513347161135L;
	private boolean noShare;
	private int tripNum;
	private boolean noStop;
	private String departureCity;
	private String arrivalCity;
	private String departureDate;
	private String flightID;
	private int[] departureTime;
	private String airline;
	private String cabinClass;
	private Integer airPolicy;
	private int tripType;
	private boolean onlyB2C;
	private List<PassengerInfo> passengerList;
	private boolean force;
	private String policyCompanyCode;
	private String saleDept;

	public boolean isNoShare() {
		return noShare;
	}

	public void setNoShare(boolean noShare) {
		this.noShare = noShare;
	}

	public void setTripNum(int tripNum) {
		this.tripNum = tripNum;
	}

	public boolean isNoStop() {
		return noStop;
	}

	public void setNoStop(boolean noStop) {
		this.noStop = noStop;
	}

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

	public void setFlightID(String flightID) {
		this.flightID = flightID;
	}

	public int[] getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(int[] departureTime) {
		this.departureTime = departureTime;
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

	public Integer getAirPolicy() {
		return airPolicy;
	}

	public void setAirPolicy(Integer airPolicy) {
		this.airPolicy = airPolicy;
	}

	public void setTripType(int tripType) {
		this.tripType = tripType;
	}

	public void setOnlyB2C(boolean onlyB2C) {
		this.onlyB2C = onlyB2C;
	}

	public void setPassengerList(List<PassengerInfo> passengerList) {
		this.passengerList = passengerList;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setPolicyCompanyCode(String policyCompanyCode) {
		this.policyCompanyCode = policyCompanyCode;
	}

	public void setSaleDept(String saleDept) {
		this.saleDept = saleDept;
	}

	public FlightQueryRequest parse() {
		FlightQueryRequest r = new FlightQueryRequest();
		setRequestType("QueryFlightsFirst");
		return r;
	}
}
