/*
 * Frequent contact that extends TelContact with an int default flag and an email address that can
 * be set.
 */
package com.yf.Common;

/**
 * 常用联系人
 */
public class CommonContact extends TelContact {

	private static final long serialVersionUID = 2527602176525069145L;
	private int isDefault;
	private String email;

	public int getIsDefault() {
		return isDefault;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}


}
