/*
 * Lets the user pick a domestic hotel destination and hands it back to the calling screen through
 * setResult. A city tapped in the list, a grid or the location row returns code 1 with
 * "city_start" and "city_code" extras; a keyword search hit returns code 2 with a
 * "destinationMark" extra. onCreate runs init, setData and event in that order, because each step
 * uses fields the step before it filled. DomestiHotelCityAdapter shows one flat list: two or three
 * header rows (location, history, hot cities) and then the pinyin-sorted cities, and the sidebar,
 * click guard and view types all depend on that layout. Location fixes go from MyLocationListener
 * to handler2, which updates the shared locateProcess flag that the adapter reads when it binds
 * row 0.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.MyLetterListView;
import com.yf.Common.CustomView.MyLetterListView.OnTouchingLetterChangedListener;
import com.yf.Common.DestinationMark;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelCitySearchAdapter;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetDestinationByKeywordResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国内酒店城市选择
 */
@Instrumented
public class DomesticHotelCityActivity extends BaseActivity {
	private ClearEditText mClearEditText;
	/**
	 * Rebuilt by setAdapter only when the history list is empty; otherwise the existing instance
	 * is just notified.
	 */
	private DomestiHotelCityAdapter adapter;
	private ListView personList;
	private ListView resultList;
	/**
	 * Source cities used by filterData and, after cityInit sorts them in place, appended below the
	 * header rows.
	 */
	private List<CityCode> city_lists;
	private DomesticHotelCitySearchAdapter resultListAdapter;
	private MyLetterListView sideBar;
	private TextView dialog;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private String city = "上海";

	private String cityStr = "";
	/**
	 * Set by setAdapter: oneList is the flat list with headers, twoList the hot cities, and
	 * sixList the copy of all cities taken before sorting.
	 */
	private List<CityCode> oneList;
	private List<CityCode> twoList;
	private List<CityCode> threeList;
	private List<CityCode> sixList;

	private ImageButton title_return_bt;
	private Button cancel_btn;
	/**
	 * Flat list shown by personList: header rows first, then every city from city_lists.
	 */
	private ArrayList<CityCode> allCity_lists;
	/**
	 * Recently picked cities, oldest first, capped at nine entries and persisted under
	 * Main.JD_AIRLINE_RECORD.
	 */
	private ArrayList<CityCode> hisCity;
	/**
	 * Fixed hot-city list refilled by hotCityInit and shown as a grid in one of the header rows.
	 */
	private ArrayList<CityCode> city_hot;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private String currentCity;
	private String currentCityAdrress;
	private String currentCityCode;
	/**
	 * Location state read by the adapter's first row: 1 locating, 2 located, 3 failed; binding a
	 * failed row resets it to 1 and restarts the client.
	 */
	private int locateProcess = 1;
	/**
	 * Lets MyLocationListener forward a fix only while true; handler2 clears it on the first fix,
	 * so the repeated five-second fixes are ignored until a restart sets it again.
	 */
	private boolean isNeedFresh;

