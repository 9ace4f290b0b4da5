/*
 * Parses the reply's "d" object with Gson into a list of IntlOrderListInfo orders and a total
 * count, then passes the parsed code and description to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.IntlOrderListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntlOrderSearchFirstResponse extends BaseResponse {

	private static final long serialVersionUID = -338673829073745840L;

	/**
	 * Null when "d" holds no "orderList" key.
	 */
	private List<IntlOrderListInfo> orderList;

	/**
	 * Comes from its own "totalCount" key, independent of the list, so it need not equal
	 * orderList's size; 0 when absent.
	 */
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public IntlOrderSearchFirstResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		IntlOrderSearchFirstResponse queryspon = new IntlOrderSearchFirstResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		queryspon = gson.fromJson(js.toString(), IntlOrderSearchFirstResponse.class);
		String msg = "";
		if (queryspon.getDescription() != null) {
			msg = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), ctx, msg);
		return queryspon;
	}

	public List<IntlOrderListInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<IntlOrderListInfo> orderList) {
		this.orderList = orderList;
	}

}
