/*
 * Read-only pairing of a passenger id with the list of PolicyInfo entries held for that passenger.
 */
package com.yf.Common;

import java.util.List;

/**
 * 旅客适用的差旅政策
 */
public class PassengerPolicy extends Base {

	private static final long serialVersionUID = 5023484322252111311L;
	private List<PolicyInfo> policyInfoList;
	private String psngrId;

	public List<PolicyInfo> getPolicyInfoList() {
		return policyInfoList;
	}

	public String getPsngrId() {
		return psngrId;
	}


}
