/*
 * Decodes the reply's "d" object with Gson into a list of HotelOrderQuantity records and reports
 * the parsed code and description through getCodeShow1 before returning the new response.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelOrderQuantity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderQuantityResponse extends BaseResponse {

	private static final long serialVersionUID = -2731777947746947571L;

	/**
	 * Null rather than empty when "d" lacks a "hotelOrderQuantityList" key.
	 */
	private List<HotelOrderQuantity> hotelOrderQuantityList;

	public List<HotelOrderQuantity> getHotelOrderQuantityList() {
		return hotelOrderQuantityList;
	}

	public void setHotelOrderQuantityList(List<HotelOrderQuantity> hotelOrderQuantityList) {
		this.hotelOrderQuantityList = hotelOrderQuantityList;
	}

	public HotelOrderQuantityResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {

		HotelOrderQuantityResponse queryspon = new HotelOrderQuantityResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		// Replaces the first instance, so only the Gson result is returned, and this object's own
		// list is left as it was.
		queryspon = gson.fromJson(js.toString(), HotelOrderQuantityResponse.class);
		String msg = "";
		if (queryspon.getDescription() != null) {
			msg = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), ctx, msg);

		return queryspon;
	}

}
