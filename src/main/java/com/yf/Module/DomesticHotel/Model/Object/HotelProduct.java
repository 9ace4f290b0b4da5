/*
 * Carries the hotel, room type, stay dates and counts shown on the order success page, as plain
 * get/set fields with no logic.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 订单成功页的酒店产品信息
 */
public class HotelProduct extends Base {

	private static final long serialVersionUID = 1L;

	private String hotelCNName; // 酒店名称
	private String roomType; // 房型
	/**
	 * Both dates are strings in the same fixed pattern, so comparing them as strings also orders
	 * them by date.
	 */
	private String checkInTime; // 入住日期 yyyy-MM-dd
	private String checkOutTime; // 离店日期 yyyy-MM-dd
	private int passengerCount; // 入住人数
	private int roomCount; // 房间数
	/**
	 * Stored independently: nothing here derives it from the dates or from roomCount, so the
	 * caller must keep the three consistent.
	 */
	private int nightCount; // 间夜

	public String getHotelCNName() {
		return hotelCNName;
	}

	public void setHotelCNName(String hotelCNName) {
		this.hotelCNName = hotelCNName;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}

	public String getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public int getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}

	public int getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	public int getNightCount() {
		return nightCount;
	}

	public void setNightCount(int nightCount) {
		this.nightCount = nightCount;
	}

}
