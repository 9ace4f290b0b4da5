/*
 * A mutable bean for one complete train order. It holds cost lines, order detail, train data,
 * passengers, an operation log, a contact and an invoice, each in its own type, plus several plain
 * strings. Every accessor only stores or returns the reference, with no checks or copies. A list
 * passed to a setter is therefore shared with the caller, and each field stays null until it is
 * set.
 */
package com.yf.Common;

import java.util.List;

public class TrainOrderInfo extends Base {
	/**
	 * A fixed id for Java serialization, so it does not change when members are added or removed.
	 */
	private static final long serialVersionUID = 7151934499103999137L;
	private String oaSerialnumber;
	private List<OrderCost> costList;
	private OrderDetailInfo detailInfo;
	private OrderTrainInfo trainInfo;
	private List<TrainOrderPassengerInfo> passengerListInfo;
	private List<OrderOpLog> opLogList;
	private OrderContact contactInfo;
	private TrainInvoice invoiceInfo;
	/**
	 * The amount is kept as text and never parsed here, so callers must convert and validate it
	 * themselves.
	 */
	private String totalAmount;
	private String remark;
	/**
	 * This order-level field is named electronicOrderNo, while the per-passenger field is
	 * electronicOrderNumber; keep the two names apart.
	 */
	private String electronicOrderNo;

	public String getOaSerialnumber() {
		return oaSerialnumber;
	}

	public void setOaSerialnumber(String oaSerialnumber) {
		this.oaSerialnumber = oaSerialnumber;
	}

	public List<OrderCost> getCostList() {
		return costList;
	}

	public void setCostList(List<OrderCost> costList) {
		this.costList = costList;
	}

	public OrderDetailInfo getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(OrderDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}

	public OrderTrainInfo getTrainInfo() {
		return trainInfo;
	}

	public void setTrainInfo(OrderTrainInfo trainInfo) {
		this.trainInfo = trainInfo;
	}

	public List<TrainOrderPassengerInfo> getPassengerListInfo() {
		return passengerListInfo;
	}

	public void setPassengerListInfo(
			List<TrainOrderPassengerInfo> passengerListInfo) {
		this.passengerListInfo = passengerListInfo;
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

	public TrainInvoice getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(TrainInvoice invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getElectronicOrderNo() {
		return electronicOrderNo;
	}

	public void setElectronicOrderNo(String electronicOrderNo) {
		this.electronicOrderNo = electronicOrderNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
