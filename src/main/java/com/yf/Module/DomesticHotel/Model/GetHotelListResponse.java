/*
 * Carries a hotel search result: the list of HotelInfo entries and a total record count. parse
 * reads "d" through Gson into a new instance, forwards code and description (empty when null) to
 * getCodeShow1 and returns it.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotelListResponse extends BaseResponse {

	/**
	 * Gson creates the instance through the no-arg constructor, so this 0 stays when the reply has
	 * no "totalRecordCount" key.
	 */
	private int totalRecordCount = 0;
	private static final long serialVersionUID = 1029378955889768233L;
	private List<HotelInfo> hotelList;
	public List<HotelInfo> getHotelList() {
		return hotelList;
	}
	public void setHotelList(List<HotelInfo> hotelList) {
		this.hotelList = hotelList;
	}
	public GetHotelListResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelListResponse flightqueryspon = new GetHotelListResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelListResponse.class);
		String description = "";
		if (flightqueryspon.getDescription() != null)
			description = flightqueryspon.getDescription().toString();
		getCodeShow1(flightqueryspon.getCode(), context, description);
		return flightqueryspon;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}
}
