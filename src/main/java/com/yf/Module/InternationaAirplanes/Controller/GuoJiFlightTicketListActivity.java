/*
 * Shows international flight search results for a one-way, round-trip or multi-leg trip and lets
 * the user change the date, the price display, the sort order and the filters. onCreate reads the
 * trip kind, dealReceiveData picks or restores the query request, and setData fills the header and
 * calls queryFlight, whose success path calls queryAllFlight for results past the first 50. Three
 * shared lists carry state between callbacks: the full price-sorted result that filter options and
 * filtering read, the list last shown, and the list that sorting and the tax toggle act on.
 * Filtering runs on a worker thread and posts its result to handler, which re-applies the sort
 * named by the sort tab's label.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yf.Common.Adapters.PXpopwindowAdapter;
import com.yf.Common.CustomView.BottomOrTopFloatListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.GJFilterByFlightView;
import com.yf.Common.Fly;
import com.yf.Common.Net.GJFlightQueryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.NetworkFunction;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJFlightTicketItemAdapter;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightBaseInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightPriceInfoList;
import com.yf.Response.FlightQueryResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * progressdialog, used by both query methods, is not declared in this class and comes from
 * BaseActivity; the CrashTrail calls at the top of each click callback report the click before it
 * is handled.
 */
@Instrumented
public class GuoJiFlightTicketListActivity extends BaseActivity {
    /**
     * Which list is open: 0 makes dealReceiveData read both round-trip requests from the intent
     * and list the outbound leg, any other value restores the saved requests and lists the return
     * leg, and -1 (the intent default) only shows a toast.
     */
    private int tripNum;
    /**
     * 1 is one-way; 2 and 3 share the request-picking branch in dealReceiveData, but only 2 gets
     * header text in setData; any other value, including the -1 default, shows a toast and closes
     * the screen.
     */
    private int tripType;
    /**
     * Departure date in the text form DateUtil.sdf parses; the previous-day and next-day arrows
     * parse it, so titleShow or setNewDate must have set it before those arrows are used.
     */
    private String dateStr = "";
    /**
     * Reread from the intent on every dealReceiveData call, with -1 when the extra is absent.
     */
    private int pushType = -1;
    /**
     * Passed unchanged as the second argument of every setFlightTicketList call on the adapter.
     */
    private String style = "";
    /** 航班信息列表*/
    private List<GJFlightInfo> resultFlightInfoList = new ArrayList<GJFlightInfo>();
    /** 航班信息列表*/
    private List<GJFlightInfo> hsresultFlightInfoList = new ArrayList<GJFlightInfo>();
    /**
     * Working list for the sort popup, the tax toggle and the filter handler; queryFlight first
     * points it at the price-sorted first page and queryAllFlight later at the full merged list,
     * and each sort or filter result replaces or reorders it.
     */
    private List<GJFlightInfo> flightInfoListByprice = new ArrayList<GJFlightInfo>();
    /** 是否显示含税总价*/
    private boolean taxBool = false;// true：含税总价 false : 不含税价格
    /** 筛选的值*/
    private List<String> filterList = null;
    /**
     * Anchor view for the sort popup and for the first-time guide popup.
     */
    private View maskView;
    /**
     * Hidden by setMask as soon as a search returns with a non-null result list.
     */
    private ImageView maskImgV;
    // 筛选控件
    private GJFilterByFlightView filterMenuWindow;

    // 公共控件
    private TextView dataShowTv;
    private TextView flight_ticket_list_time_msg_tv;
    private ImageButton BackIbtn,list_up_imgv;
    private ProgressBar progressBar1;
    private ImageView point_iv;

    //title控件
    private ImageView before_iv,qu_iv;
    /**
     * The qu_ views form the outbound summary strip that setData fills on the return-leg list from
     * the flight saved for the first leg.
     */
    private TextView before_tv,qu_date_show_tv,qu_time_show_tv,qu_city_show_tv,qu_week_show_tv,qu_day_show_tv, flight_ticket_list_price_show_tv;
    private TextView flight_ticket_list_start_place_tv, flight_ticket_list_end_place_tv, flight_ticket_list_place_ceng_tv;
    /**
     * beforeDayLL is the previous-day arrow; its click listener is attached only when compareToday
     * returns 1 for the shown date, and removed otherwise, by titleShow and setNewDate.
     */
    private LinearLayout afterDayLL, beforeDayLL,calendarLL,flight_ticket_list_top_rl,flight_ticket_list_time_arrow_ll;
    private TextView flight_ticket_list_fliter_msg_tv;

    /**
     * Label of the sort tab; it only ever holds an entry of sortOptions, and handler case 1
     * compares its text with those entries to choose the sort after filtering, so the text must
     * match exactly.
     */
    private TextView flight_ticket_list_price_msg_tv;
    // 排序筛选tab栏
    private LinearLayout flight_ticket_list_px_ll, flight_ticket_list_fliter_ll,flight_ticket_list_tax_ll;
    /**
     * Result list; its scroll listener toggles the back-to-top button and the sort popup resets
     * its adapter after each reorder.
     */
    private BottomOrTopFloatListView dataLV;
    /**
     * flight_ticket_list_time_imgv and flight_ticket_list_time_msg_tv carry the tax tab's icon and
     * label, as the tax click case and setTaxNoSelectedState show.
     */
    private ImageView flight_ticket_list_time_imgv, flight_ticket_list_price_imgv, flight_ticket_list_fliter_imgv;

    /**
     * flightQueryRequest is the request being shown: flightQueryRequestOne for one-way,
     * flightQueryRequestGo for the first round-trip list, flightQueryRequestBack for the return
     * list. The query methods write request type, page size and skip onto it in place.
     */
    private GJFlightQueryRequest flightQueryRequest,flightQueryRequestGo,flightQueryRequestBack, flightQueryRequestOne;
    /**
     * Replaced by each parsed response from queryFlight and queryAllFlight.
     */
    private FlightQueryResponse flightQueryResponse;
    /**
     * Created anew on each successful first-page query with the current trip kind and taxBool; it
     * is null before the first success, which the tax toggle checks for.
     */
    private GJFlightTicketItemAdapter flightTicketItemAdapter;

    private RelativeLayout filter_by_flight_complete_rl, filter_by_flight_cancel_rl;

    /** prodress：加载进度条的进度*/
    int percent,prodress=0;

    /**
     * Reads the trip kind and an optional flight id from the intent, binds views and listeners,
     * marks the tax tab as pressed and starts loading; a non-empty fid sends dealReceiveData down
     * the isDate path, which resets paging instead of drawing the date title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_ticket_list_gj);
        Log.e("tag", "要更新用户的权限了");
        // Asks NetworkFunction to refresh the user's permission list before the search begins.
        NetworkFunction.getInstance().getPowerList(this);

        // 区分是单程、往返还是联程
        tripNum = getIntent().getIntExtra("tripNum", -1);
        tripType = getIntent().getIntExtra("tripType", -1);
        String id = getIntent().getStringExtra("fid");

        //初始化
        init();
        // 绑定数据
        setEvent();

        //默认显示含有税点的数据
        flight_ticket_list_time_imgv.setBackgroundResource(R.drawable.tax_gj_press);
        // Only the pressed look is set here; taxBool is still false, so list prices and the header
        // start without tax until the tab is tapped.
        flight_ticket_list_time_msg_tv.setTextColor(getResources().getColor(R.color.white));

        // The id becomes the request's flight id, and its presence also picks setData's isDate
        // branch.
        if (id!=null && !"".equals(id)){
            //处理接收的数据
            dealReceiveData(id, true);
        }else {
            //处理接收的数据
            dealReceiveData("", false);
        }
    }

    /**
     * Binds every view field once and sets starting states: the back-to-top button hidden and the
     * sort label on the first sort option.
     */
    private void init() {
        maskImgV = (ImageView)findViewById(R.id.flight_ticket_list_mask_imgv);
        maskView = findViewById(R.id.flight_ticket_list_mask_view);
        // title控件
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        point_iv = (ImageView) findViewById(R.id.flight_ticket_list_price_arrow_imgv);
        list_up_imgv = (ImageButton)findViewById(R.id.list_up_imgv);
        BackIbtn = (ImageButton)findViewById(R.id.flight_ticket_list_title_return_img_bt);
        qu_iv = (ImageView) findViewById(R.id.qu_iv);
        qu_date_show_tv = (TextView) findViewById(R.id.qu_date_show_tv);
        dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
        flight_ticket_list_time_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);
        qu_city_show_tv = (TextView) findViewById(R.id.qu_city_show_tv);
        qu_time_show_tv = (TextView) findViewById(R.id.qu_time_show_tv);
        qu_week_show_tv = (TextView) findViewById(R.id.qu_week_show_tv);
        qu_day_show_tv = (TextView) findViewById(R.id.qu_day_show_tv);
        flight_ticket_list_price_show_tv = (TextView) findViewById(R.id.flight_ticket_list_price_show_tv);
        before_iv = (ImageView) findViewById(R.id.before_iv);
        before_tv = (TextView) findViewById(R.id.before_tv);

