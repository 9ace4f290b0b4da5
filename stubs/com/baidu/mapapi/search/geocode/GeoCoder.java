/* Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu search SDK, a map service): it knows the one place
 * the location setting gives (system properties baidu.lat, baidu.lng, baidu.city; Beijing by default): that city's
 * name geocodes to its point, and points within 50 km of it reverse-geocode to that city; anything else is
 * RESULT_NOT_FOUND. Answers go to the listener on the main looper. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	private static LatLng place() {
		return new LatLng(Double.parseDouble(System.getProperty("baidu.lat", "39.915119")),
				Double.parseDouble(System.getProperty("baidu.lng", "116.403963")));
	}

	private static String city() {
		return System.getProperty("baidu.city", "北京市");
	}

	private static boolean sameCity(String name) {
		String c = city();
		return name != null && name.length() > 0 && (c.equals(name) || c.equals(name + "市"));
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult r = new GeoCodeResult();
		if (sameCity(option.city) || sameCity(option.address))
			r.location = place();
		else
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetGeoCodeResult(r);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		LatLng p = place(), q = option.location;
		double dLat = Math.toRadians(q.latitude - p.latitude);
		double dLng = Math.toRadians(q.longitude - p.longitude) * Math.cos(Math.toRadians(p.latitude));
		if (6371 * Math.hypot(dLat, dLng) <= 50)
			r.addressDetail.city = city();
		else
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
