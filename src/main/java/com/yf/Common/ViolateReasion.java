/*
 * Records a reason for a rule violation: the passenger code, a reason ID, a trip number and a
 * free-text remark, each read and written through its own getter and setter with no validation.
 */
package com.yf.Common;

/**
 * 违规原因
 */
public class ViolateReasion extends Base {

	private static final long serialVersionUID = 2180700509764903680L;

	private String passengerCode;
	/**
	 * reasonID and tripNum are 0 until set.
	 */
	private int reasonID;
	private int tripNum;
	private String reasonRemark;
	
	public String getPassengerCode() {
		return passengerCode;
	}

	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}

	public int getReasonID() {
		return reasonID;
	}

	public void setReasonID(int reasonID) {
		this.reasonID = reasonID;
	}

	public int getTripNum() {
		return tripNum;
	}

	public void setTripNum(int tripNum) {
		this.tripNum = tripNum;
	}

	public String getReasonRemark() {
		return reasonRemark;
	}

	public void setReasonRemark(String reasonRemark) {
		this.reasonRemark = reasonRemark;
	}
}
