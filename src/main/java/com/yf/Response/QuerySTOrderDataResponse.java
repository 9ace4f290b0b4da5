/*
 * Holds a list of STOrderDataInfo entries read from the "d" object of a reply. parse deserializes
 * that object with Gson into a new instance, passes the code and description text to getCodeShow1
 * and returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.STOrderDataInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//获取类型数据
public class QuerySTOrderDataResponse extends BaseResponse {

	private static final long serialVersionUID = -8697930740446658747L;
	private List<STOrderDataInfo> dataInfoList;

	public QuerySTOrderDataResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		QuerySTOrderDataResponse getcity = new QuerySTOrderDataResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				QuerySTOrderDataResponse.class);
		// A null description becomes an empty string, so getCodeShow1 always receives non-null
		// text.
		String str = "";
		if (getcity.getDescription() != null) {
			str = getcity.getDescription().toString();
		}
		getCodeShow1(getcity.getCode(), mcontext, str);
		return getcity;
	}

	public List<STOrderDataInfo> getDataInfoList() {
		return dataInfoList;
	}

	public void setDataInfoList(List<STOrderDataInfo> dataInfoList) {
		this.dataInfoList = dataInfoList;
	}
}
