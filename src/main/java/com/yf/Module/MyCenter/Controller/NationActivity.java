/*
 * Shows a searchable, letter-indexed list of CityCode entries and returns the one the user taps to
 * the calling screen. The list comes from a "nations" intent extra if one is present. Otherwise it
 * comes from the application cache under key "0x02". Failing both, it comes from a "GetCityList"
 * POST whose successful reply is cached and then shown. Each source is sorted with
 * PinyinComparator and wrapped in a SortAdapter that also receives the "nationality" extra. The
 * side bar jumps to letter sections, the filter box narrows the adapter's rows, and a tap returns
 * the row's CN name as "city_start" and its code as "nationalityId" with RESULT_OK.
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.SortAdapter;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.NationSideBar;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetCityResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国籍选择
 */
@Instrumented
public class NationActivity extends BaseActivity {
	private ListView sortListView;
	private ClearEditText mClearEditText;
	private TextView dialog;
	private TextView title_tv;
	private NationSideBar sideBar;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	private List<CityCode> SourceDateList;
	/**
	 * Holds the latest city response, either read from the cache or parsed from the server reply.
	 */
	GetCityResponse r;
	private ImageButton title_return_bt;

	private List<CityCode> listhot = new ArrayList<CityCode>();
	private PinyinComparator pinyinComparator;
	/**
	 * Read from the intent in initViews and handed to every SortAdapter built below.
	 */
	private String nationality;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nation);

		// Must run before the listener below, because initViews assigns title_return_bt.
		initViews();

		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, NationActivity.class);
				// Finishes without calling setResult, so the caller gets no "city_start" or
				// "nationalityId" extras.
				AppManager.getAppManager().finishActivity(NationActivity.this);
			}
		});
	}

	private void initViews() {
		nationality = getIntent().getStringExtra("nationality");
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_city);
		sideBar = (NationSideBar) findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener1(new NationSideBar.OnTouchingLetterChangedListener1() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// "#" scrolls to the top, then still falls through to the section lookup, which
				// moves the list again if a '#' section exists.
				if (s.equals("#")) {
					sortListView.setSelection(0);
				}
				// The adapter stays null until data is loaded, for example while the network
				// request is still pending.
				if (adapter == null) {
					return;
				}
				// A result of -1 means no row belongs to that letter, so the list is left where it
				// is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, NationActivity.class);
				// The position indexes the adapter's current list, so after filtering the tapped
				// filtered entry is the one returned.
				String result = ((CityCode) adapter.getItem(position)).getCN().toString();
				Intent t = new Intent();
				t.putExtra("city_start", result);
				t.putExtra("nationalityId", ((CityCode) adapter.getItem(position)).getCode());
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity(NationActivity.this);
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Must come after mClearEditText and sortListView are assigned, because getCityNames sets
		// the hint and the adapter on them.
		getCityNames();
		mClearEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<CityCode> filterDateList = new ArrayList<CityCode>();
		// Typing before the data has loaded does nothing.
		if (SourceDateList == null || adapter == null) {
			return;
		}

		// Cleared text restores the full source list through updateAllListView rather than
		// updateListView.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
			adapter.updateAllListView(filterDateList);
		} else {
			filterDateList.clear();
			for (CityCode sortModel : SourceDateList) {
				String name = sortModel.getCN();
				String py = sortModel.getPY();
				// A row matches in any of three ways: its CN name contains the text
				// (case-sensitive), the pinyin that characterParser builds from the name starts
				// with the text (case-sensitive), or its PY field starts with the text ignoring
				// case. For example, "ch" and "CH" both match a PY of "China".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())
						|| py.toLowerCase().startsWith(filterStr.toLowerCase())) {

					filterDateList.add(sortModel);
				}
			}

			// The matches are re-sorted with the same comparator before being handed to the
			// adapter.
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	/**
	 * 获取所有城市并加载
	 */
	public void getCityNames() {
		// A "nations" extra takes precedence over both the cache and the network, and only this
		// branch changes the title and the hint.
		if (getIntent().getSerializableExtra("nations") != null) {
			title_tv.setText("选择国籍");
			mClearEditText.setHint("输入国籍名称、拼音首字母快速搜索");
			SourceDateList = (List<CityCode>) getIntent().getSerializableExtra("nations");
			// Sorts the deserialized list in place.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(NationActivity.this, SourceDateList,nationality);
			sortListView.setAdapter(adapter);
		} else {
			if (((AppContext) getApplication()).isExistDataCache("0x02")) {
				SourceDateList = new ArrayList<CityCode>();
				r = new GetCityResponse();
				r = (GetCityResponse) ((AppContext) getApplication()).readObject("0x02");
				// Copies the cached cities into a new list, so the sort reorders only the copy.
				for (int i = 0; i < r.getCityList().size(); i++) {
					SourceDateList.add(r.getCityList().get(i));
				}
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(NationActivity.this, SourceDateList,nationality);
				sortListView.setAdapter(adapter);
			} else {
				try {
					// Errors while building the request are only printed, which leaves the list
					// empty and the adapter null.
					GetCityList();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从服务器获取城市列表，成功后缓存并加载
	 */
	public void GetCityList() throws JSONException, UnsupportedEncodingException {
		// The progress dialog comes from BaseActivity and stays up until the reply is parsed or a
		// failure toast is shown.
		progressdialog.show();
		// The request type is stored on BaseRequest and read back for the "requestType" field and
		// the log line.
		BaseRequest.setRequestType("GetCityList");
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		// The body is {"request": {...}} and is sent as UTF-8 JSON.
		StringEntity entity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType());
		HttpPostUtil.post(this, "GetCityList", entity, "application/json", new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(NationActivity.this,progressdialog);

			};

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					r = new GetCityResponse();
					r = r.parse(response, NationActivity.this);
					// The dialog is dismissed before the code check, so a code other than "10000"
					// leaves the list unchanged with no message.
					progressdialog.dismiss();
					if (r.getCode().equals("10000")) {
						SourceDateList = new ArrayList<CityCode>();
						((AppContext) getApplication()).saveObject(r, "0x02");
						for (int i = 0; i < r.getCityList().size(); i++) {
							SourceDateList.add(r.getCityList().get(i));
						}
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new SortAdapter(NationActivity.this, SourceDateList,nationality);
						sortListView.setAdapter(adapter);

					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(NationActivity.this, progressdialog);
				} catch (JSONException e) {
					e.printStackTrace();
					UiUtil.showFailureToast(NationActivity.this, progressdialog);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showFailureToast(NationActivity.this, progressdialog);
				}
			}
		});
	}

}
