/*
 * Carries one passenger name, readable but not settable through this class.
 */
package com.yf.Common;

/**
 * 可在线值机的已选旅客
 */
public class OnlineCheckinPassagerBySelected extends Base {

	private static final long serialVersionUID = 3240035878622241262L;
	private String passengerName;

	public String getPassengerName() {
		return passengerName;
	}


}
