/*
 * Serializable device registration parameters: six strings set by plain setters and serialized by
 * Gson under their field names.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;

/**
 * 注册客户端的请求参数（300177）：机型、屏宽、IMEI、系统版本、已有客户端号和本机uuid。
 */
public class C2sInstall implements Serializable {
	private static final long serialVersionUID = 1L;
	private String rmobtype;
	/**
	 * A string, so the caller formats the screen value before setting it.
	 */
	private String rscreen;
	private String rimei;
	private String ostype;
	/**
	 * Either identifier may be null, and Gson then leaves that key out of the JSON.
	 */
	private String rcid;
	private String rcuuid;

	public String getRmobtype() {
		return rmobtype;
	}

	public void setRmobtype(String rmobtype) {
		this.rmobtype = rmobtype;
	}

	public String getRscreen() {
		return rscreen;
	}

	public void setRscreen(String rscreen) {
		this.rscreen = rscreen;
	}

	public String getRimei() {
		return rimei;
	}

	public void setRimei(String rimei) {
		this.rimei = rimei;
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public String getRcid() {
		return rcid;
	}

	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public String getRcuuid() {
		return rcuuid;
	}

	public void setRcuuid(String rcuuid) {
		this.rcuuid = rcuuid;
	}
}
