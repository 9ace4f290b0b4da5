/*
 * Set-only holder for the client code sent with a hotel query.
 */
package com.yf.Common;

/**
 * 酒店查询的客户（公司）编号
 */
public class TraveCustomer extends Base {

	private static final long serialVersionUID = -6400471494220988782L;
	private String clientCode;

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}


}
