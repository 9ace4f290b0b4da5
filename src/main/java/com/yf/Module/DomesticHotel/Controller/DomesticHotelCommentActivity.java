/*
 * Shows a paged list of reviews for one hotel, filtered by three tabs: all, recommend and improve.
 * onCreate reads the hotel code and a recommendation percentage from the Intent. init then wires
 * the tabs and the list and requests page 1. GetHotelCommentList posts a JSON request for 20 items
 * per page, and its callbacks either replace the list (page 1) or append to it (later pages).
 * Scrolling to the bottom while idle raises mypageIndex and requests the next page with the
 * current type. The tab handlers, the scroll listener and the network callbacks all share
 * mypageIndex, type, dataList and getHotelCommentResponse.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelCommentAdapter;
import com.yf.Module.DomesticHotel.Model.GetHotelCommentResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelComment;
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
 * 国内酒店评论列表
 */
@Instrumented
public class DomesticHotelCommentActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ImageButton goBack;
    private TextView titleTv;
    private TextView allTv;
    private TextView goodTv;
    private TextView badTv;
    private TextView percent_tv;
    private ListView listView;
    private DomesticHotelCommentAdapter myadapter;
    private RelativeLayout topRl;
    private GetHotelCommentResponse getHotelCommentResponse;
    private List<DomesticHotelComment> dataList;
    private String hotelCode;

    /**
     * Page number of the latest request, starting at 1. Tab clicks reset it to 1, the scroll
     * listener increments it, and a failed request for a later page steps it back.
     */
    private int mypageIndex;
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    private TextView noContentTv;
    /**
     * Filter sent as recommendedType: "-1" for the all tab, "1" for the recommend tab, "2" for the
     * improve tab.
     */
    private String type = "-1";//-1 全部
    /**
     * Recommendation percentage from the "tuijianlv" extra, defaulting to 100 when absent. The
     * improve tab shows the remainder, so 92 gives "推荐92%" and "改善8%".
     */
    private int hao = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_hotel_comment);
        hotelCode = getIntent().getStringExtra("hotelCode");
        hao = getIntent().getIntExtra("tuijianlv",100);
        Log.e("hao",hao+"");
        init();
    }

    private void init() {
        goBack = (ImageButton) findViewById(R.id.title_return_bt);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCommentActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("评论");
        topRl = (RelativeLayout) findViewById(R.id.top_rl);
        allTv = (TextView) findViewById(R.id.all_comment_tv);
        goodTv = (TextView) findViewById(R.id.good_comment_tv);
        badTv = (TextView) findViewById(R.id.bad_comment_tv);
        percent_tv = (TextView) findViewById(R.id.percent_tv);
        percent_tv.setText(hao+"%");
        goodTv.setText("推荐"+hao+"%");
        badTv.setText("改善"+(100-hao)+"%");

        // Each tab handler sets its filter, restarts at page 1, highlights itself with the orange
        // background and blue text while greying the other two, then reloads. Because the request
        // is for page 1, the response replaces the list and adapter, so results from the previous
        // filter are dropped.
        allTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCommentActivity.class);
                type = "-1";
                mypageIndex=1;
                allTv.setBackgroundResource(R.drawable.border_orange_bg);
                goodTv.setBackgroundResource(R.drawable.border_gray_bg);
                badTv.setBackgroundResource(R.drawable.border_gray_bg);
                allTv.setTextColor(getResources().getColor(R.color.bluer_color));
                goodTv.setTextColor(getResources().getColor(R.color.black));
                badTv.setTextColor(getResources().getColor(R.color.black));
                try {
                    GetHotelCommentList(hotelCode,mypageIndex,type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        goodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCommentActivity.class);
                type = "1";
                mypageIndex=1;
                allTv.setBackgroundResource(R.drawable.border_gray_bg);
                goodTv.setBackgroundResource(R.drawable.border_orange_bg);
                badTv.setBackgroundResource(R.drawable.border_gray_bg);
                goodTv.setTextColor(getResources().getColor(R.color.bluer_color));
                allTv.setTextColor(getResources().getColor(R.color.black));
                badTv.setTextColor(getResources().getColor(R.color.black));
                try {
                    GetHotelCommentList(hotelCode,mypageIndex,type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        badTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelCommentActivity.class);
                type = "2";
                mypageIndex=1;
                allTv.setBackgroundResource(R.drawable.border_gray_bg);
                goodTv.setBackgroundResource(R.drawable.border_gray_bg);
                badTv.setBackgroundResource(R.drawable.border_orange_bg);
                badTv.setTextColor(getResources().getColor(R.color.bluer_color));
                goodTv.setTextColor(getResources().getColor(R.color.black));
                allTv.setTextColor(getResources().getColor(R.color.black));
                try {
                    GetHotelCommentList(hotelCode,mypageIndex,type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        listView = (ListView) findViewById(R.id.comment_lv);
        listView.setOnScrollListener(this);
        noContentTv = (TextView) findViewById(R.id.no_data_tv);

        // Starts empty; the first successful page-1 response replaces this reference with the list
        // returned by the server.
        dataList = new ArrayList<DomesticHotelComment>();

        try {
            mypageIndex = 1;
            GetHotelCommentList(hotelCode,mypageIndex,type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The final mypageIndex parameter shadows the field, so each callback knows which page it
     * asked for even if the field has changed before the response arrives. hotelCode and hoptype
     * go straight into the request body.
     */
    private void GetHotelCommentList(String hotelCode,final int mypageIndex,String hoptype) throws JSONException, UnsupportedEncodingException {
        // The success callback's finally block dismisses this dialog whatever the parse outcome.
        progressdialog.show();
        JSONObject requsestObject = new JSONObject();
        JSONObject rquestHeader = new JSONObject();
        rquestHeader.put("authKey", BaseRequest.getAuthKey());
        rquestHeader.put("companyId", BaseRequest.getCompanyId());
        rquestHeader.put("deviceID", BaseRequest.getDeviceID());
        rquestHeader.put("platform", BaseRequest.getPlatform());
        rquestHeader.put("version", BaseRequest.getVersion());
        rquestHeader.put("requestType", "GetHotelCommentList");
        rquestHeader.put("userID", BaseRequest.getUserID());
        rquestHeader.put("sessionID", BaseRequest.getSessionID());
        rquestHeader.put("location", BaseRequest.getLocation());
        rquestHeader.put("channel", BaseRequest.getChannelNumber());

        // Paging and filter fields are placed in the same "request" object as the session fields,
        // and pageSize is fixed at 20 here.
        rquestHeader.put("pageSize", 20);
        rquestHeader.put("pageIndex", mypageIndex);
        rquestHeader.put("roomCode", "");
        rquestHeader.put("recommendedType", hoptype);
        rquestHeader.put("hotelCode", hotelCode);

        requsestObject.put("request", rquestHeader);
        // UTF-8 is given explicitly so Chinese text in the body is encoded correctly; this
        // constructor is the source of the UnsupportedEncodingException in the signature.
        StringEntity stringEntity = new StringEntity(requsestObject.toString(), "UTF-8");
        HttpPostUtil.post(this, "GetHotelCommentList", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Rolls the shared page counter back only when a page after the first failed and
                // no newer request has moved the counter. For example, if page 3 fails, the field
                // goes from 3 back to 2, so the next bottom scroll asks for page 3 again. A tab
                // click that reset the field to 1 is left alone.
                if (mypageIndex > 1 && DomesticHotelCommentActivity.this.mypageIndex == mypageIndex) {
                    DomesticHotelCommentActivity.this.mypageIndex--;
                }
                UiUtil.showFailureToast(DomesticHotelCommentActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getHotelCommentResponse = new GetHotelCommentResponse();

                try {
                    getHotelCommentResponse = getHotelCommentResponse.parse(response, DomesticHotelCommentActivity.this);
                    // Only code "10000" touches the list. Other codes fall through to re-enabling
                    // the list and dismissing the dialog, leaving dataList as it was.
                    if(getHotelCommentResponse.getCode().equals("10000")){
                        // Page 1 (first load or tab switch) clears the old list and notifies the
                        // old adapter before taking the server's list as the new dataList.
                        if (mypageIndex == 1) {
                            if (dataList != null) {
                                dataList.clear();
                                if (myadapter != null) {
                                    myadapter.notifyDataSetChanged();
                                }
                            }
                            dataList = getHotelCommentResponse.getCommentList();

                            if (dataList != null) {
                                // A positive total count shows the summary header and binds a
                                // fresh adapter. A zero count or a missing list shows the
                                // empty-state text and hides the header instead.
                                if(getHotelCommentResponse.getTotalCount()>0){
                                    topRl.setVisibility(View.VISIBLE);
                                    myadapter = new DomesticHotelCommentAdapter(DomesticHotelCommentActivity.this, dataList);
                                    listView.setAdapter(myadapter);
                                    myadapter.notifyDataSetChanged();
                                }else{
                                    noContentTv.setVisibility(View.VISIBLE);
                                    listView.setEmptyView(noContentTv);
                                    topRl.setVisibility(View.GONE);
                                }

                            } else {
                                noContentTv.setVisibility(View.VISIBLE);
                                listView.setEmptyView(noContentTv);
                                topRl.setVisibility(View.GONE);
                            }

                            Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + getHotelCommentResponse.getTotalCount() + "size():" + (dataList != null ? dataList.size() : 0));
                        } else {
                            // The size is compared before this page is appended: when the list
                            // already holds the total, nothing is added, a footer is attached and
                            // a finished toast is shown. Example: with a total of 45 and 40
                            // loaded, page 3 brings 5 and is appended to make 45; the next bottom
                            // scroll is then stopped in onScrollStateChanged.
                            if (dataList.size() == getHotelCommentResponse.getTotalCount()) {
                                final View footView = LayoutInflater.from(DomesticHotelCommentActivity.this).inflate(R.layout.footview_of_listview, null);
                                listView.addFooterView(footView);
                                UiUtil.showToast(DomesticHotelCommentActivity.this, "评论全部加载完成");
                            } else {
                                //更新listview
                                dataList.addAll(getHotelCommentResponse.getCommentList());
                                // The adapter receives the same enlarged list and is then notified
                                // to redraw.
                                myadapter.updateListView(dataList);
                                myadapter.notifyDataSetChanged();
                            }
                        }

                    }

                    // Runs for any parsed response, including codes other than 10000. A parse
                    // exception skips it, and only the finally dismiss runs.
                    listView.setVisibility(View.VISIBLE);
                    listView.setEnabled(true);
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // Dismissing here covers every exception branch, since those only print a
                    // stack trace.
                    progressdialog.dismiss();
                }


            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling settles with the last row visible. getCount includes any footer
        // views, so after a footer is added the last position is the footer itself.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            //当滑到底部的时候
            Log.e("tag", "加载更多");
            // Compares against the total from the latest response, which belongs to the current
            // filter. When the loaded size equals it, no request is sent.
            if (dataList == null || dataList.size() == getHotelCommentResponse.getTotalCount()) {    //已经将总数加载出来
                UiUtil.showToast(DomesticHotelCommentActivity.this, "评论已全部加载完成");
            } else {
                // The increment happens before the request, and onFailure undoes it for pages
                // after the first.
                mypageIndex++;
                try {
                    GetHotelCommentList(hotelCode,mypageIndex,type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Left empty; paging relies only on onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
