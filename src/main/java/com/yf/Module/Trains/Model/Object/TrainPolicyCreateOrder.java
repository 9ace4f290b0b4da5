/*
 * Carries one policy entry sent with an order: an int type code, the passenger it applies to, and
 * the policy's id, name and description. It is a serializable bean on Base with plain accessors.
 * Nothing here validates or links the fields.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

/**
 * 下单时随乘客提交的一条违反政策：政策类型、乘客、强制/建议、政策号和说明。
 */
public class TrainPolicyCreateOrder extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * An int code whose values are not defined in this class; callers must agree on its meaning.
	 */
	private int defineType;
	/**
	 * Ties this entry to one passenger, so one passenger can have several entries.
	 */
	private String passengerCode;
	private String policyDescription;
	private String policyId;
	private String policyName;

	public int getDefineType() {
		return defineType;
	}

	public void setDefineType(int defineType) {
		this.defineType = defineType;
	}

	public String getPassengerCode() {
		return passengerCode;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public String getPolicyDescription() {
		return policyDescription;
	}

	public void setPolicyDescription(String policyDescription) {
		this.policyDescription = policyDescription;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
}
