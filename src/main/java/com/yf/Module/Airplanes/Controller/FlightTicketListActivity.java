/*
 * Shows the flight list for one leg of a one-way, round-trip or multi-leg search, and lets the
 * user re-sort, filter, change the date and expand a flight's cabins. onCreate calls
 * dealReceiveData, which picks the FlightQueryRequest for the current leg, either from the intent
 * or from objects saved in the application under "re0", "re1" and "re2". It then runs init,
 * setData and setEvent in that order; in the push style it first chains
 * GetLowestPriceMsgPushSetting and PassengerListInfo to build the request. setData fills the
 * header and the passenger list and calls queryFlight, whose response replaces
 * resultFlightInfoList and installs a fresh FlightTicketItemAdapter. The shared
 * thisFlightQueryRequest is changed and re-sent by date changes, the filter popup and cabin
 * lookups, while timeShowState and priceShowState track which sort button is active.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Context;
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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.B2GxiePopupWindow;
import com.yf.Common.CustomView.BottomOrTopFloatListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.FilterByFlightView;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.LowestPriceMsgPushSetting;
import com.yf.Common.MasterControl;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.StopItem;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.Adapter.FlightTicketItemAdapter;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Response.FlightQueryResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票列表
 */
@Instrumented
public class FlightTicketListActivity extends BaseActivity {

    private ImageButton backImgBt;// 标题返回
    private ImageView qu_iv;//去 、 返 、 联
    private ImageView before_iv;//日期箭头
    private TextView before_tv;//日期向前
    private TextView qu_date_show_tv;//日期显示
    private TextView qu_time_show_tv;//时间显示
    private TextView qu_flight_show_tv;//航班号显示
    private TextView qu_price_show_tv;//价格显示
    private TextView qu_day_show_tv;//第二天到达
    private TextView flight_ticket_list_price_show_tv;//价格提醒
    private LinearLayout change_ll;//B2G改签时显示
    private LinearLayout meetLL;// 符合政策
    private ImageView meetImgv;
    private TextView meetTV;

    private LinearLayout timeLL;// 时间排序
    private ImageView timeImgv;
    private TextView timeTV;// 时间排序
    private ImageView timeArrowImgv;// 时间箭头

    private LinearLayout priceLL;// 价格排序
    private ImageView priceArrowImgv;// 价格箭头imageView
    private ImageView priceImgv;// 价格icon
    private TextView priceTV;// 价格文本"价格"

    private LinearLayout fliterLL;// 筛选
    private TextView fliterTV;
    private ImageView fliterImgv;

    private BottomOrTopFloatListView dataLV;// 展示航班信息的listview

    /**
     * Only 2 and 3 mean the time button is active. setTimeNoSelectedState maps 2 to 0 and 3 to 1,
     * so a later tap from 0 starts ascending and a tap from 1 resumes descending, the direction
     * that was last shown.
     */
    private int timeShowState = 0;// 按时间排序，0,1均表示都没选择状态，2按时间排序升序(从早到晚),3按时间排序降序(从晚到早)
    /**
     * Same scheme as timeShowState: setPriceNoSelectedState maps 2 to 0 and 3 to 1. The next tap
     * from 1 therefore goes straight back to state 3, highest price first, instead of starting
     * ascending.
     */
    private int priceShowState = 0;// 按价格排序,0,1均表示都没选择状态，2按价格排序升序(从低到高),3按价格排序降序(从高到低)

    /**
     * Set at construction time, so isMalOperation rejects any sort, filter or meet tap in the
     * first 300 ms after the activity object is created. Afterwards it holds the time of the last
     * accepted tap.
     */
    private long lastOperationTime = System.currentTimeMillis();// 用于判断快速点击时使用
    private FlightTicketItemAdapter flightTicketItemAdapter;// listview 的数据适配器
    /**
     * Both control objects are re-read from ControlCache in every onStart. The date handlers in
     * listener read them to decide whether an application form limits the selectable dates.
     */
    public MasterControl masterControl;
    public DomesticAirTicketsControl domesticAirTicketsControl;

    /**
     * Overwritten by both queryFlight and getCabinData, so after a cabin lookup it holds the cabin
     * response rather than the main flight list.
     */
    private FlightQueryResponse flightQueryResponse;// 从服务器返回的航班信息
    private LowestPriceMsgPushSettingResponse getLowestPushResponse;//最低价格推送
    private GetPassengerListInfoResponse userInfoResponse;//乘机人信息
    /**
     * Holds the cabin list of the last successful getCabinData call. Its entries are appended to
     * the clicked row's own price list, which is what the adapter renders.
     */
    private List<FlightPriceInfoList> flightPriceInfoList;// 从服务器返回的子舱数据
    /**
     * Backs the adapter and is sorted and filtered in place by sortByMeet, sortByTime and
     * sortByPrice. The position passed to onItemClick therefore indexes this list in its current
     * order.
     */
    private List<FlightInfo> resultFlightInfoList;// 用于listview展示的航班信息
    /**
     * Used only to find the cheapest first-cabin price after a query: it is sorted by price and
     * element 0 is shown in flight_ticket_list_price_show_tv.
     */
    private List<FlightInfo> flightInfoList_price; //用于解析价格

    /**
     * Pattern yyyy-MM-dd, matching the departure date strings held in dateStr and in the request,
     * and the start_date string returned by the calendar.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private FlightQueryRequest flightQueryRequestOne;//单程请求
    private FlightQueryRequest flightQueryRequestGo;//往程请求
    private FlightQueryRequest flightQueryRequestBack;//返程请求

    /**
     * The request that is actually sent. It is the same object as one of the three above, so
     * changes made here by setData, setNewDate, getCabinData and the filter popup also change that
     * leg's request.
     */
    private FlightQueryRequest thisFlightQueryRequest;// 当前request，便于更改
    private int tripType;// 用于判断是单程、往返、联程，1单程，2往返，3联程
    /**
     * Stays 0 until dealReceiveData reads it from the intent. In setData and dealReceiveData, 1
     * selects the outbound or first leg and any other value the return or second leg.
     */
    private int tripNum;// 用于判断单程、往返、联程下第几程
    private List<StopItem> stopItems;// 经停信息

    private TextView dataShowTv;// 日期筛选
    private ViewGroup bottomView;// 可不显示的选择按钮操作条
    /**
     * Compared against "plane_change1", "plane_change2" and "push". A missing extra is replaced by
     * an empty string, so the equals calls never run on null.
     */
    private String style = "";//用户标记 H5跳转、H5联程跳转、低价推荐
    private String h5endDate = ""; //跳转H5携带的日期
    private String h5startDate = "";//跳转H5携带的日期
    private boolean isB2G;//是否是B2G

    /**
     * Read from the intent extra pushType with -1 as the default. Any other value makes both back
     * paths open HomePageMenuActivity before finishing.
     */
    private int pushType = -1;// 推送信息类别
    /**
     * Departure date of the list as yyyy-MM-dd. titleShow and setNewDate set it, and the arrow
     * handlers parse it as the base for the previous or next day.
     */
    private String dateStr = "";
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private LinearLayout flight_ticket_list_top_rl;
    private TextView flight_ticket_list_place_ceng_tv;
    private TextView flight_ticket_list_start_place_tv;
    private TextView flight_ticket_list_end_place_tv;

    /**
     * beforeDayLL is not wired in setEvent; titleShow and setNewDate attach or remove its listener
     * depending on Function.compareToday.
     */
    private LinearLayout beforeDayLL, afterDayLL, calendarLL;
    private ImageView maskImgV;
    private View maskView;
    /**
     * Created anew on each filter tap with the current airline set and request. itemsOnClick reads
     * its selections and dismisses it.
     */
    private FilterByFlightView filterMenuWindow;//筛选
    /**
     * Loaded by setData from the application object stored under "0x05" and attached to each
     * request. The push flow replaces it through setPassengerLowPrice.
     */
    private List<PassengerInfo> choicePassengerInfoList;//选择旅客列表

