/*
 * One airline choice: code, display name and a mutable selected flag.
 */
package com.yf.Module.InternationaAirplanes.Model.Object;

import com.yf.Common.Base;

public class GjjpAirlineInfo extends Base {

	private static final long serialVersionUID = 2574769966462461363L;
	private String airlineCode;
	private String airlineName;
	/**
	 * Read by GjjpSelectAirlineAdapter to set each row's checkbox; it starts false.
	 */
	private boolean selected;

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
