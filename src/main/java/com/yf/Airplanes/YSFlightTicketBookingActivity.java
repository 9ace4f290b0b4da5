/*
 * Shows the private-trip flight search form and turns the chosen cities and dates into one or two
 * FlightQueryRequest objects for YSFlightTicketListActivity. At creation it reads the cached login
 * and recent-route history from the application store. It then fetches the airport city list from
 * the server, and the reply's callback prefills the departure city from the location, then from
 * history, then from SDK values in shared preferences. The tripType field (1 one-way, 2 round
 * trip, 3 connecting) is set by the tab clicks and decides which rows are visible and which
 * requests enterNextActivity builds. A search needs the cached city list and a login; without a
 * user ID it opens LoginActivity instead.
 */
package com.yf.Airplanes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDynamic2Activity;
import com.yf.Adapters.CityRecordListAdapter;
import com.yf.Common.CityRecordInfo;
import com.yf.Common.MessagePushSetting;
import com.yf.CustomView.CalendarActivity;
import com.yf.MyCenter.MyCenterOnlineCheckInActivity;
import com.yf.MyCenter.MyCenterOnlineCheckInRecordActivity;
import com.yf.MyCenter.MyCenterSettingPushActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.Response.GetCityResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SaveMessagePushSettingResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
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

