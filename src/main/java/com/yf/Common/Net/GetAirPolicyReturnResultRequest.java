/*
 * Identifies a refund by both the original orderNo and rebackOrderNo, plus the passengers, all
 * through setters with no getters; parse assigns GetAirPolicyReturnResult.
 */
package com.yf.Common.Net;

import com.yf.Common.B2GPassengerInfo;
import java.util.List;

/**
 * 查询退票审核结果的请求
 */
public class GetAirPolicyReturnResultRequest extends BaseRequest {

	private static final long serialVersionUID = 6210372724100822798L;
	private String orderNo;
	private String rebackOrderNo;
	private List<B2GPassengerInfo> listPass;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRebackOrderNo(String rebackOrderNo) {
		this.rebackOrderNo = rebackOrderNo;
	}

	public void setListPass(List<B2GPassengerInfo> listPass) {
		this.listPass = listPass;
	}

	public GetAirPolicyReturnResultRequest parse() {
		GetAirPolicyReturnResultRequest r = new GetAirPolicyReturnResultRequest();
		setRequestType("GetAirPolicyReturnResult");
		return r;
	}
}
