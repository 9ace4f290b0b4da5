/*
 * Holds an order's contact: order number, name, email and mobile. Only name and mobile have
 * setters here; order number and email can only be read.
 */
package com.yf.Common;

/**
 * 订单联系人
 */
public class OrderContact extends Base {

	private static final long serialVersionUID = -5649141289994023979L;
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}
	private String contactName;
	private String email;
	private String mobile;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


}
