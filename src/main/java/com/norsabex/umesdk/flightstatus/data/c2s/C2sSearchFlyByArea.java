package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 按起降地查询航班请求参数（301028）：出发、到达三字码，日期yyyy-MM-dd，页码从0起。
 */
public class C2sSearchFlyByArea implements Serializable {
	private static final long serialVersionUID = 1L;
	private String rstartcity;
	private String rendcity;
	private String rdate;
	private int page;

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

	public String getRdate() {
		return rdate;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
