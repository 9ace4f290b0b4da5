/*
 * Holds the summary of one order row in an order list: order number, status code and text, total
 * amount, payment channel and state, and B2C, policy and over-standard flags. Every method is a
 * plain getter or setter with no validation, so any value, including null or an out-of-range code,
 * is stored exactly as given.
 */
package com.yf.Common;

import java.util.List;

public class OrderListBaseInfo extends Base {

	private static final long serialVersionUID = 6725706419066742262L;
	private String orderNo;
	private int status;
	private String statusText;
	private String rebackOrderNo;
	/**
	 * Kept as a float, so the amount is a binary approximation with about seven significant
	 * digits.
	 */
	private float totalAmount;
	private String opId;
	private String actId;
	private String phStatus;
	private boolean isOverTime; //是否支付超时
	private int isAirPolicy; //是否超标
	private String statusTips; //订单列表状态描述
	
	public int getIsB2C() {
		return isB2C;
	}
	public void setIsB2C(int isB2C) {
		this.isB2C = isB2C;
	}
	public int getIsPolicy() {
		return isPolicy;
	}
	public void setIsPolicy(int isPolicy) {
		this.isPolicy = isPolicy;
	}
	public List<String> getButtonPermit() {
		return buttonPermit;
	}
	public void setButtonPermit(List<String> buttonPermit) {
		this.buttonPermit = buttonPermit;
	}
	public String getAuditNoPassReason() {
		return auditNoPassReason;
	}
	public void setAuditNoPassReason(String auditNoPassReason) {
		this.auditNoPassReason = auditNoPassReason;
	}
	public String getCheckInStatus() {
		return checkInStatus;
	}
	public void setCheckInStatus(String checkInStatus) {
		this.checkInStatus = checkInStatus;
	}
	/**
	 * isB2C, isPolicy and isAirPolicy are ints rather than booleans, so they read as 0 until set
	 * and accept any other number without a check.
	 */
	private int isB2C; //1:B2C订单/0:OA订单 

	private int isPolicy; // 0:非公务订单 1:公务订单

	/**
	 * Null until set; the getter returns the same list reference the setter received, so callers
	 * share it and can change it.
	 */
	private List<String> buttonPermit;

	private String auditNoPassReason; //已拒绝的原因

	private String checkInStatus; //pnr校验

	public String getStatusTips() {
		return statusTips;
	}
	public void setStatusTips(String statusTips) {
		this.statusTips = statusTips;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	private String payChannel; //支付方式 空是未支付 PAY_PRIMEPAY:充值卡 NCPAY_PRIMEPAY:信用卡 ACCTPAY_CODE:转账
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * A String, not an int, so compare it with equals against text such as "1", not numerically.
	 */
	private String payStatus; //1：已支付 0：未支付
	
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public String getRebackOrderNo() {
		return rebackOrderNo;
	}
	public void setRebackOrderNo(String rebackOrderNo) {
		this.rebackOrderNo = rebackOrderNo;
	}
	public float getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getOpId() {
		return opId;
	}
	public void setOpId(String opId) {
		this.opId = opId;
	}
	public int getKeyID() {
		return keyID;
	}
	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	private int keyID;
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getPhStatus() {
		return phStatus;
	}
	public void setPhStatus(String phStatus) {
		this.phStatus = phStatus;
	}
	/**
	 * The accessor pair is isOverTime/setOverTime, so JavaBeans introspection reports the property
	 * as overTime, not isOverTime, and serializers that follow bean naming use that key.
	 */
	public boolean isOverTime() {
		return isOverTime;
	}
	public void setOverTime(boolean isOverTime) {
		this.isOverTime = isOverTime;
	}
	public int getIsAirPolicy() {
		return isAirPolicy;
	}
	public void setIsAirPolicy(int isAirPolicy) {
		this.isAirPolicy = isAirPolicy;
	}
}
