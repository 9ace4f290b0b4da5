/*
 * Records one passenger's share of an order's cost: passenger name and code, cost-center name and
 * id, amount, a parent flag, order number and remark. Most fields have a getter and a setter;
 * order number and remark can only be written here.
 */
package com.yf.Common;

/**
 * 订单里旅客的成本中心分摊
 */
public class OrderCost extends Base {

	private static final long serialVersionUID = 2199180165488176664L;
	private String passengerName;
	private String costCenterName;
	/**
	 * Boxed Float, so it can be null; unboxing a null, for example when adding amounts into a
	 * float total, throws NullPointerException.
	 */
	private Float amount;
	private String passengerCode;
	private boolean parent;
	private String costId;
	private String orderNo;
	private String remark;

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getCostCenterName() {
		return costCenterName;
	}

	public void setCostCenterName(String costCenterName) {
		this.costCenterName = costCenterName;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public String getPassengerCode() {
		return passengerCode;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public String getCostId() {
		return costId;
	}

	public void setCostId(String costId) {
		this.costId = costId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
