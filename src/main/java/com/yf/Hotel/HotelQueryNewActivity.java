/*
 * Drives the hotel search form, which collects check-in and check-out dates, a city, star and
 * price filters, a location filter and a guest list, then packs them into a QueryHotelRequest for
 * the hotel list or map screen. onCreate runs init, which fires the city-list request, then
 * setStar, setData and setEvent. When the city list arrives, the stored located city is applied
 * first, and dealSDKData may then replace the city, stars, prices and dates from stored
 * preferences. Picker screens are opened with request codes and report back through
 * onActivityResult, which updates the shared fields (departureDate, city_code, hotelStar, the
 * location IDs) that initRequest later copies into the request. Baidu location callbacks and a
 * debounced keyword search write the same fields, so the last writer wins.
 */
package com.yf.Hotel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.Adapters.AllHotelMarkAdapter;
import com.yf.Module.Airplanes.Controller.SelectPassengersActivity;
import com.yf.Common.AllHotelLandMark;
import com.yf.Common.CityCode;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.TraveCustomer;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Response.AllHotelMarkResponse;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.LoginResponse;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.calendarUtil.DomestiHotelCalendarActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description: 新的酒店查询界面
 */

@SuppressLint({ "SimpleDateFormat", "ResourceAsColor", "NewApi", "HandlerLeak" })
public class HotelQueryNewActivity extends BaseActivity{
	private RelativeLayout rt_set_out_city;
	private RelativeLayout rt_hotel_star;
	private RelativeLayout rt_passenger;
	private RelativeLayout rt_hotel_local;
	private RelativeLayout hotel_date_rl;
	// Today's date; it is the default check-in day built in setData.
	private Calendar c = Calendar.getInstance();
	// Starts as today and is moved forward one day in setData, so the default stay runs from today
	// to tomorrow.
	private Calendar cf = Calendar.getInstance();
	private TextView star_tv;
	private TextView tv_start_date_day;
	private TextView tv_start_date_month;
	private TextView tv_start_date_week;
	private TextView tv_start_date_day_out;
	private TextView tv_start_date_month_out;
	private TextView tv_start_date_week_out;
	private TextView tv_start_date_total;
	private TextView passenger_tv;
	private TextView hotel_local_tv;
	private TextView hotel_city_tv;		// 入住城市
	private ImageButton Exchange_bt;
	private ImageButton title_return_bt;
	private TextView title_tv;
	private TextView yg_title_tv;
	private Button query_bt;
	// Set in onCreate and cleared in onDestroy only if it still points at this instance, so
	// destroying an older instance does not null out a newer one.
	public static HotelQueryNewActivity staticActivity = null; // 存储HotelQueryNewActivity实例
	private QueryHotelRequest queryrequest;
	private String city_code;
	// Check-in date as a zero-padded yyyy-MM-dd string; next() and the map search compare it with
	// departureDate_return, and initRequest copies it into the request.
	private String departureDate;
	// Check-out date in the same yyyy-MM-dd form; it must be later than departureDate and within
	// the span isOverDates allows before a search can start.
	private String departureDate_return;
	// Chosen guests as shown in passenger_tv; each time it is replaced it is also saved in
	// AppContext under "0x38".
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	// Request codes for onActivityResult; the star/price picker uses the literal 2 and the range
	// calendar uses the literal 10.
	private static final int CALENDAR_CODE = 1;
	private static final int CALENDAR_ZZ_CODE = 4;
	public final static int GETCITY_HOTAL = 111;
	private LoginResponse loginresponse;
	private GetPassengerResponse passengerresponse;
	private GetPassengerListInfoResponse userInforesponse;
	// 人员的集合，传递至SelectPassengersActivity
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
	private static final int GET_PASSENGER_CODE = 6;
	private static final int GET_LOCAL_CODE = 7; // 酒店位置
	private static final int GET_LOGIN_CODE = 8;

	// System settings, read in setPassageDX for the "yddx" value that decides whether the current
	// user becomes the default guest.
	private SharedPreferences sp;
	// "loaduser" preferences; an "isout" value of "yes" skips deleOutLogin before the login screen
	// is opened.
	private SharedPreferences sp1;

	// Upper price bound sent in the request; the star/price result uses 1000000000 to mean no
	// upper limit.
	private int MaxHousePrices; // 最大房间价格
	private int MinHousePrices; // 最小房间价格
	private String loction_city;
	// Location filter IDs; an empty string means no filter, and when all three are empty the
	// location label reads "不限".
	private String districtId = "";
	private String commercialLocationId = "";
	private String landmarkLocationID = "";
	private ImageView iv_06; // 默认的图片
	// Comma-separated star codes such as "3,4"; an empty string means any star rating.
	private String hotelStar = "";
	private String placeStr; // 地点 （搜索的那个地点）
	// 选择位置的下标
	private int i1 = -1;
	private int i2 = -1;
	private int i3 = -1;
	// Star names in the same order as star_list, so index i of one matches index i of the other.
	private String[] stars;
	private List<HotelStar> star_list = new ArrayList<HotelStar>();
	// Passed to the list and map screens; no code in this class changes it from 0.
	private int prices_position = 0;

	private ImageView landmarkImgV;
	private TextView landmarkTv;
	private RelativeLayout landmarkRL;
	// Landmark data for the current city, read from AppContext by the keyword search and wrapped
	// in allHotelMarkAdapter for the popup list.
	private AllHotelMarkResponse allHotelMarkResponse;
	private AllHotelMarkAdapter allHotelMarkAdapter;
	private PopupWindow popupWindow;

	// Created once in onStart but only started when the landmark row is tapped.
	private LocationClient locationClient;

	private EditText hotel_name_et;	 // 酒店名称输入框

	private View maskView;
	private Handler maskHandler = new Handler();
	private TextView YSButton;
	// When false, the debounced keyword search does nothing; choicePopupWindowLandMark clears it
	// while it writes a landmark name into the edit box.
	private boolean keyWordSearch = true;

	// The steps must run in this order: init finds the views that setData and setEvent write to,
	// and it also starts the city-list request whose callback reads those views later. setStar
	// fills star_list before any screen is opened with it. The onboarding mask is posted 500 ms
	// later rather than shown directly.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_query_new);
		staticActivity = this;
		Function.getInstance().closingProcessForHotelQuery();
		// sp must be ready before setPassageDX runs; that happens from the guest-info callback
		// started inside setData.
		sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
		sp1 = getSharedPreferences("loaduser", Context.MODE_PRIVATE);

