/*
 * Serializable query for one page of an airport's flights.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 机场进出港航班请求参数（300351）：机场三字码，type -1全部 0出港 1进港，页码从0起，时间段过滤（空为全天）。
 */
public class C2sAirportInOut implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airPort;
	/**
	 * Not range-checked, so values other than -1, 0 and 1 are sent unchanged. Left unset it is 0,
	 * which asks for departures.
	 */
	private int type;
	/**
	 * An unset page is 0, the first page. The next page is requested by setting 1, and so on.
	 */
	private int page;
	private String timeFilter;

	public String getAirPort() {
		return airPort;
	}

	public void setAirPort(String airPort) {
		this.airPort = airPort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getTimeFilter() {
		return timeFilter;
	}

	public void setTimeFilter(String timeFilter) {
		this.timeFilter = timeFilter;
	}
}
