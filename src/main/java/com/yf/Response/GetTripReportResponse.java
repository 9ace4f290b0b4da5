/*
 * Turns a server reply into a trip report response. parse takes the object under the "d" key and
 * lets Gson fill a fresh instance from it. It then passes that instance's code, the context and
 * its description text to getCodeShow1, and returns the instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.TripReportInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTripReportResponse extends BaseResponse {

	private static final long serialVersionUID = 1661653881986392425L;

	/**
	 * Gson fills this only from a "tripReportInfo" key inside "d", and leaves it null when that
	 * key is absent.
	 */
	private TripReportInfo tripReportInfo;

	public TripReportInfo getTripReportInfo() {
		return tripReportInfo;
	}

	public void setTripReportInfo(TripReportInfo tripReportInfo) {
		this.tripReportInfo = tripReportInfo;
	}

	public GetTripReportResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		GetTripReportResponse getTripReportResponse = new GetTripReportResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		getTripReportResponse = gson.fromJson(js.toString(), GetTripReportResponse.class);
		String msg = "";
		if (getTripReportResponse.getDescription() != null) {
			msg = getTripReportResponse.getDescription().toString();
		}
		getCodeShow1(getTripReportResponse.getCode(), ctx, msg);
		return getTripReportResponse;
	}
}
