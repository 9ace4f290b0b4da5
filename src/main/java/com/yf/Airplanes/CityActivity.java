/*
 * Lets the user pick a city, or a nationality when the launching intent carries a "nations" list,
 * from a pinyin-sorted list with a side letter index and a text filter, then returns the chosen
 * name and code through setResult. getCityNames picks the data source in this order: the intent
 * list, then the application cache, then a GetCityList network request. A successful network reply
 * (code "10000") is cached and shown. SourceDateList keeps the full sorted list, while the adapter
 * shows either all of it or a filtered subset. Because the network reply arrives later, filterData
 * does nothing until both the list and the adapter exist.
 */
package com.yf.Airplanes;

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
import com.yf.Adapters.SortAdapter;
import com.yf.Common.CityCode;
import com.yf.CustomView.ClearEditText;
import com.yf.CustomView.SideBar;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetCityResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.CharacterParser;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinyinComparator;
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

public class CityActivity extends BaseActivity{
	private ImageButton title_return_bt;
	private ClearEditText mClearEditText;
	private TextView title_tv;
	private List<CityCode> listhot = new ArrayList<CityCode>();
	/**
	 * Latest city response, read from the cache in getCityNames or parsed in the network callback.
	 */
	GetCityResponse r;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted list that every filter starts from; filtering builds new lists and leaves this
	 * one unchanged.
	 */
	private List<CityCode> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// Runs before the listener below is attached, because title_return_bt is only assigned
		// inside initViews.
		initViews();
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(CityActivity.this);
			}
		});
	}

	private void initViews() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_city);

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// Passes the dialog view to the side bar, which uses it while a letter is being touched.
		sideBar.setTextView(dialog);
		sideBar
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if(s.equals("热门")){
							sortListView.setSelection(0);
						}
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The chosen Chinese name goes back as "city_start" and its code as
				// "nationalityId".
				String result = ((CityCode)adapter.getItem(position)).getCN().toString();
				Intent t = new Intent();
				t.putExtra("city_start", result);
				t.putExtra("nationalityId", ((CityCode)adapter.getItem(position)).getCode());
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity(CityActivity.this);
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Called after sortListView and mClearEditText are assigned, because the nations branch
		// sets the hint on the edit box and every branch sets an adapter on the list.
		getCityNames();
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	@SuppressWarnings("unchecked")
	private void filterData(String filterStr) {
		// On the network path the list and adapter appear only when the reply arrives, so typing
		// earlier has no effect.
		if (SourceDateList == null || adapter == null) return;
		List<CityCode> filterDateList = new ArrayList<CityCode>();
		// Empty text restores the whole source list through updateAllListView, without re-sorting.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
			adapter.updateAllListView(filterDateList);
		} else {
			filterDateList.clear();
			for (CityCode sortModel : SourceDateList) {
				String name = sortModel.getCN();
				String py=sortModel.getPY();
				// An entry matches if its Chinese name contains the text, if its full pinyin from
				// characterParser starts with it (case-sensitive), or if its PY field starts with
				// it ignoring case. For example, a PY of "BJ" matches the filter "b" or "bJ".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString()) || py.toLowerCase().startsWith(filterStr.toLowerCase())) {
					filterDateList.add(sortModel);
				}
			}

			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	public void getCityNames() {
		// A "nations" extra takes priority; in that case no cache or network is used.
		if(getIntent().getSerializableExtra("nations")!=null){
			title_tv.setText("选择国籍");
			mClearEditText.setHint("输入国籍名称、拼音首字母快速搜索");
			// The intent's list is sorted in place and becomes the source list directly.
			SourceDateList=(List<CityCode>) getIntent().getSerializableExtra("nations");
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, SourceDateList);
			sortListView.setAdapter(adapter);
		}else{
			// A cached response is copied into a new list, so the sort below reorders this list
			// and not the response's own list.
			if (((AppContext) getApplication()).isExistDataCache("0x02")) {
				SourceDateList = new ArrayList<CityCode>();
				r = new GetCityResponse();
				r = (GetCityResponse) ((AppContext) getApplication())
						.readObject("0x02");
				for (int i = 0; i < r.getCityList().size(); i++) {
					SourceDateList.add((CityCode) r.getCityList().get(i));
				}
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(this, SourceDateList);
				sortListView.setAdapter(adapter);
			} else {
				try {
					// The request runs asynchronously, so the list stays empty until onSuccess
					// builds the adapter.
					GetCityList();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void GetCityList() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		// The request type is stored on BaseRequest first, because getRequestType is read back a
		// few lines below when the body is built.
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
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The body shape is {"request": {...}}, with the session and device fields nested inside.
		request.put("request", jsonObject);
		// The JSON text is sent as a UTF-8 string entity with a JSON content type.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		HttpPostUtil.post(this, "GetCityList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(CityActivity.this,progressdialog);
					}

					@Override
					public void onSuccess(int statusC, Header[] headers,
                                          JSONObject response) {
						super.onSuccess(statusC, headers, response);
						Log.e("tag", statusC + "接收到的数据为：" + response.toString());

						try {
							r = new GetCityResponse();
							// If parsing throws, r keeps the freshly created response.
							r = r.parse(response, CityActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The progress dialog is dismissed before the code is checked, so it
						// closes whatever code comes back.
						progressdialog.dismiss();
						switch (r.getCode()) {
							// Only code "10000" caches the response under "0x02", which lets later
							// openings skip the request, and builds the list. Any other code
							// leaves the list unset.
							case "10000":
								SourceDateList = new ArrayList<CityCode>();
								((AppContext) getApplication()).saveObject(r, "0x02");
								for (int i = 0; i < r.getCityList().size(); i++) {
									SourceDateList.add((CityCode) r.getCityList().get(i));
								}
								Collections.sort(SourceDateList, pinyinComparator);
								adapter = new SortAdapter(CityActivity.this, SourceDateList);
								sortListView.setAdapter(adapter);
								break;
							default:
								break;
						}
					}
				});
	}
}
