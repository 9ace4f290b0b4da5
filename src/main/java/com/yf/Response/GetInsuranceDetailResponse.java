/*
 * Decodes insurance offers from the "d" object of a reply into two lists and one single item.
 * parse has Gson build a new instance, passes its code and description to the inherited
 * getCodeShow1, and returns that instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.InsuranceDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInsuranceDetailResponse extends BaseResponse {

	private static final long serialVersionUID = -4089413988541596538L;
	private List<InsuranceDetail> insurances;
	private List<InsuranceDetail> insuranceProducts;

	private InsuranceDetail insurancePP;

	/**
	 * Gson fills insurances, insuranceProducts and insurancePP from keys of the same names, and
	 * any absent key leaves its field null.
	 */
	public GetInsuranceDetailResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetInsuranceDetailResponse response = new GetInsuranceDetailResponse();
		Gson gson = new Gson();
		response = gson.fromJson(js.getJSONObject("d").toString(),
				GetInsuranceDetailResponse.class);
		String str = "";
		if (response.getDescription() != null) {
			str = response.getDescription().toString();
		}
		this.getCodeShow1(response.getCode(), mcontext, str);
		return response;
	}

	public List<InsuranceDetail> getInsurances() {
		return insurances;
	}

	public void setInsurances(List<InsuranceDetail> insurances) {
		this.insurances = insurances;
	}

	public List<InsuranceDetail> getInsuranceProducts() {
		// This getter never returns null: a missing list is replaced by an empty ArrayList that is
		// kept in the field, so items added through the returned list stay with this object.
		if (insuranceProducts == null) {
			insuranceProducts = new ArrayList<InsuranceDetail>();
		}
		return insuranceProducts;
	}

	public void setInsuranceProducts(List<InsuranceDetail> insuranceProducts) {
		this.insuranceProducts = insuranceProducts;
	}

	public InsuranceDetail getInsurancePP() {
		return insurancePP;
	}

	public void setInsurancePP(InsuranceDetail insurancePP) {
		this.insurancePP = insurancePP;
	}

}
