/*
 * Decodes a list of passenger records from a reply's "d" object with Gson, then passes the code
 * and description to the inherited getCodeShow1 with the caller's Context.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登录人的乘客信息
 * 
 * ClassName: GetPassengerListInfosResponse
 */
public class GetPassengerListInfosResponse extends BaseResponse {
	private static final long serialVersionUID = 6444743082404915864L;

	/**
	 * Read from the JSON key passengerListInfo, which here must hold an array, unlike the single
	 * object read under the same key by GetPassengerListInfoResponse.
	 */
	private List<PassengerListInfo> passengerListInfo;

	public List<PassengerListInfo> getPassengerListInfo() {
		return passengerListInfo;
	}

	public void setPassengerListInfo(
			List<PassengerListInfo> passengerListInfo) {
		this.passengerListInfo = passengerListInfo;
	}

	public GetPassengerListInfosResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetPassengerListInfosResponse getpassengerinforesponse = new GetPassengerListInfosResponse();
		Gson gson = new Gson();
		getpassengerinforesponse = gson.fromJson(js.getJSONObject("d")
				.toString(), GetPassengerListInfosResponse.class);
		// A missing description is passed on as an empty string.
		String description = "";
		if (getpassengerinforesponse.getDescription() != null) {
			description = getpassengerinforesponse.getDescription().toString();
		}
		getCodeShow1(getpassengerinforesponse.getCode(), mcontext, description);
		return getpassengerinforesponse;
	}
}
