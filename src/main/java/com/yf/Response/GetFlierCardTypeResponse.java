/*
 * Maps the "d" object of a reply onto a list of flier card types with Gson. It then passes the
 * decoded code and description to the inherited getCodeShow before returning the new instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.FlierCardTypeCalL;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFlierCardTypeResponse extends BaseResponse {


	private static final long serialVersionUID = -7354168292668867134L;
	private List<FlierCardTypeCalL> flierCardTypeList;

	public List<FlierCardTypeCalL> getFlierCardTypeList() {
		return flierCardTypeList;
	}

	public void setFlierCardTypeList(List<FlierCardTypeCalL> flierCardTypeList) {
		this.flierCardTypeList = flierCardTypeList;
	}

	public GetFlierCardTypeResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetFlierCardTypeResponse getcity = new GetFlierCardTypeResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), GetFlierCardTypeResponse.class);
		String str="";
		// A missing description becomes an empty string, so getCodeShow always receives non-null
		// text.
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}
		this.getCodeShow(getcity.getCode(), mcontext,str);
		return getcity;
	}

}
