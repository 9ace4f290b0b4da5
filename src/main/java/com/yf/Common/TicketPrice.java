/*
 * Carries one ticket price breakdown for a passenger type within an order: face price, base fare,
 * segment airport-construction charge, service and fuel charge, agent-format fare, currency,
 * exchange rate, discount and endorsement text. Every amount is a String, so arithmetic or
 * comparison needs parsing, and the number format is whatever the source supplied. The two int
 * fields are mode flags.
 */
package com.yf.Common;

/**
 * 
 * 描述：机票价格实体
 */
public class TicketPrice extends Base {

	private static final long serialVersionUID = -1391148465298480581L;

	private String orderNo;
	private String passengerType;    //乘机人身份类型
	/**
	 * No code here relates priceFull to priceBase, priceTrip, priceService, airPortFee or oilFee.
	 * Any sum or consistency between them is left to whoever fills the object.
	 */
	private String priceFull;    //本币票面价格
	private String priceBase;    //基准票价
	private String priceTrip;    //航段机建
	private String priceService;    //燃油& 销售服务费
	private String agentFare;      //代理人格式的价格
	private String priceCurrencyCode;   //货币单位
	/**
	 * The rate is text as well, so converting an amount with it means parsing both values first.
	 */
	private String priceChangeRate;    //汇率
	private String discount;        //折扣
	private String info;          //签转信息
	private String airPortFee;    //机场费
	private String oilFee;        //燃油费
	/**
	 * The upper-case field with getIsMerge and setIsMerge gives the bean property isMerge. The
	 * setter accepts any int, not just 0 or 1, and an unset value is 0, meaning not merged.
	 */
	private int IsMerge;           //是否是合并票价信息,0 表示不是合并票价,1表示合并票价
	/**
	 * An unset priceSource is 0, which by its listed codes means showing the live price.
	 */
	private int priceSource;//0显示实时价格，1显示缓存价格，2隐藏价格
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPassengerType() {
		return passengerType;
	}
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}
	public String getPriceFull() {
		return priceFull;
	}
	public void setPriceFull(String priceFull) {
		this.priceFull = priceFull;
	}
	public String getPriceBase() {
		return priceBase;
	}
	public void setPriceBase(String priceBase) {
		this.priceBase = priceBase;
	}
	public String getPriceTrip() {
		return priceTrip;
	}
	public void setPriceTrip(String priceTrip) {
		this.priceTrip = priceTrip;
	}
	public String getPriceService() {
		return priceService;
	}
	public void setPriceService(String priceService) {
		this.priceService = priceService;
	}
	public String getAgentFare() {
		return agentFare;
	}
	public void setAgentFare(String agentFare) {
		this.agentFare = agentFare;
	}
	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}
	public void setPriceCurrencyCode(String priceCurrencyCode) {
		this.priceCurrencyCode = priceCurrencyCode;
	}
	public String getPriceChangeRate() {
		return priceChangeRate;
	}
	public void setPriceChangeRate(String priceChangeRate) {
		this.priceChangeRate = priceChangeRate;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getAirPortFee() {
		return airPortFee;
	}
	public void setAirPortFee(String airPortFee) {
		this.airPortFee = airPortFee;
	}
	public String getOilFee() {
		return oilFee;
	}
	public void setOilFee(String oilFee) {
		this.oilFee = oilFee;
	}
	public int getIsMerge() {
		return IsMerge;
	}
	public void setIsMerge(int isMerge) {
		IsMerge = isMerge;
	}
	public int getPriceSource() {
		return priceSource;
	}
	public void setPriceSource(int priceSource) {
		this.priceSource = priceSource;
	}
	
}
