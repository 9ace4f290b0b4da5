/*
 * Declares the app's custom permission name as a string constant for code.
 */
package com.yf.shinetour;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String shinetour = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.yf.shinetour";
	}
}
