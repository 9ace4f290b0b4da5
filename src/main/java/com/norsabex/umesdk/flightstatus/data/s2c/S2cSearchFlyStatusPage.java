/*
 * One page of flight records plus paging counters. It is also the base of S2cAirportFlyStatus, so
 * a change here alters both replies.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 按起降地查询的一页航班。
 */
public class S2cSearchFlyStatusPage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int page;
	private int pagecount;
	/**
	 * Stays null when the reply lacks this key. A page with no flights may therefore arrive as
	 * null rather than an empty array.
	 */
	private S2cSearchFlyByCode[] pflystatus;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public S2cSearchFlyByCode[] getPflystatus() {
		return pflystatus;
	}

	public void setPflystatus(S2cSearchFlyByCode[] pflystatus) {
		this.pflystatus = pflystatus;
	}
}
