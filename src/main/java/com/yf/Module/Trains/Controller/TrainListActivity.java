/*
 * Shows the train search results for one leg of a trip and lets the user sort them, filter them,
 * move to another day or open a train's seats. onCreate reads the leg's query from the intent or
 * from AppContext storage and binds the views. setData then shows the date header and calls
 * QueryTrains, whose response handler fills reListInfos and rebuilds the adapter. The sort buttons
 * reorder reListInfos in place, and the filter popup rebuilds it from the last full response.
 * Every date change, from the calendar result or an arrow, goes through setNewDate, which writes
 * the date into the shared request and calls setData again, so the list is queried again. In
 * application mode the allowed dates come from TrainTicketsControl and the static trip data of
 * TrainTicketBookingNewActivity.
 */
package com.yf.Module.Trains.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.FilterByTrainView;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.MasterControl;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Controller.Adapter.SelectTrainListAdapter;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.Module.Trains.Model.TrainQueryRequest;
import com.yf.Response.QueryTrainResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * progressdialog is inherited from the base class. Shared fields drive the list: tripNum picks the
 * request, reListInfos holds what is shown, and the three sort states plus the filter button's
 * colour tell which ordering is active.
 */
@Instrumented
public class TrainListActivity extends BaseActivity {
	private LinearLayout dateLl, longLL, timeLL, priceLL, fliterLL;
	private ListView dataLV;

	private ImageView longImgv, timeImgv, priceImgv, fliterImgv, longArrowImgv,
			timeArrowImgv, priceArrowImgv;
	private TextView longTV, timeTV, priceTV, fliterTV, placeTV, flightNumTV;
	/**
	 * The request that is shown and sent again on each date change. It is the same object as one
	 * of the three per-leg requests below, so setStartDate and setRequestType on it also change
	 * that leg's request.
	 */
	private TrainQueryRequest thisTrainQueryRequest;
	private TrainQueryRequest trainQueryRequestGo;
	private TrainQueryRequest trainQueryRequestBack;
	private TrainQueryRequest trainQueryRequestOne;
	private FilterByTrainView filterMenuWindow;

	private LinearLayout beforeDayLL, afterDayLL;
	/**
	 * The list the ListView shows. The sort buttons sort it in place, and each query response and
	 * each applied filter replaces it; item positions index into it.
	 */
	private List<TrainListInfo> reListInfos;
	/**
	 * The last parsed server response. The filter always starts again from its full train list, so
	 * filters never stack on an earlier filtered result.
	 */
	private QueryTrainResponse trainresponse;

