/*
 * Lets the user pick one or more airlines and returns the picks to the calling screen. The list is
 * loaded from the local cache entry "0x65" when its file exists; otherwise it is fetched with a
 * "GetInternationalAirline" POST and then saved to that cache. airInfo backs the list view and is
 * rewritten by the search filter, while staticairInfo keeps every entry; both hold the same
 * objects, so a selection flag set through one is seen through the other. The entry named "航空公司不限"
 * is an "any airline" choice kept exclusive of specific airlines, and the confirm button returns
 * the selected entries as the "airline_Info" extra.
 */
package com.yf.InternationaAirplanes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Adapters.GjjpSelectAirlineAdapter;
import com.yf.Common.GjjpAirlineInfo;
import com.yf.CustomView.ClearEditText;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppManager;
import com.yf.Util.DataInfoCache;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GjjpChooseAirlineActivity extends BaseActivity {

	private TextView title;
	private TextView ok;
	private RelativeLayout head;
	private ImageButton goBack;
	private ClearEditText clearEditText;
	private ListView listView;
	private Handler myHandler = new Handler();
	private GjjpSelectAirlineAdapter adapter;
	/**
	 * Entries currently shown; eChanged empties and refills it with search matches, so a click
	 * position indexes this filtered list, not the full one.
	 */
	private List<GjjpAirlineInfo> airInfo;
	private ArrayList<GjjpAirlineInfo> checked = null;
	private ArrayList<GjjpAirlineInfo> resultList;
	private LoginResponse ls;
	/**
	 * Full list, filled only after loading finishes; confirm, the exclusivity rules and the filter
	 * all scan it so hidden entries are not lost.
	 */
	private List<GjjpAirlineInfo> staticairInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjjp_choose_airline);

		// init must run first because initdata sets an adapter on listView and reads intent data
		// into it; setEvent and commit only attach listeners.
		init();
		initdata();
		setEvent();
		commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initdata() {
		// The path checked here matches the key passed to loadListCache and saveListCache below,
		// so a cache written on an earlier fetch is reused.
		if (new File(getFilesDir() + File.separator + "Data_Cache_File" + File.separator + "0x65").exists()) {
			// 查询是否有本地文件
			Log.i("tag", "有本地文件");
			airInfo = new ArrayList<GjjpAirlineInfo>();
			staticairInfo = new ArrayList<GjjpAirlineInfo>();
			airInfo = (List<GjjpAirlineInfo>) DataInfoCache.loadListCache(GjjpChooseAirlineActivity.this, "0x65");

			// Names chosen on an earlier visit; an empty list means nothing was chosen, so the
			// "any" entry is marked instead.
			ArrayList<String> checked = this.getIntent().getStringArrayListExtra("checked");

			if (checked.size() == 0) {// 不限做的判断
				for (int i = 0; i < airInfo.size(); i++) {
					if (airInfo.get(i).getAirlineName().equals("航空公司不限")) {
						airInfo.get(i).setSelected(true);
					}
				}

			} else {
				// Each entry is compared with each passed name, e.g. 30 entries and 2 names make
				// 60 comparisons, and every match is marked selected.
				for (int i = 0; i < airInfo.size(); i++) {
					for (int j = 0; j < checked.size(); j++) {
						if (airInfo.get(i).getAirlineName().equals(checked.get(j))) {
							airInfo.get(i).setSelected(true);
						}
					}
				}
			}

			adapter = new GjjpSelectAirlineAdapter((ArrayList<GjjpAirlineInfo>) airInfo, this);
			listView.setAdapter(adapter);
			initSearch();
			// The full copy is taken after the cache flags are set, and it holds the same objects,
			// so later toggles stay in sync.
			staticairInfo.addAll(airInfo);

		} else {
			try {
				getdata();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void commit() {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将选中的名称记录，然后返回
				resultList = new ArrayList<GjjpAirlineInfo>();
				// Selected entries are collected from the full list, including those the search hides.
				for (int i = 0; i < staticairInfo.size(); i++) {
					if (staticairInfo.get(i).isSelected()) {
						resultList.add(staticairInfo.get(i));
					}
				}

				// With nothing selected, the "any" entry is both marked and returned, so the
				// caller never receives an empty list when that entry exists.
				if (resultList.size() == 0) {// 当用户不进行选择的时候默认是不限
					for (int i = 0; i < staticairInfo.size(); i++) {
						if (staticairInfo.get(i).getAirlineName().equals("航空公司不限")) {
							staticairInfo.get(i).setSelected(true);
							resultList.add(staticairInfo.get(i));
						}
					}
				}

				Intent t = new Intent();
				t.putExtra("airline_Info", resultList);
				setResult(RESULT_OK, t);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < resultList.size(); i++) {
					sb.append(resultList.get(i).getAirlineName() + ",,");
				}
				AppManager.getAppManager().finishActivity(GjjpChooseAirlineActivity.this);
			}
		});
	}

	private void setEvent() {
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppManager.getAppManager().finishActivity(GjjpChooseAirlineActivity.this);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping "any" while unselected clears every flag in the full list and then
				// selects it; tapping it when already selected changes nothing, so it cannot be
				// turned off directly.
				if (airInfo.get(position).getAirlineName().equals("航空公司不限")) {
					Log.i("tag", position + airInfo.get(position).getAirlineName());
					if (!airInfo.get(position).isSelected()) {
						for (int i = 0; i < staticairInfo.size(); i++) {
							Log.i("tag", i + "");
							staticairInfo.get(i).setSelected(false);
						}
						airInfo.get(position).setSelected(true);
					}

					adapter.notifyDataSetChanged();
				} else {
					// Specific airlines toggle; selecting one clears "any" across the full list,
					// so clicks never leave both kinds selected.
					if (airInfo.get(position).isSelected()) {
						airInfo.get(position).setSelected(false);
					} else {
						airInfo.get(position).setSelected(true);
						// 点击某个航空公司时，应该取消不限的选项
						for (int i = 0; i < staticairInfo.size(); i++) {
							if (staticairInfo.get(i).getAirlineName().equals("航空公司不限")) {
								staticairInfo.get(i).setSelected(false);
							}
						}

					}
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * 获取航空公司数据
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void getdata() throws JSONException, UnsupportedEncodingException {
		airInfo = new ArrayList<GjjpAirlineInfo>();
		staticairInfo = new ArrayList<GjjpAirlineInfo>();
		resultList = new ArrayList<GjjpAirlineInfo>();
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject f_d = new JSONObject();
		// The shared basic request data gets the request type added and is wrapped under the
		// "request" key before posting as UTF-8 JSON.
		JSONObject d = Function.getInstance().getBasicJsonObjectData(GjjpChooseAirlineActivity.this);
		d.put("requestType", "GetInternationalAirline");
		request.put("request", d);

		final StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(GjjpChooseAirlineActivity.this, "GetInternationalAirline", stringEntity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// On failure no list or adapter is built, so the airline list stays empty
						// and unsearchable.
						UiUtil.showFailureToast(GjjpChooseAirlineActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						JSONObject f_d = new JSONObject();
						JSONObject d = response.optJSONObject("d");
						JSONArray ja = new JSONArray() {

						};
						// Entries come from d.list; if that array is absent nothing is shown or
						// cached.
						ja = d.optJSONArray("list");
						if (ja != null) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonobject = new JSONObject();
								try {
									jsonobject = ja.getJSONObject(i);
									String airlineCNName = jsonobject.optString("airlineName");
									String airlineCode = jsonobject.optString("airlineCode");
									GjjpAirlineInfo gjjpAirlineInfo = new GjjpAirlineInfo();
									gjjpAirlineInfo.setAirlineCode(airlineCode);
									gjjpAirlineInfo.setAirlineName(airlineCNName);
									airInfo.add(gjjpAirlineInfo);
								} catch (JSONException e) {
									// A malformed element is skipped and the remaining elements
									// are still added.
									e.printStackTrace();
								}

							}
							//将数据缓存到本地
							DataInfoCache.saveListCache(GjjpChooseAirlineActivity.this, (ArrayList<GjjpAirlineInfo>) airInfo, "0x65");
							// 取得所有的航空公司名称
							adapter = new GjjpSelectAirlineAdapter((ArrayList<GjjpAirlineInfo>) airInfo, GjjpChooseAirlineActivity.this);
							listView.setAdapter(adapter);
							initSearch();
							// Filled after the fetch, matching the cache branch, so the filter has
							// the complete list to search.
							staticairInfo.addAll(airInfo);
						}

					}

				});
	}

	private void initSearch() {

		clearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Posting defers filtering until this text-change callback returns, so the
				// runnable reads the edited text rather than the text before the change.
				myHandler.post(eChanged);

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	Runnable eChanged = new Runnable() {
		@Override
		public void run() {
			// 如果文本框改变了就清空选择框的内容
			String data = clearEditText.getText().toString();
			// airInfo can be emptied here only because staticairInfo keeps every entry; empty text
			// matches all names, since contains("") is true, restoring the whole list.
			airInfo.clear();
			getmDataSub((ArrayList<GjjpAirlineInfo>) airInfo, data);// 给mData赋值
			adapter.notifyDataSetChanged();
		}
	};

	private void init() {
		goBack = (ImageButton) findViewById(R.id.title_return_bt);
		head = (RelativeLayout) findViewById(R.id.gjjp_chooseiarline_head);
		title = (TextView) head.findViewById(R.id.title_tv);
		ok = (TextView) head.findViewById(R.id.head_confirm_tv);
		title.setVisibility(View.VISIBLE);
		ok.setVisibility(View.VISIBLE);
		title.setText(R.string.title_activity_gjjp_choose_airline);
		clearEditText = (ClearEditText) findViewById(R.id.gjjp_filter_edit);
		// The text is cleared before any watcher is attached, so it triggers no filtering.
		clearEditText.setText("");
		listView = (ListView) findViewById(R.id.gjjp_company_lv);
	}

	/**
	 * Appends, in original order, every entry whose name contains the typed substring; typing "东方"
	 * keeps only names containing it, with their selection flags intact.
	 */
	private void getmDataSub(ArrayList<GjjpAirlineInfo> mDataSubs, String data) {
		int length = staticairInfo.size();
		Log.i("tag", length + "length");
		for (int i = 0; i < length; i++) {
			if (staticairInfo.get(i).getAirlineName().contains(data)) {
				String str = staticairInfo.get(i).getAirlineName();
				mDataSubs.add(staticairInfo.get(i));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes through AppManager without setting a result, and false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
