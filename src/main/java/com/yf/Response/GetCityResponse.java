/*
 * Holds two CityCode lists, list and cityList, decoded with Gson, and offers two ways to parse.
 * parse reads the reply's "d" object and reports code and description through getCodeShow1; parse1
 * decodes the whole object it is given and skips that step.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityResponse extends BaseResponse {
	
	private static final long serialVersionUID = 4793083157805675835L;
	private ArrayList<CityCode> list;
	
	
	public ArrayList<CityCode> getList() {
		return list;
	}

	public void setList(ArrayList<CityCode> list) {
		this.list = list;
	}

	public ArrayList<CityCode> getCityList() {
		// Unlike getList, this never returns null: an empty list is created and stored on first
		// access when Gson left the field unset.
		if(cityList==null)
			cityList=new ArrayList<CityCode>();
		return cityList;
	}
	public void setCityList(ArrayList<CityCode> cityList) {
		this.cityList = cityList;
	}
	private ArrayList<CityCode> cityList;

	public GetCityResponse parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException
	{
		GetCityResponse getcity=new GetCityResponse();
		Gson gson = new Gson();
		getcity=gson.fromJson(response.getJSONObject("d").toString(), GetCityResponse.class);
		String	Description="";
		if (getcity.getDescription()!=null) {
			Description = getcity.getDescription().toString();
		}
		getCodeShow1(getcity.getCode(), mcontext, Description);
		return getcity;
	}
	

	public GetCityResponse parse1(JSONObject response) throws JsonSyntaxException, JSONException
	{
		GetCityResponse getcity=new GetCityResponse();
		Gson gson = new Gson();
		// No "d" unwrapping happens here, so the argument must already hold the list keys at its
		// top level.
		getcity=gson.fromJson(response.toString(), GetCityResponse.class);
		return getcity;
	}
}
