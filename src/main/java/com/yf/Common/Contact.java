package com.yf.Common;

public class Contact extends Base {

	private static final long serialVersionUID = -1674992174726696195L;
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
