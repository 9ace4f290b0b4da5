/*
 * Query for whether a domestic hotel booking needs a guarantee, covering late arrival time, stay
 * dates, rate plan, room type, supplier, hotel and room count. The class has setters only and no
 * getters.
 */
package com.yf.Common;

/**
 * 国内酒店是否需要担保的查询条件
 */
public class VouchDomestic extends Base {

	private static final long serialVersionUID = 1985106203517127629L;
	private String arrivalLateTime;
	private String checkInDate;
	private String checkOutDate;
	private String ratePlanCode;
	/**
	 * An int, so it is 0 when setRoomAmount is never called; the string fields stay null until
	 * set.
	 */
	private int roomAmount;
	private String roomTypeCode;
	private String supplyCode;
	private String hotelId;

	public void setArrivalLateTime(String arrivalLateTime) {
		this.arrivalLateTime = arrivalLateTime;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public void setRatePlanCode(String ratePlanCode) {
		this.ratePlanCode = ratePlanCode;
	}

	public void setRoomAmount(int roomAmount) {
		this.roomAmount = roomAmount;
	}

	public void setRoomTypeCode(String roomTypeCode) {
		this.roomTypeCode = roomTypeCode;
	}

	public void setSupplyCode(String supplyCode) {
		this.supplyCode = supplyCode;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}


}