	private QueryTrainResponse trainQueryResponse;
	private ImageButton backImgBt, calendarImgBt, choiceDateImgBt;
	private TextView dataShowTv;
	private String cityName;
	private SelectTrainListAdapter listadapter;
	private List<FlightPriceInfoList> flightPriceInfoList;
	/**
	 * Sort button states: 0 and 1 are inactive, 2 and 3 are active. Going inactive maps 2 to 0 and
	 * 3 to 1, so the next click resumes the same direction.
	 */
	private int longShowState = 0;
	private int timeShowState = 0;
	private int priceShowState = 0;
	/**
	 * Time of the last accepted click, read by isMalOperation. It is set when the activity is
	 * constructed, so clicks within 300 ms of creation are ignored.
	 */
	private long lastOperationTime = System.currentTimeMillis();
	private MasterControl masterControl;
	private TrainTicketsControl trainTicketsControl;
	/**
	 * Departure and arrival station names of each train in the last successful response, one slot
	 * per train, handed to the filter popup.
	 */
	private String[] shaixun_start_station;
	private String[] shaixun_end_station;
	private List<PassengerInfo> choicePassengerInfoList;
	/**
	 * Which leg is shown: 0 reads cityName and shows it as the route, 1 is labelled as the
	 * outbound leg (去程) and 2 as the return leg (返程). Any other value ends the activity.
	 */
	private int tripNum;
	private int tripType;
	private TextView before_tv;
	/**
	 * Outbound date as yyyy-MM-dd. It is read only when tripNum is 2, to decide whether the
	 * previous-day button is enabled.
	 */
	private String tripNumTime = "";
	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
	 * next month instead of failing to parse.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String h5endDate = "";
	private String h5startDate = "";
	
		
	/**
	 * Clears the stored filter selection under the same key that the filter popup's handler
	 * writes, so a new list starts without a previous filter choice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_list);
		((AppContext) getApplication()).deleExistDataCache("0x34");
		// Order matters: setData reads tripNum, cityName and thisTrainQueryRequest set by
		// receiveData and the views bound by init, and setEvent attaches listeners to those views.
		receiveData();// 接收上个页面的数据
		init();// 初始化
		setData();// 数据的处理
		setEvent();// 控件的事件
	}
	
	/**
	 * Runs after onCreate and again each time the screen becomes visible. masterControl is
	 * therefore still null during the first setData; only the click listeners read it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ControlCache controlCache = ControlCache.getInstance();
		masterControl = controlCache.getMasterControl();
		trainTicketsControl = controlCache.getTrainTicketsControl();
	}

	// 接收上个页面传来的查询条件
	private void receiveData() {
		// For tripNum 0 and 1 the request comes from the intent extra. For 2 both legs are read
		// from AppContext's object store and the return leg is shown. An unknown tripNum shows a
		// toast and finishes, but onCreate still continues, so setData repeats the check and
		// returns early.
		Intent intent = getIntent();
		tripNum = intent.getIntExtra("tripNum", -1);
		tripType = intent.getIntExtra("tripType", -1);
		tripNumTime = intent.getStringExtra("tripNumTime");
		if (tripNum == 0) {
			cityName = intent.getStringExtra("cityName");
			if (cityName == null) {
				// Fallback so the split in setData still finds a second element. With -1 the split
				// keeps empty parts: "---" gives four empty strings, and the route shows as a lone
				// dash.
				cityName = "---";
			}
			trainQueryRequestOne = (TrainQueryRequest) intent
					.getSerializableExtra("train_re1");
			thisTrainQueryRequest = trainQueryRequestOne;
		} else if (tripNum == 1) {
			trainQueryRequestGo = (TrainQueryRequest) intent
					.getSerializableExtra("train_re1");
			thisTrainQueryRequest = trainQueryRequestGo;
		} else if (tripNum == 2) {
			trainQueryRequestGo = (TrainQueryRequest) ((AppContext) getApplication())
					.readObject("train_re1");// 全局存储传递数据
			trainQueryRequestBack = (TrainQueryRequest) ((AppContext) getApplication())
					.readObject("train_re2");
			thisTrainQueryRequest = trainQueryRequestBack;
		} else {
			UiUtil.showToast(this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
			AppManager.getAppManager().finishActivity();
		}
	}

	private void init() {
		dateLl = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);
		before_tv = (TextView) findViewById(R.id.before_tv);
		longImgv = (ImageView) findViewById(R.id.flight_ticket_list_long_imgv);
		longTV = (TextView) findViewById(R.id.flight_ticket_list_long_msg_tv);
		longLL = (LinearLayout) findViewById(R.id.flight_ticket_list_long_ll);
		longArrowImgv = (ImageView) findViewById(R.id.flight_ticket_list_long_arrow_imgv);

		timeImgv = (ImageView) findViewById(R.id.flight_ticket_list_time_imgv);
		timeTV = (TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);
		timeLL = (LinearLayout) findViewById(R.id.flight_ticket_list_time_ll);
		timeArrowImgv = (ImageView) findViewById(R.id.flight_ticket_list_time_arrow_imgv);

		priceArrowImgv = (ImageView) findViewById(R.id.flight_ticket_list_price_arrow_imgv);
		priceImgv = (ImageView) findViewById(R.id.flight_ticket_list_price_imgv);
		priceTV = (TextView) findViewById(R.id.flight_ticket_list_price_msg_tv);
		priceLL = (LinearLayout) findViewById(R.id.flight_ticket_list_price_ll);

		fliterImgv = (ImageView) findViewById(R.id.flight_ticket_list_fliter_imgv);
		fliterTV = (TextView) findViewById(R.id.flight_ticket_list_fliter_msg_tv);
		fliterLL = (LinearLayout) findViewById(R.id.flight_ticket_list_fliter_ll);
		dataLV = (ListView) findViewById(R.id.flight_ticket_list_lv);
		backImgBt = (ImageButton) findViewById(R.id.flight_ticket_list_title_return_img_bt);
		flightNumTV = (TextView) findViewById(R.id.flight_ticket_list_flight_num_tv);
		// The train count stays empty until the first query response arrives.
		flightNumTV.setText("");
		placeTV = (TextView) findViewById(R.id.flight_ticket_list_place_tv);
		dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
		beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
		afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// CalendarActivity返回的数据
		case 2:
			// 只有当操作为确定时才取得用户选择的日期
			if (resultCode == RESULT_OK) {
				try {
					// Request code 2 is the one used when the calendar is opened from the date
					// header. A missing result intent or an unparsable date is caught here, and
					// the shown date stays unchanged.
					Date newDate = sdf.parse(data.getStringExtra("start_date")
							.toString());
					setNewDate(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	// 事件的处理
	private void setEvent() {
		// beforeDayLL is not registered here. titleShow, setData and setNewDate attach or clear
		// its listener depending on whether an earlier day is allowed.
		afterDayLL.setOnClickListener(listener);
		dateLl.setOnClickListener(listener);
		longLL.setOnClickListener(listener);
		timeLL.setOnClickListener(listener);
		priceLL.setOnClickListener(listener);
		fliterLL.setOnClickListener(listener);
		backImgBt.setOnClickListener(listener);
	}

	// 数据的处理
	private void setData() {
		// 设置标题
		titleShow();
		// 判断单程返程------内容
		if (tripNum == 0) {
			// cityName is expected as "from-to", and only the first two parts are shown: "A-B-C"
			// shows "A-B".
			String[] cities = cityName.split("-", -1);
			placeTV.setText(cities[0] + "-" + cities[1]);
		} else if (tripNum == 1) {
			placeTV.setText("去程");
		} else if (tripNum == 2) {
			placeTV.setText("返程");
			// 返程的最早日期以去程日期为准
			String goString = tripNumTime; // 获取去程时日期
			// For the return leg the header is drawn again, comparing with compareGoday against
			// the outbound date instead of today, which overrides what titleShow just set. The
			// previous-day button is enabled only when that comparison returns 1.
			dateStr = thisTrainQueryRequest.getStartDate();
			Date date;
			try {
				date = sdf.parse(dateStr);
				Date godate = sdf.parse(goString);
				Function function = Function.getInstance();
				String week = function.WEEKARRAY[date.getDay()];
				dataShowTv.setText(dateStr + " " + week);

				int isToday = Function.getInstance().compareGoday(date, godate);
				beforeDayLL.setOnClickListener(null);
				before_tv.setTextColor(getResources().getColor(
						R.color.order_jiange_line));
				if (isToday == 1) {
					beforeDayLL.setVisibility(View.VISIBLE);
					before_tv.setTextColor(getResources().getColor(
							R.color.black));
					beforeDayLL.setOnClickListener(listener);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
			AppManager.getAppManager().finishActivity();
			return;
		}
		// 查询车次
		try {
			// Sends the shown request. The list, the count and the adapter are replaced only when
			// the asynchronous response arrives.
			QueryTrains(thisTrainQueryRequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 跳转到座位选择
		dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, TrainListActivity.class);
				AppContext appcation = (AppContext) getApplication();
				// Hands the tapped train to the seat screen through AppContext's object store. The
				// position is looked up in reListInfos, the list the adapter was built from, which
				// sorting reorders in place.
				appcation.saveObject((Serializable) reListInfos.get(position), "0x62");
				Intent intent_seats = new Intent(TrainListActivity.this,
						AllSeatsActivity.class);
				intent_seats.putExtra("tripNum", tripNum);
				intent_seats.putExtra("tripType", tripType);
				startActivity(intent_seats);
			}
		});
	}

	// 点击事件的处理
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, TrainListActivity.class);
			String beginData = "";
			String endData = "";
			// Each sort and filter click passes through isMalOperation, which drops clicks that
			// come less than 300 ms after the last accepted one.
			switch (v.getId()) {
			// 日期
			case R.id.flight_ticket_list_data_show_ll:
				String s = dateStr;
				String nowDate = DateUtil.sdf.format(new Date());
				// Application mode means the business application is enabled in MasterControl and
				// the booking screen's isH5CCSQD flag is set. DepartureDate then picks the range
				// given to the calendar: 0 forbids changing the date, 2 allows d days either side
				// of the application start date, and 3 allows the application's start to end
				// dates. Outside application mode, or for any other value, both bounds stay empty
				// strings.
				if (masterControl != null
						&& masterControl.getEnableBusinessApplication() == 1
						&& TrainTicketBookingNewActivity.isH5CCSQD) {
					if (trainTicketsControl.getDepartureDate() == 0) {
						UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
						break;
					} else if (trainTicketsControl.getDepartureDate() == 2) {// 前后几天
						// Example with d = 2: beginData is two days before the application start
						// date. Unless the comparison below is positive, endData is three days
						// after that start date, one day past the last allowed day.
						int d = trainTicketsControl.getDepartureDateBeforeAfterDays();
						beginData = DateUtil.addDay2(
								TrainTicketBookingNewActivity.applyTripsInfo
								.getStartDate(), -d);
						// A positive comparison of the lower bound with today moves the lower
						// bound to today.
						int a = DateUtil.compareTwoDays(beginData, nowDate);
						if (a > 0) {
							beginData = nowDate;
						}
						endData = DateUtil.addDay2(
								TrainTicketBookingNewActivity.applyTripsInfo
								.getStartDate(), (d));
						// If compareTwoDays(start + d, today) is positive, the upper bound becomes
						// tomorrow instead.
						a = DateUtil.compareTwoDays(endData, nowDate);
						if (a > 0) {
							String date = DateUtil.sdf.format(new Date());
							endData = DateUtil.addDay2(date, 1);
						} else {
							endData = DateUtil.addDay2(
									TrainTicketBookingNewActivity.applyTripsInfo
									.getStartDate(), (d + 1));
						}

					} else if (trainTicketsControl.getDepartureDate() == 3) {//差旅期间
						// Mode 3 takes the bounds from the application's start and end dates. The
						// same kind of comparison moves the start to today and the end to
						// tomorrow; otherwise the end is one day past the application end date.
						beginData = TrainTicketBookingNewActivity.applyTripsInfo
								.getStartDate();
						endData = TrainTicketBookingNewActivity.applyTripsInfo
								.getEndDate();
						String date = DateUtil.sdf.format(new Date());
						int a = DateUtil.compareTwoDays(date, beginData);
						if (a < 0) {
							beginData = date;
						}
						a = DateUtil.compareTwoDays(endData, date);
						if (a > 0) {
							endData = DateUtil.addDay2(date, 1);
						} else {
							endData = DateUtil.addDay2(
									TrainTicketBookingNewActivity.applyTripsInfo
									.getEndDate(), +1);
						}
					}
				}
				Intent intent_choice_date = new Intent(TrainListActivity.this,
						CalendarActivity.class);
				// The calendar gets the current query date as its preselection, plus the bounds
				// computed above. Its result comes back to onActivityResult under request code 2.
				intent_choice_date.putExtra("date_string",
						thisTrainQueryRequest.getStartDate());
				intent_choice_date.putExtra("date_type", "train");
				intent_choice_date.putExtra("h5startDate", beginData);
				intent_choice_date.putExtra("h5endDate", endData);
				startActivityForResult(intent_choice_date, 2);
				break;
			case R.id.flight_ticket_list_title_return_img_bt:
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.flight_ticket_list_long_ll:
				Log.e("tag", "long");
				if (isMalOperation() == true) {
					// State machine shared by the three sort buttons. From an inactive state (0 or
					// 1) the button lights up and sorts in the direction it last had, without
					// changing its label. From an active state (2 or 3) it flips direction and
					// sets the label. For run time, state 2 calls sortByLong(false), shortest
					// first, and state 3 longest first.
					if (longShowState == 0 || longShowState == 1) {
						longImgv.setBackgroundResource(R.drawable.train_long_short_press);
						longTV.setTextColor(getResources().getColor(
								R.color.white));
						if (longShowState == 0) {
							longArrowImgv
							.setBackgroundResource(R.drawable.sort_arrow_down_light);
							longShowState = 2;
							sortByLong(false);
						} else if (longShowState == 1) {
							longArrowImgv
							.setBackgroundResource(R.drawable.sort_arrow_up_light);
							longShowState = 3;
							sortByLong(true);
						}
					} else if (longShowState == 2) {
						longArrowImgv
						.setBackgroundResource(R.drawable.sort_arrow_up_light);
						longShowState = 3;
						longTV.setText("从短到长");
						sortByLong(true);
					} else if (longShowState == 3) {
						longArrowImgv
						.setBackgroundResource(R.drawable.sort_arrow_down_light);
						longShowState = 2;
						longTV.setText("从长到短");
						sortByLong(false);
					} else {
						UiUtil.showToast(TrainListActivity.this, "按长短排序状态判断失败了，请反馈。");
					}
					// Only one sort is active at a time. The other two buttons go back to inactive
					// and keep their remembered direction, and the filter button is dimmed.
					setTimeNoSelectedState();
					setPriceNoSelectedState();
					setFliterNoSelectedState();
					listadapter.notifyDataSetChanged();
				}
				break;
			// 时间排序ll
			case R.id.flight_ticket_list_time_ll:
				if (isMalOperation() == true) {
					// Time sort: state 2 orders departures earliest first (sortByTime(true)),
					// state 3 latest first.
					if (timeShowState == 0 || timeShowState == 1) {
						timeImgv.setBackgroundResource(R.drawable.time_light);
						timeTV.setTextColor(getResources().getColor(
								R.color.white));
						if (timeShowState == 0) {
							timeArrowImgv
							.setBackgroundResource(R.drawable.sort_arrow_down_light);
							timeShowState = 2;
							sortByTime(true);
						} else if (timeShowState == 1) {
							timeArrowImgv
							.setBackgroundResource(R.drawable.sort_arrow_up_light);
							timeShowState = 3;
							sortByTime(false);
						}
					} else if (timeShowState == 2) {
						timeArrowImgv
						.setBackgroundResource(R.drawable.sort_arrow_up_light);
						timeShowState = 3;
						timeTV.setText("从晚到早");
						sortByTime(false);
					} else if (timeShowState == 3) {
						timeArrowImgv
						.setBackgroundResource(R.drawable.sort_arrow_down_light);
						timeShowState = 2;
						timeTV.setText("从早到晚");
						sortByTime(true);
					} else {
						UiUtil.showToast(TrainListActivity.this, "按时间排序状态判断失败了，请反馈。");
					}
					setLongNoSelectedState();
					setPriceNoSelectedState();
					setFliterNoSelectedState();
					listadapter.notifyDataSetChanged();
				}
				break;
			// 价格排序ll
			case R.id.flight_ticket_list_price_ll:
				if (isMalOperation() == true) {
					// Price sort: state 2 orders by getLowerPrice ascending (sortByPrice(false)),
					// state 3 descending. Unlike the other two buttons, state 2 shows the up arrow
					// here.
					if (priceShowState == 0 || priceShowState == 1) {
						priceImgv.setBackgroundResource(R.drawable.price_light);
						priceTV.setTextColor(getResources().getColor(
								R.color.white));
						if (priceShowState == 0) {
							priceArrowImgv
							.setBackgroundResource(R.drawable.sort_arrow_up_light);
							priceShowState = 2;
							sortByPrice(false);
						} else if (priceShowState == 1) {
							priceArrowImgv
							.setBackgroundResource(R.drawable.sort_arrow_down_light);
							priceShowState = 3;
							sortByPrice(true);
						}
					} else if (priceShowState == 2) {
						priceArrowImgv
						.setBackgroundResource(R.drawable.sort_arrow_down_light);
						priceShowState = 3;
						priceTV.setText("从高到低");
						sortByPrice(true);
					} else if (priceShowState == 3) {
						priceArrowImgv
						.setBackgroundResource(R.drawable.sort_arrow_up_light);
						priceShowState = 2;
						priceTV.setText("从低到高");
						sortByPrice(false);
					} else {
						UiUtil.showToast(TrainListActivity.this, "按价格排序状态判断失败了，请反馈。");
					}
					setLongNoSelectedState();
					setTimeNoSelectedState();
					setFliterNoSelectedState();
					listadapter.notifyDataSetChanged();
				}
				break;
			// 筛选ll
			case R.id.flight_ticket_list_fliter_ll:
				if (isMalOperation() == true) {
					// Clicking filter sets all three sort buttons to inactive, even though the
					// list order itself does not change.
					fliterImgv.setBackgroundResource(R.drawable.fliter_light);
					fliterTV.setTextColor(getResources()
							.getColor(R.color.white));
					setLongNoSelectedState();
					setTimeNoSelectedState();
					setPriceNoSelectedState();
					// 判断如果筛选没有列表，就点不了。
					if (reListInfos != null && reListInfos.size() > 0) {
						// A new popup is built on each click. It receives the station arrays from
						// the last response and itemsOnClick as its click handler.
						filterMenuWindow = new FilterByTrainView(
								TrainListActivity.this, itemsOnClick,
								shaixun_start_station, shaixun_end_station,
								thisTrainQueryRequest);
						// 显示窗口
						filterMenuWindow.showAtLocation(
								(View) TrainListActivity.this
								.findViewById(R.id.flight_ticket_list_main),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
					}
				}
				break;
			// 向前
			case R.id.flight_ticket_list_left_arrow_ll:
				Date date;
				// In application mode the day before the shown one is checked first. Mode 0
				// refuses. Mode 2 refuses when compareTwoDays(previous day, start - d) is zero or
				// more, and mode 3 when compareTwoDays(previous day, application start) is. Any
				// refusal returns before the date changes.
				if (masterControl != null
						&& masterControl.getEnableBusinessApplication() == 1
						&& TrainTicketBookingNewActivity.isH5CCSQD) {
					String[] temp = dataShowTv.getText().toString().split(" ");
					date = null;
					try {
						date = sdf.parse(temp[0]);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					date.setDate(date.getDate() - 1);
					if (trainTicketsControl.getDepartureDate() == 0) {
						UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
						return;
					} else if (trainTicketsControl.getDepartureDate() == 2) {
						int d = trainTicketsControl.getDepartureDateBeforeAfterDays();
						beginData = DateUtil.addDay2(
								TrainTicketBookingNewActivity.applyTripsInfo
								.getStartDate(), -d);
						int a = DateUtil
								.compareTwoDays(DateUtil.sdf.format(date), beginData);
						if (a >= 0) {
							UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
							return;
						}
					}
					if (trainTicketsControl.getDepartureDate() == 3) {
						beginData = TrainTicketBookingNewActivity.applyTripsInfo
								.getStartDate();
						int a = DateUtil
								.compareTwoDays(DateUtil.sdf.format(date), beginData);
						if (a >= 0) {
							UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
							return;
						}
					}
				}
				try {
					// The header text is "yyyy-MM-dd weekday", so the first space-separated token
					// is the current date. setDate with day - 1 rolls back across month and year
					// ends: the first of a month becomes the last day of the month before.
					String[] temp = dataShowTv.getText().toString().split(" ");
					date = sdf.parse(temp[0]);
					date.setDate(date.getDate() - 1);
					setNewDate(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 向后
			case R.id.flight_ticket_list_right_arrow_ll:
				Date date1;
				// Mirror of the previous-day check for the next day. Mode 2 refuses when
				// compareTwoDays(start + d, next day) is positive, and mode 3 when
				// compareTwoDays(application end, next day) is.
				if (masterControl != null
						&& masterControl.getEnableBusinessApplication() == 1
						&& TrainTicketBookingNewActivity.isH5CCSQD) {
					String[] temp = dataShowTv.getText().toString().split(" ");
					date1 = null;
					try {
						date1 = sdf.parse(temp[0]);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					date1.setDate(date1.getDate() + 1);
					if (trainTicketsControl.getDepartureDate() == 0) {
						UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
						return;
					} else if (trainTicketsControl.getDepartureDate() == 2) {
						int d = trainTicketsControl.getDepartureDateBeforeAfterDays();
						endData = DateUtil.addDay2(
								TrainTicketBookingNewActivity.applyTripsInfo
								.getStartDate(), d);
						int a = DateUtil.compareTwoDays(endData, DateUtil.sdf
								.format(date1));
						if (a > 0) {
							UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
							return;
						}
					}
					if (trainTicketsControl.getDepartureDate() == 3) {
						endData = TrainTicketBookingNewActivity.applyTripsInfo
								.getEndDate();
						int a = DateUtil.compareTwoDays(endData, DateUtil.sdf
								.format(date1));
						if (a > 0) {
							UiUtil.showToast(TrainListActivity.this, "您只能使用申请单中该行程的出发离开日期");
							return;
						}
					}
				}
				try {
					// Moving forward always makes the previous-day button visible. The later date
					// checks decide whether it gets a click listener.
					beforeDayLL.setVisibility(View.VISIBLE);
					String[] temp = dataShowTv.getText().toString().split(" ");
					date1 = sdf.parse(temp[0]);
					date1.setDate(date1.getDate() + 1);
					setNewDate(date1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	// 筛选窗得事件监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, TrainListActivity.class);
			// 隐藏弹出窗口
			filterMenuWindow.dismiss();
			switch (v.getId()) {
			case R.id.filter_by_flight_complete_tv:

				// The full response list is copied element by element into a new list, so the
				// removals below do not touch the response's own list.
				reListInfos = new ArrayList<TrainListInfo>();

				for (int i = 0; i < trainresponse.getTrainList().size(); i++) {
					reListInfos.add(trainresponse.getTrainList().get(i));
				}
				// The popup's selections by position: 0 train type, 1 departure hour range, 2
				// arrival hour range, 3 departure station, 4 arrival station, 5 origin or passing.
				// "不限" at a position means no restriction. The copy is stored under the key that
				// onCreate clears.
				List<String> filterItem = new ArrayList<String>(
						filterMenuWindow.getSelectList());
				((AppContext) getApplication()).saveObject(
						(Serializable) filterItem, "0x34");
				// Type is read from the first letter of the train number. "G/C高铁" keeps G and C
				// trains, "D动车" keeps D trains, and "普通车型" keeps every other letter, so a train
				// numbered K123 survives only the last.
				if (!filterItem.get(0).equals("不限")) {// 车型筛选
					if (filterItem.get(0).toString().equals("G/C高铁")) {
						Log.e("tag", "进入g/c高铁");
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().getTrainNumber().substring(0, 1)
									.equals("G")
									|| s.getBaseInfo().getTrainNumber()
											.substring(0, 1).equals("C")) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(0).toString().equals("D动车")) {
						Log.e("tag", "进入D动车");
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().getTrainNumber().substring(0, 1)
									.equals("D")) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(0).toString().equals("普通车型")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().getTrainNumber().substring(0, 1)
									.equals("D")
									|| s.getBaseInfo().getTrainNumber()
											.substring(0, 1).equals("G")
											|| s.getBaseInfo().getTrainNumber()
											.substring(0, 1).equals("C")) {
								iterator.remove();
							} else {
							}
						}
					}

				}

				// Departure hour ranges are half-open and use the two leading digits of the start
				// time. "6-12" keeps hours 6 to 11, so 07:30 stays in it and 12:00 falls to
				// "12-18".
				if (!filterItem.get(1).equals("不限")) {
					if (filterItem.get(1).toString().equals("0-6")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);

							int d1 = Integer.valueOf((s.getBaseInfo()
									.getStartTime().substring(0, 2)));
							if (d1 < 6) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(1).toString().equals("6-12")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);

							int d1 = Integer.valueOf((s.getBaseInfo()
									.getStartTime().substring(0, 2)));
							if (d1 >= 6 && d1 < 12) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(1).toString().equals("12-18")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							int d1 = Integer.valueOf((s.getBaseInfo()
									.getStartTime().substring(0, 2)));
							if (d1 >= 12 && d1 < 18) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(1).toString().equals("18-24")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							int d1 = Integer.valueOf((s.getBaseInfo()
									.getStartTime().substring(0, 2)));
							if (d1 >= 18 && d1 < 24) {
							} else {
								iterator.remove();
							}
						}
					}
				}
				// The same half-open hour ranges, applied to the arrival time's two leading
				// digits.
				if (!filterItem.get(2).equals("不限")) {
					if (filterItem.get(2).toString().equals("0-6")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);

							int d1 = Integer.valueOf((s.getBaseInfo()
									.getEndTime().substring(0, 2)));
							if (d1 < 6) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(2).toString().equals("6-12")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							int d1 = Integer.valueOf((s.getBaseInfo()
									.getEndTime().substring(0, 2)));
							if (d1 >= 6 && d1 < 12) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(2).toString().equals("12-18")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							int d1 = Integer.valueOf((s.getBaseInfo()
									.getEndTime().substring(0, 2)));
							if (d1 >= 12 && d1 < 18) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(2).toString().equals("18-24")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							int d1 = Integer.valueOf((s.getBaseInfo()
									.getEndTime().substring(0, 2)));
							if (d1 >= 18 && d1 < 24) {
							} else {
								iterator.remove();
							}
						}

					}
				}
				// Station filters keep only trains whose station name equals the chosen one
				// exactly.
				if (!filterItem.get(3).equals("不限")) {
					Iterator<TrainListInfo> iterator = reListInfos.iterator();
					TrainListInfo s;
					while (iterator.hasNext()) {
						s = iterator.next();
						Log.e("tag", "sssssss===" + s);

						if (s.getBaseInfo().getStartStation()
								.equals(filterItem.get(3))) {
						} else {
							iterator.remove();
						}
					}
				}
				if (!filterItem.get(4).equals("不限")) {
					Iterator<TrainListInfo> iterator = reListInfos.iterator();
					TrainListInfo s;
					while (iterator.hasNext()) {
						s = iterator.next();
						Log.e("tag", "sssssss===" + s);

						if (s.getBaseInfo().getEndStation()
								.equals(filterItem.get(4))) {
						} else {
							iterator.remove();
						}
					}
				}
				// 始发 keeps trains whose isStartStation is true, and 过路 keeps the rest.
				if (!filterItem.get(5).equals("不限")) {// 始发过路
					if (filterItem.get(5).toString().equals("始发")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().isStartStation() == true) {
							} else {
								iterator.remove();
							}
						}
					} else if (filterItem.get(5).toString().equals("过路")) {
						Iterator<TrainListInfo> iterator = reListInfos
								.iterator();
						TrainListInfo s;
						while (iterator.hasNext()) {
							s = iterator.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().isStartStation() == true) {
								iterator.remove();
							} else {
							}
						}
					}
				}

				// Every filter removes from the same list, so a train stays only if it passes all
				// six. An empty result still rebuilds the adapter, which shows an empty list and a
				// count of 0.
				if (reListInfos.size() == 0) {
					UiUtil.showToast(TrainListActivity.this, "没有符合筛选条件的火车票");
				}
				// A new adapter is built because reListInfos is now a different list object from
				// the one the previous adapter was given.
				listadapter = new SelectTrainListAdapter(
						TrainListActivity.this, TrainListActivity.this,
						reListInfos, tripNum,
						TrainListActivity.this
								.findViewById(R.id.flight_ticket_list_main));
				flightNumTV.setText(reListInfos.size() + "趟列车");
				dataLV.setAdapter(listadapter);
				listadapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Makes the button inactive only if it is active, and keeps its direction: 2 becomes 0 and 3
	 * becomes 1, each with the matching dark arrow. An inactive button is left as it is.
	 */
	private void setLongNoSelectedState() {
		if (longShowState == 2 || longShowState == 3) {
			longImgv.setBackgroundResource(R.drawable.train_long_short_normal);
			longTV.setTextColor(getResources().getColor(R.color.light_gray));
			if (longShowState == 2) {
				longArrowImgv
				.setBackgroundResource(R.drawable.sort_arrow_down_dark);
				longShowState = 0;
			} else if (longShowState == 3) {
				longArrowImgv
				.setBackgroundResource(R.drawable.sort_arrow_up_dark);
				longShowState = 1;
			}
		}
	}

