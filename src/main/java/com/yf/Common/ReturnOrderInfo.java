/*
 * Groups everything a refund-order detail needs into one object: the order detail record, contact
 * and special data, and lists of passengers, segments, operation logs and refund prices. Each
 * accessor only stores or returns the reference it is given, so lists are shared with the caller
 * and nothing is copied, validated or cross-checked. A member that was never set stays null rather
 * than empty.
 */
package com.yf.Common;

import java.util.List;

/**
 * 机票退票订单详情json
 */
public class ReturnOrderInfo extends Base {
	private static final long serialVersionUID = -279825087801471153L;
	private OrderDetailInfo detailInfo;
	private List<OrderPassenger> orderPassengerList;
	private List<OrderSegment> orderSegmentList;
	private List<OrderOpLog> opLogList;
	private OrderContact contactInfo;
	private OrderSpecial specialInfo;
	/**
	 * Refund price rows sit in their own list, and no index or key in this class ties them to
	 * entries of orderPassengerList or orderSegmentList.
	 */
	private List<OrderReturnPrice> orderReturnPriceList;
	
	
	public OrderDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(OrderDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}

	

	public List<OrderPassenger> getOrderPassengerList() {
		return orderPassengerList;
	}

	public void setOrderPassengerList(List<OrderPassenger> orderPassengerList) {
		this.orderPassengerList = orderPassengerList;
	}

	public List<OrderSegment> getOrderSegmentList() {
		return orderSegmentList;
	}

	public void setOrderSegmentList(List<OrderSegment> orderSegmentList) {
		this.orderSegmentList = orderSegmentList;
	}

	public List<OrderOpLog> getOpLogList() {
		return opLogList;
	}

	public void setOpLogList(List<OrderOpLog> opLogList) {
		this.opLogList = opLogList;
	}

	public OrderContact getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(OrderContact contactInfo) {
		this.contactInfo = contactInfo;
	}

	public OrderSpecial getSpecialInfo() {
		return specialInfo;
	}

	public void setSpecialInfo(OrderSpecial specialInfo) {
		this.specialInfo = specialInfo;
	}

	public List<OrderReturnPrice> getOrderReturnPriceList() {
		return orderReturnPriceList;
	}

	public void setOrderReturnPriceList(
			List<OrderReturnPrice> orderReturnPriceList) {
		this.orderReturnPriceList = orderReturnPriceList;
	}

	
	
}
