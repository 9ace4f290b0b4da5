/*
 * Lets the user pick one or more airlines for an international flight search and returns the picks
 * to the caller. The airline list comes from a local cache if one exists, otherwise from the
 * GetInternationalAirline service, which then fills that cache. staticairInfo holds the full list
 * and airInfo the filtered subset shown in the ListView. Both lists share the same GjjpAirlineInfo
 * objects, so a selection made on a filtered row is also seen in the full list. The confirm button
 * gathers the selected entries and sends them back with RESULT_OK.
 */
package com.yf.Module.InternationaAirplanes.Controller;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DataInfoCache;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GjjpSelectAirlineAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpAirlineInfo;
import com.yf.Response.LoginResponse;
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

@Instrumented
public class GjjpChooseAirlineActivity extends BaseActivity {

    private ImageButton goBack;
    private RelativeLayout head;
    private TextView title;
    private TextView ok;
    /**
     * Rebuilt on each confirm from the selected entries of the full list; it is the result sent
     * back to the caller.
     */
    private ArrayList<GjjpAirlineInfo> resultList;
    private ClearEditText clearEditText;
    private ListView listView;
    /**
     * List that backs the adapter; eChanged clears and refills it in place, so it must stay the
     * same ArrayList instance the adapter was given.
     */
    private List<GjjpAirlineInfo> airInfo;
    /**
     * Unfiltered copy of the list, filled only after the adapter is set up; filtering and clearing
     * selections always read from here.
     */
    private List<GjjpAirlineInfo> staticairInfo;
    private GjjpSelectAirlineAdapter adapter;
    private LoginResponse ls;
    /**
     * Handler on the main thread, used to run the filter after the current text edit has been
     * applied.
     */
    private Handler myHandler = new Handler();
    private ArrayList<GjjpAirlineInfo> checked = null;
    /**
     * Rebuilds the shown rows from the full list using the current search text; an empty text
     * matches every entry, so the full list comes back.
     */
    Runnable eChanged = new Runnable() {
        @Override
        public void run() {
            String filterStr = clearEditText.getText().toString();
            airInfo.clear();
            getmDataSub((ArrayList<GjjpAirlineInfo>) airInfo, filterStr);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjjp_choose_airline);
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

        // The cache key "0x65" is also the file name inside Data_Cache_File, so the existence
        // check decides between cached data and a network fetch.
        File dataCache = new File(getFilesDir() + File.separator + "Data_Cache_File" + File.separator + "0x65");
        if (dataCache.exists()) {
            Log.i("tag", "有本地文件");
            airInfo = new ArrayList<>();
            staticairInfo = new ArrayList<>();
            airInfo = DataInfoCache.loadListCache(this, "0x65");

            // Names of airlines already chosen by the caller; each cached entry whose name equals
            // one of them is preselected, e.g. ["A","B"] marks both A and B.
            ArrayList<String> checked = getIntent().getStringArrayListExtra("checked");
            // With nothing passed in, only the 航空公司不限 entry starts selected.
            if (checked.size() == 0) {
                for (int i = 0; i < airInfo.size(); i++) {
                    if (airInfo.get(i).getAirlineName().equals("航空公司不限")) {
                        airInfo.get(i).setSelected(true);
                    }
                }
            } else {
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
            // Filled only after the preselection loops, so it holds the same objects with their
            // selected flags already set.
            staticairInfo.addAll(airInfo);
        } else {
            // No cache file yet, so the list is fetched from the server and written to the cache
            // for the next visit.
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
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, GjjpChooseAirlineActivity.class);
                // Selected items are collected from the full list, including those hidden by the filter.
                resultList = new ArrayList<>();
                for (int i = 0; i < staticairInfo.size(); i++) {
                    if (staticairInfo.get(i).isSelected()) {
                        resultList.add(staticairInfo.get(i));
                    }
                }
                // When nothing is selected, the 航空公司不限 entry is marked and returned, so the caller
                // never receives an empty list.
                if (resultList.size() == 0) {
                    for (int i = 0; i < staticairInfo.size(); i++) {
                        if (staticairInfo.get(i).getAirlineName().equals("航空公司不限")) {
                            staticairInfo.get(i).setSelected(true);
                            resultList.add(staticairInfo.get(i));
                        }
                    }
                }
                Intent data = new Intent();
                // The whole ArrayList is put in the result Intent under "airline_Info", so
                // GjjpAirlineInfo must be serializable for this to work.
                data.putExtra("airline_Info", resultList);
                setResult(RESULT_OK, data);


                StringBuffer name = new StringBuffer();
                for (int i = 0; i < resultList.size(); i++) {
                    String airline = resultList.get(i).getAirlineName() + ",,";
                    name.append(airline);
                }
                AppManager.getAppManager().finishActivity(GjjpChooseAirlineActivity.this);
            }
        });
    }

    private void setEvent() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpChooseAirlineActivity.class);
                AppManager.getAppManager().finishActivity(GjjpChooseAirlineActivity.this);
            }
        });
        // Keeps 航空公司不限 and the specific airlines mutually exclusive; position refers to the
        // filtered list, so airInfo is indexed rather than staticairInfo.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, GjjpChooseAirlineActivity.class);

                if (airInfo.get(position).getAirlineName().equals("航空公司不限")) {
                    Log.i("tag", position + airInfo.get(position).getAirlineName());
                    // Tapping 航空公司不限 while it is already selected changes nothing; otherwise every
                    // entry in the full list is cleared first, including entries hidden by the
                    // filter.
                    if (!airInfo.get(position).isSelected()) {
                        for (int i = 0; i < staticairInfo.size(); i++) {
                            Log.i("tag", i + "");
                            staticairInfo.get(i).setSelected(false);
                        }
                        airInfo.get(position).setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A specific airline toggles on each tap, and selecting it clears 航空公司不限
                    // wherever it sits in the full list.
                    if (airInfo.get(position).isSelected()) {
                        airInfo.get(position).setSelected(false);
                    } else {
                        airInfo.get(position).setSelected(true);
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

    private void getdata() throws JSONException, UnsupportedEncodingException {
        airInfo = new ArrayList<>();
        staticairInfo = new ArrayList<>();
        resultList = new ArrayList<>();
        // The dialog is closed in onSuccess, or by showFailureToast on failure.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject body = new JSONObject();
        // The request is the app's basic JSON fields plus requestType, wrapped under a top-level
        // "request" key.
        JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetInternationalAirline");
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetInternationalAirline", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(GjjpChooseAirlineActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressdialog.dismiss();
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                JSONObject jsonObject1 = new JSONObject();
                // Airlines are read from d.list, using airlineName and airlineCode from each
                // element.
                JSONObject jsonObj = response.optJSONObject("d");
                JSONArray ja = new JSONArray() {
                };
                ja = jsonObj.optJSONArray("list");
                // If the response has no list array, no adapter is set, nothing is cached, and the
                // list view stays empty.
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        jsonObject1 = new JSONObject();
                        // A malformed element is skipped, and the remaining elements are still
                        // parsed.
                        try {
                            JSONObject jo = ja.getJSONObject(i);
                            String airlineCNName = jo.optString("airlineName");
                            String airlineCode = jo.optString("airlineCode");
                            GjjpAirlineInfo gjjpAirlineInfo = new GjjpAirlineInfo();
                            gjjpAirlineInfo.setAirlineCode(airlineCode);
                            gjjpAirlineInfo.setAirlineName(airlineCNName);
                            airInfo.add(gjjpAirlineInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The parsed list is cached before anything is selected, so later cache loads
                    // start with no selections and initdata applies the caller's picks.
                    DataInfoCache.saveListCache(GjjpChooseAirlineActivity.this, (ArrayList<?>) airInfo, "0x65");
                    adapter = new GjjpSelectAirlineAdapter((ArrayList<GjjpAirlineInfo>) airInfo, GjjpChooseAirlineActivity.this);
                    listView.setAdapter(adapter);
                    initSearch();
                    staticairInfo.addAll(airInfo);
                }
            }
        });
    }

    private void initSearch() {
        // Called once, from whichever path first builds the list, so only one watcher is attached.
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Posting delays eChanged until after the edit, so it reads the new text rather
                // than the text before the change.
                myHandler.post(eChanged);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
    }

    private void init() {
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        head = (RelativeLayout) findViewById(R.id.gjjp_chooseiarline_head);
        title = (TextView) head.findViewById(R.id.title_tv);
        ok = (TextView) head.findViewById(R.id.head_confirm_tv);
        title.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);
        title.setText(R.string.title_activity_gjjp_choose_airline);
        clearEditText = (ClearEditText) findViewById(R.id.gjjp_filter_edit);
        clearEditText.setText("");
        listView = (ListView) findViewById(R.id.gjjp_company_lv);

    }

    /**
     * Adds every full-list entry whose name contains filterStr as a case-sensitive substring, e.g.
     * a filter of "航空" keeps every name that has those two characters.
     */
    private void getmDataSub(ArrayList<GjjpAirlineInfo> mDataSubs, String filterStr) {

        int length = staticairInfo.size();
        Log.i("tag", length + "length");
        for (int i = 0; i < length; i++) {
            if (staticairInfo.get(i).getAirlineName().contains(filterStr)) {
                staticairInfo.get(i).getAirlineName();
                mDataSubs.add(staticairInfo.get(i));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the activity through AppManager without setting a result; returning
        // false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AppManager.getAppManager().finishActivity();
        }
        return false;
    }
}
