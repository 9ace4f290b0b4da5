package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 按航班号查询动态请求参数（300027）：航班号、日期，出发和到达三字码可为空。
 */
public class C2sSearchFlyByCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String rflycode;
	private String rdate;
	private String rstartcity;
	private String rendcity;

	public String getRflycode() {
		return rflycode;
	}

	public void setRflycode(String rflycode) {
		this.rflycode = rflycode;
	}

	public String getRdate() {
		return rdate;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public String getRstartcity() {
		return rstartcity;
	}

	public void setRstartcity(String rstartcity) {
		this.rstartcity = rstartcity;
	}

	public String getRendcity() {
		return rendcity;
	}

	public void setRendcity(String rendcity) {
		this.rendcity = rendcity;
	}
}
