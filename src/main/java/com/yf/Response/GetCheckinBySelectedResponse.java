/*
 * Holds the OnlineCheckinPassagerBySelected entries from a server reply, decoded by parse from the
 * "d" object with Gson before the code and description go to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OnlineCheckinPassagerBySelected;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckinBySelectedResponse extends BaseResponse{

	private static final long serialVersionUID = 7496564501688798602L;
	/**
	 * The JSON key must be tpFlightCheckInList for Gson to fill this; if it is missing the field
	 * stays null and the getter returns null.
	 */
	private List<OnlineCheckinPassagerBySelected> tpFlightCheckInList;

	public List<OnlineCheckinPassagerBySelected> getTpFlightCheckInList() {
		return tpFlightCheckInList;
	}

	public void setTpFlightCheckInList(
			List<OnlineCheckinPassagerBySelected> tpFlightCheckInList) {
		this.tpFlightCheckInList = tpFlightCheckInList;
	}

	public GetCheckinBySelectedResponse parse(JSONObject response,Context mcontext)throws JsonSyntaxException, JSONException
	{
		GetCheckinBySelectedResponse spon=new GetCheckinBySelectedResponse();
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetCheckinBySelectedResponse.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
		return spon;
	}
	
	
	
}
