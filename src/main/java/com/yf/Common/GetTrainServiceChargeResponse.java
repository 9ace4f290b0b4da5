/*
 * Parses the reply for a train ticket service fee, which arrives under the key "d" of a JSON
 * object. Gson converts that object into a fresh instance. The response code and description are
 * then handed, with the Context, to the inherited getCodeShow1.
 */
package com.yf.Common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：获取火车票手续费
 */
public class GetTrainServiceChargeResponse extends BaseResponse {

    private static final long serialVersionUID = 8595014000337609194L;

    // 手续费结果
    private float trainServiceFee;

    public float getTrainServiceFee() {
        return trainServiceFee;
    }

    public void setTrainServiceFee(float trainServiceFee) {
        this.trainServiceFee = trainServiceFee;
    }

    /**
     * Returns a new instance and leaves this one untouched, so callers must use the return value.
     * If js has no object under "d", getJSONObject throws JSONException, and a null description is
     * passed on as an empty string.
     */
    public GetTrainServiceChargeResponse parse(JSONObject js, Context context)
            throws JsonSyntaxException, JSONException {
        GetTrainServiceChargeResponse t = new GetTrainServiceChargeResponse();
        Gson gson = new Gson();
        t = gson.fromJson(js.getJSONObject("d").toString(),
                GetTrainServiceChargeResponse.class);
        String str = "";
        if (t.getDescription() != null)
            str = t.getDescription().toString();
        getCodeShow1(t.getCode(), context, str);
        return t;

    }
}
