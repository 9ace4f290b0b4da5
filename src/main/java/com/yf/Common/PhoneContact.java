/*
 * Mutable contact entry with a name, a phone number and a separate sortKey string. Nothing here
 * derives the key from the name, so changing the name leaves the key as it was.
 */
package com.yf.Common;

/**
 * 通讯录联系人（通知他人时选择）
 */
public class PhoneContact extends Base {

	private static final long serialVersionUID = -3392457317424561127L;
	private String contactName;
	private String contactPhone;
	private String sortKey;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}


}
