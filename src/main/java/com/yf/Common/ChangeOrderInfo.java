/*
 * Serializable bundle for a ticket change order: order detail, passengers, the new and original
 * segment lists, change prices, operation log, contact, special change or refund info and remarks.
 * Both segment lists use OrderSegment, so only the field tells new segments from original ones.
 * Getters return the stored references and setters keep the caller's objects, with no copying or
 * null checks, so every field reads null until set.
 */
package com.yf.Common;

import java.util.List;

public class ChangeOrderInfo extends Base {

	/**
	 * Changing this id breaks deserialization of earlier serialized instances.
	 */
	private static final long serialVersionUID = -4558306525564012648L;
	private OrderDetailInfo detailInfo;
	private List<OrderPassenger> orderPassengerList;
	private List<OrderSegment> orderSegmentList; // 改签航段列表
	private List<OrderSegment> oldOrderSegmentList;// 原搭乘路由信息列表
	private List<OrderChangePrice> orderChangePriceList;// 价格列表
	private List<OrderOpLog> opLogList; // 订单操作信息列表
	private OrderContact contactInfo;// 联系人信息
	private OrderSpecial specialInfo;// 改签、退票特殊信息
	private List<RemarkInfo> remarkList;// 备注信息

	public List<RemarkInfo> getRemarkList() {
		return remarkList;
	}

	public void setRemarkList(List<RemarkInfo> remarkList) {
		this.remarkList = remarkList;
	}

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

	/**
	 * The route as it was before the change; compare with getOrderSegmentList for the new one.
	 */
	public List<OrderSegment> getOldOrderSegmentList() {
		return oldOrderSegmentList;
	}

	public void setOldOrderSegmentList(List<OrderSegment> oldOrderSegmentList) {
		this.oldOrderSegmentList = oldOrderSegmentList;
	}

	public List<OrderChangePrice> getOrderChangePriceList() {
		return orderChangePriceList;
	}

	public void setOrderChangePriceList(List<OrderChangePrice> orderChangePriceList) {
		this.orderChangePriceList = orderChangePriceList;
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
}
