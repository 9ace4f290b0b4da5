/*
 * Plain holder for where a train order's invoice is mailed, with a getter and a setter for each of
 * its three string fields and no checks on their values.
 */
package com.yf.Common;

/**
 * 火车票订单的发票寄送信息：收件人、地区、详细地址。
 */
public class TrainInvoice extends Base {
	private static final long serialVersionUID = 1L;
	private String receiver;
	private String area;
	private String detailAddress;

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
}
