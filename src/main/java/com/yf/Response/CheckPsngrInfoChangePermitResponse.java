/*
 * Reply model for the passenger-info change permission check, carrying a PsngrInfoPermit parsed
 * from the reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PsngrInfoPermit;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPsngrInfoChangePermitResponse extends BaseResponse {

	private static final long serialVersionUID = 3924216583598498847L;
	
	private PsngrInfoPermit psngrInfoPermit;
	
	/**
	 * Builds the result from "d" with Gson, then runs getCodeShow1 on its code using mcontext,
	 * passing a null description as the empty string. Throws JSONException when "d" is missing.
	 */
	public CheckPsngrInfoChangePermitResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		CheckPsngrInfoChangePermitResponse queryspon = new CheckPsngrInfoChangePermitResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CheckPsngrInfoChangePermitResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, str);
		return queryspon;
	}

	public PsngrInfoPermit getPsngrInfoPermit() {
		return psngrInfoPermit;
	}

	public void setPsngrInfoPermit(PsngrInfoPermit psngrInfoPermit) {
		this.psngrInfoPermit = psngrInfoPermit;
	}
}
