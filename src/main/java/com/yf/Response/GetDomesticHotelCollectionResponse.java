/*
 * Decodes a page of collected domestic hotels together with a total count. parse pulls the "d"
 * object out of the reply, has Gson build a new instance from it, and hands the code and
 * description to the inherited getCodeShow1. It then returns that new instance rather than filling
 * the receiver.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelCollection;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDomesticHotelCollectionResponse extends BaseResponse {


	private static final long serialVersionUID = 1029378955889768233L;
	private List<DomesticHotelCollection> hotelList;
	/**
	 * Starts at 0 and keeps that value when the reply carries no "totalCount" key, because Gson
	 * runs this class's no-argument constructor before it fills fields.
	 */
	private int totalCount = 0;

	public List<DomesticHotelCollection> getHotelList() {
		return hotelList;
	}

	public void setHotelList(List<DomesticHotelCollection> hotelList) {
		this.hotelList = hotelList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public GetDomesticHotelCollectionResponse parse(JSONObject js,
			Context mcontext) throws JsonSyntaxException, JSONException {
		GetDomesticHotelCollectionResponse flightqueryspon = new GetDomesticHotelCollectionResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetDomesticHotelCollectionResponse.class);
		String str="";
		if(flightqueryspon.getDescription()!=null)
		{
			str=flightqueryspon.getDescription().toString();
		}		
		this.getCodeShow1(flightqueryspon.getCode(), mcontext,str);
		return flightqueryspon;
	}
}
