/*
 * Read-only count of orders for one product type in one order status, used for the home-screen
 * badge.
 */
package com.yf.Common;

/**
 * 首页订单数角标：某类产品某个状态下的订单数
 */
public class AppOrderCountInfo extends Base {

	private static final long serialVersionUID = 6379345020129377397L;
	private String productType;
	private int orderStatus;
	private int count;

	public String getProductType() {
		return productType;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getCount() {
		return count;
	}


}
