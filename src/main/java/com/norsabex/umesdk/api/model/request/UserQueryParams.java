/*
 * Serializable request parameters that carry one company id string, used to ask whether this
 * client already has a bound user under that company.
 */
package com.norsabex.umesdk.api.model.request;

import java.io.Serializable;

/**
 * 查询本客户端在某公司下是否已绑定用户（1049998）。
 */
public class UserQueryParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private String companyId;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
