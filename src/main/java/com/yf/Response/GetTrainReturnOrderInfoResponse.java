/*
 * Holds a train order and an isAutoFlow flag decoded from a reply's "d" object; parse builds a new
 * instance with Gson, then passes its code and description to the inherited getCodeShow1 with the
 * Context.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取退票单的信息
 * 
 * ClassName: GetTrainReturnOrderInfoResponse
 */
public class GetTrainReturnOrderInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 8943119704389382722L;

	/**
	 * Read from the key isAutoFlow by exact name; false when the key is absent.
	 */
	private boolean isAutoFlow;

	private TrainOrderInfo trainReturnOrderInfo;

	public boolean isAutoFlow() {
		return isAutoFlow;
	}

	public void setAutoFlow(boolean isAutoFlow) {
		this.isAutoFlow = isAutoFlow;
	}

	public TrainOrderInfo getTrainReturnOrderInfo() {
		return trainReturnOrderInfo;
	}

	public void setTrainReturnOrderInfo(TrainOrderInfo trainReturnOrderInfo) {
		this.trainReturnOrderInfo = trainReturnOrderInfo;
	}

	/**
	 * Returns a new object; the receiver stays as it was.
	 */
	public GetTrainReturnOrderInfoResponse parse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		GetTrainReturnOrderInfoResponse queryspon = new GetTrainReturnOrderInfoResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				GetTrainReturnOrderInfoResponse.class);
		// A null description is handed on as an empty string.
		String description1 = "";
		if (queryspon.getDescription() != null) {
			description1 = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, description1);
		return queryspon;
	}
}
