/*
 * Shows paged order search results for one of four order kinds: international flights, domestic
 * flights, train tickets or hotels. The kind is chosen by a type string that an earlier screen
 * saved in the "search" preferences, together with the order number, passenger name, date range
 * and booking type. Each of the four request methods posts these criteria, plus session fields
 * from BaseRequest, as JSON with a page size of 20. Its success handler parses the reply, replaces
 * the list on page 1 or appends to it on later pages, and binds a matching adapter to the one
 * shared list view. Pull-to-refresh resets pageIndex to 1, load-more increments it, and tapping a
 * row opens a detail screen picked by order kind.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.GJOrderManageAirplaneAdapter;
import com.yf.Adapters.HotelOrderListAdapter;
import com.yf.Adapters.OrderManageAdapter;
import com.yf.Adapters.OrderManageTrainAdapter;
import com.yf.Common.OrderListInfo;
import com.yf.Common.TpHotelProductContent;
import com.yf.Common.TrainOrderListInfo;
import com.yf.CustomView.SingleLayoutListView;
import com.yf.Hotel.YSOrderDetailsActivity;
import com.yf.InternationaAirplanes.GjjpOrderDetailsActivity;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.Response.QueryTrainOrderListResponse;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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
 * Holds four result lists, four adapters and four parsed responses side by side. Search_type is
 * set once in onCreate and picks which request method runs, so only the list, adapter and response
 * for that kind are ever filled.
 */
