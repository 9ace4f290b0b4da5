/*
 * Reads a list of IntlRuleInfos from the reply's "d" object through Gson and hands the parsed code
 * and description to getCodeShow1 before returning a new response.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.IntlRuleInfos;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntlRuleInfosResponse extends BaseResponse {

	private static final long serialVersionUID = -2848235790982550230L;

	/**
	 * Null, not empty, when the key "ruleInfos" is missing from "d".
	 */
	private List<IntlRuleInfos> ruleInfos;

	public List<IntlRuleInfos> getRuleInfos() {
		return ruleInfos;
	}

	public void setRuleInfos(List<IntlRuleInfos> ruleInfos) {
		this.ruleInfos = ruleInfos;
	}

	public IntlRuleInfosResponse parse(JSONObject js, Context ctx) throws JsonSyntaxException, JSONException {

		IntlRuleInfosResponse queryspon = new IntlRuleInfosResponse();
		Gson gson = new Gson();
		js = js.getJSONObject("d");
		// A type mismatch, such as an object where the list is expected, makes Gson throw
		// JsonSyntaxException out of parse.
		queryspon = gson.fromJson(js.toString(), IntlRuleInfosResponse.class);
		String msg = "";
		if (queryspon.getDescription() != null) {
			msg = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), ctx, msg);

		return queryspon;
	}

}
