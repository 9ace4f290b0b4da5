/*
 * Parses a login reply's "d" object with Gson into a response holding the user's UserInfo, and
 * reports the parsed code and description via getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

	private static final long serialVersionUID = -81989819606954009L;

	private UserInfo userInfo;

	public LoginResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		LoginResponse loginresponse = new LoginResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		loginresponse = gson.fromJson(js.toString(), LoginResponse.class);
		String msg = "";
		if (loginresponse.getDescription() != null) {
			msg = loginresponse.getDescription().toString();
		}
		getCodeShow1(loginresponse.getCode(), ctx, msg);
		return loginresponse;
	}

	public UserInfo getUserInfo() {
		// Creates and stores an empty UserInfo on the first call when none was parsed, so this
		// never returns null and later calls return that same object.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
