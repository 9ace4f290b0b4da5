/* Stand-in for com.baidu.mapapi.map.MyLocationConfiguration (Baidu map SDK): how the own-location dot is shown. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
