/*
 * Holds two yes/no configuration flags decoded from the "d" object of a reply. parse lets Gson
 * build a new instance, passes its code and description to the inherited getCodeShow1, and returns
 * it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGenericDataConfigResponse extends BaseResponse {

	/**
	 * 是否提交商旅审批
	 */
	private boolean isAutoFlow;

	/**
	 * Gson matches JSON keys to field names, so the keys read are "isAutoFlow" and
	 * "isPrivateOrder"; either flag stays false when its key is absent.
	 */
	public boolean isIsAutoFlow() {
		return isAutoFlow;
	}

	public void setIsAutoFlow(boolean isAutoFlow) {
		this.isAutoFlow = isAutoFlow;
	}

	/**
	 * 是否提交私有订单
	 */
	private boolean isPrivateOrder;

	public boolean isIsPrivateOrder() {
		return isPrivateOrder;
	}

	public void setIsPrivateOrder(boolean isPrivateOrder) {
		this.isPrivateOrder = isPrivateOrder;
	}

	public GetGenericDataConfigResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetGenericDataConfigResponse response = new GetGenericDataConfigResponse();
		Gson gson = new Gson();
		response = gson.fromJson(js.getJSONObject("d").toString(),
				GetGenericDataConfigResponse.class);
		String str = "";
		if (response.getDescription() != null) {
			str = response.getDescription().toString();
		}
		this.getCodeShow1(response.getCode(), mcontext, str);
		return response;
	}

}
