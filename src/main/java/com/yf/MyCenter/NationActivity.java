/*
 * Shows a pinyin-sorted, searchable list of CityCode entries and returns the picked entry's name
 * and code to the calling activity. initViews wires the views, then getCityNames fills
 * SourceDateList from one of three sources: a serialized "nations" intent extra, a cached
 * GetCityResponse, or a GetCityList POST whose parsed reply is cached and then shown. Each source
 * sorts SourceDateList with PinyinComparator and builds a new SortAdapter over it. The side bar
 * and search box both act through that adapter, so they do nothing until it exists.
 */
package com.yf.MyCenter;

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
import com.yf.CustomView.NationSideBar;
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

public class NationActivity extends BaseActivity{

	private TextView title_tv; // title text
	private ClearEditText mClearEditText; // search box
	private NationSideBar sideBar; // letter index bar
	private ListView sortListView; // list of entries
	private TextView dialog; // letter overlay shown while touching the side bar
	private SortAdapter adapter;
	private List<CityCode> listhot = new ArrayList<CityCode>();
	private CharacterParser characterParser; // converts names to pinyin
	/**
	 * Stays null until one of the sources loads. filterData treats it as the full set, and the
	 * adapter is built over this same list.
	 */
	private List<CityCode> SourceDateList; // full, unfiltered data
	private PinyinComparator pinyinComparator; // sorts by pinyin
	private ImageButton title_return_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nation);
		// Must run before the listener below, because title_return_bt is only assigned inside
		// initViews.
		initViews();

		title_return_bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closes without calling setResult, so the caller receives no chosen entry.
				AppManager.getAppManager().finishActivity(NationActivity.this);
			}
		});
	}

	private void initViews()
	{
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_city);

		sideBar = (NationSideBar) findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);
		// jump to the first entry of the touched letter
		sideBar.setOnTouchingLetterChangedListener1(new NationSideBar.OnTouchingLetterChangedListener1()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				if (s.equals("#"))
				{
					sortListView.setSelection(0);
				}
				// The adapter null check covers touches made before the data arrives: position
				// stays -1 and the list does not jump. Only the first character is looked up, so
				// touching "B" searches for the section 'B'.
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1)
				{
					sortListView.setSelection(position);
				}
			}
		});

		// The letter listener above reads sortListView only when touched, so assigning it after
		// registering that listener is fine.
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// The position indexes the adapter's current list, which may be the filtered
				// subset rather than SourceDateList.
				String result = ((CityCode) adapter.getItem(position)).getCN().toString();
				// return the chosen name and code to the caller
				Intent t = new Intent();
				t.putExtra("city_start", result);
				t.putExtra("nationalityId", ((CityCode) adapter.getItem(position)).getCode());
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity(NationActivity.this);

			}
		});

		// Must be assigned before getCityNames, because the intent-extra branch sets this box's
		// hint.
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		getCityNames();

		mClearEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// filter the list as the user types
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

	}

	/**
	 * Filters the list by name, pinyin of the name or stored pinyin prefix.
	 */
	private void filterData(String filterStr)
	{
		List<CityCode> filterDateList = new ArrayList<CityCode>();

		// Typing before any data has loaded is ignored.
		if (SourceDateList == null || adapter == null)
		{
			return;
		}

		if (TextUtils.isEmpty(filterStr))
		{
			// SourceDateList is already sorted, so clearing the search restores it without sorting
			// again.
			filterDateList = SourceDateList;
			adapter.updateAllListView(filterDateList);
		}
		else
		{
			filterDateList.clear();

			for (CityCode sortModel : SourceDateList)
			{
				String name = sortModel.getCN();
				String py = sortModel.getPY();
				// There are three independent matches: the name contains the text as typed, the
				// converted pinyin starts with it with case kept, or the stored PY starts with it
				// with case ignored. For example, "BJ" matches a stored PY of "bj" through the
				// third test.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()) || py.toLowerCase().startsWith(filterStr.toLowerCase()))
				{
					filterDateList.add(sortModel);
				}

			}

			// Sorting again keeps the filtered subset in the same pinyin order as the full list.
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	/**
	 * Loads the list from the intent extra, the local cache or the server.
	 */
	public void getCityNames()
	{
		if (getIntent().getSerializableExtra("nations") != null)
		{
			title_tv.setText("选择国籍");// 国籍
			mClearEditText.setHint("输入国籍名称、拼音首字母快速搜索");
			SourceDateList = (List<CityCode>) getIntent().getSerializableExtra("nations");
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(this, SourceDateList);
			sortListView.setAdapter(adapter);
		}
		else
		{
			// "0x02" is the same key the network callback uses in saveObject, so a successful
			// earlier fetch makes later launches skip the request.
			if (((AppContext) getApplication()).isExistDataCache("0x02"))
			{
				SourceDateList = new ArrayList<CityCode>();
				r = new GetCityResponse();
				r = (GetCityResponse) ((AppContext) getApplication()).readObject("0x02");
				// Entries are copied into a new list, so sorting SourceDateList does not reorder
				// the list held by the cached response.
				for (int i = 0; i < r.getCityList().size(); i++)
				{
					SourceDateList.add(r.getCityList().get(i));
				}
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(this, SourceDateList);
				sortListView.setAdapter(adapter);
			}
			else
			{
				// On these exceptions only a stack trace is printed. The adapter stays null, so
				// the list, search and side bar stay inert.
				try
				{
					GetCityList();
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shared by the cache branch and the network callback. Each one replaces it before reading it.
	 */
	GetCityResponse r;

	public void GetCityList() throws JSONException, UnsupportedEncodingException
	{
		// The dialog is dismissed in onSuccess, or passed to UiUtil.showFailureToast in onFailure.
		progressdialog.show();
		// The request type is stored globally first, because it is read back when building the
		// body and when logging.
		BaseRequest.setRequestType("GetCityList");
		JSONObject json = new JSONObject();
		JSONObject request = new JSONObject();
		request.put("authKey", BaseRequest.getAuthKey());
		request.put("deviceID", BaseRequest.getDeviceID());
		request.put("platform", BaseRequest.getPlatform());
		request.put("version", BaseRequest.getVersion());
		request.put("requestType", BaseRequest.getRequestType());
		request.put("userID", BaseRequest.getUserID());
		request.put("sessionID", BaseRequest.getSessionID());
		request.put("location", BaseRequest.getLocation());
		request.put("channel", BaseRequest.getChannel());
		request.put("companyId", BaseRequest.getCompanyId());
		json.put("request", request);
		// The JSON body is encoded explicitly as UTF-8 and sent with the application/json content
		// type given in the post call.
		StringEntity entity = new StringEntity(json.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + BaseRequest.getRequestType());
		HttpPostUtil.post(NationActivity.this, "GetCityList", entity, "application/json", new JsonHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try
				{
					r = new GetCityResponse();
					r = r.parse(response, NationActivity.this);
				}
				catch (JsonSyntaxException e1)
				{
					e1.printStackTrace();
				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				// The dialog is dismissed whether or not parsing threw.
				progressdialog.dismiss();
				// The list is cached and shown only when the response code equals this string. Any
				// other code leaves the screen empty without a message.
				if ("10000".equals(r.getCode()))
				{
					SourceDateList = new ArrayList<CityCode>();
					// cache the response for later launches
					((AppContext) getApplication()).saveObject(r, "0x02");
					for (int i = 0; i < r.getCityList().size(); i++)
					{
						SourceDateList.add(r.getCityList().get(i));
					}
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(NationActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(NationActivity.this, progressdialog);
			}

		});
	}

}
