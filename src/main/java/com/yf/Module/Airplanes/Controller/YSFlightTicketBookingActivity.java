/*
 * Runs a flight-search screen for private (因私) domestic trips. It collects departure, arrival and
 * optional transfer cities plus dates, checks them, turns city names into codes and opens the
 * flight list screen with one or two query requests. On creation it reads cached login data and
 * search history from the application object, binds the views and starts an asynchronous city-list
 * request; the result is cached under "0x02" and read back by the search step. Three tabs set
 * tripType to one-way (1), round trip (2) or connecting trip (3), move an underline cursor and
 * show or hide the transfer rows. Picker screens report back through onActivityResult, and each
 * resume clears cached query data, rebuilds the recent-route list and reloads the
 * push-notification flags.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDynamic2Activity;
import com.yf.Common.Adapters.CityRecordListAdapter;
import com.yf.Common.CityRecordInfo;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.MessagePushSetting;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingPushActivity;
import com.yf.Response.GetCityResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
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
 * 因私机票预订
 */
@Instrumented
public class YSFlightTicketBookingActivity extends BaseActivity{
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on CALENDAR_CODE,
	 * GETCITY_CODE_START, GETCITY_CODE_ARRIVE, CALENDAR_ZZ_CODE, GETCITY_CODE_ZZ and
	 * GET_LOGIN_CODE, so these values must stay distinct from one another.
	 */
	public static final int CALENDAR_CODE = 1;        //去程和往返日历
	public static final int GETCITY_CODE_START = 2;//起始城市
	public static final int GETCITY_CODE_ARRIVE = 3;       //到达城市
	public static final int CALENDAR_ZZ_CODE = 4;       //中转日期
	private static final int GETCITY_CODE_ZZ = 5;            //中转城市
	public static final int GET_PASSENGER_CODE = 6;                        //成员
	public static final int GET_LOGIN_CODE = 7;                        //登录
	/**
	 * Number of trip tabs; initImageView divides the screen width by it to size the cursor.
	 */
	private static final int TAB_COUNT = 3;                                                   //tab数
	/**
	 * Rebuilt on every resume from cityRecordInfos, so routes saved by the last search appear in
	 * the list.
	 */
	private CityRecordListAdapter adapter;
	public static final int Order_DD_cancel = 13;                                 //订单再次预定
	public static final int Order_GQ_cancel = 14;                                   //订单改签
	public static final int Order_TP_cancel = 15;                                    //订单退票
	public static final int GET_ZJ_TYPE=10003;                           //证件
	public static final int GET_HS_TYPE=10000;                           //航司
	public static final int GET_GS_TYPE=10005;                           //国事
	public static final int GET_GJ_TYPE=10006;                           //国籍

	private ImageView cursorIv;                                                   //图片游标
	private int lineWidth;                                                         //图片宽度
	/**
	 * Horizontal distance in pixels between neighbouring tab positions, set in initImageView; the
	 * cursor for tab index n sits at one * n.
	 */
	private int one;
	/**
	 * 1 is one-way, 2 round trip and 3 connecting; enterNextActivity switches on it to decide
	 * which requests to build.
	 */
	private int tripType = 1;                  //自动默认为单程
	public static final int GET_IllegalReason_TYPE = 1;     //违规原因类型
	/**
	 * Read from the application cache under "0x01" at creation and again by login();
	 * enterNextActivity refuses to build requests while it is null.
	 */
	private LoginResponse loginResponse;      //登录返回结果

	/**
	 * Location city name read under "0x11". After the city list loads it becomes the default
	 * departure only if UiUtil.showEffectiveCity returns non-null for it.
	 */
	private String loction_city;               //定位城市
	/**
	 * Parsed city list from GetCityList; intoSelect replaces it with the copy cached under "0x02"
	 * before mapping names to codes.
	 */
	private GetCityResponse cityresponse;
	private TextView ys_bt,tab1_tv,tab2_tv,tab3_tv,ys_tv,yg_title_tv;
	private ImageButton title_return_bt;
	private ImageButton Exchange_bt;
	private Button regular_scheduled_query_bt;
	private RelativeLayout rl_start,rl_arrive,rl_zz,rt_start_date,rt_passager,ydzc_rl,ys_dijiatuisong_ll;
	private LinearLayout passager_ll, rt_zz_date;
	private RelativeLayout flight_dynamics_rl;
	private RelativeLayout online_checkin_rl;//在线值机
	private RelativeLayout online_record_rl;//值机记录
	private LinearLayout shake_layout;
	/**
	 * Recent routes, oldest first, kept to at most three entries by enterNextActivity; the last
	 * entry prefills the city fields.
	 */
	private List<CityRecordInfo> cityRecordInfos;
	private LinearLayout airplane_city_record_layout;
	private ListView airplane_ciry_record_lv;
	/**
	 * The three push flags are filled by GetMessagePushSetting and passed as extras to the
	 * push-settings screen.
	 */
	private boolean isJourneyTips;               //行程提醒开关
	private boolean isLowPrice;                 //特价机票推送开关
	private boolean isAudit;                   //审批推送开关
	/**
	 * departureCity, arrivalCity and zzCity hold city codes looked up in intoSelect, not the
	 * displayed names.
	 */
	private String departureCity;
	private String starCityName = "";
	private String arrivalCity;
	private String zzCity;
	/**
	 * Both date strings are copied from the date text views in "yyyy-MM-dd" form.
	 * departureDate_return holds the return date for round trips and the second-leg date for
	 * connecting trips.
	 */
	private String departureDate;
	private String departureDate_return;
	/**
	 * The shown code only ever sets this to 0; it is passed as the trip number of the one-way
	 * request.
	 */
	private int tripNum = 0;
	/**
	 * tripNum0 carries the one-way query; tripNum1 and tripNum2 carry the first and second legs of
	 * round or connecting trips.
	 */
	private FlightQueryRequest flightqueryrequest_tripNum0 = new FlightQueryRequest();
	private FlightQueryRequest flightqueryrequest_tripNum1 = new FlightQueryRequest();
	private FlightQueryRequest flightqueryrequest_tripNum2 = new FlightQueryRequest();

