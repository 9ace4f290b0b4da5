/*
 * Reply model for the international flight approval check, carrying the iLimit value parsed from
 * the "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 0：不需要申请国际机票审批（国际机票下单成功后的操作） 1：可申请国际机票审批（国际机票下单成功后的操作） 2：不能申请国际机票审批（国际机票下单成功后的操作）
 */
public class CheckIntlPlaneAuditResponse extends BaseResponse {

	private static final long serialVersionUID = -8493943020400049862L;
	/**
	 * Kept as a String, so callers compare it with the text values listed in the class comment,
	 * and it is null when the key is absent.
	 */
	private String iLimit; // 是否可申请审核

	public String getiLimit() {
		return iLimit;
	}

	public void setiLimit(String iLimit) {
		this.iLimit = iLimit;
	}

	/**
	 * Parses "d" with Gson and hands the code and description to getCodeShow1, which may toast or
	 * start a timeout login. Throws JSONException when "d" is missing.
	 */
	public CheckIntlPlaneAuditResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CheckIntlPlaneAuditResponse queryspon = new CheckIntlPlaneAuditResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CheckIntlPlaneAuditResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}

}
