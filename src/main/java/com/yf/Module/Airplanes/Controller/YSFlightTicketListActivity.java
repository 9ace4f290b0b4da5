/*
 * Shows the flight search results for one leg of a trip and lets the user sort, filter, change the
 * date and expand a flight's cabin prices. dealReceiveData reads the trip type, leg number, style
 * and query requests from the launching intent. It keeps paired requests in AppContext storage so
 * the second leg can read them back, then runs init, setData and setEvent in that order, because
 * the later two use the views that init finds. setData fills the header and posts the query; the
 * reply builds a new adapter over resultFlightInfoList. The sort, filter, date and row-tap
 * handlers all change that list or thisFlightQueryRequest, then redraw or query again.
 */
package com.yf.Module.Airplanes.Controller;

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
import com.yf.Common.Adapters.YSFlightTicketItemAdapter;
import com.yf.Common.CustomView.BottomOrTopFloatListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.FilterByFlightView;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.FlightQueryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.Response.FlightQueryResponse;
import com.yf.Response.LowestPriceMsgPushSettingResponse;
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
 * 描述：	  航班机票列表界面
 */
@Instrumented
public class YSFlightTicketListActivity extends BaseActivity {
    /**
     * Assigned only in setMask, to the first-load preferences; the mask click handler writes its
     * flag through this field.
     */
    private SharedPreferences sp;
    /**
     * Parsed reply of GetLowestPriceMsgPushSetting, kept so it can be saved to AppContext.
     */
    private LowestPriceMsgPushSettingResponse getLowestPushResponse;
    /**
     * Flights shown by the adapter; the time and price sorts reorder this list in place, and
     * getCabinData appends extra price entries to one of its items.
     */
    private List<FlightInfo> resultFlightInfoList;
    /**
     * Time of the last tap accepted by isMalOperation; starts at construction time, so a sort tap
     * within 300 ms of the screen being created is ignored.
     */
    private long lastOperationTime = System.currentTimeMillis();
    /**
     * Price entries from the last cabin query, appended to the tapped flight.
     */
    private List<FlightPriceInfoList> flightPriceInfoList;
    private FlightQueryResponse flightQueryResponse;
    /**
     * Request for the first leg when a trip has two legs; its tripNum is forced to 1.
     */
    private FlightQueryRequest flightQueryRequestGo;
    /**
     * Request for the second leg; its tripNum is forced to 2.
     */
    private FlightQueryRequest flightQueryRequestBack;
    /**
     * Request used when the trip has a single request.
     */
    private FlightQueryRequest flightQueryRequestOne;
    private BottomOrTopFloatListView dataLV;
    private ImageView timeImgv;
    private TextView timeTV;
    private ImageView timeArrowImgv;
    private ImageView priceImgv;
    private ImageView before_iv;
    private TextView before_tv;
    private TextView priceTV;
    private ImageView priceArrowImgv;
    private ImageView fliterImgv;
    private TextView fliterTV;
    /**
     * Time sort button state: 0 dimmed with an up arrow, 1 dimmed with a down arrow, 2 lit and
     * ascending, 3 lit and descending.
     */
    private int timeShowState = 0;
    /**
     * Price sort button state, with the same four values as timeShowState; 2 sorts cheapest first
     * and 3 dearest first.
     */
    private int priceShowState = 0;
    private TextView flightNumTV;
    private YSFlightTicketItemAdapter flightTicketItemAdapter;
    /**
     * Trip kind from the intent: 1 uses one request, while 2 and 3 use a go/back pair and differ
     * only in header label and icon; any other value closes the screen.
     */
    private int tripType;
    /**
     * Leg being shown: 0 until read from the intent, 1 for the first leg, 2 for the second;
     * setSecondView sets 2 before re-reading the intent.
     */
    private int tripNum;
    private ImageView qu_iv;
    private TextView qu_date_show_tv;
    private TextView qu_time_show_tv;
    private TextView qu_flight_show_tv;
    private TextView qu_price_show_tv;
    private TextView flight_ticket_list_end_place_tv;
    private TextView flight_ticket_list_start_place_tv;
    private TextView flight_ticket_list_place_ceng_tv;
    private TextView dataShowTv;
    private LinearLayout fliterLL;
    private LinearLayout priceLL;
    private LinearLayout timeLL;
    private LinearLayout beforeDayLL;
    private LinearLayout afterDayLL;
    private LinearLayout calendarLL;
    private LinearLayout flight_ticket_list_top_rl;
    private TextView flight_ticket_list_price_show_tv;
    /**
     * Request for the leg on screen; queries, the cabin lookup, filters and date changes all write
     * into this same object.
     */
    private FlightQueryRequest thisFlightQueryRequest;
    private ImageView maskImgV;
    private ViewGroup bottomView;
    private ImageButton choiceDateImgBt;
    private ImageButton backImgBt;
    /**
     * Departure date last shown by titleShow, in yyyy-MM-dd; the previous and next day arrows
     * start from it.
     */
    private String dateStr = "";
    /**
     * Parses and names dates as yyyy-MM-dd. The pattern is lenient by default, so an out-of-range
     * day rolls over instead of failing.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Intent extra that picks the branch in dealReceiveData; null is stored as an empty string so
     * the equals checks are safe.
     */
    private String style = "";
    /**
     * Stays -1 unless the intent carries pushType; any other value makes both back paths open
     * HomePageMenuActivity before finishing.
     */
    private int pushType=-1;
    public FlightQueryRequest getThisFlightQueryRequest() {
        return thisFlightQueryRequest;
    }

    /**
     * Replacing the request here does not run a query; the next setData, filter or date change
     * uses the new object.
     */
    public void setThisFlightQueryRequest(FlightQueryRequest thisFlightQueryRequest) {
        this.thisFlightQueryRequest = thisFlightQueryRequest;
    }

