/*
 * Wraps one international order record that Gson decodes from the "d" part of a reply; parse
 * returns a new instance after passing its code and description to the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.IntlOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIntlOrderResponse extends BaseResponse {


	private static final long serialVersionUID = 6116182096786995061L;
	/**
	 * Read from the JSON key "orderInfo" and null if the reply omits it.
	 */
	private IntlOrderInfo orderInfo;

	public GetIntlOrderResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetIntlOrderResponse getcity = new GetIntlOrderResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				GetIntlOrderResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}		
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}

	public IntlOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(IntlOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

}
