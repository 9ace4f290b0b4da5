package com.yf.Module.Airplanes.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDynamic2Activity;
import com.yf.Common.Adapters.CityRecordListAdapter;
import com.yf.Common.CCSQDapplyTripsInfo;
import com.yf.Common.CityCode;
import com.yf.Common.CityRecordInfo;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.FlightInfo;
import com.yf.Common.KPInfo;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Net.KPSelectRequst;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.ShakeListener;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingShakeActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Response.CCSQDapplyResponse;
import com.yf.Response.FlightQueryResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetCustomerTicketListResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListInfosResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票查询类
 * */
@Instrumented
public class FlightTicketBookingActivity extends BaseActivity {

    /**
     * The one-way, round-trip and connecting tabs, in that order; their text colour marks the
     * active one, and tab clicks route to the tab1 branch of the listener, setThereAndBack and
     * setTripConnect.
     */
    private TextView tab1_tv, tab2_tv, tab3_tv;
    /**
     * Exchange_bt swaps the start and arrival city texts when clicked; in requisition mode it is
     * refused if either city is locked by the control flags.
     */
    private ImageButton title_return_bt, Exchange_bt;
    /**
     * Underline cursor under the tabs, sized in initImageView and moved by TranslateAnimation from
     * one tab slot to another.
     */
    private ImageView cursorIv;
    /**
     * tv_start, tv_arrive and text_zz hold the start, arrival and transfer city names as shown;
     * text_date and time_week hold the first departure date and its weekday; text_zz_date and
     * text_zz_week hold the second date, used as the return date on round trips and as the
     * transfer date on connecting trips.
     */
    private TextView tv_start, tv_go_date, tv_back_date, tv_arrive, text_zz, text_date,
            time_week, text_zz_date, text_zz_week, ys_bt;
    /**
     * ys_tv and ys_bt both open YSFlightTicketBookingActivity and then finish this screen; ys_bt
     * is hidden in requisition mode by flushPassager.
     */
    private TextView ys_tv;
    private TextView yg_title_tv;
    private LinearLayout ydzc_ll;
    /**
     * Clickable rows that open CityActivity for the start, arrival and transfer city; rl_zz is
     * visible only while the connecting tab is active.
     */
    private RelativeLayout rl_start, rl_arrive, rl_zz;
    private RelativeLayout rt_start_date;
    /**
     * Row for the second date; hidden on the one-way tab and shown by setThereAndBack and
     * setTripConnect.
     */
    private LinearLayout rt_zz_date;
    /**
     * Shows the selected passengers' names; intoSelect refuses to search while its text is empty.
     */
    private TextView passager_tv;
    private RelativeLayout rt_passager;
    /**
     * Container and list for recent city pairs; the list is filled in onResume from
     * cityRecordInfos and sized by setListViewHeight so all rows show without scrolling.
     */
    private LinearLayout airplane_city_record_layout;
    private ListView airplane_ciry_record_lv;
    /**
     * Entry to the shake-to-book settings; visible only on the one-way tab.
     */
    private LinearLayout shake_layout;
    private RelativeLayout flight_dynamics_rl;
    private RelativeLayout online_checkin_rl;
    private RelativeLayout online_record_rl;

    /**
     * Rebuilt on every onResume from cityRecordInfos.
     */
    private CityRecordListAdapter adapter;
    /**
     * Recent city pairs, newest last; enterNextActivity trims it to at most three entries before
     * saving it under LoginActivity.AIRPLANE_CITY_HISTORY.
     */
    private List<CityRecordInfo> cityRecordInfos;
    /**
     * Location city read from AppContext key 0x11; used as the default start city when the
     * city-list response arrives and no history exists.
     */
    private String loction_city;

    /**
     * 1 = one-way, 2 = round trip, 3 = connecting; set only by the tab handlers, and it chooses
     * the branch in enterNextActivity and in getTicketUnused.
     */
    private int tripType = 1;
    /**
     * Trip number sent with the one-way query; round-trip and connecting queries use fixed trip
     * numbers 1 and 2 instead.
     */
    private int tripNum = 0;

    /**
     * Vibrator used to confirm a recognised shake; the pattern is cancelled two seconds later by a
     * posted Runnable.
     */
    private Vibrator mVibrator;
    /**
     * Created by VibratorDateSetting and stopped in onPause, onStop, onDestroy and after each
     * shake; the request callbacks restart it with start().
     */
    private ShakeListener mShakeListener = null;
    /**
     * settingPrefs carries the shake-booking preferences (ydsd, hbyq, rqfw, sjfw, hkgs, cwdj,
     * jgfw) and the yddx choice; userPrefs is read only for the isout flag before redirecting to
     * login.
     */
    private SharedPreferences settingPrefs;
    private SharedPreferences userPrefs;
    /**
     * Either "为本人" (for oneself) or "为他人" (for others) once passengers are known;
     * enterNextActivity branches on it, and the only differences are the myorother extra and the
     * statistics events.
     */
    private String text_dx = "";

    private Button regular_scheduled_query_bt;

    /**
     * tripNum0 carries one-way searches, tripNum1 and tripNum2 carry the two legs of round-trip
     * and connecting searches; enterNextActivity replaces each with the result of its own parse()
     * before filling it in.
     */
    private FlightQueryRequest flightqueryrequest_tripNum0 = new FlightQueryRequest();
    private FlightQueryRequest flightqueryrequest_tripNum1 = new FlightQueryRequest();
    private FlightQueryRequest flightqueryrequest_tripNum2 = new FlightQueryRequest();
    /**
     * Cheapest flight picked by getLowPriceFlight; saved under AppContext key 0x07 before the
     * order screens open.
     */
    private FlightInfo myflight = new FlightInfo();

    /**
     * Set by the GetCityList callback and read again from AppContext key 0x02 in intoSelect;
     * getTicketUnused, findFlight and setAirportStarCityName all look up city codes in its list.
     */
    private GetCityResponse cityresponse;
    private LoginResponse loginResponse;
    /**
     * Filled by GetPassengerInfo; its AppPassengerInfo object becomes the self passenger in
     * setPassageDX and findFlight, so those depend on that request having succeeded first.
     */
    private GetPassengerResponse passengerresponse;
    /**
     * Filled by both PassengerListInfo overloads; supplies the enabled name and certificate
     * through UiUtil.getEnableName and getEnableZJ.
     */
    private GetPassengerListInfoResponse userInforesponse;
    /**
     * Kept as a field because UnusedTicketHintPopupwindow reads its ticket list after the callback
     * has returned.
     */
    private GetCustomerTicketListResponse getCustomerTicketListResponse;
    /**
     * passagelist (PassengerInfo) drives validation, the unused-ticket query and the shake query;
     * passageSelected (PassengerListInfo) is handed back to SelectPassengersActivity; the two are
     * persisted together under AppContext keys 0x05 and 0x54.
     */
    private List<PassengerInfo> passagelist = new ArrayList<>();
    private List<PassengerListInfo> passageSelected = new ArrayList<>();
    /**
     * Passengers loaded from the requisition by GetPassengerListByIds, kept apart so the picker
     * can receive them as selected_passangerh5.
     */
    private List<PassengerListInfo> h5passageSelected = new ArrayList<>();
    private List<PassengerInfo> h5passagelist = new ArrayList<>();
    //记录出发城市
    private String starCityName = "";
    /**
     * Copied from text_date and text_zz_date in intoSelect right before the query is built, and
     * refreshed by the date-picker results.
     */
    private String departureDate, departureDate_return;
    /**
     * calendar is today when the activity is built; returnCalendar becomes today plus three days
     * in init and fills the default second date.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar returnCalendar = Calendar.getInstance();
    /**
     * Posts maskRunnable once, 500 ms after onCreate, so the overlay is anchored to maskView after
     * the layout is set.
     */
    private Handler maskHandler = new Handler();
    private View maskView;
    //编码
    /**
     * 出发城市
     */
    private String departureCity;
    /**
     * 到达城市
     */
    private String arrivalCity;
    /**
     * Codes used only in the unused-ticket request; getTicketUnused overwrites them on each
     * search.
     */
    private String city_start_code, city_end_code;
    /**
     * Transfer city code for connecting searches; intoSelect sets it only when the transfer name
     * matches a list entry that is not also the start or arrival name.
     */
    private String zzCity;
    /**
     * Request codes for startActivityForResult, each matched by a case in onActivityResult; both
     * city pickers return their choice in the city_start extra.
     */
    public static final int GETCITY_CODE_START = 2;
    public static final int GETCITY_CODE_ARRIVE = 3;
    public static final int CALENDAR_CODE = 1;
    public static final int CALENDAR_ZZ_CODE = 4;
    private static final int GETCITY_CODE_ZZ = 5;
    public static final int GET_PASSENGER_CODE = 6;
    public static final int GET_LOGIN_CODE = 7;
    public static final int ONLINE_CHECKIN_CODE = 8;//点击在线值机

    /**
     * Tab indices: the cursor's x position is one * index, so tab 0 sits at 0 and tab 1 at one
     * pixels.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_COUNT = 3;

    public static final int GET_GS_TYPE = 10005;
    public static final int GET_HS_TYPE = 10000;
    public static final int GET_ZJ_TYPE = 10003;
    public static final int GET_GJ_TYPE = 10006;
    public static final int GET_IllegalReason_TYPE = 1;//不合规

    public static final int Order_DD_cancel = 13;//详情撤销
    public static final int Order_GQ_cancel = 14;//改签撤销
    public static final int Order_TP_cancel = 15;//退票撤销
    /**
     * Cursor width, a third of the screen width, set in initImageView.
     */
    private int lineWidth;
    /**
     * Left margin inside each tab slot; with lineWidth equal to a third of the screen it works out
     * to 0.
     */
    private int offset = 0;
    /**
     * Tab the cursor currently sits under; each tab switch animates from one * current_index to
     * the new slot and then stores the new index.
     */
    private int current_index = 0;

    /**
     * Static, so it is overwritten from the intent on every onCreate and every later check in this
     * class reads the latest value.
     */
    public static boolean isH5CCSQD = false; //判断是否为H5差旅申请
    /**
     * Requisition trip supplying the start date, end date, cities and passenger IDs; code paths
     * that run in requisition mode dereference it without a null check.
     */
    public static CCSQDapplyTripsInfo applyTripsInfo;

    /**
     * Bounds of the selectable date window passed to CalendarActivity and to the one-way list
     * screen; they stay empty unless the requisition date rules set them in the departure-date
     * click.
     */
    private String h5startDate = "";
    private String h5endDate = "";

    private List<GetCustomerTicketListResponse.CustomerTicketListBean> showList = new ArrayList<>();
    /**
     * Requisition order number taken from the intent extra applyOrderNo and stored statically.
     */
    public static String applyOrderNo;
    public static CCSQDapplyResponse ccsqDapplyResponse;
    /**
     * Requisition rules: getDeparture() or getDestination() equal to 0 locks that city;
     * getDepartureDate() equal to 0 locks the date, 2 allows a window of N days either side of the
     * trip start, 3 allows the trip's start-to-end window.
     */
    private DomesticAirTicketsControl domesticAirTicketsControl;
    /**
     * getEnableBusinessApplication() == 1 turns the requisition rules on;
     * getOnlineCheckBusinessApplicationMoment() == 0 makes a non-requisition search show the
     * create-requisition prompt first.
     */
    private MasterControl masterControl;


