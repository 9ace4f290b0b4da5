/*
 * Entry points for binding a host-app user to a company and choosing the server. checkIsUserBound
 * and doUserBind build a Req, plus a Resp that carries the caller's Handler, and pass both to
 * Business. getBindResult then reads the returned Bundle and saves the bind flag through
 * SdkPreferences, keyed by company id, and a saved flag short-circuits later checks. Static fields
 * hold the callback, debug switch, jump target and error codes shared across the SDK.
 */
package com.norsabex.umesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.norsabex.umesdk.api.model.request.UserBindParams;
import com.norsabex.umesdk.api.model.request.UserQueryParams;
import com.norsabex.umesdk.api.model.response.BindResultData;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.data.NorsabexCallback;

public class NorsabexSdk {
    public static Context context = null;
    public static NorsabexCallback callback;
    public static boolean debug = false;

    public static int JUMP_TO_TRAVEL_RECORD = 1;
    public static int JUMP_TO_SEAT_MAP = 2;

    public static int jumpType = JUMP_TO_TRAVEL_RECORD;

    //请求座位图失败
    public static long SEAT_MAP_REQUEST_ERROR = 2006;
    //未绑定用户信息
    public static long SEAT_MAP_USERINFO_ERROR = 2017;
    //手机和服务器连接异常错误
    public static long SEAT_MAP_REQUEST_NET_ERROR = 2007;
    //请求值机页面失败
    public static long CKI_RESULT_REQUEST_ERROR = 2008;
    //手机和服务器连接异常错误
    public static long CKI_RESULT_REQUEST_NET_ERROR = 2009;

    public static NorsabexCallback getCallback() {
        return callback;
    }

    public static void setCallback(NorsabexCallback callback) {
        NorsabexSdk.callback = callback;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        NorsabexSdk.debug = debug;
    }

    public static int getJumpType() {
        return jumpType;
    }

    public static void setJumpType(int jumpType) {
        NorsabexSdk.jumpType = jumpType;
    }

    /**
     * Global.context is assigned only in the query branch, so on a first call with no stored
     * context SdkPreferences cannot open storage, returns "" and the server query runs; the
     * Handler receives message 1 only when a flag is already stored.
     */
    public static void checkIsUserBound(Activity context, String companyID, String app_id, String app_key, Handler bindHandler) {
        String userBindFlag = SdkPreferences.get(companyID, "");
        if (!userBindFlag.equals("")) {
            // already bound for this company: report at once
            bindHandler.sendEmptyMessage(1);
        } else {
            UserQueryParams userQueryParams = new UserQueryParams();

            Global.set_id(app_id);
            Global.set_key(app_key);
            Global.context = context;

            userQueryParams.setCompanyId(companyID);

            Req userReq = new Req("query", "1049998", userQueryParams, 3, "");
            Resp resp = new Resp(100, "绑定失败", "com.norsabex.umesdk.checkin.data.s2c.S2cUserBind", bindHandler);

            Business business = new Business(context);
            business.doBusiness(userReq, resp, context);
        }
    }

    public static void clearUserInfo(String companyID) {
        // Clears every stored entry, so the bind flags of all companies are dropped, not just the
        // one for companyID.
        SdkPreferences.clear();
    }

    public static void doUserBind(Activity context, String userCode, String companyID, Handler errorHandler) {
        UserBindParams userBindParams = new UserBindParams();

        userBindParams.setUserCode(userCode);
        userBindParams.setCompanyId(companyID);

        Req userReq = new Req("query", "1049997", userBindParams, 3, "");
        Resp resp = new Resp(100, "绑定失败", "com.norsabex.umesdk.checkin.data.s2c.S2cUserBind", errorHandler);

        Business business = new Business(context);
        business.doBusiness(userReq, resp, context);
    }

    /**
     * Example: with no stored flag, a Bundle "data" entry with resultCode 0, bindFlag "x",
     * alreadyBound false and bindSuccess true stores "x" under companyID and returns true; a null
     * Bundle, missing data or nonzero resultCode returns false.
     */
    public static boolean getBindResult(Bundle mBundle, String companyID) {
        String userBindFlag = SdkPreferences.get(companyID, "");
        boolean re = false;
        if (!userBindFlag.equals("")) {
            re = true;
        } else {
            if (mBundle == null) {
                re = false;
            } else {
                BindResultData bindResultData = (BindResultData) mBundle.getSerializable("data");
                if (bindResultData != null) {
                    if (bindResultData.getResultCode() == 0) {
                        if (!TextUtils.isEmpty(bindResultData.getBindFlag())) {
                            SdkPreferences.put(companyID, bindResultData.getBindFlag());
                        }

                        // The non-short-circuit | evaluates both getters, and the result is true
                        // if either one is true.
                        re = bindResultData.isAlreadyBound() | bindResultData.isBindSuccess();
                    }
                }
            }
        }

        return re;
    }

    /**
     * The first base_url seen by setTestUrl, kept so that switching back from the test server
     * restores it.
     */
    private static String productionUrl = null;

    public static void setTestUrl(Boolean testServer) {
        // Captured only once, so a base_url changed after the first call is not what a later false
        // restores.
        if (productionUrl == null) {
            productionUrl = Global.base_url;
        }
        if (testServer) {
            Global.setBase_url(Global.test_url);
        } else {
            Global.setBase_url(productionUrl);
        }
    }
}
