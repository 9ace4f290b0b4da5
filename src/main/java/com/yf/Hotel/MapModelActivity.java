/*
 * Shows hotels on a Baidu map, starting from the device's position, and re-queries hotels for
 * whatever area the user pans to. onCreate starts a location client, and the first fix takes one
 * of three paths set by the "map_style" extra: "zb" recenters on the user, "dt" geocodes a city
 * and marks its center, and "list" plots the hotels passed in the intent. When a move finishes,
 * onMapStatusChangeFinish clears the area filters and calls reflushPoint to measure the visible
 * bounds. getCityName then reverse-geocodes the center, and either GetHotelList asks the server
 * again or the cached hotels are redrawn. The ischange flag makes the next finished move after a
 * programmatic recenter skip this chain, and each marker's zIndex is its hotel's index in hotals.
 */
package com.yf.Hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.HotelInfo;
import com.yf.Common.HotelStar;
import com.yf.Net.QueryHotelRequest;
import com.yf.Response.GetHotelListResponse;
import com.yf.Util.AppManager;
import com.yf.Util.Constant;
import com.yf.Util.DensityUtil;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MapModelActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so
	 * destroying an older instance never wipes a newer one's reference.
	 */
	public static MapModelActivity staticActivity = null;
	public static final String HOTEL_MAP_LOAD_DATA = "0x57";

	// 返回按钮
	private ImageButton title_return_bt;
	// 标题
	private TextView title_tv, map_words_tv;
	private Button change_bt,button1;
	// 中间内容
	private MapView mMapView = null;

	private LocationClient locationClient = null;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * Counts the fixes received; it is only written to the log.
	 */
	private int LOCATION_COUTNS = 0;
	WindowManager winManager;
	private Intent t;
	/**
	 * Only the first fix runs the map_style branch; later fixes, every 30 seconds, only move the
	 * location dot and update nLatitude and nLontitude.
	 */
	private boolean isFirstLoc = true;// 是否第一次定位
	/**
	 * Last fix position; until a fix arrives it stays 0,0, so reflushLocal would center on 0,0.
	 */
	private double nLatitude = 0;
	private double nLontitude = 0;
	private CheckBox button2;
	private MarkerOptions citycenter = null;// 城市市中心标志
	BitmapDescriptor map_citycenter_icon = BitmapDescriptorFactory.fromResource(R.drawable.map_citycenter_icon);

	BitmapDescriptor map_local_icon = BitmapDescriptorFactory.fromResource(R.drawable.map_local_icon);

	/**
	 * When false, the next finished map move is skipped and the flag is set back to true, so
	 * recenters done by code do not reset filters or trigger a query.
	 */
	private boolean ischange = true;
	List<Marker> marks_lists = new ArrayList<Marker>();
	/**
	 * Positions in this list match marker zIndex values, and marker clicks rely on that to look up
	 * the hotel.
	 */
	List<HotelInfo> hotals = new ArrayList<HotelInfo>();
	BitmapDescriptor temp_bdp;
	MarkerOptions temp_oo;
	Marker temp_mark;
	// 接收数据的列表
	private GetHotelListResponse hotelresponse;
	// 允许传入数据传入的查询条件
	private QueryHotelRequest queryrequest;
	// 商圈数据和快速查询列表
	private int i1, i2, i3;
	private String Local;
	private String temp;
	/**
	 * Visible area as "bottomLat,topLat,leftLng,rightLng", built in reflushPoint and sent with the
	 * hotel query.
	 */
	private String Latitudeandlongitude;
	private List<HotelStar> star_list = new ArrayList<HotelStar>();
	/**
	 * Center of the last measured visible area; while null, setMarkerOptions centers on the first
	 * hotel instead.
	 */
	private LatLng latlng_center = null;
	private LatLng latlng_initmap = null;
	/**
	 * Forces one server query on the first reverse geocode even with button2 unchecked, then is
	 * cleared.
	 */
	private boolean isOrigin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		staticActivity = this;
		winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		t = getIntent();
		// queryrequest must be present, because the location callback, the map listener and the
		// query all change it in place.
		queryrequest = (QueryHotelRequest) t.getSerializableExtra("queryrequest");
		star_list = (List<HotelStar>) t.getSerializableExtra("star_list");
		Local = t.getStringExtra("Local");
		i1 = t.getIntExtra("i1", -1);
		i2 = t.getIntExtra("i2", -1);
		i3 = t.getIntExtra("i3", -1);
		isOrigin = t.getBooleanExtra("isOrigin", false);// 是否从原始地图点进来
		// 设置标题栏
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_baidu_map);
		// 中间内容
		map_words_tv = (TextView) findViewById(R.id.map_words_tv);
		change_bt = (Button) findViewById(R.id.change_bt);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (CheckBox) findViewById(R.id.button2);

		mMapView = (MapView) findViewById(R.id.bmapView);
		// The map and the recenter button stay hidden until reflushLocal, initList or a successful
		// geocode in initDT shows them.
		mMapView.setVisibility(View.INVISIBLE);
		button1.setVisibility(View.INVISIBLE);

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recenters on the last stored fix.
				reflushLocal();
			}
		});

		// 监听返回箭头
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity();
			}
		});
		// change_bt closes the activity just like the back arrow.
		change_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity();
			}
		});

		// 设置无放大缩小按钮
		mMapView.showZoomControls(false);
		// 获取地图控制类
		mBaiduMap = mMapView.getMap();
		// The location layer draws in NORMAL mode with a custom icon and the direction flag set to
		// true.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, map_local_icon));

		// 设置地图改变的接口
		mBaiduMap.setOnMapStatusChangeListener(this);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		locationClient = new LocationClient(this);

		// The pan and zoom events registered above drive the re-query chain, so everything must be
		// set up before the location client starts.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll makes fixes use Baidu's own coordinates, so they can go straight onto this map.
		option.setCoorType("bd09ll");
		option.setProdName("ShineTour");
		option.setScanSpan(30000);// 可随意修改时间
		option.setIsNeedAddress(true);

		// 设置用户图标缩放
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(0, 0), 15.0f);
		// Starts at zoom 15 around 0,0 until a fix or a hotel list recenters the map.
		mBaiduMap.setMapStatus(msu);

		locationClient.setLocOption(option);

		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// The text built here is only logged, with speed and satellites added for GPS
					// fixes and the address for network fixes.
					StringBuffer sb = new StringBuffer(256);
					sb.append("Time : ");
					sb.append(location.getTime());
					sb.append("\nError code : ");
					sb.append(location.getLocType());
					sb.append("\nLatitude : ");
					sb.append(location.getLatitude());
					sb.append("\nLontitude : ");
					sb.append(location.getLongitude());
					sb.append("\nRadius : ");
					sb.append(location.getRadius());
					sb.append("\ncity : ");
					sb.append(location.getCity());
					sb.append("\ncitycode : ");
					sb.append(location.getCityCode());
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						sb.append("\nSpeed : ");
						sb.append(location.getSpeed());
						sb.append("\nSatellite : ");
						sb.append(location.getSatelliteNumber());
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						sb.append("\nAddress : ");
						sb.append(location.getAddrStr());
					}
					nLatitude = location.getLatitude();
					nLontitude = location.getLongitude();
					LOCATION_COUTNS++;
					sb.append("\n检查位置更新次数：");
					sb.append(String.valueOf(LOCATION_COUTNS));
					Log.e("tag", sb.toString());
					if (location == null || mMapView == null) {
						return;
					}
					// Updates the location dot, using the fix's radius as its accuracy circle.
					MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
							.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					// The intent must carry "map_style", since equals is called on it directly; an
					// unknown value only moves the dot.
					if (t.getStringExtra("map_style").equals("zb")) {
						if (isFirstLoc) {
							isFirstLoc = false;
							if (location.getCity() != null) {
								// Drops the final character of the reported city, so a
								// three-character name keeps its first two, then looks up the city
								// code from the resulting name.
								queryrequest.setCityName(UiUtil.ShowEffectiveCity(MapModelActivity.this,
										location.getCity().substring(0, location.getCity().length() - 1) == null ? ""
												: location.getCity().substring(0, location.getCity().length() - 1)));
								queryrequest.setCityCode(UiUtil.getLocalHotelCityCode(MapModelActivity.this,
										queryrequest.getCityName()));
							}
							// Recentering animates without clearing ischange, so when the move
							// ends the visible area is measured and a query may follow.
							reflushLocal();
						}
					} else if (t.getStringExtra("map_style").equals("dt")) {
						if (isFirstLoc) {
							isFirstLoc = false;
							if (queryrequest.getCityName() == null) {
								// A missing city name is geocoded as an empty string.
								initDT("", location);
							} else {
								initDT(queryrequest.getCityName(), location);
							}
						}
					} else if (t.getStringExtra("map_style").equals("list")) {
						if (isFirstLoc) {
							isFirstLoc = false;
							initList(location);
						}
					}
				}
			}
		});
		// Fixes reach the listener only after start.
		locationClient.start();
	}

	/**
	 * 刷新本地地址
	 */
	public void reflushLocal() {
		if (mBaiduMap != null) {
			// Uses the stored fix rather than asking for a new one.
			LatLng ll = new LatLng(nLatitude, nLontitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			mMapView.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化列表界面
	 */
	public void initList(BDLocation location) {
		// The setMapStatus call below moves the map by code, so this makes the following finish
		// event skip the area reset.
		ischange = false;// 修改地图位置时不修改城市代码等信息
		mBaiduMap.clear();
		marks_lists.clear();

		// The intent must carry a non-null "hotel_list".
		hotals = (List<HotelInfo>) t.getSerializableExtra("hotel_list");
		Log.e("tag", "获取酒店数量为：：：" + hotals.size());
		if (hotals.size() != 0) {
			for (int i = 0; i < hotals.size(); i++) {
				Log.e("tag", "获取酒店数量为：：：" + hotals.size());
				// Hotels lacking either coordinate get no marker, but the loop index still becomes
				// the zIndex of later markers, keeping zIndex equal to list position.
				if (!"".equals(hotals.get(i).getLatitude())) {
					double a = Double.valueOf(hotals.get(i).getLatitude());
					if (!"".equals(hotals.get(i).getLongitude())) {
						double b = Double.valueOf(hotals.get(i).getLongitude());
						LatLng llA = new LatLng(a, b);
						// The minimum price is truncated to an int, so "299.8" is shown as 299.
						int minPrice = (int) Double.parseDouble(hotals.get(i).getHotelMinPrice());
						temp_bdp = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(getHotelFgwBg(
								hotals.get(i).getHotelName(), String.valueOf(minPrice), hotals.get(i).getReturnPrice())));
						temp_oo = new MarkerOptions().position(llA).icon(temp_bdp).zIndex(i).draggable(true);
						temp_mark = (Marker) mBaiduMap.addOverlay(temp_oo);
						marks_lists.add(temp_mark);
						// The descriptor is released once its overlay has been added.
						temp_bdp.recycle();
					}
				}
			}
			// Centers on the first hotel that has both coordinates, or on 0,0 if none does.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(getFirstPosition());
			mBaiduMap.setMapStatus(u);
			mMapView.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					// The marker's zIndex is used as the index into hotals to find the clicked
					// hotel.
					UiUtil.showToast(MapModelActivity.this, hotals.get(arg0.getZIndex()).getHotelName());
					Intent t = new Intent(MapModelActivity.this, HotelRoomInfoActivity.class);
					t.putExtra("Hotel_Info", hotals.get(arg0.getZIndex()));
					t.putExtra("queryrequest", queryrequest);
					startActivity(t);
					return false;
				}
			});
		}else{
			// With an empty list the map centers on the last fix and only a toast is shown.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(nLatitude, nLontitude));
			mBaiduMap.setMapStatus(u);
			mMapView.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			UiUtil.showToast(MapModelActivity.this, "当前条件下没有找到酒店，请重新查询");
		}
	}

	/**
	 * 初始化查询城市中心
	 */
	public void initDT(String City, final BDLocation location) {
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The city string is given as both the city and the address to geocode.
		mSearch.geocode(new GeoCodeOption().city(City).address(City));
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On failure only a toast appears, so a map hidden in onCreate stays hidden.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(MapModelActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();

				} else {

					// The city-center marker is kept in citycenter so onMapStatusChangeFinish can
					// add it again after clearing overlays.
					mBaiduMap.clear();
					citycenter = new MarkerOptions().position(result.getLocation()).icon(map_citycenter_icon);
					mBaiduMap.addOverlay(citycenter);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());
					mBaiduMap.animateMapStatus(u);
					mMapView.setVisibility(View.VISIBLE);
					button1.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	    * 把一个View转换成图片
	    * @param view 要转变图片的view
	    * @return 该view的绘图缓存
	    */

	   public Bitmap getBitmapFromView(View view) {

	    // Dropping the old cache makes the new bitmap show the view's current content.
	    view.destroyDrawingCache();

	    // Measuring with UNSPECIFIED lets the view take its content size, and layout must then
	    // give it that size before the drawing cache can be built.
	    view.measure(View.MeasureSpec.makeMeasureSpec(0,

	    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,

	    View.MeasureSpec.UNSPECIFIED));

	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

	    view.buildDrawingCache();

	    Bitmap bitmap = view.getDrawingCache();

	    return bitmap;

	   }

	// 获取酒店地图覆盖物背景

	/**

	* @param message 最低价格
	* @return 覆盖物布局
	*/

	public LinearLayout getHotelFgwBg(String title, String message, String isReturn) {

	 // One set of layout params is shared by the name and price TextViews.
	 LinearLayout.LayoutParams text_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	 LinearLayout ll = new LinearLayout(this);

	 ll.setOrientation(LinearLayout.VERTICAL);

	 // Any non-empty isReturn picks the alternate background; isReturn must not be null.
	 if (!isReturn.equals("")) {

	   ll.setBackgroundResource(R.drawable.map_text_return);

	 } else {

	   ll.setBackgroundResource(R.drawable.map_text);

	 }

	 // 酒店名

	 TextView mytitle = new TextView(this);

	 mytitle.setLayoutParams(text_ll);

	 mytitle.setGravity(Gravity.CENTER);

	 mytitle.setLayoutParams(text_ll);

	 // Names longer than six characters are cut, so an eight-character name shows its first six
	 // followed by "...".
	 mytitle.setText(title.length() > 6 ? title.substring(0, 6) + "..." : title);

	 mytitle.setTextColor(getResources().getColor(R.color.shintour_f6a53d));

	 mytitle.setTextSize(14f);

	 ll.addView(mytitle);

	 // 酒店价格

	 int minPrice = (int) Double.parseDouble(message);

	 // 如果价格不为空
	 Constant.getInstance();
	 // message must parse as a number; prices of 9999999 or more show only the name, and a price
	 // of 299 shows "¥299" with a grey suffix.
	 if (minPrice < 9999999) {

	   TextView mymessage = new TextView(this);

	   mymessage.setLayoutParams(text_ll);

	   mymessage.setGravity(Gravity.CENTER);

	   mymessage.setText(Html.fromHtml("¥" + message + "<font color='#888888'>起</font>"));

	   mymessage.setTextColor(getResources().getColor(R.color.shintour_ee6500));

	   mymessage.setTextSize(14f);

	   ll.addView(mymessage);
	
	 }

	 return ll;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (staticActivity == this) {
			staticActivity = null;
		}
		// 停止定位
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is set to null after it is destroyed, so later fixes stop at the null check
		// before touching the map.
		mMapView.onDestroy();
		mMapView = null;
		if (locationClient != null) {
			locationClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}

		// Releases the last marker descriptor and both icons loaded with the activity.
		if (temp_bdp != null)
			temp_bdp.recycle();
		if (map_citycenter_icon != null)
			map_citycenter_icon.recycle();
		if (map_local_icon != null)
			map_local_icon.recycle();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onResume()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * 监听地图地址改变
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// 查询区域各种数据信息
		if (ischange) {
			// A move by the user clears Local, i1 to i3 and the location, landmark, commercial and
			// district filters, so the next query rests only on the visible area.
			Log.e("tag", "地图状态改变了！！！！");
			Local = "";
			i1 = -1;
			i2 = -1;
			i3 = -1;
			queryrequest.setCurrentLocation("");
			queryrequest.setLandmarkLocationID("");
			queryrequest.setCommercialLocationId("");
			queryrequest.setDistrictId("");
			// reflushPoint starts an asynchronous reverse geocode, so the overlays are cleared
			// here before its callback adds new markers, and the city-center marker is added back
			// right away.
			reflushPoint();
			mBaiduMap.clear();
			if (citycenter != null)
				mBaiduMap.addOverlay(citycenter);
		} else {
			// The skipped event sets the flag again, so the next finished move by the user is
			// handled.
			ischange = true;
		}

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	/**
	 * 根据经纬度查询城市名称->获取城市信息
	 */
	public void getCityName(LatLng ll) {
		// Destroying the previous GeoCoder before making a new one leaves only the latest
		// request's listener.
		temp = "";
		if (mSearch != null) {
			mSearch.destroy();
		}
		mSearch = GeoCoder.newInstance();
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR || arg0.getAddressDetail() == null
						|| arg0.getAddressDetail().city == null || arg0.getAddressDetail().city.length() == 0) {
					return;
				}
				temp = arg0.getAddressDetail().city;
				Log.e("tag", "根据坐标查城市名称temp为：：：：：：：：：：：" + temp);
				// Both name and code come from the city minus its final character; an empty result
				// keeps the request's earlier value.
				String name = UiUtil.ShowEffectiveCity(MapModelActivity.this,
						temp.substring(0, temp.length() - 1) == null ? "" : temp.substring(0, temp.length() - 1));
				String code = UiUtil.getLocalHotelCityCode(MapModelActivity.this,
						temp.substring(0, temp.length() - 1) == null ? "" : temp.substring(0, temp.length() - 1));
				if (!name.equals("")) {
					queryrequest.setCityName(name);
				}
				if (!code.equals("")) {
					queryrequest.setCityCode(code);
				}
				// isOrigin is cleared before the query, so an unchecked button2 triggers a server
				// query only once; after that, moves redraw the hotels already loaded onto the map
				// that was just cleared.
				if (button2.isChecked() || isOrigin) {
					try {
						isOrigin = false;
						GetHotelList();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (!button2.isChecked() && !isOrigin) {
					if (hotals.size() > 0)
						setMarkerOptions(hotals);
				}

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {

			}
		});
	}

	/**
	 * 此方法记录地图覆盖的经纬度，中心点，和覆盖经纬度的矩形
	 */
	public void reflushPoint() {
		// The four screen corners are projected to map coordinates, with the top edge taken 49 dp
		// down and the bottom edge at the full display height in pixels.
		Point point1 = new Point();
		point1.x = 0;
		point1.y = DensityUtil.dip2px(this, 49);
		Point point2 = new Point();
		point2.x = 0;
		point2.y = winManager.getDefaultDisplay().getHeight();
		Point point3 = new Point();
		point3.x = winManager.getDefaultDisplay().getWidth();
		point3.y = DensityUtil.dip2px(this, 49);
		Point point4 = new Point();
		point4.x = winManager.getDefaultDisplay().getWidth();
		point4.y = winManager.getDefaultDisplay().getHeight();
		LatLng latlng1 = mBaiduMap.getProjection().fromScreenLocation(point1);
		LatLng latlng2 = mBaiduMap.getProjection().fromScreenLocation(point2);
		LatLng latlng3 = mBaiduMap.getProjection().fromScreenLocation(point3);
		LatLng latlng4 = mBaiduMap.getProjection().fromScreenLocation(point4);
		// 左上 左下 右上 右下
		Latitudeandlongitude = latlng2.latitude + "," + latlng1.latitude + "," + latlng1.longitude + ","
				+ latlng3.longitude;

		LatLngBounds.Builder b = new LatLngBounds.Builder();
		b.include(latlng1);
		b.include(latlng2);
		b.include(latlng3);
		b.include(latlng4);
		// The center of the bounding box around the four points is reverse-geocoded and later used
		// by setMarkerOptions to recenter the map.
		latlng_center = b.build().getCenter();
		Log.e("tag", "地图的坐标范围（四个点）：：：----" + Latitudeandlongitude);
		queryrequest.setLatitudeandlongitude(Latitudeandlongitude);
		getCityName(latlng_center);

	}

	private void GetHotelList() throws UnsupportedEncodingException {
		// Page index is always reset to 1, so every query fetches only the first page.
		queryrequest.setPageIndex(1);
		// 强制改为1
		queryrequest.setRequestType("GetHotelList");
		progressdialog.show();
		Gson gson = new GsonBuilder().create();
		String str = gson.toJson(queryrequest);
		// The serialized request is wrapped as {"request": ...} before posting.
		String request = "{\"request\":" + str + "}";
		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(MapModelActivity.this, queryrequest.getRequestType(), stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(MapModelActivity.this, progressdialog);
						// A failed request closes the activity after the failure toast.
						AppManager.getAppManager().finishActivity();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						hotelresponse = new GetHotelListResponse();
						try {
							hotelresponse = hotelresponse.parse(response, MapModelActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(MapModelActivity.this, progressdialog);
							return;
						} catch (JSONException e1) {
							e1.printStackTrace();
							UiUtil.showFailureToast(MapModelActivity.this, progressdialog);
							return;
						}
						// Only code "10000" is handled, and any other code just dismisses the
						// dialog; an empty list shows a toast instead of markers.
						if (hotelresponse.getCode().equals("10000")) {
							if (hotelresponse.getHotelList() != null) {
								hotals = hotelresponse.getHotelList();
								if (hotals.size() != 0) {
									setMarkerOptions(hotals);
								} else {
									hotals.clear();
									UiUtil.showToast(MapModelActivity.this, "搜索酒店数据为空");
								}
							}
						}
						progressdialog.dismiss();
					}
				});
	}

	private void setMarkerOptions(final List<HotelInfo> hotals) {

		// Builds markers exactly as initList does, so zIndex again equals the hotel's list
		// position.
		for (int i = 0; i < hotals.size(); i++) {
			if (!"".equals(hotals.get(i).getLatitude())) {
				if (!"".equals(hotals.get(i).getLongitude())) {
					LatLng llA = new LatLng(Double.valueOf(hotals.get(i).getLatitude()),
							Double.valueOf(hotals.get(i).getLongitude()));
					int minPrice = (int) Double.parseDouble(hotals.get(i).getHotelMinPrice());
					temp_bdp = BitmapDescriptorFactory.fromBitmap(
							getBitmapFromView(getHotelFgwBg(hotals.get(i).getHotelName(), String.valueOf(minPrice), hotals.get(i).getReturnPrice())));
					temp_oo = new MarkerOptions().position(llA).icon(temp_bdp).zIndex(i).draggable(true);
					temp_mark = (Marker) mBaiduMap.addOverlay(temp_oo);
					marks_lists.add(temp_mark);
					temp_bdp.recycle();
				}
			}
		}
		MapStatusUpdate u = null;
		// With no measured center the first hotel's coordinates are used, so callers pass a
		// non-empty list.
		if (latlng_center == null) {
			u = MapStatusUpdateFactory.newLatLng(
					new LatLng(Double.valueOf(hotals.get(0).getLatitude()), Double.valueOf(hotals.get(0).getLongitude())));
		} else {
			u = MapStatusUpdateFactory.newLatLng(latlng_center);
		}
		// Suppresses the finish event of the setMapStatus call below so it does not start another
		// query.
		ischange = false;// 修改地图位置时不修改城市代码等信息
		mBaiduMap.setMapStatus(u);
		// Replaces any earlier click listener, and the new one indexes into the list passed to
		// this call.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				Intent t = new Intent(MapModelActivity.this, HotelRoomInfoActivity.class);
				t.putExtra("Hotel_Info", (Serializable) hotals.get(arg0.getZIndex()));
				t.putExtra("queryrequest", queryrequest);
				startActivity(t);
				UiUtil.showToast(MapModelActivity.this, hotals.get(arg0.getZIndex()).getHotelName());
				return false;
			}
		});

	}

	/**
	 * Returns the first hotel that has both coordinates non-empty, or 0,0 when none does.
	 */
	private LatLng getFirstPosition() {
		LatLng latLng = null;
		for (int i = 0; i < hotals.size(); i++) {
			if (!"".equals(hotals.get(i).getLatitude())) {
				double a = Double.valueOf(hotals.get(i).getLatitude());
				if (!"".equals(hotals.get(i).getLongitude())) {
					double b = Double.valueOf(hotals.get(i).getLongitude());
					latLng = new LatLng(a, b);
					break;
				}
			}
		}
		if (latLng == null)
			latLng = new LatLng(0, 0);
		return latLng;
	}

}
