package com.yf.Common;

import com.yf.Common.Base;
import java.util.List;

public class PassengerPolicy extends Base {

	private static final long serialVersionUID = 3334230545917029095L;
	private String psngrId;
	private List<PolicyInfo> policyInfoList;

	public String getPsngrId() {
		return psngrId;
	}

	public List<PolicyInfo> getPolicyInfoList() {
		return policyInfoList;
	}
}
