/*
 * Holds a hotel's date price data as one CheckPricesAll object; parse fills a new instance from
 * the "d" object with Gson, passes code and description (empty if null) to getCodeShow1 and
 * returns it.
 */
package com.yf.Module.DomesticHotel.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Response.BaseResponse;
import com.yf.Response.CheckPricesAll;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHotelDatePriceListResponse extends BaseResponse {

	private static final long serialVersionUID = -343012479022192958L;
	//价格列表
	private CheckPricesAll CheckPricesAll;
	/**
	 * Gson reads the field by its own name, so the JSON key must be "CheckPricesAll" with a
	 * capital C, whatever the accessor names say.
	 */
	public CheckPricesAll getCheckPriceAll() {
		return CheckPricesAll;
	}
	public void setCheckPriceAll(CheckPricesAll CheckPriceAll) {
		this.CheckPricesAll = CheckPriceAll;
	}
	public GetHotelDatePriceListResponse parse(
			JSONObject js, Context context) throws JsonSyntaxException, JSONException {
		GetHotelDatePriceListResponse flightqueryspon = new GetHotelDatePriceListResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetHotelDatePriceListResponse.class);
		String description = "";
		if (flightqueryspon.getDescription() != null)
			description = flightqueryspon.getDescription().toString();
		getCodeShow1(flightqueryspon.getCode(), context, description);
		return flightqueryspon;
	}
}
