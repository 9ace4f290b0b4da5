/*
 * Holds the reply to a train order detail request: two auto-flow flags and the TrainOrderInfo, all
 * filled by Gson from the JSON object under key "d". parse builds a fresh instance, hands its code
 * and description text to getCodeShow1 from BaseResponse, then returns that instance; the object
 * parse is called on is not changed.
 */
package com.yf.Module.Trains.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Trains.Model.Object.TrainOrderInfo;
import com.yf.Response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述 : 获取火车票订单详情信息
 */
public class GetTrainOrderInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -6663510640910085898L;

    private boolean isAutoFlow;

    public boolean isAutoFlow() {
        return isAutoFlow;
    }

    public void setAutoFlow(boolean isAutoFlow) {
        this.isAutoFlow = isAutoFlow;
    }

    public boolean isAutoFlowMustPay() {
        return isAutoFlowMustPay;
    }

    public void setAutoFlowMustPay(boolean isAutoFlowMustPay) {
        this.isAutoFlowMustPay = isAutoFlowMustPay;
    }

    private boolean isAutoFlowMustPay;
    private TrainOrderInfo trainOrderInfo;

    public TrainOrderInfo getTrainOrderInfo() {
        return trainOrderInfo;
    }

    public void setTrainOrderInfo(TrainOrderInfo trainOrderInfo) {
        this.trainOrderInfo = trainOrderInfo;
    }

    /**
     * Throws JSONException when the reply has no "d" object and JsonSyntaxException when Gson
     * cannot map it; a null description is passed on as an empty string.
     */
    public GetTrainOrderInfoResponse parse(JSONObject js, Context context) throws JsonSyntaxException, JSONException {
        GetTrainOrderInfoResponse queryspon = new GetTrainOrderInfoResponse();
        Gson gson = new Gson();
        queryspon = gson.fromJson(js.getJSONObject("d").toString(), GetTrainOrderInfoResponse.class);
        String str = "";
        if (queryspon.getDescription() != null) {
            str = queryspon.getDescription().toString();
        }
        getCodeShow1(queryspon.getCode(), context, str);
        return queryspon;
    }
}
