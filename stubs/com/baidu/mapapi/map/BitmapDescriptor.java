/* Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK): a marker image. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final int resId;
	Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	public void recycle() {
		bitmap = null;
	}
}
