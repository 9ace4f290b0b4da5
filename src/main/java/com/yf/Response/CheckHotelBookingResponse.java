/*
 * Reply model for the pre-booking room check, holding the invStatus flag parsed from the reply's
 * "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/** 预定酒店之前被调用，检查房型是否可定及是否有变化。
 */
public class CheckHotelBookingResponse extends BaseResponse {


	private static final long serialVersionUID = -2474322922719442437L;
	private boolean invStatus;//		bool	房型信息是否有变化。true=房型信息没有发生变化，false=房型信息发生变化，判断剩余房间数与用户选择的是否一致		
	
	/**
	 * If the invStatus key is absent, the primitive stays false, which the field comment treats as
	 * a changed room type. getCodeShow1 runs on the parsed code before returning, and a null
	 * description is passed as the empty string.
	 */
	public CheckHotelBookingResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CheckHotelBookingResponse queryspon = new CheckHotelBookingResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CheckHotelBookingResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}

	public boolean isInvStatus() {
		return invStatus;
	}

	public void setInvStatus(boolean invStatus) {
		this.invStatus = invStatus;
	}
	
	
}
