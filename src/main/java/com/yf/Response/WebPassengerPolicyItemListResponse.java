/*
 * Holds three lists of WebPassengerPolicyItem read from the "d" object of a reply. parse maps "d"
 * onto a new instance with Gson by field name, passes the code and description to getCodeShow1 and
 * returns it. Two of the getters substitute an empty list for null; getIDTPolicyItem does not.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.WebPassengerPolicyItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPassengerPolicyItemListResponse extends BaseResponse {

	/**
	 * 乘机人员控制策略
	 */
	private static final long serialVersionUID = 7639375828770745327L;
	
	private List<WebPassengerPolicyItem> passengerPolicyItem;
	
	/**
	 * Gson expects the JSON key "IDTPolicyItem" with exactly this capitalization.
	 */
	private List<WebPassengerPolicyItem> IDTPolicyItem;
	
	private List<WebPassengerPolicyItem> hotelPassengerPolicyItem;

	public List<WebPassengerPolicyItem> getIDTPolicyItem() {
		return IDTPolicyItem;
	}

	public void setIDTPolicyItem(List<WebPassengerPolicyItem> iDTPolicyItem) {
		IDTPolicyItem = iDTPolicyItem;
	}

	public List<WebPassengerPolicyItem> getPassengerPolicyItem() {
		// Here and in getHotelPassengerPolicyItem, the empty list made for a null field is not
		// stored. Each call returns a new list, and anything added to it is lost.
		return passengerPolicyItem==null?new ArrayList<WebPassengerPolicyItem>():passengerPolicyItem;
	}

	public void setPassengerPolicyItem(List<WebPassengerPolicyItem> passengerPolicyItem) {
		this.passengerPolicyItem = passengerPolicyItem;
	}

	public List<WebPassengerPolicyItem> getHotelPassengerPolicyItem() {
		return hotelPassengerPolicyItem==null?new ArrayList<WebPassengerPolicyItem>():hotelPassengerPolicyItem;
	}

	public void setHotelPassengerPolicyItem(
			List<WebPassengerPolicyItem> hotelPassengerPolicyItem) {
		this.hotelPassengerPolicyItem = hotelPassengerPolicyItem;
	}

	public WebPassengerPolicyItemListResponse parse(JSONObject js,
			Context mcontext) throws JsonSyntaxException, JSONException {

		WebPassengerPolicyItemListResponse getcity = new WebPassengerPolicyItemListResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				WebPassengerPolicyItemListResponse.class);
		String str = "";
		// A null description becomes an empty string before getCodeShow1 is called.
		if (getcity.getDescription() != null) {
			str = getcity.getDescription().toString();
		}
		getCodeShow1(getcity.getCode(), mcontext, str);
		return getcity;
	}
}
