/*
 * Collects the keys of a room-rate query: stay dates, price file, rate plan, room, supplier and
 * hotel codes, room count and traveller. Every field can only be set here and nothing is
 * validated, so roomNum stays 0 if never set and the dates are whatever strings the caller passes.
 */
package com.yf.Common;

/**
 * 查询酒店每日价格的条件
 */
public class ObjQuery extends Base {

	private static final long serialVersionUID = 7454070077231545163L;
	private String checkInDate;
	private String checkOutDate;
	private String priceFileID;
	private String ratePlanID;
	private String roomCode;
	private String supplierCode;
	private int roomNum;
	/**
	 * The setter keeps the caller's TraveCustomer reference rather than a copy.
	 */
	private TraveCustomer traveCustomer;
	private String hotelCode;

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public void setPriceFileID(String priceFileID) {
		this.priceFileID = priceFileID;
	}

	public void setRatePlanID(String ratePlanID) {
		this.ratePlanID = ratePlanID;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public void setTraveCustomer(TraveCustomer traveCustomer) {
		this.traveCustomer = traveCustomer;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}


}
