/*
 * Train refund request with setters only: the order number, the passengers as strings, a free-text
 * remark and the contact. It carries no reason code or segment list, so the remark is the only
 * place for an explanation; parse assigns CreateTrainReturnOrder.
 */
package com.yf.Common.Net;

import com.yf.Common.OrderContact;
import java.util.List;

/**
 * 创建火车票退票单的请求
 */
public class CreateTrainReturnOrderRequest extends BaseRequest {

	private static final long serialVersionUID = 6831347403004764043L;
	private String orderNo;
	private List<String> passengerList;
	private String remark;
	private OrderContact contactInfo;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPassengerList(List<String> passengerList) {
		this.passengerList = passengerList;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setContactInfo(OrderContact contactInfo) {
		this.contactInfo = contactInfo;
	}

	public CreateTrainReturnOrderRequest parse() {
		CreateTrainReturnOrderRequest r = new CreateTrainReturnOrderRequest();
		setRequestType("CreateTrainReturnOrder");
		return r;
	}
}
