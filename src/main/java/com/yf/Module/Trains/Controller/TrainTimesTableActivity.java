/*
 * Shows the stop-by-stop timetable for one train chosen on an earlier screen. onCreate reads the
 * TrainListInfo passed as the serializable extra "TrainListInfo" and binds the header views in
 * init. setData then fills the train number, start and end stations and train type from that
 * train's base info, and calls QueryTrainPassing. That request sends the train number and start
 * date; a successful response with stops fills the list view through a TrainTableTimeListAdapter
 * built from the same TrainListInfo. The back button and the hardware back key both close the
 * screen through AppManager.
 */
package com.yf.Module.Trains.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Controller.Adapter.TrainTableTimeListAdapter;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainPassingStationInfo;
import com.yf.Response.QueryTrainPassingResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class TrainTimesTableActivity extends BaseActivity {
    private ImageButton title_return_bt;
    private TextView title_tv;
    private ListView time_table_lv;
    private Intent getintent;
    private TrainTableTimeListAdapter listadapter;
    private List<String> l = new ArrayList<>();
    private QueryTrainPassingResponse trainpassresponse;
    private TextView train_times_trainNumber_tv;//车次信息
    private TextView train_times_station_tv;//车站信息
    private TextView train_times_trainType_tv;//车次类型
    /**
     * Replaced in onCreate by the intent extra; every later use reads getBaseInfo() from it, so
     * the extra has to be present.
     */
    private TrainListInfo ti=new TrainListInfo();
    private List<TrainPassingStationInfo> mlist = new ArrayList<TrainPassingStationInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_times_table);
        getintent = this.getIntent();
        ti = (TrainListInfo) getintent.getSerializableExtra("TrainListInfo");
        // init has to come before setData, which writes into the header views that init looks up.
        init();
        setData();
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainTimesTableActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * Fills the header from the passed train, then starts the request; an error while building the
     * request is only printed, so the header shows and the list stays empty.
     */
    private void setData() {
        train_times_trainNumber_tv.setText(ti.getBaseInfo().getTrainNumber());
        // The route shows as the start and end stations joined by a hyphen, e.g. "A-B".
        train_times_station_tv.setText(ti.getBaseInfo().getStartStation()+"-"+ti.getBaseInfo().getEndStation());
        train_times_trainType_tv.setText(ti.getBaseInfo().getTrainType());
        try {
            QueryTrainPassing();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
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
    /**
     * Sends the same session and device fields as other requests, plus trainNumber and startDate
     * from the passed train, posted as UTF-8 JSON under requestType QueryTrainPassing.
     */
    public void QueryTrainPassing() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform",BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "QueryTrainPassing");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("trainNumber",ti.getBaseInfo().getTrainNumber());
        jsonObject.put("startDate",ti.getBaseInfo().getStartDate());
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有authKey和sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(TrainTimesTableActivity.this, "QueryTrainPassing", se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request shows the failure toast together with the progress dialog.
                UiUtil.showFailureToast(TrainTimesTableActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                trainpassresponse =  new QueryTrainPassingResponse();
                try {
                    trainpassresponse = trainpassresponse.parse(response,TrainTimesTableActivity.this);
                    progressdialog.dismiss();
                    // Goes on only for a non-null parse result whose code equals "10000"; with
                    // other codes the dialog is dismissed and the list stays empty.
                    if (trainpassresponse != null && trainpassresponse.getCode().equals("10000")) {
                        // An empty stop list shows a toast instead of installing an adapter.
                        if (trainpassresponse.getPassingStationInfoList().size() == 0) {
                            UiUtil.showToast(TrainTimesTableActivity.this, "没有停经信息");
                        } else {
                             mlist = trainpassresponse.getPassingStationInfoList();
                             // The adapter receives the passed train as well as its stops.
                             listadapter = new TrainTableTimeListAdapter(TrainTimesTableActivity.this,ti,mlist);
                            time_table_lv.setAdapter(listadapter);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainTimesTableActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainTimesTableActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainTimesTableActivity.this, progressdialog);
                }
            }
        });
    }
    /**
     * The back key finishes the screen through AppManager; the method returns false for every key,
     * so it reports no key as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            AppManager.getAppManager().finishActivity();
        }
        return false;
    }
}
