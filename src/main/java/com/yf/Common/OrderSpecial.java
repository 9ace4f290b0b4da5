/*
 * Holds three free-text values for an order (a reason, change-and-refund terms and supporting
 * evidence), each passed through unchanged.
 */
package com.yf.Common;

public class OrderSpecial extends Base {
	/**
	 * 异步订单差标需填写字段
	 */
	private static final long serialVersionUID = 7969461026505531355L;

	/**
	 * 原因
	 */
	private String reason;

	/**
	 * 退改签条款
	 */
	private String rebackTypeText;
	
	/**
	 * 差标证明资料
	 */
	private String RebackEvidence;

	/**
	 * The field starts with a capital letter, but the accessors give the bean property name
	 * rebackEvidence. The setter assigns without this because the parameter name differs in case.
	 */
	public String getRebackEvidence() {
		return RebackEvidence;
	}

	public void setRebackEvidence(String rebackEvidence) {
		RebackEvidence = rebackEvidence;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRebackTypeText() {
		return rebackTypeText;
	}

	public void setRebackTypeText(String rebackTypeText) {
		this.rebackTypeText = rebackTypeText;
	}
	
	
	
}
