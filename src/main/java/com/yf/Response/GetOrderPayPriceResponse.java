/*
 * Decodes the payable amount of an order from the "d" object of a reply: a trade number, a total,
 * a pay-enabled code and a message. parse builds a new instance with Gson, passes its code and
 * description to the inherited getCodeShow1, and returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderPayPriceResponse extends BaseResponse {


	private static final long serialVersionUID = -5011500622615506740L;
	/**
	 * Gson reads this from the key "out_trade_no", while the accessors are named getOutTradeNo and
	 * setOutTradeNo. Renaming the field would change the key it reads.
	 */
	private String out_trade_no;
	/**
	 * Stays 0.0 when the reply has no "totalAmount" key, so a zero total can also mean the key was
	 * absent.
	 */
	private double totalAmount;
	private int enablePay;
	private String message;

	public String getOutTradeNo() {
		return out_trade_no;
	}

	public void setOutTradeNo(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getEnablePay() {
		return enablePay;
	}

	public void setEnablePay(int enablePay) {
		this.enablePay = enablePay;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public GetOrderPayPriceResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetOrderPayPriceResponse response = new GetOrderPayPriceResponse();
		Gson gson = new Gson();
		response = gson.fromJson(js.getJSONObject("d").toString(),
				GetOrderPayPriceResponse.class);
		String str="";
		if(response.getDescription()!=null)
		{
			str=response.getDescription().toString();
		}		
		this.getCodeShow1(response.getCode(), mcontext,str);
		return response;
	}

}
