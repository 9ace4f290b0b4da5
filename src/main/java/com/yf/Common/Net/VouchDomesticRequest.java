/*
 * Wraps one VouchDomestic value as the body of a request, and parse tags it with the GetVouchInfo
 * request type; the wrapped value has no getter here.
 */
package com.yf.Common.Net;

import com.yf.Common.VouchDomestic;

/**
 * 查询酒店担保规则的请求
 */
public class VouchDomesticRequest extends BaseRequest {

	private static final long serialVersionUID = 4767141663467843805L;
	private VouchDomestic vouchDomestic;

	public void setVouchDomestic(VouchDomestic vouchDomestic) {
		this.vouchDomestic = vouchDomestic;
	}

	public VouchDomesticRequest parse() {
		VouchDomesticRequest r = new VouchDomesticRequest();
		setRequestType("GetVouchInfo");
		return r;
	}
}
