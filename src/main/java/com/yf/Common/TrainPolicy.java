/*
 * Pairs a passenger id string with the list of TrainPolicyInfo records for that passenger. The
 * accessors only store and return the values.
 */
package com.yf.Common;

import java.util.List;

public class TrainPolicy extends Base {

	private static final long serialVersionUID = -4172633969444778368L;
	private String psngrId;

	/**
	 * Stays null until set, and the setter keeps the caller's list.
	 */
	private List<TrainPolicyInfo> policyInfoList;

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

	public List<TrainPolicyInfo> getPolicyInfoList() {
		return policyInfoList;
	}

	public void setPolicyInfoList(List<TrainPolicyInfo> policyInfoList) {
		this.policyInfoList = policyInfoList;
	}

}
