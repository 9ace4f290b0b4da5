/*
 * Carries a passenger's answer to one policy item at submission: the option id, reason id, remark,
 * define type, whether the answer is forced, and the passenger id.
 */
package com.yf.Common;

public class PolicyAnswerApp extends Base {

	/**
	 * 提交时差标答案
	 */
	private static final long serialVersionUID = -4347530874450759180L;
	
	/**
	 * 	答案是否是强制的
	 */
	private boolean force;
	
	/**
	 *	 差标选项ID 
	 */
	private String policyID;
	
	/**
	 * 	原因
	 */
	private String remark;
	
	/**
	 * 	原因ID
	 */
	private String reasonID;
	
	/**
	 * 	自定义类型
	 */
	private String defineType;
	
	/**
	 * A plain passenger key; PassengerInfo.getPsngrId trims its value, so a key copied from there
	 * has no surrounding spaces.
	 */
	private String psngrId;
	
	
	

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

	/**
	 * A primitive boolean, so an unset value reads false, whereas PolicyInfo stores the same flag
	 * as a Boolean that can be null.
	 */
	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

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
	
}
