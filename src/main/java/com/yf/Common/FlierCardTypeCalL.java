/*
 * Read-only holder with four string getters and no setters, pairing the card's code and name with
 * the issuer's code and name.
 */
package com.yf.Common;

/**
 * 常旅客卡类型：卡代码、发卡航司
 */
public class FlierCardTypeCalL extends Base {

	private static final long serialVersionUID = 8492599905715173120L;
	private String cardCode;
	private String issuerCode;
	private String issuerName;
	private String cardName;

	public String getCardCode() {
		return cardCode;
	}

	public String getIssuerCode() {
		return issuerCode;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public String getCardName() {
		return cardName;
	}


}
