/*
 * Drives the train-ticket search screen: it fills departure and arrival cities, a departure date,
 * an optional return date and a passenger list, then hands one or two TrainQueryRequest objects to
 * TrainListActivity. On creation it reads intent extras that switch it into requisition (H5) mode,
 * loads controls from ControlCache, wires the views, sizes the tab cursor, and starts the
 * station-list and passenger requests. Server replies arrive through HttpPostUtil callbacks that
 * chain into one another and write shared fields and views. City, date, passenger and login
 * pickers report back through onActivityResult, keyed by the request codes. In H5 mode, with
 * business applications enabled, TrainTicketsControl values lock cities, dates and the round-trip
 * tab to the requisition's trip, and several results are stored through AppContext.saveObject
 * under string keys.
 */
package com.yf.Module.Trains.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.CityRecordListAdapter;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.CCSQDapplyTripsInfo;
import com.yf.Common.CityRecordInfo;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.Airplanes.Controller.RegularScheduledActivity;
import com.yf.Module.Airplanes.Controller.SelectPassengersActivity;
import com.yf.Module.Trains.Model.GetTrainStationResponse;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Module.Trains.Model.TrainQueryRequest;
import com.yf.Response.CCSQDapplyResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListInfosResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.LoginResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.AdActivity;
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
 * 火车票预订
 */
@Instrumented
public class TrainTicketBookingNewActivity extends BaseActivity {
    /**
     * Latest bookable date, shared by all instances because it is static; init() resets it from
     * the current time plus 19 or 59 days, so its value reflects the most recent init() call.
     */
    public static final Calendar MaxDate = Calendar.getInstance();
    /**
     * Static: onCreate overwrites it from the "isH5" intent extra on every creation, defaulting to
     * false, and the value stays readable from other classes after this screen closes.
     */
    public static boolean isH5CCSQD = false; //  H5申请单标识
    /**
     * Requisition trip from the "info" extra; in H5 mode setData and the date picker read its
     * cities, dates and passengers, so it must be non-null whenever isH5CCSQD is true and business
     * applications are enabled.
     */
    public static CCSQDapplyTripsInfo applyTripsInfo;  //  H5申请单行程信息
    public static CCSQDapplyResponse ccsqDapplyResponse;
    /**
     * Requisition number from the "applyOrderNo" extra; static, so other classes can read it.
     */
    public static String applyOrderNo;
    private TextView titleTv;
    private RelativeLayout rl_start; //  出发城市
    private RelativeLayout rl_arrive;   //  目的城市
    private LinearLayout rt_zz_date;    //  返程时间
    private ImageButton title_return_bt;    //  返回按钮
    private RelativeLayout rt_start_date;   //  出发时间
    private ImageButton Exchange_bt;    //  交换城市按钮
    private TextView start_text_date;   //  出发时间
    private TextView text_zz_date;     //  返程时间
    private TextView tv_go_date;   //  去程日期
    private TextView time_week; //  星期
    private TextView text_zz_week;     //  返程星期
    private TextView tv_start;  //  出发地
    private TextView tv_arrive; //  目的地
    private Button query_bt;    //  查询按钮
    private RelativeLayout rt_passager; //  获取旅客列表
    private ListView train_city_record_lv;  //  常用城市
    /**
     * Recent city pairs loaded from AppContext under LoginActivity.TRAIN_CITY_HISTORY; next()
     * appends the searched pair as the newest, last entry and saves it back, and setData shows
     * that last entry by default.
     */
    private List<CityRecordInfo> list;

    /**
     * City name read from AppContext under "0x11"; used as the default departure city after the
     * station list loads, but only when there is no history.
     */
    private String loction_city;
    /**
     * Settings preferences; setPassageDX reads its "yddx" value to decide whether the user becomes
     * the default passenger.
     */
    private SharedPreferences sp;
    /**
     * Preferences named "loaduser"; its "isout" value decides whether deleOutLogin runs before the
     * login screen opens.
     */
    private SharedPreferences sp1;
    private RelativeLayout tishi_rt;
    /**
     * Passengers as PassengerInfo, checked by next() and birthdayIsable() before searching;
     * passengerIds is rebuilt from it whenever it is replaced.
     */
    private List<PassengerInfo> passagelist = new ArrayList<>();
    /**
     * H5-mode list built by toPassengerInfos from the passengers fetched by requisition IDs.
     */
    private List<PassengerInfo> h5passagelist = new ArrayList<>();
    /**
     * The same selection in PassengerListInfo form, passed to SelectPassengersActivity so it can
     * mark what is already chosen.
     */
    private List<PassengerListInfo> passageSelected = new ArrayList<>();
    private List<PassengerListInfo> h5passageSelected = new ArrayList<>();
    /**
     * Reply to GetAppPassengerInfo; setPassageDX takes the user's own PassengerInfo from it, and
     * PassengerListInfo is only reached after this field is set.
     */
    private GetPassengerResponse passengerresponse;
    /**
     * Logged-in user, replaced in init() and after a successful login by the object stored under
     * "0x01"; its user ID is sent as psngrId and marks the user's own entry with "(自己)".
     */
    private LoginResponse loginresponse = new LoginResponse();
    /**
     * Passenger IDs sent with each TrainQueryRequest, one per passenger in list order.
     */
    private String[] passengerIds;
    private String text_dx;
    /**
     * Time at creation; setData formats it as the default departure date.
     */
    private Calendar c = Calendar.getInstance();  //  获取系统时间
    /**
     * Starts at the creation time; setData adds three days for the default return date.
     */
    private Calendar cf = Calendar.getInstance();  //  获取系统时间
    private GetPassengerResponse passageresponse = new GetPassengerResponse();
    private TextView tab1_tv;
    private CityRecordListAdapter adapter;
    private TextView tab2_tv;  //  菜单2
    private TextView passager_tv;   //  旅客名称
    private ImageView cursorIv;
    private RelativeLayout train_question_rt;
    private int offset = 0;      //动画图片位移的偏移量
    private int current_index = 0;    //当前页面的编号
    private int one;     //单个水平动画位移所使用的偏移量
    private int lineWidth;       //水平滚动条宽度
    private GetPassengerListInfoResponse userInforesponse;
    /**
     * 0 for one-way (tab1), 1 for round trip (tab2); next() branches on it and sends it in the
     * outbound request.
     */
    private int tripNum;

    /**
     * Train booking restrictions for H5 mode: getDeparture(), getDestination() and
     * getDepartureDate() equal to 0 lock that field to the requisition, while getDepartureDate()
     * of 2 or 3 selects a date window.
     */
    private TrainTicketsControl trainTicketsControl;
    /**
     * Company-level switches; every requisition rule here needs getEnableBusinessApplication() ==
     * 1, and a null value disables them all.
     */
    private MasterControl masterControl;



    /**
     * Number of tabs (one-way and round trip); the screen width is divided by it to size the
     * cursor.
     */
    private static final int TAB_COUNT = 2;
    /**
     * Departure date as yyyy-MM-dd; next() sends this field rather than reading the view, so the
     * paths that set a new date update both.
     */
    private String departureDate;
    /**
     * Return date in the same format, sent as the start date of the return request.
     */
    private String departureDate_return;
    private LinearLayout ydzc_ll;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int GET_LOGIN_CODE = 6;
    private static final int GETTEAINSTATION_CODE_START = 1;
    private static final int GETTEAINSTATION_CODE_ARRIVE = 2;
    private static final int GET_PASSENGER_CODE = 3;
    private static final int CALENDAR_ZZ_CODE = 4;    //  返程日期
    private static final int CALENDAR_CODE = 5;   //  去程日期


