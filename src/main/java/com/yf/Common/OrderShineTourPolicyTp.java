/*
 * Records one travel-policy entry for a passenger on an order: which policy item applied, its
 * description and type, and the reason and remark given. All accessors pass values through
 * unchanged.
 */
package com.yf.Common;

public class OrderShineTourPolicyTp extends Base {

	/**
	 * 差标信息
	 */
	private static final long serialVersionUID = -6482564566237128940L;
	
	private String orderNo;//后台订单号，目前是国内国际订单的编号
	
	private String passengerCode;//乘机人编号
	
	private String passengerName;//乘机人姓名
	
	private String policyDescription;//差标的要求描述
	
	private String policyName;//差标项
	
	/**
	 * A primitive int, so an unset segment reads 0, whereas OrderSegment stores segmentNo as a
	 * string.
	 */
	private int segmentNo;//行程信息的ID 
	
	private String defineType;//差标类型

	/**
	 * Policy option, reason and remark are strings, as in PolicyInfo and PolicyAnswerApp, so an
	 * entry can be filled from an answer field by field.
	 */
	private String policyID;

	private String reasonID;

	private String remark;
	
	
	

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPassengerCode() {
		return passengerCode;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPolicyDescription() {
		return policyDescription;
	}

	public void setPolicyDescription(String policyDescription) {
		this.policyDescription = policyDescription;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public int getSegmentNo() {
		return segmentNo;
	}

	public void setSegmentNo(int segmentNo) {
		this.segmentNo = segmentNo;
	}

	public String getDefineType() {
		return defineType;
	}

	public void setDefineType(String defineType) {
		this.defineType = defineType;
	}

	public String getPolicyID() {
		return policyID;
	}

	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}

	public String getReasonID() {
		return reasonID;
	}

	public void setReasonID(String reasonID) {
		this.reasonID = reasonID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	
}