    /**
     * Reads cached state and intent extras, builds the screen and schedules the first-use overlay.
     * The controls are read before init because init calls flushPassager, which already needs
     * masterControl and domesticAirTicketsControl; initImageView runs after init because it sizes
     * cursorIv, which init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airplane);
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);//震动声明
        // Cached login from AppContext key 0x01; onActivityResult reloads it after LoginActivity
        // returns RESULT_OK.
        loginResponse = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");
        // City history saved by earlier searches, newest entry last.
        cityRecordInfos = (List<CityRecordInfo>) ((AppContext) getApplication())
                .readObject(LoginActivity.AIRPLANE_CITY_HISTORY);//获取之前缓存的历史机票城市
        settingPrefs = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);//系统设置常量 声明
        userPrefs = getSharedPreferences("loaduser", Context.MODE_PRIVATE);//记录用户信息常量 声明
        Intent intent = getIntent();
        // isH5 defaults to false, so a plain launch always starts outside requisition mode even if
        // an earlier instance set the static flag.
        isH5CCSQD = intent.getBooleanExtra("isH5", false);
        applyTripsInfo = (CCSQDapplyTripsInfo) intent.getSerializableExtra("info");
        applyOrderNo = intent.getStringExtra("applyOrderNo");
        ControlCache controlCache = ControlCache.getInstance();
        masterControl = controlCache.getMasterControl();
        domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();

        init();
        initImageView();
        // The 500 ms delay runs maskRunnable after the first layout pass, so the overlay has a
        // laid-out anchor view.
        maskHandler.postDelayed(maskRunnable, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both controls are read in onCreate, where flushPassager applies a requisition's trip, and
        // re-read on every start.
        ControlCache controlCache = ControlCache.getInstance();
        masterControl = controlCache.getMasterControl();
        domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();
    }

    /**
     * Looks up every view, applies the one-way tab state, fires the city-list and passenger
     * loading, fills the default second date and attaches the shared listener. The lookups must
     * come first because GetCityList's callback and flushPassager both write into these views.
     */
    private void init() {
        ys_bt = (TextView) this.findViewById(R.id.ys_bt);
        tab1_tv = (TextView) this.findViewById(R.id.tab1_tv);
        tab2_tv = (TextView) this.findViewById(R.id.tab2_tv);
        tab3_tv = (TextView) this.findViewById(R.id.tab3_tv);
        cursorIv = (ImageView) this.findViewById(R.id.cursor);
        maskView = findViewById(R.id.airplane_mask_view);
        //交换城市
        Exchange_bt = (ImageButton) this.findViewById(R.id.Exchange_bt);
        tv_start = (TextView) this.findViewById(R.id.set_out_city_tv);
        tv_go_date = (TextView) this.findViewById(R.id.tv_go_date);
        tv_back_date = (TextView) this.findViewById(R.id.tv_back_date);
        tv_arrive = (TextView) this.findViewById(R.id.arrive_city_tv);
        text_zz = (TextView) this.findViewById(R.id.transfer_city_tv);
        text_date = (TextView) this.findViewById(R.id.go_date_tv);
        time_week = (TextView) this.findViewById(R.id.text_week_tv);
        text_zz_date = (TextView) this.findViewById(R.id.back_date_tv);
        text_zz_week = (TextView) this.findViewById(R.id.text_back_week_tv);
        ys_tv = (TextView) this.findViewById(R.id.ys_tv);
        yg_title_tv = (TextView) this.findViewById(R.id.yg_title_tv);
        flight_dynamics_rl = (RelativeLayout) this
                .findViewById(R.id.flight_dynamics_rl); //航班动态机票服务
        online_checkin_rl = (RelativeLayout) this
                .findViewById(R.id.online_checkin_rl);  //在线值机 入口
        online_record_rl = (RelativeLayout) this
                .findViewById(R.id.online_record_rl);  //值机记录 入口

        passager_tv = (TextView) this.findViewById(R.id.passager_tv);
        title_return_bt = (ImageButton) this.findViewById(R.id.title_return_bt);
        regular_scheduled_query_bt = (Button) this.findViewById(R.id.regular_scheduled_query_bt);
        rl_start = (RelativeLayout) this.findViewById(R.id.rt_set_out_city);
        rl_arrive = (RelativeLayout) this.findViewById(R.id.rt_arrive_city);
        rl_zz = (RelativeLayout) this.findViewById(R.id.rt_transfer_city);
        rt_start_date = (RelativeLayout) this.findViewById(R.id.rt_go_date);
        rt_passager = (RelativeLayout) this.findViewById(R.id.rt_passager);
        rt_zz_date = (LinearLayout) this.findViewById(R.id.rt_airplane_back_date);
        shake_layout = (LinearLayout) this.findViewById(R.id.shake_layout);
        airplane_city_record_layout = (LinearLayout) this
                .findViewById(R.id.airplane_city_record_layout);
        airplane_ciry_record_lv = (ListView) this
                .findViewById(R.id.airplane_city_record_lv);
        ydzc_ll = (LinearLayout) this.findViewById(R.id.yudingzhengce_ll);

        // The transfer row and second-date row start hidden, matching tripType 1 (one-way), which
        // is also the field's initial value.
        rl_zz.setVisibility(View.GONE);
        // 返程日期
        rt_zz_date.setVisibility(View.GONE);

        shake_layout.setVisibility(View.VISIBLE);
        airplane_city_record_layout.setVisibility(View.VISIBLE);
        tv_go_date.setText("出发日期");
        // Location city from AppContext key 0x11; it only takes effect when the GetCityList
        // response arrives.
        loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
        // GetCityList only sends the request here; its callback later sets the city fields and can
        // overwrite what flushPassager fills synchronously from the history. A JSON or encoding
        // failure while building either request is printed and the screen continues without that
        // data.
        try {
            GetCityList();
            flushPassager();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Default second date is three days after today.
        returnCalendar.add(Calendar.DAY_OF_MONTH, 3);

        // Date.getMonth() is zero-based, so one is added before padding: month index 2 becomes 3
        // and shows as "03", while day 12 shows as "12"; the result has the yyyy-MM-dd shape the
        // date pickers and UiUtil.compareDate receive.
        text_zz_date.setText(returnCalendar.get(Calendar.YEAR)
                + "-"
                + (returnCalendar.getTime().getMonth() + 1 > 9 ? returnCalendar
                .getTime().getMonth() + 1
                : ("0" + (returnCalendar.getTime().getMonth() + 1)))
                + "-"
                + (returnCalendar.getTime().getDate() > 9 ? returnCalendar
                .getTime().getDate() : ("0" + returnCalendar.getTime()
                .getDate())));
        text_zz_week
                .setText(CalendarActivity.getWeek(returnCalendar.getTime().getDay()));

        // All clickable views share one listener that dispatches on the view id.
        Exchange_bt.setOnClickListener(listener);
        rl_start.setOnClickListener(listener);
        rl_arrive.setOnClickListener(listener);
        rl_zz.setOnClickListener(listener);
        rt_start_date.setOnClickListener(listener);
        rt_zz_date.setOnClickListener(listener);
        rt_passager.setOnClickListener(listener);
        flight_dynamics_rl.setOnClickListener(listener);
        online_checkin_rl.setOnClickListener(listener);
        online_record_rl.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        regular_scheduled_query_bt.setOnClickListener(listener);
        ys_tv.setOnClickListener(listener);
        shake_layout.setOnClickListener(listener);
        tab1_tv.setOnClickListener(listener);
        tab2_tv.setOnClickListener(listener);
        tab3_tv.setOnClickListener(listener);
        ys_bt.setOnClickListener(listener);
        ydzc_ll.setOnClickListener(listener);
    }

    /**
     * Fills the departure date, cities and passengers for the mode in effect. In requisition mode
     * it takes the date from applyTripsInfo and loads the requisition's passengers by ID;
     * otherwise it requests the logged-in user's own passenger data, shows today's date and
     * restores the newest history entry.
     */
    private void flushPassager() {
        // Requisition rules apply only when the master control exists and enables business
        // applications; without it, isH5CCSQD alone changes nothing here.
        if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
            if (isH5CCSQD) {
                ys_bt.setVisibility(View.GONE);
                // Start date of the requisition trip, expected in the DateUtil.sdf format that the
                // next steps parse.
                departureDate = applyTripsInfo.getStartDate();

                // Under date rules 2 and 3 a trip start earlier than today is moved to today; by
                // the sign convention noted at the date picker, a negative compareTwoDays(today,
                // start) means the start lies before today.
                if (domesticAirTicketsControl.getDepartureDate() == 2 ||
                        domesticAirTicketsControl.getDepartureDate() == 3) {
                    String today = DateUtil.sdf.format(new Date());
                    int day = DateUtil.compareTwoDays(today, departureDate);
                    if (day < 0) {
                        departureDate = today;
                    }
                }

                // If parsing fails the date text is still shown, but the weekday keeps its
                // previous text.
                text_date.setText(departureDate);
                try {
                    Date middleDate = DateUtil.sdf.parse(departureDate);
                    time_week.setText(CalendarActivity.getWeek(middleDate.getDay()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Comma-joins the requisition passenger IDs: IDs A and B give "A,B," and the
                // trailing comma is cut on the last pass, leaving "A,B"; an empty list leaves the
                // string empty.
                String psngrIds = "";
                for (int i = 0; i < applyTripsInfo.getApplyTripPassengers().size(); i++) {
                    psngrIds += applyTripsInfo.getApplyTripPassengers().get(i).getPassengerID() + ",";
                    if (i == applyTripsInfo.getApplyTripPassengers().size() - 1) {
                        psngrIds = psngrIds.substring(0, psngrIds.length() - 1);
                    }

                }
                try {
                    GetPassengerListByIds(psngrIds, 1);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Only a logged-in user (non-null, non-empty user ID) triggers the passenger
                // request; otherwise the passenger field stays empty until the user picks or logs
                // in.
                if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
                    try {
                        GetPassengerInfo(); //获取默认选择旅客
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Today's date from the calendar field, zero-padded the same way as the default
                // return date.
                text_date.setText(calendar.get(Calendar.YEAR)
                        + "-"
                        + (calendar.getTime().getMonth() + 1 > 9 ? calendar.getTime()
                        .getMonth() + 1 : ("0" + (calendar.getTime().getMonth() + 1)))
                        + "-"
                        + (calendar.getTime().getDate() > 9 ? calendar.getTime()
                        .getDate() : ("0" + calendar.getTime().getDate())));

                time_week
                        .setText(CalendarActivity.getWeek(calendar.getTime().getDay()));

                // The newest history entry supplies start, arrival and transfer city texts; with
                // an empty or missing history the fields keep whatever they already hold.
                if (cityRecordInfos != null && cityRecordInfos.size() > 0) {
                    tv_start
                            .setText(cityRecordInfos
                                    .get(cityRecordInfos.size() - 1)
                                    .getSetOutCityName());
                    tv_arrive
                            .setText(cityRecordInfos
                                    .get(cityRecordInfos.size() - 1)
                                    .getArriveCityName());
                    text_zz
                            .setText(cityRecordInfos
                                    .get(cityRecordInfos.size() - 1)
                                    .getTransferCityName());
                }
            }

        } else {
            // Without business applications enabled the screen behaves like the non-requisition
            // branch above: own passenger, today's date, newest history entry.
            if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
                try {
                    GetPassengerInfo(); //获取默认选择旅客
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            text_date.setText(calendar.get(Calendar.YEAR)
                    + "-"
                    + (calendar.getTime().getMonth() + 1 > 9 ? calendar.getTime()
                    .getMonth() + 1 : ("0" + (calendar.getTime().getMonth() + 1)))
                    + "-"
                    + (calendar.getTime().getDate() > 9 ? calendar.getTime()
                    .getDate() : ("0" + calendar.getTime().getDate())));

            time_week
                    .setText(CalendarActivity.getWeek(calendar.getTime().getDay()));

            if (cityRecordInfos != null && cityRecordInfos.size() > 0) {
                tv_start
                        .setText(cityRecordInfos
                                .get(cityRecordInfos.size() - 1).getSetOutCityName());
                tv_arrive
                        .setText(cityRecordInfos
                                .get(cityRecordInfos.size() - 1)
                                .getArriveCityName());
                text_zz
                        .setText(cityRecordInfos
                                .get(cityRecordInfos.size() - 1)
                                .getTransferCityName());
            }
        }
    }

    /**
     * Single click handler for every clickable view; each case either enforces a requisition lock
     * with a toast and break, or opens the next screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The CrashTrail hook records the click before any case runs.
            CrashTrail.getInstance().onClickEventEnter(v, FlightTicketBookingActivity.class);
            switch (v.getId()) {
                // Opens the city picker for the start city; the answer arrives in onActivityResult
                // under GETCITY_CODE_START.
                case R.id.rt_set_out_city:

                    // In requisition mode a departure flag of 0 keeps the requisition's start
                    // city, so the picker never opens.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        if (domesticAirTicketsControl.getDeparture() == 0) {
                            UiUtil.showToast(FlightTicketBookingActivity.this,
                                    "您只能使用申请单中该行程的出发城市");
                            break;
                        }
                    }

                    startActivityForResult(new Intent(
                            FlightTicketBookingActivity.this,
                            CityActivity.class), GETCITY_CODE_START);
                    break;
                case R.id.rt_arrive_city:

                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        if (domesticAirTicketsControl.getDestination() == 0) {
                            UiUtil.showToast(FlightTicketBookingActivity.this,
                                    "您只能使用申请单中该行程的目的城市");
                            break;
                        }
                    }

                    startActivityForResult(new Intent(
                            FlightTicketBookingActivity.this,
                            CityActivity.class), GETCITY_CODE_ARRIVE);
                    break;
                // Swapping changes both cities, so in requisition mode it needs both flags
                // nonzero; the departure lock is checked and reported first.
                case R.id.Exchange_bt:
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        if (domesticAirTicketsControl.getDeparture() == 0) {
                            UiUtil.showToast(FlightTicketBookingActivity.this,
                                    "您只能使用申请单中该行程的出发城市");
                            break;
                        } else if (domesticAirTicketsControl.getDestination() == 0) {
                            UiUtil.showToast(FlightTicketBookingActivity.this,
                                    "您只能使用申请单中该行程的目的城市");
                            break;
                        }
                    }

                    String temp = tv_start.getText().toString();
                    tv_start.setText(tv_arrive.getText().toString());
                    tv_arrive.setText(temp);
                    break;

                // Opens the calendar for the first date. In requisition mode the date rules decide
                // the allowed window passed as h5startDate and h5endDate; outside it those extras
                // keep their current values, which stay empty unless set here earlier.
                case R.id.rt_go_date:// 设置出发首选日期(H5)
                    text_date.getText().toString();

                    // Today in the DateUtil.sdf format, used to clamp the window.
                    String nowDate = DateUtil.sdf.format(new Date());

                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        if (domesticAirTicketsControl.getDepartureDate() == 0) {
                            UiUtil.showToast(FlightTicketBookingActivity.this,
                                    "您只能使用申请单中该行程的出发离开日期");
                            break;
                        } else if (domesticAirTicketsControl.getDepartureDate() == 2) {
                            int d = domesticAirTicketsControl.getDepartureDateBeforeAfterDays();
                            h5startDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), -d);
                            int day = DateUtil.compareTwoDays(h5startDate, nowDate);
                            if (day > 0) {//h5startDate小于今天
                                h5startDate = nowDate;
                            }
                            h5endDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), d);
                            int day1 = DateUtil.compareTwoDays(h5endDate, nowDate);
                            if (day1 > 0) {//h5endDate小于今天
                                String str = DateUtil.sdf.format(new Date());
                                h5endDate = DateUtil.addDay2(str, 1);

                            } else {
                                h5endDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), d + 1);
                            }
                        }
                        // Rule 3 uses the trip's own start and end: the start is raised to today
                        // if earlier, and the end is the trip end plus one day, or tomorrow when
                        // the trip end already lies before today.
                        if (domesticAirTicketsControl.getDepartureDate() == 3) {
                            h5startDate = applyTripsInfo.getStartDate();
                            h5endDate = applyTripsInfo.getEndDate();
                            String today = DateUtil.sdf.format(new Date());
                            int day = DateUtil.compareTwoDays(today, h5startDate);
                            if (day < 0) {//h5startDate小于今天
                                h5startDate = today;
                            }
                            int day1 = DateUtil.compareTwoDays(h5endDate, today);
                            if (day1 > 0) {//h5endDate小于今天
                                h5endDate = DateUtil.addDay2(today, 1);
                            } else {
                                h5endDate = DateUtil.addDay2(applyTripsInfo.getEndDate(), 1);
                            }
                        }
                    }

                    // The current date text is passed so the calendar can preselect it; the result
                    // returns under CALENDAR_CODE.
                    Intent t_date = new Intent(FlightTicketBookingActivity.this,
                            CalendarActivity.class);
                    t_date.putExtra("date_string", text_date.getText()
                            .toString());
                    t_date.putExtra("date_type", "plane");
                    t_date.putExtra("h5startDate", h5startDate);
                    t_date.putExtra("h5endDate", h5endDate);

                    startActivityForResult(t_date, CALENDAR_CODE);

                    break;
                // The second-date picker gets no h5 window, so the requisition date rules bound
                // only the first date.
                case R.id.rt_airplane_back_date:// 返回日期
                    Intent t_zz_date = new Intent(FlightTicketBookingActivity.this,
                            CalendarActivity.class);
                    t_zz_date.putExtra("date_string", text_zz_date.getText()
                            .toString());
                    t_zz_date.putExtra("date_type", "plane");
                    startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);

                    break;
                // Outside requisition mode the home menu is started before this screen finishes;
                // in requisition mode the screen just finishes.
                case R.id.title_return_bt: //返回菜单
                    if (!isH5CCSQD) {
                        Intent t1 = new Intent(FlightTicketBookingActivity.this, HomePageMenuActivity.class);
                        startActivity(t1);
                    }
                    AppManager.getAppManager().finishActivity();

                    break;

                // Both entry points start YSFlightTicketBookingActivity and finish this screen.
                case R.id.ys_bt:
                    Intent t6 = new Intent(FlightTicketBookingActivity.this, YSFlightTicketBookingActivity.class);
                    startActivity(t6);
                    AppManager.getAppManager().finishActivity();
                    break;

                case R.id.ys_tv:
                    Intent t5 = new Intent(FlightTicketBookingActivity.this, YSFlightTicketBookingActivity.class);
                    startActivity(t5);
                    AppManager.getAppManager().finishActivity();

                    break;
                // Opens the city picker for the transfer city; onActivityResult refuses a choice
                // equal to the start or arrival city.
                case R.id.rt_transfer_city://中转城市
                    startActivityForResult(new Intent(
                            FlightTicketBookingActivity.this,
                            CityActivity.class), GETCITY_CODE_ZZ);
                    break;

                // Switches to one-way: animates the cursor back to slot 0, resets tripType to 1
                // and tripNum to 0, hides the transfer and second-date rows, and shows the shake
                // entry and history again.
                case R.id.tab1_tv:
                    // With one = 360 and the cursor under the connecting tab (index 2), the
                    // animation runs from x = 720 to x = 0; setFillAfter keeps the cursor where it
                    // lands.
                    float from = one * current_index;
                    current_index = TAB_0;
                    float to = one * TAB_0;
                    TranslateAnimation tran = new TranslateAnimation(
                            from, to, 0, 0);
                    tran.setFillAfter(true);
                    tran.setDuration(100);
                    cursorIv.startAnimation(tran); // 平移对标动画
                    tab1_tv.setTextColor(getResources().getColor(R.color.bluer_color));
                    tab2_tv.setTextColor(getResources().getColor(R.color.black));
                    tab3_tv.setTextColor(getResources().getColor(R.color.black));
                    tripNum = 0;
                    tripType = 1;
                    tv_go_date.setText("出发日期");
                    rl_zz.setVisibility(View.GONE);
                    // 返程日期
                    rt_zz_date.setVisibility(View.GONE);

                    shake_layout.setVisibility(View.VISIBLE);
                    airplane_city_record_layout.setVisibility(View.VISIBLE);


                    break;
                case R.id.tab2_tv:
                    // A requisition covers a single one-way trip, so the round-trip tab is refused
                    // in requisition mode.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "申请单只能预订单程机票，往返请拆分行程");
                        break;
                    }

                    setThereAndBack();

                    break;
                case R.id.tab3_tv:
                    // Connecting trips are likewise refused in requisition mode.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "申请单只能预订单程机票，联程请拆分行程");
                        break;
                    }

                    setTripConnect();

                    break;

                // A logged-in user opens the passenger picker with the current selection; others
                // are sent to login first.
                case R.id.rt_passager: // 旅客 跳转
                    Intent t = new Intent();
                    if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {//已登录
                        t.setClass(FlightTicketBookingActivity.this,
                                SelectPassengersActivity.class);
                        t.putExtra("ProductSubType", 1);
                        // The current selections, the requisition passengers and passagelist all
                        // go to the picker so it can show them as already chosen; the result comes
                        // back under GET_PASSENGER_CODE.
                        t.putExtra("selected_passanger", (Serializable) passageSelected);

                        //申请单中的旅客
                        t.putExtra("selected_passangerh5", (Serializable) h5passageSelected);

                        t.putExtra("haveChosenPeople", (Serializable) passagelist);
                        // These null guards run after the extras are attached, so they only
                        // protect later use of the two lists in this activity.
                        if (passageSelected == null) {
                            passageSelected = new ArrayList<PassengerListInfo>();
                        }
                        if (passagelist == null) {
                            passagelist = new ArrayList<PassengerInfo>();
                        }
                        startActivityForResult(t, GET_PASSENGER_CODE);
                    } else {
                        // When the stored isout flag is not "yes", AppContext's deleOutLogin()
                        // runs before LoginActivity opens; the flightTicketBooking extra is sent
                        // along, and the result comes back under GET_LOGIN_CODE.
                        if (!userPrefs.getString("isout", "").equals("yes")) {
                            ((AppContext) getApplication()).deleOutLogin();
                        }
                        t.setClass(FlightTicketBookingActivity.this, LoginActivity.class);
                        t.putExtra("flightTicketBooking", "flightTicketBooking");
                        startActivityForResult(t, GET_LOGIN_CODE);
                    }
                    break;


                // Opening the shake-booking settings requires login, with the same login redirect
                // as the passenger row.
                case R.id.shake_layout: //摇摇秒订
                    Intent t4 = new Intent();
                    if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {//已登录
                        t4.setClass(FlightTicketBookingActivity.this,
                                MyCenterSettingShakeActivity.class);
                        startActivity(t4);
                    } else {
                        if (!userPrefs.getString("isout", "").equals("yes")) {
                            ((AppContext) getApplication()).deleOutLogin();
                        }
                        t4.setClass(FlightTicketBookingActivity.this, LoginActivity.class);
                        t4.putExtra("flightTicketBooking", "flightTicketBooking");
                        startActivityForResult(t4, GET_LOGIN_CODE);
                    }


                    break;
                // Search button: records a statistics event, then decides whether the requisition
                // prompt is needed before calling intoSelect.
                case R.id.regular_scheduled_query_bt://定期查询
                    Statistics.onEvent("国内机票_因公查询", "cn_plane_official_search");
                    // In requisition mode the search goes straight on; outside it, moment 0 shows
                    // a prompt first, and with business applications off there are no checks.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
                        if (isH5CCSQD) {
                            intoSelect();
                        } else {
                            // Moment 0 shows a popup asking the user to create a travel
                            // requisition before booking.
                            if (masterControl.getOnlineCheckBusinessApplicationMoment() == 0) {//预订前

                                final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(FlightTicketBookingActivity.this,
                                        getString(R.string.app_name),
                                        "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！",
                                        "先查看", "创建申请单");
                                popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                // Only cancel_btn gets a listener in this code; it closes the
                                // popup and still runs the search.
                                popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketBookingActivity.class);
                                        popuwindow.dismiss();
                                        intoSelect();
                                    }
                                });
                            } else {
                                intoSelect();
                            }
                        }
                    } else {
                        intoSelect();
                    }

                    break;

                // Shows the booking-policy web page in TravelRequisitionActivity for logged-in
                // users; others get the login redirect.
                case R.id.yudingzhengce_ll: //预订政策
                    Intent zcintent = new Intent();
                    if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {//已登录
                        String url = Utils.getTravelOrderProduceURL(FlightTicketBookingActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/TravelPolicy.html?data=";
                        // Company, session, user, channel and version from BaseRequest are packed
                        // into a JSON string that is URL-encoded as UTF-8 and appended as the data
                        // parameter, followed by the reservation_policy route fragment.
                        String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\","
                                + "\"sessionId\":\"" + BaseRequest.getSessionID() + "\","
                                + "\"userId\":\"" + BaseRequest.getUserID() + "\","
                                + "\"channel\":\"" + BaseRequest.getChannelNumber() + "\","
                                + "\"version\":\"" + BaseRequest.getVersion() + "\","
                                + "\"deviceType\":\"android" + "\"}";
                        try {

                            data = URLEncoder.encode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        url = url + data + "#/reservation_policy";
                        zcintent.setClass(FlightTicketBookingActivity.this, TravelRequisitionActivity.class);
                        zcintent.putExtra("url", url);
                        startActivity(zcintent);
                    } else {
                        if (!userPrefs.getString("isout", "").equals("yes")) {
                            ((AppContext) getApplication()).deleOutLogin();
                        }
                        zcintent.setClass(FlightTicketBookingActivity.this, LoginActivity.class);
                        zcintent.putExtra("flightTicketBooking", "flightTicketBooking");
                        startActivityForResult(zcintent, GET_LOGIN_CODE);
                    }

                    break;


                // Flight status, online check-in and check-in records each open their own screen;
                // check-in is started for a result that onActivityResult does not handle.
                case R.id.flight_dynamics_rl: //航班动态机票服务
                    Intent intent = new Intent(FlightTicketBookingActivity.this, FlightDynamic2Activity.class);
                    startActivity(intent);
                    break;

                case R.id.online_checkin_rl://在线值机
                    Intent t2 = new Intent(FlightTicketBookingActivity.this, MyCenterOnlineCheckInActivity.class);
                    startActivityForResult(t2, ONLINE_CHECKIN_CODE);
                    break;

                case R.id.online_record_rl://值机记录
                    Intent t3 = new Intent(FlightTicketBookingActivity.this, MyCenterOnlineCheckInRecordActivity.class);
                    startActivity(t3);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Shows the first-use overlay for this screen over maskView unless the MASK preferences
     * already hold airplaneMask as true.
     */
    private Runnable maskRunnable = new Runnable() {

        @Override
        public void run() {
            SharedPreferences maskPf = getSharedPreferences("MASK", Context.MODE_PRIVATE);
            boolean airplaneMask = maskPf.getBoolean("airplaneMask", false);
            if (!airplaneMask) {
                Function.getInstance().showPopupWindow(maskView, FlightTicketBookingActivity.this, "airplaneMask", R.drawable.ys_airplane_mask);
            }
        }
    };


    /**
     * Runs on every return to the screen: clears cached query data, rebuilds the city-history
     * list, and turns shake booking on or off from the ydsd setting.
     */
    @Override
    protected void onResume() {
        // The ActivityInfo hook is called before super.onResume, matching the pause and stop hooks
        // below.
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        Log.e("tag", "摇动秒订开启中。。。。。。。。。。。。。。。");
        // Drops cached query requests and reason lists, so a request that enterNextActivity saved
        // under flightqueryrequest_tripNum2 is gone once the user comes back here.
        deleDate(); //清空数值
        if (cityRecordInfos != null) {
            Log.e("tag", "list.size()-->" + cityRecordInfos.size());
            // A new adapter is built each time, so a history updated by enterNextActivity shows up
            // when the user returns.
            adapter = new CityRecordListAdapter(cityRecordInfos);
            airplane_ciry_record_lv.setAdapter(adapter);
            // Sizes the list to its full content after the adapter is attached; it would measure
            // nothing before.
            setListViewHeight(airplane_ciry_record_lv);
            airplane_ciry_record_lv
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CrashTrail.getInstance().onItemClickEnter(view, position, FlightTicketBookingActivity.class);
                            // Picking a history entry changes both cities, so it is refused when
                            // either requisition city flag is 0, with the departure lock checked
                            // first.
                            if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                                if (domesticAirTicketsControl.getDeparture() == 0) {
                                    UiUtil.showToast(FlightTicketBookingActivity.this,
                                            "您只能使用申请单中该行程的出发城市");
                                    return;
                                } else if (domesticAirTicketsControl.getDestination() == 0) {
                                    UiUtil.showToast(FlightTicketBookingActivity.this,
                                            "您只能使用申请单中该行程的目的城市");
                                    return;
                                }
                            }

                            CityRecordInfo cityRecordInfo = cityRecordInfos.get(position);
                            tv_start.setText(cityRecordInfo.getSetOutCityName());
                            tv_arrive.setText(cityRecordInfo.getArriveCityName());
                            text_zz.setText(cityRecordInfo.getTransferCityName());
                        }
                    });
        }
        // When ydsd is true a new ShakeListener is built and registered; otherwise any existing
        // listener is stopped.
        if (settingPrefs.getBoolean("ydsd", false)) {
            VibratorDateSetting();//摇摇秒订开启
        } else {
            if (mShakeListener != null) mShakeListener.stop();
        }
    }

    @Override
    protected void onPause() {
        // The listener is stopped on pause, stop and destroy so shakes are ignored while another
        // screen is in front.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        Log.e("tag", "onPause->booking");
        if (mShakeListener != null) mShakeListener.stop();
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        if (mShakeListener != null) mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("tag", "menuactivity--onDestroy");
        if (mShakeListener != null) mShakeListener.stop();
    }


    /**
     * 后台获取对应的旅客
     */
    private void GetPassengerListByIds(String psngrIds, int productSubType) throws JSONException, UnsupportedEncodingException {
        // Loads the requisition passengers by comma-joined IDs; on code 10000 each passenger gets
        // a name-key-to-certificate-index map, the list is converted with toPassengerInfos, and
        // the result becomes the current selection shown in passager_tv.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The base fields come from Function.getBasicJsonObjectData, replacing the empty object
        // created just above; the request-specific fields are then added and everything is wrapped
        // under "request".
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetPassengerListByIds");
        jsonObject.put("psngrIds", psngrIds);
        jsonObject.put("productSubType", productSubType);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(FlightTicketBookingActivity.this, "GetPassengerListByIds", stringEntity, "application/json", new
                JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            GetPassengerListInfosResponse listInfosResponse = new GetPassengerListInfosResponse();
                            listInfosResponse = listInfosResponse.parse(response, FlightTicketBookingActivity.this);

                            // Nothing changes unless the parsed response code equals "10000".
                            if (listInfosResponse.getCode().equals("10000")) {
                                h5passageSelected = listInfosResponse.getPassengerListInfo();

                                // For each passenger, the certificate groups are scanned until the
                                // first certificate marked isDefault == 1; its index within its
                                // group is kept. Example: if the first group has no default and
                                // the second group's certificate at index 1 is default, the index
                                // is 1 and scanning stops; with no default at all it stays 0.
                                for (int i = 0; i < h5passageSelected.size(); i++) {
                                    PassengerListInfo l = h5passageSelected.get(i);
                                    Map<String, Integer> m = new HashMap<String, Integer>();
                                    int selectCertificatesDic = 0;
                                    boolean isBreak = false;
                                    for (int j = 0; j < h5passageSelected.get(i).getCertificatesDicList().size(); j++) {
                                        if (isBreak) {
                                            break;
                                        }
                                        for (int k = 0; k < h5passageSelected.get(i).getCertificatesDicList().get(j).getValue().size(); k++) {
                                            if (h5passageSelected.get(i).getCertificatesDicList().get(j).getValue().get(k).getIsDefault() == 1) {
                                                selectCertificatesDic = k;
                                                isBreak = true;
                                                break;
                                            }
                                        }
                                    }

                                    // 只取第一个姓名类型
                                    if (h5passageSelected.get(i).getNameDicList().size() > 0) {
                                        // Only the first name type is used as the map key, so
                                        // toPassengerInfos later picks the name and the
                                        // certificate group matching that key; a passenger with no
                                        // names gets an empty map.
                                        m.put(h5passageSelected.get(i).getNameDicList().get(0).get("Key"), selectCertificatesDic);
                                    }
                                    l.setMap(m);
                                }

                                // Converts to PassengerInfo so validation and the unused-ticket
                                // query can use the requisition passengers like picker results.
                                h5passagelist = toPassengerInfos(h5passageSelected);

                                String ss = "";

                                // Names are joined with spaces and trimmed: A and B show as "A B".
                                for (int i = 0; i < h5passagelist.size(); i++) {
                                    String s = h5passagelist.get(i).getCnName();
                                    ss += " " + s;
                                }
                                passager_tv.setText(ss.trim());
                                // The requisition passengers replace the current selection and are
                                // saved under the same keys as picker results, 0x05 and 0x54.
                                passagelist = h5passagelist;
                                passageSelected = h5passageSelected;

                                ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x05");
                                ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x54");

                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 清空查询缓存
     */
    public void deleDate() {
        ((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum0");
        ((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum1");
        ((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum2");
        ((AppContext) getApplication()).deleExistDataCache("reasonList"); //原因
        ((AppContext) getApplication()).deleExistDataCache("reasonList1"); //原因
        ((AppContext) getApplication()).deleExistDataCache("reasonList2"); //原因
    }


    /**
     * 城市在城市列表中时设为出发城市，否则清空
     */
    public void setAirportStarCityName(String cityName) {
        // Walks the cached city list: a non-matching entry clears the start text, a matching name
        // sets it and returns; with no list or an empty list the start text is cleared.
        if (cityresponse != null && cityresponse.getCityList().size() > 0) {
            for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                String airportName = cityresponse.getCityList().get(i).getCN();
                if (cityName.equals(airportName)) {
                    tv_start.setText(cityName);
                    return;
                } else {
                    tv_start.setText("");
                }
            }
        } else {
            tv_start.setText("");
        }
    }


    /**
     * 用户转变为旅客
     */
    private void userToPassenger() {
        // A non-empty passagelist is just displayed; otherwise the user's own passenger record is
        // requested and setPassageDX sets it up when the response arrives.
        if (passagelist != null && passagelist.size() > 0) {
            setPassager();
        } else {
            // 用户转变为旅客
            try {
                PassengerListInfo();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置当前登录人为旅客
     */
    public void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
        // Requests the logged-in user's passenger record for ProductSubType 1; on code 10000 it
        // calls setPassageDX to make that user the default passenger. Unlike the shake overload,
        // it does not touch the ShakeListener.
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
        // The passenger requested is the logged-in user, taken from loginResponse, so a login must
        // exist before this runs.
        jsonObject.put("psngrId", loginResponse.getUserInfo().getUserID());
        jsonObject.put("ProductSubType", 1);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(FlightTicketBookingActivity.this, "GetPassengerListInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        userInforesponse = new GetPassengerListInfoResponse();
                        try {
                            userInforesponse = userInforesponse.myparse(response, FlightTicketBookingActivity.this);
                            progressdialog.dismiss();
                            // Only code 10000 sets up the default passenger; other codes leave the
                            // selection unchanged.
                            if (userInforesponse.getCode().toString().equals("10000")) {
                                // 设置旅客的订单
                                setPassageDX();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置不是为他人购票
     */
    private void setPassageDX() {
        // When yddx is "tr" nobody is preselected and the passenger text is cleared; otherwise the
        // logged-in user becomes the only passenger.
        if (settingPrefs.getString("yddx", "").equals("tr")) {
            passager_tv.setText("");
        } else {
            // Marks the search as for oneself, which enterNextActivity checks to choose its
            // branch.
            text_dx = "为本人";
            passagelist = new ArrayList<PassengerInfo>();
            List<PsngrCertificates> pcs = new ArrayList<PsngrCertificates>();
            passagelist.clear();
            PassengerInfo in = new PassengerInfo();
            in = passengerresponse.getAppPassengerInfo();
            // The name and certificate shown for the user come from the passenger-list response,
            // while the rest of the record comes from passengerresponse, so both requests must
            // have succeeded.
            in.setCnName(UiUtil.getEnableName(this, userInforesponse));
            PsngrCertificates pc = new PsngrCertificates();
            pc = UiUtil.getEnableZJ(this, userInforesponse);
            pcs.add(pc);
            in.setCertificatesList(pcs);
            passagelist.add(in);
            // The list is passed through UiUtil.hasBirthday and its result kept before saving, so
            // birthdayIsable later checks that result.
            passagelist = UiUtil.hasBirthday(this, passagelist);
            ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x05");
            passageSelected = new ArrayList<PassengerListInfo>();
            // The picker-side list gets the matching PassengerListInfo so the picker can open with
            // the user already selected.
            passageSelected.add(userInforesponse.getPassengerListInfo());
            ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x54");
            passager_tv.setText(loginResponse.getUserInfo().getCnName() + "(自己)");
        }
    }

    /**
     * 查看sdk 合作接受数据
     */
    private void dealSDKData() {
        // Applies a search handed over through the AuthorizedInfo preferences: cities, dates and
        // trip type are applied only when requestName is "GotoAirlineTicket", and the preferences
        // are cleared afterwards so each handoff is used once.
        SharedPreferences sp = getSharedPreferences("AuthorizedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String requestName = sp.getString("requestName", "");
        requestName = requestName.trim();
        // Every value is trimmed, and a missing key reads as an empty string.
        if ("GotoAirlineTicket".equals(requestName)) {
            String tripType = sp.getString("tripType", "");
            tripType = tripType.trim();
            String startCity = sp.getString("startCity", "");
            startCity = startCity.trim();
            String endCity = sp.getString("endCity", "");
            endCity = endCity.trim();
            String middleCity = sp.getString("middleCity", "");
            middleCity = middleCity.trim();
            String startDateStr = sp.getString("startDate", "");
            startDateStr = startDateStr.trim();
            String backDateStr = sp.getString("backDate", "");
            backDateStr = backDateStr.trim();
            String middleDateStr = sp.getString("middleDate", "");
            middleDateStr = middleDateStr.trim();

            // 出发城市
            String showStartCity = UiUtil.showEffectiveCity(this, startCity);
            // A city is accepted only if UiUtil.showEffectiveCity returns it unchanged; otherwise
            // the field stays empty, with a toast only when a non-empty city was given.
            tv_start.setText("");
            if (showStartCity.equals(startCity)) {
                tv_start.setText(showStartCity);
            } else {
                if (!"".equals(startCity)) {
                    UiUtil.showToast(this, "未找到您要出发的城市");
                }
            }

            // 到达城市
            String showEndCity = UiUtil.showEffectiveCity(this, endCity);
            tv_arrive.setText("");
            if (showEndCity.equals(endCity)) {
                tv_arrive.setText(showEndCity);
            } else {
                if (!"".equals(endCity)) {
                    UiUtil.showToast(this, "未找到您要到达的城市");
                }
            }

            // 中转城市
            String showMiddleCity = UiUtil.showEffectiveCity(this, middleCity);
            text_zz.setText("");
            if (showMiddleCity.equals(middleCity)) {
                text_zz.setText(showMiddleCity);
            } else {
                if (!"".equals(middleCity)) {
                    UiUtil.showToast(this, "未找到您要中转的城市");
                }
            }

            // All date texts are cleared first, so a missing or unparsable date leaves its field
            // empty instead of showing the previous value.
            text_zz_date.setText("");
            text_zz_week.setText("");
            text_date.setText("");
            time_week.setText("");

            // Dates must be yyyy-MM-dd; on a parse failure the date and weekday stay cleared.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (!"".equals(startDateStr)) {
                    Date startDate = simpleDateFormat.parse(startDateStr);
                    text_date.setText(startDateStr);
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    time_week.setText(CalendarActivity.getWeek(startCalendar.getTime().getDay()));
                } else {
                    text_date.setText("");
                    time_week.setText("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // "thereAndBack" switches to the round-trip tab and fills the back date, "tripConnect"
            // switches to the connecting tab and fills the middle date; "oneWay" or any other
            // value keeps the current tab.
            if (!"oneWay".equals(tripType)) {
                if ("thereAndBack".equals(tripType)) {
                    setThereAndBack();
                    try {
                        if (!"".equals(backDateStr)) {
                            Date backDate = simpleDateFormat.parse(backDateStr);
                            text_zz_date.setText(backDateStr);
                            Calendar backCalendar = Calendar.getInstance();
                            backCalendar.setTime(backDate);
                            text_zz_week.setText(CalendarActivity.getWeek(backCalendar.getTime().getDay()));
                        } else {
                            text_zz_date.setText("");
                            text_zz_week.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if ("tripConnect".equals(tripType)) {
                    setTripConnect();
                    try {
                        if (!"".equals(middleDateStr)) {
                            Date middleDate = simpleDateFormat.parse(middleDateStr);
                            text_zz_date.setText(middleDateStr);
                            Calendar middleCalendar = Calendar.getInstance();
                            middleCalendar.setTime(middleDate);
                            text_zz_week.setText(CalendarActivity.getWeek(middleCalendar.getTime().getDay()));
                        } else {
                            text_zz_date.setText("");
                            text_zz_week.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Clearing and committing removes requestName too, so later city-list responses do not
            // apply the handoff again.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 显示已选旅客
     */
    private void setPassager() {
        // Shows the selected names: a single passenger by name, several passengers space-joined
        // and trimmed. Only a single passenger whose ID equals the login user ID sets text_dx to
        // "为本人"; otherwise text_dx is left as it was.
        String ss = "";
        if (passagelist.size() == 1) {
            if (passagelist.get(0).getPsngrId().equals(loginResponse.getUserInfo().getUserID())) {
                text_dx = "为本人";
            }
            ss = passagelist.get(0).getCnName();
        } else {
            for (int i = 0; i < passagelist.size(); i++) {
                String s = passagelist.get(i).getCnName();
                ss += " " + s;
            }
        }
        passager_tv.setText(ss.trim());
    }

    /**
     * 切换到联程
     */
    private void setTripConnect() {// 联程
        // Switches to the connecting tab: the cursor moves to slot 2, tripType becomes 3, the
        // second date is labelled as the transfer date, and the transfer row and second-date row
        // appear while the shake entry and history are hidden.
        float from = one * current_index;
        current_index = 2;
        float to = one * 2;
        TranslateAnimation tran = new TranslateAnimation(from, to, 0, 0);
        tran.setFillAfter(true);
        tran.setDuration(100);
        cursorIv.startAnimation(tran); // 平移对标动画
        tab1_tv.setTextColor(getResources().getColor(R.color.black));
        tab2_tv.setTextColor(getResources().getColor(R.color.black));
        tab3_tv.setTextColor(getResources().getColor(R.color.bluer_color));
        tripType = 3;

        tv_go_date.setText("出发日期");
        tv_back_date.setText("中转日期");
        rl_zz.setVisibility(View.VISIBLE);
        rt_zz_date.setVisibility(View.VISIBLE);
        shake_layout.setVisibility(View.GONE);
        airplane_city_record_layout.setVisibility(View.GONE);
    }

    /**
     * Switches to the round-trip tab: the cursor moves to slot 1, tripType becomes 2, the
     * second-date row appears labelled as the return date, the transfer row and shake entry are
     * hidden, and the history stays visible.
     */
    private void setThereAndBack() {// 往返
        float from = one * current_index;
        current_index = TAB_1;
        float to = one * TAB_1;
        TranslateAnimation tran = new TranslateAnimation(from, to, 0, 0);
        tran.setFillAfter(true);
        tran.setDuration(100);
        cursorIv.startAnimation(tran); // 平移对标动画
        tab1_tv.setTextColor(getResources().getColor(R.color.black));
        tab2_tv.setTextColor(getResources().getColor(R.color.bluer_color));
        tab3_tv.setTextColor(getResources().getColor(R.color.black));
        tripType = 2;
        tv_go_date.setText("去程日期");
        tv_back_date.setText("往返日期");
        rl_zz.setVisibility(View.GONE);
        rt_zz_date.setVisibility(View.VISIBLE);
        shake_layout.setVisibility(View.GONE);
        airplane_city_record_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the tab cursor to a third of the screen and computes one, the pixel step between tab
     * slots.
     */
    private void initImageView() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide screen gives lineWidth = 360.
        lineWidth = width / TAB_COUNT;
        ViewGroup.LayoutParams cursor_Params = cursorIv.getLayoutParams();
        cursor_Params.width = lineWidth;
        cursorIv.setLayoutParams(cursor_Params);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // With lineWidth already a third of the width, (360 - 360) / 3 = 0, so the image matrix
        // translation is 0.
        offset = (screenW / 3 - lineWidth) / 3;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursorIv.setImageMatrix(matrix);
        // one = offset * 3 + lineWidth, which is 0 * 3 + 360 = 360 in the example, so tab 1 sits
        // at x = 360 and tab 2 at x = 720.
        one = offset * 3 + lineWidth;
    }

    /**
     * Pixel step between tab positions, set in initImageView and used by every cursor animation.
     */
    private int one;


    /**
     * Cuts a city name at its first "(": "X(A)" becomes "X", so "X(A)" and "X(B)" count as the
     * same city in the equality checks. A name starting with "(" or without one is returned whole.
     */
    public String getnewcity(String s) {
        String city_name;
        if (s.indexOf("(") > 0) {
            city_name = s.substring(0, s.indexOf("("));
        } else {
            city_name = s;
        }
        return city_name;
    }

    /**
     * Returns false and names the first passenger whose birthday is an empty string, stopping at
     * that passenger; an empty passagelist returns true.
     */
    public boolean birthdayIsable() {
        boolean z = true;

        for (int i = 0; i < passagelist.size(); i++) {
            if (passagelist.get(i).getBirthday().equals("")) {
                z = false;
                UiUtil.showToast(this, passagelist.get(i).getCnName() + "的生日为空,请修改");
                break;
            }
        }

        return z;
    }

    /**
     * Validates the search form, resolves city codes and checks certificates, and only when every
     * check passes moves on to getTicketUnused. Checks run in order: both cities set, cities
     * different (also after getnewcity), passengers chosen, birthdays present, then certificates.
     */
    private void intoSelect() {
        if (tv_start.getText().toString().equals("") || tv_arrive.getText().toString().equals("")) { //城市为空
            UiUtil.showToast(this, "出发城市或到达城市不能为空，请重新填写");
        } else if (tv_start.getText().toString().equals(tv_arrive.getText().toString())) {
            UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
        } else if (getnewcity(tv_start.getText().toString()).equals(getnewcity(tv_arrive.getText().toString()))) {
            UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
        } else {
            // 1.旅客选择为空 2.生日条件
            if (passager_tv.getText().equals("") || passagelist == null) {
                UiUtil.showToast(this, "请先选择旅客");
            } else {
                if (birthdayIsable()) {

                    // The city list is read again from AppContext key 0x02 (saved by the
                    // GetCityList callback) instead of using the field directly.
                    cityresponse = (GetCityResponse) ((AppContext) getApplication()).readObject("0x02");//城市，名称，拼音等相关

                    // Because of the else-if chain a list entry fills at most one role per pass. A
                    // name with no match leaves that code field with its previous value, and
                    // zzCity is set only from an entry whose name differs from both the start and
                    // arrival texts.
                    for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                        if (cityresponse.getCityList().get(i).getCN().equals(tv_start.getText().toString())) {
                            departureCity = cityresponse.getCityList().get(i).getCode();
                        } else if (cityresponse.getCityList().get(i).getCN().equals(tv_arrive.getText().toString())) {
                            arrivalCity = cityresponse.getCityList().get(i).getCode();
                        } else if (cityresponse.getCityList().get(i).getCN().equals(text_zz.getText().toString())) {
                            zzCity = cityresponse.getCityList().get(i).getCode();
                        }
                    }
                    // The date texts are read only here, after validation, so the query always
                    // uses what the screen shows.
                    departureDate_return = text_zz_date.getText().toString();
                    departureDate = text_date.getText().toString();

                    //已选择旅客是否包含证件信息
                    if (passagelist == null)
                        passagelist = new ArrayList<>();
                    // Every selected passenger needs at least one certificate, and each
                    // certificate needs a non-blank type and number; the first failure shows a
                    // toast and ends the search.
                    if (passagelist.size() > 0) {
                        for (int i = 0; i < passagelist.size(); i++) {
                            List<PsngrCertificates> prList = passagelist.get(i).getCertificatesList();
                            if (prList == null)
                                prList = new ArrayList<>();

                            if(prList.size()>0){
                                for (int j = 0; j < prList.size(); j++) {
                                    // A null certificate entry or a null type counts as a blank
                                    // type; blanks are trimmed before the test.
                                    String certType = prList.get(j) == null ? "" : prList.get(j).getCertType();
                                    if (certType == null) certType = "";
                                    certType = certType.trim();
                                    if ("".equals(certType)) {
                                        UiUtil.showToast(this, "证件不能为空,请添加或修改证件");
                                        return;
                                    }

                                    String certNumber = prList.get(j).getCertNumber();
                                    if (certNumber == null) certNumber = "";
                                    certNumber = certNumber.trim();
                                    if ("".equals(certNumber)) {
                                        UiUtil.showToast(this, certType + "号码不能为空,请修改证件");
                                        return;
                                    }
                                }
                            } else {
                                UiUtil.showToast(this, "获取旅客证件列表信息为空");
                                return;
                            }
                        }
                    } else {
                        UiUtil.showToast(this, "旅客不能为空");
                        return;
                    }


                    try {
                        // Continues to the unused-ticket query, whose callback calls
                        // enterNextActivity or shows the unused-ticket popup.
                        getTicketUnused();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Refreshes permissions, fills the query requests for the current trip type, records the city
     * history and starts FlightTicketListActivity. The self and others branches build the same
     * requests; they differ only in the myorother extra and in the statistics events recorded for
     * oneself.
     */
    public void enterNextActivity() {
        Log.e("tag", "要更新用户的权限了");
        // Asks NetworkFunction for the user's power list before the search opens.
        NetworkFunction.getInstance().getPowerList(this);

        Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
        // Each stored request is replaced by the result of its own parse() before being filled, so
        // later setters start from that result.
        flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
        flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
        flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();
        // Departure hours 0 to 24, used for both legs.
        int[] departureTime = new int[]{0, 24};
        int[] departureTime_return = new int[]{0, 24};
        // text_dx equals "为本人" only after setPassageDX, setPassager or the picker result chose the
        // user alone; any other value, including empty, takes the for-others branch.
        if (text_dx.equals("为本人")) {// 为本人
            switch (tripType) {
                case 1:// 单程
                    if (cityRecordInfos == null) {
                        cityRecordInfos = new ArrayList<>();
                    }
                    CityRecordInfo cityRecordInfo = new CityRecordInfo();
                    cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo.setTransferCityName("");
                    // Removes an existing entry with the same start and arrival before appending,
                    // so the pair moves to the newest position instead of appearing twice.
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo);
                    // With four entries after appending, the oldest one at index 0 is dropped,
                    // keeping three.
                    if (cityRecordInfos.size() > 3) {
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY);

                    // Air policy 0, departure time 0 to 24, and "不限" (no restriction) for airline
                    // and cabin class are sent for every query built here.
                    flightqueryrequest_tripNum0.setAirPolicy(0);

                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    flightqueryrequest_tripNum0.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum0.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);

                    flightqueryrequest_tripNum0.setDepartureDate(departureDate); //出发日期
                    flightqueryrequest_tripNum0.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum0.setCabinClass("不限"); // 服务等级（中文）
                    flightqueryrequest_tripNum0.setTripNum(tripNum);
                    flightqueryrequest_tripNum0.setTripType(tripType);
                    Intent t = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t.putExtra("flightqueryrequest_tripNum0",
                            flightqueryrequest_tripNum0);
                    t.putExtra("tripType", tripType);
                    t.putExtra("tripNum", tripNum);
                    // The requisition date window goes only to the one-way list screen; round-trip
                    // and connecting searches are refused earlier in requisition mode.
                    t.putExtra("h5startDate", h5startDate);
                    t.putExtra("h5endDate", h5endDate);
                    t.putExtra("myorother", "为本人");
                    Statistics.onEvent("国内机票_因公查询_单程", "cn_plane_official_search_one_way");
                    startActivity(t);
                    break;
                // A round trip records both directions in the history, outbound first, then the
                // reverse pair.
                case 2:// 往返
                    if (cityRecordInfos == null) {
                        cityRecordInfos = new ArrayList<>();
                    }
                    // 构建往返
                    CityRecordInfo cityRecordInfo2 = new CityRecordInfo();
                    cityRecordInfo2.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo2.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo2.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo2.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo2.getArriveCityName())) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo2);


                    // The reverse pair swaps start and arrival and goes through the same
                    // remove-then-append step.
                    CityRecordInfo cityRecordInfo3 = new CityRecordInfo();
                    cityRecordInfo3.setArriveCityName(tv_start.getText().toString());
                    cityRecordInfo3.setSetOutCityName(tv_arrive.getText().toString());
                    cityRecordInfo2.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo3.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo3.getArriveCityName())) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo3);
                    // Two pairs can be appended, so a loop trims from the front until at most
                    // three remain.
                    while (cityRecordInfos.size() > 3) {
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY);

                    // 去程
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    flightqueryrequest_tripNum1.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum1.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity); //出发城市
                    flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);  //到达城市
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);   //出发日期
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime); //出发时间
                    flightqueryrequest_tripNum1.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum1.setCabinClass("不限"); // 服务等级（中文）
                    flightqueryrequest_tripNum1.setTripNum(1);  //第几程
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 回程
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    flightqueryrequest_tripNum2.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum2.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    // The return leg swaps the city codes and uses the second date.
                    flightqueryrequest_tripNum2.setDepartureCity(arrivalCity); //出发城市
                    flightqueryrequest_tripNum2.setArrivalCity(departureCity);    //到达城市
                    flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);     //出发日期
                    flightqueryrequest_tripNum2.setDepartureTime(departureTime_return); //出发时间
                    flightqueryrequest_tripNum2.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum2.setCabinClass("不限"); // 服务等级（中文）
                    flightqueryrequest_tripNum2.setTripNum(2);
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    // 进入往返界面
                    Intent t1 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                    // The return request is also saved in AppContext under
                    // flightqueryrequest_tripNum2; deleDate removes it when this screen resumes.
                    t1.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t1.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    t1.putExtra("tripType", tripType); //2 往返
                    t1.putExtra("tripNum", 1);
                    t1.putExtra("myorother", "为本人");
                    // The list screen opens only if UiUtil.compareDate accepts the outbound date
                    // against the return date; otherwise a toast asks for a later return date. The
                    // history and the saved return request are stored before this check runs.
                    if (UiUtil.compareDate(departureDate, departureDate_return)) {
                        Statistics.onEvent("国内机票_因公查询_往返", "cn_plane_official_search_return");
                        startActivity(t1);
                    } else {
                        UiUtil.showToast(this, "返回日期必须晚于出发日期！");
                    }
                    break;
                // Connecting searches do not update the city history.
                case 3:// 联程
                    // 去程
                    flightqueryrequest_tripNum1.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum1.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity); //出发城市
                    // The first leg ends at the transfer city and the second leg starts there,
                    // using the second date as the transfer date.
                    flightqueryrequest_tripNum1.setArrivalCity(zzCity);    //到达城市
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);     //出发日期
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime); //出发时间
                    flightqueryrequest_tripNum1.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum1.setCabinClass("不限");// 服务等级（中文）
                    flightqueryrequest_tripNum1.setTripNum(1);
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 回程  中转-》到达
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    flightqueryrequest_tripNum2.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum2.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum2.setDepartureCity(zzCity); //出发城市
                    flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);  //到达城市
                    flightqueryrequest_tripNum2.setDepartureDate(departureDate_return); //出发日期
                    flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);  //出发时间
                    flightqueryrequest_tripNum2.setAirline("不限");
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    flightqueryrequest_tripNum2.setTripNum(2);
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    // 进入联程界面
                    Intent t3 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                    t3.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t3.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    t3.putExtra("tripType", tripType);
                    t3.putExtra("tripNum", 1);
                    t3.putExtra("myorother", "为本人");
                    if (UiUtil.compareDate(departureDate, departureDate_return)) {
                        Statistics.onEvent("国内机票_因公查询_联程", "cn_plane_official_search_connected");
                        startActivity(t3);
                    } else {
                        UiUtil.showToast(this, "中转日期必须晚于出发日期！");
                    }
                    break;
                default:
                    break;
            }

        } else {// 为他人
            // The for-others branch builds the same requests and history; it sends myorother as
            // "为他人" and records no statistics events.
            switch (tripType) {
                case 1://单程
                    if (cityRecordInfos == null) {
                        cityRecordInfos = new ArrayList<>();
                    }
                    CityRecordInfo cityRecordInfo = new CityRecordInfo();
                    cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo);
                    if (cityRecordInfos.size() > 3) {
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY);

                    flightqueryrequest_tripNum0.setAirPolicy(0);

                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    flightqueryrequest_tripNum0.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum0.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);

                    flightqueryrequest_tripNum0.setDepartureDate(departureDate);
                    flightqueryrequest_tripNum0.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum0.setCabinClass("不限"); // 服务等级（中文）
                    flightqueryrequest_tripNum0.setTripNum(tripNum);
                    flightqueryrequest_tripNum0.setTripType(tripType);
                    Intent t = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t.putExtra("flightqueryrequest_tripNum0",
                            flightqueryrequest_tripNum0);
                    t.putExtra("tripType", tripType);
                    t.putExtra("tripNum", tripNum);
                    t.putExtra("h5startDate", h5startDate);
                    t.putExtra("h5endDate", h5endDate);
                    t.putExtra("myorother", "为他人");
                    startActivity(t);
                    break;
                case 2://往返
                    if (cityRecordInfos == null) {
                        cityRecordInfos = new ArrayList<>();
                    }
                    // 构建往返
                    CityRecordInfo cityRecordInfo2 = new CityRecordInfo();
                    cityRecordInfo2.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo2.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo2.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo2.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo2.getArriveCityName())) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo2);

                    CityRecordInfo cityRecordInfo3 = new CityRecordInfo();
                    cityRecordInfo3.setArriveCityName(tv_start.getText().toString());
                    cityRecordInfo3.setSetOutCityName(tv_arrive.getText().toString());
                    cityRecordInfo2.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo3.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo3.getArriveCityName())) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo3);
                    while (cityRecordInfos.size() > 3) {
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY);

                    // 去程
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    flightqueryrequest_tripNum1.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum1.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity); //出发城市
                    flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);    //到达城市
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);     //出发日期
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime); //出发时间
                    flightqueryrequest_tripNum1.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum1.setCabinClass("不限");// 服务等级（中文）
                    flightqueryrequest_tripNum1.setTripNum(1);
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 回程
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    flightqueryrequest_tripNum2.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum2.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum2.setDepartureCity(arrivalCity); //出发城市
                    flightqueryrequest_tripNum2.setArrivalCity(departureCity);  //到达城市
                    flightqueryrequest_tripNum2.setDepartureDate(departureDate_return); //出发日期
                    flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);  //出发时间
                    flightqueryrequest_tripNum2.setAirline("不限");
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    flightqueryrequest_tripNum2.setTripNum(2);
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    // 进入往返界面
                    Intent t1 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t1.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t1.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                    t1.putExtra("tripType", tripType);
                    t1.putExtra("tripNum", 1);
                    t1.putExtra("myorother", "为他人");
                    if (UiUtil.compareDate(departureDate, departureDate_return)) {
                        startActivity(t1);
                    } else {
                        UiUtil.showToast(this, "返回日期必须晚于出发日期！");
                    }
                    break;

                case 3://联程
                    // 去程
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    flightqueryrequest_tripNum1.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum1.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity); //出发城市
                    flightqueryrequest_tripNum1.setArrivalCity(zzCity);    //到达城市
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);     //出发日期
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime); //出发时间
                    flightqueryrequest_tripNum1.setAirline("不限"); // 航空公司(中文)
                    flightqueryrequest_tripNum1.setCabinClass("不限");// 服务等级（中文）
                    flightqueryrequest_tripNum1.setTripNum(1);
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 回程  中转-》到达
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    flightqueryrequest_tripNum2.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum2.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum2.setDepartureCity(zzCity); //出发城市 中转城市
                    flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);  //到达城市
                    flightqueryrequest_tripNum2.setDepartureDate(departureDate_return); //出发日期
                    flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);  //出发时间
                    flightqueryrequest_tripNum2.setAirline("不限");
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    flightqueryrequest_tripNum2.setTripNum(2);
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    // 进入联程界面
                    Intent t4 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t4.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t4.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    ((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
                    t4.putExtra("tripType", tripType);
                    t4.putExtra("tripNum", 1);
                    t4.putExtra("myorother", "为他人");
                    if (UiUtil.compareDate(departureDate, departureDate_return)) {
                        startActivity(t4);
                    } else {
                        UiUtil.showToast(this, "中转日期必须晚于出发日期！");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 根据旅客获取旅客的信息
     */
    private void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        // Requests the logged-in user's own passenger record; on code 10000 it caches the response
        // under AppContext key 0x10 and calls userToPassenger, which displays an existing
        // selection or sets the user up as the default passenger.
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
        // psngrId is the logged-in user's ID, so the record fetched is the user's own.
        jsonObject.put("psngrId", BaseRequest.getUserID());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(FlightTicketBookingActivity.this, "GetAppPassengerInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");

                        passengerresponse = new GetPassengerResponse();
                        try {
                            passengerresponse = passengerresponse.parse(response, FlightTicketBookingActivity.this);
                            progressdialog.dismiss();
                            // Only code 10000 continues; other codes and parse errors leave the
                            // passenger field as it was.
                            if (passengerresponse.getCode().equals("10000")) {
                                ((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
                                userToPassenger(); // 转成旅客订票的旅客
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取城市列表
     */
    private void GetCityList() throws JSONException, UnsupportedEncodingException {
        // Loads the city list; on code 10000 it caches the response under key 0x02 and fills the
        // city fields: in requisition mode from applyTripsInfo, otherwise from the location city,
        // then the newest history entry, then any SDK handoff, each overriding the one before.
        progressdialog.show();
        // The request type is stored in BaseRequest's static state and read back one statement
        // later into the JSON.
        BaseRequest.setRequestType("GetCityList");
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
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(FlightTicketBookingActivity.this, "GetCityList", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        try {
                            cityresponse = new GetCityResponse();
                            cityresponse = cityresponse.parse(response, FlightTicketBookingActivity.this);

                            // The progress dialog is closed as soon as the response is parsed,
                            // before the code check.
                            if (progressdialog != null && progressdialog.isShowing())
                                progressdialog.dismiss();

                            if (cityresponse.getCode().equals("10000")) {
                                ((AppContext) getApplication()).saveObject(cityresponse, "0x02");

                                // In requisition mode the requisition's cities replace anything
                                // flushPassager showed, and the transfer city is cleared.
                                if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) { //H5差旅申请城市

                                    tv_start.setText(applyTripsInfo.getDepartCity());
                                    tv_arrive.setText(applyTripsInfo.getArrivalCity());
                                    text_zz.setText("");
                                } else {

                                    // The location city is shown only if showEffectiveCity
                                    // recognises it; a missing location clears the start city.
                                    if (loction_city != null && !"".equals(loction_city)) {
                                        starCityName = UiUtil.showEffectiveCity(FlightTicketBookingActivity.this, loction_city == null ? "" : loction_city);
                                        tv_start.setText(starCityName);
                                    } else {
                                        tv_start.setText("");
                                    }

                                    // The newest history entry takes precedence over the location
                                    // city.
                                    if (cityRecordInfos != null && cityRecordInfos.size() > 0) {
                                        tv_start.setText(cityRecordInfos.get(cityRecordInfos.size() - 1).getSetOutCityName());
                                        tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size() - 1).getArriveCityName());
                                        text_zz.setText(cityRecordInfos.get(cityRecordInfos.size() - 1).getTransferCityName());
                                    }

                                    // The SDK handoff runs last, so a valid handed-over city
                                    // overrides both the location and the history.
                                    dealSDKData();//SDK外部调用

                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            progressdialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressdialog.dismiss();
                        }

                    }
                });
    }

    /**
     * 摇动屏幕查询机票的调用
     */
    public void VibratorDateSetting() {
        // Builds a new ShakeListener whose callback validates the cities, then books from the
        // user's shake settings through PassengerListInfo("md"). Each call replaces the listener
        // field, and the lifecycle methods stop whichever listener the field holds.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Without a login a shake opens LoginActivity for GET_LOGIN_CODE, with the same
                // isout handling as the click handlers.
                if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
                    // The city checks mirror intoSelect: both cities set and different, also after
                    // cutting the bracket part with getnewcity.
                    if (tv_start.getText().toString().equals("") || tv_arrive.getText().toString().equals("")) {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "出发城市或到达城市不能为空");
                    } else if (tv_start.getText().toString().equals(tv_arrive.getText().toString())) {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "出发城市和到达城市必须不同，请重新填写");
                    } else if (getnewcity(tv_start.getText().toString()).equals(getnewcity(tv_arrive.getText().toString()))) {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "出发城市和到达城市必须不同，请重新填写");
                    } else {
                        // The toast appears before the passenger request is sent.
                        UiUtil.showToast(FlightTicketBookingActivity.this, "已按您的秒订设置为您推荐最佳航班");
                        try {
                            PassengerListInfo("md");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The listener stops so further shakes are ignored while the booking
                        // request runs; the request callbacks call start() again.
                        mShakeListener.stop();
                        // Pattern {500, 200, 500, 200} with repeat -1 waits 500 ms, vibrates 200
                        // ms, pauses 500 ms and vibrates 200 ms, once; the posted cancel two
                        // seconds later stops it if it is still running.
                        mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVibrator.cancel();
                            }
                        }, 2 * 1000);
                    }
                } else {
                    Intent t = new Intent();
                    if (!userPrefs.getString("isout", "").equals("yes")) {
                        ((AppContext) getApplication()).deleOutLogin();
                    }
                    t.setClass(FlightTicketBookingActivity.this, LoginActivity.class);
                    t.putExtra("flightTicketBooking", "flightTicketBooking");
                    startActivityForResult(t, GET_LOGIN_CODE);
                }
            }
        });
    }

    /**
     * 摇一摇秒订的接口
     */
    private void PassengerListInfo(String type) throws JSONException, UnsupportedEncodingException {
        // Shake version of the passenger request: same payload as the overload without arguments,
        // but on code 10000 it calls findFlight(type), and on failure or any other code it
        // restarts the shake listener.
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
        jsonObject.put("psngrId", loginResponse.getUserInfo().getUserID());
        jsonObject.put("ProductSubType", 1);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(FlightTicketBookingActivity.this, "GetPassengerListInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);
                        // Restarting on failure lets the user try again by shaking.
                        mShakeListener.start();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        userInforesponse = new GetPassengerListInfoResponse();
                        try {
                            userInforesponse = userInforesponse.myparse(response, FlightTicketBookingActivity.this);
                            progressdialog.dismiss();
                            if (userInforesponse.getCode().toString().equals("10000")) {
                                // findFlight takes over, and the listener is restarted later by
                                // the flight query callbacks.
                                findFlight(type);
                            } else {
                                mShakeListener.start();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets the list height to the sum of its measured rows plus the dividers between them.
     * Example: three 100-pixel rows and a 2-pixel divider give 300 + 2 * 2 = 304; with no adapter
     * nothing changes.
     */
    public void setListViewHeight(ListView myListView) {
        ListAdapter adapter = myListView.getAdapter();
        if (adapter != null) {
            int h = 0;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = adapter.getView(i, null, myListView);
                // measure(0, 0) uses unspecified measure specs, so each row reports its natural
                // height.
                listItem.measure(0, 0);
                h += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = h
                    + (myListView.getDividerHeight() * (adapter.getCount() - 1));
            myListView.setLayoutParams(params);
        }
    }

    /**
     * Builds the shake-booking query for the logged-in user: sets that user up as the only
     * passenger, checks the certificate, then fills a one-way FlightQueryRequest from the shake
     * preferences and sends it through QueryFlights. Only type "md" queries anything.
     */
    private void findFlight(String type) {
        boolean isenter = false;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // The user becomes the only passenger, replacing any picker selection; the record comes
        // from passengerresponse, with name and certificate from userInforesponse.
        passagelist.clear();
        passengerresponse.getAppPassengerInfo().setCnName((UiUtil.getEnableName(this, userInforesponse)));

        List<PsngrCertificates> pcs = new ArrayList<>();
        PsngrCertificates pc = new PsngrCertificates();
        pc = UiUtil.getEnableZJ(this, userInforesponse);
        pcs.add(pc);
        passengerresponse.getAppPassengerInfo().setCertificatesList(pcs);
        passagelist.add(passengerresponse.getAppPassengerInfo());

        passagelist = UiUtil.hasBirthday(this, passagelist);
        ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x05");
        // A certificate with both type and number null sets isenter and shows a toast; the break
        // leaves only the inner loop.
        for (int i = 0; i < passagelist.size(); i++) {
            for (int j = 0; j < passagelist.get(i).getCertificatesList().size(); j++) {
                if (passagelist.get(i).getCertificatesList().get(j).getCertType() == null
                        && passagelist.get(i).getCertificatesList().get(j).getCertNumber() == null) {
                    isenter = true;
                    UiUtil.showToast(this, passagelist.get(i).getCnName() + "无有效证件，无法预订！");
                    break;
                }
            }
        }

        String departureCity = "", arrivalCity = "";
        // With an unusable certificate no query is sent and VibratorDateSetting builds a fresh
        // listener.
        if (isenter) {
            Log.e("tag", "摇动秒订开启中。。。。。。。。。。。。。。。");
            VibratorDateSetting();//摇摇秒订开启
        } else {
            if (type.equals("md")) {
                // The default date is today with single-digit month and day left unpadded, unlike
                // the zero-padded dates shown on screen.
                String departuredate = c.get(Calendar.YEAR) + "-" + (c.getTime().getMonth() + 1) + "-" + c.getTime().getDate();//查询出发时间

                int[] departureTime = new int[]{0, 24};

                // City codes are resolved from cityresponse with the same else-if matching as
                // intoSelect, into locals that shadow the fields.
                for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                    if (cityresponse.getCityList().get(i).getCN().equals(tv_start.getText().toString())) {
                        departureCity = cityresponse.getCityList().get(i).getCode();
                    } else if (cityresponse.getCityList().get(i).getCN().equals(tv_arrive.getText().toString())) {
                        arrivalCity = cityresponse.getCityList().get(i).getCode();
                    }
                }

                // "grph" means personal preferences: date, time window, airline and cabin come
                // from settingPrefs.
                if (settingPrefs.getString("hbyq", "").equals("grph")) {// 个人偏好
                    // rqfw picks today, tomorrow or the day after; any other value keeps today.
                    if (settingPrefs.getString("rqfw", "").equals("今天")) {
                        departuredate = c.get(Calendar.YEAR) + "-" + (c.getTime().getMonth() + 1) + "-" + c.getTime().getDate();
                    } else if (settingPrefs.getString("rqfw", "").equals("明天")) {
                        c.add(Calendar.DATE, 1);
                        departuredate = c.get(Calendar.YEAR) + "-" + (c.getTime().getMonth() + 1) + "-" + c.getTime().getDate();
                    } else if (settingPrefs.getString("rqfw", "").equals("后天")) {
                        c.add(Calendar.DATE, 2);
                        departuredate = c.get(Calendar.YEAR) + "-" + (c.getTime().getMonth() + 1) + "-" + c.getTime().getDate();
                    }

                    // sjfw maps to an hour range: "06:00~12:00" gives [6, 12], "18:00~23:59" gives
                    // [18, 24]; any other value keeps the default [0, 24].
                    if (settingPrefs.getString("sjfw", "").equals("不限")) {
                        departureTime[0] = 0;
                        departureTime[1] = 24;
                    } else if (settingPrefs.getString("sjfw", "").equals("00:00~06:00")) {
                        departureTime[0] = 0;
                        departureTime[1] = 6;
                    } else if (settingPrefs.getString("sjfw", "").equals("06:00~12:00")) {
                        departureTime[0] = 6;
                        departureTime[1] = 12;
                    } else if (settingPrefs.getString("sjfw", "").equals("12:00~15:00")) {
                        departureTime[0] = 12;
                        departureTime[1] = 15;
                    } else if (settingPrefs.getString("sjfw", "").equals("15:00~18:00")) {
                        departureTime[0] = 15;
                        departureTime[1] = 18;
                    } else if (settingPrefs.getString("sjfw", "").equals("18:00~23:59")) {
                        departureTime[0] = 18;
                        departureTime[1] = 24;
                    }

                    // A new request is built and replaced by its own parse() before being filled.
                    flightqueryrequest_tripNum0 = new FlightQueryRequest();
                    flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    flightqueryrequest_tripNum0.setAirPolicy(0);
                    flightqueryrequest_tripNum0.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                    flightqueryrequest_tripNum0.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);

                    flightqueryrequest_tripNum0.setDepartureDate(departuredate);

                    // getHSID turns the airline name into its dictionary key; an empty or null
                    // result becomes "不限".
                    String airLineStr = getHSID(settingPrefs.getString("hkgs", "不限"));
                    if (airLineStr == null) airLineStr = "";

                    if ("".equals(airLineStr.trim())) airLineStr = "不限";
                    flightqueryrequest_tripNum0.setAirline(airLineStr); // 航空公司(中文)

                    // getCwID returns the cabin's index in UiUtil.list_cw as a string; "0", an
                    // empty string or null becomes "不限".
                    String cabinClassStr = getCwID(settingPrefs.getString("cwdj", "不限"));
                    if (cabinClassStr == null) cabinClassStr = "";

                    if ("".equals(cabinClassStr.trim()) || "0".equals(cabinClassStr))
                        cabinClassStr = "不限";
                    flightqueryrequest_tripNum0.setCabinClass(cabinClassStr); // 服务等级（中文）

                    // Shake queries set NoShare to true, trip number 0 and trip type 1 (one-way).
                    flightqueryrequest_tripNum0.setNoShare(true);
                    flightqueryrequest_tripNum0.setTripNum(0);
                    flightqueryrequest_tripNum0.setTripType(1);


                } else {
                    // "clzc" means travel policy: only cities and date come from the form, and
                    // airline and cabin are "不限". If hbyq is neither value, the request built by
                    // an earlier query stays in place.
                    if (settingPrefs.getString("hbyq", "").equals("clzc")) {// 差旅政策
                        flightqueryrequest_tripNum0 = new FlightQueryRequest();
                        flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
                        flightqueryrequest_tripNum0.setAirPolicy(0);
                        flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                        flightqueryrequest_tripNum0.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
                        flightqueryrequest_tripNum0.setSaleDept(loginResponse.getUserInfo().getSaleDept());
                        flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                        flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);

                        // getSpecifiedDay re-formats the date as yyyy-MM-dd.
                        flightqueryrequest_tripNum0.setDepartureDate(getSpecifiedDay(departuredate));
                        flightqueryrequest_tripNum0.setAirline("不限"); // 航空公司(中文)
                        flightqueryrequest_tripNum0.setCabinClass("不限"); // 服务等级（中文）
                        flightqueryrequest_tripNum0.setTripNum(0);
                        flightqueryrequest_tripNum0.setTripType(1);
                        flightqueryrequest_tripNum0.setNoShare(true);
                    }
                }

                // The passenger list is attached to the request for either preference path.
                flightqueryrequest_tripNum0.setPassengerList(passagelist);
                try {
                    QueryFlights(flightqueryrequest_tripNum0, type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Serialises the request with Gson, wraps it as {"request": ...}, posts it under the request's
     * own requestType and passes the returned flights to getLowPriceFlight.
     */
    private void QueryFlights(FlightQueryRequest queryrequest, final String type)
            throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        // HTML escaping is disabled so characters such as "<" and "=" reach the server as written.
        Gson gs = new GsonBuilder().disableHtmlEscaping().create();
        String str = gs.toJson(queryrequest);
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request + passagelist.size());
        HttpPostUtil.post(FlightTicketBookingActivity.this, queryrequest.getRequestType(), stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);
                        mShakeListener.start();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // The listener restarts as soon as any response arrives, before parsing,
                        // so a shake works again whatever the result.
                        mShakeListener.start();
                        FlightQueryResponse r = new FlightQueryResponse();
                        try {
                            r = r.parse(response, FlightTicketBookingActivity.this);
                            progressdialog.dismiss();
                            // On code 10000 the flights are copied into a new list and filtered;
                            // other codes show the server's description, except code 20002, which
                            // shows nothing.
                            if (r.getCode().toString().equals("10000")) {
                                List<FlightInfo> flightlist = new ArrayList<>();
                                for (int i = 0; i < r.getFlightInfoList().size(); i++) {
                                    flightlist.add(r.getFlightInfoList().get(i));
                                }
                                getLowPriceFlight(flightlist, type); // 根据偏好的类型
                            } else {
                                if (!r.getCode().toString().equals("10000") && !r.getCode().toString().equals("20002")) {
                                    UiUtil.showToast(FlightTicketBookingActivity.this, r.getDescription().toString());
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 摇摇秒订的最低价航班
     */
    public void getLowPriceFlight(List<FlightInfo> li, String type) {
        // Filters the flights by the shake price preference, sorts them by the first fare and
        // opens the order path for the first flight: the reason screen when that fare is flagged
        // as violating, the order form otherwise.
        List<FlightInfo> li_ok = new ArrayList<>();
        if (type.equals("md")) {
            // Under the travel-policy preference every flight is kept; under personal preferences
            // jgfw picks a price band.
            if (settingPrefs.getString("hbyq", "").equals("clzc")) {
                for (int i = 0; i < li.size(); i++) {
                    li_ok.add(li.get(i));
                }
            } else {
                // Bands compare the first fare, parsed with Integer.valueOf: below 300, 300 to
                // 500, 500 to 700, 700 to 1000, 1000 and up. Bounds are inclusive, so a 500 fare
                // passes both the 300~500 and the 500~700 band.
                if (settingPrefs.getString("jgfw", "").equals("300元以下")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf(li.get(i).getFlightPriceInfoList().get(0)
                                .getTicketPrice()) < 300) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (settingPrefs.getString("jgfw", "").equals("300~500元")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf((li.get(i).getFlightPriceInfoList().get(0)
                                .getTicketPrice())) >= 300
                                && Integer.valueOf((li.get(i)
                                .getFlightPriceInfoList().get(0).getTicketPrice())) <= 500) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (settingPrefs.getString("jgfw", "").equals("500~700元")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf((li.get(i).getFlightPriceInfoList().get(0)
                                .getTicketPrice())) >= 500
                                && Integer.valueOf((li.get(i)
                                .getFlightPriceInfoList().get(0).getTicketPrice())) <= 700) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (settingPrefs.getString("jgfw", "").equals("700~1000元")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf((li.get(i).getFlightPriceInfoList().get(0)
                                .getTicketPrice())) >= 700
                                && Integer.valueOf((li.get(i)
                                .getFlightPriceInfoList().get(0).getTicketPrice())) <= 1000) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (settingPrefs.getString("jgfw", "").equals("1000元以上")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf((li.get(i).getFlightPriceInfoList().get(0)
                                .getTicketPrice())) >= 1000) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (settingPrefs.getString("jgfw", "").equals("不限")) {
                    for (int i = 0; i < li.size(); i++) {
                        li_ok.add(li.get(i));
                    }
                }
            }
        }
        // No flight passes when the band excludes them all, when jgfw holds an unlisted value, or
        // when type is not "md"; a dialog then asks the user to change the settings.
        if (li_ok.size() == 0) {
            UiUtil.showDialog(this, "没有符合设置的航班，请重新设置查询");
        } else {
            // Orders by the length of the fare string first, then by the string itself, then by
            // the violate flag: "980" sorts before "1200" because its length is shorter, and at
            // equal fares a flag of 0 comes before 1.
            Collections.sort(li_ok, new Comparator<FlightInfo>() {

                @Override
                public int compare(FlightInfo lhs, FlightInfo rhs) {
                    int i = String.valueOf(lhs.getFlightPriceInfoList().get(0)
                            .getTicketPrice().length()).compareTo(String
                            .valueOf(rhs.getFlightPriceInfoList()
                                    .get(0).getTicketPrice().length()));

                    if (i == 0) {
                        i = lhs.getFlightPriceInfoList().get(0).getTicketPrice()
                                .compareTo(rhs.getFlightPriceInfoList().get(0).getTicketPrice());
                        if (i == 0) {
                            i = String.valueOf(lhs.getFlightPriceInfoList().get(0)
                                    .getViolate()).compareTo(String
                                    .valueOf(rhs.getFlightPriceInfoList()
                                            .get(0).getViolate()));
                        }
                    }

                    return i;
                }
            });
            // The chosen flight and passengers are saved under keys 0x07 and 0x04 for the next
            // screens.
            myflight = li_ok.get(0);
            ((AppContext) getApplication()).saveObject(myflight, "0x07");
            ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x04");
            // A violate flag of 1 sends the user to IllegalReasonActivity with the shake type as
            // style; otherwise FillOutOrderActivity opens directly, both as a one-way first trip.
            if (myflight.getFlightPriceInfoList().get(0).getViolate() == 1) {// 1不符合
                Intent i = new Intent(FlightTicketBookingActivity.this,
                        IllegalReasonActivity.class); // 不符合原因
                i.putExtra("tripType", 1);  //单程
                i.putExtra("tripNum", 0);  //第一程
                i.putExtra("style", type);
                startActivity(i);
            } else {
                Intent i = new Intent(FlightTicketBookingActivity.this,
                        FillOutOrderActivity.class);
                i.putExtra("tripType", 1);   //单程
                i.putExtra("tripNum", 0);
                startActivity(i);
            }
        }
    }

    /**
     * 获取指定日期
     */
    public String getSpecifiedDay(String specifiedDay) {
        // Parses a yyyy-MM-dd or unpadded date and formats it again as zero-padded yyyy-MM-dd;
        // setting DATE to its own value leaves the day unchanged.
        Calendar c = Calendar.getInstance();
        Date date = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sf.parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day);
        String dayAfter = new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
        return dayAfter;
    }

    /**
     * Applies the result of each picker or login screen, matched by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CALENDAR_CODE:

                // A new first date also resets the second date to three days later, so a
                // previously chosen return date is discarded.
                if (resultCode == RESULT_OK) {
                    text_date.setText(data.getStringExtra("start_date")
                            .toString());
                    time_week.setText(data.getStringExtra("start_date_week")
                            .toString());
                    departureDate = text_date.getText().toString();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = sdf.parse((data.getStringExtra("start_date"))
                                .toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    // Example: a chosen date on the 28th of a 30-day month rolls into the 1st of
                    // the next month, because Calendar carries the overflow.
                    cdate.add(Calendar.DAY_OF_MONTH, 3);
                    text_zz_date.setText(cdate.get(Calendar.YEAR)
                            + "-"
                            + (cdate.getTime().getMonth() + 1 > 9 ? cdate
                            .getTime().getMonth() + 1
                            : ("0" + (cdate.getTime().getMonth() + 1)))
                            + "-"
                            + (cdate.getTime().getDate() > 9 ? cdate.getTime()
                            .getDate() : ("0" + cdate.getTime().getDate())));
                    text_zz_week
                            .setText(CalendarActivity.getWeek(cdate.getTime()
                                    .getDay()));
                    departureDate_return = text_zz_date.getText().toString();
                    // If UiUtil.compareDate does not accept the +3 date against
                    // CalendarActivity.getMaxTimeString(), the second date falls back to the first
                    // date and its weekday.
                    if (!UiUtil.compareDate(departureDate_return,
                            CalendarActivity.getMaxTimeString())) {
                        text_zz_date.setText(text_date.getText().toString());
                        text_zz_week.setText(time_week.getText().toString());
                        departureDate_return = text_zz_date.getText().toString();
                    }
                }
                break;
            // Both city pickers return the name in the city_start extra; only RESULT_OK changes
            // the field.
            case GETCITY_CODE_START:
                if (resultCode == RESULT_OK) {
                    tv_start.setText(data.getStringExtra("city_start")
                            .toString());
                }
                break;
            case GETCITY_CODE_ARRIVE:
                if (resultCode == RESULT_OK) {
                    tv_arrive.setText(data.getStringExtra("city_start")
                            .toString());
                }
                break;
            case CALENDAR_ZZ_CODE:

                if (resultCode == RESULT_OK) {
                    text_zz_date.setText(data.getStringExtra("start_date")
                            .toString());
                    text_zz_week.setText(data.getStringExtra("start_date_week")
                            .toString());
                    departureDate_return = text_zz_date.getText().toString();
                }
                break;

            // A transfer city equal to the start or arrival text is refused with a toast, leaving
            // the old transfer city.
            case GETCITY_CODE_ZZ:
                if (resultCode == RESULT_OK) {
                    String zz = data.getStringExtra("city_start").toString();
                    if (tv_start.getText().toString().equals(zz)) {
                        UiUtil.showToast(this, "出发城市不能和中转城市相同");
                    } else if (tv_arrive.getText().toString().equals(zz)) {
                        UiUtil.showToast(this, "到达城市不能和中转城市相同");
                    } else {
                        text_zz.setText(data.getStringExtra("city_start")
                                .toString());
                    }
                }
                break;

            // On RESULT_OK both lists are replaced from the picker and saved under 0x05 and 0x54;
            // the label update below runs for any result code.
            case GET_PASSENGER_CODE:
                if (resultCode == RESULT_OK) {
                    passagelist.clear();
                    passageSelected.clear();
                    passagelist = (List<PassengerInfo>) data
                            .getSerializableExtra("passage_select");
                    passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");

                    ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x05");
                    ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x54");

                }
                // One passenger who is the login user gives "(自己)" after the name and the self
                // flag; an empty list clears the label and leaves text_dx unchanged; any other
                // selection is treated as for others, and the user is still marked "(自己)" within
                // the list.
                if (passagelist.size() == 1
                        && passagelist.get(0).getPsngrId()
                        .equals(loginResponse.getUserInfo().getUserID())) {
                    text_dx = "为本人";
                    passager_tv.setText(passagelist.get(0).getCnName() + "(自己)");
                } else if (passagelist.size() == 0) {
                    passager_tv.setText("");
                } else {
                    text_dx = "为他人";
                    String ss = "";
                    for (int i = 0; i < passagelist.size(); i++) {
                        String s = "";
                        if (passagelist.get(i).getPsngrId()
                                .equals(loginResponse.getUserInfo().getUserID())) {
                            s = passagelist.get(i).getCnName() + "(自己)";
                        } else {
                            s = passagelist.get(i).getCnName();
                        }
                        ss += " " + s;
                    }
                    passager_tv.setText(ss.trim());
                }
                break;

            // After a successful login the cached login is reloaded and the user's passenger
            // record is fetched again.
            case GET_LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
                    try {
                        GetPassengerInfo();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back behaves like the title back button: home menu first unless in requisition mode, then
     * finish. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isH5CCSQD) {
                Intent t = new Intent(FlightTicketBookingActivity.this, HomePageMenuActivity.class);
                startActivity(t);
            }
            AppManager.getAppManager().finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 根据航空公司名称获取航空公司代码
     */
    public String getHSID(String str) {
        // Looks up the airline name in the dictionary cached under type10000 and returns the Key
        // of the last entry whose Value matches; no match returns an empty string.
        String temp = "";

        GetSysDictionaryResponse response = (GetSysDictionaryResponse) ((AppContext) getApplication()).readObject("type10000");
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            if (response.getDictionaryList().get(i).get("Value").equals(str)) {
                temp = response.getDictionaryList().get(i).get("Key");
            }
        }
        return temp;
    }

    /**
     * 根据文字选择服务等级
     */
    public String getCwID(String str) {
        // Returns the index in UiUtil.list_cw of the last entry equal to the text as a string, so
        // the first entry yields "0"; no match returns "".
        String temp = "";
        for (int i = 0; i < UiUtil.list_cw.length; i++) {
            if (UiUtil.list_cw[i].equals(str)) {
                temp = String.valueOf(i);
            }
        }
        return temp;
    }

    /**
     * 将PassengerListInfo转换为PassengerInfo
     */
    public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
        // Converts picker-format passengers into PassengerInfo objects, copying the profile fields
        // and choosing a name and a certificate by the key stored in each passenger's map. The map
        // must already be set, as GetPassengerListByIds does.
        List<PassengerInfo> selectpassage = new ArrayList<>();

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

            Map<String, Integer> m = new HashMap<>();
            m = l.get(i).getMap();

            List<String> listkey = new ArrayList<>();
            Iterator it = m.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();
                listkey.add(key);
            }
            // The map's first key picks the name type: "CN" or "EN" selects that name entry, and
            // either one is stored with setCnName; with any other key the name stays unset.
            if (listkey.get(0).equals("CN")) {
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if (l.get(i).getNameDicList().get(j).get("Key").equals("CN")) {
                        p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
                        break;
                    }
                }
            } else if (listkey.get(0).equals("EN")) {
                for (int j = 0; j < l.get(i).getNameDicList().size(); j++) {
                    if (l.get(i).getNameDicList().get(j).get("Key").equals("EN")) {
                        p.setCnName(l.get(i).getNameDicList().get(j).get("Value"));
                        break;
                    }
                }
            }
            // The certificate group whose key equals the same map key is used, and the certificate
            // at the stored index is taken; an empty group leaves the passenger without a
            // certificate list.
            List<PsngrCertificates> certificates = new ArrayList<>();
            PsngrCertificates cer = new PsngrCertificates();
            for (int j = 0; j < l.get(i).getCertificatesDicList().size(); j++) {
                if (l.get(i).getCertificatesDicList().get(j).getKey().equals(listkey.get(0))) {
                    if (l.get(i).getCertificatesDicList().get(j).getValue().size() > 0) {
                        cer = l.get(i).getCertificatesDicList().get(j).getValue().get(m.get(listkey.get(0)));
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


    /**
     * 获取未使用机票
     */
    public void getTicketUnused() throws JSONException, UnsupportedEncodingException {
        // Asks the server for unused tickets of the selected passengers on the chosen route; with
        // no records or a code other than 10000 it continues to enterNextActivity, and with
        // records it shows UnusedTicketHintPopupwindow and waits for the user.
        progressdialog.show();

        // For 上海 and 北京 fixed codes replace the list's code; for other cities the list code is
        // used. A name not in the list leaves the previous code.
        for (CityCode cityCode : cityresponse.getCityList()) {
            if (cityCode.getCN().equals(tv_start.getText().toString())) {
                if (cityCode.getCN().equals("上海")) {
                    city_start_code = "111";
                } else if (cityCode.getCN().equals("北京")) {
                    city_start_code = "222";
                } else {
                    city_start_code = cityCode.getCode();
                }

                break;
            }
        }
        for (CityCode cityCode : cityresponse.getCityList()) {
            if (cityCode.getCN().equals(tv_arrive.getText().toString())) {
                if (cityCode.getCN().equals("上海")) {
                    city_end_code = "111";
                } else if (cityCode.getCN().equals("北京")) {
                    city_end_code = "222";
                } else {
                    city_end_code = cityCode.getCode();
                }
                break;
            }
        }

        // One request covers all passengers; page size 9999 asks for every matching ticket in one
        // page.
        KPSelectRequst requst = new KPSelectRequst();
        requst = requst.parse();
        requst.setProductSubType(1);
        requst.setPrivateOrder(false);
        requst.setPageSize(9999);

        List<KPInfo> kpInfos = new ArrayList<>();
        // One-way adds one entry per passenger for start to arrival; round trip adds one for each
        // direction per passenger, arrival to start first. A connecting trip adds no entries.
        if (tripType == 1) {

            kpInfos.clear();
            for (int i = 0; i < passagelist.size(); i++) {
                KPInfo kpInfo = new KPInfo();
                kpInfo.setDepartmentCode(loginResponse.getUserInfo().getDepartmentId());
                kpInfo.setDestinationCity(city_end_code);
                kpInfo.setOpName(loginResponse.getUserInfo().getUserName());
                kpInfo.setOriginCity(city_start_code);
                kpInfo.setPassenger(passagelist.get(i).getPsngrId());
                kpInfo.setTicketExpire(true);
                kpInfo.setTicketStatus("1");
                kpInfos.add(kpInfo);
            }
            requst.setCustomerTicketRequests(kpInfos);
        } else if (tripType == 2) {

            kpInfos.clear();
            for (int i = 0; i < passagelist.size(); i++) {
                KPInfo kpInfo = new KPInfo();
                kpInfo.setDepartmentCode(loginResponse.getUserInfo().getDepartmentId());
                kpInfo.setDestinationCity(city_start_code);
                kpInfo.setOpName(loginResponse.getUserInfo().getUserName());
                kpInfo.setOriginCity(city_end_code);
                kpInfo.setPassenger(passagelist.get(i).getPsngrId());
                kpInfo.setTicketExpire(true);
                kpInfo.setTicketStatus("1");
                kpInfos.add(kpInfo);
            }
            for (int i = 0; i < passagelist.size(); i++) {
                KPInfo kpInfo = new KPInfo();
                kpInfo.setDepartmentCode(loginResponse.getUserInfo().getDepartmentId());
                kpInfo.setDestinationCity(city_end_code);
                kpInfo.setOpName(loginResponse.getUserInfo().getUserName());
                kpInfo.setOriginCity(city_start_code);
                kpInfo.setPassenger(passagelist.get(i).getPsngrId());
                kpInfo.setTicketExpire(true);
                kpInfo.setTicketStatus("1");
                kpInfos.add(kpInfo);
            }
            requst.setCustomerTicketRequests(kpInfos);
        }


        // Serialised the same way as the flight query, with HTML escaping off.
        Gson gs = new GsonBuilder().disableHtmlEscaping().create();
        String str = gs.toJson(requst);
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(
                request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this,
                "GetCustomerTicketList",
                stringEntity,
                "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        super.onFailure(i, headers, throwable, jsonObject);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        getCustomerTicketListResponse = new GetCustomerTicketListResponse();
                        try {
                            getCustomerTicketListResponse = getCustomerTicketListResponse.parse(response, FlightTicketBookingActivity.this);
                            progressdialog.dismiss();
                            // A total count of 0 goes straight on; a positive count shows the
                            // popup, whose continue button or change button decides what happens
                            // next.
                            if (getCustomerTicketListResponse.getCode().equals("10000")) {
                                if (getCustomerTicketListResponse.getTotalRecordCount() == 0) {
                                    enterNextActivity();
                                } else if (getCustomerTicketListResponse.getTotalRecordCount() > 0) {
                                    UnusedTicketHintPopupwindow unusedTicketHintPopupwindow = new UnusedTicketHintPopupwindow(FlightTicketBookingActivity.this);
                                    unusedTicketHintPopupwindow.showAtLocation((View) findViewById(R.id.activity_airplane),
                                            Gravity.CENTER, 0, 0);
                                }
                            } else {
                                enterNextActivity();
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Popup listing the selected passengers' unused tickets; the user can continue the search or
     * open a ticket's order to change it.
     */
    private class UnusedTicketHintPopupwindow extends PopupWindow {

        private View mView;

        private UnusedTicketHintPopupwindow(final FlightTicketBookingActivity context) {
            try {
                initView(context);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds the popup: matches tickets to selected passengers by passenger code, shows their
         * names and ticket rows, sizes the window and dims the activity behind it.
         */
        private void initView(final FlightTicketBookingActivity context) throws JSONException, UnsupportedEncodingException {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getApplicationContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(R.layout.pop_unused_ticket_hint, null);
            ListViewForScrollView goListView = (ListViewForScrollView) mView.findViewById(R.id.go_lv);
            TextView pasager_name_tv = (TextView) mView.findViewById(R.id.pasager_name_tv);
            RelativeLayout next_rl = (RelativeLayout) mView.findViewById(R.id.next_rl);
            List<GetCustomerTicketListResponse.CustomerTicketListBean> list = getCustomerTicketListResponse.getCustomerTicketList();
            List<GetCustomerTicketListResponse.CustomerTicketListBean> goListNew = new ArrayList<>();

            // Tickets are gathered in passenger order; each matching ticket adds its passenger
            // name and a comma, so a passenger with two tickets appears twice.
            String name = "";
            for (int i = 0; i < passagelist.size(); i++) {
                List<GetCustomerTicketListResponse.CustomerTicketListBean> temp = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getPassengerCode().equals(passagelist.get(i).getPsngrId())) {
                        goListNew.add(list.get(j));
                        name += list.get(j).getPassengerName() + ",";
                    }
                }
            }
            pasager_name_tv.setText("旅客"+name + "还有未使用机票，您可以改签以完成本次预订，过期就会作废哦~");

            // With no matching tickets the list gets no adapter, while the message text and
            // continue button still show.
            if (goListNew.size() > 0) {
                goListView.setAdapter(new MyAdapter2(goListNew));
            }


            // Continue closes the popup and runs enterNextActivity, the same step taken when no
            // unused tickets exist.
            next_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, FlightTicketBookingActivity.class);
                    dismiss();
                    enterNextActivity();
                }
            });
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mView.measure(w, h);
            int height = mView.getMeasuredHeight();
            int width = mView.getMeasuredWidth();
            this.setContentView(mView);
            int mScreenWidth = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            // The popup is the screen width minus 100 pixels wide, as tall as its content.
            this.setWidth(mScreenWidth - 100);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setAnimationStyle(R.style.AnimPopupwindow);
            // A transparent background drawable is set together with focusable and touchable.
            ColorDrawable dw = new ColorDrawable(0x0000);
            this.setBackgroundDrawable(dw);
            // The activity window is dimmed to 0.7 while the popup shows and restored to 1 by the
            // dismiss listener.
            backgroundAlpha(context, 0.7f);
            setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);

                }

            });
        }

        /**
         * Sets the window alpha and adds FLAG_DIM_BEHIND; the same method both dims and restores,
         * depending on the value passed.
         */
        public void backgroundAlpha(Activity context, float bgAlpha) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }

        /**
         * Adapter over the matched tickets; item ids are the positions.
         */
        private class MyAdapter2 extends BaseAdapter {
            private List<GetCustomerTicketListResponse.CustomerTicketListBean> list;

            public MyAdapter2(List<GetCustomerTicketListResponse.CustomerTicketListBean> list) {
                this.list = list;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Reuses rows through a ViewHolder stored as the view's tag, and rebinds the texts and
             * the change button on every call.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(FlightTicketBookingActivity.this)
                            .inflate(R.layout.item_unuse_ticket_hint,
                                    null);
                    viewHolder.go_city_tv = (TextView) convertView.findViewById(R.id.go_city_tv);
                    viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    viewHolder.ticketNoTv = (TextView) convertView.findViewById(R.id.ticket_no_tv);
                    viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
                    viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                    viewHolder.flightTv = (TextView) convertView.findViewById(R.id.flight_tv);
                    viewHolder.btn = (Button) convertView.findViewById(R.id.change_btn);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();

                }

                viewHolder.go_city_tv.setText(list.get(position).getOriginCityName() + "-" + list.get(position).getDestinationCityName());
                viewHolder.name_tv.setText(list.get(position).getPassengerName());
                viewHolder.ticketNoTv.setText(list.get(position).getTicketNo());
                viewHolder.flightTv.setText(list.get(position).getAirlineName() + " " + list.get(position).getFlightNumber());
                viewHolder.dateTv.setText(list.get(position).getValidityDate());
                // Departure date and time are shown together, followed by the word for departure.
                viewHolder.timeTv.setText(list.get(position).getDepartureDate() + " " + list.get(position).getDepartureTime() + " 出发");

                // The change button closes the popup and opens OrderNewFormActivity with the
                // ticket's order number, so the search does not continue.
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketBookingActivity.class);
                        dismiss();
                        Intent i = new Intent();
                        i.setClass(FlightTicketBookingActivity.this, OrderNewFormActivity.class);
                        i.putExtra("orderNos",list.get(position).getOrderNo());
                        startActivity(i);
                    }
                });

                return convertView;
            }

            /**
             * Holds the row's views so a reused row skips the findViewById lookups.
             */
            class ViewHolder {
                TextView go_city_tv;
                TextView name_tv;
                TextView ticketNoTv;
                TextView dateTv;
                TextView timeTv;
                TextView flightTv;
                Button btn;
            }
        }
    }
}
