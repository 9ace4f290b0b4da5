/*
 * Holds a list of strings and a stopTime number decoded from a reply's "d" object; parse builds a
 * new instance with Gson and reports its code and description through the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetStartPageResponse
 */
public class GetStartPageResponse extends BaseResponse {
	private static final long serialVersionUID = -3671855851835199849L;

	/**
	 * Null, not empty, when startPageList is absent.
	 */
	private List<String> startPageList;

	/**
	 * Left at 0 when the reply omits stopTime; a non-numeric value makes Gson throw
	 * JsonSyntaxException.
	 */
	private int stopTime;

	public GetStartPageResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetStartPageResponse queryspon = new GetStartPageResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetStartPageResponse.class);
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}

	public List<String> getStartPageList() {
		return startPageList;
	}

	public void setStartPageList(List<String> startPageList) {
		this.startPageList = startPageList;
	}

	public int getStopTime() {
		return stopTime;
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}
}
