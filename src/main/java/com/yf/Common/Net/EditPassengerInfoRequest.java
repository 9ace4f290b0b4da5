package com.yf.Common.Net;

import com.yf.Common.PassengerInfo;

public class EditPassengerInfoRequest extends BaseRequest {

	private static final long serialVersionUID = 2794531081640909748L;
	private PassengerInfo passengerInfo;
	private PassengerInfo passengerInfoForPrivate;

	public PassengerInfo getPassengerInfo() {
		return passengerInfo;
	}

	public void setPassengerInfo(PassengerInfo passengerInfo) {
		this.passengerInfo = passengerInfo;
	}

	public void setPassengerInfoForPrivate(PassengerInfo passengerInfoForPrivate) {
		this.passengerInfoForPrivate = passengerInfoForPrivate;
	}

	public EditPassengerInfoRequest parse() {
		EditPassengerInfoRequest r = new EditPassengerInfoRequest();
		setRequestType("UpdateAppPassengerInfo");
		return r;
	}
}
