/*
 * Turns the reply's "d" object into a list of HotelBusinessCircles using Gson, then reports the
 * parsed code and description through getCodeShow1 and returns the new response.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelBusinessCircles;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetcircleListBycityCodeResponse extends BaseResponse {

	private static final long serialVersionUID = -3912706268667296864L;
	/**
	 * Stays null, not empty, when "d" has no "hotelBusinessCirclesList" key, so callers must check
	 * before iterating.
	 */
	private List<HotelBusinessCircles> hotelBusinessCirclesList;

	public List<HotelBusinessCircles> getHotelBusinessCirclesList() {
		return hotelBusinessCirclesList;
	}

	public void setHotelBusinessCirclesList(List<HotelBusinessCircles> hotelBusinessCirclesList) {
		this.hotelBusinessCirclesList = hotelBusinessCirclesList;
	}

	public GetcircleListBycityCodeResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {
		GetcircleListBycityCodeResponse queryspon = new GetcircleListBycityCodeResponse();
		Gson gson = new Gson();
		// The outer reply is discarded here: only fields inside "d" reach Gson, so keys at the top
		// level are ignored.
		js = js.getJSONObject("d");
		queryspon = gson.fromJson(js.toString(), GetcircleListBycityCodeResponse.class);
		String msg = "";
		if (queryspon.getDescription() != null) {
			msg = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), ctx, msg);
		return queryspon;
	}

}
