package com.yf.Common;

/**
 * 常用联系人
 */
public class CommonContact extends Base {

	private static final long serialVersionUID = 2527602176525069145L;
	private String name;
	private String telPhone;
	private int isDefault;
	private String email;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getId() {
		return id;
	}


}
