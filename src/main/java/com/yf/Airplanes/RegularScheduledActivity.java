/*
 * Collects a flight search (one-way, round trip or transfer) on one screen and hands one or two
 * FlightQueryRequest objects to FlightTicketListActivity. On startup it sets the departure city
 * from the cached location, loads the airline dictionary and, through a chain of two requests,
 * fills in the logged-in user as the default traveller. Picker screens and list dialogs then
 * update the text views and fields through Mylistener and onActivityResult. Many values travel
 * through the AppContext object cache under string keys: the chosen travellers are read back from
 * 0x05 at query time, and the second-leg request is saved under a key that onResume clears. The
 * query button reads the city names back from the labels, validates them and the travellers, and
 * converts names to codes only at that moment.
 */
package com.yf.Airplanes;

import android.app.TimePickerDialog;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.flightstatus.activity.FlightDynamic2Activity;
import com.yf.Common.CityCode;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.CustomView.CalendarActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.Net.GetPassengerRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * Screen state lives in instance fields, but tripType and tripNum are public static and so are
 * shared by every instance in the process.
 */
public class RegularScheduledActivity extends BaseActivity {

	/**
	 * Trip kind set by the radio group: 1 one-way, 2 round trip, 3 transfer, and 4 for the button
	 * that leaves for the flight-status screen. init resets it to 1 on every creation.
	 */
	public static int tripType = 1;
	/**
	 * Leg number, 0 for a one-way query. Round-trip and transfer requests get 1 and 2 set
	 * directly, so this field only reaches the one-way request and its intent.
	 */
	public static int tripNum = 0;

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so all six must
	 * stay distinct.
	 */
	private static final int GETCITY_CODE_ZZ = 5;
	private static final int CALENDAR_ZZ_CODE = 4;
	public static final int CALENDAR_CODE = 1;
	public static final int GETCITY_CODE_START = 2;
	public static final int GETCITY_CODE_ARRIVE = 3;
	public static final int GET_PASSENGER_CODE = 6;

	/**
	 * Set in init to one year from now less one day. Because it is static, each new instance
	 * overwrites the shared value.
	 */
	public static final Calendar MaxDate = Calendar.getInstance();

	private GetPassengerListInfoResponse userInforesponse;
	private ImageView line01, line02, line03;
	/**
	 * Dictionary type that getListHs sends to fetch the airline list; the parsed response is
	 * cached under type10000.
	 */
	public static final int GET_HS_TYPE = 10000;
	public static final int GET_GS_TYPE = 10005;
	public static final int GET_GJ_TYPE = 10006;
	public static final int GET_ZJ_TYPE = 10003;
	public static final int GET_IllegalReason_TYPE = 1;
	public final static int Order_DD_cancel = 13;
	public final static int Order_GQ_cancel = 14;
	public final static int Order_TP_cancel = 15;
	/**
	 * Airline key from the chosen dictionary entry. The query resets it to empty when the airline
	 * label reads 不限, because picking that first entry in the dialog does not touch this field.
	 */
	private String airline;
	/**
	 * Cabin code equal to the chosen index in list_cw as a string; the third entry gives "2".
	 * Reset to empty at query time when the label shows 不限.
	 */
	private String cabinClass;
	// 查询时的出发城市
	private String departureCity;
	// 查询时的到达城市
	private String arrivalCity;
	/**
	 * Transfer city code. It is set to null before each lookup, so a transfer query is refused
	 * when the transfer name matches no city.
	 */
	private String zzCity;
	/**
	 * yyyy-MM-dd strings copied from the date labels. For transfer trips the return date also
	 * serves as the second leg's date.
	 */
	private String departureDate;
	private String departureDate_return;
	/**
	 * Outbound hour window as [start, end]. It defaults to 0 and 24 (any time) and is rewritten by
	 * the time dialog according to the chosen index of times.
	 */
	private int[] departureTime = new int[2];
	/**
	 * Same window for the return or second leg, set by the second time dialog.
	 */
	private int[] departureTime_return = new int[2];
	/**
	 * Location string read from the cache in init. Its last character is dropped before it is
	 * matched against city names.
	 */
	private String loction_city;
	private GetCityResponse cityresponse;
	private GetSysDictionaryResponse systemresponse;
	/**
	 * All three are rebuilt with parse() in init and again at each query, so no value from an
	 * earlier search stays in the next search's requests.
	 */
	private FlightQueryRequest flightqueryrequest_tripNum0 = new FlightQueryRequest();
	private FlightQueryRequest flightqueryrequest_tripNum1 = new FlightQueryRequest();
	private FlightQueryRequest flightqueryrequest_tripNum2 = new FlightQueryRequest();
	/**
	 * System settings preferences; setPassageDX reads the yddx key from it.
	 */
	private SharedPreferences sp;

	/**
	 * Replaced in init by the cached login object. Its user ID is compared with a single selected
	 * traveller to choose between self and others mode.
	 */
	private LoginResponse loginresponse = new LoginResponse();
	/**
	 * The user's own passenger record, read from cache key 0x10. setPassageDX builds the default
	 * traveller from it, and enterNextActivity hands it to UiUtil.setUserDefultZJ.
	 */
	private GetPassengerResponse passageresponse = new GetPassengerResponse();
	/**
	 * Travellers returned by SelectPassengersActivity, or the default one. They are also saved
	 * under 0x05, which is the copy the query actually reads.
	 */
	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	/**
	 * Selection entries that match passagelist. They are sent back to the picker so it opens with
	 * the current choice.
	 */
	private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();

	private RadioGroup hc_rg;
	private RadioButton dc_rb, wf_rb, lc_rb, hb_rb;;

