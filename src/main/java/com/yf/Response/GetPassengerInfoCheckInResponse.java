/*
 * Decodes a check-in passenger list from a reply's "d" object with Gson and passes the decoded
 * code and description to the inherited getCodeShow1 before returning the new instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OnlineCheckinPassenger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassengerInfoCheckInResponse extends BaseResponse {

	private static final long serialVersionUID = 1491415726449927638L;
	/**
	 * Stays null when the reply has no orderPassengerList key, so callers must check before
	 * iterating.
	 */
	private List<OnlineCheckinPassenger> orderPassengerList;

	public List<OnlineCheckinPassenger> getOrderPassengerList() {
		return orderPassengerList;
	}

	public void setOrderPassengerList(
			List<OnlineCheckinPassenger> orderPassengerList) {
		this.orderPassengerList = orderPassengerList;
	}

	public GetPassengerInfoCheckInResponse parse(JSONObject js,
			Context mcontext) throws JsonSyntaxException, JSONException {
		GetPassengerInfoCheckInResponse queryspon = new GetPassengerInfoCheckInResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetPassengerInfoCheckInResponse.class);
		// A null description is replaced by an empty string before being handed on.
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}
}
