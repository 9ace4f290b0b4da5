/*
 * Tells whether the app's native libraries sit in a 64-bit directory, returning "64", "32", or
 * null when the application info or its library directory is missing.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 航旅SDK的本地库只有32位版本：按应用本地库目录判断当前以几位方式运行，"64" 或 "32"，取不到时为 null。
 */
public class SoUtil {

	public static String getArchType(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		if (info == null || info.nativeLibraryDir == null) {
			return null;
		}
		// Only the last path segment is checked: a directory named arm64 gives "64", one named arm
		// gives "32".
		return new java.io.File(info.nativeLibraryDir).getName().contains("64") ? "64" : "32";
	}
}
