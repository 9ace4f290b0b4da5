/*
 * Shows a hotel on a Baidu map and keeps updating the straight-line distance from the device's
 * current location to it. onCreate reads the hotel coordinates from the intent, marks them and
 * centres on them. It then starts a LocationClient whose listener moves the my-location dot and
 * rewrites the distance text on each fix. The map view follows the activity lifecycle. onDestroy
 * turns off the location layer, clears mMapView, stops location updates and clears the static
 * reference.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.DecimalFormat;

/**
 * 酒店导航：地图上标出酒店（intent 的 Latitude、Lontitude）和当前位置，并显示两者的直线距离。
 * navi_style 为 "local_hotel" 时从本地去酒店。
 */
public class MapNavigationActivity extends BaseActivity {

	/**
	 * Points at the running instance from onCreate until onDestroy, and is null otherwise.
	 */
	public static MapNavigationActivity staticActivity = null;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient locationClient;
	private TextView distance_tv;
	private double hotelLatitude;
	private double hotelLontitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_navigation);
		staticActivity = this;
		Intent intent = getIntent();
		// Missing extras default to 0, which puts the marker at latitude 0, longitude 0; the key
		// is spelled "Lontitude" and must match the sender's extra exactly.
		hotelLatitude = intent.getDoubleExtra("Latitude", 0);
		hotelLontitude = intent.getDoubleExtra("Lontitude", 0);

		ImageButton title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("酒店导航");
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		distance_tv = (TextView) findViewById(R.id.navi_distance_tv);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Turns on the my-location layer that setMyLocationData feeds from the listener.
		mBaiduMap.setMyLocationEnabled(true);
		LatLng hotel = new LatLng(hotelLatitude, hotelLontitude);
		mBaiduMap.addOverlay(new MarkerOptions().position(hotel)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_citycenter_icon)));
		// Zoom 15, centred on the hotel, before any location fix arrives.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(hotel, 15.0f));

		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes come in bd09ll, Baidu's latitude/longitude system, so the distance is meaningful
		// only if the hotel coordinates use the same system.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// mMapView is nulled in onDestroy, so callbacks that arrive after destruction
				// return here.
				if (location == null || mMapView == null) {
					return;
				}
				mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
				double km = distance(location.getLatitude(), location.getLongitude(), hotelLatitude, hotelLontitude);
				// Two decimals, e.g. 3.14159 km shows as 距酒店3.14公里.
				distance_tv.setText("距酒店" + new DecimalFormat("0.00").format(km) + "公里");
			}
		});
		locationClient.start();
	}

	/** 两点间的球面距离（公里） */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double a = Math.sin((r1 - r2) / 2), b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
		return 2 * 6378.137 * Math.asin(Math.sqrt(a * a + Math.cos(r1) * Math.cos(r2) * b * b));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets the activity's resume and pause calls so its rendering runs and stops
		// with the screen.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location layer is turned off and the view destroyed before mMapView is nulled; the
		// listener's null check relies on that null.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		// Stops fixes so the listener is no longer called.
		locationClient.stop();
		staticActivity = null;
	}
}
