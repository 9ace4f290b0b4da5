/*
 * Decodes order details for payment, together with a success flag, from the "d" object of a reply.
 * parse builds a new instance with Gson, passes its code and description to the inherited
 * getCodeShow1, and returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.YSOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfoForPayResponse extends BaseResponse {
	private static final long serialVersionUID = 5043037289173362187L;
	private boolean isSuc;
	/**
	 * Gson matches field names as JSON keys, so the reply must use "OrderInList" with a capital O,
	 * and the flag is read from "isSuc".
	 */
	private List<YSOrderInfo> OrderInList;
	
	public boolean isSuc() {
		return isSuc;
	}
	public void setSuc(boolean isSuc) {
		this.isSuc = isSuc;
	}
	
	public List<YSOrderInfo> getOrderInList() {
		// Replaces null with an empty list that is stored in the field, so callers can iterate or
		// add to it without a null check.
		if (OrderInList == null) {
			OrderInList = new ArrayList<YSOrderInfo>();
		}
		return OrderInList;
	}
	public void setOrderInList(List<YSOrderInfo> orderInList) {
		OrderInList = orderInList;
	}
	
	public GetOrderInfoForPayResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetOrderInfoForPayResponse flightqueryspon = new GetOrderInfoForPayResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetOrderInfoForPayResponse.class);
		String str="";
		if(flightqueryspon.getDescription()!=null)
		{
			str=flightqueryspon.getDescription().toString();
		}		
		this.getCodeShow1(flightqueryspon.getCode(), mcontext,str);
		return flightqueryspon;
	}
}
