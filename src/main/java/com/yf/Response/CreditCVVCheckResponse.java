/*
 * Reply model for the credit-card CVV check, wrapping a ValidateCreditCard result parsed from the
 * reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.ValidateCreditCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡CVV合法性校验返回结果
 * 
 */
public class CreditCVVCheckResponse extends BaseResponse {

	private static final long serialVersionUID = 7944851244066507285L;
	private ValidateCreditCard validateCreditCard;

	public ValidateCreditCard getValidateCreditCard() {
		return validateCreditCard;
	}

	public void setValidateCreditCard(ValidateCreditCard validateCreditCard) {
		this.validateCreditCard = validateCreditCard;
	}

	/**
	 * Gson builds a new instance from "d", and getCodeShow1 then reacts to its code, using the
	 * empty string when the description is null. Throws JSONException when "d" is missing and
	 * JsonSyntaxException when its shape does not fit.
	 */
	public CreditCVVCheckResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CreditCVVCheckResponse queryspon = new CreditCVVCheckResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CreditCVVCheckResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}
}
