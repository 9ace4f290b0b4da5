/*
 * Holds a list of policy results and a reject flag decoded from a reply's "d" object; parse builds
 * a new instance with Gson and reports its code and description through the inherited
 * getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.PolicyResultListInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称:获取差旅政策
 * 
 * ClassName: GetTravelPolicyResponse
 */
public class GetTravelPolicyResponse extends BaseResponse {

	private static final long serialVersionUID = -3360427178359570900L;

	/**
	 * Null, not empty, when policyResultListInfo is absent.
	 */
	private List<PolicyResultListInfo> policyResultListInfo;
	/**
	 * False when the reply omits reject, so a missing key reads the same as an explicit false.
	 */
	private boolean reject;

	public GetTravelPolicyResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetTravelPolicyResponse queryspon = new GetTravelPolicyResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetTravelPolicyResponse.class);
		// A null description becomes an empty string.
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}

	public List<PolicyResultListInfo> getPolicyResultListInfo() {
		return policyResultListInfo;
	}

	public void setPolicyResultListInfo(List<PolicyResultListInfo> policyResultListInfo) {
		this.policyResultListInfo = policyResultListInfo;
	}

	public boolean isReject() {
		return reject;
	}

	public void setReject(boolean reject) {
		this.reject = reject;
	}

}
