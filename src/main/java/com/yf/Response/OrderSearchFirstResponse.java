/*
 * Parses an order search reply. parse() takes the "d" object of the JSON, maps it with Gson to a
 * new instance holding a total count and a list of OrderListInfo, and sends the code and
 * description to getCodeShow1 from BaseResponse. The description becomes "" when it is null.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import com.yf.Common.OrderListInfo;
import java.util.List;

/**
 * 订单搜索结果
 */
public class OrderSearchFirstResponse extends BaseResponse {

	private static final long serialVersionUID = -1761893440945436679L;
	private int totalCount;
	private List<OrderListInfo> orderList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<OrderListInfo> getOrderList() {
		return orderList;
	}

	public OrderSearchFirstResponse parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException {
		Gson gson = new Gson();
		// Field names must match the JSON keys under "d" exactly for Gson to fill totalCount and
		// orderList.
		OrderSearchFirstResponse spon = gson.fromJson(response.getJSONObject("d").toString(), OrderSearchFirstResponse.class);
		String Description = "";
		if (spon.getDescription() != null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;
	}
}
