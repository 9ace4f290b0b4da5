/*
 * Shows hotels on a map and reloads them when the user pans. The setup runs in onCreate and starts
 * the location client. Only the first location fix picks the starting view from the "map_style"
 * extra: "zb" centres on the user, "dt" marks a geocoded city centre, and "list" draws the hotels
 * passed in the intent. When a pan or zoom ends, onMapStatusChangeFinish clears the filters.
 * reflushPoint then turns the visible screen area into a coordinate box, and getCityName
 * reverse-geocodes its centre. From there the code either asks the server for hotels in that box
 * (GetHotelList, then setMarkerOptions) or redraws the current list. Each marker's zIndex is its
 * hotel's index in hotals, which is how a tap finds the hotel to open.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Model.GetHotelListResponse;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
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

@SuppressWarnings("deprecation")
@Instrumented
public class MapModelActivity extends BaseActivity implements
		BaiduMap.OnMapStatusChangeListener {

	public static final String HOTEL_MAP_LOAD_DATA = "0x57";
	/**
	 * Set in onCreate. onDestroy clears it only while it still points at the instance being
	 * destroyed, so a newer instance is not wiped.
	 */
	public static  MapModelActivity staticActivity=null;

	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	// 定位相关
	private LocationClient locationClient = null;
	// 地理编码及反地理编码查询
	private GeoCoder mSearch = null;

	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

	/**
	 * Counts location fixes; it is used only in the log line.
	 */
	private int LOCATION_COUTNS = 0;// 保存定位次数
	// 是否首次定位
	private boolean isFirstLoc = true;
	/**
	 * Last fixed position. It stays 0,0 until the first fix, and reflushLocal and an empty "list"
	 * result centre on it.
	 */
	private double nLatitude = 0;
	private double nLontitude = 0;

	private Intent intent;

	private String temp;

	private MarkerOptions citycenter = null;

	/**
	 * Used for the city-centre marker in "dt" mode; recycled in onDestroy.
	 */
	BitmapDescriptor map_citycenter_icon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_citycenter_icon);
	/**
	 * Icon for the my-location layer set up in onCreate; recycled in onDestroy.
	 */
	BitmapDescriptor map_local_icon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_local_icon);

	//为false时忽略下一次地图状态改变
	private boolean ischange = true;
	// 标题栏及其控件
	private ImageButton title_return_bt;
	private TextView title_tv;
	private TextView map_words_tv;
	private boolean isBooking = false;//判断是否是预定跳过来的
	private GetHotelListResponse hotelresponse;
	private QueryHotelRequest queryrequest;
	private Button change_bt;
	WindowManager winManager;
	private String Latitudeandlongitude;
	private int MinHousePrices ;
	/**
	 * Default ceiling used when no "max" extra is given; it is passed back to the list screen
	 * unchanged.
	 */
	private int MaxHousePrices = 9999999;
	private Button button1;
	/**
	 * When checked, every finished pan fetches hotels for the new area; when unchecked, the
	 * current list is only redrawn.
	 */
	private CheckBox button2;
	// 用来存储所有Marker对象
	List<Marker> marks_lists = new ArrayList<Marker>();
	/**
	 * Hotel list behind the markers; a marker's zIndex indexes into it. Replaced by the intent
	 * list or by each successful server reply.
	 */
	List<HotelInfo> hotals = new ArrayList<HotelInfo>();
	private int type;//0因公   1因私

	private String[] stars;
	private int i1;
	private int i2;
	private int i3;
	private String placeStr;
	private boolean isSelectMo;
	private String Local;
	private List<HotelStar> star_list = new ArrayList<HotelStar>();
	BitmapDescriptor temp_bdp;
	Marker temp_mark;
	MarkerOptions temp_oo;
	/**
	 * Centre of the last visible box computed by reflushPoint; setMarkerOptions centres the map on
	 * it when set.
	 */
	private LatLng latlng_center = null;
	private LatLng latlng_initmap = null;
	/**
	 * Forces one server fetch on the next reverse-geocode result even if button2 is unchecked;
	 * getCityName clears it before fetching.
	 */
	private boolean isOrigin = false;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by initList once markers are placed, to reveal the map that onCreate left
			// invisible.
			case 1:	
				mMapView.setVisibility(View.VISIBLE);
				button1.setVisibility(View.VISIBLE);
				break;
			case 2:
				reflushLocal();
				break;
			default:
				break;
			}
		}
	};




	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		staticActivity=this;
		winManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		intent = getIntent();
		// The request is changed in place by later steps (city, coordinate box, page index) and is
		// handed on to the next screens.
		queryrequest = (QueryHotelRequest) intent
				.getSerializableExtra("queryrequest");
		star_list = (List<HotelStar>) intent.getSerializableExtra("star_list");
		Local = intent.getStringExtra("Local");
		placeStr = intent.getStringExtra("placeStr");
		stars = intent.getStringArrayExtra("stars");
		i1 = intent.getIntExtra("i1", -1);
		i2 = intent.getIntExtra("i2", -1);
		i3 = intent.getIntExtra("i3", -1);
		isSelectMo = intent.getBooleanExtra("isSelectMo", false);
		type = intent.getIntExtra("type", 0);//0因公   1因私
		MinHousePrices = intent.getIntExtra("min", 0);//最小价格
		MaxHousePrices = intent.getIntExtra("max", 9999999);//最高价格
		isOrigin = intent.getBooleanExtra("isOrigin", false);
		isBooking = intent.getBooleanExtra("isBooking", false);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_baidu_map);
		map_words_tv = (TextView) findViewById(R.id.map_words_tv);
		change_bt = (Button) findViewById(R.id.change_bt);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (CheckBox) findViewById(R.id.button2);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The map and the relocate button stay hidden until one of the first-fix paths shows them.
		mMapView.setVisibility(View.INVISIBLE);
		button1.setVisibility(View.INVISIBLE);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,
						MapModelActivity.class);
				
				reflushLocal();
			}
		});
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,
						MapModelActivity.class);
				
				AppManager.getAppManager().finishActivity();
			}
		});
		change_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,
						MapModelActivity.class);
				
				// Only when opened from booking is the list screen restarted with the current
				// filters; either way this screen then closes.
				if (isBooking) {
					Intent intent = new Intent(MapModelActivity.this,
							DomesticHotelListActivity.class);
					
					intent.putExtra("queryrequest", queryrequest);
					// The city code is recomputed from the city name, which may have been changed
					// by geocoding on this screen.
					queryrequest.setCityCode(UiUtil.getLocalHotelCityCode(MapModelActivity.this, queryrequest.getCityName()));
					intent.putExtra("star_list", (Serializable) star_list);
					intent.putExtra("placeStr", placeStr);
					intent.putExtra("prices_position", 0);
					intent.putExtra("stars", stars);
					intent.putExtra("starAndPriceStr", "");
					intent.putExtra("Local", Local);
					intent.putExtra("i1", i1);
					intent.putExtra("i2", i2);
					intent.putExtra("i3", i3);
					intent.putExtra("min", MinHousePrices);
					intent.putExtra("max", MaxHousePrices);
					intent.putExtra("isSelectMo", isSelectMo);
					startActivity(intent);
				}
				AppManager.getAppManager().finishActivity();
			}
		});
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, map_local_icon));
		// Map moves now reach onMapStatusChangeFinish; moves the app makes itself are skipped
		// through the ischange flag.
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationClient = new LocationClient(this);

		// 设置定位的相关配置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		// Location results come back in bd09ll coordinates, the same system used for markers and
		// map status.
		option.setCoorType("bd09ll");
		option.setProdName("ShineTour");
		// 只有需要定时主动的请求定位服务才需要设置
		option.setScanSpan(30000);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		// Starting status at 0,0 and zoom 15; the zoom is kept by later newLatLng moves, which
		// change only the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(0, 0), 15.0f);
		mBaiduMap.setMapStatus(msu);

		locationClient.setLocOption(option);
		// 注册定位监听
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (null != location) {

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

					// Stored for reflushLocal and for the empty-list case in initList.
					nLatitude = location.getLatitude();
					nLontitude = location.getLongitude();

					LOCATION_COUTNS++;
					sb.append("\n检查位置更新次数：");
					sb.append(String.valueOf(LOCATION_COUTNS));
					Log.e("tag", sb.toString());

				}
				// The null location check is repeated here because the logging block above is
				// skipped for null but execution falls through.
				if (location == null || mMapView == null) {
					return;
				}
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// The "map_style" extra picks one of three start-up modes. isFirstLoc makes each
				// mode run on the first fix only.
				if (intent.getStringExtra("map_style").equals("zb")) {
					if (isFirstLoc) {
						isFirstLoc = false;
						// 通过定位结果获得当前城市
						if (location.getCity()!=null) {
							// The located city name loses its last character before the lookup, so
							// a three-character name is looked up by its first two.
							queryrequest.setCityName(UiUtil.showEffectiveCity(MapModelActivity.this, location.getCity().substring(0,location.getCity().length() - 1) == null ? "": location.getCity().substring(0, location.getCity().length() - 1)));
							queryrequest.setCityCode(UiUtil.getLocalHotelCityCode(MapModelActivity.this, queryrequest.getCityName()));
						}
						// The recentre is posted to handler from a new thread, so reflushLocal
						// runs later on the handler's thread rather than inside this callback.
						new Thread(new Runnable() {
							@Override
							public void run() {
								handler.sendEmptyMessage(2);
							}
						}).start();
						
					}

				} else if (intent.getStringExtra("map_style").equals("dt")) {
					if (isFirstLoc) {
						isFirstLoc = false;
						// A null city name is replaced with an empty string for the geocode
						// request.
						if (queryrequest.getCityName() == null) {
							initDT("", location);
						} else {
							initDT(queryrequest.getCityName(), location);
						}
					}
				} else if (intent.getStringExtra("map_style").equals("list")) {
					if (isFirstLoc) {
						isFirstLoc = false;
						initList(location);
					}
				}
			}

			@Override
			public void onConnectHotSpotMessage(String arg0, int arg1) {

			}
		});
		locationClient.start();

	}

	/**
	 * 重新定位
	 */
	public void reflushLocal() {
		// Animates to the last fix stored by the location listener and makes the map visible.
		// Before any fix this is 0,0.
		if (mBaiduMap != null) {
			LatLng ll = new LatLng(nLatitude, nLontitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			mMapView.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
		}
	}

	public void initList(BDLocation location) {
		// The moves made here and by the initial zoom should not count as a user pan. Clearing
		// ischange skips the next onMapStatusChangeFinish.
		ischange = false;
		mBaiduMap.clear();
		marks_lists.clear();

		// The hotel list comes only from the intent in this mode; no server request is made until
		// the user pans.
		hotals = (List<HotelInfo>) intent.getSerializableExtra("hotel_list");
		Log.e("tag", "获取酒店数量为：：：" + hotals.size());
		// With no hotels, the map is centred on the user's last fix and shown, and a toast asks
		// for a new search.
		if (hotals.size() == 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(nLatitude, nLontitude));
			mBaiduMap.setMapStatus(u);
			mMapView.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			UiUtil.showToast(MapModelActivity.this, "当前条件下没有找到酒店，请重新查询");
		} else {
			for (int i = 0; i < hotals.size(); i++) {
				Log.e("tag", "获取酒店数量为：：：" + hotals.size());
				// Hotels with an empty latitude or longitude get no marker. The loop index i is
				// still used as zIndex, so the remaining markers keep pointing at their own
				// positions in hotals.
				if (!"".equals(hotals.get(i).getLatitude())) {
					double latitude = Double.valueOf(hotals.get(i).getLatitude());
					if (!"".equals(hotals.get(i).getLongitude())) {
						double longitude = Double.valueOf(hotals.get(i).getLongitude());
						// 定义Maker坐标点
						LatLng llA = new LatLng(latitude, longitude);
						// The price string is parsed as a double and truncated, so "268.5" is
						// shown as 268.
						int minPrice= (int) Double.parseDouble(hotals.get(i).getHotelMinPrice());

						String str = "" + minPrice;
						temp_bdp = BitmapDescriptorFactory
								.fromBitmap(getBitmapFromView(getHotelFgwBg(hotals.get(i).getHotelName(),
								str, hotals.get(i).getReturnPrice())));

						// zIndex carries the list index i so the click listener can find the hotel
						// again with getZIndex().
						temp_oo = new MarkerOptions().position(llA).icon(temp_bdp).zIndex(i).draggable(true);
						temp_mark = (Marker) mBaiduMap.addOverlay(temp_oo);
						marks_lists.add(temp_mark);
						// The icon is recycled right after addOverlay, and the same field is
						// reused for the next hotel.
						temp_bdp.recycle();

					}
				}
			}

			// Centres on the first hotel that has both coordinates, or 0,0 if none does.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(getFirstPosition());
			mBaiduMap.setMapStatus(u);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);

			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker arg0) {
					// The tapped marker's zIndex is its position in hotals, which selects the
					// hotel to toast and open.
					UiUtil.showToast(
							MapModelActivity.this,
							hotals.get(arg0.getZIndex()).getHotelName());
					Intent intent = new Intent(MapModelActivity.this,
							DomesticHotelRoomInfoActivity.class);
					intent.putExtra("Hotel_Info", hotals.get(arg0.getZIndex()));
					intent.putExtra("queryrequest", queryrequest);
					intent.putExtra("isSelectMo", isSelectMo);
					// Type 0 and 1 log different analytics events; any other value logs nothing.
					if (type == 0) {
						Statistics.onEvent("国内酒店_因公_地图选酒店", "hotel_official_choose_map");
					} else if (1 == type) {
						Statistics.onEvent("国内酒店_因私_地图选酒店", "hotel_private_choose_map");
					}
					startActivity(intent);
					return false;
				}
			});

		}
	}

	public void initDT(String City, BDLocation location) {
		mSearch = GeoCoder.newInstance();
		// The same city string is used as both the city and the address to geocode its centre. The
		// result is handled by the listener registered just below.
		mSearch.geocode(new GeoCodeOption().city(City).address(City));
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			}

			public void onGetGeoCodeResult(GeoCodeResult result) {

				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详情请查看ERRORENO
					Toast.makeText(MapModelActivity.this, "抱歉，未能找到结果",
							Toast.LENGTH_LONG).show();
				} else {
					// On success the map is cleared, and only the city-centre marker is drawn and
					// animated to. That marker is kept in citycenter, so later pans can re-add it
					// after clearing.
					mBaiduMap.clear();

					citycenter = new MarkerOptions()
							.position(result.getLocation()).icon(
									map_citycenter_icon);
					mBaiduMap.addOverlay(citycenter);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(result.getLocation());
					mBaiduMap.animateMapStatus(u);
					mMapView.setVisibility(View.VISIBLE);
					button1.setVisibility(View.VISIBLE);

				}
			}
		});
	}

	// 将当前view转换为bitmap
	public Bitmap getBitmapFromView(View view) {
		// 清除view的缓存
		view.destroyDrawingCache();

		// UNSPECIFIED with size 0 lets the view take its natural size, so the bitmap is sized to
		// the marker's own text.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, // view的宽
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, // View 的高
				View.MeasureSpec.UNSPECIFIED));

		// 初始化view的布局，并设置大小
		view.layout(0, // 相对parent的左侧距离
				0, // 相对parent的顶部距离
				view.getMeasuredWidth(), // 定义view的右侧
				view.getMeasuredHeight());// 定义view的底部

		// The drawing cache is rebuilt after layout, so the bitmap reflects the new size and
		// content.
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;

	}

	// 定义酒店marker问题
	public LinearLayout getHotelFgwBg(String title, String message,String isReturn) {

		LinearLayout.LayoutParams text_ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);// 设置线性布局容器为竖直

		// A non-empty isReturn value selects the map_text_return background; an empty one uses
		// map_text.
		if (!isReturn.equals("")) {
			ll.setBackgroundResource(R.drawable.map_text_return);
		} else {
			ll.setBackgroundResource(R.drawable.map_text);
		}

		TextView mytitle = new TextView(this);
		mytitle.setLayoutParams(text_ll);
		mytitle.setGravity(Gravity.CENTER);
		mytitle.setLayoutParams(text_ll);
		// Names longer than six characters are cut, so "ABCDEFGHI" becomes "ABCDEF...".
		mytitle.setText(title.length() > 6 ? title.substring(0, 6) + "..." : title);
		mytitle.setTextColor(getResources().getColor(R.color.bluer_color));
		mytitle.setTextSize(14);
		ll.addView(mytitle);

		// The price text is parsed again only to decide whether to show the price line.
		int minPrice = (int) Double.parseDouble(message);

		Constant.getInstance();
		// The price line is shown only for prices below 9999999, so a hotel at or above that value
		// shows just its name.
		if (minPrice < 9999999) {
			TextView mymessage = new TextView(this);
			mymessage.setLayoutParams(text_ll);
			mymessage.setGravity(Gravity.CENTER);
			mymessage.setText(Html.fromHtml("¥" + message
					+ "<font color='#888888'>起</font>"));
			mymessage.setTextColor(getResources().getColor(R.color.price_color));
			mymessage.setTextSize(14);
			ll.addView(mymessage);
		}
		return ll;
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		super.onDestroy();
		// Only clears the shared reference if no newer instance has replaced it.
		if (staticActivity == this) {
			staticActivity = null;
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		if (locationClient != null)
			locationClient.stop();
		if (mSearch != null)
			mSearch.destroy();

		if (temp_bdp != null)
			temp_bdp.recycle();
		if (map_citycenter_icon != null)
			map_citycenter_icon.recycle();
		if (map_local_icon != null)
			map_local_icon.recycle();
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		mMapView.onPause();

	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// ischange is false only after the app moves the map itself. That one change is skipped
		// and the flag is reset, so the next user move is handled.
		if (ischange) {

			Log.e("tag", "地图状态改变了！！！！");
			// A new viewport replaces any area filter: the location, landmark, commercial and
			// district IDs are blanked, and Local and i1..i3 return to their defaults.
			Local = "";
			i1 = -1;
			i2 = -1;
			i3 = -1;
			queryrequest.setCurrentLocation("");
			queryrequest.setLandmarkLocationID("");
			queryrequest.setCommercialLocationId("");
			queryrequest.setDistrictId("");
			// reflushPoint starts the reverse geocode. Its callback fetches or redraws hotels,
			// which puts the markers back on the map cleared just below.
			reflushPoint();
			mBaiduMap.clear();
			// Only the city-centre marker from "dt" mode is re-added at once; hotel markers come
			// back from the geocode callback.
			if (citycenter != null)
				mBaiduMap.addOverlay(citycenter);
		} else {
			ischange = true;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	/**
	 * 由经纬度获取地址
	 * 
	 * @param ll
	 *            经纬度
	 */
	public void getCityName(LatLng ll) {
		// temp holds the reverse-geocoded city for the callback. Any previous GeoCoder is
		// destroyed first, so only one lookup object is alive at a time.
		temp = "";
		if (mSearch != null) {
			mSearch.destroy();
		}
		mSearch = GeoCoder.newInstance();
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
				// Falls back to an empty string when the result is null, has an error, or has no
				// address detail; then the request's city is left unchanged.
				temp = arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR || arg0.getAddressDetail() == null
						? "" : arg0.getAddressDetail().city;
				String name = "";
				String code = "";
				Log.e("tag", "根据坐标查城市名称temp为：：：：：：：：：" + temp);
				if (temp != null && !temp.equals("")) {
					// As in the location listener, the last character is dropped before mapping
					// the name and code, and each is written only if it comes back non-empty.
					name = UiUtil.showEffectiveCity(MapModelActivity.this, temp.substring(0, temp.length() - 1) == null ? "" : temp.substring(0, temp.length() - 1));
					code = UiUtil.getLocalHotelCityCode(MapModelActivity.this, temp.substring(0, temp.length() - 1) == null ? "" : temp.substring(0, temp.length() - 1));
					
				}
				
				if (!name.equals("")) {
					queryrequest.setCityName(name);
				}
				
				if (!code.equals("")) {
					queryrequest.setCityCode(code);
				}
				// A fetch happens when the checkbox is checked or on the one forced fetch flagged
				// by isOrigin. Otherwise the current hotels are redrawn, and if there are none the
				// map keeps only the city centre.
				if (button2.isChecked() || isOrigin) {
					try {
						isOrigin = false;
						GetHotelList();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (!button2.isChecked() && !isOrigin
						&& hotals.size() > 0) {
					setMarkerOptions(hotals);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {

			}
		});
	}

	/**
	 * 重新取得地图当前活动范围的四个坐标值
	 */
	public void reflushPoint() {
		Point point1 = new Point();
		point1.x = 0;
		// Top corners sit 49dp down from the top of the screen, so that band is left out of the
		// visible area.
		point1.y = DensityUtil.dip2px(MapModelActivity.this, 49);
		Point point2 = new Point();
		point2.x = 0;
		point2.y = winManager.getDefaultDisplay().getHeight();
		Point point3 = new Point();
		point3.x = winManager.getDefaultDisplay().getWidth();
		point3.y = DensityUtil.dip2px(MapModelActivity.this, 49);
		Point point4 = new Point();
		point4.x = winManager.getDefaultDisplay().getWidth();
		point4.y = winManager.getDefaultDisplay().getHeight();

		// 获得地图状态显示的地图信息的范围。即通过四个点拉取menu顶端信息宽度
		LatLng latlng1 = mBaiduMap.getProjection().fromScreenLocation(point1);
		LatLng latlng2 = mBaiduMap.getProjection().fromScreenLocation(point2);
		LatLng latlng3 = mBaiduMap.getProjection().fromScreenLocation(point3);
		LatLng latlng4 = mBaiduMap.getProjection().fromScreenLocation(point4);
		// The box is built as bottom latitude, top latitude, left longitude, right longitude. With
		// a bottom of 31.1, top of 31.3, left of 121.4 and right of 121.6, it reads
		// "31.1,31.3,121.4,121.6".
		Latitudeandlongitude = latlng2.latitude + "," + latlng1.latitude + ","
				+ latlng1.longitude + "," + latlng3.longitude;

		LatLngBounds.Builder b = new LatLngBounds.Builder();
		b.include(latlng1);
		b.include(latlng2);
		b.include(latlng3);
		b.include(latlng4);

		// The centre of the four corners' bounds is used both for the city lookup and as the
		// centre for the next setMarkerOptions.
		latlng_center = b.build().getCenter();
		Log.e("tag", "地图的坐标范围（四个点）：：：----" + Latitudeandlongitude);
		queryrequest.setLatitudeandlongitude(Latitudeandlongitude);

		getCityName(latlng_center);
	}

	/**
	 * 请求酒店接口，获取当前地图范围内的酒店
	 * 
	 * @throws UnsupportedEncodingException
	 **/
	private void GetHotelList() throws UnsupportedEncodingException {
		// Every map-area search asks for the first page only.
		queryrequest.setPageIndex(1);
		queryrequest.setRequestType("GetHotelList");
		progressdialog.show();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String str = gson.toJson(queryrequest);
		String request = "{" + "\"" + "request" + "\"" + ":" + str + "}";

		StringEntity stringEntity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);

		HttpPostUtil.post(this, queryrequest.getRequestType(), stringEntity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(MapModelActivity.this,
								progressdialog);
						// A network failure closes this screen after the failure toast.
						AppManager.getAppManager().finishActivity();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag",statusCode+"接收到的数据为：" +response.toString());

						hotelresponse = new GetHotelListResponse();
						try {
							hotelresponse = hotelresponse.parse(response,
									MapModelActivity.this);

							progressdialog.dismiss();
							// Only code "10000" with a non-null list replaces hotals. Any other
							// code leaves the old list in place, with the dialog already
							// dismissed.
							if (hotelresponse.getCode().equals("10000")) {
								if (hotelresponse.getHotelList() != null) {
									hotals = hotelresponse.getHotelList();

									if (hotals.size() != 0) {
										setMarkerOptions(hotals);

									} else {
										hotals.clear();
										UiUtil.showToast(
												MapModelActivity.this, "搜索酒店数据为空");
									}

								}
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MapModelActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MapModelActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(MapModelActivity.this, progressdialog);
						}
					}
				});
	}

	/**
	 * Draws one marker per hotel with both coordinates and a price below 9999999, using the list
	 * index as zIndex. It does not clear the map first; the caller's flow has already cleared it
	 * in onMapStatusChangeFinish.
	 */
	private void setMarkerOptions(List<HotelInfo> hotals) {
		for (int i = 0; i < hotals.size(); i++) {
			if (!"".equals(hotals.get(i).getLatitude())
					&& !"".equals(hotals.get(i).getLongitude())) {
				double latitude = Double.valueOf(hotals.get(i).getLatitude());
				double longitude = Double.valueOf(hotals.get(i).getLongitude());

				// 定义Maker坐标点
				LatLng llA = new LatLng(latitude, longitude);
				int minPrice= (int) Double.parseDouble(hotals.get(i).getHotelMinPrice());

				Constant.getInstance();
				if (minPrice < 9999999) {
					String str = "" + minPrice;
					temp_bdp = BitmapDescriptorFactory
							.fromBitmap(getBitmapFromView(getHotelFgwBg(hotals
									.get(i).getHotelName(), str, hotals.get(i)
									.getReturnPrice())));
					temp_oo = new MarkerOptions().position(llA).icon(temp_bdp)
							.zIndex(i).draggable(true);
					temp_mark = (Marker) mBaiduMap.addOverlay(temp_oo);
					marks_lists.add(temp_mark);
					temp_bdp.recycle();
				}

			}
		}
		MapStatusUpdate u;
		// latlng_center is null only if reflushPoint has not run. Then the first hotel's own
		// coordinates are used, which callers reach only with a non-empty list.
		if(latlng_center == null){
			u = MapStatusUpdateFactory
					.newLatLng(new LatLng(Double.valueOf(hotals.get(0)
							.getLatitude()), Double.valueOf(hotals.get(0)
							.getLongitude())));
		}else{
			u = MapStatusUpdateFactory
					.newLatLng(latlng_center);
		}
		// The move below is the app's own, so the next map change does not reset the filters.
		ischange = false;
		mBaiduMap.setMapStatus(u);
		// This replaces the click listener, and it reads the hotals field, so taps always resolve
		// against the latest list.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				Intent intent = new Intent(MapModelActivity.this,
						DomesticHotelRoomInfoActivity.class);
				intent.putExtra("Hotel_Info",
						hotals.get(arg0.getZIndex()));
				intent.putExtra("queryrequest", queryrequest);
				intent.putExtra("isSelectMo", isSelectMo);
				startActivity(intent);
				UiUtil.showToast(MapModelActivity.this, hotals
						.get(arg0.getZIndex()).getHotelName());

				return false;
			}
		});
	}

	/**
	 * Returns the first hotel whose latitude and longitude are both non-empty, or 0,0 when none
	 * qualifies. It uses the hotals field, not a parameter.
	 */
	private LatLng getFirstPosition() {

		LatLng latLng = null;
		for (int i = 0; i < hotals.size(); i++) {
			LatLng llA;
			if (!"".equals(hotals.get(i).getLatitude())) {
				double latitude = Double.valueOf(hotals.get(i).getLatitude());
				if (!"".equals(hotals.get(i).getLongitude())) {
					double longitude = Double.valueOf(hotals.get(i)
							.getLongitude());
					// 定义Maker坐标点
					llA = new LatLng(latitude, longitude);
					return llA;

				}
			}
		}

		latLng = new LatLng(0,0);

		return latLng;

	}

	
}
