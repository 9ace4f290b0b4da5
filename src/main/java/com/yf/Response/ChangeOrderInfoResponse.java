/*
 * Reply model for a change order, carrying its ChangeOrderInfo and an auto-flow flag, parsed from
 * the reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.ChangeOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOrderInfoResponse extends BaseResponse{

	private static final long serialVersionUID = 5251050126469006250L;
	private ChangeOrderInfo changeOrderInfo;
	/**
	 * Primitive, so a reply without this key reads as false.
	 */
	private boolean isAutoFlow;
	
	
	public boolean isAutoFlow() {
		return isAutoFlow;
	}
	public void setAutoFlow(boolean isAutoFlow) {
		this.isAutoFlow = isAutoFlow;
	}
	public ChangeOrderInfo getChangeOrderInfo() {
		return changeOrderInfo;
	}
	public void setChangeOrderInfo(ChangeOrderInfo changeOrderInfo) {
		this.changeOrderInfo = changeOrderInfo;
	}
	
	/**
	 * Gson builds the result from "d", and getCodeShow1 then reacts to its code, with a null
	 * description passed on as the empty string. Throws JSONException when "d" is absent.
	 */
	public ChangeOrderInfoResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		ChangeOrderInfoResponse queryspon = new ChangeOrderInfoResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				ChangeOrderInfoResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}
}
