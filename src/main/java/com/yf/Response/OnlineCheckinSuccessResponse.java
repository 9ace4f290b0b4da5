/*
 * Models a check-in reply whose payload sits under the JSON key "d". parse maps that object onto a
 * fresh instance with Gson, then hands the inherited code and description to getCodeShow1 before
 * returning it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OnlineCheckinResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCheckinSuccessResponse extends BaseResponse {

	private static final long serialVersionUID = -2417726943929676223L;
	/**
	 * Gson fills this from the "checkInReturns" key by field name. It stays null when the key is
	 * absent.
	 */
	private List<OnlineCheckinResult> checkInReturns;
	public List<OnlineCheckinResult> getCheckInReturns() {
		return checkInReturns;
	}
	public void setCheckInReturns(List<OnlineCheckinResult> checkInReturns) {
		this.checkInReturns = checkInReturns;
	}
	/**
	 * The result is a new object built by Gson, so callers must use the return value; the instance
	 * parse is called on keeps its own fields.
	 */
	public OnlineCheckinSuccessResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		OnlineCheckinSuccessResponse getcity=new OnlineCheckinSuccessResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), OnlineCheckinSuccessResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
