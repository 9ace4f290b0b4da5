/*
 * One flight status record, filled by Gson from the reply and used as the element type of every
 * flight array in these replies. All thirteen fields are strings kept exactly as the server sends
 * them, so times, dates and status need parsing by whoever displays them.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 一条航班动态：航班号、航空公司，出发/到达机场三字码和城市名，日期，计划和实际起降时间，状态和机型。
 */
public class S2cSearchFlyByCode implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Field names must match the reply's JSON keys exactly. A renamed field silently stays null
	 * after parsing.
	 */
	private String pflycode;
	private String pname;
	/**
	 * The 1 and 2 suffixes pair each value with its counterpart in the order given by the class
	 * comment: departure first, arrival second.
	 */
	private String pairport1;
	private String pairport2;
	private String pcity1;
	private String pcity2;
	private String pdate1;
	/**
	 * Planned times are not compared or validated against the real times below.
	 */
	private String pplantime1;
	private String pplantime2;
	/**
	 * May be null or empty until the server reports an actual time. No fallback to the planned
	 * value happens here.
	 */
	private String prealtime1;
	private String prealtime2;
	/**
	 * Status is free text from the server, with no mapping to codes in this class.
	 */
	private String pstatus;
	private String pplane;

	public String getPflycode() {
		return pflycode;
	}

	public void setPflycode(String pflycode) {
		this.pflycode = pflycode;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPairport1() {
		return pairport1;
	}

	public void setPairport1(String pairport1) {
		this.pairport1 = pairport1;
	}

	public String getPairport2() {
		return pairport2;
	}

	public void setPairport2(String pairport2) {
		this.pairport2 = pairport2;
	}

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

	public String getPplantime1() {
		return pplantime1;
	}

	public void setPplantime1(String pplantime1) {
		this.pplantime1 = pplantime1;
	}

	public String getPplantime2() {
		return pplantime2;
	}

	public void setPplantime2(String pplantime2) {
		this.pplantime2 = pplantime2;
	}

	public String getPrealtime1() {
		return prealtime1;
	}

	public void setPrealtime1(String prealtime1) {
		this.prealtime1 = prealtime1;
	}

	public String getPrealtime2() {
		return prealtime2;
	}

	public void setPrealtime2(String prealtime2) {
		this.prealtime2 = prealtime2;
	}

	public String getPstatus() {
		return pstatus;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public String getPplane() {
		return pplane;
	}

	public void setPplane(String pplane) {
		this.pplane = pplane;
	}
}