	/**
	 * Same mapping for the time button: 2 becomes 0 with the down arrow, 3 becomes 1 with the up
	 * arrow.
	 */
	private void setTimeNoSelectedState() {
		if (timeShowState == 2 || timeShowState == 3) {
			timeImgv.setBackgroundResource(R.drawable.time_dark);
			timeTV.setTextColor(getResources().getColor(R.color.light_gray));
			if (timeShowState == 2) {
				timeArrowImgv
				.setBackgroundResource(R.drawable.sort_arrow_down_dark);
				timeShowState = 0;
			} else if (timeShowState == 3) {
				timeArrowImgv
				.setBackgroundResource(R.drawable.sort_arrow_up_dark);
				timeShowState = 1;
			}
		}
	}

	/**
	 * Same mapping with the price button's arrows: state 2 keeps the up arrow and state 3 the down
	 * arrow.
	 */
	private void setPriceNoSelectedState() {
		if (priceShowState == 2 || priceShowState == 3) {
			priceImgv.setBackgroundResource(R.drawable.price_dark);
			priceTV.setTextColor(getResources().getColor(R.color.light_gray));
			if (priceShowState == 2) {
				priceArrowImgv
				.setBackgroundResource(R.drawable.sort_arrow_up_dark);
				priceShowState = 0;
			} else if (priceShowState == 3) {
				priceArrowImgv
				.setBackgroundResource(R.drawable.sort_arrow_down_dark);
				priceShowState = 1;
			}
		}
	}

