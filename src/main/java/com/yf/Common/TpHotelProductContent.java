/*
 * One order row in a hotel order list, read through getters only: the price total and check-in
 * time are strings, and the status is an int that defaults to 0.
 */
package com.yf.Common;

/**
 * 酒店订单列表中的一个订单
 */
public class TpHotelProductContent extends Base {

	private static final long serialVersionUID = -1950687110671816898L;
	private String orderNo;
	private String hotelCNName;
	private String payStatus;
	private String checkInTime;
	private int status;
	private String priceTotal;

	public String getOrderNo() {
		return orderNo;
	}

	public String getHotelCNName() {
		return hotelCNName;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public int getStatus() {
		return status;
	}

	public String getPriceTotal() {
		return priceTotal;
	}


}
