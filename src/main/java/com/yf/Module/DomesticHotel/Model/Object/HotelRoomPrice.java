/*
 * Holds one price entry of a room, as listed under HotelRoom. It stores codes, price date, cost
 * and selling amounts with renminbi counterparts, currency codes and rates, commission, guarantee
 * and booking terms, and stock and price-change flags. Every getter returns its field as set and
 * no amount is computed from another. Setting rateAmount therefore leaves rateAmountCNY,
 * sellingPrice and the rates untouched, and the caller must fill each related pair itself. Numeric
 * fields are primitives, so an unset amount reads as 0 and cannot be told apart from a real zero.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 该类是  hotelRooms  的下属类
 * 
 */
public class HotelRoomPrice extends Base {

	private static final long serialVersionUID = -2828953906076487976L;
	
	/* 房间Code */
	private String roomCode;
	
	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}
	
	/* 酒店Code */
	private String hotelCode;
	
	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	/* 价格日期 */
	private String pricingDate;
	
	public String getPricingDate() {
		return pricingDate;
	}

	public void setPricingDate(String pricingDate) {
		this.pricingDate = pricingDate;
	}
	
	/* 价格金额 */
	private float rateAmount;

	/**
	 * Paired with rateAmountCNY; sellCurrencyRate and costCurrencyRate are stored alongside but
	 * are not applied to either value here.
	 */
	public float getRateAmount() {
		return rateAmount;
	}

	public void setRateAmount(float rateAmount) {
		this.rateAmount = rateAmount;
	}
	
	/*  供货价：包含供货商服务费和供货商税费 */	
	private float costTax;
	
	public float getCostTax() {
		return costTax;
	}

	public void setCostTax(float costTax) {
		this.costTax = costTax;
	}
	
	/*  供货价：包含供货商服务费和供货商税费*/
	private float costTaxCNY;

	public float getCostTaxCNY() {
		return costTaxCNY;
	}

	public void setCostTaxCNY(float costTaxCNY) {
		this.costTaxCNY = costTaxCNY;
	}
	
	/*  站点顺返售价：包含站点服务费和站点顺返税费 */	
	private float sellingPrice;
	
	/**
	 * The field comment says this price includes the service fee and tax. The class stores
	 * priceServiceAmount and priceTax separately and never adds them up or checks them against
	 * this total.
	 */
	public float getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(float sellingPrice) {
		this.sellingPrice = sellingPrice;
	}
	
	/*  站点服务费金额 */	
	private float priceServiceAmount;

	public float getPriceServiceAmount() {
		return priceServiceAmount;
	}

	public void setPriceServiceAmount(float priceServiceAmount) {
		this.priceServiceAmount = priceServiceAmount;
	}
	
	/*  站点顺返税费 */	
	private float priceTax;

	public float getPriceTax() {
		return priceTax;
	}

	public void setPriceTax(float priceTax) {
		this.priceTax = priceTax;
	}

	/*  站点顺返税费 */	
	
	private float priceTaxCNY;
		
	public float getPriceTaxCNY() {
		return priceTaxCNY;
	}

	public void setPriceTaxCNY(float priceTaxCNY) {
		this.priceTaxCNY = priceTaxCNY;
	}

	/* 价格金额（人民币） */
	private float rateAmountCNY;

	public float getRateAmountCNY() {
		return rateAmountCNY;
	}

	public void setRateAmountCNY(float rateAmountCNY) {
		this.rateAmountCNY = rateAmountCNY;
	}
	
	/* 房型销售单价 */
	private float sellingPriceCNY;

	public float getSellingPriceCNY() {
		return sellingPriceCNY;
	}

	public void setSellingPriceCNY(float sellingPriceCNY) {
		this.sellingPriceCNY = sellingPriceCNY;
	}

	/* 服务费 */	
	private float priceServiceAmountCNY;

	public float getPriceServiceAmountCNY() {
		return priceServiceAmountCNY;
	}

	public void setPriceServiceAmountCNY(float priceServiceAmountCNY) {
		this.priceServiceAmountCNY = priceServiceAmountCNY;
	}
	
	/* 开盘价 */	
	private String openingPrice;

	/**
	 * Unlike the other amounts, the opening price is a string, so it may be null and must be
	 * parsed before any arithmetic.
	 */
	public String getOpeningPrice() {
		return openingPrice;
	}

	public void setOpeningPrice(String openingPrice) {
		this.openingPrice = openingPrice;
	}
	
	/* 展示的货币代码 */	
	private String sellCurrency;

	/**
	 * sellCurrency and sellCurrencyRate are independent fields, as are costCurrency and
	 * costCurrencyRate; a rate left unset reads as 0.
	 */
	public String getSellCurrency() {
		return sellCurrency;
	}

	public void setSellCurrency(String sellCurrency) {
		this.sellCurrency = sellCurrency;
	}
	
	/* 货币转换的比率 */
	private float sellCurrencyRate;
	
	public float getSellCurrencyRate() {
		return sellCurrencyRate;
	}

	public void setSellCurrencyRate(float sellCurrencyRate) {
		this.sellCurrencyRate = sellCurrencyRate;
	}
	
	/* 供货商的货币代码 */
	private String costCurrency;

	public String getCostCurrency() {
		return costCurrency;
	}

	public void setCostCurrency(String costCurrency) {
		this.costCurrency = costCurrency;
	}
	
	/* 供货商货币转换的比率 */
	private float costCurrencyRate;
	
	public float getCostCurrencyRate() {
		return costCurrencyRate;
	}

	public void setCostCurrencyRate(float costCurrencyRate) {
		this.costCurrencyRate = costCurrencyRate;
	}
	
	/* 佣金 */
	private float commission;
	
	public float getCommission() {
		return commission;
	}

	public void setCommission(float commission) {
		this.commission = commission;
	}
	
	/* 价格类型 */
	private HotelPriceType priceType;

	/**
	 * An object reference that stays null until set, unlike the primitive fields that default to
	 * zero or false.
	 */
	public HotelPriceType getPriceType() {
		return priceType;
	}

	public void setPriceType(HotelPriceType priceType) {
		this.priceType = priceType;
	}
	
	/* 宾客类型名称 */
	private String guestTypeName;
	
	public String getGuestTypeName() {
		return guestTypeName;
	}

	public void setGuestTypeName(String guestTypeName) {
		this.guestTypeName = guestTypeName;
	}

	/* 宾客类型ID */
	private String guestTypeID;
	
	public String getGuestTypeID() {
		return guestTypeID;
	}

	public void setGuestTypeID(String guestTypeID) {
		this.guestTypeID = guestTypeID;
	}

	/* 担保规则 */
	private boolean isGaranteeRule;
	
	/**
	 * Under JavaBeans naming, this is-getter and setGaranteeRule form a boolean property named
	 * garanteeRule rather than isGaranteeRule. That is the name bean-based mappers and templates
	 * see.
	 */
	public boolean isGaranteeRule() {
		return isGaranteeRule;
	}

	public void setGaranteeRule(boolean isGaranteeRule) {
		this.isGaranteeRule = isGaranteeRule;
	}
	
	/* 担保描述 */
	private String garanteeDescription;
	
	public String getGaranteeDescription() {
		return garanteeDescription;
	}

	public void setGaranteeDescription(String garanteeDescription) {
		this.garanteeDescription = garanteeDescription;
	}
	
	/* 产品档 */
	private String priceFileID;
	
	public String getPriceFileID() {
		return priceFileID;
	}

	public void setPriceFileID(String priceFileID) {
		this.priceFileID = priceFileID;
	}
	
	/* 库存状态 */
	private boolean invStatus;
	
	/**
	 * An unset stock flag reads as false, the same as an explicit false.
	 */
	public boolean isInvStatus() {
		return invStatus;
	}

	public void setInvStatus(boolean invStatus) {
		this.invStatus = invStatus;
	}
	
	/* 是否变价 */
	private boolean isChange;

	/**
	 * Like the guarantee flag, this pair exposes a bean property named change rather than
	 * isChange.
	 */
	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}
	
	/* 房型备注 */	
	private String ratePlanRemark;
	
	public String getRatePlanRemark() {
		return ratePlanRemark;
	}

	public void setRatePlanRemark(String ratePlanRemark) {
		this.ratePlanRemark = ratePlanRemark;
	}
	
	/* 订购条款信息 */
	private String termBookingDescription;
	
	public String getTermBookingDescription() {
		return termBookingDescription;
	}

	public void setTermBookingDescription(String termBookingDescription) {
		this.termBookingDescription = termBookingDescription;
	}
	
	/* 取消条款信息 */
	private String termCancelDescription;
	
	public String getTermCancelDescription() {
		return termCancelDescription;
	}

	public void setTermCancelDescription(String termCancelDescription) {
		this.termCancelDescription = termCancelDescription;
	}

	/* 价格类型(结算) */
	private int agreementType;

	/**
	 * agreementType and paymentType are raw integer codes with no mapping here. paymentTypeName
	 * holds a separate label that the caller must keep in step.
	 */
	public int getAgreementType() {
		return agreementType;
	}

	public void setAgreementType(int agreementType) {
		this.agreementType = agreementType;
	}
	
	/* 房间支付类型 */
	private int paymentType ;
	
	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	/* 平均差额 */	
	private double avgPriceRebate ;
	
	/**
	 * Kept as double while the other price fields are float, so arithmetic mixing them widens to
	 * double.
	 */
	public double getAvgPriceRebate() {
		return avgPriceRebate;
	}

	public void setAvgPriceRebate(double avgPriceRebate) {
		this.avgPriceRebate = avgPriceRebate;
	}
	
	private String	paymentTypeName;

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public void setPaymentTypeName(String paymentTypeName) {
		this.paymentTypeName = paymentTypeName;
	}
}