	private TextView tv_004, tv_005, tv_start, text_zz, tv_arrive, text_date,
			text_zz_date, text_time, text_zz_time, time_week, text_zz_week,
			passager_tv, title_tv, text_cw, text_hs;
	private RelativeLayout rt_zz, rl_start, rl_arrive, rt_start_date,
			rt_start_time, rt_hs, rt_cw, rt_zz_date, rt_zz_time,rt_passager;
	private Button regular_scheduled_query_bt;
	private ImageButton Exchange_bt,title_return_bt;
	/**
	 * c holds today's date for the departure label; cf is moved three days ahead in init and
	 * becomes the default return date.
	 */
	private Calendar c = Calendar.getInstance(), cf = Calendar.getInstance();
	private TimePickerDialog timepickerdialog;
	/**
	 * cityName comes from the launching intent and is shown as the arrival city.
	 */
	private String cityName = "", starCityName = "";
	 /**
	  * Traveller mode: 为本人 when the user travels alone, 为他人 otherwise. enterNextActivity only
	  * tests for 为本人, so every other value, null aside, takes the multi-traveller branch.
	  */
	 private String text_dx;
	 /**
	  * list_hs stays null until the airline dictionary is loaded. Its index 0 is always 不限 and
	  * index i maps to dictionary entry i-1.
	  */
	 private String[] list_hs,list_cw = UiUtil.list_cw;

