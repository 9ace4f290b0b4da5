/*
 * Lets the user look up flight status three ways from one screen: by flight number and date, by
 * departure and arrival city with a date, or on an embedded web page. Three tab views switch
 * between the panels, and onCreate must bind each panel's views before it fills or shows that
 * panel. The flight-number search starts FlightDetailActivity and the route search starts
 * FlightListActivity, each with a Bundle keyed by the constants below. City pickers and calendars
 * report back through onActivityResult with request codes 1, 2, 3 and CHOICEDATERESULT. Swapped
 * city names are mapped back to airport codes through cityCodes, which is loaded from a raw JSON
 * resource.
 */
package com.yf.Module.Airplanes.Controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDetailActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightListActivity;
import com.norsabex.umesdk.helper.Global;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.SoUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen hosting the three flight-status panels; the annotation and the ActivityInfo and
 * CrashTrail calls pass lifecycle steps and clicks to the com.bonree agent classes.
 */
@Instrumented
public class FlightDynamics1Acvtivity extends BaseActivity{

	/**
	 * UME接口所需参数
	 */
	public static final String DEP_CODE = "dep_code";		//出发机场三字码
	/**
	 * Keys of the extras Bundle passed to the flight status activities; DEP_NAME and DES_NAME are
	 * sent only by the route search, and F_NUM only by the flight-number search.
	 */
	public static final String DEP_NAME = "dep_name";		//出发机场名称
	public static final String DES_CODE = "des_code";		//到达机场三字码
	public static final String DES_NAME = "des_name";		//到达机场名称
	public static final String F_DATE = "flight_date";		//航班日期
	public static final String F_NUM = "flight_num";		//航班号
	public static final String L_ZH = "l_zh";		//语言
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String F_WEEK = "flight_week";
	public static final String AIRPORT_CODE = "airport_code";

	/**
	 * Sent under APP_ID and APP_KEY in both search bundles.
	 */
	public static final String appid = "YOUR_UME_APP_ID";
	public static final String appkey = "YOUR_UME_APP_KEY";
	/**
	 * Taken once when the activity is created, so the flight-number panel's default date is the
	 * day the screen was opened.
	 */
	private Calendar calendar = Calendar.getInstance();
	private String starCityName;
	private String loction_city;
	/* 航班信息 Start*/
	/**
	 * intent 请求代码
	 */
	private final int CHOICEDATERESULT = 111;
	/**
	 * Uppercased copy of the flight number text, held between the nested afterTextChanged calls
	 * that rewrite the field.
	 */
	private String srString;
	private TextView dynamicsTv,weekTv;
	private ImageView backImg;
	private TextView arrive_city_tv,set_out_city_tv;
	private TextView text_week_tv;
	private Button regular_scheduled_query_bt,searchBt;
	private RelativeLayout rt_arrive_city,rt_set_out_city,rt_go_date;
	private ImageButton Exchange_bt;
	private List<CityCode> cityCodes=new ArrayList<CityCode>();
	private TextView go_date_tv;
	/**
	 * Scratch copies of city names. The picker results store the departure in temp and the arrival
	 * in arriceStr, but the query after a swap loads them the other way round, with temp taken
	 * from the arrival view.
	 */
	private String temp,arriceStr;
	/**
	 * Airport codes sent as DES_CODE and DEP_CODE; they are set by the city pickers and, after a
	 * swap, by a name lookup in cityCodes.
	 */
	private String arriveIATA,startIATA;
	private TextView flightNumberTv;
	private TextView landingTv;
	private EditText flightNumberEt;
	private RelativeLayout toDateRl;
	private TextView dateTv;
	/**
	 * Step of the uppercase rewrite in the flight-number watcher: 0 waits for user input, 1 means
	 * the field was just cleared, and 2 means the uppercased text was just appended.
	 */
	private int changeCase;
	LinearLayout webLayout;
	private WebView webView;
	private LinearLayout landingLayout,flightNumberLayout;
	/**
	 * Set by the swap button and cleared nowhere in this class, so every later route query goes
	 * through the name lookup on a background thread.
	 */
	private boolean isExchangBT=false;
	/**
	 * Read from the flightDynamic preferences in onCreate; it decides whether back leads to
	 * HomePageMenuActivity (true) or RegularScheduledActivity (false).
	 */
	private boolean isMenuClass = false;
	/**
	 * Indexed with DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1; Sunday gives index 0
	 * and Saturday (7) gives index 6.
	 */
	private static final String[]  getWeek= {"星期日","星期一", "星期二", "星期三",   
		"星期四", "星期五", "星期六"};

