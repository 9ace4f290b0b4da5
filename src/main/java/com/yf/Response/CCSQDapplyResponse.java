/*
 * Reply model for an apply request, carrying trip info, a list of cost-center entries and the
 * apply order number, all filled by Gson from the reply's "d" object.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CCSQDapplyTripsInfo;
import com.yf.Common.CCSQDlistcost;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CCSQDapplyResponse extends BaseResponse {

	private static final long serialVersionUID = -2233945306467989001L;
	private CCSQDapplyTripsInfo applyTripsInfo;
	/**
	 * Stays null when the reply has no listCenter key, because Gson leaves absent fields at their
	 * defaults.
	 */
	private List<CCSQDlistcost> listCenter;
	private String applyOrderNo;

	public CCSQDapplyTripsInfo getApplyTripsInfo() {
		return applyTripsInfo;
	}

	public void setApplyTripsInfo(CCSQDapplyTripsInfo applyTripsInfo) {
		this.applyTripsInfo = applyTripsInfo;
	}

	public List<CCSQDlistcost> getListCenter() {
		return listCenter;
	}

	public void setListCenter(List<CCSQDlistcost> listCenter) {
		this.listCenter = listCenter;
	}

	public String getApplyOrderNo() {
		return applyOrderNo;
	}

	public void setApplyOrderNo(String applyOrderNo) {
		this.applyOrderNo = applyOrderNo;
	}

	/**
	 * Unlike most sibling parse methods, this one never calls getCodeShow1, so no toast, timeout
	 * login or password prompt follows, and the caller must check getCode itself. Throws
	 * JSONException when "d" is missing and JsonSyntaxException when its shape does not fit the
	 * fields.
	 */
	public CCSQDapplyResponse parse(JSONObject js, Context context)
			throws JsonSyntaxException, JSONException {
		CCSQDapplyResponse queryspon = new CCSQDapplyResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				CCSQDapplyResponse.class);

		return queryspon;
	}
}
