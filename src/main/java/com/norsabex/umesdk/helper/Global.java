/*
 * Process-wide static settings shared by the SDK helpers: server URLs, app credentials, the
 * session id, the host Context and the current user. NorsabexSdk writes the app id, key and
 * Context before its first server query, and SdkPreferences reads Context to open storage, so
 * those calls depend on this shared state being set first.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;

import com.norsabex.umesdk.data.UserInfo;

public class Global {
	public static Context context = null;
	/**
	 * Read once when the class loads; a launch-time system property overrides the local default,
	 * and setBase_url or NorsabexSdk.setTestUrl can replace it later.
	 */
	public static String base_url = System.getProperty("shinetour.sdkUrl", "http://127.0.0.1:8089/sdk/");
	public static String test_url = "http://203.0.113.35:8180/sdk/api/msky/p3/";
	public static final String RESOURCE = "";
    public static final String THIRD_USER_ID = "third_user_id";
    public static final String CKI_RESULT = "CkiResult";
	public static String VERSION_CODE = "AND_s01_01.30.829";
	public static String CHANNEL_CODE = "10001000";
	private static String sid = null;
	private static String _id = "";
	private static String _key = "";

	 public static String key = "";

     public static final String APP_ID = "app_id";
	 public static final String APP_KEY = "app_key";
	 public static  final String F_NUM = "flight_num";
	 public static final String F_DATE = "flight_date";
	 public static final String DEP_CODE = "dep_code";
	 public static final String DES_CODE = "des_code";
	 public static final String AIRPORT_CODE = "airport_code";
	 public static final String L_ZH = "l_zh";
	 public static Boolean isDestroyed = false;

	 public static UserInfo userInfo = null;

	public Global() {
	}

	public static String getSid() {
		return sid;
	}

	public static void setSid(String sid) {
		Global.sid = sid;
	}

	public static  String get_id() {
		return _id;
	}

	public static  void set_id(String _id) {
		Global._id = _id;
	}

	public static String get_key() {
		return _key;
	}

	public static void set_key(String _key) {
		Global._key = _key;
	}

	public static String getBase_url() {
		return base_url;
	}

	public static void setBase_url(String base_url) {
		Global.base_url = base_url;
	}
}
