/*
 * Decodes a contact list reply and its record count. parse reads the "d" object, Gson maps the
 * keys "recordCount" and "commonContactList" onto a new instance, and the decoded code and
 * description go to the inherited getCodeShow1 before the new instance is returned.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CommonContact;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGJCommonContactListResponse extends BaseResponse {

	private static final long serialVersionUID = -4089413988541596538L;
	/**
	 * Defaults to 0 when the reply omits it. It is read separately from the list, so it need not
	 * equal the list size.
	 */
	private int recordCount;
	private List<CommonContact> commonContactList;

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public List<CommonContact> getCommonContactList() {
		return commonContactList;
	}

	public void setCommonContactList(List<CommonContact> commonContactList) {
		this.commonContactList = commonContactList;
	}

	public GetGJCommonContactListResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetGJCommonContactListResponse response = new GetGJCommonContactListResponse();
		Gson gson = new Gson();
		response = gson.fromJson(js.getJSONObject("d").toString(),
				GetGJCommonContactListResponse.class);
		String str = "";
		if (response.getDescription() != null) {
			str = response.getDescription().toString();
		}
		this.getCodeShow1(response.getCode(), mcontext, str);
		return response;
	}

}