	private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
	/**
	 * Backing list of the search result list, shared with resultListAdapter and the result click
	 * listener, so positions in the view are indexes into this list.
	 */
	private List<DestinationMark> destinationMarks = new ArrayList<DestinationMark>();
	private List<CityCode> GNCityRecordInfos = new ArrayList<CityCode>();
	/**
	 * Unsorted copy of all loaded cities, passed to the adapter as its all-cities list.
	 */
	private ArrayList<CityCode> all_city_result;
	/**
	 * Empty-result panel, shown only when a completed search produces no destinations.
	 */
	private LinearLayout bottom_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.domestihotel_city);
		// init must come first because setData and event use the views and helpers it looks up;
		// cityInit, called from setData, creates mLocationClient, which onResume and onStop then
		// use.
		init();
		setData();
		event();
	}

	@Override
	protected void onResume() {
		String activeName = getClass().getName();
		String activityName = activeName;
		ActivityInfo.resumeActivity(activeName, activityName);
		super.onResume();
		// Restarts locating only while no fix has been handled; the isStarted check prevents a
		// second start right after cityInit started the client during onCreate.
		if (locateProcess == 1 && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	private void setData() {
		// Resets the location gate and state so the first fix after creation is processed and row
		// 0 shows the locating panel.
		isNeedFresh = true;
		locateProcess = 1;
		// adapter is still null on the first pass; setAdapter, called later from cityInit,
		// attaches the real one.
		personList.setAdapter(adapter);
		if (all_city_result == null) {
			all_city_result = new ArrayList<CityCode>();
		}
		all_city_result.clear();
		city_lists = UiUtil.getHotelcityLists();
		// If no hotel city list is available, the list from the cached GetCityCodeListResponse is
		// used instead, and an empty list if that holds none.
		if(city_lists == null || city_lists.size() <= 0){
			rCityCodeListResponse = (GetCityCodeListResponse)
					((AppContext)getApplication()).readObject("0x37");
			city_lists = rCityCodeListResponse.getCityCodeList();
			if(city_lists==null){
				city_lists = new ArrayList<CityCode>();
			}
		}
		// Taken before cityInit sorts city_lists, so all_city_result keeps the source order.
		all_city_result.addAll(city_lists);
		
		// The caller's current city; the adapter receives it as selectCity and highlights the
		// matching row or grid cell.
		cityStr = getIntent().getStringExtra("city");
		// 在edittext输入中的结果listview
		resultListAdapter = new DomesticHotelCitySearchAdapter(destinationMarks,
				 this, "");
		// Starts with the empty shared result list and an empty keyword; GetDestinationByKeyword
		// replaces the adapter once results arrive.
		resultList.setAdapter(resultListAdapter);
		cityInit();
	}

	/**
	 * Finds cities matching the search text, sorted with pinyinComparator. A city matches when its
	 * Chinese name contains the text, when the full pinyin from characterParser starts with it
	 * (case-sensitive), or when its PY starts with it ignoring case; with text "bei", a city whose
	 * PY begins "bei" is kept.
	 */
	private List<CityCode> filterData(String filterStr) {
		List<CityCode> filterDateList = new ArrayList<CityCode>();
		// Empty text returns city_lists itself rather than a copy, so a caller that changes the
		// result changes the source list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = city_lists;
		} else {
			filterDateList.clear();
			for (CityCode sortModel : city_lists) {
				String name = sortModel.getCN();
				String py = sortModel.getPY();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())
						|| py.toLowerCase().startsWith(filterStr.toLowerCase())) {
					filterDateList.add(sortModel);
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
		}
		return filterDateList;
	}

	private void event() {

		mClearEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Only the keyboard's search action triggers a request; returning false leaves
				// default editor handling in place.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					// 搜索响应事件
					String searStr = mClearEditText.getText().toString().trim();
					// Local matches are worked out first and passed along so that the success
					// handler can list them ahead of the server's destinations.
					List<CityCode> cityCodes = filterData(searStr);
					try {
						GetDestinationByKeyword(searStr,cityCodes);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every listener in this class first reports the tap to the CrashTrail agent and
				// then does its own work.
				CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
				// Clearing the text fires onTextChanged with an empty value, which hides the
				// result list and brings back the city list and sidebar.
				mClearEditText.setText("");
			}
		});

		title_return_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
				AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
			}
		});

		// 跳转搜索完城市后的listview点击事件
		resultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CrashTrail.getInstance().onItemClickEnter(arg1, arg2, DomesticHotelCityActivity.class);
				Intent t = new Intent();
				// arg2 indexes destinationMarks directly, which holds because the result adapter
				// is always built on this same list in the same order.
				t.putExtra("destinationMark",
						(Serializable) destinationMarks.get(arg2));
				// Result code 2 tells the caller that a search destination was returned rather
				// than a list city, which uses code 1.
				setResult(2, t);
				AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
			}
		});

		// 显示出字母
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			// The header labels jump to fixed rows: location is always row 0, history is row 1
			// when present, and hot cities are row 2 with history or row 1 without; any other
			// label is a letter looked up in the list.
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (s.equals("定位")) {
					personList.setSelection(0);
				} else if (s.equals("历史")) {
					personList.setSelection(1);
				} else if (s.equals("热门")) {
					// For example, with two saved history cities the rows are location 0, history
					// 1, hot 2; with none they are location 0, hot 1.
					personList.setSelection(hisCity.size() > 0 ? 2 : 1);
				} else {
					// The label's first character is passed as its char code and matched against
					// the upper-cased first PY letter; -1 means no city starts with that letter,
					// so the list is not moved.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						personList.setSelection(position);
					}

				}
			}
		});

		mClearEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
				// Shows the cursor once the field is tapped.
				mClearEditText.setCursorVisible(true);// 设置输入框中的光标可见

			}
		});

		// 根据输入框是否为空切换城市列表和搜索结果列表
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，显示原来的列表，否则显示搜索结果列表

				if (s.toString() != null && !"".equals(s.toString())) {
					// Any non-empty text clears old results and switches to the (now empty) result
					// list; new results appear only after a search action.
					destinationMarks.clear();
					resultListAdapter.notifyDataSetChanged();
					cancel_btn.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.GONE);
					personList.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
					bottom_ll.setVisibility(View.GONE);

				} else {
					// Empty text restores the indexed city list and sidebar; the empty-result
					// panel stays hidden in both branches.
					bottom_ll.setVisibility(View.GONE);
					sideBar.setVisibility(View.VISIBLE);
					personList.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.GONE);
					cancel_btn.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		personList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CrashTrail.getInstance().onItemClickEnter(arg1, arg2, DomesticHotelCityActivity.class);
				// Header rows (positions 0 to 2 with history, 0 and 1 without) have their own views
				// to handle taps, so list clicks on them are ignored.
				if (arg2 < (hisCity.size() > 0 ? 3 : 2)) {

				} else {
					// Rows at or after the header rows are cities, so getItem returns the CityCode
					// at the same index in the flat list.
					CityCode cityCode = (CityCode) adapter.getItem(arg2);
					String result = cityCode.getCN().toString();
					String code = cityCode.getCode().toString();
					Intent t = new Intent();
					// For these two names the code comes from UiUtil.getLocalHotelCityCode and is
					// also written into the CityCode, so the history entry saved below carries
					// that code; other cities keep the code from the list.
					if (result.equals("上海")) {
						String city_code = UiUtil.getLocalHotelCityCode(
								DomesticHotelCityActivity.this, result);
						t.putExtra("city_code", city_code);
						cityCode.setCode(city_code);
					} else if (result.equals("北京")) {
						String city_code = UiUtil.getLocalHotelCityCode(
								DomesticHotelCityActivity.this, result);
						t.putExtra("city_code", city_code);
						cityCode.setCode(city_code);
					} else {
						t.putExtra("city_code", code);
					}
					t.putExtra("city_start", result);
					// History is de-duplicated by Chinese name, so picking a city already in
					// history neither adds it again nor moves it.
					boolean isNext = false;
					for (CityCode c : hisCity) {
						if (c.getCN().equals(result)) {
							isNext = true;
							break;
						}
					}
					if (!isNext) {
						// At nine entries the oldest is dropped before appending; for example,
						// nine saved cities plus a new pick leaves nine, with the first one gone.
						if (hisCity.size() >= 9) {
							hisCity.remove(0);
						}
						hisCity.add(cityCode);
						// 最近城市存入缓存
						((AppContext)getApplication()).saveObject(hisCity, Main.JD_AIRLINE_RECORD);
					}

					// Result code 1 with "city_code" and "city_start" is the shared return shape
					// for every city picked from the list, grid or location row.
					setResult(1, t);
					AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
				}

			}
		});

	}

	private void init() {
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Makes the keyboard show a search key, whose action onEditorAction handles.
		mClearEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mClearEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		// These lists are created empty here so that cityInit and the adapter can read their sizes
		// before any data is loaded.
		allCity_lists = new ArrayList<CityCode>();
		city_hot = new ArrayList<CityCode>();
		hisCity = new ArrayList<CityCode>();

		personList = (ListView) findViewById(R.id.country_lvcountry);

		resultList = (ListView) findViewById(R.id.search_result);

		sideBar = (MyLetterListView) findViewById(R.id.sidrbar);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);

		dialog = (TextView) findViewById(R.id.dialog);
		// The sidebar shows the letter being touched in this overlay TextView.
		sideBar.setTextView(dialog);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	/**
	 * Asks for GPS-assisted, high-accuracy fixes in bd09ll coordinates every 5000 ms with address
	 * details, which handler2 needs for getCity and getAddrStr.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setProdName("ShineTour");
		option.setScanSpan(5000);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Builds the flat list in the order the rest of the class expects: a location header, then
	 * history and hot headers (or only a hot header when there is no history), then the sorted
	 * cities, and finally starts locating.
	 */
	private void cityInit() {
		 hisCityInit();
		 hotCityInit();
		if (allCity_lists == null) {
			allCity_lists = new ArrayList<CityCode>();
		}
		allCity_lists.clear();
		if(city_lists==null){
			city_lists = new ArrayList<CityCode>();
		}
		if(hisCity==null){
			hisCity = new ArrayList<CityCode>();
		}
		CityCode thisCity = new CityCode("定位", "0");
		allCity_lists.add(thisCity);
		// Example: with history, rows 0 to 2 are headers and the first city is row 3; without
		// history, rows 0 and 1 are headers and cities start at row 2.
		if (hisCity != null && hisCity.size() > 0) {
			CityCode thisCity1 = new CityCode("历史", "1");
			allCity_lists.add(thisCity1);
			CityCode thisCity2 = new CityCode("热门", "2");
			allCity_lists.add(thisCity2);
			// 根据a-z进行排序源数据
			Collections.sort(city_lists, pinyinComparator);
			allCity_lists.addAll(city_lists);
			setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
		} else {
			CityCode thisCity1 = new CityCode("热门", "1");
			allCity_lists.add(thisCity1);
			// 根据a-z进行排序源数据
			Collections.sort(city_lists, pinyinComparator);
			allCity_lists.addAll(city_lists);
			setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
		}
		// 定位
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		initLocation();
		mLocationClient.start();
	}

	/**
	 * Reloads history from the cache into the existing list object, so the adapter, which reads
	 * the hisCity field, sees the change; a missing cache leaves the list empty.
	 */
	private void hisCityInit() {
		hisCity.clear();
		List<CityCode> hisCityList = (List<CityCode>)((AppContext)getApplication())
				.readObject(Main.JD_AIRLINE_RECORD);
		if(hisCityList == null){
			hisCity.addAll(new ArrayList<CityCode>());
		}else{
			hisCity.addAll(hisCityList);	
		}
	}

	/**
	 * The hisCity parameter shadows the field. When history exists the adapter is only notified;
	 * otherwise a new adapter is built, which recomputes its letter index from the new list.
	 */
	private void setAdapter(List<CityCode> list, List<CityCode> hotList,List<CityCode> hisCity,
			List<CityCode> allist) {
		oneList = list;
		twoList = hotList;
		sixList = allist;
		if (adapter == null) {
			adapter = new DomestiHotelCityAdapter(this, oneList, twoList, cityStr, sixList);
			personList.setAdapter(adapter);
		} else {
			if(hisCity!=null && hisCity.size()>0){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new DomestiHotelCityAdapter(this, oneList, twoList, cityStr, sixList);
				personList.setAdapter(adapter);
			}
		}
	}

	/**
	 * Clears before refilling, so repeated calls from handler never duplicate entries; the fifteen
	 * entries are shown in this order in the hot grid.
	 */
	public void hotCityInit() {
		city_hot.clear();
		CityCode city = new CityCode("北京", "1", "PEK");
		city_hot.add(city);
		CityCode city_1 = new CityCode("上海", "1", "SHA");
		city_hot.add(city_1);

		CityCode city_2 = new CityCode("广州", "1", "CAN");
		city_hot.add(city_2);

		CityCode city_3 = new CityCode("深圳", "1", "SZX");
		city_hot.add(city_3);

		CityCode city_4 = new CityCode("成都", "1", "CTU");
		city_hot.add(city_4);

		CityCode city_5 = new CityCode("重庆", "1", "CKG");
		city_hot.add(city_5);

		CityCode city_6 = new CityCode("杭州", "1", "HGH");
		city_hot.add(city_6);

		CityCode city_7 = new CityCode("武汉", "1", "WUH");
		city_hot.add(city_7);

		CityCode city_8 = new CityCode("西安", "1", "XIY");
		city_hot.add(city_8);

		CityCode city_9 = new CityCode("青岛", "1", "TAO");
		city_hot.add(city_9);


		CityCode city_10 = new CityCode("南京", "1", "NKG");
		city_hot.add(city_10);

		CityCode city_11 = new CityCode("厦门", "1", "XMN");
		city_hot.add(city_11);

		CityCode city_12 = new CityCode("长沙", "1", "CSX");
		city_hot.add(city_12);

		CityCode city_13 = new CityCode("天津", "1", "TSN");
		city_hot.add(city_13);

		CityCode city_15 = new CityCode("郑州", "1", "CGO");
        city_hot.add(city_15);
	}

	/** 定位SDK监听函数 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * Forwards only while isNeedFresh is true; handler2 was created on the main thread during
		 * activity construction, so the list is updated on that thread.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (isNeedFresh) {
				Message msg = new Message();
				msg.obj = location;
				msg.what = 1;
				handler2.sendMessage(msg);
			}

		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}

	@Override
	protected void onStop() {
		// 取消监听 SDK
		ActivityInfo.stopActivity();
		// Stops locating while the screen is hidden; onResume starts it again only if
		// locateProcess is still 1.
		mLocationClient.stop();
		super.onStop();
	}

	/**
	 * Handles location results (what 1), records the outcome in locateProcess and the current-city
	 * fields, and rebinds the list so row 0 shows the new state.
	 */
	Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				BDLocation location = (BDLocation) msg.obj;
				// Cleared before any work so that later fixes from the same run are dropped by the
				// listener.
				isNeedFresh = false;
				// 百度定位失败

				if (location.getCity() == null) {

					// A fix with no city counts as failure; rebinding row 0 then shows the failure
					// panel, and that bind restarts locating.
					locateProcess = 3;
					personList.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} else {
					// Drops the last character of the SDK's city name; for example a
					// four-character name becomes three characters before it is matched against
					// the hotel city names.
					currentCity = location.getCity().substring(0,
							location.getCity().length() - 1);
					Log.e("tag", "currentCity-->"+currentCity);
					locateProcess = 2;

					// The hotel city code is looked up locally by that trimmed name; the SDK's own
					// city code is only logged.
					currentCityCode = UiUtil.getLocalHotelCityCode(
							DomesticHotelCityActivity.this, currentCity);
					Log.e("tag", "currentCityCode->"+currentCityCode+" citycode->"+location.getCityCode());
					currentCityAdrress = location.getAddrStr();

					// Re-setting the adapter forces row 0 to be inflated again with the success
					// panel and the located city.
					personList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Saved under "0x77" because row 0 reads that key when it binds and uses the
					// object for history; the name and address are saved under their own keys.
					CityCode cityCode = new CityCode();
					cityCode.setCN(currentCity);
					cityCode.setCode(currentCityCode);
					((AppContext) getApplicationContext()).saveObject(cityCode, "0x77");
					((AppContext) getApplicationContext()).saveObject(currentCity, "0x11");
					((AppContext) getApplicationContext()).saveObject(currentCityAdrress, "LOCATIONADDRESS");
				}

			default:
				break;
			}
		};
	};
	
	/**
	 * Set by setData when it falls back to the cache; handler case 2 reads its city list.
	 */
	GetCityCodeListResponse rCityCodeListResponse;

	/**
	 * Refreshes history and hot cities before any message. Message 0 appends headers and cities
	 * when cities exist and otherwise posts message 2; message 2 rebuilds from
	 * rCityCodeListResponse with all three headers; message 5 shows a size toast.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// 获取最近城市信息
			hisCityInit();
			hotCityInit();
			switch (msg.what) {
			case 0:
				// With no loaded cities the work is handed to message 2, which takes its list from
				// rCityCodeListResponse.
				if (city_lists == null || city_lists.size() == 0) {
					handler.sendEmptyMessage(2);
				} else {
					CityCode cityCode = new CityCode("定位", "0");
					allCity_lists.add(cityCode);
					if (hisCity != null && hisCity.size() > 0) {
						CityCode cityCode1 = new CityCode("历史", "1");
						allCity_lists.add(cityCode1);
						CityCode cityCode2 = new CityCode("热门", "2");
						allCity_lists.add(cityCode2);

						allCity_lists.addAll(city_lists);
						setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
					} else {
						CityCode cityCode1 = new CityCode("热门", "1");
						allCity_lists.add(cityCode1);

						allCity_lists.addAll(city_lists);
						setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
					}
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				break;
			case 2:
				city_lists = new ArrayList<CityCode>();
				city_lists = rCityCodeListResponse.getCityCodeList();
				// Sorted here because this path does not go through cityInit, which normally sorts
				// the list.
				Collections.sort(city_lists, pinyinComparator);
				CityCode cityCode = new CityCode("定位", "0");
				allCity_lists.add(cityCode);
				CityCode cityCode1 = new CityCode("历史", "1");
				allCity_lists.add(cityCode1);
				CityCode cityCode2 = new CityCode("热门", "2");
				allCity_lists.add(cityCode2);
				allCity_lists.addAll(city_lists);
				setAdapter(allCity_lists, city_hot, hisCity, all_city_result);
				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				break;
			case 5:
				// The toast shows the returned list size followed by "==".
				UiUtil.showToast(DomesticHotelCityActivity.this, ((GetCityResponse)
								msg.getData().getSerializable("rspData")).getList().size()+"==");
				break;
			default:
				break;
			}

		};
	};

	
	/**
	 * 定位、历史城市、热门城市和城市列表的adapter
	 */
	public class DomestiHotelCityAdapter extends BaseAdapter {
		final int VIEW_TYPE = 4;
		 private List<CityCode> list;
		 private List<CityCode> alllist;
		 private List<CityCode> hotList;
		private Context context;

		private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
		private String[] sections;// 存放存在的汉语拼音首字母
		/**
		 * Name of the caller's current city; rows and grid cells whose name equals it are drawn in
		 * blue with the selected frame or check icon.
		 */
		private String selectCity;

		/**
		 * Builds the letter index for the flat list: for each row whose first letter differs from
		 * the row before, alphaIndexer maps that letter to the row and sections stores it at that
		 * index.
		 */
		public DomestiHotelCityAdapter(Context context, List<CityCode> list,
				List<CityCode> hotList, String selectCity,List<CityCode> alllist) {
			this.context = context;
			this.hotList = hotList;
			this.list = list;
			this.alllist = alllist;
			this.selectCity = selectCity;
			 alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			// Example: with PY values "beijing", "baoding", "chengdu" at rows 3, 4, 5, B is
			// recorded at 3 and C at 5, and row 4 gets no entry.
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPY());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = ((i - 1) >= 0) ? getAlpha(list.get(i - 1)
						.getPY()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getPY());
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
			setAlphaIndexer(alphaIndexer);
		}

		/**
		 * 当ListView数据发生变化时,调用此方法来更新ListView
		 * 
		 * @param list
		 */
		public void updateListView(List<CityCode> list) {
			// Replaces the backing list and redraws; the letter index built in the constructor is
			// not recomputed.
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * Appends to the backing list without notifying, so the change shows only on the next
		 * redraw.
		 */
		public void addItem(CityCode item) {
			this.list.add(item);
		}

		/**
		 * Three header kinds plus city rows with history, or two header kinds plus city rows
		 * without, so list rows recycle only among themselves.
		 */
		@Override
		public int getViewTypeCount() {
			return hisCity.size()>0?4:3;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Each header row is its own type and every later row shares the last type; with
			// history, position 5 gives type 3, and without history it gives 2.
			if(hisCity.size()>0){
				if (position >= 3) {
					position = 3;
				}
			}else{
				if (position >= 2) {
					position = 2;
				}
			}
			
			return position;
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder = null;
			int type = getItemViewType(position);
			
			if(hisCity.size()>0){
				if (type == 0) {
					// Header rows are inflated fresh on every call and any convertView is ignored,
					// so their listeners always capture the current state.
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.domestihotel_recent_city,
							null);
					// The cached located CityCode is read at bind time and held in a one-element
					// array so that the click listener below can use it.
					final CityCode[] cityCode={(CityCode) ((AppContext)context.getApplicationContext()).readObject("0x77")};
					TextView nowcity=(TextView) convertView.findViewById(R.id.nowcity);
					TextView setting=(TextView) convertView.findViewById(R.id.setting);
					TextView locateHint=(TextView) convertView.findViewById(R.id.locateHint);
					LinearLayout dw_faiture_ll = (LinearLayout) convertView
							.findViewById(R.id.dw_faiture_ll);
					LinearLayout dw_sucess_ll = (LinearLayout) convertView
							.findViewById(R.id.dw_sucess_ll);
					LinearLayout dw_doing_ll = (LinearLayout) convertView
							.findViewById(R.id.dw_doing_ll);
					// Exactly one of the locating, success and failure panels is shown, chosen
					// from locateProcess.
					if (locateProcess == 1) {
						dw_doing_ll.setVisibility(View.VISIBLE);
						dw_faiture_ll.setVisibility(View.GONE);
						dw_sucess_ll.setVisibility(View.GONE);
					} else if (locateProcess == 2) {
						dw_sucess_ll.setVisibility(View.VISIBLE);
						dw_faiture_ll.setVisibility(View.GONE);
						dw_doing_ll.setVisibility(View.GONE);
						nowcity.setText(currentCity);
						// Once a city is located the client is stopped, so no more periodic fixes
						// arrive.
						mLocationClient.stop();
						if (currentCity != null && !"".equals(currentCity)) {
							if (selectCity != null && !"".equals(selectCity)
									&& selectCity.equals(currentCity)) {
								
								nowcity.setTextColor(Color.parseColor("#4499ff"));
								nowcity.setBackgroundResource(R.drawable.city_kuang_press);
							} else {
								nowcity.setTextColor(Color.BLACK);
								nowcity.setBackgroundResource(R.drawable.city_kuang);
							}
							mLocationClient.stop();
						}
					} else if (locateProcess == 3) {
						dw_faiture_ll.setVisibility(View.VISIBLE);
						dw_sucess_ll.setVisibility(View.GONE);
						dw_doing_ll.setVisibility(View.GONE);
						// After the failure panel is shown, the state goes back to locating and
						// the client restarts with the gate reopened, so the next fix runs through
						// handler2 again.
						locateProcess = 1;
						mLocationClient.stop();
						isNeedFresh = true;
						initLocation();
						currentCity = "";
						mLocationClient.start();
					}
					
					// Opens the system airplane-mode settings screen.
					setting.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View view) {
							CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCityActivity.class);
							Intent intent = new Intent(
									android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
							startActivity(intent);
						}
						
					});
					nowcity.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							// Same code rule as list taps: these two names take the locally
							// looked-up code, which is also written into the cached CityCode;
							// other cities use currentCityCode from handler2.
							if (currentCity.equals("上海")) {
								String city_code = UiUtil.getLocalHotelCityCode(
										DomesticHotelCityActivity.this,
										currentCity);
								t.putExtra("city_code", city_code);
								cityCode[0].setCode(city_code);
							} else if (currentCity.equals("北京")) {
								String city_code = UiUtil.getLocalHotelCityCode(
										DomesticHotelCityActivity.this,
										currentCity);
								t.putExtra("city_code", city_code);
								cityCode[0].setCode(city_code);
							} else {
								t.putExtra("city_code", currentCityCode);
							}
							t.putExtra("city_start", currentCity);
							// The duplicate check and the history entry use the cached CityCode
							// from "0x77" rather than currentCity.
							boolean isNext = false;
							for (CityCode c : hisCity) {
								if (c.getCN().equals(cityCode[0].getCN())) {
									isNext = true;
									break;
								}
							}
							if (!isNext) {
								if (hisCity.size() >= 9) {
									hisCity.remove(0);
								}
								hisCity.add(cityCode[0]);
								// 最近城市存入缓存
								((AppContext)context
										.getApplicationContext())
										.saveObject(hisCity,
												Main.JD_AIRLINE_RECORD);
							}
							setResult(1, t);
							AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
						}
						
					});
					// Returns the street address in "city_start_locate" along with the located
					// city and code, and leaves history unchanged.
					locateHint.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							t.putExtra("city_start_locate", currentCityAdrress);
							t.putExtra("city_code", currentCityCode);
							t.putExtra("city_start", currentCity);
							setResult(1, t);
							AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
						}
						
					});
					TextView locationHint = (TextView) convertView
							.findViewById(R.id.recentHint);
					locationHint.setText("定位");
				} else if (type == 1) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gj_recent_city, null);
					GridView rencentCity = (GridView) convertView
							.findViewById(R.id.recent_city);
					// The history grid reads the shared hisCity list, so it shows whatever
					// hisCityInit last loaded.
					rencentCity
							.setAdapter(new HitCityAdapter(context, hisCity));
					rencentCity.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
							CrashTrail.getInstance().onItemClickEnter(arg1, arg2, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							// Picking from history returns the entry as stored and does not
							// reorder or save history.
							t.putExtra("city_start", hisCity.get(arg2).getCN());
							t.putExtra("city_code", hisCity.get(arg2).getCode());
							((DomesticHotelCityActivity) context).setResult(1,
									t);
							AppManager.getAppManager().finishActivity((DomesticHotelCityActivity) context);

						}
					});
					TextView recentHint = (TextView) convertView
							.findViewById(R.id.recentHint);
					recentHint.setText("历史");
				} else if (type == 2) {
					convertView = LayoutInflater.from(context).inflate(R.layout.gj_recent_city, null);
					GridView hotCity = (GridView) convertView
							.findViewById(R.id.recent_city);
					// A hot-city pick is added to history with the same de-duplication and
					// nine-entry cap as list picks before the result is returned.
					hotCity.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
							CrashTrail.getInstance().onItemClickEnter(arg1, arg2, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							t.putExtra("city_start", hotList.get(arg2).getCN());
							t.putExtra("city_code", hotList.get(arg2).getCode());
							boolean isNext = false;
							for (CityCode c : hisCity) {
								if (c.getCN().equals(hotList.get(arg2).getCN())) {
									isNext = true;
									break;
								}
							}
							if (!isNext) {
								if (hisCity.size() >= 9) {
									hisCity.remove(0);
								}
								hisCity.add(hotList.get(arg2));
								// 最近城市存入缓存
								((AppContext)context
										.getApplicationContext())
										.saveObject(hisCity,
												Main.JD_AIRLINE_RECORD);
							}

							((DomesticHotelCityActivity) context).setResult(1,
									t);
							AppManager.getAppManager().finishActivity((DomesticHotelCityActivity) context);

						}
					});
					hotCity.setAdapter(new HotCityAdapter(context, hotList));
					TextView hotHint = (TextView) convertView
							.findViewById(R.id.recentHint);
					hotHint.setText("热门城市");
				} else  {
					// Only city rows reuse convertView through a ViewHolder; getItemViewType keeps
					// header views from reaching this branch.
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
						viewHolder.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						viewHolder.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						viewHolder.catalog_ll = (LinearLayout) convertView
								.findViewById(R.id.catalog_ll);
						viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
						viewHolder.title_country_tv = (TextView) convertView
								.findViewById(R.id.title_country_tv);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					// The section is the char code of the row's upper-cased first PY letter.
					int section = getSectionForPosition(position);

					viewHolder.title_country_tv.setVisibility(View.GONE);
					// Only the first row of each letter shows the letter bar; with B cities at
					// rows 3 and 4, row 3 shows "B" and row 4 hides it.
					if (position == getPositionForSection(section)) {
						viewHolder.catalog_ll.setVisibility(View.VISIBLE);
						viewHolder.tvLetter.setText(list.get(position).getPY()
								.subSequence(0, 1).toString().toUpperCase());
					} else {
						viewHolder.catalog_ll.setVisibility(View.GONE);
					}
					viewHolder.tvTitle.setText(list.get(position).getCN()
							.toString());
					viewHolder.tvTitle.setTextSize(13);
					// Marks the caller's current city with blue text and a check icon; the else
					// branch clears both, which recycled views need.
					if (selectCity != null && !"".equals(selectCity)
							&& selectCity.equals(list.get(position).getCN().toString())) {
						viewHolder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
						viewHolder.iv.setImageResource(R.drawable.reason_check_icon);
						viewHolder.iv.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tvTitle.setTextColor(Color.BLACK);
						viewHolder.iv.setVisibility(View.GONE);
					}
				}
			}else{
				// Without history the same rows are built without a history grid, so the hot grid
				// becomes type 1 and cities use the last type.
				if (type == 0) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.domestihotel_recent_city, null);
					final CityCode[] cityCode={(CityCode) ((AppContext)context.getApplicationContext()).readObject("0x77")};
					TextView nowcity=(TextView) convertView.findViewById(R.id.nowcity);
					TextView setting=(TextView) convertView.findViewById(R.id.setting);
					TextView locateHint=(TextView) convertView.findViewById(R.id.locateHint);
					LinearLayout dw_faiture_ll = (LinearLayout) convertView
							.findViewById(R.id.dw_faiture_ll);
					LinearLayout dw_sucess_ll = (LinearLayout) convertView
							.findViewById(R.id.dw_sucess_ll);
					LinearLayout dw_doing_ll = (LinearLayout) convertView
							.findViewById(R.id.dw_doing_ll);
					if (locateProcess == 1) {
						dw_doing_ll.setVisibility(View.VISIBLE);
						dw_faiture_ll.setVisibility(View.GONE);
						dw_sucess_ll.setVisibility(View.GONE);
					} else if (locateProcess == 2) {
						dw_sucess_ll.setVisibility(View.VISIBLE);
						dw_faiture_ll.setVisibility(View.GONE);
						dw_doing_ll.setVisibility(View.GONE);
						nowcity.setText(currentCity);
						mLocationClient.stop();
						if (currentCity != null && !"".equals(currentCity)) {
							if (selectCity != null && !"".equals(selectCity)
									&& selectCity.equals(currentCity)) {
								
								nowcity.setTextColor(Color.parseColor("#4499ff"));
								nowcity.setBackgroundResource(R.drawable.city_kuang_press);
							} else {
								nowcity.setTextColor(Color.BLACK);
								nowcity.setBackgroundResource(R.drawable.city_kuang);
							}
							mLocationClient.stop();
						}
					} else if (locateProcess == 3) {
						dw_faiture_ll.setVisibility(View.VISIBLE);
						dw_sucess_ll.setVisibility(View.GONE);
						dw_doing_ll.setVisibility(View.GONE);
						locateProcess = 1;
						mLocationClient.stop();
						isNeedFresh = true;
						initLocation();
						currentCity = "";
						mLocationClient.start();
					}
					
					setting.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCityActivity.class);
							Intent intent = new Intent(
									android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
							startActivity(intent);
						}
						
					});
					nowcity.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							if (currentCity.equals("上海")) {
								String city_code = UiUtil.getLocalHotelCityCode(
										DomesticHotelCityActivity.this,
										currentCity);
								t.putExtra("city_code", city_code);
								cityCode[0].setCode(city_code);
							} else if (currentCity.equals("北京")) {
								String city_code = UiUtil.getLocalHotelCityCode(
										DomesticHotelCityActivity.this,
										currentCity);
								t.putExtra("city_code", city_code);
								cityCode[0].setCode(city_code);
							} else {
								t.putExtra("city_code", currentCityCode);
							}
							t.putExtra("city_start", currentCity);
							boolean isNext = false;
							for (CityCode c : hisCity) {
								if (c.getCN().equals(cityCode[0].getCN())) {
									isNext = true;
									break;
								}
							}
							if (!isNext) {
								if (hisCity.size() >= 9) {
									hisCity.remove(0);
								}
								hisCity.add(cityCode[0]);
								// 最近城市存入缓存
								((AppContext)context
										.getApplicationContext())
										.saveObject(hisCity,
												Main.JD_AIRLINE_RECORD);
							}
							setResult(1, t);
							AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
						}
						
					});
					locateHint.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							CrashTrail.getInstance().onClickEventEnter(arg0, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							t.putExtra("city_start_locate", currentCityAdrress);
							t.putExtra("city_code", currentCityCode);
							t.putExtra("city_start", currentCity);
							setResult(1, t);
							AppManager.getAppManager().finishActivity(DomesticHotelCityActivity.this);
						}
						
					});
					TextView locationHint = (TextView) convertView
							.findViewById(R.id.recentHint);
					locationHint.setText("定位");
				}  else if (type == 1) {
					convertView = LayoutInflater.from(context).inflate(R.layout.gj_recent_city, null);
					GridView hotCity = (GridView) convertView
							.findViewById(R.id.recent_city);
					hotCity.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
							CrashTrail.getInstance().onItemClickEnter(arg1, arg2, DomesticHotelCityActivity.class);
							Intent t = new Intent();
							t.putExtra("city_start", hotList.get(arg2).getCN());
							t.putExtra("city_code", hotList.get(arg2).getCode());
							boolean isNext = false;
							for (CityCode c : hisCity) {
								if (c.getCN().equals(hotList.get(arg2).getCN())) {
									isNext = true;
									break;
								}
							}
							if (!isNext) {
								if (hisCity.size() >= 9) {
									hisCity.remove(0);
								}
								hisCity.add(hotList.get(arg2));
								// 最近城市存入缓存
								((AppContext)context
										.getApplicationContext())
										.saveObject(hisCity,
												Main.JD_AIRLINE_RECORD);
							}

							((DomesticHotelCityActivity) context).setResult(1,
									t);
							AppManager.getAppManager().finishActivity((DomesticHotelCityActivity) context);

						}
					});
					hotCity.setAdapter(new HotCityAdapter(context, hotList));
					TextView hotHint = (TextView) convertView
							.findViewById(R.id.recentHint);
					hotHint.setText("热门城市");
				} else  {
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
						viewHolder.tvTitle = (TextView) convertView
								.findViewById(R.id.title);
						viewHolder.tvLetter = (TextView) convertView
								.findViewById(R.id.catalog);
						viewHolder.catalog_ll = (LinearLayout) convertView
								.findViewById(R.id.catalog_ll);
						viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
						viewHolder.title_country_tv = (TextView) convertView
								.findViewById(R.id.title_country_tv);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					int section = getSectionForPosition(position);

					// Unlike the history branch, this path also gives the letter bar a light grey
					// background.
					viewHolder.catalog_ll
							.setBackgroundColor(Color.parseColor("#f2f2f2"));
					viewHolder.title_country_tv.setVisibility(View.GONE);
					if (position == getPositionForSection(section)) {
						viewHolder.catalog_ll.setVisibility(View.VISIBLE);
						viewHolder.tvLetter.setText(list.get(position).getPY()
								.subSequence(0, 1).toString().toUpperCase());
					} else {
						viewHolder.catalog_ll.setVisibility(View.GONE);
					}
					viewHolder.tvTitle.setText(list.get(position).getCN()
							.toString());

					viewHolder.tvTitle.setTextSize(13);
					if (selectCity != null && !"".equals(selectCity)
							&& selectCity.equals(list.get(position).getCN().toString())) {
						viewHolder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
						viewHolder.iv
								.setImageResource(R.drawable.reason_check_icon);
						viewHolder.iv.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tvTitle.setTextColor(Color.BLACK);
						viewHolder.iv.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}

		@SuppressLint("DefaultLocale")
		public int getSectionForPosition(int position) {
			return list.get(position).getPY().subSequence(0, 1).toString()
					.toUpperCase().charAt(0);
		}

		@SuppressLint("DefaultLocale")
		public int getPositionForSection(int section) {

			// Linear scan from row 0, returning the first row whose upper-cased PY initial equals
			// the section, or -1 if none does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getPY().subSequence(0, 1)
						.toString();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Returns the group label for a PY value: "#" for null or blank, the upper-cased first
		 * letter when it is A–Z, and the header labels when the whole value is "0", "1" or "2";
		 * for example "beijing" gives "B".
		 */
		private String getAlpha(String str) {
			String sortStr;
			if (str == null) {
				sortStr = "#";
			} else if (str.trim().length() == 0) {
				sortStr = "#";
			} else {
				char c = str.trim().substring(0, 1).charAt(0);

				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				// Only the first trimmed character is tested against the letter pattern, so a
				// value starting with a letter is grouped by that letter whatever follows.
				if (pattern.matcher(c + "").matches()) {
					sortStr = (c + "").toUpperCase();
				} else if (str.equals("0")) {
					sortStr = "定位";
				} else if (str.equals("1")) {
					sortStr = "历史";
				} else if (str.equals("2")) {
					sortStr = "热门";
				} else {
					sortStr = "#";
				}
			}
			return sortStr;
		}

		public HashMap<String, Integer> getAlphaIndexer() {
			return alphaIndexer;
		}

		/**
		 * Called by the constructor with the index it just built.
		 */
		public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
			this.alphaIndexer = alphaIndexer;
		}

		/**
		 * Grid adapter for history cities; getItem returns the position rather than the CityCode,
		 * so click handlers index the list themselves.
		 */
		class HitCityAdapter extends BaseAdapter {
			LayoutInflater inflater;
			private Context context;
			private List<CityCode> hotCitys;

			public HitCityAdapter(Context context, List<CityCode> hotCitys) {
				this.context = context;
				this.inflater = LayoutInflater.from(this.context);
				this.hotCitys = hotCitys;
			}

			@Override
			public int getCount() {
				return hotCitys.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new cell is inflated on every call and convertView is not reused.
				View view = inflater.inflate(R.layout.gj_item_city, null);
				TextView city = (TextView) view.findViewById(R.id.city);
				city.setText(hotCitys.get(position).getCN());
				city.setTextSize(13);
				if (selectCity != null && !"".equals(selectCity)
						&& selectCity.equals(hotCitys.get(position).getCN())) {
					city.setTextColor(Color.parseColor("#4499ff"));
					city.setBackgroundResource(R.drawable.city_kuang_press);
				} else {
					city.setTextColor(Color.BLACK);
					city.setBackgroundResource(R.drawable.city_kuang);
				}
				return view;
			}

		}

		/**
		 * Same cell rendering and selection highlight as HitCityAdapter, used for the hot-city
		 * grid.
		 */
		class HotCityAdapter extends BaseAdapter {
			LayoutInflater inflater;
			private Context context;
			private List<CityCode> hotCitys;

			public HotCityAdapter(Context context, List<CityCode> hotCitys) {
				this.context = context;
				this.inflater = LayoutInflater.from(this.context);
				this.hotCitys = hotCitys;
			}

			@Override
			public int getCount() {
				return hotCitys.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = inflater.inflate(R.layout.gj_item_city, null);
				TextView city = (TextView) view.findViewById(R.id.city);
				city.setText(hotCitys.get(position).getCN());
				city.setTextSize(13);
				if (selectCity != null && !"".equals(selectCity)
						&& selectCity.equals(hotCitys.get(position).getCN())) {
					city.setTextColor(Color.parseColor("#4499ff"));
					city.setBackgroundResource(R.drawable.city_kuang_press);
				} else {
					city.setTextColor(Color.BLACK);
					city.setBackgroundResource(R.drawable.city_kuang);
				}

				return view;
			}

		}

		/**
		 * Caches the views of a city row so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tvLetter;
			TextView tvTitle;
			TextView title_country_tv;
			ImageView iv;
			LinearLayout catalog_ll;
		}
	}

	/**
	 * Posts a keyword destination search and, on a success code, fills destinationMarks with local
	 * city matches followed by the server's destinations. The progress dialog shown here is
	 * dismissed once a response is parsed, and failures go through UiUtil.showFailureToast with
	 * that dialog.
	 */
	public void GetDestinationByKeyword(final String keyWord, final List<CityCode> cityCodes)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// Starts from the common request fields supplied by Function, adds the search fields, and
		// nests the whole object under "request".
		jsonObject = Function.getInstance().getBasicJsonObjectData(this);
		jsonObject.put("requestType", "GetDestinationByKeyword");
		jsonObject.put("keyWord", keyWord);
		jsonObject.put("cityCode", "");
		jsonObject.put("authId ", "");
		request.put("request", jsonObject);


		// The body is encoded as UTF-8 so that Chinese keywords reach the server intact.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送："+request.toString());
		HttpPostUtil.post(this, "GetDestinationByKeyword", entity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A network or HTTP failure leaves the previous results and shows the
						// failure toast handled by UiUtil.
						UiUtil.showFailureToast(DomesticHotelCityActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode+"接收到的数据为："+response.toString());
						GetDestinationByKeywordResponse
								hotelCitySearchResponse = new GetDestinationByKeywordResponse();
						try {
							hotelCitySearchResponse = hotelCitySearchResponse
									.parse(response,
											DomesticHotelCityActivity.this);
							// Only code "10000" replaces the results; any other code leaves the
							// list as it was.
							if (hotelCitySearchResponse.getCode().equals(
									"10000")) {
								// Example: two local matches and three server marks give five
								// rows, with the two cities first as type "city" and an empty
								// destination name.
								destinationMarks.clear();
								if (cityCodes.size() != 0) {
									for (int i=0 ;i<cityCodes.size();i++) {
										DestinationMark destinationMark=new DestinationMark();
										destinationMark.setCityCode(cityCodes.get(i).getCode());
										destinationMark.setCityName(cityCodes.get(i).getCN());
										destinationMark.setDestinationType("city");
										destinationMark.setDestinationName("");
										destinationMarks .add(destinationMark);
									}
								}
								List<DestinationMark> destinationMarks2=hotelCitySearchResponse.getDestinationMarks();
								if(destinationMarks2!=null&&destinationMarks2.size()>0){
									destinationMarks.addAll(destinationMarks2);
								}

								// An empty merged list shows the no-results panel instead of an
								// empty list.
								if (destinationMarks==null || destinationMarks.size() == 0) {
									bottom_ll.setVisibility(View.VISIBLE);
								} else {
									bottom_ll.setVisibility(View.GONE);
								}
								// A new adapter is built with the keyword while still using the
								// shared destinationMarks list, which the result click handler
								// indexes.
								resultListAdapter = new DomesticHotelCitySearchAdapter(
										destinationMarks,
										DomesticHotelCityActivity.this, keyWord);
								resultList.setAdapter(resultListAdapter);
								
								
							}
							// The dialog is dismissed on a parsed response whatever its code.
							progressdialog.dismiss();
						} catch (JsonSyntaxException e) {
							// Parse errors and any other exception show the same failure toast,
							// and the previous results stay in place.
							e.printStackTrace();
							UiUtil.showFailureToast(DomesticHotelCityActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(DomesticHotelCityActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(DomesticHotelCityActivity.this, progressdialog);
						}
					}
				});

	}

}
