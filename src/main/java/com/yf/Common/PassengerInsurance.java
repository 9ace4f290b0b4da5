/*
 * Holds one insurance purchase for a passenger: type, ids, number of copies, purchase rule, cost
 * and sale prices, the passenger key and a purchase-status array. Accessors pass values through
 * unchanged.
 */
package com.yf.Common;

public class PassengerInsurance extends Base {

	/**
	 * 乘机人保险
	 */
	private static final long serialVersionUID = -6827841862570972929L;
	/**
	 * 身份证号码
	 */
	private String PassengerCode;

	/**
	 * 保险类型
	 */
	private int InsuranceType;
	/**
	 * 保险编号
	 */
	private int InsuranceId;
	/**
	 * 保险产品名称编号
	 */
	private int ProductNameId;

	/**
	 * 份数
	 */
	private int Count;

	/**
	 * 保险购买规则（日期）
	 */
	private String PurchaseRules;

	/**
	 * 保险价格
	 */
	private float insurancePrice;

	/**
	 * 保险销售价格
	 */
	private float sellPrice;

	/**
	 * 旅客标识
	 */
	private String psngrId;

	/**
	 * 保险购买状态
	 */
	private String buy[];

	/**
	 * Prices are float, so decimal amounts are approximate; for example 0.1f is not exactly one
	 * tenth.
	 */
	public float getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(float insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getPsngrId() {
		return psngrId;
	}

	public void setPsngrId(String psngrId) {
		this.psngrId = psngrId;
	}

	/**
	 * Returns the same array the setter received, not a copy, so a caller that changes its
	 * elements changes this object.
	 */
	public String[] getBuy() {
		return buy;
	}

	public void setBuy(String[] buy) {
		this.buy = buy;
	}

	public String getPassengerCode() {
		return PassengerCode;
	}

	/**
	 * The capitalised fields are set without this because the parameter names differ in case. The
	 * bean properties are still passengerCode, insuranceType and so on, taken from the accessor
	 * names.
	 */
	public void setPassengerCode(String passengerCode) {
		PassengerCode = passengerCode;
	}

	public int getInsuranceType() {
		return InsuranceType;
	}

	public void setInsuranceType(int insuranceType) {
		InsuranceType = insuranceType;
	}

	public int getInsuranceId() {
		return InsuranceId;
	}

	public void setInsuranceId(int insuranceId) {
		InsuranceId = insuranceId;
	}

	public int getProductNameId() {
		return ProductNameId;
	}

	public void setProductNameId(int productNameId) {
		ProductNameId = productNameId;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getPurchaseRules() {
		return PurchaseRules;
	}

	public void setPurchaseRules(String purchaseRules) {
		PurchaseRules = purchaseRules;
	}

}
