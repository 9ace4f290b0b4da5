/*
 * Parses the reply's "d" object into a response carrying one VouchInfoResult, then hands the
 * parsed code and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.VouchInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVouchInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 1542496479170582016L;
	/**
	 * Gson fills this only from a key spelled exactly "vouchdomesticresult", and the value there
	 * must be a JSON object, not an array.
	 */
	private VouchInfoResult vouchdomesticresult;

	public VouchInfoResult getVouchdomesticresult() {
		return vouchdomesticresult;
	}

	public void setVouchdomesticresult(VouchInfoResult vouchdomesticresult) {
		this.vouchdomesticresult = vouchdomesticresult;
	}

	public GetVouchInfoResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		GetVouchInfoResponse getCityInfoResponse = new GetVouchInfoResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		getCityInfoResponse = gson.fromJson(js.toString(), GetVouchInfoResponse.class);
		String msg = "";
		if (getCityInfoResponse.getDescription() != null) {
			msg = getCityInfoResponse.getDescription().toString();
		}
		// The code is reported before the return, so whatever getCodeShow1 does happens even if
		// the caller then ignores the result.
		getCodeShow1(getCityInfoResponse.getCode(), ctx, msg);
		return getCityInfoResponse;
	}
}
