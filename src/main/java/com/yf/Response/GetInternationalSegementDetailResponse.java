/*
 * Decodes international segment details in two ways. parse reads the nested "d" object and reports
 * its code and description through the inherited getCodeShow1. parse1 maps the given object itself
 * without that step. Both return a new instance built by Gson.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.InternationalSegementDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInternationalSegementDetailResponse extends BaseResponse {

	private static final long serialVersionUID = -275368506588297464L;
	private List<InternationalSegementDetail> segmentInfos;

	public List<InternationalSegementDetail> getSegmentInfos() {
		return segmentInfos;
	}

	public void setSegmentInfos(List<InternationalSegementDetail> segmentInfos) {
		this.segmentInfos = segmentInfos;
	}

	public GetInternationalSegementDetailResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetInternationalSegementDetailResponse getcity = new GetInternationalSegementDetailResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				GetInternationalSegementDetailResponse.class);
		String str="";
		if(getcity.getDescription()!=null)
		{
			str=getcity.getDescription().toString();
		}
		this.getCodeShow1(getcity.getCode(), mcontext,str);
		return getcity;
	}
	
	/**
	 * For JSON already unwrapped from "d": keys such as "segmentInfos" must sit at the top level
	 * of js, and getCodeShow1 is not called, so the caller must handle the code.
	 */
	public GetInternationalSegementDetailResponse parse1(JSONObject js)
			throws JsonSyntaxException, JSONException {
		GetInternationalSegementDetailResponse getcity = new GetInternationalSegementDetailResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.toString(),
				GetInternationalSegementDetailResponse.class);
		return getcity;
	}
}
