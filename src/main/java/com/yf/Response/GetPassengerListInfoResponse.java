/*
 * Holds one passenger list record and decodes it from the "d" object of a reply, then passes the
 * decoded code and description with the Context to the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerListInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登录人的乘客信息
 * 
 * ClassName: GetPassengerListInfoResponse
 */
public class GetPassengerListInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 6444743082404915864L;

	private PassengerListInfo passengerListInfo;

	public PassengerListInfo getPassengerListInfo() {
		return passengerListInfo;
	}

	public void setPassengerListInfo(PassengerListInfo passengerList) {
		this.passengerListInfo = passengerList;
	}

	/**
	 * Overrides the base myparse, so a caller holding only a BaseResponse reference reaches this
	 * decoding; the result is a new object, not the receiver.
	 */
	@Override
	public GetPassengerListInfoResponse myparse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetPassengerListInfoResponse getpassengerinforesponse = new GetPassengerListInfoResponse();
		Gson gson = new Gson();
		getpassengerinforesponse = gson.fromJson(js.getJSONObject("d")
				.toString(), GetPassengerListInfoResponse.class);
		// Falls back to an empty string when no description was decoded.
		String description = "";
		if (getpassengerinforesponse.getDescription() != null) {
			description = getpassengerinforesponse.getDescription().toString();
		}
		getCodeShow1(getpassengerinforesponse.getCode(), mcontext, description);
		return getpassengerinforesponse;
	}
}
