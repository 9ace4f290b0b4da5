/*
 * Lets the user choose where to look for hotels in one city, and returns the choice to the calling
 * screen through setResult and finish. onCreate reads the city and prefill values from the launch
 * intent, wires the views, then posts a landmark request whose reply fills a category list, a
 * district grid and a side index that scrolls to each section. Each edit in the search box posts a
 * keyword request and swaps the default panel for a result list. District picks are pushed onto a
 * history of at most six records, saved through AppContext. onResume shows that history as a grid,
 * and tapping a cell returns the stored fields.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.CustomView.MyGridView;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelAroundLandListAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelHisGridViewAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSearchGridviewAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSearchGridviewBusinessAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSearchGridviewDistrictAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomHotelSearchListAdapter;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.Response.GetAroundLandmarkResponse;
import com.yf.Response.GetDestinationByKeywordResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DomesticHotelSearchActivity extends BaseActivity {

	public static DomesticHotelSearchActivity staticActivity=null;
	private DomesticHotelControl domesticHotelControl;
	private MasterControl masterControl;
	private ClearEditText editText;
	private ListViewForScrollView placeListView; // 用于显示默认的listview
	private ListView searchResultListView; // 用于显示在搜索框里输入文字后，底部显示的相关结果列表
	private ImageButton goBack;
	private LinearLayout mailLl;
	private DomHotelSearchListAdapter domHotelSearchListAdapter;
	private GetDestinationByKeywordResponse domHotelSearchResponse;
	private DomHotelAroundLandListAdapter mAdapter;
	private GetAroundLandmarkResponse aroundLandmarkResponse;
	/**
	 * One list per non-empty landmark category, in the order GetLandMark adds them. typeName holds
	 * each list's label at the same index.
	 */
	private List<List<HotelLandMarkChildType>> dataList;
	private String[] data2, data3;
	private Button cancelBtn;
	private DomHotelSearchGridviewAdapter adapter;
	private DomHotelSearchGridviewBusinessAdapter businessAdapter;
	private DomHotelSearchGridviewDistrictAdapter districtAdapter; // 行政区的Gridview适配器
	private MyGridView hisGridView;
	private DomHotelHisGridViewAdapter hisAdapter;// 历史Gridview适配器
	private String Local = "";
	private String districtId = "";
	private String commercialLocationId = "";
	private String landmarkLocationID = "";
	private String[] data1 = { "不限", "地铁站", "火车站/机场", "商圈", "行政区", "展馆会场", "景点",
			"学校", "医院" };
	private TextView shiTv; // 点击后滚动回顶部
	private List<String> typeName;
	/**
	 * Same order as dataList, plus a trailing district entry when districts exist. A guide
	 * position below dataList.size() is therefore also a placeListView row index.
	 */
	private List<String> guideName;// 用来存放右侧导航列表的标示
	private LinearLayout parentLl; // 用来存放行政区布局
	private ScrollView scrollView;
	private LinearLayout searchLl;
	private ListView guideListView;
	private GuideListViewAdapter guideListViewAdapter;
	private LinearLayout clearHisLl;
	private LinearLayout historyLl;// 历史记录布局
	/**
	 * In the shown code it is raised once per landmark reply that carries districts. The guide
	 * click handler reads it as the number of trailing guide entries that do not map to
	 * placeListView rows.
	 */
	private int specialItem = 0;// 这个值的变化，取决于是否有行政区
	private String searchcontent = ""; // 搜索框里面的预填文字
	private String cityCode = ""; // 城市代码
	private String cityCNName = ""; // 城市中文名
	/**
	 * Each record holds seven strings in this order: display name, districtId,
	 * commercialLocationId, landmarkLocationID, Local, placeStr and city name. The district
	 * handler writes all seven, and setHisGridView reads indexes 1 to 6.
	 */
	private List<List<String>> keywordHistory;// 历史记录
	private Intent intent;
	/**
	 * Made on the main thread as a field initializer, so Runnables posted from click handlers run
	 * later on the UI thread, once the current message has been handled.
	 */
	private Handler handler = new Handler();


	/**
	 * 控制需要滚动到的位置
	 * 
	 * @param i
	 */
	private void scrollToPosition(final int i) {
		// An argument of -1 scrolls to the top. Any other value is a placeListView child index,
		// and the target is that row's top plus historyLl's height, counting the history block as
		// content above the list. For example, a row top of 240 and a history height of 180 scroll
		// to 420.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (i == -1) {
					scrollView.smoothScrollTo(0, 0);
				} else {
					Log.e("tag", "i    =" + i + "   "
							+ placeListView.getChildAt(i).getTop());
					scrollView.smoothScrollTo(0,
							placeListView.getChildAt(i).getTop() + historyLl.getHeight());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a result on request code 20 with result code 30 and non-null data, the same intent
		// is passed on to this page's caller with result code 400 and the page closes. Other
		// results are ignored here.
		if (requestCode == 20 && resultCode == 30 && null != data) {
			setResult(400, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_domestic_hotel_search_new);
		// init must run before getData because GetLandMark sends the cityCode that init reads from
		// the intent.
		init();
		getData();
	}

	private void getData() {
		try {
			// Both checked exceptions come from building the request. They are only printed, and
			// the page then has no landmark sections.
			GetLandMark(cityCode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		// Runs each time the page comes back to the foreground, so the history grid is rebuilt
		// from whatever keywordHistory holds at that moment. A null value counts as no history.
		if (keywordHistory != null && keywordHistory.size() > 0) {
			historyLl.setVisibility(View.VISIBLE);
			shiTv.setVisibility(View.VISIBLE);
			setHisGridView();
		} else {
			historyLl.setVisibility(View.GONE);
			shiTv.setVisibility(View.GONE);
		}
	}

	private void setHisGridView() {
		// Field 0, the display name, goes to the adapter but not into the intent. Fields 1 to 6
		// are put under the five keys the district grid sets, plus city_name, so each record needs
		// at least seven entries.
		hisAdapter = new DomHotelHisGridViewAdapter(this, keywordHistory);
		hisGridView.setAdapter(hisAdapter);
		hisGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view,position,DomesticHotelSearchActivity.class);
				Intent i = new Intent();
				i.putExtra("districtId", keywordHistory.get(position).get(1));
				i.putExtra("commercialLocationId",
						keywordHistory.get(position).get(2));
				i.putExtra("landmarkLocationID", keywordHistory.get(position)
						.get(3));
				i.putExtra("Local", keywordHistory.get(position).get(4));
				i.putExtra("placeStr", keywordHistory.get(position).get(5));
				i.putExtra("city_name", keywordHistory.get(position).get(6));
				Log.e("tagg", "districtId    "
						+ keywordHistory.get(position).get(1));
				Log.e("tagg", "commercialLocationId    "
						+ keywordHistory.get(position).get(2));
				Log.e("tagg", "landmarkLocationID    "
						+ keywordHistory.get(position).get(3));
				Log.e("tagg",
						"Local    " + keywordHistory.get(position).get(4));
				Log.e("tagg", "placeStr    "
						+ keywordHistory.get(position).get(5));
				Log.e("tagg", "city_name    "
						+ keywordHistory.get(position).get(6));
				for (int j = 0; j < keywordHistory.get(position).size(); j++) {
					Log.e("tag---", keywordHistory.get(position).get(j));
				}

				setResult(Activity.RESULT_OK, i);
				AppManager.getAppManager().finishActivity();

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The controls are read from the shared cache on every start. The result-row handler reads
		// masterControl at tap time, after onStart has run.
		ControlCache controlCache = ControlCache.getInstance();
		masterControl = controlCache.getMasterControl();
		domesticHotelControl = controlCache.getDomesticHotelControl();
	}

	private void init() {
		keywordHistory = new ArrayList<List<String>>();
		// The empty list from the line above is replaced by the stored value. This class treats
		// that value as possibly null: onResume and the district handler both check it.
		keywordHistory = (List<List<String>>) ((AppContext) getApplication())
				.readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
		intent = getIntent();
		cityCode = intent.getStringExtra("city_code");
		// A null city code becomes empty so both requests still carry a cityCode key, because
		// JSONObject.put with a null value removes the key instead of storing it.
		if (cityCode == null) {
			cityCode = "";
		}
		cityCNName = intent.getStringExtra("city_name");
		if (cityCNName == null) {
			cityCNName = "";
		}
		districtId = intent.getStringExtra("districtId");
		commercialLocationId = intent.getStringExtra("commercialLocationId");
		landmarkLocationID = intent.getStringExtra("landmarkLocationID");
		searchcontent = intent.getStringExtra("searchcontent");
		dataList = new ArrayList<List<HotelLandMarkChildType>>();
		typeName = new ArrayList<String>();
		guideName = new ArrayList<String>();
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view,DomesticHotelSearchActivity.class);
				// Setting empty text fires afterTextChanged with blank input, which brings back
				// the default panel and hides this button.
				editText.setText("");
			}
		});
		shiTv = (TextView) findViewById(R.id.shi_tv);
		shiTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v,DomesticHotelSearchActivity.class);
				// -1 asks scrollToPosition for the very top of the scroll view.
				scrollToPosition(-1);
			}
		});
		parentLl = (LinearLayout) findViewById(R.id.parent_ll);
		searchLl = (LinearLayout) findViewById(R.id.search_ll);
		historyLl = (LinearLayout) findViewById(R.id.history_ll);
		mailLl = (LinearLayout) findViewById(R.id.mail_ll);
		clearHisLl = (LinearLayout) findViewById(R.id.clear_his__ll);
		clearHisLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view,DomesticHotelSearchActivity.class);
				// Saves an empty list so the page shows no history the next time it opens, and
				// empties the lists that this page and its place rows add the next pick to.
				historyLl.setVisibility(View.GONE);
				keywordHistory = new ArrayList<List<String>>();
				((AppContext) getApplication())
						.saveObject(
								(Serializable) keywordHistory,
								LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		placeListView = (ListViewForScrollView) findViewById(R.id.place_listview);

		searchResultListView = (ListView) findViewById(R.id.search_result_listview);
		guideListView = (ListView) findViewById(R.id.guide_lv);
		editText = (ClearEditText) findViewById(R.id.edittext);
		editText.setHintTextColor(Color.parseColor("#d1d1d1"));
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		hisGridView = (MyGridView) findViewById(R.id.history_gridview);
		goBack = (ImageButton) findViewById(R.id.title_return_bt);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view,DomesticHotelSearchActivity.class);
				// Result 300 is set only when the box is empty. With text present no result is set
				// here, so the caller gets the Activity default, RESULT_CANCELED, unless an
				// earlier path set a result.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					Intent i = new Intent();
					DomesticHotelSearchActivity.this.setResult(300, i);
				}
				AppManager.getAppManager().finishActivity(
						DomesticHotelSearchActivity.this);
			}
		});
		// The prefill is set before the TextWatcher below is attached, so it does not send a
		// keyword request. Moving this line after addTextChangedListener would start a search as
		// soon as the page opens.
		editText.setText(searchcontent);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key returns the trimmed text under the lowercase key local with
				// result 500, even when that text is empty. Returning false leaves the editor's
				// default handling of the action in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					String searStr = editText.getText().toString().trim();
					Intent i = new Intent();
					i.putExtra("local", searStr);
					DomesticHotelSearchActivity.this.setResult(500, i);
					DomesticHotelSearchActivity.this.finish();
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("tag", "正在变....");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.e("tag", "便之前....");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("tag", "变之后....");

				// Blank or whitespace-only text restores the default panel. Any other text sends
				// one request per edit, so typing five characters sends five requests, and each
				// accepted reply replaces the result list.
				if (s.toString().trim().equals("")) {
					mailLl.setVisibility(View.VISIBLE);
					searchResultListView.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.GONE);
				} else {
					try {
						cancelBtn.setVisibility(View.VISIBLE);
						searchByKeyword(cityCode, s.toString());
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * 根据关键字搜索目的地
	 * 
	 * @param cityCode
	 * @param str
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	protected void searchByKeyword(String cityCode, String str)
			throws JSONException, UnsupportedEncodingException {

		// Wraps the common device, session and auth fields from BaseRequest, plus cityCode and
		// keyWord, in an outer object under the key request. It then posts that object as UTF-8
		// JSON.
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetDestinationByKeyword");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("cityCode", cityCode);
		jsonObject.put("keyWord", str);
		request.put("request", jsonObject);
		StringEntity params = null;
		// This UTF-8 StringEntity constructor is where the declared UnsupportedEncodingException
		// comes from. The JSONException comes from the put calls.
		params = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有会话和授权信息，日志只记录请求类型
		Log.e("tag", "向服务器发送：" + "GetDestinationByKeyword");
		HttpPostUtil.post(this, "GetDestinationByKeyword", params,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetDestinationByKeywordResponse keywordResponse = new GetDestinationByKeywordResponse();
						try {
							keywordResponse = keywordResponse
									.parse(response,
											DomesticHotelSearchActivity.this);

							// Only code "10000" updates the panels and the marks that a row tap
							// reads. Any other code leaves the current view unchanged.
							if ("10000".equals(keywordResponse
									.getCode())) {
								domHotelSearchResponse = keywordResponse;
								mailLl.setVisibility(View.GONE);
								searchResultListView.setVisibility(View.VISIBLE);
								// The adapter gets the box's text at reply time, not the keyword
								// that was sent. A reply to an earlier keystroke is therefore
								// shown with the current text.
								domHotelSearchListAdapter = new DomHotelSearchListAdapter(
										domHotelSearchResponse
												.getDestinationMarks(),
										DomesticHotelSearchActivity.this,
										editText.getText().toString());
								searchResultListView
										.setAdapter(domHotelSearchListAdapter);
								// The listener is replaced together with the adapter and reads
								// domHotelSearchResponse at tap time. A tap thus indexes the marks
								// of the latest accepted reply, which are the marks the visible
								// adapter was built from.
								searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
										CrashTrail.getInstance().onItemClickEnter(arg1,
												arg2,DomesticHotelSearchActivity.class);
										// The city check applies only when masterControl is
										// loaded, its business-application flag equals 1, and
										// DomesticHotelQueryActivity.isH5CCSQD is set. In that
										// case, a mark whose city name differs from
										// applyTripsInfo's hotel city is refused with a toast and
										// the page stays open. Every other case returns the tapped
										// mark with result 200.
										if (masterControl != null
												&& masterControl
														.getEnableBusinessApplication() == 1
												&& DomesticHotelQueryActivity.isH5CCSQD) {

											if (!domHotelSearchResponse
													.getDestinationMarks()
													.get(arg2)
													.getCityName()
													.equals(DomesticHotelQueryActivity.applyTripsInfo
															.getHotelCity())) {
												UiUtil.showToast(
														DomesticHotelSearchActivity.this,
														"您只能使用申请单中该行程的出发城市");
												} else {
													Intent i = new Intent();
													i.putExtra("destinationMark",
															(Serializable) domHotelSearchResponse
																	.getDestinationMarks()
																	.get(arg2));
													DomesticHotelSearchActivity.this
															.setResult(200, i);
													finish();
												}
										}else{
											Intent i = new Intent();
											i.putExtra("destinationMark",
													(Serializable) domHotelSearchResponse
															.getDestinationMarks()
															.get(arg2));
											DomesticHotelSearchActivity.this
													.setResult(200, i);
													finish();
										}
										
									}
								});
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A failed keyword request only shows the shared failure toast. Both
						// panels keep their previous state and contents.
						UiUtil.showFailureToast(DomesticHotelSearchActivity.this,
								progressdialog);
					}

				});
	}

	/**
	 * 根据城市代码获取该城市下面的地铁站等城市信息
	 * 
	 * @param cityCode
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetLandMark(String cityCode) throws JSONException,
			UnsupportedEncodingException {
		// On success the finally block below dismisses the dialog, whatever the reply holds. On
		// failure the dialog is handed to showFailureToast.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetAroundLandmark");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("cityCode", cityCode);
		request.put("request", jsonObject);
		StringEntity params = null;
		params = new StringEntity(request.toString(), "UTF-8");
		// 请求中含有会话和授权信息，日志只记录请求类型
		Log.e("tag", "向服务器发送：" + "GetAroundLandmark");

		HttpPostUtil.post(this, "GetAroundLandmark", params,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					@SuppressLint("InflateParams")
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						aroundLandmarkResponse = new GetAroundLandmarkResponse();
						try {
							aroundLandmarkResponse = aroundLandmarkResponse
									.myparse(response,
											DomesticHotelSearchActivity.this);
							// Each category is added only when its list is non-null and non-empty,
							// in a fixed order: metro, airport and station, exhibition hall,
							// scenic spot, school, hospital. dataList, typeName and guideName grow
							// together, so one index names the same section in all three. For
							// example, a reply with only metro and hospital lists gives dataList
							// size 2 and typeName [地铁, 医院].
							if (aroundLandmarkResponse.getCode().equals("10000")) {
								if (aroundLandmarkResponse.getMetroList() != null
										&& aroundLandmarkResponse.getMetroList()
												.size() > 0) {
									dataList.add(aroundLandmarkResponse
											.getMetroList());
									typeName.add("地铁");
									guideName.add("地铁");
								}
								if (aroundLandmarkResponse
										.getAirportStationList() != null
										&& aroundLandmarkResponse
												.getAirportStationList().size() > 0) {
									dataList.add(aroundLandmarkResponse
											.getAirportStationList());
									typeName.add("机场车站");
									guideName.add("机场车站");
								}
								if (aroundLandmarkResponse
										.getExhibitionHallList() != null
										&& aroundLandmarkResponse
												.getExhibitionHallList().size() > 0) {
									dataList.add(aroundLandmarkResponse
											.getExhibitionHallList());
									typeName.add("展馆会场");
									guideName.add("展馆会场");
								}
								if (aroundLandmarkResponse
										.getScenicSpotList() != null
										&& aroundLandmarkResponse
												.getScenicSpotList().size() > 0) {
									dataList.add(aroundLandmarkResponse
											.getScenicSpotList());
									typeName.add("景点");
									guideName.add("景点");
								}
								if (aroundLandmarkResponse
										.getSchoolList() != null
										&& aroundLandmarkResponse
												.getSchoolList().size() > 0) {
									dataList.add(aroundLandmarkResponse
											.getSchoolList());
									typeName.add("学校");
									guideName.add("学校");
								}
								if (aroundLandmarkResponse
										.getHospitalList() != null
										&& aroundLandmarkResponse
												.getHospitalList().size() > 0) {
									dataList.add(aroundLandmarkResponse
											.getHospitalList());
									typeName.add("医院");
									guideName.add("医院");
								}
								// The list adapter is built before the district check, so
								// districts never enter dataList or typeName. They get their own
								// block, appended to parentLl.
								mAdapter = new DomHotelAroundLandListAdapter(
										DomesticHotelSearchActivity.this, dataList,
										typeName, cityCNName);
								placeListView.setAdapter(mAdapter);
								if (aroundLandmarkResponse.getDistrictList() != null
										&& aroundLandmarkResponse
												.getDistrictList().size() > 0) {
									// The district entry always goes last in guideName, after
									// every list category. That lets the guide handler treat the
									// final position as the district block.
									guideName.add("行政区");
									specialItem++;
									// The district block reuses the place-list row layout, with
									// its own label, bar colour and grid. It is added to parentLl
									// only after its click handler is attached.
									View view0 = LayoutInflater
											.from(DomesticHotelSearchActivity.this)
											.inflate(
													R.layout.item_dom_hotel_place_listview,
													null);
									((TextView) (view0
											.findViewById(R.id.type_name_tv)))
											.setText("行政区");
									View colorView = view0
											.findViewById(R.id.color_view);
									colorView.setBackgroundColor(Color
											.parseColor("#885ccd"));
									MyGridView mgv = (MyGridView) view0
											.findViewById(R.id.gridview);
									districtAdapter = new DomHotelSearchGridviewDistrictAdapter(
											DomesticHotelSearchActivity.this,
											aroundLandmarkResponse
													.getDistrictList());
									mgv.setAdapter(districtAdapter);
									mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											CrashTrail.getInstance().onItemClickEnter(view,position,DomesticHotelSearchActivity.class);
											Intent i = new Intent();
											// Builds the result intent and a seven-field history
											// record from the tapped district. A null district id
											// becomes an empty string in both, and the commercial
											// and landmark ids are always empty for a district.
											Local = "";
											i.putExtra(
													"Local",
													"行政区"
															+ aroundLandmarkResponse
																	.getDistrictList()
																	.get(position)
																	.getDistrictNameCN());
											i.putExtra(
													"districtId",
													aroundLandmarkResponse
															.getDistrictList()
															.get(position)
															.getDistrictId() == null ? ""
															: aroundLandmarkResponse
																	.getDistrictList()
																	.get(position)
																	.getDistrictId());
											i.putExtra("commercialLocationId", "");
											i.putExtra("landmarkLocationID", "");
											i.putExtra("placeStr", "行政区");
											if (keywordHistory == null) {
												keywordHistory = new ArrayList<List<String>>();
											}
											List<String> str = new ArrayList<String>();
											str.add(aroundLandmarkResponse
													.getDistrictList()
													.get(position)
													.getDistrictNameCN());
											str.add(aroundLandmarkResponse
													.getDistrictList()
													.get(position)
													.getDistrictId() == null ? ""
													: aroundLandmarkResponse
															.getDistrictList()
															.get(position)
															.getDistrictId());
											str.add("");
											str.add("");
											str.add("行政区"
													+ aroundLandmarkResponse
															.getDistrictList()
															.get(position)
															.getDistrictNameCN());
											str.add("行政区");
											str.add(cityCNName);
											for (int j = 0; j < str.size(); j++) {
												Log.e("taggg", j + "          "
														+ str.get(j));
											}
											// The new record goes to the front, and the removal
											// below drops whatever now sits at index 6. With six
											// stored records A to F, picking G gives [G, A, B, C,
											// D, E].
											keywordHistory.add(0, str);
											// 最多保留6条历史记录
											if (keywordHistory.size() > 6) {
												keywordHistory
														.remove(6);
											}
											((AppContext) getApplication())
													.saveObject(
															(Serializable) keywordHistory,
															LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);

											// The list is saved just before this, so the next open
											// of the page reads the new record in init.
											setResult(Activity.RESULT_OK, i);
											AppManager.getAppManager()
													.finishActivity();

										}
									});
									parentLl.addView(view0);
								}

								guideListViewAdapter = new GuideListViewAdapter(
										guideName);
								guideListView
										.setAdapter(guideListViewAdapter);

								guideListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												CrashTrail.getInstance().onItemClickEnter(view,position,DomesticHotelSearchActivity.class);
												// With specialItem 0, every position is a row index.
												// With 1, the last position scrolls to parentLl's
												// height plus historyLl's height, and the others go
												// to their rows. For example, with guideName [地铁,
												// 学校, 行政区], position 1 scrolls to the second row and
												// position 2 uses the height sum.
												if (specialItem == 0) {
													scrollToPosition(position);
												} else if (specialItem == 1) {
													if (position < guideName
															.size() - 1) {
														scrollToPosition(position);
													} else if (position == guideName
															.size() - 1) {
														handler.post(new Runnable() {
															@Override
															public void run() {
																scrollView.smoothScrollTo(
																		0,
																		parentLl.getHeight()
																				+ historyLl
																						.getHeight());
															}
														});
													}
												} else if (specialItem == 2) {
													// With 2, the second-to-last position scrolls to
													// placeListView's height plus historyLl's height.
													// The last position uses parentLl's height plus
													// historyLl's height, as in the case above.
													if (position < guideName
															.size() - 2) {
														scrollToPosition(position);
													} else if (position == guideName
															.size() - 2) {
														handler.post(new Runnable() {
															@Override
															public void run() {
																scrollView.smoothScrollTo(
																		0,
																		placeListView
																				.getHeight()
																				+ historyLl
																						.getHeight());
															}
														});
													} else if (position == guideName
															.size() - 1) {
														handler.post(new Runnable() {
															@Override
															public void run() {
																scrollView.smoothScrollTo(
																		0,
																		parentLl.getHeight()
																				+ historyLl
																						.getHeight());
															}
														});
													}
												}
											}
										});
								progressdialog.dismiss();
							} else if (!"10000".equals(aroundLandmarkResponse
									.getCode())) {
								// Any other code skips building the sections and only closes the
								// dialog.
								progressdialog.dismiss();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block closes the dialog even when parsing or view
							// building throws partway through.
							progressdialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(DomesticHotelSearchActivity.this,
								progressdialog);
					}

				});
	}

	/**
	 * Keeps the activity's own guideName list, not a copy, so its count follows that list. Each
	 * row shows a one-character badge and a background drawable chosen by the entry's name.
	 */
	private class GuideListViewAdapter extends BaseAdapter {
		private List<String> guideName;

		public GuideListViewAdapter(List<String> guideName) {
			this.guideName = guideName;
		}

		@Override
		public int getCount() {
			return guideName.size();
		}

		@Override
		public Object getItem(int position) {
			return guideName.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call but replaced by the tagged one when a recycled
			// view comes in. findViewById therefore runs only when a row is first inflated.
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(
						DomesticHotelSearchActivity.this).inflate(
						R.layout.item_dom_hotel_search_guide_lv, null);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.shi_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Matching is exact on the entry's name. For example, 地铁 gives the badge 地 on
			// circle_bg_tie, and 行政区 gives 区 on circle_bg_qu.
			if ("地铁".equals(guideName.get(position))) {
				viewHolder.textView.setText("地");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_tie);
			} else if ("机场车站".equals(guideName.get(position))) {
				viewHolder.textView.setText("站");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_zhan);
			} else if ("商圈".equals(guideName.get(position))) {
				viewHolder.textView.setText("商");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_shang);
			} else if ("行政区".equals(guideName.get(position))) {
				viewHolder.textView.setText("区");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_qu);
			} else if ("展馆会场".equals(guideName.get(position))) {
				viewHolder.textView.setText("会");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_hui);
			} else if ("景点".equals(guideName.get(position))) {
				viewHolder.textView.setText("景");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_jing);
			} else if ("学校".equals(guideName.get(position))) {
				viewHolder.textView.setText("学");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_xue);
			} else if ("医院".equals(guideName.get(position))) {
				viewHolder.textView.setText("医");
				viewHolder.textView.setBackgroundResource(R.drawable.circle_bg_yi);
			}
			return convertView;
		}

		class ViewHolder {
			TextView textView;// 控制标签的圆角背景色的显示
		}
	}
}
