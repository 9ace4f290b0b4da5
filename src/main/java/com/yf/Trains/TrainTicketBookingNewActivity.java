/*
 * Runs the train-ticket search screen: the user picks departure and arrival stations, a one-way or
 * round trip, one or two dates and the passengers, and the screen then builds one or two
 * TrainQueryRequest objects and opens TrainListActivity. onCreate reads the saved city history and
 * preferences, init binds the views and sets the MaxDate window, and setData starts the
 * station-list request and, for a logged-in user, the passenger request. These requests chain
 * through callbacks: the station reply may fill the start city and apply booking data handed over
 * in the "AuthorizedInfo" preferences, and the passenger reply goes through userToPassenger to
 * either setPassager or PassengerListInfo and then setPassageDX. Results from the station picker,
 * calendar, passenger picker and login screens come back through onActivityResult. The handlers
 * share and update the passagelist, passageSelected and passengerIds fields, tripNum, and the two
 * date strings that next() reads.
 */
package com.yf.Trains;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.CityRecordListAdapter;
import com.yf.Airplanes.SelectPassengersActivity;
import com.yf.Common.AdvertisementInfo;
import com.yf.Common.CityRecordInfo;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.Net.BaseRequest;
import com.yf.Net.TrainQueryRequest;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerListInfosResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetTrainStationResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.NetworkFunction;
import com.yf.Util.UiUtil;
import com.yf.shinetour.AdActivity;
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
 * @ClassName: TrainTicketBookingNewActivity 
 * @Description: 火车票预订
 *  
 */
public class TrainTicketBookingNewActivity extends BaseActivity{
	/**返回Button**/
	private ImageButton title_return_bt;
	/**出行人列表Rt**/
	private RelativeLayout rt_passager;
	/**出行人TextView**/
	private TextView passager_tv;
	/**去程日期view**/
	private RelativeLayout rt_start_date;
	/**去程日期TextView**/
	private TextView start_text_date;
	/**单程往返tv**/
	private TextView dc_tv,wf_tv;
	/**往返Rt**/
	private LinearLayout rt_zz_date;
	/**返程日期TextView**/
	private TextView text_zz_date;
	/**去程日期的星期TextView**/
	private TextView time_week;
	/**返程日期的星期TextView**/
	private TextView text_zz_week;
	/**日期标签TextView**/
	private TextView tv_go_date;
	/**查询Button**/
	private Button query_bt;
	/**页面回传code**/
	private static final int GETTEAINSTATION_CODE_START = 1;
	/**
	 * Each request code must be unique because onActivityResult dispatches on it alone; codes 1
	 * and 2 both open TrainStationActivity and differ only in which TextView receives the chosen
	 * station.
	 */
	private static final int GETTEAINSTATION_CODE_ARRIVE = 2;
	private static final int GET_PASSENGER_CODE = 3;
	private static final int CALENDAR_ZZ_CODE = 4;//日历回传code
	private static final int CALENDAR_CODE = 5;//日历回传code
	private static final int GET_LOGIN_CODE = 6;// 登陆回传code
	private RelativeLayout rl_start,rl_arrive,tishi_rt;
	/**
	 * sp holds the system settings whose "yddx" value setPassageDX reads; sp1 holds the "loaduser"
	 * preferences whose "isout" flag decides whether stored login data is deleted before the login
	 * screen opens.
	 */
	private SharedPreferences sp,sp1;
	private ImageButton Exchange_bt;
	private TextView tv_start,tv_arrive;
	//火车出发城市历史记录
	private List<CityRecordInfo> list;
	private RelativeLayout train_question_rt;
	private ListView train_city_record_lv;
	private CityRecordListAdapter adapter;
	/**
	 * departureDate_return is the yyyy-MM-dd return date sent with the return query; loction_city
	 * is a saved city name whose last character is dropped before it is matched against the
	 * stations.
	 */
	private String departureDate_return, loction_city;
	/**
	 * Outbound date in yyyy-MM-dd form; every handler that changes start_text_date copies the new
	 * text here, and next() reads only this field.
	 */
	private String departureDate;
	
	// 火车最大日期
	public final static Calendar MaxDate = Calendar.getInstance();
	/** 旅客列表 包含证件号 为他人时使用 ***/
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	/** 旅客列表 不包含证件号 在旅客选择列表显示 ***/
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
	/** h5旅客列表 包含证件号**/
	private List<PassengerInfo> h5passagelist = new ArrayList<PassengerInfo>();
	/** h5旅客列表 为自己时使用 ***/
	private List<PassengerListInfo> h5passageSelected = new ArrayList<PassengerListInfo>();
	
