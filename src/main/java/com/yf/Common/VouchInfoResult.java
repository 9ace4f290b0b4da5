/*
 * Returns the result of a guarantee check as plain fields: whether a guarantee is needed, its
 * type, the amount, a description and the last cancel time.
 */
package com.yf.Common;

/**
 * 担保返回对象
 */
public class VouchInfoResult extends Base {

	private static final long serialVersionUID = -810000836037144115L;

	private boolean isVouch;
	private int vouchType;
	private double assureAmount;
	private String description;
	private String lastCancelTime;
	
	
	/**
	 * The boolean field isVouch is exposed as the bean property vouch, through isVouch() and
	 * setVouch().
	 */
	public boolean isVouch() {
		return isVouch;
	}
	public void setVouch(boolean isVouch) {
		this.isVouch = isVouch;
	}
	public int getVouchType() {
		return vouchType;
	}
	public void setVouchType(int vouchType) {
		this.vouchType = vouchType;
	}
	public double getAssureAmount() {
		return assureAmount;
	}
	public void setAssureAmount(double assureAmount) {
		this.assureAmount = assureAmount;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLastCancelTime() {
		return lastCancelTime;
	}
	public void setLastCancelTime(String lastCancelTime) {
		this.lastCancelTime = lastCancelTime;
	}
	
	/**
	 * This static accessor returns the serialization constant and has no link to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
