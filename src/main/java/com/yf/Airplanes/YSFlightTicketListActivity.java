/*
 * Shows the flight search results for a one-way, round-trip or multi-leg trip, and lets the user
 * re-sort, filter, change the date and open a flight's extra cabins. onCreate clears the "0x14"
 * preferences and calls dealReceiveData. That method reads tripType, tripNum and style from the
 * Intent, picks thisFlightQueryRequest, stores the requests through AppContext.saveObject, and
 * then runs init, setData and setEvent in that order. setData fills the header and calls
 * queryFlight; its success handler rebuilds the adapter from resultFlightInfoList. Date, filter
 * and cabin actions change thisFlightQueryRequest and query again, or sort the list and refresh
 * it, while timeShowState and priceShowState hold the arrow states shared by the click handlers
 * and the graying helpers.
 */
package com.yf.Airplanes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.YSFlightTicketItemAdapter;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.CustomView.BottomOrTopFloatListView;
import com.yf.CustomView.CalendarActivity;
import com.yf.CustomView.FilterByFlightView;
import com.yf.Net.BaseRequest;
import com.yf.Net.FlightQueryRequest;
import com.yf.Response.FlightQueryResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.Util.UpdateManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班查询列表页面<br>
 * 查询条件通过saveObject()保存、readObject()读取：<br>
 * 1、单程：re0<br>
 * 2、往返、联程：re1（第一程）  re2（第二程）<br>
 * 3、第二程时，第一程选中的航班：0x64
 */
public class YSFlightTicketListActivity extends BaseActivity {

    private LinearLayout flight_ticket_list_top_rl;// 第一程信息top
    private ImageView qu_iv;// 往返top 去、返 icon
    private TextView qu_date_show_tv;// 往返top 去、返 日期
    private TextView qu_time_show_tv;// 往返top 去、返 时间段
    private TextView qu_flight_show_tv;// 往返top 去、返 航班号
    private TextView qu_price_show_tv;// 往返top 去、返 价格

    private TextView flight_ticket_list_start_place_tv;// 出发城市
    private TextView flight_ticket_list_end_place_tv;// 目的城市
    private TextView flight_ticket_list_place_ceng_tv;// 往返、联程  第几程

    private LinearLayout beforeDayLL;// 前一天
    private LinearLayout afterDayLL;// 后一天
    private LinearLayout calendarLL;// 日期选择 日期显示

    private ImageButton choiceDateImgBt;// 选择日期的按钮
    private ImageButton backImgBt;// 返回按钮
    private ImageView before_iv;// 向左小图标

    private TextView dataShowTv;// 时间显示
    private TextView flightNumTV;// 航班数量
    /**
     * 价格、时间、状态控制
     */
    private LinearLayout timeLL;// 时间
    private LinearLayout priceLL;// 价格
    private LinearLayout fliterLL;// 筛选

    private ImageView timeImgv;// 时间图标
    private TextView timeTV;// 时间文字内容
    private ImageView timeArrowImgv;// 时间向上向下箭头图标

    private ImageView priceImgv;// 价格图标
    private TextView priceTV;// 价格文字内容
    private ImageView priceArrowImgv;// 价格向上向下箭头图标

    private ImageView fliterImgv;// 过滤图标
    private TextView fliterTV;// 过滤文字内容
    private ViewGroup bottomView;//时间栏view对象

    // 操作时长
    private long lastOperationTime = System.currentTimeMillis();//防止短时间多次点击刷新
    /**
     * Set by titleShow from the request's departure date. The previous-day and next-day clicks
     * parse it with sdf, so it must stay in yyyy-MM-dd form; setNewDate refreshes it indirectly
     * through setData and titleShow.
     */
    private String dateStr = "";//用于计算上一天下一天日期字符串
    /**
     * The one formatter for every parse in this class: titleShow, the day arrows, the calendar
     * result and the null fallback in setNewDate.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//格式化字符串日期对象


    /**
     * Custom list view that also receives the sort bar as its bottom bar in init.
     */
    private BottomOrTopFloatListView dataLV;// 数据列表
    /**
     * Rebuilt on every successful flight query, so it is null until the first response arrives;
     * the sort handlers check for that before refreshing.
     */
    private YSFlightTicketItemAdapter flightTicketItemAdapter;// 航班数据适配
    private FilterByFlightView filterMenuWindow;// 筛选信息栏view对象
    /**
     * Replaced by each response parse, both for the flight query and for the cabin query.
     */
    private FlightQueryResponse flightQueryResponse;// 请求返回的数据实体类
    /**
     * Rows shown in the list. sortByTime and sortByPrice reorder it in place, and the merged
     * cabins from getCabinData are appended to entries of this list, so indexes from item clicks
     * refer to its current order.
     */
    private List<FlightInfo> resultFlightInfoList;// 查询条件请求到的数据
    /**
     * Price list taken from the first flight of the last cabin response, before it is appended to
     * the tapped flight.
     */
    private List<FlightPriceInfoList> flightPriceInfoList;// 查询子舱数据用

    /**
     * States 0 and 1 are gray up and down, 2 and 3 are lit up and down. setTimeNoSelectedState
     * maps 2 to 0 and 3 to 1, so the direction is kept while the highlight is dropped.
     */
    private int timeShowState = 0;// 0灰上箭头，1灰下箭头，2亮上箭头，3亮下箭头
    /**
     * Same four states as timeShowState; state 2 sorts cheapest first and state 3 dearest first.
     */
    private int priceShowState = 0;// 0灰上箭头，1灰下箭头，2亮上箭头，3亮下箭头

    /**
     * Starts at 0, which makes dealReceiveData read it from the Intent. setSecondView sets it to 2
     * first, so on that path the Intent value is skipped.
     */
    private int tripNum;// 第几程，单程时不用
    /**
     * Chooses the header layout in setData and the storage keys in dealReceiveData. Any value
     * other than 1, 2 or 3 ends the page.
     */
    private int tripType;// 单程(1)、往返(2)、联程(3)

    private ImageView maskImgV;// 蒙版
    /**
     * Assigned only in setMask. The mask click writes the per-version "isFirst" flag through it.
     */
    private SharedPreferences sp;// 用于判断是否记录这个版本的蒙版

    // 在机票查询里面进入改签或者退征，保存下来上一次搜索的对象
    private FlightQueryRequest flightQueryRequestOne;// 单程对象或者改签、退征改前对象
    /**
     * On the second leg this is read back from "re1" rather than taken from the Intent.
     */
    private FlightQueryRequest flightQueryRequestGo;// 往返的去或者改签、退征改签后对象
    /**
     * Saved under "re2" during the first leg so the second leg can read it back.
     */
    private FlightQueryRequest flightQueryRequestBack;// 往返的返
    /**
     * Always the same object as one of the three fields above. Date, filter and cabin changes are
     * written straight into it, so they also show up in that field.
     */
    private FlightQueryRequest thisFlightQueryRequest = null;// 这次查询的FlightQueryRequest对象

    private LowestPriceMsgPushSettingResponse getLowestPushResponse;
    /**
     * Empty when the Intent has no "style". The values tested are "plane_change1", "plane_change2"
     * and "push", and the value is also handed to the adapter.
     */
    private String style = ""; // 如果是改签或者退征时，传参用到的key

    /**
     * When it is not -1, both back paths open HomePageMenuActivity before finishing this page.
     */
    private int pushType = -1;// 不为-1时表示来自通知栏的跳转

