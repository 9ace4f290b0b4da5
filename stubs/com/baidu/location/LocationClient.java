/* Stand-in for com.baidu.location.LocationClient (Baidu location SDK, a device service): start() reports, on the
 * main looper, the location set by the system properties baidu.lat, baidu.lng, baidu.city (and baidu.cityCode),
 * Beijing by default, to the registered listeners, and again every scan span (if at least 1000 ms) until stop(). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			if (!mStarted)
				return;
			BDLocation location = current(mOption.needAddress);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners))
				l.onReceiveLocation(location);
			if (mStarted && mOption.scanSpan >= 1000)
				mMain.postDelayed(this, mOption.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		mMain.post(mReport);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void stop() {
		mStarted = false;
		mMain.removeCallbacks(mReport);
	}

	/** The fix the setting gives: baidu.lat / baidu.lng / baidu.city / baidu.cityCode. */
	static BDLocation current(boolean withAddress) {
		double lat = Double.parseDouble(System.getProperty("baidu.lat", "39.915119"));
		double lng = Double.parseDouble(System.getProperty("baidu.lng", "116.403963"));
		String city = System.getProperty("baidu.city", "北京市");
		String code = System.getProperty("baidu.cityCode", "131");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		return new BDLocation(time, BDLocation.TypeNetWorkLocation, lat, lng, 30f, withAddress ? city : null,
				withAddress ? code : null, withAddress ? city : null);
	}
}
