/*
 * Decodes a district lookup reply: parse takes the nested "d" object, lets Gson map it onto a
 * fresh GetDistrictResponse, and passes the decoded code and description (an empty string when the
 * description is missing) to the inherited getCodeShow1 before returning the new object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Model.Object.HotelDistrict;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDistrictResponse extends BaseResponse {

	private static final long serialVersionUID = -3849879694850054401L;
	private List<HotelDistrict> hotelDistrictList;

	public GetDistrictResponse() {
	}

	public List<HotelDistrict> getHotelDistrictList() {
		return hotelDistrictList;
	}

	public void setHotelDistrictList(List<HotelDistrict> hotelDistrictList) {
		this.hotelDistrictList = hotelDistrictList;
	}

	/**
	 * The receiver is used only to call getCodeShow1 and its own hotelDistrictList is never set,
	 * so callers must use the returned instance.
	 */
	public GetDistrictResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetDistrictResponse getcity = new GetDistrictResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				GetDistrictResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}		
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}
}
