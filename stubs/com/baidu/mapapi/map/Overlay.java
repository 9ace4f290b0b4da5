/* Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK): something drawn on the map. */
package com.baidu.mapapi.map;

public class Overlay {
	int zIndex;

	public int getZIndex() {
		return zIndex;
	}
}
