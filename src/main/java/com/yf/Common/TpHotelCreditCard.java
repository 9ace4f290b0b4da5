/*
 * Write-only holder for a credit card that guarantees a hotel booking: holder, card type, number,
 * CVV, expiry month and year, guarantee type and holder ID. Each field has only a setter and there
 * are no getters.
 */
package com.yf.Common;

/**
 * 酒店担保用的信用卡
 */
public class TpHotelCreditCard extends Base {

	private static final long serialVersionUID = 6932934012804549418L;
	private String holderName;
	/**
	 * Boxed Integer, so an unset card type stays null, unlike the int fields, which default to 0.
	 */
	private Integer cardType;
	private String number;
	private String cVV;
	private int expirationMonth;
	private int expirationYear;
	private int assureType;
	private String idNo;
	private int idType;

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setcVV(String cVV) {
		this.cVV = cVV;
	}

	public void setExpirationMonth(int expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public void setExpirationYear(int expirationYear) {
		this.expirationYear = expirationYear;
	}

	public void setAssureType(int assureType) {
		this.assureType = assureType;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}


}
