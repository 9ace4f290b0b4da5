/* Stand-in for com.baidu.mapapi.map.Projection (Baidu map SDK): screen points to map points, linear around the map
 * view's centre on the screen at 360 / (256 * 2^zoom) degrees a pixel. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom));
	}

	public LatLng fromScreenLocation(Point p) {
		LatLng c = map.getMapStatus().target;
		double d = degreesPerPixel();
		int[] at = new int[2];
		map.view.getLocationOnScreen(at);
		return new LatLng(c.latitude - (p.y - at[1] - map.view.getHeight() / 2.0) * d,
				c.longitude + (p.x - at[0] - map.view.getWidth() / 2.0) * d);
	}

	public Point toScreenLocation(LatLng ll) {
		LatLng c = map.getMapStatus().target;
		double d = degreesPerPixel();
		int[] at = new int[2];
		map.view.getLocationOnScreen(at);
		return new Point((int) Math.round(at[0] + map.view.getWidth() / 2.0 + (ll.longitude - c.longitude) / d),
				(int) Math.round(at[1] + map.view.getHeight() / 2.0 - (ll.latitude - c.latitude) / d));
	}
}
