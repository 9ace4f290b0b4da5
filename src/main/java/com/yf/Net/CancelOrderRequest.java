/*
 * Carries an order number plus the actId and cancelReasonId integers for a cancel-order request.
 * Header values come from the static fields shared through BaseRequest.
 */
package com.yf.Net;

public class CancelOrderRequest extends BaseRequest{
	private static final long serialVersionUID = -7766225472460659357L;
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public int getActId() {
		return actId;
	}
	public void setActId(int actId) {
		this.actId = actId;
	}
	public int getCancelReasonId() {
		return cancelReasonId;
	}
	public void setCancelReasonId(int cancelReasonId) {
		this.cancelReasonId = cancelReasonId;
	}
	private String orderNo;
	private int actId;
	private int cancelReasonId;
}
