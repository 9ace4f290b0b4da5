/*
 * Reply model for a flight query, holding two flight lists, one of FlightInfo and one of
 * GJFlightInfo, both parsed from the reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.FlightInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询返回结果
 */
public class FlightQueryResponse extends BaseResponse {

	private static final long serialVersionUID = 2578481360302876373L;

	/**
	 * Filled from the flightInfoList key. Either list is null when its key is absent, so a reply
	 * may fill one and leave the other null.
	 */
	private List<FlightInfo> flightInfoList; // 查询得到的航班列表

	/**
	 * Filled only from the JSON key listTripInfo, which Gson matches by this field name.
	 */
	private List<GJFlightInfo> listTripInfo; // 查询得到的航班列表
	
	
	public List<GJFlightInfo> getListTripInfo() {
		return listTripInfo;
	}

	public void setListTripInfo(List<GJFlightInfo> listTripInfo) {
		this.listTripInfo = listTripInfo;
	}

	public List<FlightInfo> getFlightInfoList() {
		return flightInfoList;
	}

	public void setFlightInfoList(List<FlightInfo> flightInfoList) {
		this.flightInfoList = flightInfoList;
	}

	/**
	 * Parses "d" into a new FlightQueryResponse and then calls getCodeShow1, so any code other
	 * than 10000 and the handled cases toasts the description. Throws JSONException when "d" is
	 * missing.
	 */
	public FlightQueryResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		FlightQueryResponse queryspon = new FlightQueryResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				FlightQueryResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		this.getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}

}
