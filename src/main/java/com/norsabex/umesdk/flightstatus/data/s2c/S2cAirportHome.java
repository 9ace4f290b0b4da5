/*
 * Serializable airport summary filled by Gson from the reply's data object.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

/**
 * 机场首页：机场三字码、名称、城市和当日出港、进港航班数。
 */
public class S2cAirportHome implements Serializable {
	private static final long serialVersionUID = 1L;
	private String airPort;
	private String name;
	private String city;
	/**
	 * Plain ints. A key missing from the reply leaves the count at 0, so 0 can mean either no
	 * flights or no value sent.
	 */
	private int depCount;
	private int arrCount;

	public String getAirPort() {
		return airPort;
	}

	public void setAirPort(String airPort) {
		this.airPort = airPort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getDepCount() {
		return depCount;
	}

	public void setDepCount(int depCount) {
		this.depCount = depCount;
	}

	public int getArrCount() {
		return arrCount;
	}

	public void setArrCount(int arrCount) {
		this.arrCount = arrCount;
	}
}
