/*
 * Mutable record of one passenger certificate: type, number, expiration text, an isDefault marker
 * and an autoId. isDefault is an int rather than a boolean, and both ints are 0 when never set.
 */
package com.yf.Common;

/**
 * 旅客证件
 */
public class PsngrCertificates extends Base {

	private static final long serialVersionUID = -6349069271222471374L;
	private String certType;
	private String certNumber;
	private int isDefault;
	/**
	 * Expiration is a string; its format is not checked here.
	 */
	private String expiration;
	private int autoId;

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public int getAutoId() {
		return autoId;
	}

	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}


}