		init();
		setStar();
		setData();
		setEvent();
		maskHandler.postDelayed(maskRunnable, 500);
	}

	// The location client is built only on the first start, so returning to the screen does not
	// create a second client. The landmark row listener is attached here and not in init.
	@Override
	protected void onStart() {
		super.onStart();
		if (locationClient == null) {
			initLocationClient();
		}
		landmarkRL.setOnClickListener(listener);
	}

	// Unregistering the listener and stopping the client keeps location callbacks from reaching
	// the views after the activity is gone.
	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(listener1);
			locationClient.stop();
		}
		if (staticActivity == this) {
			staticActivity = null;
		}
		super.onDestroy();
	}

	// 百度地图的初始化
	private void initLocationClient() {
		locationClient = new LocationClient(HotelQueryNewActivity.this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
		option.setProdName("ShineTour"); // 设置产品线名称
		option.setScanSpan(5000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // Battery_Saving(电池省电模式),Hight_Accuracy(高精度模式),Device_Sensors(仅使用设备)
		option.setIsNeedAddress(true); // 返回的定位结果是否包含地址信息。默认值为false
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(listener1);
	}

	// The keyword box is debounced: every edit cancels the pending search and reposts it 500 ms
	// later, so typing "abc" quickly runs the search once, 500 ms after the last key. The iv_06
	// tap clears every location filter, the same way a changed city does.
	private void setEvent() {
		// 对搜索框进行监听
		hotel_name_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 500);
			}
		});
		/**
		 * 设置图片的点击事件
		 */
		iv_06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hotel_local_tv.setText("不限"); // 商圈置空
				districtId = "";
				commercialLocationId = "";
				landmarkLocationID = "";
				// 选择位置的下标
				i1 = -1;
				i2 = -1;
				i3 = -1;
				// The arrow icon marks an empty location filter; choosing a location elsewhere
				// switches it to the delete icon, so the next tap here clears it.
				iv_06.setImageResource(R.drawable.right_jt);
			}
		});
	}

	// Binds the views and click listeners, reads the login response stored under "0x01" (null when
	// nobody is logged in) and starts the city-list request. queryrequest is created after that
	// request is sent; this is safe because the response arrives asynchronously and never touches
	// queryrequest.
	private void init() {
		landmarkImgV = (ImageView) findViewById(R.id.activity_hotel_query_new_landmark_imgv);
		landmarkTv = (TextView) findViewById(R.id.hotel_query_new_landmark_tv);
		landmarkRL = (RelativeLayout) findViewById(R.id.hotel_query_new_map_rl);

		maskView = (View) findViewById(R.id.hotel_query_new_mask_view);
		loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");

		rt_set_out_city = (RelativeLayout) findViewById(R.id.rt_set_out_city);
		rt_hotel_star = (RelativeLayout) findViewById(R.id.rt_hotel_star);
		rt_passenger = (RelativeLayout) findViewById(R.id.rt_passenger);
		hotel_date_rl = (RelativeLayout) findViewById(R.id.hotel_date_rl);
		rt_hotel_local = (RelativeLayout) findViewById(R.id.rt_hotel_local);

		tv_start_date_day = (TextView) findViewById(R.id.tv_start_date_day);
		tv_start_date_month = (TextView) findViewById(R.id.tv_start_date_month);
		tv_start_date_week = (TextView) findViewById(R.id.tv_start_date_week);
		tv_start_date_day_out = (TextView) findViewById(R.id.tv_start_date_day_out);
		tv_start_date_month_out = (TextView) findViewById(R.id.tv_start_date_month_out);
		tv_start_date_week_out = (TextView) findViewById(R.id.tv_start_date_week_out);
		title_tv = (TextView) findViewById(R.id.title_tv);
		yg_title_tv = (TextView) findViewById(R.id.yg_title_tv);
		tv_start_date_total = (TextView) findViewById(R.id.tv_start_date_total);
		star_tv = (TextView) findViewById(R.id.star_tv);
		passenger_tv = (TextView) findViewById(R.id.passenger_tv);
		hotel_local_tv = (TextView) findViewById(R.id.hotel_local_tv); // 商圈 （实际上是位置：比如地理位置、位置）
		hotel_city_tv = (TextView) findViewById(R.id.set_out_city_tv);
	    hotel_name_et = (EditText) findViewById(R.id.hotel_name_et);
		Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		query_bt = (Button) findViewById(R.id.query_bt);
		iv_06 = (ImageView) findViewById(R.id.iv_06);

		title_tv.setText("酒店查询");
		// Reads the city name that listener1 saves under "0x11"; the city-list callback turns it
		// into the default city.
		loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
		try {
			GetHotelCityList(progressdialog, this);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		queryrequest = new QueryHotelRequest();
		rt_set_out_city.setOnClickListener(listener);
		rt_hotel_star.setOnClickListener(listener);
		rt_passenger.setOnClickListener(listener);
		// Exchange_bt is not given the listener here, but the YS button at the top right is.
		query_bt.setOnClickListener(listener);
		rt_hotel_local.setOnClickListener(listener);
		hotel_date_rl.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);

		// 右上角跳转YS酒店查询
		YSButton = (TextView) findViewById(R.id.default_head_right_bt);
		YSButton.setVisibility(View.VISIBLE);
		YSButton.setOnClickListener(listener);
	}

	// Shows the default stay and defaults the guest to the current user. Date getMonth is 0-based,
	// hence the +1, and single digits are zero-padded: month 3 day 5 becomes "03" and "05", so
	// departureDate reads year-"03"-"05". getDay returns 0 for Sunday and is mapped to a weekday
	// label. With the default dates the total reads "共1天".
	private void setData() {
		cf.add(Calendar.DATE, 1);
		String month;
		if (c.getTime().getMonth() + 1 > 9) {
			month = String.valueOf(c.getTime().getMonth() + 1);
		} else {
			month = "0" + (c.getTime().getMonth() + 1);
		}
		String day;
		if (c.getTime().getDate() > 9) {
			day = String.valueOf(c.getTime().getDate());
		} else {
			day = "0" + c.getTime().getDate();
		}
		tv_start_date_day.setText(day);
		tv_start_date_month.setText(month + "月");
		tv_start_date_week.setText(CalendarActivity.getWeek1(c.getTime().getDay()));

		String month1;
		if (cf.getTime().getMonth() + 1 > 9) {
			month1 = String.valueOf(cf.getTime().getMonth() + 1);
		} else {
			month1 = "0" + (cf.getTime().getMonth() + 1);
		}
		String day1;
		if (cf.getTime().getDate() > 9) {
			day1 = String.valueOf(cf.getTime().getDate());
		} else {
			day1 = "0" + cf.getTime().getDate();
		}
		tv_start_date_day_out.setText(day1);
		tv_start_date_month_out.setText(month1 + "月");
		tv_start_date_week_out.setText(CalendarActivity.getWeek1(cf.getTime().getDay()));

		departureDate = c.get(Calendar.YEAR) + "-" + month + "-" + day;
		departureDate_return = cf.get(Calendar.YEAR) + "-" + month1 + "-" + day1;
		try {
			tv_start_date_total.setText("共" + String.valueOf(UiUtil.daysBetween(departureDate, departureDate_return)) + "天");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Only resets the label when no location filter is set; on a fresh instance all three IDs
		// are empty, so it always reads "不限" here.
		if (districtId.equals("") && commercialLocationId.equals("") && landmarkLocationID.equals("")) {
			hotel_local_tv.setText("不限");
		}
		// Guest info is fetched only for a logged-in user (non-empty user ID); otherwise the guest
		// label stays empty until login.
		if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
			try {
				GetPassengerInfo();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every time the form opens it writes public = true into "PriOrPubByHotelSetting".
		SharedPreferences priOrPubSP = getSharedPreferences("PriOrPubByHotelSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = priOrPubSP.edit();
		editor.putBoolean("public", true);
		editor.commit();
	}

	// Applies a hotel search passed in through the "AuthorizedInfo" preferences, but only when
	// requestName is "GotoHotel". A "pri" request is dropped. Every path past the requestName
	// check clears these preferences (the return inside the try still runs the finally), so a
	// stored request is applied at most once. It runs after the located city has been applied, so
	// its city replaces that one.
	private void dealSDKData() {
		// 处理SDK的数据
		SharedPreferences sp = getSharedPreferences("AuthorizedInfo", Context.MODE_PRIVATE);
		String requestName = sp.getString("requestName", "").trim();
		if (!"GotoHotel".equals(requestName)) {
			return;
		}
		String pubOrPri = sp.getString("pubOrPri", "").trim();
		if ("pri".equals(pubOrPri)) {
			sp.edit().clear().commit();
			return;
		}

		// 处理城市
		String cityName = sp.getString("city", "").trim();
		String showCityName = UiUtil.ShowEffectiveHotelCity(this, cityName);
		// The label is blanked first, so an unmatched city leaves the form with no city shown, and
		// next() refuses to search until one is picked.
		hotel_city_tv.setText("");
		// The city counts as found only when ShowEffectiveHotelCity returns the name unchanged;
		// then its code is looked up and its landmarks are loaded.
		if (showCityName.equals(cityName)) {
			hotel_city_tv.setText(showCityName);
			city_code = UiUtil.getLocalHotelCityCode(this, showCityName);
			Function.getInstance().getLandmarkInfoByCity(city_code, this);
		} else {
			if (!"".equals(cityName)) {
				UiUtil.showToast(this, "未找到您要预订酒店的城市");
			}
		}

		// 处理酒店星级
		int maxPrices = sp.getInt("maxPrices", 0);
		int minPrices = sp.getInt("minPrices", 0);
		// starValue is dash-separated: "3-4" gives hotelStar "3,4" and two star names joined for
		// display. An empty string splits to one empty item, parseInt throws, the catch skips it,
		// and the display falls back to "不限".
		String[] starValueStrArray = sp.getString("starValue", "").split("-");
		String showStar = "";
		hotelStar = "";
		for (int i = 0; i < starValueStrArray.length; i++) {
			try {
				showStar += Function.getInstance().getStarNameByNum(Integer.parseInt(starValueStrArray[i]));
				if (i == starValueStrArray.length - 1) {
					hotelStar += starValueStrArray[i];
				} else {
					hotelStar += starValueStrArray[i] + ",";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ("".equals(showStar)) {
			showStar = "不限";
		}
		String showPrice;
		// A stored maximum of 0 or less means no price filter; otherwise the label shows both
		// bounds, for example 200 and 500 give "¥200-¥500".
		if (maxPrices <= 0) {
			showPrice = "不限";
		} else {
			showPrice = "¥" + minPrices + "-¥" + maxPrices;
		}
		MaxHousePrices = maxPrices;
		MinHousePrices = minPrices;
		// The star and price labels are combined so that any part reading "不限" is left out, unless
		// both read "不限".
		if ("不限".equals(showStar) && "不限".equals(showPrice)) {
			star_tv.setText("不限");
		} else if ("不限".equals(showStar)) {
			star_tv.setText(showPrice);
		} else if ("不限".equals(showPrice)) {
			star_tv.setText(showStar);
		} else {
			star_tv.setText(showStar + " " + showPrice);
		}

		// 处理入住离开时间
		String stayDate = sp.getString("stayDate", "").trim();
		// stayDate must hold two yyyy-MM-dd dates joined by "_"; any other shape clears the
		// preferences and keeps the default dates.
		if (stayDate.contains("-")) {
			String[] intoAndOutTimeArray = stayDate.split("_");
			if (intoAndOutTimeArray.length == 2) {
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date startDate = simpleDateFormat.parse(intoAndOutTimeArray[0]);
					Date outDate = simpleDateFormat.parse(intoAndOutTimeArray[1]);
					// Today is formatted and parsed again to drop the time of day, so a check-in
					// on today's date passes the check that follows.
					long todayTime = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
					// A check-in before today or a check-out before check-in is ignored, and the
					// form keeps the dates setData chose.
					if (todayTime > startDate.getTime() || outDate.getTime() < startDate.getTime()) {
						return;
					} else {
						departureDate = simpleDateFormat.format(startDate);
						departureDate_return = simpleDateFormat.format(outDate);
						if (startDate.getMonth() + 1 > 9) {
							tv_start_date_month.setText((startDate.getMonth() + 1) + "月");
						} else {
							tv_start_date_month.setText("0" + (startDate.getMonth() + 1) + "月");
						}
						if (startDate.getDate() > 9) {
							tv_start_date_day.setText(String.valueOf(startDate.getDate()));
						} else {
							tv_start_date_day.setText("0" + startDate.getDate());
						}
						tv_start_date_week.setText(Function.getInstance().getWeekByDate(intoAndOutTimeArray[0], this));
						if (outDate.getMonth() + 1 > 9) {
							tv_start_date_month_out.setText((outDate.getMonth() + 1) + "月");
						} else {
							tv_start_date_month_out.setText("0" + (outDate.getMonth() + 1) + "月");
						}
						if (outDate.getDate() > 9) {
							tv_start_date_day_out.setText(String.valueOf(outDate.getDate()));
						} else {
							tv_start_date_day_out.setText("0" + outDate.getDate());
						}
						tv_start_date_week_out.setText(Function.getInstance().getWeekByDate(intoAndOutTimeArray[1], this));
						tv_start_date_total.setText("共" + UiUtil.daysBetween(intoAndOutTimeArray[0], intoAndOutTimeArray[1]) + "天");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sp.edit().clear().commit();
				}
			} else {
				sp.edit().clear().commit();
				return;
			}
		} else {
			sp.edit().clear().commit();
		}
	}

	// Builds the five star choices; the first has code "" and stands for any star rating. stars
	// then receives the names in the same order for the list and map screens.
	private void setStar() {
		HotelStar h1 = new HotelStar();
		h1.setStarCode("");
		h1.setStarName("不限");

		HotelStar h2 = new HotelStar();
		h2.setStarCode("2");
		h2.setStarName("二星级");

		HotelStar h3 = new HotelStar();
		h3.setStarCode("3");
		h3.setStarName("三星级");

		HotelStar h4 = new HotelStar();
		h4.setStarCode("4");
		h4.setStarName("四星级");

		HotelStar h5 = new HotelStar();
		h5.setStarCode("5");
		h5.setStarName("五星级");

		star_list.add(h1);
		star_list.add(h2);
		star_list.add(h3);
		star_list.add(h4);
		star_list.add(h5);

		stars = new String[star_list.size()];
		for (int i = 0; i < star_list.size(); i++) {
			stars[i] = star_list.get(i).getStarName();
		}
	}

	// Posts a GetAppPassengerInfo request for the logged-in user (psngrId is the user ID). On code
	// "10000" it saves the parsed response under "0x10" and calls userToPassenger. That chain may
	// go on to PassengerListInfo and setPassageDX, which reads passengerresponse, so this call has
	// to succeed first.
	public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetAppPassengerInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("psngrId", BaseRequest.getUserID());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		request.put("request", jsonObject);
		// 转码
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");// 设置参数的编码格式
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(HotelQueryNewActivity.this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelQueryNewActivity.this, progressdialog);
			}

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", String.valueOf(statusCode) + "接收到的数据为：" + response.toString());
				passengerresponse = new GetPassengerResponse();
				// The dialog is dismissed before parsing, so a parse exception does not leave it
				// showing; PassengerListInfo shows it again if it is called.
				progressdialog.dismiss();
				try {
					passengerresponse = passengerresponse.parse(response, HotelQueryNewActivity.this);
					if (passengerresponse.getCode().equals("10000")) {
						((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
						userToPassenger();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Fetches the current user's passenger record with ProductSubType 3, the same value the guest
	// picker receives. It dereferences loginresponse, so it needs a logged-in user. On code
	// "10000" setPassageDX makes the user the default guest, and the dialog is dismissed whether
	// or not parsing worked.
	public void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetPassengerListInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
		jsonObject.put("ProductSubType", 3);
		request.put("request", jsonObject);
		// 转码
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");// 设置参数的编码格式
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(HotelQueryNewActivity.this, "GetPassengerListInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(HotelQueryNewActivity.this, progressdialog);
			}

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", String.valueOf(statusCode) + "接收到的数据为：" + response.toString());
				userInforesponse = new GetPassengerListInfoResponse();
				try {
					userInforesponse = userInforesponse.myparse(response, HotelQueryNewActivity.this);
					if (userInforesponse.getCode().toString().equals("10000"))
						setPassageDX();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressdialog.dismiss();
			}
		});
	}

	/**
	 * 设置yddx为"tr"时清空入住旅客，否则把当前用户设为默认入住旅客
	 */
	public void setPassageDX() {
		if (sp.getString("yddx", "").equals("tr")) {
			passenger_tv.setText("");
		} else {
			passagelist = new ArrayList<PassengerInfo>();
			passagelist = new ArrayList<PassengerInfo>();
			passagelist.clear();
			PassengerInfo in = new PassengerInfo();
			in = passengerresponse.getAppPassengerInfo();
			in.setCnName(UiUtil.getHotelEnableName(this, userInforesponse));
			in.setPsngrId(userInforesponse.getPassengerListInfo().getPassengerCode());
			in.setCostName(userInforesponse.getPassengerListInfo().getCostName());
			in.setCostId(userInforesponse.getPassengerListInfo().getCostCode());
			passagelist.add(in);
			((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
			passageSelected = new ArrayList<PassengerListInfo>();
			passageSelected.add(userInforesponse.getPassengerListInfo());
			passenger_tv.setText(loginresponse.getUserInfo().getCnName() + "(自己)");
		}
	}

	// If guests are already chosen it only redraws the label; otherwise it asks the server for the
	// user's passenger record so the user becomes the default guest.
	private void userToPassenger() {
		if (passagelist != null && passagelist.size() > 0) {
			setPassager();
		} else {
			try {
				PassengerListInfo();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// One guest shows just that name; several are joined with spaces, so guests A and B produce "
	// A B", which trims to "A B". Unlike the picker result, this path does not add "(自己)".
	private void setPassager() {
		String ss = "";
		// 假如只有一个人的情况下
		if (passagelist.size() == 1) {
			ss = passagelist.get(0).getCnName();
		} else {
			for (int i = 0; i < passagelist.size(); i++) {
				String s = passagelist.get(i).getCnName();
				ss = ss + " " + s;
			}
		}
		passenger_tv.setText(ss.trim());
	}

	/**
	 * 下一步动作
	 */
	private void next() {
		String cityName = hotel_city_tv.getText().toString();
		if (cityName == null) {
			cityName = "";
		}
		if (city_code == null || "".equals(city_code) || "".equals(cityName.trim())) {
			UiUtil.showToast(HotelQueryNewActivity.this, "请先选择入住城市");
			hotel_city_tv.setText("");
		} else {
			if (UiUtil.isOverDates(departureDate, departureDate_return)) {
				UiUtil.showToast(this, "入住和退房日期之间跨度不能超过20天");
				return;
			} else {
				if (!UiUtil.compare_date(departureDate, departureDate_return)) {
					UiUtil.showToast(HotelQueryNewActivity.this, "入住日期不得晚于退房日期，请重新选择");
					return;
				}
				if (departureDate.equals(departureDate_return)) {
					UiUtil.showToast(HotelQueryNewActivity.this, "入住日期与退房日期不能为同一天，请重新选择");
					return;
				} else {
					if (passenger_tv.getText().toString().equals("")) {
						UiUtil.showToast(HotelQueryNewActivity.this, "入住旅客为空，请选择");
						return;
					} else {
						initRequest();
						Intent t4 = new Intent(HotelQueryNewActivity.this, HoteListActivity.class);
						t4.putExtra("queryrequest", queryrequest);
						// The Intent holds the request object until startActivity, so this city
						// code, looked up again from the city name, still reaches the list screen.
						queryrequest.setCityCode(UiUtil.getLocalHotelCityCode(HotelQueryNewActivity.this, queryrequest.getCityName()));
						t4.putExtra("star_list", (Serializable) star_list);
						t4.putExtra("placeStr", placeStr);
						t4.putExtra("prices_position", prices_position);
						t4.putExtra("stars", stars);
						t4.putExtra("starAndPriceStr", star_tv.getText().toString().trim());
						// The list screen gets an empty location text when no location filter is
						// set, rather than "不限".
						t4.putExtra("Local", hotel_local_tv.getText().equals("不限") ? "" : hotel_local_tv.getText());
						t4.putExtra("i1", i1);
						t4.putExtra("i2", i2);
						t4.putExtra("i3", i3);
						startActivity(t4);
					}
				}
			}
		}
	}

	// Copies the form state into queryrequest: city, dates, price bounds, star codes, keyword and
	// location IDs. It also fixes the first page at 20 rows, the "All" payment and agreement
	// types, empty sort codes and the coordinate string "-1,-1,-1,-1". It reads the client code
	// from loginresponse, so callers must have a logged-in user.
	private void initRequest() {
		TraveCustomer tc = new TraveCustomer();
		tc.setClientCode(loginresponse.getUserInfo().getClientCode());
		queryrequest = queryrequest.parse();
		queryrequest.setCityName(hotel_city_tv.getText().toString());
		queryrequest.setCityCode(city_code);
		queryrequest.setCheckInDate(departureDate);
		queryrequest.setCheckOutDate(departureDate_return);
		queryrequest.setTraveCustomer(tc);
		queryrequest.setPaymentType(E_HotelPaymentType.All);
		queryrequest.setAgreementType(E_HotelAgreementType.All);
		queryrequest.setPageIndex(1);
		queryrequest.setPageSize(20);
		queryrequest.setMaxHousePrices(MaxHousePrices);
		queryrequest.setMinHousePrices(MinHousePrices);
		queryrequest.setOrderTypeCode("");
		queryrequest.setOrderByCode("");
		queryrequest.setHotelStar(hotelStar);
		queryrequest.setHotelKeyWord(hotel_name_et.getText().toString());
		queryrequest.setDistrictId(districtId);
		queryrequest.setLandmarkLocationID(landmarkLocationID);
		queryrequest.setCommercialLocationId(commercialLocationId);
		queryrequest.setLatitudeandlongitude("-1,-1,-1,-1");
	}

	/**
	 * 获取酒店城市列表
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetHotelCityList(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		BaseRequest.setRequestType("GetCityCodeList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("countryId", "10046");
		request.put("request", jsonObject);
		// 转码
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");// 设置参数的编码格式
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetCityCodeList", stringEntity, "application/json", new JsonHttpResponseHandler() {

			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(context, progressdialog);
			}

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				Log.e("tag", String.valueOf(statusCode) + "接收到的数据为：" + response.toString());
				progressdialog.dismiss();
				GetCityCodeListResponse hotelcityresponse = new GetCityCodeListResponse();
				try {
					hotelcityresponse = hotelcityresponse.parse(response, context);
					if (hotelcityresponse.getCode().equals("10000")) {
						hotel_city_tv.setVisibility(View.VISIBLE);
						landmarkTv.setVisibility(View.GONE);
						((AppContext) context.getApplicationContext()).saveObject(hotelcityresponse, "0x37");
						// 判断是否定位得到城市
						if (loction_city == null || "".equals(loction_city)) {
							hotel_city_tv.setText("");
						} else {
							// The last character of the located name is dropped before matching,
							// so a name such as "上海市" is looked up as "上海".
							String cityName = UiUtil.ShowEffectiveHotelCity(HotelQueryNewActivity.this, loction_city.substring(0, loction_city.length() - 1) == null ? "" : loction_city.substring(0, loction_city.length() - 1));
							hotel_city_tv.setText(cityName);
							city_code = UiUtil.getLocalHotelCityCode(HotelQueryNewActivity.this, hotel_city_tv.getText().toString());
							// These three checks keep the label and city_code consistent: either
							// both hold a city or both are empty, so next() cannot search with a
							// name that has no code.
							if (city_code == null) {
								hotel_city_tv.setText("");
								city_code = "";
							}
							if ("".equals(city_code.trim())) {
								hotel_city_tv.setText("");
							}
							if ("".equals(hotel_city_tv.getText().toString().trim())) {
								city_code = "";
							}
							// Landmark data for the city, which the keyword search reads later, is
							// loaded only for a logged-in user.
							if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
								Function.getInstance().getLandmarkInfoByCity(UiUtil.getLocalHotelCityCode(HotelQueryNewActivity.this, hotel_city_tv.getText().toString()), HotelQueryNewActivity.this);
							}
						}
						dealSDKData();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	

	// Each case handles one picker opened from this screen and writes back the fields that
	// initRequest reads. Most cases act only on RESULT_OK; the guest case redraws its label even
	// after a cancel.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The returned check-in is a yyyy-MM-dd string whose parts fill the day and month labels,
		// and check-out moves to the following day through Calendar.add. For example, check-in on
		// the 31st of a month gives check-out "01" of the next month.
		case CALENDAR_CODE:
			if (resultCode == RESULT_OK) {
				String start = data.getStringExtra("start_date").toString();
				String[] str = start.split("-");
				tv_start_date_day.setText(str[2]);
				tv_start_date_month.setText(str[1] + "月");
				tv_start_date_week.setText(data.getStringExtra("start_date_week").toString());
				departureDate = start;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(data.getStringExtra("start_date").toString());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				Calendar cdate = Calendar.getInstance();
				cdate.setTime(date);
				cdate.add(Calendar.DATE, 1);
				String day;
				if (cdate.getTime().getDate() > 9) {
					day = String.valueOf(cdate.getTime().getDate());
				} else {
					day = "0" + cdate.getTime().getDate();
				}
				String s;
				if (cdate.getTime().getMonth() + 1 > 9) {
					s = String.valueOf(cdate.getTime().getMonth() + 1);
				} else {
					s = "0" + (cdate.getTime().getMonth() + 1);
				}
				// The new check-out string is stored before the compare_date check, so it changes
				// even when the check-out labels are not refreshed.
				departureDate_return = cdate.get(Calendar.YEAR) + "-" + s + "-" + day;
				if (!UiUtil.compare_date(departureDate_return, CalendarActivity.getMaxTimeString())) {
					tv_start_date_day_out.setText(day);
					tv_start_date_month_out.setText(s);
					tv_start_date_week_out.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
					departureDate_return = cdate.get(Calendar.YEAR) + "-" + s + "-" + day;
					try {
						tv_start_date_total.setText("共" + UiUtil.daysBetween(departureDate, departureDate_return) + "天");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// Star and price result. A missing MaxHousePrices extra defaults to 1000000000, which this
		// code treats as no upper limit.
		case 2:
			// 星级和价格
			if (resultCode == RESULT_OK) {
				hotelStar = "";
				MaxHousePrices = data.getIntExtra("MaxHousePrices", 1000000000);
				MinHousePrices = data.getIntExtra("MinHousePrices", 0);
				ArrayList<String> selectedStars = data.getStringArrayListExtra("hotelStar");
				String name = "";
				// An "" entry means any star and stops the loop with an empty hotelStar. Otherwise
				// codes are joined and the trailing comma is cut at the last item: ["3","4"]
				// becomes "3,4", with the two star names joined for display.
				for (int i = 0; i < selectedStars.size(); i++) {
					if ("".equals(selectedStars.get(i))) {
						name = "不限";
						hotelStar = "";
						break;
					}
					int value = Integer.valueOf(selectedStars.get(i));
					hotelStar += selectedStars.get(i) + ",";
					name += Function.getInstance().getStarNameByNum(value);
					if (i == selectedStars.size() - 1) {
						hotelStar = hotelStar.substring(0, hotelStar.length() - 1);
					}
				}
				if ("".equals(name.trim())) {
					name = "不限";
				}
				String showPrices;
				// Prices of 0 and 0 mean no filter and reset the maximum to 1000000000. A maximum
				// of 1000000000 with minimum 300 shows "¥300-不限", while 300 and 600 show
				// "¥300-¥600".
				if ((MinHousePrices + "-" + MaxHousePrices).equals("0-0")) {
					MaxHousePrices = 1000000000;
					showPrices = "不限";
				} else if (MaxHousePrices == 1000000000) {
					showPrices = "¥" + MinHousePrices + "-不限";
				} else {
					showPrices = "¥" + MinHousePrices + "-¥" + MaxHousePrices;
				}
				if ("不限".equals(name) && "不限".equals(showPrices)) {
					star_tv.setText("不限");
				} else if ("不限".equals(name.trim())) {
					star_tv.setText(showPrices);
				} else if ("不限".equals(showPrices.trim())) {
					star_tv.setText(name);
				} else {
					star_tv.setText(name + " " + showPrices);
				}
			}
			break;
		// Stores the returned date as the check-out and recomputes the total nights from the
		// current check-in.
		case CALENDAR_ZZ_CODE:
			if (resultCode == RESULT_OK) {
				String end = data.getStringExtra("start_date").toString();
				String[] str = end.split("-");
				tv_start_date_day.setText(str[2]);
				tv_start_date_month.setText(str[1] + "月");
				tv_start_date_week.setText(data.getStringExtra("start_date_week").toString());
				departureDate_return = end;
				try {
					tv_start_date_total.setText("共" + UiUtil.daysBetween(departureDate, departureDate_return) + "天");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		// The picker returns both the PassengerInfo list and the matching PassengerListInfo list,
		// and the first is saved under "0x38" again.
		case GET_PASSENGER_CODE: {
			if (resultCode == RESULT_OK) {
				passagelist.clear();
				passageSelected.clear();
				passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
				passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");
				((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
			}
			// The label is rebuilt from the current list on every return, including a cancel. A
			// lone guest who is the logged-in user shows "name(自己)", an empty list shows nothing,
			// and a mix such as self plus B shows "self(自己) B". It dereferences loginresponse.
			if (passagelist.size() == 1 && passagelist.get(0).getPsngrId().equals(loginresponse.getUserInfo().getUserID())) {
				passenger_tv.setText(passagelist.get(0).getCnName() + "(自己)");
			} else {
				if (passagelist.size() == 0) {
					passenger_tv.setText("");
				} else {
					String ss = "";
					for (int i = 0; i < passagelist.size(); i++) {
						String s = "";
						if (passagelist.get(i).getPsngrId().equals(loginresponse.getUserInfo().getUserID())) {
							// 假如是本人
							s = passagelist.get(i).getCnName() + "(自己)";
						} else {
							s = passagelist.get(i).getCnName();
						}
						ss = ss + " " + s;
					}
					passenger_tv.setText(ss.trim());
				}
			}
			break;
		}
		// An empty or missing "Local" result clears all three IDs and indices, the same as tapping
		// iv_06. A non-empty result stores the picker's IDs and indices and switches iv_06 to the
		// delete icon.
		case GET_LOCAL_CODE: {
			if (resultCode == RESULT_OK) {
				String resultLocal = data.getStringExtra("Local");
				placeStr = data.getStringExtra("placeStr");
				if (resultLocal == null) {
					resultLocal = "";
				}
				if ("".equals(resultLocal.trim())) {
					hotel_local_tv.setText("不限");
					iv_06.setImageResource(R.drawable.right_jt);
					districtId = "";
					commercialLocationId = "";
					landmarkLocationID = "";
					i1 = -1;
					i2 = -1;
					i3 = -1;
					return;
				}
				hotel_local_tv.setText(resultLocal.trim());
				districtId = data.getStringExtra("districtId");
				commercialLocationId = data.getStringExtra("commercialLocationId");
				landmarkLocationID = data.getStringExtra("landmarkLocationID");
				i1 = data.getIntExtra("i1", -1);
				i2 = data.getIntExtra("i2", -1);
				i3 = data.getIntExtra("i3", -1);
				iv_06.setImageResource(R.drawable.hotel_delete);
			} else {
				return;
			}
			break;
		}
		// After a successful login the login response is read again from "0x01" and the guest info
		// is fetched, so the new user becomes the default guest.
		case GET_LOGIN_CODE:
			if (resultCode == RESULT_OK) {
				loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
				try {
					GetPassengerInfo();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// A blank code blanks the name and a blank name blanks the code, which keeps the two in
		// step. Picking a different city clears the location filters, since they belong to the old
		// city, and loads the new city's landmarks; picking the same city keeps them.
		case GETCITY_HOTAL:
			if (resultCode == RESULT_OK) {
				String oldCityName = hotel_city_tv.getText().toString();
				hotel_city_tv.setVisibility(View.VISIBLE);
				landmarkTv.setVisibility(View.GONE);
				hotel_city_tv.setText(data.getStringExtra("city_start").toString());
				city_code = data.getStringExtra("city_start_code").toString();
				if (city_code == null) {
					city_code = "";
				}
				if ("".equals(city_code.toString().trim())) {
					hotel_city_tv.setText("");
				}
				if ("".equals(hotel_city_tv.getText().toString().trim())) {
					city_code = "";
				}
				if (!hotel_city_tv.getText().toString().trim().equals(oldCityName)) {
					hotel_local_tv.setText("不限");
					districtId = "";
					commercialLocationId = "";
					landmarkLocationID = "";
					// 选择位置的下标
					i1 = -1;
					i2 = -1;
					i3 = -1;
					iv_06.setImageResource(R.drawable.right_jt);
					Function.getInstance().getLandmarkInfoByCity(UiUtil.getLocalHotelCityCode(this, hotel_city_tv.getText().toString()), this);

				}
			}
			break;
		// The range calendar returns both dates as yyyy-MM-dd; index 1 of the split is the month
		// and index 2 the day. getDay (0 for Sunday) picks the weekday label, and it stays 0 if
		// parsing fails.
		case 10:
			if (resultCode == RESULT_OK) {
				departureDate = data.getStringExtra("dateIn");
				departureDate_return = data.getStringExtra("dateOut");
				String[] in = departureDate.split("-");
				String[] out = departureDate_return.split("-");
				tv_start_date_day_out.setText(out[2]);
				tv_start_date_month_out.setText(out[1] + "月");
				tv_start_date_day.setText(in[2]);
				tv_start_date_month.setText(in[1] + "月");
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				int intime = 0, outtime = 0;
				try {
					sd.parse(departureDate).getDay();
					intime = sd.parse(departureDate).getDay();
					outtime = sd.parse(departureDate_return).getDay();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tv_start_date_week_out.setText(CalendarActivity.getWeek1(outtime));
				tv_start_date_week.setText(CalendarActivity.getWeek1(intime));
				try {
					tv_start_date_total.setText("共" + String.valueOf(UiUtil.daysBetween(departureDate, departureDate_return)) + "天");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	// Inflates the landmark list under the anchor view, full width and focusable, with outside
	// touches dismissing it. The list uses the allHotelMarkAdapter that the keyword search built
	// just before calling this method.
	private void showLandMark(View view, String keyWord) {
		// 声明LayoutInflater对象，用于加载一个别的布局文件
		View contentView = LayoutInflater.from(HotelQueryNewActivity.this).inflate(R.layout.popupwindow_landmark, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(view);

		popupWindow.setAnimationStyle(R.anim.fadein);
		RelativeLayout closeRL = (RelativeLayout) contentView.findViewById(R.id.popupwindow_landmark_close_rl);
		closeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ListView landMarkLV = (ListView) contentView.findViewById(R.id.popupwindow_landmark_listview);
		landMarkLV.setAdapter(allHotelMarkAdapter);
	}

	/**
	 * 选择的地址
	 * @param allHotelLandMark
	 */
	public void choicePopupWindowLandMark(final AllHotelLandMark allHotelLandMark) {
		landmarkLocationID = allHotelLandMark.getLandmarkLocationID();
		districtId = allHotelLandMark.getDistrictId();
		commercialLocationId = allHotelLandMark.getCommercialLocationId();
		if (popupWindow.isShowing())
		    popupWindow.dismiss();		// 地标被选中之后让弹框隐藏并且对edittext 进行处理（加动画）
		// The flag goes false before setText, which schedules the debounced search. If that search
		// runs during the animation, the flag stops it; if it runs after, the box has already been
		// cleared, so the popup does not reopen.
		keyWordSearch = false;
		hotel_name_et.setText(allHotelLandMark.getName()+" | "+allHotelLandMark.getLandMarkName());
		hotel_name_et.bringToFront();
		Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
		hotel_name_et.startAnimation(downAnimation);
		downAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hotel_name_et.setText("");
				hotel_local_tv.setText(allHotelLandMark.getName()+" | "+allHotelLandMark.getLandMarkName());
				// placeStr takes the landmark's hidden name and is passed to the list screen with
				// the search.
				placeStr = allHotelLandMark.getHideName();
				iv_06.setImageResource(R.drawable.hotel_delete);
				keyWordSearch = true;
			}
		});
	}

	// 百度定位的监听
	BDLocationListener listener1 = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				UiUtil.showToast(HotelQueryNewActivity.this, "地理位置获取失败，请检查权限或5秒后再试");
				return;
			}
			String cityAddress = "";
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				cityAddress = location.getAddrStr();
				landmarkTv.setText(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				cityAddress = location.getAddrStr();
				landmarkTv.setText(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				UiUtil.showToast(HotelQueryNewActivity.this, "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				locationClient.stop();
				return;
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				UiUtil.showToast(HotelQueryNewActivity.this, "网络不同导致定位失败，请检查网络是否通畅");
				locationClient.stop();
				return;
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				UiUtil.showToast(HotelQueryNewActivity.this, "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				locationClient.stop();
				return;
			}
			// Longitude and latitude as plain strings, later sent as "(lon,lat)" in BaseRequest's
			// location, for example "(121.4,31.2)".
			String nLontitude = new StringBuilder(String.valueOf(location.getLongitude())).toString();// 经度
			String nLatitude = new StringBuilder(String.valueOf(location.getLatitude())).toString();// 纬度
			// 城市
			String loction_city = location.getCity();
			// Without a city name the client is stopped, so periodic fixes end until the landmark
			// row is tapped again.
			if (loction_city == null || "".equals(loction_city)) {
				UiUtil.showToast(HotelQueryNewActivity.this, "地理位置获取失败");
				locationClient.stop();
			} else {
				// The old name is captured before the label is overwritten so that a real city
				// change can be detected below.
				String oldCityName = hotel_city_tv.getText().toString().trim();
				if (loction_city.length() > 0) {
					String cityName = UiUtil.ShowEffectiveHotelCity(HotelQueryNewActivity.this, loction_city.substring(0, loction_city.length() - 1) == null ? "" : loction_city.substring(0, loction_city.length() - 1));
					hotel_city_tv.setText(cityName);
					city_code = UiUtil.getLocalHotelCityCode(HotelQueryNewActivity.this, cityName);
				}
				// 赋值请求的类
				BaseRequest.setLocation("(" + nLontitude + "," + nLatitude + ")");
				// The address text replaces the city label on screen while city_code keeps the
				// located city.
				landmarkTv.setVisibility(View.VISIBLE);
				hotel_city_tv.setVisibility(View.GONE);
				landmarkTv.setText(location.getAddrStr());
				if (!oldCityName.equals(hotel_city_tv.getText().toString())) {
					hotel_local_tv.setText("不限"); // 商圈置空
					districtId = "";
					commercialLocationId = "";
					landmarkLocationID = "";
					// 选择位置的下标
					i1 = -1;
					i2 = -1;
					i3 = -1;
					iv_06.setImageResource(R.drawable.right_jt);
					Function.getInstance().getLandmarkInfoByCity(UiUtil.getLocalHotelCityCode(HotelQueryNewActivity.this, hotel_city_tv.getText().toString()), HotelQueryNewActivity.this);
				}
			}
			// These saves run for every fix that reaches this point, even one without a city.
			// "0x11" is the key init and the map search read the city from.
			CityCode cityCode = new CityCode();
			cityCode.setCN(location.getCity());
			cityCode.setCode(location.getCityCode());
			((AppContext) getApplicationContext()).saveObject(cityCode, "0x77");
			((AppContext) getApplicationContext()).saveObject(location.getCity(), "0x11");
			((AppContext) getApplicationContext()).saveObject(cityAddress, "LOCATIONADDRESS");
		}
	};

	// One listener serves all the clickable rows and buttons, and dispatches on the view ID.
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.rt_set_out_city:
				startActivityForResult(new Intent(HotelQueryNewActivity.this, HotelCityActivity.class), GETCITY_HOTAL);
				break;
			case R.id.Exchange_bt:
				// The map search needs a network connection, a stored located city, a chosen city
				// and valid dates, with the same date checks as next(). Without a login it opens
				// the login screen for GET_LOGIN_CODE instead. It sends the request with all
				// location IDs cleared and no location text.
				int netState = ((AppContext) getApplication()).getNetworkType();
				if (netState == AppContext.NETTYPE_NONE) {
					UiUtil.showToast(HotelQueryNewActivity.this, "未连接网络,请检查网络连接状态");
				} else {
					String loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
					if (loction_city == null || "".equals(loction_city)) {
						UiUtil.showToast(HotelQueryNewActivity.this, "地理位置获取失败，请检查权限或5秒后再试");
					} else {
						if (city_code == null | "".equals(city_code)) {
							UiUtil.showToast(HotelQueryNewActivity.this, "请先选择入住城市");
							return;
						} else {
							if (UiUtil.isOverDates(departureDate, departureDate_return)) {
								UiUtil.showToast(HotelQueryNewActivity.this, "入住和退房日期之间跨度不能超过20天");
								return;
							} else {
								if (!UiUtil.compare_date(departureDate, departureDate_return)) {
									UiUtil.showToast(HotelQueryNewActivity.this, "入住日期不得晚于退房日期，请重新选择");
									return;
								}
								if (departureDate.equals(departureDate_return)) {
									UiUtil.showToast(HotelQueryNewActivity.this, "入住日期与退房日期不能为同一天，请重新选择");
									return;
								} else {
									if (loginresponse == null) {
										Intent t1 = new Intent();
										if (!sp1.getString("isout", "").equals("yes")) {
											((AppContext) getApplication()).deleOutLogin();
										}
										t1.setClass(HotelQueryNewActivity.this, LoginActivity.class);
										t1.putExtra("flightTicketBooking", "hotelBooking");
										startActivityForResult(t1, GET_LOGIN_CODE);
									} else {
										initRequest();
										queryrequest.setLandmarkLocationID("");
										queryrequest.setCommercialLocationId("");
										queryrequest.setDistrictId("");
										Intent t2 = new Intent(HotelQueryNewActivity.this, MapModelActivity.class);
										t2.putExtra("map_style", "zb");
										t2.putExtra("queryrequest", queryrequest);
										t2.putExtra("star_list", (Serializable) star_list);
										t2.putExtra("prices_position", prices_position);
										t2.putExtra("stars", stars);
										t2.putExtra("Local", "");
										t2.putExtra("i1", -1);
										t2.putExtra("i2", -1);
										t2.putExtra("i3", -1);
										t2.putExtra("isOrigin", true);
										startActivity(t2);
									}
								}
							}
						}
					}
				}
				break;
			case R.id.rt_hotel_star:
				startActivityForResult(new Intent(HotelQueryNewActivity.this, HotelStarAndPriceActivity.class), 2);
				break;
			// A city is required first, because the location picker is given city_code together
			// with the current IDs and indices so it can show the current choice.
			case R.id.rt_hotel_local:	// 选择地理位置
				if (city_code == null | "".equals(city_code)) {
					UiUtil.showToast(HotelQueryNewActivity.this, "请先选择入住城市");
					return;
				}
				Intent t1 = new Intent(HotelQueryNewActivity.this, SiteSelectionActivity.class);
				t1.putExtra("city_code", city_code);
				t1.putExtra("districtId", districtId);
				t1.putExtra("commercialLocationId", commercialLocationId);
				t1.putExtra("landmarkLocationID", landmarkLocationID);
				t1.putExtra("i1", i1);
				t1.putExtra("i2", i2);
				t1.putExtra("i3", i3);
				startActivityForResult(t1, GET_LOCAL_CODE);
				break;

			// Without a logged-in user this opens the login screen, and a successful login then
			// loads the default guest. Otherwise it opens the guest picker with both current lists
			// so earlier choices stay ticked.
			case R.id.rt_passenger: {
				Intent t = new Intent();
				if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())) {
					if (!sp1.getString("isout", "").equals("yes")) {
						((AppContext) getApplication()).deleOutLogin();
					}
					t.setClass(HotelQueryNewActivity.this, LoginActivity.class);
					t.putExtra("flightTicketBooking", "hotelBooking");
					startActivityForResult(t, GET_LOGIN_CODE);
				} else {
					t.setClass(HotelQueryNewActivity.this, SelectPassengersActivity.class);
					t.putExtra("ProductSubType", 3);
					t.putExtra("selected_passanger", (Serializable) passageSelected);
					t.putExtra("haveChosenPeople", (Serializable) passagelist);
					if (passageSelected == null) {
						passageSelected = new ArrayList<PassengerListInfo>();
					}
					if (passagelist == null) {
						passagelist = new ArrayList<PassengerInfo>();
					}
					startActivityForResult(t, GET_PASSENGER_CODE);
				}
				break;
			}
			case R.id.query_bt:
				// getPowerList runs before next(), whatever the outcome of validation.
				NetworkFunction.getInstance().getPowerList(HotelQueryNewActivity.this);
				next();
				break;
			// Opens the YS hotel search and finishes this screen, so the two forms are not both
			// kept.
			case R.id.default_head_right_bt:
				// 跳转YS酒店查询界面
				Intent YSIntent = new Intent(HotelQueryNewActivity.this, YSHotelQueryActivity.class);
				startActivity(YSIntent);
				AppManager.getAppManager().finishActivity(HotelQueryNewActivity.this);
				break;
			// The location client is created in onStart but started only here, and only if it is
			// not already running.
			case R.id.hotel_query_new_map_rl:
				if (locationClient != null && !locationClient.isStarted()) {
					locationClient.start();
				}
				break;
			// Opens the range calendar with both current dates; its result comes back under code
			// 10.
			case R.id.hotel_date_rl:
				Intent intent = new Intent(HotelQueryNewActivity.this, DomestiHotelCalendarActivity.class);
				intent.putExtra("departureDate", departureDate);
				intent.putExtra("departureDate_return", departureDate_return);
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	};
	
	// Shows the onboarding mask over maskView only while the "hotelMask" flag in the "MASK"
	// preferences is false.
	private Runnable maskRunnable = new Runnable() {
		public void run() {
			// 查询界面的蒙版是否显示过，如果显示过就不做任何处理
			boolean isShowFlag = getSharedPreferences("MASK", Context.MODE_PRIVATE).getBoolean("hotelMask", false);
			if (!isShowFlag) {
				Function.getInstance().showPopupWindow(maskView, HotelQueryNewActivity.this, "hotelMask", R.drawable.ys_hotel_mask);
			}
		};
	};
	
	// The debounced keyword search, posted by the text watcher 500 ms after the last edit.
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String keyWord = hotel_name_et.getText().toString();
			if (keyWordSearch) {
				if (keyWord == null) {
					keyWord = "";
				}
				if (!"".equals(keyWord.trim())) {
					// Landmark data is cached in AppContext under the city code followed by
					// "AllHotelMarkResponse". If the current city's landmarks have not been loaded
					// there is nothing to filter and no popup appears.
					allHotelMarkResponse = (AllHotelMarkResponse) ((AppContext) getApplication()).readObject(UiUtil.getLocalHotelCityCode(HotelQueryNewActivity.this, hotel_city_tv.getText().toString()) + "AllHotelMarkResponse");
					if (allHotelMarkResponse != null) {
						List<AllHotelLandMark> allHotelLandMarkAdapterList = Function.getInstance().setLandMarkLVData(keyWord.trim(), allHotelMarkResponse);
						if (allHotelLandMarkAdapterList == null) {
							allHotelLandMarkAdapterList = new ArrayList<AllHotelLandMark>();
						}
						// Only a non-empty match list opens the popup; the keyboard is hidden
						// first so the list is not covered.
						if (allHotelLandMarkAdapterList.size() > 0) {
							allHotelMarkAdapter = new AllHotelMarkAdapter(allHotelLandMarkAdapterList, HotelQueryNewActivity.this, null);
							hotel_name_et.clearFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(hotel_name_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							showLandMark(hotel_name_et, keyWord);
						}
					}
				}
			}
		}
	};

}
