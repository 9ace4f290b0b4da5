/*
 * Extends the route-search page with an airport code and direction type, so page, pagecount and
 * pflystatus are read from the same JSON keys.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

/**
 * 机场进出港航班的一页：一页航班加上机场三字码和进出港类型。
 */
public class S2cAirportFlyStatus extends S2cSearchFlyStatusPage {
	private static final long serialVersionUID = 1L;
	private String airPort;
	private int type;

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
}
