/* Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (Baidu search SDK): the point to look up. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
