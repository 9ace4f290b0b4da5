/*
 * Collects the order number, passengers, segment and reason for a fee lookup through setters only.
 * The same class serves both the change-fee and the refund-fee call, told apart by which request
 * type parseChange or parseReturn assigns. A segment is described three ways, segmentId,
 * ticketSegment and segmentNo, all strings.
 */
package com.yf.Common.Net;

import com.yf.Common.B2GPassengerInfo;
import java.util.List;

/**
 * 查询退票费或改签费的请求
 */
public class B2GGetAirPolicyReturnChangeFeeRequest extends BaseRequest {

	private static final long serialVersionUID = -5352360445124214294L;
	private String orderNo;
	private List<B2GPassengerInfo> listPass;
	private String segmentId;
	private String ticketSegment;
	private String segmentNo;
	private String reasonType;
	private String reason;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setListPass(List<B2GPassengerInfo> listPass) {
		this.listPass = listPass;
	}

	public void setSegmentId(String segmentId) {
		this.segmentId = segmentId;
	}

	public void setTicketSegment(String ticketSegment) {
		this.ticketSegment = ticketSegment;
	}

	public void setSegmentNo(String segmentNo) {
		this.segmentNo = segmentNo;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Selects the change-fee request type through setRequestType; parseReturn below is the
	 * refund-fee counterpart.
	 */
	public B2GGetAirPolicyReturnChangeFeeRequest parseChange() {
		B2GGetAirPolicyReturnChangeFeeRequest r = new B2GGetAirPolicyReturnChangeFeeRequest();
		setRequestType("GetAirPolicyChangeFee");
		return r;
	}

	public B2GGetAirPolicyReturnChangeFeeRequest parseReturn() {
		B2GGetAirPolicyReturnChangeFeeRequest r = new B2GGetAirPolicyReturnChangeFeeRequest();
		setRequestType("GetAirPolicyReturnFee");
		return r;
	}
}
