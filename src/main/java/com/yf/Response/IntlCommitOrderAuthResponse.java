/*
 * Holds three float prices and two string fields that parse decodes with Gson from the reply's "d"
 * object, then reports the parsed code and description through getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class IntlCommitOrderAuthResponse extends BaseResponse {

	private static final long serialVersionUID = -2016941198670524838L;

	/**
	 * A float keeps about seven significant digits, so a JSON price of 1234567.89 is stored as
	 * 1234567.875; a missing key leaves 0.
	 */
	private float oldPrice;//订单原价

	private float newPrice;//订单所得原价

	private float costPrice;//订单有效成本价

	/**
	 * A string, not a boolean, so whatever value the server sends is kept as text, and the field
	 * is null when absent.
	 */
	private String updatePrice;//是否被修改

	private String priceBase;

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

	public String getUpdatePrice() {
		return updatePrice;
	}

	public void setUpdatePrice(String updatePrice) {
		this.updatePrice = updatePrice;
	}

	public String getPriceBase() {
		return priceBase;
	}

	public void setPriceBase(String priceBase) {
		this.priceBase = priceBase;
	}

	public IntlCommitOrderAuthResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		IntlCommitOrderAuthResponse queryspon = new IntlCommitOrderAuthResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		queryspon = gson.fromJson(js.toString(), IntlCommitOrderAuthResponse.class);
		String msg = "";
		if (queryspon.getDescription() != null) {
			msg = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), ctx, msg);
		return queryspon;
	}

	public float getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(float newPrice) {
		this.newPrice = newPrice;
	}

}
