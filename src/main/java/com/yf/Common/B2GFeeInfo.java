/*
 * Serializable fee summary for a booking: amount due, passenger count, service fee and payment
 * usage fee. Amounts are floats with no rounding or derivation here, and unset fields read as
 * zero.
 */
package com.yf.Common;

public class B2GFeeInfo extends Base {

	private static final long serialVersionUID = -8986163941193506133L;

	private float needFee;//金额
	private int passengerNum;//乘客数量
	private float serviceFee;//服务费
	private float useFee;//款项使用费

	public float getNeedFee() {
		return needFee;
	}

	public void setNeedFee(float needFee) {
		this.needFee = needFee;
	}

	public int getPassengerNum() {
		return passengerNum;
	}

	public void setPassengerNum(int passengerNum) {
		this.passengerNum = passengerNum;
	}

	public float getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(float serviceFee) {
		this.serviceFee = serviceFee;
	}

	public float getUseFee() {
		return useFee;
	}

	public void setUseFee(float useFee) {
		this.useFee = useFee;
	}

}
