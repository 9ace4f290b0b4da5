/*
 * Models a reply that declares no fields beyond those inherited. parse deserializes the "d" object
 * with Gson into a new instance and passes its code and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCommonContactResponse extends BaseResponse {
	private static final long serialVersionUID = -6709271063826616276L;
	public UpdateCommonContactResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		UpdateCommonContactResponse getcity=new UpdateCommonContactResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), UpdateCommonContactResponse.class);
		// An empty string is used when the description is null.
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
