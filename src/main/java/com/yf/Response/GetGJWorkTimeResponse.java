/*
 * Wraps a single work-time object that Gson decodes from the "d" part of a reply; parse returns a
 * new instance and passes its code and description to the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.InternationaAirplanes.Model.Object.GJWorkTime;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGJWorkTimeResponse extends BaseResponse {


	private static final long serialVersionUID = 5251050126469006250L;
	/**
	 * Null when the reply has no "workTime" key; nothing here checks for that before returning.
	 */
	private GJWorkTime workTime;

	public GJWorkTime getWorkTime() {
		return workTime;
	}

	public void setWorkTime(GJWorkTime workTime) {
		this.workTime = workTime;
	}

	public GetGJWorkTimeResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetGJWorkTimeResponse getcity = new GetGJWorkTimeResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),GetGJWorkTimeResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}
}
