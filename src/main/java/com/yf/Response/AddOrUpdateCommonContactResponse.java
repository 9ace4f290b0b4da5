/*
 * Turns a service reply into this response type: parse reads the object under key d, lets Gson
 * build a new instance from it, and passes that instance's code and description text to
 * getCodeShow1 before returning it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 返回出差人  相关响应实体
 */
public class AddOrUpdateCommonContactResponse extends BaseResponse{
    private static final long serialVersionUID = -6709271063826616276L;


    public AddOrUpdateCommonContactResponse parse(JSONObject js, Context mContext) throws JsonSyntaxException,
            org.json.JSONException {
        AddOrUpdateCommonContactResponse baseResponse = new AddOrUpdateCommonContactResponse();
        Gson gson = new Gson();
        // Gson's result replaces the instance created above, and the receiver itself is left
        // unchanged, so callers must use the returned object.
        baseResponse = gson.fromJson(js.getJSONObject("d").toString(), AddOrUpdateCommonContactResponse.class);

        String info = "";
        if (baseResponse.getDescription() != null)
            info = baseResponse.getDescription().toString();

        getCodeShow1(baseResponse.getCode(), mContext, info);
        return baseResponse;
    }

}