public class YSFlightTicketBookingActivity extends BaseActivity{
	public static final int GET_IllegalReason_TYPE = 0x001;
	public static final int GET_HS_TYPE = 0x2710;
	public static final int GET_ZJ_TYPE = 0x2713;
	public static final int GET_GS_TYPE = 0x2715;
	public static final int GET_GJ_TYPE = 0x2716;
	public static final int Order_DD_cancel = 0x00d;
	public static final int Order_GQ_cancel = 0x00e;
	public static final int Order_TP_cancel = 0x00f;
	/**
	 * CALENDAR_CODE through GET_LOGIN_CODE are the request codes passed to startActivityForResult
	 * and matched in onActivityResult.
	 */
	public static final int CALENDAR_CODE = 1;
	public static final int GETCITY_CODE_START = 2;
	public static final int GETCITY_CODE_ARRIVE = 3;
	public static final int CALENDAR_ZZ_CODE = 4;
	private static final int GETCITY_CODE_ZZ = 5;
	public static final int GET_PASSENGER_CODE = 6;
	public static final int GET_LOGIN_CODE = 7;
	private RelativeLayout rt_start_date;
	private LinearLayout rt_zz_date;
	private RelativeLayout rl_start;
	private RelativeLayout rl_arrive;
	private RelativeLayout rl_zz;
	private RelativeLayout rt_passager;
	private RelativeLayout ys_dijiatuisong_ll;
	private RelativeLayout flight_dynamics_rl,online_checkin_rl,online_record_rl;
	private TextView ys_tv;
	private LinearLayout passager_ll;
	private Button regular_scheduled_query_bt;
	private TextView tv_go_date;
	private TextView tv_back_date;
	private  TextView text_zz;
	private  TextView tv_start;
	private  TextView tv_arrive;
	private  TextView text_date;
	private TextView time_week;
	private  TextView text_zz_date;
	private TextView text_zz_week;
	/**
	 * Selected trip mode: 1 one-way (the default), 2 round trip, 3 connecting. It is set by the
	 * tab handlers and read by the switch in enterNextActivity.
	 */
	private int tripType = 1;
	/**
	 * Leg number written into the one-way request. The one-way tab resets it to 0, and the two-leg
	 * modes use the literals 1 and 2 instead.
	 */
	private int tripNum = 0;
	/**
	 * One request per leg: tripNum0 for one-way, tripNum1 for the first leg and tripNum2 for the
	 * second leg of round-trip or connecting searches. Each is replaced by its own parse() result
	 * before it is filled.
	 */
	private FlightQueryRequest flightqueryrequest_tripNum0 = new FlightQueryRequest(),flightqueryrequest_tripNum1 = new FlightQueryRequest(),flightqueryrequest_tripNum2 = new FlightQueryRequest();
	private ImageButton Exchange_bt;
	private String starCityName = "";
	private TextView lc_tv;
	private TextView dc_tv;
	private TextView wf_tv;
	/**
	 * City codes and yyyy-MM-dd date strings resolved in intoSelect and copied into the requests.
	 */
	private String arrivalCity;
	private String departureCity;
	private String departureDate;
	private String departureDate_return;
	/**
	 * City list from the server, whose entries map a displayed name (getCN) to a code (getCode).
	 * It is filled by GetCityList and read again from the application store in intoSelect.
	 */
	private GetCityResponse cityresponse;
	/**
	 * c holds the moment the activity was built and gives the default go date; cf is moved three
	 * days ahead in init for the default second date.
	 */
	private Calendar c = Calendar.getInstance();
	private Calendar cf = Calendar.getInstance();
	/**
	 * Code of the transfer city, reset to null on each search and left null when the transfer text
	 * matches no city.
	 */
	private String zzCity;
	private LinearLayout airplane_city_record_layout;
	private ListView airplane_ciry_record_lv;
	private CityRecordListAdapter adapter = null;
	/**
	 * Push flags loaded by GetMessagePushSetting and forwarded to the push settings screen; they
	 * stay false until that request succeeds.
	 */
	private boolean isLowPrice;
	private boolean isAudit;
	private boolean isJourneyTips;
	private LinearLayout shake_layout;
	private TextView yg_title_tv;
	private ImageButton title_return_bt;
	/**
	 * Recent routes with the newest entry last, at most three entries after a search, persisted
	 * under LoginActivity.AIRPLANE_CITY_HISTORY_YS.
	 */
	private List<CityRecordInfo> cityRecordInfos;
	/**
	 * Login reply whose user info supplies the policy company code and sale department for every
	 * request; a null value stops the search with a toast.
	 */
	private LoginResponse ls;
	/**
	 * Location city string from the application store; GetCityList drops its last character before
	 * using it.
	 */
	private String loction_city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane);
		
		// Login and history are read before init so that init can prefill the cities from the
		// newest history entry.
		ls = (LoginResponse)((AppContext)getApplication()).readObject("0x01");
		
		cityRecordInfos=(List<CityRecordInfo>)((AppContext)getApplication()).readObject(LoginActivity.AIRPLANE_CITY_HISTORY_YS);
		
		init();
	}

	/**
	 * Binds the views and sets the screen to one-way mode by hiding the transfer city row, the
	 * second date and the passenger area. It starts the asynchronous city fetch and writes today
	 * and today plus three days into the two date fields.
	 */
	private void init() {
		passager_ll=(LinearLayout) findViewById(R.id.passager_ll);
		passager_ll.setVisibility(View.GONE);
		
		ys_tv=(TextView) findViewById(R.id.ys_tv);
		yg_title_tv=(TextView) findViewById(R.id.yg_title_tv);
		// Marks the private tab as selected on this screen.
		ys_tv.setBackgroundResource(R.drawable.ys_airplane_selelct);
		yg_title_tv.setText("因私");

		Exchange_bt=(ImageButton) findViewById(R.id.Exchange_bt);
		tv_start=(TextView) findViewById(R.id.set_out_city_tv);
		tv_go_date=(TextView) findViewById(R.id.tv_go_date);
		tv_back_date=(TextView) findViewById(R.id.tv_back_date);
		tv_arrive=(TextView) findViewById(R.id.arrive_city_tv);
		text_zz=(TextView) findViewById(R.id.transfer_city_tv);
		
		text_date=(TextView) findViewById(R.id.go_date_tv);
		time_week=(TextView) findViewById(R.id.text_week_tv);
		text_zz_date=(TextView) findViewById(R.id.back_date_tv);
		text_zz_week=(TextView) findViewById(R.id.text_back_week_tv);

		flight_dynamics_rl=(RelativeLayout) findViewById(R.id.flight_dynamics_rl);
		online_checkin_rl=(RelativeLayout) findViewById(R.id.online_checkin_rl);
		online_record_rl=(RelativeLayout) findViewById(R.id.online_record_rl);
		dc_tv=(TextView) findViewById(R.id.dc_tv);
		wf_tv=(TextView) findViewById(R.id.wf_tv);
		lc_tv=(TextView) findViewById(R.id.lc_tv);
		title_return_bt=(ImageButton) findViewById(R.id.title_return_bt);

		regular_scheduled_query_bt=(Button) findViewById(R.id.regular_scheduled_query_bt);
		rl_start=(RelativeLayout) findViewById(R.id.rt_set_out_city);
		rl_arrive=(RelativeLayout) findViewById(R.id.rt_arrive_city);
		rl_zz=(RelativeLayout) findViewById(R.id.rt_transfer_city);
		rt_start_date=(RelativeLayout) findViewById(R.id.rt_go_date);
		rt_passager=(RelativeLayout) findViewById(R.id.rt_passager);
		ys_dijiatuisong_ll=(RelativeLayout) findViewById(R.id.ys_dijiatuisong_ll);
		rt_zz_date=(LinearLayout) findViewById(R.id.rt_airplane_back_date);
		shake_layout=(LinearLayout) findViewById(R.id.shake_layout);
		shake_layout.setVisibility(View.GONE);
		airplane_city_record_layout=(LinearLayout) findViewById(R.id.airplane_city_record_layout);
		airplane_ciry_record_lv=(ListView) findViewById(R.id.airplane_city_record_lv);
		// One-way layout: no transfer city, no second date; the push settings row and history list
		// are visible.
		rl_zz.setVisibility(View.GONE);
		rt_zz_date.setVisibility(View.GONE);
		ys_dijiatuisong_ll.setVisibility(View.VISIBLE);
		airplane_city_record_layout.setVisibility(View.VISIBLE);
		tv_go_date.setText("出发日期");
		// Read before GetCityList is called, because the success callback uses it to prefill the
		// departure city.
		loction_city= (String)((AppContext)getApplication()).readObject("0x11");
		try {
			//获取所有机场的城市列表
			GetCityList();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Builds yyyy-MM-dd by hand. Date.getMonth is zero-based, hence the +1, and values below
		// 10 get a leading "0", so month index 2 and day 5 become "03" and "05".
		text_date.setText(c.get(Calendar.YEAR)+"-"+(c.getTime().getMonth()+1>9?(c.getTime().getMonth()+1):"0"+(c.getTime().getMonth()+1))+"-"+(c.getTime().getDate()>9?c.getTime().getDate():"0"+c.getTime().getDate()));
		time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));

		// Calendar.add rolls across month ends, so day 30 of a 31-day month becomes day 2 of the
		// next month.
		cf.add(Calendar.DAY_OF_MONTH, 3);
		text_zz_date.setText(cf.get(Calendar.YEAR)+"-"+(cf.getTime().getMonth()+1>9?(cf.getTime().getMonth()+1):"0"+(cf.getTime().getMonth()+1))+"-"+(cf.getTime().getDate()>9?cf.getTime().getDate():"0"+cf.getTime().getDate()));
		text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));
		
		// Prefills from the last history entry, which is the newest. The GetCityList callback,
		// which runs later, may write these fields again.
		if(cityRecordInfos!=null&&cityRecordInfos.size()>0){
			tv_start.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getSetOutCityName());
			tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getArriveCityName());
			text_zz.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getTransferCityName());
		}
		// Every clickable view shares the single listener, which dispatches on the view id.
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
		ys_tv.setOnClickListener(listener);
		regular_scheduled_query_bt.setOnClickListener(listener);
		ys_dijiatuisong_ll.setOnClickListener(listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Removes the per-leg query requests and reason lists left in the application store by an
		// earlier search before the form is used again.
		deleDate();//清空航班列表缓存
		
		// The adapter is rebuilt on each resume so that routes added by enterNextActivity show up.
		// setListViewHeight then sizes the list to the total height of its rows.
		if(cityRecordInfos!=null){
			Log.e("tag", "list.size()-->"+cityRecordInfos.size());
			adapter = new CityRecordListAdapter(cityRecordInfos);
			airplane_ciry_record_lv.setAdapter(adapter);
			setListViewHeight(airplane_ciry_record_lv);
			airplane_ciry_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a history row copies its three city names into the form; the dates
					// and the trip mode stay as they are.
					CityRecordInfo cityRecordInfo = cityRecordInfos.get(position);
					tv_start.setText(cityRecordInfo.getSetOutCityName());
					tv_arrive.setText(cityRecordInfo.getArriveCityName());
					text_zz.setText(cityRecordInfo.getTransferCityName());
				}
			});
		}
		try {
			// Push settings are fetched on every resume, so the flags given to the settings screen
			// follow the latest server reply.
			GetMessagePushSetting();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}
	
	/**
	 * Deletes six keys from the application store: the three per-leg requests and three reason
	 * lists.
	 */
	public void deleDate(){
		((AppContext)getApplication()).deleExistDataCache("flightqueryrequest_tripNum0");
		((AppContext)getApplication()).deleExistDataCache("flightqueryrequest_tripNum1");
		((AppContext)getApplication()).deleExistDataCache("flightqueryrequest_tripNum2");
		((AppContext)getApplication()).deleExistDataCache("reasonList");
		((AppContext)getApplication()).deleExistDataCache("reasonList1");
		((AppContext)getApplication()).deleExistDataCache("reasonList2");
	}

	/**
	 * Sets the departure text to cityName when any entry's getCN equals it, and to empty
	 * otherwise. Each non-matching entry before the match clears the text, and the match then sets
	 * it and stops the loop. With names [A, B] and cityName B, i=0 clears the text and i=1 sets it
	 * to B.
	 */
	public void setAirportStarCityName(String cityName) {
		if(cityresponse!=null&&cityresponse.getCityList().size()>0){
			for(int i=0;i<cityresponse.getCityList().size();i++){
				String airportName=cityresponse.getCityList().get(i).getCN();
				if(cityName.equals(airportName)){
					tv_start.setText(cityName);
					break;
				}else{
					tv_start.setText("");
				}
			}

		}else{
			tv_start.setText("");
		}
	}

	/**
	 * Switches to connecting mode (tripType 3). It highlights the connecting tab, shows the
	 * transfer city and transfer date rows, and hides the history list.
	 */
	private void setTripConnect() {
		tripType= 3;
		tv_go_date.setText("出发日期");
		tv_back_date.setText("中转日期");
		lc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
		lc_tv.setTextColor(getResources().getColor(R.color.yelow));
		dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dc_tv.setTextColor(getResources().getColor(R.color.white));
		wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		wf_tv.setTextColor(getResources().getColor(R.color.white));
		rl_zz.setVisibility(View.VISIBLE);
		rt_zz_date.setVisibility(View.VISIBLE);
		airplane_city_record_layout.setVisibility(View.GONE);
	}

	/**
	 * Switches to round-trip mode (tripType 2). The second date row becomes the return date, the
	 * transfer row is hidden and the history list stays visible.
	 */
	private void setThereAndBack() {
		tripType= 2;
		tv_go_date.setText("去程日期");
		tv_back_date.setText("往返日期");
		wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
		wf_tv.setTextColor(getResources().getColor(R.color.yelow));
		lc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		lc_tv.setTextColor(getResources().getColor(R.color.white));
		dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dc_tv.setTextColor(getResources().getColor(R.color.white));
		rl_zz.setVisibility(View.GONE);
		rt_zz_date.setVisibility(View.VISIBLE);
		airplane_city_record_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Drops everything from the first "(" onward, so "X(A)" becomes "X". A "(" at index 0, or no
	 * "(" at all, returns the input unchanged.
	 */
	public String getnewcity(String city) {
		String resultCity = "";
		int index;
		if (city.indexOf("(") > 0) {
			index =  city.indexOf("(");
			resultCity = city.substring(0, index);
		} else {
			resultCity = city;
		}
		return resultCity;

	}

	/**
	 * Checks run in order: both cities filled, texts different, then base names without the
	 * bracketed part different. The last check catches "X(A)" against "X(B)". Only after all three
	 * pass does it resolve the city codes and dates.
	 */
	private void intoSelect() {
		if ((tv_start.getText().toString().equals(""))||(tv_arrive.getText().toString().equals(""))) {
			UiUtil.showToast(this, "出发城市或到达城市不能为空，请重新填写");
		}else if (tv_start.getText().toString().equals(tv_arrive.getText().toString())) {
			UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
		} else if (getnewcity(tv_start.getText().toString())
				.equals(getnewcity(tv_arrive.getText().toString()))) {
			UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
		} else {
			// Null when GetCityList has not yet stored a successful reply.
			cityresponse = (GetCityResponse) ((AppContext) getApplication())
					.readObject("0x02");
			if (cityresponse == null) {
				UiUtil.showToast(this, "城市列表获取失败，请稍后重试");
				return;
			}
			// Reset so that a transfer code from an earlier search cannot survive when the
			// transfer text now matches nothing.
			zzCity = null;
			// The else-if chain lets one list entry fill at most one of the three codes, checked
			// in the order departure, arrival, transfer.
			for (int i = 0; i < cityresponse.getCityList().size(); i++) {
				if (cityresponse.getCityList().get(i).getCN()
						.equals(tv_start.getText().toString())) {
					departureCity = cityresponse.getCityList().get(i).getCode();
				} else if (cityresponse.getCityList().get(i).getCN()
						.equals(tv_arrive.getText().toString())) {
					arrivalCity = cityresponse.getCityList().get(i).getCode();
				} else if (cityresponse.getCityList().get(i).getCN()
						.equals(text_zz.getText().toString())) {
					zzCity = cityresponse.getCityList().get(i).getCode();
				}
			}

			// Both dates are read straight from the text views as yyyy-MM-dd strings.
			departureDate_return = text_zz_date.getText().toString();
			departureDate = text_date.getText().toString();
			
			// Without a user ID, the cached login is cleared via DeleOutLogin unless the "isout"
			// preference is "yes". Login is then opened for a result. The GET_LOGIN_CODE branch
			// only reloads ls, so the user must tap search again.
			if (BaseRequest.getUserID()==null||"".equals(BaseRequest.getUserID())) {
				String isout=getSharedPreferences("loaduser", MODE_PRIVATE).getString("isout","");
				if (isout.equals("yes")) {
					
				}else{
					((AppContext) getApplication()).DeleOutLogin();
				}
				
				Intent intent=new Intent();
				intent.setClass(this,LoginActivity.class);
				intent.putExtra("flightTicketBooking", "flightTicketBooking");
				this.startActivityForResult(intent, GET_LOGIN_CODE);
			}else{
				enterNextActivity();
			}
		}
	}

	/**
	 * Asks NetworkFunction to refresh the power list, then builds the requests for the current
	 * tripType. It updates the route history in the two direct modes and starts
	 * YSFlightTicketListActivity with the requests as extras.
	 */
	public void enterNextActivity() {
		Log.e("tag", "要更新用户的权限了");
		final NetworkFunction networkFunction = NetworkFunction.getInstance();
		networkFunction.getPowerList(this);
		// Both legs use the time window {0, 24}; index 0 keeps its default of 0.
		int[] departureTime = new int[2];
		departureTime[1] = 24;
		int[] departureTime_return = new int[2];
		departureTime_return[1] = 24;
		Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);
		// Each request is replaced by what its parse() returns before any field is set.
		flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
		flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
		flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();

		switch (tripType) {
		//------------------------------------------------------------------------单程航班
		case 1:

			// Removes any entry with the same departure and arrival, appends the new route at the
			// end and drops index 0 once there are more than three. Searching C-D with [A-B, C-D,
			// E-F] gives [A-B, E-F, C-D]; a later new route G-H drops A-B.
			if(cityRecordInfos==null){
				cityRecordInfos=new ArrayList<CityRecordInfo>();
			}
			CityRecordInfo cityRecordInfo = new CityRecordInfo();
			cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
			cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
			cityRecordInfo.setTransferCityName("");
			
			for (int i=0;i<cityRecordInfos.size();i++) {
				if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName())
					&&cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
					cityRecordInfos.remove(cityRecordInfos.get(i));
				}
			}
			cityRecordInfos.add(cityRecordInfo);
			if(cityRecordInfos.size()>3){
				cityRecordInfos.remove(0);
			}
			((AppContext)getApplication()).saveObject((Serializable)cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY_YS);
			
			// The history is already saved at this point, so it is kept even when the null-login
			// toast below ends the search.
			flightqueryrequest_tripNum0.setDepartureTime(departureTime);
			if(ls==null){
				UiUtil.showToast(this, "登陆信息异常，请重新登陆");
				return;
			}
			flightqueryrequest_tripNum0.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
			flightqueryrequest_tripNum0.setSaleDept(ls.getUserInfo().getSaleDept());
			flightqueryrequest_tripNum0.setDepartureCity(departureCity);
			flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
			flightqueryrequest_tripNum0.setDepartureDate(departureDate);
			// "不限" is sent for airline and cabin class, so the search is not narrowed by either.
			flightqueryrequest_tripNum0.setAirline("不限");
			flightqueryrequest_tripNum0.setCabinClass("不限");
			flightqueryrequest_tripNum0.setTripNum(tripNum);
			flightqueryrequest_tripNum0.setTripType(tripType);
			
			Intent t = new Intent(this, YSFlightTicketListActivity.class);
			t.putExtra("flightqueryrequest_tripNum0", flightqueryrequest_tripNum0);
			t.putExtra("tripType", tripType);
			t.putExtra("tripNum", tripNum);
			// Every search from this screen is marked "为他人" in the extras.
			t.putExtra("myorother", "为他人");
			startActivity(t);
			break;
		// Records the outbound and then the reverse route, so the return route ends up newest.
		// With [A-B, C-D, E-F] and a round trip A-B, the list becomes [C-D, E-F, A-B, B-A] and the
		// while loop trims it to [E-F, A-B, B-A].
		case 2:	//------------------------------------------------------------------------往返航班			
			if(cityRecordInfos==null){
				cityRecordInfos=new ArrayList<CityRecordInfo>();
			}
			CityRecordInfo cityRecordInfo2 = new CityRecordInfo();
			cityRecordInfo2.setArriveCityName(tv_arrive.getText().toString());
			cityRecordInfo2.setSetOutCityName(tv_start.getText().toString());
			cityRecordInfo2.setTransferCityName("");
			
			for (int i=0;i<cityRecordInfos.size();i++) {
				if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo2.getSetOutCityName())
					&&cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo2.getArriveCityName())) {
					cityRecordInfos.remove(cityRecordInfos.get(i));
				}
			}
			
			cityRecordInfos.add(cityRecordInfo2);
			
			
			CityRecordInfo cityRecordInfo3 = new CityRecordInfo();
			cityRecordInfo3.setArriveCityName(tv_start.getText().toString());
			cityRecordInfo3.setSetOutCityName(tv_arrive.getText().toString());
			cityRecordInfo3.setTransferCityName("");
			for (int i=0;i<cityRecordInfos.size();i++) {
				if (cityRecordInfos.get(i).getSetOutCityName().equals(cityRecordInfo3.getSetOutCityName())
					&&cityRecordInfos.get(i).getArriveCityName().equals(cityRecordInfo3.getArriveCityName())) {
					cityRecordInfos.remove(cityRecordInfos.get(i));
				}
			}
			cityRecordInfos.add(cityRecordInfo3);
			
			while(cityRecordInfos.size()>3){
				cityRecordInfos.remove(0);
			}
			
			((AppContext)getApplication()).saveObject((Serializable)cityRecordInfos, LoginActivity.AIRPLANE_CITY_HISTORY_YS);
			
			if(ls==null){
				UiUtil.showToast(this, "登陆信息异常，请重新登陆");
				return;
			}
			flightqueryrequest_tripNum1.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
			flightqueryrequest_tripNum1.setSaleDept(ls.getUserInfo().getSaleDept());
			flightqueryrequest_tripNum1.setDepartureCity(departureCity);
			flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
			flightqueryrequest_tripNum1.setDepartureDate(departureDate);
			flightqueryrequest_tripNum1.setDepartureTime(departureTime);
			flightqueryrequest_tripNum1.setAirline("不限");
			flightqueryrequest_tripNum1.setCabinClass("不限");
			flightqueryrequest_tripNum1.setTripNum(1);
			flightqueryrequest_tripNum1.setTripType(tripType);
			
			flightqueryrequest_tripNum2.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
			flightqueryrequest_tripNum2.setSaleDept(ls.getUserInfo().getSaleDept());
			// The return leg swaps the two city codes and uses the return date and its own time
			// window.
			flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
			flightqueryrequest_tripNum2.setArrivalCity(departureCity);
			flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
			flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
			flightqueryrequest_tripNum2.setAirline("不限");
			flightqueryrequest_tripNum2.setCabinClass("不限");
			flightqueryrequest_tripNum2.setTripNum(2);
			flightqueryrequest_tripNum2.setTripType(tripType);
			Intent t1 = new Intent(this, YSFlightTicketListActivity.class);
			t1.putExtra("flightqueryrequest_tripNum1", flightqueryrequest_tripNum1);
			t1.putExtra("flightqueryrequest_tripNum2", flightqueryrequest_tripNum2);
			((AppContext)getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");
			t1.putExtra("tripType", tripType);
			// The list screen opens on leg 1 and receives leg 2 both as an extra and through the
			// application store.
			t1.putExtra("tripNum", 1);
			t1.putExtra("myorother", "为他人");
			// The list screen starts only when compare_date accepts the date pair; otherwise a
			// toast is shown. The second-leg request is stored before this check either way.
			if (UiUtil.compare_date(departureDate, departureDate_return)) {
				startActivity(t1);
			}else {
				UiUtil.showToast(this, "返回日期必须晚于出发日期！");
			}
			
			break;
		// Connecting trips do not touch the route history. Leg 1 runs from departure to transfer
		// on the go date, and leg 2 from transfer to arrival on the second date.
		case 3: //------------------------------------------------------------------------联程航班
			if(ls==null){
				UiUtil.showToast(this, "登陆信息异常，请重新登陆");
				return;
			}
			// zzCity is null when the transfer text is empty or matches no entry in the city list.
			if(zzCity==null){
				UiUtil.showToast(this, "中转城市不能为空，请重新填写");
				return;
			}
			flightqueryrequest_tripNum1.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
			flightqueryrequest_tripNum1.setSaleDept(ls.getUserInfo().getSaleDept());
			flightqueryrequest_tripNum1.setDepartureCity(departureCity);
			flightqueryrequest_tripNum1.setArrivalCity(zzCity);
			flightqueryrequest_tripNum1.setDepartureDate(departureDate);
			flightqueryrequest_tripNum1.setDepartureTime(departureTime);
			flightqueryrequest_tripNum1.setAirline("不限");
			flightqueryrequest_tripNum1.setCabinClass("不限");
			flightqueryrequest_tripNum1.setTripNum(1);
			flightqueryrequest_tripNum1.setTripType(tripType);
			
			flightqueryrequest_tripNum2.setPolicyCompanyCode(ls.getUserInfo().getPolicyCompanyCode());
			flightqueryrequest_tripNum2.setSaleDept(ls.getUserInfo().getSaleDept());
			flightqueryrequest_tripNum2.setDepartureCity(zzCity);
			flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
			flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
			flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
			flightqueryrequest_tripNum2.setAirline("不限");
			flightqueryrequest_tripNum2.setCabinClass("不限");
			flightqueryrequest_tripNum2.setTripNum(2);
			flightqueryrequest_tripNum2.setTripType(tripType);
			Intent t2 = new Intent(this, YSFlightTicketListActivity.class);
			t2.putExtra("flightqueryrequest_tripNum1", flightqueryrequest_tripNum1);
			t2.putExtra("flightqueryrequest_tripNum2", flightqueryrequest_tripNum2);
			((AppContext)getApplication()).saveObject(flightqueryrequest_tripNum2, "flightqueryrequest_tripNum2");

			t2.putExtra("tripType", tripType);
			t2.putExtra("tripNum", 1);
			t2.putExtra("myorother", "为他人");
			if (UiUtil.compare_date(departureDate, departureDate_return)) {
				startActivity(t2);
			} else {
				UiUtil.showToast(this, "中转日期必须晚于出发日期！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the common BaseRequest fields as {"request": {...}}. The request type is set first
	 * because it is read back into the body. On a code of "10000" the reply is stored under its
	 * key and the departure city is prefilled. History then overrides that prefill, and
	 * dealSDKData runs last.
	 */
	public void GetCityList() throws JSONException, UnsupportedEncodingException{
		// The progress dialog is dismissed in onSuccess, or handed to showFailureToast in
		// onFailure.
		progressdialog.show();
		BaseRequest.setRequestType("GetCityList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform",BaseRequest.getPlatform());
		jsonObject.put("version",BaseRequest.getVersion());
		jsonObject.put("requestType",BaseRequest.getRequestType());
		jsonObject.put("userID",BaseRequest.getUserID());
		jsonObject.put("sessionID",BaseRequest.getSessionID());
		jsonObject.put("location",BaseRequest.getLocation());
		jsonObject.put("channel",BaseRequest.getChannel());
		jsonObject.put("companyId",BaseRequest.getCompanyId());
		jsonObject.put("authKey",BaseRequest.getAuthKey());
		
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送："+request.toString());
		HttpPostUtil.post(this, "GetCityList" , stringEntity,
				"application/json", new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSFlightTicketBookingActivity.this,progressdialog);
			}

			//请求成功
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				try {
					cityresponse = new GetCityResponse();
					cityresponse = cityresponse.parse(response,YSFlightTicketBookingActivity.this);				
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				progressdialog.dismiss();
				if(cityresponse.getCode().equals("10000") ){
					((AppContext)getApplication()).saveObject(cityresponse, "0x02");
					//-------------------------------------当前城市--start----------------------------------------				
					if(loction_city==null){
						tv_start.setText("");
					}else{
						// Drops the last character of the location string (a three-character value
						// keeps its first two) and shows whatever ShowEffectiveCity returns for
						// it.
						starCityName=UiUtil.ShowEffectiveCity(YSFlightTicketBookingActivity.this,loction_city.substring(0, loction_city.length()-1)==null?"":loction_city.substring(0, loction_city.length()-1));
						tv_start.setText(starCityName);	
					}
					//-------------------------------------当前城市--end----------------------------------------
					if(cityRecordInfos!=null&&cityRecordInfos.size()>0){
						tv_start.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getSetOutCityName());
						tv_arrive.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getArriveCityName());
						text_zz.setText(cityRecordInfos.get(cityRecordInfos.size()-1).getTransferCityName());
					}
					
					// Runs last, so cities and dates passed in through the SDK preferences win
					// over both location and history.
					dealSDKData();
				}
				
				
			}

		});
	}
	
	/**处理SDK传过来的参数*/
	private void dealSDKData(){
		SharedPreferences sp = getSharedPreferences("AuthorizedInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String requestName = sp.getString("requestName", "");
		requestName = requestName.trim();
		if("GotoAirlineTicket".equals(requestName)){
			// This local string shadows the int field of the same name; the field changes only
			// through setThereAndBack or setTripConnect below.
			String tripType = sp.getString("tripType", "");//oneWay:单程  thereAndBack:往返 tripConnect:联程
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
			
			//设置出发地
			String showStartCity = UiUtil.ShowEffectiveCity(YSFlightTicketBookingActivity.this,startCity);
			// A city is shown only when ShowEffectiveCity returns the same string. Otherwise the
			// field stays empty and a toast is shown, unless the input was empty.
			tv_start.setText("");
			if(showStartCity.equals(startCity)){
				tv_start.setText(showStartCity);
			}else{
				if(!"".equals(startCity)){
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "未找到您要出发的城市");
				}
			}
			
			//设置目的地
			String showEndCity = UiUtil.ShowEffectiveCity(YSFlightTicketBookingActivity.this,endCity);
			tv_arrive.setText("");
			if(showEndCity.equals(endCity)){
				tv_arrive.setText(showEndCity);
			}else{
				if(!"".equals(endCity)){
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "未找到您要到达的城市");
				}
			}
			
			//设置中转
			String showMiddleCity = UiUtil.ShowEffectiveCity(YSFlightTicketBookingActivity.this,middleCity);
			text_zz.setText("");
			if(showMiddleCity.equals(middleCity)){
				text_zz.setText(showMiddleCity);
			}else{
				if(!"".equals(middleCity)){
					UiUtil.showToast(YSFlightTicketBookingActivity.this, "未找到您要中转的城市");
				}
			}
			
			//初始化 中转 日期
			text_zz_date.setText("");
			text_zz_week.setText("");
			//初始化 去程 日期
			text_date.setText("");
			time_week.setText("");
			
			// Text is set after a successful parse, so an unparseable startDate leaves the go date
			// and weekday empty.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if(!"".equals(startDateStr)){
					Date startDate = sdf.parse(startDateStr);
					text_date.setText(startDateStr);
					Calendar z = Calendar.getInstance();
					z.setTime(startDate);		
					time_week.setText(CalendarActivity.getWeek(z.getTime().getDay()));
				}else{
					text_date.setText("");
					time_week.setText("");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// "oneWay" and any unrecognised value keep the one-way layout set up by init.
			if("oneWay".equals(tripType)){
				// 单程：保持默认设置
			}else if("thereAndBack".equals(tripType)){
				setThereAndBack();
				try {
					if(!"".equals(backDateStr)){
						Date backDate = sdf.parse(backDateStr);
						text_zz_date.setText(backDateStr);
						Calendar r = Calendar.getInstance();
						r.setTime(backDate);		
						text_zz_week.setText(CalendarActivity.getWeek(r.getTime().getDay()));
					}else{
						text_zz_date.setText("");
						text_zz_week.setText("");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else if("tripConnect".equals(tripType)){
				setTripConnect();
				try {
					if(!"".equals(middleDateStr)){
						Date middleDate = sdf.parse(middleDateStr);
						text_zz_date.setText(middleDateStr);
						Calendar q = Calendar.getInstance();
						q.setTime(middleDate);		
						text_zz_week.setText(CalendarActivity.getWeek(q.getTime().getDay()));
					}else{
						text_zz_date.setText("");
						text_zz_week.setText("");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
			// Clearing and committing means later city list replies will not apply the same SDK
			// request again.
			editor.clear();
			editor.commit();
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:
				// Returns to the home menu and finishes this screen through AppManager.
				Intent t1=new Intent(YSFlightTicketBookingActivity.this,HomePageMenuActivity.class);
				startActivity(t1);
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.rt_set_out_city:
				startActivityForResult(new Intent(YSFlightTicketBookingActivity.this,
						CityActivity.class), GETCITY_CODE_START);
				break;
			case R.id.rt_arrive_city:
				startActivityForResult(new Intent(YSFlightTicketBookingActivity.this,
						CityActivity.class), GETCITY_CODE_ARRIVE);
				break;
			case R.id.Exchange_bt:
				// Swaps only the displayed names; the city codes are resolved from these texts
				// later in intoSelect.
				String temp=tv_start.getText().toString();
				tv_start.setText(tv_arrive.getText().toString());
				tv_arrive.setText(temp);
				break;
			case R.id.rt_go_date:
				// The current date text is passed so the calendar can use it, and the picked date
				// returns under CALENDAR_CODE.
				Intent t_date = new Intent(YSFlightTicketBookingActivity.this, CalendarActivity.class);
				t_date.putExtra("date_string", text_date.getText().toString());
				t_date.putExtra("date_type", "plane");
				startActivityForResult(t_date, CALENDAR_CODE);
				break;
			case R.id.rt_airplane_back_date:
				Intent t_zz_date = new Intent(YSFlightTicketBookingActivity.this, CalendarActivity.class);
				t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
				t_zz_date.putExtra("date_type", "plane");
				startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
				break;
			case R.id.ys_tv:
				// Switches to FlightTicketBookingActivity and finishes this screen.
				Intent intent1 = new Intent(YSFlightTicketBookingActivity.this, FlightTicketBookingActivity.class);
				startActivity(intent1);
				AppManager.getAppManager().finishActivity();
				
				break;
			case R.id.dc_tv:
				// One-way mode is set inline. Unlike the round-trip helper, it also hides the
				// second date row, and it resets tripNum to 0.
				tripType= 1;
				tripNum=0;
				tv_go_date.setText("出发日期");
				dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
				dc_tv.setTextColor(getResources().getColor(R.color.yelow));
				lc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
				lc_tv.setTextColor(getResources().getColor(R.color.white));
				wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
				wf_tv.setTextColor(getResources().getColor(R.color.white));
				rl_zz.setVisibility(View.GONE);
				rt_zz_date.setVisibility(View.GONE);
				airplane_city_record_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.wf_tv:
				setThereAndBack();
				break;
			case R.id.lc_tv:
				setTripConnect();
				break;
			case R.id.rt_transfer_city:
				startActivityForResult(new Intent(YSFlightTicketBookingActivity.this,
						CityActivity.class), GETCITY_CODE_ZZ);
				break;
			case R.id.regular_scheduled_query_bt:
				intoSelect();
				break;

			case R.id.flight_dynamics_rl:
				Intent intent=new Intent(YSFlightTicketBookingActivity.this,FlightDynamic2Activity.class);
				startActivity(intent);
				break;
			case R.id.online_checkin_rl:
				Intent t2=new Intent(YSFlightTicketBookingActivity.this,MyCenterOnlineCheckInActivity.class);
				startActivity(t2);
				break;
			case R.id.online_record_rl:
				Intent t3=new Intent(YSFlightTicketBookingActivity.this,MyCenterOnlineCheckInRecordActivity.class);
				startActivity(t3);
				break;
			case R.id.ys_dijiatuisong_ll:
				Intent intent2=new Intent(YSFlightTicketBookingActivity.this,MyCenterSettingPushActivity.class);
				// Passes the flags from the last successful GetMessagePushSetting reply, or false
				// when there has been none.
				intent2.putExtra("isJourneyTips", isJourneyTips);
				intent2.putExtra("isLowPrice", isLowPrice);
				intent2.putExtra("isAudit", isAudit);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns the day after a yyyy-MM-dd string. Calendar is lenient, so the 31st of a 31-day
	 * month becomes the 1st of the next month. An unparseable string leaves date null, and
	 * Calendar.setTime then throws.
	 */
	public String getSpecifiedDayAfter(String specifiedDay) {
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

		String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c
				.getTime());
		return dayAfter;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch acts only on RESULT_OK; a cancelled picker leaves the form unchanged.
		switch (requestCode) {
		// A new go date also resets the second date to three days later. If compare_date rejects
		// that date against the calendar's maximum date, the second date falls back to the go date
		// itself.
		case CALENDAR_CODE:
			if (resultCode == RESULT_OK) {
				text_date.setText(data.getStringExtra("start_date").toString());
				time_week.setText(data.getStringExtra("start_date_week")
						.toString());
				departureDate = this.text_date.getText().toString();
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
				text_zz_date.setText(cdate.get(Calendar.YEAR)
						+ "-"
						+ (cdate.getTime().getMonth() + 1 > 9 ? (cdate
								.getTime().getMonth() + 1) : ("0" + (cdate
								.getTime().getMonth() + 1)))
						+ "-"
						+ (cdate.getTime().getDate() > 9 ? cdate.getTime()
								.getDate() : ("0" + cdate.getTime().getDate())));
				text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
				departureDate_return = this.text_zz_date.getText().toString();
				if (!UiUtil.compare_date(departureDate_return, CalendarActivity.getMaxTimeString())) {
					text_zz_date.setText(text_date.getText().toString());
					text_zz_week.setText(time_week.getText().toString());
					departureDate_return = this.text_zz_date.getText()
							.toString();
				}
			}
			break;
		case GETCITY_CODE_START:
			// All three city pickers return their choice under the extra "city_start".
			if (resultCode == RESULT_OK) {
				tv_start.setText(data.getStringExtra("city_start").toString());
			}
			break;
		case GETCITY_CODE_ARRIVE:
			if (resultCode == RESULT_OK) {
				tv_arrive.setText(data.getStringExtra("city_start").toString());
			}
			break;
		case CALENDAR_ZZ_CODE:
			if (resultCode == RESULT_OK) {
				text_zz_date.setText(data.getStringExtra("start_date")
						.toString());
				text_zz_week.setText(data.getStringExtra("start_date_week")
						.toString());
				departureDate_return = this.text_zz_date.getText().toString();
			}
			break;
		case GETCITY_CODE_ZZ:
			// A transfer city equal to the departure or arrival text is rejected with a toast, and
			// the old transfer city stays.
			if (resultCode == RESULT_OK) {
				String zz = data.getStringExtra("city_start").toString();
				if (tv_start.getText().toString().equals(zz)) {
					UiUtil.showToast(this, "出发城市不能和中转城市相同");
				} else if (tv_arrive.getText().toString().equals(zz)) {
					UiUtil.showToast(this, "到达城市不能和中转城市相同");
				} else {
					text_zz.setText(data.getStringExtra("city_start").toString());
				}
			}
			break;
		case GET_LOGIN_CODE:
			if (resultCode == RESULT_OK) {
				// Only the login is reloaded; the search that sent the user to login is not
				// resumed.
				ls = (LoginResponse)((AppContext)getApplication()).readObject("0x01");
			}
			break;
		}
	}
	
	/**
	 * Sets the list height to the sum of each row's measured height plus one divider between each
	 * pair of rows. Three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304 px. It returns
	 * without changes when no adapter is set.
	 */
	public void setListViewHeight(ListView listView) {  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);   
            totalHeight += listItem.getMeasuredHeight();   
        }  
         
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        listView.setLayoutParams(params);  
        
    }
	
	/**
	 * Rereads the stored login reply, the same way as the GET_LOGIN_CODE result branch.
	 */
	public void login(){
		ls = (LoginResponse)((AppContext)getApplication()).readObject("0x01");
	}
	/**
	 * Posts the basic request body built by Function. When the reply code is "10000" and it
	 * carries a setting, it copies the journey tips, low price and audit flags into the fields
	 * used by the push settings click.
	 */
	private void GetMessagePushSetting() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject  request = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		jsonObject = Function.getInstance().getBasicJsonObjectData(YSFlightTicketBookingActivity.this);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
		Log.e("tag","向服务器发送："+request.toString());
		HttpPostUtil.post(YSFlightTicketBookingActivity.this, "GetMessagePushSetting" , stringEntity,
				"application/json", new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(YSFlightTicketBookingActivity.this,
						progressdialog);
			}

			//请求成功
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag",statusCode+"接收到的数据为："+response.toString());
				SaveMessagePushSettingResponse messageResponse=new SaveMessagePushSettingResponse();
				try {
					messageResponse = messageResponse.parse(response,YSFlightTicketBookingActivity.this);				
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				progressdialog.dismiss();
				MessagePushSetting messagePushSetting = messageResponse.getMessagePushSetting();
				if("10000".equals(messageResponse.getCode().toString()) && messagePushSetting!=null){
					try {
						isJourneyTips = messagePushSetting.isJourneyTips(); 
						isLowPrice = messagePushSetting.isLowPrice(); 
						isAudit = messagePushSetting.isAudit(); 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the home menu and finishes this screen, consuming the key, instead of
		// returning to the previous activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent t = new Intent(YSFlightTicketBookingActivity.this, HomePageMenuActivity.class);
			startActivity(t);
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
