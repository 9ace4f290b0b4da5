/*
 * Holds per-status order counts from a service reply. parse reads the object under key d, maps it
 * with Gson onto a new instance, reports its code and description through getCodeShow1, and
 * returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AppOrderCountInfo;

import java.util.List;

import org.json.JSONObject;

public class AppOrderStatusInfoResponse extends BaseResponse {


    private List<AppOrderCountInfo> orderStatusCountItems;

    public List<AppOrderCountInfo> getOrderStatusCountItems() {
        return orderStatusCountItems;
    }

    public void setOrderStatusCountItems(
            List<AppOrderCountInfo> orderStatusCountItems) {
        this.orderStatusCountItems = orderStatusCountItems;
    }


    public AppOrderStatusInfoResponse parse(JSONObject js, Context mContext) throws JsonSyntaxException,
            org.json.JSONException {
        AppOrderStatusInfoResponse baseResponse = new AppOrderStatusInfoResponse();

        Gson gson = new Gson();
        // The receiver is not populated; callers use the returned instance, and a missing
        // orderStatusCountItems field leaves that list null.
        baseResponse = gson.fromJson(js.getJSONObject("d").toString(), AppOrderStatusInfoResponse.class);

        String info = "";
        if (baseResponse.getDescription() != null)
            info = baseResponse.getDescription().toString();

        getCodeShow1(baseResponse.getCode(), mContext, info);
        return baseResponse;
    }
}
