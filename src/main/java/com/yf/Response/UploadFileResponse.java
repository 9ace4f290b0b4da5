/*
 * Holds a file path that parse reads from the "d" object with Gson. The code and description are
 * then passed to getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileResponse extends BaseResponse {

	private static final long serialVersionUID = 7305669927837404000L;
	/**
	 * Filled from the "filePath" key, and null when the reply omits it.
	 */
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public UploadFileResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		UploadFileResponse getcity = new UploadFileResponse();
		Gson gson = new Gson();
		getcity = gson.fromJson(js.getJSONObject("d").toString(),
				UploadFileResponse.class);
		String str = "";
		if (getcity.getDescription() != null) {
			str = getcity.getDescription().toString();
		}
		getCodeShow1(getcity.getCode(), mcontext, str);
		return getcity;
	}
}
