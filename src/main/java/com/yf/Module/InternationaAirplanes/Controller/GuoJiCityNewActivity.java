/*
 * Lets the user pick a domestic or international flight city and returns its Chinese name and city
 * code to the calling screen. onResume loads the domestic and international lists from UiUtil or
 * the app cache, picks the tab from the "type" extra, and calls cityInit or cityGJInit. Those
 * methods put marker rows ahead of the cities and hand everything to setAdapter. setAdapter may
 * start a background read of the international cache, which handlerDeal receives before it
 * rebuilds the current tab. Typing in the search box swaps the indexed list for a filtered result
 * list, and a pick from the indexed list is also saved to a per-tab history capped at ten entries.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.CityAdapter;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.MyLetterListView;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.LoctionBDHelp;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择界面
 */
@Instrumented
public class GuoJiCityNewActivity extends BaseActivity {




	// 标签移动需要用的
	private ImageView city_line_iv;// 移动的标签
	/**
	 * The two tab labels and the screen title; the active tab's label is drawn blue by setColor.
	 */
	private TextView guolei_tv,guoji_tv,title_tv;
	private LinearLayout city_title_ll,bottom_ll;
	private int bmWidth;// 动画图片宽度
	/**
	 * Gap in pixels on each side of the tab indicator, set in initeCursor; offSet * 2 + bmWidth is
	 * the distance between the two tab positions.
	 */
	private int offSet;// 动画图片的偏移量
	private TranslateAnimation animation;
	// 返回键
	private ImageButton title_return_bt;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private LoctionBDHelp loctionBDHelp;
	String loction_city;

	private Matrix matrix = new Matrix();
	private Bitmap cursor;

	/**
	 * Selected tab: 0 for domestic, 1 for international. It chooses which history, hot list and
	 * city list are shown and where a pick is recorded.
	 */
	private int currentid = 0;

	private String city = "上海";
	private String currentCity;
	private String cityStr = "";
	/**
	 * Set once handlerDeal has received the international list from the "0x70" cache. Until then
	 * every setAdapter call starts another background read, and onResume reads the Sparta lists
	 * instead of the real ones.
	 */
	private boolean isGJFirst = false;
	private GetCityResponse gjcityResponse;
	/**
	 * International cities for the current list; replaced by onResume, handlerDeal and handler
	 * case 1 or 3.
	 */
	private ArrayList<CityCode> gj_city_lists;

	private int locateProcess = 1;

	/**
	 * In-memory copy of the domestic pick history. It is filled from the cache on the first pick
	 * while empty, then each pick is appended and the whole list is written back.
	 */
	private List<CityCode> GNCityRecordInfos = new ArrayList<CityCode>();

	/**
	 * International counterpart of GNCityRecordInfos, stored under Main.GJ_AIRLINE_RECORD.
	 */
	private List<CityCode> GJCityRecordInfos = new ArrayList<CityCode>();

	/**
	 * Only looks up views and wires them. The lists and the adapter are first filled in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_gj);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		city_line_iv = (ImageView) findViewById(R.id.city_line_iv);
		guolei_tv = (TextView) findViewById(R.id.guolei_tv);
		guoji_tv = (TextView) findViewById(R.id.guoji_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		city_title_ll = (LinearLayout) findViewById(R.id.city_title_ll);
		bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
		// Order matters: initeCursor needs city_line_iv found above, and event attaches listeners
		// to personList, resultList and sideBar, which init looks up.
		initeCursor();
		init();
		event();

	}

	/**
	 * Rebuilds all data on every resume, so a return to this screen reloads the lists from UiUtil
	 * or the cache.
	 */
	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
		super.onResume();
		// all_city_result is the combined domestic plus international pool handed to the adapter;
		// it is emptied before refilling so repeated resumes do not duplicate it.
		if(all_city_result == null)
			all_city_result = new ArrayList<CityCode>();
		all_city_result.clear();

		city_lists = UiUtil.getCityLists();

		// When UiUtil holds no domestic list, the cached response under "0x02" is used instead.
		if (city_lists == null || city_lists.size() <= 0){
			// 读取缓存
			cityResponse = (GetCityResponse) ((AppContext)getApplication()).readObject("0x02");
			city_lists = cityResponse.getCityList();
		}
		all_city_result.addAll(city_lists);


		// isGJFirst chooses both the in-memory source and the cache key ("0x70" against "Sparta")
		// for the international list.
		if(isGJFirst){
			gj_city_lists = UiUtil.getRealCityLists();
		}else {
			gj_city_lists = UiUtil.getSpartaCityLists();
		}

