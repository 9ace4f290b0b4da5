/*
 * A hotel search form that collects a city, check-in and check-out dates, a location or keyword
 * filter, star and price filters and a business or private mode. It then either hands a filled
 * QueryHotelRequest to the list screen or posts a GetHotelList request and opens the map screen
 * with the result. onCreate registers a location listener, binds views in init and fills defaults
 * in setData; when launched from a travel application those defaults come from the application's
 * trip. Picker screens started for result write back into shared fields such as city_code, the two
 * date strings, the three location ids, hotelStar and the price bounds. initRequest copies those
 * fields into queryrequest just before each use.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CCSQDapplyTripsInfo;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.DomStarPricePopupwindow;
import com.yf.Common.DestinationMark;
import com.yf.Common.E_HotelAgreementType;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.TraveCustomer;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.DomesticHotel.Model.GetHotelListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelStar;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListInfosResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.LoginResponse;
import com.yf.calendarUtil.DomestiHotelCalendarActivity;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Implements PopInterface so the star and price popup can hand its choice back through getBundle;
 * the class also keeps its live instance in the static staticActivity, readable from other
 * classes.
 */
@Instrumented
public class DomesticHotelQueryActivity extends BaseActivity implements DomStarPricePopupwindow.PopInterface {
    private TextView hotel_query_new_landmark_tv;
    /**
     * Created in onCreate, started only by a tap on the current-location row and stopped in onStop
     * or after a failed fix, so no location updates arrive while the screen is hidden.
     */
    private LocationClient mLocationClient;
    private TextView star_tv, hotel_local_tv;
    private Button query_bt;
    /**
     * Scratch calendars used only in setData to hold the parsed check-in (c) and check-out (cf)
     * days for the weekday labels.
     */
    private Calendar c = Calendar.getInstance();
    private Calendar cf = Calendar.getInstance();
    private ImageButton title_return_bt;
    private TextView tv_start_date_day, tv_start_date_day_out, tv_start_date_week,
            tv_start_date_week_out, tv_start_date_total;
    private LinearLayout sc_bt;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: 1 is the city
     * picker, 2 the calendar and 3 the keyword or location search screen.
     */
    public static final int GETCITY_HOTAL = 1;
    public static final int GETCITY_HOTAL_GJZ = 3;
    public static final int GETCITY_HOTAL_DATE = 2;
    private TextView set_out_city_tv;
    private LinearLayout query_map_ll, hotel_query_new_map_ll;
    private LoginResponse loginresponse;
    private GetPassengerResponse passengerresponse;
    private GetPassengerListInfoResponse userInforesponse;
    private List<HotelInfo> hotels;
    private QueryHotelRequest queryrequest;
    private RelativeLayout rt_passenger, rt_hotel_local, rt_set_out_city;
    private RelativeLayout rt_hotel_star;// 酒店星级，价格
    private LinearLayout hotel_date_rl; // 入住时间
    /**
     * True when the calendar or setData picked an early-morning check-in. The check-in date then
     * holds the previous day, the labels read "today early morning", and the flag is passed on to
     * the calendar, list and map screens.
     */
    private boolean isSelectMo = false;
    /**
     * currentCity is the located city name with any trailing city suffix removed; initRequest
     * sends the device location only when this name contains the requested city name.
     */
    private String currentCity, currentCityAdrress;
    private String loction_city;
    private String city_code;
    private String placeStr = "";
    /**
     * Static mode flag: false means business travel, true private. onCreate resets it to false for
     * each new instance, and next() uses it only to choose which analytics event to log.
     */
    public static boolean isYs = false;
    /**
     * Passed to the star/price popup and on to the next screens; getBundle refills it with the
     * star codes chosen in the popup.
     */
    private String[] stars; // 星级数组
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
    private List<PassengerListInfo> passageSelected = new ArrayList<>();
    private SharedPreferences sp;
    private SharedPreferences sp1;
    /**
     * The pair 0 and 9999999 means no price filter; initRequest then sends -1 for both bounds
     * instead of the numbers.
     */
    private int MinHousePrices;
    private int MaxHousePrices = 9999999;
    /**
     * Check-in and check-out strings in yyyy-MM-dd form, as the SimpleDateFormat in
     * onActivityResult parses them; the screen shows them from index 5 on, so only MM-dd is
     * displayed.
     */
    private String departureDate, departureDate_return;
    private List<HotelStar> star_list = new ArrayList<HotelStar>();
    private int prices_position = 0;
    /**
     * The location filter chosen on the search screen. An empty string means unset, and when all
     * three ids are empty initRequest sends the text of hotel_local_tv as a keyword instead.
     */
    private String local = "";
    private String landmarkLocationID = "";
    private String districtId = "";
    private String commercialLocationId = "";
    /**
     * Selection indexes sent to and received from the search screen; -1 is the unset value they
     * are reset to when the city changes.
     */
    private int i1 = -1, i2 = -1, i3 = -1;
    private int hotelTotalNum;
    private LinearLayout ydzc_ll;
    /**
     * Comma-joined star codes built by getBundle and sent as the hotel star filter; empty until
     * the popup returns.
     */
    private String hotelStar = "";
    private TextView passenger_tv;
    private TextView yg_title_tv;
    private TextView ys_bt;
    private TextView title_h5_tv;// *您基于出差申请单只能预订因公酒店
    /**
     * Either "default" or "distance". Choosing the current location or a located city sets
     * "distance", and every other city or location choice resets it to "default".
     */
    private String orderByCode = "default";
    private TextView ticMes;



    /**
     * Static values taken from the launch intent in onCreate; they keep the last launch's values
     * until another instance overwrites them.
     */
    public static String applyOrderNo;
    private MasterControl masterControl;
    private DomesticHotelControl domesticHotelControl;
    public static boolean isH5CCSQD = false;
    public static DomesticHotelQueryActivity staticActivity = null;
    public static CCSQDapplyTripsInfo applyTripsInfo;
    private ImageView iv_06;

    /**
     * Order matters: the location client must exist before initLocation sets its options, and init
     * must bind views before setData writes to them. setData also reads masterControl and
     * domesticHotelControl, which are fetched from ControlCache before the calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestichotel_query);
        staticActivity = this;
        ((AppContext) getApplication()).deleExistDataCache("0x87");
        isYs = false;//因公
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        MyLocationListener mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
        sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
        sp1 = getSharedPreferences("DomHotelCity", Context.MODE_PRIVATE);
        // 接收传递值
        Intent intent = this.getIntent();
        isH5CCSQD = intent.getBooleanExtra("isH5", false);
        applyTripsInfo = (CCSQDapplyTripsInfo) intent.getSerializableExtra("info");
        applyOrderNo = intent.getStringExtra("applyOrderNo");
        // The two control objects decide whether a travel-application launch locks the city and
        // dates. setData and the click handlers dereference domesticHotelControl whenever
        // masterControl allows business applications.
        ControlCache controlCache = ControlCache.getInstance();
        masterControl = controlCache.getMasterControl();
        domesticHotelControl = controlCache.getDomesticHotelControl();
        initLocation();
        init();
        setData();

    }

    /**
     * loginresponse is read from the application cache only in setData, so a null here means no
     * login was cached when the screen was created. The login screen is opened and false is
     * returned so the caller skips its action.
     */
    private boolean checkLogin() {
        if (loginresponse == null) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Re-reads both control objects each time the screen becomes visible, so rules refreshed while
     * another screen was on top apply on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ControlCache controlCache=ControlCache.getInstance();
        masterControl = controlCache.getMasterControl();
        domesticHotelControl = controlCache.getDomesticHotelControl();
    }

