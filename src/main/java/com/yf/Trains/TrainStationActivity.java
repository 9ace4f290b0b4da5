/*
 * Lets the user pick a train station and hands the chosen name back to the calling screen. The
 * full station list comes from the application cache when an entry exists, or else from a
 * GetTrainStationList request whose successful response is written to that cache. Either path
 * sorts SourceDateList with the pinyin comparator and only then creates the adapter. The side
 * letter bar and the filter box both read that adapter and list, and they do nothing until a load
 * has finished. Tapping a row returns the station name with RESULT_OK and closes the screen.
 */
package com.yf.Trains;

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
import com.yf.Adapters.TrainStationAdapter;
import com.yf.Common.TrainStation;
import com.yf.CustomView.ClearEditText;
import com.yf.CustomView.SideBar;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetTrainStationResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.CharacterParser;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.PinyinTrainStationComparator;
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
 * 火车站活动
 */
public class TrainStationActivity extends BaseActivity {

	private TrainStationAdapter adapter;
	private ClearEditText mClearEditText;
	private TextView dialog;
	private TextView title_tv;
	private SideBar sideBar;
	private ListView sortListView;
	private PinyinTrainStationComparator pinyinComparator;
	private ImageButton title_return_bt;
	private CharacterParser characterParser;
	/**
	 * The full, unfiltered station list that filterData searches. It stays null until a cache read
	 * or a successful response builds it.
	 */
	private List<TrainStation> SourceDateList;
	/**
	 * The latest station response, either read from the cache or parsed from the server reply.
	 */
	private GetTrainStationResponse r;
	private List<TrainStation> listhot = new ArrayList<TrainStation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_station);
		init();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_train_station);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		dialog = (TextView) findViewById(R.id.dialog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinTrainStationComparator();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The hot-stations entry scrolls to the top. It then still goes through the
				// section lookup below, which leaves the selection alone when that lookup returns
				// -1.
				if (s.equals("热门")) {
					sortListView.setSelection(0);
				}
				if (adapter == null) {
					return;
				}
				// Sections are looked up by the lowercased first character of the touched letter,
				// so touching "B" searches for 'b'.
				int position = adapter.getPositionForSection(s.toLowerCase()
						.charAt(0));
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
				// The name goes back under the extra "trainstation_start" with RESULT_OK, which
				// the caller reads in its result callback.
				String result = ((TrainStation) adapter.getItem(position))
						.getStationName().toString();
				Intent t = new Intent();
				t.putExtra("trainstation_start", result);
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity(
						TrainStationActivity.this);
			}
		});
		// The load starts before the filter box is wired up. When the network path is taken it
		// runs asynchronously, so typing can happen while the adapter is still null.
		getTrainStation();
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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

	private void filterData(String filterStr) {
		// This guard ignores filter input until a station list and adapter exist.
		if (adapter == null || SourceDateList == null) {
			return;
		}
		List<TrainStation> filterDateList = new ArrayList<TrainStation>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself rather than a copy. The sort therefore
			// reorders the source list in place, and updateAllListView shows every station again.
			filterDateList = SourceDateList;
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateAllListView(filterDateList);
		} else {
			filterDateList.clear();
			for (TrainStation sortModel : SourceDateList) {
				String name = sortModel.getStationName();
				String py = sortModel.getPyName();
				// A station matches when its name contains the text, when getSelling of the name
				// starts with the text (case-sensitive), or when getPyName starts with it ignoring
				// case. For example, filter "BJ" matches a station whose getPyName is "bjx"
				// through the third test.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())
						|| py.toLowerCase().startsWith(filterStr.toLowerCase())) {
					filterDateList.add(sortModel);
				}
			}
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	public void getTrainStation() {
		// When the cache entry exists, the list is rebuilt synchronously with no request and no
		// progress dialog. Otherwise it is fetched from the server.
		if (((AppContext) getApplication()).isExistDataCache("0x29")) {
			SourceDateList = new ArrayList<TrainStation>();
			r = new GetTrainStationResponse();
			r = (GetTrainStationResponse) ((AppContext) getApplication())
					.readObject("0x29");
			if (r.getTrainStationList() != null) {
				// Stations are copied into a new list, so sorting SourceDateList does not reorder
				// the list held by the cached response.
				for (int i = 0; i < r.getTrainStationList().size(); i++) {
					SourceDateList.add(r.getTrainStationList().get(i));
				}
			}
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new TrainStationAdapter(this, SourceDateList);
			sortListView.setAdapter(adapter);
		} else {
			try {
				GetTrainStationList();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void GetTrainStationList() throws JSONException,
			UnsupportedEncodingException {
		// The dialog is closed in onSuccess or through showFailureToast on failure.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetTrainStationList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		// The body is sent as {"request": {...}}, with all fields nested under the "request" key.
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + "GetTrainStationList");
		HttpPostUtil.post(TrainStationActivity.this, "GetTrainStationList",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainStationActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							r = new GetTrainStationResponse();
							// Parse errors are only printed. Execution then carries on with r set
							// to the new, empty response object.
							r = r.parse(response, TrainStationActivity.this);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressdialog.dismiss();
						// Only code "10000" is handled. Any other code leaves the list, the
						// adapter and the cache as they were.
						if (r.getCode().equals("10000")) {
							// The response is saved under the same key that getTrainStation
							// checks, so later visits skip the network.
							SourceDateList = new ArrayList<TrainStation>();
							((AppContext) getApplication()).saveObject(r,
									"0x29");
							if (r.getTrainStationList() != null) {
								for (int i = 0; i < r.getTrainStationList()
										.size(); i++) {
									SourceDateList.add(r.getTrainStationList()
											.get(i));
								}
							}
							Collections.sort(SourceDateList, pinyinComparator);
							adapter = new TrainStationAdapter(
									TrainStationActivity.this, SourceDateList);
							sortListView.setAdapter(adapter);
						}
					}
				});
	}
}
