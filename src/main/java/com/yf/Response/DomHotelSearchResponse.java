/*
 * Reply model for a domestic hotel search, holding the list of destination marks parsed from the
 * reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.DestinationMark;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店的数据集合
 */
public class DomHotelSearchResponse extends BaseResponse {

	private static final long serialVersionUID = 1858567619744603508L;
	/**
	 * Null when the reply omits destinationMarks, so callers must check it before iterating.
	 */
	private List<DestinationMark> destinationMarks;

	public List<DestinationMark> getDestinationMarks() {
		return destinationMarks;
	}

	public void setDestinationMarks(List<DestinationMark> destinationMarks) {
		this.destinationMarks = destinationMarks;
	}
	
	/**
	 * Returns the parsed copy rather than this instance, after getCodeShow1 has handled its code;
	 * a code of 10000 produces no UI side effect there.
	 */
	public DomHotelSearchResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		DomHotelSearchResponse queryspon = new DomHotelSearchResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				DomHotelSearchResponse.class);
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), context, str);
		return queryspon;
	}

}
