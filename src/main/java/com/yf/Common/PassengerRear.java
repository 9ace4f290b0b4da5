/*
 * Extends TelContact, adding a passenger id and name and an int isUser value to the inherited
 * name, phone and id; psngrName has no setter here.
 */
package com.yf.Common;

/**
 * 推送联系人（订单通知的接收人）
 */
public class PassengerRear extends TelContact {

	private static final long serialVersionUID = 3363724323393077126L;
	private String psngrId;
	private int isUser;
	private String psngrName;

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

	public String getPsngrName() {
		return psngrName;
	}


}
