/*
 * Holds app-wide constants as static fields; the AES key is final, while the Bugly app ID can be
 * reassigned at run time.
 */
package com.yf.Common.Util;

/**
 * 应用常量：Bugly 应用ID、登录密码加密的 AES 密钥
 */
public class Constant {

	public static String BUGLY_APPID = "shinetour";
	public static final String AESKEY = "ShineTourMobileAppAesKey20150101";

	private static Constant instance;

	private Constant() {
	}

	public static Constant getInstance() {
		if (instance == null) {
			instance = new Constant();
		}
		return instance;
	}
}
