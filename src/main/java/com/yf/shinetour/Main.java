/*
 * Holds shared cache keys. Only SYSTEM_SETTING is non-final, because LoginActivity.setUserKeys
 * rewrites it for each user.
 */
package com.yf.shinetour;

import android.app.Activity;

/**
 * 全局设置的文件名和缓存键（系统设置、酒店/国内/国际航空公司记录）
 * 登录后 SYSTEM_SETTING 为 userID + "_system_set"，每个用户一份
 */
public class Main extends Activity {

	public static String SYSTEM_SETTING = "system_set";
	public static final String JD_AIRLINE_RECORD = "JD_AIRLINE_RECORD";
	public static final String GN_AIRLINE_RECORD = "GN_AIRLINE_RECORD";
	public static final String GJ_AIRLINE_RECORD = "GJ_AIRLINE_RECORD";
}