	/**
	 * text_date and time_week show the first date and its weekday. text_zz_date and text_zz_week
	 * show the second date, labelled as return or transfer date depending on the tab.
	 */
	private TextView tv_start, tv_arrive, text_zz,text_zz_date,text_zz_week,text_date,time_week;
	private TextView tv_go_date,tv_back_date;
	private Calendar departureCalendar = Calendar.getInstance();   // 定义 departureCalendar 为当前日期
	/**
	 * Moved three days ahead in init to give the default second date.
	 */
	private Calendar returnCalendar = Calendar.getInstance();//中转日期
	private int offset = 0;                                           //图片游标
	/**
	 * Index of the selected tab, 0 to 2. The tab handlers read it before updating it so the cursor
	 * animates from the old position.
	 */
	private int current_index = 0;                                    // 当前页卡编号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane);
		// The cached login and history must be loaded before init, which prefills the city fields
		// from cityRecordInfos.
		loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		cityRecordInfos = (List<CityRecordInfo>)((AppContext) getApplication()).readObject(LoginActivity.AIRPLANE_CITY_HISTORY_YS);
		init();
		// Runs after init because it needs cursorIv to be bound.
		initImageView();
	}

	/**
	 * Binds the views, sets the private-trip labels and hides the passenger, policy, shake and
	 * transfer rows for the one-way default, then routes every clickable view to the shared
	 * listener.
	 */
	private void init(){
		ys_bt=(TextView) findViewById(R.id.ys_bt);
		tab1_tv=(TextView) findViewById(R.id.tab1_tv);
		tab2_tv=(TextView) findViewById(R.id.tab2_tv);
		tab3_tv=(TextView) findViewById(R.id.tab3_tv);
		cursorIv=(ImageView) findViewById(R.id.cursor);//图片游标


		passager_ll=(LinearLayout) findViewById(R.id.passager_ll);
		passager_ll.setVisibility(View.GONE);
		ys_tv=(TextView) findViewById(R.id.ys_tv);
		yg_title_tv=(TextView) findViewById(R.id.yg_title_tv);
		// Marks the screen as private (因私) and labels ys_bt as the switch to business (因公) mode.
		ys_tv.setBackgroundResource(R.drawable.ys_airplane_selelct);
		yg_title_tv.setText("因私");
		ys_bt.setText("改为因公");


		Exchange_bt=(ImageButton) findViewById(R.id.Exchange_bt);  //换位
		tv_start = (TextView) findViewById(R.id.set_out_city_tv);// 初始化起始城市
		tv_go_date = (TextView) findViewById(R.id.tv_go_date);// 初始化去程日期
		tv_back_date = (TextView) findViewById(R.id.tv_back_date);// 初始化回程日期
		tv_arrive = (TextView) findViewById(R.id.arrive_city_tv);// 初始化到达城市
		text_zz = (TextView) findViewById(R.id.transfer_city_tv);// 初始化中转城市
		text_date = (TextView) findViewById(R.id.go_date_tv);// 初始化去程日期
		time_week=(TextView) findViewById(R.id.text_week_tv);//初始化去程星期
		text_zz_date = (TextView) findViewById(R.id.back_date_tv);// 初始化往返日期
		text_zz_week = (TextView) findViewById(R.id.text_back_week_tv);// 初始化往返星期
		flight_dynamics_rl = (RelativeLayout)findViewById(R.id.flight_dynamics_rl);//航班动态
		online_checkin_rl = (RelativeLayout)findViewById(R.id.online_checkin_rl);//在线值机
		online_record_rl = (RelativeLayout)findViewById(R.id.online_record_rl);//值机记录
		ydzc_rl=(RelativeLayout) findViewById(R.id.yudingzhengce_rl);//《预订政策》
		ydzc_rl.setVisibility(View.GONE);
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);//返回
		regular_scheduled_query_bt = (Button) findViewById(R.id.regular_scheduled_query_bt);//搜索
		rl_start=(RelativeLayout) findViewById(R.id.rt_set_out_city);//点击出发城市
		rl_arrive=(RelativeLayout) findViewById(R.id.rt_arrive_city);
		rl_zz=(RelativeLayout) findViewById(R.id.rt_transfer_city);         //选择中转城市
		rt_start_date = (RelativeLayout) findViewById(R.id.rt_go_date);  //选择出发日期
		rt_passager =  (RelativeLayout)findViewById(R.id.rt_passager);
		ys_dijiatuisong_ll=  (RelativeLayout)findViewById(R.id.ys_dijiatuisong_ll);
		rt_zz_date = (LinearLayout) findViewById(R.id.rt_airplane_back_date);// 初始化往返日期
		shake_layout =(LinearLayout) findViewById(R.id.shake_layout);//摇一摇布局
		shake_layout.setVisibility(View.GONE);
		airplane_city_record_layout = (LinearLayout) findViewById(R.id.airplane_city_record_layout);
		airplane_ciry_record_lv = (ListView) findViewById(R.id.airplane_city_record_lv);
		// The transfer city and second-date rows start hidden because the default tab is one-way.
		rl_zz.setVisibility(View.GONE);
		rt_zz_date.setVisibility(View.GONE);
		ys_dijiatuisong_ll.setVisibility(View.VISIBLE);
		airplane_city_record_layout.setVisibility(View.VISIBLE);
		tv_go_date.setText("出发日期");
		// Read before GetCityList so the response callback can use it as the default departure
		// city.
		loction_city = (String) ((AppContext) getApplication()).readObject("0x11");      // 获取当前所在城市
		try {
			// The request is asynchronous; its callback may later overwrite the departure field
			// and run dealSDKData, so values set below can be replaced once the response arrives.
			GetCityList();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Builds a zero-padded "yyyy-MM-dd" string from the Date getters, whose month is 0-based;
		// for month index 2 and day 7 the month part is "03" and the day part is "07".
		text_date.setText(departureCalendar.get(Calendar.YEAR) + "-"
				+ (departureCalendar.getTime().getMonth() + 1 > 9 ? (departureCalendar.getTime().getMonth() + 1) : ("0" + (departureCalendar.getTime().getMonth() + 1))) + "-" + (departureCalendar.getTime().getDate() > 9 ? departureCalendar.getTime().getDate() : ("0" +departureCalendar.getTime().getDate())));// 初始化去程日期
		time_week.setText(CalendarActivity.getWeek(departureCalendar.getTime().getDay()));
		// The default second date is today plus three days, formatted the same way.
		returnCalendar.add(Calendar.DATE, 3);
		text_zz_date.setText(returnCalendar.get(Calendar.YEAR) + "-"
				+ (returnCalendar.getTime().getMonth() + 1 > 9 ? (returnCalendar.getTime().getMonth() + 1) : ("0" + (returnCalendar.getTime().getMonth() + 1))) + "-" + (returnCalendar.getTime().getDate() > 9 ? returnCalendar.getTime().getDate() : ("0" + returnCalendar.getTime().getDate())));// 初始化往返日期
		text_zz_week.setText(CalendarActivity.getWeek(returnCalendar.getTime().getDay()));
		//获取缓存出发到达城市数据 最后一次
		if(cityRecordInfos!=null && cityRecordInfos.size() > 0){
			tv_start.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getSetOutCityName());
			tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getArriveCityName());
			text_zz.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getTransferCityName());
		}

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
		ys_tv.setOnClickListener(listener);
		regular_scheduled_query_bt.setOnClickListener(listener);
		ys_dijiatuisong_ll.setOnClickListener(listener);

		tab1_tv.setOnClickListener(listener);
		tab2_tv.setOnClickListener(listener);
		tab3_tv.setOnClickListener(listener);
		ys_bt.setOnClickListener(listener);

	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		// Drops query requests and reason lists cached by earlier searches, including the
		// "flightqueryrequest_tripNum2" entry that enterNextActivity stores, so each return here
		// starts from a clean cache.
		deleDate();
		// With no history yet the list stays empty; the first search creates the list, so the next
		// resume shows it.
		if(cityRecordInfos!=null){
			Log.e("tag","list.size()-->"+cityRecordInfos.size());
			adapter = new CityRecordListAdapter(cityRecordInfos);
			airplane_ciry_record_lv.setAdapter(adapter);
			// Sizes the list to the total height of its rows so every entry is shown at once.
			setListViewHeight(airplane_ciry_record_lv);
			airplane_ciry_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CrashTrail.getInstance().onItemClickEnter(view, position, YSFlightTicketBookingActivity.class);
					// Copies the tapped route into the three city fields; dates and the selected
					// tab are left unchanged.
					CityRecordInfo cityRecordInfo = cityRecordInfos.get(position);
					tv_start.setText(cityRecordInfo.getSetOutCityName());
					tv_arrive.setText(cityRecordInfo.getArriveCityName());
					text_zz.setText(cityRecordInfo.getTransferCityName());
				}
			});
		}
		try {
			// Reloads the push flags on each resume so the values forwarded to the push-settings
			// screen reflect changes made there.
			GetMessagePushSetting();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 删除缓存的查询数据
	public void deleDate() {
		((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum0");
		((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum1");
		((AppContext) getApplication()).deleExistDataCache("flightqueryrequest_tripNum2");
		((AppContext) getApplication()).deleExistDataCache("reasonList");
		((AppContext) getApplication()).deleExistDataCache("reasonList1");
		((AppContext) getApplication()).deleExistDataCache("reasonList2");
	}

	// 判断当前所传的城市名是否为有效的城市，如果有效就显示出来
	public void setAirportStarCityName(String cityName) {
		// The loop writes the field on every pass and stops at the first name match. The end
		// result is the matching name, or an empty field when no entry matches or the list is
		// missing or empty.
		if(cityresponse!=null && cityresponse.getCityList().size()>0){
			for (int i = 0; i < cityresponse.getCityList().size(); i++) {
				String airportName = cityresponse.getCityList().get(i).getCN();
				if (cityName.equals(airportName)) {
					tv_start.setText(cityName);
					break;
				} else {
					tv_start.setText("");
				}
			}
		}else{
			tv_start.setText("");
		}

	}

	//判断登录
	private boolean checkLogin() {
		// Returns false and opens LoginActivity when BaseRequest has no user ID (null or empty);
		// callers act only on true.
		boolean isLogin = true;
		if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())) {
			// 未登录则跳转到登录界面
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			this.startActivity(intent);
			isLogin = false;
		}
		return isLogin;
	}
	/**
	 * 设置联程
	 */
	private void setTripConnect() {
		// current_index is read before being set to 2 so the cursor slides from the old tab; with
		// one at 360 and tab 0 selected it moves from 0 to 720. setFillAfter keeps it at the end
		// position.
		float currentPostion = one * current_index;
		current_index = 2;
		float toPostion =one * current_index;
		TranslateAnimation animation = new TranslateAnimation(currentPostion, toPostion, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(100);
		cursorIv.startAnimation(animation);
		tab1_tv.setTextColor(getResources().getColor(R.color.black));
		tab2_tv.setTextColor(getResources().getColor(R.color.black));
		tab3_tv.setTextColor(getResources().getColor(R.color.bluer_color));
		// Connecting mode shows the transfer-city and second-date rows and hides the recent-route
		// list.
		tripType = 3;
		tv_go_date.setText("出发日期");
		tv_back_date.setText("中转日期");
		rl_zz.setVisibility(View.VISIBLE);
		rt_zz_date.setVisibility(View.VISIBLE);
		airplane_city_record_layout.setVisibility(View.GONE);

	}

	/**
	 * 设置往返
	 */
	private void setThereAndBack() {
		// Same cursor move as setTripConnect but to index 1. Round trips show the second date as
		// the return date and keep the transfer row hidden.
		float currentPostion = one * current_index;
		current_index = 1;
		float toPostion =one * current_index;
		TranslateAnimation animation = new TranslateAnimation(currentPostion, toPostion, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(100);
		cursorIv.startAnimation(animation);
		tab1_tv.setTextColor(getResources().getColor(R.color.black));
		tab2_tv.setTextColor(getResources().getColor(R.color.bluer_color));
		tab3_tv.setTextColor(getResources().getColor(R.color.black));
		tripType = 2;

		tv_go_date.setText("去程日期");
		tv_back_date.setText("往返日期");
		rl_zz.setVisibility(View.GONE);
		rt_zz_date.setVisibility(View.VISIBLE);
		airplane_city_record_layout.setVisibility(View.VISIBLE);

	}

	//获取城市名
	public String getnewcity(String cityname) {
		// Keeps the part before the first "(", so "A(B)" becomes "A". A name with no "(", or one
		// that starts with "(", is returned whole. intoSelect uses this to compare city names
		// without their bracketed suffix.
		String newcity = "";
		if (cityname.indexOf("(") > 0) {
			newcity = cityname.substring(0, cityname.indexOf("("));
		} else {
			newcity = cityname;
		}

		return newcity;
	}
    //因私的各个机票的按钮设置
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every clickable view and dispatches on the view ID.
			CrashTrail.getInstance().onClickEventEnter(v, YSFlightTicketBookingActivity.class);
			switch (v.getId()) {
				case R.id.rt_set_out_city: {
					Intent t = new Intent(YSFlightTicketBookingActivity.this, CityActivity.class);
					// City picks come back through onActivityResult with this request code, which
					// decides whether the departure, arrival or transfer field is filled.
					startActivityForResult(t, GETCITY_CODE_START);
					break;
				}
				case R.id.rt_arrive_city:{
					Intent t = new Intent(YSFlightTicketBookingActivity.this, CityActivity.class);
					startActivityForResult(t, GETCITY_CODE_ARRIVE);
					break;
				}
				case R.id.Exchange_bt:{
					// Swaps only the displayed names; codes are resolved later in intoSelect, so
					// nothing else needs updating.
					String temp = tv_start.getText().toString();
					tv_start.setText(tv_arrive.getText().toString());
					tv_arrive.setText(temp);
					break;
				}
				case R.id.rt_go_date: {//选择日期
					Intent t_date = new Intent(YSFlightTicketBookingActivity.this, CalendarActivity.class);
					// The calendar receives the field's current text as "date_string"; the picked
					// date comes back under CALENDAR_CODE.
					t_date.putExtra("date_string", text_date.getText().toString());
					t_date.putExtra("date_type", "plane");
					startActivityForResult(t_date, CALENDAR_CODE);
					break;
				}
				case R.id.rt_airplane_back_date:{
					Intent t_zz_date = new Intent(YSFlightTicketBookingActivity.this, CalendarActivity.class);
					t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
					t_zz_date.putExtra("date_type", "plane");
					startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
					break;
				}
				case R.id.title_return_bt: {
					// The back arrow and the hardware back key (onKeyDown) both open the home menu
					// and finish through AppManager.
					Intent t1 = new Intent(YSFlightTicketBookingActivity.this, HomePageMenuActivity.class);
					startActivity(t1);
					AppManager.getAppManager().finishActivity();
					break;
				}
				case R.id.ys_bt:{
					// Switches to the business-trip booking screen and finishes this one.
					Intent intent= new Intent(YSFlightTicketBookingActivity.this, FlightTicketBookingActivity.class);
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
					break;
				}
				case R.id.tab1_tv: {
					// Resets to one-way: moves the cursor to index 0, puts tripNum and tripType
					// back to their defaults and hides the transfer rows. Unlike init, this shows
					// the shake layout.
					float currentPostion = one * current_index;
					current_index = 0;
					float toPostion = one * current_index;
					TranslateAnimation animation = new TranslateAnimation(currentPostion, toPostion, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(100);
					cursorIv.startAnimation(animation);
					tab1_tv.setTextColor(getResources().getColor(R.color.bluer_color));
					tab2_tv.setTextColor(getResources().getColor(R.color.black));
					tab3_tv.setTextColor(getResources().getColor(R.color.black));
					tripNum = 0;
					tripType = 1;
					tv_go_date.setText("出发日期");
					rl_zz.setVisibility(View.GONE);
					rt_zz_date.setVisibility(View.GONE);
					shake_layout.setVisibility(View.VISIBLE);
					airplane_city_record_layout.setVisibility(View.VISIBLE);
					break;
				}
				case R.id.tab2_tv:{
					setThereAndBack();
					break;
				}
				case R.id.tab3_tv:{
					setTripConnect();
					break;
				}
				case R.id.rt_transfer_city: {// 点击中转城市
					Intent t = new Intent(YSFlightTicketBookingActivity.this, CityActivity.class);
					startActivityForResult(t, GETCITY_CODE_ZZ);
					break;
				}
				case R.id.regular_scheduled_query_bt: {// 点击查询
					// The event is logged before validation, so it counts taps even when
					// intoSelect rejects the input.
					Statistics.onEvent("国内机票_因私查询","cn_plane_private_search");
					intoSelect();     // 跳转到查询列表
					break;
				}
				case R.id.flight_dynamics_rl:{// 航班动态
					Intent intent = new Intent(YSFlightTicketBookingActivity.this, FlightDynamic2Activity.class);
					startActivity(intent);
					break;
				}
				case R.id.online_checkin_rl:{//在线值机
					Intent t2 = new Intent(YSFlightTicketBookingActivity.this, MyCenterOnlineCheckInActivity.class);
					startActivity(t2);
					break;
				}
				case R.id.online_record_rl:{
					Intent t3 = new Intent(YSFlightTicketBookingActivity.this,MyCenterOnlineCheckInRecordActivity.class);
					startActivity(t3);
					break;
				}

				case R.id.ys_dijiatuisong_ll:{
					// Push settings need a logged-in user; checkLogin opens the login screen
					// otherwise.
					if (checkLogin()) {
						Intent intent= new Intent(YSFlightTicketBookingActivity.this, MyCenterSettingPushActivity.class);
						intent.putExtra("isJourneyTips", isJourneyTips);
						intent.putExtra("isLowPrice", isLowPrice);
						intent.putExtra("isAudit", isAudit);
						startActivity(intent);
					}
					break;

				}

			}
		}
	};
	/**
	 * 进入查询界面 /跳转到具体的机票交易界面
	 */
	private void intoSelect() {
		// Checks run in order: empty fields, identical names, then names that are equal once
		// getnewcity drops a bracketed suffix. Each failure only shows a toast.
		if (tv_start.getText().toString().equals("") || tv_arrive.getText().toString().equals("")) {
			UiUtil.showToast(YSFlightTicketBookingActivity.this,"出发城市或到达城市不能为空，请重新填写");
		}
		else if (tv_start.getText().toString().equals(tv_arrive.getText().toString())) {
			UiUtil.showToast(YSFlightTicketBookingActivity.this,"出发城市和到达城市必须不同，请重新填写");
		}else if(getnewcity(tv_start.getText().toString()).equals(getnewcity(tv_arrive.getText().toString()))){
			UiUtil.showToast(YSFlightTicketBookingActivity.this,"出发城市和到达城市必须不同，请重新填写");
		}
		else
		{
			// Uses the list cached by the GetCityList callback; if that request has not succeeded,
			// the search stops here.
			cityresponse = (GetCityResponse)((AppContext) getApplication()).readObject("0x02");
			if (cityresponse == null) {
				UiUtil.showToast(YSFlightTicketBookingActivity.this, "城市列表获取失败，请稍后重试");
				return;
			}
			zzCity = null;
			// The else-if chain gives each entry at most one role; a departure or arrival name
			// with no match keeps the code from an earlier search. The transfer code is reset above.
			for (int i = 0; i < cityresponse.getCityList().size(); i++) {
				if (cityresponse.getCityList().get(i).getCN()
						.equals(tv_start.getText().toString())) {
					departureCity = cityresponse.getCityList()
							.get(i).getCode();
				} else if (cityresponse.getCityList().get(i)
						.getCN().equals(tv_arrive.getText().toString())) {
					arrivalCity = cityresponse.getCityList().get(i)
							.getCode();
				} else if (cityresponse.getCityList().get(i)
						.getCN().equals(text_zz.getText().toString())) {
					zzCity = cityresponse.getCityList().get(i)
							.getCode();
				}
			}
			// Dates are read from the text views at search time, so changes made by dealSDKData or
			// the pickers are picked up.
			departureDate_return = text_zz_date.getText().toString();
			departureDate = text_date.getText().toString();
			//登录判断
			if (BaseRequest.getUserID() == null || "".equals(BaseRequest.getUserID())) {
				// Without a user ID, the login cache is cleared unless the "loaduser" preference
				// has "isout" set to "yes", and then the login screen opens for GET_LOGIN_CODE.
				// Its result only reloads loginResponse, so the user has to press search again.
				SharedPreferences sp = getSharedPreferences("loaduser", Context.MODE_PRIVATE);
				String isoutstate = sp.getString("isout", "");
				if (!isoutstate.equals("yes")) {// 未登出时清除登录缓存
					((AppContext) getApplication()).deleOutLogin();
				}
				// 先判断是否登录
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("flightTicketBooking", "flightTicketBooking");
				startActivityForResult(intent, GET_LOGIN_CODE);
			} else {
				enterNextActivity();
			}
		}
	}
	//匹配跳转因私列表
	public void enterNextActivity(){

		Log.e("tag", "要更新用户的权限了");
		// Requests the user's power list from the network before the queries are built.
		NetworkFunction.getInstance().getPowerList(this);
		Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
		// Each stored request is replaced by whatever its parse() returns before the fields are
		// set.
		flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
		flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
		flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();
		Intent t;
		// Passed unchanged as the departure-time arrays of every request built below.
		int[] departureTime = {0, 24};
		int[] departureTime_return = {0, 24};
		switch (tripType){
			case 1: {
				// Updates the history: a route equal in departure and arrival to the new one is
				// removed, the new one is appended, and the oldest is dropped beyond three. With
				// three saved routes, a new route brings the list to four and index 0 goes.
				if (cityRecordInfos == null) {
					cityRecordInfos = new ArrayList<CityRecordInfo>();
				}
				CityRecordInfo cityRecordInfo = new CityRecordInfo();
				cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
				cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
				cityRecordInfo.setTransferCityName("");

				for (int i = 0; i < cityRecordInfos.size(); i++) {
					if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName()) && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
						cityRecordInfos.remove(cityRecordInfos.get(i));
					}
				}
				cityRecordInfos.add(cityRecordInfo);
				if (cityRecordInfos.size() > 3) {
					cityRecordInfos.remove(0);
				}
				((AppContext) getApplication()).saveObject((Serializable) cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY_YS);
				flightqueryrequest_tripNum0.setDepartureTime(departureTime);
				// The history is already saved at this point, so a missing login still records the
				// route but shows a toast instead of opening the list.
				if (loginResponse == null) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "登陆信息异常，请重新登陆");
				} else {
					flightqueryrequest_tripNum0.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
					flightqueryrequest_tripNum0.setSaleDept(loginResponse.getUserInfo().getSaleDept());

					flightqueryrequest_tripNum0.setDepartureCity(departureCity);
					flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
					flightqueryrequest_tripNum0
							.setDepartureDate(departureDate);

					// Airline and cabin filters are sent as "不限" (no limit); each trip type also
					// sends myorother as "为他人".
					flightqueryrequest_tripNum0.setAirline("不限");
					flightqueryrequest_tripNum0.setCabinClass("不限");

					flightqueryrequest_tripNum0.setTripNum(tripNum);
					flightqueryrequest_tripNum0.setTripType(tripType);
					t = new Intent(YSFlightTicketBookingActivity.this, YSFlightTicketListActivity.class);
					t.putExtra("flightqueryrequest_tripNum0", flightqueryrequest_tripNum0);
					t.putExtra("tripType", tripType);
					t.putExtra("tripNum", tripNum);
					t.putExtra("myorother", "为他人");
					Statistics.onEvent("国内机票_因私查询_单程","cn_plane_private_search_one_way");
					startActivity(t);
				}
				break;
			}
			// A round trip records both directions, the outbound route and its reverse, each
			// deduplicated. It then trims from the front in a loop so the list again holds at most
			// three.
			case 2:{
				if (cityRecordInfos == null) {
					cityRecordInfos = new ArrayList<CityRecordInfo>();
				}
				CityRecordInfo cityRecordInfo = new CityRecordInfo();
				cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
				cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
				cityRecordInfo.setTransferCityName("");
				for (int i = 0; i < cityRecordInfos.size(); i++) {
					if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName()) && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
						cityRecordInfos.remove(cityRecordInfos.get(i));
					}
				}
				cityRecordInfos.add(cityRecordInfo);

				CityRecordInfo cityRecordInfo2 = new CityRecordInfo();
				cityRecordInfo2.setArriveCityName(tv_start.getText().toString());
				cityRecordInfo2.setSetOutCityName(tv_arrive.getText().toString());
				cityRecordInfo.setTransferCityName("");
				for (int i = 0; i < cityRecordInfos.size(); i++) {
					if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo2.getSetOutCityName()) && cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo2.getArriveCityName())) {
						cityRecordInfos.remove(cityRecordInfos.get(i));
					}
				}
				cityRecordInfos.add(cityRecordInfo2);
				while (cityRecordInfos.size() > 3) {
					cityRecordInfos.remove(0);
				}
				((AppContext) getApplication()).saveObject((Serializable) cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY_YS);
				if (loginResponse == null) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "登陆信息异常，请重新登陆");
					break;
				}
				// Leg 1 runs from departureCity to arrivalCity on departureDate; leg 2 reverses
				// the codes and uses departureDate_return.
				flightqueryrequest_tripNum1.setPolicyCompanyCode(loginResponse
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum1.setSaleDept(loginResponse.getUserInfo().getSaleDept());

				flightqueryrequest_tripNum1.setDepartureCity(departureCity);
				flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);

				flightqueryrequest_tripNum1
						.setDepartureDate(departureDate);

				flightqueryrequest_tripNum1.setDepartureTime(departureTime);
				flightqueryrequest_tripNum1.setAirline("不限");
				flightqueryrequest_tripNum1.setCabinClass("不限");
				flightqueryrequest_tripNum1.setTripNum(1);
				flightqueryrequest_tripNum1.setTripType(tripType);

				flightqueryrequest_tripNum2.setPolicyCompanyCode(loginResponse
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum2.setSaleDept(loginResponse.getUserInfo().getSaleDept());

				flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
				flightqueryrequest_tripNum2.setArrivalCity(departureCity);
				flightqueryrequest_tripNum2
						.setDepartureDate(departureDate_return);
				flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
				flightqueryrequest_tripNum2.setAirline("不限");
				flightqueryrequest_tripNum2.setCabinClass("不限");
				flightqueryrequest_tripNum2.setTripNum(2);
				flightqueryrequest_tripNum2.setTripType(tripType);
				t = new Intent(YSFlightTicketBookingActivity.this, YSFlightTicketListActivity.class);
				t.putExtra("flightqueryrequest_tripNum1", flightqueryrequest_tripNum1);
				t.putExtra("flightqueryrequest_tripNum2",flightqueryrequest_tripNum2);
				((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
				// Leg 2 is also cached under "flightqueryrequest_tripNum2"; deleDate removes it on
				// the next resume.
				t.putExtra("tripType", tripType);
				t.putExtra("tripNum", 1);
				t.putExtra("myorother", "为他人");
				// The list opens only when UiUtil.compareDate accepts the outbound and return
				// dates; otherwise the toast asks for a later return date.
				if (UiUtil.compareDate(departureDate, departureDate_return)) {
					Statistics.onEvent("国内机票_因私查询_往返","cn_plane_private_search_return");
					startActivity(t);
				} else {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "返回日期必须晚于出发日期！");
				}
				break;
			}
			case 3:
			{
				// Connecting trips skip the route history. zzCity is null when the transfer field
				// matched no city, or when its matching entry was taken first by the departure or
				// arrival branch in intoSelect.
				if (loginResponse == null) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "登陆信息异常，请重新登陆");
					break;
				}
				if (zzCity == null) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "中转城市不能为空，请重新填写");
					break;
				}
				flightqueryrequest_tripNum1.setPolicyCompanyCode(loginResponse
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum1.setSaleDept(loginResponse.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum1.setDepartureCity(departureCity);
				// Leg 1 flies from the departure city to the transfer city on departureDate; leg 2
				// flies from the transfer city to the arrival city on departureDate_return, the
				// transfer date field.
				flightqueryrequest_tripNum1.setArrivalCity(zzCity);
				flightqueryrequest_tripNum1
						.setDepartureDate(departureDate);
				flightqueryrequest_tripNum1.setDepartureTime(departureTime);
				flightqueryrequest_tripNum1.setAirline("不限");
				flightqueryrequest_tripNum1.setCabinClass("不限");
				flightqueryrequest_tripNum1.setTripNum(1);
				flightqueryrequest_tripNum1.setTripType(tripType);

				flightqueryrequest_tripNum2.setPolicyCompanyCode(loginResponse.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum2.setSaleDept(loginResponse.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum2.setDepartureCity(zzCity);
				flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
				flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
				flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
				flightqueryrequest_tripNum2.setAirline("不限");
				flightqueryrequest_tripNum2.setCabinClass("不限");
				flightqueryrequest_tripNum2.setTripNum(2);
				flightqueryrequest_tripNum2.setTripType(tripType);
				t = new Intent(YSFlightTicketBookingActivity.this, YSFlightTicketListActivity.class);
				t.putExtra("flightqueryrequest_tripNum1", flightqueryrequest_tripNum1);
				t.putExtra("flightqueryrequest_tripNum2",flightqueryrequest_tripNum2);
				((AppContext) getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
				t.putExtra("tripType", tripType);
				t.putExtra("tripNum", 1);
				t.putExtra("myorother", "为他人");

				if (UiUtil.compareDate(departureDate, departureDate_return)) {
					Statistics.onEvent("国内机票_因私查询_联程","cn_plane_private_search_connected");
					startActivity(t);
				} else {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "中转日期必须晚于出发日期！");
				}
				break;
			}
		}
	}

	/**
	 *获取城市列表
	 * @throws org.json.JSONException
	 * @throws java.io.UnsupportedEncodingException
	 */
	public void GetCityList() throws JSONException, UnsupportedEncodingException {
		// Shows the shared progress dialog; the callbacks below either pass it to showFailureToast
		// or dismiss it after parsing or a parse error.
		progressdialog.show();
		// The request type must be set before the envelope is built, because the "requestType"
		// field reads it back from BaseRequest.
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
		jsonObject.put("authKey", BaseRequest.getAuthKey());

		// The fields are nested under a top-level "request" key.
		request.put("request", jsonObject);

		// 封装好传输对象的格式
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		// 向服务器发出异步请求
		Log.e("tag", "向服务器发送：" + request.toString());

		// Posts to the "GetCityList" action with a JSON content type. The handler runs later,
		// after init has already filled the date and history fields.
		HttpPostUtil.post(YSFlightTicketBookingActivity.this, "GetCityList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(YSFlightTicketBookingActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							// The dialog is dismissed once parsing succeeds; a parse exception
							// is caught below, which dismisses it too.
							cityresponse = new GetCityResponse();
							cityresponse = cityresponse.parse(response,
									YSFlightTicketBookingActivity.this);
							progressdialog.dismiss();

							// Only a code of "10000" caches the list and updates the fields; any
							// other code leaves the fields as they were.
							if (cityresponse.getCode().equals("10000")){
								((AppContext) getApplication()).saveObject(cityresponse,
										"0x02");
								if (loction_city == null)
								{
									tv_start.setText("");
								}
								else{
									// showEffectiveCity checks the location name against the city
									// data; a null result empties the field, and any other result
									// shows the original location name.
									starCityName = UiUtil.showEffectiveCity(YSFlightTicketBookingActivity.this, loction_city);
									if (starCityName == null) {
										starCityName = "";
									} else {
										starCityName = loction_city;
									}
									tv_start.setText(starCityName);
								}

								// History wins over location: a saved route overwrites the
								// departure just set and fills the arrival and transfer fields.
								if(cityRecordInfos!=null && cityRecordInfos.size() > 0){
									tv_start.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getSetOutCityName());
									tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getArriveCityName());
									text_zz.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getTransferCityName());
								}
								// Runs last, so a pending SDK request can overwrite both the
								// location and history values.
								dealSDKData();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							progressdialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							progressdialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							progressdialog.dismiss();
						}

					}
				});
	}

	/**
	 * 处理SDK跳转到机票查询界面时传过来的页面信息
	 */
	private void dealSDKData() {
		// Reads a one-shot request left in the "AuthorizedInfo" preferences; nothing happens
		// unless "requestName" is "GotoAirlineTicket". Every value is trimmed, and missing keys
		// read as "".
		SharedPreferences sp = getSharedPreferences("AuthorizedInfo", Context.MODE_PRIVATE);//SDK成功授权信息存储
		SharedPreferences.Editor editor = sp.edit();
		String requestName = sp.getString("requestName", "");
		requestName = requestName.trim();
		if("GotoAirlineTicket".equals(requestName)){//跳转到机票查询界面
			String tripType = sp.getString("tripType", "");
			tripType = tripType.trim();
			String startCity = sp.getString("startCity", "");
			startCity = startCity.trim();
			String endCity=sp.getString("endCity", "");
			endCity = endCity.trim();
			String middleCity=sp.getString("middleCity", "");
			middleCity = middleCity.trim();
			String startDate = sp.getString("startDate", "");
			startDate = startDate.trim();
			String backDate = sp.getString("backDate", "");
			backDate = backDate.trim();
			String middleDate = sp.getString("middleDate", "");
			middleDate = middleDate.trim();
			//根据传过来的出发城市名字，看数据库中是否有该信息，如果有就显示该城市
			String showStartCity = UiUtil.showEffectiveCity(YSFlightTicketBookingActivity.this, startCity);
			tv_start.setText("");
			if (showStartCity.equals(startCity)){
				tv_start.setText(showStartCity);
			} else {
				if (!"".equals(startCity)) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "未找到您要出发的城市");
				}
			}
			//根据传过来的到达城市名字，看数据库中是否有该信息，如果有就显示该城市
			String showEndCity = UiUtil.showEffectiveCity(YSFlightTicketBookingActivity.this, endCity);
			tv_arrive.setText("");
			if (showEndCity.equals(endCity)){
				tv_arrive.setText(showEndCity);
			} else {
				if (!"".equals(endCity)) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "未找到您要到达的城市");
				}
			}
			//根据传过来的中转城市名字，看数据库中是否有该信息，如果有就显示该城市
			String showMiddleCity = UiUtil.showEffectiveCity(YSFlightTicketBookingActivity.this, middleCity);
			text_zz.setText("");
			if (showMiddleCity.equals(middleCity)){
				text_zz.setText(showMiddleCity);
			} else {
				if (!"".equals(middleCity)) {
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "未找到您要中转的城市");
				}
			}
			//返回日期
			text_zz_date.setText("");
			text_zz_week.setText("");
			//出发日期和出发星期
			text_date.setText("");
			time_week.setText("");
			Date startDate_Date = null;
			Date backDate_Date = null;
			Date middleDate_Date = null;

			// Dates must be "yyyy-MM-dd". The text is set only after a successful parse, so a
			// ParseException, which is caught and printed, leaves the field empty.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (!"".equals(startDate)) {
					startDate_Date = simpleDateFormat.parse(startDate);
					text_date.setText(startDate);
					Calendar cdate =Calendar.getInstance();
					cdate.setTime(startDate_Date);
					time_week.setText( CalendarActivity.getWeek(cdate.getTime().getDay()));
				} else {
					text_date.setText("");
					time_week.setText("");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// "oneWay" keeps the current tab; the other two values switch tabs before filling the
			// second date from "backDate" or "middleDate".
			if ("oneWay".equals(tripType)){//单程

			} else if ("thereAndBack".equals(tripType)){//往返
				setThereAndBack();
				try {
					if (!"".equals(backDate)) {
						backDate_Date = simpleDateFormat.parse(backDate);
						text_zz_date.setText(backDate);
						Calendar cdate =Calendar.getInstance();
						cdate.setTime(backDate_Date);
						text_zz_week.setText( CalendarActivity.getWeek(cdate.getTime().getDay()));
					} else {
						text_zz_date.setText("");
						text_zz_week.setText("");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if ("tripConnect".equals(tripType)){//联程
				setTripConnect();
				try {
					if (!"".equals(middleDate)) {
						middleDate_Date = simpleDateFormat.parse(middleDate);
						text_zz_date.setText(middleDate);
						Calendar cdate =Calendar.getInstance();
						cdate.setTime(middleDate_Date);
						text_zz_week.setText( CalendarActivity.getWeek(cdate.getTime().getDay()));
					} else {
						text_zz_date.setText("");
						text_zz_week.setText("");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Clearing the whole preferences file makes the request apply once; later city-list
			// responses do not repeat it.
			editor.clear();
			editor.commit();
		}
	}


	// 重新计算listview的高度
	public void setListViewHeight(ListView listView) {
		// Measures every row with an unspecified size and sums the heights, adding one divider
		// between each pair; three 100-pixel rows with 2-pixel dividers give 304. Nothing changes
		// when no adapter is set.
		ListAdapter listAdapter = listView.getAdapter();
		// 固定列表高度
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 得到指定日期的后一天
	 *
	 * @param specifiedDay
	 * @return
	 */
	public String getSpecifiedDayAfter(String specifiedDay) {
		// Parses "yyyy-MM-dd", sets the day of month one higher and formats the result back; the
		// default lenient Calendar rolls the last day of a month into the first day of the next.
		Calendar c = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(specifiedDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.DATE, day + 1);

		String dayAfter = new SimpleDateFormat("yyyy-MM-dd")
				.format(c.getTime());
		return dayAfter;
	}

	// 重新读取登录信息
	public void login() {
		// Called after a successful login result so enterNextActivity sees the new login data.
		loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case acts only on RESULT_OK, so a cancelled picker leaves the fields unchanged.
		switch (requestCode) {
			case CALENDAR_CODE:              // 去程日期
				if (resultCode == RESULT_OK) {
					text_date.setText(data.getStringExtra("start_date").toString());
					time_week.setText(data.getStringExtra("start_date_week").toString());
					// A new first date also moves the second date to three days later, formatted
					// as in init.
					departureDate = text_date.getText().toString();
					// 计算日期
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
					cdate.add(Calendar.DATE, 3);
					text_zz_date.setText(cdate.get(Calendar.YEAR) + "-"
							+ (cdate.getTime().getMonth() + 1 > 9 ? (cdate.getTime().getMonth() + 1) : ("0" + (cdate.getTime().getMonth() + 1))) + "-" + (cdate.getTime().getDate() > 9 ? cdate.getTime().getDate() : ("0" + cdate.getTime().getDate())));// 初始化往返日期
					text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
					departureDate_return = text_zz_date.getText().toString();

					// If compareDate does not accept the computed date against
					// CalendarActivity.getMaxTimeString(), the second date falls back to the first
					// date and its weekday.
					if (!UiUtil.compareDate(departureDate_return, CalendarActivity.getMaxTimeString())) {
						text_zz_date.setText(text_date.getText().toString());
						text_zz_week.setText(time_week.getText().toString());
						departureDate_return = text_zz_date.getText().toString();
					}

				}

				break;
			case GETCITY_CODE_START:        // 返回出发城市
				if (resultCode == RESULT_OK) {
					// CityActivity returns its pick under "city_start" for all three city request
					// codes.
					tv_start.setText(data.getStringExtra("city_start")
							.toString());
				}
				break;
			case GETCITY_CODE_ARRIVE:       // 返回到达城市
				if (resultCode == RESULT_OK) {
					tv_arrive.setText(data.getStringExtra("city_start")
							.toString());
				}
				break;
			case CALENDAR_ZZ_CODE: // 返回中转日期
				if (resultCode == RESULT_OK) {
					text_zz_date.setText(data.getStringExtra("start_date")
							.toString());
					text_zz_week.setText(data.getStringExtra("start_date_week")
							.toString());
					// Only the second date changes here; the first date is reread from its field
					// by intoSelect anyway.
					departureDate_return = text_zz_date.getText().toString();
				}
				break;
			case GETCITY_CODE_ZZ:            // 返回中转城市
				if (resultCode == RESULT_OK) {
					// A transfer pick equal to the current departure or arrival name is rejected
					// with a toast, and the field keeps its old value.
					String zz = data.getStringExtra("city_start").toString();
					if (tv_start.getText().toString().equals(zz)) {
						UiUtil.showToast(YSFlightTicketBookingActivity.this,"出发城市不能和中转城市相同");
					} else if (tv_arrive.getText().toString().equals(zz)) {
						UiUtil.showToast(YSFlightTicketBookingActivity.this,"到达城市不能和中转城市相同");
					} else {
						text_zz.setText(data.getStringExtra("city_start").toString());
					}
				}
				break;
			case GET_LOGIN_CODE:        // 登录
				if (resultCode == RESULT_OK) {
					// Only reloads the login data; the search is not rerun.
					login();
				}
				break;
		}
	}

	//获取消息推送设置
	private void GetMessagePushSetting() throws JSONException,UnsupportedEncodingException {
		// The body is the common JSON from Function.getBasicJsonObjectData wrapped under
		// "request"; the shared dialog is dismissed once the response parses.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");

		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(YSFlightTicketBookingActivity.this, "GetMessagePushSetting",
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(YSFlightTicketBookingActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						SaveMessagePushSettingResponse messageResponse = new SaveMessagePushSettingResponse();

						try {
							messageResponse = messageResponse.parse(response,
									YSFlightTicketBookingActivity.this);
							progressdialog.dismiss();
							MessagePushSetting messagePushSetting=messageResponse.getMessagePushSetting();
							// Flags are copied only when the code is "10000" and a setting object
							// is present; otherwise the earlier values stay.
							if ("10000".equals(messageResponse.getCode()
									.toString())&&messagePushSetting!=null){
								try {
									isJourneyTips=messagePushSetting.isJourneyTips();
									isLowPrice=messagePushSetting.isLowPrice();
									isAudit=messagePushSetting.isAudit();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (org.json.JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	//返回键回到主页菜单
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		//响应返回键
		if(keyCode == KeyEvent.KEYCODE_BACK){

			// The back key is consumed, so instead of the default finish the home menu opens and
			// AppManager finishes this screen; other keys go to the superclass.
			Intent t = new Intent(YSFlightTicketBookingActivity.this, HomePageMenuActivity.class);
			startActivity(t);
			AppManager.getAppManager().finishActivity();
			return true;

		}else{
			return super.onKeyDown(keyCode,event);
		}

	}
	/**
	 * 初始化动画
	 */
	// 图片游标，包含三个选项，单程，往返，联程
	private void initImageView() {
		// 获取窗口管理器
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The cursor is one third of the display width. offset is the gap between that third and
		// the cursor, split three ways, so it is 0 when both width readings match. With a
		// 1080-pixel display, lineWidth is 360, offset 0 and one 360, placing the tabs at 0, 360
		// and 720.
		int width = wm.getDefaultDisplay().getWidth();
		// 获取Tab长度
		lineWidth = width / TAB_COUNT;
		ViewGroup.LayoutParams cursor_Params = cursorIv.getLayoutParams();
		cursor_Params.width = lineWidth;
		cursorIv.setLayoutParams(cursor_Params);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / TAB_COUNT - lineWidth) / TAB_COUNT;

		Matrix matrix = new Matrix();
		// The matrix shifts the cursor image by offset so it starts under the first tab.
		matrix.postTranslate(offset, 0);
		// 将动画图片设置为移动到第一屏
		cursorIv.setImageMatrix(matrix);

		one = offset * 3 + lineWidth;

	}
}
