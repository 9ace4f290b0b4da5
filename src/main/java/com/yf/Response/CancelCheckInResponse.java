/*
 * Reply model for cancelling a check-in, holding a success flag, a message, a command string and a
 * cancel flag parsed from the "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelCheckInResponse extends BaseResponse {
	private static final long serialVersionUID = 734878735034379550L;
	/**
	 * Gson fills this from the JSON key isSucceed because it matches by field name, even though
	 * the accessors are named isSucceed and setSucceed.
	 */
	private boolean isSucceed; // 是否成功 结果
	private String message;// 提示消息
	private String cmdStr;
	/**
	 * A boxed Boolean, so it stays null when the key is absent, whereas the primitive isSucceed
	 * falls back to false.
	 */
	private Boolean isCancel;

	public boolean isSucceed() {
		return isSucceed;
	}

	public void setSucceed(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCmdStr() {
		return cmdStr;
	}

	public void setCmdStr(String cmdStr) {
		this.cmdStr = cmdStr;
	}

	public Boolean getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(Boolean isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * Returns the Gson-built copy of "d". Before returning, it passes the parsed code and
	 * description to getCodeShow1 on this instance, which may toast or start a timeout login
	 * through context.
	 */
	public CancelCheckInResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CancelCheckInResponse queryspon = new CancelCheckInResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CancelCheckInResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}

}
