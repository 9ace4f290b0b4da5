/*
 * Pairs an order number with the client IP address used at booking; both are set-only strings.
 */
package com.yf.Common;

/**
 * 酒店下单时的客户端地址
 */
public class TpOrderBookingAddress extends Base {

	private static final long serialVersionUID = 8715537920858895502L;
	private String clientIPAddress;
	private String orderNo;

	public void setClientIPAddress(String clientIPAddress) {
		this.clientIPAddress = clientIPAddress;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}


}
