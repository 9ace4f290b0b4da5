/*
 * Turns the reply's "d" object into a list of LowestPriceMsgPushSetting entries with Gson, then
 * reports the parsed code and description through getCodeShow1 and returns the new response.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.LowestPriceMsgPushSetting;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LowestPriceMsgPushSettingResponse extends BaseResponse {

	private static final long serialVersionUID = 1256781180982812796L;

	/**
	 * Left null when "d" has no "lowestPriceMsgPushSettings" key, so an empty list and a missing
	 * key look different to callers.
	 */
	private List<LowestPriceMsgPushSetting> lowestPriceMsgPushSettings;

	public List<LowestPriceMsgPushSetting> getLowestPriceMsgPushSettings() {
		return lowestPriceMsgPushSettings;
	}

	public void setLowestPriceMsgPushSettings(List<LowestPriceMsgPushSetting> lowestPriceMsgPushSettings) {
		this.lowestPriceMsgPushSettings = lowestPriceMsgPushSettings;
	}

	public LowestPriceMsgPushSettingResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException,
			JSONException {
		LowestPriceMsgPushSettingResponse getcity = new LowestPriceMsgPushSettingResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		// The receiver is not modified; only this freshly decoded instance carries the settings.
		getcity = gson.fromJson(js.toString(), LowestPriceMsgPushSettingResponse.class);
		String msg = "";
		if (getcity.getDescription() != null) {
			msg = getcity.getDescription().toString();
		}
		getCodeShow1(getcity.getCode(), ctx, msg);
		return getcity;
	}

}
