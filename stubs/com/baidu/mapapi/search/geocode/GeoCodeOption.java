/* Stand-in for com.baidu.mapapi.search.geocode.GeoCodeOption (Baidu search SDK): what to geocode. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city, address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
