/*
 * Wraps the hotel brand list from the server reply: parse takes the "d" object, has Gson build a
 * new instance from it, hands the code and description (empty when null) to the inherited
 * getCodeShow1 and returns the new instance.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Brand;
import com.yf.Response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotelBrandsResponse extends BaseResponse {

	private static final long serialVersionUID = -558340369970245615L;
	//品牌列表
    private List<Brand> hotelBrands;
	public List<Brand> getHotelBrands() {
		return hotelBrands;
	}
	public void setHotelBrands(List<Brand> hotelBrands) {
		this.hotelBrands = hotelBrands;
	}

	/**
	 * The receiver is left unchanged; a missing "hotelBrands" key gives a null list, not an empty
	 * one.
	 */
	public GetHotelBrandsResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelBrandsResponse flightqueryspon = new GetHotelBrandsResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelBrandsResponse.class);
		String description = "";
		if (flightqueryspon.getDescription() != null)
			description = flightqueryspon.getDescription().toString();
		getCodeShow1(flightqueryspon.getCode(), context, description);
		return flightqueryspon;
	}
}
