/*
 * Base parameters shared by flight searches. Subclasses add a page or a flight code, and Gson
 * serializes inherited fields too, so all of them travel in one rparams object.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 查询航班请求共有的参数：出发、到达三字码，日期yyyy-MM-dd。
 */
public class C2sSearchFly implements Serializable {
	private static final long serialVersionUID = 1L;
	private String rstartcity;
	private String rendcity;
	/**
	 * A plain string; the yyyy-MM-dd form is not checked here.
	 */
	private String rdate;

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
}
