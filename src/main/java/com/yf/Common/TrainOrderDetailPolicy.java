package com.yf.Common;

/**
 * 火车票订单旅客违反的政策
 */
public class TrainOrderDetailPolicy extends Base {

	private static final long serialVersionUID = 2672572617408442080L;
	private String reasonContent;

	public String getReasonContent() {
		return reasonContent;
	}
	private String policyName;
	private String reasonId;

	public String getPolicyName() {
		return policyName;
	}

	public String getReasonId() {
		return reasonId;
	}


}