	/**登录回传信息**/
	private LoginResponse loginresponse = new LoginResponse();
	/**当前日期**/
	private Calendar c = Calendar.getInstance();
	/**返程日期**/
	private Calendar cf = Calendar.getInstance();
	/**旅客列表信息回传值**/
	private GetPassengerResponse passageresponse = new GetPassengerResponse();
	/**为他人回传值**/
	private GetPassengerResponse passengerresponse;
	/**为自己回传值**/
	private GetPassengerListInfoResponse userInforesponse;
	/**单程还是往返**/
	private int tripNum;
	/**
	 * Ids of the chosen passengers, rebuilt from passagelist each time that list is replaced, and
	 * passed to every TrainQueryRequest.
	 */
	private String[] passengerIds;
	/**
	 * Set to "为本人" when the selection is only the logged-in user and "为他人" when it includes anyone
	 * else.
	 */
	private String text_dx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_booking);
		// The history must be loaded before init and setData run, because setData fills the cities
		// from it; the value is null when nothing has been saved, and every later use checks for
		// null.
		list = (List<CityRecordInfo>) ((AppContext) getApplication()).readObject(LoginActivity.TRAIN_CITY_HISTORY);
		sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
		/** 首先判断是否读取登录信息 **/
		sp1 = getSharedPreferences("loaduser", Context.MODE_PRIVATE);		
		init();
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is rebuilt on each resume from the same list that next() changes in place,
		// so a route searched before opening TrainListActivity is already shown when the user
		// comes back.
		if (list != null) {
			adapter = new CityRecordListAdapter(list);
			train_city_record_lv.setAdapter(adapter);
			train_city_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A history row fills both city fields only; the dates, trip type and
					// passengers stay as they are.
					CityRecordInfo cityRecordInfo = list.get(position);
					tv_start.setText(cityRecordInfo.getSetOutCityName());
					tv_arrive.setText(cityRecordInfo.getArriveCityName());

				}
			});
		}
	}
	
	private void init() {
		// tripNum 0 means one way and 1 means round trip; the return-leg request built in next()
		// uses 2.
		tripNum = 0;
		MaxDate.setTimeInMillis(System.currentTimeMillis());
		if (UiUtil.isExpiration("2014-12-06")) {
			// MaxDate is static and shared by every instance, so it is reset to now before the add. The
			// window is 19 days when UiUtil.isExpiration returns true and 59 days otherwise.
			MaxDate.add(Calendar.DAY_OF_MONTH, 19);
		} else {
			MaxDate.add(Calendar.DAY_OF_MONTH, 59);
		}
		// 读取已保存的登录用户信息
		loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);
		query_bt = (Button) findViewById(R.id.query_bt);
		train_question_rt = (RelativeLayout) findViewById(R.id.train_question_rt);
		rl_start = (RelativeLayout) findViewById(R.id.rt_set_out_city);
		rl_arrive = (RelativeLayout) findViewById(R.id.rt_arrive_city);
		rt_zz_date = (LinearLayout) findViewById(R.id.rt_train_back_date);
		tv_start = (TextView) findViewById(R.id.set_out_city_tv);
		tv_arrive = (TextView) findViewById(R.id.arrive_city_tv);
		rt_passager = (RelativeLayout) findViewById(R.id.rt_passager);
		passager_tv = (TextView) findViewById(R.id.passager_tv);
		rt_start_date = (RelativeLayout) findViewById(R.id.rt_go_date);
		tishi_rt = (RelativeLayout) findViewById(R.id.tishi_rt);
		start_text_date = (TextView) findViewById(R.id.go_date_tv);
		text_zz_date = (TextView) findViewById(R.id.back_date_tv);
		tv_go_date = (TextView) findViewById(R.id.tv_go_date);
		time_week = (TextView) findViewById(R.id.text_week_tv);
		text_zz_week = (TextView) findViewById(R.id.text_back_week_tv);
		dc_tv = (TextView) findViewById(R.id.dc_tv);
		wf_tv = (TextView) findViewById(R.id.wf_tv);
		train_city_record_lv=(ListView) findViewById(R.id.train_city_record_lv);
		// All clickable views share the single listener, which dispatches on the view id.
		rl_start.setOnClickListener(listener);
		rl_arrive.setOnClickListener(listener);
		Exchange_bt.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		query_bt.setOnClickListener(listener);
		train_question_rt.setOnClickListener(listener);
		rt_passager.setOnClickListener(listener);
		rt_start_date.setOnClickListener(listener);
		rt_zz_date.setOnClickListener(listener);
		dc_tv.setOnClickListener(listener);
		wf_tv.setOnClickListener(listener);
		tishi_rt.setOnClickListener(listener);
	}
	
	/**
	 * The station request is asynchronous, so the default dates and history cities below are set
	 * before any reply arrives, and dealSDKData in the station callback can then overwrite them.
	 */
	private void setData() {
		//读取已保存的页面定位城为默认城市
		loction_city=(String) ((AppContext) getApplication()).readObject("0x11");
		/** 获取火车站信息 **/
		try {
			GetTrainStationList(progressdialog, this);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 旅客信息(联系人)
		if(BaseRequest.getUserID() !=null && !"".equals(BaseRequest.getUserID())){
			try {
				GetPassengerInfo();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/** 日期数据初始化 **/
		cf.add(Calendar.DAY_OF_MONTH, 3);
		// Builds yyyy-MM-dd by hand: Date.getMonth() is 0-based, so 1 is added, and one-digit
		// values get a leading zero, so month index 2 and day 7 become "03" and "07".
		start_text_date.setText(c.get(Calendar.YEAR) + "-"
				+ (c.getTime().getMonth() + 1 > 9 ? c.getTime().getMonth() + 1 : ("0" + (c.getTime().getMonth() + 1))) + "-"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c.getTime().getDate())));
		departureDate = start_text_date.getText().toString();
		// Date.getDay() returns the weekday as 0 to 6 counted from Sunday, and
		// CalendarActivity.getWeek turns it into the label shown next to the date.
		time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));
		text_zz_date.setText(cf.get(Calendar.YEAR) + "-"
				+ (cf.getTime().getMonth() + 1 > 9 ? cf.getTime().getMonth() + 1 : ("0" + (cf.getTime().getMonth() + 1))) + "-"
				+ (cf.getTime().getDate() > 9 ? cf.getTime().getDate() : ("0" + cf.getTime().getDate())));
		text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));
		// 保存返程日期
		tv_arrive.setText("");
		departureDate_return = text_zz_date.getText().toString();
		// The last entry is the most recent route, because next() always appends new routes at the
		// end of the list.
		if (list != null&&list.size()>0) {
			tv_start.setText(list.get(list.size()-1).getSetOutCityName());
			tv_arrive.setText(list.get(list.size()-1).getArriveCityName());
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back button opens the home menu and closes this screen through AppManager, the
			// same as the hardware back key in onKeyDown.
			case R.id.title_return_bt:
				Intent intent = new Intent(TrainTicketBookingNewActivity.this, HomePageMenuActivity.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.rt_set_out_city:
				startActivityForResult(new Intent(TrainTicketBookingNewActivity.this, TrainStationActivity.class), GETTEAINSTATION_CODE_START);
				break;
			
			case R.id.rt_arrive_city:
				startActivityForResult(new Intent(TrainTicketBookingNewActivity.this, TrainStationActivity.class), GETTEAINSTATION_CODE_ARRIVE);
				break;
			case R.id.Exchange_bt:
				// Swaps only the two city texts; the dates, trip type and passengers are left
				// alone.
				String temp = tv_start.getText().toString();
				tv_start.setText(tv_arrive.getText().toString());
				tv_arrive.setText(temp);
				break;
				// 出发日期
			case R.id.rt_go_date:
				Intent t_date = new Intent(TrainTicketBookingNewActivity.this, CalendarActivity.class);
				// 出发时间
				t_date.putExtra("date_string", start_text_date.getText().toString());
				// 代表火车
				t_date.putExtra("date_type", "train");
				// The chosen date returns under CALENDAR_CODE, and that handler also moves the
				// return date to three days after it.
				startActivityForResult(t_date, CALENDAR_CODE);
				break;
				// 单程
			case R.id.dc_tv:
				// Switching to one way hides the return row but keeps departureDate_return, which
				// next() ignores while tripNum is 0.
				tripNum = 0;
				tv_go_date.setText("出发日期");
				dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
				dc_tv.setTextColor(getResources().getColor(R.color.yelow));
				wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
				wf_tv.setTextColor(getResources().getColor(R.color.white));
				rt_zz_date.setVisibility(View.GONE);
				break;
				// 往返
			case R.id.wf_tv:
				setThereAndBack();
				break;
				// 出行人列表
			case R.id.rt_passager:
				Intent t = new Intent();
				// A logged-in user goes to the passenger picker with the current selection; anyone
				// else goes to the login screen, and its result returns under GET_LOGIN_CODE.
				if (BaseRequest.getUserID() != null && !"".equals(BaseRequest.getUserID())) {
					t.setClass(TrainTicketBookingNewActivity.this, SelectPassengersActivity.class);
					t.putExtra("ProductSubType", 5);
					// 已选中的旅客列表（包含当前登录人）不包含证件号码
					t.putExtra("selected_passanger", (Serializable) passageSelected);
					// 已选中的旅客列表（包含当前登录人）包含证件号码
					t.putExtra("haveChosenPeople", (Serializable) passagelist);
					if (passageSelected == null)
						passageSelected = new ArrayList<PassengerListInfo>();
					if (passagelist == null)
						passagelist = new ArrayList<PassengerInfo>();
					startActivityForResult(t, GET_PASSENGER_CODE);
				} else {
					// 清除原来该用户信息
					if(!sp1.getString("isout", "").equals("yes")){
						((AppContext) getApplication()).DeleOutLogin();
					}
					// The extra tells LoginActivity that the login was started from train booking.
					t.setClass(TrainTicketBookingNewActivity.this, LoginActivity.class);
					t.putExtra("flightTicketBooking", "trainTicketBooking");
					startActivityForResult(t, GET_LOGIN_CODE);
				}
				break;
				// 去程查询，
			case R.id.query_bt:
				NetworkFunction.getInstance().getPowerList(TrainTicketBookingNewActivity.this);
				next();
				break;
				// 返程日期
			case R.id.rt_train_back_date:
				Intent t_zz_date = new Intent(TrainTicketBookingNewActivity.this, CalendarActivity.class);
				// 返程时间
				t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
				// 代表火车
				t_zz_date.putExtra("date_type", "train");
				// The chosen return date comes back under CALENDAR_ZZ_CODE, which updates only the
				// return fields.
				startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
				break;
				// 温馨提示
			case R.id.tishi_rt:
				// Opens the static tips screen; no result is expected.
				Intent i = new Intent(TrainTicketBookingNewActivity.this, TrainRemindActivity.class);
				startActivity(i);
				break;
				// 常见问题
			case R.id.train_question_rt:
				// The frequently-asked-questions page is shown by AdActivity, selected through the
				// advertisement type "txt_train_question".
				AdvertisementInfo ad = new AdvertisementInfo();
				ad.setAdvType("txt_train_question");
				Intent t1 = new Intent(TrainTicketBookingNewActivity.this, AdActivity.class);
				t1.putExtra("ad", ad);
				startActivity(t1);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 往返
	 */
	private void setThereAndBack() {
		// Same layout switch as the one-way branch in the listener, but the other way round: it
		// highlights the round-trip tab, relabels the outbound date and shows the return row.
		// dealSDKData also calls this.
		tripNum = 1;
		tv_go_date.setText("去程日期");
		wf_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_b);
		wf_tv.setTextColor(getResources().getColor(R.color.yelow));
		dc_tv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
		dc_tv.setTextColor(getResources().getColor(R.color.white));
		rt_zz_date.setVisibility(View.VISIBLE);
	}
	
	private void next() {
		// The checks run in a fixed order: both cities set, cities different, a passenger chosen,
		// every birthday present, every certificate usable. Only when all pass is the history
		// saved and the query started. isenter becomes true when any passenger has a certificate
		// with both type and number null.
		boolean isenter = false;
		if (!tv_start.getText().toString().equals("") && !tv_arrive.getText().toString().equals("") ) {
			if (tv_start.getText().toString().equals(tv_arrive.getText().toString())) {
				UiUtil.showToast(this, "出发城市和到达城市必须不同，请重新填写");
			} else {
				// Requires a non-empty passenger label and a non-null passagelist; the label is
				// cleared whenever setPassageDX or a picker result leaves no passengers.
				if (!passager_tv.getText().equals("") && passagelist != null) {
					if (BirthdayIsable()) {
						for (int i = 0; i < passagelist.size(); i++) {
							for (int j = 0; j < passagelist.get(i).getCertificatesList().size(); j++) {
								if (passagelist.get(i).getCertificatesList().get(j).getCertType() == null && passagelist.get(i).getCertificatesList().get(j).getCertNumber() == null) {
									isenter = true;
									UiUtil.showToast(this, passagelist.get(i).getCnName() + "无有效证件，无法预订！");
									// The break leaves only the certificate loop, so the outer
									// loop goes on and shows one toast for each passenger with
									// such a certificate.
									break;
								}
							}
						}
						if (!isenter) {
							// One-way path. The history gets the current route moved to the end
							// and is cut to three entries by dropping index 0. For example, with
							// [A-B, C-D, E-F], searching G-H first gives four entries, and then
							// A-B is dropped.
							if (tripNum == 0) {
								if (list == null) {
									list = new ArrayList<CityRecordInfo>();
								}
								CityRecordInfo cityRecordInfo = new CityRecordInfo();
								cityRecordInfo.setArriveCityName(tv_arrive.getText().toString());
								cityRecordInfo.setSetOutCityName(tv_start.getText().toString());
								// Removes an existing entry for the same route, so a repeated
								// search moves that route to the end instead of storing it twice.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getSetOutCityName().equals(cityRecordInfo.getSetOutCityName()) && list.get(i).getArriveCityName().equals(cityRecordInfo.getArriveCityName())) {
										list.remove(list.get(i));
									}
								}
								list.add(cityRecordInfo);
								if (list.size() > 3) {
									list.remove(0);
								}
								((AppContext) getApplication()).saveObject((Serializable) list, LoginActivity.TRAIN_CITY_HISTORY);
								// The request is replaced by the object parse() returns before its
								// fields are set. It is stored in AppContext under "train_re1" and
								// is also sent in the intent.
								TrainQueryRequest re = new TrainQueryRequest();
								re = re.parse();
								re.setRequestType("QueryTrains");
								re.setFromStationName(tv_start.getText().toString());
								re.setStartDate(departureDate);
								re.setToStationName(tv_arrive.getText().toString());
								re.setTripNum(tripNum);
								re.setPassengerIds(passengerIds);
								((AppContext) getApplication()).saveObject(re, "train_re1");
								Intent t1 = new Intent(TrainTicketBookingNewActivity.this, TrainListActivity.class);
								t1.putExtra("tripNum", tripNum);
								t1.putExtra("train_re1", re);
								// The title text has the form "start-arrive--".
								t1.putExtra("cityName", tv_start.getText() + "-" + tv_arrive.getText() + "--");
								startActivity(t1);
							} else if (tripNum == 1) {
								// The round trip goes on only when UiUtil.compare_date accepts the
								// outbound and return dates in this order; otherwise only the
								// toast is shown.
								if (UiUtil.compare_date(departureDate, departureDate_return)) {// 验证时间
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
									// Here the outbound route is trimmed at three entries before
									// the reverse route is added, and the list is trimmed again
									// above three. With [A-B, C-D], searching E-F adds E-F and
									// drops A-B, giving [C-D, E-F], and then adding F-E gives
									// [C-D, E-F, F-E].
									if (list.size() >= 3) {
										list.remove(0);
									}
									// The reverse route, from arrival back to departure, is
									// recorded as its own history entry so that it can be picked
									// later.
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
									TrainQueryRequest re = new TrainQueryRequest();
									TrainQueryRequest re_return = new TrainQueryRequest();
									re = re.parse();
									re_return = re_return.parse();
									// 去程查询条件
									re.setRequestType("QueryTrains");
									re.setFromStationName(tv_start.getText().toString());
									re.setStartDate(departureDate);
									re.setToStationName(tv_arrive.getText().toString());
									re.setTripNum(tripNum);
									re.setPassengerIds(passengerIds);
									// 返程查询条件
									re_return.setRequestType("QueryTrains");
									// The return leg swaps the stations, uses departureDate_return
									// and carries tripNum 2, while the outbound request keeps
									// tripNum 1.
									re_return.setFromStationName(tv_arrive.getText().toString());
									re_return.setStartDate(departureDate_return);
									re_return.setToStationName(tv_start.getText().toString());
									re_return.setTripNum(2);
									re_return.setPassengerIds(passengerIds);

									((AppContext) getApplication()).saveObject(re, "train_re1");
									((AppContext) getApplication()).saveObject(re_return, "train_re2");
									// TrainListActivity receives both requests in the intent, and
									// they are also saved under "train_re1" and "train_re2".
									Intent t1 = new Intent(TrainTicketBookingNewActivity.this, TrainListActivity.class);
									t1.putExtra("tripNum", tripNum);
									t1.putExtra("train_re1", re);
									t1.putExtra("train_re2", re_return);
									t1.putExtra("cityName", tv_start.getText() + "-" + tv_arrive.getText() + "--");
									startActivity(t1);
								} else {
									UiUtil.showToast(this, "返回日期必须晚于出发日期！");
								}
							}
						}
					}
				} else {
					UiUtil.showToast(this, "请先选择旅客");
				}
			}
		} else {
			UiUtil.showToast(this, "出发城市或到达城市不能为空，请重新填写");
		}

	}
	
	/**
	 * 获取旅客信息
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
		// The progress dialog is shown here and closed either by dismiss in onSuccess or through
		// showFailureToast in onFailure.
		progressdialog.show();
		// The common session fields go in an inner object that is wrapped under the key "request";
		// the other request builders in this class use the same envelope.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// 登陆人ID，也就是咱自己的ID
		jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetAppPassengerInfo", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// 失败，调用super
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								TrainTicketBookingNewActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						passengerresponse = new GetPassengerResponse();
						try {
							passengerresponse = passengerresponse.parse(response,
									TrainTicketBookingNewActivity.this);
							// Only code "10000" counts as success. Only then is the response saved
							// in AppContext and the default passenger set up; any other code just
							// closes the dialog and leaves the selection unchanged.
							if (passengerresponse.getCode().equals("10000")) {
								// 保存旅客信息
								((AppContext) getApplication()).saveObject(
										passengerresponse, "0x10");
								userToPassenger();
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 生日判断
	 * @return
	 */
	public boolean BirthdayIsable(){
			// Stops at the first passenger with an empty birthday, shows a toast naming that
			// passenger and returns false. An empty list returns true.
			for(int i =0;i<passagelist.size();i++){
				if(passagelist.get(i).getBirthday().equals("")){
					UiUtil.showToast(this, passagelist.get(i).getCnName()+"的生日为空,请修改");
					return false;
				}
			}
		return true;
	}
	
	/**
	 * 把取出的用户数据 赋给旅客
	 */
	private void userToPassenger() {
		// If passengers were already chosen, for example before a login round trip, only the label
		// is refreshed; otherwise the list-info request is sent so that the logged-in user becomes
		// the default passenger.
		if (passagelist != null && passagelist.size() > 0) {
			// 已选旅客过返回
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
	 * 获取旅客列表信息
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
		// Same envelope as GetPassengerInfo, plus ProductSubType 5, the same value the passenger
		// picker receives.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		// 登陆人ID，也就是咱自己的ID
		jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
		jsonObject.put("ProductSubType", 5);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// 失败，调用super
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(
								TrainTicketBookingNewActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						userInforesponse = new GetPassengerListInfoResponse();
						try {

							userInforesponse = userInforesponse.myparse(
									response, TrainTicketBookingNewActivity.this);

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// setPassageDX runs only for code "10000". The dialog is dismissed after
						// that check in every case.
						if (userInforesponse.getCode().toString()
								.equals("10000")) {
							setPassageDX();
						}
						progressdialog.dismiss();
					}
				});
	}
	
	/**
	 * 设置出行人为自己
	 */
	private void setPassageDX() {
		// When the "yddx" setting is "tr", no default passenger is set and the label is cleared.
		// Otherwise the logged-in user is added as the only passenger. This depends on
		// passengerresponse, which GetPassengerInfo set earlier in the same callback chain.
		if(sp.getString("yddx", "").equals("tr")){
			passager_tv.setText("");
		}else{
			text_dx = "为本人";
			passagelist = new ArrayList<PassengerInfo>();
			List<PsngrCertificates> pcs = new ArrayList<PsngrCertificates>();
			passagelist.clear();
			PassengerInfo in = new PassengerInfo();
			in = passengerresponse.getAppPassengerInfo();
			in.setCnName(UiUtil.getEnableName(this, userInforesponse));
			PsngrCertificates pc  = new PsngrCertificates();
			pc = UiUtil.getEnableZJ(this, userInforesponse);
			// Without a usable certificate, passagelist stays empty and the label is blank, so
			// next() stops with the "请先选择旅客" toast.
			if(pc!=null){
				pcs.add(pc);
				in.setCertificatesList(pcs);
				passagelist.add(in);
				// hasBirthday may return a different list, so the ids are rebuilt from the
				// returned list to keep passengerIds in step with passagelist.
				passagelist = UiUtil.hasBirthday(this, passagelist);
				passengerIds = null;
				passengerIds = new String[passagelist.size()];
				for (int i = 0; i < passagelist.size(); i++) {
					passengerIds[i] = passagelist.get(i).getPsngrId();
				}
				Log.e("========乘客数量=======", passengerIds.length+"");
				((AppContext)getApplication()).saveObject((Serializable)passagelist, "0x17");
				
				passageSelected = new ArrayList<PassengerListInfo>();
				passageSelected.add(userInforesponse.getPassengerListInfo());
				((AppContext)getApplication()).saveObject((Serializable)passageSelected, "0x56");
				// The label shows the login's Chinese name marked "(自己)", as the picker result
				// does for a self-only selection.
				passager_tv.setText(loginresponse.getUserInfo().getCnName()+"(自己)");
			}else{
				passager_tv.setText("");
			}
		}
		
	}

	/** 返回上个界面调用 **/
	private void setPassager() {
		String s;
		String ss = "";
		// One passenger is shown by name alone; several are joined with spaces. For example, A and
		// B build " A B", which is trimmed to "A B". An empty list never gets here, because
		// userToPassenger checks the size first.
		if (passagelist.size() == 1) {
			if (passagelist.get(0).getPsngrId().equals(loginresponse.getUserInfo().getUserID()))
			{
				text_dx = "为本人";
			}
			ss = passagelist.get(0).getCnName();
		} else {
			for (int i = 0; i < passagelist.size(); i++) {
				String a = passagelist.get(i).getCnName();
				s = a;
				ss = ss + " " + s;
			}
		}
		passager_tv.setText(ss.trim());
	}
	
	/**
	 * 火车站接口
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public void GetTrainStationList(final CustomProgressDialog progressdialog,
			final Context context) throws JSONException,
			UnsupportedEncodingException {
		// The dialog and context are passed in as parameters, and the callbacks use these
		// parameters rather than the fields.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(),
				"UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(context, "GetTrainStationList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// 失败，调用super
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						progressdialog.dismiss();
						try {
							GetTrainStationResponse trainstationresponse = new GetTrainStationResponse();
							trainstationresponse = trainstationresponse.parse(
									response, context);
							// The station list is saved under "0x29" only for code "10000". The
							// start city is filled from the saved location only when there is no
							// route history, after the last character of the location name is
							// removed, so a three-character name becomes its first two characters.
							if (trainstationresponse.getCode().equals("10000")) {
								((AppContext) context.getApplicationContext())
										.saveObject(trainstationresponse, "0x29");
								if (list == null||list.size() == 0) {
									if (loction_city == null) {
										tv_start.setText("");
									} else {
										tv_start.setText(UiUtil.ShowEffectiveTrainCity(TrainTicketBookingNewActivity.this, 
												(loction_city.substring(0, loction_city.length() - 1)==null?"":(loction_city.substring(0, loction_city.length() - 1)))));
									}
								}
								// The handed-over booking data is applied after the station list
								// is saved, so it overrides the defaults from history and
								// location.
								dealSDKData();
							}

						} catch (JsonSyntaxException e2) {
							e2.printStackTrace();

						} catch (JSONException e2) {
							e2.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 处理商旅管家sdk传过来的相关数据
	 * 
	 */
	private void dealSDKData()
	{ 
		// This local sp shadows the settings field and reads the separate "AuthorizedInfo" file,
		// which is used only when its trimmed requestName is "GotoTrain".
		SharedPreferences sp = getSharedPreferences("AuthorizedInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String requestName = sp.getString("requestName", "");
		requestName = requestName.trim();
		if ("GotoTrain".equals(requestName)) {
			String tripType = sp.getString("tripType", "");//行程类别 
			String startCity = sp.getString("startCity", "");//出发城市
			String endCity = sp.getString("endCity", "");//到达城市
			String startDateStr = sp.getString("startDate", "");//出发日期
			String backDateStr = sp.getString("backDate", "");//返程日期
			
			// A city is shown only when ShowEffectiveTrainCity returns exactly the given name;
			// otherwise a toast is shown and the field stays blank. An empty name leaves the field
			// blank with no toast.
			String showStartCity = UiUtil.ShowEffectiveTrainCity(this, startCity);
			this.tv_start.setText("");
			if (!"".equals(startCity)) {
				if (startCity.equals(showStartCity)) {
					this.tv_start.setText(showStartCity);
				}else {
					UiUtil.showToast(this, "未找到您要出发的城市");
				}
			}
			this.tv_arrive.setText("");
			String showEndCity = UiUtil.ShowEffectiveTrainCity(this, endCity);
			if (!"".equals(endCity)) {
				if (endCity.equals(showEndCity)) {
					this.tv_arrive.setText(showEndCity);
				}else {
					UiUtil.showToast(this, "未找到您要到达的城市");
				}
			}
			
			// The start date text is cleared first. If parsing fails, the text stays blank while
			// departureDate keeps its earlier value.
			this.start_text_date.setText("");
			this.time_week.setText("");
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try{
				if (!"".equals(startDateStr)) {
					Date startDate = simpleDateFormat.parse(startDateStr);
					this.start_text_date.setText(startDateStr);
					departureDate = startDateStr;
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.setTime(startDate);
					this.time_week.setText(CalendarActivity.getWeek(startCalendar.getTime().getDay()));
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// The return date is cleared for every trip type and is filled again only for
			// "thereAndBack"; "oneWay" and any other value leave tripNum and the tab state as they
			// were.
			this.text_zz_date.setText("");
			this.text_zz_week.setText("");
			if ("oneWay".equals(tripType)) {//单程
				// 啥也不做，因为初始化已经设置成该种情况了
			}else if ("thereAndBack".equals(tripType)) {//往返
				this.setThereAndBack();
				try{
					if (!"".equals(backDateStr)) {
						Date endDate = simpleDateFormat.parse(backDateStr);
						this.text_zz_date.setText(backDateStr);
						departureDate_return = backDateStr;
						Calendar endCalendar = Calendar.getInstance();
						endCalendar.setTime(endDate);
						this.text_zz_week.setText(CalendarActivity.getWeek(endCalendar.getTime().getDay()));
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//至此，页面已经显示
			//删除指定文件
			editor.clear();
			editor.commit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch is selected by the request code passed to startActivityForResult; results
		// that are not RESULT_OK are ignored, except in the passenger branch noted below.
		switch (requestCode) {
		// 出发城市
		case GETTEAINSTATION_CODE_START:
			if (resultCode == RESULT_OK) {
				// Both station branches read the extra "trainstation_start"; only the target
				// TextView differs.
				tv_start.setText(data.getStringExtra("trainstation_start").toString());
			}
			break;
		// 到达城市
		case GETTEAINSTATION_CODE_ARRIVE:
			if (resultCode == RESULT_OK) {
				tv_arrive.setText(data.getStringExtra("trainstation_start").toString());
			}
			break;
		case GET_PASSENGER_CODE:
			// On RESULT_OK the lists and ids are replaced with the picker's selection and saved.
			// The label update below runs for every result code and uses whatever passagelist
			// holds at that point.
			if (resultCode == RESULT_OK) {
				passagelist.clear();
				passageSelected.clear();
				passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
				passengerIds = null;
				passengerIds = new String[passagelist.size()];
				for (int i = 0; i < passagelist.size(); i++) {
					passengerIds[i] = passagelist.get(i).getPsngrId();
				}
				Log.e("========乘客数量--------", passengerIds.length+"");
				passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");
				((AppContext)getApplication()).saveObject((Serializable)passagelist, "0x17");
				((AppContext)getApplication()).saveObject((Serializable)passageSelected, "0x56");
			}
			// 判断是他人还是本人
			if (passagelist.size() == 1 && passagelist.get(0).getPsngrId()
					.equals(loginresponse.getUserInfo().getUserID())) {

				text_dx = "为本人";
				passager_tv.setText(passagelist.get(0).getCnName()+"(自己)");
			}else if (passagelist.size() == 0)
			{
				passager_tv.setText("");
			}
			else 
			{
				text_dx = "为他人";
				String s;
				String ss = "";
				for (int i = 0; i < passagelist.size(); i++) {
					String a = passagelist.get(i).getCnName();
					if (passagelist.get(i).getPsngrId()
							.equals(loginresponse.getUserInfo().getUserID())) {
						a = a+"(自己)";
					}
					s = a;
					ss = ss + " " + s;
				}
				passager_tv.setText(ss.trim());
			}

			break;
		// 返回日期
		case CALENDAR_ZZ_CODE:
			if (resultCode == RESULT_OK) {
				// The return date and its weekday label come straight from the calendar extras.
				text_zz_date.setText(data.getStringExtra("start_date").toString());
				text_zz_week.setText(data.getStringExtra("start_date_week").toString());
				departureDate_return = text_zz_date.getText().toString();
			}
			break;
		case CALENDAR_CODE:
			if (resultCode == RESULT_OK) {
				start_text_date.setText(data.getStringExtra("start_date").toString());
				time_week.setText(data.getStringExtra("start_date_week").toString());
				departureDate = start_text_date.getText().toString();
				// Picking an outbound date resets the return date to three days later, so day 10
				// gives day 13. When compare_date does not accept that date against
				// CalendarActivity.getMaxTimeString(), the return date is set equal to the
				// outbound date instead.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(data.getStringExtra("start_date").toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cdate = Calendar.getInstance();
				cdate.setTime(date);
				cdate.add(Calendar.DAY_OF_MONTH, 3);
				text_zz_date.setText(cdate.get(Calendar.YEAR) + "-"
						+ (cdate.getTime().getMonth() + 1 > 9 ? cdate.getTime().getMonth() + 1 : ("0" + (cdate.getTime().getMonth() + 1))) + "-"
						+ (cdate.getTime().getDate() > 9 ? cdate.getTime().getDate() : ("0" + cdate.getTime().getDate())));
				text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
				departureDate_return = text_zz_date.getText().toString();
				if (!UiUtil.compare_date(departureDate_return, CalendarActivity.getMaxTimeString())) {
					text_zz_date.setText(start_text_date.getText().toString());
					text_zz_week.setText(time_week.getText().toString());
					departureDate_return = text_zz_date.getText().toString();
				}
			}
			break;
		case GET_LOGIN_CODE:
			if (resultCode == RESULT_OK) {
				// After a successful login the stored login is read again, because
				// GetPassengerInfo sends its user ID, and the passenger chain then starts over.
				loginresponse = (LoginResponse) ((AppContext) getApplication())
						.readObject("0x01");
				try {
					GetPassengerInfo();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}
	
	/**
	 * h5常用旅客列表接口
	 * 
	 * @param psngrIds
	 * @param productSubType
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	private void GetPassengerListByIds(String psngrIds, int productSubType) throws JSONException,
			UnsupportedEncodingException {
		// Builds the envelope with Function.getBasicJsonObjectData instead of the fields used by
		// the other requests, and asks for the given passenger ids with the product subtype.
		progressdialog.show();
		BaseRequest.setRequestType("GetCityList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetPassengerListByIds");
		jsonObject.put("psngrIds", psngrIds);
		jsonObject.put("productSubType", productSubType);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(this, "GetPassengerListByIds", stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// 失败，调用super
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(TrainTicketBookingNewActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							GetPassengerListInfosResponse listInfosResponse = new GetPassengerListInfosResponse();
							listInfosResponse = listInfosResponse.parse(response, TrainTicketBookingNewActivity.this);
							if (listInfosResponse.getCode().equals("10000")) {
								h5passageSelected = listInfosResponse.getPassengerListInfo();

								// For each passenger, finds the first certificate with IsDefault
								// 1, scanning the groups in order, and keeps its index within its
								// group, or 0 if none is flagged. That index is stored under the
								// key of the first name entry. For groups [[c0, c1 default]] and
								// first name key "CN", the map becomes {CN: 1}.
								for (int i = 0; i < h5passageSelected.size(); i++) {
									PassengerListInfo l = h5passageSelected.get(i);
									Map<String, Integer> m = new HashMap<String, Integer>();
									int k = 0;
									boolean isBreak = false;
									for (int a = 0; a < h5passageSelected.get(i).getCertificatesDicList().size() && !isBreak; a++) {
										for (int b = 0; b < h5passageSelected.get(i).getCertificatesDicList().get(a)
												.getValue().size(); b++) {
											if (h5passageSelected.get(i).getCertificatesDicList().get(a).getValue()
													.get(b).getIsDefault() == 1) {
												k = b;
												isBreak = true;
												break;
											}
										}
									}
									// 只取第一个姓名类型
									if (h5passageSelected.get(i).getNameDicList().size() > 0) {
										Object type = h5passageSelected.get(i).getNameDicList().get(0).get("Key");

										m.put((String) type, k);
									}
									l.setMap(m);
								}
								// The converted list replaces both selections and is saved under
								// the same keys as a picker result, and the label lists all names
								// joined with spaces.
								h5passagelist = toPassengerInfos(h5passageSelected);
								String s;
								String ss = "";
								for (int i = 0; i < h5passagelist.size(); i++) {
									String a = h5passagelist.get(i).getCnName();
									s = a;
									ss = ss + " " + s;
								}
								passager_tv.setText(ss.trim());
								passagelist = h5passagelist;
								passageSelected = h5passageSelected;
								((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x17");
								((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x56");

							}

						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();

						} catch (JSONException e1) {
							e1.printStackTrace();

						}
					}
				});
	}

	/**
	 * 把h5旅客列表转换为旅客信息列表
	 * 
	 * @param l
	 * @return
	 */
	public List<PassengerInfo> toPassengerInfos(List<PassengerListInfo> l) {
		// Copies the list-info fields into a new PassengerInfo; the company, email and job-state
		// fields are set to empty strings.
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
			Map<String, Integer> m = new HashMap<String, Integer>();
			m = l.get(i).getMap();
			List<String> listkey = new ArrayList<String>();
			// Reads the single key that GetPassengerListByIds put in the map, so the map must hold
			// at least one entry.
			Iterator it = m.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				listkey.add(key);
			}
			// For key "CN" or "EN" the matching name entry is copied, and in both cases it is
			// stored as cnName.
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
			List<PsngrCertificates> certificates = new ArrayList<PsngrCertificates>();
			PsngrCertificates cer = new PsngrCertificates();
			// Uses the first certificate group whose key equals the name key and takes the entry
			// at the stored default index. With {CN: 1} and group "CN" holding [c0, c1], the list
			// becomes [c1]. If that group is empty, no certificate list is set.
			for (int z = 0; z < l.get(i).getCertificatesDicList().size(); z++) {
				if (l.get(i).getCertificatesDicList().get(z).getKey().equals(listkey.get(0))) {
					if (l.get(i).getCertificatesDicList().get(z).getValue().size() > 0) {
						cer = l.get(i).getCertificatesDicList().get(z).getValue().get(m.get(listkey.get(0)));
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key consumes the event and goes to the home menu, the same as the title return
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent t = new Intent(this, HomePageMenuActivity.class);
			startActivity(t);
			AppManager.getAppManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
