/*
 * Holds the PsngrFlierCard list decoded from the "d" object of a server reply; parse forwards
 * code, context and description (empty when absent) to getCodeShow1 before returning.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PsngrFlierCard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppPsngrFlierCardRespone extends BaseResponse{

	private static final long serialVersionUID = -3730702241664244900L;
	/**
	 * Gson matches the capitalised JSON key PsngrFlierCards exactly, and unlike the certificates
	 * response the getter can return null when the key is absent.
	 */
	private List<PsngrFlierCard>PsngrFlierCards;
	public List<PsngrFlierCard> getPsngrFlierCards() {
		return PsngrFlierCards;
	}

	public void setPsngrFlierCards(List<PsngrFlierCard> psngrFlierCards) {
		PsngrFlierCards = psngrFlierCards;
	}

	public GetAppPsngrFlierCardRespone parse(JSONObject response,Context mcontext) throws JsonSyntaxException, JSONException
	{
		GetAppPsngrFlierCardRespone spon=new GetAppPsngrFlierCardRespone();
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetAppPsngrFlierCardRespone.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;
	}
	
	
}
