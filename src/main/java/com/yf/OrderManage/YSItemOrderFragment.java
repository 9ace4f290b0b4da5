/*
 * Shows one tab of the order list, either flight orders or hotel orders depending on the
 * Order_Style given to the constructor, and pages through it as the user scrolls. A host calls
 * GetOrderQuantity, which first posts a status-count request and on success asks for page 1, or
 * GetOrderList with a dialog, which asks for page 1 directly; both turn the tab code into a server
 * status through setJ or setHotelJ. Each list response replaces the backing list and adapter on
 * page 1 or appends to them on later pages. The scroll callbacks ask for the next page when
 * scrolling stops on the last row, and tapping a row opens the matching detail screen. The dialog,
 * context, page counter and lists are fields shared by all request callbacks, so one of the two
 * entry points must set progressdialog before any list request or scroll paging runs.
 */
package com.yf.OrderManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.HotelOrderListAdapter;
import com.yf.Adapters.YSOrderManageAdapter;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.TpHotelProductContent;
import com.yf.CustomView.CustomProgressDialog;
import com.yf.CustomView.DialogPopuwindow;
import com.yf.Hotel.YSOrderDetailsActivity;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.HotelOrderQuantityResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.Util.AppContext;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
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
 * 用于展示订单列表
 */
