/*
 * Holds a ReturnOrderInfo and an isAutoFlow flag read from the "d" object of a reply. parse
 * deserializes them with Gson, forwards the code and description to getCodeShow1 and returns the
 * new instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.ReturnOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 8478063211119439031L;
	private ReturnOrderInfo returnOrderInfo;
	/**
	 * Gson fills this from the JSON key "isAutoFlow" and leaves it false when the key is missing,
	 * even though the accessor is named setAutoFlow.
	 */
	private boolean isAutoFlow;
	public boolean isAutoFlow() {
		return isAutoFlow;
	}
	public void setAutoFlow(boolean isAutoFlow) {
		this.isAutoFlow = isAutoFlow;
	}
	public ReturnOrderInfo getReturnOrderInfo() {
		return returnOrderInfo;
	}

	public void setReturnOrderInfo(ReturnOrderInfo returnOrderInfo) {
		this.returnOrderInfo = returnOrderInfo;
	}
	
	public ReturnOrderInfoResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		ReturnOrderInfoResponse getcity=new ReturnOrderInfoResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), ReturnOrderInfoResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
