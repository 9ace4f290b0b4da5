/*
 * Gson-mapped holder for the airline list: parse1 turns the JSONObject back into text and lets
 * Gson build a new instance, filling airplaneNameList from the JSON key of the same name.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取航空公司名称类
 */
public class GetFlightAirplaneName {

	/**
	 * Stays null when the JSON has no airplaneNameList key.
	 */
	private List<AirplaneName>  airplaneNameList;
	
	public List<AirplaneName> getNames(){
		return airplaneNameList;
		
	};

	public void setNames(List<AirplaneName> names ){
		this.airplaneNameList = names;
	}

	public GetFlightAirplaneName parse1(JSONObject js, Context context) throws JsonSyntaxException, JSONException{
		GetFlightAirplaneName r = new GetFlightAirplaneName();
		
		Gson gs=new Gson();
		
		r = gs.fromJson(js.toString(), GetFlightAirplaneName.class);
		
		return r;
		
	}
}