		if (gj_city_lists == null || gj_city_lists.size() <= 0){
			// 读取缓存
			if(isGJFirst){
				gjcityResponse = (GetCityResponse) ((AppContext)getApplication()).readObject("0x70");
				gj_city_lists = gjcityResponse.getList();
			}else {
				gjcityResponse = (GetCityResponse) ((AppContext)getApplication()).readObject("Sparta");
				gj_city_lists = gjcityResponse.getList();
			}

		}

		// Domestic entries come first in all_city_result here; handlerDeal and cityInit rebuild it
		// with international entries first.
		all_city_result.addAll(gj_city_lists);

		// The "type" extra chooses the starting tab (0 is departure and domestic, anything else is
		// arrival and international). The "city" extra is the current choice, which
		// ResultListAdapter highlights.
		type = getIntent().getIntExtra("type", 0);
		cityStr = getIntent().getStringExtra("city");
		if (city_result != null) {
			city_result.clear();
		}
		// An empty keyword matches every city, because indexOf("") is 0, so city_result starts as
		// the full sorted pool. It is cleared first because getResultCityList only appends.
		getResultCityList("");
		if (city_result == null) {
			city_result = new ArrayList<CityCode>();
		}

		// A fresh adapter is bound on each resume over the same city_result instance that the
		// search and the click handler use.
		resultListAdapter = new ResultListAdapter(this, city_result, cityStr);
		resultList.setAdapter(resultListAdapter);

