/*
 * Holds a list of OrderListInfo entries and a total count, both read from the "d" object of a
 * reply. parse builds a new instance with Gson, hands the code and description to getCodeShow1 and
 * returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OrderListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderSearchResponse extends BaseResponse {
	private static final long serialVersionUID = -2208143476846444473L;
	private List<OrderListInfo> orderList;
	/**
	 * Comes from its own JSON key and defaults to 0 when absent. It is not computed from
	 * orderList.
	 */
	private int totalCount;
	
	public List<OrderListInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderListInfo> orderList) {
		this.orderList = orderList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public ReturnOrderSearchResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		ReturnOrderSearchResponse getcity=new ReturnOrderSearchResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), ReturnOrderSearchResponse.class);
		String str="";
		if(getcity.getDescription()!=null){
			str= getcity.getDescription().toString();
		}
    	getCodeShow1(getcity.getCode(),mcontext,str);
		return getcity;
	}
}
