/*
 * Shows the results of a saved order search for one of four booking types: international flights,
 * domestic flights, trains or hotels. All four share one pull-to-refresh, load-more list. onCreate
 * reads the search criteria from the "search" preferences and uses the saved type string to pick
 * one of four request methods, which it calls for page 1. Refresh resets the shared pageIndex to
 * 1, and load-more increments it. Each request method posts a JSON body to the endpoint of the
 * same name. Its success callback parses the reply, then either installs a fresh adapter over the
 * returned list (page 1) or appends the new page to the existing list (later pages). Item clicks
 * open a detail screen chosen from the same type string and the clicked order's fields.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderManageAdapter;
import com.yf.Common.Adapters.OrderManageTrainAdapter;
import com.yf.Common.CustomView.SingleLayoutListView;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderListInfo;
import com.yf.Common.TpHotelProductContent;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderListAdapter;
import com.yf.Module.DomesticHotel.Controller.YSOrderDetailsActivity;
import com.yf.Module.InternationaAirplanes.Controller.Adapter.GJOrderManageAirplaneAdapter;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Module.Trains.Model.Object.TrainOrderListInfo;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.Response.QueryTrainOrderListResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one list, adapter and response field per booking type, but only the set matching
 * Search_type is filled and shown, because every listener and onCreate branch on that same string.
 */
@Instrumented
public class SearchOrderResultActivity extends BaseActivity {
    private ImageButton title_return_bt;
    private TextView title_tv;

    /**
     * Last parsed reply of each request kind; each success callback replaces it with a fresh
     * object before parsing and reads it only inside that callback.
     */
    private OrderSearchFirstResponse planeresponse;
    private OrderSearchFirstResponse gjplaneresponse;
    private GetTpHotelProductListResponse hotelresponse;
    private QueryTrainOrderListResponse trainlistresponse;

