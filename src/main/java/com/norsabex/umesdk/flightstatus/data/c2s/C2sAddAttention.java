/*
 * Serializable parameters for following a flight: a user token plus ten flight and subscription
 * strings. Every field is a plain get/set pair with no validation, so null or empty values go to
 * the server as given.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 关注航班请求参数（100074）。
 */
public class C2sAddAttention implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * NetConnection serializes this object with Gson under rparams, so each field name here is the
	 * JSON key the server receives. Renaming a field changes the wire format.
	 */
	private String userToken;
	private String rairline;
	private String rflightno;
	/**
	 * Kept as a string. Nothing here checks its format.
	 */
	private String rflightdate;
	private String rfromcity;
	private String rtocity;
	private String rentrance;
	private String rsubtype;
	private String rrecvrole;
	/**
	 * Departure and arrival times are strings passed through unchanged, and no order between them
	 * is checked.
	 */
	private String rdeptime;
	private String rarrtime;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getRairline() {
		return rairline;
	}

	public void setRairline(String rairline) {
		this.rairline = rairline;
	}

	public String getRflightno() {
		return rflightno;
	}

	public void setRflightno(String rflightno) {
		this.rflightno = rflightno;
	}

	public String getRflightdate() {
		return rflightdate;
	}

	public void setRflightdate(String rflightdate) {
		this.rflightdate = rflightdate;
	}

	public String getRfromcity() {
		return rfromcity;
	}

	public void setRfromcity(String rfromcity) {
		this.rfromcity = rfromcity;
	}

	public String getRtocity() {
		return rtocity;
	}

	public void setRtocity(String rtocity) {
		this.rtocity = rtocity;
	}

	public String getRentrance() {
		return rentrance;
	}

	public void setRentrance(String rentrance) {
		this.rentrance = rentrance;
	}

	public String getRsubtype() {
		return rsubtype;
	}

	public void setRsubtype(String rsubtype) {
		this.rsubtype = rsubtype;
	}

	public String getRrecvrole() {
		return rrecvrole;
	}

	public void setRrecvrole(String rrecvrole) {
		this.rrecvrole = rrecvrole;
	}

	public String getRdeptime() {
		return rdeptime;
	}

	public void setRdeptime(String rdeptime) {
		this.rdeptime = rdeptime;
	}

	public String getRarrtime() {
		return rarrtime;
	}

	public void setRarrtime(String rarrtime) {
		this.rarrtime = rarrtime;
	}
}
