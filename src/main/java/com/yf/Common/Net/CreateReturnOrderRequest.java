/*
 * Set-only request for a refund: the order number, passenger strings, the refunded segments as
 * integers, a reason, a refund type, evidence text and the contact. reasonId and rebackType are
 * Integer objects, so unset values stay null instead of 0.
 */
package com.yf.Common.Net;

import com.yf.Common.OrderContact;
import java.util.List;

/**
 * 创建退票单的请求
 */
public class CreateReturnOrderRequest extends BaseRequest {

	private static final long serialVersionUID = -347474294452194645L;
	private List<String> passengerList;
	private Integer reasonId;
	private String rebackEvidence;
	private Integer rebackType;
	private List<Integer> segmentList;
	private OrderContact contactInfo;
	private String orderNo;

	public void setPassengerList(List<String> passengerList) {
		this.passengerList = passengerList;
	}

	public void setReasonId(Integer reasonId) {
		this.reasonId = reasonId;
	}

	public void setRebackEvidence(String rebackEvidence) {
		this.rebackEvidence = rebackEvidence;
	}

	public void setRebackType(Integer rebackType) {
		this.rebackType = rebackType;
	}

	public void setSegmentList(List<Integer> segmentList) {
		this.segmentList = segmentList;
	}

	public void setContactInfo(OrderContact contactInfo) {
		this.contactInfo = contactInfo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Uses the request type CreateReturnOrder.
	 */
	public CreateReturnOrderRequest parse() {
		CreateReturnOrderRequest r = new CreateReturnOrderRequest();
		setRequestType("CreateReturnOrder");
		return r;
	}
}