	/**
	 * Binds and fills the panels in a fixed order: init before getParameterByIntent, which
	 * restyles the tab views it binds; initLand before setDataLand, which writes go_date_tv;
	 * initNumber before setEvent and setDataNumber; and initDy before showDynamicsPanel, which
	 * needs webLayout and webView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_dynamics_totall);

		
		// The isFlightDetail extra makes the web panel open directly, once everything else is
		// bound.
		if(getIntent()!=null){
			isFlightDetail = getIntent().getBooleanExtra("isFlightDetail",false);
		}

	    SharedPreferences dateSp = getSharedPreferences("flightDynamic",Activity.MODE_PRIVATE);
		isMenuClass = dateSp.getBoolean("isMenuActivity", false);
		
		// Global.context is pointed at this activity here, and again in onStart and onResume.
		Global.context = this;
		init();
		getParameterByIntent();

		initLand();
		setDataLand();
		initNumber();
		
		setEvent();
		setDataNumber();
		
		
		initDy();
		if(isFlightDetail){
			showDynamicsPanel();
		}
		
	}

	/**
	 * Repoints Global.context at this activity each time it starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Global.context = this;
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		Global.context = this;
		super.onResume();
	}
	
	/**
	 * Sets up the web panel: JavaScript on, a start at the smallest scale with a wide viewport so
	 * a wide page fits the screen width, and zoom by gesture without the built-in zoom buttons.
	 */
	private void initDy() {
		webLayout = (LinearLayout)findViewById(R.id.webview_layout);
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
	}
	
	
	/**
	 * 航班号查询事件设置
	 */
	private void setEvent(){
		// Opens the calendar on the date currently shown; the picked date and weekday come back in
		// onActivityResult under CHOICEDATERESULT.
		toDateRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FlightDynamics1Acvtivity.class);
				Intent choiceDateIntent = new Intent(FlightDynamics1Acvtivity.this, CalendarActivity.class);
				choiceDateIntent.putExtra("date_string", dateTv.getText().toString());
				choiceDateIntent.putExtra("date_type", "plane");
				startActivityForResult(choiceDateIntent, CHOICEDATERESULT);
			}
		});

		searchBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, FlightDynamics1Acvtivity.class);
				// Both fields are trimmed, so input of only spaces counts as empty and shows the
				// matching toast instead of starting a search.
				String flightNumber = flightNumberEt.getText().toString().trim();
				String flightDate = dateTv.getText().toString().trim();
				if(flightNumber == null || "".equals(flightNumber)){
					UiUtil.showToast(FlightDynamics1Acvtivity.this, "请输入要查询的航班号");
				}else if(flightDate == null || "".equals(flightDate)){
					UiUtil.showToast(FlightDynamics1Acvtivity.this, "请选择去程日期");
				}else{
					Intent intent = new Intent(FlightDynamics1Acvtivity.this, FlightDetailActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString(APP_ID, appid);
					bundle.putString(APP_KEY, appkey);
					bundle.putString(F_DATE, flightDate);
					bundle.putString(F_NUM, flightNumber);
					// The weekday is sent as weekTv shows it; it matches the date because
					// setDataNumber and the calendar result always set the two views together.
					bundle.putString(F_WEEK, weekTv.getText().toString());
					bundle.putInt(L_ZH, 0);
					bundle.putString(DEP_CODE, ""); // 按航班号查询：不带上次查询的航线
					bundle.putString(DES_CODE, "");

					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 航班数据设置
	 */
	private void setDataNumber(){
		// Builds the default date as year-month-day with the month zero-padded and the day not:
		// month index 2 becomes 3 and is written 03, month 11 stays 11, and day 5 is written 5.
		StringBuffer sb = new StringBuffer();
		sb.append(calendar.get(Calendar.YEAR)+"-");
		int nowMonth = calendar.get(Calendar.MONTH)+1;
		sb.append((nowMonth>9?nowMonth:("0"+nowMonth))+"-");
		sb.append((calendar.get(Calendar.DAY_OF_MONTH))+"");
		dateTv.setText(sb.toString());
		weekTv.setText(getWeek[calendar.get(Calendar.DAY_OF_WEEK)-1]);
	}
	/***
	 * 根据Intent传递的参数，显示相应的View
	 */
	public void getParameterByIntent(){
		// The tv extra picks the starting panel: 0 shows the flight-number panel and 1 the route
		// panel. Any other value, including the -1 used when the extra is missing, leaves the
		// layout's default visibility.
		int tpye = getIntent().getIntExtra("tv", -1);
		if (tpye==0) {
			flightNumberTv
			.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
			landingTv
			.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
			flightNumberTv.setTextColor(getResources().getColor(R.color.yelow));
			landingTv.setTextColor(Color.WHITE);
			flightNumberLayout.setVisibility(View.VISIBLE);
			landingLayout.setVisibility(View.GONE);
		} else if (tpye==1) {
			flightNumberTv
			.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
			landingTv
			.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
			flightNumberTv.setTextColor(Color.WHITE);
			landingTv.setTextColor(getResources().getColor(R.color.yelow));
			flightNumberLayout.setVisibility(View.GONE);
			landingLayout.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Binds the tab bar and the return button; each gets its own MyOnClickListener instance, which
	 * dispatches on view id.
	 */
	private void init() {
		backImg = (ImageView) findViewById(R.id.title_return_bt);
		flightNumberTv = (TextView) findViewById(R.id.dc_tv);
		landingTv = (TextView) findViewById(R.id.wf_tv);
		dynamicsTv = (TextView) findViewById(R.id.dynamics_tv);
		landingLayout=(LinearLayout) findViewById(R.id.flightdynamicslandingShow_layout);
		flightNumberLayout = (LinearLayout) findViewById(R.id.flightdynamicsnumbershow_layout);
		flightNumberTv.setOnClickListener(new MyOnClickListener());
		landingTv.setOnClickListener(new MyOnClickListener());
		dynamicsTv.setOnClickListener(new MyOnClickListener());
		backImg.setOnClickListener(new MyOnClickListener());
	}
	/* 航班信息 Start*/
	public void initLand() {
		// Binds the route panel; all its clickable views share the listener field, which
		// dispatches on view id.
		set_out_city_tv=(TextView) findViewById(R.id.set_out_city_tv);
		arrive_city_tv=(TextView) findViewById(R.id.arrive_city_tv);
		go_date_tv=(TextView) findViewById(R.id.go_date_tv);
		text_week_tv=(TextView) findViewById(R.id.text_week_tv);
		regular_scheduled_query_bt=(Button) findViewById(R.id.regular_scheduled_query_bt);
		rt_arrive_city=(RelativeLayout) findViewById(R.id.rt_arrive_city);
		rt_set_out_city=(RelativeLayout) findViewById(R.id.rt_set_out_city);
		rt_go_date=(RelativeLayout) findViewById(R.id.rt_go_date);
		Exchange_bt=(ImageButton) findViewById(R.id.Exchange_bt);
		regular_scheduled_query_bt.setOnClickListener(listener);
		Exchange_bt.setOnClickListener(listener);
		rt_arrive_city.setOnClickListener(listener);
		rt_set_out_city.setOnClickListener(listener);
		rt_go_date.setOnClickListener(listener);
	}

	/**
	 * Binds the flight-number panel and installs a watcher that forces the typed number to upper
	 * case.
	 */
	private void initNumber() {
		flightNumberEt = (EditText)findViewById(R.id.activity_search_by_flight_number_flight_number_show_et);
		toDateRl = (RelativeLayout)findViewById(R.id.activity_search_by_flight_number_flight_to_date_rl);
		searchBt = (Button)findViewById(R.id.activity_search_by_flight_number_flight_search_bt);
		dateTv = (TextView)findViewById(R.id.activity_search_by_flight_number_flight_to_date_show_tv);
		weekTv = (TextView)findViewById(R.id.activity_search_by_flight_number_flight_to_date_week_show_tv);
		flightNumberEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// One user edit triggers three nested calls. At step 0, typed text ab1 is stored
				// as AB1 and the field is cleared; the clear calls back at step 1, which appends
				// AB1; that append calls back at step 2, which resets to 0, leaving AB1 shown.
				if(changeCase==0){	
					srString=s.toString().toUpperCase();
					// When the text is empty the step stays 0, so no append follows.
					if(s.toString().equals("")){
						changeCase=0;
					}else{
						changeCase=1;
					}
					s.clear();
				}else if(changeCase==1){
					changeCase=2;
					s.append(srString);
				}else{
					changeCase=0;
				}
			}
		});
	}
	/**
	 * 点击事件
	 */
	private OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Route panel clicks: the pickers use request codes 2 and 3 and the calendar uses code
			// 1, all handled in onActivityResult.
			CrashTrail.getInstance().onClickEventEnter(v, FlightDynamics1Acvtivity.class);
			switch (v.getId()) {
			//查询按钮
			case R.id.regular_scheduled_query_bt:
				// After a swap, the codes are looked up again by city name. temp (the shown
				// arrival) supplies arriveIATA and arriceStr (the shown departure) supplies
				// startIATA. A name with no match in cityCodes leaves that code at its previous
				// value.
				if(isExchangBT==true){
					temp=arrive_city_tv.getText().toString();
					arriceStr=set_out_city_tv.getText().toString();
					// Scans cityCodes off the main thread, then posts message 1 so that setIntent,
					// which reads views and shows toasts, runs back on the main thread through
					// handler.
					new Thread(){
						public void run() {
							Log.e("TAG", "cityCodes.size()"+cityCodes.size());
							for(int i=0;i<cityCodes.size();i++){
								String starCity=cityCodes.get(i).getCN().toString();
								if(temp.equals(starCity)){
									arriveIATA=cityCodes.get(i).getCode().toString();
									break;
								}
							}
							for(int i=0;i<cityCodes.size();i++){
								String arriveCity=cityCodes.get(i).getCN().toString();
								if(arriceStr.equals(arriveCity)){
									startIATA=cityCodes.get(i).getCode().toString();
									break;
								}
							}
							Log.e("tag", "isExchangBT.startIATA-->"+startIATA+" arriveIATA-->"+arriveIATA);
							  handler.sendEmptyMessage(1);	
						};
					}.start();
				}else{
					// Without a swap, the codes set by the city pickers are used as they are.
					setIntent();
				}
				break;
			case R.id.rt_set_out_city:
				//出发城市
				Intent set_out_date=new Intent(FlightDynamics1Acvtivity.this,CityDynamicsActivity.class);
				startActivityForResult(set_out_date, 2);
				break;
			case R.id.rt_arrive_city:
				//到达城市
				Intent arrive_date=new Intent(FlightDynamics1Acvtivity.this,CityDynamicsActivity.class);
				startActivityForResult(arrive_date, 3);
				break;
			case R.id.Exchange_bt:
				//切换
				temp=set_out_city_tv.getText().toString();
				arriceStr=arrive_city_tv.getText().toString();
				set_out_city_tv.setText(arriceStr);
				arrive_city_tv.setText(temp);
				//标记用户是否有点击切换按钮
				isExchangBT=true;
				break;
			case R.id.rt_go_date:
				//去程日期
				Intent t_date = new Intent(FlightDynamics1Acvtivity.this,CalendarActivity.class);
				t_date.putExtra("date_string", go_date_tv.getText().toString());
				t_date.putExtra("date_type", "plane");
				startActivityForResult(t_date, 1);
				break;
			default:
				break;
			}
		}
	};




	/**
	 * 子线程改UI
	 */
      Handler handler=new Handler(){
    	  // Created as a field of the activity, so it is bound to the main thread's looper and
    	  // runs setIntent there; messages other than 1 are ignored.
    	  @Override
    	public void handleMessage(Message msg) {
    		  if(msg.what==1){
    			  setIntent(); 
    		  }
    	}  
      };

	/**
	 * 航班日期数据
	 */
	public void setDataLand() {
		// Loads cityCodes before setting the date, so name lookups after a swap have the bundled
		// city list to scan.
		getAirportStarCityNameList();
		Calendar c=Calendar.getInstance();
		// Writes the route date as year-month-day with month and day both padded to two digits,
		// using the Date getters: getMonth is 0-based, so 0 becomes 01, and day 7 becomes 07.
		go_date_tv.setText(c.get(Calendar.YEAR)+"-"+((c.getTime().getMonth()+1)>9 ?(c.getTime().getMonth()+1):("0"+(c.getTime().getMonth()+1)))+"-"+(c.getTime().getDate()>9?c.getTime().getDate():("0"+c.getTime().getDate())));
		// getDay returns 0 for Sunday through 6 for Saturday, and that number is passed to
		// CalendarActivity.getWeek for the weekday label.
		text_week_tv.setText(CalendarActivity.getWeek(c.getTime().getDay()));
	}
	/*航班信息End*/

	private String openFileFromUtil() {
		// Reads the whole citydata raw resource as UTF-8 text, one line at a time with a newline
		// after each; if reading fails part way, the stack trace is printed and the text read so
		// far is returned.
		InputStream inputStream=getResources().openRawResource(R.raw.citydata);
		InputStreamReader inputStreamReader=null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader=new BufferedReader(inputStreamReader);
		StringBuffer sb=new StringBuffer("");
		String line;
		try {
			while((line=reader.readLine())!=null){
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the resource stream whether or not reading
				// succeeded.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**获取城市搜索信息*/

	private void getAirportStarCityNameList() {
		GetCityResponse r=new GetCityResponse();
		try {
			// On a parse exception the trace is printed and r keeps the fresh GetCityResponse made
			// above.
			r = r.parse1(new JSONObject(openFileFromUtil()));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Appends rather than replaces, so each call adds the entries again; the lookups stop at
		// the first match, so repeated entries don't change which code is found.
		for(int i=0;i<r.getCityList().size();i++){
			cityCodes.add(r.getCityList().get(i));
		}
	}

	//设置城市方法
	/**
	 * CODE码判断
	 * @param cityName
	 */
	public void setAirportStarCityName(String cityName){
		GetCityResponse r=new GetCityResponse();
		// Shows cityName in the departure view only if it equals the CN name of an entry in the
		// list read from AppContext under "0x02". When that list is missing or empty, or has no
		// match, the view is cleared.
		GetCityResponse cityList = (GetCityResponse)(((AppContext)getApplication()).readObject("0x02"));
		if(cityList==null||cityList.getCityList().size()<=0){
			set_out_city_tv.setText("");
			return;
		}
		// Replaces cityCodes with that list, so later swap lookups scan it instead of the list
		// loaded from the raw resource.
		cityCodes=cityList.getCityList();
		for(int i=0;i<cityCodes.size();i++){
			String airportName=cityCodes.get(i).getCN();
			if(cityName.equals(airportName)){
				set_out_city_tv.setText(cityName.toString());
				return;
			}
		}
		set_out_city_tv.setText("");
	}

	/**
	 * Set from the isFlightDetail intent extra; when true, onCreate opens the web panel.
	 */
	private boolean isFlightDetail = false;
	/**
	 * Each show method keeps one tab highlighted: the chosen tab gets the _b background and yellow
	 * text, the others get the _a background and white text, and only its panel stays visible.
	 */
	private void showFlightNumberPanel() {
		flightNumberTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
		landingTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dynamicsTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dynamicsTv
		.setTextColor(Color.WHITE);
		flightNumberTv.setTextColor(getResources().getColor(R.color.yelow));
		landingTv.setTextColor(Color.WHITE);
		flightNumberLayout.setVisibility(View.VISIBLE);
		landingLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.GONE);
		
		
		
	}

	private void showLandingPanel() {
		flightNumberTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		landingTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
		dynamicsTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dynamicsTv
		.setTextColor(Color.WHITE);
		flightNumberTv.setTextColor(Color.WHITE);
		landingTv.setTextColor(getResources().getColor(R.color.yelow));
		flightNumberLayout.setVisibility(View.GONE);
		landingLayout.setVisibility(View.VISIBLE);
		webLayout.setVisibility(View.GONE);
	}

	private void showDynamicsPanel() {
		flightNumberTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		landingTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dynamicsTv
		.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
		flightNumberTv.setTextColor(Color.WHITE);
		landingTv.setTextColor(Color.WHITE);
		dynamicsTv.setTextColor(getResources().getColor(R.color.yelow));
		landingLayout.setVisibility(View.GONE);
		flightNumberLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.VISIBLE);
		// Hands the web view to FlightDynamicsShow each time this panel is shown.
		FlightDynamicsShow.getInstance(webView, this, false).init();
	}
	
	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Handles the tab bar and the return button by view id.
	 */
	@Instrumented 
	class MyOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, FlightDynamics1Acvtivity.class);
			switch (v.getId()) {
			case R.id.title_return_bt:
				// The return button works like the back key in onKeyDown: it opens the screen
				// chosen by isMenuClass, then AppManager finishes the activity.
				if(!isMenuClass){
					startActivity(new Intent(FlightDynamics1Acvtivity.this,RegularScheduledActivity.class));
				}else{
					startActivity(new Intent(FlightDynamics1Acvtivity.this,HomePageMenuActivity.class));
				}
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.dc_tv:
				showFlightNumberPanel();
				break;

			case R.id.wf_tv:
				showLandingPanel();
				break;
			case R.id.dynamics_tv:
				showDynamicsPanel();
				break;

			default:
				break;
			}
		}

	}
	/**
	 * Starts the route search. A "64" result from SoUtil.getArchType stops it with a toast before
	 * any input is checked; after that, an empty departure is reported before an empty arrival.
	 */
	private void setIntent() {
		String so = SoUtil.getArchType(FlightDynamics1Acvtivity.this);
		if(so!=null && "64".equals(so)){
			UiUtil.showToast(FlightDynamics1Acvtivity.this, "非常抱歉，该功能暂不支持您的手机");
			return;
		}
		String arrive_city_str=arrive_city_tv.getText().toString().trim();
		String set_out_city_str=set_out_city_tv.getText().toString().trim();
		if(set_out_city_str == null || "".equals(set_out_city_str)){
			UiUtil.showToast(FlightDynamics1Acvtivity.this, "请输入出发城市");
			return;
		}else if(arrive_city_str == null || "".equals(arrive_city_str)){
			UiUtil.showToast(FlightDynamics1Acvtivity.this, "请输入到达城市 ");
			return;
		}else{
			// DEP_CODE and DES_CODE carry startIATA and arriveIATA as they stand, which is null if
			// no picker or lookup ever set them.
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			intent.setClass(FlightDynamics1Acvtivity.this, FlightListActivity.class);
			bundle.putString(APP_ID, appid);
			bundle.putString(APP_KEY, appkey);
			bundle.putString(F_DATE, go_date_tv.getText().toString());
			bundle.putString(DEP_CODE, startIATA);
			bundle.putString(DES_CODE, arriveIATA);
			bundle.putString(DES_NAME, arrive_city_tv.getText().toString());
			bundle.putString(DEP_NAME, set_out_city_tv.getText().toString());
			bundle.putString(F_WEEK, text_week_tv.getText().toString());
			bundle.putInt(L_ZH, 0);
			intent.putExtras(bundle);
			Log.e("tag", "arrive_city_tv.getText().toString()-->"+arriceStr+" "+startIATA);
			startActivity(intent);
		}
	}

	/**
	 * Copies each picker result into its panel only on RESULT_OK; a cancelled picker leaves the
	 * shown values and the codes unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Request codes: 1 is the departure date, 2 the departure
			// city, 3 the arrival city, and CHOICEDATERESULT the flight-number date.
			if(resultCode==Activity.RESULT_OK && resultCode==Activity.RESULT_OK){
				go_date_tv.setText(data.getStringExtra("start_date").toString());
				text_week_tv.setText(data.getStringExtra("start_date_week").toString());
			}
			break;
		case 2:
			if(resultCode==Activity.RESULT_OK){
				// Stores the departure name in temp and the code in startIATA, so a query without
				// a swap sends this code directly.
				temp=data.getStringExtra("city_start").toString(); 
				set_out_city_tv.setText(temp);
				startIATA=data.getStringExtra("IATA").toString();
				Log.e("tag", "set_out_city_tv-->"+set_out_city_tv.getText().toString()+" startIATA-->"+startIATA);
			}
			break;
		case 3:
			if(resultCode==Activity.RESULT_OK){
				arriceStr=data.getStringExtra("city_start").toString(); 
				arrive_city_tv.setText(arriceStr);
				arriveIATA=data.getStringExtra("IATA").toString();
			}
			break;
		case CHOICEDATERESULT:
			if(resultCode == Activity.RESULT_OK){
				dateTv.setText(data.getStringExtra("start_date"));
				weekTv.setText(data.getStringExtra("start_date_week"));
			}
			break;
		}
	}
	/**
	 * On back, opens the screen chosen by isMenuClass and finishes through AppManager; every key,
	 * back included, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!isMenuClass){
				startActivity(new Intent(this,RegularScheduledActivity.class));
			}else{
				startActivity(new Intent(this,HomePageMenuActivity.class));
			}
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}

}
