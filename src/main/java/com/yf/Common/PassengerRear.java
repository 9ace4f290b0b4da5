package com.yf.Common;

/**
 * 推送联系人（订单通知的接收人）
 */
public class PassengerRear extends Base {

	private static final long serialVersionUID = 3363724323393077126L;
	private String psngrId;
	private int isUser;
	private String name;
	private String telPhone;
	private String psngrName;
	private int id;

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

	public int getIsUser() {
		return isUser;
	}

	public void setIsUser(int isUser) {
		this.isUser = isUser;
	}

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

	public String getPsngrName() {
		return psngrName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


}
