/*
 * Carries a page of passenger records and a total count; parse decodes them from the reply's "d"
 * object with Gson and reports the decoded code and description through the inherited
 * getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取乘客
 * 
 * ClassName: GetPassengerListResponse
 */
public class GetPassengerListResponse extends BaseResponse {
	private static final long serialVersionUID = -4089413988541596538L;
	private List<PassengerListInfo> passengerListInfo;
	/**
	 * Taken from totalCount; a missing key leaves 0, and a text value such as "ten" makes Gson
	 * throw JsonSyntaxException.
	 */
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns a new instance; the object it is called on keeps its old fields.
	 */
	public GetPassengerListResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetPassengerListResponse queryspon = new GetPassengerListResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetPassengerListResponse.class);
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}

	public List<PassengerListInfo> getPassengerListInfo() {
		return passengerListInfo;
	}

	public void setPassengerListInfo(
			List<PassengerListInfo> passengerListInfo) {
		this.passengerListInfo = passengerListInfo;
	}
}