		// Sets the starting tab without a visible slide: duration 0 with fillAfter leaves the
		// indicator at its end position.
		if(type ==0){
			title_tv.setText("出发城市");
			setColor(guolei_tv, guoji_tv);

			// Moves the indicator from the right tab position back to the left. For example, with
			// offSet 220 and bmWidth 100 it slides from x=540 to 0.
			Animation animation = new TranslateAnimation(offSet * 2
					+ bmWidth, 0, 0, 0);
			animation.setDuration(0);
			animation.setFillAfter(true);
			city_line_iv.startAnimation(animation);
			currentid = 0;

			cityInit();

		}else{
			title_tv.setText("到达城市");
			setColor(guoji_tv, guolei_tv);

			Animation animation = new TranslateAnimation(0, offSet * 2
					+ bmWidth, 0, 0);
			animation.setDuration(0);
			animation.setFillAfter(true);
			city_line_iv.startAnimation(animation);
			currentid = 1;
			cityGJInit();
		}

	}

	/**
	 * Shared tab listener. A tap on the tab already shown does nothing, so the slide always starts
	 * from the other tab's position.
	 */
	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, GuoJiCityNewActivity.class);
			switch (v.getId()) {
				case R.id.guolei_tv:

					if(currentid != 0){
						setColor(guolei_tv, guoji_tv);

						// Slides over 500 ms from the international position to the domestic one,
						// then rebuilds the domestic list.
						Animation animation = new TranslateAnimation(
								offSet*2 + bmWidth, 0, 0, 0);
						animation.setDuration(500);
						animation.setFillAfter(true);
						city_line_iv.startAnimation(animation);
						currentid = 0;
						cityInit();
					}
				break;
				case R.id.guoji_tv:
					if(currentid != 1){
						setColor(guoji_tv, guolei_tv);

						Animation animation1 = new TranslateAnimation(0,
								offSet * 2 + bmWidth, 0, 0);
						animation1.setDuration(500);
						animation1.setFillAfter(true);
						city_line_iv.startAnimation(animation1);
						currentid = 1;
						cityGJInit();
					}
					break;

			default:
				break;
			}

		}
	};

	/**
	 * Attaches the listeners for tabs, back button, search results, letter sidebar, search box and
	 * the indexed list.
	 */
	private void event(){

		guolei_tv.setOnClickListener(l);
		guoji_tv.setOnClickListener(l);

		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GuoJiCityNewActivity.class);
				AppManager.getAppManager().finishActivity(GuoJiCityNewActivity.this);
			}
		});
		// A pick from the search results returns the name as "city_start" and a code as
		// "city_code", without recording history.
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, index, GuoJiCityNewActivity.class);

				Intent t = new Intent();

				// index maps straight into city_result because ResultListAdapter renders that same
				// list in order.
				t.putExtra("city_start", city_result.get(index).getCN());
				// Shanghai and Beijing always return the fixed codes SHA and PEK, whatever code
				// the entry carries.
				if(city_result.get(index).getCN().equals("上海")){
					t.putExtra("city_code", "SHA");
				}else if (city_result.get(index).getCN().equals("北京")){
					t.putExtra("city_code", "PEK");
				}else {
					String cityCode = city_result.get(index).getCode();
					// A missing code is sent as an empty string rather than null.
					if(cityCode == null){
						t.putExtra("city_code", "");
					}else {
						t.putExtra("city_code", cityCode);
					}
				}

				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity(GuoJiCityNewActivity.this);
			}
		});

		// The three marker labels jump to fixed rows 0, 1 and 2. A letter jumps to the first row
		// of that section, as CityAdapter reports it; -1 means no such row, and the list is left
		// where it is.
		sideBar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (s.equals("定位")) {
					personList.setSelection(0);
				}else if(s.equals("历史")){
					personList.setSelection(1);
				}else if(s.equals("热门")){
					personList.setSelection(2);
				}else{
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						personList.setSelection(position);
					}
				}

			}
		});
		// Tapping the box brings back the text cursor.
		mClearEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GuoJiCityNewActivity.class);
				mClearEditText.setCursorVisible(true);

			}
		});

		// The search is repeated on every change of text, not after a delay.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Empty text restores the tabs, sidebar and indexed list and hides both the result
				// list and bottom_ll.
				if (s.toString() == null || "".equals(s.toString())) {
					bottom_ll.setVisibility(View.GONE);
					city_title_ll.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.VISIBLE);
					personList.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.GONE);
				} else {


					// Cleared before the search because getResultCityList appends to city_result.
					// The adapter is notified only when there are matches; otherwise bottom_ll is
					// shown in place of the list.
					city_result.clear();
					city_title_ll.setVisibility(View.GONE);
					sideBar.setVisibility(View.GONE);
					personList.setVisibility(View.GONE);
					getResultCityList(s.toString());
					if (city_result.size() <= 0) {
						resultList.setVisibility(View.GONE);
						bottom_ll.setVisibility(View.VISIBLE);

					} else {
						resultList.setVisibility(View.VISIBLE);
						bottom_ll.setVisibility(View.GONE);
						resultListAdapter.notifyDataSetChanged();
					}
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


		// A pick from the indexed list returns the city and records it in the current tab's
		// history.
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, GuoJiCityNewActivity.class);
				// Rows 0 and 1 are ignored; only positions 2 and above are treated as city picks.
				if (position >= 2) {
					CityCode cityCode = (CityCode) adapter.getItem(position);
					String city = "" + cityCode.getCN();
					String cityCodeStr = "" + cityCode.getCode();
					Intent t = new Intent();

					// Beside the SHA and PEK override in the result, the code is also written into
					// the CityCode object, so the saved history entry carries it too.
					if(city.equals("上海")){
						t.putExtra("city_code", "SHA");
						cityCode.setCode("SHA");
					}else if (city.equals("北京")){
						t.putExtra("city_code", "PEK");
						cityCode.setCode("PEK");
					}else {
						t.putExtra("city_code", cityCodeStr);
					}
					t.putExtra("city_start", city);

					// History goes to the list of the tab shown now, not to the list the city came
					// from.
					if(currentid == 0){
						// Loaded lazily from the cache so a new pick extends the stored history
						// instead of replacing it.
						if (GNCityRecordInfos.isEmpty()) {
							List<CityCode> saved = (List<CityCode>) ((AppContext)getApplication()).readObject(Main.GN_AIRLINE_RECORD);
							if (saved != null) {
								GNCityRecordInfos.addAll(saved);
							}
						}
						// Caps the history at ten by dropping the oldest entry. With ten entries,
						// one is removed (nine) and then the pick is added (ten). The same city
						// can be stored more than once.
						if (GNCityRecordInfos.size()>9){
							GNCityRecordInfos.remove(0);
						}
						GNCityRecordInfos.add(cityCode);

						((AppContext)getApplication()).saveObject((Serializable) GNCityRecordInfos,Main.GN_AIRLINE_RECORD);
					}else {
						if (GJCityRecordInfos.isEmpty()) {
							List<CityCode> saved = (List<CityCode>) ((AppContext)getApplication()).readObject(Main.GJ_AIRLINE_RECORD);
							if (saved != null) {
								GJCityRecordInfos.addAll(saved);
							}
						}
						if (GJCityRecordInfos.size()>9){
							GJCityRecordInfos.remove(0);
						}
						GJCityRecordInfos.add(cityCode);

						((AppContext)getApplication()).saveObject((Serializable) GJCityRecordInfos,Main.GJ_AIRLINE_RECORD);
					}
					setResult(RESULT_OK, t);
					AppManager.getAppManager().finishActivity(GuoJiCityNewActivity.this);

				}
			}
		});
	}

	/**
	 * The first view gets the active blue, the second plain black.
	 */
	private void setColor(TextView view1, TextView view2) {
		view1.setTextColor(Color.parseColor("#4499ff"));
		view2.setTextColor(Color.parseColor("#000000"));
	}

	// ****************************************
	private CityAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * personList is the indexed list of all cities; resultList shows the search matches.
	 */
	private ListView personList, resultList;// 总的ListView//搜索的LIst
	private MyLetterListView sideBar;
	private TextView dialog;

	/**
	 * oneList through sixList hold the arguments of the latest setAdapter call, in order.
	 */
	private List<CityCode> oneList;
	private List<CityCode> twoList;
	private List<CityCode> threeList;
	private String fourStr;
	private int fiveInt;
	private List<CityCode> sixList;
	/** 转化成拼音的类 **/
	private CharacterParser characterParser;

	private ArrayList<CityCode> city_lists;// 城市列表

	/**
	 * 保存结果
	 */
	private GetCityResponse r;
	/** 所有 国际国内热门城市 **/
	private ArrayList<CityCode> city_hot;
	private GetCityResponse cityResponse;
	private GetCityResponse gjReallyRsp;
	/** 所有历史城市 **/
	private ArrayList<CityCode> city_history;
	/** 所有城市 的所有集合 **/
	private ArrayList<CityCode> allCity_lists;
	private int type;
	/** 所有 国际国内城市 的集合 **/
	private ArrayList<CityCode> all_city_result;

	/** 保存搜索的结果 **/
	private ArrayList<CityCode> city_result;

	private ResultListAdapter resultListAdapter = null;


	/**
	 * Receives the international list read off the UI thread by setAdapter and rebuilds the tab
	 * now shown.
	 */
	Handler handlerDeal = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				// A null result means the cache read found nothing; isGJFirst stays false, so the
				// next setAdapter tries again.
				if (msg.obj == null) {
					break;
				}
				// Set first so the cityInit or cityGJInit below, which call setAdapter, do not
				// start another background read.
				isGJFirst = true;

				gjcityResponse = (GetCityResponse) msg.obj;
				gj_city_lists = gjcityResponse.getList();
				// Rebuilt here with international entries first.
				all_city_result.clear();
				all_city_result.addAll(gj_city_lists);
				all_city_result.addAll(city_lists);
				// Rebuilds whichever tab is shown, so the user stays on the same tab.
				if(currentid == 1){
					cityGJInit();
				}else {
					cityInit();
				}

				break;

			default:
				break;
			}

		};

	};

	// 调起主页面，国内国际
	Handler handler = new Handler() {
		// Message codes: 0 and 1 append domestic or international rows when their list is
		// non-empty, or forward to 2 or 3. Codes 2 and 3 build from cityResponse or
		// gjcityResponse. Code 5 shows a toast.
		public void handleMessage(Message msg) {
			// Each message first refreshes the history and hot lists for the current tab.
			hisCityInit(currentid);
			hotCityInit(currentid);
			switch (msg.what) {
			// 国内热门数据
			case 0: {

				if (city_lists == null || city_lists.size() == 0) {
					handler.sendEmptyMessage(2);
				} else {
					// 放定位的位置
					CityCode thisCity = new CityCode("定位", "0");
					// The second CityCode argument is the row index of the marker: 定位 0, then 历史 1
					// and 热门 2 when there is history, or 热门 1 when there is not.
					allCity_lists.add(thisCity);

					if (city_history != null && city_history.size() > 0) {
						// 放默认城市
						CityCode thisCity1 = new CityCode("历史", "1");
						allCity_lists.add(thisCity1);

						// 放国内热门城市
						CityCode thisCity2 = new CityCode("热门", "2");
						allCity_lists.add(thisCity2);
					} else {
						// 放国内热门城市
						CityCode thisCity1 = new CityCode("热门", "1");
						allCity_lists.add(thisCity1);
					}

					// 放国内城市
					allCity_lists.addAll(city_lists);

					setAdapter(allCity_lists, city_hot, city_history,
							loction_city, 0, all_city_result, loctionBDHelp);

					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				break;
			}

			// 国际热门数据
			case 1: {

				// Case 1 expects the international list itself as msg.obj.
				gj_city_lists = (ArrayList<CityCode>) msg.obj;

				if (gj_city_lists == null || gj_city_lists.size() == 0) {
					handler.sendEmptyMessage(3);
				} else {
					// 放定位的位置
					CityCode thisCity = new CityCode("定位", "0");
					allCity_lists.add(thisCity);
					if (city_history != null && city_history.size() > 0) {
						// 放默认城市
						CityCode thisCity1 = new CityCode("历史", "1");
						allCity_lists.add(thisCity1);

						// 放国际热门城市
						CityCode thisCity2 = new CityCode("热门", "2");
						allCity_lists.add(thisCity2);
					} else {
						// 放国际热门城市
						CityCode thisCity1 = new CityCode("热门", "1");
						allCity_lists.add(thisCity1);
					}
					// 放国际城市
					allCity_lists.addAll(gj_city_lists);

					setAdapter(allCity_lists, city_hot, city_history,
							loction_city, 1, all_city_result, loctionBDHelp);

					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}

				break;
			}

			// 获取 城市列表
			case 2: {
				// The new empty list is overwritten at once by the cached domestic list, which is
				// sorted by pinyin and also stored in UiUtil.
				city_lists = new ArrayList<CityCode>();
				city_lists = cityResponse.getCityList();
				// 对集合中的数据根据拼音进行排序
				Collections.sort(city_lists, pinyinComparator);
				UiUtil.setCityLists(city_lists);

				// 放定位的位置
				CityCode thisCity = new CityCode("定位", "0");
				// Unlike cases 0 and 1, all three markers are always added here, whether or not
				// history exists.
				allCity_lists.add(thisCity);

				// 放默认城市
				CityCode thisCity1 = new CityCode("历史", "1");
				allCity_lists.add(thisCity1);

				// 放国内热门城市
				CityCode thisCity2 = new CityCode("热门", "2");
				allCity_lists.add(thisCity2);

				// 放国内城市
				allCity_lists.addAll(city_lists);

				setAdapter(allCity_lists, city_hot, city_history, loction_city,
						0, all_city_result, loctionBDHelp);

				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				break;
			}

			// 获取 国际热门
			case 3: {
				// A defensive copy of the cached international list, or an empty list when no
				// response is held.
				if (gjcityResponse != null) {
					gj_city_lists = new ArrayList<CityCode>(
							gjcityResponse.getList());
				} else {
					gj_city_lists = new ArrayList<CityCode>();
				}

				// The result is stored in UiUtil for later screens, then rows are built with all
				// three markers.
				UiUtil.setRealCityLists(gj_city_lists);

				// 放定位的位置
				CityCode thisCity1 = new CityCode("定位", "0");
				allCity_lists.add(thisCity1);

				// 放默认城市
				CityCode thisCity11 = new CityCode("历史", "1");
				allCity_lists.add(thisCity11);
				// 放国际热门城市
				CityCode thisCity12 = new CityCode("热门", "2");
				allCity_lists.add(thisCity12);
				// 放国际城市
				allCity_lists.addAll(gj_city_lists);
				setAdapter(allCity_lists, city_hot, city_history, loction_city,
						1, all_city_result, loctionBDHelp);

				if (progressdialog.isShowing()) {
					progressdialog.dismiss();
				}

				break;
			}

			// Shows the size of the list in the "rspData" extra followed by "==".
			case 5:
				UiUtil.showToast(GuoJiCityNewActivity.this,
						((GetCityResponse) msg.getData().getSerializable("rspData"))
								.getList()
								.size()+"==");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Creates the list holders before any use, finds the list views, and starts the location
	 * helper that is passed to CityAdapter.
	 */
	private void init(){
		allCity_lists = new ArrayList<CityCode>();

		city_hot = new ArrayList<CityCode>();
		city_history = new ArrayList<CityCode>();
		city_result = new ArrayList<CityCode>();
		all_city_result = new ArrayList<CityCode>();
		personList = (ListView) findViewById(R.id.country_lvcountry);
		resultList = (ListView) findViewById(R.id.search_result);
		sideBar = (MyLetterListView) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// loctionBDHelp is started here and handed to every CityAdapter built in setAdapter.
		loctionBDHelp = new LoctionBDHelp(this);
		loctionBDHelp.start();
	}

	/**
	 * Sizes the tab indicator to half the usable width and offsets its image. For example, a 1080
	 * px screen with a 100 px bitmap gives offSet (1080 - 200) / 4 = 220 and a view 540 px wide.
	 */
	private void initeCursor() {
		// 获得虚拟线的图片
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.city_line);
		// The bitmap is decoded only to read its width; the shown image is the view's own
		// drawable.
		bmWidth = cursor.getWidth();

		// 获得手机分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int win_wid = dm.widthPixels;
		// 设置动画的参数(高度和宽度)
		offSet = (win_wid-2*bmWidth)/4;

		// 设置虚拟线的移动范围
		matrix.setTranslate(offSet, 0);
		// The view is widened to one tab's span so that a translation of offSet * 2 + bmWidth
		// moves it exactly one tab.
		ViewGroup.LayoutParams lp = city_line_iv.getLayoutParams();
		lp.width = offSet * 2 + bmWidth;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		city_line_iv.setLayoutParams(lp);
		city_line_iv.setImageMatrix(matrix);
	}

	/**
	 * Builds the domestic list: markers first, then the domestic cities, then setAdapter with type
	 * 0.
	 */
	private void cityInit() {

		// History is read for the domestic key; hot cities follow currentid, which is 0 whenever
		// this runs from the tab code.
		hisCityInit(0);

		hotCityInit(currentid);

		if (allCity_lists == null) {
			allCity_lists = new ArrayList<CityCode>();
		}
		// allCity_lists is cleared and refilled in place rather than replaced, so an adapter that
		// was already built can see the new rows.
		allCity_lists.clear();
		// 城市列表初始化

		if (city_lists == null) {
			city_lists = new ArrayList<CityCode>();
		}

		if (city_history == null) {
			city_history = new ArrayList<CityCode>();
		}

		// The location marker is always row 0, which the sidebar's 定位 jump relies on.
		CityCode thisCity = new CityCode("定位", "0");
		allCity_lists.add(thisCity);

		// The search pool is refreshed with international entries first, then domestic ones.
		all_city_result.clear();
		all_city_result.addAll(gj_city_lists);
		all_city_result.addAll(city_lists);


		// The 历史 marker appears only when the domestic history is non-empty, and 热门 then moves
		// from row 1 to row 2.
		if (city_history != null && city_history.size() > 0) {
			// 放默认城市
			CityCode thisCity1 = new CityCode("历史", "1");
			allCity_lists.add(thisCity1);

			// 放国内热门城市
			CityCode thisCity2 = new CityCode("热门", "2");
			allCity_lists.add(thisCity2);

			// 放国内城市
			allCity_lists.addAll(city_lists);

			setAdapter(allCity_lists, city_hot, city_history, loction_city, 0,
					all_city_result, loctionBDHelp);
		} else {
			// 放国内热门城市
			CityCode thisCity1 = new CityCode("热门", "1");
			allCity_lists.add(thisCity1);

			// 放国内城市
			allCity_lists.addAll(city_lists);

			setAdapter(allCity_lists, city_hot, city_history, loction_city, 0,
					all_city_result, loctionBDHelp);
		}

	}

	// 调起主页面，国际
	private void cityGJInit() {


		// Same build as cityInit, with the international history, hot cities and city list, and
		// type 1.
		hisCityInit(1);

		hotCityInit(currentid);

		if (allCity_lists == null) {
			allCity_lists = new ArrayList<CityCode>();
		}
		// Cleared in place, for the same reason as in cityInit.
		allCity_lists.clear();
		// 城市列表初始化

		if (gj_city_lists == null) {
			gj_city_lists = new ArrayList<CityCode>();
		}

		if (city_history == null) {
			city_history = new ArrayList<CityCode>();
		}

		CityCode thisCity = new CityCode("定位", "0");
		allCity_lists.add(thisCity);
		// The combined pool is the same as in cityInit; only the shown rows differ.
		all_city_result.clear();
		all_city_result.addAll(gj_city_lists);
		all_city_result.addAll(city_lists);
		// The marker rows follow the same rule as in cityInit, based on the international history.
		if (city_history != null && city_history.size() > 0) {
			// 放默认城市
			CityCode thisCity1 = new CityCode("历史", "1");
			allCity_lists.add(thisCity1);

			// 放国际热门城市
			CityCode thisCity2 = new CityCode("热门", "2");
			allCity_lists.add(thisCity2);

			// 放国际城市
			allCity_lists.addAll(gj_city_lists);

			setAdapter(allCity_lists, city_hot, city_history, loction_city, 1,
					all_city_result, loctionBDHelp);
		} else {
			// 放国际热门城市
			CityCode thisCity1 = new CityCode("热门", "1");
			allCity_lists.add(thisCity1);

			// 放国际城市
			allCity_lists.addAll(gj_city_lists);

			setAdapter(allCity_lists, city_hot, city_history, loction_city, 1,
					all_city_result, loctionBDHelp);
		}

	}


	// 地图联想 搜索结果
	private void getResultCityList(String keyword) {

		// Scans the domestic then the international list and appends every city that matches the
		// keyword, then sorts the result by pinyin. The caller must clear city_result first.
		if (city_lists != null && city_lists.size() > 0) {
			for (CityCode sortModel : city_lists) {
				String name = sortModel.getCN();
				String py = sortModel.getPY();
				// A city matches when its name contains the keyword, or characterParser.getSelling
				// of the name starts with it as typed (case-sensitive), or its PY starts with it
				// regardless of case. For example "sh" matches a PY of "Shanghai".
				if (name.indexOf(keyword.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
						keyword.toString())
						|| py.toLowerCase().startsWith(
						keyword.toLowerCase())) {
					city_result.add(sortModel);
				}
			}
		}

		// A city in both lists would be added twice.
		if (gj_city_lists != null && gj_city_lists.size() > 0) {
			for (CityCode sortModel : gj_city_lists) {
				String name = sortModel.getCN();
				String py = sortModel.getPY();
				if (name.indexOf(keyword.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
						keyword.toString())
						|| py.toLowerCase().startsWith(
						keyword.toLowerCase())) {
					city_result.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序源数据
		Collections.sort(city_result, pinyinComparator);
	}


	/**
	 * 从缓存当中读取国内或国际的历史城市
	 * @param type
     */
	@SuppressWarnings("unchecked")
	private void hisCityInit(int type) {
		// Always cleared first, so a missing cache entry leaves the history empty.
		city_history.clear();
		List<CityCode> typeRsp;
		if(type == 0){
			// 读取缓存
			typeRsp = (List<CityCode>) ((AppContext)getApplication()).readObject(Main.GN_AIRLINE_RECORD);
		}else {
			typeRsp = (List<CityCode>) ((AppContext) getApplication()).readObject(Main.GJ_AIRLINE_RECORD);
		}

		// A null read is treated as an empty history.
		if (typeRsp == null){
			typeRsp = new ArrayList<CityCode>();
			city_history.addAll(typeRsp);
		}else {
			city_history.addAll(typeRsp);
		}

	}

	/**
	 * 点击选择和填充列表
	 * @param list
	 * @param hotList
	 * @param hisCity
	 */
	private void setAdapter(final List<CityCode> list,List<CityCode> hotList,List<CityCode> hisCity,String dingweiCity,int cityInt,List<CityCode> allList,LoctionBDHelp loctionBDHelp){

		// The arguments are kept in fields so the adapter can be rebuilt from them.
		this.oneList = list;
		this.twoList = hotList;
		this.threeList = hisCity;
		this.fourStr = dingweiCity;
		this.fiveInt = cityInt;
		this.sixList = allList;


		// A new CityAdapter is built when none exists or the history is empty. When history is
		// non-empty, an existing adapter is only notified and gets none of the new arguments.
		if(adapter == null){
			adapter = new CityAdapter(this, oneList,twoList,threeList,fourStr,cityStr,fiveInt,sixList,loctionBDHelp);
			personList.setAdapter(adapter);
		}else if (hisCity != null && hisCity.size()>0){
			adapter.notifyDataSetChanged();
		}else  {
			adapter = new CityAdapter(this, oneList,twoList,threeList,fourStr,cityStr,fiveInt,sixList,loctionBDHelp);
			personList.setAdapter(adapter);
		}

		// Until the international list has arrived, each call reads the "0x70" cache on a new
		// thread and posts it to handlerDeal as message 1.
		if(!isGJFirst) {
			// 获取国际列表
			new Thread(new Runnable() {
				public void run() {
					Message msg = handlerDeal.obtainMessage();

					// The cache read runs off the UI thread; only handlerDeal touches the views.
					msg.obj = (GetCityResponse) ((AppContext) getApplication()).readObject("0x70");
					msg.what = 1;
					handlerDeal.sendMessage(msg);

				}

			}).start();
		}

	}

	/**
	 * 国内国际热门城市
	 *
	 */
	public void hotCityInit(int currentid) {
		// 确定数据的位置
		city_hot.clear();
		// Fills a fixed list of fifteen hot cities, each with a three-letter code: domestic for
		// tab 0, international for any other value.
		if (currentid == 0) {
			CityCode city = new CityCode("北京", "1", "PEK");
			city_hot.add(city);
			city = new CityCode("上海", "1", "SHA");
			city_hot.add(city);

			city = new CityCode("广州", "1", "CAN");
			city_hot.add(city);
			city = new CityCode("深圳", "1", "SZX");
			city_hot.add(city);
			city = new CityCode("成都", "1", "CTU");
			city_hot.add(city);
			city = new CityCode("重庆", "1", "CKG");
			city_hot.add(city);
			city = new CityCode("杭州", "1", "HGH");
			city_hot.add(city);
			city = new CityCode("武汉", "1", "WUH");
			city_hot.add(city);
			city = new CityCode("西安", "1", "XIY");
			city_hot.add(city);
			city = new CityCode("青岛", "1", "TAO");
			city_hot.add(city);
			city = new CityCode("南京", "1", "NKG");
			city_hot.add(city);
			city = new CityCode("厦门", "1", "XMN");
			city_hot.add(city);
			city = new CityCode("长沙", "1", "CSX");
			city_hot.add(city);
			city = new CityCode("天津", "1", "TSN");
			city_hot.add(city);
			city = new CityCode("郑州", "1", "CGO");
			city_hot.add(city);
		} else {
			CityCode city = new CityCode("香港", "1", "HKG");
			city_hot.add(city);
			city = new CityCode("首尔", "1", "SEL");
			city_hot.add(city);
			city = new CityCode("澳门", "1", "MFM");
			city_hot.add(city);
			city = new CityCode("新加坡", "1", "SIN");
			city_hot.add(city);
			city = new CityCode("台北", "1", "TPE");
			city_hot.add(city);
			city = new CityCode("东京", "1", "TYO");
			city_hot.add(city);
			city = new CityCode("纽约", "1", "NYC");
			city_hot.add(city);
			city = new CityCode("洛杉矶", "1", "LAX");
			city_hot.add(city);
			city = new CityCode("伦敦", "1", "LON");
			city_hot.add(city);
			city = new CityCode("悉尼", "1", "SYD");
			city_hot.add(city);
			city = new CityCode("法兰克福", "1", "FRA");
			city_hot.add(city);
			city = new CityCode("温哥华", "1", "YVR");
			city_hot.add(city);
			city = new CityCode("旧金山", "1", "SFO");
			city_hot.add(city);
			city = new CityCode("马尼拉", "1", "MNL");
			city_hot.add(city);
			city = new CityCode("胡志明市", "1", "SGN");
			city_hot.add(city);
		}

	}

	/**
	 * Shows the search matches as plain rows and highlights the one whose name equals the "city"
	 * extra.
	 */
	private class ResultListAdapter extends BaseAdapter {

		private ArrayList<CityCode> results = new ArrayList<CityCode>();
		private LayoutInflater inflater;
		private String selectCity;

		public ResultListAdapter(Context context,
								 ArrayList<CityCode> results, String selectCity) {
			this.inflater = LayoutInflater.from(context);
			// Keeps the caller's list instance, so clearing and refilling city_result followed by
			// notifyDataSetChanged updates the rows.
			this.results = results;
			this.selectCity = selectCity;

		}

		@Override
		public int getCount() {
			return results.size();
		}

		/**
		 * Returns the position, not the city; callers read the city from city_result.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through ViewHolder to avoid repeated findViewById.
		 */
		@Override
		public View getView(int postion, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is offered.
			if (view == null) {

				view = inflater.inflate(R.layout.item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.title);
				viewHolder.tvLetter = (TextView) view
						.findViewById(R.id.catalog);
				viewHolder.iv = (ImageView) view.findViewById(R.id.iv);
				viewHolder.catalog_ll = (LinearLayout) view
						.findViewById(R.id.catalog_ll);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.name.setText(this.results.get(postion).getCN());
			// The letter header is always hidden because search results are not grouped.
			viewHolder.catalog_ll.setVisibility(View.GONE);
			// Every row is reset to either the highlight or the plain style, so a recycled view
			// never keeps another row's color or check icon.
			if (selectCity != null && !"".equals(selectCity)
					&& selectCity.equals(results.get(postion).getCN())) {
				viewHolder.name.setTextColor(Color.parseColor("#4499ff"));
				viewHolder.iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.name.setTextColor(Color.BLACK);
				viewHolder.iv.setVisibility(View.GONE);
			}

			return view;
		}

		/**
		 * Holds the row's subviews, attached through setTag.
		 */
		class ViewHolder {
			LinearLayout catalog_ll;
			TextView name;
			TextView tvLetter;
			ImageView iv;
		}

	};

}