public class YSItemOrderFragment extends Fragment implements
        AbsListView.OnScrollListener {
    /**
     * Latest parsed flight list response; its total count decides whether later pages still have
     * rows to add.
     */
    private OrderSearchFirstResponse ordersearchresponse;
    /**
     * Latest hotel status-count response; only its result code and whether its count list is empty
     * are read before hotel page 1 is requested.
     */
    private HotelOrderQuantityResponse hotelorderquantityresponse;
    /**
     * Latest parsed hotel list response; its total record count decides whether later pages still
     * have rows to add.
     */
    private GetTpHotelProductListResponse hotelresponse;

    /**
     * Raw tab code recorded by GetOrderList(int, CustomProgressDialog) and forwarded to the flight
     * detail screen as the intentType extra; GetOrderQuantity leaves it unchanged.
     */
    private int intentType;//订单状态值

    /**
     * Rebuilt on every page-1 flight response and whenever the total is zero; later pages reuse it
     * through updateListView, and flight scroll paging does nothing until it exists.
     */
    private YSOrderManageAdapter myadapter;
    private HotelOrderListAdapter hoteladapter;

    /**
     * Either "plane" or "hotel"; every request, callback and click picks its branch by this value,
     * and any other value, including the empty default, matches neither branch.
     */
    private String Order_Style = "";
    /**
     * Holds the flight status-count response; only its result code is read.
     */
    private GetSysDictionaryResponse systemresponse;
    /**
     * Shared by both date builders, each of which resets it to the current time before shifting
     * it, so their call order does not matter.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Page last requested: set to 1 by the entry points, raised by one when scrolling stops on the
     * last row, and lowered back after a failed flight page so the same page is asked for again.
     */
    private int pageIndex;

    /**
     * Backing rows of the flight adapter; a page-1 response swaps in a new list object, so the
     * adapter is rebuilt then rather than only notified.
     */
    private List<OrderListInfo> showList = new ArrayList<OrderListInfo>();

    private List<TpHotelProductContent> showHotelOrderList = new ArrayList<TpHotelProductContent>();
    ListView listView;

    /**
     * Set by the public entry points and reused by every later request and callback, including
     * scroll paging.
     */
    private CustomProgressDialog progressdialog;
    private int visibleItemCount;
    /**
     * Index of the last row on screen, recomputed in onScroll and compared with the adapter's last
     * index to detect the bottom of the list.
     */
    private int visibleLastIndex = 0;
    private Context context;
    /**
     * Tab code given to the constructor; scroll paging maps this value, not the code passed to the
     * entry points, so those codes only affect page 1.
     */
    private int code;

    public YSItemOrderFragment() {
    }

    /**
     * Flag_Order 订单是机票(plane)还是酒店(hotel) code 订单状态类型
     */
    public YSItemOrderFragment(Context context, String Flag_Order, int code) {
        // Later callbacks cast this context to Activity, and flight taps cast it to
        // OrderManagerPlanesInfoActivity, so it must be such an activity.
        this.context = context;
        this.Order_Style = Flag_Order;
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is not attached here because the fragment manager attaches the view
        // this method returns.
        View contextView = inflater.inflate(R.layout.fragment_order, container, false);
        listView = (ListView) contextView.findViewById(R.id.content_list);
        // Registers this fragment for scroll events, which drive next-page loading and the
        // end-of-list toast.
        listView.setOnScrollListener(this);


        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each tap reads the row at the given position from the list that matches Order_Style, so
        // positions line up only while the adapter is built over that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (Order_Style.equals("plane")) {
                    List<OrderListSegmentInfo> segmentInfos = showList.get(position).getSegmentInfoList();
                    // Orders with more than one flight segment get an explanatory popup instead of
                    // a detail screen.
                    if (segmentInfos.size() > 1) {
                        String title = "示例出行";
                        String content = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
                        DialogPopuwindow dialog = new DialogPopuwindow((OrderManagerPlanesInfoActivity)context,title, content);
                        dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }else{
                        // Single-segment orders open the new-form screen with the order number,
                        // pay status and the raw tab code.
                        Intent intent = new Intent(context, YSOrderNewFormActivity.class);
                        intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
                        intent.putExtra("payStatus", showList.get(position).getBaseInfo().getPayStatus());
                        intent.putExtra("type", "orderManager");
                        intent.putExtra("activitytype", "orderManager");
                        intent.putExtra("intentType", intentType);
                        startActivity(intent);
                	}

                } else if (Order_Style.equals("hotel")) {
                    Intent intent = new Intent(context,YSOrderDetailsActivity.class);
                    intent.putExtra("orderNos", showHotelOrderList.get(position).getOrderNo());
                    intent.putExtra("hotelName", showHotelOrderList.get(position).getHotelCNName());
                    intent.putExtra("type", "orderManager");
                    intent.putExtra("isPay", showHotelOrderList.get(position).getPayStatus());
                    startActivity(intent);

                    //偏好设置
                    SharedPreferences priOrPubSP = context.getSharedPreferences("OneOrMore", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = priOrPubSP.edit();

                    if(showHotelOrderList.size()<=1){
                        editor.putString("oneOrMore", "one");
                    }else{
                        editor.putString("oneOrMore", "more");
                    }
                    editor.commit();
                }
            }
        });
    }

    public List<OrderListInfo> getShowList() {
        return showList;
    }

    /**
     * Swaps only the list reference; the current adapter keeps the list it was built with until a
     * later response rebuilds it.
     */
    public void setShowList(List<OrderListInfo> showList) {
        this.showList = showList;
    }

    /**
     * 查询机票和酒店订单各状态的数量 机票调用GetOrderQuantity 酒店调用GetHotelOrderQuantity
     * 参数：orderType=1
     *
     * @param code
     * @param progressdialog
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetOrderQuantity(final int code, final CustomProgressDialog progressdialog)
            throws JSONException, UnsupportedEncodingException {
        // Stored for the callbacks below and for later scroll paging.
        this.progressdialog = progressdialog;
        // 确定订单类型对应的服务端请求字段
        String requestType = "";
        // Picks the count endpoint by order kind; any other Order_Style leaves the request type
        // empty.
        if (Order_Style.equals("plane")) {
            requestType = "GetOrderQuantity";

        } else if (Order_Style.equals("hotel")) {
            requestType = "GetHotelOrderQuantity";
        }

        // 组织服务端接口要求的参数列表
        progressdialog.show();
        // The body is {"request": {...}} carrying session fields from BaseRequest plus a date
        // window from one year ago to tomorrow.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", requestType);
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("opStartDate", getBeforYearDay());
        jsonObject.put("opEndDate", getDayAfter());
        jsonObject.put("orderType", "1");

        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + requestType);
        // The request type is also the endpoint name handed to HttpPostUtil.
        HttpPostUtil.post(context, requestType, entity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // On failure the shared helper shows a toast and receives the dialog; no
                        // list request follows.
                        UiUtil.showFailureToast(context, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        // Flight counts are parsed as a dictionary response and only the result
                        // code is checked; parse errors are just logged.
                        if (Order_Style.equals("plane")) {
                            try {
                                systemresponse = new GetSysDictionaryResponse();
                                systemresponse = systemresponse.parse(response,
                                        context);
                            } catch (JsonSyntaxException e2) {
                                e2.printStackTrace();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            // Dismissed before the list request, which shows the dialog again.
                            progressdialog.dismiss();
                            // Only result code 10000 continues to page 1; the tab code goes
                            // through setJ, e.g. code 2 becomes status 30.
                            if (systemresponse.getCode().equals("10000")) {

                                try {
                                    pageIndex = 1;
                                    GetOrderList(setJ(code), pageIndex);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (Order_Style.equals("hotel")) {
                            hotelorderquantityresponse = new HotelOrderQuantityResponse();
                            try {
                                hotelorderquantityresponse = hotelorderquantityresponse
                                        .parse(response, context);
                            } catch (JsonSyntaxException e2) {
                                e2.printStackTrace();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            progressdialog.dismiss();
                            // Hotels need code 10000 and a non-null count list; an empty list
                            // shows a toast and stops, otherwise page 1 is requested through
                            // setHotelJ, e.g. code 1 becomes appstatus 90.
                            if (hotelorderquantityresponse.getCode().equals(
                                    "10000")
                                    && hotelorderquantityresponse
                                    .getHotelOrderQuantityList() != null) {
                                if (hotelorderquantityresponse
                                        .getHotelOrderQuantityList().size() == 0) {
                                    UiUtil.showToast(context, "获取国内酒店各状态数量为空");
                                } else {

                                    /**
                                     * 获取到各状态数量后，根据点选状态去请求相应的状态接口
                                     */
                                    try {
                                        pageIndex = 1;
                                        GetHotelOrderList(setHotelJ(code),
                                                pageIndex);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                    }
                });
    }

    /**
     * 获取机票/酒店 订单列表（第一页）
     *
     * @param code
     * @param progressdialog
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetOrderList(int code, CustomProgressDialog progressdialog)
            throws JSONException, UnsupportedEncodingException {
        // Records the raw tab code for the detail intent, then maps it and resets paging to page 1
        // for the current order kind.
        intentType = code;
        this.progressdialog = progressdialog;
        if (Order_Style.equals("plane")) {
            try {
                pageIndex = 1;
                GetOrderList(setJ(code), pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Order_Style.equals("hotel")) {
            try {
                pageIndex = 1;
                GetHotelOrderList(setHotelJ(code), pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取机票 订单列表 参数：orderType=1
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetOrderList(int code, final int mypageIndex)
            throws JSONException, UnsupportedEncodingException {
        // Needs progressdialog already set by an entry point; here code is the mapped server
        // status, not the tab code.
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());// 设备ID
        jsonObject.put("platform", BaseRequest.getPlatform());// 平台类型 IOS/Android
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetDomesticAirTicketOrderList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());

        // Only status, page and the time window carry values; the other filters are sent as empty
        // strings, and each page holds 20 orders.
        jsonObject.put("orderType", "1");
        jsonObject.put("pnr", "");
        jsonObject.put("departureCity", "");
        jsonObject.put("pageSize", 20);
        jsonObject.put("orderNo", "");
        jsonObject.put("pageIndex", mypageIndex);
        jsonObject.put("startTime", getBeforYearDay());
        jsonObject.put("startIssueTime", "");
        jsonObject.put("arrivalCity", "");
        jsonObject.put("endIssueTime", "");
        jsonObject.put("startDepartureTime", "");
        jsonObject.put("endTime", getDayAfter());
        jsonObject.put("status", code);
        jsonObject.put("endDepartureTime", "");
        jsonObject.put("opId", "");
        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "GetDomesticAirTicketOrderList");
        HttpPostUtil.post(context, "GetDomesticAirTicketOrderList", entity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // Rolls the counter back only when this failed page is still the latest
                        // one requested and is past page 1, e.g. a failed page 3 with pageIndex 3
                        // returns it to 2 so the next scroll stop asks for page 3 again.
                        if (mypageIndex > 1 && pageIndex == mypageIndex) {
                            pageIndex--;
                        }
                        UiUtil.showFailureToast(context, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        // Parse errors are only logged, leaving this fresh response object in
                        // place.
                        ordersearchresponse = new OrderSearchFirstResponse();
                        try {
                            ordersearchresponse = ordersearchresponse.parse(
                                    response, context);
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // A total of zero clears the rows and installs an empty adapter before the
                        // result code is checked.
                        if (ordersearchresponse.getTotalCount() == 0) {

                            showList.clear();
                            myadapter = new YSOrderManageAdapter(context,
                                    showList);
                            listView.setAdapter(myadapter);
                        }
                        if (ordersearchresponse.getCode().equals("10000")) {

                            // 如果是请求第一页则清空掉先前的showlist信息，重新加载数据
                            if (mypageIndex == 1) {
                                // Clears the old list, which the previous adapter still holds,
                                // then takes the response list or a new empty one so showList is
                                // never null.
                                showList.clear();
                                showList = ordersearchresponse.getOrderList() != null ? ordersearchresponse.getOrderList() : new ArrayList<OrderListInfo>();
                                // 为listview设置适配器
                                if (showList != null) {
                                    myadapter = new YSOrderManageAdapter(context,
                                            showList);
                                    listView.setAdapter(myadapter);
                                    myadapter.notifyDataSetChanged();
                                }
                                Log.e("tag", "mypageIndex" + mypageIndex
                                        + "TotalCount:"
                                        + ordersearchresponse.getTotalCount()
                                        + "size():" + showList.size());
                            } else {
                                // 第一个if子句：如果到底加载全部完成，显示Toast到底加载全部完成
                                // 第二个else块：未完成，则把这次获取到的新数据加入到showList中
                                if (showList.size() == ordersearchresponse
                                        .getTotalCount()) {
                                    // No rows are appended when the loaded count already equals
                                    // the server total, e.g. 40 rows with a total of 40 only show
                                    // this toast.
                                    UiUtil.showToast(context, "订单全部加载完成");
                                } else {
                                    // New rows are appended to the same list object and pushed
                                    // into the adapter built for page 1.
                                    showList.addAll(ordersearchresponse
                                            .getOrderList());
                                    myadapter.updateListView(showList);
                                    myadapter.notifyDataSetChanged();

                                    Log.e("tag", "mypageIndex" + mypageIndex
                                            + "TotalCount:"
                                            + ordersearchresponse.getTotalCount()
                                            + "showList.size():"
                                            + showList.size()
                                            + "ordersearchresponse.getOrderList().size()"
                                            + ordersearchresponse.getOrderList()
                                            .size());
                                }

                            }

                        }
                        // Runs for every success whatever the result code: the list is shown and
                        // enabled, the dialog closed and the cache entry "0x35" removed through
                        // the application, which must be AppContext.
                        listView.setVisibility(View.VISIBLE);
                        listView.setEnabled(true);
                        progressdialog.dismiss();
                        AppContext appContext = (AppContext) ((Activity) context).getApplication();
                        appContext.deleExistDataCache("0x35");
                    }
                });

    }

    /**
     * 获取国内酒店订单列表 参数：bookType=1
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetHotelOrderList(int code, final int mypageIndex)
            throws JSONException, UnsupportedEncodingException {
        // Same envelope as the flight list; the hotel filters are check-in start one year ago,
        // page size 20, the mapped appstatus and bookType 1.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());// 设备ID
        jsonObject.put("platform", BaseRequest.getPlatform());// 平台类型 IOS/Android
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetHotelOrderList");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());

        jsonObject.put("startCheckIn", getBeforYearDay());
        jsonObject.put("pageSize", 20);
        jsonObject.put("pageIndex", mypageIndex);
        jsonObject.put("appstatus", code);
        jsonObject.put("bookType", "1");
        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + "GetHotelOrderList");
        HttpPostUtil.post(context, "GetHotelOrderList", entity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // The failure path shows a toast and closes the dialog through the shared
                        // helper; pageIndex keeps its raised value.
                        UiUtil.showFailureToast(context, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        // 构造返回的实体类，解析后的数据保存在hotelresponse

                        hotelresponse = new GetTpHotelProductListResponse();
                        try {
                            hotelresponse = hotelresponse.parse(response,
                                    context);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A total of zero clears the rows and installs an empty adapter before the
                        // result code is checked.
                        if (hotelresponse.getTotalRecordCount() == 0) {
                            showHotelOrderList.clear();
                            hoteladapter = new HotelOrderListAdapter(context,
                                    showHotelOrderList);
                            listView.setAdapter(hoteladapter);
                        }

                        if (hotelresponse.getCode().equals("10000")) {
                            // 如果请求的是第一页，则重新加载显示的信息
                            if (mypageIndex == 1) {
                                // Page 1 takes the response's list object itself as the backing
                                // list and builds a new adapter over it.
                                showHotelOrderList.clear();
                                showHotelOrderList = hotelresponse
                                        .getTpHotelProductContentList();
                                hoteladapter = new HotelOrderListAdapter(context,
                                        showHotelOrderList);
                                listView.setAdapter(hoteladapter);
                                hoteladapter.notifyDataSetInvalidated();
                            } else {
                                // 否则，在原showHotelOrderList的基础上，拼接上请求的信息，更新列表
                                if (showHotelOrderList.size() == hotelresponse
                                        .getTotalRecordCount()) {
                                    // A loaded count equal to the server total means no further
                                    // pages, so nothing is appended.
                                    UiUtil.showToast(context, "订单全部加载完成");
                                } else {
                                    // Otherwise the new rows are appended and the adapter built
                                    // for page 1 is refreshed with the grown list.
                                    showHotelOrderList.addAll(hotelresponse
                                            .getTpHotelProductContentList());
                                    hoteladapter
                                            .updateListView(showHotelOrderList);
                                    hoteladapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Runs for every success: list shown and enabled, dialog closed and the
                        // cache entry "0x35" removed, which needs context to be an Activity whose
                        // application is AppContext.
                        listView.setVisibility(View.VISIBLE);
                        listView.setEnabled(true);
                        progressdialog.dismiss();
                        AppContext appContext = (AppContext) ((Activity) context).getApplication();
                        appContext.deleExistDataCache("0x35");

                    }
                });
    }

    // 构造开始时间
    public String getBeforYearDay() {
        // Builds yyyy-MM-dd for one year before now; Date.getYear counts from 1900, so subtracting
        // 100 gives the years after 2000 placed behind the literal "20", the zero-based month gets
        // one added, and a month or day below 10 gets a leading zero, e.g. month index 2 becomes
        // "03" while day 15 stays "15".
        c.setTime(new Date());
        c.add(Calendar.YEAR, -1);
        String beforyear = "20" + (c.getTime().getYear() - 100) + "-"
                + ((c.getTime().getMonth() + 1 > 9) ? c.getTime().getMonth() + 1
                : ("0" + (c.getTime().getMonth() + 1))) + "-"
                + ((c.getTime().getDate() > 9) ? c.getTime().getDate() : ("0" + c
                .getTime().getDate()));
        return beforyear;
    }

    // 构造结束时间
    public String getDayAfter() {
        // Same format for tomorrow; Calendar.add rolls over the month and year, so the last day of
        // a month yields the first of the next.
        c.setTime(new Date());
        c.add(Calendar.DATE, 1);
        String dayafter = "20" + (c.getTime().getYear() - 100) + "-"
                + ((c.getTime().getMonth() + 1 > 9) ? c.getTime().getMonth() + 1
                : ("0" + (c.getTime().getMonth() + 1))) + "-"
                + ((c.getTime().getDate() > 9) ? c.getTime().getDate() : ("0" + c
                .getTime().getDate()));
        return dayafter;
    }

    /**
     * Maps hotel tab codes 0 to 5 onto appstatus values -1, 90, 56, 60, 70 and 80; any other code
     * yields -2.
     */
    public int setHotelJ(int code) {
        int j = -2;
        switch (code) {
            case 0:
                j = -1;
                break;
            case 1:
                j = 90;
                break;
            case 2:
                j = 56;
                break;
            case 3:
                j = 60;
                break;
            case 4:
                j = 70;
                break;
            case 5:
                j = 80;
                break;
        }
        return j;
    }

    /**
     * Maps flight tab codes 0 to 6 onto status values 0, 20, 30, 40, 50, 70 and 60; any other code
     * yields -1.
     */
    public int setJ(int code) {
        int j = -1;
        switch (code) {
            case 0:
                j = 0;
                break;
            case 1:
                j = 20;
                break;
            case 2:
                j = 30;
                break;
            case 3:
                j = 40;
                break;
            case 4:
                j = 50;
                break;
            case 5:
                j = 70;
                break;
            case 6:
                j = 60;
                break;
        }
        return j;
    }

    @Override
    /**
     * 当滚动状态改变时触发 滚动身份： SCROLL_STATE_FLING 用户在手机屏幕上快速地滑动(手指离开屏幕后会有一个惯性滑动的动作)
     * SCROLL_STATE_IDLE 正在滚动的ListView/GridView 完全停止下来(空闲状态)
     * SCROLL_STATE_TOUCH_SCROLL 用户正在手机上手动滑动 可以结合第二个方法
     * (onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int
     * totalItemCount))使用
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // A load starts only when scrolling comes to rest with the last adapter row on screen,
        // e.g. 20 rows give lastIndex 19, matched when onScroll saw first row 12 with 8 rows
        // visible.
        if (Order_Style.equals("plane")) {
            // Does nothing until the first list response has built myadapter.
            if (myadapter == null) {
                return;
            }
            int lastIndex = myadapter.getCount() - 1;
            Log.e("tag", "lastIndex:" + lastIndex);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && visibleLastIndex == lastIndex) {
                // 滚动到底部时加载下一页
                pageIndex += 1;
                try {
                    // The status comes from the constructor's code field, mapped again through
                    // setJ.
                    GetOrderList(setJ(code), pageIndex);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (Order_Style.equals("hotel")) {

            // Hotel paging reads hoteladapter, which is first built when a hotel list response
            // arrives.
            int lastIndex = hoteladapter.getCount() - 1;
            Log.e("tag", "lastIndex:" + lastIndex);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && visibleLastIndex == lastIndex) {
                // 滚动到底部时加载下一页
                pageIndex += 1;
                try {
                    GetHotelOrderList(setHotelJ(code), pageIndex);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row, e.g. first visible row 12 with 8 rows visible gives 19.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        if (Order_Style.equals("plane")) {
            // Shows the end toast when the list view reports exactly one more row than the backing
            // list holds; it repeats on every scroll callback while that holds.
            if (totalItemCount == showList.size() + 1) {
                UiUtil.showToast(context, "订单全部加载完成");
            }

        } else if (Order_Style.equals("hotel")) {
            if (totalItemCount == showHotelOrderList.size() + 1) {
                UiUtil.showToast(context, "订单全部加载完成");
            }
        }

    }
}
