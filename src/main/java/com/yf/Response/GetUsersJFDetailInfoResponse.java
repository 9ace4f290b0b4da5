/*
 * Holds a count and a list of JfDetailInfo entries that parse decodes from the reply's "d" object
 * with Gson. After decoding, the parsed code and description go to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.JfDetailInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersJFDetailInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 2578481360302876373L;
	/**
	 * Zero when the reply has no "count" key.
	 */
	private int count;
	/**
	 * Gson matches this field by name, so the JSON key must be "jfDetailList" even though the
	 * accessors say JfDetailInfoList; without that key the list stays null.
	 */
	private List<JfDetailInfo> jfDetailList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<JfDetailInfo> getJfDetailInfoList() {
		return jfDetailList;
	}

	public void setJfDetailInfoList(List<JfDetailInfo> jfDetailInfos) {
		jfDetailList = jfDetailInfos;
	}

	public GetUsersJFDetailInfoResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		GetUsersJFDetailInfoResponse getUsersJFDetailInfoResponse = new GetUsersJFDetailInfoResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		getUsersJFDetailInfoResponse = gson.fromJson(js.toString(), GetUsersJFDetailInfoResponse.class);
		String msg = "";
		if (getUsersJFDetailInfoResponse.getDescription() != null) {
			msg = getUsersJFDetailInfoResponse.getDescription().toString();
		}
		getCodeShow1(getUsersJFDetailInfoResponse.getCode(), ctx, msg);
		return getUsersJFDetailInfoResponse;
	}
}
