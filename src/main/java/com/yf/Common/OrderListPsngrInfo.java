/*
 * Read-only summary of one passenger in an order list: name, card number and type, passenger code,
 * mobile phone and a returnChange flag that is false unless filled.
 */
package com.yf.Common;

/**
 * 订单列表里的旅客
 */
public class OrderListPsngrInfo extends Base {

	private static final long serialVersionUID = -56660094497803991L;
	private String passengerName;
	private String cardNumber;
	private String cardType;
	private String passengerCode;
	private String mobilePhone;
	private boolean returnChange;

	public String getPassengerName() {
		return passengerName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public String getPassengerCode() {
		return passengerCode;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public boolean isReturnChange() {
		return returnChange;
	}


}
