/* Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one location fix. */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final String time;
	private final int locType;
	private final double latitude, longitude;
	private final float radius;
	private final String city, cityCode, addrStr;

	BDLocation(String time, int locType, double latitude, double longitude, float radius, String city,
			String cityCode, String addrStr) {
		this.time = time;
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.cityCode = cityCode;
		this.addrStr = addrStr;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/**
	 * Always 0 here; the SDK reports a GPS fix's speed.
	 */
	public float getSpeed() {
		return 0f;
	}

	/**
	 * Always 0 here; the SDK counts a GPS fix's satellites.
	 */
	public int getSatelliteNumber() {
		return 0;
	}
}
