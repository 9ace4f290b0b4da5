/*
 * Decodes a list of string-to-string maps from a reply's "d" object with Gson and reports the code
 * and description through the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取基础数据字典信息
 * 
 * ClassName: GetSysDictionaryResponse
 */
public class GetSysDictionaryResponse extends BaseResponse {
	private static final long serialVersionUID = 2173298270053737220L;

	private List<Map<String, String>> dictionaryList;

	public GetSysDictionaryResponse parse(JSONObject response,
			Context context) throws JsonSyntaxException, JSONException {
		GetSysDictionaryResponse getdictionary = new GetSysDictionaryResponse();
		Gson gson = new Gson();
		getdictionary = gson
				.fromJson(response.getJSONObject("d").toString(),
						GetSysDictionaryResponse.class);
		// A null description is passed on as an empty string.
		String description = "";
		if (getdictionary.getDescription() != null) {
			description = getdictionary.getDescription().toString();
		}
		getCodeShow1(getdictionary.getCode(), context, description);
		return getdictionary;
	}

	public List<Map<String, String>> getDictionaryList() {
		// Creates and stores an empty list on first call when none was decoded, so this getter
		// never returns null and later additions to the returned list are kept.
		if (dictionaryList == null) {
			dictionaryList = new ArrayList<Map<String, String>>();
		}
		return dictionaryList;
	}

	public void setDictionaryList(List<Map<String, String>> dictionaryList) {
		this.dictionaryList = dictionaryList;
	}

}
