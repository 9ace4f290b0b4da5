/*
 * Serializable request parameters for binding a user, carrying a user code and a company id as
 * plain strings set through setters before the request is sent.
 */
package com.norsabex.umesdk.api.model.request;

import java.io.Serializable;

/**
 * 绑定用户（1049997）：用户编号和公司。
 */
public class UserBindParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userCode;
	private String companyId;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
