/*
 * Reply model for the Chinese-name check, wrapping a CheckCjFullName result parsed from the
 * reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CheckCjFullName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中文姓名校验
 */
public class CheckPassengerNameResponse extends BaseResponse {

	private static final long serialVersionUID = -2808122371683583835L;
	private CheckCjFullName checkCjFullName;

	public CheckCjFullName getCheckCjFullName() {
		return checkCjFullName;
	}

	public void setCheckCjFullName(CheckCjFullName checkCjFullName) {
		this.checkCjFullName = checkCjFullName;
	}
	
	
	/**
	 * Returns a fresh Gson-built object, not this instance. The description is passed to
	 * getCodeShow1 as the empty string when null, so its string comparisons do not throw.
	 */
	public CheckPassengerNameResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CheckPassengerNameResponse queryspon = new CheckPassengerNameResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CheckPassengerNameResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}
}
