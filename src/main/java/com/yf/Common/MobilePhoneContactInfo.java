/*
 * Mutable pair of name and phone number strings, each with a getter and setter and no checks on
 * the values.
 */
package com.yf.Common;

/**
 * 因私酒店订单的手机联系人
 */
public class MobilePhoneContactInfo extends Base {

	private static final long serialVersionUID = -7665281655708736405L;
	private String name;
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}


}
