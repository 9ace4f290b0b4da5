/*
 * Reply model for the working-time check, carrying a GJWorkTime object parsed from the reply's "d"
 * object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.InternationaAirplanes.Model.Object.GJWorkTime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否工作时间：
 */

public class CheckWorkingTimeResponse extends BaseResponse
{
	private static final long serialVersionUID = -4787479896388570491L;
	private GJWorkTime workTime;
	
	/**
	 * Returns the Gson-parsed copy, not this instance. getCodeShow1 runs first and may toast the
	 * description or start a timeout login, depending on the code.
	 */
	public CheckWorkingTimeResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CheckWorkingTimeResponse queryspon = new CheckWorkingTimeResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CheckWorkingTimeResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}

	public GJWorkTime getWorkTime() {
		return workTime;
	}

	public void setWorkTime(GJWorkTime workTime) {
		this.workTime = workTime;
	}

	
	
}
