/*
 * Holds one HotelRoomDetail read from a reply; its myparse override pulls out "d", has Gson build
 * a new instance from it, sends code and description (empty when null) to getCodeShow and returns
 * that instance.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelRoomDetail;
import com.yf.Response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotelDetailResponse extends BaseResponse {

	private static final long serialVersionUID = -7129175089778473732L;
	
	private HotelRoomDetail hotelRoomDetail;

	public HotelRoomDetail getHotelRoomDetail() {
		return hotelRoomDetail;
	}

	public void setHotelRoomDetail(HotelRoomDetail hotelRoomDetail) {
		this.hotelRoomDetail = hotelRoomDetail;
	}
	
	/**
	 * Overrides the base myparse, so a call to myparse through a BaseResponse reference reaches
	 * this version; the return type narrows to this class.
	 */
	@Override
	public GetHotelDetailResponse myparse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {

		GetHotelDetailResponse queryspon = new GetHotelDetailResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelDetailResponse.class);
		String description = "";
		if (queryspon.getDescription() != null)
			description = queryspon.getDescription().toString();
		getCodeShow(queryspon.getCode(), mcontext, description);
		return queryspon;

	}

}
