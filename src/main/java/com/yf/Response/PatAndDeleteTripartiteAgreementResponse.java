/*
 * Carries a flag saying whether a ticket price changed, plus the price details, both read from the
 * "d" object of a reply. parse builds a new instance with Gson, forwards the code and description
 * to getCodeShow1 and returns that instance.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.TicketPriceChange;

import org.json.JSONException;
import org.json.JSONObject;

public class PatAndDeleteTripartiteAgreementResponse extends BaseResponse {
	/**
	 * Gson matches JSON keys to field names, so the key must be "isExistPriceChange" even though
	 * the accessors drop the "is". It is false when the key is missing.
	 */
	private boolean isExistPriceChange;
	private TicketPriceChange priceInfo;
	
	public boolean isExistPriceChange() {
		return isExistPriceChange;
	}
	public void setExistPriceChange(boolean isExistPriceChange) {
		this.isExistPriceChange = isExistPriceChange;
	}
	public TicketPriceChange getPriceInfo() {
		return priceInfo;
	}
	public void setPriceInfo(TicketPriceChange priceInfo) {
		this.priceInfo = priceInfo;
	}
	public PatAndDeleteTripartiteAgreementResponse parse(JSONObject js,Context mcontext) throws JsonSyntaxException, JSONException {
		PatAndDeleteTripartiteAgreementResponse flightqueryspon = new PatAndDeleteTripartiteAgreementResponse();
		Gson gson = new Gson();
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(), PatAndDeleteTripartiteAgreementResponse.class);
		String str="";
		if(flightqueryspon.getDescription()!=null){
			str= flightqueryspon.getDescription().toString();
		}
    	getCodeShow1(flightqueryspon.getCode(),mcontext,str);
		return flightqueryspon;
	}
}
