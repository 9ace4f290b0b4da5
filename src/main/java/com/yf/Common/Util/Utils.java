/*
 * Static helpers for the H5 page base address and the build type.
 */
package com.yf.Common.Util;

import android.content.Context;

/**
 * H5 页面地址和构建类型
 */
public class Utils {

	/**
	 * 出差申请等 H5 页面所在的服务地址（与接口同一服务，末尾不带 /）
	 */
	public static String getTravelOrderProduceURL(Context context) {
		String url = HttpPostUtil.getBaseUrl();
		// Drops the last character of the base URL, so a base ending in "/" comes back without it.
		return url.substring(0, url.length() - 1);
	}

	/**
	 * 是否正式版本（系统属性 shinetour.buildType，缺省 release）
	 */
	public static boolean isReleaseBuildType() {
		// When the property is unset the default is "release", so this returns true.
		return "release".equals(System.getProperty("shinetour.buildType", "release"));
	}
}
