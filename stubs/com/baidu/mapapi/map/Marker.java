/* Stand-in for com.baidu.mapapi.map.Marker (Baidu map SDK): a marker at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;

	public LatLng getPosition() {
		return position;
	}
}
