/*
 * Holds the common request header values as static fields, so every BaseRequest instance and every
 * subclass sees the same values. A setter called anywhere changes the header for all later
 * requests. The channel number and name are read again from the application's manifest meta-data
 * on each call to their getters, and the last value read is cached in the static field.
 */
package com.yf.Common.Net;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yf.Common.Base;
import com.yf.Common.Util.AppContext;

public class BaseRequest extends Base {

    private static final long serialVersionUID = -4461816204698675536L;
    /**
     * These static defaults apply until a setter or a manifest read replaces them.
     */
    private static String deviceID = "1";
    private static String platform = "Android";

    private static String version = "3.1.1";
    private static String requestType = "";
    private static String userID = "";
    private static String sessionID = "";
    private static String location = "(0,0)";
    private static String authKey = "";
    private static String channelName = "Shinetour";
    private static String channelNumber = "1001";
    private static String companyId = "Shinetour";

    /**
     * A null key is normalised to an empty string here, and the returned key is trimmed, while the
     * stored value keeps any surrounding spaces.
     */
    public static String getAuthKey() {
        if (authKey == null)
            authKey = "";
        return authKey.trim();
    }

    public static void setAuthKey(String authKey) {
        // The parameter is replaced by an empty string before it is stored, so this setter never
        // stores null.
        if (authKey == null)
            authKey = "";
        BaseRequest.authKey = authKey;
    }

    public BaseRequest() {
        super();
    }

    public static String getDeviceID() {
        return deviceID;
    }

    public static void setDeviceID(String deviceID) {
        BaseRequest.deviceID = deviceID;
    }

    public static String getPlatform() {
        return platform;
    }

    public static void setPlatform(String platform) {
        BaseRequest.platform = platform;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        BaseRequest.version = version;
    }

    public static String getRequestType() {
        return requestType;
    }

    public static void setRequestType(String requestType) {
        BaseRequest.requestType = requestType;
    }

    public static String getUserID() {
        return userID;
    }

    public static void setUserID(String userID) {
        BaseRequest.userID = userID;
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static void setSessionID(String sessionID) {
        BaseRequest.sessionID = sessionID;
    }

    public static String getLocation() {
        return location;
    }

    public static void setLocation(String location) {
        BaseRequest.location = location;
    }

    /**
     * The integer meta-data "ChannelNumber" is turned into text by concatenation, for example 1001
     * becomes "1001". If the key is absent, Bundle.getInt returns 0, giving "0". If the package
     * lookup fails, the exception is logged and the previous cached value is returned.
     */
    public static String getChannelNumber() {
        try {
            ApplicationInfo appInfo = AppContext.getContext()
                    .getPackageManager()
                    .getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String cNumber = "";
            cNumber = cNumber + appInfo.metaData.getInt("ChannelNumber");
            channelNumber = cNumber;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Package Exception", e.getLocalizedMessage());
        }
        return channelNumber;
    }

    public static String getChannelName() {
        try {
            ApplicationInfo appInfo = AppContext.getContext()
                    .getPackageManager()
                    .getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for an absent key, and that null replaces the cached
            // channel name.
            channelName = appInfo.metaData.getString("ChannelName");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Package Exception", e.getLocalizedMessage());
        }
        return channelName;
    }

    public static String getCompanyId() {
        return companyId;
    }

    public static void setCompanyId(String companyId) {
        BaseRequest.companyId = companyId;
    }

}
