/*
 * Holds an order and three flags decoded from a reply; parse reads the reply's "d" object into a
 * fresh instance with Gson, then hands its code and description, with the caller's Context, to the
 * inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderResponse extends BaseResponse {

	private static final long serialVersionUID = 200572658212677214L;

	/**
	 * Gson matches fields to JSON keys by exact name, so this reads the key isAutoFlow; a missing
	 * key leaves false.
	 */
	private boolean isAutoFlow;

	private boolean isMustPay;

	private boolean isAutoFlowMustPay;

	private OrderInfo orderInfo;

	public boolean isAutoFlow() {
		return isAutoFlow;
	}

	public void setAutoFlow(boolean isAutoFlow) {
		this.isAutoFlow = isAutoFlow;
	}

	public boolean isMustPay() {
		return isMustPay;
	}

	public void setMustPay(boolean isMustPay) {
		this.isMustPay = isMustPay;
	}

	public boolean isAutoFlowMustPay() {
		return isAutoFlowMustPay;
	}

	public void setAutoFlowMustPay(boolean isAutoFlowMustPay) {
		this.isAutoFlowMustPay = isAutoFlowMustPay;

	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Returns a new object and leaves the receiver unchanged, so callers must keep the return
	 * value.
	 */
	public GetOrderResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetOrderResponse queryspon = new GetOrderResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetOrderResponse.class);
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}
}
