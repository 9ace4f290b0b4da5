/*
 * Reads passenger policy rows for a domestic air ticket order from the "d" object of a reply,
 * mapping them with Gson onto a new instance. It reports the decoded code and description through
 * the inherited getCodeShow rather than getCodeShow1, which most of the other responses call.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OrderPsgPolicys;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDomesticAirTicketOrderPsgPolicysResponse extends BaseResponse {
	private  List<OrderPsgPolicys> orderPsgPolicys;

	public List<OrderPsgPolicys> getOrderPsgPolicys() {
		return orderPsgPolicys;
	}

	public void setOrderPsgPolicys(List<OrderPsgPolicys> orderPsgPolicys) {
		this.orderPsgPolicys = orderPsgPolicys;
	}
	
	/**
	 * Throws JSONException when the reply has no "d" object, and JsonSyntaxException when Gson
	 * cannot map it; neither exception is caught here.
	 */
	public GetDomesticAirTicketOrderPsgPolicysResponse parse(JSONObject js, Context mcontext)
	throws JsonSyntaxException, JSONException {
		GetDomesticAirTicketOrderPsgPolicysResponse getcity = new GetDomesticAirTicketOrderPsgPolicysResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),GetDomesticAirTicketOrderPsgPolicysResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}		
		this.getCodeShow(getcity.getCode(), mcontext,str);
		return getcity;
		}
}
