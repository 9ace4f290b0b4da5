/*
 * Holds a single CompanyLimit object rather than a list. parse decodes it from the "d" object of
 * the reply with Gson and forwards code, context and a description defaulting to an empty string
 * to getCodeShow1. It then returns the decoded object; companyLimit is null when the reply lacks
 * that key.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CompanyLimit;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCompanyLimitResponse extends BaseResponse{
	private static final long serialVersionUID = 9175696831803491569L;

	private CompanyLimit companyLimit;

	public CompanyLimit getCompanyLimit() {
		return companyLimit;
	}

	public void setCompanyLimit(CompanyLimit companyLimit) {
		this.companyLimit = companyLimit;
	}
	public GetCompanyLimitResponse parse(JSONObject response, Context mcontext) throws JsonSyntaxException, JSONException
	{
		GetCompanyLimitResponse spon=new GetCompanyLimitResponse();
		Gson gson = new Gson();
		spon=gson.fromJson(response.getJSONObject("d").toString(), GetCompanyLimitResponse.class);
		String	Description="";
		if (spon.getDescription()!=null) {
			Description = spon.getDescription().toString();
		}
		getCodeShow1(spon.getCode(), mcontext, Description);
       return spon;
	}
}