    /**
     * The single list view shared by all four types; whichever request callback answers installs
     * its own adapter here, and item positions include one header row.
     */
    private SingleLayoutListView content_list;
    private OrderManageAdapter myadapter;
    private HotelOrderListAdapter hoteladapter;
    private OrderManageTrainAdapter trainorderadapter;
    private GJOrderManageAirplaneAdapter gjadapter;
    /**
     * Backing lists for the adapters. A page-1 reply reassigns the field to the list the response
     * returns, and load-more appends to that list. Click handlers index them with position - 1.
     */
    private List<TpHotelProductContent> showHotelOrderList = new ArrayList<TpHotelProductContent>();
    private List<OrderListInfo> showList = new ArrayList<OrderListInfo>();
    private List<OrderListInfo> gjshowList = new ArrayList<OrderListInfo>();
    private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<TrainOrderListInfo>();
    /**
     * One-based page counter shared by onCreate, refresh, load-more and onResume; it is passed
     * into each request as mypageIndex so the callback can tell a first page from a later one.
     */
    private int pageIndex = 1;
    private Intent intent;
    /**
     * Shared by both date helpers; each resets it to now before shifting it, so calls do not
     * accumulate.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Read once in onCreate and compared against four fixed type strings; any other value sends no
     * request and makes item clicks do nothing.
     */
    private String Search_type;
    private String orderNo = "";
    private String pN = "";
    private String startCheckIn ="";
    private String endCheckIn ="";
    /**
     * Sent to the server as bookType, or as orderType for international flights. For hotels it
     * also decides which detail screen opens; only "0" and "1" are handled.
     */
    private String orderType ="";
    private String activitytype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_result);
        // Every criterion is read here only, at creation; a later write to the "search"
        // preferences is not seen until this activity is created again, and the hotel reload in
        // onResume reuses these same fields.
        SharedPreferences sp = getSharedPreferences("search", MODE_PRIVATE);
        Search_type = sp.getString("type", "");
        orderNo = sp.getString("orderNo","");
        pN = sp.getString("pn", "");
        startCheckIn = sp.getString("startCheckIn","");
        endCheckIn = sp.getString("endCheckIn","");
        orderType = sp.getString("orderType","");

        // init must come first because the requests below and the listeners set after them use
        // content_list and title_return_bt, which init looks up.
        init();
        // Each branch resets pageIndex to 1 so its callback takes the mypageIndex == 1 path and
        // builds a new adapter. For the hotel type, Android then calls onResume after onCreate,
        // which requests page 1 a second time.
        if (Search_type.equals("国际机票")) {
            try {
                //经过搜索后使用订单搜索列表接口搜索，pageIndex=1
                pageIndex = 1;
                GetInternationalAirTicketOrderList(pageIndex);
            } catch (UnsupportedEncodingException e) {
                // Both exceptions are only printed; JSONException comes from building the body and
                // UnsupportedEncodingException from the UTF-8 StringEntity.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Search_type.equals("国内机票")) {
            try {
                //经过搜索后使用订单搜索列表接口搜索，pageIndex=1
                pageIndex = 1;
                SearchOrderInfoListFirstForApp(pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (Search_type.equals("火车票")) {
            try {
                //经过搜索后使用订单搜索列表接口搜索，pageIndex=1
                pageIndex = 1;
                SerarchTrainOrderListForApp(pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Search_type.equals("酒店")) {
            try{
                pageIndex = 1;
                GetHotelOrderSearchList(pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener first reports the event to CrashTrail with this activity's class,
                // then acts.
                CrashTrail.getInstance().onClickEventEnter(v, SearchOrderResultActivity.class);
                // Closing is delegated to AppManager instead of calling finish on this activity
                // directly.
                AppManager.getAppManager().finishActivity();
            }
        });

        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, SearchOrderResultActivity.class);
                //点击item查看订单详情；列表带有头部视图，所以位置要减一
                if (Search_type.equals("国际机票")) {
                    Intent gjIntent = new Intent(SearchOrderResultActivity.this, GjjpOrderDetailsActivity.class);
                    // Only the order number is passed on; the detail screen receives it under the
                    // "orderNos" key like every other branch here.
                    String orderNumber =gjshowList.get(position-1).getBaseInfo().getOrderNo();
                    gjIntent.putExtra("orderNos",orderNumber);
                    startActivity(gjIntent);

                } else if(Search_type.equals("国内机票")) {
                    // Domestic orders route by the clicked order's KeyID. 1 opens the new-order
                    // form with its pay status, 2 opens the return form and 3 opens the change
                    // form. Any other KeyID opens nothing.
                    if (showList.get(position-1).getBaseInfo().getKeyID() == 1) {
                        Intent nextIntent = new Intent(SearchOrderResultActivity.this, OrderNewFormActivity.class);
                        nextIntent.putExtra("orderNos", (showList.get(position-1)).getBaseInfo().getOrderNo());
                        nextIntent.putExtra("payStatus", (showList.get(position-1)).getBaseInfo().getPayStatus());
                        // Tags the launch with "searchOrderResult" under the activitytype key, the
                        // same tag the train new-order branch sends.
                        nextIntent.putExtra("activitytype","searchOrderResult");
                        startActivity(nextIntent);
                    } else if (showList.get(position-1).getBaseInfo().getKeyID() == 2) {
                        Intent nextIntent = new Intent(SearchOrderResultActivity.this, OrderReturnFormActivity.class);
                        nextIntent.putExtra("orderNos", (showList.get(position-1)).getBaseInfo().getOrderNo());
                        startActivity(nextIntent);
                    } else if (showList.get(position-1).getBaseInfo().getKeyID() == 3) {
                        Intent nextIntent = new Intent(SearchOrderResultActivity.this, OrderChangeFormActivity.class);
                        nextIntent.putExtra("orderNos", (showList.get(position-1)).getBaseInfo().getOrderNo());
                        startActivity(nextIntent);
                    }
                }
                else if(Search_type.equals("火车票")){
                    // Train orders handle only KeyID 1, the new-order form with pay status and the
                    // launcher tag, and KeyID 2, the return form tagged with type "orderManager".
                    // Other values open nothing.
                    if (showTrainOrderList.get(position-1).getBaseInfo().getKeyID() == 1){
                        Intent nextIntent = new Intent(SearchOrderResultActivity.this, OrderTrainNewFormActivity.class);
                        nextIntent.putExtra("orderNos",showTrainOrderList.get(position-1).getBaseInfo().getOrderNo());
                        nextIntent.putExtra("payStatus",showTrainOrderList.get(position-1).getBaseInfo().getPayStatus());
                        nextIntent.putExtra("activitytype","searchOrderResult");
                        startActivity(nextIntent);
                    }else if (showTrainOrderList.get(position-1).getBaseInfo().getKeyID() == 2){
                        Intent nextIntent = new Intent(SearchOrderResultActivity.this,TrainOrderReturnFormActivity.class);
                        nextIntent.putExtra("orderNos",showTrainOrderList.get(position-1).getBaseInfo().getOrderNo());
                        nextIntent.putExtra("type","orderManager");
                        startActivity(nextIntent);
                    }
                }
                else if(Search_type.equals("酒店")){
                    // orderType is the saved search filter, not a field of the clicked row, so
                    // every hotel row in one result set opens the same kind of detail screen.
                    if("0".equals(orderType)){
                        //因公酒店
                        Intent pubIntent=new Intent(SearchOrderResultActivity.this,HotelOrderNewFormActivity.class);
                        pubIntent.putExtra("orderNos",showHotelOrderList.get(position-1).getOrderNo());
                        startActivity(pubIntent);
                    }else if("1".equals(orderType)){
                        //因私酒店
                        Intent priIntent=new Intent(SearchOrderResultActivity.this, YSOrderDetailsActivity.class);
                        priIntent.putExtra("orderNos",showHotelOrderList.get(position-1).getOrderNo());
                        startActivity(priIntent);
                    }else{
                        UiUtil.showToast(SearchOrderResultActivity.this, "无法判断当前查询的是因私酒店还是因公酒店，请重新查询");
                    }
                    // Written on every hotel click, including the toast case where nothing opens.
                    // It stores "one" when the result list holds zero or one orders and "more"
                    // otherwise, and commit writes synchronously before returning.
                    SharedPreferences oneOrMore = getSharedPreferences("OneOrMore",MODE_PRIVATE);
                    SharedPreferences.Editor editor = oneOrMore.edit();
                    if (showHotelOrderList.size() <= 1)
                        editor.putString("oneOrMore","one");
                    else editor.putString("oneOrMore","more");
                    editor.commit();
                }
            }
        });
        // Refresh mirrors onCreate: the same type switch, with the page reset to 1 so the callback
        // replaces the list instead of appending to it.
        content_list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("tag", "onRefresh");
                if (Search_type.equals("国际机票")) {
                    try {
                        //经过搜索后使用订单搜索列表接口搜索，下拉刷新pageIndex=1
                        pageIndex = 1;
                        GetInternationalAirTicketOrderList(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (Search_type.equals("国内机票")) {
                    try {
                        //经过搜索后使用订单搜索列表接口搜索，下拉刷新pageIndex=1
                        pageIndex = 1;
                        SearchOrderInfoListFirstForApp(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (Search_type.equals("火车票")) {
                    try {
                        //经过搜索后使用订单搜索列表接口搜索，下拉刷新pageIndex=1
                        pageIndex = 1;
                        SerarchTrainOrderListForApp(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (Search_type.equals("酒店")){
                    try{
                        //经过搜索后使用订单搜索列表接口搜索，下拉刷新pageIndex=1
                        pageIndex = 1;
                        GetHotelOrderSearchList(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        content_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex goes up before the type is checked, for every search type, and the
                // page that comes back is appended to the list in the callback.
                pageIndex++;
                // With pageIndex at 1 after the first load, a load-more asks for page 2 and the
                // callback appends. pageIndex is not rolled back when a request fails, so the next
                // load-more asks for the page after it.
                if (Search_type.equals("国际机票")) {
                    try {
                        GetInternationalAirTicketOrderList(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (Search_type.equals("国内机票")) {
                    try {
                        //经过搜索后使用订单搜索列表接口搜索，加载更多 pageIndex=pageIndex + 1
                        SearchOrderInfoListFirstForApp(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (Search_type.equals("火车票")){
                    try {
                        //经过搜索后使用订单搜索列表接口搜索，加载更多 pageIndex=pageIndex + 1
                        SerarchTrainOrderListForApp(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Search_type.equals("酒店")){
                    try{
                        //经过搜索后使用订单搜索列表接口搜索，加载更多 pageIndex=pageIndex + 1
                        GetHotelOrderSearchList(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Looks up the title button, the title text and the list from activity_search_order_result,
     * then sets the title string; the listeners are attached later in onCreate.
     */
    private void init() {
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_search_order_result);
        content_list = (SingleLayoutListView) findViewById(R.id.list);
        // Pull-to-refresh always restarts at page 1. Load-more moves to the next page for every
        // type.
        content_list.setCanLoadMore(true);
        // Turns on both list gestures; their spinners are stopped in every request callback
        // through onRefreshComplete and onLoadMoreComplete.
        content_list.setCanRefresh(true);
    }
    /**
     * 获取当前时间的前一年，格式为yyyy-MM-dd
     */
    public String getBeforYearDay() {
        // Resetting to now first keeps a shift made by an earlier call of either helper from
        // carrying over.
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -1);//-1为前一年

        // Date.getYear counts from 1900 and getMonth from 0, so the code subtracts 100 and
        // prefixes "20" for the year and adds 1 to the month. Month and day under 10 get a leading
        // zero: month index 2 becomes "03", and day 12 stays "12".
        String beforyear = "20" + (calendar.getTime().getYear() - 100) + "-" + ((calendar.getTime().getMonth() + 1) > 9 ? (calendar.getTime().getMonth() + 1) : "0" + (calendar.getTime().getMonth() + 1)) + "-" + ((calendar.getTime().getDate()) > 9 ? (calendar.getTime().getDate()) : "0" + (calendar.getTime().getDate()));
        return beforyear;
    }
    /**
     * 获得后一天的时间
     */
    public String getDayAfter() {

        calendar.setTime(new Date());
        // Calendar handles the rollover, so adding one day on a month's last day moves to the 1st
        // of the next month, and the year changes at year end.
        calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
        // Formats with the same year, month and day rules as getBeforYearDay.
        String dayafter = "20" + (calendar.getTime().getYear() - 100) + "-" + ((calendar.getTime().getMonth() + 1) > 9 ? (calendar.getTime().getMonth() + 1) : "0" + (calendar.getTime().getMonth() + 1)) + "-" + ((calendar.getTime().getDate()) > 9 ? (calendar.getTime().getDate()) : "0" + (calendar.getTime().getDate()));
        return dayafter;
    }

    /**
     * Posts page mypageIndex of hotel orders, 20 per page, filtered by the saved check-in range,
     * order number, passenger name and bookType. The callback rebuilds the hotel adapter for page
     * 1 and appends otherwise. Both declared exceptions are thrown before the post is sent.
     */
    public void GetHotelOrderSearchList(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        // progressdialog is not declared here; it is shown before the body is built, dismissed on
        // the success path and handed to showFailureToast on error paths.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Session, device and channel fields come from BaseRequest's static getters and are
        // identical in all four request methods; only requestType, paging and the filter keys
        // differ.
        jsonObject.put("authKey",BaseRequest.getAuthKey());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform",BaseRequest.getPlatform());
        jsonObject.put("version",BaseRequest.getVersion());
        jsonObject.put("requestType","GetHotelOrderSearchList");
        jsonObject.put("userID",BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        // Page size is fixed at 20 in every request, which the all-loaded check relies on when
        // comparing held rows with the server total.
        jsonObject.put("pageSize",20);
        jsonObject.put("pageIndex",mypageIndex);
        jsonObject.put("startCheckIn",startCheckIn);
        jsonObject.put("endCheckIn",endCheckIn);
        jsonObject.put("orderNo",orderNo);
        jsonObject.put("passengerName",pN);
        jsonObject.put("bookType",orderType);
        // The fields are nested one level under "request", e.g.
        // {"request":{"requestType":"GetHotelOrderSearchList","pageIndex":1,...}}.
        request.put("request",jsonObject);
        // UTF-8 keeps non-ASCII filter values such as passenger names intact; this constructor is
        // what declares UnsupportedEncodingException.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "GetHotelOrderSearchList");
        // The callback reads the final mypageIndex it captured, not the pageIndex field, so a
        // later gesture that changes pageIndex cannot change which branch this reply takes.
        HttpPostUtil.post(this, "GetHotelOrderSearchList", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                // Both spinners stop on failure whichever gesture started the request.
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // Stopping both indicators before parsing ensures they end even if parsing throws
                // into the catches below.
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
                hotelresponse = new GetTpHotelProductListResponse();
                try {
                    hotelresponse = hotelresponse.parse(response, SearchOrderResultActivity.this);
                    // This check runs before the code check, so a zero total empties the list and
                    // installs an empty adapter even when the code is not "10000".
                    if (hotelresponse.getTotalRecordCount() == 0) {
                        showHotelOrderList.clear();
                        hoteladapter = new HotelOrderListAdapter(SearchOrderResultActivity.this, showHotelOrderList);
                        content_list.setAdapter(hoteladapter);
                        Log.e("tag", ".............................................");
                    }
                    // Nothing below changes the list unless the parsed code equals "10000"; any
                    // other code keeps the current rows, apart from the zero-total reset above,
                    // and still reaches the dismiss.
                    if (hotelresponse.getCode().equals("10000")) {
                        if (mypageIndex == 1) {
                            showHotelOrderList.clear();
                            // The field now refers to the list the response returned, so later
                            // pages are appended to that list.
                            showHotelOrderList = hotelresponse.getTpHotelProductContentList();
                            // An empty first page dismisses the dialog, shows an empty-result
                            // toast and returns early; the indicators were already stopped at the
                            // top of the callback.
                            if (showHotelOrderList.size() == 0) {
                                if (progressdialog != null && progressdialog.isShowing()) {
                                    progressdialog.dismiss();
                                }
                                UiUtil.showToast(SearchOrderResultActivity.this,"搜索结果为空！");
                                return;
                            }
                            hoteladapter = new HotelOrderListAdapter(SearchOrderResultActivity.this, showHotelOrderList);
                            content_list.setAdapter(hoteladapter);
                            hoteladapter.notifyDataSetInvalidated();
                        } else {
                            //加载更多刷新
                            if (showHotelOrderList.size() == hotelresponse.getTotalRecordCount()) {
                                UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                            } else {
                                showHotelOrderList.addAll(hotelresponse.getTpHotelProductContentList());
                                hoteladapter.updateListView(showHotelOrderList);
                                hoteladapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The dialog is dismissed here only after a successful parse; the catches
                    // route parse and unexpected errors to showFailureToast instead.
                    content_list.onLoadMoreComplete();
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                }
            }
        });
    }

    /**
     * Same request shape and filter keys as the hotel search, sent as
     * SearchOrderInfoListFirstForApp for domestic flight orders. Results go to showList and
     * myadapter, which the click handler reads by KeyID.
     */
    public void SearchOrderInfoListFirstForApp(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey",BaseRequest.getAuthKey());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform",BaseRequest.getPlatform());
        jsonObject.put("version",BaseRequest.getVersion());
        jsonObject.put("requestType","SearchOrderInfoListFirstForApp");
        jsonObject.put("userID",BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("pageSize",20);
        jsonObject.put("pageIndex",mypageIndex);
        jsonObject.put("startCheckIn",startCheckIn);
        jsonObject.put("endCheckIn",endCheckIn);
        jsonObject.put("orderNo",orderNo);
        jsonObject.put("passengerName",pN);
        jsonObject.put("bookType",orderType);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "SearchOrderInfoListFirstForApp");
        HttpPostUtil.post(this, "SearchOrderInfoListFirstForApp", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
                planeresponse = new OrderSearchFirstResponse();
                try {
                    planeresponse = planeresponse.parse(response, SearchOrderResultActivity.this);
                    // As in the hotel callback, the zero-total reset comes before the code check.
                    if (planeresponse.getTotalCount() == 0) {
                        showList.clear();
                        myadapter = new OrderManageAdapter(SearchOrderResultActivity.this, showList);
                        content_list.setAdapter(myadapter);
                        Log.e("tag", ".............................................");
                    }
                    if (planeresponse.getCode().equals("10000")) {
                        // Unlike the hotel search, an empty first page shows no toast and does not
                        // return early; the empty list is simply wired to a new adapter.
                        if (mypageIndex == 1) {
                            showList.clear();
                            showList = planeresponse.getOrderList();
                            myadapter = new OrderManageAdapter(SearchOrderResultActivity.this, showList);
                            content_list.setAdapter(myadapter);
                            myadapter.notifyDataSetInvalidated();
                        } else {
                            //加载更多刷新
                            if (showList.size() == planeresponse.getTotalCount()) {
                                UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                            } else {
                                showList.addAll(planeresponse.getOrderList());
                                myadapter.updateListView(showList);
                                myadapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Only this callback sets the list visible and enabled on success, and each
                    // catch re-enables it.
                    content_list.setVisibility(View.VISIBLE);
                    content_list.setEnabled(true);
                    content_list.onLoadMoreComplete();
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    content_list.setEnabled(true);
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    content_list.setEnabled(true);
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    content_list.setEnabled(true);
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                }
            }
        });
    }

    /**
     * Train-order version of the same request, sent under requestType SerarchTrainOrderListForApp,
     * spelled exactly as the endpoint name passed to HttpPostUtil. Results fill showTrainOrderList
     * and trainorderadapter.
     */
    public void SerarchTrainOrderListForApp(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey",BaseRequest.getAuthKey());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform",BaseRequest.getPlatform());
        jsonObject.put("version",BaseRequest.getVersion());
        jsonObject.put("requestType","SerarchTrainOrderListForApp");
        jsonObject.put("userID",BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("pageSize",20);
        jsonObject.put("pageIndex",mypageIndex);
        jsonObject.put("startCheckIn",startCheckIn);
        jsonObject.put("endCheckIn",endCheckIn);
        jsonObject.put("orderNo",orderNo);
        jsonObject.put("passengerName",pN);
        jsonObject.put("bookType",orderType);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "SerarchTrainOrderListForApp");
        HttpPostUtil.post(this, "SerarchTrainOrderListForApp", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
                trainlistresponse = new QueryTrainOrderListResponse();
                try {
                    trainlistresponse = trainlistresponse.parse(response, SearchOrderResultActivity.this);
                    // Zero total resets the list to an empty adapter before the code check, built
                    // with the same constructor arguments as the page-1 adapter below.
                    if (trainlistresponse.getTotalCount() == 0) {
                        showTrainOrderList.clear();
                        trainorderadapter = new OrderManageTrainAdapter(SearchOrderResultActivity.this, showTrainOrderList,false);
                        content_list.setAdapter(trainorderadapter);
                        Log.e("tag", ".............................................");
                    }
                    if (trainlistresponse.getCode().equals("10000")) {
                        if (mypageIndex == 1) {
                            showTrainOrderList.clear();
                            // The field now refers to the reply's train list; later pages append
                            // to it and clicks read KeyID from it.
                            showTrainOrderList = trainlistresponse.getTrainOrderList();
                            trainorderadapter = new OrderManageTrainAdapter(SearchOrderResultActivity.this, showTrainOrderList,false);
                            content_list.setAdapter(trainorderadapter);
                            trainorderadapter.notifyDataSetInvalidated();
                        } else {
                            //加载更多刷新
                            if (showTrainOrderList.size() == trainlistresponse.getTotalCount()) {
                                UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                            } else {
                                showTrainOrderList.addAll(trainlistresponse.getTrainOrderList());
                                trainorderadapter.updateListView(showTrainOrderList);
                                trainorderadapter.notifyDataSetChanged();
                            }
                        }
                    }
                    content_list.onLoadMoreComplete();
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                }
            }
        });
    }

    /**
     * Requests page mypageIndex (20 orders a page) of international flight orders.
     */
    public void GetInternationalAirTicketOrderList(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        // Unlike the other three, this body adds fixed and empty filter fields and renames the
        // date keys; the response parsing mirrors the domestic flight search.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey",BaseRequest.getAuthKey());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform",BaseRequest.getPlatform());
        jsonObject.put("version",BaseRequest.getVersion());
        jsonObject.put("requestType","GetInternationalAirTicketOrderList");
        jsonObject.put("userID",BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        jsonObject.put("location",BaseRequest.getLocation());
        jsonObject.put("channel",BaseRequest.getChannelNumber());
        jsonObject.put("pageSize",20);
        jsonObject.put("pageIndex",mypageIndex);
        // The saved start and end values are sent as opTimeStart and opTimeEnd here, instead of
        // the startCheckIn and endCheckIn keys the other searches use.
        jsonObject.put("opTimeStart",startCheckIn);
        jsonObject.put("opTimeEnd",endCheckIn);
        jsonObject.put("orderNo",orderNo);
        jsonObject.put("passengerName",pN);
        // opId reuses the logged-in user's ID, the same value sent as userID.
        jsonObject.put("opId",BaseRequest.getUserID());
        // Policy and status are sent as fixed strings, and the route and departure/issue time
        // filters are sent empty, so only the saved criteria narrow the search.
        jsonObject.put("policy","不限");
        jsonObject.put("status","不限");
        // The saved filter goes under orderType here rather than bookType.
        jsonObject.put("orderType",orderType);
        jsonObject.put("departureCity","");
        jsonObject.put("arrivalCity","");
        jsonObject.put("startDepartureTime","");
        jsonObject.put("endDepartureTime","");
        jsonObject.put("departureCity","");
        jsonObject.put("issueTimeStart","");
        jsonObject.put("issueTimeEnd","");
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "GetInternationalAirTicketOrderList");
        HttpPostUtil.post(this, "GetInternationalAirTicketOrderList", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag",statusCode+"接收到的数据为："+response.toString());
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
                gjplaneresponse = new OrderSearchFirstResponse();
                try {
                    gjplaneresponse = gjplaneresponse.parse(response, SearchOrderResultActivity.this);
                    // A zero total also shows a not-found toast, before the code check. If the
                    // code is "10000" on page 1, the reply's empty list then replaces this adapter
                    // again.
                    if (gjplaneresponse.getTotalCount() == 0) {
                        gjshowList.clear();
                        gjadapter = new GJOrderManageAirplaneAdapter(SearchOrderResultActivity.this,  gjshowList);
                        content_list.setAdapter(gjadapter);
                        UiUtil.showToast(SearchOrderResultActivity.this,"非常抱歉，未找到相关航班！");
                    }
                    if (gjplaneresponse.getCode().equals("10000")) {
                        if (mypageIndex == 1) {
                            gjshowList.clear();
                            // Clicks read getBaseInfo().getOrderNo() from this list, so its rows
                            // must stay aligned with the adapter's rows.
                            gjshowList = gjplaneresponse.getOrderList();
                            gjadapter = new GJOrderManageAirplaneAdapter(SearchOrderResultActivity.this,  gjshowList);
                            content_list.setAdapter(gjadapter);
                            gjadapter.notifyDataSetInvalidated();
                        } else {
                            //加载更多刷新
                            if (gjshowList.size() == gjplaneresponse.getTotalCount()) {
                                UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                            } else {
                                gjshowList.addAll(gjplaneresponse.getOrderList());
                                gjadapter.updateListView(gjshowList);
                                gjadapter.notifyDataSetChanged();
                            }
                        }
                    }
                    content_list.onLoadMoreComplete();
                    progressdialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(SearchOrderResultActivity.this, progressdialog);
                }
            }
        });
    }
    /**
     * ActivityInfo records the resume before super.onResume runs.
     */
    @Override
    protected void onResume() {
        //埋点：监测返回的Activity
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        try {
            // Hotel results reload page 1 on every resume, so returning from a hotel detail screen
            // shows current data; the other types keep the list they already hold. The
            // constant-first equals comparison is used, and the catch covers both declared
            // exceptions from building the request.
            if ("酒店".equals(Search_type)) {
                pageIndex = 1;
                GetHotelOrderSearchList(pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
