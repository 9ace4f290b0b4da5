/*
 * Lets the user pick a train station from a pinyin-sorted list and returns its name to the caller.
 * The stations come from an application cache entry when one exists. Otherwise they come from a
 * GetTrainStationList request, and a successful response is saved under the same cache key. Both
 * paths end by sorting SourceDateList and installing a new TrainStationAdapter on the list view.
 * The side bar jumps the list to a letter section, the search box narrows the list through
 * filterData, and tapping a row sets RESULT_OK with the name under the extra "trainstation_start"
 * and closes the screen.
 */
package com.yf.Module.Trains.Controller;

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
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.SideBar;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinyinTrainStationComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Controller.Adapter.TrainStationAdapter;
import com.yf.Module.Trains.Model.GetTrainStationResponse;
import com.yf.Module.Trains.Model.Object.TrainStation;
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
public class TrainStationActivity extends BaseActivity {
    private ClearEditText mClearEditText;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ImageButton title_return_bt;
    private TrainStationAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Full station list from the cache or the server; filterData only reads it, except that the
     * empty-filter branch sorts this same list object in place.
     */
    private List<TrainStation> SourceDateList;
    private PinyinTrainStationComparator pinyinComparator;
    /**
     * Last parsed response, replaced on each load; in the network path this is also the object
     * written to the cache.
     */
    private GetTrainStationResponse r;
    private TextView title_tv;
    private List<TrainStation> listhot=new ArrayList<TrainStation>();//热门站点
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_station);
        init();
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TrainStationActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
    }
    /**
     * Binds views and listeners, then starts loading the stations before the search box listener
     * is attached.
     */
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
                //该字母首次出现的位置
                if (s.equals("热门")){
                    sortListView.setSelection(0);
                }
                if (adapter != null){
                    // The section lookup uses the lowercased first character of the touched
                    // letter, so an upper-case and a lower-case letter query the same character.
                    int position = adapter.getPositionForSection(s.toLowerCase().charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, TrainStationActivity.class);
                // Reads the tapped row from the adapter rather than from SourceDateList and sends
                // back only its station name.
                String result = ((TrainStation) adapter.getItem(position)).getStationName().toString();
                Intent intent = new Intent();
                intent.putExtra("trainstation_start",result);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(TrainStationActivity.this);
            }
        });
        // Must run after sortListView is found, because the cache path sets the adapter on it
        // immediately; the network path sets it later, in the response callback.
        getTrainStation();
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * With an empty filter, the full list is restored and re-sorted. Otherwise a station matches
     * if its name contains the text, its getSelling form starts with it, or its pyName starts with
     * it ignoring case. For example, typing "SH" matches a station whose pyName is "shanghai"
     * through the last test, because both sides are lowercased there; the first two tests compare
     * case as typed. Nothing happens until a non-empty list has been loaded.
     */
    private void filterData(String filterStr) {
        if (SourceDateList != null &&SourceDateList.size()>0){
            List<TrainStation> filterDateList = new ArrayList<TrainStation>();
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = SourceDateList;
                Collections.sort(filterDateList, pinyinComparator);
                adapter.updateAllListView(filterDateList);
            } else {
                filterDateList.clear();
                for(TrainStation sortModel : SourceDateList){
                    String name = sortModel.getStationName();
                    String py = sortModel.getPyName();
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())  || py.toLowerCase().startsWith(filterStr.toLowerCase())){
                        filterDateList.add(sortModel);
                    }
                }
                //根据a-z进行排序
                Collections.sort(filterDateList, pinyinComparator);
                adapter.updateListView(filterDateList);
            }
        }
    }
    /**
     * On a cache hit, copies the cached response's station list (left empty if that list is null),
     * sorts it and installs the adapter without any request. On a miss, sends the request; JSON or
     * encoding errors while building it are only printed.
     */
    public void getTrainStation(){
        if (((AppContext)getApplication()).isExistDataCache("0x29")) {
            SourceDateList = new ArrayList<TrainStation>();
            r = new GetTrainStationResponse();
            r = (GetTrainStationResponse)((AppContext)getApplication()).readObject("0x29");
            if (r.getTrainStationList() != null) {
            for (int i = 0; i <r.getTrainStationList().size(); i++) {
                SourceDateList.add(r.getTrainStationList().get(i));
            }
            }
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new TrainStationAdapter(TrainStationActivity.this, SourceDateList);
            sortListView.setAdapter(adapter);
        }else {
            try {
                GetTrainStationList();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the session and device fields with requestType GetTrainStationList, wraps them under
     * the key "request", and posts the result as UTF-8 JSON. The progress dialog shown here is
     * dismissed after parsing in onSuccess, or passed to showFailureToast on failure.
     */
    public void GetTrainStationList() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey",BaseRequest.getAuthKey());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version",BaseRequest.getVersion());
        jsonObject.put("requestType", "GetTrainStationList");
        jsonObject.put("userID",BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有authKey和sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(TrainStationActivity.this, "GetTrainStationList", se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainStationActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag",statusCode + "接收到的数据为：" + response.toString());
                try {
                    r = new GetTrainStationResponse();
                    r = r.parse(response, TrainStationActivity.this);
                    progressdialog.dismiss();
                    // Only a code equal to "10000" loads and caches the list; with any other code
                    // the dialog is dismissed and the list stays as it was.
                    if (r.getCode().equals("10000")) {
                        SourceDateList = new ArrayList<TrainStation>();
                        ((AppContext)getApplication()).saveObject(r, "0x29");
                        if (r.getTrainStationList()!=null){
                        for (int i = 0; i <r.getTrainStationList().size(); i++) {
                                SourceDateList.add(r.getTrainStationList().get(i));
                            }
                        }
                        Collections.sort(SourceDateList, pinyinComparator);
                        adapter = new TrainStationAdapter(TrainStationActivity.this, SourceDateList);
                        sortListView.setAdapter(adapter);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainStationActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainStationActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainStationActivity.this, progressdialog);
                }
            }
        });
    }


}
