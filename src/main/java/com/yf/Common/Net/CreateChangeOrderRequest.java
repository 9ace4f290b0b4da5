/*
 * Set-only request for a change order: the order number, the passengers as strings, the new
 * flights as DictionaryBean entries, a reason and the contact. reasonId is an Integer, so it stays
 * null rather than 0 when never set.
 */
package com.yf.Common.Net;

import com.yf.Common.DictionaryBean;
import com.yf.Common.OrderContact;
import java.util.List;

/**
 * 创建改签单的请求
 */
public class CreateChangeOrderRequest extends BaseRequest {

	private static final long serialVersionUID = 6458783390868835152L;
	private List<DictionaryBean> flightList;
	private List<String> passengerList;
	private Integer reasonId;
	private String orderNo;
	private OrderContact contactInfo;

	public void setFlightList(List<DictionaryBean> flightList) {
		this.flightList = flightList;
	}

	public void setPassengerList(List<String> passengerList) {
		this.passengerList = passengerList;
	}

	public void setReasonId(Integer reasonId) {
		this.reasonId = reasonId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setContactInfo(OrderContact contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * Uses the request type CreateChangeOrder, assigned through setRequestType.
	 */
	public CreateChangeOrderRequest parse() {
		CreateChangeOrderRequest r = new CreateChangeOrderRequest();
		setRequestType("CreateChangeOrder");
		return r;
	}
}
