/* Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK): the settings of a LocationClient. */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	/**
	 * This stub reads only scanSpan and needAddress; Baidu's SDK also applies the coordinate type.
	 */
	boolean openGps;
	String coorType = "gcj02";
	String prodName;
	int scanSpan;
	LocationMode mode = LocationMode.Hight_Accuracy;
	boolean needAddress;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setProdName(String name) {
		prodName = name;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setLocationMode(LocationMode m) {
		mode = m;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}
}
