package com.yf.Common;

public class OnlineCheckinPassagerBySelected extends Base {

	private static final long serialVersionUID = 3240035878622241262L;
	private String passengerName;

	public String getPassengerName() {
		return passengerName;
	}


}
