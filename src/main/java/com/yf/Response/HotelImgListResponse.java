package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelImgListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private String[] imgUrl;

	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	public HotelImgListResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {

		HotelImgListResponse response = new HotelImgListResponse();
		Gson gson = new Gson();
		// Any failure in this block is printed and passed on to the caller. A missing or
		// malformed "d" does not produce a response.
		try {
			js = js.getJSONObject("d");
			response = gson.fromJson(js.toString(), HotelImgListResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		String msg = "";
		if (response.getDescription() != null) {
			msg = response.getDescription().toString();
		}
		getCodeShow1(response.getCode(), ctx, msg);
		return response;
	}
}
