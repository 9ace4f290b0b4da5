package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 机场进出港航班的一页。
 */
public class S2cAirportFlyStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airPort;
	private int type;
	private int page;
	private int pagecount;
	private S2cSearchFlyByCode[] pflystatus;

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
