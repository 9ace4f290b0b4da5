/*
 * Holds one passenger and a passenger id decoded from a reply; parse reads them from the "d"
 * object with Gson and passes the code and description to the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登录人的乘客信息
 * 
 * ClassName: GetPassengerResponse
 */
public class GetPassengerResponse extends BaseResponse {

	private static final long serialVersionUID = -361221108036437895L;

	/**
	 * Filled from the appPassengerInfo key by exact name; a missing key leaves it null.
	 */
	private PassengerInfo appPassengerInfo;

	/**
	 * Stays null when the reply omits psngrId.
	 */
	private String psngrId;

	public GetPassengerResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetPassengerResponse queryspon = new GetPassengerResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetPassengerResponse.class);
		// A null description is handed on as an empty string.
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}

	public PassengerInfo getAppPassengerInfo() {
		return appPassengerInfo;
	}

	public void setAppPassengerInfo(PassengerInfo appPassengerInfo) {
		this.appPassengerInfo = appPassengerInfo;
	}

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

}
