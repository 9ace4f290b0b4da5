/*
 * Traveller on a travel request form, carrying only a read-only passenger id.
 */
package com.yf.Common;

/**
 * 出差申请单里的出行人
 */
public class CCSQDpassager extends Base {

	private static final long serialVersionUID = 482633168010989224L;
	private String passengerID;

	public String getPassengerID() {
		return passengerID;
	}


}
