/*
 * Holds one policy item whose answer may be required: option id, remark, reason id, define type
 * and a forced flag.
 */
package com.yf.Common;

public class PolicyInfo extends Base {

	/**
	 * 强制要求回答的差标信息
	 */
	private static final long serialVersionUID = -3259869028893278394L;
	/**
	 *	 差标选项ID 
	 */
	private String policyID;
	/**
	 * 原因
	 */
	private String remark;
	/**
	 * 原因ID
	 */
	private String reasonID;
	/**
	 * 自定义类型
	 */
	private String defineType;
	
	/**
	 * A boxed Boolean, so it stays null until set, and unboxing a null value into a boolean throws
	 * NullPointerException.
	 */
	private Boolean force;

	public String getPolicyID() {
		return policyID;
	}

	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReasonID() {
		return reasonID;
	}

	public void setReasonID(String reasonID) {
		this.reasonID = reasonID;
	}

	public String getDefineType() {
		return defineType;
	}

	public void setDefineType(String defineType) {
		this.defineType = defineType;
	}

	public Boolean getForce() {
		return force;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}

	
	
}
