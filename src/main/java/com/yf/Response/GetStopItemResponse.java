/*
 * Decodes a list of StopItem records from a reply's "d" object with Gson, then passes the code and
 * description to the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.StopItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetStopItemResponse
 */
public class GetStopItemResponse extends BaseResponse {
	private static final long serialVersionUID = -480377728907669603L;

	/**
	 * Stays null when the reply has no stopItems key.
	 */
	private List<StopItem> stopItems;

	public List<StopItem> getStopItems() {
		return stopItems;
	}

	public void setStopItems(List<StopItem> stopItems) {
		this.stopItems = stopItems;
	}

	/**
	 * The receiver is unchanged; use the returned object.
	 */
	public GetStopItemResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetStopItemResponse queryspon = new GetStopItemResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetStopItemResponse.class);
		// A null description is passed on as an empty string.
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}
}
