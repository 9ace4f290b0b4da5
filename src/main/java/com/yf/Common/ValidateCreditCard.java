/*
 * Result of a credit card check: whether the card is valid and whether a verification code is
 * needed, with getters only.
 */
package com.yf.Common;

/**
 * 信用卡校验结果
 */
public class ValidateCreditCard extends Base {

	private static final long serialVersionUID = -1277417550453301194L;
	private boolean valid;
	private boolean needVerifyCode;

	public boolean isValid() {
		return valid;
	}

	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}


}
