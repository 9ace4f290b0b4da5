/*
 * Decodes the reply's "d" object with Gson in parse into five point totals kept as strings, then
 * reports the parsed code and description through getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersJFInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 6923204687637065246L;
	/**
	 * All five totals are strings: Gson stores a JSON number such as 120 as the text "120", and a
	 * missing key leaves the field null, so callers must convert and null-check before doing
	 * arithmetic.
	 */
	private String totalPointAll;
	private String usedPointAll;
	private String frozenPointAll;
	private String effectivePoint;
	private String invalidPointAll;

	public GetUsersJFInfoResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {

		GetUsersJFInfoResponse getUsersJFInfoResponse = new GetUsersJFInfoResponse();
		Gson gson = new Gson();
		// getJSONObject throws JSONException when "d" is absent or not an object, so no response
		// is returned in that case.
		js = js.getJSONObject("d");
		getUsersJFInfoResponse = gson.fromJson(js.toString(), GetUsersJFInfoResponse.class);
		String msg = "";
		// An absent description yields an empty message.
		if (getUsersJFInfoResponse.getDescription() != null) {
			msg = getUsersJFInfoResponse.getDescription().toString();
		}
		getCodeShow1(getUsersJFInfoResponse.getCode(), ctx, msg);
		return getUsersJFInfoResponse;
	}

	public String getTotalPointAll() {
		return totalPointAll;
	}

	public void setTotalPointAll(String totalPointAll) {
		this.totalPointAll = totalPointAll;
	}

	public String getUsedPointAll() {
		return usedPointAll;
	}

	public void setUsedPointAll(String usedPointAll) {
		this.usedPointAll = usedPointAll;
	}

	public String getFrozenPointAll() {
		return frozenPointAll;
	}

	public void setFrozenPointAll(String frozenPointAll) {
		this.frozenPointAll = frozenPointAll;
	}

	public String getEffectivePoint() {
		return effectivePoint;
	}

	public void setEffectivePoint(String effectivePoint) {
		this.effectivePoint = effectivePoint;
	}

	public String getInvalidPointAll() {
		return invalidPointAll;
	}

	public void setInvalidPointAll(String invalidPointAll) {
		this.invalidPointAll = invalidPointAll;
	}
}
