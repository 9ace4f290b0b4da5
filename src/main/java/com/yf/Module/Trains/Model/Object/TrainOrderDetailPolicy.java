/*
 * Pairs one policy, by id and name, with one reason, by id and text, as a serializable bean on
 * Base. The class does no checking, so any field may be null when a source leaves it out.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

/**
 * 订单中一位乘客违反的一条差旅政策及其违规原因。
 */
public class TrainOrderDetailPolicy extends Base {
	private static final long serialVersionUID = 1L;
	private String policyId;
	private String policyName;
	/**
	 * The reason is held both as an id and as its text, and each is set on its own.
	 */
	private String reasonId;
	private String reasonContent;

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

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getReasonContent() {
		return reasonContent;
	}

	public void setReasonContent(String reasonContent) {
		this.reasonContent = reasonContent;
	}
}
