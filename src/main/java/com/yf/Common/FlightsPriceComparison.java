/*
 * Mutable holder for one comparison entry with a getter and setter per field; price and discount
 * are doubles, typeID an int.
 */
package com.yf.Common;

/**
 * 订单的航班比价：同时段其他航班的价格与折扣
 */
public class FlightsPriceComparison extends Base {

	private static final long serialVersionUID = -7431094102553215101L;
	private double price;
	private double discount;
	private int typeID;
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	private String departureTime;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}


}
