package com.yf.Airplanes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDynamic2Activity;
import com.yf.Adapters.CityRecordListAdapter;
import com.yf.Common.CityRecordInfo;
import com.yf.Common.FlightInfo;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CalendarActivity;
import com.yf.MyCenter.MyCenterOnlineCheckInActivity;
import com.yf.MyCenter.MyCenterOnlineCheckInRecordActivity;
import com.yf.MyCenter.MyCenterSettingShakeActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.Response.FlightQueryResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.ShakeListener;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightTicketBookingActivity extends BaseActivity {
    // ImageButton
    private ImageButton Exchange_bt, title_return_bt;// 交换输入出发城市和到达城市的位置
    /**
     * Login data read from AppContext key "0x01" in onCreate and again in login(). Its user info
     * supplies the user ID that marks a passenger as "自己", the psngrId of the passenger list
     * request, and the policy company code and sale department copied into every flight query.
     */
    private LoginResponse ls;
    /**
     * Filled by the GetCityList callback and stored under "0x02". Each entry pairs a display name
     * (getCN) with a code (getCode). The name-to-code lookups in intoSelect and FindFlight depend
     * on the TextView text exactly equalling a getCN value.
     */
    private GetCityResponse cityresponse;
    /**
     * Set by the GetAppPassengerInfo callback. Its getAppPassengerInfo record is the passenger
     * that setPassageDX and FindFlight put into passagelist, so both rely on that request having
     * succeeded first.
     */
    private GetPassengerResponse passengerresponse;
    private TextView passager_tv;// 乘机人
    private TextView dc_tv;// 单程
    private TextView wf_tv;// 往返机票
    private TextView lc_tv;// 联程机票
    private TextView time_week;// 首个日期
    private TextView text_zz_week;// 中转日期或返回日期
    private TextView yg_title_tv, ys_tv;// yg机票以及ys机票的转换
    private RelativeLayout flight_dynamics_rl;// 航班动态
    private Button regular_scheduled_query_bt;// 规律班期查询按钮
    private RelativeLayout online_checkin_rl;// 网上在线办理登机牌
    private RelativeLayout online_record_rl;// 在线办理登机牌记录

    // RelativeLayout
    private RelativeLayout rl_start, rl_arrive, rl_zz, rt_start_date;
    private RelativeLayout rt_passager;
    private LinearLayout rt_zz_date, shake_layout, airplane_city_record_layout;

    // TextView
    private TextView tv_start, tv_arrive, tv_go_date, tv_back_date;

    /**
     * City codes resolved from the city list by intoSelect, plus the two dates copied from the
     * form. departureDate_return is the second date for both two-segment kinds: the return flight
     * for a round trip and the second segment for a connecting trip.
     */
    private String arrivalCity, departureDate_return, departureDate,
            departureCity, zzCity;
    /**
     * tripType is 1 for one-way, 2 for round trip and 3 for connecting; the dc_tv case,
     * setThereAndBack and setTripConnect set it. tripNum is only sent with one-way requests and is
     * only ever set to 0 here. Two-segment searches hard-code segments 1 and 2.
     */
    private int tripType = 1, tripNum = 0;

    /**
     * Anchor view for the one-time guide popup shown by maskRunnable.
     */
    private View maskView;
    private TextView text_date, text_zz, text_zz_date; // 日期输入框
    /**
     * Request codes for startActivityForResult, matched by the switch in onActivityResult, so each
     * must stay unique among the codes this activity starts. ONLINE_CHECKIN_CODE has no case
     * there, so the check-in screen's result is ignored.
     */
    public static final int CALENDAR_CODE = 1;
    public static final int CALENDAR_ZZ_CODE = 4;
    public static final int GETCITY_CODE_START = 2;
    public static final int GETCITY_CODE_ARRIVE = 3;
    private static final int GETCITY_CODE_ZZ = 5;
    public static final int GET_PASSENGER_CODE = 6;
    public static final int GET_LOGIN_CODE = 7;
    /**
     * getHSID reads the airline dictionary from AppContext under "type" plus this value, that is
     * "type10000".
     */
    public static final int GET_HS_TYPE = 10000; // 获取航司字典
    public static final int GET_ZJ_TYPE = 10003; // 获取乘客证件字典
    public static final int GET_GS_TYPE = 10005; // 官方英文缩写字典
    public static final int GET_GJ_TYPE = 10006; // 获取国籍字典
    public static final int GET_IllegalReason_TYPE = 1; // 原因
    public final static int ONLINE_CHECKIN_CODE = 8;// 在线值机
    /**
     * System settings preferences that hold the shake-booking options read here. "ydsd" turns
     * shaking on. "yddx" equal to "tr" stops the user being preselected. "hbyq", "rqfw", "sjfw",
     * "jgfw", "hkgs" and "cwdj" shape the automatic search in FindFlight and getLowPriceFlight.
     */
    private SharedPreferences sp;
    /**
     * Only the "isout" entry is read. Unless it equals "yes", a user with no ID gets
     * AppContext.DeleOutLogin called before the login screen opens.
     */
    private SharedPreferences sp1;
    public static final int Order_DD_cancel = 0X0d;
    public static final int Order_GQ_cancel = 0X0e;
    public static final int Order_TP_cancel = 0X0f;
    /**
     * Holds "为本人" when the only passenger is the logged-in user and "为他人" for other selections.
     * enterNextActivity picks its branch and its "myorother" extra from it. Any other value,
     * including the initial "", takes the "为他人" branch.
     */
    private String text_dx = "";// 订单对象客人还是本人

    /**
     * All three are reassigned from parse() at the start of every form search. Two-segment
     * searches carry the second half in tripNum2, which is also cached in AppContext under its own
     * field name so the list screen can read it back.
     */
    private FlightQueryRequest flightqueryrequest_tripNum0 = new FlightQueryRequest(); // 单程
    private FlightQueryRequest flightqueryrequest_tripNum1 = new FlightQueryRequest(); // 往返第1程或者是联程第1程去程
    private FlightQueryRequest flightqueryrequest_tripNum2 = new FlightQueryRequest(); // 往返第2程或者是联程第2程返程
    /**
     * Cheapest flight chosen by getLowPriceFlight on the shake path, saved under "0x07" before the
     * next screen opens.
     */
    private FlightInfo myflight = new FlightInfo();// 传给订单页面的形参 为该人员所查出的符合条件的最低价航班
    private Vibrator mVibrator;
    /**
     * Stays null until shaking is enabled and VibratorDateSetting runs, which is why each
     * lifecycle method checks it before calling stop().
     */
    private ShakeListener mShakeListener = null;

    /**
     * Passenger list response from GetPassengerListInfo. UiUtil derives the passenger's usable
     * name and certificate from it in setPassageDX and FindFlight.
     */
    private GetPassengerListInfoResponse userInforesponse;// 获得用户信息的相应内容
    /**
     * Selected passengers, saved under "0x05" whenever the selection changes. The field can be
     * swapped for the list returned from SelectPassengersActivity or rebuilt by the shake path, so
     * other code must read it through the field each time.
     */
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();// 已选乘机人
    /**
     * PassengerListInfo counterparts of the selection. They are saved under "0x54" and sent back
     * to SelectPassengersActivity in the "selected_passanger" extra.
     */
    private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
    /**
     * loction_city comes from AppContext key "0x11" and seeds the departure city once the city
     * list arrives. starCityName keeps the name that was shown from it.
     */
    private String loction_city, starCityName = "";

    /**
     * c is the moment the activity was created and gives the default first date. cf is moved three
     * days ahead in init to give the default second date.
     */
    private Calendar c = Calendar.getInstance();
    private Calendar cf = Calendar.getInstance();

    private ListView airplane_ciry_record_lv;// 城市记忆列表
    private CityRecordListAdapter adapter;
    /**
     * Route history, newest entry last, with at most three entries after each save. It is
     * persisted under LoginActivity.AIRPLANE_CITY_HISTORY and is null until a search has saved
     * something; every reader checks for that or creates the list.
     */
    private List<CityRecordInfo> cityRecordInfos;

    /**
     * Posts maskRunnable once, 500 ms after onCreate.
     */
    private Handler maskHandler = new Handler();

    /**
     * Loads the login data, route history and both preference files before init(). init starts
     * network requests whose callbacks read ls, sp and cityRecordInfos, so these must already be
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airplane);
        mVibrator = (Vibrator) getApplication().getSystemService(
                VIBRATOR_SERVICE);
        ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        // Unchecked cast of whatever was stored under the history key; the result is null when no
        // search has been saved yet.
        cityRecordInfos = (List<CityRecordInfo>) ((AppContext) getApplication())
                .readObject(LoginActivity.AIRPLANE_CITY_HISTORY);
        sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
        sp1 = getSharedPreferences("loaduser", Context.MODE_PRIVATE);
        init();
        // The guide popup is scheduled rather than shown here; maskRunnable checks its own flag
        // when it runs.
        maskHandler.postDelayed(maskRunnable, 500);
    }

    private void init() {
        maskView=findViewById(R.id.airplane_mask_view);
        Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);
        tv_start = (TextView) findViewById(R.id.set_out_city_tv);
        tv_go_date = (TextView) findViewById(R.id.tv_go_date);
        tv_back_date = (TextView) findViewById(R.id.tv_back_date);
        tv_arrive = (TextView) findViewById(R.id.arrive_city_tv);
        text_zz = (TextView) findViewById(R.id.transfer_city_tv);
        text_date = (TextView) findViewById(R.id.go_date_tv);// 去程日期
        time_week = (TextView) findViewById(R.id.text_week_tv);
        text_zz_date = (TextView) findViewById(R.id.back_date_tv);
        text_zz_week = (TextView) findViewById(R.id.text_back_week_tv);
        ys_tv = (TextView) findViewById(R.id.ys_tv);
        yg_title_tv = (TextView) findViewById(R.id.yg_title_tv);
        flight_dynamics_rl = (RelativeLayout) findViewById(R.id.flight_dynamics_rl);
        online_checkin_rl = (RelativeLayout) findViewById(R.id.online_checkin_rl);
        online_record_rl = (RelativeLayout) findViewById(R.id.online_record_rl);
        passager_tv = (TextView) findViewById(R.id.passager_tv);// 选择乘机人

        dc_tv = (TextView) findViewById(R.id.dc_tv);
        wf_tv = (TextView) findViewById(R.id.wf_tv);
        lc_tv = (TextView) findViewById(R.id.lc_tv);

        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        regular_scheduled_query_bt = (Button) findViewById(R.id.regular_scheduled_query_bt);

        rl_start = (RelativeLayout) findViewById(R.id.rt_set_out_city);// 出发城市
        rl_arrive = (RelativeLayout) findViewById(R.id.rt_arrive_city);// 到达城市
        rl_zz = (RelativeLayout) findViewById(R.id.rt_transfer_city);// 中转城市
        rt_start_date = (RelativeLayout) findViewById(R.id.rt_go_date);
        rt_passager = (RelativeLayout) findViewById(R.id.rt_passager);
        rt_zz_date = (LinearLayout) findViewById(R.id.rt_airplane_back_date);
        shake_layout = (LinearLayout) findViewById(R.id.shake_layout);
        airplane_city_record_layout = (LinearLayout) findViewById(R.id.airplane_city_record_layout);
        airplane_ciry_record_lv = (ListView) findViewById(R.id.airplane_city_record_lv);

        // Starts in the one-way layout, the same visibility the dc_tv case sets: no transfer city
        // or second date, with the shake entry and history visible.
        rl_zz.setVisibility(View.GONE);
        rt_zz_date.setVisibility(View.GONE);
        shake_layout.setVisibility(View.VISIBLE);
        airplane_city_record_layout.setVisibility(View.VISIBLE);

        tv_go_date.setText("出发日期");
        // Read now but used only after the city list arrives, when the GetCityList callback turns
        // it into the default departure city.
        loction_city = (String) ((AppContext) getApplication())
                .readObject("0x11");

        // The city list is always fetched; the user's own passenger record is fetched only when
        // BaseRequest holds a non-empty user ID. Both calls return at once and their callbacks may
        // finish in either order. Errors while building the JSON bodies are only printed.
        try {
            GetCityList();
            if (BaseRequest.getUserID() != null
                    && !"".equals(BaseRequest.getUserID())) {
                GetPassengerInfo();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Builds today as yyyy-MM-dd. Date.getMonth is zero-based, so 1 is added, and months and
        // days below 10 get a leading zero: month index 2 becomes "03", and day 15 stays "15".
        text_date.setText(c.get(Calendar.YEAR)
                + "-"
                + (c.getTime().getMonth() + 1 > 9 ? (c.getTime().getMonth() + 1)
                : "0" + (c.getTime().getMonth() + 1))
                + "-"
                + (c.getTime().getDate() > 9 ? c.getTime().getDate() : "0"
                + c.getTime().getDate()));
        // CalendarActivity.getWeek receives Date.getDay, which counts 0 for Sunday up to 6 for
        // Saturday.
        time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));

        // 增加3天
        cf.add(Calendar.DAY_OF_MONTH, 3);
        // The default second date is three days ahead, padded the same way. Calendar.add carries
        // into the next month and year, so day 30 of a 30-day month becomes day 3 of the next
        // month.
        text_zz_date.setText(cf.get(Calendar.YEAR)
                + "-"
                + (cf.getTime().getMonth() + 1 > 9 ? (cf.getTime().getMonth() + 1)
                : "0" + (cf.getTime().getMonth() + 1))
                + "-"
                + (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : "0"
                + cf.getTime().getDate()));
        text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));

        // The newest history entry prefills all three city fields. The GetCityList callback
        // repeats this later, because it first overwrites the departure city with the located
        // city.
        if (cityRecordInfos != null && cityRecordInfos.size() > 0) {
            tv_start.setText(cityRecordInfos.get(cityRecordInfos.size() - 1)
                    .getSetOutCityName());
            tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size() - 1)
                    .getArriveCityName());
            text_zz.setText(cityRecordInfos.get(cityRecordInfos.size() - 1)
                    .getTransferCityName());
        }

        // One shared listener handles every clickable view by switching on its id.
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

        lc_tv.setOnClickListener(listener);
        wf_tv.setOnClickListener(listener);
        dc_tv.setOnClickListener(listener);
        regular_scheduled_query_bt.setOnClickListener(listener);
        ys_tv.setOnClickListener(listener);
        shake_layout.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("tag", "摇动秒订开启中。。。。。。。。。。。。。。。。。");
        // Cached search requests and reason lists are removed each time the screen comes back to
        // the front, so keys saved by the last search do not carry into the next one.
        deleDate();
        if (cityRecordInfos != null) {
            Log.e("tag", "list.size()-->" + cityRecordInfos.size());
            // The adapter is rebuilt over the same list on each resume, so routes added by
            // enterNextActivity before leaving show up on return.
            adapter = new CityRecordListAdapter(cityRecordInfos);
            airplane_ciry_record_lv.setAdapter(adapter);
            // Must come after setAdapter, because setListViewHeight returns without change when
            // the list has no adapter.
            setListViewHeight(airplane_ciry_record_lv);
            airplane_ciry_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a history row fills the departure, arrival and transfer cities only;
                    // trip type and dates stay as they are.
                    CityRecordInfo cityRecordInfo = cityRecordInfos.get(position);
                    tv_start.setText(cityRecordInfo.getSetOutCityName());
                    tv_arrive.setText(cityRecordInfo.getArriveCityName());
                    text_zz.setText(cityRecordInfo.getTransferCityName());
                }
            });
        }
        // When "ydsd" is true, a new ShakeListener is created on every resume. Otherwise any
        // listener left from an earlier resume is stopped.
        if (sp.getBoolean("ydsd", false) == true)// 开启
            VibratorDateSetting();
        else {
            if (mShakeListener != null)
                mShakeListener.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("tag", "onPause->booking");
        // Shake detection stops whenever the screen leaves the foreground. onResume builds a fresh
        // listener if the setting is still on.
        if (mShakeListener != null)
            mShakeListener.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mShakeListener != null)
            mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("tag", "menuactivity--onDestroy");
        if (mShakeListener != null)
            mShakeListener.stop();
    }

    /**
     * Removes the three per-segment request keys and the three reason lists from AppContext.
     * Two-segment searches in enterNextActivity save "flightqueryrequest_tripNum2" again.
     */
    public void deleDate() {
        ((AppContext) getApplication())
                .deleExistDataCache("flightqueryrequest_tripNum0");
        ((AppContext) getApplication())
                .deleExistDataCache("flightqueryrequest_tripNum1");
        ((AppContext) getApplication())
                .deleExistDataCache("flightqueryrequest_tripNum2");
        ((AppContext) getApplication()).deleExistDataCache("reasonList");
        ((AppContext) getApplication()).deleExistDataCache("reasonList1");
        ((AppContext) getApplication()).deleExistDataCache("reasonList2");
    }

    /**
     * Shows cityName as the departure city only if some city in the list has exactly that name.
     * Each non-matching entry clears the field and a match breaks out of the loop. The result is
     * cityName when a match exists anywhere and "" otherwise, including for a missing or empty
     * list.
     */
    public void setAirportStarCityName(String cityName) {
        if (cityresponse != null && cityresponse.getCityList().size() > 0) {
            for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                String airportName = cityresponse.getCityList().get(i).getCN();
                if (cityName.equals(airportName)) {
                    tv_start.setText(cityName);
                    break;
                } else {
                    tv_start.setText("");
                }
            }
        } else {
            tv_start.setText("");
        }
    }

    /**
     * 已有乘机人则直接显示，否则获取乘机人信息
     */
    private void userToPassenger() {
        // An existing selection is only redisplayed. With none, GetPassengerListInfo is requested,
        // and its callback may preselect the user.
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

    /**
     * 获取乘机人信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void PassengerListInfo() throws JSONException,
            UnsupportedEncodingException {
        // The body is {"request": {...}} built from the shared BaseRequest fields. psngrId comes
        // from the login data, and ProductSubType 1 matches the value given to
        // SelectPassengersActivity. In this file it is reached only through userToPassenger after
        // GetAppPassengerInfo succeeded, so passengerresponse is already set when setPassageDX
        // uses it.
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("psngrId", ls.getUserInfo().getUserID());
        jsonObject.put("ProductSubType", 1);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        Log.e("tag", "向服务器发送：GetPassengerListInfo");
        HttpPostUtil.post(FlightTicketBookingActivity.this,
                "GetPassengerListInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // The dialog is handed to UiUtil.showFailureToast together with this
                        // screen.
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this,
                                progressdialog);
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        userInforesponse = new GetPassengerListInfoResponse();
                        try {
                            // 解析返回的信息
                            userInforesponse = userInforesponse.myparse(
                                    response, FlightTicketBookingActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 状态码为10000 则获取用户乘机人信息
                        if (userInforesponse.getCode().toString()
                                .equals("10000")) {
                            // Only a "10000" code selects the user; the dialog below is dismissed
                            // whatever the code.
                            setPassageDX();
                        }
                        progressdialog.dismiss();
                    }

                });

    }

    /**
     * When "yddx" is "tr", nobody is preselected and the passenger label is cleared. Otherwise the
     * user's own record becomes the single passenger, using the name and certificate UiUtil picks
     * from the list response, and passes through UiUtil.hasBirthday. It is saved under "0x05", its
     * list entry is saved under "0x54", and text_dx becomes "为本人".
     */
    private void setPassageDX() {
        if (sp.getString("yddx", "").equals("tr")) {// 默认为订为本人的乘机人
            passager_tv.setText("");
        } else {
            text_dx = "为本人";
            passagelist = new ArrayList<PassengerInfo>();
            List<PsngrCertificates> pcs = new ArrayList<PsngrCertificates>();
            passagelist.clear();
            PassengerInfo in = new PassengerInfo();
            in = passengerresponse.getAppPassengerInfo();
            // 在该用户的乘机人列表中的sb_list 乘机人信息中得到设定好的姓名中文拼音和持有效证的证件信息
            in.setCnName(UiUtil
                    .getEnableName(FlightTicketBookingActivity.this,
                            userInforesponse));

            PsngrCertificates pc = new PsngrCertificates();
            pc = UiUtil.getEnableZJ(FlightTicketBookingActivity.this,
                    userInforesponse);
            // Exactly one certificate is attached, so intoSelect later checks only this one for a
            // blank type or number.
            pcs.add(pc);
            in.setCertificatesList(pcs);
            passagelist.add(in);
            // The list is replaced by whatever hasBirthday returns before it is saved, so the
            // saved copy is the processed one.
            passagelist = UiUtil.hasBirthday(
                    FlightTicketBookingActivity.this, passagelist);
            ((AppContext) getApplication()).saveObject(
                    (Serializable) passagelist, "0x05");
            passageSelected = new ArrayList<PassengerListInfo>();
            passageSelected.add(userInforesponse.getPassengerListInfo());
            ((AppContext) getApplication()).saveObject(
                    (Serializable) passageSelected, "0x54");
            // The label uses the login data's name plus "(自己)", not the name set on the passenger
            // record above.
            passager_tv.setText(ls.getUserInfo().getCnName() + "(自己)");
        }
    }

    /**
     * 对第三方来源的数据进行处理
     */
    private void dealSDKData() {
        // This local sp shadows the settings field. It reads the "AuthorizedInfo" preferences,
        // where an incoming booking request is left as plain strings.
        SharedPreferences sp = getSharedPreferences("AuthorizedInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String requestName = sp.getString("requestName", "");
        requestName = requestName.trim();
        // Nothing is applied or cleared unless requestName, once trimmed, is "GotoAirlineTicket".
        if ("GotoAirlineTicket".equals(requestName)) { // 表明是机票来源标识
            String tripType = sp.getString("tripType", "");// 订票类型
            tripType = tripType.trim();

            String startCity = sp.getString("startCity", "");// 出发城市
            startCity = startCity.trim();

            String endCity = sp.getString("endCity", "");// 到达城市
            endCity = endCity.trim();

            String middleCity = sp.getString("middleCity", "");// 中转城市
            middleCity = middleCity.trim();

            String startDateStr = sp.getString("startDate", "");// 出发日期
            startDateStr = startDateStr.trim();

            String backDateStr = sp.getString("backDate", "");// 返回日期
            backDateStr = backDateStr.trim();

            String middleDateStr = sp.getString("middleDate", "");// 中转日期
            middleDateStr = middleDateStr.trim();

            // A city is shown only when ShowEffectiveCity returns exactly the string it was given.
            // Otherwise the field stays empty, and the toast appears only if a non-empty name was
            // supplied.
            String showStartCity = UiUtil.ShowEffectiveCity(
                    FlightTicketBookingActivity.this, startCity);
            tv_start.setText("");
            if (showStartCity.equals(startCity)) {// 可以显示
                tv_start.setText(showStartCity);
            } else { // 不可以显示
                if (!"".equals(startCity)) {
                    UiUtil.showToast(FlightTicketBookingActivity.this,
                            "未找到您要出发的城市");
                }
            }

            String showEndCity = UiUtil.ShowEffectiveCity(
                    FlightTicketBookingActivity.this, endCity);
            tv_arrive.setText("");
            if (showEndCity.equals(endCity)) {// 可以显示
                tv_arrive.setText(showEndCity);
            } else { // 不可以显示
                if (!"".equals(endCity)) {
                    UiUtil.showToast(FlightTicketBookingActivity.this,
                            "未找到您要到达的城市");
                }
            }

            String showMiddleCity = UiUtil.ShowEffectiveCity(
                    FlightTicketBookingActivity.this, middleCity);
            text_zz.setText("");
            if (showMiddleCity.equals(middleCity)) {// 可以显示
                text_zz.setText(showMiddleCity);
            } else { // 不可以显示
                if (!"".equals(middleCity)) {
                    UiUtil.showToast(FlightTicketBookingActivity.this,
                            "未找到您要中转的城市");
                }

            }

            // All four date fields are blanked first, so an empty or unparseable date leaves its
            // field empty. A ParseException is thrown before the matching setText runs.
            text_zz_date.setText("");// 中转或者返回日期
            text_zz_week.setText("");// 中转或者返回周几
            text_date.setText("");// 出发日期
            time_week.setText("");// 出发周几
            // Incoming dates must be yyyy-MM-dd. The weekday label is computed from the parsed
            // date, while the field shows the original string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            try {
                if (!"".equals(startDateStr)) {
                    Date startDate = simpleDateFormat.parse(startDateStr);
                    text_date.setText(startDateStr);// 出发日期

                    // 获取出发日期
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

            // "thereAndBack" switches to round trip and fills the second date from backDate.
            // "tripConnect" switches to connecting and fills it from middleDate. Any other
            // tripType keeps the current mode and leaves the second date blank.
            if ("thereAndBack".equals(tripType)) { // 若为往返
                // 往返显示返回日期
                setThereAndBack();
                try {
                    if (!"".equals(backDateStr)) {
                        Date backDate = simpleDateFormat.parse(backDateStr);
                        text_zz_date.setText(backDateStr);// 返回日期
                        Calendar backCalendar = Calendar.getInstance();
                        backCalendar.setTime(backDate);
                        text_zz_week.setText(CalendarActivity.getWeek(backCalendar.getTime()
                                .getDay()));
                    } else {
                        text_zz_date.setText("");
                        text_zz_week.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if ("tripConnect".equals(tripType)) {
                // 联程显示中转日期
                setTripConnect();
                try {
                    if (!"".equals(middleDateStr)) {
                        Date middleDate = simpleDateFormat.parse(middleDateStr);
                        text_zz_date.setText(middleDateStr);// 中转日期
                        Calendar middleCalendar = Calendar.getInstance();
                        middleCalendar.setTime(middleDate);
                        text_zz_week.setText(CalendarActivity.getWeek(middleCalendar.getTime()
                                .getDay()));
                    } else {
                        text_zz_date.setText("");
                        text_zz_week.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // Clearing every entry applies the request only once; a later city list reply finds no
            // "GotoAirlineTicket" and leaves the form alone.
            editor.clear();
            editor.commit();
        }

    }

    /**
     * With one passenger, the label is that name, and text_dx becomes "为本人" if the passenger's ID
     * equals the user ID. With several, the names are joined with spaces: "A" and "B" give " A B",
     * trimmed to "A B". In that case text_dx is left unchanged.
     */
    private void setPassager() {
        String ss = "";
        if (passagelist.size() == 1) {
            if (passagelist.get(0).getPsngrId()
                    .equals(ls.getUserInfo().getUserID())) {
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
     * 设置联程方式
     */
    private void setTripConnect() {
        // The chosen tab gets the "_b" background and yellow text, and the other two get "_a" and
        // white. The transfer city and second date appear, while the shake entry and route history
        // are hidden. tripNum is not touched here.
        tripType = 3;
        tv_go_date.setText("出发日期");
        tv_back_date.setText("中转日期"); // 处理联程显示中转
        lc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
        lc_tv.setTextColor(getResources().getColor(R.color.yelow));
        dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
        dc_tv.setTextColor(getResources().getColor(R.color.white));
        wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
        wf_tv.setTextColor(getResources().getColor(R.color.white));
        rl_zz.setVisibility(View.VISIBLE);
        rt_zz_date.setVisibility(View.VISIBLE);
        shake_layout.setVisibility(View.GONE);
        airplane_city_record_layout.setVisibility(View.GONE);
    }

    /**
     * 往返显示返回日期
     */
    private void setThereAndBack() {
        // Uses the same tab styling for the round-trip tab. Only the second date is shown, as the
        // return date, and route history stays visible; round-trip searches add both directions to
        // it.
        tripType = 2;
        tv_go_date.setText("去程日期");
        tv_back_date.setText("往返日期"); // 处理往返显示返回日期
        wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
        wf_tv.setTextColor(getResources().getColor(R.color.yelow));
        lc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
        lc_tv.setTextColor(getResources().getColor(R.color.white));
        dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
        dc_tv.setTextColor(getResources().getColor(R.color.white));
        rl_zz.setVisibility(View.GONE);
        rt_zz_date.setVisibility(View.VISIBLE);
        shake_layout.setVisibility(View.GONE);
        airplane_city_record_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the text before the first "(", so "南京(江宁)" gives "南京". Text without "(", or starting
     * with "(", is returned whole because indexOf must be above 0. intoSelect and the shake
     * handler use it to reject two names that differ only in the bracketed part.
     */
    public String getnewcity(String s) {
        // "南京(江宁)"
        String citycode = "";
        if (s.indexOf("(") > 0) {
            citycode = s.substring(0, s.indexOf("("));
        } else {
            citycode = s;
        }
        return citycode;
    }

    /**
     * Stops at the first passenger whose birthday is "", shows a toast with that name and returns
     * false. An empty list returns true.
     */
    public boolean BirthdayIsable() {
        boolean f = true;
        for (int i = 0; i < passagelist.size(); i++) {
            if (passagelist.get(i).getBirthday().equals("")) {
                UiUtil.showToast(
                        FlightTicketBookingActivity.this,
                        passagelist.get(i).getCnName()
                                + "的生日为空,请修改");

                f = false;
                break;
            }
        }
        return f;
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. The order is:
     * both cities filled, different names, different base names via getnewcity, a non-empty
     * passenger label, birthdays, then per-passenger certificates. enterNextActivity builds the
     * queries only after all of them pass.
     */
    private void intoSelect() {
        boolean isenter = false;
        // 检验填入的起飞城市和到达城市是否为空
        if (tv_start.getText().toString().equals("")
                || tv_arrive.getText().toString().equals("")) {
            UiUtil.showToast(FlightTicketBookingActivity.this,
                    "出发城市或到达城市不能为空，请重新填写");
        } else {
            // 检验填入的起飞城市和到达城市是否相同
            if (tv_start.getText().toString()
                    .equals(tv_arrive.getText().toString())) {
                UiUtil.showToast(FlightTicketBookingActivity.this,
                        "出发城市和到达城市必须不同，请重新填写");
            } else {
                if (getnewcity(tv_start.getText().toString()).equals(
                        getnewcity(tv_arrive.getText().toString()))) {
                    UiUtil.showToast(FlightTicketBookingActivity.this,
                            "出发城市和到达城市必须不同，请重新填写");
                } else {
                    // 选择乘机人
                    if (passager_tv.getText().equals("")
                            || passagelist == null) {
                        UiUtil.showToast(FlightTicketBookingActivity.this,
                                "请先选择旅客");
                    } else {
                        boolean f1 = BirthdayIsable();
                        // The city list is reloaded from "0x02", the copy GetCityList saved,
                        // rather than taken from the field. The dates below are likewise read from
                        // the TextViews, so calendar results and external requests reach the query
                        // only through what is displayed.
                        if (f1) {
                            // 获取总城市列表
                            cityresponse = (GetCityResponse) ((AppContext) getApplication())
                                    .readObject("0x02");
                            // 获取出发城市和到达城市的三字码
                            for (int i = 0; i < cityresponse.getCityList()
                                    .size(); i++) {
                                // A single pass over the city list. The if-else order means one
                                // entry can fill at most one code, checked against departure
                                // first, then arrival, then transfer.
                                if (cityresponse.getCityList().get(i).getCN()
                                        .equals(tv_start.getText().toString())) {
                                    departureCity = cityresponse.getCityList()
                                            .get(i).getCode();
                                } else if (cityresponse.getCityList().get(i)
                                        .getCN()
                                        .equals(tv_arrive.getText().toString())) {
                                    arrivalCity = cityresponse.getCityList()
                                            .get(i).getCode();
                                } else if (cityresponse.getCityList().get(i)
                                        .getCN()
                                        .equals(text_zz.getText().toString())) {
                                    zzCity = cityresponse.getCityList().get(i)
                                            .getCode();
                                }
                            }
                            // 获取返回或中转日期
                            departureDate_return = text_zz_date.getText()
                                    .toString();
                            // 获取出发日期
                            departureDate = text_date.getText().toString();
                            // 获取乘机人列表信息
                            if (passagelist == null) {
                                passagelist = new ArrayList<PassengerInfo>();
                            }
                            // Every passenger needs at least one certificate, and each certificate
                            // needs a non-blank type and number; null values count as "". For
                            // example, a certificate of type "X" whose number is "  " trims to ""
                            // and shows "X号码不能为空,请修改证件".
                            if (passagelist.size() > 0) {
                                for (int i = 0; i < passagelist.size(); i++) {
                                    // 对乘机人的证件进行判断
                                    List<PsngrCertificates> prList = passagelist
                                            .get(i).getCertificatesList();
                                    if (prList == null) {
                                        prList = new ArrayList<PsngrCertificates>();
                                    }
                                    if (prList.size() > 0) {
                                        for (int j = 0; j < prList.size(); j++) {
                                            String certType = prList.get(j)
                                                    .getCertType();
                                            if (certType == null) {
                                                certType = "";
                                            }
                                            certType = certType.trim();
                                            if ("".equals(certType)) {
                                                UiUtil.showToast(
                                                        FlightTicketBookingActivity.this,
                                                        "证件不能为空,请添加或修改证件");
                                                return;
                                            }
                                            String certNumber = prList.get(j)
                                                    .getCertNumber();
                                            if (certNumber == null) {
                                                certNumber = "";
                                            }
                                            certNumber = certNumber.trim();
                                            if ("".equals(certNumber)) {
                                                UiUtil.showToast(
                                                        FlightTicketBookingActivity.this,
                                                        certType + "号码不能为空,请修改证件");
                                                return;
                                            }
                                        }
                                    } else {
                                        UiUtil.showToast(
                                                FlightTicketBookingActivity.this,
                                                "获取旅客证件列表信息为空");
                                        return;
                                    }
                                }
                            } else {
                                // An empty passenger list is rejected here even though the label
                                // check above passed.
                                UiUtil.showToast(
                                        FlightTicketBookingActivity.this, "旅客不能为空");
                                return;
                            }
                            if (!isenter) {
                                enterNextActivity();
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * enter
     */
    public void enterNextActivity() {

        Log.e("tag", "要更新用户的权限了");
        NetworkFunction.getInstance().getPowerList(FlightTicketBookingActivity.this);
        Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
        // 初始化分程request
        flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse(); // 单程
        flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse(); // 往返第1程或者是联程第1程去程
        flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse(); // 往返第2程或者是联程第2程返程

        // 初始化起飞时间
        int[] departureTime = new int[2];
        // The hour window 0 to 24 applies to both segments; it is the same span the shake path
        // uses for "不限".
        departureTime[0] = 0;
        departureTime[1] = 24;
        // 初始化返回起飞时间
        int[] departureTime_return = new int[2];
        departureTime_return[0] = 0;
        departureTime_return[1] = 24;

        // Both branches set the same request fields and differ in the "myorother" extra, "为本人" or
        // "为他人".
        if (text_dx.equals("为本人")) {
            switch (tripType) {
                case 1:
                    // History rule for one-way searches: the route is appended as the newest entry
                    // after any entry with the same departure and arrival is removed, and the
                    // oldest is dropped once there are more than three. Example: [A-B, C-D, E-F]
                    // plus G-H gives [C-D, E-F, G-H]; searching C-D again then gives [E-F, G-H,
                    // C-D].
                    if(cityRecordInfos==null) {
                        cityRecordInfos = new ArrayList<CityRecordInfo>();
                    }
                    CityRecordInfo cityRecordInfo = new CityRecordInfo();
                    cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())
                                ) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo);
                    if (cityRecordInfos.size()>3){
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable)cityRecordInfos,LoginActivity.AIRPLANE_CITY_HISTORY);
                    // 单程
                    // 设置政策
                    flightqueryrequest_tripNum0.setAirPolicy(0);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    // 设置节点号
                    flightqueryrequest_tripNum0
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum0.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum0.setDepartureDate(departureDate);
                    // 设置航空公司
                    flightqueryrequest_tripNum0.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum0.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum0.setTripNum(tripNum);
                    // 设置旅行类型
                    flightqueryrequest_tripNum0.setTripType(tripType);
                    // The one-way query above carries policy 0, the whole-day window, the company
                    // code and sale department from the login data, the resolved codes, the first
                    // date, "不限" for airline and cabin, and tripNum and tripType. The list screen
                    // receives it along with who the booking is for.
                    Intent t = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t.putExtra("flightqueryrequest_tripNum0",
                            flightqueryrequest_tripNum0);
                    t.putExtra("tripType", tripType);
                    t.putExtra("tripNum", tripNum);
                    t.putExtra("myorother", "为本人");
                    startActivity(t);
                    break;
                // A round trip saves both directions as separate routes, then trims with a loop,
                // because two new entries can push the list two over. Example: [X, Y, Z] plus A-B
                // and B-A makes five entries; removing the first two leaves [Z, A-B, B-A].
                case 2:
                    if(cityRecordInfos==null) {
                        cityRecordInfos = new ArrayList<CityRecordInfo>();
                    }
                    CityRecordInfo cityRecordInfo2 = new CityRecordInfo();
                    cityRecordInfo2.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo2.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo2.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo2.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo2.getArriveCityName())
                                ) {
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
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo3.getArriveCityName())
                                ) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo3);
                    while (cityRecordInfos.size()>3){
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable)cityRecordInfos,LoginActivity.AIRPLANE_CITY_HISTORY);
                    // 设置第1程的请求
                    // 设置政策
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum1
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum1.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                    // 设置航空公司
                    flightqueryrequest_tripNum1.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum1.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum1.setTripNum(1);
                    // 设置旅行类型
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 设置第2程的请求(返程)
                    // 设置政策
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum2
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum2.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum2.setArrivalCity(departureCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum2
                            .setDepartureDate(departureDate_return);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum2
                            .setDepartureTime(departureTime_return);
                    // 设置航空公司
                    flightqueryrequest_tripNum2.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum2.setTripNum(2);
                    // 设置旅行类型
                    flightqueryrequest_tripNum2.setTripType(tripType);
                    // Segment 1 runs departure to arrival on the first date, and segment 2 runs
                    // arrival to departure on the second date, numbered 1 and 2. The list screen
                    // starts at segment 1, and segment 2 is also left in AppContext under
                    // "flightqueryrequest_tripNum2".
                    Intent t1 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    ((AppContext) getApplication()).saveObject(
                            flightqueryrequest_tripNum2,
                            "flightqueryrequest_tripNum2");
                    t1.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t1.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    t1.putExtra("tripType", tripType);
                    t1.putExtra("tripNum", 1);
                    t1.putExtra("myorother", "为本人");
                    // Navigation happens only when UiUtil.compare_date(first date, second date)
                    // returns true. Otherwise the toast shows and the user stays on this screen,
                    // although the history above has already been saved.
                    if (UiUtil.compare_date(departureDate, departureDate_return)) {
                        startActivity(t1);
                    } else {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "返回日期必须晚于出发日期！");
                    }
                    break;
                // Connecting trips add nothing to route history. Segment 1 runs departure to the
                // transfer city on the first date, and segment 2 runs the transfer city to arrival
                // on the second, transfer, date.
                case 3: // 联程为本人

                    // 设置第1程的请求
                    // 设置节点号
                    flightqueryrequest_tripNum1
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum1.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置政策
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    // 设置出发城市
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum1.setArrivalCity(zzCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                    // 设置航空公司
                    flightqueryrequest_tripNum1.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum1.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum1.setTripNum(1);
                    // 设置旅行类型
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 设置第2程的请求
                    // 设置政策
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum2
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum2.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum2.setDepartureCity(zzCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum2
                            .setDepartureDate(departureDate_return);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum2
                            .setDepartureTime(departureTime_return);
                    // 设置航空公司
                    flightqueryrequest_tripNum2.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum2.setTripNum(2);
                    // 设置旅行类型
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    // Hand-off is the same as for the round trip: both requests go out as extras,
                    // and the second is also saved in AppContext.
                    Intent t2 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);

                    ((AppContext) getApplication()).saveObject(
                            flightqueryrequest_tripNum2,
                            "flightqueryrequest_tripNum2");
                    t2.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t2.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    t2.putExtra("tripType", tripType);
                    t2.putExtra("tripNum", 1);
                    t2.putExtra("myorother", "为本人");
                    // The transfer date goes through the same compare_date check against the first
                    // date before the list opens.
                    if (UiUtil.compare_date(departureDate, departureDate_return)) {
                        startActivity(t2);
                    } else {
                        UiUtil.showToast(FlightTicketBookingActivity.this,
                                "中转日期必须晚于出发日期！");
                    }
                    break;

            }
        } else {
            // Reached for "为他人" and for any other text_dx, including "" when it was never set.
            switch (tripType) {
                case 1:
                    // Same history rule as in the "为本人" branch.
                    if(cityRecordInfos==null) {
                        cityRecordInfos = new ArrayList<CityRecordInfo>();
                    }
                    CityRecordInfo cityRecordInfo = new CityRecordInfo();
                    cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())
                                ) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo);
                    if (cityRecordInfos.size()>3){
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable)cityRecordInfos,LoginActivity.AIRPLANE_CITY_HISTORY);
                    // 单程
                    // 设置政策
                    flightqueryrequest_tripNum0.setAirPolicy(0);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    // 设置节点号
                    flightqueryrequest_tripNum0
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum0.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum0.setDepartureDate(departureDate);
                    // 设置航空公司
                    flightqueryrequest_tripNum0.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum0.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum0.setTripNum(tripNum);
                    // 设置旅行类型
                    flightqueryrequest_tripNum0.setTripType(tripType);
                    Intent t = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t.putExtra("flightqueryrequest_tripNum0",
                            flightqueryrequest_tripNum0);
                    t.putExtra("tripType", tripType);
                    t.putExtra("tripNum", tripNum);
                    // The only difference from the matching case above is this "为他人" marker.
                    t.putExtra("myorother", "为他人");
                    startActivity(t);

                    break;
                // Same two-direction history and two segments as the round trip above.
                case 2:
                    if(cityRecordInfos==null) {
                        cityRecordInfos = new ArrayList<CityRecordInfo>();
                    }
                    CityRecordInfo cityRecordInfo2 = new CityRecordInfo();
                    cityRecordInfo2.setArriveCityName(tv_arrive.getText().toString());
                    cityRecordInfo2.setSetOutCityName(tv_start.getText().toString());
                    cityRecordInfo2.setTransferCityName("");
                    for (int i = 0; i < cityRecordInfos.size(); i++) {
                        if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo2.getSetOutCityName())
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo2.getArriveCityName())
                                ) {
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
                                && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo3.getArriveCityName())
                                ) {
                            cityRecordInfos.remove(cityRecordInfos.get(i));
                        }
                    }
                    cityRecordInfos.add(cityRecordInfo3);
                    while (cityRecordInfos.size()>3){
                        cityRecordInfos.remove(0);
                    }
                    ((AppContext) getApplication()).saveObject((Serializable)cityRecordInfos,LoginActivity.AIRPLANE_CITY_HISTORY);
                    // 设置第1程的请求
                    // 设置政策
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum1
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum1.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                    // 设置航空公司
                    flightqueryrequest_tripNum1.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum1.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum1.setTripNum(1);
                    // 设置旅行类型
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 设置第2程的请求(返程)
                    // 设置政策
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum2
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum2.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum2.setArrivalCity(departureCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum2
                            .setDepartureDate(departureDate_return);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum2
                            .setDepartureTime(departureTime_return);
                    // 设置航空公司
                    flightqueryrequest_tripNum2.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum2.setTripNum(2);
                    // 设置旅行类型
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    Intent t1 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t1.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t1.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    ((AppContext) getApplication()).saveObject(
                            flightqueryrequest_tripNum2,
                            "flightqueryrequest_tripNum2");
                    t1.putExtra("tripType", tripType);
                    t1.putExtra("tripNum", 1);
                    t1.putExtra("myorother", "为他人");

                    if (UiUtil.compare_date(departureDate, departureDate_return)) {
                        startActivity(t1);
                    } else {
                        UiUtil.showToast(FlightTicketBookingActivity.this, "返回日期必须晚于出发日期！");
                    }
                    break;
                // Mirrors the connecting case above, including the absence of any history update.
                case 3: // 联程为其他人


                    // 设置第1程的请求
                    // 设置节点号
                    flightqueryrequest_tripNum1
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum1.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置政策
                    flightqueryrequest_tripNum1.setAirPolicy(0);
                    // 设置出发城市
                    flightqueryrequest_tripNum1.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum1.setArrivalCity(zzCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum1.setDepartureDate(departureDate);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum1.setDepartureTime(departureTime);
                    // 设置航空公司
                    flightqueryrequest_tripNum1.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum1.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum1.setTripNum(1);
                    // 设置旅行类型
                    flightqueryrequest_tripNum1.setTripType(tripType);

                    // 设置第2程的请求
                    // 设置政策
                    flightqueryrequest_tripNum2.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum2
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum2.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum2.setDepartureCity(zzCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum2
                            .setDepartureDate(departureDate_return);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum2
                            .setDepartureTime(departureTime_return);
                    // 设置航空公司
                    flightqueryrequest_tripNum2.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum2.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum2.setTripNum(2);
                    // 设置旅行类型
                    flightqueryrequest_tripNum2.setTripType(tripType);

                    Intent t2 = new Intent(FlightTicketBookingActivity.this,
                            FlightTicketListActivity.class);
                    t2.putExtra("flightqueryrequest_tripNum1",
                            flightqueryrequest_tripNum1);
                    t2.putExtra("flightqueryrequest_tripNum2",
                            flightqueryrequest_tripNum2);
                    ((AppContext) getApplication()).saveObject(
                            flightqueryrequest_tripNum2,
                            "flightqueryrequest_tripNum2");
                    t2.putExtra("tripType", tripType);
                    t2.putExtra("tripNum", 1);
                    t2.putExtra("myorother", "为他人");
                    if (UiUtil.compare_date(departureDate, departureDate_return)) {
                        startActivity(t2);
                    } else {
                        UiUtil.showToast(FlightTicketBookingActivity.this,
                                "中转日期必须晚于出发日期！");
                    }
                    break;

            }
        }
    }

    /**
     * Requests the logged-in user's own passenger record; psngrId is the BaseRequest user ID. On
     * code "10000" the record is saved under "0x10" and userToPassenger runs, which leads to
     * GetPassengerListInfo when nothing is selected yet. It is also called from login() after a
     * successful login.
     */
    private void GetPassengerInfo() throws JSONException,
            UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("psngrId", BaseRequest.getUserID());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        HttpPostUtil.post(FlightTicketBookingActivity.this,
                "GetAppPassengerInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        passengerresponse = new GetPassengerResponse();
                        try {
                            // 解析返回的信息
                            passengerresponse = passengerresponse.parse(
                                    response, FlightTicketBookingActivity.this);
                            // The dialog is closed before the code is checked, so a reply with a
                            // code other than "10000" ends with no message.
                            progressdialog.dismiss();
                            if (passengerresponse.getCode().equals("10000")) {
                                ((AppContext) getApplication()).saveObject(
                                        passengerresponse, "0x10");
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

    /**
     * 获取城市列表
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetCityList() throws JSONException,
            UnsupportedEncodingException {
        // Fetches the city list that every name-to-code lookup depends on. The body carries no
        // psngrId, so the request is sent whether or not a user is logged in.
        progressdialog.show();
        // The request type is written into BaseRequest and read back a few lines below, so later
        // readers of BaseRequest.getRequestType see "GetCityList".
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        Log.e("tag", "向服务器发送：GetCityList");
        HttpPostUtil.post(FlightTicketBookingActivity.this, "GetCityList",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Closed only if still showing, because the GetAppPassengerInfo reply may
                        // already have closed the same dialog.
                        if (progressdialog != null && progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            // 解析返回的信息
                            cityresponse = new GetCityResponse();
                            cityresponse = cityresponse.parse(response,
                                    FlightTicketBookingActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 取城市列表，显示为当前用户的位置。。。
                        if (cityresponse.getCode().equals("10000")) {
                            ((AppContext) getApplication()).saveObject(
                                    cityresponse, "0x02");
                            // Precedence for the departure city after a successful reply: first
                            // the located city, then the newest history entry, which also sets
                            // arrival and transfer, then any pending external request in
                            // dealSDKData. Each step overwrites the one before.
                            if (loction_city != null && !"".equals(loction_city)) {
                                // substring(0, length - 1) drops the final character, so a
                                // five-character location is looked up by its first four, and a
                                // one-character one becomes "".
                                starCityName = UiUtil.ShowEffectiveCity(FlightTicketBookingActivity.this, loction_city.substring(0, loction_city.length() - 1) == null ? "" : loction_city.substring(0, loction_city.length() - 1));
                                tv_start.setText(starCityName);// 有用如果没有定位则不会显示出发城市。
                            } else {
                                tv_start.setText("");// 没有定位要求默认为空
                            }
                            if (cityRecordInfos != null && cityRecordInfos.size() > 0) {
                                tv_start.setText(cityRecordInfos.get(cityRecordInfos.size() - 1)
                                        .getSetOutCityName());
                                tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size() - 1)
                                        .getArriveCityName());
                                text_zz.setText(cityRecordInfos.get(cityRecordInfos.size() - 1)
                                        .getTransferCityName());
                            }
                            dealSDKData();
                        }
                    }
                });
    }

    /**
     * Single click handler for every view registered in init. Each case opens another screen,
     * changes the form, or starts the search.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Behaves like the hardware back key in onKeyDown: opens the home menu, then calls
                // AppManager's finishActivity().
                case R.id.title_return_bt:
                    Intent t1 = new Intent(FlightTicketBookingActivity.this,
                            HomePageMenuActivity.class);
                    startActivity(t1);
                    AppManager.getAppManager().finishActivity();
                    break;
                // Departure and arrival use the same CityActivity. Both answers come back in the
                // "city_start" extra and are told apart only by the request code.
                case R.id.rt_set_out_city:
                    Intent t3 = new Intent(FlightTicketBookingActivity.this,
                            CityActivity.class);
                    startActivityForResult(t3, GETCITY_CODE_START);
                    break;
                case R.id.rt_arrive_city:
                    Intent t2 = new Intent(FlightTicketBookingActivity.this,
                            CityActivity.class);
                    startActivityForResult(t2, GETCITY_CODE_ARRIVE);
                    break;
                // Only the displayed names are swapped; codes are resolved later from the text, so
                // nothing else needs updating. The transfer city is untouched.
                case R.id.Exchange_bt:
                    String temp = tv_start.getText().toString();
                    tv_start.setText(tv_arrive.getText().toString());
                    tv_arrive.setText(temp);
                    break;
                case R.id.rt_go_date:
                    Intent t_date = new Intent(FlightTicketBookingActivity.this,
                            CalendarActivity.class);
                    // The current first date goes out as "date_string" with "date_type" "plane",
                    // and the reply is handled under CALENDAR_CODE.
                    t_date.putExtra("date_string", text_date.getText()
                            .toString());
                    t_date.putExtra("date_type", "plane");
                    startActivityForResult(t_date, CALENDAR_CODE);
                    break;
                case R.id.rt_airplane_back_date:
                    Intent t_zz_date = new Intent(FlightTicketBookingActivity.this,
                            CalendarActivity.class);
                    // Same for the second date under CALENDAR_ZZ_CODE. Its result is compared with
                    // the first date only when a search runs.
                    t_zz_date.putExtra("date_string", text_zz_date.getText()
                            .toString());
                    t_zz_date.putExtra("date_type", "plane");
                    startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
                    break;
                case R.id.ys_tv:
                    Intent t5 = new Intent(FlightTicketBookingActivity.this,
                            YSFlightTicketBookingActivity.class);
                    // Opens YSFlightTicketBookingActivity and then calls AppManager's
                    // finishActivity(), as the back button does.
                    startActivity(t5);
                    AppManager.getAppManager().finishActivity();
                    break;
                // One-way mode is set up inline: tripNum and tripType are reset, the one-way tab
                // is highlighted, and the transfer city and second date are hidden. Hidden fields
                // keep their text and intoSelect still reads them, but a one-way request does not
                // use them.
                case R.id.dc_tv:
                    tripNum = 0;
                    tripType = 1;
                    tv_go_date.setText("出发日期");
                    dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
                    dc_tv.setTextColor(getResources().getColor(R.color.yelow));
                    lc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
                    lc_tv.setTextColor(getResources().getColor(R.color.white));
                    wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
                    wf_tv.setTextColor(getResources().getColor(R.color.white));
                    rl_zz.setVisibility(View.GONE);
                    rt_zz_date.setVisibility(View.GONE);
                    shake_layout.setVisibility(View.VISIBLE);
                    airplane_city_record_layout.setVisibility(View.VISIBLE);
                    break;
                case R.id.wf_tv:
                    setThereAndBack(); // 往返
                    break;
                case R.id.lc_tv:
                    setTripConnect(); // 联程
                    break;
                case R.id.rt_transfer_city:
                    Intent t5_zz = new Intent(FlightTicketBookingActivity.this,
                            CityActivity.class);
                    startActivityForResult(t5_zz, GETCITY_CODE_ZZ);
                    break;
                case R.id.rt_passager:
                    // 选择乘机人
                    Intent t = new Intent();
                    // With no user ID, the login screen opens for GET_LOGIN_CODE, and unless
                    // "isout" is "yes", AppContext.DeleOutLogin runs first. A successful login
                    // comes back through login().
                    if (BaseRequest.getUserID() == null
                            || "".equals(BaseRequest.getUserID())) {
                        if (!sp1.getString("isout", "").equals("yes")) {
                            AppContext appContext = (AppContext) getApplication();
                            appContext.DeleOutLogin();
                        }
                        t.setClass(FlightTicketBookingActivity.this,
                                LoginActivity.class);
                        t.putExtra("flightTicketBooking", "flightTicketBooking");
                        startActivityForResult(t, GET_LOGIN_CODE);
                    } else {
                        // Current selections go out as extras. The null checks that follow only
                        // affect the fields read when the result returns; the extras carry
                        // whatever the fields held at this point.
                        t.setClass(FlightTicketBookingActivity.this,
                                SelectPassengersActivity.class);
                        t.putExtra("ProductSubType", 1);

                        t.putExtra("selected_passanger",
                                (Serializable) passageSelected);
                        t.putExtra("haveChosenPeople",
                                (Serializable) passagelist);
                        if (passageSelected == null) {
                            passageSelected = new ArrayList<PassengerListInfo>();
                        }
                        if (passagelist == null) {
                            passagelist = new ArrayList<PassengerInfo>();
                        }
                        startActivityForResult(t, GET_PASSENGER_CODE);
                    }
                    break;
                case R.id.shake_layout:
                    Intent t4 = new Intent();
                    // Same login gate as the passenger row; logged-in users get the shake settings
                    // screen.
                    if (BaseRequest.getUserID() == null
                            || "".equals(BaseRequest.getUserID())) {
                        if (!sp1.getString("isout", "").equals("yes")) {
                            AppContext appContext = (AppContext) getApplication();
                            appContext.DeleOutLogin();
                        }
                        t4.setClass(FlightTicketBookingActivity.this,
                                LoginActivity.class);
                        t4.putExtra("flightTicketBooking", "flightTicketBooking");
                        startActivityForResult(t4, GET_LOGIN_CODE);
                    } else {
                        t4.setClass(FlightTicketBookingActivity.this,
                                MyCenterSettingShakeActivity.class);
                        startActivity(t4);
                    }
                    break;
                case R.id.regular_scheduled_query_bt:
                    // The search button; every check happens inside intoSelect.
                    intoSelect();
                    break;
                case R.id.flight_dynamics_rl:
                    Intent intent = new Intent(FlightTicketBookingActivity.this, FlightDynamic2Activity.class);
                    startActivity(intent);
                    break;
                case R.id.online_checkin_rl:// 在线办理登机牌
                    Intent t2_ck = new Intent(FlightTicketBookingActivity.this, MyCenterOnlineCheckInActivity.class);
                    startActivityForResult(t2_ck, ONLINE_CHECKIN_CODE);
                    break;
                case R.id.online_record_rl:// 在线办理登机牌记录
                    Intent t3_ck = new Intent(FlightTicketBookingActivity.this, MyCenterOnlineCheckInRecordActivity.class);
                    startActivity(t3_ck);
                    break;

            }
        }
    };

    /**
     * Creates a new listener and stores it in the field on each call; onResume and FindFlight call
     * it. The shake handler applies the same login gate as the passenger row.
     */
    public void VibratorDateSetting() {
        mShakeListener = new ShakeListener(FlightTicketBookingActivity.this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {

                if (BaseRequest.getUserID() == null
                        || "".equals(BaseRequest.getUserID())) {
                    Intent t = new Intent();
                    if (!sp1.getString("isout", "").equals("yes")) {
                        AppContext appContext = (AppContext) getApplication();
                        appContext.DeleOutLogin();
                    }
                    t.setClass(FlightTicketBookingActivity.this,
                            LoginActivity.class);
                    t.putExtra("flightTicketBooking", "flightTicketBooking");
                    startActivityForResult(t, GET_LOGIN_CODE);
                } else {
                    // Same city checks as intoSelect, but no passenger, birthday or certificate
                    // checks here; FindFlight builds the passenger itself.
                    if (tv_start.getText().toString().equals("")
                            || tv_arrive.getText().toString().equals("")) {
                        UiUtil.showToast(FlightTicketBookingActivity.this,
                                "出发城市或到达城市不能为空");
                    } else {
                        if (tv_start.getText().toString()
                                .equals(tv_arrive.getText().toString())) {
                            UiUtil.showToast(FlightTicketBookingActivity.this,
                                    "出发城市和到达城市必须不同，请重新填写");
                        } else {
                            if (getnewcity(tv_start.getText().toString()).equals(
                                    getnewcity(tv_arrive.getText().toString()))) {
                                UiUtil.showToast(FlightTicketBookingActivity.this,
                                        "出发城市和到达城市必须不同，请重新填写");
                            } else {
                                UiUtil.showToast(FlightTicketBookingActivity.this,
                                        "已按您的秒订设置为您推荐最佳航班");
                                try {
                                    // The request goes out before stop() below, but its callbacks
                                    // run after this handler returns. Failure paths there restart
                                    // detection with start().
                                    PassengerListInfo("md");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mShakeListener.stop();
                                // The vibration pattern waits 500 ms, vibrates 200 ms, pauses 500
                                // ms and vibrates 200 ms; -1 means no repeat. The pattern ends
                                // after 1400 ms, and cancel() follows at 2000 ms.
                                mVibrator.vibrate(new long[]{500, 200, 500, 200},
                                        -1); // 振动
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mVibrator.cancel();
                                    }
                                }, 2000);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the same GetPassengerListInfo body as the no-argument version. A "10000" reply goes to
     * FindFlight(style) instead of preselecting, and a failure or any other code restarts the
     * shake detection that onShake stopped.
     */
    private void PassengerListInfo(final String style)
            throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("psngrId", ls.getUserInfo().getUserID());
        jsonObject.put("ProductSubType", 1);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        Log.e("tag", "向服务器发送：GetPassengerListInfo");
        HttpPostUtil.post(FlightTicketBookingActivity.this,
                "GetPassengerListInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this,
                                progressdialog);
                        mShakeListener.start();
                    }

                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Closed before parsing; QueryFlights shows it again if the flow gets that
                        // far.
                        progressdialog.dismiss();
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        userInforesponse = new GetPassengerListInfoResponse();
                        try {
                            // 解析返回的信息
                            userInforesponse = userInforesponse.myparse(
                                    response, FlightTicketBookingActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 状态码为10000 则获取用户乘机人信息
                        if (userInforesponse.getCode().toString()
                                .equals("10000")) {
                            FindFlight(style);
                        } else {
                            mShakeListener.start();
                        }

                    }

                });

    }

    /**
     * 设置listview的高度
     */
    public void setListViewHeight(ListView listView) {

        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Gives the list the full height of all its rows. Each row is built with getView and
        // measured with measure(0, 0), an unspecified size, then the dividers between rows are
        // added. Three 60 px rows with a 1 px divider give 180 + 2 = 182.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        final int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // param.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Drops the current selection and replaces it with the user's own record, using the name and
     * certificate UiUtil picks. The record passes through hasBirthday and is saved under "0x05",
     * so a shake books for the logged-in user alone.
     */
    private void FindFlight(String style) {
        boolean isenter = false;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        passagelist.clear();
        passengerresponse.getAppPassengerInfo().setCnName(UiUtil
                .getEnableName(FlightTicketBookingActivity.this,
                        userInforesponse));

        List<PsngrCertificates> pcs = new ArrayList<PsngrCertificates>();
        PsngrCertificates pc = new PsngrCertificates();
        pc = UiUtil.getEnableZJ(FlightTicketBookingActivity.this,
                userInforesponse);
        pcs.add(pc);
        passengerresponse.getAppPassengerInfo().setCertificatesList(pcs);
        passagelist.add(passengerresponse.getAppPassengerInfo());
        passagelist = UiUtil.hasBirthday(
                FlightTicketBookingActivity.this, passagelist);
        ((AppContext) getApplication()).saveObject(
                (Serializable) passagelist, "0x05");

        // A certificate fails only when both its type and number are null. A failure shows a
        // toast, ends that passenger's inner loop, and later sends control back to
        // VibratorDateSetting instead of searching.
        for (int i = 0; i < passagelist.size(); i++) {
            for (int j = 0; j < passagelist.get(i).getCertificatesList().size(); j++) {
                if (passagelist.get(i).getCertificatesList().get(j)
                        .getCertType() == null
                        && passagelist.get(i).getCertificatesList().get(j)
                        .getCertNumber() == null) {
                    isenter = true;
                    UiUtil.showToast(
                            FlightTicketBookingActivity.this,
                            passagelist.get(i).getCnName()
                                    + "无有效证件，无法预订！");
                    break;
                }
            }
        }

        if (isenter == true) {// 重新选择摇动秒订
            Log.e("tag", "摇动秒订开启中。。。。。。。。。。。。。。。。。");
            VibratorDateSetting();
        } else {
            // Only style "md" continues, and "md" is the only value passed in this file.
            if (style.equals("md")) {
                String departureCity = "";
                String arrivalCity = "";
                // Builds today's date without zero padding, so month 3 and day 5 give "year-3-5";
                // the form itself pads these.
                String departuredate = c.get(Calendar.YEAR) + "-"
                        + (c.getTime().getMonth() + 1) + "-"
                        + c.getTime().getDate();
                int[] departureTime = new int[2];
                departureTime[0] = 0;
                departureTime[1] = 24;

                // 获取出发城市和到达城市的三字码
                for (int i = 0; i < cityresponse.getCityList().size(); i++) {
                    // Codes come from the cityresponse field. A name with no match leaves "" in
                    // the local variable.
                    if (cityresponse.getCityList().get(i).getCN()
                            .equals(tv_start.getText().toString())) {
                        departureCity = cityresponse.getCityList().get(i)
                                .getCode();
                    } else if (cityresponse.getCityList().get(i).getCN()
                            .equals(tv_arrive.getText().toString())) {
                        arrivalCity = cityresponse.getCityList().get(i)
                                .getCode();
                    }
                }
                // "hbyq" picks the mode. "grph" builds the query from the personal preferences.
                // "clzc" uses today, the whole day, and no airline or cabin limit. Only these two
                // values build a new request.
                if (sp.getString("hbyq", "").equals("grph")) {// 如果用户是个人偏好秒订
                    // "rqfw" shifts the date by 0, 1 or 2 days with Calendar.add, which rolls into
                    // the next month: day 31 of a 31-day month plus one is day 1 of the next. An
                    // unknown value keeps today.
                    if (sp.getString("rqfw", "").equals("今天")) {
                        departuredate = c.get(Calendar.YEAR) + "-"
                                + (c.getTime().getMonth() + 1) + "-"
                                + c.getTime().getDate();
                    } else if (sp.getString("rqfw", "").equals("明天")) {
                        c.add(Calendar.DATE, 1);// 日期加1天
                        departuredate = c.get(Calendar.YEAR) + "-"
                                + (c.getTime().getMonth() + 1) + "-"
                                + c.getTime().getDate();
                    } else if (sp.getString("rqfw", "").equals("后天")) {
                        c.add(Calendar.DATE, 2);// 日期加2天
                        departuredate = c.get(Calendar.YEAR) + "-"
                                + (c.getTime().getMonth() + 1) + "-"
                                + c.getTime().getDate();
                    }
                    // "sjfw" maps to an hour window: "06:00~12:00" gives [6, 12], and
                    // "18:00~23:59" gives [18, 24]. An unknown value keeps [0, 24].
                    if (sp.getString("sjfw", "").equals("不限")) {
                        departureTime[0] = 0;
                        departureTime[1] = 24;
                    } else if (sp.getString("sjfw", "").equals("00:00~06:00")) {
                        departureTime[0] = 0;
                        departureTime[1] = 6;
                    } else if (sp.getString("sjfw", "").equals("06:00~12:00")) {
                        departureTime[0] = 6;
                        departureTime[1] = 12;
                    } else if (sp.getString("sjfw", "").equals("12:00~15:00")) {
                        departureTime[0] = 12;
                        departureTime[1] = 15;
                    } else if (sp.getString("sjfw", "").equals("15:00~18:00")) {
                        departureTime[0] = 15;
                        departureTime[1] = 18;
                    } else if (sp.getString("sjfw", "").equals("18:00~23:59")) {
                        departureTime[0] = 18;
                        departureTime[1] = 24;
                    }
                    flightqueryrequest_tripNum0 = new FlightQueryRequest();
                    flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0
                            .parse();

                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    // 设置政策
                    flightqueryrequest_tripNum0.setAirPolicy(0);
                    // 设置节点号
                    flightqueryrequest_tripNum0
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum0.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum0.setDepartureDate(departuredate);
                    // 设置航空公司
                    String str_hk_reponse = getHSID(sp.getString("hkgs", "不限"));
                    // getHSID turns the airline name stored in "hkgs" into its dictionary key.
                    // Null or blank means no match and becomes "不限".
                    if (str_hk_reponse == null) {
                        str_hk_reponse = "";
                    }
                    if ("".equals(str_hk_reponse.trim())) {
                        str_hk_reponse = "不限";
                    }
                    flightqueryrequest_tripNum0.setAirline(str_hk_reponse);
                    // 设置舱位等级
                    String cw = getCwID(sp.getString("cwdj", "不限"));
                    // getCwID returns a position in UiUtil.list_cw as text. No match ("") and "0"
                    // both become "不限", so position 0 also means no limit. If "cwdj" equals
                    // list_cw[2], cw is "2".
                    if (cw == null) {
                        cw = "";
                    }
                    if ("".equals(cw.trim()) || "0".equals(cw)) {
                        cw = "不限";
                    }
                    flightqueryrequest_tripNum0.setCabinClass(cw);
                    // Shake queries call setNoShare(true) in both modes; form searches never call
                    // it.
                    flightqueryrequest_tripNum0.setNoShare(true);
                    // 设置航段
                    flightqueryrequest_tripNum0.setTripNum(0);
                    // 设置旅行类型
                    flightqueryrequest_tripNum0.setTripType(1);
                } else if (sp.getString("hbyq", "").equals("clzc")) {// 如果用户是差旅政策秒订
                    // Policy mode passes its date through getSpecifiedDay, which pads it to
                    // yyyy-MM-dd. The "grph" date above is sent unpadded.
                    flightqueryrequest_tripNum0 = new FlightQueryRequest();
                    flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0
                            .parse();
                    // 设置政策
                    flightqueryrequest_tripNum0.setAirPolicy(0);
                    // 设置乘客的起飞时间
                    flightqueryrequest_tripNum0.setDepartureTime(departureTime);
                    // 设置节点号
                    flightqueryrequest_tripNum0
                            .setPolicyCompanyCode(ls.getUserInfo()
                                    .getPolicyCompanyCode());
                    // 设置门市号
                    flightqueryrequest_tripNum0.setSaleDept(ls.getUserInfo()
                            .getSaleDept());
                    // 设置出发城市
                    flightqueryrequest_tripNum0.setDepartureCity(departureCity);
                    // 设置到达城市
                    flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
                    // 设置出发日期
                    flightqueryrequest_tripNum0
                            .setDepartureDate(getSpecifiedDay(departuredate));
                    // 设置航空公司
                    flightqueryrequest_tripNum0.setAirline("不限");
                    // 设置舱位等级
                    flightqueryrequest_tripNum0.setCabinClass("不限");
                    // 设置航段
                    flightqueryrequest_tripNum0.setTripNum(0);
                    // 设置旅行类型
                    flightqueryrequest_tripNum0.setTripType(1);
                    flightqueryrequest_tripNum0.setNoShare(true);
                }
                // 设置旅客列表
                flightqueryrequest_tripNum0.setPassengerList(passagelist);
                // Only shake queries carry the passenger list, which is set just above.
                try {
                    QueryFlights(flightqueryrequest_tripNum0, style);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serialises the whole request with Gson and wraps it as {"request": ...}. The endpoint name
     * is the request's own getRequestType().
     */
    private void QueryFlights(FlightQueryRequest queryrequest, final String style)
            throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        Gson gson = new GsonBuilder().create();
        String str = gson.toJson(queryrequest);
        String request = "{\"request\":" + str + "}";

        StringEntity stringEntity = new StringEntity(request, "UTF-8");

        Log.e("tag", "向服务器发送：" + request + passagelist.size());
        HttpPostUtil.post(FlightTicketBookingActivity.this,
                queryrequest.getRequestType(), stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(FlightTicketBookingActivity.this,
                                progressdialog);
                        mShakeListener.start();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // Shake detection restarts as soon as any reply arrives, before the
                        // flights are filtered.
                        mShakeListener.start();
                        FlightQueryResponse r = new FlightQueryResponse();
                        try {
                            r = r.parse(response,
                                    FlightTicketBookingActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 状态码为10000 则筛选航班
                        if (r.getCode().toString().equals("10000")) {
                            // A "10000" reply moves on to filtering. "20002" is passed over
                            // without a message, and any other code shows the server's
                            // description.
                            List<FlightInfo> flightlist = new ArrayList<FlightInfo>();
                            for (int i = 0; i < r.getFlightInfoList().size(); i++) {
                                flightlist.add(r.getFlightInfoList().get(i));
                            }
                            getLowPriceFlight(flightlist, style);
                        } else {
                            if (!r.getCode().toString().equals("10000")
                                    && !r.getCode().toString()
                                    .equals("20002")) {
                                // 航班为空时返回20002，不在这边进行提示
                                UiUtil.showToast(
                                        FlightTicketBookingActivity.this,
                                        r.getDescription().toString());
                            }
                        }
                        // Closed here only on success; on failure the dialog goes to
                        // showFailureToast.
                        progressdialog.dismiss();
                    }

                });
    }

    /**
     * 处理回来的数据，app端进行加工筛选出符合条件的最低价航班
     */
    public void getLowPriceFlight(List<FlightInfo> li, String style) {

        // Only style "md" fills li_ok; any other style ends in the "no matching flights" dialog.
        List<FlightInfo> li_ok = new ArrayList<FlightInfo>();
        if (style.equals("md")) {
            // 判断选择的偏好模式
            if (sp.getString("hbyq", "").equals("clzc")) {// 如果用户是差旅政策秒订
                // Policy mode keeps every flight the server returned.
                for (int i = 0; i < li.size(); i++) {
                    li_ok.add(li.get(i));
                }
            } else {
                // 根据设置的价格范围，选出符合价格范围的航班集合
                if (sp.getString("jgfw", "").equals("300元以下")) {
                    // Price ranges use the first price entry's ticket price, parsed with
                    // Integer.valueOf, which needs a whole-number string. Bounds are inclusive
                    // where given: 500 falls in both "300~500元" and "500~700元", and 300 is outside
                    // "300元以下". An unknown "jgfw" keeps nothing.
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf(li.get(i).getFlightPriceInfoList()
                                .get(0).getTicketPrice()) < 300) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (sp.getString("jgfw", "").equals("300~500元")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf(li.get(i).getFlightPriceInfoList()
                                .get(0).getTicketPrice()) >= 300
                                && Integer.valueOf(li.get(i)
                                .getFlightPriceInfoList().get(0)
                                .getTicketPrice()) <= 500) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (sp.getString("jgfw", "").equals("500~700元")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf(li.get(i).getFlightPriceInfoList()
                                .get(0).getTicketPrice()) >= 500
                                && Integer.valueOf(li.get(i)
                                .getFlightPriceInfoList().get(0)
                                .getTicketPrice()) <= 700) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (sp.getString("jgfw", "").equals("700~1000元")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf(li.get(i).getFlightPriceInfoList()
                                .get(0).getTicketPrice()) >= 700
                                && Integer.valueOf(li.get(i)
                                .getFlightPriceInfoList().get(0)
                                .getTicketPrice()) <= 1000) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (sp.getString("jgfw", "").equals("1000元以上")) {
                    for (int i = 0; i < li.size(); i++) {
                        if (Integer.valueOf(li.get(i).getFlightPriceInfoList()
                                .get(0).getTicketPrice()) >= 1000) {
                            li_ok.add(li.get(i));
                        }
                    }
                } else if (sp.getString("jgfw", "").equals("不限")) {
                    for (int i = 0; i < li.size(); i++) {
                        li_ok.add(li.get(i));
                    }
                }
            }
        }
        // An empty result shows a dialog, and nothing is saved or opened.
        if (li_ok.size() == 0) {
            UiUtil.showDialog(FlightTicketBookingActivity.this,
                    "没有符合设置的航班，请重新设置查询");
        } else {
            // 根据符合条件的航班集合，选出最低价的航班
            Collections.sort(li_ok, new Comparator<FlightInfo>() {

                @Override
                public int compare(FlightInfo lhs, FlightInfo rhs) {
                    // Sorts by the length of the price text, then by the text itself, then by the
                    // violate flag as text. For whole numbers without leading zeros, a shorter
                    // price is lower, and equal lengths compare digit by digit. Example: "980",
                    // "1200" and "450" sort to "450", "980", "1200"; two flights at "450" put
                    // violate 0 before 1.
                    String s1 = String.valueOf(lhs.getFlightPriceInfoList()
                            .get(0).getTicketPrice().length());
                    String s2 = String.valueOf(rhs.getFlightPriceInfoList()
                            .get(0).getTicketPrice().length());
                    // 先根据票价的长度进行排序
                    int i = s1.compareTo(s2);
                    // 当票价长度相同时候，根据票价值进行排序
                    if (i == 0) {
                        String s3 = lhs.getFlightPriceInfoList().get(0)
                                .getTicketPrice();
                        String s4 = rhs.getFlightPriceInfoList().get(0)
                                .getTicketPrice();
                        i = s3.compareTo(s4);
                        // 当票价值相同时候，根据用户是不是违规
                        if (i == 0) {
                            String a = String.valueOf(lhs
                                    .getFlightPriceInfoList().get(0)
                                    .getViolate());
                            String b = String.valueOf(rhs
                                    .getFlightPriceInfoList().get(0)
                                    .getViolate());
                            i = a.compareTo(b);
                        }
                    }
                    return i;
                }
            });
            // The first sorted flight is the choice. It is saved under "0x07", and the passengers
            // are saved under "0x04".
            myflight = li_ok.get(0);
            ((AppContext) getApplication()).saveObject(myflight, "0x07");
            ((AppContext) getApplication()).saveObject(
                    (Serializable) passagelist, "0x04");
            // 判断是否违规
            if (myflight.getFlightPriceInfoList().get(0).getViolate() == 1) {// 表示为违规
                // A violate value of 1 sends the booking through IllegalReasonActivity along with
                // the style. Any other value opens FillOutOrderActivity directly. Both open as
                // one-way segment 0.
                Intent i = new Intent(FlightTicketBookingActivity.this,
                        IllegalReasonActivity.class);
                i.putExtra("tripType", 1);
                i.putExtra("tripNum", 0);
                i.putExtra("style", style);
                startActivity(i);
            } else {
                Intent i = new Intent(FlightTicketBookingActivity.this,
                        FillOutOrderActivity.class);
                i.putExtra("tripType", 1);
                i.putExtra("tripNum", 0);
                startActivity(i);
            }
        }
    }

    /**
     * Reformats a date string as yyyy-MM-dd. SimpleDateFormat is lenient by default, so "year-3-5"
     * parses. Adding 0 to the day leaves the date unchanged, so the output is the same day padded:
     * "year-03-05".
     */
    public String getSpecifiedDay(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 0);// + 0即现在的天号会加。－ 0即现在的天号会减少。
        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     * 登录
     */
    private void login() {
        // Runs after the login screen returns OK. It reloads the login data and repeats
        // GetAppPassengerInfo, so the user can be preselected as on a logged-in start.
        ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        try {
            GetPassengerInfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听Activity的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; cancelled results are ignored for every code except the
        // passenger one.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_PASSENGER_CODE:
                String ss = "";
                // On OK, both lists are replaced by the returned extras and saved under "0x05" and
                // "0x54". The label below is rebuilt whatever the result code.
                if (resultCode == RESULT_OK) {
                    passagelist.clear();
                    passageSelected.clear();

                    passagelist = (List<PassengerInfo>) data
                            .getSerializableExtra("passage_select");
                    passageSelected = (List<PassengerListInfo>) data
                            .getSerializableExtra("selected_passanger");
                    ((AppContext) getApplication()).saveObject(
                            (Serializable) passagelist, "0x05");
                    ((AppContext) getApplication()).saveObject(
                            (Serializable) passageSelected, "0x54");

                }
                // One passenger who is the user shows "name(自己)" and sets "为本人". No passengers
                // clears the label and leaves text_dx as it was. Otherwise text_dx becomes "为他人"
                // and the names are joined with the user marked: the user A plus B gives "A(自己)
                // B".
                if (passagelist.size() == 1
                        && passagelist
                        .get(0)
                        .getPsngrId()
                        .equals(ls.getUserInfo().getUserID())) {// sfbr
                    text_dx = "为本人";
                    passager_tv.setText(passagelist.get(0).getCnName()
                            + "(自己)");
                } else {
                    if (passagelist.size() == 0) {// 未选择乘机人
                        passager_tv.setText("");
                    } else {
                        text_dx = "为他人";
                        for (int i = 0; i < passagelist.size(); i++) {
                            String s;
                            if (passagelist
                                    .get(i)
                                    .getPsngrId()
                                    .equals(ls.getUserInfo()
                                            .getUserID())) {
                                s = passagelist.get(i).getCnName()
                                        + "(自己)";
                            } else {
                                s = passagelist.get(i).getCnName();
                            }
                            ss += " " + s;
                        }
                        passager_tv.setText(ss.trim());
                    }
                }
                break;
            case GET_LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    login();
                }
                break;
            case CALENDAR_CODE:
                // 返回改变日期请求
                if (resultCode == RESULT_OK) {
                    // Setting the first date also resets the second to three days later, padded as
                    // in init: day 30 of a 31-day month becomes day 2 of the next month.
                    text_date.setText(data.getStringExtra("start_date")
                            .toString());// 日期
                    time_week.setText(data.getStringExtra("start_date_week")
                            .toString());// 周几
                    departureDate = text_date.getText().toString();

                    // 获取选中日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = sdf.parse(data.getStringExtra("start_date")
                                .toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cdate = Calendar.getInstance();
                    cdate.setTime(date);
                    // 增加3天
                    cdate.add(Calendar.DAY_OF_MONTH, 3);
                    text_zz_date.setText(cdate.get(Calendar.YEAR)
                            + "-"
                            + (cdate.getTime().getMonth() + 1 > 9 ? (cdate
                            .getTime().getMonth() + 1) : "0"
                            + (cdate.getTime().getMonth() + 1))
                            + "-"
                            + (cdate.getTime().getDate() > 9 ? cdate.getTime()
                            .getDate() : "0" + cdate.getTime()
                            .getDate()));
                    text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
                    departureDate_return = text_zz_date.getText().toString();
                    // If compare_date(second date, CalendarActivity.getMaxTimeString()) returns
                    // false, the second date and weekday fall back to the first date's.
                    if (!UiUtil.compare_date(departureDate_return,
                            CalendarActivity.getMaxTimeString())) {
                        text_zz_date.setText(text_date.getText().toString());
                        text_zz_week
                                .setText(time_week.getText().toString());
                        departureDate_return = text_zz_date.getText()
                                .toString();
                    }
                }
                break;
            case CALENDAR_ZZ_CODE:
                // 返回改变日期请求
                if (resultCode == RESULT_OK) {
                    // The second date is taken as chosen; it is compared with the first only when
                    // a search runs.
                    text_zz_date.setText(data.getStringExtra("start_date")
                            .toString());// 返回日期
                    text_zz_week.setText(data
                            .getStringExtra("start_date_week").toString());// 周几
                    departureDate_return = text_zz_date.getText().toString();
                }
                break;
            case GETCITY_CODE_START:
                if (resultCode == RESULT_OK) {
                    // Both city pickers return the name in "city_start".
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
            case GETCITY_CODE_ZZ:
                if (resultCode == RESULT_OK) {
                    String zz = data.getStringExtra("city_start").toString();
                    // A transfer city equal to the departure or arrival text is refused with a
                    // toast, and the old transfer city stays. Names are compared exactly, without
                    // getnewcity.
                    if (tv_start.getText().toString().equals(zz)) {
                        UiUtil.showToast(FlightTicketBookingActivity.this,
                                "出发城市不能和中转城市相同");
                    } else if (tv_arrive.getText().toString().equals(zz)) {
                        UiUtil.showToast(FlightTicketBookingActivity.this,
                                "到达城市不能和中转城市相同");
                    } else {
                        text_zz.setText(data.getStringExtra("city_start")
                                .toString());
                    }
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and leads to the home menu, as the title back button
        // does. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent t = new Intent(FlightTicketBookingActivity.this,
                    HomePageMenuActivity.class);
            startActivity(t);
            AppManager.getAppManager().finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 根据航司名 转成 航司ID
    public String getHSID(String str) {
        // Looks up the airline dictionary saved under "type10000"; each entry is a map with
        // "Value" and "Key". The loop does not break, so when values repeat the last entry's key
        // wins. No match returns "".
        String temp = "";
        GetSysDictionaryResponse response = new GetSysDictionaryResponse();
        response = (GetSysDictionaryResponse) ((AppContext) getApplication()).readObject("type" + GET_HS_TYPE);
        for (int i = 0; i < response.getDictionaryList().size(); i++) {
            if (response.getDictionaryList().get(i).get("Value").equals(str)) {
                temp = response.getDictionaryList().get(i).get("Key");
            }
        }
        return temp;
    }

    // 根据舱位等级转成舱位id
    public String getCwID(String str) {
        // Returns the position of str in UiUtil.list_cw as text, the last position if it occurs
        // twice, or "" when it is absent.
        String temp = "";
        for (int i = 0; i < UiUtil.list_cw.length; i++) {
            if (UiUtil.list_cw[i].equals(str)) {
                temp = String.valueOf(i);
            }
        }
        return temp;
    }

    private Runnable maskRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the ys_airplane_mask guide anchored on maskView only while the "airplaneMask"
            // flag in the "MASK" preferences is false. The key "airplaneMask" is passed to
            // Function.showPopupWindow as well.
            boolean airplaneMask=getSharedPreferences("MASK", Context.MODE_PRIVATE).getBoolean("airplaneMask",false);
            if (!airplaneMask){
                Function.getInstance().showPopupWindow(maskView,FlightTicketBookingActivity.this,"airplaneMask",R.drawable.ys_airplane_mask);
            }
        }
    };

}
