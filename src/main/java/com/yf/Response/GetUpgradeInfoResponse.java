/*
 * Reads the "d" object of a server reply into a new upgrade-info response with Gson, then passes
 * the parsed code and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.UpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpgradeInfoResponse extends BaseResponse {

	private static final long serialVersionUID = -2486668055916814640L;

	private UpgradeInfo upgradeInfo;

	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	/**
	 * The receiver's own fields are never set; only the returned instance holds the parsed data.
	 */
	public GetUpgradeInfoResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		GetUpgradeInfoResponse getUpgradeInfoResponse = new GetUpgradeInfoResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		getUpgradeInfoResponse = gson.fromJson(js.toString(), GetUpgradeInfoResponse.class);
		String msg = "";
		// A missing description becomes an empty message rather than null.
		if (getUpgradeInfoResponse.getDescription() != null) {
			msg = getUpgradeInfoResponse.getDescription().toString();
		}
		getCodeShow1(getUpgradeInfoResponse.getCode(), ctx, msg);
		return getUpgradeInfoResponse;
	}
}
