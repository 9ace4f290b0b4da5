/*
 * Carries a special request for a hotel order: the order number, the remark text and a serial
 * number, all set-only strings.
 */
package com.yf.Common;

/**
 * 酒店订单的特殊要求
 */
public class TpOrderSpeicalRequest extends Base {

	private static final long serialVersionUID = 5381294735501922837L;
	private String orderNo;
	private String remark;
	private String serialNumber;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

}
