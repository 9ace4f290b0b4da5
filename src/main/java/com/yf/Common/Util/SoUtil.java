package com.yf.Common.Util;

import android.content.Context;
import android.os.Build;

/**
 * 设备 CPU 架构位数："64" 或 "32"
 */
public class SoUtil {

	public static String getArchType(Context context) {
		String[] abis = Build.SUPPORTED_64_BIT_ABIS;
		if (abis != null && abis.length > 0) {
			return "64";
		}
		return "32";
	}
}
