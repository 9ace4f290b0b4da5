/*
 * Holds the reply to an order result query: payment method, total price, rebate and product
 * detail. parse runs the "d" object through Gson into a new instance, forwards code and
 * description (empty when null) to getCodeShow1 and returns it.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelProduct;
import com.yf.Response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotelOrderSuccessInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 7966362504919703056L;
	//支付方式
	private String paymentMethod;
	//	下单总金额
	private String totalPrice;
	//定的套餐的总返现
	private int priceRebateCNY;
	//产品详情
	private HotelProduct hotelProduct;
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * The rebate is an int, so a missing key reads as 0 and a fractional JSON value such as 12.5
	 * makes Gson throw JsonSyntaxException; totalPrice, a String, takes either form.
	 */
	public int getPriceRebateCNY() {
		return priceRebateCNY;
	}
	public void setPriceRebateCNY(int priceRebateCNY) {
		this.priceRebateCNY = priceRebateCNY;
	}
	public HotelProduct getHotelProduct() {
		return hotelProduct;
	}
	public void setHotelProduct(HotelProduct hotelProduct) {
		this.hotelProduct = hotelProduct;
	}
	/**
	 * Returns a new object; the receiver's fields stay as they were.
	 */
	public GetHotelOrderSuccessInfoResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelOrderSuccessInfoResponse feeInfoResponse = new GetHotelOrderSuccessInfoResponse();
		Gson gson = new Gson();
		feeInfoResponse = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelOrderSuccessInfoResponse.class);
		String description = "";
		if (feeInfoResponse.getDescription() != null)
			description = feeInfoResponse.getDescription().toString();
		getCodeShow1(feeInfoResponse.getCode(), context, description);
		return feeInfoResponse;
	}
}
