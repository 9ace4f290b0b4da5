/*
 * Describes one price plan for a room: supplier, payment and breakfast terms, prices and currency
 * data, guarantee, cancel and gift texts, and availability. Most amounts and rates are Strings
 * while priceTax is a double, so callers must parse before doing arithmetic. Each field has a
 * getter and setter that store and return the value unchanged, and roomCode ties the entry to a
 * room code.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 房间价格信息(不同的政策)
 */
public class DomesticHotelRoomPrice extends Base {
	private static final long serialVersionUID = 8169924959438724607L;
	
	private String roomCode; //房型编码

	private String pricePlanType; // 价格计划大类

	private String priceTypeID; // 现付，预付

	private String supplierCode; // 供应商类型代码

	private String supplierName; // 供应商类型

	private String bedType; // 床型(只针对不有选中的房型)

	/**
	 * Kept as a String, so two prices must be parsed before they are compared. As text, "100"
	 * sorts before "99", which gives the wrong order.
	 */
	private String openingPrice; // 原始底价

	private String priceTypeName; // 价格类型描述

	private String breakfast; // 是否含早

	/**
	 * The only numeric amount field in this class. It defaults to 0.0 when never set, which cannot
	 * be told apart from a real zero tax.
	 */
	private double priceTax;
	
	/*****
	 * 售卖 结算 信息货币 转换 还有 价格规则
	 * 
	 */
	private String sellCurrency; // 售卖货币
	/**
	 * Rates are Strings here, double in HotelBookingPriceInfo and Double in HotelDatePrice, so
	 * moving a rate between these classes needs a parse or format step, and a non-numeric string
	 * fails at that point.
	 */
	private String sellCurrencyRate; // 售卖货币率
	private String costCurrency; // 结算货币
	private String costCurrencyRate; // 结算货币率

	private String avgPriceRebate; // 平均返佣
	
	private String ratePlanRemark;
	
	private String meiyaSupplierCode;
	
	/**
	 * Defaults to false until setGaranteeRule is called.
	 */
	private boolean isGaranteeRule; // 是否有担保政策
	
	/**
	 * Defaults to false, so an entry whose setter is never called reports no rooms.
	 */
	private boolean invStatus; //是否有房
	
	/**
	 * 含早：HAB,部分含早：FAB,不含早：NB
	 */
	private String guestTypeID;
	
	/**
	 * 入住政策
	 */
	private int paymentType;
	
	/**
	 * 入住政策类型
	 * 1》已确认
	 * 2》需确认
	 * 3》待确认
	 */
	private int agreementType;
	
	/**
	 * 担保政策描述
	 */
	private String garanteeDescription;
	
	/**
	 * 取消政策描述
	 */
	private String termCancelDescription;
	
	/**
	 * 礼包描述
	 */
	private String giftDescription;
	
	/**
	 * Getters and setters below store values as given. agreementType is not checked against its
	 * three documented codes, so any int can come back, including the default 0 that matches none
	 * of them.
	 */
	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * The field keeps the is prefix but the setter is setGaranteeRule, so JavaBeans-based tools
	 * see a property named garanteeRule, not isGaranteeRule.
	 */
	public boolean isGaranteeRule() {
		return isGaranteeRule;
	}

	public void setGaranteeRule(boolean isGaranteeRule) {
		this.isGaranteeRule = isGaranteeRule;
	}

	public double getPriceTax() {
		return priceTax;
	}

	public void setPriceTax(double priceTax) {
		this.priceTax = priceTax;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public String getSellCurrency() {
		return sellCurrency;
	}

	public void setSellCurrency(String sellCurrency) {
		this.sellCurrency = sellCurrency;
	}

	public String getSellCurrencyRate() {
		return sellCurrencyRate;
	}

	public void setSellCurrencyRate(String sellCurrencyRate) {
		this.sellCurrencyRate = sellCurrencyRate;
	}

	public String getCostCurrency() {
		return costCurrency;
	}

	public void setCostCurrency(String costCurrency) {
		this.costCurrency = costCurrency;
	}

	public String getCostCurrencyRate() {
		return costCurrencyRate;
	}

	public void setCostCurrencyRate(String costCurrencyRate) {
		this.costCurrencyRate = costCurrencyRate;
	}

	public String getRatePlanRemark() {
		return ratePlanRemark;
	}

	public void setRatePlanRemark(String ratePlanRemark) {
		this.ratePlanRemark = ratePlanRemark;
	}

	public String getMeiyaSupplierCode() {
		return meiyaSupplierCode;
	}

	public void setMeiyaSupplierCode(String meiyaSupplierCode) {
		this.meiyaSupplierCode = meiyaSupplierCode;
	}

	public String getGuestTypeID() {
		return guestTypeID;
	}

	public void setGuestTypeID(String guestTypeID) {
		this.guestTypeID = guestTypeID;
	}

	public int getAgreementType() {
		return agreementType;
	}

	public void setAgreementType(int agreementType) {
		this.agreementType = agreementType;
	}

	public String getPriceTypeID() {
		return priceTypeID;
	}

	public void setPriceTypeID(String priceTypeID) {
		this.priceTypeID = priceTypeID;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getOpeningPrice() {
		return openingPrice;
	}

	public void setOpeningPrice(String openingPrice) {
		this.openingPrice = openingPrice;
	}

	public String getPriceTypeName() {
		return priceTypeName;
	}

	public void setPriceTypeName(String priceTypeName) {
		this.priceTypeName = priceTypeName;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getAvgPriceRebate() {
		return avgPriceRebate;
	}

	public void setAvgPriceRebate(String avgPriceRebate) {
		this.avgPriceRebate = avgPriceRebate;
	}

	public String getPricePlanType() {
		return pricePlanType;
	}

	public void setPricePlanType(String pricePlanType) {
		this.pricePlanType = pricePlanType;
	}

	public boolean isInvStatus() {
		return invStatus;
	}

	public void setInvStatus(boolean invStatus) {
		this.invStatus = invStatus;
	}

	public String getGaranteeDescription() {
		return garanteeDescription;
	}

	public void setGaranteeDescription(String garanteeDescription) {
		this.garanteeDescription = garanteeDescription;
	}

	public String getTermCancelDescription() {
		return termCancelDescription;
	}

	public void setTermCancelDescription(String termCancelDescription) {
		this.termCancelDescription = termCancelDescription;
	}

	public String getGiftDescription() {
		return giftDescription;
	}

	public void setGiftDescription(String giftDescription) {
		this.giftDescription = giftDescription;
	}
}
