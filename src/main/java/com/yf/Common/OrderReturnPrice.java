/*
 * Holds return amounts for one passenger type: how many passengers it covers, three sell-side
 * figures and a change rate, all floats, through plain getters and setters.
 */
package com.yf.Common;

public class OrderReturnPrice extends Base {

	private static final long serialVersionUID = 3970479945107765890L;

	private String passengerType;

	/**
	 * passengerNum is an int with no range check, and nothing here multiplies the per-type amounts
	 * by it.
	 */
	private int passengerNum;

	private float sellReturnCommission;

	private float sellUsedFlight;

	private float sellServiceFee;

	/**
	 * A float here, while OrderPrice keeps its priceChangeRate as a String, so moving a value
	 * between them needs conversion.
	 */
	private float priceChangeRate;

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public int getPassengerNum() {
		return passengerNum;
	}

	public void setPassengerNum(int passengerNum) {
		this.passengerNum = passengerNum;
	}

	public float getSellReturnCommission() {
		return sellReturnCommission;
	}

	public void setSellReturnCommission(float sellReturnCommission) {
		this.sellReturnCommission = sellReturnCommission;
	}

	public float getSellUsedFlight() {
		return sellUsedFlight;
	}

	public void setSellUsedFlight(float sellUsedFlight) {
		this.sellUsedFlight = sellUsedFlight;
	}

	public float getSellServiceFee() {
		return sellServiceFee;
	}

	public void setSellServiceFee(float sellServiceFee) {
		this.sellServiceFee = sellServiceFee;
	}

	public float getPriceChangeRate() {
		return priceChangeRate;
	}

	public void setPriceChangeRate(float priceChangeRate) {
		this.priceChangeRate = priceChangeRate;
	}
}
