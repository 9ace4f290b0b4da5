/*
 * Serializable price breakdown for one booking date: commission, tax, discount, service and agency
 * fees, and meal and seat charges on both price and cost sides, each as a source amount and a yuan
 * (CNY) amount. The class only stores numbers; nothing here computes a total or converts between
 * the plain and CNY fields, so callers must set both sides consistently. Every double reads 0.0
 * until set, and pricingDate and the two policy codes are strings kept as given.
 */
package com.yf.Common;

public class BookingDatePrice extends Base {

	/**
	 * Changing this id breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = 4868063032810138531L;
	private double commission;// 佣金
	private double priceTax;// 票面税
	private double priceRebate;// 票面折扣
	private String pricingDate;// 订单日期
	private double rateAmount;// 旅行社使用费
	/**
	 * Per its label a composed figure: face price plus airport construction fee plus fuel, so
	 * parts of 1000, 50 and 60 are stored as 1110; the parts are not held separately here.
	 */
	private double sellingPrice;// 机票价格票面价+机建费+燃油
	private String pricePolicyCode;// 价格政策代码
	private String servicePolicyCode;// 服务策略代码
	/**
	 * Agency fee per its label; its CNY counterpart is labelled a total product fee.
	 */
	private double priceServiceAmount;// 代理费
	private double priceFoodFare;// 餐食费
	private double priceBedFare;// 占位费
	/**
	 * price* fields are the charged side and cost* fields the cost side of the meal and seat-hold
	 * fees; both sides share one label, so the prefix is what tells them apart.
	 */
	private double costFoodFare;// 餐食费
	private double costBedFare;// 占位费

	/**
	 * The CNY fields below mirror the plain ones in yuan, and several are labelled as totals
	 * rather than per-item values.
	 */
	private double priceTaxCNY;// 票（总）面税-》元
	private double priceRebateCNY;// 票（总）面折扣-》元
	/**
	 * Labelled as a service fee, while rateAmount above is labelled a travel-agency usage fee; the
	 * two are stored independently.
	 */
	private double rateAmountCNY;// 服务费-》元
	private double sellingPriceCNY;// 机票售价票（总）面价+机建费+燃油-》元
	/**
	 * The selling price with the operator's fee left out; it is a separate field, not derived from
	 * sellingPriceCNY.
	 */
	private double sellingPriceNoOperationCNY;// 机票售价（不含运营商费用）-》元
	private double priceServiceAmountCNY;// 机票产品费（总）
	private double priceFoodFareCNY;// 餐饮费（总）-》元
	private double priceBedFareCNY;// 占位费（总）-》元
	private double commissionCNY;// 佣金-》元
	private double costBedFareCNY;// 占位费-》元
	private double costFoodFareCNY;// 餐食费-》元
	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public double getPriceTax() {
		return priceTax;
	}

	public void setPriceTax(double priceTax) {
		this.priceTax = priceTax;
	}

	public double getPriceRebate() {
		return priceRebate;
	}

	public void setPriceRebate(double priceRebate) {
		this.priceRebate = priceRebate;
	}

	public String getPricingDate() {
		return pricingDate;
	}

	public void setPricingDate(String pricingDate) {
		this.pricingDate = pricingDate;
	}

	public double getRateAmount() {
		return rateAmount;
	}

	public void setRateAmount(double rateAmount) {
		this.rateAmount = rateAmount;
	}

	public double getSellingPrice() {
		return sellingPrice;
	}

	public void setSellingPrice(double sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public String getServicePolicyCode() {
		return servicePolicyCode;
	}

	public void setServicePolicyCode(String servicePolicyCode) {
		this.servicePolicyCode = servicePolicyCode;
	}

	public String getPricePolicyCode() {
		return pricePolicyCode;
	}

	public void setPricePolicyCode(String pricePolicyCode) {
		this.pricePolicyCode = pricePolicyCode;
	}

	public double getPriceServiceAmount() {
		return priceServiceAmount;
	}

	public void setPriceServiceAmount(double priceServiceAmount) {
		this.priceServiceAmount = priceServiceAmount;
	}

	public double getPriceFoodFare() {
		return priceFoodFare;
	}

	public void setPriceFoodFare(double priceFoodFare) {
		this.priceFoodFare = priceFoodFare;
	}

	public double getPriceBedFare() {
		return priceBedFare;
	}

	public void setPriceBedFare(double priceBedFare) {
		this.priceBedFare = priceBedFare;
	}

	public double getCostFoodFare() {
		return costFoodFare;
	}

	public void setCostFoodFare(double costFoodFare) {
		this.costFoodFare = costFoodFare;
	}

	public double getCostBedFare() {
		return costBedFare;
	}

	public void setCostBedFare(double costBedFare) {
		this.costBedFare = costBedFare;
	}

	public double getPriceTaxCNY() {
		return priceTaxCNY;
	}

	public void setPriceTaxCNY(double priceTaxCNY) {
		this.priceTaxCNY = priceTaxCNY;
	}

	public double getSellingPriceCNY() {
		return sellingPriceCNY;
	}

	public void setSellingPriceCNY(double sellingPriceCNY) {
		this.sellingPriceCNY = sellingPriceCNY;
	}

	public double getPriceRebateCNY() {
		return priceRebateCNY;
	}

	public void setPriceRebateCNY(double priceRebateCNY) {
		this.priceRebateCNY = priceRebateCNY;
	}

	public double getSellingPriceNoOperationCNY() {
		return sellingPriceNoOperationCNY;
	}

	public void setSellingPriceNoOperationCNY(double sellingPriceNoOperationCNY) {
		this.sellingPriceNoOperationCNY = sellingPriceNoOperationCNY;
	}

	public double getPriceServiceAmountCNY() {
		return priceServiceAmountCNY;
	}

	public void setPriceServiceAmountCNY(double priceServiceAmountCNY) {
		this.priceServiceAmountCNY = priceServiceAmountCNY;
	}

	public double getPriceFoodFareCNY() {
		return priceFoodFareCNY;
	}

	public void setPriceFoodFareCNY(double priceFoodFareCNY) {
		this.priceFoodFareCNY = priceFoodFareCNY;
	}

	public double getPriceBedFareCNY() {
		return priceBedFareCNY;
	}

	public void setPriceBedFareCNY(double priceBedFareCNY) {
		this.priceBedFareCNY = priceBedFareCNY;
	}

	public double getRateAmountCNY() {
		return rateAmountCNY;
	}

	public void setRateAmountCNY(double rateAmountCNY) {
		this.rateAmountCNY = rateAmountCNY;
	}

	public double getCostBedFareCNY() {
		return costBedFareCNY;
	}

	public void setCostBedFareCNY(double costBedFareCNY) {
		this.costBedFareCNY = costBedFareCNY;
	}

	public double getCostFoodFareCNY() {
		return costFoodFareCNY;
	}

	public void setCostFoodFareCNY(double costFoodFareCNY) {
		this.costFoodFareCNY = costFoodFareCNY;
	}

	public double getCommissionCNY() {
		return commissionCNY;
	}

	public void setCommissionCNY(double commissionCNY) {
		this.commissionCNY = commissionCNY;
	}
}
