/*
 * Holds one page of hotel product entries plus paging counters decoded from a reply's "d" object.
 * parse builds a new instance with Gson and passes its code and description, with the Context, to
 * the inherited getCodeShow1.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.TpHotelProductContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTpHotelProductListResponse extends BaseResponse {

	private static final long serialVersionUID = -1331346783811314864L;
	private List<TpHotelProductContent> tpHotelProductContentList;
	/**
	 * The three paging counters are read from the keys totalPage, totalRecordCount and pageIndex;
	 * any missing key leaves 0, so a decoded 0 cannot be told apart from an absent key.
	 */
	private int totalPage;
	private int totalRecordCount;
	private int pageIndex;

	public List<TpHotelProductContent> getTpHotelProductContentList() {
		return tpHotelProductContentList;
	}

	public void setTpHotelProductContentList(
			List<TpHotelProductContent> tpHotelProductContentList) {
		this.tpHotelProductContentList = tpHotelProductContentList;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public GetTpHotelProductListResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetTpHotelProductListResponse flightqueryspon = new GetTpHotelProductListResponse();
		Gson gson = new Gson();
		// Throws JSONException when "d" is missing, and JsonSyntaxException when a counter holds
		// text such as "two".
		flightqueryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetTpHotelProductListResponse.class);
		String description1 = "";
		if (flightqueryspon.getDescription() != null) {
			description1 = flightqueryspon.getDescription().toString();
		}
		getCodeShow1(flightqueryspon.getCode(), mcontext, description1);
		return flightqueryspon;
	}
}
