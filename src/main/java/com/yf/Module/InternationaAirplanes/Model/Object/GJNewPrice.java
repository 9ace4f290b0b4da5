/*
 * Carries the refreshed international fare returned at order time as two read-only floats, both 0
 * until filled.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;

/**
 * 下单时国际机票的最新价格：price 订单总价，updatePrice 每人新票价（票面+税）
 */
public class GJNewPrice extends Base {

	private static final long serialVersionUID = 4267525448971420922L;
	private float price;
	private float updatePrice;

	public float getPrice() {
		return price;
	}

	public float getUpdatePrice() {
		return updatePrice;
	}
}
