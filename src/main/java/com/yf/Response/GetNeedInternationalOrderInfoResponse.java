/*
 * Decodes two integer flags about an international order from the "d" object of a reply. parse
 * builds a new instance with Gson and passes its code and description to the inherited
 * getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNeedInternationalOrderInfoResponse extends BaseResponse {


	private static final long serialVersionUID = 200572658212677214L;

	/**
	 * Both flags start at 0 and stay 0 when the key "hasSubmit" or "hasAudit" is missing, because
	 * Gson runs the no-argument constructor first.
	 */
	private int hasSubmit=0;
	private int hasAudit=0;
	
	public int getHasSubmit() {
		return hasSubmit;
	}

	public void setHasSubmit(int hasSubmit) {
		this.hasSubmit = hasSubmit;
	}

	public int getHasAudit() {
		return hasAudit;
	}

	public void setHasAudit(int hasAudit) {
		this.hasAudit = hasAudit;
	}

	public GetNeedInternationalOrderInfoResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetNeedInternationalOrderInfoResponse response = new GetNeedInternationalOrderInfoResponse();
		Gson gson = new Gson();
		response = gson.fromJson(js.getJSONObject("d").toString(),
				GetNeedInternationalOrderInfoResponse.class);
		String str="";
		if(response.getDescription()!=null)
		{
			str=response.getDescription().toString();
		}		
		this.getCodeShow1(response.getCode(), mcontext,str);
		return response;
	}

}
