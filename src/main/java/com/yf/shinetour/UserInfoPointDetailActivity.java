/*
 * Shows a paged list of the user's point detail records fetched from the "GetUsersJFDetailInfo"
 * endpoint. onCreate builds one request object and asks for the first page. Pull-to-refresh resets
 * pageIndex to 1, and load-more increments it; both go through GetUserInfoPointDetail, which posts
 * the request as JSON nested under a "request" key. The success handler reads the shared pageIndex
 * to choose between rebuilding the list and adapter (page 1) or appending to them (later pages),
 * and completeListLoading closes whichever indicator matches that page. A network failure shows a
 * toast and closes the screen.
 */
package com.yf.shinetour;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.UserInfoPointDetailAdapter;
import com.yf.Common.CustomView.SingleLayoutListView;
import com.yf.Common.JfDetailInfo;
import com.yf.Common.Net.GetUsersJFDetailInfoRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetUsersJFDetailInfoResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class UserInfoPointDetailActivity extends BaseActivity {
    private ImageButton title_return_bt;
    private TextView title_tv;
    private TextView empty_tv;
    private SingleLayoutListView list;
    private UserInfoPointDetailAdapter adapter;
    /**
     * Backing list for the adapter; on page 1 it is replaced by the response's own list object, so
     * later pages are appended into that list.
     */
    private List<JfDetailInfo> jfDetailInfos = new ArrayList<JfDetailInfo>();
    private GetUsersJFDetailInfoRequest queryrequest;
    private GetUsersJFDetailInfoResponse usersJFDetailInfoResponse;
    /**
     * 1-based page number shared by refresh, load-more and the response handler, which reads it
     * when the reply arrives to decide between replacing and appending.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_point_detail);
        init();
        fillData();
    }

    private void init() {
        queryrequest = new GetUsersJFDetailInfoRequest();
        // parse() returns the request instance that every later call reuses; its page index and
        // page size are overwritten before each post.
        queryrequest = queryrequest.parse();
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_my_point_detail);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        list = (SingleLayoutListView) findViewById(R.id.ponit_detail_lv);
        list.setCanLoadMore(true);
        list.setCanRefresh(true);
        list.setDoRefreshOnUIChanged(false);
        list.setEmptyView(empty_tv);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                changeData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the handler sees a value above 1 and appends;
                // after the first page, the first load-more asks for page 2.
                pageIndex++;
                try {
                    GetUserInfoPointDetail(queryrequest, pageIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserInfoPointDetailActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    private void fillData() {
        try {
            GetUserInfoPointDetail(queryrequest, pageIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changeData() {
        // Going back to 1 makes the handler rebuild the adapter from the new first page instead of
        // appending to the old rows.
        pageIndex = 1;

        queryrequest.setPageIndex(pageIndex);

        try {
            GetUserInfoPointDetail(queryrequest, pageIndex);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one page request and returns at once; the result is applied later in the asynchronous
     * handler. Every page is asked for with a fixed size of 20.
     */
    public void GetUserInfoPointDetail(GetUsersJFDetailInfoRequest queryrequest, int MypageIndex) throws JSONException,
            UnsupportedEncodingException {
        queryrequest.setPageIndex(MypageIndex);
        queryrequest.setPageSize(20);
        progressdialog.show();
        // Hidden while a request is in flight; onFailure makes it visible again.
        empty_tv.setVisibility(View.GONE);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        String JsonStr = gson.toJson(queryrequest);
        JsonStr = "{\"request\":" + JsonStr + "}";
        // The StringEntity constructor with a charset can throw UnsupportedEncodingException,
        // which is why this method declares it.
        StringEntity s = new StringEntity(JsonStr, "UTF-8");
        Log.e("tag", "向服务器发送：" + JsonStr);
        HttpPostUtil.post(this, "GetUsersJFDetailInfo", s, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    usersJFDetailInfoResponse = new GetUsersJFDetailInfoResponse();
                    usersJFDetailInfoResponse = usersJFDetailInfoResponse.parse(response,
                            UserInfoPointDetailActivity.this);
                    progressdialog.dismiss();
                    // Only code "10000" updates the list. With any other code, or no list, the
                    // refresh or load-more is marked complete with the list unchanged.
                    if (usersJFDetailInfoResponse.getCode().equals("10000")) {
                        if (usersJFDetailInfoResponse.getJfDetailInfoList() != null) {
                            // Page 1 comes from first load or refresh, so the old rows are dropped
                            // and a fresh adapter is bound.
                            if (pageIndex == 1) {
                                jfDetailInfos.clear();
                                jfDetailInfos = usersJFDetailInfoResponse.getJfDetailInfoList();
                                adapter = new UserInfoPointDetailAdapter(UserInfoPointDetailActivity.this,
                                        jfDetailInfos);
                                list.setAdapter(adapter);
                                list.onRefreshComplete();
                                // If the rows received equal the server's total count, for example
                                // 12 rows with a count of 12, everything is loaded and a toast
                                // says so.
                                if (jfDetailInfos.size() == usersJFDetailInfoResponse.getCount()) {
                                    UiUtil.showToast(UserInfoPointDetailActivity.this, "积分已全部加载完成");
                                }
                            } else {
                                // This check uses the size before appending. With 20 rows loaded
                                // and a count of 20, the new page is not added and only the toast
                                // shows. With 20 loaded and a count of 35, the next 15 rows are
                                // appended.
                                if (jfDetailInfos.size() == usersJFDetailInfoResponse.getCount()) {
                                    UiUtil.showToast(UserInfoPointDetailActivity.this, "积分已全部加载完成");

                                } else {
                                    jfDetailInfos.addAll(usersJFDetailInfoResponse.getJfDetailInfoList());
                                    adapter.upData(jfDetailInfos);
                                }
                                list.onLoadMoreComplete();
                            }
                        } else {
                            completeListLoading();
                        }
                    } else {
                        completeListLoading();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(UserInfoPointDetailActivity.this, progressdialog);
                    completeListLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(UserInfoPointDetailActivity.this, progressdialog);
                    completeListLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(UserInfoPointDetailActivity.this, progressdialog);
                    completeListLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(UserInfoPointDetailActivity.this, progressdialog);
                empty_tv.setVisibility(View.VISIBLE);
                // The screen is closed right after the failure toast, so the empty view shown just
                // above is visible only until the activity finishes.
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    /**
     * Chooses which indicator to close from pageIndex: 1 means a refresh or first load is running,
     * and any higher value means a load-more.
     */
    private void completeListLoading() {
        if (pageIndex == 1) {
            list.onRefreshComplete();
        } else {
            list.onLoadMoreComplete();
        }
    }
}