    /**
     * One click handler for every clickable view registered in init(); it dispatches on the view
     * ID.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reports the click to the crash-trail instrumentation before handling it.
            CrashTrail.getInstance().onClickEventEnter(v, TrainTicketBookingNewActivity.class);
            switch (v.getId()) {
                case R.id.rt_set_out_city: // 出发城市

                    // Picking a departure city is refused only when business applications are
                    // enabled, the screen is in H5 mode and the departure control is 0; otherwise
                    // the station picker opens and its choice returns under
                    // GETTEAINSTATION_CODE_START.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD && trainTicketsControl.getDeparture() == 0) {
                        UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的出发城市");

                    } else {
                        Intent intent = new Intent(TrainTicketBookingNewActivity.this, TrainStationActivity.class);
                        startActivityForResult(intent, GETTEAINSTATION_CODE_START);
                    }
                    break;
                case R.id.rt_arrive_city: // 到达城市
                    // Same rule for the arrival city, using the destination control and
                    // GETTEAINSTATION_CODE_ARRIVE.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD && trainTicketsControl.getDestination() == 0) {
                        UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的目的城市");
                    } else {
                        Intent intent1 = new Intent(TrainTicketBookingNewActivity.this, TrainStationActivity.class);
                        startActivityForResult(intent1, GETTEAINSTATION_CODE_ARRIVE);
                    }
                    break;
                case R.id.Exchange_bt: // 交换城市按钮

                    // A swap changes both cities, so in H5 mode it is refused if either city is
                    // locked; the departure message wins when both are.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        if (trainTicketsControl.getDeparture() == 0) {
                            UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的出发城市");
                            return;
                        } else if (trainTicketsControl.getDestination() == 0) {
                            UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的目的城市");
                            return;
                        }
                    }

                    // Swaps only the displayed texts; next() reads the cities from these views.
                    String temp = tv_start.getText().toString(); // 交换城市
                    tv_start.setText(tv_arrive.getText().toString());
                    tv_arrive.setText(temp);
                    break;
                case R.id.rt_go_date: // 去程

                    // The H5 bounds stay empty outside H5 mode, so the calendar then receives
                    // empty h5startDate and h5endDate extras.
                    String startDate = "";
                    String endDate = "";

                    String startTime = start_text_date.getText().toString();

                    String nowDate = DateUtil.sdf.format(new java.util.Date());

                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        // Control value 0 keeps the date fixed at the requisition's start date, so
                        // the calendar is not opened.
                        if (trainTicketsControl.getDepartureDate() == 0) {
                            UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的出发离开日期");
                            return;
                        }
                        // Value 2 gives a window of d days around the trip start. For d = 2 and
                        // trip start day S, the lower bound is S-2, replaced by today when
                        // DateUtil.compareTwoDays(S-2, today) is positive; the upper bound is S+3
                        // (d + 1), or tomorrow when compareTwoDays(S+2, today) is positive.
                        if (trainTicketsControl.getDepartureDate() == 2) {
                            int d = trainTicketsControl.getDepartureDateBeforeAfterDays();

                            startDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), -d);
                            if (DateUtil.compareTwoDays(startDate, nowDate) > 0) {
                                startDate = nowDate;
                            }
                            endDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), d);

                            if (DateUtil.compareTwoDays(endDate, nowDate) > 0) {

                                nowDate = DateUtil.sdf.format(new java.util.Date());
                                endDate = DateUtil.addDay2(nowDate, 1);
                            } else {
                                endDate = DateUtil.addDay2(applyTripsInfo.getStartDate(), d + 1);
                            }
                        }
                        // Value 3 gives a window from the requisition's start to its end. The
                        // start becomes today when compareTwoDays(today, start) is negative, and
                        // the end becomes the day after the trip end, or tomorrow when
                        // compareTwoDays(end, today) is positive.
                        if (trainTicketsControl.getDepartureDate() == 3) {
                            startDate = applyTripsInfo.getStartDate();
                            endDate = applyTripsInfo.getEndDate();
                            String s = DateUtil.sdf.format(new java.util.Date());
                            if (DateUtil.compareTwoDays(s, startDate) < 0) {
                                startDate = s;
                            }
                            if (DateUtil.compareTwoDays(endDate, s) > 0) {
                                endDate = DateUtil.addDay2(s, 1);
                            } else {
                                endDate = DateUtil.addDay2(applyTripsInfo.getEndDate(), 1);
                            }

                        }
                    }


                    // The calendar opens on the date currently shown; the chosen date returns
                    // under CALENDAR_CODE.
                    Intent t_date = new Intent(TrainTicketBookingNewActivity.this, CalendarActivity.class);
                    t_date.putExtra("date_string", start_text_date.getText().toString());
                    t_date.putExtra("date_type", "train");
                    t_date.putExtra("h5startDate", startDate);
                    t_date.putExtra("h5endDate", endDate);
                    startActivityForResult(t_date, CALENDAR_CODE);
                    break;
                case R.id.title_return_bt: // 返回按钮

                    // Outside H5 mode the home menu is started before this screen is finished; in
                    // H5 mode the screen is only finished.
                    if (!isH5CCSQD) {
                        Intent tn = new Intent(TrainTicketBookingNewActivity.this, HomePageMenuActivity.class);
                        startActivity(tn);
                    }
                    AppManager.getAppManager().finishActivity();
                    break;

                case R.id.tab1_tv:

                    // Slides the cursor from the current tab's position (one * current_index) back
                    // to 0, e.g. from 540 px to 0 when one is 540.
                    int fromX = one * current_index;
                    current_index = 0;
                    int toX = one * current_index;
                    Animation animation1 = new TranslateAnimation(fromX, toX, 0, 0);
                    animation1.setFillAfter(true);// True:图片停在动画结束位置
                    animation1.setDuration(100);
                    cursorIv.startAnimation(animation1);

                    tab1_tv.setTextColor(getResources().getColor(R.color.bluer_color));
                    tab2_tv.setTextColor(getResources().getColor(R.color.black));
                    // Back to one-way: next() then builds a single request, and the return-date
                    // row is hidden.
                    tripNum = 0;
                    tv_go_date.setText("出发日期");
                    rt_zz_date.setVisibility(View.GONE);


                    break;
                case R.id.tab2_tv:
                    // Round trips are refused in H5 mode while business applications are enabled;
                    // otherwise setThereAndBack switches tabs.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {

                        UiUtil.showToast(TrainTicketBookingNewActivity.this, "申请单只能预订单程火车票，往返请拆分行程");
                        return;
                    } else {
                        setThereAndBack();
                    }
                    break;
                case R.id.rt_passager: // 出行人信息

                    Intent t = new Intent();
                    // A non-empty BaseRequest user ID counts as logged in; otherwise the login
                    // screen opens first.
                    if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
                        t.setClass(TrainTicketBookingNewActivity.this, SelectPassengersActivity.class);
                        // The picker receives product subtype 5 and both the regular and H5
                        // selections; its choice returns under GET_PASSENGER_CODE.
                        t.putExtra("ProductSubType", 5);
                        t.putExtra("selected_passanger", (Serializable) passageSelected);
                        t.putExtra("selected_passangerh5", (Serializable) h5passageSelected);
                        t.putExtra("haveChosenPeople", (Serializable) passagelist);
                        if (passageSelected == null) {
                            passageSelected = new ArrayList<>();
                        }
                        if (passagelist == null) {
                            passagelist = new ArrayList<>();
                        }
                        startActivityForResult(t, GET_PASSENGER_CODE);
                    } else {
                        // deleOutLogin runs unless the "isout" preference is exactly "yes"; a
                        // missing value counts as not "yes".
                        if (!sp1.getString("isout", "").equals("yes")) {
                            ((AppContext) getApplication()).deleOutLogin();
                        }
                        t.setClass(TrainTicketBookingNewActivity.this, LoginActivity.class);
                        // The extra tells LoginActivity which booking screen asked; a successful
                        // login returns under GET_LOGIN_CODE, where the user's passenger is
                        // fetched again.
                        t.putExtra("flightTicketBooking", "trainTicketBooking");

                        startActivityForResult(t, GET_LOGIN_CODE);
                    }
                    break;
                case R.id.yudingzhengce_ll: // 预定政策

                    Intent intent = new Intent();
                    if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
                        // The policy page takes a URL-encoded JSON object of session values as its
                        // data parameter, followed by the #/reservation_policy fragment.
                        String def_url = Utils.getTravelOrderProduceURL(TrainTicketBookingNewActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/TravelPolicy.html?data=";
                        String param = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID() + "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"channel\":\"" + BaseRequest.getChannelNumber() + "\",\"version\":\"" + BaseRequest.getVersion() + "\",\"deviceType\":\"android\"}";

                        // If encoding fails, the JSON is appended unencoded.
                        try {
                            param = URLEncoder.encode(param, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        def_url += param + "#/reservation_policy";

                        intent.setClass(TrainTicketBookingNewActivity.this, TravelRequisitionActivity.class);
                        intent.putExtra("url", def_url);
                        startActivity(intent);
                    } else {
                        if (!sp1.getString("isout", "").equals("yes")) {
                            ((AppContext) getApplication()).deleOutLogin();
                        }
                        intent.setClass(TrainTicketBookingNewActivity.this, LoginActivity.class);
                        intent.putExtra("flightTicketBooking", "trainTicketBooking");
                        startActivityForResult(intent, GET_LOGIN_CODE);
                    }
                    break;
                case R.id.query_bt: // 查询按钮
                    // getPowerList is started before the requisition check, whichever branch
                    // follows.
                    NetworkFunction.getInstance().getPowerList(TrainTicketBookingNewActivity.this);
                    // A requisition must exist first when business applications are enabled,
                    // getOnlineCheckBusinessApplicationMoment() is 0 and this is not H5 mode; the
                    // dialog says so, and its cancel button dismisses it and continues the search
                    // through next().
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && masterControl.getOnlineCheckBusinessApplicationMoment() == 0
                            && !isH5CCSQD) {
                        final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(TrainTicketBookingNewActivity.this, TrainTicketBookingNewActivity.this.getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
                        popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, TrainTicketBookingNewActivity.class);
                                popuwindow.dismiss();
                                next();
                            }
                        });
                    } else {
                        next();
                    }
                    break;
                case R.id.rt_train_back_date: // 返程时间

                    // The return-date picker gets no H5 bounds; its choice returns under
                    // CALENDAR_ZZ_CODE.
                    Intent t_zz_date = new Intent(TrainTicketBookingNewActivity.this, CalendarActivity.class);
                    t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
                    t_zz_date.putExtra("date_type", "train");
                    startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
                    break;
                case R.id.tishi_rt: // 提示信息
                    Intent i = new Intent(TrainTicketBookingNewActivity.this, TrainRemindActivity.class);
                    startActivity(i);
                    break;
                case R.id.train_question_rt: // 常见问题
                    // The questions page opens through AdActivity with an AdvertisementInfo
                    // carrying only its type.
                    AdvertisementInfo ad = new AdvertisementInfo();
                    ad.setAdvType("txt_train_question");
                    Intent t1 = new Intent(TrainTicketBookingNewActivity.this, AdActivity.class);
                    t1.putExtra("ad", ad);
                    startActivity(t1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // History, preferences, H5 extras and controls are read before init(), and init() must run
        // before setData because setData writes into the views init() finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_booking);
        // Null when no history was saved; each later use checks for null first.
        list = (List<CityRecordInfo>) ((AppContext) getApplication()).readObject(LoginActivity.TRAIN_CITY_HISTORY);//  获取城市缓存列表
        sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
        sp1 = getSharedPreferences("loaduser", Context.MODE_PRIVATE);

        Intent intent = this.getIntent();
        // Missing extras give false and nulls, which is the regular, non-requisition mode.
        isH5CCSQD = intent.getBooleanExtra("isH5", false);
        applyTripsInfo = (CCSQDapplyTripsInfo) intent.getSerializableExtra("info");
        applyOrderNo = intent.getStringExtra("applyOrderNo");
        ControlCache controlCache = ControlCache.getInstance();
        trainTicketsControl = controlCache.getTrainTicketsControl();
        masterControl = controlCache.getMasterControl();

        init();
        // initImageView sets one, which setThereAndBack needs when dealSDKData switches tabs after
        // the station list loads.
        initImageView();
        setData();
    }

    @Override
    protected void onStart() {
        // Re-reads the controls each time the screen becomes visible, so values changed in
        // ControlCache while another screen was on top apply to the next click.
        super.onStart();
        ControlCache controlCache = ControlCache.getInstance();
        trainTicketsControl = controlCache.getTrainTicketsControl();

        masterControl = controlCache.getMasterControl();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        // The adapter is rebuilt from the current list on every resume, so the pair next() added
        // shows when the user comes back from the results.
        super.onResume();
        if (list != null) {
            adapter = new CityRecordListAdapter(list);
            train_city_record_lv.setAdapter(adapter);
            train_city_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, TrainTicketBookingNewActivity.class);
                    // A history entry replaces both cities, so in H5 mode it is refused when
                    // either one is locked.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1 && isH5CCSQD) {
                        if (trainTicketsControl.getDeparture() == 0) {
                            UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的出发城市");
                            return;
                        } else if (trainTicketsControl.getDestination() == 0) {
                            UiUtil.showToast(TrainTicketBookingNewActivity.this, "您只能使用申请单中该行程的目的城市");
                            return;
                        }
                    }
                    // Fills both cities from the tapped pair; dates and passengers stay as they
                    // were.
                    CityRecordInfo cityRecordInfo = list.get(position);
                    tv_start.setText(cityRecordInfo.getSetOutCityName());
                    tv_arrive.setText(cityRecordInfo.getArriveCityName());
                }
            });
        }
    }

    /**
     * 初始化组件
     */
    private void init() {

        // The screen starts in one-way mode.
        tripNum = 0;
        // MaxDate is reset from the current time, then 19 or 59 days are added depending on
        // UiUtil.isExpiration.
        MaxDate.setTimeInMillis(System.currentTimeMillis());
        if (UiUtil.isExpiration("2014-12-06")) {
            MaxDate.add(Calendar.DATE, 19);
        } else {
            MaxDate.add(Calendar.DATE, 59);
        }
        // The LoginResponse stored under "0x01"; GetPassengerInfo and PassengerListInfo read its
        // user info, so it must be present before either runs.
        loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        tab1_tv = (TextView) findViewById(R.id.tab1_tv);
        tab2_tv = (TextView) findViewById(R.id.tab2_tv);
        cursorIv = (ImageView) findViewById(R.id.cursor);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt); // 返回
        titleTv = (TextView) findViewById(R.id.title_tv);
        Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt); // 交换城市按钮
        query_bt = (Button) findViewById(R.id.query_bt); // 查询按钮
        train_question_rt = (RelativeLayout) findViewById(R.id.train_question_rt);
        rl_start = (RelativeLayout) findViewById(R.id.rt_set_out_city); // 出发城市
        rl_arrive = (RelativeLayout) findViewById(R.id.rt_arrive_city); // 到达城市
        rt_zz_date = (LinearLayout) findViewById(R.id.rt_train_back_date); // 返程时间
        tv_start = (TextView) findViewById(R.id.set_out_city_tv); // 出发城市
        tv_arrive = (TextView) findViewById(R.id.arrive_city_tv); // 到达城市
        rt_passager = (RelativeLayout) findViewById(R.id.rt_passager); // 出行旅客
        passager_tv = (TextView) findViewById(R.id.passager_tv);
        rt_start_date = (RelativeLayout) findViewById(R.id.rt_go_date); // 出发时间
        tishi_rt = (RelativeLayout) findViewById(R.id.tishi_rt);
        start_text_date = (TextView) findViewById(R.id.go_date_tv); // 出发时间TextView
        text_zz_date = (TextView) findViewById(R.id.back_date_tv); // 返程时间TextView
        tv_go_date = (TextView) findViewById(R.id.tv_go_date); // 去程日期
        time_week = (TextView) findViewById(R.id.text_week_tv); // 出发时间的星期
        text_zz_week = (TextView) findViewById(R.id.text_back_week_tv); // 返程时间的星期
        train_city_record_lv = (ListView) findViewById(R.id.train_city_record_lv);

        ydzc_ll = (LinearLayout) findViewById(R.id.yudingzhengce_ll); // 预订政策

        titleTv.setText("火车票预订");
        // Every listed view shares the one listener; a view added to the layout must be registered
        // here to respond.
        rl_start.setOnClickListener(listener);
        rl_arrive.setOnClickListener(listener);
        Exchange_bt.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        query_bt.setOnClickListener(listener);
        train_question_rt.setOnClickListener(listener);
        rt_passager.setOnClickListener(listener);
        rt_start_date.setOnClickListener(listener);
        rt_zz_date.setOnClickListener(listener);
        tishi_rt.setOnClickListener(listener);
        tab1_tv.setOnClickListener(listener);
        tab2_tv.setOnClickListener(listener);
        ydzc_ll.setOnClickListener(listener);
    }

    /**
     * Fills the initial form and starts the network requests. The station-list request goes first,
     * and its callback may later overwrite the cities and dates set here. H5 mode with business
     * applications enabled takes cities, date and passengers from applyTripsInfo; otherwise today,
     * the newest history pair and the user's own passenger are used. The return date is always
     * three days after creation.
     */
    private void setData() {
        // Read before the station request so its callback can offer it as the departure city.
        loction_city = (String) ((AppContext) getApplication()).readObject("0x11");
        try {
            GetTrainStationList(progressdialog, TrainTicketBookingNewActivity.this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) {
            if (isH5CCSQD) {
                // Cities come straight from the requisition trip, not from history.
                tv_start.setText(applyTripsInfo.getDepartCity());
                tv_arrive.setText(applyTripsInfo.getArrivalCity());

                departureDate = applyTripsInfo.getStartDate();


                // For window modes 2 and 3, a trip start for which compareTwoDays(today, start) is
                // negative is replaced by today, so the shown date can differ from the requisition
                // start.
                if (trainTicketsControl.getDepartureDate() == 2 || trainTicketsControl.getDepartureDate() == 3) {


                    String s = DateUtil.sdf.format(new java.util.Date());
                    int i = DateUtil.compareTwoDays(s, departureDate);
                    if (i < 0) {
                        departureDate = s;
                    }
                }

                start_text_date.setText(departureDate);
                try {
                    // Date.getDay() gives 0 for Sunday through 6 for Saturday, which
                    // CalendarActivity.getWeek turns into the weekday label.
                    Date thedata = DateUtil.sdf.parse(departureDate);
                    time_week.setText(CalendarActivity.getWeek(thedata.getDay()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Joins passenger IDs with commas: IDs A and B give "A,B," and the last pass trims
                // the final comma to "A,B"; an empty list leaves the string empty and no trim
                // runs.
                String ids = "";
                for (int i = 0; i < applyTripsInfo.getApplyTripPassengers().size(); i++) {
                    ids += applyTripsInfo.getApplyTripPassengers().get(i).getPassengerID() + ",";
                    if (i == applyTripsInfo.getApplyTripPassengers().size() - 1) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                }

                try {
                    // 5 is the same product subtype the passenger picker and PassengerListInfo
                    // use.
                    GetPassengerListByIds(ids, 5);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only a logged-in user's own passenger is fetched; otherwise the passenger field
                // stays empty until chosen.
                if (!(BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID()))) {
                    try {
                        GetPassengerInfo();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Builds yyyy-MM-dd by hand: a 0-based month of 2 becomes 3 and is padded to "03",
                // while a day of 12 stays "12".
                start_text_date.setText(c.get(Calendar.YEAR) + "-" + ((c.getTime().getMonth() + 1) > 9 ? ((c.getTime().getMonth() + 1)) : ("0" + (c.getTime().getMonth() + 1))) + "-" + (c.getTime().getDate() > 9 ? (c.getTime().getDate()) : ("0" + c.getTime().getDate())));
                time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));
                departureDate = start_text_date.getText().toString();

                // The newest history pair is the last one, since next() appends.
                if (list != null && list.size() > 0) {
                    tv_start.setText(list.get(list.size() - 1).getSetOutCityName());
                    tv_arrive.setText(list.get(list.size() - 1).getArriveCityName());
                }
            }

        } else {
            if (!(BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID()))) {
                try {
                    GetPassengerInfo();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            start_text_date.setText(c.get(Calendar.YEAR) + "-" + ((c.getTime().getMonth() + 1) > 9 ? ((c.getTime().getMonth() + 1)) : ("0" + (c.getTime().getMonth() + 1))) + "-" + (c.getTime().getDate() > 9 ? (c.getTime().getDate()) : ("0" + c.getTime().getDate())));
            time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));
            departureDate = start_text_date.getText().toString();

            if (list != null && list.size() > 0) {
                tv_start.setText(list.get(list.size() - 1).getSetOutCityName());
                tv_arrive.setText(list.get(list.size() - 1).getArriveCityName());
            }

        }

        // cf started at creation time, so the default return date is three days ahead whatever
        // departure date was set above.
        cf.add(Calendar.DATE, 3);
        text_zz_date.setText(cf.get(Calendar.YEAR) + "-" + ((cf.getTime().getMonth() + 1) > 9 ? ((cf.getTime().getMonth() + 1)) : ("0" + (cf.getTime().getMonth() + 1))) + "-" + (cf.getTime().getDate() > 9 ? (cf.getTime().getDate()) : ("0" + cf.getTime().getDate())));
        text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));
        departureDate_return = text_zz_date.getText().toString();
    }

    /**
     * Switches to the round-trip tab: the cursor slides from its current position to one px (one *
     * 1), the tabs swap colours, tripNum becomes 1 and the return-date row appears. Called by the
     * tab2 click and by dealSDKData.
     */
    private void setThereAndBack() {
        int f1 = one * current_index;
        current_index = 1;
        int t1 = one * current_index;
        Animation animation = new TranslateAnimation(f1, t1, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(100);
        cursorIv.startAnimation(animation);

        tab1_tv.setTextColor(getResources().getColor(R.color.black));
        tab2_tv.setTextColor(getResources().getColor(R.color.bluer_color));
        tripNum = 1;
        tv_go_date.setText("去程日期");
        rt_zz_date.setVisibility(View.VISIBLE);
    }

    /**
     * 车票查询
     */
    private void next() {
        // Validates the form and starts the search. Checks run in order: both cities present,
        // cities different, a passenger chosen, every passenger has a birthday, every passenger
        // has a usable certificate; the first failure shows a toast and stops.
        boolean isenter = false;
        if (tv_start.getText().toString().equals("") || tv_arrive.getText().toString().equals("")) {
            UiUtil.showToast(TrainTicketBookingNewActivity.this, "出发城市或到达城市不能为空，请重新填写");
        } else if (tv_start.getText().toString().equals(tv_arrive.getText().toString())) {
            UiUtil.showToast(TrainTicketBookingNewActivity.this, "出发城市和到达城市必须不同，请重新填写");
        } else if (passager_tv.getText().equals("") || passagelist == null) {
            UiUtil.showToast(TrainTicketBookingNewActivity.this, "请先选择旅客");
        } else {
            if(!birthdayIsable()){
                return;
            }
            // A passenger fails when the certificate list is null or empty, contains a null entry,
            // or has an entry whose type and number are both null; isenter then blocks the search.
            for (int i = 0; i < passagelist.size(); i++) {
                if (passagelist.get(i).getCertificatesList() == null || passagelist.get(i).getCertificatesList().size() == 0) {
                    isenter = true;
                    UiUtil.showToast(TrainTicketBookingNewActivity.this, passagelist.get(i).getCnName() + "无有效证件，无法预订！");
                    break;
                }

                for (int j = 0; j < passagelist.get(i).getCertificatesList().size(); j++) {
                    if (passagelist.get(i).getCertificatesList().get(j) == null) {
                        isenter = true;
                        UiUtil.showToast(TrainTicketBookingNewActivity.this, passagelist.get(i).getCnName() + "无有效证件，无法预订！");
                        break;
                    } else {
                        if (passagelist.get(i).getCertificatesList().get(j).getCertType() == null && passagelist.get(i).getCertificatesList().get(j).getCertNumber() == null) {
                            isenter = true;
                            UiUtil.showToast(TrainTicketBookingNewActivity.this, passagelist.get(i).getCnName() + "无有效证件，无法预订！");
                            break;

                        }
                    }
                }
            }

            if (!isenter) {
                // One-way: records the pair in history and sends a single request.
                if (tripNum == 0) {
                    if (list == null) {
                        list = new ArrayList<CityRecordInfo>();
                    }
                    CityRecordInfo cityRecordInfo = new CityRecordInfo();
                    cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
                    // An existing entry with the same pair is dropped so the searched route moves
                    // to the end instead of appearing twice.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName()) && list.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
                            list.remove(list.get(i));
                        }
                    }
                    list.add(cityRecordInfo);
                    // Keeps at most three pairs by dropping the oldest at index 0: a fourth
                    // addition removes the first.
                    if (list.size() > 3) {
                        list.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) list, LoginActivity.TRAIN_CITY_HISTORY);
                    TrainQueryRequest re = new TrainQueryRequest();  //  去程请求参数
                    re = re.parse(); //  自动注入一些通用的参数
                    re.setRequestType("QueryTrains");
                    re.setFromStationName(tv_start.getText().toString());
                    re.setStartDate(departureDate);
                    re.setToStationName(tv_arrive.getText().toString());
                    re.setTripNum(tripNum);
                    re.setPassengerIds(passengerIds);

                    ((AppContext) getApplication()).saveObject(re, "train_re1");
                    // The request goes both into AppContext under "train_re1" and into the intent;
                    // cityName is "departure-arrival--".
                    Intent t1 = new Intent(TrainTicketBookingNewActivity.this, TrainListActivity.class);
                    t1.putExtra("tripNum", tripNum);
                    t1.putExtra("tripType", RegularScheduledActivity.tripType);
                    t1.putExtra("train_re1", re);
                    t1.putExtra("cityName", tv_start.getText() + "-" + tv_arrive.getText() + "--");
                    startActivity(t1);
                } else if (tripNum == 1) {

                    //  往返时使用
                    if (UiUtil.compareDate(departureDate, departureDate_return)) {

                        // Round trip, reached only when UiUtil.compareDate(departureDate,
                        // departureDate_return) is true; both directions enter the history.
                        if (list == null) {
                            list = new ArrayList<CityRecordInfo>();
                        }
                        CityRecordInfo cityRecordInfo = new CityRecordInfo();
                        cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
                        cityRecordInfo.setSetOutCityName(tv_start.getText().toString());

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName()) && list.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
                                list.remove(list.get(i));
                            }
                        }
                        list.add(cityRecordInfo);
                        // Trimming at three before the return pair is added leaves the list at
                        // three after the final trim: from three entries, the outbound pair makes
                        // four, trimmed to three, and the return pair makes four again, trimmed to
                        // three.
                        if (list.size() >= 3) {
                            list.remove(0);
                        }

                        // The return direction swaps the cities.
                        CityRecordInfo cityRecordInfo1 = new CityRecordInfo();
                        cityRecordInfo1.setArriveCityName(tv_start.getText().toString());
                        cityRecordInfo1.setSetOutCityName(tv_arrive.getText().toString());

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getSetOutCityName().equals(cityRecordInfo1.getSetOutCityName()) && list.get(i).getArriveCityName().equals(cityRecordInfo1.getArriveCityName())) {
                                list.remove(list.get(i));
                            }
                        }

                        list.add(cityRecordInfo1);
                        if (list.size() > 3) {
                            list.remove(0);
                        }

                        ((AppContext) getApplication()).saveObject((Serializable) list, LoginActivity.TRAIN_CITY_HISTORY);

                        // Two requests: outbound with tripNum 1 and departureDate, return with
                        // tripNum 2, swapped cities and departureDate_return; both carry the same
                        // passengerIds.
                        TrainQueryRequest re = new TrainQueryRequest();
                        TrainQueryRequest re_return = new TrainQueryRequest();
                        re = re.parse();
                        re_return = re_return.parse();
                        re.setRequestType("QueryTrains");
                        re.setFromStationName(tv_start.getText().toString());
                        re.setStartDate(departureDate);
                        re.setToStationName(tv_arrive.getText().toString());
                        re.setTripNum(tripNum);
                        re.setPassengerIds(passengerIds);
                        re_return.setRequestType("QueryTrains");
                        re_return.setFromStationName(tv_arrive.getText().toString());
                        re_return.setStartDate(departureDate_return);
                        re_return.setToStationName(tv_start.getText().toString());
                        re_return.setTripNum(2);
                        re_return.setPassengerIds(passengerIds);
                        ((AppContext) getApplication()).saveObject(re, "train_re1");
                        ((AppContext) getApplication()).saveObject(re_return, "train_re2");
                        // Both requests are saved under "train_re1" and "train_re2" and also
                        // passed as extras.
                        Intent t1 = new Intent(TrainTicketBookingNewActivity.this, TrainListActivity.class);
                        t1.putExtra("tripNum", tripNum);
                        t1.putExtra("tripType", RegularScheduledActivity.tripType);
                        t1.putExtra("train_re1", re);
                        t1.putExtra("train_re2", re_return);
                        t1.putExtra("cityName", tv_start.getText() + "-" + tv_arrive.getText() + "--");
                        startActivity(t1);
                    } else {
                        UiUtil.showToast(TrainTicketBookingNewActivity.this, "返回日期必须晚于出发日期！");
                    }

                }
            }

        }
    }

    /**
     * 获得当前用户的旅客信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        // Asks the server for the logged-in user's own passenger record, with psngrId set to the
        // login user ID. On code "10000" it stores the parsed reply under "0x10" and calls
        // userToPassenger, which either names the existing passengers or fetches the details
        // needed to add the user.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetAppPassengerInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        // Needs loginresponse with user info, read in init() or after login.
        jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        // The handler runs later; the caller continues without waiting.
        HttpPostUtil.post(this, "GetAppPassengerInfo", se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainTicketBookingNewActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
                passengerresponse = new GetPassengerResponse();
                try {
                    passengerresponse = passengerresponse.parse(response, TrainTicketBookingNewActivity.this);
                    // The dialog closes before the code check, whatever code comes back.
                    progressdialog.dismiss();
                    if (passengerresponse.getCode().equals("10000")) {
                        ((AppContext) getApplication()).saveObject(passengerresponse, "0x10");
                        userToPassenger();
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 验证旅客生日
     *
     * @return true 可以继续， false 不可以继续下一步
     */
    public boolean birthdayIsable()
    {
        // Returns false at the first passenger whose birthday is the empty string, after a toast
        // naming them; an empty list passes.
        boolean result = true;

        for (int i = 0; i < passagelist.size(); i++)
        {
            if (passagelist.get(i).getBirthday().equals(""))
            {
                UiUtil.showToast(TrainTicketBookingNewActivity.this, passagelist.get(i).getCnName() + "的生日为空,请修改");
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * 将用户信息存入到客户端中
     */
    private void userToPassenger() {
        // Existing passengers are only re-displayed; with none, the passenger details are fetched
        // so setPassageDX can add the user.
        if (passagelist != null && passagelist.size() > 0) // 如果已有旅客
        {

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

    /**
     * 获得旅客列表信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
        // Fetches the user's passenger details for product subtype 5. On code "10000" setPassageDX
        // makes the user the default passenger; the dialog is dismissed after that check, whatever
        // the code.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());

        jsonObject.put("requestType", "GetPassengerListInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
        jsonObject.put("ProductSubType", 5);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetPassengerListInfo");
        HttpPostUtil.post(this, "GetPassengerListInfo", se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainTicketBookingNewActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                userInforesponse = new GetPassengerListInfoResponse();
                try {
                    userInforesponse = userInforesponse.myparse(response, TrainTicketBookingNewActivity.this);
                    if (userInforesponse.getCode().toString().equals("10000")) {
                        setPassageDX();

                    }
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setPassageDX() {
        // A "yddx" setting of "tr" leaves the passenger field empty so the user must choose; any
        // other value, including none, makes the logged-in user the only passenger.
        if (sp.getString("yddx", "").equals("tr")) {
            passager_tv.setText("");
        } else {
            text_dx = "为本人";
            passagelist = new ArrayList<PassengerInfo>();
            List<PsngrCertificates> p = new ArrayList<PsngrCertificates>();
            passagelist.clear();
            PassengerInfo in = new PassengerInfo();
            in = passengerresponse.getAppPassengerInfo();
            in.setCnName(UiUtil.getEnableName(this, userInforesponse));
            PsngrCertificates p1 = new PsngrCertificates();
            p1 = UiUtil.getEnableZJ(this, userInforesponse);
            // Without a usable certificate the field is cleared and passagelist stays empty, so
            // next() asks for a passenger.
            if (p1 == null) {
                passager_tv.setText("");
            } else {
                p.add(p1);
                in.setCertificatesList(p);
                passagelist.add(in);
                // The list returned by UiUtil.hasBirthday is used from here on, and passengerIds
                // is sized from it, so the two stay aligned.
                passagelist = UiUtil.hasBirthday(this, passagelist);
                passengerIds = null;
                passengerIds = new String[passagelist.size()];
                for (int i = 0; i < passagelist.size(); i++) {
                    passengerIds[i] = passagelist.get(i).getPsngrId();
                }

                Log.e("========乘客数量=======", "" + passengerIds.length);
                ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x17");
                // The PassengerListInfo form of the same selection, for the passenger picker; both
                // lists are saved under "0x17" and "0x56".
                passageSelected = new ArrayList<PassengerListInfo>();
                passageSelected.add(userInforesponse.getPassengerListInfo());
                ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x56");
                // The label uses the login name with "(自己)", not the name chosen above.
                passager_tv.setText(loginresponse.getUserInfo().getCnName() + "(自己)");
            }
        }
    }

    private void setPassager() {
        // Shows the current passengers: one name as is, several joined by spaces (names A and B
        // give " A B", trimmed to "A B"); text_dx is set only when the single passenger is the
        // user.
        String ss = "";
        if (passagelist.size() == 1) {
            if (passagelist.get(0).getPsngrId().equals(loginresponse.getUserInfo().getUserID())) {
                text_dx = "为本人";
            }
            ss = passagelist.get(0).getCnName();
        } else {
            for (int i = 0; i < passagelist.size(); i++) {
                String s = passagelist.get(i).getCnName();
                ss = ss + " " + s;
            }
        }
        passager_tv.setText(ss.trim());
    }

    /**
     * 获取火车站列表
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetTrainStationList(final CustomProgressDialog progressdialog, final Context context) throws JSONException, UnsupportedEncodingException {
        // Loads the station list using the dialog and context passed in, which shadow the
        // progressdialog used elsewhere. On code "10000" it saves the reply under "0x29", fills a
        // default departure city when not in H5 mode and without history, then applies any SDK
        // request through dealSDKData.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetTrainStationList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetTrainStationList");
        HttpPostUtil.post(context, "GetTrainStationList", se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    GetTrainStationResponse trainstationresponse = new GetTrainStationResponse();
                    trainstationresponse = trainstationresponse.parse(response, context);
                    // Closed before the code check, so any code closes it.
                    progressdialog.dismiss();
                    if (trainstationresponse.getCode().equals("10000")) {
                        ((AppContext) context.getApplicationContext()).saveObject(trainstationresponse, "0x29");

                        // H5 mode keeps the requisition cities, and with history setData already
                        // showed the newest pair.
                        if (!isH5CCSQD) {
                            if (list == null || list.size() == 0) {
                                if (loction_city == null) {
                                    tv_start.setText("");
                                } else {
                                    // The located city is shown only if it is a station:
                                    // UiUtil.showEffectiveTrainCity answers "" for any other.
                                    // Otherwise the field is cleared.
                                    tv_start.setText(UiUtil.showEffectiveTrainCity(TrainTicketBookingNewActivity.this, loction_city).equals("") ? "" : loction_city);
                                }
                            }
                        }

                        // Runs only after a successful station list, so SDK parameters override
                        // the defaults set just above.
                        dealSDKData();


                    }

                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理通过SDK传入的火车票查询参数
     */
    private void dealSDKData()
    {

        // Applies a search passed in the "AuthorizedInfo" preferences; this local sp shadows the
        // settings field. Only a requestName of "GotoTrain", after trimming, is handled, and only
        // that case clears the preferences afterwards. Each field is blanked before it is filled,
        // so a value missing from the request leaves its field empty.
        SharedPreferences sp = getSharedPreferences("AuthorizedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String requestName = sp.getString("requestName", "");

        requestName = requestName.trim();
        if ("GotoTrain".equals(requestName)) {
            String tripType = sp.getString("tripType", "");
            String startCity = sp.getString("startCity", "");
            String endCity = sp.getString("endCity", "");

            String startDateStr = sp.getString("startDate", "");
            String backDateStr = sp.getString("backDate", "");


            // 出发城市
            String showStartCity = UiUtil.showEffectiveTrainCity(TrainTicketBookingNewActivity.this, startCity);
            // A city is shown only when UiUtil.showEffectiveTrainCity returns exactly the given
            // name; a mismatch leaves the field empty with a toast, and an empty name leaves it
            // empty without one.
            tv_start.setText("");
            if (!"".equals(startCity))
            {
                if (startCity.equals(showStartCity))
                {
                    tv_start.setText(showStartCity);
                }
                else
                {
                    UiUtil.showToast(TrainTicketBookingNewActivity.this, "未找到您要出发的城市");
                }
            }

            // 到达城市
            tv_arrive.setText("");
            // Same rule for the arrival city.
            String showEndCity = UiUtil.showEffectiveTrainCity(TrainTicketBookingNewActivity.this, endCity);
            if (!"".equals(endCity))
            {
                if (endCity.equals(showEndCity))
                {
                    tv_arrive.setText(showEndCity);
                }
                else
                {
                    UiUtil.showToast(TrainTicketBookingNewActivity.this, "未找到您要到达的城市");
                }
            }

            // 出发日期
            start_text_date.setText("");
            time_week.setText("");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try
            {
                if (!"".equals(startDateStr))
                {

                    // The date is parsed as yyyy-MM-dd before anything is set, so an unparsable
                    // date leaves the field and weekday blank while departureDate keeps its
                    // earlier value.
                    Date startDate = simpleDateFormat.parse(startDateStr);
                    start_text_date.setText(startDateStr);
                    departureDate = startDateStr;

                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    time_week.setText(CalendarActivity.getWeek(startCalendar.getTime().getDay()));

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // 返回日期
            text_zz_date.setText("");
            text_zz_week.setText("");

            // The return date is applied only for tripType "thereAndBack", which also switches to
            // the round-trip tab; otherwise the return fields stay blank.
            if (!"oneWay".equals(tripType) && "thereAndBack".equals(tripType))
            {
                setThereAndBack();

                try
                {
                    if (!"".equals(backDateStr))
                    {
                        Date endDate = simpleDateFormat.parse(backDateStr);
                        text_zz_date.setText(backDateStr);
                        departureDate_return = backDateStr;

                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(endDate);
                        text_zz_week.setText(CalendarActivity.getWeek(endCalendar.getTime().getDay()));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // 使用SharedPreferences后需要进行清除和提交处理
            editor.clear();
            // commit() writes synchronously, so a later station-list reply finds no request to
            // apply.
            editor.commit();


        }


    }

    /**
     * 从别的activity中返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Receives picker results by request code; every case acts on RESULT_OK except the
        // passenger display step, which runs either way.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) // 区分请求码
        {
            case GETTEAINSTATION_CODE_START:
                // Cancelled pickers leave the current values unchanged.
                if (resultCode == RESULT_OK) {
                    // Both station cases read the "trainstation_start" extra.
                    tv_start.setText(data.getStringExtra("trainstation_start").toString());
                }
                break;
            case GETTEAINSTATION_CODE_ARRIVE:
                if (resultCode == RESULT_OK) {
                    tv_arrive.setText(data.getStringExtra("trainstation_start").toString());
                }
                break;
            case GET_PASSENGER_CODE: {
                if (resultCode == RESULT_OK) // 区分返回码
                {
                    // The old lists are cleared and then replaced by the returned ones, and
                    // passengerIds is rebuilt in passagelist order.
                    passagelist.clear();
                    passageSelected.clear();
                    passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
                    passengerIds = null;
                    passengerIds = new String[passagelist.size()];
                    for (int i = 0; i < passagelist.size(); i++) {
                        passengerIds[i] = passagelist.get(i).getPsngrId();
                    }

                    Log.e("========乘客数量--------", "" + passengerIds.length);
                    passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");
                    ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x17");
                    ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x56");
                }
                // This display step also runs when the picker was cancelled, re-showing the
                // current list: a single passenger who is the user shows "name(自己)", none clears
                // the field, and otherwise names are joined by spaces with "(自己)" after the
                // user's.
                if (passagelist.size() == 1 && passagelist.get(0).getPsngrId().equals(loginresponse.getUserInfo().getUserID())) {
                    text_dx = "为本人";
                    passager_tv.setText(passagelist.get(0).getCnName() + "(自己)");
                } else if (passagelist.size() == 0) {
                    passager_tv.setText("");
                } else {
                    text_dx = "为他人";
                    String ss = "";
                    if (passagelist.size() == 1) {
                        String s = passagelist.get(0).getCnName();
                        ss = s;
                    } else {
                        for (int i = 0; i < passagelist.size(); i++) {
                            String s = "";
                            if (passagelist.get(i).getPsngrId().equals(loginresponse.getUserInfo().getUserID())) {
                                s = passagelist.get(i).getCnName() + "(自己)";
                            } else {
                                s = passagelist.get(i).getCnName();
                            }
                            ss = ss + " " + s;
                        }
                    }
                    passager_tv.setText(ss.trim());
                }
            }
            break;
            case CALENDAR_ZZ_CODE:
                if (resultCode == RESULT_OK) {
                    // The return date and weekday come from the picker's "start_date" and
                    // "start_date_week" extras.
                    text_zz_date.setText(data.getStringExtra("start_date").toString());
                    text_zz_week.setText(data.getStringExtra("start_date_week").toString());
                    departureDate_return = text_zz_date.getText().toString();
                }
                break;
            case CALENDAR_CODE:
                if (resultCode == RESULT_OK) {
                    // A new departure date also resets the return date to three days later, so day
                    // D gives D+3. If UiUtil.compareDate(that date,
                    // CalendarActivity.getMaxTimeString()) is false, the return date falls back to
                    // the departure date and its weekday.
                    start_text_date.setText(data.getStringExtra("start_date").toString());
                    time_week.setText(data.getStringExtra("start_date_week").toString());
                    departureDate = start_text_date.getText().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = sdf.parse(data.getStringExtra("start_date").toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    cdate.add(Calendar.DATE, 3);
                    text_zz_date.setText(cdate.get(Calendar.YEAR) + "-"
                            + ((cdate.getTime().getMonth() + 1) > 9 ? ((cdate.getTime().getMonth() + 1)) : ("0" + (cdate.getTime().getMonth() + 1))) + "-"
                            + (cdate.getTime().getDate() > 9 ? (cdate.getTime().getDate()) : ("0" + cdate.getTime().getDate())));
                    text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
                    departureDate_return = text_zz_date.getText().toString();
                    if (!UiUtil.compareDate(departureDate_return, CalendarActivity.getMaxTimeString())) {
                        text_zz_date.setText(start_text_date.getText().toString());
                        text_zz_week.setText(time_week.getText().toString());
                        departureDate_return = text_zz_date.getText().toString();
                    }
                }
                break;
            case GET_LOGIN_CODE: {
                if (resultCode == RESULT_OK) // 区分返回码
                {
                    // After login the stored LoginResponse is re-read, then the user's passenger
                    // is fetched as on first start.
                    loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
                    try {
                        GetPassengerInfo();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }

    /**
     * 根据旅客IDs，获取旅客信息列表
     *
     * @param psngrIds
     * @param productSubType 产品小类
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void GetPassengerListByIds(String psngrIds, int productSubType) throws JSONException, UnsupportedEncodingException {
        // Fetches the requisition's passengers by comma-separated IDs. On code "10000" it maps
        // each passenger's first name type to the index of the default certificate, converts them
        // with toPassengerInfos, shows their names, and makes them the current selection, also
        // saved under "0x17" and "0x56".
        progressdialog.show();
        BaseRequest.setRequestType("GetCityList");
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // Common fields come from Function.getBasicJsonObjectData; only the request type and the
        // two parameters are added here.
        jsonObject = Function.getInstance().getBasicJsonObjectData(TrainTicketBookingNewActivity.this);

        jsonObject.put("requestType", "GetPassengerListByIds");
        jsonObject.put("psngrIds", psngrIds);
        jsonObject.put("productSubType", productSubType);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetPassengerListByIds");
        HttpPostUtil.post(this, "GetPassengerListByIds", stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(TrainTicketBookingNewActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            GetPassengerListInfosResponse requestApplyOrderResponse = new GetPassengerListInfosResponse();
                            requestApplyOrderResponse = requestApplyOrderResponse.parse(response, TrainTicketBookingNewActivity.this);
                            progressdialog.dismiss();
                            if (requestApplyOrderResponse.getCode().equals("10000")) {
                                h5passageSelected = requestApplyOrderResponse.getPassengerListInfo();
                                for (int i = 0; i < h5passageSelected.size(); i++) {
                                    PassengerListInfo who = h5passageSelected.get(i);

                                    Map<String, Integer> cMap = new HashMap<String, Integer>();

                                    // 默认证件在证件列表中的下标
                                    int b = 0;
                                    // b becomes the index inside the first certificate group
                                    // holding a default, and the labelled break stops both loops
                                    // there; groups CN [x, y(default)] give b = 1. With no
                                    // default, b stays 0.
                                    ah:
                                    for (int a = 0; a < h5passageSelected.get(i).getCertificatesDicList().size(); a++) {
                                        for (int j = 0; j < h5passageSelected.get(i).getCertificatesDicList().get(a).getValue().size(); j++) {
                                            if (h5passageSelected.get(i).getCertificatesDicList().get(a).getValue().get(j).getIsDefault() == 1) {
                                                b = j;
                                                break ah;
                                            }
                                        }
                                    }

                                    // 只记录第一个姓名类型
                                    if (h5passageSelected.get(i).getNameDicList().size() > 0) {
                                        // The map gets one entry, first name type to b, e.g.
                                        // {"CN": 1}; toPassengerInfos uses its key to choose both
                                        // the name and the certificate group. With no names the
                                        // map stays empty.
                                        cMap.put(h5passageSelected.get(i).getNameDicList().get(0).get("Key"), b);
                                    }

                                    who.setMap(cMap);
                                }

                                h5passagelist = toPassengerInfos(h5passageSelected);

                                String ss = "";
                                // passengerIds is rebuilt to match h5passagelist, in the same
                                // order.
                                passengerIds = new String[h5passagelist.size()];

                                for (int i = 0; i < h5passagelist.size(); i++) {
                                    passengerIds[i] = h5passagelist.get(i).getPsngrId();
                                    String s = h5passagelist.get(i).getCnName();
                                    ss = ss + " " + s;
                                }
                                passager_tv.setText(ss.trim());
                                // The H5 lists become the current selection, so next() validates
                                // and sends them.
                                passagelist = h5passagelist;
                                passageSelected = h5passageSelected;

                                ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x17");
                                ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x56");
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
        // Converts each PassengerListInfo to a PassengerInfo, copying profile fields and leaving
        // company, email and job state empty. The name and the single certificate follow the
        // one-entry map set by GetPassengerListByIds: its key picks the name and the certificate
        // group, its value the index in that group.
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
            Map<String, Integer> mli = new HashMap<>();
            mli = l.get(i).getMap();
            List<String> listkey = new ArrayList<>();

            // Only the first key of the map is used below.
            Iterator it = mli.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();
                listkey.add(key);
            }

            // Only "CN" and "EN" keys set a name, and an "EN" name is also stored through
            // setCnName; any other key leaves the name unset.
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

            List<PsngrCertificates> q = new ArrayList<PsngrCertificates>();
            PsngrCertificates p1 = new PsngrCertificates();

            // The certificate group whose key equals the name type is used, so map {"CN": 1} takes
            // the second certificate of the "CN" group; an empty or absent group leaves the
            // certificate list unset.
            for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
                if (l.get(i).getCertificatesDicList().get(z).getKey().equals(listkey.get(0))) {
                    if (l.get(i).getCertificatesDicList().get(z).getValue().size() > 0) {
                        p1 = l.get(i).getCertificatesDicList().get(z).getValue().get(mli.get(listkey.get(0)));
                        q.add(p1);
                        p.setCertificatesList(q);
                    }
                    break;
                }
            }

            selectpassage.add(p);
        }

        return selectpassage;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key like the title back button: outside H5 mode the home menu is
        // started, then the screen is finished and true consumes the event. Other keys get the
        // default handling.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回按钮操作

            if (!isH5CCSQD) {
                Intent t = new Intent(TrainTicketBookingNewActivity.this, HomePageMenuActivity.class);
                startActivity(t);
            }

            back = true;

            AppManager.getAppManager().finishActivity();
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    private void initImageView() {
        // Sizes the tab cursor to one tab's width. For a 1080 px screen, lineWidth = 1080 / 2 =
        // 540, offset = (540 - 540) / 2 = 0 and one = 0 * 2 + 540 = 540, so tab2 slides the cursor
        // to 540 px; when both width reads return the same value, offset is 0.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        lineWidth = (width / TAB_COUNT);
        ViewGroup.LayoutParams cursor_Params = cursorIv.getLayoutParams();
        cursor_Params.width = lineWidth;// 初始化滑动底标的宽
        cursorIv.setLayoutParams(cursor_Params);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / TAB_COUNT - lineWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursorIv.setImageMatrix(matrix);// 设置动画初始位置
        one = offset * 2 + lineWidth;// 设置一个页面的偏移量
    }
}
