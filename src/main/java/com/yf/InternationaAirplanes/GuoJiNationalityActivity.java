/*
 * Shows a searchable, alphabetically indexed list of countries and returns the picked country's
 * Chinese name and code to the caller. onCreate first tries the country response cached in
 * AppContext under "0x80". If there is none, it posts a GetCountryList request, and a reply with
 * code "10000" is cached under that key. Either way the list is sorted by pinyin and wrapped in a
 * GJCountryAdapter. The text watcher, side bar and item click all work on the shared
 * SourceDateList and adapter, so each of them does nothing useful until that adapter exists.
 */
package com.yf.InternationaAirplanes;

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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.GJCountryAdapter;
import com.yf.Common.CountryCode;
import com.yf.CustomView.ClearEditText;
import com.yf.CustomView.SideBar;
import com.yf.Response.GetCountryResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.CharacterParser;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinyinComparatorCountry;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国籍选择Activity
 */
public class GuoJiNationalityActivity extends BaseActivity {

	// 实例化汉字转拼音类
	private CharacterParser characterParser;
	/**
	 * Full, pinyin-sorted country list taken from getsysresponse_gj; filterData always filters
	 * from this list, never from the list currently shown.
	 */
	private List<CountryCode> SourceDateList;

	// 根据拼音来排列ListView里面的数据类
	private PinyinComparatorCountry pinyinComparator;
	// ui控件
	private ListView sortListView;
	private GJCountryAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * Country response read from the cache or parsed from the server; getHotCountryCode searches
	 * its list, so it must be set before any item click.
	 */
	private GetCountryResponse getsysresponse_gj;

	private TextView title_tv;
	private ImageButton title_return_bt;
	/**
	 * Country passed in through the "country" extra and handed to the adapter on construction.
	 */
	private String choiceCountry = "";
	private SideBar sideBar;
	private TextView dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotal_city);

		getsysresponse_gj = (GetCountryResponse) ((AppContext) getApplication())
				.readObject("0x80");
		// Null when the caller sent no "country" extra.
		choiceCountry = getIntent().getStringExtra("country");

		// initViews must run before getNationaltyNames, because building the adapter uses
		// sortListView and pinyinComparator, which are assigned there.
		initViews();
		getNationaltyNames();
		event();

	}

	private void event() {
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(
						GuoJiNationalityActivity.this);

			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (s.equals("热门")) {
					sortListView.setSelection(0);
				}
				// The side bar can be touched while the network request is still pending, before
				// any adapter exists.
				if (adapter == null) {
					return;
				}
				// The adapter maps a first letter to the first row in that section; -1 means no
				// row starts with that letter, so the list is not moved.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code is found by Chinese name, not read from the clicked item, so the chosen
				// row and the returned code agree only through that name.
				String result1 = ((CountryCode) adapter.getItem(position))
						.getCountryCnName().toString();
				String result2 = getHotCountryCode(result1);
				// A "#" code sends the lookup on to the adapter's parallel hot-country arrays,
				// where the same index in hotcountryCode gives the code for the matching name.
				if (result2.equals("#")) {
					for (int i = 0; i < GJCountryAdapter.hotcountryName.length; i++) {
						if (result1.equals(GJCountryAdapter.hotcountryName[i])) {
							result2 = GJCountryAdapter.hotcountryCode[i];
							break;
						}

					}

				}
				Intent t = new Intent();
				t.putExtra("country_name", result1);
				t.putExtra("country_code", result2);
				// The caller reads the "country_name" and "country_code" extras from this
				// RESULT_OK intent.
				setResult(RESULT_OK, t); // 带着意图回去
				AppManager.getAppManager().finishActivity(
						GuoJiNationalityActivity.this);
			}
		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新不为空
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void initViews() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择国籍");
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorCountry();
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("中国/China/CN");
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Typing before the list has loaded is ignored.
		if (SourceDateList == null || adapter == null) {
			return;
		}
		List<CountryCode> filterDateList = new ArrayList<CountryCode>();

		if (TextUtils.isEmpty(filterStr)) {
			// The empty-query branch hands the source list itself to the adapter, not a copy, so
			// the full list comes back unchanged.
			filterDateList = SourceDateList;
			adapter.updateAllListView(filterDateList);
		} else {
			filterDateList.clear();
			for (CountryCode sortModel : SourceDateList) {
				String name = sortModel.getCountryCnName();
				String py = sortModel.getCountryEnName();
				String code = sortModel.getCountryCode();
				// A country matches if its Chinese name contains the query, or if the pinyin of
				// that name starts with it (case-sensitive), or if the English name or code starts
				// with it ignoring case; for example "cn" matches a code "CN".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())
						|| py.toLowerCase().startsWith(filterStr.toLowerCase())
						|| code.toLowerCase().startsWith(filterStr.toLowerCase())) {
					filterDateList.add(sortModel);
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	public void getNationaltyNames() {
		if (getsysresponse_gj == null) {
			try {
				// Exceptions thrown while building the request are only printed, and the list then
				// stays empty.
				GetCountryList();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			SourceDateList = getsysresponse_gj.getCountrys();
			Collections.sort(SourceDateList, pinyinComparator);// 根据a-z进行排序
			// Cache hit: the adapter is built right away, with no network call.
			adapter = new GJCountryAdapter(this, SourceDateList, choiceCountry);
			sortListView.setAdapter(adapter);
		}

	}

	// 获取所有国家列表
	public void GetCountryList() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject json = new JSONObject();
		JSONObject jsonobject = new JSONObject();
		// The base request fields come from Function; only requestType is added, and the object is
		// nested under "request".
		jsonobject = Function.getInstance().getBasicJsonObjectData(this);
		jsonobject.put("requestType", "GetCountryList");
		json.put("request", jsonobject);
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + json.toString());
		HttpPostUtil.post(this, "GetCountryList", entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(GuoJiNationalityActivity.this,
								progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						// If parsing throws, this freshly built empty response is what remains,
						// and it is then checked for code "10000".
						getsysresponse_gj = new GetCountryResponse();
						try {
							getsysresponse_gj = getsysresponse_gj.parse(
									response, GuoJiNationalityActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The progress dialog is dismissed before the code check, so it closes on
						// both a good and a bad result code.
						progressdialog.dismiss();
						// Only "10000" counts as success; other codes leave the list empty and
						// show no message here.
						if ((getsysresponse_gj.getCode()).equals("10000")) {
							((AppContext) getApplicationContext())
									.saveObject(getsysresponse_gj, "0x80");

							SourceDateList = getsysresponse_gj.getCountrys();
							Collections.sort(SourceDateList, pinyinComparator);// 根据a-z进行排序
							adapter = new GJCountryAdapter(
									GuoJiNationalityActivity.this,
									SourceDateList, choiceCountry);
							sortListView.setAdapter(adapter);
						}
					}
				});
	}

	/**
	 * 获取选中热门国家的代码
	 * 
	 * @param cn
	 */
	public String getHotCountryCode(String cn) {
		String countryCode = null;
		// Linear search that returns the code of the first country whose Chinese name equals cn;
		// if no name matches, it returns null.
		for (int i = 0; i < getsysresponse_gj.getCountrys().size(); i++) {
			if (getsysresponse_gj.getCountrys().get(i).getCountryCnName()
					.equals(cn)) {
				countryCode = getsysresponse_gj.getCountrys().get(i)
						.getCountryCode();
				return countryCode;
			}
		}
		return countryCode;
	}
}
