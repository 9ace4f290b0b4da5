/*
 * Decodes a string array of limits from the "d" object of a reply and passes the code and
 * description to the inherited getCodeShow.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

public class GetLimitListResponse extends BaseResponse {
	private String[] limits;

	public GetLimitListResponse parse(JSONObject js, Context mcontext) {
		GetLimitListResponse getcity = new GetLimitListResponse();
		Gson gson = new Gson();
		// Every failure is printed and swallowed. If decoding fails, the empty instance created
		// above is returned with limits null; if getCodeShow throws, the already decoded instance
		// is returned.
		try {
			getcity = gson.fromJson(js.getJSONObject("d").toString(),
					GetLimitListResponse.class);
			String str="";
			if(getcity.getDescription()!=null)
			{
				str=getcity.getDescription().toString();
			}
			this.getCodeShow(getcity.getCode(), mcontext,str);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getcity;
	}

	public String[] getLimits() {
		return limits;
	}

	public void setLimits(String[] limits) {
		this.limits = limits;
	}

}
