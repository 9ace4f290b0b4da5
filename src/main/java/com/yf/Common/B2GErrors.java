/*
 * Serializable pair of an airline and the error message reported for it, both stored as given.
 */
package com.yf.Common;

public class B2GErrors  extends Base{

	private static final long serialVersionUID = -4509411086668952863L;

	private String Airline;
	private String ErrorMsg;

	public String getAirline() {
		return Airline;
	}

	public void setAirline(String airline) {
		Airline = airline;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}
}
