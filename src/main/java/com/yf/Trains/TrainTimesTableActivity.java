/*
 * Shows the stopping-station timetable for one train. The launching intent must carry a serialized
 * TrainListInfo under "TrainListInfo". onCreate reads it, init finds the views, and setData fills
 * in the train number, route and type, then posts QueryTrainPassing using that train's number and
 * start date. A success code with a non-empty stop list becomes the list adapter, while an empty
 * list only shows a toast. The return button and the back key both finish the screen through
 * AppManager.
 */
package com.yf.Trains;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.TrainTableTimeListAdapter;
import com.yf.Common.TrainListInfo;
import com.yf.Common.TrainPassingStationInfo;
import com.yf.Net.BaseRequest;
import com.yf.Response.QueryTrainPassingResponse;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火车票时刻表页面
 */
public class TrainTimesTableActivity extends BaseActivity {

	private Intent getintent;
	private TextView train_times_trainNumber_tv;
	private TextView train_times_station_tv;
	private TextView title_tv;
	private ListView time_table_lv;
	private TrainTableTimeListAdapter listadapter;
	private ImageButton title_return_bt;
	private List<String> l = new ArrayList<String>();
	private TextView train_times_trainType_tv;
	/**
	 * This placeholder is replaced by the intent extra in onCreate.
	 */
	private TrainListInfo ti = new TrainListInfo();
	private QueryTrainPassingResponse trainpassresponse;
	private List<TrainPassingStationInfo> mlist = new ArrayList<TrainPassingStationInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_times_table);
		getintent = getIntent();
		ti = (TrainListInfo) getintent.getSerializableExtra("TrainListInfo");
		// init must run before setData, because setData writes to the views that init looks up.
		init();
		setData();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

	}

	private void setData() {
		train_times_trainNumber_tv.setText(ti.getBaseInfo().getTrainNumber());
		train_times_station_tv.setText(ti.getBaseInfo().getStartStation() + "-"
				+ ti.getBaseInfo().getEndStation());
		train_times_trainType_tv.setText(ti.getBaseInfo().getTrainType());
		try {
			QueryTrainPassing();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void init() {
		time_table_lv = (ListView) findViewById(R.id.time_table_lv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_train_times_table);
		train_times_trainNumber_tv = (TextView) findViewById(R.id.train_times_trainNumber_tv);
		train_times_station_tv = (TextView) findViewById(R.id.train_times_station_tv);
		train_times_trainType_tv = (TextView) findViewById(R.id.train_times_trainType_tv);
	}

	public void QueryTrainPassing() throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "QueryTrainPassing");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannel());
		// The query identifies the train run by its number and start date, both taken from the
		// TrainListInfo passed in.
		jsonObject.put("trainNumber", ti.getBaseInfo().getTrainNumber());
		jsonObject.put("startDate", ti.getBaseInfo().getStartDate());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + "QueryTrainPassing");
		HttpPostUtil.post(TrainTimesTableActivity.this, "QueryTrainPassing",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(TrainTimesTableActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						// The dialog is closed before parsing, so it also goes away on the
						// parse-error paths that return early.
						progressdialog.dismiss();
						trainpassresponse = new QueryTrainPassingResponse();
						try {
							trainpassresponse = trainpassresponse.parse(
									response, TrainTimesTableActivity.this);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
							return;
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}

						// Anything other than a parsed response with code "10000" is silently
						// ignored, and the list stays without an adapter.
						if (trainpassresponse != null
								&& trainpassresponse.getCode().equals("10000")) {
							// A successful reply with no stops produces a "no stop information"
							// toast instead of an empty list.
							if (trainpassresponse.getPassingStationInfoList()
									.size() == 0) {
								UiUtil.showToast(TrainTimesTableActivity.this, "没有停经信息");
								return;
							} else {
								mlist = trainpassresponse
										.getPassingStationInfoList();
								// The adapter gets the train info together with the stops, and
								// replaces any adapter set earlier.
								listadapter = new TrainTableTimeListAdapter(
										TrainTimesTableActivity.this, ti, mlist);
								time_table_lv.setAdapter(listadapter);
							}

						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
		}
		// Back finishes the screen through AppManager. False is returned for every key, including
		// back, and super.onKeyDown is never called.
		return false;
	}
}
