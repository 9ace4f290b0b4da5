/*
 * Decodes a main and a next seat from a reply's "d" object with Gson, then hands the decoded code
 * and description to the inherited getCodeShow1 with the given Context.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.SeatInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSeatResponse extends BaseResponse {

	private static final long serialVersionUID = -5228053759291099891L;
	private SeatInfo mainSeatInfo;
	/**
	 * Null when the reply has no nextSeatInfo key.
	 */
	private SeatInfo nextSeatInfo;

	public SeatInfo getMainSeatInfo() {
		return mainSeatInfo;
	}

	public void setMainSeatInfo(SeatInfo mainSeatInfo) {
		this.mainSeatInfo = mainSeatInfo;
	}

	public SeatInfo getNextSeatInfo() {
		return nextSeatInfo;
	}

	public void setNextSeatInfo(SeatInfo nextSeatInfo) {
		this.nextSeatInfo = nextSeatInfo;
	}

	/**
	 * Throws JSONException before any reporting when "d" is missing.
	 */
	public GetSeatResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetSeatResponse queryspon = new GetSeatResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetSeatResponse.class);
		// A null description becomes an empty string before being handed on.
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}
}
