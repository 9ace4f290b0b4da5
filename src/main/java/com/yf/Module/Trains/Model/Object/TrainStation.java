/*
 * Holds a station name and its pyName, where getPyName never returns null or a blank value.
 */
package com.yf.Module.Trains.Model.Object;

import com.yf.Common.Base;

public class TrainStation extends Base{

	private static final long serialVersionUID = -4045423050713879707L;
	private String stationName;
	private String pyName;

	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	/**
	 * Null or whitespace-only values become "#" and are stored back, so later reads also return
	 * "#".
	 */
	public String getPyName() {
		if(pyName == null) {
			pyName = "";
		}
		if("".equals(pyName.trim())) {
			pyName = "#";
		}
		return pyName;
	}
	public void setPyName(String pyName) {
		this.pyName = pyName;
	}
}