    //筛选菜单弹出窗口
    private FilterByFlightView filterMenuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_ticket_list_ys);
        // Clears every entry in the private preferences file under this name each time the screen
        // is created; setSecondView clears it again for the second leg.
        SharedPreferences sp = getSharedPreferences("0x14", MODE_PRIVATE);
        sp.edit().clear().commit();
        dealReceiveData();

    }

    /**
     * 描述：接收数据
     */
    private void dealReceiveData() {
        Intent intent = getIntent();
        pushType=intent.getIntExtra("pushType",-1);
        // tripNum is read from the intent only while it is still 0. setSecondView sets 2
        // beforehand, so on the second leg the intent value is ignored.
        if (tripNum == 0) {

            tripNum = intent.getIntExtra("tripNum", -1);
            // With no tripNum extra the method toasts and returns without finishing, so the screen
            // stays open with no views wired and no query.
            if (tripNum == -1) {
                UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
                return;
            }

        }
        // A missing tripType toasts and calls AppManager's finishActivity; no request is read.
        tripType = intent.getIntExtra("tripType", -1);
        if (tripType == -1) {
            UiUtil.showToast(this, "没有接收到单程、往返、联程的判断数据,请重试。");
            AppManager.getAppManager().finishActivity();
        } else {
            style = intent.getStringExtra("style");
            if (style == null) {
                style = "";
            }
            // plane_change1 takes one request from the change1 extra, saves it under "re0" and
            // shows it whatever the tripType.
            if (style.equals("plane_change1")) {
                flightQueryRequestOne = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_change1");
                thisFlightQueryRequest = flightQueryRequestOne;
                ((AppContext) getApplication()).saveObject(flightQueryRequestOne, "re0");
                init();
                setData();
                setEvent();
            }else if(style.equals("plane_change2")){
                flightQueryRequestGo = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_change1");
                flightQueryRequestBack = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_change2");
                flightQueryRequestGo.setTripNum(1);
                flightQueryRequestBack.setTripNum(2);
                ((AppContext) getApplication()).saveObject(flightQueryRequestGo, "re1");
                ((AppContext) getApplication()).saveObject(flightQueryRequestBack, "re2");
                if (tripNum == 1) {
                    thisFlightQueryRequest = flightQueryRequestGo;
                } else {
                    thisFlightQueryRequest = flightQueryRequestBack;
                }
                init();
                setData();
                setEvent();
            }else if (tripType != 1 || !style.equals("push")) {
                if (tripType == 1) {
                    flightQueryRequestOne = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_tripNum0");
                    thisFlightQueryRequest = flightQueryRequestOne;
                    ((AppContext) getApplication()).saveObject(flightQueryRequestOne, "re0");
                } else if (tripType == 2 || tripType == 3) {
                    // On the first leg both requests come from the intent and are saved under
                    // "re1" and "re2". The else branch for the second leg reads them back from
                    // there, so a first-leg pass must have stored them before.
                    if (tripNum == 1) {
                        flightQueryRequestGo = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_tripNum1");
                        flightQueryRequestBack = (FlightQueryRequest) intent.getSerializableExtra("flightqueryrequest_tripNum2");
                        flightQueryRequestGo.setTripNum(1);
                        flightQueryRequestBack.setTripNum(2);
                        ((AppContext) getApplication()).saveObject(flightQueryRequestGo, "re1");
                        ((AppContext) getApplication()).saveObject(flightQueryRequestBack, "re2");
                        thisFlightQueryRequest = flightQueryRequestGo;
                    } else {
                        flightQueryRequestGo = (FlightQueryRequest) ((AppContext) getApplication()).readObject("re1");
                        flightQueryRequestBack = (FlightQueryRequest) ((AppContext) getApplication()).readObject("re2");
                        thisFlightQueryRequest = flightQueryRequestBack;
                    }
                } else {
                    UiUtil.showToast(this, "行程判断失败，既不是单程也不是往返也不是联程，请重试。");
                    AppManager.getAppManager().finishActivity();
                    return;
                }
                // init must come before setData and setEvent, because both use the view fields
                // that init assigns.
                init();
                setData();
                setEvent();
            }
        }
    }

    /**
     * 描述： 初始化ui
     */
    private void init() {
        before_iv= (ImageView) findViewById(R.id.before_iv);
        before_tv= (TextView) findViewById(R.id.before_tv);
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
        flightNumTV = (TextView) findViewById(R.id.flight_ticket_list_flight_num_tv);
        flight_ticket_list_start_place_tv = (TextView) findViewById(R.id.flight_ticket_list_start_place_tv);
        flight_ticket_list_end_place_tv = (TextView) findViewById(R.id.flight_ticket_list_end_place_tv);
        flight_ticket_list_place_ceng_tv = (TextView) findViewById(R.id.flight_ticket_list_place_ceng_tv);
        qu_iv = (ImageView) findViewById(R.id.qu_iv);
        qu_date_show_tv = (TextView) findViewById(R.id.qu_date_show_tv);
        qu_time_show_tv = (TextView) findViewById(R.id.qu_time_show_tv);
        qu_flight_show_tv = (TextView) findViewById(R.id.qu_flight_show_tv);
        qu_price_show_tv = (TextView) findViewById(R.id.qu_price_show_tv);
        dataShowTv = (TextView) findViewById(R.id.flight_ticket_list_data_show_tv);
        beforeDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_left_arrow_ll);
        afterDayLL = (LinearLayout) findViewById(R.id.flight_ticket_list_right_arrow_ll);
        calendarLL = (LinearLayout) findViewById(R.id.flight_ticket_list_data_show_ll);
        maskImgV = (ImageView) findViewById(R.id.flight_ticket_list_mask_imgv);
        flight_ticket_list_top_rl= (LinearLayout) findViewById(R.id.flight_ticket_list_top_rl);
        bottomView = (ViewGroup) findViewById(R.id.flight_ticket_list_time_arrow_ll);
        // Passes the time-arrow container to the custom list view as its bottom bar.
        dataLV.setBottomBar(bottomView);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the calendar started from the date header in the click listener; other
        // codes are ignored.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // The calendar returns start_date as yyyy-MM-dd. Missing data or a parse
                        // error is printed and caught, and the shown date is left unchanged.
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

    /**
     * 描述：设置点击事件
     */
    private void setEvent() {
        // The previous-day button is not wired here; titleShow and setNewDate attach or remove its
        // listener depending on the date.
        afterDayLL.setOnClickListener(listener);
        calendarLL.setOnClickListener(listener);
        timeLL.setOnClickListener(listener);
        priceLL.setOnClickListener(listener);
        fliterLL.setOnClickListener(listener);
        backImgBt.setOnClickListener(listener);
        maskImgV.setOnClickListener(listener);
        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, YSFlightTicketListActivity.class);
                // A row is identified by the FlightID of its first price entry. The adapter keeps
                // one open id, so opening one row closes any other.
                String flagId = resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID();

                // Tapping the open row again collapses it by clearing the open id.
                if (flightTicketItemAdapter.getOpenFlag().equals(flagId)) {
                    flightTicketItemAdapter.setOpenFlag("");
                    flightTicketItemAdapter.notifyDataSetChanged();
                } else {
                    flightTicketItemAdapter.setOpenFlag(flagId);
                    // A flight with more than one price entry already has its cabins, for example
                    // after an earlier fetch. In that case only a redraw is needed; a flight with
                    // a single entry triggers getCabinData first.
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
     * 描述：设置数据
     */


    private void setData() {
        // Each setData run resets noShare to true and noStop to false. A date change therefore
        // drops the stop and share choices made in the filter popup.
        thisFlightQueryRequest.setNoShare(true);
        thisFlightQueryRequest.setNoStop(false);

        // titleShow hides the previous-leg panel. The second-leg branches below show it again, so
        // titleShow has to run first.
        titleShow();

        // For a single trip the header shows the departure and arrival city names looked up from
        // the request's codes, and the leg label is hidden.
        if (tripType == 1) {
            String startCity = Function.getInstance().getCityForCityCode(this, thisFlightQueryRequest.getDepartureCity(), 0);
            String arriveCity = Function.getInstance().getCityForCityCode(this, thisFlightQueryRequest.getArrivalCity(), 0);
            flight_ticket_list_start_place_tv.setText(startCity);
            flight_ticket_list_end_place_tv.setText(arriveCity);
            flight_ticket_list_place_ceng_tv.setVisibility(View.GONE);
        } else if (tripType == 2) {
            // First leg of a tripType 2 trip: the panel is hidden and the label and route come
            // from the go request.
            if (tripNum == 1) {
                flight_ticket_list_top_rl.setVisibility(View.GONE);
                flight_ticket_list_place_ceng_tv.setText("去:");
                //设置顶部地点
                String startCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getDepartureCity(), 0);
                String arriveCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getArrivalCity(), 0);
                flight_ticket_list_start_place_tv.setText(startCity);
                flight_ticket_list_end_place_tv.setText(arriveCity);

            } else {

                flight_ticket_list_place_ceng_tv.setText("返:");

                //设置顶部地点
                String startCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getDepartureCity(), 0);
                String arriveCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getArrivalCity(), 0);
                flight_ticket_list_start_place_tv.setText(startCity);
                flight_ticket_list_end_place_tv.setText(arriveCity);

                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                qu_iv.setImageResource(R.drawable.inbound_journey);
                //选择的去的航班的日期等信息
                FlightInfo savedFlight = (FlightInfo) ((AppContext) getApplication()).readObject("0x64");
                qu_date_show_tv.setText(savedFlight.getDepDate());
                qu_time_show_tv.setText(savedFlight.getDepTime() + "-" + savedFlight.getArrTime());
                qu_flight_show_tv.setText(savedFlight.getFlightNo());
                qu_price_show_tv.setText("¥" + savedFlight.getFlightPriceInfoList().get(0).getTicketPrice());
            }
        } else if (tripType == 3) {
            // tripType 3 labels the legs "1:" and "2:" instead of go and back, and uses a
            // different icon on the second leg.
            flight_ticket_list_place_ceng_tv.setVisibility(View.VISIBLE);
            if (tripNum == 1) {
                flight_ticket_list_place_ceng_tv.setText("1:");

                //设置顶部地点
                String startCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getDepartureCity(), 0);
                String arriveCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestGo.getArrivalCity(), 0);
                flight_ticket_list_start_place_tv.setText(startCity);
                flight_ticket_list_end_place_tv.setText(arriveCity);

            } else {

                flight_ticket_list_place_ceng_tv.setText("2:");

                //设置顶部地点
                String startCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getDepartureCity(), 0);
                String arriveCity = Function.getInstance().getCityForCityCode(this, flightQueryRequestBack.getArrivalCity(), 0);
                flight_ticket_list_start_place_tv.setText(startCity);
                flight_ticket_list_end_place_tv.setText(arriveCity);

                flight_ticket_list_top_rl.setVisibility(View.VISIBLE);
                qu_iv.setImageResource(R.drawable.lian_new_icon);
                //选择的前面的航班的日期等信息
                FlightInfo savedFlight = (FlightInfo) ((AppContext) getApplication()).readObject("0x64");
                qu_date_show_tv.setText(savedFlight.getDepDate());
                qu_time_show_tv.setText(savedFlight.getDepTime() + "-" + savedFlight.getArrTime());
                qu_flight_show_tv.setText(savedFlight.getFlightNo());
                qu_price_show_tv.setText("¥" + savedFlight.getFlightPriceInfoList().get(0).getTicketPrice());
            }
        } else {
            UiUtil.showToast(this, "无法判断是单程、往返还是联程，请重试。");
            AppManager.getAppManager().finishActivity();
            return;
        }
        // Lights the time button with an up arrow to match the ascending time sort applied when
        // results arrive. The state stays 0, so the first tap on time sorts ascending again and
        // moves the state to 2.
        timeShowState = 0;
        timeImgv.setBackgroundResource(R.drawable.time_light);
        timeTV.setTextColor(getResources().getColor(R.color.white));
        timeArrowImgv.setBackgroundResource(R.drawable.top_light);
        // Price and filter are dimmed so that only time looks selected after a fresh query.
        setPriceNoSelectedState();
        setFliterNoSelectedState();
        // The query runs last, after every header view and button state has been set.
        queryFlight(thisFlightQueryRequest);
    }

    /**
     * 描述：设置时间不选中状态
     */
    private void setTimeNoSelectedState() {
        // Only the lit states change. State 2 becomes 0 and keeps a dim up arrow, 3 becomes 1 and
        // keeps a dim down arrow, so the last direction is remembered while the button is off.
        if (timeShowState == 2 || timeShowState == 3) {
            timeImgv.setBackgroundResource(R.drawable.time_dark);
            timeTV.setTextColor(getResources().getColor(R.color.light_gray));
            if (timeShowState == 2) {
                timeArrowImgv.setBackgroundResource(R.drawable.top_dark);
                timeShowState = 0;
            } else if (timeShowState == 3) {
                timeArrowImgv.setBackgroundResource(R.drawable.down_dark);
                timeShowState = 1;
            }
        }
    }

    /**
     * 描述：设置价格不选中状态
     */
    private void setPriceNoSelectedState() {
        // Same dimming rule as for time: price state 2 becomes 0 and 3 becomes 1, while 0 and 1
        // are left as they are.
        if (priceShowState == 2 || priceShowState == 3) {
            priceImgv.setBackgroundResource(R.drawable.price_dark);
            priceTV.setTextColor(getResources().getColor(R.color.light_gray));
            if (priceShowState == 2) {
                priceArrowImgv.setBackgroundResource(R.drawable.top_dark);
                priceShowState = 0;
            } else if (priceShowState == 3) {
                priceArrowImgv.setBackgroundResource(R.drawable.down_dark);
                priceShowState = 1;
            }
        }
    }

    private void setFliterNoSelectedState() {
        // The filter button has no state value; it is lit when the popup opens and dimmed whenever
        // a sort button is used.
        fliterImgv.setBackgroundResource(R.drawable.fliter_dark);
        fliterTV.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * Returns false for a tap that comes 300 ms or less after the last accepted tap, and true
     * otherwise. A rejected tap does not move lastOperationTime, so with an accepted tap at 1000
     * ms, taps at 1200 and 1300 are rejected and one at 1301 is accepted.
     */
    private boolean isMalOperation() {
        long thisOperationTime = System.currentTimeMillis();
        if (thisOperationTime - lastOperationTime <= 300) {
            return false;
        }
        lastOperationTime = thisOperationTime;
        return true;
    }

    /**
     * 描述：查询数据
     *
     * @param flightQueryRequest
     */
    private void queryFlight(FlightQueryRequest flightQueryRequest) {
        // The request type is set on every call because getCabinData switches the same object to
        // GetMoreFlights.
        flightQueryRequest.setRequestType("QueryFlightsForPrivate");
        progressdialog.show();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(flightQueryRequest);
        // The serialized request is nested under a "request" key to form the body.
        String jsonString = "{\"request\":" + str + "}";
        try {
            StringEntity stringEntity = new StringEntity(jsonString, "UTF-8");
            Log.e("tag", "向服务器发送：" + jsonString);
            // The request type is passed to HttpPostUtil as well as sent in the body.
            HttpPostUtil.post(this, flightQueryRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(YSFlightTicketListActivity.this, progressdialog);
                    AppManager.getAppManager().finishActivity();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    progressdialog.dismiss();
                    try {
                        Log.e("tag", "接收到的数据：" + response);
                        flightQueryResponse = new FlightQueryResponse();
                        flightQueryResponse = flightQueryResponse.parse(response, YSFlightTicketListActivity.this);
                        String resultCode = flightQueryResponse.getCode();
                        // Code 10000 builds a new adapter each time, so any open row and filter
                        // start id from the last result are dropped.
                        if ("10000".equals(resultCode)) {

                            resultFlightInfoList = flightQueryResponse.getFlightInfoList();
                            if(resultFlightInfoList==null){
                                resultFlightInfoList=new ArrayList<FlightInfo>();
                            }
                            flightTicketItemAdapter = new YSFlightTicketItemAdapter(tripType, tripNum, YSFlightTicketListActivity.this);
                            flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
                            //将查询的结果按价格最低价放在页面上方
                            List<FlightInfo> flightInfoList_price = flightQueryResponse.getFlightInfoList();
                            // This list is sorted by the first price entry only to find the
                            // cheapest fare for the header; an empty or null list shows "0".
                            if (flightInfoList_price != null && flightInfoList_price.size() != 0) {
                                // Prices must be integer strings. A value such as "880.5" makes
                                // parseInt throw, the outer catch logs it and says so, and the adapter set
                                // above is never attached to the list.
                                Collections.sort(flightInfoList_price, new Comparator<FlightInfo>() {
                                    @Override
                                    public int compare(FlightInfo lhs, FlightInfo rhs) {
                                        Integer integer1 = Integer.parseInt(lhs.getFlightPriceInfoList().get(0).getTicketPrice());
                                        Integer integer2 = Integer.parseInt(rhs.getFlightPriceInfoList().get(0).getTicketPrice());
                                        return integer1.compareTo(integer2);
                                    }
                                });
                                String price = flightInfoList_price.get(0).getFlightPriceInfoList().get(0).getTicketPrice();
                                flight_ticket_list_price_show_tv.setText(price);
                            } else {
                                flight_ticket_list_price_show_tv.setText("0");
                            }
                            setPriceNoSelectedState();
                            // After the cheapest-fare pass, resultFlightInfoList is sorted by
                            // departure time, ascending, so the list opens in time order.
                            setTimeSortState(true);
                            flightTicketItemAdapter.setFilterStartId("");
                            UiUtil.showToast(YSFlightTicketListActivity.this, resultFlightInfoList.size() + "个航班");
                            // The adapter is attached last, after sorting, so the first draw
                            // already has the final order.
                            dataLV.setAdapter(flightTicketItemAdapter);

                        } else if ("10003".equals(resultCode)) {
                            resultFlightInfoList = flightQueryResponse.getFlightInfoList();
                            if(resultFlightInfoList==null){
                                resultFlightInfoList=new ArrayList<FlightInfo>();
                            }
                            flightTicketItemAdapter = new YSFlightTicketItemAdapter(tripType, tripNum, YSFlightTicketListActivity.this);
                            flightTicketItemAdapter.setFlightTicketList(resultFlightInfoList, style);
                            dataLV.setAdapter(flightTicketItemAdapter);
                            flight_ticket_list_price_show_tv.setText("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure, including a non-integer price in the sort above, shows
                        // this toast and leaves the old adapter, if any, on screen.
                        UiUtil.showToast(YSFlightTicketListActivity.this, "解析结果出错了，请重试");
                    }
                }
            });

        } catch (Exception e) {
            // Errors while building the request body are printed, and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 描述：顶部日期的显示
     */

    private void titleShow() {
        try {
            // The date comes from the request in yyyy-MM-dd; substring(5) drops the four-digit
            // year and its dash, leaving month-day for the header.
            dateStr = thisFlightQueryRequest.getDepartureDate();
            Date date = sdf.parse(dateStr);
            // Date.getDay gives 0 for Sunday through 6 for Saturday and is used as the index into
            // WEEKARRAY.
            String week = Function.WEEKARRAY[date.getDay()];
            String monthStr = dateStr.substring(5);
            dataShowTv.setText(monthStr + " " + week);

            //默认前一天按钮不可点击，compareToday为1时才可点击
            int isToday = Function.getInstance().compareToday(date);
            // The listener is removed and the text greyed first, so a date that no longer
            // qualifies leaves the button inert. Visibility is only ever set to VISIBLE here,
            // never hidden.
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.order_jiange_line));
            if (isToday == 1) {
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(R.color.black));
                beforeDayLL.setOnClickListener(listener);
            }

            // Runs on every header refresh; for the second leg, setData shows this panel again
            // afterwards.
            flight_ticket_list_top_rl.setVisibility(View.GONE);
        } catch (Exception e) {
            // An unparsable departure date leaves the header text and dateStr unchanged.
            e.printStackTrace();
        }

    }

    /**
     * 描述：按照出发时间进行排序
     *
     * @param tempBooleanTure 为true时，升序
     */
    private void setTimeSortState(final boolean tempBooleanTure) {
        // Nothing to sort before the first successful query.
        if (resultFlightInfoList == null) {
            return;
        }
        Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
            public int compare(FlightInfo f1, FlightInfo f2) {
                int result = 0;
                // Departure times are split on ':' and compared as numbers, hours first and then
                // minutes. For example, 9:05 against 10:00 gives -1 when ascending, because 9 <
                // 10.
                String[] str1 = f1.getDepTime().split(":");
                String[] str2 = f2.getDepTime().split(":");
                if (str1.length == 2 && str2.length == 2) {
                    if (Integer.parseInt(str1[0]) > Integer.parseInt(str2[0])) {
                        result = tempBooleanTure ? 1 : -1;
                    } else if (Integer.parseInt(str1[0]) < Integer.parseInt(str2[0])) {
                        result = tempBooleanTure ? -1 : 1;
                    } else {
                        if (Integer.parseInt(str1[1]) > Integer.parseInt(str2[1])) {
                            result = tempBooleanTure ? 1 : -1;
                        } else if (Integer.parseInt(str1[1]) < Integer.parseInt(str2[1])) {
                            result = tempBooleanTure ? -1 : 1;
                        } else {
                            result = 0;
                        }
                    }
                } else {
                    // A time without exactly one colon compares equal to the other flight and
                    // shows a toast on each such comparison. Non-numeric parts throw out of the
                    // sort.
                    result = 0;
                    UiUtil.showToast(YSFlightTicketListActivity.this, "按时间排序数据有误，请重试");
                }
                return result;
            }
        });


    }

    /**
     * 描述：按照价格进行排序
     *
     * @param tempBooleanTure 为true时，降序
     */


    private void sortByPrice( final boolean tempBooleanTure) {
        if (resultFlightInfoList == null) {
            return;
        }
        Collections.sort(resultFlightInfoList, new Comparator<FlightInfo>() {
            public int compare(FlightInfo f1, FlightInfo f2) {
                int result = 0;
                // Only the first price entry is compared; price entries appended later by
                // getCabinData go after it, so they do not change a flight's sort key.
                Integer integer1 = Integer.parseInt(f1.getFlightPriceInfoList().get(0).getTicketPrice());
                Integer integer2 = Integer.parseInt(f2.getFlightPriceInfoList().get(0).getTicketPrice());
                // true gives dearest first by reversing the operands; false gives cheapest first.
                result = tempBooleanTure ? integer2.compareTo(integer1) : integer1.compareTo(integer2);
                return result;
            }
        });


    }

    //获取已查到的航班所有的类型
    private Set<String> getAirlineCompanyList() {
        // Each airline becomes one "code-name" string; the set removes duplicates, its order is
        // not defined, and it is empty when there are no results.
        Set<String> airlineCompanySet = new HashSet<String>();
        for (int i = 0; resultFlightInfoList != null && i < resultFlightInfoList.size(); i++) {
            FlightInfo flightInfo = resultFlightInfoList.get(i);
            airlineCompanySet.add(flightInfo.getAirlineCode() + "-" + flightInfo.getAirlineName());
        }
        return airlineCompanySet;
    }

    //设置第二程界面
    public void setSecondView(int tripNum) {
        // The argument is ignored and the leg is always set to 2 before the intent is processed
        // again.
        this.tripNum =  2;
        SharedPreferences sp = getSharedPreferences("0x14", MODE_PRIVATE);
        sp.edit().clear().commit();
        // On its main branches dealReceiveData already calls setData, so the setData call below
        // makes a second header and query pass.
        dealReceiveData();
        setData();

    }

    /**
     * 描述：查询子舱数据
     *
     * @param position 航班在列表中的位置
     */
    private void getCabinData(final int position) {
        // A null FlightID is treated as empty, so the check below covers both cases.
        String flightId = resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID() == null ? "" : resultFlightInfoList.get(position).getFlightPriceInfoList().get(0).getFlightID();

        // Without a FlightID no request is sent; the list is only redrawn, with the open id left
        // as the tap handler set it.
        if ("".equals(flightId.trim())) {
            UiUtil.showToast(this, "子舱数据flightId获取失败，请重试");
            flightTicketItemAdapter.notifyDataSetChanged();
            return;
        }

        //调用查询子舱方法
        try {
            // The cabin lookup reuses the current search request, adding the flight id and
            // switching the type. Both callbacks clear the id, and queryFlight resets the type, so
            // later searches do not carry them.
            thisFlightQueryRequest.setFlightID(flightId);
            thisFlightQueryRequest.setRequestType("GetMoreFlights");

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String str = gson.toJson(thisFlightQueryRequest);
            String jsonString = "{\"request\":" + str + "}";
            StringEntity stringEntity = new StringEntity(jsonString, "UTF-8");
            Log.e("tag", "向服务器发送：" + jsonString);
            // The dialog is shown only after the body is built, so an encoding error here does not
            // leave it open.
            progressdialog.show();
            HttpPostUtil.post(this, thisFlightQueryRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(YSFlightTicketListActivity.this, progressdialog);
                    // On failure the open id is cleared, so the next tap on this row tries the
                    // fetch again.
                    flightTicketItemAdapter.setOpenFlag("");
                    UiUtil.showToast(YSFlightTicketListActivity.this, "子舱查询失败，请重试");
                    thisFlightQueryRequest.setFlightID("");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The flight id is cleared before parsing, so it is reset even if parsing
                    // throws.
                    thisFlightQueryRequest.setFlightID("");
                    try {
                        Log.e("tag", "接收到的数据：" + response);
                        flightQueryResponse = new FlightQueryResponse();
                        flightQueryResponse = flightQueryResponse.parse(response, YSFlightTicketListActivity.this);
                        progressdialog.dismiss();
                        String resultCode = flightQueryResponse.getCode();
                        if ("10000".equals(resultCode)) {
                            List<FlightInfo> cabinFlightInfoList = flightQueryResponse.getFlightInfoList();
                            if (cabinFlightInfoList==null){cabinFlightInfoList=new ArrayList<FlightInfo>();}
                            FlightInfo cabinFlightInfo;
                            // Only the first returned flight is used. Its price entries are
                            // appended to the tapped flight's list, which then holds more than one
                            // entry, so later taps skip the fetch.
                            if (cabinFlightInfoList.size() > 0) {
                                cabinFlightInfo = cabinFlightInfoList.get(0);

                                flightPriceInfoList=cabinFlightInfo.getFlightPriceInfoList();
                                if (flightPriceInfoList==null){
                                    flightPriceInfoList=new ArrayList<FlightPriceInfoList>();
                                }
                                if (flightPriceInfoList.size() > 0) {
                                    resultFlightInfoList.get(position).getFlightPriceInfoList().addAll(flightPriceInfoList);

                                }
                                flightTicketItemAdapter.notifyDataSetChanged();

                            } else {
                                flightTicketItemAdapter.notifyDataSetChanged();

                            }
                        } else if ("10001".equals(resultCode)) {
                            UiUtil.showToast(YSFlightTicketListActivity.this, "服务器数据异常,请重试。错误码=" + resultCode);
                            flightTicketItemAdapter.setOpenFlag("");

                        } else {
                            UiUtil.showToast(YSFlightTicketListActivity.this, "请求失败,检查填写的数据后,请重试。错误码=" + resultCode);
                            flightTicketItemAdapter.setOpenFlag("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The dialog is dismissed here too, because a parse error can be thrown
                        // before the dismiss call in the try block.
                        progressdialog.dismiss();
                        UiUtil.showToast(YSFlightTicketListActivity.this, "解析结果出错了，请重试");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            UiUtil.showToast(this, "请求子舱数据失败了，请重试");
        }


    }


    //设置最上面日期
    private void setNewDate(Date newDate) {
        try {
            //如果获取传递的日期失败，默认为查询条件中的出发日期。
            if (newDate == null) {
                UiUtil.showToast(this, "更改日期出错了,请重试.");
                newDate = sdf.parse(thisFlightQueryRequest.getDepartureDate());
            }
            //将年月日转成字符串
            String thisMonth = "";
            // Date.getMonth is 0-based, so indexes above 8 are October to December and already
            // have two digits. Index 2, for example, becomes "03".
            if (newDate.getMonth() > 8) {
                thisMonth = (newDate.getMonth() + 1) + "";
            } else {
                thisMonth = "0" + (newDate.getMonth() + 1);
            }
            String thisDay = "";
            // Days 1 to 9 get a leading zero, for example 5 becomes "05", giving yyyy-MM-dd with
            // getYear plus 1900.
            if (newDate.getDate() > 9) {
                thisDay = newDate.getDate() + "";
            } else {
                thisDay = "0" + newDate.getDate();
            }
            String thisDateNumb = (newDate.getYear() + 1900) + "-" + thisMonth + "-" + thisDay;
            String week = Function.WEEKARRAY[newDate.getDay()];
            // The full date shown here, and the button state set below, are replaced right away
            // when setData calls titleShow with the new date.
            dataShowTv.setText(thisDateNumb + " " + week);

            //默认前一天按钮不可点击，compareToday为1时才可点击
            int isToday = Function.getInstance().compareToday(newDate);
            beforeDayLL.setOnClickListener(null);
            before_tv.setTextColor(getResources().getColor(R.color.date_gray));
            if (isToday == 1) {
                beforeDayLL.setVisibility(View.VISIBLE);
                before_tv.setTextColor(getResources().getColor(R.color.white));
                beforeDayLL.setOnClickListener(listener);
            }

            flight_ticket_list_top_rl.setVisibility(View.GONE);
            // The new date goes into the shared request, then setData redraws the header and runs
            // a new query.
            thisFlightQueryRequest.setDepartureDate(thisDateNumb);
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Records the click for the crash-trail instrumentation before handling it.
            CrashTrail.getInstance().onClickEventEnter(view, YSFlightTicketListActivity.class);
            switch (view.getId()) {
                // Hiding the mask stores false for the current version's isFirst key through the
                // sp field that setMask assigns.
                case R.id.flight_ticket_list_mask_imgv:
                    maskImgV.setVisibility(View.GONE);
                    sp.edit().putBoolean("isFirst" + UpdateManager.getVersionName(YSFlightTicketListActivity.this), false).commit();
                    break;
                case R.id.flight_ticket_list_data_show_ll:
                    Intent intent1 = new Intent(YSFlightTicketListActivity.this, CalendarActivity.class);
                    // The calendar receives the current departure date; its result comes back to
                    // onActivityResult under request code 2.
                    intent1.putExtra("date_string", thisFlightQueryRequest.getDepartureDate());
                    intent1.putExtra("date_type", "plane");
                    startActivityForResult(intent1, 2);
                    break;
                case R.id.flight_ticket_list_price_ll:
                    /*检查是否发生误操作*/
                    if (!isMalOperation()) {
                        return;
                    } else {
                        // Price transitions: 0 goes to 2 (ascending), 1 goes to 3 (descending),
                        // and 2 and 3 swap with each tap, so from a dimmed state the first tap
                        // keeps the remembered direction.
                        if (priceShowState == 0 || priceShowState == 1) {
                            priceImgv.setBackgroundResource(R.drawable.price_light);
                            priceTV.setTextColor(getResources().getColor(R.color.white));
                            if (priceShowState == 0) {
                                priceArrowImgv.setBackgroundResource(R.drawable.top_light);
                                priceShowState = 2;
                                sortByPrice( false);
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
                            sortByPrice( false);
                        } else {
                            UiUtil.showToast(YSFlightTicketListActivity.this, "按价格排序状态判断失败了，请反馈。");
                        }
                        // timeShowState is forced to 2 so setTimeNoSelectedState always dims the
                        // time button and leaves it at 0, an up arrow.
                        timeShowState = 2;
                        //设置时间按钮不选中
                        setTimeNoSelectedState();
                        setFliterNoSelectedState();
                        // The adapter is null until the first successful query; the sort still
                        // reorders the list, and the adapter shows it when attached.
                        if (flightTicketItemAdapter != null) {
                            flightTicketItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.flight_ticket_list_time_ll:
                    /*检查是否发生误操作*/
                    if (!isMalOperation()) {
                        return;
                    } else {
                        // Time uses the same transitions as price: 0 goes to 2 (ascending), 1 goes
                        // to 3 (descending), and 2 and 3 swap with each tap.
                        if (timeShowState == 0 || timeShowState == 1) {
                            timeImgv.setBackgroundResource(R.drawable.time_light);
                            timeTV.setTextColor(getResources().getColor(R.color.white));
                            if (timeShowState == 0) {
                                timeArrowImgv.setBackgroundResource(R.drawable.top_light);
                                timeShowState = 2;
                                setTimeSortState(true);
                            } else if (timeShowState == 1) {
                                timeArrowImgv.setBackgroundResource(R.drawable.down_light);
                                timeShowState = 3;
                                setTimeSortState(false);
                            }
                        } else if (timeShowState == 2) {
                            timeArrowImgv.setBackgroundResource(R.drawable.down_light);
                            timeShowState = 3;
                            setTimeSortState(false);
                        } else if (timeShowState == 3) {
                            timeArrowImgv.setBackgroundResource(R.drawable.top_light);
                            timeShowState = 2;
                            setTimeSortState(true);
                        } else {
                            UiUtil.showToast(YSFlightTicketListActivity.this, "按时间排序状态判断失败了，请反馈。");
                        }
                        //设置价格按钮不选中
                        setPriceNoSelectedState();
                        setFliterNoSelectedState();
                        if (flightTicketItemAdapter != null) {
                            flightTicketItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.flight_ticket_list_title_return_img_bt:
                    // Same back path as the hardware back key in onKeyDown.
                    if(pushType!=-1){
                        Intent intent2  =new Intent(YSFlightTicketListActivity.this, HomePageMenuActivity.class);
                        startActivity(intent2);
                    }
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.flight_ticket_list_left_arrow_ll:
                    try {
                        // Starts from dateStr, which titleShow set, and subtracts one day;
                        // Date.setDate rolls a day of 0 back into the previous month.
                        Date newDate = sdf.parse(dateStr);
                        newDate.setDate(newDate.getDate() - 1);

                        setNewDate(newDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.flight_ticket_list_right_arrow_ll:
                    try {
                        // The previous-day button is made visible before the date moves forward;
                        // whether it also gets a listener is decided in titleShow.
                        beforeDayLL.setVisibility(View.VISIBLE);
                        Date newDate = sdf.parse(dateStr);

                        newDate.setDate(newDate.getDate() + 1);
                        setNewDate(newDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.flight_ticket_list_fliter_ll:
                    if (!isMalOperation()) {
                        return;
                    } else {
                        // Opening the filter lights its button and dims both sort buttons; time is
                        // forced to 2 first so its dimming always runs.
                        fliterImgv.setBackgroundResource(R.drawable.fliter_light);
                        fliterTV.setTextColor(getResources().getColor(R.color.white));
                        //设置时间按钮不选中
                        timeShowState = 2;
                        setTimeNoSelectedState();
                        setPriceNoSelectedState();

                        // The popup gets the airlines in the current results and the current
                        // request; its selections come back through itemsOnClick.
                        filterMenuWindow = new FilterByFlightView(YSFlightTicketListActivity.this, itemsOnClick, getAirlineCompanyList(), thisFlightQueryRequest);

                        //显示窗口

                        filterMenuWindow.showAtLocation((View) YSFlightTicketListActivity.this.findViewById(R.id.flight_ticket_list_ys), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, YSFlightTicketListActivity.class);
            // The popup is dismissed before any button is handled, so every click in it closes it.
            filterMenuWindow.dismiss();
            switch (v.getId()) {

                case R.id.filter_by_flight_complete_tv:
                     // Positional selections: 0 and 1 are "true"/"false" for no stops and no code
                     // share, 3 is a "start-end" hour range such as "6-12", which becomes {6, 12},
                     // 4 is the airline and 5 the cabin class.
                     List<String> flghtConditionList = new ArrayList<String>(filterMenuWindow.getSelectList());
                    String str3 = flghtConditionList.get(0);//获取直飞与经停条件
                    if ("true".equals(str3)) {
                        thisFlightQueryRequest.setNoStop(true);
                    } else {
                        thisFlightQueryRequest.setNoStop(false);
                    }
                    String str4 = flghtConditionList.get(1);//获取共享不共享

                    if ("true".equals(str4)) {
                        thisFlightQueryRequest.setNoShare(true);
                    } else {
                        thisFlightQueryRequest.setNoShare(false);
                    }
                    String str5 = flghtConditionList.get(3);
                    String[] str6 = str5.split("-");
                    int[] shortTime = {Integer.parseInt(str6[0]), Integer.parseInt(str6[1])};
                    thisFlightQueryRequest.setDepartureTime(shortTime);
                    //设置航空公司条件
                    String str7 = flghtConditionList.get(4);
                    thisFlightQueryRequest.setAirline(str7);
                    //设置舱位条件
                    String str8 = flghtConditionList.get(5);
                    thisFlightQueryRequest.setCabinClass(str8);
                    // The filter runs the query directly, not through setData, so its noStop and
                    // noShare values are not reset by setData.
                    queryFlight(thisFlightQueryRequest);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 描述：发送获取推送消息的请求
     */
    public void GetLowestPriceMsgPushSetting(){
        // Builds the body by hand from BaseRequest's static values rather than serializing a
        // request object.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        StringEntity stringEntity = null;
        try {

            jsonObject.put("authKey", BaseRequest.getAuthKey());
            jsonObject.put("deviceID", BaseRequest.getDeviceID());
            jsonObject.put("platform", BaseRequest.getPlatform());
            jsonObject.put("version", BaseRequest.getVersion());
            jsonObject.put("requestType", "GetLowestPriceMsgPushSetting");
            jsonObject.put("userID", BaseRequest.getUserID());
            jsonObject.put("sessionID", BaseRequest.getSessionID());
            jsonObject.put("location", BaseRequest.getLocation());
            jsonObject.put("channel", BaseRequest.getChannelNumber());
            jsonObject.put("companyId",BaseRequest.getCompanyId());

            // The fields are nested under "request", matching the body shape used by queryFlight.
            request.put("request", jsonObject);
            stringEntity = new StringEntity(request.toString(), "UTF-8");


        } catch (Exception e) {
            e.printStackTrace();
        }
        //请求中含有authKey与sessionID，只记录请求类型
        Log.e("tag", "向服务器发送：GetLowestPriceMsgPushSetting");
        HttpPostUtil.post(this, "GetLowestPriceMsgPushSetting", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSFlightTicketListActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    getLowestPushResponse = new LowestPriceMsgPushSettingResponse();
                    getLowestPushResponse = getLowestPushResponse.parse(response, YSFlightTicketListActivity.this);
                    progressdialog.dismiss();
                    ((AppContext) getApplication()).saveObject(getLowestPushResponse, "0x24");
                    getLowestPushResponse.getCode().equals("10000");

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
    //判断某一日期是否是今天
    public boolean isNowday(String datastr){
        //获取当前系统时间
        Calendar calendar=Calendar.getInstance();
        // Builds today's date as yyyy-MM-dd with zero-padded month and day, for example month
        // index 8 becomes "09". Only an exact string match returns true.
        String nowday=calendar.get(Calendar.YEAR)+"-"+(calendar.getTime().getMonth()+1>9?(calendar.getTime().getMonth()+1):("0"+(calendar.getTime().getMonth()+1)))+"-"+(calendar.getTime().getDate()>9?(calendar.getTime().getDate()):("0"+calendar.getTime().getDate()));
        Log.e("tag","nowday:"+nowday+"datastr"+datastr);
        return nowday.equals(datastr)?true:false;
    }

    private void setMask(){

        // The mask is considered only after results exist. The isFirst key defaults to true per
        // app version name, so the guide shows once per version until it is tapped away.
        if(resultFlightInfoList!=null) {
            sp = getSharedPreferences("FlightTicketListFirstLoading", MODE_PRIVATE);
            if (sp.getBoolean("isFirst" + UpdateManager.getVersionName(YSFlightTicketListActivity.this), true)) {
                maskImgV.setBackgroundResource(R.drawable.flight_ticket_list_mask);
                maskImgV.setVisibility(View.VISIBLE);
            } else {
                maskImgV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool=false;
        switch (paramInt) {
            // The back key is consumed and follows the same path as the title
            // back button. Other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                bool=true;
                if(pushType!=-1){

                    Intent intent2  =new Intent(YSFlightTicketListActivity.this, HomePageMenuActivity.class);
                    startActivity(intent2);
                }
                AppManager.getAppManager().finishActivity();
                break;
            default:
                bool=super.onKeyDown(paramInt,paramKeyEvent);
                break;
        }
        return bool;
    }
}
