/* Stand-in for com.baidu.mapapi.map.MarkerOptions (Baidu map SDK). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	/**
	 * Icon and draggable are dropped here; SDK markers keep both.
	 */
	@Override
	Overlay createOverlay() {
		Marker m = new Marker();
		m.position = position;
		m.zIndex = zIndex;
		return m;
	}
}
