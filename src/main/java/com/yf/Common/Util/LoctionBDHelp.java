/*
 * Wraps one Baidu LocationClient set up in the constructor. start resets locateProcess to 1 and
 * starts the client, and the inner listener records the result. On success it keeps the city name,
 * gives the coordinates to BaseRequest and, when the application is an AppContext, caches the
 * city.
 */
package com.yf.Common.Util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yf.Common.Net.BaseRequest;

/**
 * 百度定位：定位到的城市名（去掉“市”）缓存在 AppContext 的 "0x11" 下，经纬度写入请求的 location
 * locateProcess：1 定位中，2 定位成功，3 定位失败
 */
public class LoctionBDHelp {

	private Context context;
	private LocationClient mLocationClient;
	private MyLocationListener myListener = new MyLocationListener();
	private int locateProcess = 1;
	private String cityName = "";

	public LoctionBDHelp(Context context) {
		// The application context is kept so that the AppContext check in the listener can succeed
		// and no activity is held.
		this.context = context.getApplicationContext();
		mLocationClient = new LocationClient(this.context);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(0);
		mLocationClient.setLocOption(option);
	}

	public void start() {
		locateProcess = 1;
		mLocationClient.start();
	}

	public void stop() {
		mLocationClient.stop();
	}

	public void unregisterListener() {
		myListener = null;
	}

	public int getLocateProcess() {
		return locateProcess;
	}

	public void setLocateProcess(int locateProcess) {
		this.locateProcess = locateProcess;
	}

	public String getCityName() {
		return cityName;
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// After unregisterListener sets myListener to null, callbacks are ignored, because the
			// client still holds the old listener.
			if (myListener != this) {
				return;
			}
			if (location == null || location.getCity() == null) {
				locateProcess = 3;
				return;
			}
			// Only a trailing 市 is removed, so 北京市 becomes 北京.
			cityName = location.getCity().replaceAll("市$", "");
			locateProcess = 2;
			BaseRequest.setLocation(location.getLatitude() + "," + location.getLongitude());
			if (context instanceof AppContext) {
				((AppContext) context).saveObject(cityName, "0x11");
			}
			// The client is stopped only after a success; on failure it is left running.
			mLocationClient.stop();
		}
	}
}
