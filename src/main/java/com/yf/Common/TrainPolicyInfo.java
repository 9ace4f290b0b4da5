/*
 * A mutable bean for a single policy entry: a defineType string, a force flag, a policy id, a
 * remark and a reason id.
 */
package com.yf.Common;

public class TrainPolicyInfo extends Base {

	private static final long serialVersionUID = -8605007752881139553L;

	private String defineType;

	/**
	 * A primitive boolean, so it reads false until set; the getter uses the isForce form that
	 * belongs to boolean properties.
	 */
	private boolean force;
	private String policyID;
	private String remark;
	private String reasonID;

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
