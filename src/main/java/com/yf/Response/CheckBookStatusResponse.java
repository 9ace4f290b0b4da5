/*
 * Reply model for the booking check, whose only own field is the bookable flag parsed from the "d"
 * object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查下单的返回结果
 */

public class CheckBookStatusResponse extends BaseResponse
{

	private static final long serialVersionUID = 2925458278604645280L;
	//是否可订票结果
	private boolean isBookable;  
			
	public boolean isBookable() {
		return isBookable;
	}

	public void setBookable(boolean isBookable) {
		this.isBookable = isBookable;
	}
	
	/**
	 * Returns the Gson-parsed copy, not this instance. A missing isBookable key yields false, and
	 * getCodeShow1 may show a toast for a non-success code.
	 */
	public CheckBookStatusResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CheckBookStatusResponse queryspon = new CheckBookStatusResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CheckBookStatusResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}
}
