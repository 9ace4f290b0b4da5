/*
 * Turns a service reply into a list of destination marks: parse reads the object under key "d",
 * lets Gson build a new instance from it, then hands that instance's code and description to the
 * inherited getCodeShow1 before returning it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.DestinationMark;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDestinationByKeywordResponse extends BaseResponse {
	private static final long serialVersionUID = 2213318004257448277L;
	/**
	 * Filled by Gson from the JSON key "destinationMarks". It stays null when that key is absent
	 * or null.
	 */
	private List<DestinationMark> destinationMarks;

	public List<DestinationMark> getDestinationMarks() {
		return destinationMarks;
	}

	public void setDestinationMarks(List<DestinationMark> destinationMarks) {
		this.destinationMarks = destinationMarks;
	}

	public GetDestinationByKeywordResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetDestinationByKeywordResponse getcity = new GetDestinationByKeywordResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				GetDestinationByKeywordResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}		
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}

}
