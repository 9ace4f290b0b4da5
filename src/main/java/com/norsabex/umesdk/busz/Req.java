/*
 * Immutable description of one outgoing request, with the parameter object already wrapped in a
 * Bundle for NetConnection.
 */
package com.norsabex.umesdk.busz;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 一次请求：接口名、请求号、参数、地址类型和签名。参数放在 Bundle 的 "rparams" 下交给 NetConnection。
 */
public class Req {
	private String requestName;
	private String requestId;
	private Bundle data;
	private int urlType;
	private String key;

	public Req(String requestName, String requestId, Serializable params, int urlType, String key) {
		this.requestName = requestName;
		this.requestId = requestId;
		this.urlType = urlType;
		this.key = key;
		// The key must stay "rparams", because NetConnection.request reads exactly that key. A
		// null params object travels as a JSON null.
		data = new Bundle();
		data.putSerializable("rparams", params);
	}

	public String getRequestName() {
		return requestName;
	}

	public String getRequestId() {
		return requestId;
	}

	public Bundle getData() {
		return data;
	}

	public int getUrlType() {
		return urlType;
	}

	public String getKey() {
		return key;
	}
}
