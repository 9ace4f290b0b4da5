/*
 * Decodes the travel policies matched for an international flight. parse reads the "d" object,
 * Gson maps "policyList" and "existPolicy" onto a new instance, and the code and description go to
 * the inherited getCodeShow1 before that instance is returned.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PassengerPolicy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInternationalFlightTravelPolicytResponse extends BaseResponse {


	private static final long serialVersionUID = -1893136271131911746L;
	private List<PassengerPolicy> policyList;
	/**
	 * Left at 0 when the reply has no "existPolicy" key, which reads the same as no matched
	 * policy.
	 */
	private int existPolicy;// 是否有匹配上差旅政策，1-有，0-没有

	public List<PassengerPolicy> getPolicyList() {
		return policyList;
	}

	public void setPolicyList(List<PassengerPolicy> policyList) {
		this.policyList = policyList;
	}

	public int getExistPolicy() {
		return existPolicy;
	}

	public void setExistPolicy(int existPolicy) {
		this.existPolicy = existPolicy;
	}

	public GetInternationalFlightTravelPolicytResponse parse(JSONObject js,
			Context mcontext) throws JsonSyntaxException, JSONException {
		GetInternationalFlightTravelPolicytResponse getcity = new GetInternationalFlightTravelPolicytResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(), GetInternationalFlightTravelPolicytResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}
}
