/*
 * Serializable description of one leg of a travel application: which leg it is, departure and
 * arrival cities with codes, start and end times, which services are wanted (flight, train, hotel
 * at either end), seat class, price cap, hotel city, fare entries and travellers. Values are
 * stored as given with no checks; the two lists stay null until set and are returned as the same
 * references.
 */
package com.yf.Common;

import java.util.List;

public class CCSQDapplyTripsInfo extends Base {

	/**
	 * Changing this id breaks deserialization of earlier serialized instances.
	 */
	private static final long serialVersionUID = -595488521743449393L;
	/** 申请单号 */
	private String applyOrderNo;
	/** 座次等级(如：E,B ) */
	private String seatClass;
	/** 最大限价 */
	private String maxRoomPrice;
	/** 第几程 */
	private int tripNo;
	/** 出发城市 */
	private String departCity;
	/** 出发城市代码 */
	private String departCityCode;
	/** 到达城市 */
	private String arrivalCity;
	/** 到达城市代码 */
	private String arrivalCityCode;
	/** 飞机起飞时间 */
	private String startDate;
	/** 飞机落地时间 */
	private String endDate;
	/** 是否要机票 */
	private boolean isFlight;
	/** 是否要火车票 */
	private boolean isTrain;
	/** 是否要出发城市酒店 */
	private boolean isHotelForDepartureCity;
	/** 是否要目的城市酒店 */
	private boolean isHotelForArrivalCity;

	/**
	 * City for the hotel booking, with no descriptive label; the departure and arrival hotel flags
	 * are kept apart from it, and nothing here links them.
	 */
	private String hotelCity;
	/** 申请车费 */
	private List<CCSQDlistcost> listCenter;

	public String getHotelCity() {
		return hotelCity;
	}

	public void setHotelCity(String hotelCity) {
		this.hotelCity = hotelCity;
	}

	public List<CCSQDlistcost> getListCenter() {
		return listCenter;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through this object.
	 */
	public void setListCenter(List<CCSQDlistcost> listCenter) {
		this.listCenter = listCenter;
	}

	/** 出行人 */

	private List<CCSQDpassager> applyTripPassengers;

	public String getApplyOrderNo() {
		return applyOrderNo;
	}

	public void setApplyOrderNo(String applyOrderNo) {
		this.applyOrderNo = applyOrderNo;
	}

	public String getSeatClass() {
		return seatClass;
	}

	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

	public String getMaxRoomPrice() {
		return maxRoomPrice;
	}

	public void setMaxRoomPrice(String maxRoomPrice) {
		this.maxRoomPrice = maxRoomPrice;
	}

	/**
	 * Travellers for this leg, as CCSQDpassager entries; null until set.
	 */
	public List<CCSQDpassager> getApplyTripPassengers() {
		return applyTripPassengers;
	}

	public void setApplyTripPassengers(List<CCSQDpassager> applyTripPassengers) {
		this.applyTripPassengers = applyTripPassengers;
	}

	public int getTripNo() {
		return tripNo;
	}

	public void setTripNo(int tripNo) {
		this.tripNo = tripNo;
	}

	public String getDepartCity() {
		return departCity;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	public String getDepartCityCode() {
		return departCityCode;
	}

	public void setDepartCityCode(String departCityCode) {
		this.departCityCode = departCityCode;
	}

	public String getArrivalCity() {
		return arrivalCity;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public String getArrivalCityCode() {
		return arrivalCityCode;
	}

	public void setArrivalCityCode(String arrivalCityCode) {
		this.arrivalCityCode = arrivalCityCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Boolean accessors follow the bean pattern isFlight/setFlight, so the bean property name is
	 * flight, not isFlight; the same holds for train and the two hotel flags.
	 */
	public boolean isFlight() {
		return isFlight;
	}

	public void setFlight(boolean isFlight) {
		this.isFlight = isFlight;
	}

	public boolean isTrain() {
		return isTrain;
	}

	public void setTrain(boolean isTrain) {
		this.isTrain = isTrain;
	}

	public boolean isHotelForDepartureCity() {
		return isHotelForDepartureCity;
	}

	public void setHotelForDepartureCity(boolean isHotelForDepartureCity) {
		this.isHotelForDepartureCity = isHotelForDepartureCity;
	}

	public boolean isHotelForArrivalCity() {
		return isHotelForArrivalCity;
	}

	public void setHotelForArrivalCity(boolean isHotelForArrivalCity) {
		this.isHotelForArrivalCity = isHotelForArrivalCity;
	}

}
