/*
 * Carries one day's hotel price: the date as a String, selling price, rebate, commission, tax,
 * service fee and its method, sell and cost currencies with rates, price and service policy codes,
 * and an availability flag. The amounts are Double objects, so unset ones are null rather than 0,
 * while priceServiceWay and invStatus are primitives that default to 0 and false. The class only
 * stores these values and computes none of them.
 */
package com.yf.Module.DomesticHotel.Model.Object;

import com.yf.Common.Base;

/**
 * 每日日期价格 
 */
public class HotelDatePrice extends Base {
	
	private static final long serialVersionUID = 7292007339915111849L;
	
	private String pricingDate; //日期
	
	/**
	 * Boxed Double: unboxing an unset value in arithmetic, for example sellingPrice * nights,
	 * throws NullPointerException, so check for null first.
	 */
	private Double sellingPrice; //售卖底价
	
	private Double priceRebate; //返佣
	
	/**
	 * Uses the same four documented codes as HotelBookingPriceInfo; the setter does not check
	 * them.
	 */
	private int priceServiceWay; //服务费结算方式：“0：对人按天；1：对间按天;2:对人；3：对间”
	
	private Double priceServiceAmount; //服务费金额
	
	private Double commission; //佣金
	
	private Double rateAmount; //税
	
	/*****
	  * 售卖
	  * 结算
	  * 信息货币 转换 还有 价格规则
	  *      
	  */            
	    private String sellCurrency;     //售卖货币
	    /**
	     * Double here, against double in HotelBookingPriceInfo and String in
	     * DomesticHotelRoomPrice, so values moving between them need conversion, and null must be
	     * handled before unboxing.
	     */
	    private Double sellCurrencyRate; //售卖货币率
		private String costCurrency;     //结算货币
	    private Double costCurrencyRate; //结算货币率
	    
	    private String pricePolicyCode;
	    
	    private boolean invStatus; //是否有房

		public String getPricingDate() {
			return pricingDate;
		}

		public void setPricingDate(String pricingDate) {
			this.pricingDate = pricingDate;
		}

		public Double getSellingPrice() {
			return sellingPrice;
		}

		public void setSellingPrice(Double sellingPrice) {
			this.sellingPrice = sellingPrice;
		}

		public Double getPriceRebate() {
			return priceRebate;
		}

		public void setPriceRebate(Double priceRebate) {
			this.priceRebate = priceRebate;
		}

		public int getPriceServiceWay() {
			return priceServiceWay;
		}

		public void setPriceServiceWay(int priceServiceWay) {
			this.priceServiceWay = priceServiceWay;
		}

		public Double getPriceServiceAmount() {
			return priceServiceAmount;
		}

		public void setPriceServiceAmount(Double priceServiceAmount) {
			this.priceServiceAmount = priceServiceAmount;
		}

		public Double getCommission() {
			return commission;
		}

		public void setCommission(Double commission) {
			this.commission = commission;
		}

		public Double getRateAmount() {
			return rateAmount;
		}

		public void setRateAmount(Double rateAmount) {
			this.rateAmount = rateAmount;
		}

		public String getSellCurrency() {
			return sellCurrency;
		}

		public void setSellCurrency(String sellCurrency) {
			this.sellCurrency = sellCurrency;
		}

		public Double getSellCurrencyRate() {
			return sellCurrencyRate;
		}

		public void setSellCurrencyRate(Double sellCurrencyRate) {
			this.sellCurrencyRate = sellCurrencyRate;
		}

		public String getCostCurrency() {
			return costCurrency;
		}

		public void setCostCurrency(String costCurrency) {
			this.costCurrency = costCurrency;
		}

		public Double getCostCurrencyRate() {
			return costCurrencyRate;
		}

		public void setCostCurrencyRate(Double costCurrencyRate) {
			this.costCurrencyRate = costCurrencyRate;
		}

		public String getPricePolicyCode() {
			return pricePolicyCode;
		}

		public void setPricePolicyCode(String pricePolicyCode) {
			this.pricePolicyCode = pricePolicyCode;
		}

		public boolean isInvStatus() {
			return invStatus;
		}

		public void setInvStatus(boolean invStatus) {
			this.invStatus = invStatus;
		}

		/**
		 * Static accessor that returns the serialVersionUID constant and reads no instance state.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	    
	    /**
	     * Declared after the other accessors but an ordinary instance field like the rest; it is
	     * null until setServicePolicyCode is called.
	     */
	    private String servicePolicyCode;

		public String getServicePolicyCode() {
			return servicePolicyCode;
		}

		public void setServicePolicyCode(String servicePolicyCode) {
			this.servicePolicyCode = servicePolicyCode;
		}
	
}
