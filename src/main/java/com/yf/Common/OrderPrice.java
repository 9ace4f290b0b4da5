/*
 * Holds price parts for one passenger type on an order, mostly as Strings, plus merge and source
 * markers as ints. Only getDiscount does more than get or set.
 */
package com.yf.Common;

public class OrderPrice extends Base {

	private static final long serialVersionUID = -4344256779879127503L;

	/**
	 * All fee and rate fields here are Strings, so numeric use needs parsing, and null means the
	 * value was never set.
	 */
	private String discount; 
	
	private String airPortFee;
	
	private String oilFee;

	private String passengerType;

	private String priceTrip;

	private String priceService;

	private String priceChangeRate;

	private String info;

	private int IsMerge; //退票单是否合并Id

	private int priceSource;

	/**
	 * Replaces a null discount with "0" and stores it, so the read itself changes the field: after
	 * setDiscount(null), getDiscount() returns "0" and later reads see "0" too.
	 */
	public String getDiscount() {
		if(discount == null) {
			discount = "0";
		}
		return discount;
	}
	
	public void setDiscount(String discount) {
		this.discount = discount;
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
	
	public String getPassengerType() {
		return passengerType;
	}
	
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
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

	public String getPriceChangeRate() {
		return priceChangeRate;
	}

	public void setPriceChangeRate(String priceChangeRate) {
		this.priceChangeRate = priceChangeRate;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getIsMerge() {
		return IsMerge;
	}

	/**
	 * The field is capitalized IsMerge, so the lowercase parameter does not shadow it and the
	 * assignment needs no this.
	 */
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
