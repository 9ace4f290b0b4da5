/*
 * Serializable order header: internal and external order numbers, refund number, status code with
 * its texts, amount, operator, company and payment details. Unlike the beans in this package that
 * extend Base, it implements Serializable itself, so it is not a Base subtype.
 */
package com.yf.Common;

import java.io.Serializable;

public class BaseInfo implements Serializable {
	/**
	 * Changing this id makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5716009749258911572L;
	private String orderNo; // 订单号
	private String orderInnNo;// 订单号(内)
	private String rebackOrderNo;// 退票号码
	/**
	 * Numeric status code; statusText and statusInnText carry its descriptions, and nothing here
	 * keeps the three in step.
	 */
	private int status; // 订单状态码
	private String statusText;// 订单状态描述
	private String statusInnText;// 订单状态描述(内)
	private String ketID;
	private int actId;
	/**
	 * Stays 0 until set, as do the other int fields.
	 */
	private int flag;// 修改标识
	private String opId;// 操作id
	/**
	 * Held as an int, so any fractional part of an amount cannot be stored here.
	 */
	private int totalAmount; // 总额
	private String companyid;
	/**
	 * phStatus and payStatus are strings, unlike the int status above.
	 */
	private String phStatus;
	private String payStatus;
	private String payChannel;// 支付渠道
	private String paySerialNo;// 支付流水号
	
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
	public String getStatusInnText() {
		return statusInnText;
	}
	public void setStatusInnText(String statusInnText) {
		this.statusInnText = statusInnText;
	}
	public String getOrderInnNo() {
		return orderInnNo;
	}
	public void setOrderInnNo(String orderInnNo) {
		this.orderInnNo = orderInnNo;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getOpId() {
		return opId;
	}
	public void setOpId(String opId) {
		this.opId = opId;
	}
	public String getRebackOrderNo() {
		return rebackOrderNo;
	}
	public void setRebackOrderNo(String rebackOrderNo) {
		this.rebackOrderNo = rebackOrderNo;
	}
	public int getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}
	public int getActId() {
		return actId;
	}
	public void setActId(int actId) {
		this.actId = actId;
	}
	public String getPhStatus() {
		return phStatus;
	}
	public void setPhStatus(String phStatus) {
		this.phStatus = phStatus;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getPaySerialNo() {
		return paySerialNo;
	}
	public void setPaySerialNo(String paySerialNo) {
		this.paySerialNo = paySerialNo;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getKetID() {
		return ketID;
	}
	public void setKetID(String ketID) {
		this.ketID = ketID;
	}
}
