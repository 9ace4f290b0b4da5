/*
 * Read-only pair of a contact name and a mobile number, with no setters.
 */
package com.yf.Common;

/**
 * 酒店订单联系人
 */
public class OrderContactTp extends Base {

	private static final long serialVersionUID = -7269262527325890611L;
	private String contactName;
	private String mobile;

	public String getContactName() {
		return contactName;
	}

	public String getMobile() {
		return mobile;
	}


}
