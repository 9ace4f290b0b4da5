/*
 * Serializable parameters that hold a single airport code. Gson writes the field as "airPort", so
 * the field name is the JSON key.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 机场首页请求参数（200350）：机场三字码。
 */
public class C2sAiportHome implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airPort;

	public String getAirPort() {
		return airPort;
	}

	public void setAirPort(String airPort) {
		this.airPort = airPort;
	}
}
