/*
 * Carries a psgrId on top of the base fields. parse reads the object under key d and builds a new
 * instance from it with Gson. It then hands the instance's code and description text to
 * getCodeShow1 and returns it.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 返回出差人  相关响应实体
 */
public class AddOrUpdateResponse extends BaseResponse{
    private static final long serialVersionUID = -6709271063826616276L;


    private String psgrId;


    public String getPsgrId() {
        return psgrId;
    }

    public void setPsgrId(String psgrId) {
        this.psgrId = psgrId;
    }

    public AddOrUpdateResponse parse(JSONObject js, Context mContext) throws JsonSyntaxException,
            org.json.JSONException {
        AddOrUpdateResponse baseResponse = new AddOrUpdateResponse();
        Gson gson = new Gson();
        // The receiver is not filled in; the caller must use the returned instance, whose psgrId
        // stays null if d has no such field.
        baseResponse = gson.fromJson(js.getJSONObject("d").toString(), AddOrUpdateResponse.class);

        String info = "";
        if (baseResponse.getDescription() != null)
            info = baseResponse.getDescription().toString();

        getCodeShow1(baseResponse.getCode(), mContext, info);
        return baseResponse;
    }

}
