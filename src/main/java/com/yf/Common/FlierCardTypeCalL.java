package com.yf.Common;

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