    /**
     * Runs on every return to the screen. It reapplies a location picked by an external metro
     * screen and refreshes the early-morning notice, whose visibility depends on the current time.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        NetworkFunction.getInstance().getPowerList(this);
        // 接收传递值
        Intent t = this.getIntent();
        Log.e("tagg", t + "");
        // getIntent returns the launching intent, so the "from" extra is removed once these
        // location filters are applied. A location picked later is then kept on resume.
        if (t!=null && "metro".equals(t.getStringExtra("from"))) {
            local = t.getStringExtra("Local");
            districtId = t.getStringExtra("districtId");
            commercialLocationId = t
                    .getStringExtra("commercialLocationId");
            landmarkLocationID = t.getStringExtra("landmarkLocationID");
            hotel_local_tv.setText(local);
            t.removeExtra("from");
        }
        // The same morning check as at the end of setData, repeated because the clock may have
        // crossed into or out of the early-morning window while the screen was in the background.
        if(DateUtil.isMorning("")){
            ticMes.setVisibility(View.VISIBLE);
        }else {
            ticMes.setVisibility(View.GONE);
        }
    }

    /**
     * Binds all views by id and sets the default business-mode texts. It attaches one shared click
     * listener whose switch on the view id decides what each tap does.
     */
    private void init() {
        title_h5_tv = (TextView) findViewById(R.id.title_h5_tv);
        yg_title_tv = (TextView) findViewById(R.id.yg_title_tv);
        yg_title_tv.setText("因公");
        ys_bt = (TextView) findViewById(R.id.ys_bt);
        ys_bt.setText("改为因私");
        rt_set_out_city = (RelativeLayout) findViewById(R.id.rt_set_out_city);
        hotel_date_rl = (LinearLayout) findViewById(R.id.hotel_date_rl);
        rt_hotel_local = (RelativeLayout) findViewById(R.id.rt_hotel_local);
        rt_hotel_star = (RelativeLayout) findViewById(R.id.rt_hotel_star);
        rt_passenger = (RelativeLayout) findViewById(R.id.rt_passenger);
        hotel_query_new_map_ll = (LinearLayout) findViewById(R.id.hotel_query_new_map_ll);
        set_out_city_tv = (TextView) findViewById(R.id.set_out_city_tv);
        hotel_query_new_landmark_tv = (TextView) findViewById(R.id.hotel_query_new_landmark_tv);
        tv_start_date_day = (TextView) findViewById(R.id.tv_start_date_day);
        tv_start_date_week = (TextView) findViewById(R.id.tv_start_date_week);
        tv_start_date_day_out = (TextView) findViewById(R.id.tv_start_date_day_out);
        tv_start_date_week_out = (TextView) findViewById(R.id.tv_start_date_week_out);
        tv_start_date_total = (TextView) findViewById(R.id.tv_start_date_total);
        hotel_local_tv = (TextView) findViewById(R.id.hotel_local_tv);
        star_tv = (TextView) findViewById(R.id.star_tv);
        passenger_tv = (TextView) findViewById(R.id.passenger_tv);
        query_bt = (Button) findViewById(R.id.query_bt);
        sc_bt = (LinearLayout) findViewById(R.id.sc_bt);
        ydzc_ll = (LinearLayout) findViewById(R.id.yudingzhengce_ll);
        query_map_ll = (LinearLayout) findViewById(R.id.query_map_ll);
        iv_06 = (ImageView) findViewById(R.id.iv_06);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        ticMes = (TextView) findViewById(R.id.ticMes);

        title_return_bt.setOnClickListener(listener);
        sc_bt.setOnClickListener(listener);
        query_map_ll.setOnClickListener(listener);
        query_bt.setOnClickListener(listener);
        rt_passenger.setOnClickListener(listener);
        rt_hotel_local.setOnClickListener(listener);
        rt_hotel_star.setOnClickListener(listener);
        hotel_date_rl.setOnClickListener(listener);
        rt_set_out_city.setOnClickListener(listener);
        hotel_query_new_map_ll.setOnClickListener(listener);
        ys_bt.setOnClickListener(listener);
        ydzc_ll.setOnClickListener(listener);
    }

