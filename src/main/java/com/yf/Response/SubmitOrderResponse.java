/*
 * Holds the reply to an order submission: an order number, a list of strings and three prices,
 * read from the "d" object. parse and parse1 both deserialize with Gson into a new instance. parse
 * also forwards the code and description to getCodeShow1; parse1 returns straight after
 * deserializing.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderResponse extends BaseResponse {

	/**
	 * 提交订单的返回数据。
	 */
	private static final long serialVersionUID = 5815243707598837438L;

	private String orderNo; // 订单号
	/**
	 * Gson fills this from the "prizeResult" key; it is null when the key is absent.
	 */
	private List<String> prizeResult;
	/**
	 * The three prices are floats, so JSON numbers are held at float precision. Each is 0 when its
	 * key is missing.
	 */
	private float newPrice;
	private float oldPrice;
	private float costPrice;

	public List<String> getPrizeResult() {
		return prizeResult;
	}

	public void setPrizeResult(List<String> prizeResult) {
		this.prizeResult = prizeResult;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public float getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(float newPrice) {
		this.newPrice = newPrice;
	}

	public float getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(float oldPrice) {
		this.oldPrice = oldPrice;
	}

	public float getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(float costPrice) {
		this.costPrice = costPrice;
	}

	public SubmitOrderResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		SubmitOrderResponse getcity = new SubmitOrderResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				SubmitOrderResponse.class);
		String str = "";
		if (getcity.getDescription() != null) {
			str = getcity.getDescription().toString();
		}
		getCodeShow1(getcity.getCode(), mcontext, str);
		return getcity;
	}
	
	// 与parse相同，但不显示返回码提示
	public SubmitOrderResponse parse1(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		// The code and description stay on the returned object for the caller to inspect.
		SubmitOrderResponse getcity = new SubmitOrderResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				SubmitOrderResponse.class);
		return getcity;
	}

}
