/*
 * Runs a flight search form that gathers departure, arrival and optional transfer cities, dates,
 * hour windows, airline and cabin filters and passengers, then fills one or two FlightQueryRequest
 * objects and opens FlightTicketListActivity. onCreate calls init, which binds views, sets the
 * default dates (today, and three days later for the second leg) and loads the airline list from
 * the AppContext cache or from GetSysDictionary. It then calls userToPassenger, which chains
 * GetPassengerInfo, PassengerListInfo and setPassageDX to preselect the logged-in user as the
 * passenger. Pickers for cities, dates and passengers return through onActivityResult by request
 * code. The query button checks the form, turns city names into codes from the cached city list
 * and calls enterNextActivity. The static tripType and tripNum, and AppContext cache keys read
 * here and written by other screens, hold state that is shared beyond this instance.
 */
package com.yf.Module.Airplanes.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDynamic2Activity;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Net.GetPassengerRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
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

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 航班查询页
 *
 */
@Instrumented
public class RegularScheduledActivity extends BaseActivity {
    /**
     * 日历code
     */

    public final static int CALENDAR_CODE = 1;

    /**
     * Request code for the second-leg date picker. onActivityResult tells results apart only by
     * request code, so this value must stay different from the other codes used with
     * startActivityForResult here (1, 2, 3, 5 and 6).
     */
    private static final int CALENDAR_ZZ_CODE = 4;
    /**
     * 当前日期
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Date shown in the second-leg row at start-up. init moves it three days past today, and it is
     * read only to build that first label.
     */
    private Calendar cf = Calendar.getInstance();

    /**
     * Static, so it outlives this instance and is visible to other classes; init resets it to 1 on
     * every creation. The radio listener also sets 4 for hb_rb, and show() then leaves this
     * screen, so enterNextActivity has no branch for 4.
     */
    public static int tripType = 1;//1:单程，2:往返 3:中转
    /**
     * Only ever set to 0 in this class. It goes into the one-way request, while the round-trip and
     * transfer branches hard-code 1 and 2 for their two legs.
     */
    public static int tripNum = 0;//0行程1的单程，1:行程1的往返,2行程2的单程

    /**
     * 出发城市code
     */
    public final static int GETCITY_CODE_START = 2;
    /**
     * 到达城市code
     */
    public final static int GETCITY_CODE_ARRIVE = 3;
    /**
     * 中转城市code
     */
    private static final int GETCITY_CODE_ZZ = 5;

    private RelativeLayout rl_start, rl_arrive, rt_start_date;
    /**
     * Rows for the second leg. show() makes them visible or hides them to match the checked trip
     * type, and the date and time rows are shared by return and transfer trips.
     */
    private RelativeLayout rt_zz, rt_zz_date;
    private TextView tv_start, tv_arrive, tv_004, tv_005;
    private TextView text_date, time_week, text_time;
    /**
     * text_zz holds the transfer city name, which is matched against the cached city list at query
     * time; the other three show the second leg's date, weekday and hour window.
     */
    private TextView text_zz, text_zz_date, text_zz_week, text_zz_time;
    private TextView text_cw, text_hs;
    private ImageView line01, line02, line03;
    /**
     * Cabin labels. Index 0 is treated as no filter when its text reads 不限, and any other index i
     * is sent as cabinClass String.valueOf(i).
     */
    private String[] list_cw = UiUtil.list_cw;
    /**
     * Hour windows offered by both time dialogs. Index i maps to a start and end hour: 0 gives 0
     * to 24, 1 gives 0 to 12, 2 gives 12 to 18 and 3 gives 18 to 23.
     */
    private String[] times = {"不限", "00:00~12:00", "12:00~18:00", "18:00~23:59"};
    /**
     * Airline labels, built with an extra 不限 entry in front, so list_hs[i] is dictionary entry
     * i-1. It stays null until the dictionary loads, and the airline row then reloads instead of
     * opening a dialog.
     */
    private String[] list_hs;
    private RelativeLayout rt_hs, rt_cw, rt_start_time, rt_zz_time;
    private TextView title_tv, passager_tv;
    private Button regular_scheduled_query_bt;

    private RadioButton hb_rb;

    private ImageButton Exchange_bt, title_return_bt;

    /**
     * City codes are resolved from the city labels only when the query button is pressed. An empty
     * airline or cabinClass means no filter. text_dx records whether the passenger set is the
     * logged-in user alone (为本人) or others, and it picks the branch in enterNextActivity.
     */
    private String departureCity, arrivalCity, departureDate, airline,
            cabinClass, zzCity, text_dx, departureDate_return;
    /**
     * Start and end hour of the first leg's window, always written as a pair by the dialog
     * listener; init sets 0 to 24 to match the default label.
     */
    private int[] departureTime = new int[2];
    private int[] departureTime_return = new int[2];
    /**
     * Airline dictionary. Each entry is a map whose "Value" is shown in the dialog and whose "Key"
     * becomes the airline filter.
     */
    private GetSysDictionaryResponse systemresponse;
    private GetCityResponse cityresponse;
    /**
     * One request object for the one-way search (tripNum0) and one for each leg of a round trip or
     * transfer (tripNum1 and tripNum2). Each is rebuilt by parse() before its fields are filled.
     */
    private FlightQueryRequest flightqueryrequest_tripNum0 = new FlightQueryRequest();
    private FlightQueryRequest flightqueryrequest_tripNum1 = new FlightQueryRequest();
    private FlightQueryRequest flightqueryrequest_tripNum2 = new FlightQueryRequest();
    /**
     * Replaced in init by the object cached under "0x01". Its getUserInfo supplies the user ID
     * that decides whether the chosen passengers are just the user.
     */
    private LoginResponse loginresponse = new LoginResponse();//登录返回
    /**
     * Cached under "0x10" once GetPassengerInfo succeeds. setPassageDX takes its
     * getAppPassengerInfo as the default self passenger.
     */
    private GetPassengerResponse passageresponse = new GetPassengerResponse();
    /**
     * Filled by PassengerListInfo's success callback. setPassageDX reads the name, the certificate
     * and the PassengerListInfo of the default passenger from it.
     */
    private GetPassengerListInfoResponse userInforesponse;
    /**
     * Passengers returned by the passenger picker. The list is passed back to the picker as
     * havaChosenPeople and classified in onActivityResult to set text_dx and the label.
     */
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();    //代订人返回
    /**
     * Selection state for the passenger picker. It goes out as selected_passanger and is replaced
     * by the picker's result, or set to the user alone by setPassageDX.
     */
    private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
    /**
     * Location city name read from the "0x11" cache entry. It becomes the departure label only if
     * UiUtil.showEffectiveCity accepts it and it also matches a cached city.
     */
    private String loction_city;

    private RadioGroup hc_rg;
    private RadioButton dc_rb, wf_rb, lc_rb;
    /**
     * Arrival city name passed in by the screen that opened this one; init puts it straight into
     * the arrival label.
     */
    private String cityName = "";
    private String starCityName = "";


    /**
     * Dictionary type requested for the airline list. The cache key "type10000" used by getListHs
     * and GetSysDictionary carries the same number, so both must change together.
     */
    public static final int GET_HS_TYPE = 10000;

