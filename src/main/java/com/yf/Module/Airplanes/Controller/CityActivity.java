/*
 * Lets the user pick a city, or a nationality when the caller passes a "nations" list, from a
 * sorted list with a letter side bar and a search box, and returns the choice to the caller
 * through setResult. getCityNames chooses the data source: the passed-in list, the application
 * cache entry "0x02", or a GetCityList request whose successful response is written back to that
 * cache. Each path copies or takes the rows into SourceDateList, sorts them with PinyinComparator
 * and builds a new SortAdapter over them. filterData and the side bar then work against that list
 * and adapter, and filterData returns early until both exist.
 */
package com.yf.Module.Airplanes.Controller;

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
import com.yf.Common.CustomView.SideBar;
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

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CityActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_tv;
	private SideBar sideBar;
	private TextView  dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * Last response read from the cache or parsed from the server; the city rows are copied out of
	 * it into SourceDateList.
	 */
	GetCityResponse r;
	/**
	 * Full unfiltered list in sorted order; filterData always searches this list, never the subset
	 * currently shown.
	 */
	private List<CityCode> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ListView sortListView;
	private List<CityCode> listhot = new ArrayList<CityCode>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initViews();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, CityActivity.class);
				AppManager.getAppManager().finishActivity(CityActivity.this);
			}
		});
	}


	private void initViews() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_city);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The "热门" entry is not a single letter, so it jumps to the first row; other
				// entries look up the first row of the section for their first character, and -1
				// means no row has that letter, so the scroll position is kept.
				if(s.equals("热门"))
				{sortListView.setSelection(0);}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, CityActivity.class);
				// The city extras and "nationalityId" carry the same code, so a caller opened for
				// cities or for nationalities reads its own key from one result Intent.
				String result = ((CityCode) adapter.getItem(position)).getCN()
						.toString();
				Intent i = new Intent();
				i.putExtra("city_start", result);
				i.putExtra("city_start_code",
						((CityCode) adapter.getItem(position)).getCode());
				i.putExtra("nationalityId", ((CityCode) adapter.getItem(position)).getCode());
				CityActivity.this.setResult(RESULT_OK, i);
				AppManager.getAppManager().finishActivity(CityActivity.this);
			}
		});
		// mClearEditText and sortListView must be assigned before getCityNames runs, because the
		// nations branch sets the hint on the edit box and every branch that builds an adapter
		// attaches it to the list view.
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		getCityNames();

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// The adapter only exists after a source has loaded, so typing while the network request
		// is pending changes nothing.
		if (SourceDateList == null || adapter == null) return;
		List<CityCode> filterDateList = new ArrayList<CityCode>();

		// An empty filter restores the complete list through updateAllListView, while a non-empty
		// one passes the sorted matches to updateListView.
		if (TextUtils.isEmpty(filterStr)) {
			// 如果没有过滤词，则返回全部数据
			filterDateList = SourceDateList;
			adapter.updateAllListView(filterDateList);//更新用
		} else {
			filterDateList.clear();
			for (CityCode sortModel : SourceDateList) {
				String name = sortModel.getCN();
				String py = sortModel.getPY();
				// A row matches if its Chinese name contains the filter anywhere, if the
				// CharacterParser.getSelling string for the name starts with the filter exactly,
				// or if its PY field starts with the filter ignoring case; for example a row whose
				// PY is "SHA" matches the filter "sh" through the third, lowercased test.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())||py.toLowerCase().startsWith(filterStr.toLowerCase())) {
					//此行判断添加上面中文，拼音
					filterDateList.add(sortModel);
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}

	}

	/*
	 * 获取城市列表
	 */
	public void getCityNames() {
		// A non-null "nations" extra switches the screen to nationality mode and uses the passed
		// list as the data source, skipping both the cache and the network.
		if(getIntent().getSerializableExtra("nations")!=null)
		{
			title_tv.setText("选择国籍");
			mClearEditText.setHint("输入国籍名称、拼音首字母快速搜索");
			SourceDateList = (List<CityCode>) getIntent().getSerializableExtra("nations");
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, SourceDateList,
					// 提示框设置 城市航空机场
					"");
			sortListView.setAdapter(adapter);
		}
		else
		{

			// The "0x02" entry is written by the successful GetCityList response below, so after
			// one successful load later openings build the list without a request.
			if (((AppContext) getApplication()).isExistDataCache("0x02")) {
				SourceDateList = new ArrayList<CityCode>();
				// 如果有缓存，则把缓存中的值赋给SourceDateList变量
				r = new GetCityResponse();
				r = (GetCityResponse) ((AppContext) getApplication())
						.readObject("0x02");
				// Rows are copied into a new ArrayList, so the sort below reorders SourceDateList
				// and leaves the list held by the cached response as it was.
				for (int i = 0; i < r.getCityList().size(); i++) {
					SourceDateList.add(r.getCityList().get(i));
				}

				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(this, SourceDateList,
						// 提示框设置 城市航空机场
						"");
				sortListView.setAdapter(adapter);
				// 如果没有缓存，先执行方法
			} else {
				// Only encoding and JSON errors while building the request are caught here; they
				// are printed and the list stays without an adapter.
				try {
					GetCityList();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	

	
	
	}

	// 调用GetCityList方法
	public void GetCityList() throws JSONException,
			UnsupportedEncodingException {
		// Shown before the request and dismissed once the response has been parsed; the failure
		// paths hand it to UiUtil.showFailureToast.
		progressdialog.show();
		// The request type must be set before the body is built, because the requestType field
		// reads it back from BaseRequest.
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
		// The session fields are sent nested under one key, giving a body shaped like
		// {"request":{"authKey":...,"requestType":"GetCityList",...}}.
		request.put("request", jsonObject);

		// Encoding the body as UTF-8 is what can raise the UnsupportedEncodingException this
		// method declares.
		StringEntity se = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType());
		HttpPostUtil.post(CityActivity.this, "GetCityList",
				se, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(CityActivity.this,
								progressdialog);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							r = new GetCityResponse();
							// The parsed object replaces r; only a code of "10000" fills the list,
							// and any other code just closes the progress dialog and leaves the
							// screen as it was.
							r = r.parse(response, CityActivity.this);// 调用实体类里面parser方法
							progressdialog.dismiss();
							// 如果请求成功将数据写入缓存
							if (r.getCode().equals("10000")) {
								SourceDateList = new ArrayList<CityCode>();
								((AppContext) getApplication()).saveObject(r,
										"0x02");
								for (int i = 0; i < r.getCityList().size(); i++) {
									SourceDateList.add(r.getCityList().get(i));
								}

								Collections.sort(SourceDateList, pinyinComparator);
								adapter = new SortAdapter(CityActivity.this,
										SourceDateList,
										// 提示框设置 城市航空机场
										"");
								sortListView.setAdapter(adapter);
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(CityActivity.this, progressdialog);
						} catch (JSONException e) {
							e.printStackTrace();
							UiUtil.showFailureToast(CityActivity.this, progressdialog);
						} catch (Exception e) {
							e.printStackTrace();
							UiUtil.showFailureToast(CityActivity.this, progressdialog);
						}
					}

				});
	}

}
