/*
 * Plain holder for three string values, CN, JC and Code, each read and written through its own
 * getter and setter.
 */
package com.norsabex.umesdk.flightstatus.activity;

public class AirplaneName {

	private String CN;
	private String JC;
	private String Code;

	public String getCN() {
		return CN;
	}
	public void setCN(String CN) {
		this.CN = CN;
	}
	public String getJC() {
		return JC;
	}
	public void setJC(String JC) {
		this.JC = JC;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String Code) {
		this.Code = Code;
	}
}