    public static final int GET_IllegalReason_TYPE = 1;

    public static final int GET_ZJ_TYPE = 10003;

    public static final int GET_GS_TYPE = 10005;

    public static final int GET_GJ_TYPE = 10006;


    public static final int Order_DD_cancel = 13;
    public static final int Order_GQ_cancel = 14;
    public static final int Order_TP_cancel = 15;

    /**
     * Request code for the passenger picker, handled in onActivityResult where the chosen lists
     * are stored under "0x05".
     */
    public static final int GET_PASSENGER_CODE = 6;//选择乘机人code

    /**
     * Static upper bound for selectable dates, shared by all instances. init recomputes it from
     * the current time on every creation.
     */
    public static final Calendar MaxDate = Calendar.getInstance();

    /**
     * Opened in init. setPassageDX reads its "yddx" entry to decide whether the user is
     * preselected as the passenger.
     */
    private SharedPreferences sp;

    /**
     * Each time the screen returns to the front, deleDate removes the cached query requests and
     * reason lists, so screens that read those keys find nothing from an earlier search until
     * enterNextActivity saves a new second leg.
     */
    @Override
    protected void onResume() {
        // Reports the resume to the ActivityInfo instrumentation class before the framework
        // callback runs.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        deleDate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular_scheduled);
        // 判断是否来自城市列表
        cityName = getIntent().getStringExtra("cityName");
        // init has to run before userToPassenger, because the network callbacks that
        // userToPassenger starts use sp, loginresponse and passager_tv, which are all set in init.
        init();
        userToPassenger();
        // The listener is attached after init, so the show() call in init reflects the layout's
        // default checked button without changing tripType.
        hc_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedid) {
                // Only the one-way choice resets tripNum; the round-trip and transfer choices
                // change tripType alone, since their legs use fixed numbers 1 and 2 in
                // enterNextActivity.
                if (checkedid == dc_rb.getId()) {
                    tripNum = 0;
                    tripType = 1;
                } else if (checkedid == wf_rb.getId()) {
                    tripType = 2;
                } else if (checkedid == lc_rb.getId()) {
                    tripType = 3;
                } else if (checkedid == hb_rb.getId()) {
                    tripType = 4;
                }
                // show() reads the checked state itself. For the flight-status button it opens
                // FlightDynamic2Activity and finishes this screen.
                show();
            }
        });
    }

    /**
     * Removes the three query-request keys and the three reason-list keys from the AppContext
     * cache; it is called from onResume.
     */
    public void deleDate() {
        ((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum0");
        ((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum1");
        ((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum2");
        ((AppContext) getApplication()).deleExistDataCache("reasonList");
        ((AppContext) getApplication()).deleExistDataCache("reasonList1");
        ((AppContext) getApplication()).deleExistDataCache("reasonList2");

    }

    /**
     * Sets up the screen once per creation: trip state, default dates and labels, click handlers,
     * the airline list, the departure city from location, and fresh request objects. It ends with
     * show() so the visible rows match the checked trip type.
     */
    private void init() {
        // MaxDate is static. Each call to init sets it to now, adds one year and then subtracts one
        // day.
        MaxDate.setTimeInMillis(System.currentTimeMillis());
        MaxDate.add(Calendar.YEAR, 1);
        MaxDate.add(Calendar.DATE, -1);

        // The cast shows that the "0x01" entry holds a LoginResponse. It replaces the empty object
        // from the field initializer.
        loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");

        // The statics keep values from any earlier instance, so they are reset to one-way here
        // before any click handler can read them.
        tripType = 1;
        tripNum = 0;
        sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
        // The second leg defaults to three days after today. For example, on the 29th of a 30-day
        // month the second-leg label shows the 2nd of the next month.
        cf.add(Calendar.DATE, 3);

        // A single listener serves every clickable row and button, and its onClick switches on the
        // view ID.
        Mylistener listener = new Mylistener();
        tv_004 = (TextView) findViewById(R.id.tv_004);
        tv_005 = (TextView) findViewById(R.id.tv_005);
        text_hs = (TextView) findViewById(R.id.text_hs);
        text_cw = (TextView) findViewById(R.id.text_cw);


        tv_start = (TextView) findViewById(R.id.tv_start);
        text_zz = (TextView) findViewById(R.id.text_zz);
        tv_arrive = (TextView) findViewById(R.id.tv_arrive);
        text_date = (TextView) findViewById(R.id.text_date);
        text_time = (TextView) findViewById(R.id.text_time);
        time_week = (TextView) findViewById(R.id.text_week);

        text_zz_date = (TextView) findViewById(R.id.text_zz_date);
        text_zz_time = (TextView) findViewById(R.id.text_zz_time);
        text_zz_week = (TextView) findViewById(R.id.text_zz_week);


        passager_tv = (TextView) findViewById(R.id.passager_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_regular_scheduled);

        regular_scheduled_query_bt = (Button) findViewById(R.id.regular_scheduled_query_bt);
        Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);

        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

        rt_hs = (RelativeLayout) findViewById(R.id.rt_hs);
        rt_cw = (RelativeLayout) findViewById(R.id.rt_cw);
        rt_passager = (RelativeLayout) findViewById(R.id.rt_passager);
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_arrive = (RelativeLayout) findViewById(R.id.rl_arrive);
        rt_start_date = (RelativeLayout) findViewById(R.id.rt_start_date);
        rt_start_time = (RelativeLayout) findViewById(R.id.rt_start_time);
        rt_zz = (RelativeLayout) findViewById(R.id.rt_zz);
        rt_zz_date = (RelativeLayout) findViewById(R.id.rt_zz_date);
        rt_zz_time = (RelativeLayout) findViewById(R.id.rt_zz_time);
        line01 = (ImageView) findViewById(R.id.line01);
        line02 = (ImageView) findViewById(R.id.line02);
        line03 = (ImageView) findViewById(R.id.line03);

        hc_rg = (RadioGroup) findViewById(R.id.hc_rg);
        dc_rb = (RadioButton) findViewById(R.id.dc_rb);
        wf_rb = (RadioButton) findViewById(R.id.wf_rb);
        lc_rb = (RadioButton) findViewById(R.id.lc_rb);
        hb_rb = (RadioButton) findViewById(R.id.hb_rb);

        // Every view registered below needs a matching case in Mylistener.onClick, or its clicks
        // do nothing.
        rt_passager.setOnClickListener(listener);
        rt_hs.setOnClickListener(listener);
        rt_cw.setOnClickListener(listener);
        rl_start.setOnClickListener(listener);
        rl_arrive.setOnClickListener(listener);
        rt_start_date.setOnClickListener(listener);
        rt_start_time.setOnClickListener(listener);
        regular_scheduled_query_bt.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        Exchange_bt.setOnClickListener(listener);
        rt_zz.setOnClickListener(listener);
        rt_zz_date.setOnClickListener(listener);
        rt_zz_time.setOnClickListener(listener);

        // Either fills list_hs at once from the cache or sends a GetSysDictionary request, which
        // fills it later in its callback.
        getListHs();//航司查询结果

        text_time.setText(times[0]);
        // Builds a yyyy-MM-dd string by hand from the deprecated Date getters. The month is
        // zero-based, so 1 is added, and values under 10 get a leading zero; the 5th of March
        // becomes year-03-05. CalendarActivity and the query both read this text in that format.
        text_date.setText(c.get(Calendar.YEAR) + "-"
                + ((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1) : ("0" + (c.getTime().getMonth() + 1))) + "-"
                + (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c.getTime().getDate())));
        // Date.getDay returns 0 for Sunday through 6 for Saturday, and CalendarActivity.getWeek
        // turns that into the weekday label.
        time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));

        // Same formatting as above, applied to the date three days later for the second-leg row.
        text_zz_date.setText(cf.get(Calendar.YEAR) + "-"
                + ((cf.getTime().getMonth() + 1) > 9 ? (cf.getTime().getMonth() + 1) : ("0" + (cf.getTime().getMonth() + 1))) + "-"
                + (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : ("0" + cf.getTime().getDate())));

        text_zz_time.setText(times[0]);
        text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));


        // The cabin label starts at list_cw[0], which the query treats as no filter when it reads
        // 不限.
        text_cw.setText(list_cw[0]);

        // Location city name cached as a String. When it is absent the departure label is left
        // blank.
        loction_city = (String) ((AppContext) getApplication()).readObject("0x11");

        if (loction_city == null) {
            Log.e("tag", "111");
            tv_start.setText("");
        } else {
            Log.e("tag", "222");

            // The location city is kept only when UiUtil.showEffectiveCity returns non-null.
            // setAirportStarCityName then shows it only if it matches a city in the cached list.
            starCityName = UiUtil.showEffectiveCity(this, loction_city) ==
                    null ? "" : loction_city;
            setAirportStarCityName(starCityName);
        }
        tv_arrive.setText(cityName);
        // Fresh request objects are built here, and enterNextActivity rebuilds them again before
        // each query.
        flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
        flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
        flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();

        // Both hour windows start as 0 to 24, matching the 不限 label set on text_time and
        // text_zz_time.
        departureTime[0] = 0;
        departureTime[1] = 24;
        departureTime_return[0] = 0;
        departureTime_return[1] = 24;
        show();
    }

    /**
     * Fills the request objects for the current tripType and opens FlightTicketListActivity. The
     * two top branches differ only in the UiUtil.setUserDefultZJ check, which applies when the
     * passenger is the user alone, and in the "myorother" extra. For round trips and transfers the
     * second leg is also saved in the AppContext cache, and the screen opens only when
     * UiUtil.compareDate accepts the two dates; otherwise a toast is shown. A tripType of 4
     * matches no case, so nothing happens.
     */
    public void enterNextActivity() {
        Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
        // Each query starts from freshly parsed requests, so fields from an earlier query with
        // another trip type do not carry into this one.
        flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
        flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
        flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();
        // Read again from the cache rather than from the field. Its user info supplies the policy
        // company code and sale department added to every leg.
        LoginResponse loginrespon = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");

        // text_dx is set to 为本人 by setPassageDX or onActivityResult when the only passenger is the
        // logged-in user; any other value takes the else branch.
        if (text_dx.equals("为本人")) {
            // When UiUtil.setUserDefultZJ returns false, no request is built and no screen opens.
            if (UiUtil.setUserDefultZJ(RegularScheduledActivity.this, passageresponse)) {
                switch (tripType) {
                    case 1:
                        flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                        flightqueryrequest_tripNum0.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                        flightqueryrequest_tripNum0.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                        flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                        flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
                        flightqueryrequest_tripNum0.setDepartureDate(departureDate);
                        flightqueryrequest_tripNum0.setAirline(airline);
                        flightqueryrequest_tripNum0.setCabinClass(cabinClass);
                        // tripNum is 0 here, since selecting one-way resets it.
                        flightqueryrequest_tripNum0.setTripNum(tripNum);
                        flightqueryrequest_tripNum0.setTripType(tripType);
                        Intent t = new Intent(RegularScheduledActivity.this,
                                FlightTicketListActivity.class);

                        t.putExtra("flightqueryrequest_tripNum0",
                                flightqueryrequest_tripNum0);
                        t.putExtra("tripType", tripType);
                        t.putExtra("tripNum", tripNum);
                        t.putExtra("myorother", "为本人");

                        startActivity(t);
                        break;
                    // Round trip: leg 1 runs departure to arrival on the first date and window;
                    // leg 2 swaps the two cities and uses the second-leg date and window.
                    case 2:
                        flightqueryrequest_tripNum1.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                        flightqueryrequest_tripNum1.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                        flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                        flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
                        flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                        flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                        flightqueryrequest_tripNum1.setAirline(airline);
                        flightqueryrequest_tripNum1.setCabinClass(cabinClass);
                        flightqueryrequest_tripNum1.setTripNum(1);
                        flightqueryrequest_tripNum1.setTripType(tripType);

                        flightqueryrequest_tripNum2.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                        flightqueryrequest_tripNum2.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                        // The cities are swapped on purpose, so the return leg flies back from the
                        // arrival city.
                        flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
                        flightqueryrequest_tripNum2.setArrivalCity(departureCity);
                        flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
                        flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
                        flightqueryrequest_tripNum2.setAirline(airline);
                        flightqueryrequest_tripNum2.setCabinClass(cabinClass);
                        flightqueryrequest_tripNum2.setTripNum(2);
                        flightqueryrequest_tripNum2.setTripType(tripType);
                        Intent t1 = new Intent(RegularScheduledActivity.this,
                                FlightTicketListActivity.class);
                        ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                        // The second leg was cached just above, before the date check, so it is
                        // stored even when the check below keeps the list screen from opening.
                        t1.putExtra("flightqueryrequest_tripNum1",
                                flightqueryrequest_tripNum1);
                        t1.putExtra("flightqueryrequest_tripNum2",
                                flightqueryrequest_tripNum2);
                        t1.putExtra("tripType", tripType);
                        // The list screen starts on leg 1, while leg 2 travels in the extras and
                        // in the cache.
                        t1.putExtra("tripNum", 1);
                        t1.putExtra("myorother", "为本人");
                        // The list screen opens only when UiUtil.compareDate accepts the departure
                        // and return dates; otherwise a toast says the return date must be later
                        // than departure.
                        if (UiUtil.compareDate(departureDate, departureDate_return)) {
                            startActivity(t1);
                        } else {
                            UiUtil.showToast(
                                    RegularScheduledActivity.this,
                                    "返回日期必须晚于出发日期！");
                        }
                        break;
                    // Transfer: leg 1 runs from the departure city to the transfer city, and leg 2
                    // from the transfer city to the arrival city on the second-leg date and
                    // window.
                    case 3:
                        flightqueryrequest_tripNum1.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                        flightqueryrequest_tripNum1.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                        flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                        flightqueryrequest_tripNum1.setArrivalCity(zzCity);
                        flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                        flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                        flightqueryrequest_tripNum1.setAirline(airline);
                        flightqueryrequest_tripNum1.setCabinClass(cabinClass);
                        flightqueryrequest_tripNum1.setTripNum(1);
                        flightqueryrequest_tripNum1.setTripType(tripType);

                        flightqueryrequest_tripNum2.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                        flightqueryrequest_tripNum2.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                        flightqueryrequest_tripNum2.setDepartureCity(zzCity);
                        flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
                        flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
                        flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
                        flightqueryrequest_tripNum2.setAirline(airline);
                        flightqueryrequest_tripNum2.setCabinClass(cabinClass);
                        flightqueryrequest_tripNum2.setTripNum(2);
                        flightqueryrequest_tripNum2.setTripType(tripType);
                        Intent t2 = new Intent(RegularScheduledActivity.this,
                                FlightTicketListActivity.class);
                        ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                        t2.putExtra("flightqueryrequest_tripNum1",
                                flightqueryrequest_tripNum1);
                        t2.putExtra("flightqueryrequest_tripNum2",
                                flightqueryrequest_tripNum2);
                        t2.putExtra("tripType", tripType);
                        t2.putExtra("tripNum", 1);
                        t2.putExtra("myorother", "为本人");
                        // Same date check as the round trip, with a toast saying the transfer date
                        // must be later than departure.
                        if (UiUtil.compareDate(departureDate, departureDate_return)) {
                            startActivity(t2);
                        } else {
                            UiUtil.showToast(
                                    RegularScheduledActivity.this,
                                    "中转日期必须晚于出发日期！");
                        }
                        break;
                }
            }
            //NotOwn
        } else {
            // Used for any passenger set other than the user alone. It builds the same requests as
            // above without the certificate check and tags them 为多人.
            switch (tripType) {
                case 1:
                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    flightqueryrequest_tripNum0.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum0.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
                    flightqueryrequest_tripNum0.setDepartureDate(departureDate);
                    flightqueryrequest_tripNum0.setAirline(airline);
                    flightqueryrequest_tripNum0.setCabinClass(cabinClass);
                    flightqueryrequest_tripNum0.setTripNum(tripNum);
                    flightqueryrequest_tripNum0.setTripType(tripType);
                    Intent t = new Intent(RegularScheduledActivity.this,
                            FlightTicketListActivity.class);

                    t.putExtra("flightqueryrequest_tripNum0",
                            flightqueryrequest_tripNum0);
                    t.putExtra("tripType", tripType);
                    t.putExtra("tripNum", tripNum);
                    t.putExtra("myorother", "为多人");

                    startActivity(t);
                    break;
                case 2:
                    flightqueryrequest_tripNum1.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum1.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                    flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                    flightqueryrequest_tripNum1.setAirline(airline);
                    flightqueryrequest_tripNum1.setCabinClass(cabinClass);
                    flightqueryrequest_tripNum1.setTripNum(1);
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    flightqueryrequest_tripNum2.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum2.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
                    flightqueryrequest_tripNum2.setArrivalCity(departureCity);
                    flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
                    flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
                    flightqueryrequest_tripNum2.setAirline(airline);
                    flightqueryrequest_tripNum2.setCabinClass(cabinClass);
                    flightqueryrequest_tripNum2.setTripNum(2);
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    Intent t1 = new Intent(RegularScheduledActivity.this,
                            FlightTicketListActivity.class);

                    t1.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t1.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                    t1.putExtra("tripType", tripType);
                    t1.putExtra("tripNum", 1);
                    t1.putExtra("myorother", "为多人");

                    if (UiUtil.compareDate(departureDate, departureDate_return)) {
                        startActivity(t1);
                    } else {
                        UiUtil.showToast(
                                RegularScheduledActivity.this,
                                "返回日期必须晚于出发日期！");
                    }
                    break;
                case 3:
                    flightqueryrequest_tripNum1.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum1.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                    flightqueryrequest_tripNum1.setArrivalCity(zzCity);
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                    flightqueryrequest_tripNum1.setAirline(airline);
                    flightqueryrequest_tripNum1.setCabinClass(cabinClass);
                    flightqueryrequest_tripNum1.setTripNum(1);
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    flightqueryrequest_tripNum2.setPolicyCompanyCode(loginrespon.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum2.setSaleDept(loginrespon.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum2.setDepartureCity(zzCity);
                    flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
                    flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
                    flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
                    flightqueryrequest_tripNum2.setAirline(airline);
                    flightqueryrequest_tripNum2.setCabinClass(cabinClass);
                    flightqueryrequest_tripNum2.setTripNum(2);
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    Intent t2 = new Intent(RegularScheduledActivity.this,
                            FlightTicketListActivity.class);
                    t2.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t2.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                    t2.putExtra("tripType", tripType);
                    t2.putExtra("tripNum", 1);
                    t2.putExtra("myorother", "为多人");
                    if (UiUtil.compareDate(departureDate, departureDate_return)) {
                        startActivity(t2);
                    } else {
                        UiUtil.showToast(
                                RegularScheduledActivity.this,
                                "中转日期必须晚于出发日期！");
                    }
                    break;
            }
        }
    }

    /**
     * Handles every click on this screen. It switches on view IDs, starts picker screens with
     * their request codes, opens the list dialogs for hour windows, airline and cabin, and runs
     * the form checks before enterNextActivity.
     */
    @Instrumented
    class Mylistener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Records the click with the CrashTrail instrumentation class before it is handled.
            CrashTrail.getInstance().onClickEventEnter(view, RegularScheduledActivity.class);
            switch (view.getId()) {
                // Only the labels are swapped. City codes are looked up from the label text when
                // the query runs, so the swap carries into the search.
                case R.id.Exchange_bt:// 交换Button
                    String temp = tv_start.getText().toString();
                    tv_start.setText(tv_arrive.getText().toString());
                    tv_arrive.setText(temp);
                    break;
                // Opens the home menu and closes this screen through AppManager instead of relying
                // on the back stack.
                case R.id.title_return_bt:
                    startActivity(new Intent(RegularScheduledActivity.this,
                            HomePageMenuActivity.class));
                    AppManager.getAppManager().finishActivity();
                    break;

                // The current choices go to the picker so it can show them as already selected.
                // The result returns under GET_PASSENGER_CODE.
                case R.id.rt_passager:
                    Intent t = new Intent(RegularScheduledActivity.this, SelectPassengersActivity.class);
                    t.putExtra("ProductSubType", 1);
                    t.putExtra("selected_passanger", (Serializable) passageSelected);
                    t.putExtra("havaChosenPeople", (Serializable) passagelist);
                    startActivityForResult(t, GET_PASSENGER_CODE);

                    break;
                // Checks run in this order, and each failure shows one toast and stops: empty
                // city, identical city labels, labels identical before any "(", no passenger, a
                // missing birthday, a missing transfer city for transfers, and a passenger without
                // a certificate. Only then does enterNextActivity run.
                case R.id.regular_scheduled_query_bt:

                    // Set when any passenger has a certificate with no type, number or expiration;
                    // it blocks the query.
                    boolean isenter=false;
                    List<PassengerInfo> passinlist = new ArrayList<PassengerInfo>();
                    // Passenger list cached under "0x05" by setPassageDX or by the passenger
                    // picker result, and null until one of them runs.
                    passinlist =
                            (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
                    if (tv_start.getText().toString().equals("")
                            || tv_arrive.getText().toString().equals("")) {
                        UiUtil.showToast(RegularScheduledActivity.this,
                                "出发城市或到达城市不能为空，请重新填写");
                    } else if (tv_start.getText().toString()
                            .equals(tv_arrive.getText().toString())) {
                        UiUtil.showToast(RegularScheduledActivity.this,
                                "出发城市和到达城市必须不同，请重新填写");
                    }else if(getnewcity(tv_start.getText().toString()).equals(getnewcity(tv_arrive.getText().toString()))){
                        UiUtil.showToast(RegularScheduledActivity.this,
                                "出发城市和到达城市必须不同，请重新填写");
                    }else if(passager_tv.getText().equals("")||passinlist==null){
                        UiUtil.showToast(RegularScheduledActivity.this,
                                "请先选择旅客");
                    }

                    else {

                        // birthdayIsable shows its own toast for the first passenger with an empty
                        // birthday, so this branch has no else.
                        if(birthdayIsable()) {
                            // The cabin and airline choices are stored in the "0x14" preferences,
                            // as a code or as 不限 when the filter is off.
                            SharedPreferences.Editor editor = getSharedPreferences("0x14", MODE_PRIVATE).edit();
                            // The cached city list maps the Chinese name shown in a label (getCN)
                            // to the code sent to the server (getCode).
                            cityresponse = (GetCityResponse) ((AppContext) getApplication())
                                    .readObject("0x02");
                            // The loop below sets zzCity only when a name matches, so clearing it
                            // first lets the transfer check find a missing transfer city.
                            zzCity = null;

                            // The else-if chain lets one city entry fill at most one field, and it
                            // tries departure first, then arrival, then transfer.
                            for (int i = 0; i < cityresponse.getCityList().size(); i++) {

                                if (cityresponse.getCityList().get(i).getCN()
                                        .equals(tv_start.getText().toString())) {
                                    departureCity = cityresponse.getCityList().get(i)
                                            .getCode();
                                } else if (cityresponse.getCityList().get(i).getCN()
                                        .equals(tv_arrive.getText().toString())) {
                                    arrivalCity = cityresponse.getCityList().get(i).getCode();
                                } else if (cityresponse.getCityList().get(i).getCN()
                                        .equals(text_zz.getText().toString())) {
                                    zzCity = cityresponse.getCityList().get(i).getCode();
                                }

                            }
                            // Only transfers need a transfer code; round trips reuse the departure
                            // and arrival codes.
                            if (tripType == 3 && zzCity == null) {
                                UiUtil.showToast(RegularScheduledActivity.this, "中转城市不能为空，请重新填写");
                                return;
                            }

                            // When the label reads 不限, the stored cabin code is cleared so no
                            // cabin filter is sent, even if one was picked earlier.
                            if (text_cw.getText().toString().equals("不限")) {
                                cabinClass = "";
                                editor.putString("cw", "不限");
                            } else {
                                editor.putString("cw", cabinClass);
                            }
                            // Same rule for the airline: the 不限 label clears any airline key
                            // picked earlier in the dialog.
                            if (text_hs.getText().toString().equals("不限")) {
                                airline = "";
                                editor.putString("hs", "不限");
                            } else {
                                editor.putString("hs", airline);
                            }

                            // commit writes the preferences synchronously before the next screen
                            // is started.
                            editor.commit();

                            // Both dates are read from the labels in yyyy-MM-dd form, which also
                            // covers the case where no date picker was opened.
                            departureDate_return = text_zz_date.getText()
                                    .toString();
                            departureDate = text_date.getText().toString();

                            // A certificate with type, number and expiration all null blocks the
                            // query. The break leaves only the inner loop, so each such passenger
                            // gets a toast.
                            for (int i = 0; i < passinlist.size(); i++) {
                                for(int j=0;j<passinlist.get(i).getCertificatesList().size();j++) {
                                    if (passinlist.get(i).getCertificatesList().get(j).getCertType()==null&&passinlist.get(i).getCertificatesList().get(j).getCertNumber()==null
                                            &&passinlist.get(i).getCertificatesList().get(j).getExpiration()==null){
                                        isenter=true;
                                        UiUtil.showToast(RegularScheduledActivity.this,passinlist.get(i).getCnName() + "无有效证件，无法预订！");
                                        break;
                                    }
                                }

                            }
                            // enterNextActivity runs only when no passenger was flagged above.
                            if (!isenter) {
                                enterNextActivity();
                            }

                        }

                    }
                    break;
                // All three city pickers return the name in the "city_start" extra; the request
                // code decides which label receives it.
                case R.id.rl_start:
                    Intent t_start = new Intent(RegularScheduledActivity.this,
                            CityActivity.class);
                    startActivityForResult(t_start, GETCITY_CODE_START);
                    break;
                case R.id.rl_arrive:
                    Intent t_arrive = new Intent(RegularScheduledActivity.this,
                            CityActivity.class);
                    startActivityForResult(t_arrive, GETCITY_CODE_ARRIVE);
                    break;
                case R.id.rt_zz:
                    Intent t_zz = new Intent(RegularScheduledActivity.this,
                            CityActivity.class);
                    startActivityForResult(t_zz, GETCITY_CODE_ZZ);
                    break;
                // The picker gets the current label as its start value and the "plane" date type;
                // its result comes back under CALENDAR_CODE.
                case R.id.rt_start_date:
                    Intent t_date = new Intent(RegularScheduledActivity.this,
                            CalendarActivity.class);
                    t_date.putExtra("date_string", text_date.getText().toString());
                    t_date.putExtra("date_type", "plane");
                    startActivityForResult(t_date, CALENDAR_CODE);
                    break;
                // The hour dialog is shown first and its listener attached afterwards. The chosen
                // index updates both the label and departureTime.
                case R.id.rt_start_time:

                    CustomListDialog.Builder builder = new CustomListDialog.Builder(
                            RegularScheduledActivity.this, "选择时段", times);
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.LEFT);
                    builder.itemAlignment(BaseDialog.Alignment.CENTER);
                    CustomListDialog customListDialog = builder.build();
                    customListDialog.show();
                    customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                                                              @Override
                                                              public void onListItemSelected(int i, String[] strings, String s) {
                                                                  // Example: picking 12:00~18:00 (index 2) sets the
                                                                  // window to 12 and 18; the end hour of the last
                                                                  // window is 23.
                                                                  text_time.setText(times[i]);
                                                                  switch (i) {
                                                                      case 0:
                                                                          departureTime[0] = 0;
                                                                          departureTime[1] = 24;
                                                                          break;

                                                                      case 1:
                                                                          departureTime[0] = 0;
                                                                          departureTime[1] = 12;
                                                                          break;
                                                                      case 2:
                                                                          departureTime[0] = 12;
                                                                          departureTime[1] = 18;
                                                                          break;
                                                                      case 3:
                                                                          departureTime[0] = 18;
                                                                          departureTime[1] = 23;
                                                                          break;
                                                                  }
                                                              }
                                                          }
                    );

                    break;
                // Same picker as the first date, but its result goes to CALENDAR_ZZ_CODE and
                // changes only the second-leg date.
                case R.id.rt_zz_date:
                    Intent t_zz_date = new Intent(RegularScheduledActivity.this,
                            CalendarActivity.class);
                    t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
                    t_zz_date.putExtra("date_type", "plane");
                    startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
                    break;
                // Same dialog as the first hour window, but it writes departureTime_return for the
                // second leg.
                case R.id.rt_zz_time:
                    CustomListDialog.Builder builder_R = new CustomListDialog.Builder(
                            RegularScheduledActivity.this, "选择时段", times);
                    builder_R.darkTheme(false);
                    builder_R.titleAlignment(BaseDialog.Alignment.LEFT);
                    builder_R.itemAlignment(BaseDialog.Alignment.CENTER);
                    CustomListDialog customListDialog_R = builder_R.build();
                    customListDialog_R.show();
                    customListDialog_R.setListClickListener(new CustomListDialog.ListClickListener() {
                                                                @Override
                                                                public void onListItemSelected(int i, String[] strings, String s) {
                                                                    text_zz_time.setText(times[i]);
                                                                    switch (i) {
                                                                        case 0:
                                                                            departureTime_return[0] = 0;
                                                                            departureTime_return[1] = 24;
                                                                            break;

                                                                        case 1:
                                                                            departureTime_return[0] = 0;
                                                                            departureTime_return[1] = 12;
                                                                            break;
                                                                        case 2:
                                                                            departureTime_return[0] = 12;
                                                                            departureTime_return[1] = 18;
                                                                            break;
                                                                        case 3:
                                                                            departureTime_return[0] = 18;
                                                                            departureTime_return[1] = 23;
                                                                            break;
                                                                    }
                                                                }
                                                            }
                    );

                    break;
                // If the airline list is not loaded yet, this tap only starts loading it, and the
                // user taps again once it is filled.
                case R.id.rt_hs:
                    if (list_hs == null) {
                        getListHs();
                        break;
                    }
                    CustomListDialog.Builder builder_hs = new CustomListDialog.Builder(
                            RegularScheduledActivity.this, "选择航司", list_hs);
                    builder_hs.darkTheme(false);
                    builder_hs.titleAlignment(BaseDialog.Alignment.LEFT);
                    builder_hs.itemAlignment(BaseDialog.Alignment.CENTER);

                    CustomListDialog customListDialog_hs = builder_hs.build();
                    customListDialog_hs.show();
                    customListDialog_hs.setListClickListener(new CustomListDialog.ListClickListener() {
                                                                 @Override
                                                                 public void onListItemSelected(int i, String[] strings, String s) {
                                                                     // Index 0 is the 不限 entry and keeps the earlier
                                                                     // airline value, which the query clears because the
                                                                     // label reads 不限. Index i selects dictionary entry
                                                                     // i-1, so the third label (i = 2) gives the "Key" of
                                                                     // entry 1.
                                                                     text_hs.setText(list_hs[i]);
                                                                     if (i != 0) {
                                                                         airline = systemresponse.getDictionaryList()
                                                                                 .get(i - 1).get("Key");
                                                                     }
                                                                 }
                                                             }
                    );

                    break;
                // The cabin dialog uses the fixed list_cw labels, so it needs no loading.
                case R.id.rt_cw:
                    CustomListDialog.Builder builder_cw = new CustomListDialog.Builder(
                            RegularScheduledActivity.this, "选择舱位", list_cw);
                    builder_cw.darkTheme(false);
                    builder_cw.titleAlignment(BaseDialog.Alignment.LEFT);
                    builder_cw.itemAlignment(BaseDialog.Alignment.CENTER);
                    CustomListDialog customListDialog_cw = builder_cw.build();
                    customListDialog_cw.show();
                    customListDialog_cw.setListClickListener(new CustomListDialog.ListClickListener() {
                                                                 @Override
                                                                 public void onListItemSelected(int i, String[] strings, String s) {
                                                                     text_cw.setText(list_cw[i]);
                                                                     if (i != 0) {
                                                                         // The cabin code is the index as a string; the third
                                                                         // label (i = 2) gives "2". Index 0 keeps the old
                                                                         // value, which the query clears when the label reads
                                                                         // 不限.
                                                                         cabinClass = String.valueOf(i);
                                                                     }
                                                                 }
                                                             }
                    );
                    break;
            }
        }
    }

    /**
     * Routes picker results by request code. Dates and cities update labels only when the result
     * is RESULT_OK, while the passenger case reclassifies the list on every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A new departure date also moves the second leg to three days later, then pulls it
            // back to the departure date when UiUtil.compareDate does not accept it against
            // CalendarActivity.getMaxTimeString().
            case CALENDAR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    text_date.setText(data.getStringExtra("start_date").toString());
                    time_week.setText(data.getStringExtra("start_date_week").toString());
                    departureDate = (text_date.getText().toString());
                    // The picker's date string is parsed as yyyy-MM-dd, the same pattern this
                    // screen uses to build its own labels.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = sdf.parse(data.getStringExtra("start_date").toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    // Example: choosing the 30th of a 31-day month puts the second leg on the 2nd
                    // of the next month, since Calendar.add rolls over months and years.
                    cdate.add(Calendar.DATE, 3);
                    text_zz_date.setText(cdate.get(Calendar.YEAR) + "-"
                            + ((cdate.getTime().getMonth() + 1) > 9 ? (cdate.getTime().getMonth() + 1) : ("0" + (cdate.getTime().getMonth() + 1)))
                            + "-"
                            + (cdate.getTime().getDate() > 9 ? cdate.getTime().getDate() : ("0" + cdate.getTime().getDate())));
                    text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
                    departureDate_return = (text_zz_date.getText().toString());

                    // When the three-day shift is not accepted against the maximum date, the
                    // second leg gets the departure date and weekday instead.
                    if(!UiUtil.compareDate(departureDate_return,CalendarActivity.getMaxTimeString())){
                        text_zz_date.setText(text_date.getText().toString());
                        text_zz_week.setText(time_week.getText().toString());
                        departureDate_return = (text_zz_date.getText().toString());
                    }
                }
                break;

            // Each city result only sets its label; its code is found later, when the query runs.
            case GETCITY_CODE_START:// 判断是哪个GETCITY_CODE
                if (resultCode == Activity.RESULT_OK) {
                    tv_start.setText(data.getStringExtra("city_start").toString());
                }
                break;

            case GETCITY_CODE_ARRIVE:
                if (resultCode == Activity.RESULT_OK) {
                    tv_arrive.setText(data.getStringExtra("city_start").toString());
                }
                break;

            case CALENDAR_ZZ_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    text_zz_date.setText(data.getStringExtra("start_date").toString());
                    text_zz_week.setText(data.getStringExtra("start_date_week").toString());
                    departureDate_return = (text_zz_date.getText().toString());
                }
                break;

            case GETCITY_CODE_ZZ:
                if (resultCode == Activity.RESULT_OK) {
                    text_zz.setText(data.getStringExtra("city_start").toString());
                }
                break;
            // A RESULT_OK result replaces both lists with the picker's extras and caches the
            // passengers under "0x05". The check below then runs whether or not the result was OK.
            case GET_PASSENGER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    passagelist.clear();
                    passageSelected.clear();
                    passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
                    passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");
                    ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x05");

                }
                // One passenger whose psngrId equals the user's ID counts as 为本人 and shows that
                // name. An empty list restores the default self passenger through userToPassenger.
                // Any other list is tagged 为他人 with every name shown.
                if (passagelist != null && loginresponse.getUserInfo() != null) {
                    if (passagelist.size() == 1
                            && passagelist.get(0).getPsngrId()
                            .equals(loginresponse.getUserInfo().getUserID())) {
                        //自己
                        text_dx = "为本人";
                        passager_tv.setText(passagelist.get(0).getCnName());
                    } else if (passagelist.size() == 0) {
                        userToPassenger();
                    } else {
                        text_dx = "为他人";
                        String ss = "";
                        // Names are joined with a leading space and trimmed, so passengers A and B
                        // become "A B".
                        for (int i = 0; i < passagelist.size(); i++) {

                            String s = passagelist.get(i).getCnName();

                            ss = ss + " " + s;
                        }

                        passager_tv.setText(ss.trim());
                    }
                } else {
                    // Without a passenger list or logged-in user info, the app is restarted
                    // through Function.
                    Function.getInstance().restartApp(RegularScheduledActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds list_hs from the dictionary cached under "type10000" when present, or else requests
     * it. Example: two dictionary entries give a three-item array with 不限 at index 0. The label is
     * reset to 不限 on either path.
     */
    public void getListHs() {
        boolean o = ((AppContext) getApplication())
                .isExistDataCache("type10000");
        if (o) {
            systemresponse = new GetSysDictionaryResponse();
            systemresponse = (GetSysDictionaryResponse) ((AppContext) getApplication())
                    .readObject("type10000");
            // A cached response without a dictionary list makes the app restart instead of
            // building the array.
            if (systemresponse.getDictionaryList() == null) {
                Function.getInstance().restartApp(RegularScheduledActivity.this);
            } else {
                list_hs = new String[systemresponse.getDictionaryList().size() + 1];
                list_hs[0] = "不限";
                for (int i = 1; i < (systemresponse.getDictionaryList().size() + 1); i++) {
                    list_hs[i] = systemresponse.getDictionaryList().get(i - 1).get("Value");
                }
                text_hs.setText(list_hs[0]);
                Log.e("tag", "航司已存在");
            }
        } else {
            // Network path: the array is filled later in GetSysDictionary's success callback, so
            // list_hs stays null until then.
            GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest()
                    .parse(RegularScheduledActivity.GET_HS_TYPE);
            try {
                GetSysDictionary(gethsrequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With the passenger response cached under "0x10", it moves on to PassengerListInfo. Without
     * it, GetPassengerInfo fetches and caches the response and then calls this method again, which
     * takes the cached branch. Either way the chain ends in setPassageDX.
     */
    public void userToPassenger() {
        boolean isa = ((AppContext) getApplication()).isExistDataCache("0x10");
        if (isa) {
            passageresponse = (GetPassengerResponse) ((AppContext) getApplication())
                    .readObject("0x10");
            try {
                PassengerListInfo();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            GetPassengerRequest getpassagerequest = new GetPassengerRequest();
            getpassagerequest = getpassagerequest.parse();
            try {
                GetPassengerInfo(getpassagerequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the "yddx" preference equals "tr", the passenger label is cleared and nothing is
     * cached. Otherwise the logged-in user becomes the only passenger and is cached under "0x05",
     * where the query reads it.
     */
    public void setPassageDX() {
        String yddx = sp.getString("yddx", "");
        if (yddx.equals("tr")) {
            passager_tv.setText("");
        } else {
            text_dx = "为本人";
            // A new list holds one passenger built from the app's passenger info, with the name
            // and a single certificate taken from userInforesponse through UiUtil.
            List<PassengerInfo> pl = new ArrayList<PassengerInfo>();
            List<PsngrCertificates> pcs = new ArrayList<PsngrCertificates>();
            pl.clear();
            PassengerInfo in = new PassengerInfo();
            in = passageresponse.getAppPassengerInfo();
            // The displayed name and the certificate come from UiUtil helpers reading
            // userInforesponse, so this needs PassengerListInfo's callback to have run first.
            in.setCnName(UiUtil.getEnableName(this, userInforesponse));
            PsngrCertificates pc = new PsngrCertificates();
            pc = UiUtil.getEnableZJ(RegularScheduledActivity.this, userInforesponse);
            pcs.add(pc);
            in.setCertificatesList(pcs);
            pl.add(in);
            // UiUtil.hasBirthday returns the list that gets cached; birthdayIsable later checks
            // the birthdays in it.
            pl = UiUtil.hasBirthday(RegularScheduledActivity.this, pl);
            ((AppContext) getApplication()).saveObject((Serializable) pl, "0x05");
            passageSelected.clear();
            // The picker's selection state is kept in step with the cached self passenger.
            passageSelected.add(userInforesponse.getPassengerListInfo());
            passager_tv.setText("自己(" + loginresponse.getUserInfo().getCnName() + ")");
        }
    }

    /**
     * 根据选择的出行类型，进行相应的页面显示
     */
    public void show() {
        // Checks the radio buttons directly. Transfer shows every second-leg row and labels them
        // 中转. Round trip hides only the transfer city row and its divider and labels the rest 返回.
        // One-way hides all of them. The flight-status choice leaves this screen.
        if (lc_rb.isChecked()) {
            tv_004.setText("中转");
            tv_005.setText("中转");
            rt_zz.setVisibility(View.VISIBLE);
            rt_zz_date.setVisibility(View.VISIBLE);
            rt_zz_time.setVisibility(View.VISIBLE);
            line01.setVisibility(View.VISIBLE);
            line02.setVisibility(View.VISIBLE);
            line03.setVisibility(View.VISIBLE);
        } else if (wf_rb.isChecked()) {
            tv_004.setText("返回");
            tv_005.setText("返回");
            rt_zz.setVisibility(View.GONE);
            rt_zz_date.setVisibility(View.VISIBLE);
            rt_zz_time.setVisibility(View.VISIBLE);
            line01.setVisibility(View.GONE);
            line02.setVisibility(View.VISIBLE);
            line03.setVisibility(View.VISIBLE);
        } else if (dc_rb.isChecked()) {
            rt_zz.setVisibility(View.GONE);
            rt_zz_date.setVisibility(View.GONE);
            rt_zz_time.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
            line02.setVisibility(View.GONE);
            line03.setVisibility(View.GONE);
        } else if (hb_rb.isChecked()) {

            // The flight status screen reads this flag from the "flightDynamic" preferences, so it
            // is written before that screen starts.
            SharedPreferences mySharedPreferences = getSharedPreferences(
                    "flightDynamic", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putBoolean("isMenuActivity", false);
            editor.commit();

            Intent intent = new Intent(RegularScheduledActivity.this, FlightDynamic2Activity.class);
            startActivity(intent);
            // This screen closes once flight status opens.
            AppManager.getAppManager().finishActivity();

        }
    }

    //乘机人
    private RelativeLayout rt_passager;

    /**
     * Reads the passengers cached under "0x05" and returns false with a toast for the first one
     * whose birthday is an empty string. It returns true when every birthday is filled.
     */
    public boolean birthdayIsable() {
        boolean ok;
        List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();
        l_temp = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
        for (int i = 0; i < l_temp.size(); i++) {
            if (l_temp.get(i).getBirthday().equals("")) {
                UiUtil.showToast(RegularScheduledActivity.this, l_temp.get(i).getCnName() + "" +
                        "的生日为空,请修改");
                ok = false;
                return ok;
            }
        }
        ok = true;
        return ok;
    }

    /**
     * Returns the text before the first "(", or the whole string when there is none; "AB(C)"
     * becomes "AB". Because the check is > 0, a "(" at position 0 also leaves the string
     * unchanged.
     */
    public String getnewcity(String s) {
        if (s.indexOf("(") > 0) {
            s = s.substring(0, s.indexOf("("));
            return s;
        } else {
            return s;
        }
    }

    /******************************************** 网络连接 */

    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest)
            throws JSONException, UnsupportedEncodingException {

        // The progress dialog is dismissed after a parsed reply or handed to
        // UiUtil.showFailureToast on failure.
        progressdialog.show();

        // The server expects the common session fields and the dictionary type wrapped in an outer
        // object under the key "request".
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", BaseRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());

        request.put("request", jsonObject);

        // UTF-8 is set explicitly so Chinese text in the body is encoded correctly.
        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        // 请求体含 authKey 与 sessionID，不写入日志
        Log.e("tag", "向服务器发送：GetSysDictionary");
        // The method name "GetSysDictionary" is passed to HttpPostUtil.post as its second
        // argument. The callbacks run later, so list_hs stays unset until onSuccess.
        HttpPostUtil.post(RegularScheduledActivity.this, "GetSysDictionary",
                stringEntity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {

                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(RegularScheduledActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            systemresponse = new GetSysDictionaryResponse();
                            // parse builds the response object from the JSON reply; the catch
                            // blocks below handle a reply that does not match.
                            systemresponse = systemresponse.parse(response, RegularScheduledActivity.this);
                            progressdialog.dismiss();

                            // Only a reply whose code equals "10000" is cached and turned into
                            // list_hs; any other reply leaves the airline list unloaded, so the
                            // airline row tries loading again when tapped.
                            if (systemresponse.getCode().equals("10000")) {
                                ((AppContext) getApplication()).saveObject(systemresponse, "type10000");
                                list_hs = new String[systemresponse.getDictionaryList().size() + 1];
                                list_hs[0] = "不限";

                                for (int i = 1; i < (systemresponse.getDictionaryList().size() + 1); i++) {
                                    list_hs[i] = systemresponse.getDictionaryList().get(i - 1).get("Value");
                                }
                                text_hs.setText(list_hs[0]);

                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the logged-in user's passenger record by psngrId and caches the parsed reply under
     * "0x10". It then calls userToPassenger again, which now finds the cache entry and goes on to
     * PassengerListInfo.
     */
    public void GetPassengerInfo(GetPassengerRequest getpassagerequest)
            throws JSONException, UnsupportedEncodingException {

        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", GetPassengerRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        // Without user info there is no psngrId to send, so the app is restarted and no request is
        // made.
        if (loginresponse.getUserInfo() == null) {
            Function.getInstance().restartApp(RegularScheduledActivity.this);
        } else {
            jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());

            request.put("request", jsonObject);

            StringEntity stringEntity = new StringEntity(request.toString(),
                    "UTF-8");
            // 请求体含 authKey 与 sessionID，不写入日志
            Log.e("tag", "向服务器发送：" + GetPassengerRequest.getRequestType());
            HttpPostUtil.post(
                    RegularScheduledActivity.this,
                    GetPassengerRequest.getRequestType(),
                    stringEntity,
                    "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable,
                                              JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(
                                    RegularScheduledActivity.this,
                                    progressdialog);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {

                            super.onSuccess(statusCode, headers, response);
                            Log.e("tag", statusCode + "接收到的数据为："
                                    + response.toString());
                            GetPassengerResponse passengerresponse = new GetPassengerResponse();
                            try {
                                passengerresponse = passengerresponse.parse(
                                        response, RegularScheduledActivity.this);
                                progressdialog.dismiss();
                                ((AppContext) getApplication()).saveObject(
                                        passengerresponse, "0x10");

                                // The response is cached just above, so this call takes the cached
                                // branch and goes on to PassengerListInfo.
                                userToPassenger();

                            } catch (JsonSyntaxException e1) {
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Requests the user's passenger list details for product subtype 1 and keeps the reply in
     * userInforesponse. It calls setPassageDX only when the reply code equals "10000".
     */
    public void PassengerListInfo()
            throws JSONException, UnsupportedEncodingException {

        progressdialog.show();

        // This local variable hides the field of the same name and is filled from the "0x01" cache
        // entry.
        LoginResponse loginresponse = new LoginResponse();
        loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");

        // Without a cached login the dialog is closed, the app restarts, and no request is sent.
        if (loginresponse == null) {
            Log.e("tAG",
                    "loginresponse=NULL");
            progressdialog.dismiss();
            Function.getInstance().restartApp(RegularScheduledActivity.this);
            return;
        }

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
        // The same subtype 1 is sent to the passenger picker as ProductSubType.
        jsonObject.put("ProductSubType", 1);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        // 请求体含 authKey 与 sessionID，不写入日志
        Log.e("tag", "向服务器发送：GetPassengerListInfo");
        HttpPostUtil
                .post(RegularScheduledActivity.this, "GetPassengerListInfo",
                        stringEntity, "application/json",
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {

                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                                UiUtil.showFailureToast(
                                        RegularScheduledActivity.this,
                                        progressdialog);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, JSONObject response) {

                                super.onSuccess(statusCode, headers, response);
                                Log.e("tag", statusCode + "接收到的数据为："
                                        + response.toString());
                                userInforesponse = new GetPassengerListInfoResponse();
                                try {
                                    userInforesponse = userInforesponse.myparse(
                                            response,
                                            RegularScheduledActivity.this);
                                    progressdialog.dismiss();

                                    // setPassageDX needs userInforesponse to be filled, so it runs
                                    // only after a successful reply.
                                    if (userInforesponse.getCode().toString()
                                            .equals("10000")) {
                                        setPassageDX();
                                    }

                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                    // Parse errors go to the same failure toast as a network
                                    // failure, which also receives the progress dialog.
                                    UiUtil.showFailureToast(RegularScheduledActivity.this, progressdialog);
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    UiUtil.showFailureToast(RegularScheduledActivity.this, progressdialog);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    UiUtil.showFailureToast(RegularScheduledActivity.this, progressdialog);
                                }
                            }
                        });
    }

    /**
     * 设定出发城市名称
     *
     * @param cityName
     */
    public void setAirportStarCityName(String cityName) {
        // Shows the name as the departure city only when it equals the Chinese name of an entry in
        // the cached city list. A missing or empty list, or no match, leaves the label blank.
        GetCityResponse cityList = (GetCityResponse) ((AppContext) getApplication()).readObject("0x02");
        if (cityList == null || cityList.getCityList().size() <= 0) {
            tv_start.setText("");
        } else {
            for (int i = 0; i < cityList.getCityList().size(); i++) {
                String airportName = cityList.getCityList().get(i).getCN();
                if (cityName.equals(airportName)) {
                    tv_start.setText(cityName);
                    return;
                }
            }
            tv_start.setText("");
        }
    }
}
