/*
 * Describes one frequent-flyer card: card name and code, issuer name and code, card number, grade,
 * expiry, points and an autoId. All values pass through unchanged.
 */
package com.yf.Common;

public class PsngrFlierCard extends Base {

	/**
	 *	常旅客卡实体
	 */
	private static final long serialVersionUID = -8714418264571953490L;

	private String cardName;//常旅客卡名

	private String issuerName;//发卡方

	private String issuerCode;//发卡方代码

	private String cardNumber;//会员卡号

	private String grade;//等级

	/**
	 * Kept as text in the stated pattern. Nothing here parses or validates it, so a wrong format
	 * only surfaces where it is read.
	 */
	private String expiration;//有效期 格式：yyyy-MM-ddThh:mm:ssZ

	/**
	 * A primitive int that reads 0 when unset, so no score and zero points look the same.
	 */
	private int score;//积分

	private String cardCode;
	
	private int autoId;

	public int getAutoId() {
		return autoId;
	}

	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public String getIssuerCode() {
		return issuerCode;
	}

	public void setIssuerCode(String issuerCode) {
		this.issuerCode = issuerCode;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	
	
}
