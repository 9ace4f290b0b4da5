/*
 * Decodes the list of nearby hotels from the "d" object of a reply. parse has Gson build a new
 * instance, hands its code and description to the inherited getCodeShow1, and returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.DomestichotelRoomNear;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNearHotelListResonse extends BaseResponse {
	private static final long serialVersionUID = 1150030258576356053L;
	/**
	 * Filled from the JSON key "nearHotels" and null when the reply lacks it, so callers must
	 * check it before iterating.
	 */
	private List<DomestichotelRoomNear> nearHotels;

	public List<DomestichotelRoomNear> getNearHotels() {
		return nearHotels;
	}

	public void setNearHotels(List<DomestichotelRoomNear> nearHotels) {
		this.nearHotels = nearHotels;
	}

	public GetNearHotelListResonse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetNearHotelListResonse queryspon = new GetNearHotelListResonse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetNearHotelListResonse.class);
		String str="";
		if(queryspon.getDescription()!=null)
		{
			str=queryspon.getDescription().toString();
		}		
		this.getCodeShow1(queryspon.getCode(), mcontext,str);
		return queryspon;
	}


}