    /**
     * Returns the request that the list is currently querying.
     */
    public FlightQueryRequest getThisFlightQueryRequest() {
        return thisFlightQueryRequest;
    }

    /**
     * Replaces the current request; the next setData or queryFlight call will use it.
     */
    public void setThisFlightQueryRequest(FlightQueryRequest thisFlightQueryRequest) {
        this.thisFlightQueryRequest = thisFlightQueryRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before dealReceiveData, because the init call inside it looks up
        // the views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_ticket_list_ys);
        // Every entry in the "0x14" preferences is cleared on each entry to this page;
        // setSecondView does the same before it reloads.
        SharedPreferences settings = getSharedPreferences("0x14", MODE_PRIVATE);
        settings.edit().clear().commit();

        // All view binding and the first query happen inside this call, and only on the branches
        // that succeed.
        dealReceiveData();
    }

    /**
     * 处理上一个页面传过来的参数：
     * 1、改签或者退征：style 为 plane_change1（单程）或 plane_change2（往返）
     * 2、单程：flightqueryrequest_tripNum0
     * 3、往返、联程第一程：flightqueryrequest_tripNum1、flightqueryrequest_tripNum2
     * 4、往返、联程第二程：从 re1、re2 读取
     */
    private void dealReceiveData() {
        // Only the final branch checks this flag. The change branches call init, setData and
        // setEvent directly.
        boolean isGetData = true;
        Intent intent = getIntent();

        // Defaults to -1 when the page was not opened with a "pushType" extra.
        pushType = intent.getIntExtra("pushType", -1);

        // tripNum is 0 only on the first entry, so the Intent value is used then. After
        // setSecondView has set 2, the Intent value is not read again.
        if (tripNum == 0) {
            tripNum = intent.getIntExtra("tripNum", -1);
            // A missing tripNum returns before init, so no views are bound and no query is sent.
            if (tripNum == -1) {
                isGetData = false;
                UiUtil.showToast(YSFlightTicketListActivity.this, "无法判断是单程、往返还是联程，请重试。");
                return;
            }
        }

        // A missing tripType shows a toast and finishes the page; the else branch, and with it all
        // loading, is skipped.
        tripType = intent.getIntExtra("tripType", -1);
        if (tripType == -1) {
            UiUtil.showToast(YSFlightTicketListActivity.this, "没有接收到单程、往返、联程的判断数据,请重试。");
            AppManager.getAppManager().finishActivity();
            isGetData = false;
        } else {
            // A change request passes the earlier search objects here instead of the usual tripNum
            // extras.
            style = intent.getStringExtra("style");// 是否进行退征或者改签,
            // plane_change1（单程退、改）
            // plane_change2（往返退、改）
            // push（表示来自通知栏跳转）
            if (null == style)
                style = "";

            // One-way change: the request from "flightqueryrequest_change1" is stored under "re0",
            // the same key that a plain one-way search uses.
            if (style.equals("plane_change1")) {
                // 是否进行退征或者改签时，传过来这些值
                flightQueryRequestOne = (FlightQueryRequest) intent
                        .getSerializableExtra("flightqueryrequest_change1");
                thisFlightQueryRequest = flightQueryRequestOne;

                // 保存到字节
                ((AppContext) getApplication()).saveObject(flightQueryRequestOne, "re0");

                // init must run before setData, because setData writes into the views that init
                // binds. setEvent comes last to attach the listeners.
                init();
                setData();
                setEvent();

            } else if (style.equals("plane_change2")) {
                // Round-trip change: both legs come from the change extras, get leg numbers 1 and
                // 2, and are saved under "re1" and "re2". The current leg is then chosen by
                // tripNum.
                flightQueryRequestGo = (FlightQueryRequest) intent
                        .getSerializableExtra("flightqueryrequest_change1");
                flightQueryRequestBack = (FlightQueryRequest) intent
                        .getSerializableExtra("flightqueryrequest_change2");

                flightQueryRequestGo
                        .setTripNum(1);
                flightQueryRequestBack
                        .setTripNum(2);

                // 保存到字节
                ((AppContext) getApplication()).saveObject(flightQueryRequestGo, "re1");
                ((AppContext) getApplication()).saveObject(flightQueryRequestBack, "re2");

                // Any tripNum other than 1 queries the return request.
                if (tripNum == 1) {
                    thisFlightQueryRequest = flightQueryRequestGo;
                } else {
                    thisFlightQueryRequest = flightQueryRequestBack;
                }

                init();
                setData();
                setEvent();
            } else if (tripType == 1 && style.equals("push")) {
                // 是单程并且是从通知栏过来的，就不做动作了
            } else {
                // 单程查询
                if (tripType == 1) {
                    // Plain one-way search: the request comes from "flightqueryrequest_tripNum0"
                    // and is stored under "re0".
                    flightQueryRequestOne = (FlightQueryRequest) intent
                            .getSerializableExtra("flightqueryrequest_tripNum0");
                    thisFlightQueryRequest = flightQueryRequestOne;

                    // 保存到字节
                    ((AppContext) getApplication()).saveObject(flightQueryRequestOne, "re0");

                    // 这里是往返去或者返程进入列表
                } else if (tripType == 2 || tripType == 3) {

                    // First leg: both requests arrive in the Intent and are saved, so that the
                    // second leg can rebuild them from "re1" and "re2" without Intent data.
                    if (tripNum == 1) {
                        flightQueryRequestGo = (FlightQueryRequest) intent
                                .getSerializableExtra("flightqueryrequest_tripNum1");
                        flightQueryRequestBack = (FlightQueryRequest) intent
                                .getSerializableExtra("flightqueryrequest_tripNum2");

                        // Each request carries its own leg number, set here before saving.
                        flightQueryRequestGo.setTripNum(1);
                        flightQueryRequestBack.setTripNum(2);

                        // 保存到字节
                        ((AppContext) getApplication()).saveObject(flightQueryRequestGo, "re1");
                        // 保存到字节
                        ((AppContext) getApplication()).saveObject(flightQueryRequestBack, "re2");

                        thisFlightQueryRequest = flightQueryRequestGo;

                    } else {

                        // Second leg: both requests are read back from the objects saved during
                        // the first leg, and the return request becomes the current one.
                        flightQueryRequestGo = (FlightQueryRequest) ((AppContext) getApplication())
                                .readObject("re1");

                        flightQueryRequestBack = (FlightQueryRequest) ((AppContext) getApplication())
                                .readObject("re2");

                        thisFlightQueryRequest = flightQueryRequestBack;
                    }
                } else {
                    // tripType is neither 1, 2 nor 3: show a toast, finish, and skip init through
                    // the flag.
                    isGetData = false;
                    UiUtil.showToast(YSFlightTicketListActivity.this,
                            "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
                    AppManager.getAppManager().finishActivity();
                }
                // Reached by every path of the one-way and multi-leg branch; only the failure
                // above clears the flag.
                if (isGetData) {
                    init();
                    setData();
                    setEvent();
                }
            }
        }
    }

    /**
     * Binds every view field used later. It runs once per load and must come before setData,
     * setEvent and titleShow, which all dereference these fields.
     */
    private void init() {
        before_iv = (ImageView) findViewById(R.id.before_iv);
        // before_tv and flight_ticket_list_price_show_tv are declared further down in the class,
        // but they are bound here like the others.
        before_tv = (TextView) findViewById(R.id.before_tv);

        flight_ticket_list_price_show_tv = (TextView) findViewById(R.id.flight_ticket_list_price_show_tv);

        timeImgv = (ImageView) findViewById(R.id.flight_ticket_list_time_imgv);
        timeTV = (TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);
        timeLL = (LinearLayout) findViewById(R.id.flight_ticket_list_time_ll);
        timeArrowImgv = (ImageView) findViewById(R.id.flight_ticket_list_time_arrow_imgv);

        priceArrowImgv = (ImageView) findViewById(R.id.flight_ticket_list_price_arrow_imgv);
        priceImgv = (ImageView) findViewById(R.id.flight_ticket_list_price_imgv);
        priceTV = (TextView) findViewById(R.id.flight_ticket_list_price_msg_tv);
        priceLL = (LinearLayout) findViewById(R.id.flight_ticket_list_price_ll);


        fliterImgv = (ImageView) findViewById(R.id.flight_ticket_list_fliter_imgv);
        fliterTV = (TextView) findViewById(R.id.flight_ticket_list_fliter_msg_tv);
        fliterLL = (LinearLayout) findViewById(R.id.flight_ticket_list_fliter_ll);
        dataLV = (BottomOrTopFloatListView) findViewById(R.id.flight_ticket_list_lv);
        backImgBt = (ImageButton) findViewById(R.id.flight_ticket_list_title_return_img_bt);

        flightNumTV = (TextView) findViewById(R.id.flight_ticket_list_flight_num_tv);// 航班数量
        flight_ticket_list_start_place_tv = (TextView) findViewById(R.id.flight_ticket_list_start_place_tv);// 出发城市
        flight_ticket_list_end_place_tv = (TextView) findViewById(R.id.flight_ticket_list_end_place_tv);// 目的城市
        flight_ticket_list_place_ceng_tv = (TextView) findViewById(R.id.flight_ticket_list_place_ceng_tv);// 往返、联程
        // 第几程

        // 第一程信息top
        qu_iv = (ImageView) findViewById(R.id.qu_iv); // 往返top 去、返 icon
        qu_date_show_tv = (TextView) findViewById(R.id.qu_date_show_tv);// 往返top 去、返
        // 日期
        qu_time_show_tv = (TextView) findViewById(R.id.qu_time_show_tv);// 往返top 去、返
        // 时间段
        qu_flight_show_tv = (TextView) findViewById(R.id.qu_flight_show_tv);// 往返top 去、返
        // 航班号
        qu_price_show_tv = (TextView) findViewById(R.id.qu_price_show_tv);// 往返top 去、返
        // 价格

        dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);// 数据时间显示
        beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);// 前一天
        afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);// 后一天
        calendarLL = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);// 点击日期
        maskImgV = (ImageView) findViewById(R.id.flight_ticket_list_mask_imgv);// 第一次进入这个页面的蒙版
        flight_ticket_list_top_rl = (LinearLayout) findViewById(R.id.flight_ticket_list_top_rl);// 第一程信息


        // 将底部浮动的时间栏设为列表的bottomBar
        bottomView = (ViewGroup) findViewById(R.id.flight_ticket_list_time_arrow_ll);
        // The sort bar container is handed to the custom list view as its bottom bar.
        dataLV.setBottomBar(bottomView);
    }

    /**
     * 日期选择页面返回后，按选择的日期重新查询
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 2, which the date-view click passes when it opens
        // CalendarActivity.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) { // 从日历中选择时间后
                    Date newDate;
                    try {
                        // Any exception, including a missing "start_date" extra or text that is
                        // not yyyy-MM-dd, is caught and printed, and the date stays as it was.
                        newDate = sdf.parse(data.getStringExtra("start_date")
                                .toString());
                        setNewDate(newDate);// 重新设定日期要调用这个函数
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The previous-day row is not registered here. titleShow and setNewDate attach it only when
     * compareToday returns 1.
     */
    private void setEvent() {

        afterDayLL.setOnClickListener(listener);// 后一天 显示

        /**
         * 再次筛选当天指定时间段的机票
         */
        calendarLL.setOnClickListener(listener);// 日期中间的显示视图
        timeLL.setOnClickListener(listener);
        priceLL.setOnClickListener(listener);
        fliterLL.setOnClickListener(listener);
        backImgBt.setOnClickListener(listener);

        /**
         * 蒙版
         */
        maskImgV.setOnClickListener(listener);

        // Each tap expands or collapses one flight. The adapter's open flag holds the FlightID of
        // the expanded row, or "" when none is open.
        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are identified by the FlightID of their first price entry, so the open flag
                // still points at the right flight after a sort.
                String clickFlightId = ((FlightPriceInfoList) resultFlightInfoList
                        .get(position).getFlightPriceInfoList().get(0)).getFlightID();
                /**
                 * 判断当前点击的是否是已经打开的数据
                 */
                if (flightTicketItemAdapter.getOpenFlag().equals(clickFlightId)) {
                    // Tapping the open row again clears the flag and collapses it.
                    flightTicketItemAdapter.setOpenFlag("");
                    flightTicketItemAdapter.notifyDataSetChanged();
                } else {
                    /**
                     * 关闭上一次点击的，打开这一次点击的
                     */
                    flightTicketItemAdapter.setOpenFlag(clickFlightId);
                    // More than one price entry means the cabins were merged earlier, so only a
                    // refresh is needed. For example, the first tap on a one-price flight calls
                    // getCabinData, and once its cabins are appended later taps only refresh.
                    if (resultFlightInfoList.get(position).getFlightPriceInfoList().size() > 1) {
                        flightTicketItemAdapter.notifyDataSetChanged();
                    } else {
                        getCabinData(position);
                    }

                }
            }
        });
    }


    /**
     * @description 根据行程类型设置标题栏数据，并用当前的查询条件查询航班
     */
    private void setData() {

        // These two flags are reset on every setData call. A date change, which goes through
        // setData, therefore drops any stop or share choice made in the filter, while a filter
        // apply calls queryFlight directly and keeps them.
        thisFlightQueryRequest.setNoShare(true);// 共享机票
        thisFlightQueryRequest.setNoStop(false);// 经停机票

        // titleShow hides the top row, so it must run before the branches below; the second-leg
        // branches show that row again afterwards.
        titleShow();
        /**
         * 根据tripType 1则是单程，2则是往返，3则是联程，分别显示不同的城市数据；
         * 往返、联程的第二程同时显示第一程选中的航班
         */

        if (tripType == 1) {
            // Codes are turned into city names with mode 0 of Function.getCityForCityCode.
            String tvSetOut = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                    thisFlightQueryRequest.getDepartureCity(), 0);
            String tvSetIn = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                    thisFlightQueryRequest.getArrivalCity(), 0);

            flight_ticket_list_start_place_tv.setText(tvSetOut);// 出发城市
            flight_ticket_list_end_place_tv.setText(tvSetIn);// 目的城市
            flight_ticket_list_place_ceng_tv.setVisibility(View.GONE);
        } else if (tripType == 2) {
            if (tripNum == 1) { // 1去
                // The first leg of a round trip has no chosen flight to show, so the top row stays
                // hidden.
                flight_ticket_list_top_rl.setVisibility(View.GONE);

                flight_ticket_list_place_ceng_tv.setText("去:");
                String tvSetOut = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestGo.getDepartureCity(), 0);
                String tvSetIn = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestGo.getArrivalCity(), 0);

                flight_ticket_list_start_place_tv.setText(tvSetOut);// 出发城市
                flight_ticket_list_end_place_tv.setText(tvSetIn);// 目的城市
            } else {// 2返
                flight_ticket_list_place_ceng_tv.setText("返:");
                String tvSetOut = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestBack.getDepartureCity(), 0);
                String tvSetIn = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestBack.getArrivalCity(), 0);

                flight_ticket_list_start_place_tv.setText(tvSetOut);// 出发城市
                flight_ticket_list_end_place_tv.setText(tvSetIn);// 目的城市

                // 往返第二程才进行显示
                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                qu_iv.setImageResource(R.drawable.qu_new_icon);

                // Per the class notes, "0x64" holds the flight chosen on the first leg. Its date,
                // time range, flight number and first price fill the top row.
                FlightInfo second = (FlightInfo) ((AppContext) getApplication())
                        .readObject("0x64");

                qu_date_show_tv.setText(second.getDepDate());// 往返top 去、返
                // 日期
                qu_time_show_tv
                        .setText(second.getDepTime() + "-" + second.getArrTime());// 往返top
                // 去、返
                // 时间段
                qu_flight_show_tv.setText(second.getFlightNo());// 往返top 去、返
                // 航班号
                qu_price_show_tv
                        .setText("¥"
                                + second.getFlightPriceInfoList().get(0)
                                .getTicketPrice());// 往返top 去、返
                // 价格
            }
        } else if (tripType == 3) {// 联程
            // Multi-leg trips always show the leg label "1:" or "2:" before the cities.
            flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);

            /**
             * 根据第几程显示相应的城市
             */
            if (tripNum == 1) { // 1
                flight_ticket_list_place_ceng_tv.setText("1:");
                String tvSetOut = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestGo.getDepartureCity(), 0);
                String tvSetIn = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestGo.getArrivalCity(), 0);

                flight_ticket_list_start_place_tv.setText(tvSetOut);// 出发城市
                flight_ticket_list_end_place_tv.setText(tvSetIn);// 目的城市
            } else {// 2
                flight_ticket_list_place_ceng_tv.setText("2:");
                String tvSetOut = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestBack.getDepartureCity(), 0);
                String tvSetIn = Function.getInstance().getCityForCityCode(YSFlightTicketListActivity.this,
                        flightQueryRequestBack.getArrivalCity(), 0);

                flight_ticket_list_start_place_tv.setText(tvSetOut);// 出发城市
                flight_ticket_list_end_place_tv.setText(tvSetIn);// 目的城市

                // 联程第二程显示第一程选中的航班
                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                // Same top row as the round-trip return leg, but with the multi-leg icon.
                qu_iv.setImageResource(R.drawable.lian_new_icon);

                FlightInfo second = (FlightInfo) ((AppContext) getApplication())
                        .readObject("0x64");
                // 往返top 去、返 日期
                qu_date_show_tv.setText(second.getDepDate());
                // 往返top 去、返 时间段
                qu_time_show_tv.setText(second.getDepTime() + "-"
                        + second.getArrTime());
                // 往返top 去、返 航班号
                qu_flight_show_tv.setText(second.getFlightNo());
                // 往返top 去、返 价格
                qu_price_show_tv.setText("¥"
                        + second.getFlightPriceInfoList().get(0)
                        .getTicketPrice());
            }
        } else {
            // An unknown tripType toasts and finishes before any sort state is set or any query is
            // sent.
            UiUtil.showToast(YSFlightTicketListActivity.this, "无法判断是单程、往返还是联程，请重试。");
            AppManager.getAppManager().finishActivity();
            return;
        }


        /**
         * 价格、时间、过滤显示初始化
         */
        // 默认选中时间排序
        this.timeShowState = 0;
        // 时间不灰
        timeImgv.setBackgroundResource(R.drawable.time_light);
        // 不灰
        timeTV.setTextColor(getResources().getColor(R.color.white));
        // 时间向上箭头
        timeArrowImgv.setBackgroundResource(R.drawable.top_light);

        // 设置灰色
        setPriceNoSelectedState();
        // The price helper changes nothing unless the price state is lit (2 or 3); the filter is
        // always grayed.
        setFliterNoSelectedState();

        // The query always uses thisFlightQueryRequest, which includes any date or filter values
        // already written into it.
        queryFlight(thisFlightQueryRequest);


    }

    /**
     * 设置时间-----》灰色
     */
    private void setTimeNoSelectedState() {
        // 2 亮色上箭头 3 亮色下箭头 时变为灰色
        if (this.timeShowState == 2 || this.timeShowState == 3) {
            // 变为灰色单独图片背景显示
            timeImgv.setBackgroundResource(R.drawable.time_dark);
            // 字体灰色
            timeTV.setTextColor(getResources().getColor(R.color.light_gray));
            // 背景箭头
            if (this.timeShowState == 2) {
                // Lit up (2) becomes gray up (0); lit down (3) becomes gray down (1). States 0 and
                // 1 are left as they are.
                timeArrowImgv.setBackgroundResource(R.drawable.top_dark);
                this.timeShowState = 0;
            } else if (this.timeShowState == 3) {
                timeArrowImgv.setBackgroundResource(R.drawable.down_dark);
                this.timeShowState = 1;
            }
        }
    }

    /**
     * 设置价格-----》灰色
     */
    private void setPriceNoSelectedState() {
        // 2 亮色上箭头 3 亮色下箭头 时变为灰色
        if (this.priceShowState == 2 || this.priceShowState == 3) {
            // 变为灰色单独图片背景显示
            priceImgv.setBackgroundResource(R.drawable.price_dark);
            // 字体灰色
            priceTV.setTextColor(getResources().getColor(R.color.light_gray));
            // 背景箭头
            if (this.priceShowState == 2) {
                // Same mapping as the time helper: 2 goes to 0 and 3 goes to 1, so the next price
                // click resumes in the same direction.
                priceArrowImgv.setBackgroundResource(R.drawable.top_dark);
                this.priceShowState = 0;
            } else if (this.priceShowState == 3) {
                priceArrowImgv.setBackgroundResource(R.drawable.down_dark);
                this.priceShowState = 1;
            }
        }
    }

    /**
     * 设置过滤-----》灰色
     */
    private void setFliterNoSelectedState() {
        // Runs unconditionally, because the filter has no state of its own; only its icon and text
        // color change.
        fliterImgv.setBackgroundResource(R.drawable.fliter_dark);
        fliterTV.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * 对每一次操作进行时间判断，返回是否在允许操作的时间内
     *
     * @return true 允许，false 不允许
     */
    private boolean isMalOperation() {
        // Returns true when the click may proceed and false when it comes too soon after the last
        // accepted one.
        boolean flag = true;
        long nowTime = System.currentTimeMillis();// 记录此次操作的时间
        // 如果短时间内两次操作，不响应第二次
        if (nowTime - lastOperationTime <= 300) {
            flag = false;
        } else {
            // Only accepted clicks move the timestamp. For example, clicks at 1000 ms and 1250 ms:
            // the second is rejected and the mark stays at 1000, so a third click at 1310 ms is
            // accepted.
            lastOperationTime = nowTime;
        }
        return flag;
    }

    /**
     * One handler for the day arrows, date picker, mask, back button and the three sort or filter
     * buttons, told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            Date newDate;
            switch (v.getId()) {
                // Date normalizes the day field, so day 1 minus one becomes the last day of the
                // previous month before setNewDate re-queries.
                case R.id.flight_ticket_list_left_arrow_ll: // 前一天日期显示
                    try {
                        newDate = sdf.parse(dateStr);
                        newDate.setDate(newDate.getDate() - 1);
                        setNewDate(newDate);// 重新设定日期要调用这个函数
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.flight_ticket_list_right_arrow_ll: // 日期显示后一天
                    try {
                        // The previous-day row is made visible before moving forward; setNewDate
                        // then decides whether it can be clicked.
                        beforeDayLL.setVisibility(View.VISIBLE);// 显示前一天按钮
                        newDate = sdf.parse(dateStr);
                        newDate.setDate(newDate.getDate() + 1);
                        setNewDate(newDate);// 重新设定日期要调用这个函数
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.flight_ticket_list_data_show_ll:// 点击日期进入日期选择
                    // The picker opens on the current departure date, and its result comes back to
                    // onActivityResult with code 2.
                    intent = new Intent(
                            YSFlightTicketListActivity.this,
                            CalendarActivity.class);
                    intent.putExtra("date_string", thisFlightQueryRequest
                            .getDepartureDate());
                    intent.putExtra("date_type", "plane");
                    startActivityForResult(intent,
                            2);
                    break;
                case R.id.flight_ticket_list_mask_imgv:// 第一次进入这个页面的蒙版
                    // Hides the mask and stores false under "isFirst" plus the version code, so
                    // the mask appears only once per app version.
                    maskImgV.setVisibility(View.GONE);
                    sp.edit()
                            .putBoolean(
                                    "isFirst"
                                            + UpdateManager
                                            .getVersionCode(YSFlightTicketListActivity.this),
                                    false).commit();
                    break;
                case R.id.flight_ticket_list_title_return_img_bt:// 返回按钮
                    // When the page was opened from a notification, the home menu is started first
                    // so that finishing does not leave the user with nothing behind.
                    if (pushType != -1) {
                        Intent intentTo = new Intent(
                                YSFlightTicketListActivity.this,
                                HomePageMenuActivity.class);
                        startActivity(intentTo);
                    }
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.flight_ticket_list_time_ll:// 时间按钮

                    // Cycle: 0 goes to 2 (earliest first), 1 goes to 3 (latest first), 2 goes to 3
                    // and 3 goes to 2. For example, the first click after a query moves from 0 to
                    // 2 and sorts ascending; a second click flips to 3 and descending.
                    if (isMalOperation()) {
                        if (timeShowState == 0 || timeShowState == 1) {// 点击时间，由灰变亮
                            timeImgv
                                    .setBackgroundResource(R.drawable.time_light);
                            timeTV.setTextColor(getResources().getColor(
                                    R.color.white));
                            if (timeShowState == 0) {
                                timeArrowImgv
                                        .setBackgroundResource(R.drawable.top_light);
                                timeShowState = 2;
                                // 时间
                                sortByTime(true);
                            } else if (timeShowState == 1) {
                                timeArrowImgv
                                        .setBackgroundResource(R.drawable.down_light);
                                timeShowState = 3;
                                // 时间
                                sortByTime(false);
                            }
                        } else if (timeShowState == 2) {// 点击时间，向下显示
                            timeArrowImgv
                                    .setBackgroundResource(R.drawable.down_light);
                            timeShowState = 3;
                            // 时间
                            sortByTime(false);
                        } else if (timeShowState == 3) {
                            // 点击时间，向上显示
                            timeArrowImgv
                                    .setBackgroundResource(R.drawable.top_light);
                            timeShowState = 2;
                            // 时间
                            sortByTime(true);
                        } else {
                            // Reached only if timeShowState holds a value outside 0 to 3.
                            UiUtil.showToast(YSFlightTicketListActivity.this,
                                    "按时间排序状态判断失败了，请反馈。");
                        }
                        // 设置价格为未选中
                        if (priceShowState == 2 || priceShowState == 3) {
                            // Lit price states are grayed so that only one sort button is
                            // highlighted.
                            setPriceNoSelectedState();
                        }
                        // 设置过滤为未选中
                        setFliterNoSelectedState();
                        // 每次点击都需要将排序后的数据显示出来
                        if (flightTicketItemAdapter != null) {
                            // The adapter is null until the first successful query, so sorting
                            // before that only reorders the list in memory.
                            flightTicketItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.flight_ticket_list_price_ll: // 价格按钮
                    if (isMalOperation()) { // 是否在可用点击时间

                        // Cycle: 0 goes to 2 (cheapest first), 1 goes to 3 (dearest first), 2 goes
                        // to 3 and 3 goes to 2. sortByPrice takes false for ascending.
                        if (priceShowState == 0 || priceShowState == 1) {// 点击价格，由灰变亮
                            priceImgv
                                    .setBackgroundResource(R.drawable.price_light);
                            priceTV.setTextColor(getResources().getColor(
                                    R.color.white));
                            if (priceShowState == 0) {
                                priceArrowImgv
                                        .setBackgroundResource(R.drawable.top_light);
                                priceShowState = 2;
                                sortByPrice(false);
                            } else if (priceShowState == 1) {
                                priceArrowImgv
                                        .setBackgroundResource(R.drawable.down_light);
                                priceShowState = 3;
                                sortByPrice(true);
                            }
                        } else if (priceShowState == 2) {// 点击价格，向下显示
                            priceArrowImgv
                                    .setBackgroundResource(R.drawable.down_light);
                            priceShowState = 3;
                            sortByPrice(true);
                        } else if (priceShowState == 3) {// 点击价格，向上显示
                            priceArrowImgv
                                    .setBackgroundResource(R.drawable.top_light);
                            priceShowState = 2;
                            sortByPrice(false);
                        } else {
                            UiUtil.showToast(YSFlightTicketListActivity.this,
                                    "按价格排序状态判断失败了，请反馈。");
                        }
                        // Forcing 2 makes the helper always gray the time button and reset its
                        // state to 0, so the next time click starts again with earliest first.
                        timeShowState = 2;
                        setTimeNoSelectedState();
                        // 设置过滤为未选中
                        setFliterNoSelectedState();

                        // 显示这些排序后的数据
                        if (flightTicketItemAdapter != null) {
                            flightTicketItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.flight_ticket_list_fliter_ll:// 过滤
                    if (isMalOperation()) { // 是否在可用点击时间
                        {//调出过滤条件时保证其他两个不做响应
                            // Lighting the filter grays both sort buttons. The time state is
                            // forced to 2 so that its helper resets it to 0.
                            fliterImgv
                                    .setBackgroundResource(R.drawable.fliter_light);
                            fliterTV.setTextColor(getResources().getColor(
                                    R.color.white));
                            timeShowState = 2;
                            setTimeNoSelectedState();
                            setPriceNoSelectedState();
                        }

                        // The window receives the distinct airlines of the current results and the
                        // current request, and itemsOnClick receives its confirm click.
                        filterMenuWindow = new FilterByFlightView(YSFlightTicketListActivity.this, itemsOnClick, getAirlineCompanyList(), thisFlightQueryRequest);
                        //显示窗口
                        filterMenuWindow.showAtLocation(findViewById(R.id.flight_ticket_list_ys), //加载到父布局
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Label of the previous-day row. Its color shows whether that row can be clicked.
     */
    private TextView before_tv;

    /**
     * Shows the lowest first-entry ticket price of the last query, or "0" when nothing was found.
     */
    private TextView flight_ticket_list_price_show_tv;

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            filterMenuWindow.dismiss();
            // 过滤 设置thisFlightQueryRequest
            switch (v.getId()) {
                case R.id.filter_by_flight_complete_tv:
                    // The selection is read by position: 0 is no-stop, 1 is no-share, 2 is the
                    // departure time range, 3 is the airline and 4 is the cabin class.
                    List<String> listData = new ArrayList<String>(filterMenuWindow.getSelectList());// 获取选中的数据
                    // 经停

                    String noStop = listData.get(0);
                    // "true".equals gives false for any other value, including null.
                    thisFlightQueryRequest.setNoStop("true".equals(noStop));

                    // 共享
                    String noShare = listData.get(1);
                    thisFlightQueryRequest.setNoShare("true".equals(noShare));

                    // 获取到起飞时间段
                    String departureTime = listData.get(2);
                    // The range is split on "-" into two integers. For example, "6-12" gives {6,
                    // 12}; parts that are not integers throw NumberFormatException.
                    String[] departureTimeArray = departureTime.split("-");
                    int[] leaveTime = {Integer.parseInt(departureTimeArray[0]),
                            Integer.parseInt(departureTimeArray[1])};
                    thisFlightQueryRequest.setDepartureTime(leaveTime);

                    // 航空公司
                    String airLine = listData.get(3);
                    thisFlightQueryRequest.setAirline(airLine);

                    // 舱位
                    String cabinClassStr = listData.get(4);
                    thisFlightQueryRequest.setCabinClass(cabinClassStr);

                    // 筛选后，再请求服务器数据
                    queryFlight(thisFlightQueryRequest);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param flightQueryRequest 传入即将查询的对象
     * @description 查询航班
     */
    private void queryFlight(FlightQueryRequest flightQueryRequest) {

        // The request type is set here on every query, because getCabinData overwrites it with
        // "GetMoreFlights" on the same object.
        flightQueryRequest.setRequestType("QueryFlightsForPrivate");
        progressdialog.show();

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(flightQueryRequest);
        // The serialized request is wrapped as {"request": {...}}, and the request type is also
        // given to HttpPostUtil.post.
        String request = "{\"request\":" + json + "}";

        try {
            StringEntity entity = new StringEntity(request, "UTF-8");
            Log.e("tag", "向服务器发送：" + request);
            HttpPostUtil.post(this, flightQueryRequest.getRequestType(),
                    entity, "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            // Any failed flight query ends the page, not only the list.
                            UiUtil.showFailureToast(YSFlightTicketListActivity.this, progressdialog);
                            AppManager.getAppManager().finishActivity();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {

                            progressdialog.dismiss();
                            try {
                                Log.e("tag", "接收到的数据：" + response);
                                // parse returns the filled object, which replaces the empty
                                // instance created just before.
                                flightQueryResponse = new FlightQueryResponse();
                                flightQueryResponse = flightQueryResponse.parse(response, YSFlightTicketListActivity.this);
                                final String code = flightQueryResponse.getCode();
                                // 1、当返回码为10000时，正常的数据
                                if ("10000".equals(code)) {
                                    // A null list becomes empty, so the sorts, the count toast and
                                    // the adapter can all run on it.
                                    resultFlightInfoList = flightQueryResponse.getFlightInfoList();
                                    if (resultFlightInfoList == null) {
                                        resultFlightInfoList = new ArrayList<FlightInfo>();
                                    }
                                    // A new adapter is built for each query with the current leg
                                    // and style, so any open row from before is not carried over.
                                    flightTicketItemAdapter = new YSFlightTicketItemAdapter(
                                            tripType, tripNum,
                                            YSFlightTicketListActivity.this);
                                    flightTicketItemAdapter.setFlightTicketList(
                                            resultFlightInfoList, style);

                                    List<FlightInfo> queryResultList = flightQueryResponse.getFlightInfoList();
                                    if (queryResultList == null
                                            || queryResultList.size() == 0) {
                                        flight_ticket_list_price_show_tv.setText("0");
                                    } else {
                                        /**
                                         * 按价格升序排列，显示第一个数据中的价格（最低价）
                                         */
                                        Collections.sort(queryResultList,
                                                new Comparator<FlightInfo>() {
                                                    @Override
                                                    public int compare(FlightInfo lhs, FlightInfo rhs) {
                                                        Integer lhsTicketPrice = Integer
                                                                .parseInt(lhs
                                                                        .getFlightPriceInfoList()
                                                                        .get(0)
                                                                        .getTicketPrice());
                                                        Integer rhsTicketPrice = Integer
                                                                .parseInt(rhs
                                                                        .getFlightPriceInfoList()
                                                                        .get(0)
                                                                        .getTicketPrice());
                                                        return lhsTicketPrice
                                                                .compareTo(rhsTicketPrice);
                                                    }

                                                });
                                        String def_price = queryResultList.get(0)
                                                .getFlightPriceInfoList().get(0)
                                                .getTicketPrice();
                                        flight_ticket_list_price_show_tv.setText(def_price);
                                    }
                                    // 设置价格为未选中
                                    setPriceNoSelectedState();
                                    // 默认从早到晚的排序显示
                                    sortByTime(true);
                                    flightTicketItemAdapter.setFilterStartId("");
                                    UiUtil.showToast(
                                            YSFlightTicketListActivity.this, resultFlightInfoList.size() + "个航班");
                                    // 显示目前进行的查询并保存在数组中的数据
                                    dataLV.setAdapter(flightTicketItemAdapter);
                                }
                                // 2、当返回码为10003时，没有数据，但也要显示列表
                                else if ("10003".equals(code)) {
                                    // Code 10003 still shows the list, empty or as returned, with
                                    // "0" as the price. Other codes only close the dialog and
                                    // leave the previous list in place.
                                    resultFlightInfoList = flightQueryResponse.getFlightInfoList();
                                    if (resultFlightInfoList == null) {
                                        resultFlightInfoList = new ArrayList<FlightInfo>();
                                    }
                                    flightTicketItemAdapter = new YSFlightTicketItemAdapter(
                                            tripType, tripNum,
                                            YSFlightTicketListActivity.this);
                                    flightTicketItemAdapter.setFlightTicketList(
                                            resultFlightInfoList, style);
                                    // 刷新数据
                                    dataLV.setAdapter(flightTicketItemAdapter);
                                    flight_ticket_list_price_show_tv.setText("0");
                                }

                            } catch (Exception e) {
                                // Parse or sort errors are only printed; the dialog has already
                                // been dismissed.
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            // Covers building the UTF-8 StringEntity and the post call itself.
            e.printStackTrace();
        }

    }

    /**
     * Updates the date bar from the current request. It is called from setData, so it runs before
     * every query.
     */
    private void titleShow() {
        try {
            dateStr = thisFlightQueryRequest.getDepartureDate();
            Date date = sdf.parse(dateStr);
            String week = Function.WEEKARRAY[date.getDay()];
            // Drops the "yyyy-" prefix, so "yyyy-MM-dd" is shown as "MM-dd" followed by the
            // weekday. The weekday comes from Function.WEEKARRAY indexed by Date.getDay, where 0
            // is Sunday.
            String sub_date_str = dateStr.substring(5);

            dataShowTv.setText(sub_date_str + " " + week);

            // 当前是否是今天
            int dateToday = Function.getInstance().compareToday(date);
            // The previous-day row starts disabled and grayed; the listener is put back only when
            // compareToday returns 1.
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(
                    R.color.order_jiange_line));
            if (dateToday == 1) {
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(
                        R.color.black));
                beforeDayLL.setOnClickListener(listener);
            }

            // setData shows this row again after this call for second legs, so the order of the
            // two calls matters.
            flight_ticket_list_top_rl.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 对时间进行排序筛选
     *
     * @param stringToSeconds true 从早到晚， false 从晚到早
     */
    private void sortByTime(final boolean stringToSeconds) {
        if (resultFlightInfoList == null) {
            return;
        }
        Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
            @Override
            public int compare(FlightInfo lhs, FlightInfo rhs) {
                String lhsTime = lhs.getDepTime();
                String rhsTime = rhs.getDepTime();
                String[] lhsTimes = lhsTime.split(":");
                String[] rhsTimes = rhsTime.split(":");

                int result = 0;
                // A time that does not split into exactly two parts shows a toast and compares as
                // equal to the other one.
                if (lhsTimes.length == 2 && rhsTimes.length == 2) {
                    if (Integer.parseInt(lhsTimes[0]) > Integer
                            .parseInt(rhsTimes[0])) {
                        if (stringToSeconds) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else if (Integer.parseInt(lhsTimes[0]) < Integer
                            .parseInt(rhsTimes[0])) {
                        if (stringToSeconds) {
                            result = -1;
                        } else {
                            result = 1;
                        }
                    } else {
                        if (Integer.parseInt(lhsTimes[1]) > Integer
                                .parseInt(rhsTimes[1])) {
                            if (stringToSeconds) {
                                result = 1;
                            } else {
                                result = -1;
                            }
                        } else if (Integer.parseInt(lhsTimes[1]) < Integer
                                .parseInt(rhsTimes[1])) {
                            if (stringToSeconds) {
                                result = -1;
                            } else {
                                result = 1;
                            }
                        } else {
                            result = 0;
                        }
                    }
                } else {
                    UiUtil.showToast(YSFlightTicketListActivity.this, "按时间排序数据有误，请重试");
                    return 0;
                }
                return result;
            }
        });
    }

    /**
     * 对价格进行排序筛选
     *
     * @param stringToSeconds true 从高到低， false 从低到高
     */
    private void sortByPrice(final boolean stringToSeconds) {
        if (resultFlightInfoList == null) {
            return;
        }
        Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
            @Override
            public int compare(FlightInfo lhs, FlightInfo rhs) {
                Integer lhsTicketPrice = Integer.parseInt(lhs
                        .getFlightPriceInfoList().get(0).getTicketPrice());
                Integer rhsTicketPrice = Integer.parseInt(rhs
                        .getFlightPriceInfoList().get(0).getTicketPrice());
                if (!stringToSeconds) {// 如果stringToSeconds为false,则按
                    // 价格低到高排序
                    return lhsTicketPrice.compareTo(rhsTicketPrice);
                } else {
                    // 如果stringToSeconds为true,则按价格高到低排序
                    return rhsTicketPrice.compareTo(lhsTicketPrice);
                }
            }
        });
    }

    /**
     * Collects each distinct "code-name" airline string from the current results for the filter
     * window. The HashSet keeps no order, and the set is empty when there are no results.
     */
    private Set<String> getAirlineCompanyList() {
        Set<String> filterAirlineCompanySet = new HashSet<String>();
        for (int i = 0; resultFlightInfoList != null && i < resultFlightInfoList.size(); i++) {
            FlightInfo current = resultFlightInfoList.get(i);
            filterAirlineCompanySet.add(current.getAirlineCode() + "-"
                    + current.getAirlineName());
        }
        return filterAirlineCompanySet;
    }

    /**
     * 设置第二程的数据，第二程的查询条件从之前保存的 re1、re2 中读取
     *
     * @param tripNum
     */
    public void setSecondView(int tripNum) {
        // The argument is not read; tripNum is set to 2. dealReceiveData then skips the Intent
        // value and, for trip types 2 and 3, loads "re1" and "re2" and queries the return request.
        this.tripNum = 2;
        SharedPreferences settings = getSharedPreferences("0x14", MODE_PRIVATE);
        settings.edit().clear().commit();

        dealReceiveData();
        setData();
    }

    /**
     * 查询子舱，请求回来后把子舱数据合并到position对应航班的价格列表中
     *
     * @param position
     *            当前需要子舱的航班在列表中对应的position
     */
    private void getCabinData(final int position) {
        // 1、得到单个航班的FlightID
        String flightId = resultFlightInfoList.get(position)
                .getFlightPriceInfoList().get(0).getFlightID();
        if (flightId == null) {
            flightId = "";
        }
        // A null or blank id only shows a toast and refreshes the list; no request is sent.
        if ("".equals(flightId.trim())) {
            UiUtil.showToast(YSFlightTicketListActivity.this, "子舱数据flightId获取失败，请重试");
            flightTicketItemAdapter.notifyDataSetChanged();
        } else {

            try {
                // The FlightID and request type are written into the shared request. Both
                // callbacks clear the FlightID, and queryFlight rewrites the type, so later flight
                // queries do not carry them.
                thisFlightQueryRequest.setFlightID(flightId);
                thisFlightQueryRequest.setRequestType("GetMoreFlights");

                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(thisFlightQueryRequest);
                String request = "{\"request\":" + json + "}";
                StringEntity entity = new StringEntity(request, "UTF-8");
                Log.e("tag", "向服务器发送：" + request);
                progressdialog.show();
                HttpPostUtil.post(this,
                        thisFlightQueryRequest.getRequestType(), entity,
                        "application/json", new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                                UiUtil.showFailureToast(YSFlightTicketListActivity.this,
                                        progressdialog);
                                // Clearing the open flag on failure means the next tap on this
                                // flight tries the fetch again.
                                flightTicketItemAdapter.setOpenFlag("");
                                UiUtil.showToast(YSFlightTicketListActivity.this, "子舱查询失败，请重试");
                                thisFlightQueryRequest.setFlightID("");
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, JSONObject response) {
                                progressdialog.dismiss();
                                // Cleared before parsing, so even a response that fails to parse
                                // leaves no FlightID on the request.
                                thisFlightQueryRequest.setFlightID("");
                                try {
                                    Log.e("tag", "接收到的数据：" + response);
                                    flightQueryResponse = new FlightQueryResponse();
                                    flightQueryResponse = flightQueryResponse.parse(response, YSFlightTicketListActivity.this);
                                    final String code = flightQueryResponse.getCode();
                                    // 1、当返回码为10000时，正常的数据
                                    if ("10000".equals(code)) {
                                        List<FlightInfo> childCabinInfoList = flightQueryResponse
                                                .getFlightInfoList();
                                        if (childCabinInfoList == null) {
                                            childCabinInfoList = new ArrayList<FlightInfo>();
                                        }
                                        // Only the first returned flight's price list is used.
                                        // Appending it makes the tapped flight hold more than one
                                        // entry, so later taps skip the fetch.
                                        int sub = childCabinInfoList.size();
                                        if (sub <= 0) {// 当前航班没有查询到子舱
                                            flightTicketItemAdapter
                                                    .notifyDataSetChanged();
                                        } else {
                                            flightPriceInfoList = childCabinInfoList
                                                    .get(0)
                                                    .getFlightPriceInfoList();
                                            if (flightPriceInfoList == null) {
                                                flightPriceInfoList = new ArrayList<FlightPriceInfoList>();
                                            }
                                            if (flightPriceInfoList.size() > 0) {
                                                // 合并list
                                                resultFlightInfoList.get(
                                                        position)
                                                        .getFlightPriceInfoList()
                                                        .addAll(flightPriceInfoList);
                                            }

                                            // 刷新数据
                                            flightTicketItemAdapter
                                                    .notifyDataSetChanged();
                                        }

                                    }
                                    // 2、当返回码为10001时，服务器数据异常
                                    else if ("10001"
                                            .equals(code)) {
                                        // Server error code 10001: a toast names the code, and the
                                        // open flag is cleared so the row can be fetched again.
                                        UiUtil.showToast(
                                                YSFlightTicketListActivity.this,
                                                "服务器数据异常,请重试。错误码=" + code);
                                        flightTicketItemAdapter.setOpenFlag("");
                                    }

                                    // 3、其他情况
                                    else {
                                        // Any other code is reported with its value, and the open
                                        // flag is cleared in the same way.
                                        UiUtil.showToast(
                                                YSFlightTicketListActivity.this,
                                                "请求失败,检查填写的数据后,请重试。错误码=" + code);
                                        flightTicketItemAdapter.setOpenFlag("");
                                    }
                                } catch (Exception e) {
                                    // A parse error keeps the open flag set, and no refresh is
                                    // made.
                                    e.printStackTrace();
                                    UiUtil.showToast(
                                            YSFlightTicketListActivity.this,
                                            "解析结果出错了，请重试");
                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                UiUtil.showToast(this, "请求子舱数据失败了，请重试");
            }
        }
    }

    /**
     * 日期变化时，一起变化的操作放在这里，day++，day--，点击日期
     *
     * @param newDate
     *            修改后的日期date对象
     */
    private void setNewDate(Date newDate) {
        // Shared by the day arrows and the calendar. It formats the date, updates the previous-day
        // row and re-queries through setData.
        try {
            // A null date falls back to the current departure date, after a toast.
            if (newDate == null) {
                UiUtil.showToast(this, "更改日期出错了,请重试.");
                newDate = sdf.parse(thisFlightQueryRequest.getDepartureDate());
            }
            String month = "";
            // getMonth counts from 0, so indexes 9 to 11 print as 10 to 12 and lower ones get a
            // leading zero. For example, month index 2 and day 5 give "03" and "05".
            if (newDate.getMonth() > 8) {
                month = (newDate.getMonth() + 1) + "";
            } else {
                month = "0" + (newDate.getMonth() + 1);
            }

            String day = "";
            if (newDate.getDate() > 9) {
                day = newDate.getDate() + "";
            } else {
                day = "0" + newDate.getDate();
            }

            String sub_date_str = (newDate.getYear() + 1900) + "-" + month
                    + "-" + day;

            String week = Function.WEEKARRAY[newDate.getDay()];
            // Shows the full yyyy-MM-dd here, but setData calls titleShow right after, which
            // rewrites the label as MM-dd.
            dataShowTv.setText(sub_date_str + " " + week);

            // 当前是否是今天
            int dateToday = Function.getInstance().compareToday(newDate);
            // The previous-day row is reset first and enabled only when compareToday returns 1;
            // titleShow repeats this check after setData.
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.date_gray));
            if (dateToday == 1) {
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(
                        R.color.white));
                beforeDayLL.setOnClickListener(listener);
            }

            // 将第一程信息隐藏
            flight_ticket_list_top_rl.setVisibility(View.GONE);

            // The new date is written into the shared request before setData re-queries. setData
            // also resets the share and stop flags.
            thisFlightQueryRequest.setDepartureDate(sub_date_str);
            setData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetLowestPriceMsgPushSetting() {
        // Builds the request by hand from the BaseRequest values, posts it, and stores the parsed
        // reply through AppContext under "0x24".
        progressdialog.show();
        JSONObject json = new JSONObject();
        JSONObject jObj = new JSONObject();
        StringEntity entity = null;
        try {
            jObj.put("authKey", BaseRequest.getAuthKey());
            jObj.put("deviceID", BaseRequest.getDeviceID());
            jObj.put("platform", BaseRequest.getPlatform());
            jObj.put("version", BaseRequest.getVersion());
            jObj.put("requestType", "GetLowestPriceMsgPushSetting");
            jObj.put("userID", BaseRequest.getUserID());
            jObj.put("sessionID", BaseRequest.getSessionID());
            jObj.put("location", BaseRequest.getLocation());
            jObj.put("channel", BaseRequest.getChannel());
            jObj.put("companyId", BaseRequest.getCompanyId());
            json.put("request", jObj);
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
            // Errors while building the JSON are only printed, and the post below still runs.
            e.printStackTrace();
        }
        // 请求中含有authKey、sessionID，不记录请求内容
        Log.e("tag", "向服务器发送：GetLowestPriceMsgPushSetting");
        HttpPostUtil.post(YSFlightTicketListActivity.this,
                "GetLowestPriceMsgPushSetting", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);

                        UiUtil.showFailureToast(YSFlightTicketListActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        progressdialog.dismiss();
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        try {
                            // Only Gson and JSON parse errors are caught here, and the result is
                            // saved before the code is read.
                            getLowestPushResponse = new LowestPriceMsgPushSettingResponse();
                            getLowestPushResponse = getLowestPushResponse
                                    .parse(response, YSFlightTicketListActivity.this);
                            ((AppContext) getApplication()).saveObject(
                                    getLowestPushResponse,
                                    "0x24");

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The code is checked after the save; "10000" is the only case named, and
                        // it does nothing further.
                        final String code = getLowestPushResponse == null ? null
                                : getLowestPushResponse.getCode();
                        if (code == null) {
                            return;
                        }
                        switch (code) {
                            case "10000":
                                break;
                        }
                    }
                });
    }

    /**
     * 判断是否为今天
     *
     * @param datastr
     * @return
     */
    public boolean isNowday(String datastr) {
        // Builds today's date as zero-padded yyyy-MM-dd and compares it by string equality, so
        // datastr must use exactly that padding to match.
        Calendar cdNow = Calendar.getInstance();

        String nowday = cdNow.get(Calendar.YEAR)
                + "-"
                + (cdNow.getTime().getMonth() + 1 > 9 ? (cdNow.getTime()
                .getMonth() + 1) : ("0" + (cdNow.getTime().getMonth() + 1)))
                + "-"
                + (cdNow.getTime().getDate() > 9 ? (cdNow.getTime().getDate())
                : ("0" + cdNow.getTime().getDate()));
        Log.e("tag", "nowday:" + nowday + "datastr" + datastr);
        return nowday.equals(datastr);
    }

    /**
     * 设置蒙版
     */
    private void setMask() {
        // The mask is considered only after a query has produced results. The per-version
        // "isFirst" key defaults to true, so the mask shows until the mask click stores false.
        if (resultFlightInfoList != null) {
            // 初始化SharedPreferences对象
            sp = getSharedPreferences("FlightTicketListFirstLoading", MODE_PRIVATE);
            // 判断是否第一次进入
            if (sp.getBoolean(
                    "isFirst"
                            + UpdateManager
                            .getVersionCode(YSFlightTicketListActivity.this), true)) {
                // 设置ImageView背景
                maskImgV.setBackgroundResource(R.drawable.flight_ticket_list_mask);
                // 显示蒙版
                maskImgV.setVisibility(View.VISIBLE);
            } else {
                maskImgV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the title back button: open the home menu when the page came from a
        // notification, then finish. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushType != -1) {
                Intent intent = new Intent(YSFlightTicketListActivity.this,
                        HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
            return true;
        } else {
            // All other keys keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

}