    /**
     * Fills the form defaults. The application branch runs only when the master control enables
     * business applications and the isH5 launch extra was true. It then requires applyTripsInfo to
     * be non-null and domesticHotelControl to be loaded. Otherwise the saved or located city is
     * used, with today to tomorrow as the dates.
     */
    private void setData() {
        // The cached login object under key 0x01; checkLogin and initRequest both depend on this
        // field.
        loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        queryrequest = new QueryHotelRequest();

        boolean isccsqd=false;// 是否是从出差申请单过来的数据
        if (masterControl != null
                && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
            isccsqd=true;
            ys_bt.setVisibility(View.GONE);//隐藏 因私
            title_h5_tv.setText("*您基于出差申请单只能预订因公酒店");
            set_out_city_tv.setText(applyTripsInfo.getHotelCity());
            city_code= UiUtil.getLocalHotelCityCode(this, set_out_city_tv.getText().toString());

            //绑定出差申请单最高房价
            if(applyTripsInfo.getMaxRoomPrice()!=null && !"".equals(applyTripsInfo.getMaxRoomPrice())){
                MaxHousePrices= Integer.parseInt(applyTripsInfo.getMaxRoomPrice());
                String priceStr = "¥" + MinHousePrices +"-"+MaxHousePrices;
                star_tv.setText("不限,"+ priceStr);
            }
            departureDate = applyTripsInfo.getStartDate();
            departureDate_return = applyTripsInfo.getEndDate();
            //入住离店控制
            if(domesticHotelControl.getResideDate()==2 || domesticHotelControl.getResideDate()==3){
                String today = DateUtil.sdf.format(new Date());
                int day=DateUtil.compareTwoDays(today,departureDate);
                if(day<0){
                    departureDate=today;
                }
                int day1 = DateUtil.compareTwoDays(today, departureDate_return);
                if (day1 < 0) {
                    Calendar.getInstance();
                    departureDate_return = DateUtil.addDay2(departureDate, 1);
                }
            }



            // substring(5) drops the "yyyy-" prefix, so only month and day are shown.
            tv_start_date_day.setText(departureDate.substring(5, departureDate.length()));
            tv_start_date_day_out.setText(departureDate_return.substring(5,departureDate_return.length()));
            //入住周几;
            try {
                // java.util.Date.getDay() gives 0 for Sunday through 6 for Saturday, and getWeek1
                // turns that index into the weekday label; a check-in that is today gets the
                // "today" label instead.
                int day = DateUtil.compareTwoDays(departureDate, DateUtil.sdf.format(new Date()));
                if (day == 0) {
                    tv_start_date_week.setText("今天");
                } else {
                    Date date = DateUtil.sdf.parse(departureDate);
                    tv_start_date_week.setText(CalendarActivity.getWeek1(date.getDay()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //离店周几
            try {
                Date date=DateUtil.sdf.parse(departureDate_return);
                // A difference of 1 from today means the check-out is tomorrow, which gets the
                // "tomorrow" label instead of a weekday.
                int day = DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), departureDate_return);
                if(day==1){
                    tv_start_date_week_out.setText("明天");
                }else {
                    tv_start_date_week_out.setText(CalendarActivity.getWeek1(date.getDay()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                tv_start_date_total.setText("共"
                        + String.valueOf(UiUtil.daysBetween(departureDate,departureDate_return))
                        +"晚");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 获取出差申请单出行人信息
            String psngrIds="";
            for(int i=0;i<applyTripsInfo.getApplyTripPassengers().size();i++){

                psngrIds+=applyTripsInfo.getApplyTripPassengers().get(i).getPassengerID()+",";

                if(i==(applyTripsInfo.getApplyTripPassengers().size())-1){
                    psngrIds = psngrIds.substring(0, psngrIds.length() - 1);// 去掉最后一个，号
                }
            }

            // Asynchronous: the travellers are fetched and cached in the background, and setData
            // returns before the response arrives.
            try {
                GetPassengerListByIds(psngrIds,3);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs whenever the application branch did not. It prefers the city saved by the last
        // successful next() call and falls back to the cached located city under key 0x11, which
        // the location handler writes.
        if(!isccsqd){
            String cityNameTemp = sp1.getString("cityname", "");
            String cityCodeTemp = sp1.getString("citycode", "");
            if (!"".equals(cityNameTemp) && !"".equals(cityCodeTemp)) {
                city_code = cityCodeTemp;
                set_out_city_tv.setText(cityNameTemp);
            } else {
                loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
                if (loction_city == null) {
                    loction_city = "";
                }
                set_out_city_tv.setText(loction_city);
                city_code = UiUtil.getLocalHotelCityCode(this,loction_city);
            }
            // Defaults to one night from today to tomorrow; the labels are set from these values
            // before the early-morning adjustment below changes dayIn.
            String dayIn = DateUtil.sdf.format(new Date());
            String dayOut = DateUtil.addDay2(dayIn, 1);
            tv_start_date_day.setText(dayIn.substring(5, dayIn.length()));
            tv_start_date_day_out.setText(dayOut.substring(5, dayOut.length()));

            try {
                c.setTime(DateUtil.sdf.parse(dayIn));
                // In the early-morning window the stay is booked from the previous day. dayIn
                // moves back one day while dayOut stays tomorrow, and the day label set above
                // still shows today's date.
                if (DateUtil.isMorning(dayIn)) {// 凌晨时段，入住日期记为前一天
                    isSelectMo = true;
                    dayIn= DateUtil.addDay2(dayIn,-1);
                    tv_start_date_week.setText(getResources().getString(R.string.todayMorning));
                } else {
                    int day = DateUtil.compareTwoDays(dayIn, DateUtil.sdf.format(new Date()));
                    if (day == 0) {
                        tv_start_date_week.setText("今天");
                    } else {
                        tv_start_date_week.setText(CalendarActivity.getWeek1(c.getTime().getDay()));
                    }
                }

                // The check-out weekday comes from cf, which holds tomorrow here, so the
                // "tomorrow" label is expected unless the date changes between the two new Date()
                // calls.
                cf.setTime(DateUtil.sdf.parse(dayOut));
                int day = DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), dayOut);
                if(day==1){
                    tv_start_date_week_out.setText("明天");
                }else {
                    tv_start_date_week_out.setText(CalendarActivity.getWeek1(cf.getTime().getDay()));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 入住日期；离店日期
            departureDate = dayIn;
            departureDate_return = dayOut;
            try {
                tv_start_date_total.setText("共"
                        + String.valueOf(UiUtil.daysBetween(departureDate, departureDate_return))
                        + "晚");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The early-morning notice is shown on both branches, independent of whether the dates
        // came from an application.
        if(DateUtil.isMorning("")){
            ticMes.setVisibility(View.VISIBLE);
        }else {
            ticMes.setVisibility(View.GONE);
        }
    }
    // 下一步
    private void next() {
        String cityName = set_out_city_tv.getText().toString();
        if (cityName == null) {
            cityName = "";
        }
        // A blank code or a blank name both count as no city; the name text is cleared so the form
        // shows the city as empty.
        if (city_code == null || "".equals(city_code) || "".equals(cityName.trim())) {
            UiUtil.showToast(DomesticHotelQueryActivity.this, "请先选择入住城市");
            set_out_city_tv.setText("");
        } else if (UiUtil.isOverDates(departureDate, departureDate_return)) {
            UiUtil.showToast(DomesticHotelQueryActivity.this, "入住和退房日期之间跨度不能超过20天");
        } else if (!UiUtil.compareDate(departureDate, departureDate_return)) {
            UiUtil.showToast(DomesticHotelQueryActivity.this, "入住日期不得晚于退房日期，请重新选择");
        } else if (departureDate.equals(departureDate_return)) {
            UiUtil.showToast(DomesticHotelQueryActivity.this, "入住日期与退房日期不能为同一天，请重新选择");
        } else {

            // initRequest must run first because it rebuilds queryrequest from the current fields;
            // it also needs loginresponse, which the query button's checkLogin guarantees.
            initRequest();
            Intent t4 = new Intent(DomesticHotelQueryActivity.this, DomesticHotelListActivity.class);
            t4.putExtra("queryrequest", queryrequest);
            // putExtra keeps the object reference until startActivity marshals the intent, so this
            // later change is still sent. The code is derived from the displayed city name and
            // replaces the city_code set by initRequest.
            queryrequest.setCityCode(UiUtil.getLocalHotelCityCode(this,queryrequest.getCityName()));
            t4.putExtra("star_list", (Serializable) star_list);
            t4.putExtra("placeStr", placeStr);
            t4.putExtra("prices_position", prices_position);
            t4.putExtra("stars", stars);
            t4.putExtra("starAndPriceStr", star_tv.getText().toString().trim());
            // The "不限" (unlimited) label is sent as an empty location, and any other text is
            // passed through as it is.
            t4.putExtra("Local", hotel_local_tv.getText().equals("不限") ? ""
                    : hotel_local_tv.getText());
            t4.putExtra("i1", i1);
            t4.putExtra("i2", i2);
            t4.putExtra("i3", i3);
            t4.putExtra("min", MinHousePrices);
            t4.putExtra("max", MaxHousePrices);
            t4.putExtra("isSelectMo",isSelectMo);

            // Saves the searched city so the next setData outside an application launch starts
            // from it.
            SharedPreferences.Editor editor = sp1.edit();
            editor.putString("cityname", set_out_city_tv.getText().toString());
            editor.putString("citycode", city_code);
            editor.apply();
            if (isYs) {//因私
                Statistics.onEvent("国内酒店_因私查询_列表查询", "hotel_private_search_list");
            } else {//因公
                Statistics.onEvent("国内酒店_因公查询_列表查询", "hotel_official_search_list");
            }
            startActivity(t4);
        }

    }

    // 初始化查询参数
    private void initRequest() {
        TraveCustomer tc = new TraveCustomer();
        tc.setClientCode(loginresponse.getUserInfo().getClientCode());
        // The request is replaced by the result of parse() before the fields are set, so every
        // call starts from that object rather than from the previous call's values.
        queryrequest = queryrequest.parse();
        queryrequest.setCityName(set_out_city_tv.getText().toString());
        queryrequest.setCityCode(city_code);
        queryrequest.setCheckInDate(departureDate);
        queryrequest.setCheckOutDate(departureDate_return);
        queryrequest.setTraveCustomer(tc);
        queryrequest.setPaymentType(E_HotelPaymentType.All);// 默认值>每次都是0
        queryrequest.setAgreementType(E_HotelAgreementType.All);// 默认值
        queryrequest.setPageIndex(1);
        queryrequest.setPageSize(20);
        // Example: untouched bounds 0 and 9999999 send -1 and -1. A popup result of 0 and 1500 is
        // not the sentinel pair, so 0 and 1500 are sent even though the label reads "不限".
        if (MaxHousePrices == 9999999 && MinHousePrices == 0) {
            queryrequest.setMaxHousePrices(-1);
            queryrequest.setMinHousePrices(-1);
        } else {
            queryrequest.setMaxHousePrices(MaxHousePrices);
            queryrequest.setMinHousePrices(MinHousePrices);
        }
        queryrequest.setOrderTypeCode("");
        queryrequest.setHotelStar(hotelStar);// 星级

        queryrequest.setDistrictId(districtId);
        queryrequest.setLandmarkLocationID(landmarkLocationID);
        queryrequest.setCommercialLocationId(commercialLocationId);
        // The keyword is used only when no district, landmark or business-circle id is set;
        // otherwise the ids carry the location and the keyword is sent empty.
        if(TextUtils.isEmpty(districtId)&&TextUtils.isEmpty(landmarkLocationID)&&TextUtils.isEmpty(commercialLocationId)){
            queryrequest.setHotelKeyWord(hotel_local_tv.getText().toString());
        }else{
            queryrequest.setHotelKeyWord("");
        }
        queryrequest.setOrderByCode(orderByCode);
        queryrequest.setLatitudeandlongitude("-1,-1,-1,-1");
        // 只有定位的城市和queryrequest.getCityName()一致时才传过去
        if (currentCity == null) {
            currentCity = "";
        }
        if (!"".equals(currentCity.trim())) {
            if (currentCity.contains(queryrequest.getCityName())) {
                // "(0,0)" is treated as no location and sent as an empty string; the location is
                // also sent empty when the located city is not the requested one.
                if ("(0,0)".equals(BaseRequest.getLocation())) {
                    queryrequest.setCurrentLocation("");
                } else {
                    queryrequest.setCurrentLocation(BaseRequest.getLocation());
                }
            } else {
                queryrequest.setCurrentLocation("");
            }
        }
    }

    /**
     * Shared by every clickable row. Each tap builds a fresh Intent, so extras never carry over
     * between taps.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelQueryActivity.class);
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.title_return_bt:
                    AppManager.getAppManager().finishActivity();
                    break;
                // 城市
                case R.id.rt_set_out_city:
                    // Under a travel application launch with destination rule 0, the city is
                    // locked to the trip city, and only a message is shown.
                    if (masterControl != null && masterControl.getEnableBusinessApplication()==1
                            && isH5CCSQD
                            && domesticHotelControl.getDestination() == 0) {
                        //域名功能可见&&业务规则可见&&从H5跳入&&当为0,表示酒店目的地必须为出差申请单出差的城市,可以进入酒店城市列表页面，还是只能使用申请单的行程
                        UiUtil.showToast(DomesticHotelQueryActivity.this, "您只能使用申请单中该行程的出发城市");
                    } else {//其他情况能正常选择城市，跳转
                        intent.setClass(DomesticHotelQueryActivity.this, DomesticHotelCityActivity.class);
                        intent.putExtra("city", set_out_city_tv.getText().toString());
                        startActivityForResult(intent, GETCITY_HOTAL);
                    }
                    break;
                case R.id.hotel_date_rl:// 日期
                    // Only when both the reside and leave rules are 0 is the calendar blocked
                    // outright; for other rules it opens and onActivityResult checks the picked
                    // dates.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1
                            && isH5CCSQD
                            && domesticHotelControl.getResideDate() == 0
                            && domesticHotelControl.getLeaveDate() == 0) {
                        //域名功能可见&&业务规则可见&&从H5跳入&&当为0,表示入住日期只能为申请单中该行程的出发日期&&当为0,表示离店日期只能为申请单中该行程的离开日期
                        UiUtil.showToast(DomesticHotelQueryActivity.this, "入住日期只能为申请单中该行程的出发日期");

                    } else {//其他情况能随意选择，跳转
                        intent.setClass(DomesticHotelQueryActivity.this, DomestiHotelCalendarActivity.class);
                        intent.putExtra("isSelectMo", isSelectMo);
                        intent.putExtra("departureDate", departureDate);
                        intent.putExtra("departureDate_return", departureDate_return);
                        startActivityForResult(intent, GETCITY_HOTAL_DATE);
                    }
                    break;
                // 收藏
                case R.id.sc_bt:
                    // Favourites need the login and a built request, so initRequest runs before
                    // the current dates and filters are passed on.
                    if (checkLogin()) {
                        initRequest();
                        intent.setClass(DomesticHotelQueryActivity.this, DomesticHotelCollectionActivity.class);
                        intent.putExtra("queryrequest", queryrequest);
                        intent.putExtra("dayin", departureDate);
                        intent.putExtra("dayout", departureDate_return);
                        startActivity(intent);
                    }
                    break;
                // 预订政策
                case R.id.yudingzhengce_ll:
                    if(checkLogin()){
                        Intent zcintent  = new Intent();
                        // The policy page receives a JSON object with company, session, user,
                        // channel and version. It is URL-encoded into the data query parameter,
                        // and the route fragment is appended after encoding so it stays outside
                        // the parameter.
                        String url = Utils.getTravelOrderProduceURL(DomesticHotelQueryActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/TravelPolicy.html?data=";
                        String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID()
                                + "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"channel\":\"" + BaseRequest.getChannelNumber()
                                + "\",\"version\":\"" + BaseRequest.getVersion() + "\",\"deviceType\":\"android\"}";

                        //URL编码
                        try {
                            data =  URLEncoder.encode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        url=url+data+"#/reservation_policy";

                        zcintent.setClass(DomesticHotelQueryActivity.this, TravelRequisitionActivity.class);
                        zcintent.putExtra("url", url);
                        startActivity(zcintent);
                    }
                    break;
                // 当前位置定位
                case R.id.hotel_query_new_map_ll:
                    if (null != masterControl
                            && masterControl.getEnableBusinessApplication()==1
                            && isH5CCSQD
                            && domesticHotelControl.getDestination() == 0) {
                        //域名功能可见&&业务规则可见&&从H5跳入&&当为0,表示酒店目的地必须为出差申请单出差的城市,可以进入酒店城市列表页面，还是只能使用申请单的行程
                        UiUtil.showToast(DomesticHotelQueryActivity.this, "您只能使用申请单中该行程的出发城市");
                    }else{//其他情况能正常定位，按距离排序

                        // Starts location scanning every 5000 ms as set in initLocation. Results
                        // come back through MyLocationListener and the handler, which overwrite
                        // the city, code and address shown here.
                        mLocationClient.start();
                        hotel_query_new_landmark_tv.setVisibility(View.VISIBLE);
                        set_out_city_tv.setVisibility(View.GONE);
                        // Shows the address from the previous fix straight away; before any fix
                        // this value is still unset.
                        hotel_query_new_landmark_tv.setText(currentCityAdrress);
                        orderByCode = "distance";
                    }
                    break;
                // 选择名称
                case R.id.rt_hotel_local:
                    // The search screen gets a city code derived from the displayed city name
                    // rather than city_code, together with the current location ids and indexes so
                    // it can show them as selected.
                    intent.setClass(DomesticHotelQueryActivity.this, DomesticHotelSearchActivity.class);
                    intent.putExtra("city_code", UiUtil.getLocalHotelCityCode(
                            DomesticHotelQueryActivity.this,
                            set_out_city_tv.getText().toString()));
                    intent.putExtra("districtId", districtId);
                    intent.putExtra("commercialLocationId", commercialLocationId);
                    intent.putExtra("landmarkLocationID", landmarkLocationID);
                    intent.putExtra("i1", i1);
                    intent.putExtra("i2", i2);
                    intent.putExtra("i3", i3);
                    intent.putExtra("searchcontent", hotel_local_tv.getText().toString());
                    intent.putExtra("city_name", set_out_city_tv.getText().toString());
                    startActivityForResult(intent, GETCITY_HOTAL_GJZ);
                    break;
                // 选择星级和价格
                case R.id.rt_hotel_star:

                    // The popup starts from the current stars and price bounds, and its result
                    // comes back through getBundle, registered as the callback on the line after
                    // showing.
                    DomStarPricePopupwindow pop = new DomStarPricePopupwindow(
                            DomesticHotelQueryActivity.this, stars, MinHousePrices, MaxHousePrices);
                    pop.showAtLocation(LayoutInflater.from(DomesticHotelQueryActivity.this)
                            .inflate(R.layout.activity_domestichotel_query, null), Gravity.BOTTOM, 0, 0);
                    pop.setmInterface(DomesticHotelQueryActivity.this);
                    break;

                // 查询
                case R.id.query_bt:
                    if (checkLogin()) {
                        // With business applications enabled, online check moment 0 and no
                        // application launch, a dialog asks for an application first. Its cancel
                        // button still continues to next(); otherwise next() runs at once.
                        if (masterControl != null && masterControl.getEnableBusinessApplication() == 1
                                && masterControl.getOnlineCheckBusinessApplicationMoment() == 0 && !isH5CCSQD){//非H5进入，根据配置判断是否必须先创建出差申请单
                            CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(DomesticHotelQueryActivity.this, getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
                            popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                            popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelQueryActivity.class);
                                    popuwindow.dismiss();
                                    next();
                                }
                            });
                        }else next();
                    }
                    break;
                case R.id.query_map_ll:// 地图模式查询
                    if (checkLogin()) {
                        try {
                            // Map mode builds the request the same way as the list and then asks
                            // the server for page 1 itself. The location ids and keyword rule set
                            // again here give the same values initRequest already set.
                            initRequest();
                            queryrequest.setLandmarkLocationID(landmarkLocationID);
                            queryrequest.setCommercialLocationId(commercialLocationId);
                            queryrequest.setDistrictId(districtId);
                            if (TextUtils.isEmpty(districtId) && TextUtils.isEmpty(landmarkLocationID)
                                    && TextUtils.isEmpty(commercialLocationId)) {
                                queryrequest.setHotelKeyWord(hotel_local_tv.getText().toString());
                            } else {
                                queryrequest.setHotelKeyWord("");
                            }
                            queryrequest.setCityCode(UiUtil.getLocalHotelCityCode(DomesticHotelQueryActivity.this, queryrequest.getCityName()));
                            GetHotelList(queryrequest, 1);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // 因公/因私切换
                case R.id.ys_bt:
                    // Toggles only the static flag and the labels; the policy row is hidden in
                    // private mode. The map search's book type is read from the
                    // PriOrPubByHotelSetting preference, not from this flag.
                    if (!isYs) {
                        isYs = true;
                        yg_title_tv.setText("因私");
                        ys_bt.setText("改为因公");
                        ydzc_ll.setVisibility(View.GONE);
                    } else {
                        isYs = false;
                        yg_title_tv.setText("因公");
                        ys_bt.setText("改为因私");
                        ydzc_ll.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Stopping here means a scan started by the current-location tap does not keep running after
     * the screen is hidden; onStart does not restart it.
     */
    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        mLocationClient.stop();
        super.onStop();
    }

    /**
     * A newer instance may already have replaced the static reference in its onCreate, so it is
     * cleared only while it still points to this one.
     */
    @Override
    protected void onDestroy() {
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 定位
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Wraps each fix in a message with what 1 and hands it to the handler, so view updates
            // run on the thread that created the handler rather than in the SDK callback.
            Message message = new Message();
            message.obj = location;
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Only what 1 is handled. The fix is checked in order: null, server error, network error, no
     * usable criteria, then no city. Each error type stops the scan, and only a fix that passes
     * all of them updates the form.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BDLocation location = (BDLocation) msg.obj;
                    Log.e("tag",String.valueOf(location));
                    // 先要判断是否有GPS或网络
                    if (null == location) {
                        showDailog();
                    }else if (location.getLocType()== BDLocation.TypeServerError) {//服务端网络定位失败
                        UiUtil.showToast(DomesticHotelQueryActivity.this,"服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                        mLocationClient.stop();
                    }else if (location.getLocType()== BDLocation.TypeNetWorkException) {//网络不同导致定位失败，请检查网络是否通畅
                        UiUtil.showToast(DomesticHotelQueryActivity.this,"网络不同导致定位失败，请检查网络是否通畅");
                        mLocationClient.stop();
                    }else if (location.getLocType()== BDLocation.TypeCriteriaException) {//无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机
                        UiUtil.showToast(DomesticHotelQueryActivity.this,"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                        mLocationClient.stop();
                    }else if (location.getCity() == null) {
                        showDailog();
                        mLocationClient.stop();
                    } else {
                        // 获取当前城市
                        if (location.getCity().indexOf("市") == -1) {
                            currentCity = location.getCity();
                        } else {
                            currentCity = location.getCity().substring(0,
                                    location.getCity().length() - 1);
                        }
                        Log.e("tag_","currentCity-->"+currentCity);
                        // The code is looked up from the shortened name and replaces any city
                        // chosen earlier, so a late fix overrides a manual choice.
                        city_code = UiUtil.getLocalHotelCityCode(DomesticHotelQueryActivity.this,
                                currentCity);
                        currentCityAdrress = location.getAddrStr();
                        //动态地标位置
                        hotel_query_new_landmark_tv.setText(currentCityAdrress);
                        set_out_city_tv.setText(currentCity);
                        // Caches the city and code under key 0x77, the name under 0x11 and the
                        // address under LOCATIONADDRESS; setData reads 0x11 as its fallback city.
                        CityCode cityCode=new CityCode();
                        cityCode.setCN(currentCity);
                        cityCode.setCode(city_code);
                        ((AppContext) getApplicationContext()).saveObject(cityCode, "0x77");
                        ((AppContext) getApplicationContext()).saveObject(currentCity, "0x11");
                        ((AppContext) getApplicationContext()).saveObject(currentCityAdrress,"LOCATIONADDRESS");

                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Configures high-accuracy mode with GPS, bd09ll coordinates, a 5000 ms repeat and address
     * lookup. Address lookup is needed for getCity and getAddrStr in the handler.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setProdName("BizTrip");
        option.setScanSpan(5000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Shown when a fix has no usable city. Confirm opens the location settings.
     */
    private void showDailog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this, "云帆出行",
                "设置/重新定位");
        builder.content("定位失败，请确认您是否在系统设置中打开了“定位服务”允许“云帆出行”确定您的位置，网络连接是否正常。");

        builder.darkTheme(false);
        builder.negativeText("取消");
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        final CustomDialog customDialog = builder.build();
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                customDialog.dismiss();
                // Opens the system location settings without waiting for a result; nothing retries
                // the fix when the user comes back.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Dispatches on the request code; inside each case the result code tells the picker's outcome
     * apart. The city picker returns 1 or 2, the calendar RESULT_OK, and the search screen
     * RESULT_OK, 200, 300, 400 or 500.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GETCITY_HOTAL:
                // Result 2 carries a destination mark. The city name is rebuilt from the mark's
                // code, and a hotel or other non-city mark also fills the location text.
                if (resultCode == 2) {
                    orderByCode = "default";
                    hotel_query_new_landmark_tv.setVisibility(View.GONE);
                    hotel_query_new_landmark_tv.setText("");
                    set_out_city_tv.setVisibility(View.VISIBLE);
                    DestinationMark mark = (DestinationMark) data
                            .getSerializableExtra("destinationMark");
                    if (mark != null) {

                        String city_name = UiUtil.getLocalHotelCityName(this, mark.getCityCode());
                        set_out_city_tv.setText(city_name);
                        city_code = mark.getCityCode();
                        Log.e("tag", "city_code = " + city_code);
                        // For a hotel mark the name is also set as keyword. initRequest later
                        // rebuilds the keyword from hotel_local_tv, which holds the same name, so
                        // it survives as long as no location id is set. Other marks set
                        // landmarkLocationID, so the keyword is then sent empty.
                        if (!mark.getDestinationType().equals("city")) {
                            if (mark.getDestinationType().equals("hotel")) {
                                hotel_local_tv.setText(mark.getDestinationName());
                                queryrequest.setHotelKeyWord(mark.getDestinationName());
                            } else {
                                hotel_local_tv.setText(mark.getDestinationName());
                                landmarkLocationID = mark.getDestinationCode();
                            }
                        }
                    }
                }
                // Result 1 is a plain city choice; a non-empty city_start_locate means the located
                // position was picked, which switches the sort to distance.
                if (resultCode == 1) {
                    orderByCode = "default";
                    String oldCityName = set_out_city_tv.getText().toString();
                    String city_start_locate = data.getStringExtra("city_start_locate");
                    String city_name = data.getStringExtra("city_start");
                    if (city_start_locate != null && !"".equals(city_start_locate)) {
                        set_out_city_tv.setVisibility(View.GONE);
                        hotel_query_new_landmark_tv.setVisibility(View.VISIBLE);
                        hotel_query_new_landmark_tv.setText(city_start_locate);
                        orderByCode = "distance";
                    } else {
                        hotel_query_new_landmark_tv.setVisibility(View.GONE);
                        set_out_city_tv.setVisibility(View.VISIBLE);
                        orderByCode = "default";
                    }
                    set_out_city_tv.setText(city_name);
                    city_code = data.getStringExtra("city_code");
                    Log.e("tag2", "city_code = " + city_code);
                    if (city_code == null) {
                        city_code = "";
                    }
                    // A missing or blank city code also blanks the city name, so next() will ask
                    // for a city again.
                    if ("".equals(city_code.toString().trim())) {
                        set_out_city_tv.setText("");
                    }
                    //城市改变,地址信息就清空
                    if (!set_out_city_tv.getText().toString().trim().equals(oldCityName)) {
                        districtId = "";
                        commercialLocationId = "";
                        landmarkLocationID = "";
                        i1 = -1;
                        i2 = -1;
                        i3 = -1;
                        local = "";
                        hotel_local_tv.setText("");
                        // Requests landmark data for the new city using the code derived from its
                        // displayed name.
                        Function.getInstance().getLandmarkInfoByCity(
                                UiUtil.getLocalHotelCityCode(DomesticHotelQueryActivity.this,
                                        set_out_city_tv.getText().toString()), this);
                    }
                }
                break;

            // The calendar's dates are taken first, then each application rule may put a date back
            // to its value from before the picker. A rejected date reverts to the old form value,
            // not to the trip date.
            case GETCITY_HOTAL_DATE:
                if (resultCode == Activity.RESULT_OK) {
                    String orginStartDate=departureDate;
                    String orginEndDate=departureDate_return;
                    departureDate = data.getStringExtra("dateIn");
                    departureDate_return = data.getStringExtra("dateOut");
                    // The morning flag is replaced by the calendar's, defaulting to false when the
                    // extra is missing.
                    isSelectMo = data.getBooleanExtra("isSelectMo", false);
                    //入住/离店日期控制
                    if (masterControl != null
                            && masterControl.getEnableBusinessApplication() == 1
                            && isH5CCSQD) {
                        //域名功能可见&&业务规则可见&&从H5跳入
                        if(domesticHotelControl.getResideDate() == 0){

                            UiUtil.showToast(DomesticHotelQueryActivity.this,"入住日期只能为申请单中该行程的出发日期");
                            departureDate=orginStartDate;
                        }
                        // Rule 2 allows check-in from d days before to d days after the trip
                        // start. With d = 2 and a pick 3 days after the start, the second check
                        // sees +1 from the upper bound and reverts.
                        if(domesticHotelControl.getResideDate() == 2){//当为2,入住日期必须是该行程出差时间向前后几天之内的日期
                            int d=domesticHotelControl.getResideDateBeforeAfterDays();
                            String h5startDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), -d);
                            int day=DateUtil.compareTwoDays(h5startDate,departureDate);
                            if(day<0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"入住日期只能为申请单中该行程出发离开日期前后"+d+"天的内日期");
                                departureDate=orginStartDate;
                            }
                            // Both bounds of the reside window are centred on the trip start date,
                            // so a second out-of-range check repeats the same message and revert.
                            String h5endDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), d);
                            int day1=DateUtil.compareTwoDays(h5endDate,departureDate);
                            if(day1>0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"入住日期只能为申请单中该行程出发离开日期前后"+d+"天的内日期");
                                departureDate=orginStartDate;
                            }
                        }
                        // The same window check as the reside rule, but centred on the trip end
                        // date and applied to the check-out.
                        if(domesticHotelControl.getLeaveDate() == 2){//当为2,离店日期必须是该行程出差时间向前后几天之内的日期
                            int d=domesticHotelControl.getLeaveDateBeforeAfterDays();
                            String h5startDate = DateUtil.addDay2(applyTripsInfo.getEndDate(), -d);
                            int day=DateUtil.compareTwoDays(h5startDate,departureDate_return);
                            if(day<0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"离店日期只能为申请单中该行程出发离开日期前后"+d+"天的内日期");
                                departureDate_return=orginEndDate;
                            }
                            String h5endDate = DateUtil.addDay2(applyTripsInfo.getEndDate(), d);
                            int day1=DateUtil.compareTwoDays(h5endDate,departureDate_return);
                            if(day1>0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"离店日期只能为申请单中该行程出发离开日期前后"+d+"天的内日期");
                                departureDate_return=orginEndDate;
                            }
                        }
                        // Rule 3 keeps the check-in between the application start and end
                        // dates.
                        if(domesticHotelControl.getResideDate() == 3){//当为3,入住日期必须是在该行程的出发日期到回程日期之间
                            String h5startDate = applyTripsInfo.getStartDate();
                            int day0=DateUtil.compareTwoDays(h5startDate,departureDate);
                            if(day0<0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"入住日期只能为申请单中该行程出发离开日期内的日期");
                                departureDate=orginStartDate;
                            }
                            String h5endDate = applyTripsInfo.getEndDate();
                            int day=DateUtil.compareTwoDays(h5endDate,departureDate);
                            if(day>0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"入住日期只能为申请单中该行程出发离开日期内的日期");
                                departureDate=orginStartDate;
                            }
                        }
                        // Leave rule 3 checks only that the check-out is not after the trip end;
                        // no lower bound is checked here.
                        if(domesticHotelControl.getLeaveDate() == 3){//当为3,离店日期必须是在该行程的出发日期到回程日期之间
                            String h5endDate = applyTripsInfo.getEndDate();
                            int day=DateUtil.compareTwoDays(h5endDate,departureDate_return);
                            if(day>0){
                                UiUtil.showToast(DomesticHotelQueryActivity.this,"离店日期只能为申请单中该行程出发离开日期内的日期");
                                departureDate_return=orginEndDate;
                            }
                        }

                        // Leave rule 0 always reverts the picked check-out, like reside rule 0 for
                        // the check-in.
                        if(domesticHotelControl.getLeaveDate() == 0){//当为0,离店日期只能为申请单中该行程的离开日期
                            UiUtil.showToast(DomesticHotelQueryActivity.this,"离店日期只能为申请单中该行程的离开日期");
                            departureDate_return=orginEndDate;
                        }
                    }

                    // Redraws the date row from the final, possibly reverted dates; a null date
                    // from the picker leaves the old labels in place.
                    if (departureDate != null && departureDate_return != null) {

                        // In morning mode departureDate holds the previous day, so the shown
                        // check-in is today's date formatted with sdf4 instead.
                        if(isSelectMo){
                            String dateIn=DateUtil.sdf4.format(new Date());
                            tv_start_date_day.setText(dateIn);
                        }else{
                            tv_start_date_day.setText(departureDate.substring(5,
                                    departureDate.length()));
                        }
                        tv_start_date_day_out.setText(departureDate_return.substring(5,
                                departureDate_return.length()));

                        // getDay gives 0 for Sunday through 6; if either parse fails the index
                        // stays 0 and the label shows Sunday's name.
                        int intime = 0;
                        int outtime = 0;
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            intime = sd.parse(departureDate).getDay();
                            outtime = sd.parse(departureDate_return).getDay();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // A morning check-in with a one-night stay ends today, so the check-out
                        // reads "today noon" instead of a weekday.
                        if (isSelectMo && DateUtil.compareTwoDays(departureDate, departureDate_return)==1) {
                            tv_start_date_week_out.setText("今天中午");
                        } else {
                            int day = DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), departureDate_return);
                            if (day == 1) {
                                tv_start_date_week_out.setText("明天");
                            } else {
                                tv_start_date_week_out.setText(CalendarActivity.getWeek1(outtime));
                            }
                        }
                        if (isSelectMo) {
                            tv_start_date_week.setText(getResources().getString(
                                    R.string.todayMorning));
                        } else {
                            int day = DateUtil.compareTwoDays(departureDate, DateUtil.sdf.format(new Date()));
                            if (day == 0) {
                                tv_start_date_week.setText("今天");
                            } else {
                                tv_start_date_week.setText(CalendarActivity.getWeek1(intime));
                            }
                        }
                        try {
                            tv_start_date_total.setText("共"
                                    + String.valueOf(UiUtil.daysBetween(departureDate,
                                    departureDate_return)) + "晚");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // All five search-screen outcomes reset the sort to default except 500. RESULT_OK and
            // 400 carry the location ids, 200 a destination mark, 300 clears the filter and 500
            // sets a business-circle keyword.
            case GETCITY_HOTAL_GJZ:
                // The returned city name replaces the shown one only when it is non-empty and
                // different; city_code is left as it was.
                if (resultCode == Activity.RESULT_OK) {
                    orderByCode = "default";
                    local = data.getStringExtra("Local");
                    placeStr = data.getStringExtra("placeStr");
                    districtId = data.getStringExtra("districtId");
                    commercialLocationId = data.getStringExtra("commercialLocationId");
                    landmarkLocationID = data.getStringExtra("landmarkLocationID");
                    String cityCNName = data.getStringExtra("city_name");
                    hotel_query_new_landmark_tv.setVisibility(View.GONE);
                    set_out_city_tv.setVisibility(View.VISIBLE);
                    if (!set_out_city_tv.getText().toString().equals(cityCNName) && cityCNName != null
                            && !cityCNName.equals("")) {
                        set_out_city_tv.setText(cityCNName);
                    }
                    hotel_local_tv.setText(local);
                    Log.e("tag========", local + "," + districtId + "," + commercialLocationId + ","
                            + landmarkLocationID + "," + cityCNName + "," + placeStr);
                } else if (resultCode == 200) {
                    // Handled like result 2 from the city picker, but the location text is set for
                    // every mark type, a city mark included.
                    orderByCode = "default";
                    hotel_query_new_landmark_tv.setVisibility(View.GONE);
                    set_out_city_tv.setVisibility(View.VISIBLE);

                    DestinationMark mark = (DestinationMark) data
                            .getSerializableExtra("destinationMark");
                    if (mark != null) {
                        String cityName = UiUtil.getLocalHotelCityName(DomesticHotelQueryActivity.this, mark.getCityCode());
                        set_out_city_tv.setText(cityName);
                        city_code = mark.getCityCode();
                        if (mark.getDestinationType().equals("hotel")) {
                            queryrequest.setHotelKeyWord(mark.getDestinationName());
                        } else {
                            landmarkLocationID = mark.getDestinationCode();
                        }
                        Log.e("tag", "----------" + mark.getDestinationName());
                        hotel_local_tv.setText(mark.getDestinationName());
                        Log.e("tag", "=============-" + mark.getDestinationName());
                    }
                } else if (resultCode == 300) {
                    // Clears the three ids and the text but leaves the i1 to i3 indexes as they
                    // were.
                    orderByCode = "default";
                    local = "";
                    districtId = "";
                    commercialLocationId = "";
                    landmarkLocationID = "";
                    hotel_local_tv.setText("");
                } else if (resultCode == 400) {
                    // Same as RESULT_OK except that placeStr is not updated, and a null data
                    // intent is ignored.
                    if (data != null) {
                        orderByCode = "default";
                        local = data.getStringExtra("Local");
                        districtId = data.getStringExtra("districtId");
                        commercialLocationId = data.getStringExtra("commercialLocationId");
                        landmarkLocationID = data.getStringExtra("landmarkLocationID");
                        String cityName = data.getStringExtra("city_name");
                        hotel_query_new_landmark_tv.setVisibility(View.GONE);
                        set_out_city_tv.setVisibility(View.VISIBLE);
                        if (!set_out_city_tv.getText().toString().equals(cityName) && cityName != null
                                && !cityName.equals("")) {
                            set_out_city_tv.setText(cityName);
                        }
                        hotel_local_tv.setText(local);
                    }
                } else if (resultCode == 500) {// 商圈
                    // Only landmarkLocationID is cleared. If districtId or commercialLocationId is
                    // still set, initRequest sends an empty keyword and the business-circle text
                    // is not used.
                    if (data != null) {
                        String local_circle = data.getStringExtra("local");
                        hotel_local_tv.setText(local_circle);
                        queryrequest.setHotelKeyWord(hotel_local_tv.getText().toString());
                        landmarkLocationID="";
                    }
                }
                break;

            default:
                break;
        }

    }

    // 接收返回的星级，价格值（不涉及网络）
    @Override
    public void getBundle(Bundle b) {
        // Builds the star label and the comma-joined codes from the popup's list. For codes "3"
        // and "4" with bounds 0 and 9999999, star_tv shows "三星/四星, 不限" and hotelStar becomes
        // "3,4". An empty list gives an empty label part and an empty hotelStar.
        MinHousePrices = b.getInt("MinHousePrices");
        MaxHousePrices = b.getInt("MaxHousePrices");
        ArrayList<String> starList = b.getStringArrayList("hotelStar");
        // The popup must put a non-null hotelStar list in the bundle, because the conversion to an
        // array dereferences it.
        stars = starList.toArray(new String[starList.size()]);

        String starStr = "";
        String str = "";
        // The trailing separator is cut only on the last pass, so the loop adds nothing to trim
        // when the list is empty.
        for (int i = 0; i < stars.length; i++) {
            starStr += intToChinese(stars[i]) + "/";
            str += stars[i] + ",";
            if (i == stars.length - 1) {
                starStr = starStr.substring(0, starStr.length() - 1);
                str = str.substring(0, str.length() - 1);
            }
        }
        String priceStr = "";
        // Any upper bound over 1000 counts as open-ended in the label. Bounds 0 and 9999999 read
        // "不限", 200 and 9999999 read "¥200-不限", and 0 and 800 read "¥0-¥800".
        if (MinHousePrices == 0 && MaxHousePrices > 1000) {
            priceStr = "不限";
        } else if (MinHousePrices > 0 && MaxHousePrices > 1000) {
            priceStr = "¥" + MinHousePrices + "-" + "不限";
        } else {
            priceStr = "¥" + MinHousePrices + "-" + "¥" + MaxHousePrices;
        }
        star_tv.setText(starStr + ", " + priceStr);
        hotelStar = str;

    }

    // 获取查询
    private void GetHotelList(final QueryHotelRequest queryrequest, final int mypageIndex)
            throws UnsupportedEncodingException {
        // Sets the page and the request type, which doubles as the endpoint name passed to
        // HttpPostUtil.post.
        queryrequest.setPageIndex(mypageIndex);
        queryrequest.setRequestType("GetHotelList");


        // The book type comes from a separate preference that defaults to public: "0" when it is
        // true or missing, "1" when it is false.
        boolean isPublic = getSharedPreferences("PriOrPubByHotelSetting", Context.MODE_PRIVATE)
                .getBoolean("public", true);
        if (!isPublic) {
            queryrequest.setBookType("1");
        } else {
            queryrequest.setBookType("0");
        }
        progressdialog.show();
        // HTML escaping is disabled so characters such as <, > and & stay literal in the JSON; the
        // body is wrapped as {"request": ...}.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(queryrequest);
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");

        Log.e("tag", "向服务器发送：" + request);
        // The callback runs later; the progress dialog shown above is closed by the failure toast
        // helper or by the finally block on success.
        HttpPostUtil.post(DomesticHotelQueryActivity.this, queryrequest.getRequestType(),
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(DomesticHotelQueryActivity.this, progressdialog);
                        // On a failed request the failure toast is shown and AppManager's
                        // finishActivity is called.
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        GetHotelListResponse hotelresponse = new GetHotelListResponse();
                        try {
                            hotelresponse = hotelresponse
                                    .parse(response, DomesticHotelQueryActivity.this);
                            progressdialog.dismiss();
                            // Only code "10000" opens the map screen; any other code just closes
                            // the dialog with no message shown here.
                            if (hotelresponse.getCode().equals("10000")) {

                                hotelTotalNum = hotelresponse.getTotalRecordCount();
                                hotels = hotelresponse.getHotelList();
                                // The page fields are reset on the shared request before it is
                                // handed to the map screen, so the map starts paging from page 1
                                // of 20.
                                queryrequest.setPageIndex(1);
                                queryrequest.setPageSize(20);
                                Intent t = new Intent(DomesticHotelQueryActivity.this,
                                        MapModelActivity.class);
                                t.putExtra("hotelTotalNum", hotelresponse.getTotalRecordCount());
                                t.putExtra("map_style", "list");
                                t.putExtra("hotel_list", (Serializable) hotels);
                                t.putExtra("queryrequest", queryrequest);
                                t.putExtra("star_list", (Serializable) star_list);
                                t.putExtra("prices_position", prices_position);
                                t.putExtra("stars", stars);
                                t.putExtra("Local", local);
                                t.putExtra("i1", i1);
                                t.putExtra("i2", i2);
                                t.putExtra("i3", i3);
                                t.putExtra("min", MinHousePrices);
                                t.putExtra("max", MaxHousePrices);
                                t.putExtra("isOrigin", false);
                                t.putExtra("isBooking", true);
                                t.putExtra("isSelectMo",isSelectMo);

                                // The analytics event follows the book type actually sent, which
                                // comes from the preference rather than the business/private
                                // toggle.
                                if ("1".equals(queryrequest.getBookType())) {//因私
                                    Statistics.onEvent("国内酒店_因私查询_地图查询", "hotel_private_search_map");
                                } else if ("0".equals(queryrequest.getBookType())) {//因公
                                    Statistics.onEvent("国内酒店_因公查询_地图查询", "hotel_official_search_map");
                                }

                                startActivity(t);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every exit from the try, including the early return after a
                            // JSONException, so the dialog is closed even when parsing fails.
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                        }

                    }
                });
    }

    // 初始化星级列表
    private void setStar() {
        // Builds the five star choices with an empty code for "不限" (unlimited) and codes 2 to 5,
        // then copies their names, not their codes, into stars.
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

    /**
     * Maps a star code to a short label: "" gives "不限", "2" an economy label and "3" to "5" their
     * star labels; any other code gives an empty string.
     */
    private String intToChinese(String s) {
        return s.equals("") ? "不限" : s.equals("2") ? "经济" : s.equals("3") ? "三星"
                : s.equals("4") ? "四星" : s.equals("5") ? "五星" : "";
    }


    // 根据用户id获取差旅人
    private void GetPassengerListByIds(String psngrIds, int productSubType) throws JSONException, UnsupportedEncodingException {
        // Fetches the trip's travellers by id with productSubType 3. On code "10000" each
        // traveller's preferred certificate index is worked out, the list is converted with
        // toPassengerInfos, and both lists are cached under keys 0x38 and 0x55.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        // The basic fields come from Function's shared builder; the request type is set here as
        // well as being passed as the endpoint name.
        jsonObject.put("requestType", "GetPassengerListByIds");
        jsonObject.put("psngrIds", psngrIds);
        jsonObject.put("productSubType",productSubType);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetPassengerListByIds", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(DomesticHotelQueryActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {

                            GetPassengerListInfosResponse listInfosResponse = new GetPassengerListInfosResponse();
                            listInfosResponse = listInfosResponse.parse(response, DomesticHotelQueryActivity.this);
                            progressdialog.dismiss();
                            if (listInfosResponse.getCode().equals("10000")) {
                                List<PassengerListInfo> h5passageSelected = listInfosResponse.getPassengerListInfo();

                                for (int i = 0; i < h5passageSelected.size(); i++) {
                                    PassengerListInfo l = h5passageSelected.get(i);
                                    // The map gets at most one entry: the first name key mapped to
                                    // the certificate index. With name keys CN and EN and a CN
                                    // group holding a plain certificate then a default one, the
                                    // map becomes {CN=1}.
                                    Map<String, Integer> m = new HashMap<String, Integer>();
                                    int selectCertificatesDic = 0;
                                    boolean isBreak = false; // 满足已存在默认证件
                                    // Takes the index of the first default certificate inside the
                                    // certificate group whose key matches the first name key. If no
                                    // certificate there is marked default, the index stays 0.
                                    Object nameKey = l.getNameDicList().size() > 0 ? l.getNameDicList().get(0).get("Key") : null;
                                    for (int a = 0; a < h5passageSelected.get(i).getCertificatesDicList().size(); a++) {
                                        if (isBreak) {
                                            break;
                                        }
                                        if (!h5passageSelected.get(i).getCertificatesDicList().get(a).getKey().equals(nameKey)) {
                                            continue;
                                        }
                                        for (int b = 0; b < h5passageSelected.get(i).getCertificatesDicList().get(a).getValue().size(); b++) {
                                            if (h5passageSelected.get(i).getCertificatesDicList().get(a).getValue().get(b).getIsDefault() == 1) {// 判断默认证件
                                                selectCertificatesDic = b;
                                                isBreak = true;
                                                break;
                                            }
                                        }
                                    }
                                    // The break after the first pass means only the first name key
                                    // is stored; a traveller with no names gets an empty map.
                                    for (int j = 0; j < h5passageSelected.get(i).getNameDicList().size(); j++) {
                                        m.put(h5passageSelected.get(i).getNameDicList().get(j).get("Key"), selectCertificatesDic);
                                        break;
                                    }
                                    l.setMap(m);
                                }



                                //需要的是对象，所以需要去转换
                                List<PassengerInfo> h5passagelist = toPassengerInfos(h5passageSelected);
                                // The converted list and the raw list replace the screen's lists
                                // and are cached under keys 0x38 and 0x55 for later screens.
                                passagelist = h5passagelist;
                                passageSelected = h5passageSelected;
                                ((AppContext) getApplication()).saveObject(
                                        (Serializable) passagelist, "0x38");
                                ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x55");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    //集合转换
    public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
        // Converts each traveller into a PassengerInfo, copying personal and cost-centre fields
        // and leaving company, email and job state empty. It relies on each map holding the one
        // entry built in GetPassengerListByIds, and the key of that entry picks both the name and
        // the certificate.
        List<PassengerInfo> selectpassage = new ArrayList<PassengerInfo>();
        for (int i = 0; i < l.size(); i++) {
            PassengerInfo p = new PassengerInfo();
            p.setBirthday(l.get(i).getBirthDate());
            p.setCompanyId("");
            p.setCompanyName("");
            p.setCostId(l.get(i).getCostCode());
            p.setCostName(l.get(i).getCostName());
            p.setDepartmentId(l.get(i).getPassengerDepart());
            p.setDepartmentName(l.get(i).getPassengerDepName());
            p.setEmail("");
            p.setJobState("");
            p.setMobile(l.get(i).getMobile());
            p.setNationality(l.get(i).getNationality());
            p.setPassengerType(l.get(i).getPassengerType());
            p.setPsngrId(l.get(i).getPassengerCode());
            p.setSex(l.get(i).getGender());
            p.setSortLetters(l.get(i).getSortLetters());
            Log.e("tag", "旅客部门：：：" + p.getDepartmentName());
            Map<String, Integer> mli = new HashMap<String, Integer>();
            mli = l.get(i).getMap();
            List<String> listkey = new ArrayList<String>();
            // The map has a single entry, so listkey.get(0) is that entry's key regardless of
            // HashMap iteration order.
            Iterator it = mli.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();
                listkey.add(key);
            }
            // The name stored with setCnName is the CN value for a CN key and the EN value for an
            // EN key; any other key leaves the name unset.
            if (listkey.get(0).equals("CN")) {
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if ((l.get(i).getNameDicList().get(j).get("Key")).equals("CN")) {
                        p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
                        break;
                    }
                }
            } else if (listkey.get(0).equals("EN")) {
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if ((l.get(i).getNameDicList().get(j).get("Key")).equals("EN")) {
                        p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
                        break;
                    }
                }
            }
            // Only the certificate group whose key matches the name key is searched, and the loop
            // stops at the first such group whether or not it holds any certificates.
            List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();
            PsngrCertificates cer = new PsngrCertificates();
            for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
                if (l.get(i).getCertificatesDicList().get(z).getKey().equals(listkey.get(0))) {
                    if (l.get(i).getCertificatesDicList().get(z).getValue().size() > 0) {
                        // The index stored above is looked up in the certificate group whose key
                        // matches the name key, the same group the index was taken from. A
                        // certificate list is set only when the matching group is not empty.
                        cer = l.get(i).getCertificatesDicList().get(z).getValue().get(mli.get(listkey.get(0)));
                        certificates.add(cer);
                        p.setCertificatesList(certificates);
                    }

                    break;
                }
            }

            selectpassage.add(p);
        }
        return selectpassage;
    }


}
