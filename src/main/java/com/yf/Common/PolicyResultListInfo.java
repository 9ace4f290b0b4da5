/*
 * Links a company policy result to a passenger id for per-passenger policy detail, with both
 * values passed through unchanged.
 */
package com.yf.Common;

public class PolicyResultListInfo extends Base{

	/**
	 * 明细差标
	 */
	private static final long serialVersionUID = -4053828450807450048L;
	
	private PolicyResult companyPolicy;//企业差标
	
	private String passengerID;

	public PolicyResult getCompanyPolicy() {
		return companyPolicy;
	}

	public void setCompanyPolicy(PolicyResult companyPolicy) {
		this.companyPolicy = companyPolicy;
	}

	public String getPassengerID() {
		return passengerID;
	}

	public void setPassengerID(String passengerID) {
		this.passengerID = passengerID;
	}
	
	
	
}
