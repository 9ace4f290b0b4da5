/*
 * Shows the train search results for one leg of a trip and lets the user re-sort them, filter
 * them, change the travel date and pick a train. onCreate reads the leg (tripNum 0, 1 or 2) and
 * its TrainQueryRequest from the intent or the application cache, then binds the views. setData
 * then titles the screen and calls QueryTrains. Its success callback fills reListInfos, sorts it
 * by departure time and installs a new SelectTrainListAdapter. The sort bar, filter popup and date
 * arrows all work on reListInfos and the shared thisTrainQueryRequest: sorts reorder the list in
 * place, the filter rebuilds it from the last response, and a date change rewrites the request and
 * reruns setData.
 */
package com.yf.Trains;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.SelectTrainListAdapter;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerInfo;
import com.yf.Common.TrainListInfo;
import com.yf.Common.TrainListSeatInfo;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.FilterByTrainView;
import com.yf.Net.TrainQueryRequest;
import com.yf.Response.QueryTrainResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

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
 * Shows one leg's train list. The progressdialog used by QueryTrains is not declared here, so it
 * comes from BaseActivity.
 */
public class TrainListActivity extends BaseActivity {
	private ImageView longImgv, timeImgv;

	private TextView longTV, timeTV;

	private ImageView longArrowImgv, timeArrowImgv;

	private LinearLayout longLL, timeLL;

	private TextView dataShowTv;

	private ListView dataLV;

	private LinearLayout beforeDayLL, afterDayLL;

	/**
	 * Each sort header cycles through four states. 0 and 1 are unselected, remembering a down or
	 * an up arrow. 2 and 3 are selected, each tied to one sort direction. The
	 * setXxxNoSelectedState methods map 2 to 0 and 3 to 1, so the next click restores the last
	 * direction.
	 */
	private int longShowState = 0, timeShowState = 0, priceShowState = 0;

	/**
	 * This starts at construction time, so isMalOperation also rejects header clicks made within
	 * 300 ms of the activity being created.
	 */
	private long lastOperationTime = System.currentTimeMillis();

	/**
	 * trainresponse holds the most recent parsed query result. The filter callback rebuilds its
	 * list from it, and the filter header stays inactive while it or its train list is null.
	 */
	private QueryTrainResponse trainresponse,
			trainQueryResponse;

	private List<PassengerInfo> choicePassengerInfoList;

	private TrainQueryRequest trainQueryRequestOne, trainQueryRequestGo,
			trainQueryRequestBack;
	private TrainQueryRequest thisTrainQueryRequest;

	private int tripType;

	private List<FlightPriceInfoList> flightPriceInfoList;

	private int tripNum;

	private LinearLayout priceLL, fliterLL;

	/**
	 * Parses and formats the yyyy-MM-dd strings carried by the request, the calendar result and
	 * the date label.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private TextView flightNumTV, placeTV, priceTV, fliterTV;

	private ImageButton backImgBt, choiceDateImgBt, calendarImgBt;

	private FilterByTrainView filterMenuWindow;

	private ImageView priceArrowImgv, priceImgv, fliterImgv;

	/**
	 * For a return leg this is the outbound date string. setData compares the return date against
	 * it instead of against today.
	 */
	private String tripNumTime = "";

	private String cityName;

	private SelectTrainListAdapter listadapter;

	private TextView before_tv;

	private ImageView before_iv;

	// 接收要显示的火车列表的集合
	private List<TrainListInfo> reListInfos;

