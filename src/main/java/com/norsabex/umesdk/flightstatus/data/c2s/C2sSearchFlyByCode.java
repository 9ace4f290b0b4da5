/*
 * Adds the flight code to the inherited search fields. City codes left null are omitted from the
 * JSON, because Gson skips nulls by default.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

/**
 * 按航班号查询动态请求参数（300027）：航班号、日期，出发和到达三字码可为空。
 */
public class C2sSearchFlyByCode extends C2sSearchFly {
	private static final long serialVersionUID = 1L;
	private String rflycode;

	public String getRflycode() {
		return rflycode;
	}

	public void setRflycode(String rflycode) {
		this.rflycode = rflycode;
	}
}