	/**
	 * Always dims the filter button; it keeps no state of its own.
	 */
	private void setFliterNoSelectedState() {
		fliterImgv.setBackgroundResource(R.drawable.fliter_dark);
		fliterTV.setTextColor(getResources().getColor(R.color.light_gray));
	}

	// 防止螺旋（快速）点击
	private boolean isMalOperation() {
		// Returns true when the click should be handled, that is when more than 300 ms have passed
		// since the last accepted click. Rejected clicks do not move lastOperationTime. Example:
		// after a click accepted at 1000 ms, a click at 1250 returns false, and one at 1301
		// returns true and becomes the new reference.
		long nowOperationTime = System.currentTimeMillis();
		if (nowOperationTime - lastOperationTime <= 300) {
			return false;
		}
		lastOperationTime = nowOperationTime;
		return true;
	}

	public void QueryTrains(TrainQueryRequest trainrequest)
			throws JSONException, UnsupportedEncodingException {
		// Posts the request and returns at once. The response handler replaces reListInfos, the
		// station arrays, the count and the adapter; the dialog shown here is dismissed once a
		// response has been parsed.
		progressdialog.show();
		// This sets the request type on the caller's object, which is the shared
		// thisTrainQueryRequest.
		trainrequest.setRequestType("QueryTrains");
		// HTML escaping is off, so characters such as < > = are written as they are rather than as
		// unicode escapes. The body is wrapped as {"request": ...} and sent as UTF-8 JSON.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String temp = gson.toJson(trainrequest);
		String request = "{\"request\":" + temp + "}";
		StringEntity entity = new StringEntity(request, "UTF-8");
		Log.e("tag", "向服务器发送：" + request);
		HttpPostUtil.post(this, "QueryTrains", entity, "application/json",
				new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
				UiUtil.showFailureToast(TrainListActivity.this,
						progressdialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为："
						+ response.toString());
				trainresponse = new QueryTrainResponse();
				try {
					// parse returns the response object that is used from here on, replacing the
					// empty instance made just above.
					trainresponse = trainresponse.parse(response,
							TrainListActivity.this);
					progressdialog.dismiss();
					// Only code "10000" fills the list. Any other code empties the list and the count,
					// so no trains of the previous date stay shown; parse shows the message.
					if (trainresponse.getCode().equals("10000")) {
						reListInfos = trainresponse.getTrainList();// 排序显示的
						// 对筛选数组初始化
						if (reListInfos != null && reListInfos.size() > 0) {
							// Both arrays get one slot per train. A null train leaves its two
							// slots null.
							shaixun_start_station = new String[trainresponse
							                                   .getTrainList().size()];
							shaixun_end_station = new String[trainresponse
							                                 .getTrainList().size()];
							// 初始化始发到站数组。
							for (int i = 0; i < trainresponse.getTrainList()
									.size(); i++) {
								if (trainresponse.getTrainList().get(i) != null) {
									shaixun_start_station[i] = trainresponse
											.getTrainList().get(i)
											.getBaseInfo().getStartStation();
									shaixun_end_station[i] = trainresponse
											.getTrainList().get(i)
											.getBaseInfo().getEndStation();
								}
							}

							// Each fresh list starts sorted by departure time, earliest first,
							// with the time button active and the other buttons inactive.
							timeImgv
							.setBackgroundResource(R.drawable.time_light);
							timeTV.setTextColor(getResources().getColor(
									R.color.white));
							setPriceNoSelectedState();
							setFliterNoSelectedState();
							setLongNoSelectedState();
							timeShowState = 2;
							sortByTime(true);
						} else {
							// For code 10000 with no trains the list becomes empty rather than
							// null, so the count and the adapter below still work, and the
							// response description is shown.
							reListInfos = new ArrayList<TrainListInfo>();// 防止为null
							UiUtil.showToast(TrainListActivity.this,
									trainresponse.getDescription());
						}
						flightNumTV.setText(reListInfos.size() + "趟列车");
						listadapter = new SelectTrainListAdapter(
								TrainListActivity.this,
								TrainListActivity.this, reListInfos, tripNum,
								TrainListActivity.this
								.findViewById(R.id.flight_ticket_list_main));
						dataLV.setAdapter(listadapter);
					} else {
						reListInfos = new ArrayList<TrainListInfo>();
						flightNumTV.setText(reListInfos.size() + "趟列车");
						listadapter = new SelectTrainListAdapter(
								TrainListActivity.this,
								TrainListActivity.this, reListInfos, tripNum,
								TrainListActivity.this
								.findViewById(R.id.flight_ticket_list_main));
						dataLV.setAdapter(listadapter);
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
	 * Shows the query date with its weekday, indexing WEEKARRAY by Date.getDay(), which is 0 for
	 * Sunday. The previous-day button is greyed and loses its listener unless compareToday returns
	 * 1. A parse failure is caught and leaves the header text as it was.
	 */
	private void titleShow() {// 日期显示
		try {
			dateStr = thisTrainQueryRequest.getStartDate();
			Date date = sdf.parse(dateStr);
			Function function = Function.getInstance();
			String week = function.WEEKARRAY[date.getDay()];
			dataShowTv.setText(dateStr + " " + week);
			int isToday = Function.getInstance().compareToday(date);
			beforeDayLL.setOnClickListener(null);
			before_tv.setTextColor(getResources().getColor(
					R.color.order_jiange_line));
			if (isToday == 1) {
				beforeDayLL.setVisibility(View.VISIBLE);
				before_tv.setTextColor(getResources().getColor(R.color.black));
				beforeDayLL.setOnClickListener(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts reListInfos in place by run time parsed as an integer: false puts the shortest first,
	 * true the longest first. A run time that does not parse gives -1 for that pair.
	 */
	private void sortByLong(final boolean state) {
		Collections.sort(reListInfos, new Comparator<TrainListInfo>() {
			public int compare(TrainListInfo lhs, TrainListInfo rhs) {
				int flag = -1;
				try {
					Integer longTime1 = Integer.parseInt(lhs.getBaseInfo()
							.getRunTime() + "");
					Integer longTime2 = Integer.parseInt(rhs.getBaseInfo()
							.getRunTime() + "");
					if (state == false) {
						flag = longTime1.compareTo(longTime2);
					} else {
						flag = longTime2.compareTo(longTime1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}
		});
	}

	/**
	 * Compares "HH:mm" start times by hour, then by minute; true puts the earliest first. Example:
	 * 08:05 against 08:30 has equal hours and 5 < 30, so the result is -1 when true and 1 when
	 * false. A time without exactly one colon gives 0 for that pair and shows a toast on each such
	 * comparison.
	 */
	private void sortByTime(final boolean state) {
		Collections.sort(reListInfos, new Comparator<TrainListInfo>() {
			// 按照出发时间排序
			int flag;
			@Override
			public int compare(TrainListInfo lhs, TrainListInfo rhs) {
				flag = 0;
				String[] start1Time = lhs.getBaseInfo().getStartTime()
						.split(":");
				String[] start2Time = rhs.getBaseInfo().getStartTime()
						.split(":");
				if (start1Time.length == 2 && start2Time.length == 2) {
					if (Integer.parseInt(start1Time[0]) > Integer
							.parseInt(start2Time[0])) {
						if (state == true) {
							flag = 1;
						} else {
							flag = -1;
						}
					} else if (Integer.parseInt(start1Time[0]) < Integer
							.parseInt(start2Time[0])) {
						if (state == true) {
							flag = -1;
						} else {
							flag = 1;
						}
					} else {
						if (Integer.parseInt(start1Time[1]) > Integer
								.parseInt(start2Time[1])) {
							if (state == true) {
								flag = 1;
							} else {
								flag = -1;
							}
						} else if (Integer.parseInt(start1Time[1]) < Integer
								.parseInt(start2Time[1])) {
							if (state == true) {
								flag = -1;
							} else {
								flag = 1;
							}
						} else {
							flag = 0;
						}
					}
				} else {
					UiUtil.showToast(TrainListActivity.this, "按时间排序数据有误，请重试");
				}
				return flag;
			}
		});
	}

	// 按照价格的排序方式
	private void sortByPrice(final boolean state) {
		// Orders by getLowerPrice: false puts the cheapest first, true the dearest first. A train
		// with no bookable seat counts as 0 and so sorts among the cheapest.
		Collections.sort(reListInfos, new Comparator<TrainListInfo>() {
			@Override
			public int compare(TrainListInfo lhs, TrainListInfo rhs) {
				int flag = -1;
				Float price1 = getLowerPrice(lhs);
				Float price2 = getLowerPrice(rhs);
				if (state == false) {
					flag = price1.compareTo(price2);
				} else {
					flag = price2.compareTo(price1);
				}
				return flag;
			}
		});
	}

	/**
	 * Returns the price of the first bookable seat in list order, not the smallest price, and 0
	 * when no seat has bookAble "1". Example: flags "0", "1", "1" with prices 50, 80, 60 give 80.
	 */
	private float getLowerPrice(TrainListInfo ti) {
		List<Float> prices = new ArrayList<Float>();
		float price = 0;
		for (int i = 0; i < ti.getSeatInfoList().size(); i++) {
			if (ti.getSeatInfoList().get(i).getBookAble().equals("1")) {
				price = Float.valueOf(ti.getSeatInfoList().get(i).getPrice());
				break;
			}
		}
		return price;
	}

	/**
	 * Date shown in the header as yyyy-MM-dd, written by titleShow, setData and setNewDate.
	 */
	private String dateStr = "";

	private void setNewDate(Date date) {
		try {
			// A null date shows a toast and falls back to the request's current start date.
			if (date == null) {
				UiUtil.showToast(TrainListActivity.this, "更改日期出错了,请重试.");
				date = sdf.parse(thisTrainQueryRequest.getStartDate());
			}

			String month;
			// Date.getMonth() counts from 0, so values above 8 are October to December and need no
			// padding. Example: getMonth() 2 and getDate() 5 give "03" and "05"; getYear() counts
			// from 1900.
			if (date.getMonth() > 8) {
				month = (date.getMonth() + 1) + "";
			} else {
				month = "0" + (date.getMonth() + 1);
			}
			String day;
			if (date.getDate() > 9) {
				day = date.getDate() + "";
			} else {
				day = "0" + date.getDate();
			}
			dateStr = (date.getYear() + 1900) + "-" + month + "-" + day;
			Function function = Function.getInstance();
			String week = function.WEEKARRAY[date.getDay()];
			dataShowTv.setText(dateStr + " " + week);

			int isToday = Function.getInstance().compareToday(date);
			beforeDayLL.setOnClickListener(null);
			before_tv.setTextColor(TrainListActivity.this.getResources()
					.getColor(R.color.order_jiange_line));
			if (isToday == 1) {
				beforeDayLL.setVisibility(View.VISIBLE);
				before_tv.setTextColor(TrainListActivity.this.getResources()
						.getColor(R.color.black));
				beforeDayLL.setOnClickListener(listener);
			}
			// The date must be stored in the shared request before setData, because titleShow
			// reads it back and QueryTrains sends it. setData then redraws the header and queries
			// again, repeating the header work done above.
			thisTrainQueryRequest.setStartDate(dateStr);
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