    /**
     * Handles every button of the page by view id. The sort, filter and meet buttons share one
     * visual rule: the tapped button is lit and the others are reset through the
     * set*NoSelectedState methods, so only one looks active.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            CrashTrail.getInstance().onClickEventEnter(v, FlightTicketListActivity.class);
            switch (v.getId()) {
                case R.id.flight_ticket_list_time_ll:
                    // Taps closer than 300 ms to the last accepted one are dropped, so a double
                    // tap cannot flip the sort direction twice.
                    if (isMalOperation()) {
                        // Worked cycle: state 0 goes to 2, ascending by departure time; 2 goes to
                        // 3, descending; 3 goes back to 2. State 1, left behind by a reset from 3,
                        // goes straight to 3.
                        if (timeShowState == 0 || timeShowState == 1) {
                            // 未选中状态
                            timeImgv.setBackgroundResource(R.drawable.time_light);
                            timeTV.setTextColor(getResources().getColor(
                                    R.color.white));
                            timeTV.setTextSize(16f);
                            if (timeShowState == 0) {
                                // 升序初始化
                                timeArrowImgv
                                        .setBackgroundResource(R.drawable.top_light);
                                timeShowState = 2;
                                sortByTime(true);
                            } else if (timeShowState == 1) {
                                // 降序初始化
                                timeArrowImgv.setBackgroundResource(R.drawable.down_light);
                                timeShowState = 3;
                                sortByTime(false);
                            }
                        } else if (timeShowState == 2) {
                            timeArrowImgv.setBackgroundResource(R.drawable.down_light);
                            timeShowState = 3;
                            sortByTime(false);
                        } else if (timeShowState == 3) {
                            timeArrowImgv.setBackgroundResource(R.drawable.top_light);
                            timeShowState = 2;
                            sortByTime(true);
                        } else {
                            UiUtil.showToast(FlightTicketListActivity.this, "按时间排序状态判断失败了，请反馈。");
                        }
                        // Clearing the other three buttons keeps only the time button lit. The
                        // adapter's meet flag is turned off because the list is no longer in
                        // policy order.
                        setMeetNoSelectedState();
                        setPriceNoSelectedState();
                        setFliterNoSelectedState();
                        // The adapter exists only after a successful queryFlight, so before the
                        // first response a tap changes only the icons.
                        if (flightTicketItemAdapter != null) {
                            flightTicketItemAdapter.setMeet(false);
                            flightTicketItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.flight_ticket_list_price_ll:
                    if (isMalOperation()) {
                        // sortByPrice(false) sorts ascending and sortByPrice(true) descending.
                        // State 2 therefore pairs the up arrow with cheapest first, and state 3
                        // pairs the down arrow with highest first.
                        if (priceShowState == 0 || priceShowState == 1) {
                            priceImgv.setBackgroundResource(R.drawable.price_light);
                            priceTV.setTextColor(getResources().getColor(
                                    R.color.white));
                            priceTV.setTextSize(16f);
                            if (priceShowState == 0) {
                                priceArrowImgv.setBackgroundResource(R.drawable.top_light);
                                priceShowState = 2;
                                sortByPrice(false);
                            } else if (priceShowState == 1) {
                                priceArrowImgv.setBackgroundResource(R.drawable.down_light);
                                priceShowState = 3;
                                sortByPrice(true);
                            }
                        } else if (priceShowState == 2) {
                            priceArrowImgv.setBackgroundResource(R.drawable.down_light);
                            priceShowState = 3;
                            sortByPrice(true);
                        } else if (priceShowState == 3) {
                            priceArrowImgv.setBackgroundResource(R.drawable.top_light);
                            priceShowState = 2;
                            sortByPrice(false);
                        } else {
                            UiUtil.showToast(FlightTicketListActivity.this, "按价格排序状态判断失败了，请反馈。");
                        }
                        // As with time sorting, the other buttons are reset and the adapter leaves
                        // meet mode.
                        setMeetNoSelectedState();
                        setTimeNoSelectedState();
                        setFliterNoSelectedState();
                        if (flightTicketItemAdapter != null) {
                            flightTicketItemAdapter.setMeet(false);
                            flightTicketItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.flight_ticket_list_fliter_ll:
                    if (isMalOperation()) {
                        fliterImgv.setBackgroundResource(R.drawable.fliter_light);
                        fliterTV.setTextColor(getResources().getColor(
                                R.color.white));
                        fliterTV.setTextSize(16f);

                        setMeetNoSelectedState();
                        setTimeNoSelectedState();
                        setPriceNoSelectedState();

                        // Each entry is "code-name" and the set removes duplicates. With no
                        // flights the set is empty but not null, so the popup still opens.
                        Set<String> airlineCompanySet = getAirlineCompanyList();
                        if (airlineCompanySet != null) {
                            // 实例化自定义的PopupWindow
                            filterMenuWindow = new FilterByFlightView(FlightTicketListActivity.this, itemsOnClick, airlineCompanySet, thisFlightQueryRequest);
                            // 设置弹窗出现的位置
                            filterMenuWindow.showAtLocation((View) findViewById(R.id.flight_ticket_list_main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        }
                    }
                    break;
                case R.id.flight_ticket_list_meet_ll:
                    // Meet sorting needs an adapter to show its result, so nothing happens before
                    // the first query has returned.
                    if (flightTicketItemAdapter == null) {
                        break;
                    }
                    if (isMalOperation()) {
                        meetImgv.setBackgroundResource(R.drawable.meet_light);
                        meetTV.setTextColor(getResources().getColor(
                                R.color.white));
                        meetTV.setTextSize(16f);
                        setTimeNoSelectedState();
                        setPriceNoSelectedState();
                        setFliterNoSelectedState();
                        // The list is reordered with compliant flights first (in push style,
                        // flights above the pushed discount are also dropped) before the adapter
                        // is switched to meet mode. queryFlight does the same after each load.
                        sortByMeet();
                        flightTicketItemAdapter.setFilterStartId("");
                        flightTicketItemAdapter.setMeet(true);
                        flightTicketItemAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.flight_ticket_list_data_show_ll:
                    // 打开日历选择界面，有申请单时限定可选的日期范围
                    String startDefaultDate = dateStr; //默认的开始日期
                    // endDefaultDate is today's date and is the reference for clamping the range
                    // handed to the calendar.
                    String endDefaultDate = DateUtil.sdf.format(new Date()); //今天

                    // The range is computed only when business application is enabled and
                    // FlightTicketBookingActivity.isH5CCSQD is set. Otherwise h5startDate and
                    // h5endDate keep the values taken from the intent.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) { //是H5 点击弹出正确的日期设置
                        if (FlightTicketBookingActivity.isH5CCSQD) { //有申请单
                            // Departure-date mode 0 allows no date change, so the calendar is not
                            // opened.
                            if (domesticAirTicketsControl.getDepartureDate() == 0) {
                                UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                break;
                            } else if (domesticAirTicketsControl.getDepartureDate() == 2) {
                                //日期+-N天
                                int h5DayCount = domesticAirTicketsControl.getDepartureDateBeforeAfterDays();
                                // Mode 2 builds a range of the application start date plus or
                                // minus getDepartureDateBeforeAfterDays. With N = 3 the start is
                                // three days before it; if compareTwoDays(start, today) is
                                // positive, today is used instead.
                                h5startDate = DateUtil.addDay2(FlightTicketBookingActivity.applyTripsInfo.getStartDate(), -h5DayCount);
                                if (DateUtil.compareTwoDays(h5startDate, endDefaultDate) > 0) {
                                    h5startDate = endDefaultDate;
                                }

                                // The end is first set to the start date plus N. Depending on its
                                // comparison with today, it then becomes either the day after
                                // today or the application start plus N + 1.
                                h5endDate = DateUtil.addDay2(FlightTicketBookingActivity.applyTripsInfo.getStartDate(), h5DayCount);
                                if (DateUtil.compareTwoDays(h5endDate, endDefaultDate) > 0) {
                                    String h5now = DateUtil.sdf.format(new Date());
                                    h5endDate = DateUtil.addDay2(h5now, 1);  //h5结束日期为今天的后一天
                                } else {
                                    h5endDate = DateUtil.addDay2(FlightTicketBookingActivity.applyTripsInfo.getStartDate(), h5DayCount + 1); //h5结束日期为申请单范围结束的后一天
                                }
                            }
                            //指定日期范围
                            if (domesticAirTicketsControl.getDepartureDate() == 3) {
                                h5startDate = FlightTicketBookingActivity.applyTripsInfo.getStartDate();
                                h5endDate = FlightTicketBookingActivity.applyTripsInfo.getEndDate();
                                String h5now = DateUtil.sdf.format(new Date());
                                if (DateUtil.compareTwoDays(h5now, h5startDate) < 0) {
                                    h5startDate = h5now;
                                }
                                if (DateUtil.compareTwoDays(h5endDate, h5now) > 0) {
                                    h5endDate = DateUtil.addDay2(h5now, 1);
                                } else {
                                    h5endDate = DateUtil.addDay2(FlightTicketBookingActivity.applyTripsInfo.getEndDate(), 1);
                                }
                            }
                        }
                    }

                    // The calendar receives the current request date as its default, "plane" as
                    // the date type and the H5 bounds. Its result arrives in onActivityResult
                    // under request code 2.
                    intent = new Intent(FlightTicketListActivity.this, CalendarActivity.class);
                    intent.putExtra("date_string", thisFlightQueryRequest.getDepartureDate());// 默认传出日期
                    intent.putExtra("date_type", "plane");//字符串类型的： plane表示选择起飞日期， 其他表示选择回程日期
                    intent.putExtra("h5startDate",h5startDate);
                    intent.putExtra("h5endDate",h5endDate);
                    startActivityForResult(intent, 2);// 设置可以回传出日期
                    break;
                case R.id.flight_ticket_list_left_arrow_ll:

                    // With an application form, the previous day is checked before moving. Mode 0
                    // blocks every move; modes 2 and 3 block it when compareTwoDays(new date,
                    // lower bound) is zero or more.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) { //是H5
                        if (FlightTicketBookingActivity.isH5CCSQD) { //有申请单
                            // 前一天
                            Date changeDate1 = null;
                            try {
                                changeDate1 = sdf.parse(dateStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // changeDate1 is a trial date used only for the bound check. The real
                            // move below re-parses dateStr, so the check leaves dateStr untouched.
                            changeDate1.setDate(changeDate1.getDate() - 1);

                            if (domesticAirTicketsControl.getDepartureDate() == 0) {
                                UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                break;
                            } else if (domesticAirTicketsControl.getDepartureDate() == 2) {
                                //日期+-N天
                                int h5DayCount = domesticAirTicketsControl.getDepartureDateBeforeAfterDays();
                                // In mode 2 the lower bound is the application start date minus N
                                // days; in mode 3 it is the application start date itself.
                                String h5startDate = DateUtil.addDay2(FlightTicketBookingActivity.applyTripsInfo.getStartDate(), -h5DayCount);
                                if (DateUtil.compareTwoDays(DateUtil.sdf.format(changeDate1), h5startDate) >= 0) {
                                    UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                    break;
                                }
                            }
                            //指定日期范围
                            if (domesticAirTicketsControl.getDepartureDate() == 3) {
                                String h5startDate = FlightTicketBookingActivity.applyTripsInfo.getStartDate();
                                if (DateUtil.compareTwoDays(DateUtil.sdf.format(changeDate1), h5startDate) >= 0) {
                                    UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                    break;
                                }
                            }
                        }
                    }

                    // Moves one day back and reloads through setNewDate. java.util.Date normalises
                    // day 0 to the last day of the previous month, so stepping back from the first
                    // of a month lands correctly.
                    try {
                        Date changeDate = sdf.parse(dateStr);
                        changeDate.setDate(changeDate.getDate() - 1);
                        setNewDate(changeDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.flight_ticket_list_right_arrow_ll:
                    // Mirror of the left arrow: modes 2 and 3 block the move when
                    // compareTwoDays(upper bound, new date) is positive. The upper bound is the
                    // start plus N days in mode 2 and the application end date in mode 3.
                    if (masterControl != null && masterControl.getEnableBusinessApplication() == 1) { //是H5
                        if (FlightTicketBookingActivity.isH5CCSQD) { //有申请单
                            // 后一天
                            Date changeDate1 = null;
                            try {
                                changeDate1 = sdf.parse(dateStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            changeDate1.setDate(changeDate1.getDate() + 1);

                            if (domesticAirTicketsControl.getDepartureDate() == 0) {
                                UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                break;
                            } else if (domesticAirTicketsControl.getDepartureDate() == 2) {
                                //日期+-N天
                                int h5DayCount = domesticAirTicketsControl.getDepartureDateBeforeAfterDays();
                                String h5endDate = DateUtil.addDay2(FlightTicketBookingActivity.applyTripsInfo.getStartDate(), h5DayCount);
                                if (DateUtil.compareTwoDays(h5endDate, DateUtil.sdf.format(changeDate1)) > 0) {
                                    UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                    break;
                                }
                            }
                            //指定日期范围
                            if (domesticAirTicketsControl.getDepartureDate() == 3) {
                                String h5endDate = FlightTicketBookingActivity.applyTripsInfo.getEndDate();
                                if (DateUtil.compareTwoDays(h5endDate, DateUtil.sdf.format(changeDate1)) > 0) {
                                    UiUtil.showToast(FlightTicketListActivity.this, "您只能使用申请单中该行程的出发离开日期");
                                    break;
                                }
                            }
                        }
                    }

                    try {
                        // The previous-day control is made visible when moving forward; whether it
                        // is clickable is still decided by setNewDate.
                        beforeDayLL.setVisibility(View.VISIBLE);
                        Date changeDate = sdf.parse(dateStr);
                        changeDate.setDate(changeDate.getDate() + 1);
                        setNewDate(changeDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Back button: when the page was opened from a push (pushType not -1), the home
                // menu is started before the page is finished.
                case R.id.flight_ticket_list_title_return_img_bt:
                    // 标题返回按钮
                    if (pushType != -1) {
                        intent = new Intent(FlightTicketListActivity.this, HomePageMenuActivity.class);
                        startActivity(intent);
                    }
                    AppManager.getAppManager().finishActivity(FlightTicketListActivity.this);
                    break;
                // Tapping the guide image only hides it.
                case R.id.flight_ticket_list_mask_imgv:
                    maskImgV.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public FlightQueryRequest getThisFlightQueryRequest() {
        return thisFlightQueryRequest;
    }

    public void setThisFlightQueryRequest(
            FlightQueryRequest thisFlightQueryRequest) {
        this.thisFlightQueryRequest = thisFlightQueryRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before dealReceiveData, because its branches call init, which
        // looks up views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_ticket_list);
        // Clears every entry in the private preferences file "0x14" each time the page is created,
        // before the request is built.
        SharedPreferences preferences = getSharedPreferences("0x14", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        dealReceiveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate, so during the first dealReceiveData masterControl and
        // domesticAirTicketsControl are still unset. The click handlers that read them only run
        // later.
        ControlCache controlCache = ControlCache.getInstance();
        masterControl = controlCache.getMasterControl();
        domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();
    }

    // 获取从上一页传过来的数据
    private void dealReceiveData() {
        // Chooses the request for the current leg and starts loading. thisFlightQueryRequest must
        // be assigned before init, setData and setEvent, because setData reads and sends it. Each
        // branch that finds its requests runs these three in that order; the push branch defers
        // them to PassengerListInfo after two network calls.
        Intent intent = getIntent();
        pushType = intent.getIntExtra("pushType", -1);// 获得推送数据
        // tripNum is read from the intent only while it is still 0. setSecondView sets it to 2
        // first, so the second leg is shown regardless of the extra.
        if (tripNum == 0) {
            // 用于判断当前页面属于单程、往程、返程、联程
            tripNum = intent.getIntExtra("tripNum", -1);
            // With no tripNum extra, the method returns after a toast without building a request.
            if (tripNum == -1) {
                UiUtil.showToast(FlightTicketListActivity.this, "无法判断是单程、往返还是联程，请重试。");
                return;
            }
        }
        tripType = intent.getIntExtra("tripType", -1);
        if (tripType == -1) {
            UiUtil.showToast(FlightTicketListActivity.this, "没有接收到单程、往返、联程的判断数据,请重试。");
            AppManager.getAppManager().finishActivity(this);
        } else {
            style = intent.getStringExtra("style");
            h5endDate = intent.getStringExtra("h5endDate");
            h5startDate = intent.getStringExtra("h5startDate");
            isB2G = intent.getBooleanExtra("isB2G", false);
            if (style == null) {
                style = "";
            }
            // Change flow with one leg: the single request comes from the extra
            // flightqueryrequest_change1 and is saved under "re0".
            if (style.equals("plane_change1")) {
                flightQueryRequestOne = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_change1");
                thisFlightQueryRequest = flightQueryRequestOne;
                ((AppContext) getApplication()).saveObject(flightQueryRequestOne,"re0");
                // 初始化数据
                init();
                // 设置数据内容
                setData();
                // 设置事件监听器
                setEvent();
            }else if (style.equals("plane_change2")) {
                // Change flow with two legs: both requests come from the intent, are numbered 1
                // and 2 and saved under "re1" and "re2", and tripNum picks which one is shown.
                flightQueryRequestGo = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_change1");
                flightQueryRequestBack = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_change2");
                flightQueryRequestGo.setTripNum(1);
                flightQueryRequestBack.setTripNum(2);

                ((AppContext) getApplication()).saveObject(flightQueryRequestGo,"re1");
                ((AppContext) getApplication()).saveObject(flightQueryRequestBack,"re2");
                if (tripNum == 1) {
                    thisFlightQueryRequest = flightQueryRequestGo;
                } else {
                    thisFlightQueryRequest = flightQueryRequestBack;
                }
                init();
                setData();
                setEvent();
            }else {
                // Normal flow: tripType 1 is one-way, 2 is a round trip and 3 is multi-leg, as the
                // field comment describes.
                if (tripType == 1) {
                    // 获得单程的信息
                    if(style.equals("push")){
                        // Push style builds its request from the server's push setting instead of
                        // the intent. GetLowestPriceMsgPushSetting leads to PassengerListInfo,
                        // which calls init, setData and setEvent.
                        GetLowestPriceMsgPushSetting();
                    }else{
                        flightQueryRequestOne = (FlightQueryRequest) intent
                                .getSerializableExtra("flightqueryrequest_tripNum0");
                        thisFlightQueryRequest = flightQueryRequestOne;
                        ((AppContext) getApplication()).saveObject(flightQueryRequestOne,"re0");
                        // 初始化数据
                        init();
                        // 设置数据内容
                        setData();
                        // 设置事件监听器
                        setEvent();
                    }
                } else if (tripType == 2 || tripType == 3) {
                    // 往返
                    if (tripNum == 1) {
                        // 去
                        flightQueryRequestGo = (FlightQueryRequest) intent
                                .getSerializableExtra("flightqueryrequest_tripNum1");
                        flightQueryRequestBack = (FlightQueryRequest) intent
                                .getSerializableExtra("flightqueryrequest_tripNum2");
                        // Both requests are numbered and saved under "re1" and "re2". The
                        // second-leg pass takes the else branch and reads them back from the
                        // application instead of the intent.
                        flightQueryRequestGo.setTripNum(1);
                        flightQueryRequestBack.setTripNum(2);

                        ((AppContext) getApplication()).saveObject(flightQueryRequestGo,"re1");
                        ((AppContext) getApplication()).saveObject(flightQueryRequestBack,"re2");
                        thisFlightQueryRequest = flightQueryRequestGo;
                    } else {
                        // 返
                        flightQueryRequestGo = (FlightQueryRequest) ((AppContext) getApplication()).readObject("re1");
                        flightQueryRequestBack = (FlightQueryRequest) ((AppContext) getApplication()).readObject("re2");
                        thisFlightQueryRequest = flightQueryRequestBack;
                    }
                    // 初始化数据
                    init();
                    // 设置数据内容
                    setData();
                    // 设置事件监听器
                    setEvent();
                } else {
                    // Any tripType other than 1, 2 or 3 closes the page.
                    UiUtil.showToast(FlightTicketListActivity.this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
                    AppManager.getAppManager().finishActivity(this);
                }
            }
        }
    }

    // 初始化该页面内的控件,获取控件
    private void init() {
        // Only looks up views and hands the option bar to the list view; listeners are attached
        // afterwards by setEvent.
        qu_iv = (ImageView) findViewById(R.id.qu_iv);
        qu_date_show_tv = (TextView) findViewById(R.id.qu_date_show_tv);
        qu_time_show_tv = (TextView) findViewById(R.id.qu_time_show_tv);
        qu_flight_show_tv = (TextView) findViewById(R.id.qu_flight_show_tv);
        qu_price_show_tv = (TextView) findViewById(R.id.qu_price_show_tv);
        qu_day_show_tv = (TextView) findViewById(R.id.qu_day_show_tv);
        flight_ticket_list_price_show_tv = (TextView) findViewById(R.id.flight_ticket_list_price_show_tv);
        before_iv = (ImageView) findViewById(R.id.before_iv);
        before_tv = (TextView) findViewById(R.id.before_tv);
        meetImgv = (ImageView) findViewById(R.id.flight_ticket_list_meet_imgv);
        meetTV = (TextView) findViewById(R.id.flight_ticket_list_meet_msg_tv);
        meetLL = (LinearLayout) findViewById(R.id.flight_ticket_list_meet_ll);
        change_ll = (LinearLayout) findViewById(R.id.change_ll);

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
        flight_ticket_list_start_place_tv = (TextView) findViewById(R.id.flight_ticket_list_start_place_tv);
        flight_ticket_list_end_place_tv = (TextView) findViewById(R.id.flight_ticket_list_end_place_tv);
        flight_ticket_list_place_ceng_tv = (TextView) findViewById(R.id.flight_ticket_list_place_ceng_tv);
        dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
        bottomView = (ViewGroup) findViewById(R.id.flight_ticket_list_time_arrow_ll);
        dataLV.setBottomBar(bottomView);

        flight_ticket_list_top_rl = (LinearLayout) findViewById(R.id.flight_ticket_list_top_rl);
        beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
        afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
        calendarLL = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);
        maskImgV = (ImageView) findViewById(R.id.flight_ticket_list_mask_imgv);
        maskView = findViewById(R.id.flight_ticket_list_mask_view);
    }

    // 用于接收返回的日期数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, the calendar, is handled. With RESULT_OK its start_date string is
        // parsed as yyyy-MM-dd and reloaded through setNewDate; a cancelled calendar leaves the
        // list as it is, and a parse error is only logged.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        Date newDate = sdf.parse(data.getStringExtra("start_date").toString());
                        setNewDate(newDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 用于设置按钮事件监听器、列表项点击事件
    private void setEvent() {
        // Wires every control except beforeDayLL, whose listener depends on the date and is
        // managed by titleShow and setNewDate. setEvent runs after each full load in
        // dealReceiveData and PassengerListInfo, so repeat calls simply replace the listeners.
        afterDayLL.setOnClickListener(listener);
        calendarLL.setOnClickListener(listener);
        meetLL.setOnClickListener(listener);
        timeLL.setOnClickListener(listener);
        priceLL.setOnClickListener(listener);
        fliterLL.setOnClickListener(listener);
        backImgBt.setOnClickListener(listener);
        maskImgV.setOnClickListener(listener);

        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, FlightTicketListActivity.class);
                // The first cabin's flight ID identifies the row. The adapter's openFlag holds the
                // ID of the expanded row, and tapping that row again collapses it by clearing the
                // flag.
                String flagId = resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID();
                if (flightTicketItemAdapter.getOpenFlag().equals(flagId)) {
                    flightTicketItemAdapter.setOpenFlag("");
                    flightTicketItemAdapter.notifyDataSetChanged();
                } else {
                    flightTicketItemAdapter.setOpenFlag(flagId);
                    // A row with more than one cabin already holds the cabins getCabinData
                    // appended, so only a redraw is needed. Otherwise the cabins are fetched for
                    // this position.
                    if (resultFlightInfoList.get(position).getFlightPriceInfoList().size() > 1) {
                        //直接加载数据
                        flightTicketItemAdapter.notifyDataSetChanged();
                    } else {
                        //请求数据
                        getCabinData(position);
                    }
                }
            }
        });
    }

    // 从接收的信息中获取需要展示的航班信息数据填充列表项，并进行相关的展示
    private void setData() {
        // 设置筛选项的默认值
        thisFlightQueryRequest.setNoShare(true);
        // Fills the header for the current leg, loads passengers and sends a fresh query. Each
        // call resets noShare to true and noStop to false, so a date change also drops those two
        // filter choices, while the airline, time range and cabin class set by the filter stay on
        // the request.
        thisFlightQueryRequest.setNoStop(false);
        // titleShow runs first and hides flight_ticket_list_top_rl; the return and second-leg
        // branches below show it again with the first leg's details.
        titleShow();

        // change_ll appears only in the two change styles, and only when isB2G is true.
        if(style.equals("plane_change1") || style.equals("plane_change2")){
            if(isB2G){
                change_ll.setVisibility(View.VISIBLE);
            }else{
                change_ll.setVisibility(View.GONE);
            }
        }else{
            change_ll.setVisibility(View.GONE);
        }

        if (tripType == 1) {
            // 单程
            String departureCityCode = thisFlightQueryRequest.getDepartureCity();
            String arrivalCityCode = thisFlightQueryRequest.getArrivalCity();
            // City codes are turned into names through Function.getCityForCityCode with mode 0;
            // every leg below uses the same call.
            String departureCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, departureCityCode, 0);
            String arrivalCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, arrivalCityCode, 0);
            flight_ticket_list_start_place_tv.setText(departureCityName);
            flight_ticket_list_end_place_tv.setText(arrivalCityName);
            flight_ticket_list_place_ceng_tv.setVisibility(View.GONE);

        } else if (tripType == 2) {
            // 往返
            flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
            // The outbound leg hides the previous-leg panel. The return leg fills it from the
            // FlightInfo stored under "0x64", showing its date, times, flight number and first
            // cabin price.
            if (tripNum == 1) {
                // 去
                flight_ticket_list_top_rl.setVisibility(View.GONE);
                flight_ticket_list_place_ceng_tv.setText("去:");
                String departureCityCode = flightQueryRequestGo.getDepartureCity();
                String arrivalCityCode = flightQueryRequestGo.getArrivalCity();
                String departureCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, departureCityCode, 0);
                String arrivalCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, arrivalCityCode, 0);
                flight_ticket_list_start_place_tv.setText(departureCityName);
                flight_ticket_list_end_place_tv.setText(arrivalCityName);
            } else {
                // 返
                flight_ticket_list_place_ceng_tv.setText("返:");
                String departureCityCode = flightQueryRequestBack.getDepartureCity();
                String arrivalCityCode = flightQueryRequestBack.getArrivalCity();
                String departureCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, departureCityCode, 0);
                String arrivalCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, arrivalCityCode, 0);

                flight_ticket_list_start_place_tv.setText(departureCityName);
                flight_ticket_list_end_place_tv.setText(arrivalCityName);

                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                qu_iv.setImageResource(R.drawable.inbound_journey);

                FlightInfo flightInfoGo = (FlightInfo) ((AppContext) getApplication()).readObject("0x64");

                qu_date_show_tv.setText(flightInfoGo.getDepDate());
                String depTime = flightInfoGo.getDepTime();
                String arrTime = flightInfoGo.getArrTime();

                qu_time_show_tv.setText(depTime + "-" + arrTime);
                qu_flight_show_tv.setText(flightInfoGo.getFlightNo());
                qu_price_show_tv.setText("¥" + flightInfoGo.getFlightPriceInfoList().get(0).getTicketPrice());

                // The arrival-day marker is set only when compareTwoDays(departure, arrival) is
                // positive; a result of 1 shows as (+1). Otherwise qu_day_show_tv keeps its
                // current text.
                int result = DateUtil.compareTwoDays(flightInfoGo.getDepDate(), flightInfoGo.getArrDate());

                if (result > 0) {
                    qu_day_show_tv.setText("(+" + result + ")");
                }
            }
        } else if (tripType == 3) {
            // 联程
            flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
            // Multi-leg uses the same layout with the labels 1: and 2:. The second leg shows the
            // first leg from "0x64" without the arrival-day marker.
            if (tripNum == 1) {
                // 第一程
                flight_ticket_list_place_ceng_tv.setText("1:");
                String departureCityCode = flightQueryRequestGo.getDepartureCity();
                String arrivalCityCode = flightQueryRequestGo.getArrivalCity();
                String departureCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, departureCityCode, 0);
                String arrivalCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, arrivalCityCode, 0);

                flight_ticket_list_start_place_tv.setText(departureCityName);
                flight_ticket_list_end_place_tv.setText(arrivalCityName);

            } else {
                // 第二程
                flight_ticket_list_place_ceng_tv.setText("2:");
                String departureCityCode = flightQueryRequestBack.getDepartureCity();
                String arrivalCityCode = flightQueryRequestBack.getArrivalCity();
                String departureCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, departureCityCode, 0);
                String arrivalCityName = Function.getInstance().getCityForCityCode(FlightTicketListActivity.this, arrivalCityCode, 0);

                flight_ticket_list_start_place_tv.setText(departureCityName);
                flight_ticket_list_end_place_tv.setText(arrivalCityName);

                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                qu_iv.setImageResource(R.drawable.lian_new_icon);

                FlightInfo flightInfoGo = (FlightInfo) ((AppContext) getApplication()).readObject("0x64");

                qu_date_show_tv.setText(flightInfoGo.getDepDate());
                String depTime = flightInfoGo.getDepTime();
                String arrTime = flightInfoGo.getArrTime();

                qu_time_show_tv.setText(depTime + "-" + arrTime);
                qu_flight_show_tv.setText(flightInfoGo.getFlightNo());
                qu_price_show_tv.setText("¥" + flightInfoGo.getFlightPriceInfoList().get(0).getTicketPrice());
            }
        } else {
            // An unknown tripType ends setData before any passenger loading or query.
            UiUtil.showToast(FlightTicketListActivity.this, "无法判断是单程、往返还是联程，请重试。");
            AppManager.getAppManager().finishActivity(this);
            return;
        }

        // 加载已选的出行人
        choicePassengerInfoList = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
        // Passengers come from the object stored under "0x05". A missing object becomes an empty
        // list, and an empty list shows a toast and finishes the page.
        if(choicePassengerInfoList==null){
            choicePassengerInfoList = new ArrayList<PassengerInfo>();
        }
        if (choicePassengerInfoList.size()<=0) {
            UiUtil.showToast(FlightTicketListActivity.this, "旅客数据为空了，请重试");
            AppManager.getAppManager().finishActivity(this);
        }
        thisFlightQueryRequest.setPassengerList(choicePassengerInfoList);

        // 设置强制更新(是否需要强制重新请求数据，true:强制重新请求，false:不重请)
        thisFlightQueryRequest.setForce(true);
        // 发送服务器请求获取航班信息
        queryFlight(thisFlightQueryRequest);
    }

    // 将按符合政策的设置为默认无状态
    private void setMeetNoSelectedState() {
        meetImgv.setBackgroundResource(R.drawable.meet_dark);
        meetTV.setTextColor(FlightTicketListActivity.this.getResources().getColor(R.color.light_gray));
        meetTV.setTextSize(14f);
    }

    // 将按时间排序设置为默认无状态
    private void setTimeNoSelectedState() {
        // Acts only when the button is active. It dims the button and stores the direction as 0
        // (was ascending) or 1 (was descending), so the next tap can resume it.
        if (timeShowState == 2 || timeShowState == 3) {
            timeImgv.setBackgroundResource(R.drawable.time_dark);
            timeTV.setTextColor(FlightTicketListActivity.this.getResources().getColor(R.color.light_gray));
            timeTV.setTextSize(14f);
            if (timeShowState == 2) {
                timeArrowImgv.setBackgroundResource(R.drawable.down_dark);
                timeShowState = 0;
            } else if (timeShowState == 3) {
                timeArrowImgv.setBackgroundResource(R.drawable.top_dark);
                timeShowState = 1;
            }
        }
    }

    // 将按价格排序设置为默认无状态
    private void setPriceNoSelectedState() {
        // Same rule as the time button: only an active price button is dimmed, and its direction
        // is kept as 0 or 1 for the next tap.
        if (priceShowState == 2 || priceShowState == 3) {
            priceImgv.setBackgroundResource(R.drawable.price_dark);
            priceTV.setTextColor(FlightTicketListActivity.this.getResources()
                    .getColor(R.color.light_gray));
            priceTV.setTextSize(14f);
            if (priceShowState == 2) {
                priceArrowImgv.setBackgroundResource(R.drawable.top_dark);
                priceShowState = 0;
            } else if (priceShowState == 3) {
                priceArrowImgv.setBackgroundResource(R.drawable.down_dark);
                priceShowState = 1;
            }
        }
    }

    // 将筛选设置为默认无状态
    private void setFliterNoSelectedState() {
        fliterImgv.setBackgroundResource(R.drawable.fliter_dark);
        fliterTV.setTextColor(FlightTicketListActivity.this.getResources().getColor(R.color.light_gray));
        fliterTV.setTextSize(14f);
    }

    // 判断是否有快速点击的情况，true表示非快速点击，false表示快速点击
    private boolean isMalOperation() {
        // Returns true and records the time only when more than 300 ms have passed since the last
        // accepted tap; rejected taps do not move the reference time. Example: after a tap
        // accepted at 1000 ms, a tap at 1200 ms returns false and one at 1301 ms returns true.
        long thisOperationTime = System.currentTimeMillis();
        if (thisOperationTime - lastOperationTime > 300) {
            lastOperationTime = thisOperationTime;
            return true;
        }
        return false;
    }

    // 发送请求到后台查询航班
    private void queryFlight(FlightQueryRequest flightQueryRequest) {
        // Every main query is sent as QueryFlightsFirst, which overwrites the GetMoreFlights type
        // that getCabinData sets on the shared request.
        flightQueryRequest.setRequestType("QueryFlightsFirst");
        progressdialog.show();

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(flightQueryRequest);
        String jsonStr2 = "{\"request\":" + jsonStr + "}";
        StringEntity entity;
        try {
            entity = new StringEntity(jsonStr2, "UTF-8");
            Log.e("tag", "向服务器发送：" + jsonStr2);
            // 使用服务器接口
            HttpPostUtil.post(FlightTicketListActivity.this,
                    flightQueryRequest.getRequestType(), entity,
                    "application/json", new JsonHttpResponseHandler() {
                        // A transport failure shows the failure toast, which is handed the
                        // progress dialog, and closes the page.
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable,
                                              JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
                            AppManager.getAppManager().finishActivity(
                                    FlightTicketListActivity.this);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            Log.e("tag", "接收到的数据：" + response);
                            try {
                                // The parsed response replaces flightQueryResponse, and the dialog
                                // is dismissed before the code is examined.
                                flightQueryResponse = new FlightQueryResponse();
                                flightQueryResponse = flightQueryResponse
                                        .parse(response,
                                                FlightTicketListActivity.this);
                                progressdialog.dismiss();
                                String error_code = flightQueryResponse.getCode();
                                // 主航班数据请求
                                if ("10000".equals(error_code)) {
                                    // For code "10000" a new adapter is built for the current trip
                                    // type and leg, and the lowest first-cabin price is shown. The
                                    // sort buttons are reset and the list is put in policy order
                                    // with meet mode on.
                                    resultFlightInfoList = flightQueryResponse.getFlightInfoList();
                                    flightInfoList_price = flightQueryResponse.getFlightInfoList();
                                    if (resultFlightInfoList == null) {
                                        resultFlightInfoList = new ArrayList<FlightInfo>();
                                    }
                                    // 创建FlightTicketItemAdapter对象，用于数据填充
                                    flightTicketItemAdapter = new FlightTicketItemAdapter(tripType, tripNum, FlightTicketListActivity.this);
                                    flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);

                                    // To find the cheapest price, the list is sorted by the
                                    // integer value of each flight's first cabin price and element
                                    // 0 is read. With prices "980", "650" and "1200" the label
                                    // shows 650; an empty or missing list shows 0.
                                    if (flightInfoList_price == null || flightInfoList_price.size() == 0) {
                                        flight_ticket_list_price_show_tv.setText("0");
                                    } else {
                                        Collections.sort(flightInfoList_price, new Comparator<FlightInfo>() {
                                            @Override
                                            public int compare(FlightInfo s, FlightInfo t1) {
                                                Integer o1 = Integer.parseInt(s.getFlightPriceInfoList().get(0).getTicketPrice());
                                                Integer o2 = Integer.parseInt(t1.getFlightPriceInfoList().get(0).getTicketPrice());
                                                return o1.compareTo(o2);
                                            }
                                        });
                                        String price = flightInfoList_price.get(0).getFlightPriceInfoList().get(0).getTicketPrice();
                                        flight_ticket_list_price_show_tv.setText(price);
                                    }

                                    // After a reload neither sort button is active. sortByMeet
                                    // decides the final order before the adapter is attached, and
                                    // setMask then shows the first-use guide.
                                    setTimeNoSelectedState();
                                    setPriceNoSelectedState();
                                    sortByMeet();
                                    flightTicketItemAdapter.setFilterStartId("");
                                    flightTicketItemAdapter.setMeet(true);
                                    UiUtil.showToast(FlightTicketListActivity.this, resultFlightInfoList.size() + "个航班");
                                    dataLV.setAdapter(flightTicketItemAdapter);
                                    setMask();
                                } else if ("10003".equals(error_code)) {
                                    // 查询无数据
                                    resultFlightInfoList = flightQueryResponse.getFlightInfoList();
                                    // For code "10003" an adapter is still attached so the list
                                    // shows the empty result, with no sorting, count toast or
                                    // guide. Any other code only sets the price label to 0.
                                    if (resultFlightInfoList == null) {
                                        resultFlightInfoList = new ArrayList<FlightInfo>();
                                    }
                                    // 创建FlightTicketItemAdapter对象，用于数据填充
                                    flightTicketItemAdapter = new FlightTicketItemAdapter(tripType, tripNum, FlightTicketListActivity.this);
                                    flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
                                    dataLV.setAdapter(flightTicketItemAdapter);
                                    flight_ticket_list_price_show_tv.setText("0");
                                } else {
                                    flight_ticket_list_price_show_tv.setText("0");
                                }
                            } catch (Exception e) {
                                // A parse error dismisses the dialog and leaves the page open with
                                // whatever adapter it already had.
                                e.printStackTrace();
                                progressdialog.dismiss();
                                UiUtil.showToast(FlightTicketListActivity.this, "解析结果出错了，请重试");
                            }
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // 发送请求到后台获取经停信息
    public void GetStopItemResponseList(final FlightInfo flightinfo) throws JSONException, UnsupportedEncodingException {
        // Asks the server for stop details only for flights with a non-zero stop number. The
        // segment ID is added only when the count is positive, so a negative count sends an empty
        // segmentIds array. The body starts from Function.getBasicJsonObjectData and is wrapped
        // under "request".
        if (flightinfo.getStopNumber() != 0) {
            progressdialog.show();
            JSONObject jsonobject = new JSONObject();
            JSONObject content = new JSONObject();
            content = Function.getInstance().getBasicJsonObjectData(
                    FlightTicketListActivity.this);
            content.put("requestType", "GetStopItem");
            JSONArray arry = new JSONArray();
            if (flightinfo.getStopNumber() > 0) {
                arry.put(flightinfo.getSegmentID());
            }
            content.put("segmentIds", arry);
            jsonobject.put("request", content);
            StringEntity entity = new StringEntity(jsonobject.toString(),
                    "UTF-8");

            Log.e("tag", "向服务器发送：" + jsonobject.toString());
            // 使用服务器接口
            HttpPostUtil.post(FlightTicketListActivity.this, "GetStopItem",
                    entity, "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable,
                                              JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);

                        }

                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e("tag",
                                    statusCode + "接收到的数据为：" + response.toString());

                            GetStopItemResponse getStopItemResponse = new GetStopItemResponse();
                            try {

                                getStopItemResponse = getStopItemResponse
                                        .parse(response,FlightTicketListActivity.this);
                                progressdialog.dismiss();
                                if (getStopItemResponse.getCode().equals(
                                        "10000")) {
                                    // On code "10000" the stop items are stored in stopItems;
                                    // other codes leave the previous value in place.
                                    stopItems = getStopItemResponse.getStopItems();

                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Syncs dateStr with the request date and shows it as MM-dd plus the weekday from
     * Function.WEEKARRAY at Date.getDay(). Dropping the first five characters of yyyy-MM-dd leaves
     * MM-dd. The previous-day control is greyed and its listener removed, and both are restored
     * only when Function.compareToday returns 1.
     */
    private void titleShow() {
        try {
            dateStr = thisFlightQueryRequest.getDepartureDate();
            Date changeDate = sdf.parse(dateStr);
            String chooseDate = Function.WEEKARRAY[changeDate.getDay()];// 当前星期数
            String showDate = dateStr.substring(5);// 去掉年份显示

            dataShowTv.setText(showDate + " " + chooseDate);

            int result = Function.getInstance().compareToday(changeDate);
            // 设置前一天为不可点击，即灰色
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));

