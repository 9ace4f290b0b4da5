/*
 * Holds the inputs of one action on an order: order number and remark, which can be read back,
 * plus an action id and the operator's id and name, which can only be set here.
 */
package com.yf.Common.Net;

/**
 * 审批订单的请求
 */
public class OrderAuditRequest extends BaseRequest {

	private static final long serialVersionUID = 6034610105918439725L;
	private String orderNo;
	private String remark;
	private int actId;
	private String opID;
	private String opName;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setOpID(String opID) {
		this.opID = opID;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}


}
