/*
 * Lets the user pick a nationality from a sorted, searchable country list and returns the choice
 * to the calling screen. The list comes from the application object under the key "0x80". If
 * nothing is stored there, it is fetched with a GetCountryList request, and a successful response
 * is saved back under that key. Either way the countries are sorted with PinyinComparatorCountry
 * and shown through GJCountryAdapter, which also gets the "country" extra as the current choice.
 * The side bar jumps to a letter, typing filters the list, and tapping a row sends back its
 * Chinese name and code with RESULT_OK.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.app.Activity;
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
import com.yf.Common.CountryCode;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.CustomView.SideBar;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.CharacterParser;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.PinyinComparatorCountry;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJCountryAdapter;
import com.yf.Response.GetCountryResponse;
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
 * 国籍
 */
@Instrumented
public class GuoJiNationalityActivity extends BaseActivity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private GJCountryAdapter adapter;
    private ClearEditText mClearEditText;
    private GetCountryResponse getsysresponse_gj;
    private CharacterParser characterParser;
    /**
     * Full sorted country list; the filter always works from it, never from what is on screen. It
     * stays null until data arrives.
     */
    private List<CountryCode> SourceDateList;
    private PinyinComparatorCountry pinyinComparator;
    /**
     * Country passed in the "country" intent extra and handed to every adapter built here. It is
     * null if the caller gave no extra.
     */
    private String choiceCountry = "";



    private ImageButton title_return_bt;
    private TextView title_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotal_city);
        // Returns null when nothing is stored, which sends getNationaltyNames down the network
        // path.
        getsysresponse_gj = (GetCountryResponse) ((AppContext) getApplication())
                .readObject("0x80");
        choiceCountry = getIntent().getStringExtra("country");
        // initViews must run first because getNationaltyNames uses pinyinComparator and
        // sortListView, which it creates.
        initViews();
        getNationaltyNames();


        event();


    }

    private void event() {
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GuoJiNationalityActivity.class);
                AppManager.getAppManager().finishActivity(
                        GuoJiNationalityActivity.this);

            }
        });
// 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The "热门" entry jumps to the top. The section lookup below still runs on its
                // first character and only moves the list if the adapter finds that section.
                if (s.equals("热门")) {

                    sortListView.setSelection(0);
                }
                // While the country list is still loading there is no adapter, so touches do
                // nothing.
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A -1 result means no row starts with that letter, so the list stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, GuoJiNationalityActivity.class);
                String countryName = ((CountryCode) adapter.getItem(position))
                        .getCountryCnName().toString();
//返回需要的字段为countryCnName  countryCode

                String countryCode = getHotCountryCode(countryName);
                // A "#" code is replaced by the code at the same index of the adapter's parallel
                // static arrays hotcountryName and hotcountryCode. The first matching name wins.
                if (countryCode.equals("#")) {
                    for (int i = 0; i < GJCountryAdapter.hotcountryName.length; i++) {
                        if (countryName.equals(GJCountryAdapter.hotcountryName[i])) {
                            countryCode = GJCountryAdapter.hotcountryCode[i];
                            break;
                        }

                    }

                }
                // The caller reads "country_name" (the Chinese name) and "country_code" from the
                // returned intent.
                Intent t = new Intent();
                t.putExtra("country_name", countryName);
                t.putExtra("country_code", countryCode);
                setResult(Activity.RESULT_OK, t);
                AppManager.getAppManager().finishActivity(
                        GuoJiNationalityActivity.this);
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            // Runs filterData on every edit, so clearing the box brings back the full list.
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
        // Skips filtering until the list and adapter exist, for example while the request is still
        // running.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<CountryCode> filterDateList = new ArrayList<CountryCode>();

        // An empty query restores the full list through updateAllListView rather than
        // updateListView.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
            adapter.updateAllListView(filterDateList);
        } else {
            filterDateList.clear();
            for (CountryCode sortModel : SourceDateList) {
                String name = sortModel.getCountryCnName();
                String py = sortModel.getCountryEnName();
                String code = sortModel.getCountryCode();
                // A row matches if the query is anywhere in the Chinese name, or is a
                // case-sensitive prefix of the name's pinyin from getSelling, or is a
                // case-insensitive prefix of the English name or code. For example, "cn" matches a
                // country whose code is "CN".
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())
                        || py.toLowerCase().startsWith(filterStr.toLowerCase()) || code.toLowerCase().startsWith(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // The filtered list is re-sorted with the same comparator, so matches keep the full
            // list's order.
            adapter.updateListView(filterDateList);
        }
    }

    public void getNationaltyNames() {
        // With nothing stored, the list is loaded asynchronously and the adapter is set later in
        // onSuccess. Build errors are only printed, which leaves the list empty.
        if (getsysresponse_gj == null) {
            try {
                GetCountryList();

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // The stored response's list is sorted in place and becomes SourceDateList.
            SourceDateList = getsysresponse_gj.getCountrys();
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new GJCountryAdapter(GuoJiNationalityActivity.this,
                    SourceDateList, choiceCountry);
            sortListView.setAdapter(adapter);

        }

    }

    /**
     * Sends {"request": {basic fields, "requestType": "GetCountryList"}} as a UTF-8 JSON body. The
     * progress dialog stays up until a callback dismisses it.
     */
    public void GetCountryList() throws JSONException,
            UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();

        JSONObject tt = new JSONObject();
        tt = Function.getInstance().getBasicJsonObjectData(
                GuoJiNationalityActivity.this);
        tt.put("requestType", "GetCountryList");
        request.put("request", tt);

        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        // The post returns at once. The list is filled only in onSuccess.
        HttpPostUtil.post(GuoJiNationalityActivity.this, "GetCountryList",
                entity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GuoJiNationalityActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        getsysresponse_gj = new GetCountryResponse();
                        try {

                            getsysresponse_gj = getsysresponse_gj.parse(response,
                                    GuoJiNationalityActivity.this);

                            progressdialog.dismiss();
                            // Only code "10000" counts as success. Only then is the response saved
                            // under "0x80" and shown, so other codes leave the list empty and are
                            // not stored.
                            if (getsysresponse_gj.getCode().equals("10000")) {
                                ((AppContext) getApplicationContext())
                                        .saveObject(getsysresponse_gj, "0x80");
                                SourceDateList = getsysresponse_gj.getCountrys();
                                Collections.sort(SourceDateList,
                                        pinyinComparator);
                                adapter = new GJCountryAdapter(
                                        GuoJiNationalityActivity.this,
                                        SourceDateList, choiceCountry);
                                sortListView.setAdapter(adapter);

                            }

                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        } finally {
                            // Dismisses the dialog on every path, including parse failures and
                            // non-success codes.
                            progressdialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Scans the loaded country list for the first exact Chinese-name match and returns its code.
     * If nothing matches, it returns null.
     */
    public String getHotCountryCode(String countryName) {
        String code = null;

        for (int i = 0; i < getsysresponse_gj.getCountrys().size(); i++) {
            if (getsysresponse_gj.getCountrys().get(i).getCountryCnName().equals(countryName)) {
                code = getsysresponse_gj.getCountrys().get(i).getCountryCode();

                break;
            }

        }

        return code;
    }

}
