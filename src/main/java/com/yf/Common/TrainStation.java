/*
 * Holds a station name and a pyName string. The pyName getter never returns null or blank text.
 */
package com.yf.Common;

public class TrainStation extends Base {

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
	 * Normalises pyName and writes the result back to the field: null becomes "", then anything
	 * blank after trimming, such as "  ", becomes "#". Any other value is returned as stored,
	 * untrimmed.
	 */
	public String getPyName() {
		if (pyName == null){
			pyName = "";
		}
		if ("".equals(pyName.trim())) {
			pyName = "#";
		}
		return pyName;
	}

	public void setPyName(String pyName) {
		this.pyName = pyName;
	}

}
