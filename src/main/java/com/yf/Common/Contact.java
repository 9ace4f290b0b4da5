/*
 * Order contact sent with an international flight order: name, mobile, phone and email. It has
 * setters only and no getters, and it contains no logic.
 */
package com.yf.Common;

import com.yf.Common.Base;

/**
 * 订单联系人（国际机票下单的 contactList 项）
 */
public class Contact extends Base {

	private static final long serialVersionUID = 394698508971327228L;
	private String contactName;
	private String mobile;
	private String phone;
	private String email;

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
