/*
 * Adds a page number to the route search. Left unset it is 0, the first page.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

/**
 * 按起降地查询航班请求参数（301028）：出发、到达三字码，日期yyyy-MM-dd，页码从0起。
 */
public class C2sSearchFlyByArea extends C2sSearchFly {
	private static final long serialVersionUID = 1L;
	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