public class SearchOrderResultActivity extends BaseActivity {
    /**
     * One list view serves every order kind. Each success handler installs its own adapter with
     * setAdapter, and the refresh and load-more gestures on this view drive paging.
     */
    private SingleLayoutListView content_list;
    /**
     * On page 1 each result list's reference is replaced by the list taken from the parsed
     * response, so later pages are appended into that response-owned list rather than the one
     * created here.
     */
    private List<TpHotelProductContent> showHotelOrderList = new ArrayList<TpHotelProductContent>();
    private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<TrainOrderListInfo>();
    private List<OrderListInfo>  showList = new ArrayList<OrderListInfo>();
    private List<OrderListInfo>  gjshowList = new ArrayList<OrderListInfo>();
    private OrderManageTrainAdapter trainorderadapter;
    private OrderManageAdapter myadapter;
    private  GJOrderManageAirplaneAdapter gjadapter;
    private HotelOrderListAdapter hoteladapter;
    /**
     * Shared by the two date helpers. Each helper first resets it to the current time before
     * shifting it, so an earlier call never carries over into a later one.
     */
    private Calendar calendar = Calendar.getInstance();
    private ImageButton title_return_bt;
    private TextView title_tv;
    private Intent launchIntent;
    /**
     * The last parsed reply for each order kind is kept in a field. A fresh instance is created at
     * the start of every success callback.
     */
    private OrderSearchFirstResponse planeresponse;
    private OrderSearchFirstResponse gjplaneresponse;
    private GetTpHotelProductListResponse hotelresponse;
    private QueryTrainOrderListResponse trainlistresponse;
    /**
     * One-based page number sent as pageIndex. Every path that starts a new search sets it to 1,
     * and load-more increments it before requesting the next page.
     */
    private int pageIndex = 1;
    /**
     * The order number and passenger name criteria default to empty strings and are sent unchanged
     * in every request body.
     */
    private String orderNo = "";
    private String pN = "";
    // 定义开始出行日期
    private String startCheckIn = "";
    // 定义结束出行日期
    private String endCheckIn = "";
    /**
     * Search_type holds one of the four Chinese kind labels compared throughout the class.
     * orderType is sent to the server as bookType, or as orderType for international flights, and
     * for hotels it also selects the detail screen.
     */
    private String Search_type,orderType;
    private String activitytype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_result);
        // Every criterion defaults to an empty string when the key is missing. If the stored type
        // matches none of the four labels, no request is sent and row taps do nothing.
        SharedPreferences sp = getSharedPreferences("search",MODE_PRIVATE);
        Search_type = sp.getString("type","");
        orderNo = sp.getString("orderNo","");
        pN = sp.getString("pn","");
        startCheckIn = sp.getString("startCheckIn","");
        endCheckIn = sp.getString("endCheckIn","");
        orderType = sp.getString("orderType","");
        // Must run before the branch below and before the listeners are attached, because both the
        // request callbacks and the listener setup use content_list and title_return_bt, which are
        // assigned in init.
        init();
        // Each branch resets pageIndex to 1 and loads the first page for its kind. The four-way
        // branch is repeated in the refresh and load-more listeners and must stay in step with the
        // labels used in the click handler.
        if (Search_type.equals("国际机票")) {
            try {
                pageIndex = 1;
                // The two checked exceptions are declared by the request method, which builds its
                // body with JSONObject.put and StringEntity. Here they are only printed, and no
                // message reaches the user.
                GetInternationalAirTicketOrderList(pageIndex);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (Search_type.equals("国内机票")) {
            try {
                pageIndex = 1;
                SearchOrderInfoListFirstForApp(pageIndex);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (Search_type.equals("火车票")) {
            try {
                pageIndex = 1;
                SerarchTrainOrderListForApp(pageIndex);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (Search_type.equals("酒店")) {
            try {
                pageIndex = 1;
                GetHotelOrderSearchList(pageIndex);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        
        // The back button closes this screen through AppManager.
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity();
            }
        });
        
        // Row positions are offset by one from list indices, so every lookup below uses position -
        // 1. For example, tapping position 1 reads element 0 of the list for the current kind.
        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(Search_type.equals("国际机票")) {
                    Intent gjIntent = new Intent(
                            SearchOrderResultActivity.this,
                            GjjpOrderDetailsActivity.class);
                    // International orders always open the same detail screen, keyed only by the
                    // order number under the extra name "orderNos".
                    String orderNoValue = gjshowList.get(position - 1).getBaseInfo()
                            .getOrderNo();
                    gjIntent.putExtra("orderNos", orderNoValue);
                    startActivity(gjIntent);

                }else if(Search_type.equals("国内机票")){
                    // For domestic flights the order's key ID selects the form: 1 opens the
                    // new-order form with its pay status and the launch source
                    // "searchOrderResult", 2 opens the return form and 3 opens the change form.
                    // Any other key ID leaves the tap without effect.
                    if (showList.get(position - 1).getBaseInfo().getKeyID() == 1) {
                        Intent intent = new Intent(SearchOrderResultActivity.this,
                                OrderNewFormActivity.class);
                        intent.putExtra("orderNos",
                                showList.get(position - 1).getBaseInfo().getOrderNo());
                        intent.putExtra("payStatus",
                                showList.get(position - 1).getBaseInfo().getPayStatus());
                        intent.putExtra("activitytype", "searchOrderResult");
                        startActivity(intent);
                    } else if (showList.get(position - 1).getBaseInfo().getKeyID() == 2) {
                        Intent intent = new Intent(SearchOrderResultActivity.this,
                                OrderReturnFormActivity.class);
                        intent.putExtra("orderNos",
                                showList.get(position - 1).getBaseInfo().getOrderNo());
                        startActivity(intent);
                    } else if (showList.get(position - 1).getBaseInfo().getKeyID() == 3) {
                        Intent intent = new Intent(SearchOrderResultActivity.this,
                                OrderChangeFormActivity.class);
                        intent.putExtra("orderNos",
                                showList.get(position - 1).getBaseInfo().getOrderNo());
                        startActivity(intent);
                    }
                }else if(Search_type.equals("火车票")){
                    // For train orders, key ID 1 opens the new-order form with the same extras as
                    // domestic flights, and key ID 2 opens the refund form. Other values are
                    // ignored.
                    if (showTrainOrderList.get(position - 1).getBaseInfo().getKeyID() == 1) {
                        Intent intent = new Intent(SearchOrderResultActivity.this,
                                OrderTrainNewFormActivity.class);
                        intent.putExtra("orderNos",
                                showTrainOrderList.get(position - 1).getBaseInfo().getOrderNo());
                        intent.putExtra("payStatus",
                                showTrainOrderList.get(position - 1).getBaseInfo().getPayStatus());
                        intent.putExtra("activitytype", "searchOrderResult");
                        startActivity(intent);
                    } else if (showTrainOrderList.get(position - 1).getBaseInfo().getKeyID() == 2) {//火车票退票表单
                        Intent intent = new Intent(SearchOrderResultActivity.this,
                                TrainOrderReturnFormActivity.class);
                        intent.putExtra("orderNos",
                                showTrainOrderList.get(position - 1).getBaseInfo().getOrderNo());
                        // The refund form is told it was launched from order management through
                        // the "type" extra.
                        intent.putExtra("type", "orderManager");
                        startActivity(intent);
                    }
                }else if(Search_type.equals("酒店")) {
                    // As the fallback toast indicates, orderType "0" and "1" select the
                    // business-trip and private hotel detail screens. Any other value only shows a
                    // toast asking the user to search again.
                    if ("0".equals(orderType)) {
                        Intent pubIntent = new Intent(
                                SearchOrderResultActivity.this,
                                HotelOrderNewFormActivity.class);
                        pubIntent.putExtra("orderNos",showHotelOrderList
                                .get(position - 1).getOrderNo());
                        startActivity(pubIntent);
                    } else if ("1".equals(orderType)) {
                        Intent priIntent = new Intent(
                                SearchOrderResultActivity.this,
                                YSOrderDetailsActivity.class);
                        priIntent.putExtra("orderNos", showHotelOrderList
                                .get(position - 1).getOrderNo());
                        startActivity(priIntent);
                    } else {
                        UiUtil.showToast(SearchOrderResultActivity.this, "无法判断当前查询的是因私酒店还是因公酒店，请重新查询");
                    }
                    // Runs after every hotel tap, including the toast case, and records whether
                    // the current result list holds at most one entry ("one") or several ("more").
                    // An empty list also counts as "one". commit writes the value synchronously.
                    SharedPreferences sp = SearchOrderResultActivity.this.getSharedPreferences("OneOrMore",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    if(showHotelOrderList.size()<=1){
                        editor.putString("oneOrMore","one");
                    }else{
                        editor.putString("oneOrMore","more");
                    }
                    editor.commit();
                }
            }
        });
        // Pull-to-refresh repeats the first-page load for the current kind. Each request's success
        // handler then replaces the list, because mypageIndex is 1.
        content_list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("tag","onRefresh");
                if(Search_type.equals("国际机票")) {
                    try {
                        pageIndex = 1;
                        GetInternationalAirTicketOrderList(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Search_type.equals("国内机票")){
                    try {
                        pageIndex = 1;
                        SearchOrderInfoListFirstForApp(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Search_type.equals("火车票")){
                    try {
                        pageIndex = 1;
                        SerarchTrainOrderListForApp(pageIndex);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(Search_type.equals("酒店")) {
                    try {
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
        // Load-more raises pageIndex before dispatching. After the first page, for instance, the
        // first load-more asks for page 2 and the next one for page 3.
        content_list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            public void onLoadMore() {
                pageIndex ++;
                if(Search_type.equals("国际机票")) {
                    try {
                        GetInternationalAirTicketOrderList(pageIndex);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }else if(Search_type.equals("国内机票")) {
                    try {
                        SearchOrderInfoListFirstForApp(pageIndex);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }else if(Search_type.equals("火车票")){
                    try {
                        SerarchTrainOrderListForApp(pageIndex);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }else if(Search_type.equals("酒店")){
                    try {
                        GetHotelOrderSearchList(pageIndex);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Looks up the title views and the list, and enables both the refresh and load-more gestures.
     * Those gestures fire the listeners registered in onCreate.
     */
    private void init(){
        title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
        title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_search_order_result);
        content_list = (SingleLayoutListView)findViewById(R.id.list);
        content_list.setCanLoadMore(true);
        content_list.setCanRefresh(true);
    }
    /**
     * 获取前一年的时间
     *
     */
    @SuppressWarnings("deprecation")
    public  String getBeforYearDay(){
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -1);
        // Date.getYear counts years from 1900, so subtracting 100 leaves the two-digit year for
        // years 2000 through 2099, and "20" is prefixed. getMonth is zero-based, so 1 is added.
        // Month and day values below 10 get a leading "0"; for example, month index 2 becomes
        // "03".
        String beforyear = "20"+(calendar.getTime().getYear()-100)+"-"+(calendar.getTime().getMonth()+1>9?(calendar.getTime().getMonth()+1):("0"+(calendar.getTime().getMonth()+1)))+"-"+(calendar.getTime().getDate()>9?(calendar.getTime().getDate()):("0"+calendar.getTime().getDate()));
        return beforyear;
    }
    /**
     * 获取后一天的时间  格式例如：（2014-01-01）
     */
    @SuppressWarnings("deprecation")
    public String  getDayAfter() {
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        String dayafter = "20"+(calendar.getTime().getYear()-100)+"-"+(calendar.getTime().getMonth()+1>9?(calendar.getTime().getMonth()+1):("0"+(calendar.getTime().getMonth()+1)))+"-"+(calendar.getTime().getDate()>9?(calendar.getTime().getDate()):("0"+calendar.getTime().getDate()));
        return dayafter;
    }
    /**
     * 酒店订单搜索
     * @throws UnsupportedEncodingException
     * @throws JSONException
     *
     */
    public void GetHotelOrderSearchList(final int mypageIndex) throws JSONException,
            UnsupportedEncodingException {
        // Shows the progress dialog and posts one page of hotel orders. The success handler
        // dismisses the dialog on every path, either here at the end or just before the early
        // return for an empty first page.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetHotelOrderSearchList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        // The server pages results with a fixed size of 20. The date range, order number,
        // passenger name and booking type all come from the preferences read in onCreate.
        jsonObject.put("pageSize", 20);
        jsonObject.put("pageIndex", mypageIndex);
        jsonObject.put("startCheckIn", startCheckIn);
        jsonObject.put("endCheckIn", endCheckIn);
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("passengerName", pN);
        jsonObject.put("bookType", orderType);
        request.put("request", jsonObject);
        // The body is encoded as UTF-8 so that Chinese passenger names survive the transfer.
        StringEntity stringEntity = new StringEntity(request.toString(),
                "UTF-8");
        // 只记录请求类型，不记录含 authKey/sessionID 的请求体
        Log.e("tag", "向服务器发送：" + "GetHotelOrderSearchList");
        HttpPostUtil.post(this, "GetHotelOrderSearchList", stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Both list states are closed on failure, so the list stops its spinner
                        // whether a refresh or a load-more started the request.
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(
                                SearchOrderResultActivity.this, progressdialog);
                        content_list.onRefreshComplete();
                        content_list.onLoadMoreComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        // Ends the refresh and load-more indicators before parsing. Whichever
                        // gesture started the request, the list leaves its busy state.
                        content_list.onRefreshComplete();
                        content_list.onLoadMoreComplete();
                        hotelresponse = new GetTpHotelProductListResponse();
                        // If parsing throws, the exception is only printed, and the
                        // default-constructed response created just above is used for the checks
                        // that follow.
                        try {
                            hotelresponse = hotelresponse.parse(response,
                                    SearchOrderResultActivity.this);
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // This branch runs before the result code is checked. A zero total
                        // therefore empties the list and binds an empty adapter even when the code
                        // is not "10000".
                        if(hotelresponse.getTotalRecordCount()==0){
                            showHotelOrderList.clear();
                            hoteladapter = new HotelOrderListAdapter(SearchOrderResultActivity.this,showHotelOrderList);
                            content_list.setAdapter(hoteladapter);
                            Log.e("tag",".............................................");
                        }
                        // Only code "10000" changes the list. Any other code leaves the current
                        // rows in place, and the dialog is still dismissed at the end.
                        if (hotelresponse.getCode().equals("10000")) {
                            // A first page replaces the whole list with a new adapter rather than
                            // appending, so a refresh never duplicates rows.
                            if (mypageIndex == 1) {
                                showHotelOrderList.clear();
                                showHotelOrderList = hotelresponse.getTpHotelProductContentList();
                                // An empty first page dismisses the dialog and shows an
                                // empty-result toast, then returns before the final
                                // onLoadMoreComplete and dismiss.
                                if(showHotelOrderList.size()==0){
                                    if (progressdialog != null && progressdialog.isShowing()) {
                                        progressdialog.dismiss();
                                    }
                                    UiUtil.showToast(
                                            SearchOrderResultActivity.this,
                                            "搜索结果为空！");
                                    return;
                                }
                                hoteladapter = new HotelOrderListAdapter(SearchOrderResultActivity.this,showHotelOrderList);
                                content_list.setAdapter(hoteladapter);
                                hoteladapter.notifyDataSetInvalidated();
                            } else if (showHotelOrderList.size() == hotelresponse
                                    .getTotalRecordCount()) {
                                UiUtil.showToast(
                                        SearchOrderResultActivity.this,
                                        "订单全部加载完成");
                            } else {
                                // A later page is appended to the existing list, and the same
                                // adapter is handed the grown list and redrawn.
                                showHotelOrderList.addAll(hotelresponse.getTpHotelProductContentList());
                                hoteladapter.updateListView(showHotelOrderList);
                                hoteladapter.notifyDataSetChanged();
                            }
                        }
                        content_list.onLoadMoreComplete();
                        progressdialog.dismiss();
                    }
                });
    }
    /**
     * Loads one page of domestic flight orders, using the same request envelope and paging rules
     * as the hotel search. The only differences are the request type, a total read from
     * getTotalCount, and no early return on an empty first page.
     */
    public void SearchOrderInfoListFirstForApp(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "SearchOrderInfoListFirstForApp");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("pageSize", 20);
        jsonObject.put("pageIndex", mypageIndex);
        jsonObject.put("startCheckIn", startCheckIn);
        jsonObject.put("endCheckIn", endCheckIn);
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("passengerName", pN);
        // Sent as bookType, the same key the hotel and train requests use.
        jsonObject.put("bookType",orderType);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
        // 只记录请求类型，不记录含 authKey/sessionID 的请求体
        Log.e("tag", "向服务器发送：" + "SearchOrderInfoListFirstForApp");
        HttpPostUtil.post(this, "SearchOrderInfoListFirstForApp", stringEntity,"application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable,errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this,progressdialog);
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
                    planeresponse = planeresponse.parse(response,SearchOrderResultActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // A zero total clears the list and binds an empty adapter, whatever the result
                // code.
                if(planeresponse.getTotalCount()==0){
                    showList.clear();
                    myadapter = new OrderManageAdapter(SearchOrderResultActivity.this,showList);
                    content_list.setAdapter(myadapter);
                    Log.e("tag",".............................................");
                }
                if (planeresponse.getCode().equals("10000")) {
                    if (mypageIndex == 1) {
                        showList.clear();
                        // On page 1 showList becomes the response's own order list, and later
                        // pages append into it.
                        showList = planeresponse.getOrderList();
                        myadapter = new OrderManageAdapter(SearchOrderResultActivity.this,showList);
                        content_list.setAdapter(myadapter);
                        myadapter.notifyDataSetInvalidated();
                    } else if (showList.size() == planeresponse.getTotalCount()) {
                        UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                    } else {
                        showList.addAll(planeresponse.getOrderList());
                        myadapter.updateListView(showList);
                        myadapter.notifyDataSetChanged();
                    }
                }
                // Unlike the other kinds, the domestic handler also makes the list visible and
                // enabled after each successful reply.
                content_list.setVisibility(View.VISIBLE);
                content_list.setEnabled(true);
                content_list.onLoadMoreComplete();
                progressdialog.dismiss();
            }
        });
    }
    /**
     * Loads one page of train orders with the same envelope, criteria and paging rules as the
     * domestic flight search, storing the rows in showTrainOrderList.
     */
    public void SerarchTrainOrderListForApp(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "SerarchTrainOrderListForApp");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("pageSize", 20);
        jsonObject.put("pageIndex", mypageIndex);
        jsonObject.put("startCheckIn", startCheckIn);
        jsonObject.put("endCheckIn", endCheckIn);
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("passengerName", pN);
        jsonObject.put("bookType", orderType);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
        // 只记录请求类型，不记录含 authKey/sessionID 的请求体
        Log.e("tag", "向服务器发送：" + "SerarchTrainOrderListForApp");
        HttpPostUtil.post(this, "SerarchTrainOrderListForApp", stringEntity,"application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable,	errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this,progressdialog);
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
                    trainlistresponse = trainlistresponse.parse(response,SearchOrderResultActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // A zero total resets the train list to an empty adapter before the result code is
                // looked at.
                if(trainlistresponse.getTotalCount()==0){
                    showTrainOrderList.clear();
                    trainorderadapter = new OrderManageTrainAdapter(SearchOrderResultActivity.this,showTrainOrderList,false);
                    content_list.setAdapter(trainorderadapter);
                    Log.e("tag",".............................................");
                }
                if (trainlistresponse.getCode().equals("10000")) {
                    if (mypageIndex == 1) {
                        showTrainOrderList.clear();
                        showTrainOrderList = trainlistresponse.getTrainOrderList();
                        // A new train adapter is created for each first page, so the adapter and
                        // the list it shows always refer to the same list object.
                        trainorderadapter = new OrderManageTrainAdapter(SearchOrderResultActivity.this,showTrainOrderList,false);
                        content_list.setAdapter(trainorderadapter);
                        trainorderadapter.notifyDataSetInvalidated();
                    } else if (showTrainOrderList.size() == trainlistresponse.getTotalCount()) {
                        UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                    } else {
                        // A later page is appended to the existing list, and the current adapter
                        // is updated in place.
                        showTrainOrderList.addAll(trainlistresponse.getTrainOrderList());
                        trainorderadapter.updateListView(showTrainOrderList);
                        trainorderadapter.notifyDataSetChanged();
                    }
                }
                content_list.onLoadMoreComplete();
                progressdialog.dismiss();
            }

        });
    }
    /**
     * Loads one page of international flight orders. This request uses different field names from
     * the other three, and the rows are stored in gjshowList.
     */
    public void GetInternationalAirTicketOrderList(final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetInternationalAirTicketOrderList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("pageSize", 20);
        jsonObject.put("pageIndex", mypageIndex);
        // The saved start and end dates are sent as the operation-time range, under opTimeStart
        // and opTimeEnd instead of startCheckIn and endCheckIn.
        jsonObject.put("opTimeStart", startCheckIn);
        jsonObject.put("opTimeEnd", endCheckIn);
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("passengerName", pN);
        // The operator ID is the current user's ID. Policy and status are always sent as "不限",
        // meaning no restriction.
        jsonObject.put("opId", BaseRequest.getUserID());
        jsonObject.put("policy", "不限");
        jsonObject.put("status", "不限");
        jsonObject.put("orderType", orderType);

        // The other route and time filters are sent as empty strings, so only the order number,
        // passenger name, operation-time range and order type narrow the search.
        jsonObject.put("departureCity", "");
        jsonObject.put("arrivalCity", "");
        jsonObject.put("startDepartureTime", "");
        jsonObject.put("endDepartureTime", "");
        jsonObject.put("departureCity", "");
        jsonObject.put("issueTimeStart", "");
        jsonObject.put("issueTimeEnd", "");
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(),"UTF-8");
        // 只记录请求类型，不记录含 authKey/sessionID 的请求体
        Log.e("tag", "向服务器发送：" + "GetInternationalAirTicketOrderList");
        HttpPostUtil.post(this, "GetInternationalAirTicketOrderList", stringEntity,"application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable,	errorResponse);
                UiUtil.showFailureToast(SearchOrderResultActivity.this,progressdialog);
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                content_list.onRefreshComplete();
                content_list.onLoadMoreComplete();
                gjplaneresponse = new OrderSearchFirstResponse();
                try {
                    gjplaneresponse = gjplaneresponse.parse(response,SearchOrderResultActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Unlike the other kinds, a zero total here also shows a not-found toast to the
                // user, in addition to binding an empty adapter.
                if(gjplaneresponse.getTotalCount()==0){
                    gjshowList.clear();
                    gjadapter = new GJOrderManageAirplaneAdapter(SearchOrderResultActivity.this,gjshowList);
                    content_list.setAdapter(gjadapter);
                    UiUtil.showToast(SearchOrderResultActivity.this, "非常抱歉，未找到相关航班！");
                }
                if (gjplaneresponse.getCode().equals("10000")) {
                    if (mypageIndex == 1) {
                        gjshowList.clear();
                        // On page 1 gjshowList becomes the parsed order list. The click handler
                        // then reads international rows from it by position - 1.
                        gjshowList = gjplaneresponse.getOrderList();
                        gjadapter = new GJOrderManageAirplaneAdapter(SearchOrderResultActivity.this,gjshowList);
                        content_list.setAdapter(gjadapter);
                        gjadapter.notifyDataSetInvalidated();
                    } else if (gjshowList.size() == gjplaneresponse.getTotalCount()) {
                        UiUtil.showToast(SearchOrderResultActivity.this,"订单全部加载完成");
                    } else {
                        // A later page is appended, and the international adapter is refreshed
                        // with the grown list.
                        gjshowList.addAll(gjplaneresponse.getOrderList());
                        gjadapter.updateListView(gjshowList);
                        gjadapter.notifyDataSetChanged();
                    }
                }
                content_list.onLoadMoreComplete();
                progressdialog.dismiss();
            }
        });
    }
    /**
     * For hotel searches, page 1 is requested again every time this screen resumes. This includes
     * returning from a hotel detail screen, so the list shows the server's current data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if ("酒店".equals(Search_type)) {
                pageIndex = 1;
                // Any exception from building the request is caught and printed here, so the
                // failure does not propagate out of onResume.
                GetHotelOrderSearchList(pageIndex);
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
