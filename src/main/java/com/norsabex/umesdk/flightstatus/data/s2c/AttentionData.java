/*
 * One followed flight as stored locally. Tools saves a list of these as JSON in SdkPreferences, so
 * the field names are stored keys, and renaming one makes older saved entries lose that value.
 * Several field names match S2cSearchFlyByCode, so values copy across getter by getter.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 本地保存的一条航班关注：出发、到达三字码，日期，航班号和服务器给的关注号。
 */
public class AttentionData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pcity1;
	private String pcity2;
	private String pdate1;
	private String pflycode;
	private String sessionId;
	/**
	 * The key that Tools.removeAttention matches on. Every stored entry with the same subId is
	 * removed together.
	 */
	private long subId;

	public String getPcity1() {
		return pcity1;
	}

	public void setPcity1(String pcity1) {
		this.pcity1 = pcity1;
	}

	public String getPcity2() {
		return pcity2;
	}

	public void setPcity2(String pcity2) {
		this.pcity2 = pcity2;
	}

	public String getPdate1() {
		return pdate1;
	}

	public void setPdate1(String pdate1) {
		this.pdate1 = pdate1;
	}

	public String getPflycode() {
		return pflycode;
	}

	public void setPflycode(String pflycode) {
		this.pflycode = pflycode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getSubId() {
		return subId;
	}

	public void setSubId(long subId) {
		this.subId = subId;
	}
}