            if (result == 1) {
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(R.color.black));
                beforeDayLL.setOnClickListener(listener);
            }
            // Hides the previous-leg panel; setData re-shows it afterwards for the return and
            // second legs.
            flight_ticket_list_top_rl.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按符合政策排序，符合政策的据前显示
    private void sortByMeet() {
        // 按违规标记排序，符合政策的在前
        if (resultFlightInfoList != null && resultFlightInfoList.size() > 0) {
            // Sorts ascending by the first cabin's violate value. Collections.sort is stable, so
            // flights with equal values keep their prior order; setMask treats 0 as compliant, and
            // those flights come first.
            Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
                        @Override
                        public int compare(FlightInfo o1, FlightInfo o2) {
                            Integer violate1 = o1.getFlightPriceInfoList().get(0).getViolate();
                            Integer violate2 = o2.getFlightPriceInfoList().get(0).getViolate();
                            return violate1.compareTo(violate2);
                        }
                    }
            );
        }

        // In push style, using the setting saved under "0x24", a flight is dropped when its first
        // cabin's discount, parsed as a float, exceeds the setting's discount after the same
        // *10/100 scaling.
        if (style.equals("push")) {
            getLowestPushResponse = (LowestPriceMsgPushSettingResponse) ((AppContext) getApplication()).readObject("0x24");
            if (getLowestPushResponse != null) {
                float pushDiscount = getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getDiscount() * 10 / 100;
                for (int i = 0; i < resultFlightInfoList.size(); i++) {
                    float ticketDiscount =
                            Float.parseFloat(resultFlightInfoList.get(i).getFlightPriceInfoList().get(0).getDiscount()) * 10 / 100;
                    if (ticketDiscount > pushDiscount) {
                        resultFlightInfoList.remove(i);
                        // Decrementing i after a removal makes the loop re-examine the element
                        // that shifted into the removed slot.
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Compares "HH:mm" departure times numerically, hour first and then minute; timeSort true puts
     * the earliest first. Example: "08:30" against "08:05" has equal hours and 30 > 5, so it
     * returns 1 when ascending and -1 when descending. A time that does not split into two parts
     * shows a toast and compares as equal.
     */
    private void sortByTime(final boolean timeSort) {
        if (resultFlightInfoList != null && resultFlightInfoList.size() > 0) {
            Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
                @Override
                public int compare(FlightInfo s, FlightInfo t1) {
                    String time1 = s.getDepTime();
                    String time2 = t1.getDepTime();
                    String[] time1Arr = time1.split(":");
                    String[] time2Arr = time2.split(":");

                    if (time1Arr.length == 2 && time2Arr.length == 2) {
                        if (Integer.parseInt(time1Arr[0]) > Integer.parseInt(time2Arr[0])) {
                            return timeSort ? 1 : -1;
                        } else if (Integer.parseInt(time1Arr[0]) < Integer.parseInt(time2Arr[0])) {
                            return timeSort ? -1 : 1;
                        } else {
                            if (Integer.parseInt(time1Arr[1]) > Integer.parseInt(time2Arr[1])) {
                                return timeSort ? 1 : -1;
                            } else if (Integer.parseInt(time1Arr[1]) < Integer.parseInt(time2Arr[1])) {
                                return timeSort ? -1 : 1;
                            } else {
                                return 0;
                            }
                        }
                    } else {
                        UiUtil.showToast(FlightTicketListActivity.this, "按时间排序数据有误，请重试");
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Orders by the integer value of the first cabin's ticket price: priceSort false is ascending
     * (o1 against o2) and true is descending. A price that is not a plain integer makes
     * Integer.parseInt throw NumberFormatException out of the sort.
     */
    private void sortByPrice(final boolean priceSort) {
        if (resultFlightInfoList != null && resultFlightInfoList.size() > 0) {
            Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
                        @Override
                        public int compare(FlightInfo s, FlightInfo t1) {
                            Integer o1, o2;

                            o1 = Integer.parseInt(s.getFlightPriceInfoList().get(0).getTicketPrice());
                            o2 = Integer.parseInt(t1.getFlightPriceInfoList().get(0).getTicketPrice());

                            return !priceSort ? o1.compareTo(o2) : o2.compareTo(o1);
                        }
                    }
            );
        }
    }

    /**
     * Collects "airlineCode-airlineName" labels for the filter popup. The HashSet drops repeats
     * and keeps no order, and an empty or missing list gives an empty set.
     */
    private Set<String> getAirlineCompanyList() {
        Set<String> airlineCompanySet = new HashSet<>();
        if (resultFlightInfoList != null && resultFlightInfoList.size() > 0) {
            for (int i = 0; i < resultFlightInfoList.size(); i++) {
                FlightInfo flightInfo = resultFlightInfoList.get(i);
                airlineCompanySet.add(flightInfo.getAirlineCode() + "-" + flightInfo.getAirlineName());
            }
            return airlineCompanySet;
        }
        return airlineCompanySet;
    }

    /**
     * Switches the page to the second leg. tripNum is set to 2 before dealReceiveData, so its
     * tripNum check skips the intent value and the saved "re1"/"re2" requests are read; setData
     * then queries again.
     */
    public void setSecondView(int tripNum) {
        this.tripNum = 2;
        SharedPreferences preferences = getSharedPreferences("0x14", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        dealReceiveData();
        setData();
    }

    // 获取子舱信息
    private void getCabinData(final int position) {
        // Fetches more cabins for one row with the same request object, which temporarily carries
        // the row's flight ID and the GetMoreFlights type. A missing or blank flight ID stops
        // before any request and only redraws.
        String flightId = resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID();
        if (flightId == null) {
            flightId = "";
        }
        if ("".equals(flightId.trim())) {
            UiUtil.showToast(FlightTicketListActivity.this, "子舱数据flightId获取失败，请重试");
            flightTicketItemAdapter.notifyDataSetChanged();
            return;
        }

        try {
            thisFlightQueryRequest.setFlightID(flightId);
            thisFlightQueryRequest.setRequestType("GetMoreFlights");
            // 使用gson生成JSON字符串
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String jsonStr = gson.toJson(thisFlightQueryRequest);

            String jsonStr2 = "{\"request\":" + jsonStr + "}";
            StringEntity entity = new StringEntity(jsonStr2, "UTF-8");

            Log.e("tag", "向服务器发送：" + jsonStr2);
            progressdialog.show();

            // 使用服务器接口
            HttpPostUtil.post(FlightTicketListActivity.this,
                    thisFlightQueryRequest.getRequestType(), entity,
                    "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            // On failure the row is collapsed by clearing openFlag, and the flight
                            // ID is removed from the shared request so later serializations of it
                            // do not carry this row's ID.
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
                            flightTicketItemAdapter.setOpenFlag("");
                            UiUtil.showToast(FlightTicketListActivity.this, "子舱查询失败，请重试");
                            thisFlightQueryRequest.setFlightID("");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            // The ID is cleared before parsing, so it is gone whatever the
                            // response code.
                            thisFlightQueryRequest.setFlightID("");
                            try {
                                Log.e("tag", "接收到的数据：" + response);

                                flightQueryResponse = new FlightQueryResponse();
                                flightQueryResponse = flightQueryResponse
                                        .parse(response,
                                                FlightTicketListActivity.this);
                                progressdialog.dismiss();
                                String error_code = flightQueryResponse.getCode();
                                if ("10000".equals(error_code)) {
                                    // 子舱数据请求
                                    List<FlightInfo> bbFlightList = flightQueryResponse.getFlightInfoList();
                                    if (bbFlightList == null) {
                                        bbFlightList = new ArrayList<FlightInfo>();
                                    }
                                    // 判断返回的子舱集合是否长度为0
                                    if (bbFlightList.size() <= 0) {
                                        flightTicketItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // Only the first returned flight's cabins are used. They
                                        // are appended to the clicked row's price list, so the
                                        // next tap on that row sees more than one entry and does
                                        // not fetch again.
                                        flightPriceInfoList = bbFlightList.get(0).getFlightPriceInfoList();
                                        if (flightPriceInfoList == null) {
                                            flightPriceInfoList = new ArrayList<FlightPriceInfoList>();
                                        }
                                        if (flightPriceInfoList.size() > 0) {
                                            resultFlightInfoList.get(position).getFlightPriceInfoList().addAll(flightPriceInfoList);
                                        }
                                        flightTicketItemAdapter.notifyDataSetChanged();
                                    }
                                } else if ("10001".equals(error_code)) {
                                    // "10001" and any other code show the code in a toast and
                                    // clear openFlag.
                                    UiUtil.showToast(FlightTicketListActivity.this, "服务器数据异常,请重试。错误码=" + error_code);
                                    flightTicketItemAdapter.setOpenFlag("");
                                } else {
                                    UiUtil.showToast(FlightTicketListActivity.this, "请求失败,检查填写的数据后,请重试。错误码=" + error_code);
                                    flightTicketItemAdapter.setOpenFlag("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressdialog.dismiss();
                                UiUtil.showToast(FlightTicketListActivity.this, "解析结果出错了，请重试");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            UiUtil.showToast(FlightTicketListActivity.this, "请求子舱数据失败了，请重试");
        }
    }

    /**
     * 设置选择日期后的日期
     */
    private void setNewDate(Date date) {
        // Formats the date as yyyy-MM-dd by hand and reloads; a null date shows a toast and falls
        // back to the current request date. Date.getMonth is zero-based, so index 8 becomes "09"
        // and index 9 becomes "10"; days below 10 get a leading zero, so day 7 becomes "07".
        try {
            dateStr = "";
            if (date == null) {
                UiUtil.showToast(FlightTicketListActivity.this, "更改日期出错了,请重试.");
                Date newDate = sdf.parse(thisFlightQueryRequest.getDepartureDate());
                date = newDate;
            }
            String nowMonth = "";
            if (date.getMonth() > 8) {
                nowMonth = (date.getMonth() + 1) + "";
            } else {
                nowMonth = "0" + (date.getMonth() + 1);
            }
            String nowDay = "";
            if (date.getDate() > 9) {
                nowDay = date.getDate() + "";
            } else {
                nowDay = "0" + date.getDate();
            }

            // getYear counts from 1900, hence the + 1900. Because that sum comes first in the
            // expression, it is added numerically before the string concatenation begins.
            dateStr = date.getYear() + 1900 + "-" + nowMonth + "-" + nowDay;// 更改日期
            String chooseDate = Function.WEEKARRAY[date.getDay()];// 当前星期数
            String showDate = dateStr.substring(5);// 去掉年份显示
            dataShowTv.setText(showDate + " " + chooseDate);

            // Same previous-day rule as titleShow: greyed and unclickable unless
            // Function.compareToday returns 1.
            int result = Function.getInstance().compareToday(date);
            // 设置前一天为不可点击，即灰色
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));

            if (result == 1) {
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(R.color.black));
                beforeDayLL.setOnClickListener(listener);
            }

            // 请求参数的日期处理
            thisFlightQueryRequest.setDepartureDate(dateStr);
            // setData calls titleShow again, which re-reads the date just written into the
            // request, and then sends the query.
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //低价推送
    public void GetLowestPriceMsgPushSetting() {
        // Starts the push flow with a request body built from BaseRequest's session values. The
        // parsed response is saved under "0x24" before its code is checked, and sortByMeet later
        // reads it from there; only code "10000" continues to PassengerListInfo.
        progressdialog.show();
        JSONObject jsonobject = new JSONObject();
        JSONObject content = new JSONObject();
        StringEntity entity = null;
        try {
            content.put("authKey", BaseRequest.getAuthKey());
            content.put("deviceID", BaseRequest.getDeviceID());
            content.put("platform", BaseRequest.getPlatform());
            content.put("version", BaseRequest.getVersion());
            content.put("requestType", "GetLowestPriceMsgPushSetting");
            content.put("userID", BaseRequest.getUserID());
            content.put("sessionID", BaseRequest.getSessionID());
            content.put("location", BaseRequest.getLocation());
            content.put("channel", BaseRequest.getChannelNumber());
            content.put("companyId", BaseRequest.getCompanyId());
            jsonobject.put("request", content);
            entity = new StringEntity(jsonobject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("tag", "向服务器发送：GetLowestPriceMsgPushSetting");
        // 使用服务器接口
        HttpPostUtil.post(FlightTicketListActivity.this,
                "GetLowestPriceMsgPushSetting", entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);
                    }

                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            getLowestPushResponse = new LowestPriceMsgPushSettingResponse();
                            getLowestPushResponse = getLowestPushResponse.parse(response, FlightTicketListActivity.this);
                            progressdialog.dismiss();
                            ((AppContext) getApplication()).saveObject(getLowestPushResponse, "0x24");  //存储推送的数据
                            if (getLowestPushResponse.getCode().equals("10000")) {
                                try {
                                    PassengerListInfo();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs the login response stored under "0x01"; without it the app is restarted. It asks for
     * the user's own passenger details with psngrId set to the logged-in user ID and
     * ProductSubType 1, and on code "10000" builds a one-way request from the first push setting.
     */
    public void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
        LoginResponse loginresponse = (LoginResponse) ((AppContext) getApplication()).readObject(
                "0x01");
        if (loginresponse == null) {
            Function.getInstance().restartApp(this);
        } else {
            progressdialog.show();
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("authKey", BaseRequest.getAuthKey());
            jsonobject.put("companyId", BaseRequest.getCompanyId());
            jsonobject.put("deviceID", BaseRequest.getDeviceID());
            jsonobject.put("platform", BaseRequest.getPlatform());
            jsonobject.put("version", BaseRequest.getVersion());
            jsonobject.put("requestType", "GetPassengerListInfo");
            jsonobject.put("userID", BaseRequest.getUserID());
            jsonobject.put("sessionID", BaseRequest.getSessionID());
            jsonobject.put("location", BaseRequest.getLocation());
            jsonobject.put("channel", BaseRequest.getChannelNumber());
            jsonobject.put("psngrId", loginresponse.getUserInfo()
                    .getUserID());
            jsonobject.put("ProductSubType", 1);
            jsonObject.put("request", jsonobject); // 最顶层参数
            StringEntity entity = new StringEntity(jsonObject.toString(),
                    "UTF-8");
            Log.e("tag", "向服务器发送：GetPassengerListInfo");
            HttpPostUtil.post(FlightTicketListActivity.this,
                    "GetPassengerListInfo", entity, "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(FlightTicketListActivity.this, progressdialog);

                        }

                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e("tag",
                                    statusCode + "接收到的数据为：" + response.toString());
                            userInfoResponse = new GetPassengerListInfoResponse();
                            try {
                                userInfoResponse = userInfoResponse.myparse(response, FlightTicketListActivity.this);
                                progressdialog.dismiss();
                                if (userInfoResponse.getCode().toString()
                                        .equals("10000")) {
                                    //保存低价推送中的乘机人信息
                                    setPassengerLowPrice();
                                    // setPassengerLowPrice has just refreshed
                                    // choicePassengerInfoList, which the request built below
                                    // carries.
                                    boolean isSeach = true;
                                    if (getLowestPushResponse.getLowestPriceMsgPushSettings() == null) {
                                        UiUtil.showDialog(FlightTicketListActivity.this, "没有设置低价推送，请设置");
                                    } else {
                                        // queryTime is split on a space and its first part is used
                                        // as the departure date. departureTime is split on a comma
                                        // into the start and end hour of the window.
                                        String[] arr_date = getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getQueryTime().split(" ");
                                        String[] arr_time = getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getDepartureTime().split(",");
                                        Log.e("tag", "推送日期:" + arr_date[0] + "...." + arr_date[1]);
                                        int[] departuretime = new int[2];
                                        // For today's date the window starts no earlier than three
                                        // hours from now. At hour 10 with window 8,20, the value
                                        // 13 falls inside and the search covers 13 to 20; with
                                        // window 14,20 it covers 14 to 20. At hour 18 the value 21
                                        // reaches 20 or beyond, so no search is made.
                                        if (isNowday(arr_date[0])) { //查询日期为当天时，起飞时间从当前时间3小时后算起
                                            Calendar pushc = Calendar.getInstance();
                                            pushc.setTime(new Date());
                                            if ((pushc.get(Calendar.HOUR_OF_DAY) + 3) <= Integer.valueOf(arr_time[0])) {
                                                departuretime[0] = Integer.valueOf(arr_time[0]);
                                                departuretime[1] = Integer.valueOf(arr_time[1]);
                                            } else if (Integer.valueOf(arr_time[0]) < (pushc.get(Calendar.HOUR_OF_DAY) + 3)
                                                    && (pushc.get(Calendar.HOUR_OF_DAY) + 3) < Integer.valueOf(arr_time[1])) {
                                                departuretime[0] = pushc.get(Calendar.HOUR_OF_DAY) + 3;
                                                departuretime[1] = Integer.valueOf(arr_time[1]);
                                            } else if ((pushc.get(Calendar.HOUR_OF_DAY) + 3) >= Integer.valueOf(arr_time[1])) {
                                                isSeach = false;
                                            }

                                        } else {
                                            departuretime[0] = Integer.valueOf(arr_time[0]);
                                            departuretime[1] = Integer.valueOf(arr_time[1]);
                                        }
                                        if (isSeach) {
                                            // The request starts from FlightQueryRequest.parse. It
                                            // takes the city codes, date, airline and time window
                                            // from the push setting, and the policy company and
                                            // sale department from the login; the cabin class is
                                            // empty and it is marked as trip 0 of a one-way trip.
                                            flightQueryRequestOne = new FlightQueryRequest();
                                            flightQueryRequestOne = flightQueryRequestOne.parse();
                                            flightQueryRequestOne.setForce(true);
                                            flightQueryRequestOne.setDepartureTime(departuretime);
                                            flightQueryRequestOne.setPolicyCompanyCode(loginresponse.getUserInfo().getPolicyCompanyCode());
                                            flightQueryRequestOne.setSaleDept(loginresponse.getUserInfo().getSaleDept());
                                            flightQueryRequestOne.setDepartureCity(getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getOriginCityCode());// 起飞城市code
                                            flightQueryRequestOne.setArrivalCity(getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getDestinationCityCode());// 降落城市code
                                            flightQueryRequestOne.setDepartureDate(arr_date[0]);// 起飞日期
                                            flightQueryRequestOne.setAirline(getLowestPushResponse.getLowestPriceMsgPushSettings().get(0).getAirlineCode());// 航空公司
                                            flightQueryRequestOne.setCabinClass("");// 舱位类别
                                            flightQueryRequestOne.setTripNum(0);
                                            flightQueryRequestOne.setTripType(1);
                                            flightQueryRequestOne.setPassengerList(choicePassengerInfoList); //设置出行人

                                            // Saved under "re0" like the intent-driven one-way
                                            // request, then the page is set up in the usual init,
                                            // setData, setEvent order.
                                            thisFlightQueryRequest = flightQueryRequestOne;
                                            ((AppContext) getApplication()).saveObject(thisFlightQueryRequest, "re0");
                                            // 初始化数据
                                            init();
                                            // 设置数据内容
                                            setData();
                                            // 设置事件监听器
                                            setEvent();
                                        } else {
                                            UiUtil.showDialog(FlightTicketListActivity.this, "查询航班时间超过低价推送设置时间段");
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Builds today's date as yyyy-MM-dd with zero-padded month and day: month index 0 becomes "01"
     * and day 9 becomes "09". It then compares that to the given string exactly, so a string in
     * any other format never matches.
     */
    public boolean isNowday(String datastr) {
        String nowday = "";
        Calendar c = Calendar.getInstance();
        nowday = c.get(Calendar.YEAR) + "-"
                + ((c.getTime().getMonth() + 1) > 9 ? (c.getTime().getMonth() + 1) : ("0" + (c.getTime().getMonth() + 1))) + "-"
                + ((c.getTime().getDate()) > 9 ? (c.getTime().getDate()) : ("0" + c.getTime().getDate()));
        Log.e("tag","nowday:" + nowday + "datastr" + datastr);
        return nowday.equals(datastr);
    }

    //保存推送中的出行人信息
    private void setPassengerLowPrice() {
        // Builds a one-passenger list from the passenger stored under "0x10", with the name and a
        // single certificate chosen by UiUtil from userInfoResponse. It runs UiUtil.hasBirthday on
        // the list and saves it under "0x05", the key setData reads passengers from, then reads it
        // back into choicePassengerInfoList.
        GetPassengerResponse passengerresponse = (GetPassengerResponse) ((AppContext) getApplication()).readObject("0x10");
        List<PassengerInfo> passengerInfoList = new ArrayList<>();
        List<PsngrCertificates> psngrCertificateslists = new ArrayList<>();
        passengerInfoList.clear();
        PassengerInfo passengerInfo = new PassengerInfo();
        passengerInfo = passengerresponse.getAppPassengerInfo();
        passengerInfo.setCnName(UiUtil.getEnableName(
                FlightTicketListActivity.this, userInfoResponse));
        PsngrCertificates psngrCertificates = new PsngrCertificates();
        psngrCertificates = UiUtil.getEnableZJ(
                FlightTicketListActivity.this, userInfoResponse);
        psngrCertificateslists.add(psngrCertificates);
        passengerInfo.setCertificatesList(psngrCertificateslists);
        passengerInfoList.add(passengerInfo);

        passengerInfoList = UiUtil.hasBirthday(FlightTicketListActivity.this, passengerInfoList);

        ((AppContext) getApplication()).saveObject((Serializable) passengerInfoList, "0x05");
        choicePassengerInfoList = (List<PassengerInfo>) ((AppContext) getApplication()).readObject("0x05");
    }

    /**
     * 设置蒙层
     */
    private void setMask() {
        // Shows a first-use guide after a load, unless the flag flightTicketListMask in
        // preferences MASK is already true. The image depends on the first two rows after policy
        // sorting: both with violate 0 picks flight_ticket_list_mask, and anything else, including
        // fewer than two rows, picks the policy variant.
        if (resultFlightInfoList != null) {
            maskImgV.setVisibility(View.GONE);
            SharedPreferences sharedPreferences = getSharedPreferences("MASK", Context.MODE_PRIVATE);
            boolean falg = sharedPreferences.getBoolean("flightTicketListMask", false);
            if (!falg) {
                boolean isPolicy = true;
                if (resultFlightInfoList.size() >= 1) {
                    int pay_violate_one = resultFlightInfoList.get(0).getFlightPriceInfoList().get(0).getViolate();
                    if (pay_violate_one != 0) {
                        isPolicy = false;
                    }
                } else {
                    isPolicy = false;
                }

                if (resultFlightInfoList.size() >= 2) {
                    int pay_violate_two = resultFlightInfoList.get(1).getFlightPriceInfoList().get(0).getViolate();
                    if (pay_violate_two != 0) {
                        isPolicy = false;
                    }
                } else {
                    isPolicy = false;
                }

                if (isPolicy) {
                    Function.getInstance().showPopupWindow(maskView, this, "flightTicketListMask", R.drawable.flight_ticket_list_mask);
                } else {
                    Function.getInstance().showPopupWindow(maskView, this, "flightTicketListMask", R.drawable.flight_ticket_list_mask_policy);
                }
            }
        }
    }

    /**
     * Places the popup relative to the view's screen position: x is half the view's x plus 140,
     * and y is the view's y minus the popup height plus 60. Example: a view at (200, 800) with a
     * popup 100 high gives (240, 760).
     */
    public void setPop(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        B2GxiePopupWindow b2GxiePopupWindow = new B2GxiePopupWindow(this);
        b2GxiePopupWindow.showAtLocation(view,
                Gravity.NO_GRAVITY, location[0]/2 + 140, location[1] - b2GxiePopupWindow.getHeight() + 60);
    }

    // 设置键盘返回监听事件处理
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the title back button: after a push the home menu is opened, then
        // the page is finished and the event is consumed. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushType != -1) {
                Intent intent = new Intent(FlightTicketListActivity.this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //筛选弹窗的完成按钮：按所选条件重新查询航班
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed for any button, but only the complete button applies the choices.
        // They are read by position from getSelectList: 0 non-stop flag, 1 share flag, 2 policy, 3
        // time range, 4 airline, 5 cabin class.
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, FlightTicketListActivity.class);
            filterMenuWindow.dismiss();
            switch (v.getId()) {
                case R.id.filter_by_flight_complete_tv:
                    List<String> selectList = new ArrayList<>(filterMenuWindow.getSelectList());
                    String airType = selectList.get(0);
                    // A flag is true only for the exact string "true"; any other value, including
                    // null, gives false.
                    thisFlightQueryRequest.setNoStop("true".equals(airType)? true : false);
                    String isShare = selectList.get(1);
                    thisFlightQueryRequest.setNoShare("true".equals(isShare)? true : false);
                    String complex = selectList.get(2);
                    // An empty or null policy value leaves the request's previous policy
                    // unchanged.
                    if (complex != null && !"".equals(complex)) {
                        thisFlightQueryRequest.setAirPolicy(Integer.valueOf(complex));
                    }

                    //B2G改签时默认带入政策
                    if ((style.equals("plane_change1")|| style.equals("plane_change2")) && isB2G){
                        // In the B2G change styles, policy is forced to 1 whatever was selected.
                        thisFlightQueryRequest.setAirPolicy(1);
                    }

                    // The time range has the form "start-end", so "6-12" becomes {6, 12}. A value
                    // without a dash makes time[1] throw.
                    String[] time = selectList.get(3).split("-");
                    int[] timePormit = new int[] {Integer.parseInt(time[0]), Integer.parseInt(time[1])};
                    thisFlightQueryRequest.setDepartureTime(timePormit);

                    String airlineCompany = selectList.get(4);
                    thisFlightQueryRequest.setAirline(airlineCompany);

                    String cabinStr = selectList.get(5);
                    thisFlightQueryRequest.setCabinClass(cabinStr);

                    // queryFlight is called directly rather than setData, so the noStop and
                    // noShare choices made here are sent. The next date change goes through
                    // setData and resets them.
                    queryFlight(thisFlightQueryRequest);
                    break;

                default:
                    break;
            }
        }
    };

}
