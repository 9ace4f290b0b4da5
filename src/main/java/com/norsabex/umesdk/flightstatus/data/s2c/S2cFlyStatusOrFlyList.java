/*
 * Serializable reply to a flight-number search, with a type string and two arrays of flight
 * records.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 按航班号查询的返回：ptype "1" 为航班动态列表；服务器把结果放在 s2cFlightStatusReturnForSDKList，页面读 pflystatus。
 */
public class S2cFlyStatusOrFlyList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ptype;
	private S2cSearchFlyByCode[] pflystatus;
	/**
	 * Both arrays share one element type, but Gson fills each only from its own key. pflystatus
	 * stays null unless the reply itself carries a pflystatus key.
	 */
	private S2cSearchFlyByCode[] s2cFlightStatusReturnForSDKList;

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public S2cSearchFlyByCode[] getPflystatus() {
		return pflystatus;
	}

	public void setPflystatus(S2cSearchFlyByCode[] pflystatus) {
		this.pflystatus = pflystatus;
	}

	public S2cSearchFlyByCode[] getS2cFlightStatusReturnForSDKList() {
		return s2cFlightStatusReturnForSDKList;
	}

	public void setS2cFlightStatusReturnForSDKList(S2cSearchFlyByCode[] s2cFlightStatusReturnForSDKList) {
		this.s2cFlightStatusReturnForSDKList = s2cFlightStatusReturnForSDKList;
	}
}
