/*
 * Records the outcome of one passenger's voluntary refund: the passenger name, the chosen reason
 * as both text and numeric id, an in-row index, the cost breakdown list and a violation
 * explanation.
 */
package com.yf.Common;

import java.util.List;

/**
 * 
 * 描述：乘机人自愿退票成功实体
 */
public class TicketPassengerTp extends Base {
	private static final long serialVersionUID = -3545051734789105574L;
	
	private String passengerName;     //乘机人姓名
	private String reasonRemark;  //退票原因
	/**
	 * reasonID and reasonRemark are set separately, so nothing keeps the id and its text in
	 * agreement. An unset id reads 0.
	 */
	private int reasonID;  //退票原因ID
	private String roomIndex;             //行内序号
	/**
	 * The cost list is stored by reference and stays null until it is set.
	 */
	private List<OrderCost> orderCostList;   //退票详情费用实体
	private String violationText;  //认定说明（违规原因）

	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getReasonRemark() {
		return reasonRemark;
	}
	public void setReasonRemark(String reasonRemark) {
		this.reasonRemark = reasonRemark;
	}
	public int getReasonID() {
		return reasonID;
	}
	public void setReasonID(int reasonID) {
		this.reasonID = reasonID;
	}
	public String getRoomIndex() {
		return roomIndex;
	}
	public void setRoomIndex(String roomIndex) {
		this.roomIndex = roomIndex;
	}
	public List<OrderCost> getOrderCostList() {
		return orderCostList;
	}
	public void setOrderCostList(List<OrderCost> orderCostList) {
		this.orderCostList = orderCostList;
	}
	public String getViolationText() {
		return violationText;
	}
	public void setViolationText(String violationText) {
		this.violationText = violationText;
	}
	
	
}