	/**
	 * These are filled in QueryTrains with one entry per train index and passed to
	 * FilterByTrainView as station choices. An index whose train entry is null keeps a null slot.
	 */
	private String[] shaixun_start_station;
	private String[] shaixun_end_station;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_list);
		((AppContext) getApplication()).deleExistDataCache("0x34");
		// The order matters. receiveData must set tripNum and thisTrainQueryRequest before setData
		// reads them, and init must bind the views before setData and setEvent touch them.
		receiveData();
		init();
		setData();
		setEvent();
		

	}

	/**
	 * 
	 * 接收前一界面传过来的对象信息
	 */
	@SuppressWarnings("unchecked")
	private void receiveData() {
		Intent intent = this.getIntent();
		// 获得当前处理的行程类型
		tripNum = intent.getIntExtra("tripNum", -1);
		// tripNumTime may be null. Only the return-leg branch of setData parses it.
		tripNumTime = intent.getStringExtra("tripNumTime");
		// Each branch points thisTrainQueryRequest at the request for the chosen leg. Every later
		// query, title and date change works through that one reference.
		if (tripNum == 0) {// 单程
			cityName = intent.getStringExtra("cityName");
			if (cityName == null) {
				// The "---" fallback keeps the split in setData from failing when no city pair was
				// passed.
				cityName = "---";
			}
			// 获得第一个火车查询请求
			trainQueryRequestOne = (TrainQueryRequest) intent
					.getSerializableExtra("train_re1");
			// thisTrainQueryRequest is the request being shown. Date changes mutate it in place.
			thisTrainQueryRequest = trainQueryRequestOne;
		} else if (tripNum == 1) {// 往程
			// 获得数据
			trainQueryRequestGo = (TrainQueryRequest) intent
					.getSerializableExtra("train_re1");
			thisTrainQueryRequest = trainQueryRequestGo;
		} else if (tripNum == 2) {// 返程
			// 获得数据
			trainQueryRequestGo = (TrainQueryRequest) ((AppContext) getApplication())
					.readObject("train_re1");

			// For a return leg, both requests come from the application cache rather than the
			// intent. Only the return request becomes the one queried here.
			trainQueryRequestBack = (TrainQueryRequest) ((AppContext) getApplication())
					.readObject("train_re2");
			thisTrainQueryRequest = trainQueryRequestBack;
		} else {
			// Any other tripNum, including the -1 default when the extra is missing, shows a toast
			// and finishes the activity.
			UiUtil.showToast(this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
			AppManager.getAppManager().finishActivity();
		}
	}

	/**
	 * 用来进行id初始化
	 */

	private void init() {
		before_iv = (ImageView) findViewById(R.id.before_iv);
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
		// The train count stays blank until a query result or a filter fills it in.
		flightNumTV.setText("");
		placeTV = (TextView) findViewById(R.id.flight_ticket_list_place_tv);
		dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
		beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
		afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
		calendarImgBt = (ImageButton) findViewById(R.id.flight_ticket_list_calendar_imgbt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the startActivityForResult call in the calendar and date-label
		// click handlers.
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				try {
					// The calendar result must carry "start_date" as yyyy-MM-dd. If the extra is
					// missing or unparseable, the exception is only printed and the date stays
					// unchanged.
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

	/**
	 * 为事件添加监听组件
	 */

	private void setEvent() {
		// beforeDayLL is left out on purpose. titleShow, setData and setNewDate attach the
		// listener to it only when stepping back a day is allowed.
		afterDayLL.setOnClickListener(listener);
		calendarImgBt.setOnClickListener(listener);
		longLL.setOnClickListener(listener);
		timeLL.setOnClickListener(listener);
		priceLL.setOnClickListener(listener);
		fliterLL.setOnClickListener(listener);
		backImgBt.setOnClickListener(listener);
		dataShowTv.setOnClickListener(listener);

	}

	/**
	 * 点击事件监听类
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.flight_ticket_list_title_return_img_bt:

				AppManager.getAppManager().finishActivity();

				break;
			case R.id.flight_ticket_list_calendar_imgbt:

			// The calendar button falls through to this case, so both it and the date label open
			// CalendarActivity with the current start date.
			case R.id.flight_ticket_list_data_show_tv:
				Intent choiceDate = new Intent(TrainListActivity.this,
						CalendarActivity.class);
				choiceDate.putExtra("date_string",thisTrainQueryRequest.getStartDate());
				choiceDate.putExtra("date_type", "train");
				startActivityForResult(choiceDate, 2);
				break;
			// The current date is read back from the label, whose text is "yyyy-MM-dd weekday".
			// Only the part before the first space is parsed.
			case R.id.flight_ticket_list_right_arrow_ll:
				try {
					beforeDayLL.setVisibility(View.VISIBLE);
					String[] oldDateArray = dataShowTv.getText().toString()
							.split(" ");
					java.util.Date d = sdf.parse(oldDateArray[0]);
					// java.util.Date is lenient, so day 31 plus one rolls over to day 1 of the
					// next month rather than failing.
					d.setDate(d.getDate() + 1);
					setNewDate(d);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This handler is reached only while titleShow or setNewDate has attached it, so a
			// blocked previous day never gets here.
			case R.id.flight_ticket_list_left_arrow_ll:
				try {
					String[] oldDateArray = dataShowTv.getText().toString()
							.split(" ");
					java.util.Date d = sdf.parse(oldDateArray[0]);
					d.setDate(d.getDate() - 1);
					setNewDate(d);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.flight_ticket_list_long_ll:
				Log.e("tag", "long");
				// isMalOperation returns true when more than 300 ms have passed since the last
				// accepted click, so a quick double tap sorts only once.
				if (isMalOperation()) {
					if (longShowState == 0) {
						longImgv.setBackgroundResource(R.drawable.train_long_short_press);
						longTV.setTextColor(getResources().getColor(R.color.white));
						longArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_light);
						longShowState = 2;
						// With false, sortByLong orders trains by ascending run time, so state 2
						// is ascending and state 3 is descending.
						sortByLong(false);
					} else if (longShowState == 1) {
						longImgv.setBackgroundResource(R.drawable.train_long_short_press);
						longTV.setTextColor(getResources().getColor(R.color.white));
						longArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_light);
						longShowState = 3;
						sortByLong(true);
					} else if (longShowState == 2) {
						longArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_light);
						longShowState = 3;
						longTV.setText("从短到长");
						sortByLong(true);
					} else if (longShowState == 3) {
						longArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_light);
						longShowState = 2;
						longTV.setText("从长到短");
						sortByLong(false);
					} else {
						UiUtil.showToast(TrainListActivity.this,
								"按长短排序状态判断失败了，请反馈。");
					}

					// Only one header can look active at a time. The other two sort headers drop
					// to unselected, keeping their arrow direction, and the filter header goes
					// dark.
					setTimeNoSelectedState();
					setPriceNoSelectedState();
					setFliterNoSelectedState();
					// The adapter is only notified here. The sort has already reordered
					// reListInfos in place.
					listadapter.notifyDataSetChanged();
				}
				break;
			case R.id.flight_ticket_list_time_ll:
				if (isMalOperation()) {
					// For time, state 2 calls sortByTime(true), which is earliest departure first,
					// and state 3 is latest first.
					if (timeShowState == 0) {
						timeImgv.setBackgroundResource(R.drawable.time_light);
						timeTV.setTextColor(getResources().getColor(R.color.white));
						timeArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_light);
						timeShowState = 2;
						sortByTime(true);
					} else if (timeShowState == 1) {
						timeImgv.setBackgroundResource(R.drawable.time_light);
						timeTV.setTextColor(getResources().getColor(R.color.white));
						timeArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_light);
						timeShowState = 3;
						sortByTime(false);
					} else if (timeShowState == 2) {
						timeArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_light);
						timeShowState = 3;
						timeTV.setText("从晚到早");
						sortByTime(false);
					} else if (timeShowState == 3) {
						timeArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_light);
						timeShowState = 2;
						timeTV.setText("从早到晚");
						sortByTime(true);
					} else {
						UiUtil.showToast(TrainListActivity.this,
								"按时间排序状态判断失败了，请反馈。");
					}

					setLongNoSelectedState();
					setPriceNoSelectedState();
					setFliterNoSelectedState();
					listadapter.notifyDataSetChanged();
				}
				break;
			case R.id.flight_ticket_list_price_ll:
				// For price, state 2 calls sortByPrice(false), which is cheapest first, and state
				// 3 is dearest first. Here state 2 shows the up arrow, the reverse of the other
				// two headers.
				if (isMalOperation()) {
					if (priceShowState == 0) {
						priceImgv.setBackgroundResource(R.drawable.price_light);
						priceTV.setTextColor(getResources().getColor(R.color.white));
						priceArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_light);
						priceShowState = 2;
						sortByPrice(false);
					} else if (priceShowState == 1) {
						priceImgv.setBackgroundResource(R.drawable.price_light);
						priceTV.setTextColor(getResources().getColor(R.color.white));
						priceArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_light);
						priceShowState = 3;
						sortByPrice(true);
					} else if (priceShowState == 2) {
						priceArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_light);
						priceShowState = 3;
						priceTV.setText("从高到低");
						sortByPrice(true);
					} else if (priceShowState == 3) {
						priceArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_light);
						priceShowState = 2;
						priceTV.setText("从低到高");
						sortByPrice(false);
					} else {
						UiUtil.showToast(TrainListActivity.this,
								"按价格排序状态判断失败了，请反馈。");
					}

					setLongNoSelectedState();
					setTimeNoSelectedState();
					setFliterNoSelectedState();
					listadapter.notifyDataSetChanged();
				}
				break;
			case R.id.flight_ticket_list_fliter_ll:
				// 没有查询结果（查询失败或仍在加载）时，筛选无从筛起
				if (isMalOperation() && trainresponse != null && trainresponse.getTrainList() != null) {
					fliterImgv.setBackgroundResource(R.drawable.fliter_light);
					fliterTV.setTextColor(getResources().getColor(R.color.white));
					setLongNoSelectedState();
					setTimeNoSelectedState();
					setPriceNoSelectedState();
					// A new popup is built on each tap, and it receives the current station arrays
					// and request. itemsOnClick later reads the selection from this same instance.
					filterMenuWindow = new FilterByTrainView(
							TrainListActivity.this, itemsOnClick,
							shaixun_start_station, shaixun_end_station,thisTrainQueryRequest);
					// 显示窗口
					filterMenuWindow.showAtLocation(
							findViewById(R.id.flight_ticket_list_main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 筛选框点击回调方法
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before any branch runs, so a tap on any item closes it. Only
			// the complete button goes on to apply the filter.
			filterMenuWindow.dismiss();
			switch (v.getId()) {
			case R.id.filter_by_flight_complete_tv:

				// The filter starts from a fresh copy of the full response list, not from the
				// previously filtered list. Filters therefore never stack, and removing items here
				// leaves the response list intact.
				reListInfos = new ArrayList<TrainListInfo>();
				for (int i = 0; i < trainresponse.getTrainList().size(); i++) {
					reListInfos.add(trainresponse.getTrainList().get(i));
				}
				// The selection is copied and cached under "0x34", the key onCreate clears.
				List<String> list = new ArrayList<String>(
						filterMenuWindow.getSelectList());
				((AppContext) getApplication()).saveObject(
						(Serializable) list, "0x34");
				// 车次类型
				if (!list.get(0).equals("不限")) {
					if (list.get(0).toString().equals("G/C高铁")) {
						Log.e("tag", "进入g/c高铁");
						for (Iterator<TrainListInfo> iter = reListInfos
								.iterator(); iter.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							// Train type is decided by the first character of the train number.
							// "G101" survives "G/C高铁", while "K12" survives only "普通车型", which
							// removes D, G and C trains.
							if (!s.getBaseInfo().getTrainNumber().substring(0, 1).equals("G")
									&& !s.getBaseInfo().getTrainNumber().substring(0, 1).equals("C")) {
								iter.remove();
							}
						}
					} else if (list.get(0).toString().equals("D动车")) {
						Log.e("tag", "进入D动车");
						for (Iterator<TrainListInfo> iter = reListInfos
								.iterator(); iter.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (!s.getBaseInfo().getTrainNumber().substring(0, 1).equals("D")) {
								iter.remove();
							}
						}
					} else if (list.get(0).toString().equals("普通车型")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().getTrainNumber().substring(0, 1).equals("D")
									|| s.getBaseInfo().getTrainNumber().substring(0, 1).equals("G")
									|| s.getBaseInfo().getTrainNumber().substring(0, 1).equals("C")) {
								iter.remove();
							}
						}
					}
				}

				if (!list.get(1).equals("不限")) {
					if (list.get(1).toString().equals("0-6")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							// The first two characters of the start time are parsed as the hour.
							// "07:30" gives 7, so it is removed under "0-6" and kept under "6-12"
							// (6 ≤ 7 < 12). A time that doesn't start with two digits makes
							// Integer.valueOf throw.
							if (Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) >= 6) {
								iter.remove();
							}
						}
					} else if (list.get(1).toString().equals("6-12")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) >= 6
									&& Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) < 12) {
							} else {
								iter.remove();
							}
						}
					} else if (list.get(1).toString().equals("12-18")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) >= 12
									&& Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) < 18) {
							} else {
								iter.remove();
							}
						}
					} else if (list.get(1).toString().equals("18-24")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) >= 18
									&& Integer.valueOf(s.getBaseInfo().getStartTime().substring(0, 2)) < 24) {
							} else {
								iter.remove();
							}
						}
					}
				}

				if (!list.get(2).equals("不限")) {
					if (list.get(2).toString().equals("0-6")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							// The arrival windows repeat the same hour ranges, applied to the end
							// time instead of the start time.
							if (Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) >= 6) {
								iter.remove();
							}
						}
					} else if (list.get(2).toString().equals("6-12")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) >= 6
									&& Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) < 12) {
							} else {
								iter.remove();
							}
						}
					} else if (list.get(2).toString().equals("12-18")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) >= 12
									&& Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) < 18) {
							} else {
								iter.remove();
							}
						}
					} else if (list.get(2).toString().equals("18-24")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) >= 18
									&& Integer.valueOf(s.getBaseInfo().getEndTime().substring(0, 2)) < 24) {
							} else {
								iter.remove();
							}
						}
					}
				}
				if (!list.get(3).equals("不限")) {

					for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
							.hasNext();) {
						TrainListInfo s = iter.next();
						Log.e("tag", "sssssss===" + s);
						// Station filters use exact string equality against the selected name. The
						// names come from the shaixun arrays built out of the same response.
						if (!s.getBaseInfo().getStartStation().equals(list.get(3))) {
							iter.remove();
						}
					}
				}
				if (!list.get(4).equals("不限")) {

					for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
							.hasNext();) {
						TrainListInfo s = iter.next();
						Log.e("tag", "sssssss===" + s);
						if (!s.getBaseInfo().getEndStation().equals(list.get(4))) {
							iter.remove();
						}
					}
				}
				if (!list.get(5).equals("不限")) {
					if (list.get(5).toString().equals("始发")) {
						for (Iterator<TrainListInfo> iter = reListInfos
								.iterator(); iter.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							// "始发" keeps trains whose isStartStation is true, and "过路" keeps those
							// where it is false.
							if (!s.getBaseInfo().isStartStation()) {
								iter.remove();
							}
						}
					} else if (list.get(5).toString().equals("过路")) {
						for (Iterator<TrainListInfo> iter = reListInfos.iterator(); iter
								.hasNext();) {
							TrainListInfo s = iter.next();
							Log.e("tag", "sssssss===" + s);
							if (s.getBaseInfo().isStartStation()) {
								iter.remove();
							}
						}
					}
				}
				// An empty result still goes on to install an empty adapter, so the list clears
				// and the count shows 0.
				if (reListInfos.size() == 0) {
					UiUtil.showToast(TrainListActivity.this, "没有符合筛选条件的火车票");
				}
				
				// A new adapter replaces the old one, which also discards any earlier sort order.
				// The sort headers were already reset when the filter was opened.
				listadapter = new SelectTrainListAdapter(TrainListActivity.this,
						TrainListActivity.this, reListInfos,tripNum,
						findViewById(R.id.flight_ticket_list_main));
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
	 * 为数据视图设置数据
	 */
	private void setData() {
		// setData runs both at creation and after every date change. Each run retitles the screen,
		// sends a new query and registers the row listener again.
		titleShow();
		if (tripNum == 0) {// 单程
			// The city string is split on "-" with limit -1 and its first two parts are shown, so
			// "A-B" displays as "A-B". A value without a "-" would fail at index 1.
			placeTV.setText(cityName.split("-", -1)[0] + "-"
					+ cityName.split("-", -1)[1]);
		} else if (tripNum == 1) {
			placeTV.setText("去程");
		} else if (tripNum == 2) {
			placeTV.setText("返程");
			// A return leg repeats titleShow's back-arrow logic, this time measured against the
			// outbound date. The previous-day arrow is enabled only when compareGoday returns 1.
			String goString = tripNumTime;
			String returnString = thisTrainQueryRequest.getStartDate();
			try {
				java.util.Date date = sdf.parse(returnString);
				java.util.Date godate = sdf.parse(goString);
				String theday = Function.WEEKARRAY[date.getDay()];
				dataShowTv.setText(returnString + " " + theday);
				int isToday = Function.getInstance().compareGoday(date, godate);
				// The previous-day control is first reset to disabled. It is re-enabled only in
				// the branch below.
				beforeDayLL.setOnClickListener(null);
				before_iv.setImageResource(R.drawable.left_arrow_dark);
				before_tv.setTextColor(getResources().getColor(R.color.date_gray));
				if (isToday == 1) {

					beforeDayLL.setVisibility(View.VISIBLE);
					before_iv.setImageResource(R.drawable.left_arrow_bright);
					before_tv.setTextColor(getResources().getColor(R.color.white));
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
		try {
			// The query runs asynchronously. reListInfos and the adapter change later, in the
			// response callback.
			QueryTrains(thisTrainQueryRequest);
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				((AppContext) getApplication()).saveObject(
						(Serializable) reListInfos.get(index), "0x62");
				// The tapped index is looked up in reListInfos, so the adapter must show that list
				// in the same order. The train itself reaches AllSeatsActivity through the "0x62"
				// cache key, not through the intent.
				Intent intent_seats=new Intent(TrainListActivity.this, AllSeatsActivity.class);
				intent_seats.putExtra("tripNum",tripNum);
				startActivity(intent_seats);
			}
		});
	}

	/**
	 * 设置“长短”项目为未被选状态
	 */
	private void setLongNoSelectedState() {
		// Only the selected states 2 and 3 change anything. Calling this while already unselected
		// leaves the icons alone.
		if (longShowState == 2 || longShowState == 3) {
			longImgv.setBackgroundResource(R.drawable.train_long_short_normal);
			longTV.setTextColor(getResources().getColor(R.color.light_gray));
			if (longShowState == 2) {
				longArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_dark);
				longShowState = 0;
			} else if (longShowState == 3) {
				longArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_dark);
				longShowState = 1;
			}
		}

	}

	/**
	 * 设置“时间”项目为未被选状态
	 */
	private void setTimeNoSelectedState() {
		if (timeShowState == 2 || timeShowState == 3) {
			timeImgv.setBackgroundResource(R.drawable.time_dark);
			timeTV.setTextColor(getResources().getColor(R.color.light_gray));
			if (timeShowState == 2) {
				timeArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_dark);
				timeShowState = 0;
			} else if (timeShowState == 3) {
				timeArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_dark);
				timeShowState = 1;
			}
		}

	}

	/**
	 * 设置“价格”项目为未被选状态
	 */
	private void setPriceNoSelectedState() {
		if (priceShowState == 2 || priceShowState == 3) {
			priceImgv.setBackgroundResource(R.drawable.price_dark);
			priceTV.setTextColor(getResources().getColor(R.color.light_gray));
			if (priceShowState == 2) {
				// The dark arrows mirror the price states, where state 2 uses the up arrow and
				// state 3 the down arrow.
				priceArrowImgv.setBackgroundResource(R.drawable.sort_arrow_up_dark);
				priceShowState = 0;
			} else if (priceShowState == 3) {
				priceArrowImgv.setBackgroundResource(R.drawable.sort_arrow_down_dark);
				priceShowState = 1;
			}
		}

	}

	/**
	 * 设置筛选项目为未被选状态
	 */
	private void setFliterNoSelectedState() {
		// The filter has no stored state, so this simply restores its dark icon and gray text.
		fliterImgv.setBackgroundResource(R.drawable.fliter_dark);
		fliterTV.setTextColor(getResources().getColor(R.color.light_gray));
	}

	/**
	 * 防止按钮多次被点击
	 */
	private boolean isMalOperation() {
		// Returns true and records the time only when more than 300 ms have passed since the last
		// accepted call. A rejected call does not move lastOperationTime.
		boolean isMalOperation = false;
		long thisOperationTime = System.currentTimeMillis();
		if (thisOperationTime - lastOperationTime > 300) {
			isMalOperation = true;
			lastOperationTime = thisOperationTime;
		}
		return isMalOperation;
	}
	
	/**
	 * 提交火车列表查询请求    QueryTrains
	 * @param trainrequest
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void QueryTrains(TrainQueryRequest trainrequest) throws JSONException,
			UnsupportedEncodingException {
		// Shows the progress dialog, tags the request as "QueryTrains", and serializes it with
		// Gson under a top-level "request" key as a UTF-8 entity. It then posts it through
		// HttpPostUtil, passing the request type as the second argument.
		progressdialog.show();
		// 设定请求名称参数
		trainrequest.setRequestType("QueryTrains");

		final Gson gson = new GsonBuilder().create();

		// 序列化为json串
		final String str = gson.toJson(trainrequest);
		// 添加顶层标签
		String as = "{\"request\":" + str + "}";
		// 转码为UTF-8
		StringEntity entity = new StringEntity(as, "UTF-8");
		// Logs the exact JSON body sent to the server.
		Log.e("tag", "向服务器发送：" + as);
		// 将数据包发送
		HttpPostUtil.post(this, trainrequest.getRequestType(), entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On HTTP failure the list is not touched, so the previous results stay on
						// screen. The error toast is shown with the progress dialog.
						UiUtil.showFailureToast(TrainListActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

						// The parse replaces this placeholder instance. If parsing throws,
						// trainresponse stays a new, empty QueryTrainResponse.
						trainresponse = new QueryTrainResponse();
						// 解析response数据，封装成QueryTrainResponse
						try {
							trainresponse = trainresponse.parse(response,
									TrainListActivity.this);
							// The dialog is dismissed here on a successful parse, and again in
							// finally to cover parse failures.
							progressdialog.dismiss();
							// 验证查询是否成功
							if (trainresponse.getCode()
									.equals("10000")) {
								//解析出火车列表信息
								reListInfos = trainresponse.getTrainList();
								// Only a "10000" code with a non-empty list fills the station
								// arrays and sorts. A "10000" code with an empty or null list
								// shows the server's description instead.
								if (reListInfos != null && reListInfos.size() > 0) {
									// Both arrays are sized to the train list, keeping station
									// names aligned by index with the response.
									shaixun_start_station = new String[trainresponse.getTrainList().size()];
									shaixun_end_station = new String[trainresponse.getTrainList().size()];
									for (int i = 0; i < trainresponse.getTrainList().size(); i++) {
										if (trainresponse.getTrainList().get(i) != null) {
											shaixun_start_station[i] = trainresponse.getTrainList().get(i).getBaseInfo().getStartStation();
											shaixun_end_station[i] = trainresponse.getTrainList().get(i).getBaseInfo().getEndStation();
										}
									}
									// 按时间排序
									timeImgv.setBackgroundResource(R.drawable.time_light);
									timeTV.setTextColor(getResources().getColor(R.color.white));
									setPriceNoSelectedState();
									setFliterNoSelectedState();
									setLongNoSelectedState();
									// New results always start sorted by departure time, earliest
									// first, in state 2. The icon and text are set directly rather
									// than through the time click handler.
									timeShowState = 2;
									sortByTime(true);
								} else {
									// An empty list replaces the null, so the count text and the
									// adapter always receive a list.
									reListInfos = new ArrayList<TrainListInfo>();

									UiUtil.showToast(TrainListActivity.this, trainresponse.getDescription());
								}
								// 显示出列车的趟数
								flightNumTV.setText(reListInfos.size()+"趟列车");

								//为火车列表视图进行适配
								listadapter = new SelectTrainListAdapter(
										TrainListActivity.this, TrainListActivity.this,
										reListInfos, tripNum,findViewById(R.id.flight_ticket_list_main));
								dataLV.setAdapter(listadapter);
	
							} else {
								// 查询未成功：不再显示上一日期的车次
								reListInfos = new ArrayList<TrainListInfo>();
								// A code other than "10000" clears the screen to zero trains, so
								// results from the previous date never stay shown under a new
								// date.
								flightNumTV.setText(reListInfos.size()+"趟列车");
								listadapter = new SelectTrainListAdapter(
										TrainListActivity.this, TrainListActivity.this,
										reListInfos, tripNum,findViewById(R.id.flight_ticket_list_main));
								dataLV.setAdapter(listadapter);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs after every success callback, including parse exceptions, so
							// the dialog never stays open on a bad response.
							progressdialog.dismiss();
						}
					}
				});
	}

	/**
	 * 设置日期相关标题
	 */
	private void titleShow() {
		try {
			java.util.Date date ;
			// The title reads the date from the request in yyyy-MM-dd form and appends the weekday
			// from Function.WEEKARRAY, indexed by Date.getDay().
			String selDate=thisTrainQueryRequest.getStartDate();
			date= sdf.parse(selDate);
			String theday = Function.WEEKARRAY[date.getDay()];
			dataShowTv.setText(selDate + " " + theday);
			// The previous-day arrow is enabled only when compareToday returns 1. Otherwise its
			// listener stays cleared and it appears dimmed.
			int isToday = Function.getInstance().compareToday(date);
			beforeDayLL.setOnClickListener(null);
			before_iv.setImageResource(R.drawable.left_arrow_dark);
			before_tv.setTextColor(getResources().getColor(R.color.date_gray));
			if (isToday == 1) {
				beforeDayLL.setVisibility(View.VISIBLE);
				before_iv.setImageResource(R.drawable.left_arrow_bright);
				before_tv.setTextColor(getResources().getColor(R.color.white));
				beforeDayLL.setOnClickListener(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 按长短排序
	 */
	private void sortByLong(final boolean longSort) {
		Collections.sort(reListInfos, new Comparator<TrainListInfo>() {
			@Override
			public int compare(TrainListInfo lhs, TrainListInfo rhs) {

				// If either run time fails to parse, the comparator returns -1, placing the left
				// item first.
				int seq = -1;
				try {
					Integer n1 = Integer.parseInt(String.valueOf(lhs.getBaseInfo().getRunTime()));
					Integer n2 = 	Integer.parseInt(String.valueOf(rhs.getBaseInfo().getRunTime()));
					// With longSort false the result is n1.compareTo(n2), so shorter run times
					// come first.
					seq = !longSort ? n1.compareTo(n2) : n2.compareTo(n1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return seq;
			}
		});
	}

	/**
	 * 按时间排序
	 */
	private void sortByTime( final boolean timeSort) {
		Collections.sort(reListInfos,
				new Comparator<TrainListInfo>() {
					@Override
					public int compare(TrainListInfo lhs, TrainListInfo rhs) {
						// seq stays 0, meaning equal, when either time doesn't split into exactly
						// two parts. A toast is shown in that case.
						int seq = 0;
						String[] start1 = lhs.getBaseInfo().getStartTime().split(":");
						String[] start2 = rhs.getBaseInfo().getStartTime().split(":");

						// Hours are compared first, then minutes. "08:05" against "08:30" has
						// equal hours and 5 < 30, giving -1 when timeSort is true.
						if(start1.length==2&&start2.length==2){
							if (Integer.parseInt(start1[0]) > Integer.parseInt(start2[0])) {
								seq = timeSort ? 1 : -1;
							} else if (Integer.parseInt(start1[0]) < Integer.parseInt(start2[0])) {
								seq = timeSort ? -1 : 1;
							} else {
								if (Integer.parseInt(start1[1]) > Integer.parseInt(start2[1])) {
									seq = timeSort ? 1 : -1;
								} else if (Integer.parseInt(start1[1]) < Integer
										.parseInt(start2[1])) {
									seq = timeSort ? -1 : 1;
								} else {
									seq = 0;
								}
							}
						}else{
							UiUtil.showToast(TrainListActivity.this, "按时间排序数据有误，请重试");
						}
						return seq;
					}
				});
	}

	/**
	 * 按价格排序
	 */
	private void sortByPrice( final boolean priceSort) {
		Collections.sort(reListInfos, new Comparator<TrainListInfo>() {
			@Override
			public int compare(TrainListInfo lhs, TrainListInfo rhs) {

				Float p1 = getLowerPrice(lhs);
				Float p2 = getLowerPrice(rhs);
				// With priceSort false the order is ascending. A train with no bookable seat has
				// price 0, so it sorts first in ascending order.
				int seq = !priceSort ? p1.compareTo(p2) : p2.compareTo(p1);
				return seq;
			}

		});
	}

	/**
	 * 取第一个可预订座位的价格
	 */
	private float getLowerPrice(TrainListInfo ti){
		List<TrainListSeatInfo> plist = new ArrayList<TrainListSeatInfo>();
		float					lower = 0;
		
		// Seats are scanned in list order, and the first one whose bookAble is "1" supplies the
		// price. It is not necessarily the lowest.
		for(int i = 0;i<ti.getSeatInfoList().size();i++){
			if(ti.getSeatInfoList().get(i).getBookAble().equals("1")){
				lower = Float.valueOf((ti.getSeatInfoList().get(i).getPrice()));
				break;
			}
		}
		
		// Returns 0 when no seat is bookable or the seat list is empty.
		return lower;
	}
	
	
	/**
	 * 手动更改日期，并自动更新火车票列表
	 * 
	 * @param newDate
	 */
	private void setNewDate(java.util.Date newDate) {
		try {
			// A null date shows a toast and falls back to the request's current start date.
			if (newDate == null) {
				UiUtil.showToast(TrainListActivity.this, "更改日期出错了,请重试.");
				newDate = sdf.parse(thisTrainQueryRequest.getStartDate());
			}
			String month;
			// getMonth() is zero-based, so index 8 becomes "09" and index 9 becomes "10". The "0"
			// prefix is added only for results below 10.
			if (newDate.getMonth() > 8) {
				month = (newDate.getMonth() + 1) + "";
			} else {
				month = "0" + (newDate.getMonth() + 1);
			}
			String date;
			// Days below 10 are zero-padded, so 5 becomes "05", matching the yyyy-MM-dd form that
			// sdf parses.
			if (newDate.getDate() > 9) {
				date = newDate.getDate() + "";
			} else {
				date = "0" + newDate.getDate();
			}
			// getYear() counts years from 1900, so 1900 is added back to get the full year.
			String startDate = newDate.getYear() + 1900 + "-" + month + "-"
					+ date;
			String theDay = Function.WEEKARRAY[newDate.getDay()];
			dataShowTv.setText(startDate + " " + theDay);
			// The same previous-day gating as titleShow is applied to the new date. setData below
			// then repeats it from the updated request.
			int isToday = Function.getInstance().compareToday(newDate);
			beforeDayLL.setOnClickListener(null);
			before_iv.setImageResource(R.drawable.left_arrow_dark);
			before_tv.setTextColor(getResources().getColor(R.color.date_gray));
			if (isToday == 1) {

				beforeDayLL.setVisibility(View.VISIBLE);
				before_iv.setImageResource(R.drawable.left_arrow_bright);
				before_tv.setTextColor(getResources().getColor(R.color.white));
				beforeDayLL.setOnClickListener(listener);
			}
			// The request must be updated before setData, because setData's title and query both
			// read thisTrainQueryRequest. This replaces the title set above and sends a new
			// query.
			thisTrainQueryRequest.setStartDate(startDate);
			setData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
}
