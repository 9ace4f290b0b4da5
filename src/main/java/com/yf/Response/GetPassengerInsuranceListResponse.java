/*
 * Carries the passenger insurance list of a reply; parse builds a new instance from the "d" object
 * with Gson, then reports its code and description through the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInsurance;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassengerInsuranceListResponse extends BaseResponse {

	private static final long serialVersionUID = -4089413988541596538L;
	private List<PassengerInsurance> passengerInsurances;

	/**
	 * The receiver is not changed; the parsed object is the return value.
	 */
	public GetPassengerInsuranceListResponse parse(JSONObject js,
			Context mcontext) throws JsonSyntaxException, JSONException {
		GetPassengerInsuranceListResponse queryspon = new GetPassengerInsuranceListResponse();
		Gson gson = new Gson();
		// Gson builds the nested PassengerInsurance items from the JSON array under the
		// passengerInsurances key.
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetPassengerInsuranceListResponse.class);
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}

	public List<PassengerInsurance> getPassengerInsurances() {
		return passengerInsurances;
	}

	public void setPassengerInsurances(
			List<PassengerInsurance> passengerInsurances) {
		this.passengerInsurances = passengerInsurances;
	}

}
