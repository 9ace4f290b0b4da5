/*
 * Wraps the advertisement list sent by the server. parse reads the "d" object of the reply and
 * lets Gson fill advertisementList from the key of the same name. It forwards code, context and
 * description (empty when missing) to getCodeShow1 and returns the result; a reply without a "d"
 * object makes getJSONObject throw JSONException.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AdvertisementInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdvertisementResponse extends BaseResponse{

	private static final long serialVersionUID = 8260020508109450046L;
	private List<AdvertisementInfo> advertisementList;

	public List<AdvertisementInfo> getAdvertisementList() {
		return advertisementList;
	}

	public void setAdvertisementList(List<AdvertisementInfo> advertisementList) {
		this.advertisementList = advertisementList;
	}
	
	public GetAdvertisementResponse parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException
	{
		GetAdvertisementResponse spon=new GetAdvertisementResponse();
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetAdvertisementResponse.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;
	}
}
