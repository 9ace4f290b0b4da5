/*
 * Carries one traveller record in either of two slots, passengerInfo or passengerInfoForPrivate,
 * both of type PassengerInfo; only passengerInfo has a getter.
 */
package com.yf.Common.Net;

import com.yf.Common.PassengerInfo;

/**
 * 新增/修改常旅客请求（AddAppPassengerInfo、UpdateAppPassengerInfo、ModifyAppPassengerInfo；因私 AddPrivatePassenger、UpdatePrivatePassenger）
 */
public class EditPassengerInfoRequest extends BaseRequest {

	private static final long serialVersionUID = 3592108472713303510L;
	private PassengerInfo passengerInfo;
	private PassengerInfo passengerInfoForPrivate;

	/**
	 * Always assigns AddAppPassengerInfo; none of the update, modify or private variants is
	 * selected here.
	 */
	public EditPassengerInfoRequest parse() {
		EditPassengerInfoRequest r = new EditPassengerInfoRequest();
		setRequestType("AddAppPassengerInfo");
		return r;
	}

	public PassengerInfo getPassengerInfo() {
		return passengerInfo;
	}

	public void setPassengerInfo(PassengerInfo passengerInfo) {
		this.passengerInfo = passengerInfo;
	}

	public void setPassengerInfoForPrivate(PassengerInfo passengerInfoForPrivate) {
		this.passengerInfoForPrivate = passengerInfoForPrivate;
	}
}
