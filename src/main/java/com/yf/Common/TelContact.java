/*
 * Shared base for contacts that hold a name, a phone number and an int id; PassengerRear extends
 * it. The accessors do no checks, so id is 0 until set.
 */
package com.yf.Common;

/**
 * 有姓名和电话的联系人：常用联系人（CommonContact）和推送联系人（PassengerRear）共有的字段
 */
public class TelContact extends Base {

	private static final long serialVersionUID = 1L;
	private String name;
	private String telPhone;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
