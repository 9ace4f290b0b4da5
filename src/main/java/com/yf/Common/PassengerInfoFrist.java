/*
 * Wraps a PassengerInfo together with whether the person is a frequent contact and an int subtype
 * for flight tickets.
 */
package com.yf.Common;

public class PassengerInfoFrist extends com.yf.Common.Base {

	/**
	 * 旅客信息
	 */
	private static final long serialVersionUID = 3046749322968003724L;
	
	private boolean isOftenUser;			//是否是常用联系人true是常用联系人，false是企业人员
	
	private int productSubType;//机票子类型：1国内机票，2国际机票
	
	private PassengerInfo passengerInfo;//人员信息
	
	

	/**
	 * The field is named isOftenUser, but the accessors follow the JavaBeans boolean rule, so the
	 * bean property is oftenUser.
	 */
	public boolean isOftenUser() {
		return isOftenUser;
	}

	public void setOftenUser(boolean isOftenUser) {
		this.isOftenUser = isOftenUser;
	}

	public PassengerInfo getPassengerInfo() {
		return passengerInfo;
	}

	public void setPassengerInfo(PassengerInfo passengerInfo) {
		this.passengerInfo = passengerInfo;
	}

	public int getProductSubType() {
		return productSubType;
	}

	public void setProductSubType(int productSubType) {
		this.productSubType = productSubType;
	}

	
	
}
