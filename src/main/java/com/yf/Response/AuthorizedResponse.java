/*
 * Carries company information from a service reply. parse maps the object under key d onto a new
 * instance with Gson and reports its code and description through getCodeShow1. Unlike the other
 * parse methods, it catches every failure instead of throwing.
 */
package com.yf.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.yf.Common.CompanyInfo;

import org.json.JSONObject;

public class AuthorizedResponse extends BaseResponse {

    /**
     *单位信息
     */
    private CompanyInfo companyInfo;
    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public AuthorizedResponse parse(JSONObject js, Context context) {
        AuthorizedResponse authorizedResponse = null;
        // Any exception, including a missing d or malformed JSON, is printed and turned into a
        // null return, so callers must check for null.
        try {
            authorizedResponse =new AuthorizedResponse();

            Gson gson = new Gson();
            authorizedResponse = gson.fromJson(js.getJSONObject("d").toString(), AuthorizedResponse.class);

            String info = "";
            if (authorizedResponse.getDescription() != null)
                info = authorizedResponse.getDescription().toString();

            getCodeShow1(authorizedResponse.getCode(), context, info);
        } catch (Exception e) {
            e.printStackTrace();
            authorizedResponse = null;
        }
        return authorizedResponse;
    }
}
