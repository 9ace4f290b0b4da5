/*
 * Wraps a list of CityCode entries read from the "d" object of a server reply. parse decodes it
 * with Gson and substitutes an empty description when none came back. It calls getCodeShow1 with
 * the code, context and that description and returns the decoded object; a missing or non-object
 * "d" throws JSONException.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityCodeListResponse extends BaseResponse{

	private static final long serialVersionUID = -2705900219733491445L;
	
	private List<CityCode> cityCodeList;

	public List<CityCode> getCityCodeList() {
		return cityCodeList;
	}

	public void setCityCodeList(List<CityCode> cityCodeList) {
		this.cityCodeList = cityCodeList;
	}
	
	public GetCityCodeListResponse parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException{
		GetCityCodeListResponse queryspon=new GetCityCodeListResponse();	
		Gson gson = new Gson();
		queryspon = gson.fromJson(response.getJSONObject("d").toString(),GetCityCodeListResponse.class);	
		String Description = "";
		if (queryspon.getDescription() != null)
			Description = queryspon.getDescription().toString();
		getCodeShow1(queryspon.getCode(), mcontext, Description);	
		return queryspon;
	}

}