        dataLV = (BottomOrTopFloatListView) findViewById(R.id.flight_ticket_list_lv);
        // 日期
        beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
        afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
        calendarLL = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);
        flight_ticket_list_top_rl = (LinearLayout) findViewById(R.id.flight_ticket_list_top_rl);
        flight_ticket_list_time_arrow_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_time_arrow_ll);
        flight_ticket_list_start_place_tv = (TextView) findViewById(R.id.flight_ticket_list_start_place_tv);
        flight_ticket_list_end_place_tv = (TextView) findViewById(R.id.flight_ticket_list_end_place_tv);
        flight_ticket_list_place_ceng_tv = (TextView) findViewById(R.id.flight_ticket_list_place_ceng_tv);

        // 筛选排序
        flight_ticket_list_px_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_px_ll);
        flight_ticket_list_fliter_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_fliter_ll);
        flight_ticket_list_tax_ll = (LinearLayout) findViewById(R.id.flight_ticket_list_tax_ll);
        flight_ticket_list_fliter_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_fliter_msg_tv);
        flight_ticket_list_time_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_time_msg_tv);
        flight_ticket_list_price_msg_tv = (TextView) findViewById(R.id.flight_ticket_list_price_msg_tv);
        flight_ticket_list_time_imgv = (ImageView) findViewById(R.id.flight_ticket_list_time_imgv);
        flight_ticket_list_price_imgv = (ImageView) findViewById(R.id.flight_ticket_list_price_imgv);
        flight_ticket_list_fliter_imgv = (ImageView) findViewById(R.id.flight_ticket_list_fliter_imgv);
        list_up_imgv.setVisibility(View.GONE);
        // Must equal sortOptions[0] exactly, since handler case 1 matches this label against
        // sortOptions to pick the sort applied after filtering.
        flight_ticket_list_price_msg_tv.setText("直飞优先");


    }


    /**
     * Attaches the shared click listener to every tab, arrow and button except the previous-day
     * arrow, whose listener depends on the date and is set in titleShow and setNewDate.
     */
    private void setEvent() {
        // 设置点击事件
        afterDayLL.setOnClickListener(listener);
        BackIbtn.setOnClickListener(listener);
        calendarLL.setOnClickListener(listener);
        flight_ticket_list_px_ll.setOnClickListener(listener);
        flight_ticket_list_fliter_ll.setOnClickListener(listener);
        flight_ticket_list_tax_ll.setOnClickListener(listener);
        list_up_imgv.setOnClickListener(listener);
        // 停止滑动时根据位置显示或隐藏回到顶部按钮
        dataLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Shows back-to-top once scrolling has stopped with the list's position 2
                        // or later at the top; when the first visible position is 0 or 1 it is
                        // hidden.
                        if(dataLV.getFirstVisiblePosition()>=2){
                            list_up_imgv.setVisibility(View.VISIBLE);
                        }else{
                            list_up_imgv.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 设置筛选的为没有选中状态
     */
    private void setFliterNoSelectedState() {
        // The three reset helpers grey out one tab each; every tab's click case calls the other
        // two so only the tapped tab looks pressed.
        flight_ticket_list_fliter_imgv
                .setBackgroundResource(R.drawable.sx_gj_normal);
        flight_ticket_list_fliter_msg_tv.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * 设置排序为没有选中状态
     */
    private void setPXNoSelectedState() {
        flight_ticket_list_price_imgv
                .setBackgroundResource(R.drawable.px_gj_normal);
        flight_ticket_list_price_msg_tv.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * 设置含税为没有选中状态
     */
    private void setTaxNoSelectedState() {
        flight_ticket_list_time_imgv
                .setBackgroundResource(R.drawable.tax_gj_normal);
        flight_ticket_list_time_msg_tv.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * 处理接收的数据
     */
    private void dealReceiveData(String id, boolean isDate) {
        // Chooses the request to query, stores id on it as the flight id and forwards isDate to
        // setData, which sends the search. It runs at start, after each date change through
        // setNewDate and for the return leg through setSecondView, and each run reassigns
        // flightQueryRequest from the intent or the saved copies.
        Intent intent = getIntent();
        pushType = intent.getIntExtra("pushType", -1);
        // A missing tripNum only shows a toast and leaves the screen open, unlike the tripType
        // checks below, which also finish the activity.
        if (tripNum == -1) {
            UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
            return;
        }

        if (tripType == -1) {
            UiUtil.showToast(this, "没有接收到单程、往返、联程的判断数据,请重试。");
            AppManager.getAppManager().finishActivity();
            return;
        }


        // One-way: the single request comes from the intent and is saved in AppContext under its
        // own key before becoming the current request.
        if (tripType == 1) {// 单程
            // 接收意向航班对象
            flightQueryRequestOne = (GJFlightQueryRequest) intent
                    .getSerializableExtra("gj_flightqueryrequest_tripNum0");
            flightQueryRequest = flightQueryRequestOne;
            ((AppContext)getApplication()).saveObject(flightQueryRequestOne, "gj_re0");

        } else if (tripType == 2 || tripType ==3 ) {// 往返 和 联程
            //当是往返的时候，在第一次查询列表时候，tripNum=0，两个往返信息都能获取到
            if (tripNum == 0) {
                // First round-trip pass: the outbound and return requests arrive under intent keys
                // ending in 1 and 2, are renumbered to tripNum 0 and 1, and are saved in
                // AppContext so the later return-leg pass can restore them without the intent.
                flightQueryRequestGo = (GJFlightQueryRequest) intent
                        .getSerializableExtra("gj_flightqueryrequest_tripNum" + 1);
                flightQueryRequestBack = (GJFlightQueryRequest) intent
                        .getSerializableExtra("gj_flightqueryrequest_tripNum"
                                + 2);
                flightQueryRequestGo.setTripNum(0);
                flightQueryRequestBack.setTripNum(1);
                ((AppContext)getApplication()).saveObject(flightQueryRequestGo, "gj_re1");
                ((AppContext)getApplication()).saveObject(flightQueryRequestBack, "gj_re2");
                //往返第一次进来的查询flightQueryRequest
                flightQueryRequest = flightQueryRequestGo;
            }else{
                // These keys are written only by the tripNum 0 branch above, so the return-leg
                // pass relies on that branch having run first in this app process.
                flightQueryRequestGo = (GJFlightQueryRequest) ((AppContext) getApplication()).readObject("gj_re1");
                flightQueryRequestBack = (GJFlightQueryRequest) ((AppContext) getApplication()).readObject("gj_re2");
                flightQueryRequest = flightQueryRequestBack;
            }
        } else {
            UiUtil.showToast(this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
            AppManager.getAppManager().finishActivity();
            return;
        }
        // The flight id is set after the request is chosen because the assignments above replace
        // flightQueryRequest.
        flightQueryRequest.setFlightId(id);
        setData(isDate);

        // Animates the progress bar from a worker thread: prodress rises by 20 every 1.5 seconds
        // and each step posts message 273 to mHandler, because views may only be changed on the
        // main thread. From 0 it posts 20, 40, 60, 80, 100 and 120, then the loop ends and the
        // handler hides the bar. prodress is not reset here, so a later call that finds it above
        // 100 exits without posting.
        new Thread(){
            @Override
            public void run() {
                super.run();
                while(prodress<=100){
                    prodress+=20;
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message=new Message();
                    message.what=273;
                    mHandler.sendMessage(message);
                }
            }
        }.start();

    }

    /**
     * 显示日期标题
     */
    private void titleShow(){
        // Draws the date tab from the request's departure date: substring(5) drops the four-digit
        // year and its dash, leaving month and day, and the weekday comes from WEEKARRAY indexed
        // by Date.getDay, where 0 is Sunday. A parse failure is caught and printed, leaving the
        // tab as it was.
        try {
            dateStr = flightQueryRequest.getDepartureDate();
            Date date = DateUtil.sdf.parse(dateStr);
            String week = Function.getInstance().WEEKARRAY[date.getDay()];
            String monthStr = dateStr.substring(5);
            dataShowTv.setText(monthStr + " " + week);
            int isToday = Function.getInstance().compareToday(date);
            // The previous-day arrow is disabled and greyed first, then re-enabled only when
            // compareToday returns 1, so a listener left from an earlier date is always cleared.
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));
            if(isToday == 1){
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(R.color.black));
                beforeDayLL.setOnClickListener(listener);
            }
            // Hides the outbound summary strip and shows the date arrows, the layout used on every
            // list except the return leg.
            flight_ticket_list_top_rl.setVisibility(View.GONE);
            flight_ticket_list_time_arrow_ll.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 给界面赋值
     */
    private void setData(boolean isDate) {
        // 如果条件处在单程或去程的列表中
        if (tripType == 1) {
            // Fills the route header for the current leg and sends the search; the one-way header
            // hides the leg prefix label.
            flight_ticket_list_start_place_tv.setText(flightQueryRequest
                    .getDepartureCityName());
            flight_ticket_list_end_place_tv.setText(flightQueryRequest
                    .getArrivalCityName());
            flight_ticket_list_place_ceng_tv.setVisibility(View.GONE);
        }  else if(tripType == 2){
            // Round trip: the prefix label is shown, reading 去: for the outbound list and 返: for
            // the return list.
            flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
            if (tripNum == 0) {
                flight_ticket_list_top_rl.setVisibility(View.GONE);
                flight_ticket_list_time_arrow_ll.setVisibility(View.VISIBLE);
                flight_ticket_list_place_ceng_tv.setText("去:");
                flight_ticket_list_start_place_tv.setText(flightQueryRequest
                        .getDepartureCityName());
                flight_ticket_list_end_place_tv.setText(flightQueryRequest
                        .getArrivalCityName());
            } else {
                // Return leg: the date arrows give way to the outbound summary strip, since the
                // return date is not changed from this list.
                flight_ticket_list_place_ceng_tv.setText("返:");
                flight_ticket_list_start_place_tv.setText(flightQueryRequest
                        .getDepartureCityName());
                flight_ticket_list_end_place_tv.setText(flightQueryRequest
                        .getArrivalCityName());
                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                flight_ticket_list_time_arrow_ll.setVisibility(View.GONE);
                //返程，显示去程的信息
                qu_iv.setImageResource(R.drawable.inbound_journey);
                // Reads the outbound choice saved in AppContext under the key shown; only the
                // first element of getFlightInfos supplies the date, times and cities.
                GJFlightInfo f1 = (GJFlightInfo) ((AppContext) getApplication()).readObject("0x71");
                qu_date_show_tv.setText(f1.getFlightInfos().get(0).getDepartureDate());
                qu_time_show_tv.setText(f1.getFlightInfos().get(0).getDepartureTime() + "-" + f1.getFlightInfos().get(0).getArrivalTime());
                qu_city_show_tv.setText(f1.getFlightInfos().get(0).getDepCityName() + "-" + f1.getFlightInfos().get(0).getArrCityName());
                // The weekday is recomputed by parsing the date text just placed in
                // qu_date_show_tv.
                int day = CalendarActivity.stringToDate(qu_date_show_tv.getText().toString()).getDay();
                qu_week_show_tv.setText(CalendarActivity.getWeek1(day));
                // getDurationStr is shown as a day offset: null clears the label, "0" leaves
                // whatever it showed, and any other value such as 1 appears as +1.
                String addday = f1.getFlightInfos().get(0).getDurationStr();
                if(addday == null){
                    qu_day_show_tv.setText("");
                }else if(!addday.equals("0")){
                    qu_day_show_tv.setText("+"+addday);
                }
            }
        } else if(tripType == 3){

        } else {
            // Any trip kind other than 1, 2 or 3 shows a toast and closes the screen before any
            // query is sent.
            UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
            AppManager.getAppManager().finishActivity();
            return;
        }

        // 给title赋值
        if(!isDate){
            // Without isDate the date tab is drawn from the request; page size and skip are left
            // as they are on the request.
            titleShow();
        }else{
            // isDate comes from a flight id at start or from setNewDate, which has already redrawn
            // the date tab; here paging is reset so the first query asks for 50 results from the
            // start.
            flightQueryRequest.setPageSize(50);
            flightQueryRequest.setSkip(0);
        }

        //send query
        queryFlight(flightQueryRequest, false);
    }

    /**
     * 获取航空公司列表
     *
     */
    private Set<String> getAirlineCompanyList() {
        // Builds one filter option per airline from the first element of each flight's
        // getFlightInfos in the full list, as code and Chinese name joined by '-'; the HashSet
        // drops repeats and keeps no order.
        Set<String> airlineCompanySet = new HashSet<String>();// 去除重复的航空公司
        for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
            GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
            airlineCompanySet.add(flightInfo.getFlightInfos().get(0).getMarketingAirline() + "-" + flightInfo.getFlightInfos().get(0).getMarketingAirlineNameCN());
        }
        return airlineCompanySet;
    }
    /**
     * 获取出发机场列表
     *
     */
    private Set<String> getDepartmentAirportList() {
        // Departure airport names from the first element of each flight's getFlightInfos, without
        // repeats.
        Set<String> departmentAirportSet = new HashSet<String>();
        for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
            GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
            departmentAirportSet.add(flightInfo.getFlightInfos().get(0).getDepAirportName());
        }
        return departmentAirportSet;
    }
    /**
     * 获取到达机场列表
     *
     */
    private Set<String> getArrivalAirportList() {
        // Arrival airport names from the first element of each flight's getFlightInfos, without
        // repeats.
        Set<String> arrivalAirportSet = new HashSet<String>();
        for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
            GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
            arrivalAirportSet.add(flightInfo.getFlightInfos().get(0).getArrAirportName());
        }
        return arrivalAirportSet;
    }
    /**
     * 获取中转城市列表
     *
     */
    private Set<String> getTransferCityList() {
        // Gathers every transfer city of every flight into a list first; flights with a null or
        // empty transfer list add nothing.
        List<String> arrivalAirportSet = new ArrayList<String>();
        for (int i = 0; i < hsresultFlightInfoList.size(); i++) {
            GJFlightInfo flightInfo = hsresultFlightInfoList.get(i);
            if(flightInfo.getFlightInfos().get(0).getTransferCity()!=null && flightInfo.getFlightInfos().get(0).getTransferCity().size()>0){
                for(int j = 0; j<flightInfo.getFlightInfos().get(0).getTransferCity().size();j++){
                    arrivalAirportSet.add(flightInfo.getFlightInfos().get(0).getTransferCity().get(j));
                }
            }
        }
        // Copying into a HashSet removes the repeated city names, for example a city shared by
        // three flights appears once, and loses their order.
        Set<String> arrivalAirportSet1 = new HashSet<String>();
        for (int i = 0; i < arrivalAirportSet.size(); i++) {//去重
            arrivalAirportSet1.add(arrivalAirportSet.get(i));
        }
        return arrivalAirportSet1;
    }

    /**
     * 重新设置时间
     *
     */
    private void setNewDate(Date newDate) {
        // Clearing all three lists first means no sort or filter acts on the old day's flights
        // while the new query runs.
        resultFlightInfoList.clear();
        hsresultFlightInfoList.clear();
        flightInfoListByprice.clear();
        try {
            dateStr = "";
            String thisMonth, thisDay;
            // Date.getMonth counts from 0, so month index 8 becomes "09" and index 9 becomes "10".
            if (newDate.getMonth() > 8) {
                thisMonth = ""+ (newDate.getMonth() + 1);
            } else {
                thisMonth = "0" + (newDate.getMonth() + 1);
            }
            // Single-digit days get a leading zero: day 7 becomes "07", day 12 stays "12".
            if (newDate.getDate() > 9) {
                thisDay = newDate.getDate() + "";
            } else {
                thisDay = "0" + newDate.getDate();
            }
            // getYear counts from 1900; the two ints are added before the string joins because +
            // is applied left to right, giving a four-digit year followed by -MM-dd.
            dateStr = newDate.getYear() + 1900 + "-" + thisMonth + "-" + thisDay;
            String week = Function.getInstance().WEEKARRAY[newDate.getDay()];
            String monthStr = dateStr.substring(5);
            dataShowTv.setText(monthStr + " " + week);
            int isToday = Function.getInstance().compareToday(newDate);
            // Same arrow rule as titleShow: disable and grey first, enable only when compareToday
            // returns 1.
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));

            if(isToday == 1){
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(R.color.black));
                beforeDayLL.setOnClickListener(listener);
            }

            // The new date goes onto the current request, then dealReceiveData picks the request
            // again and sends the query with isDate true, which resets paging.
            flightQueryRequest.setDepartureDate(dateStr);

            // 获取新日期的航班列表
            dealReceiveData("", true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the progress ticks posted by the dealReceiveData thread; it is created as a field
     * while the activity is built on the main thread, so handleMessage runs there.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 273) {
                progressBar1.setProgress(prodress);  //动态bar显示进度数

                // The bar hides only after the tick that takes prodress past 100, that is the 120
                // tick.
                if(prodress>100){
                    progressBar1.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * One listener for the tabs, arrows, back button and back-to-top button, chosen by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, GuoJiFlightTicketListActivity.class);
            switch(v.getId()) {
                // Jumps to the first row and hides the button; the scroll listener shows it again
                // after the next scroll that stops at position 2 or later.
                case R.id.list_up_imgv:
                    dataLV.setSelection(0);
                    list_up_imgv.setVisibility(View.GONE);
                    break;
                case R.id.flight_ticket_list_data_show_ll:
                    // Opens the calendar on the current departure date; request code 2 is the one
                    // onActivityResult handles.
                    Intent choiceDate = new Intent(GuoJiFlightTicketListActivity.this,
                            CalendarActivity.class);
                    choiceDate.putExtra("date_string",
                            flightQueryRequest.getDepartureDate());
                    choiceDate.putExtra("date_type", "plane");
                    startActivityForResult(choiceDate, 2);
                    break;
                // Tax tab: marks it pressed, greys the other two tabs, flips between tax-included
                // and base prices, redraws the rows and refreshes the cheapest price in the
                // header.
                case R.id.flight_ticket_list_tax_ll:
                    //显示含税状态
                    flight_ticket_list_time_imgv
                            .setBackgroundResource(R.drawable.tax_gj_press);
                    flight_ticket_list_time_msg_tv.setTextColor(getResources().getColor(R.color.white));
                    // 设置筛选和排序为没有选中状态
                    setFliterNoSelectedState();
                    setPXNoSelectedState();
                    // Each tap flips taxBool and its label; the adapter is told so its rows show
                    // the matching price.
                    if(taxBool){
                        taxBool = false;
                        flight_ticket_list_time_msg_tv.setText("不含税价");
                    }else{
                        taxBool = true;
                        flight_ticket_list_time_msg_tv.setText("含税总价");
                    }
                    if(flightTicketItemAdapter!=null) {
                        flightTicketItemAdapter.setTaxBool(taxBool);
                        flightTicketItemAdapter.notifyDataSetChanged();
                    }
                    // Sorts a copy, so neither flightInfoListByprice nor the rows on screen change
                    // order; only the cheapest entry is read. Fares and taxes go through
                    // Integer.parseInt, so they must be whole-number strings.
                    List<GJFlightInfo>  flightInfoListByprice1 = new ArrayList<GJFlightInfo>(flightInfoListByprice);
                    Collections.sort(flightInfoListByprice1, new Comparator<GJFlightInfo>() {
                        @Override
                        public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                            Integer l1 = 0;
                            Integer r1 = 0;
                            if(taxBool){//含税总价计算
                                int basefare1 = Integer.parseInt(lhs.getPriceInfos().get(0).getBasefare());
                                int tax1 = Integer.parseInt(lhs.getPriceInfos().get(0).getTax());
                                l1 = basefare1+tax1;
                                int basefare2 = Integer.parseInt(rhs.getPriceInfos().get(0).getBasefare());
                                int tax2 = Integer.parseInt(rhs.getPriceInfos().get(0).getTax());
                                r1 = basefare2+tax2;
                            }else{
                                l1  = Integer.parseInt(lhs.getPriceInfos().get(0).getBasefare());
                                r1  = Integer.parseInt(rhs.getPriceInfos().get(0).getBasefare());
                            }
                            return l1.compareTo(r1);
                        }
                    });
                    // Header price: with basefare 1200 and tax 350 and taxBool true, the float sum
                    // 1550.0 becomes "1550.0", and its trailing ".0" is cut to give ¥1550; without
                    // tax, "1200.0" becomes ¥1200. A value such as 1200.5 keeps its decimals.
                    if(flightInfoListByprice1.size()>0) {
                        String price1;
                        if(taxBool){
                            float basefare1 = Float.valueOf(flightInfoListByprice1.get(0).getPriceInfos().get(0).getBasefare());
                            float tax1 = Float.valueOf( flightInfoListByprice1.get(0).getPriceInfos().get(0).getTax());
                            price1 = String.valueOf(basefare1+tax1);
                        }else{
                            price1 = String.valueOf(Float.valueOf(flightInfoListByprice1.get(0).getPriceInfos().get(0).getBasefare()));
                        }
                        if(price1.length()>=2){
                            String b = price1.substring(price1.length()-2, price1.length());
                            if( b.equals(".0")){
                                price1 = price1.substring(0, price1.length()-2);
                            }
                        }else{
                            price1 = "0";
                        }
                        flight_ticket_list_price_show_tv.setText("¥"+price1);
                    }
                    break;
                case R.id.flight_ticket_list_title_return_img_bt:
                    // Closes this screen through AppManager rather than calling finish directly.
                    AppManager.getAppManager().finishActivity(GuoJiFlightTicketListActivity.this);
                    break;
                // Previous day: Date.setDate with day 0 rolls back to the last day of the previous
                // month, so month changes need no special case.
                case R.id.flight_ticket_list_left_arrow_ll:
                    try {
                        Date newDate = DateUtil.sdf.parse(dateStr);
                        newDate.setDate(newDate.getDate() - 1);
                        setNewDate(newDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.flight_ticket_list_right_arrow_ll:
                    try {
                        // Next day: the previous-day arrow is made visible first, and setNewDate
                        // then decides whether it is clickable.
                        beforeDayLL.setVisibility(View.VISIBLE);
                        Date newDate = DateUtil.sdf.parse(dateStr);
                        newDate.setDate(newDate.getDate() + 1);
                        setNewDate(newDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.flight_ticket_list_fliter_ll:
                    flight_ticket_list_fliter_imgv
                            .setBackgroundResource(R.drawable.sx_gj_press);
                    flight_ticket_list_fliter_msg_tv.setTextColor(getResources().getColor(R.color.white));
                    // 设置含税和排序为没有选中状态
                    setTaxNoSelectedState();
                    setPXNoSelectedState();
                    // A new filter window is built on every tap, with option sets drawn from the
                    // full list and filterList so earlier choices can be shown; its buttons are
                    // handled by itemsOnClick.
                    filterMenuWindow = new GJFilterByFlightView(
                            GuoJiFlightTicketListActivity.this,
                            getAirlineCompanyList(),
                            getTransferCityList(),
                            getDepartmentAirportList(),
                            getArrivalAirportList(),flightQueryRequest,
                            itemsOnClick,filterList);
                    // 显示窗口
                    filterMenuWindow.showAtLocation((View) findViewById(R.id.flight_ticket_list_main1),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                    break;
                case R.id.flight_ticket_list_px_ll:
                    flight_ticket_list_price_imgv
                            .setBackgroundResource(R.drawable.px_gj_press);
                    flight_ticket_list_price_msg_tv.setTextColor(getResources().getColor(R.color.white));
                    // 设置筛选和含税为没有选中状态
                    setTaxNoSelectedState();
                    setFliterNoSelectedState();
                    // Sort tab: marks it pressed, greys the other two tabs and opens the sort
                    // list.
                    showPopwindow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Index of the active sort in sortOptions, handed to PXpopwindowAdapter so the popup opens
     * with that entry marked.
     */
    int positionPX = 0;
    /**
     * A popup row's position selects the sort in showPopwindow, and handler case 1 matches the
     * sort tab's text against these strings, so both switch orders must follow this array.
     */
    String[] sortOptions = { "直飞优先","中转优先","低价优先","耗时短优先","起飞  早→晚","起飞  晚→早","到达  早→晚","到达  晚→早" };
    /**
     * Set by setSXSelect when the direct-flight or transfer-flight filter value is chosen; when
     * both are set, that criterion keeps every flight.
     */
    private boolean hasDirectFlight = false;
    private boolean hasTransferFlight = false;

    /**
     * Shows the sort list in a full-screen popup at the bottom of maskView; picking a row reorders
     * flightInfoListByprice, either in place or by replacing it with a new list, and reattaches
     * the adapter.
     */
    private void showPopwindow() {
        // 引入窗口配置文件
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.px_popwindow_gj, null);
        // 创建PopupWindow对象
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setFocusable(true); //设置PopupWindow可获得焦点
        // 需要设置一个背景才能隐藏
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        //设置popupWindow出现和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(maskView, Gravity.BOTTOM, 0, 0);

        // The root view takes every touch and dismisses on finger-up, so tapping the dimmed area
        // closes the popup while the list rows still get their own taps.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();
                }
                return true;
            }
        });
        ListView lv = (ListView) view.findViewById(R.id.px_lv);

        // The adapter receives positionPX so the last chosen sort shows as checked.
        final PXpopwindowAdapter adpter = new PXpopwindowAdapter(GuoJiFlightTicketListActivity.this, positionPX, sortOptions);

        lv.setAdapter(adpter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, GuoJiFlightTicketListActivity.class);
                PXpopwindowAdapter.ViewHolder holder = (PXpopwindowAdapter.ViewHolder) view.getTag();
                // Clears all eight entries, one per sortOptions item, then stores only the tapped
                // row's new checkbox state, so at most one row shows checked.
                holder.cb.toggle();
                for(int i =0;i<8;i++){
                    adpter.getPxDefalout().put(i, false);
                }
                adpter.getPxDefalout().put(position, holder.cb.isChecked());
                adpter.notifyDataSetChanged();
                window.dismiss();
                // The label changes even when the tap leaves the box unchecked, and handler case 1
                // later sorts by this label.
                flight_ticket_list_price_msg_tv.setText(sortOptions[position]);
                // Only a tap that leaves the box checked reorders the list and updates positionPX.
                if(holder.cb.isChecked()){
                    switch (position){
                        case 0:
                            // Each case index is the position of the matching label in
                            // sortOptions: 0 direct first, 1 transfer first, 2 price, 3 duration,
                            // 4 and 5 departure time up and down, 6 and 7 arrival time up and
                            // down.
                            flightInfoListByprice= zhiFeiAndTransfer(flightInfoListByprice,true);
                            break;
                        case 1:
                            flightInfoListByprice= zhiFeiAndTransfer(flightInfoListByprice,false);
                            break;
                        case 2:
                            flightInfoListByprice = priceByLow(flightInfoListByprice);
                            break;
                        case 3:
                            flightInfoListByprice = timeByLow(flightInfoListByprice);
                            break;
                        case 4:
                            flightInfoListByprice = sortByTime(true, flightInfoListByprice);
                            break;
                        case 5:
                            flightInfoListByprice = sortByTime(false, flightInfoListByprice);
                            break;
                        case 6:
                            flightInfoListByprice = sortArrividByTime(true, flightInfoListByprice);
                            break;
                        case 7:
                            flightInfoListByprice = sortArrividByTime(false, flightInfoListByprice);
                            break;

                    }
                    positionPX = position;
                    adpter.notifyDataSetChanged();
                    // Needs a first-page query to have succeeded, since that is where
                    // flightTicketItemAdapter is created.
                    flightTicketItemAdapter.setFlightTicketList(flightInfoListByprice, style);
                    dataLV.setAdapter(flightTicketItemAdapter);
                }
            }
        });
    }

    /**
     * Builds a new list that starts with the flights whose getTransferCity is null, ordered by
     * departure time parsed with DateUtil.sdf3, followed by entries drawn from the transfer group;
     * the order of the input list is not changed.
     */
    private List<GJFlightInfo> zhiFei(List<GJFlightInfo> flightInfos){
        List<GJFlightInfo> flightInfos1 = new ArrayList<GJFlightInfo>();
        for(int i =0; i<flightInfos.size();i++){//先把直飞的加进来
            GJFlightInfo flightInfo = flightInfos.get(i);
            if(flightInfo.getFlightInfos().get(0).getTransferCity()==null){
                flightInfos1.add(flightInfo);
            }
        }
        Collections.sort(flightInfos1, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                Date l1 = null, r1 = null;
                try {
                    l1 = DateUtil.sdf3.parse(lhs.getFlightInfos().get(0).getDepartureTime());
                    r1 = DateUtil.sdf3.parse(rhs.getFlightInfos().get(0).getDepartureTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return l1.compareTo(r1);
            }
        });
        List<GJFlightInfo> flightInfos2 = new ArrayList<GJFlightInfo>();
        for(int i =0; i<flightInfos.size();i++){//获取中转的数据
            GJFlightInfo flightInfo = flightInfos.get(i);
            if(flightInfo.getFlightInfos().get(0).getTransferCity()!=null && flightInfo.getFlightInfos().get(0).getTransferCity().size()>0){
                flightInfos2.add(flightInfo);
            }
        }
        Collections.sort(flightInfos2, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                Date l1 = null, r1 = null;
                try {
                    l1 = DateUtil.sdf3.parse(lhs.getFlightInfos().get(0).getDepartureTime());
                    r1 = DateUtil.sdf3.parse(rhs.getFlightInfos().get(0).getDepartureTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return l1.compareTo(r1);
            }
        });
        for(int i =0; i<flightInfos2.size();i++){
            flightInfos1.add(flightInfos2.get(0));
        }
        return flightInfos1;
    }

    /**
     * Splits flights into a preferred group and the rest, sorts each group by departure time
     * parsed with DateUtil.sdf3 and returns a new list with the preferred group first; the input
     * keeps its order. With is true, preferred means getTransferCity is null; with is false, it
     * means a non-empty transfer list. A flight whose transfer list exists but is empty falls into
     * the second group either way.
     */
    private List<GJFlightInfo> zhiFeiAndTransfer(List<GJFlightInfo> flightInfos, boolean is){

        List<GJFlightInfo> flightInfosAll = new ArrayList<GJFlightInfo>();
        List<GJFlightInfo> flightInfos1 = new ArrayList<GJFlightInfo>();
        List<GJFlightInfo> flightInfos2 = new ArrayList<GJFlightInfo>();
        for(int i =0; i<flightInfos.size();i++){//把优先的放进flightInfos1，其余的放进flightInfos2
            GJFlightInfo flightInfo = flightInfos.get(i);
            if(is) {
                if (flightInfo.getFlightInfos().get(0).getTransferCity() == null) {
                    flightInfos1.add(flightInfo);
                }else{
                    flightInfos2.add(flightInfo);
                }
            }else{
                if(flightInfo.getFlightInfos().get(0).getTransferCity()!=null && flightInfo.getFlightInfos().get(0).getTransferCity().size()>0){
                    flightInfos1.add(flightInfo);
                }else{
                    flightInfos2.add(flightInfo);
                }
            }
        }
        // Collections.sort is stable, so flights leaving at the same time keep their earlier
        // relative order; after the price sort in queryFlight, the cheaper of two such flights
        // stays first.
        Collections.sort(flightInfos1, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                Date l1 = null, r1 = null;
                try {
                    l1 = DateUtil.sdf3.parse(lhs.getFlightInfos().get(0).getDepartureTime());
                    r1 = DateUtil.sdf3.parse(rhs.getFlightInfos().get(0).getDepartureTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return l1.compareTo(r1);
            }
        });
        Collections.sort(flightInfos2, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                Date l1 = null, r1 = null;
                try {
                    l1 = DateUtil.sdf3.parse(lhs.getFlightInfos().get(0).getDepartureTime());
                    r1 = DateUtil.sdf3.parse(rhs.getFlightInfos().get(0).getDepartureTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return l1.compareTo(r1);
            }
        });

        for(GJFlightInfo gjFlightInfo:flightInfos1){
            flightInfosAll.add(gjFlightInfo);
        }
        for(GJFlightInfo gjFlightInfo:flightInfos2){
            flightInfosAll.add(gjFlightInfo);
        }
        return flightInfosAll;
    }

    /**
     * Sorts the list passed in, in place, and returns that same list, so callers that assign the
     * result still share it. With A at basefare 1000 and tax 300 and B at basefare 1100 and tax
     * 100, taxBool true gives 1300 against 1200 and puts B first; with taxBool false, 1000 against
     * 1100 puts A first.
     */
    private List<GJFlightInfo> priceByLow(List<GJFlightInfo> flightInfos){
        Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                Integer l1 = 0;
                Integer r1 = 0;
                if(taxBool){//含税总价计算
                    int basefare1 = Integer.parseInt(lhs.getPriceInfos().get(0).getBasefare());
                    int tax1 = Integer.parseInt(lhs.getPriceInfos().get(0).getTax());
                    l1 = basefare1+tax1;
                    int basefare2= Integer.parseInt(rhs.getPriceInfos().get(0).getBasefare());
                    int tax2 = Integer.parseInt(rhs.getPriceInfos().get(0).getTax());
                    r1 = basefare2+tax2;
                }else{
                    l1  = Integer.parseInt(lhs.getPriceInfos().get(0).getBasefare());
                    r1  = Integer.parseInt(rhs.getPriceInfos().get(0).getBasefare());
                }
                return l1.compareTo(r1);
            }
        });

        return flightInfos;
    }

    /**
     * Sorts the list in place by getDuration parsed as an int, shortest first, and returns the
     * same list.
     */
    private List<GJFlightInfo> timeByLow(List<GJFlightInfo> flightInfos){
        Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                Integer l1 = Integer.parseInt(lhs.getFlightInfos().get(0).getDuration());
                Integer r1 = Integer.parseInt(rhs.getFlightInfos().get(0).getDuration());
                return l1.compareTo(r1);
            }
        });

        return flightInfos;
    }

    /**
     * Compares departure times split on ':' by hour, then by minute; timeSort true puts the
     * earliest first and false the latest first. For 09:05 against 09:30 the hours tie and 5 < 30
     * returns -1 ascending or 1 descending. If either time does not split into exactly two parts,
     * a toast appears and the pair counts as equal.
     */
    private List<GJFlightInfo> sortByTime(final boolean timeSort, List<GJFlightInfo> flightInfos) {
        Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                String[] depertureTime = lhs.getFlightInfos().get(0).getDepartureTime().split(":");
                String[] depertureTime1 = rhs.getFlightInfos().get(0).getDepartureTime().split(":");
                if(depertureTime.length==2 && depertureTime1.length==2){
                    if(Integer.parseInt(depertureTime[0])>Integer.parseInt(depertureTime1[0])){//时间做排序
                        return timeSort ? 1 :-1;
                    }else if(Integer.parseInt(depertureTime[0])<Integer.parseInt(depertureTime1[0])){
                        return timeSort ? -1 : 1;
                    }else{
                        if(Integer.parseInt(depertureTime[1])>Integer.parseInt(depertureTime1[1])){//时间做排序
                            return timeSort ? 1 :-1;
                        }else if(Integer.parseInt(depertureTime[1])<Integer.parseInt(depertureTime1[1])){
                            return timeSort ? -1 : 1;
                        }else {
                            return 0;
                        }
                    }
                }else{
                    UiUtil.showToast(GuoJiFlightTicketListActivity.this, "按时间排序数据有误，请重试");
                }

                return 0;
            }

        });

        return flightInfos;
    }
    /**
     * Same comparison on arrival times; only clock times are compared, so the arrival date plays
     * no part in the order.
     */
    private List<GJFlightInfo> sortArrividByTime(final boolean timeSort, List<GJFlightInfo> flightInfos) {
        Collections.sort(flightInfos, new Comparator<GJFlightInfo>() {
            @Override
            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {
                String[] depertureTime = lhs.getFlightInfos().get(0).getArrivalTime().split(":");
                String[] depertureTime1 = rhs.getFlightInfos().get(0).getArrivalTime().split(":");
                if(depertureTime.length==2 && depertureTime1.length==2){
                    if(Integer.parseInt(depertureTime[0])>Integer.parseInt(depertureTime1[0])){//时间做排序
                        return timeSort ? 1 :-1;
                    }else if(Integer.parseInt(depertureTime[0])<Integer.parseInt(depertureTime1[0])){
                        return timeSort ? -1 : 1;
                    }else{
                        if(Integer.parseInt(depertureTime[1])>Integer.parseInt(depertureTime1[1])){//时间做排序
                            return timeSort ? 1 :-1;
                        }else if(Integer.parseInt(depertureTime[1])<Integer.parseInt(depertureTime1[1])){
                            return timeSort ? -1 : 1;
                        }else {
                            return 0;
                        }
                    }
                }else{
                    UiUtil.showToast(GuoJiFlightTicketListActivity.this, "按时间排序数据有误，请重试");
                }
                return 0;
            }

        });

        return flightInfos;
    }

    /**
     * Applies filterList to the full list hsresultFlightInfoList on a worker thread and posts the
     * surviving flights to handler as message 1. Each entry is split on '_': the third part names
     * the criterion and the second its value, and '不限' accepts every flight for that criterion.
     * Matches per criterion go into separate lists that are intersected afterwards. filterList is
     * non-null on every path here, because only itemsOnClick sets it and starts these paths.
     */
    private void setSXSelect(){
        // sx1 receives the actual arrival-window values and sx2 the '不限' value for criterion
        // '1-2'; both decide the arrival check after the intersections.
        final List<String> sx1 = new ArrayList<String>();
        final List<String> sx2 = new ArrayList<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GJFlightInfo> g1 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g2 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g3 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g9 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g5 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g4 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g6 = new ArrayList<GJFlightInfo>();
                List<GJFlightInfo> g7 = new ArrayList<GJFlightInfo>();

                // hs1, hs2 and hs3 record that the airline-name, plane-size or transfer-city
                // criterion has a real value; only then is the candidate set intersected with g5,
                // g3 or g4.
                boolean hs1 = false;
                boolean hs2 = false;
                boolean hs3 = false;
                // Reset on each run so choices from an earlier filter do not carry over.
                hasDirectFlight = false;
                hasTransferFlight = false;
                // The outer loop walks the filter entries and the inner loop every flight; each
                // test below checks the entry's criterion, so an entry feeds only its own list.
                for (int i = 0; i < filterList.size(); i++) {
                    String[] n = filterList.get(i).split("_");
                    if(n[2].equals("1-2") && n[1].equals("不限")){
                        sx2.add(n[1]);
                    }
                    if(n[2].equals("1-2") && !n[1].equals("不限")){
                        sx1.add(n[1]);
                    }
                    for (int j = 0; j < hsresultFlightInfoList.size(); j++) {
                        // Criterion '0' fills g1: '不限' takes every flight, otherwise flights are
                        // added by direct or transfer status.
                        if(n[2].equals("0")){//直飞、中转筛选
                            if(n[1].equals("不限")){
                                g1.add(hsresultFlightInfoList.get(j));
                            }else {
                                // Direct means getTransferCity is null, and transfer means it is
                                // non-null, so an empty transfer list counts as a transfer here.
                                if(n[1].equals("直飞")){
                                    hasDirectFlight = true;
                                    if(hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity()==null){
                                        g1.add(hsresultFlightInfoList.get(j));
                                    }
                                }
                                if(n[1].equals("中转")){
                                    hasTransferFlight = true;
                                    if(hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity()!=null){
                                        g1.add(hsresultFlightInfoList.get(j));
                                    }
                                }
                            }
                        }
                        // Departure window '1-1': the value splits on '-' into a start and an end
                        // in the same form as departure times, each joined to the flight's
                        // departure date and parsed with DateUtil.sdf2; both ends are inclusive,
                        // and a parse failure only skips that flight.
                        if(n[2].equals("1-1")){
                            if(n[1].equals("不限")){
                                g2.add(hsresultFlightInfoList.get(j));
                            }else {
                                String[] time = n[1].split("-");
                                try {
                                    String datetime = hsresultFlightInfoList.get(j).getFlightInfos().get(0).getDepartureDate();
                                    long startDate = DateUtil.sdf2.parse(datetime + " " + time[0]).getTime();
                                    long endDate = DateUtil.sdf2.parse(datetime + " " + time[1]).getTime();
                                    String now = hsresultFlightInfoList.get(j).getFlightInfos().get(0).getDepartureTime();
                                    long nowDate = DateUtil.sdf2.parse(datetime + " " + now).getTime();
                                    if (nowDate >= startDate && nowDate <= endDate) {
                                        g2.add(hsresultFlightInfoList.get(j));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Criterion '1-2' entries are gathered into g9 here, and were also placed
                        // into sx1 or sx2 above for the arrival check near the end.
                        if(n[2].equals("1-2")){
                            if(n[1].equals("不限")){
                                g9.add(hsresultFlightInfoList.get(j));
                            }else {
                                String[] time = n[1].split("-");
                                try {
                                    String datetime = hsresultFlightInfoList.get(j).getFlightInfos().get(0).getArrivalTime();
                                    long startDate = DateUtil.sdf2.parse(datetime + " " + time[0]).getTime();
                                    long endDate = DateUtil.sdf2.parse(datetime + " " + time[1]).getTime();
                                    String now = hsresultFlightInfoList.get(j).getFlightInfos().get(0).getArrivalTime();
                                    long nowDate = DateUtil.sdf2.parse(datetime + " " + now).getTime();
                                    if (nowDate >= startDate && nowDate <= endDate) {
                                        g9.add(hsresultFlightInfoList.get(j));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Airline-name matches come from getHSData2 over the whole list, and the
                        // call repeats once per flight j, so g5 holds repeats; this does not
                        // change the result because g5 is only tested with contains.
                        if(n[2].equals("4")){
                            if(n[1].equals("不限")){
                                g5.add(hsresultFlightInfoList.get(j));
                            }else {
                                hs1 = true;
                                String[] hs = n[1].split(",");
                                List<GJFlightInfo> gj = getHSData2(hsresultFlightInfoList, hs);
                                g5.addAll(gj);
                            }
                        }

                        // Transfer-city filter: a flight is added once for each of its transfer
                        // cities that equals the chosen value.
                        if(n[2].equals("5")){
                            if(n[1].equals("不限")){
                                g4.add(hsresultFlightInfoList.get(j));
                            }else {
                                hs3 = true;
                                if(hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity() != null && hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity().size()>0) {
                                    for(int m =0; m< hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity().size();m++) {
                                        if (hsresultFlightInfoList.get(j).getFlightInfos().get(0).getTransferCity().get(m).equals(n[1])) {
                                            g4.add(hsresultFlightInfoList.get(j));
                                        }
                                    }
                                }
                            }
                        }

                     // Plane size maps onto getPlaneType: 大型机 to 超宽体, 中型机 to 宽体 and 小型机 to 窄体.
                     if(n[2].equals("2")){
                         if(n[1].equals("不限")){
                             g3.add(hsresultFlightInfoList.get(j));
                         }else {
                             hs2 = true;
                            if(n[1].equals("大型机") && hsresultFlightInfoList.get(j).getFlightInfos().get(0).getPlaneType().equals("超宽体")){
                                g3.add(hsresultFlightInfoList.get(j));
                            }
                             if(n[1].equals("中型机") && hsresultFlightInfoList.get(j).getFlightInfos().get(0).getPlaneType().equals("宽体")){
                                 g3.add(hsresultFlightInfoList.get(j));
                             }
                             if(n[1].equals("小型机") && hsresultFlightInfoList.get(j).getFlightInfos().get(0).getPlaneType().equals("窄体")){
                                 g3.add(hsresultFlightInfoList.get(j));
                             }
                         }
                     }
                        // Departure airport filter compares the airport name of the first element
                        // of getFlightInfos with the chosen value.
                        if(n[2].equals("6")){
                            if(n[1].equals("不限")){
                                g6.add(hsresultFlightInfoList.get(j));
                            }else {
                                if(hsresultFlightInfoList.get(j).getFlightInfos().get(0).getDepAirportName().equals(n[1])){
                                    g6.add(hsresultFlightInfoList.get(j));
                                }
                            }
                        }

                        // Arrival airport filter, matched the same way on the arrival airport
                        // name.
                        if(n[2].equals("7")){
                            if(n[1].equals("不限")){
                                g7.add(hsresultFlightInfoList.get(j));
                            }else {
                                if(hsresultFlightInfoList.get(j).getFlightInfos().get(0).getArrAirportName().equals(n[1])){
                                    g7.add(hsresultFlightInfoList.get(j));
                                }
                            }
                        }

                    }
                }
                // 直飞和中转都选中时显示全部航班
                if(hasDirectFlight && hasTransferFlight){
                    // Choosing both direct and transfer keeps every flight for that criterion
                    // instead of the mixed g1 built above.
                    g1.clear();
                    g1.addAll(hsresultFlightInfoList);
                }
                Message message = new Message();
                message.what = 1;
                // The candidate set starts from g1, and every later step can only narrow it.
                Set<GJFlightInfo> gjSet = new HashSet<GJFlightInfo>();
            for (GJFlightInfo gj : g1) {
                gjSet.add(gj);
            }
            Set<GJFlightInfo> gjSet1 = new HashSet<GJFlightInfo>();
            List<GJFlightInfo> gj1 = new ArrayList<GJFlightInfo>();
            // Each optional criterion is intersected only when it has a real value; since
            // intersection does not depend on order, swapping these blocks gives the same set.
            if (hs2) {
                gjSet1 = getSxData(getIterator(gjSet), g3);
                gjSet = gjSet1;
            }
            if (hs1) {
                gjSet1 = getSxData(getIterator(gjSet), g5);
                gjSet = gjSet1;
            }
            if (hs3) {
                gjSet1 = getSxData(getIterator(gjSet), g4);
                gjSet = gjSet1;
            }
            // Departure and arrival airport lists are intersected with each other, then with the
            // candidates, without a flag; with no '6' or no '7' entry, g6 or g7 is empty and so is
            // the result.
            Set<GJFlightInfo> gjSet2 = getSxData(g6,g7);
            gjSet = getSxData(getIterator(gjSet), getIterator(gjSet2));
                // The departure window list g2 is applied only when it has entries; otherwise the
                // message carries gj1 as created above, which is empty.
                if (g2.size() > 0) {
                    gjSet = getSxData(getIterator(gjSet), g2);
                    gj1 = getIterator(gjSet);
                    // Arrival check: no arrival entries or a '不限' entry passes every flight;
                    // otherwise a flight is kept for each sx1 window that its arrival date and
                    // time fall in, both ends inclusive.
                    if (sx2.size() == 0 && sx1.size() == 0){
                        message.obj = gj1;
                    } else if(sx2.contains("不限")) {
                        message.obj = gj1;
                    }else if(sx1.size()>0){
                        List<GJFlightInfo> gj2 = new ArrayList<GJFlightInfo>();
                        for (int n = 0; n < gj1.size(); n++) {
                            String datetime = gj1.get(n).getFlightInfos().get(0).getArrivalDate();
                            String now = gj1.get(n).getFlightInfos().get(0).getArrivalTime();
                            for (int j = 0; j < sx1.size(); j++) {
                                String[] time1 = sx1.get(j).split("-");
                                try {
                                    long startDate = DateUtil.sdf2.parse(datetime + " " + time1[0]).getTime();
                                    long endDate = DateUtil.sdf2.parse(datetime + " " + time1[1]).getTime();
                                    long nowDate = DateUtil.sdf2.parse(datetime + " " + now).getTime();
                                    if (nowDate >= startDate && nowDate <= endDate) {
                                        gj2.add(gj1.get(n));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        message.obj = gj2;
                    }else{
                        message.obj = gj1;
                    }
                }else {
                    message.obj = gj1;
                }
                // Hands the result to handler, which runs on the main thread where the list view
                // may be changed.
                handler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Keeps flights with any element of getFlys whose getAirLine equals one of the codes in hs;
     * the inner break stops scanning once one element matches a code, so a flight matching two
     * codes is added twice. Input order is kept.
     */
    private List<GJFlightInfo> getHSData1(List<GJFlightInfo> g1, String[] hs) {
        List<GJFlightInfo> gj1 = new ArrayList<GJFlightInfo>();
        for (int i = 0; i < g1.size(); i++) {
            for (int j = 0; j < hs.length; j++) {
                List<Fly> flies = g1.get(i).getFlightInfos().get(0).getFlys();
                for (int p = 0; p < flies.size(); p++) {
                    if (hs[j].equals(flies.get(p).getAirLine())) {
                        gj1.add(g1.get(i));
                        break;
                    }
                }
            }
        }
        return gj1;
    }
    /**
     * Same scan as getHSData1 but compares getFlyName; setSXSelect uses it for the airline-name
     * filter.
     */
    private List<GJFlightInfo> getHSData2(List<GJFlightInfo> g1, String[] hs) {
        List<GJFlightInfo> gj1 = new ArrayList<GJFlightInfo>();
        for (int i = 0; i < g1.size(); i++) {
            for (int j = 0; j < hs.length; j++) {
                List<Fly> flies = g1.get(i).getFlightInfos().get(0).getFlys();
                for (int p = 0; p < flies.size(); p++) {
                    if (hs[j].equals(flies.get(p).getFlyName())) {
                        gj1.add(g1.get(i));
                        break;
                    }
                }
            }
        }
        return gj1;
    }


    /**
     * Intersection of two lists: keeps each element of g1 that g2 contains by equals, in a
     * HashSet, so repeats vanish and order is lost.
     */
    private Set<GJFlightInfo> getSxData(List<GJFlightInfo> g1, List<GJFlightInfo> g2) {
        Set<GJFlightInfo> gjSet = new HashSet<GJFlightInfo>();
            for (int i = 0; i < g1.size(); i++) {
                if(g2.contains(g1.get(i))){
                    gjSet.add(g1.get(i));
                }
            }
        return gjSet;
    }

    /**
     * Copies a set into a list in the set's iteration order, because getSxData takes lists.
     */
    private List<GJFlightInfo> getIterator(Set<GJFlightInfo> set) {
        List<GJFlightInfo> gj1 = new ArrayList<GJFlightInfo>();
        Iterator<GJFlightInfo> iter = set.iterator();
        while (iter.hasNext()) {
            gj1.add(iter.next());
        }
        return gj1;
    }

    /**
     * Main-thread receiver for filter results (1), a cabin change that needs a new search (2) and
     * a request to run the filters again after a full reload (3).
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The filtered list replaces the working list, and the active sort is found
                    // again by matching the sort tab's text against sortOptions.
                    flightInfoListByprice = (List<GJFlightInfo>)msg.obj;
                    if(sortOptions[0].equals(flight_ticket_list_price_msg_tv.getText().toString())){//按当前选中的排序方式排序
                        flightInfoListByprice= zhiFeiAndTransfer(flightInfoListByprice, true);
                    }else if(sortOptions[1].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice= zhiFeiAndTransfer(flightInfoListByprice, false);
                    }else if(sortOptions[2].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice = priceByLow(flightInfoListByprice);
                    }else if(sortOptions[3].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice = timeByLow(flightInfoListByprice);
                    }else if(sortOptions[4].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice = sortByTime(true, flightInfoListByprice);
                    }else if(sortOptions[5].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice = sortByTime(false, flightInfoListByprice);
                    }else if(sortOptions[6].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice = sortArrividByTime(true, flightInfoListByprice);
                    }else if(sortOptions[7].equals(flight_ticket_list_price_msg_tv.getText().toString())){
                        flightInfoListByprice = sortArrividByTime(false, flightInfoListByprice);
                    }

                    // The count toast reports the filtered list, not the full search.
                    if(flightInfoListByprice.size()>0){
                        UiUtil.showToast(GuoJiFlightTicketListActivity.this, "查询到" + flightInfoListByprice.size() + "个航班，国际航班起降时间均为当地时间");
                    }else{
                        UiUtil.showToast(GuoJiFlightTicketListActivity.this, "非常抱歉，未找到相关航班！");
                    }
                    flightTicketItemAdapter.setFlightTicketList(flightInfoListByprice,style);
                    dataLV.setAdapter(flightTicketItemAdapter);
                    // The header price comes from the first row of the current order, which is the
                    // cheapest only when that order is by price.
                    if(flightInfoListByprice!=null && flightInfoListByprice.size()>0) {
                        String price;
                        if(!taxBool){
                            price = String.valueOf(Float.valueOf(flightInfoListByprice.get(0).getPriceInfos().get(0).getBasefare()));
                        }else{
                            float basefare = Float.valueOf(flightInfoListByprice.get(0).getPriceInfos().get(0).getBasefare());
                            float tax = Float.valueOf(flightInfoListByprice.get(0).getPriceInfos().get(0).getTax());
                            price = String.valueOf(basefare+tax);
                        }

                        if(price.length()>=2){
                            String b = price.substring(price.length()-2, price.length());
                            if( b.equals(".0")){
                                price = price.substring(0, price.length()-2);
                            }
                        }else{
                            price = "0";
                        }
                        flight_ticket_list_price_show_tv.setText("¥" + price);
                    }
                    break;
                case 2:
                    // New cabin: paging is reset to 50 from the start and isSX is true, so once
                    // queryAllFlight finishes it sends message 3 and the filters run again on the
                    // new cabin's flights.
                    String cabinClass = (String) msg.obj;
                    flightQueryRequest.setCabinClass(cabinClass);
                    flightQueryRequest.setPageSize(50);
                    flightQueryRequest.setSkip(0);
                    queryFlight(flightQueryRequest, true);
                    break;
                case 3:
                    // Sent by queryAllFlight after a cabin-change reload so the saved filter
                    // choices apply to the new results.
                    setSXSelect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询航班
     *
     */
    private void queryFlight(final GJFlightQueryRequest flightQueryRequest, final boolean isSX) {

        // Sends the first-page search. The request type is set on the request and also passed to
        // HttpPostUtil.post, and the body is the request serialized by Gson inside an outer
        // "request" field.
        flightQueryRequest.setRequestType("GetInternationalFlight");

        // On the non-empty success path the dialog stays up and queryAllFlight's handlers close
        // it; the other paths here close it themselves.
        progressdialog.show();

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        String str = gson.toJson(flightQueryRequest);

        // The server takes the request object as the value of a top-level "request" field.
        String req = "{\"request\":" + str + "}";

        try {
            StringEntity stringEntity = new StringEntity(req,
                    "UTF-8");

            Log.e("tag","向服务器发送：" + req);

            HttpPostUtil.post(GuoJiFlightTicketListActivity.this,
                    flightQueryRequest.getRequestType(), stringEntity,
                    "application/json", new JsonHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(GuoJiFlightTicketListActivity.this,
                                    progressdialog);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            try {
                                Log.e("tag","接收到的数据：" + response);
                                flightQueryResponse = new FlightQueryResponse();
                                flightQueryResponse = flightQueryResponse.parse(
                                        response, GuoJiFlightTicketListActivity.this);
                                String resultCode = flightQueryResponse.getCode();
                                // Success with results: a new adapter is built with the current
                                // trip kind and taxBool, the page is sorted by price and then
                                // shown direct flights first.
                                if ("10000".equals(resultCode)) {
                                    resultFlightInfoList = flightQueryResponse
                                            .getListTripInfo();
                                    flightTicketItemAdapter = new GJFlightTicketItemAdapter(tripType,
                                            tripNum, GuoJiFlightTicketListActivity.this);
                                    flightTicketItemAdapter.setTaxBool(taxBool);

                                    if (resultFlightInfoList != null
                                            && resultFlightInfoList.size() != 0) {
                                        //先按价格排序
                                        Collections.sort(resultFlightInfoList, new Comparator<GJFlightInfo>() {
                                            @Override
                                            public int compare(GJFlightInfo lhs, GJFlightInfo rhs) {

                                                // This first sort always adds tax, whatever taxBool
                                                // is; fares and taxes must parse as int.
                                                int basefare1 = Integer.parseInt(lhs.getPriceInfos().get(0).getBasefare());
                                                int tax1 = Integer.parseInt(lhs.getPriceInfos().get(0).getTax());
                                                Integer l1 = basefare1+tax1;

                                                int basefare2= Integer.parseInt(rhs.getPriceInfos().get(0).getBasefare());
                                                int tax2 = Integer.parseInt(rhs.getPriceInfos().get(0).getTax());
                                                Integer r1 = basefare2+tax2;

                                                return l1.compareTo(r1);
                                            }
                                        });
                                        // flightInfoListByprice keeps the price order, while
                                        // resultFlightInfoList receives the new direct-first list
                                        // from zhiFeiAndTransfer, so both orders exist side by
                                        // side.
                                        flightInfoListByprice = resultFlightInfoList;
                                        //直飞优先判断
                                        resultFlightInfoList= zhiFeiAndTransfer(resultFlightInfoList,true);
                                        Log.e("tag", "resultFlightInfoList2->" + resultFlightInfoList.size());

                                        flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList,style);
                                        dataLV.setAdapter(flightTicketItemAdapter);
                                    }else{
                                        // An empty first page sets the header to ¥0 and closes the
                                        // dialog, but the follow-up query below still runs.
                                        progressdialog.dismiss();
                                        flight_ticket_list_price_show_tv.setText("¥0");
                                        UiUtil.showToast(GuoJiFlightTicketListActivity.this,
                                                "非常抱歉，未找到相关航班！");
                                    }
                                    // Runs whether or not the first page had flights, passing isSX
                                    // through so a cabin change can run the filters again
                                    // afterwards.
                                    queryAllFlight(flightQueryRequest, isSX);
                                    setMask();
                                } else if("10003".equals(resultCode)){
                                    resultFlightInfoList = flightQueryResponse.getListTripInfo();
                                    flightTicketItemAdapter = new GJFlightTicketItemAdapter(tripType, tripNum, GuoJiFlightTicketListActivity.this);
                                    flightTicketItemAdapter.setTaxBool(taxBool);
                                    flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
                                    dataLV.setAdapter(flightTicketItemAdapter);
                                    flight_ticket_list_price_show_tv.setText("¥0");
                                    progressdialog.dismiss();
                                }else {
                                    flight_ticket_list_price_show_tv.setText("¥0");
                                    progressdialog.dismiss();
                                }
                            } catch (Exception e) {
                                progressdialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 查询剩余的全部航班
     *
     */
    private void queryAllFlight(final GJFlightQueryRequest flightQueryRequest, final boolean isSX) {
        // Fetches everything past the first 50 results. Page size -1 and skip 50 are written onto
        // the shared request object, so the next search with it must reset paging, as setData's
        // isDate path and handler case 2 do.
        flightQueryRequest.setPageSize(-1);
        flightQueryRequest.setSkip(50);
        flightQueryRequest.setRequestType("GetInternationalFlight");


        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        String str = gson.toJson(flightQueryRequest);

        String req = "{\"request\":" + str + "}";

        try {
            StringEntity stringEntity = new StringEntity(req,
                    "UTF-8");

            Log.e("tag","向服务器发送：" + req);

            HttpPostUtil.post(GuoJiFlightTicketListActivity.this,
                    flightQueryRequest.getRequestType(), stringEntity,
                    "application/json", new JsonHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(GuoJiFlightTicketListActivity.this,
                                    progressdialog);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            try {
                                Log.e("tag","接收到的数据：" + response);
                                flightQueryResponse = new FlightQueryResponse();
                                flightQueryResponse = flightQueryResponse.parse(
                                        response, GuoJiFlightTicketListActivity.this);
                                String resultCode = flightQueryResponse.getCode();
                                if ("10000".equals(resultCode)) {
                                     List<GJFlightInfo> flightInfoList_all = flightQueryResponse.getListTripInfo();

                                    // Merges the pages: starts from the list the adapter holds,
                                    // the first page in direct-first order, and appends the rest
                                    // before sorting again.
                                    resultFlightInfoList = flightTicketItemAdapter.getFlightTicketList();
                                        for(int i = 0; i<flightInfoList_all.size();i++){
                                            resultFlightInfoList.add(flightInfoList_all.get(i));
                                        }

                                    // Sorts by price in place using the current taxBool, so the
                                    // header price below is the cheapest under the active tax
                                    // mode.
                                    resultFlightInfoList = priceByLow(resultFlightInfoList);

                                    // hsresultFlightInfoList takes the full price-sorted list
                                    // before any airline narrowing; filter options and setSXSelect
                                    // read it, and it keeps that order because later steps give
                                    // resultFlightInfoList new lists instead of reordering this
                                    // one.
                                    hsresultFlightInfoList = resultFlightInfoList;
                                    // The request's airline field is read as comma-separated
                                    // codes, and only flights with a segment on one of them stay
                                    // on screen.
                                    if(!"".equals(flightQueryRequest.getAirline())) {

                                        String[] hs = flightQueryRequest.getAirline().split(",");
                                        resultFlightInfoList = getHSData1(resultFlightInfoList, hs);
                                    }

                                    //总价计算
                                    if(resultFlightInfoList!=null && resultFlightInfoList.size()>0) {
                                        String price;
                                        if(!taxBool){
                                            price = String.valueOf(Float.valueOf(resultFlightInfoList.get(0).getPriceInfos().get(0).getBasefare()));
                                        }else{
                                            float basefare = Float.valueOf(resultFlightInfoList.get(0).getPriceInfos().get(0).getBasefare());
                                            float tax = Float.valueOf(resultFlightInfoList.get(0).getPriceInfos().get(0).getTax());
                                            price = String.valueOf(basefare+tax);
                                        }

                                        if(price.length()>=2){
                                            String b = price.substring(price.length()-2, price.length());
                                            if( b.equals(".0")){
                                                price = price.substring(0, price.length()-2);
                                            }
                                        }else{
                                            price = "0";
                                        }

                                        flight_ticket_list_price_show_tv.setText("¥" + price);
                                        // After the price is read, the shown list is reordered
                                        // direct flights first, matching the default sort label.
                                        resultFlightInfoList = zhiFeiAndTransfer(resultFlightInfoList, true);
                                    }
                                        flightInfoListByprice = resultFlightInfoList;
                                        flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList,style);
                                        progressdialog.dismiss();
                                        flightTicketItemAdapter.notifyDataSetChanged();
                                    // After a cabin change the filters run again through message
                                    // 3; otherwise the count toast is shown.
                                    if(isSX){
                                        handler.sendEmptyMessage(3);
                                    }else{
                                        if (resultFlightInfoList.size() > 0) {
                                            UiUtil.showToast(GuoJiFlightTicketListActivity.this, "查询到" + resultFlightInfoList.size() + "个航班，国际航班起降时间均为当地时间");
                                        } else {
                                            UiUtil.showToast(GuoJiFlightTicketListActivity.this, "非常抱歉，未找到相关航班！");
                                        }
                                    }


                                }else if("10003".equals(resultCode)){
                                    resultFlightInfoList = flightQueryResponse.getListTripInfo();
                                    flightTicketItemAdapter = new GJFlightTicketItemAdapter(tripType, tripNum, GuoJiFlightTicketListActivity.this);
                                    flightTicketItemAdapter.setTaxBool(taxBool);
                                    flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
                                    dataLV.setAdapter(flightTicketItemAdapter);
                                    flight_ticket_list_price_show_tv.setText("¥0");
                                    progressdialog.dismiss();
                                }else {
                                    flight_ticket_list_price_show_tv.setText("¥0");
                                    progressdialog.dismiss();
                                }
                            } catch (Exception e) {
                                progressdialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置引导界面是否显示的逻辑判断
     */
    private void setMask() {
        // Guide overlay: after a search returns with a list, the preference
        // MASK/gjflightTicketListMask is checked and, when false, Function.showPopupWindow
        // receives that key and an image.
        if(resultFlightInfoList!=null){
            maskImgV.setVisibility(View.GONE);
            boolean flightTicketListMask = this.getSharedPreferences("MASK", Context.MODE_PRIVATE)
                    .getBoolean("gjflightTicketListMask", false);
            if(!flightTicketListMask){
                // One-way searches get one guide image and every other trip kind gets the other.
                if(tripType==1){
                    Function.getInstance().showPopupWindow(maskView,this,"gjflightTicketListMask",R.drawable.gj_dc);
                }else{
                    Function.getInstance().showPopupWindow(maskView,this,"gjflightTicketListMask",R.drawable.gj_wf);
                }
            }
        }
    }

    /**
     * 选择日期后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calendar result: request code 2 matches the date tab's startActivityForResult;
        // start_date is parsed with DateUtil.sdf and goes through setNewDate, and cancelled picks
        // change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode==Activity.RESULT_OK) {
                    try {
                        Date newDate = DateUtil.sdf.parse(data.getStringExtra("start_date").toString());
                        setNewDate(newDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 筛选的监听事件
     *
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any button in the filter window closes it; only the complete button applies the
            // choices.
            CrashTrail.getInstance().onClickEventEnter(v, GuoJiFlightTicketListActivity.class);
            filterMenuWindow.dismiss();
            switch (v.getId()) {

                case R.id.filter_by_flight_complete_tv:
                    point_iv.setVisibility(View.VISIBLE);
                    list_up_imgv.setVisibility(View.GONE);
                    // A new ArrayList of the window's selection becomes filterList, which
                    // setSXSelect reads and the next filter window receives.
                    filterList = new ArrayList<String>(
                            filterMenuWindow.getSelectList());
                    boolean isCarbin = true;
                    String carbinStr = "";
                    String carbinStr1 = "";
                    // Maps the request's current cabin code to its Chinese label so it can be
                    // compared with the cabin filter value.
                    if (flightQueryRequest.getCabinClass().equals("PremiumEconomy")) {
                        carbinStr1 = "超级经济舱";
                    } else if (flightQueryRequest.getCabinClass().equals("Business")) {
                        carbinStr1 = "公务舱";
                    } else if (flightQueryRequest.getCabinClass().equals("First")) {
                        carbinStr1 = "头等舱";
                    }else if (flightQueryRequest.getCabinClass().equals("Economy")) {
                        carbinStr1 = "经济舱";
                    }
                    // The first entry with criterion '3' decides: the same cabin as now sets
                    // isCarbin false for local filtering, and a different cabin is kept for a new
                    // search. With no such entry, isCarbin keeps its initial true.
                    for (int i = 0; i < filterList.size(); i++) {
                        String[] n = filterList.get(i).split("_");
                        if (n[2].equals("3")) {
                            if (carbinStr1.equals(n[1])) {
                                isCarbin = false;
                                break;
                            } else {
                                carbinStr = n[1];
                                isCarbin = true;
                                break;
                            }
                        }
                    }
                    // A cabin change maps the label back to its code and sends message 2, which
                    // searches again; the other filters are applied after the reload through
                    // message 3.
                    if (isCarbin) {
                        Message m = new Message();
                        if (carbinStr.equals("超级经济舱")) {
                            carbinStr = "PremiumEconomy";
                        } else if (carbinStr.equals("公务舱")) {
                            carbinStr = "Business";
                        } else if (carbinStr.equals("头等舱")) {
                            carbinStr = "First";
                        } else if (carbinStr.equals("经济舱")) {
                            carbinStr = "Economy";
                        }
                        m.obj = carbinStr;
                        m.what = 2;
                        handler.sendMessage(m);
                    } else {
                        // Same cabin: no network call, the current full list is filtered on the
                        // worker thread.
                        setSXSelect();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches this screen to the return leg of a round trip: clears the shown list, sets tripNum
     * 1 and tripType 2, and reruns dealReceiveData with the given id and isDate false, which
     * restores the saved requests and searches with the return request.
     */
    public void setSecondView(int num,String id){
        resultFlightInfoList.clear();
        tripNum = 1;
        tripType = 2;
        SharedPreferences hscw = this.getSharedPreferences("0x76", Context.MODE_PRIVATE);
        hscw.edit().clear();
        dealReceiveData(id, false);
    }

}