	/**
	 * Index i of either time dialog maps to the hour window set there; index 0 means no limit.
	 */
	private String[] times = { "不限", "00:00~12:00", "12:00~18:00", "18:00~23:59" };
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_scheduled);
		cityName = getIntent().getStringExtra("cityName");
		// init must run before userToPassenger and before the listener is attached, because both
		// use the views and fields it sets up.
		init();
		userToPassenger();
		// Only the one-way choice resets tripNum. Every choice ends in Show, which leaves this
		// screen when the flight-status button is checked.
		hc_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == dc_rb.getId()) {
					tripNum = 0;
					tripType = 1;
				}
				if (checkedId == wf_rb.getId()) {
					tripType = 2;
				}
				if (checkedId == lc_rb.getId()) {
					tripType = 3;
				}
				if (checkedId == hb_rb.getId()) {
					tripType = 4;
				}
				Show();
			}
		});
	}
	
	
	
		@Override
		protected void onResume() {
			super.onResume();
			deleDate();
		}
		
	

	/**
	 * Drops the cached second-leg request and the three reason lists. onResume calls it each time
	 * the screen is shown, first display included, so entries from an earlier search are gone when
	 * the user comes back here.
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

	private void init() {
		// Today plus one year, less one day. The calendar result handler checks against
		// CalendarActivity.getMaxTimeString, not this field.
		MaxDate.setTimeInMillis(System.currentTimeMillis());
		MaxDate.add(Calendar.YEAR, 1);
		MaxDate.add(Calendar.DATE, -1);

		loginresponse = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		// Static trip state is reset here because an earlier instance may have left other values
		// behind.
		tripType = 1;
		tripNum = 0;
		sp = getSharedPreferences(Main.SYSTEM_SETTING, Context.MODE_PRIVATE);
		// The default return or transfer date is three days after today.
		cf.add(Calendar.DATE, 3);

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
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_regular_scheduled);

		regular_scheduled_query_bt = (Button) findViewById(R.id.regular_scheduled_query_bt);
		Exchange_bt = (ImageButton) findViewById(R.id.Exchange_bt);
		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);

		rt_hs = (RelativeLayout) findViewById(R.id.rt_hs);
		rt_cw = (RelativeLayout) findViewById(R.id.rt_cw);
		rt_passager = (RelativeLayout)findViewById(R.id.rt_passager);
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
		
		// May start a network request; in that case the airline label is filled when the response
		// arrives.
		getListHs();
		text_time.setText(times[0]);
		// Builds yyyy-MM-dd with zero padding. Date.getMonth is zero-based, so month index 2
		// becomes "03", and day 5 becomes "05".
		text_date.setText(c.get(Calendar.YEAR) + "-"
				+ (c.getTime().getMonth() + 1 > 9 ? (c.getTime().getMonth() + 1)
						: ("0" + (c.getTime().getMonth() + 1))) + "-"
				+ (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c
						.getTime().getDate())));
		// Date.getDay gives the weekday number that CalendarActivity.getWeek turns into a label.
		time_week.setText(CalendarActivity.getWeek(c.getTime().getDay()));
		
		text_zz_date.setText(cf.get(Calendar.YEAR)
				+ "-"
				+ (cf.getTime().getMonth() + 1 > 9 ? (cf.getTime().getMonth() + 1)
						: ("0" + (cf.getTime().getMonth() + 1)))
				+ "-"
				+ (cf.getTime().getDate() > 9 ? cf.getTime().getDate()
						: ("0" + cf.getTime().getDate())));
		text_zz_time.setText(times[0]);
		text_zz_week.setText(CalendarActivity.getWeek(cf.getTime().getDay()));
		text_cw.setText(list_cw[0]);
		loction_city = (String) ((AppContext) getApplication())
				.readObject("0x11");
		// Without a cached location the departure field starts empty and must be picked by hand.
		if (loction_city == null) {
			Log.e("tag", "111");
			tv_start.setText("");
		} else {
			Log.e("tag", "222");
			// Drops the final character of the stored location and normalises the name through
			// UiUtil before matching. For example, a four-character value keeps its first three.
			starCityName = UiUtil.ShowEffectiveCity(
					RegularScheduledActivity.this,
					loction_city.substring(0, loction_city.length() - 1) == null ? ""
							: loction_city.substring(0,
									loction_city.length() - 1));
			// Shows the name only if it is a known city name, so the lookup at query time can find
			// its code.
			setAirportStarCityName(starCityName);
		}
		tv_arrive.setText(cityName);

		flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
		flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
		flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();
		// Both windows start at 0 to 24, matching the 不限 label set on the time fields above.
		departureTime[0] = 0;
		departureTime[1] = 24;
		departureTime_return[0] = 0;
		departureTime_return[1] = 24;

		Show();

	}

	/**
	 * One click handler shared by every tappable row and button; it dispatches on the view id.
	 */
	class Mylistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.title_return_bt:
				// Returns to the home menu and closes this screen through AppManager.
				startActivity(new Intent(RegularScheduledActivity.this,HomePageMenuActivity.class));
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.Exchange_bt:
				// Swaps only the labels. City codes are taken from the labels at query time, so
				// nothing else needs updating.
				String temp = tv_start.getText().toString(); // 暂存出发城市
				tv_start.setText(tv_arrive.getText().toString());
				tv_arrive.setText(temp);
				break;

			case R.id.rt_passager: // 选择乘机人

				// ProductSubType 1 is the same value that PassengerListInfo sends, and both
				// current lists go along so the picker opens with the present choice.
				Intent t = new Intent(RegularScheduledActivity.this,SelectPassengersActivity.class);
				t.putExtra("ProductSubType",1);
				t.putExtra("selected_passanger",(Serializable)passageSelected);
				t.putExtra("havaChosenPeople",(Serializable)passagelist);
				startActivityForResult(t, GET_PASSENGER_CODE);
				break;

			case R.id.regular_scheduled_query_bt: // 机票查询

				// Set when any traveller lacks a usable certificate; it blocks enterNextActivity.
				boolean isenter = false;
				List<PassengerInfo> passinlist = new ArrayList<PassengerInfo>();
				// The query checks the travellers saved under 0x05, not passagelist.
				passinlist = (List<PassengerInfo>) ((AppContext) getApplication())
						.readObject("0x05");
				// Checks run in order: an empty city, identical labels, names equal once a
				// bracketed suffix is cut, and no traveller. Each failure shows a toast and stops
				// the query.
				if (tv_start.getText().toString().equals("")
						|| tv_arrive.getText().toString().equals("")) {
					UiUtil.showToast(RegularScheduledActivity.this,
							"出发城市或到达城市不能为空，请重新填写");
					return;
				} else if (tv_start.getText().toString()
						.equals(tv_arrive.getText().toString())) {
					UiUtil.showToast(RegularScheduledActivity.this, "出发城市和到达城市必须不同，请重新填写");
					return;
				}else if(getnewcity(tv_start.getText().toString()).equals(getnewcity(tv_arrive.getText().toString()))){
					UiUtil.showToast(RegularScheduledActivity.this, "出发城市和到达城市必须不同，请重新填写");
					return;
				} else if (passager_tv.getText().equals("")
						|| passinlist == null) {
					UiUtil.showToast(RegularScheduledActivity.this, "请先选择旅客");
					return;
				}
				// BirthdayIsable shows its own toast for the first traveller without a birthday.
				if (BirthdayIsable()) {

					// The cabin and airline choices are saved in preferences file 0x14 under cw
					// and hs, either as 不限 or as the chosen code.
					SharedPreferences.Editor editor = getSharedPreferences(
							"0x14", Context.MODE_PRIVATE).edit();

					cityresponse = (GetCityResponse) ((AppContext) getApplication())
							.readObject("0x02");
					zzCity = null;

					// Maps each label to its city code by exact match on the CN name. The else-if
					// chain lets one entry fill at most one of the three codes.
					for (int i = 0; i < cityresponse.getCityList().size(); i++) {
						if (((CityCode) cityresponse.getCityList().get(i)).getCN()
								.equals(tv_start.getText().toString())) {
							departureCity = ((CityCode) cityresponse.getCityList().get(i))
									.getCode();
						} else if (((CityCode) cityresponse.getCityList().get(i)).getCN()
								.equals(tv_arrive.getText().toString())) {
							arrivalCity = ((CityCode) cityresponse.getCityList().get(i))
									.getCode();
						} else if (((CityCode) cityresponse.getCityList().get(i)).getCN()
								.equals(text_zz.getText().toString())) {
							zzCity = ((CityCode) cityresponse.getCityList().get(i))
									.getCode();
						}
					}
					// Only a transfer query needs the transfer city; other trip types ignore
					// zzCity.
					if (tripType == 3 && zzCity == null) {
						UiUtil.showToast(RegularScheduledActivity.this, "中转城市不能为空，请重新填写");
						return;
					}
					if (text_cw.getText().toString().equals("不限")) {
						cabinClass = "";
						editor.putString("cw", "不限");
					} else {
						editor.putString("cw", cabinClass);
					}

					if (text_hs.getText().toString().equals("不限")) {
						airline = "";
						editor.putString("hs", "不限");
					} else {
						editor.putString("hs", airline);
					}
					// commit writes synchronously before the query continues.
					editor.commit();

					// Dates are read from the labels rather than the fields, because the labels
					// are what the pickers last set.
					departureDate_return = text_zz_date.getText().toString();
					departureDate = text_date.getText().toString();

					// A certificate entry with type, number and expiry all null marks its
					// traveller. break leaves only the inner loop, so the scan goes on and may
					// toast about several travellers.
					for (int i = 0; i < passinlist.size(); i++) {
						for (int j = 0; j < passinlist.get(i)
								.getCertificatesList().size(); j++) {
							if (((PsngrCertificates) passinlist.get(i).getCertificatesList().get(j))
									.getCertType() == null
									&& ((PsngrCertificates) passinlist.get(i).getCertificatesList()
											.get(j)).getCertNumber() == null
									&& ((PsngrCertificates) passinlist.get(i).getCertificatesList()
											.get(j)).getExpiration() == null) {
								isenter = true;
								UiUtil.showToast(RegularScheduledActivity.this,
										passinlist.get(i).getCnName()
												+ "无有效证件，无法预订！");
								break;
							}
						}
					}
					if (!isenter) {
						enterNextActivity();
					}
				}
				break;
			case R.id.rt_start_date: // 出发日期

				Intent t_date = new Intent(RegularScheduledActivity.this,
						CalendarActivity.class);
				// The picker opens on the currently shown date; date_type plane selects the flight
				// calendar.
				t_date.putExtra("date_string", text_date.getText().toString());
				t_date.putExtra("date_type", "plane");
				startActivityForResult(t_date, CALENDAR_CODE);
				break;

			case R.id.rl_start:
				// All three city pickers use CityActivity and differ only in request code; the
				// chosen name always comes back in the extra city_start.
				startActivityForResult(new Intent(RegularScheduledActivity.this,
						CityActivity.class), GETCITY_CODE_START);
				break;

			case R.id.rl_arrive:
				startActivityForResult(new Intent(RegularScheduledActivity.this,
						CityActivity.class), GETCITY_CODE_ARRIVE);
				break;
			case R.id.rt_zz:
				startActivityForResult(new Intent(RegularScheduledActivity.this,
						CityActivity.class), GETCITY_CODE_ZZ);
				break;
				
			case R.id.rt_start_time:	//出发时间
				// Sets the outbound window. For example, index 2 gives hours 12 to 18.
				CustomListDialog.Builder builder = new CustomListDialog.Builder(
						RegularScheduledActivity.this,
						"选择时段", times);
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.LEFT);
				builder.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog = builder.build();
				customListDialog.show();
				customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] list,
							String text) {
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
						// The last slot ends at hour 23, unlike the 24 used for no limit.
						case 3:
							departureTime[0] = 18;
							departureTime[1] = 23;
							break;
						}
					}
				});
				break;
				
				
			case R.id.rt_zz_date: // 返回日期

				Intent t_zz_date = new Intent(RegularScheduledActivity.this,
						CalendarActivity.class);
				// Handled under CALENDAR_ZZ_CODE, which only copies the date and weekday and
				// recomputes nothing else.
				t_zz_date.putExtra("date_string", text_zz_date.getText().toString());
				t_zz_date.putExtra("date_type", "plane");
				startActivityForResult(t_zz_date, CALENDAR_ZZ_CODE);
				break;

			case R.id.rt_zz_time:
				CustomListDialog.Builder builder_R = new CustomListDialog.Builder(
						RegularScheduledActivity.this,
						"选择时段", times);
				builder_R.darkTheme(false);
				builder_R.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_R.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_R = builder_R.build();
				customListDialog_R.show();
				customListDialog_R.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] list,
							String text) {
						// Mirrors the outbound dialog but writes departureTime_return.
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
				});
				break;
				
				
			case R.id.rt_hs:
				// While the dictionary is missing, a tap only starts loading it and no dialog
				// opens, so the user has to tap again.
				if(list_hs==null){
					getListHs();
					break;
				}
				CustomListDialog.Builder builder_hs = new CustomListDialog.Builder(
						RegularScheduledActivity.this,
						"选择航司", list_hs);
				builder_hs.darkTheme(false);
				builder_hs.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_hs.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_hs = builder_hs.build();
				customListDialog_hs.show();
				customListDialog_hs.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] list,
							String text) {
						text_hs.setText(list_hs[i]);
						if(i != 0){
							// The i-1 offset skips the 不限 entry: i = 1 picks the Key of dictionary
							// entry 0.
							airline = (String) ((Map) systemresponse.getDictionaryList().get(i-1)).get("Key");
						}
					}
				});
				break;
				
			case R.id.rt_cw:
				CustomListDialog.Builder builder_cw = new CustomListDialog.Builder(
						RegularScheduledActivity.this,
						"选择舱位", list_cw);
				builder_cw.darkTheme(false);
				builder_cw.titleAlignment(BaseDialog.Alignment.LEFT);
				builder_cw.itemAlignment(BaseDialog.Alignment.CENTER);
				final CustomListDialog customListDialog_cw = builder_cw.build();
				customListDialog_cw.show();
				customListDialog_cw.setListClickListener(new CustomListDialog.ListClickListener() {
					@Override
					public void onListItemSelected(int i, String[] list,
							String text) {
						text_cw.setText(list_cw[i]);
						if(i != 0){
							// The code is the list index itself, so the order of UiUtil.list_cw
							// defines the cabin codes.
							cabinClass = String.valueOf(i);
						}
					}
				});
				break;
			}
		}
	}

	/**
	 * Fills the requests for the chosen trip type and opens the flight list. In self mode nothing
	 * starts unless UiUtil.setUserDefultZJ returns true. Every other mode takes the second switch
	 * and sends myorother 为多人. A tripType of 4 matches no case, so nothing happens.
	 */
	public void enterNextActivity() {

		Log.e("tag", "tripType" + tripType + "tripNum" + tripNum);

		// Fresh requests, so fields set by an earlier query do not leak into this one.
		flightqueryrequest_tripNum0 = flightqueryrequest_tripNum0.parse();
		flightqueryrequest_tripNum1 = flightqueryrequest_tripNum1.parse();
		flightqueryrequest_tripNum2 = flightqueryrequest_tripNum2.parse();
		// Policy company and sales department come from the cached login read here, not from the
		// loginresponse field.
		LoginResponse loginrespon = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		if (text_dx.equals("为本人")) {
			if (UiUtil.setUserDefultZJ(this, passageresponse)) {
				Intent t = null;

				switch (tripType) {
				case 1:
					// 单程
					flightqueryrequest_tripNum0.setDepartureTime(departureTime);
					flightqueryrequest_tripNum0.setPolicyCompanyCode(loginrespon
							.getUserInfo().getPolicyCompanyCode());
					flightqueryrequest_tripNum0.setSaleDept(loginrespon
							.getUserInfo().getSaleDept());
					flightqueryrequest_tripNum0.setDepartureCity(departureCity);
					flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
					flightqueryrequest_tripNum0.setDepartureDate(departureDate);
					flightqueryrequest_tripNum0.setAirline(airline);
					flightqueryrequest_tripNum0.setCabinClass(cabinClass);
					flightqueryrequest_tripNum0.setTripNum(tripNum);
					flightqueryrequest_tripNum0.setTripType(tripType);
					t = new Intent(this, FlightTicketListActivity.class);
					t.putExtra("flightqueryrequest_tripNum0",
							flightqueryrequest_tripNum0);
					t.putExtra("tripType", tripType);
					t.putExtra("tripNum", tripNum);
					t.putExtra("myorother", "为本人");
					startActivity(t);
					break;

				case 2:
					// 往返

					flightqueryrequest_tripNum1
							.setPolicyCompanyCode(loginrespon.getUserInfo()
									.getPolicyCompanyCode());
					flightqueryrequest_tripNum1.setSaleDept(loginrespon
							.getUserInfo().getSaleDept());
					flightqueryrequest_tripNum1.setDepartureCity(departureCity);
					flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
					flightqueryrequest_tripNum1.setDepartureDate(departureDate);
					flightqueryrequest_tripNum1.setDepartureTime(departureTime);
					flightqueryrequest_tripNum1.setAirline(airline);
					flightqueryrequest_tripNum1.setCabinClass(cabinClass);
					flightqueryrequest_tripNum1.setTripNum(1);
					flightqueryrequest_tripNum1.setTripType(tripType);

					flightqueryrequest_tripNum2
							.setPolicyCompanyCode(loginrespon.getUserInfo()
									.getPolicyCompanyCode());
					flightqueryrequest_tripNum2.setSaleDept(loginrespon
							.getUserInfo().getSaleDept());
					// Leg 2 swaps the two city codes and uses the return date and window.
					flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
					flightqueryrequest_tripNum2.setArrivalCity(departureCity);
					flightqueryrequest_tripNum2
							.setDepartureDate(departureDate_return);
					flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
					flightqueryrequest_tripNum2.setAirline(airline);
					flightqueryrequest_tripNum2.setCabinClass(cabinClass);
					flightqueryrequest_tripNum2.setTripNum(2);
					flightqueryrequest_tripNum2.setTripType(tripType);

					t = new Intent(this, FlightTicketListActivity.class);
					((AppContext) getApplication()).saveObject(
							flightqueryrequest_tripNum2,
							"flightqueryrequest_tripNum2");
					t.putExtra("flightqueryrequest_tripNum1",
							flightqueryrequest_tripNum1);
					t.putExtra("flightqueryrequest_tripNum2",
							flightqueryrequest_tripNum2);
					t.putExtra("tripType", tripType);

					// tripNum 1 makes the list screen begin with the first leg.
					t.putExtra("tripNum", 1);
					t.putExtra("myorother", "为本人");
					// The list opens only when UiUtil.compare_date accepts the pair; otherwise a
					// toast asks for a later return date.
					if (UiUtil.compare_date(departureDate, departureDate_return)) {
						startActivity(t);
					} else {
						UiUtil.showToast(RegularScheduledActivity.this,
								"返回日期必须晚于出发日期！");
					}
					break;

				case 3:// 中转
					// Transfer: leg 1 goes from departure to the transfer city on the departure
					// date, and leg 2 goes from the transfer city to arrival on the return date.
					flightqueryrequest_tripNum1
							.setPolicyCompanyCode(loginrespon.getUserInfo()
									.getPolicyCompanyCode());
					flightqueryrequest_tripNum1.setSaleDept(loginrespon
							.getUserInfo().getSaleDept());
					flightqueryrequest_tripNum1.setDepartureCity(departureCity);
					flightqueryrequest_tripNum1.setArrivalCity(zzCity);
					flightqueryrequest_tripNum1.setDepartureDate(departureDate);
					flightqueryrequest_tripNum1.setDepartureTime(departureTime);
					flightqueryrequest_tripNum1.setAirline(airline);
					flightqueryrequest_tripNum1.setCabinClass(cabinClass);
					flightqueryrequest_tripNum1.setTripNum(1);
					flightqueryrequest_tripNum1.setTripType(tripType);

					flightqueryrequest_tripNum2
							.setPolicyCompanyCode(loginrespon.getUserInfo()
									.getPolicyCompanyCode());
					flightqueryrequest_tripNum2.setSaleDept(loginrespon
							.getUserInfo().getSaleDept());
					flightqueryrequest_tripNum2.setDepartureCity(zzCity);
					flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
					flightqueryrequest_tripNum2
							.setDepartureDate(departureDate_return);
					flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
					flightqueryrequest_tripNum2.setAirline(airline);
					flightqueryrequest_tripNum2.setCabinClass(cabinClass);
					flightqueryrequest_tripNum2.setTripNum(2);
					flightqueryrequest_tripNum2.setTripType(tripType);

					t = new Intent(this, FlightTicketListActivity.class);
					t.putExtra("flightqueryrequest_tripNum1",
							flightqueryrequest_tripNum1);
					t.putExtra("flightqueryrequest_tripNum2",
							flightqueryrequest_tripNum2);
					((AppContext) getApplication()).saveObject(
							flightqueryrequest_tripNum2,
							"flightqueryrequest_tripNum2");
					t.putExtra("tripType", tripType);
					t.putExtra("tripNum", 1);
					t.putExtra("myorother", "为本人");
					if (UiUtil.compare_date(departureDate, departureDate_return)) {
						startActivity(t);
					} else {
						UiUtil.showToast(RegularScheduledActivity.this,
								"中转日期必须晚于出发日期！");
					}
					break;
				}
			}
		} else {
			// Same requests as the self branch, without the certificate gate and with myorother
			// 为多人.
			switch (tripType) {
			case 1:
				// 单程
				flightqueryrequest_tripNum0.setDepartureTime(departureTime);
				flightqueryrequest_tripNum0.setPolicyCompanyCode(loginrespon
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum0.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum0.setDepartureCity(departureCity);
				flightqueryrequest_tripNum0.setArrivalCity(arrivalCity);
				flightqueryrequest_tripNum0.setDepartureDate(departureDate);
				flightqueryrequest_tripNum0.setAirline(airline);
				flightqueryrequest_tripNum0.setCabinClass(cabinClass);
				flightqueryrequest_tripNum0.setTripNum(tripNum);
				flightqueryrequest_tripNum0.setTripType(tripType);
				Intent t = new Intent(this, FlightTicketListActivity.class);
				t.putExtra("flightqueryrequest_tripNum0",
						flightqueryrequest_tripNum0);
				t.putExtra("tripType", tripType);
				t.putExtra("tripNum", tripNum);
				t.putExtra("myorother", "为多人");
				startActivity(t);
				break;

			case 2:
				// 往返
				flightqueryrequest_tripNum1.setPolicyCompanyCode(loginrespon
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum1.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum1.setDepartureCity(departureCity);
				flightqueryrequest_tripNum1.setArrivalCity(arrivalCity);
				flightqueryrequest_tripNum1.setDepartureDate(departureDate);
				flightqueryrequest_tripNum1.setDepartureTime(departureTime);
				flightqueryrequest_tripNum1.setAirline(airline);
				flightqueryrequest_tripNum1.setCabinClass(cabinClass);
				flightqueryrequest_tripNum1.setTripNum(1);
				flightqueryrequest_tripNum1.setTripType(tripType);

				flightqueryrequest_tripNum2.setPolicyCompanyCode(loginrespon
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum2.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum2.setDepartureCity(arrivalCity);
				flightqueryrequest_tripNum2.setArrivalCity(departureCity);
				flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
				flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
				flightqueryrequest_tripNum2.setAirline(airline);
				flightqueryrequest_tripNum2.setCabinClass(cabinClass);
				flightqueryrequest_tripNum2.setTripNum(2);
				flightqueryrequest_tripNum2.setTripType(tripType);

				Intent t2 = new Intent(this, FlightTicketListActivity.class);
				t2.putExtra("flightqueryrequest_tripNum1",
						flightqueryrequest_tripNum1);
				t2.putExtra("flightqueryrequest_tripNum2",
						flightqueryrequest_tripNum2);
				((AppContext) getApplication()).saveObject(
						flightqueryrequest_tripNum2,
						"flightqueryrequest_tripNum2");
				t2.putExtra("tripType", tripType);

				t2.putExtra("tripNum", 1);
				t2.putExtra("myorother", "为多人");

				if (UiUtil.compare_date(departureDate, departureDate_return)) {
					startActivity(t2);
				} else {
					UiUtil.showToast(RegularScheduledActivity.this,
							"返回日期必须晚于出发日期！");
				}
				break;

			case 3:// 中转
				flightqueryrequest_tripNum1.setPolicyCompanyCode(loginrespon
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum1.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum1.setDepartureCity(departureCity);
				flightqueryrequest_tripNum1.setArrivalCity(zzCity);
				flightqueryrequest_tripNum1.setDepartureDate(departureDate);
				flightqueryrequest_tripNum1.setDepartureTime(departureTime);
				flightqueryrequest_tripNum1.setAirline(airline);
				flightqueryrequest_tripNum1.setCabinClass(cabinClass);
				flightqueryrequest_tripNum1.setTripNum(1);
				flightqueryrequest_tripNum1.setTripType(tripType);

				flightqueryrequest_tripNum2.setPolicyCompanyCode(loginrespon
						.getUserInfo().getPolicyCompanyCode());
				flightqueryrequest_tripNum2.setSaleDept(loginrespon
						.getUserInfo().getSaleDept());
				flightqueryrequest_tripNum2.setDepartureCity(zzCity);
				flightqueryrequest_tripNum2.setArrivalCity(arrivalCity);
				flightqueryrequest_tripNum2.setDepartureDate(departureDate_return);
				flightqueryrequest_tripNum2.setDepartureTime(departureTime_return);
				flightqueryrequest_tripNum2.setAirline(airline);
				flightqueryrequest_tripNum2.setCabinClass(cabinClass);
				flightqueryrequest_tripNum2.setTripNum(2);
				flightqueryrequest_tripNum2.setTripType(tripType);

				Intent t4 = new Intent(this, FlightTicketListActivity.class);
				t4.putExtra("flightqueryrequest_tripNum1",
						flightqueryrequest_tripNum1);
				t4.putExtra("flightqueryrequest_tripNum2",
						flightqueryrequest_tripNum2);
				((AppContext) getApplication()).saveObject(
						flightqueryrequest_tripNum2,
						"flightqueryrequest_tripNum2");
				t4.putExtra("tripType", tripType);

				t4.putExtra("tripNum", 1);
				t4.putExtra("myorother", "为多人");
				if (UiUtil.compare_date(departureDate, departureDate_return)) {
					startActivity(t4);
				} else {
					UiUtil.showToast(RegularScheduledActivity.this,
							"中转日期必须晚于出发日期！");
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Date date;
		switch (requestCode) {

		case CALENDAR_CODE:

			// A cancelled calendar or city picker leaves every field as
			// it was.
			if (resultCode == RESULT_OK) {
				// Both extras must be present on RESULT_OK; the label then becomes the new
				// departure date.
				text_date.setText(data.getStringExtra("start_date").toString());
				time_week.setText(data.getStringExtra("start_date_week")
						.toString());
				departureDate = text_date.getText().toString();

				// On a ParseException, date stays null.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date = null;
				try {
					date = sdf.parse(data.getStringExtra("start_date")
							.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar cdate = Calendar.getInstance();// 日历对象
				cdate.setTime(date);
				// The return date is reset to three days after the new departure, so a changed
				// departure never leaves an old return date behind.
				cdate.add(Calendar.DATE, 3);
				text_zz_date.setText(cdate.get(Calendar.YEAR)
						+ "-"
						+ (cdate.getTime().getMonth() + 1 > 9 ? (cdate
								.getTime().getMonth() + 1) : ("0" + (cdate
								.getTime().getMonth() + 1)))
						+ "-"
						+ (cdate.getTime().getDate() > 9 ? cdate.getTime()
								.getDate()
								: ("0" + cdate.getTime().getDate())));// 给文本框设予默认值
				
				text_zz_week.setText(CalendarActivity.getWeek(cdate.getTime().getDay()));
				departureDate_return = text_zz_date.getText().toString();
				
				// If UiUtil.compare_date rejects the shifted date against the calendar's max date,
				// the return date falls back to the departure day. For example, a departure on the
				// last bookable day would push the return three days past the limit.
				if(!UiUtil.compare_date(departureDate_return,CalendarActivity.getMaxTimeString())){
					text_zz_date.setText(text_date.getText().toString());
					text_zz_week.setText(time_week.getText().toString());
					departureDate_return = text_zz_date.getText().toString();
				}
				
				
			}
			break;
		case GETCITY_CODE_START:

			if (resultCode == RESULT_OK) {
				// Only the label changes; the code is looked up from it when the query runs.
				tv_start.setText(data.getStringExtra("city_start").toString());
			}
			break;
		case GETCITY_CODE_ARRIVE:
			if (resultCode == RESULT_OK) {
				tv_arrive.setText(data.getStringExtra("city_start").toString());
			}
			break;
		case GETCITY_CODE_ZZ:
			if (resultCode == RESULT_OK) {
				text_zz.setText(data.getStringExtra("city_start").toString());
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
		case GET_PASSENGER_CODE:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK both lists are replaced by the picker's choice and the travellers
				// are saved under 0x05, which the query and BirthdayIsable read.
				passagelist.clear();
				passageSelected.clear();
				passagelist = (List<PassengerInfo>) data
						.getSerializableExtra("passage_select");
				passageSelected = (List<PassengerListInfo>)data.getSerializableExtra("selected_passanger");
				((AppContext) getApplication()).saveObject(
						(Serializable) passagelist, "0x05");
			}
			// This part also runs after a cancelled picker and rebuilds the label from the current
			// list. A null list or missing user info restarts the app.
			if (passagelist != null && loginresponse.getUserInfo() != null) {
				// Exactly one traveller whose PsngrId equals the user ID gives self mode. An empty
				// list reloads the default traveller. Anything else gives others mode, with names
				// joined by spaces: A and B give " A B", trimmed to "A B".
				if (passagelist.size() == 1
						&& passagelist.get(0).getPsngrId()
								.equals(loginresponse.getUserInfo().getUserID())) {
					text_dx = "为本人";
					passager_tv.setText(passagelist.get(0).getCnName());
				} else if (passagelist.size() == 0) {
					userToPassenger();
				} else {
					text_dx = "为他人";

					String ss = "";
					for (int i = 0; i < passagelist.size(); i++) {
						String s = passagelist.get(i).getCnName();
						ss = ss + " " + s;
					}

					passager_tv.setText(ss.trim());
				}
			} else {
				Function.getInstance().restartApp(RegularScheduledActivity.this);
			}
			break;
		default:
			break;
		}

	}

	// 取得航司列表，无缓存时发起网络请求
	public void getListHs() {
		// A cache hit builds the list at once; a miss fetches it, and GetSysDictionary builds the
		// same list on success.
		if (((AppContext) getApplication()).isExistDataCache("type10000")) {
			systemresponse = new GetSysDictionaryResponse();
			systemresponse = (GetSysDictionaryResponse) ((AppContext) getApplication())
					.readObject("type10000");
			if (systemresponse.getDictionaryList() != null) {
				// One slot more than the dictionary, for 不限 at index 0; three entries give an
				// array of length 4.
				list_hs = new String[systemresponse.getDictionaryList().size()+1];
				list_hs[0] = "不限";
				for (int i = 1; i < systemresponse.getDictionaryList().size()+1; i++) {
					list_hs[i] = (String) ((Map) systemresponse.getDictionaryList().get(i-1)).get("Value");
				}
				text_hs.setText(list_hs[0]);
				Log.e("tag", "航司已存在");
			} else {
				// A cached response without a dictionary list restarts the app.
				Function.getInstance().restartApp(this);
			}
		} else {
			GetSysDictionaryRequest gethsrequest = new GetSysDictionaryRequest()
					.parse(GET_HS_TYPE);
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
	 * 得到本人
	 */

	public void userToPassenger() {
		// Two-step chain: without cache key 0x10, GetPassengerInfo fetches the user's passenger
		// record, caches it and calls back here. The cached path then requests the full info,
		// whose success calls setPassageDX.
		if (((AppContext) getApplication()).isExistDataCache("0x10")) {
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
	 * When the yddx preference equals tr, no default traveller is set and the label is cleared.
	 * Otherwise the logged-in user becomes the only traveller, in self mode.
	 */
	public void setPassageDX() {

		if (sp.getString("yddx", "").equals("tr")) {
			passager_tv.setText("");
		} else {
			text_dx = "为本人";
			List<PassengerInfo> pl = new ArrayList<PassengerInfo>();
			List<PsngrCertificates> pcs = new ArrayList<PsngrCertificates>();
			pl.clear();
			PassengerInfo in = new PassengerInfo();
			in = passageresponse.getAppPassengerInfo();
			in.setCnName(UiUtil.getEnableName(this, userInforesponse));

			PsngrCertificates pc = new PsngrCertificates();
			pc = UiUtil.getEnableZJ(this, userInforesponse);
			pcs.add(pc);
			in.setCertificatesList(pcs);
			pl.add(in);
			// The traveller list goes through UiUtil.hasBirthday before it is cached under 0x05,
			// the key that BirthdayIsable and the query read.
			pl = UiUtil.hasBirthday(this, pl);
			((AppContext) getApplication()).saveObject((Serializable) pl, "0x05");
			passageSelected.clear();
			// passageSelected is kept in step with the single default traveller, so the picker
			// opens with the user checked.
			passageSelected.add(userInforesponse.getPassengerListInfo());
			passager_tv.setText("自己(" + loginresponse.getUserInfo().getCnName()
					+ ")");
		}

	}

	// 控制屏幕显示内容
	public void Show() {
		// Radio buttons are tested in the order transfer, round trip, one-way, flight status; only
		// the checked one matters.
		if (lc_rb.isChecked()) {
			tv_004.setText("中转");
			tv_005.setText("中转");
			// Transfer shows the transfer city row as well as the second date and time rows.
			rt_zz.setVisibility(View.VISIBLE);
			rt_zz_date.setVisibility(View.VISIBLE);
			rt_zz_time.setVisibility(View.VISIBLE);
			line01.setVisibility(View.VISIBLE);
			line02.setVisibility(View.VISIBLE);
			line03.setVisibility(View.VISIBLE);
		} else if (wf_rb.isChecked()) {
			tv_004.setText("返回");
			tv_005.setText("返回");
			// Round trip hides only the transfer city row and keeps the return date and time.
			rt_zz.setVisibility(View.GONE);
			rt_zz_date.setVisibility(View.VISIBLE);
			rt_zz_time.setVisibility(View.VISIBLE);
			line01.setVisibility(View.GONE);
			line02.setVisibility(View.VISIBLE);
			line03.setVisibility(View.VISIBLE);
		} else if (dc_rb.isChecked()) {
			// One-way hides every second-leg row and leaves the tv_004 and tv_005 labels as they
			// were.
			rt_zz.setVisibility(View.GONE);
			rt_zz_date.setVisibility(View.GONE);
			rt_zz_time.setVisibility(View.GONE);
			line01.setVisibility(View.GONE);
			line02.setVisibility(View.GONE);
			line03.setVisibility(View.GONE);
		} else if (hb_rb.isChecked()) {
			// The flight-status choice stores isMenuActivity false in the flightDynamic
			// preferences, opens that screen and closes this one.
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"flightDynamic", MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = mySharedPreferences
					.edit();
			editor.putBoolean("isMenuActivity", false);
			editor.commit();
			Intent intent = new Intent(
					RegularScheduledActivity.this,
					FlightDynamic2Activity.class);
			startActivity(intent);
			AppManager.getAppManager().finishActivity();
		}
	}

	/**
	 * 查询旅客的生日是否填写
	 */
	public boolean BirthdayIsable() {
		List<PassengerInfo> l_temp = new ArrayList<PassengerInfo>();
		l_temp = (List<PassengerInfo>) ((AppContext) getApplication())
				.readObject("0x05");
		// Returns false at the first traveller with an empty birthday and shows a toast naming
		// them; an empty list returns true.
		for (int i = 0; i < l_temp.size(); i++) {
			if (l_temp.get(i).getBirthday().equals("")) {
				UiUtil.showToast(RegularScheduledActivity.this, l_temp.get(i)
						.getCnName()
						+ "的生日为空,请修改");
				return false;
			}
		}
		return true;

	}

	// 切断括号内容
	public String getnewcity(String s) {
		// The check is > 0, so a name that starts with "(" is returned whole; "Name(Code)" becomes
		// "Name".
		if (s.indexOf("(") > 0) {
			return s.substring(0, s.indexOf("("));
		} else {
			return s;
		}
	}

	// 获取航司字典的网络请求
	public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest)
			throws JSONException, UnsupportedEncodingException {
		// Wraps the common session fields and the dictionary type in a request object and posts it
		// to GetSysDictionary.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", (Object) BaseRequest.getAuthKey());
		jsonObject.put("deviceID", (Object) BaseRequest.getDeviceID());
		jsonObject.put("platform", (Object) BaseRequest.getPlatform());
		jsonObject.put("version", (Object) BaseRequest.getVersion());
		jsonObject.put("requestType", (Object) BaseRequest.getRequestType());
		jsonObject.put("userID", (Object) BaseRequest.getUserID());
		jsonObject.put("sessionID", (Object) BaseRequest.getSessionID());
		jsonObject.put("location", (Object) BaseRequest.getLocation());
		jsonObject.put("channel", (Object) BaseRequest.getChannel());
		jsonObject.put("companyId", (Object) BaseRequest.getCompanyId());
		jsonObject.put("type", (Object) getdictionaryrequest.getType());
		request.put("request", (Object) jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetSysDictionary");
		HttpPostUtil.post(RegularScheduledActivity.this, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(RegularScheduledActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						try {

							systemresponse = new GetSysDictionaryResponse();
							systemresponse = systemresponse.parse(response,RegularScheduledActivity.this);
							// Only code 10000 updates the cache and list_hs; any other code leaves
							// list_hs as it was, so the airline row keeps asking to load.
							if (systemresponse.getCode().equals("10000")) {
								((AppContext) getApplication()).saveObject(systemresponse,"type10000");
								list_hs = new String[systemresponse.getDictionaryList().size()+1];
								list_hs[0] = "不限";
								for (int i = 1; i < systemresponse.getDictionaryList().size()+1; i++) {
									list_hs[i] = (String) ((Map) systemresponse.getDictionaryList().get(i-1)).get("Value");
								}
								text_hs.setText(list_hs[0]);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 获取本人的乘机人信息
	public void GetPassengerInfo(final GetPassengerRequest getpassagerequest)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", getpassagerequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		// Without user info no request is sent and the app restarts.
		if (loginresponse.getUserInfo() == null) {
			Function.getInstance().restartApp(RegularScheduledActivity.this);
		} else {
			jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(),
					"UTF-8");
			Log.e("tag", "向服务器发送：" + getpassagerequest.getRequestType());
			HttpPostUtil.post(RegularScheduledActivity.this, getpassagerequest
					.getRequestType(), stringEntity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							UiUtil.showFailureToast(RegularScheduledActivity.this,progressdialog);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							progressdialog.dismiss();
							Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
							GetPassengerResponse passengerresponse = new GetPassengerResponse();
							try {
								passengerresponse = passengerresponse.parse(
										response, RegularScheduledActivity.this);
								((AppContext) getApplication()).saveObject(
										passengerresponse, "0x10");
								// The record is now cached under 0x10, so this call takes the
								// cache path and requests the full info.
								userToPassenger();
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

	// 获取用户全部信息接口
	public void PassengerListInfo() throws JSONException,
			UnsupportedEncodingException {

		progressdialog.show();
		// A local copy read fresh from the cache; a missing login dismisses the dialog and
		// restarts the app before any request is sent.
		LoginResponse loginresponse = (LoginResponse) ((AppContext) getApplication())
				.readObject("0x01");
		if (loginresponse == null) {
			Log.e("tAG", "loginresponse=NULL");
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("psngrId", loginresponse.getUserInfo().getUserID());
		// ProductSubType 1 matches the value passed to SelectPassengersActivity.
		jsonObject.put("ProductSubType", 1);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：GetPassengerListInfo");
		HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(RegularScheduledActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						userInforesponse = new GetPassengerListInfoResponse();
						try {
							// If parsing throws, the code check below fails and setPassageDX is
							// skipped.
							userInforesponse = userInforesponse.myparse(
									response, RegularScheduledActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();

						}
						if (userInforesponse.getCode() != null
								&& userInforesponse.getCode().toString()
								.equals("10000")) {

							setPassageDX();// 设置乘机人
						}
						// The dialog is dismissed after setPassageDX whether or not the code check
						// passed.
						progressdialog.dismiss();

					}

				});
	}

	// 出发城市在城市列表中时才显示，否则清空
	public void setAirportStarCityName(String cityName) {
    	// Sets tv_start to cityName only when it exactly equals a CN name in the cached city list;
    	// otherwise the field is cleared.
    	GetCityResponse cityList = new GetCityResponse();
		cityList = (GetCityResponse) ((AppContext) getApplication())
				.readObject("0x02");
    	if (cityList != null) {
        	if (cityList.getCityList().size() > 0) {
        		String airportName;
        		for (int i = 0; i < cityList.getCityList().size(); i++) {
        			airportName = ((CityCode) cityList.getCityList().get(i)).getCN();
        			if (cityName.equals(airportName)) {
    					tv_start.setText(cityName);
    					return;
    				} else {
    					// The field is cleared only after the last entry also fails to match; a
    					// match at any index returns first.
    					if (i == cityList.getCityList().size() - 1) {
    						tv_start.setText("");
    						return;
    					}
    				}
    			}
        	} else {
        		tv_start.setText("");
        	}
    	} else {
    		tv_start.setText("");
    	}
	}
}
