/*
 * Decodes a paged check-in list reply: parse turns the "d" object into a new instance with Gson,
 * then passes its code and description to the inherited getCodeShow1 with the given Context.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.OnlineCheckinRecordByPassager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPagingTpFlightCheckInListResponse extends BaseResponse {

	private static final long serialVersionUID = -5228053759291099891L;
	/**
	 * Read from the totalCount key; a non-numeric value such as "abc" makes Gson throw
	 * JsonSyntaxException, and a missing key leaves 0.
	 */
	private int totalCount;
	private List<OnlineCheckinRecordByPassager> tpFlightCheckInList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<OnlineCheckinRecordByPassager> getTpFlightCheckInList() {
		return tpFlightCheckInList;
	}

	public void setTpFlightCheckInList(
			List<OnlineCheckinRecordByPassager> tpFlightCheckInList) {
		this.tpFlightCheckInList = tpFlightCheckInList;
	}

	public GetPagingTpFlightCheckInListResponse parse(JSONObject js,
			Context mcontext) throws JsonSyntaxException, JSONException {
		GetPagingTpFlightCheckInListResponse queryspon = new GetPagingTpFlightCheckInListResponse();
		Gson gson = new Gson();
		// getJSONObject throws JSONException when "d" is absent or not an object, so getCodeShow1
		// is not reached in that case.
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetPagingTpFlightCheckInListResponse.class);
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}
}
