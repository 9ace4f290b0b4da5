/*
 * Loads paged lists of ticket refund orders (code 70) or change orders (code 60) from the server
 * into a ListView. It also handles scroll paging and item clicks for that list. One shared
 * instance is reached through getInstance, which stores the context, ListView, order type and
 * optional header view in static fields on every call. getReturnOrChangeTicket sends the query,
 * then fills or extends showRrturnList and its adapter; onScroll records the last visible row, and
 * onScrollStateChanged uses it to request the next page. getOnItemListView opens the refund or
 * change screen for a tapped row, chosen by the code of the last query, while helpers map train
 * status codes and build the date window the queries send.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderManageReturnAdapter;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderListInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.ReturnOrderSearchResponse;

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
 * The private constructor and static instance make every getInstance call return one object, so
 * the list, page and code carry over between callers.
 */
public class OrderReturnOrChangeItem{
    private static OrderReturnOrChangeItem instance=null;
    private ReturnOrderSearchResponse returnorderseachsponse;
    /**
     * Static and rewritten by every getInstance call, so the most recent caller's values are used
     * by all later requests, callbacks and click handling.
     */
    private static String orderType;
    private static Context context;
    private static View mView;
    /**
     * Handed with mView to every adapter this class builds.
     */
    private static int mHeadHeight=0;
    /**
     * Shared by the two date helpers; each resets it to the current time with setTime before
     * adding, so their call order does not matter.
     */
    private Calendar c = Calendar.getInstance();
    private static ListView content_list;
    /**
     * Rows currently shown. Page 1 replaces it with the parsed response's list, later pages append
     * to it, and item clicks index into it by position.
     */
    private List<OrderListInfo> showRrturnList = new ArrayList<OrderListInfo>();
    /**
     * Index of the last visible row, set by onScroll and compared with the adapter's last index in
     * onScrollStateChanged.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;              // 当前窗口可见项总数
    /**
     * Last page requested; onScrollStateChanged increments it to ask for the next one.
     */
    private int pageIndex = 1;
    /**
     * Query code from the last getReturnOrChangeTicket call, 70 for refunds and 60 for changes;
     * item clicks branch on it.
     */
    private int code;
    private OrderManageReturnAdapter returnmyadapter;
    private CustomProgressDialog progressdialog;
    private OrderReturnOrChangeItem(){}

    /**
     * Stores the arguments in the static fields even when the instance already exists, and leaves
     * mView and mHeadHeight as an earlier call set them.
     */
    public static OrderReturnOrChangeItem getInstance(Context mContext,ListView lv,String myorderType){
        context=mContext;
        content_list=lv;
        orderType=myorderType;
        if(instance==null)
            instance=new OrderReturnOrChangeItem();
        return instance;
    }

    /**
     * Like the three-argument form, but also records the header view and height that every adapter
     * built afterwards receives.
     */
    public static OrderReturnOrChangeItem getInstance(Context mContext,ListView lv,String myorderType,View view,int HeadHeight){
        context=mContext;
        content_list=lv;
        orderType=myorderType;
        mView=view;
        mHeadHeight=HeadHeight;
        if(instance==null)
            instance=new OrderReturnOrChangeItem();
        return instance;
    }
    /**
     * Posts one query for a page of 20 orders, dated from one year ago up to tomorrow. Code 70
     * queries refunds and 60 queries changes; any other code only updates the stored fields and
     * sends nothing. The dialog is shown before the post and dismissed once a response is handled.
     */
    public  void getReturnOrChangeTicket(final int code, final int mypageIndex, String orderType, final CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
        // The code, page and dialog are kept so that scroll paging and item clicks reuse them after
        // this call returns.
        this.code=code;
        this.pageIndex=mypageIndex;
        this.progressdialog=progressdialog;
        // Refund query with requestType QueryReturnOrderList; the city, order number and
        // departure-time filters are sent empty.
        if(code==70) {
            progressdialog.show();
            JSONObject request = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("authKey", BaseRequest.getAuthKey());
            jsonObject.put("companyId", BaseRequest.getCompanyId());
            jsonObject.put("deviceID", BaseRequest.getDeviceID());
            jsonObject.put("platform", BaseRequest.getPlatform());
            jsonObject.put("version", BaseRequest.getVersion());
            jsonObject.put("requestType", "QueryReturnOrderList");
            jsonObject.put("userID", BaseRequest.getUserID());
            jsonObject.put("sessionID", BaseRequest.getSessionID());
            jsonObject.put("location", BaseRequest.getLocation());
            jsonObject.put("channel", BaseRequest.getChannelNumber());
            jsonObject.put("departureCity", "");
            jsonObject.put("pageSize", 20);
            jsonObject.put("orderNo", "");
            jsonObject.put("pageIndex", mypageIndex);
            // The window runs from the same day one year ago to tomorrow, both as yyyy-MM-dd
            // strings.
            jsonObject.put("startTime", getBeforYearDay());
            jsonObject.put("arrivalCity", "");
            jsonObject.put("startDepartureTime", "");
            jsonObject.put("startDepartureTime", "");
            jsonObject.put("endTime", getDayAfter());
            jsonObject.put("endDepartureTime", "");
            jsonObject.put("orderType", orderType);

            request.put("request", jsonObject);
            // The body is the field map wrapped under a single "request" key and encoded as UTF-8.
            StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + "QueryReturnOrderList pageIndex:" + mypageIndex);
            HttpPostUtil.post(context, "QueryReturnOrderList", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(context, progressdialog);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        returnorderseachsponse = new ReturnOrderSearchResponse();
                    try {
                        // parse returns the populated response. Any exception from here on is
                        // caught below and reported through showLoadFailure.
                        returnorderseachsponse = returnorderseachsponse.parse(response, context);
                        // A zero total clears the rows and binds an empty adapter. This check
                        // comes before the code check, so it applies whatever code the response
                        // carries.
                        if (returnorderseachsponse.getTotalCount() == 0) {
                            UiUtil.showToast(context, "您暂无相关退票单哦~");
                            showRrturnList.clear();
                            returnmyadapter = new OrderManageReturnAdapter(context, showRrturnList,mView,mHeadHeight);
                            content_list.setAdapter(returnmyadapter);
                        }
                        if (returnorderseachsponse.getCode().equals("10000")) {
                            // Page 1 starts over: the old list is cleared, then the field points
                            // to the response's own list, which later pages append to.
                            if (mypageIndex == 1) {
                                showRrturnList.clear();
                                showRrturnList = returnorderseachsponse.getOrderList();
                                returnmyadapter = new OrderManageReturnAdapter(context, showRrturnList,mView,mHeadHeight);
                                content_list.setAdapter(returnmyadapter);
                                returnmyadapter.notifyDataSetInvalidated();
                            } else if (showRrturnList.size() == returnorderseachsponse.getTotalCount()) {
                                UiUtil.showToast(context, "订单全部加载完成");
                            } else {
                                // Otherwise the page is appended. With 20 rows shown and a second
                                // page of 20, the list grows to 40 and the existing adapter is
                                // refreshed in place.
                                showRrturnList.addAll(returnorderseachsponse.getOrderList());
                                returnmyadapter.updateListView(showRrturnList);
                                returnmyadapter.notifyDataSetChanged();
                                Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + returnorderseachsponse.getTotalCount() + "showRrturnList.size():" + showRrturnList.size() + "returnorderseachsponse.getOrderList().size()" + returnorderseachsponse.getOrderList().size());
                            }
                        }
                        // Runs for every parsed response, including codes other than "10000", so
                        // the list is re-enabled and the dialog closed in each case.
                        content_list.setVisibility(View.VISIBLE);
                        content_list.setEnabled(true);
                        // After dismissing, a fixed-key cache entry is deleted through the
                        // application object; this cast requires context to be an Activity.
                        progressdialog.dismiss();
                        ((AppContext)((Activity)context).getApplication()).deleExistDataCache("0x35");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showLoadFailure(progressdialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadFailure(progressdialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLoadFailure(progressdialog);
                    }
                }
            });
        }else if(code==60) {
            progressdialog.show();
            JSONObject request = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("authKey", BaseRequest.getAuthKey());
            jsonObject.put("companyId", BaseRequest.getCompanyId());
            jsonObject.put("deviceID", BaseRequest.getDeviceID());
            jsonObject.put("platform", BaseRequest.getPlatform());
            jsonObject.put("version", BaseRequest.getVersion());
            jsonObject.put("requestType", "QueryChangeOrderList");
            jsonObject.put("userID", BaseRequest.getUserID());
            jsonObject.put("sessionID", BaseRequest.getSessionID());
            jsonObject.put("location", BaseRequest.getLocation());
            jsonObject.put("channel", BaseRequest.getChannelNumber());
            jsonObject.put("orderType", orderType);
            jsonObject.put("departureCity", "");
            jsonObject.put("pageSize", 20);
            jsonObject.put("orderNo", "");
            jsonObject.put("pageIndex", mypageIndex);
            jsonObject.put("startTime", getBeforYearDay());
            jsonObject.put("arrivalCity", "");
            jsonObject.put("startDepartureTime", "");
            jsonObject.put("endTime", getDayAfter());
            jsonObject.put("endDepartureTime", "");
            request.put("request", jsonObject);
            StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + "QueryChangeOrderList pageIndex:" + mypageIndex);
            HttpPostUtil.post(context, "QueryChangeOrderList", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(context, progressdialog);
                    progressdialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                    returnorderseachsponse = new ReturnOrderSearchResponse();
                    try {
                        returnorderseachsponse = returnorderseachsponse.parse(response, context);
                        // As in the refund branch, a zero total empties the list, but here without
                        // a toast.
                        if(returnorderseachsponse.getTotalCount()==0) {
                            showRrturnList.clear();
                            returnmyadapter = new OrderManageReturnAdapter(context, showRrturnList, mView, mHeadHeight);
                            content_list.setAdapter(returnmyadapter);
                            Log.e("tag", ".............................................");
                        }
                        if (returnorderseachsponse.getCode().equals("10000")) {
                            if (mypageIndex == 1) {
                                showRrturnList.clear();
                                showRrturnList = returnorderseachsponse.getOrderList();
                                returnmyadapter = new OrderManageReturnAdapter(context, showRrturnList,mView,mHeadHeight);
                                content_list.setAdapter(returnmyadapter);
                                returnmyadapter.notifyDataSetInvalidated();
                                Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + returnorderseachsponse.getTotalCount() + "size():" + showRrturnList.size());
                            } else if (showRrturnList.size() == returnorderseachsponse.getTotalCount()) {
                                UiUtil.showToast(context, "订单全部加载完成");
                            } else {
                                showRrturnList.addAll(returnorderseachsponse.getOrderList());
                                returnmyadapter.updateListView(showRrturnList);
                                returnmyadapter.notifyDataSetChanged();
                                Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + returnorderseachsponse.getTotalCount() + "showRrturnList.size():" + showRrturnList.size() + "returnorderseachsponse.getOrderList().size()" + returnorderseachsponse.getOrderList().size());
                            }
                        }
                        content_list.setVisibility(View.VISIBLE);
                        content_list.setEnabled(true);
                        progressdialog.dismiss();
                        ((AppContext)((Activity)context).getApplication()).deleExistDataCache("0x35");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showLoadFailure(progressdialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadFailure(progressdialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLoadFailure(progressdialog);
                    }
                }
            });
        }
    }
    /**
     * Shared error path for parse failures: it shows the failure toast, closes the dialog and
     * re-enables the list so it stays usable.
     */
    private void showLoadFailure(CustomProgressDialog dialog) {
        UiUtil.showFailureToast(context, dialog);
        dialog.dismiss();
        content_list.setVisibility(View.VISIBLE);
        content_list.setEnabled(true);
    }
    //火车订单状态码转换
    public int setTrainOrderJ(int code) {
        // Maps 0 to 3 to ten times the input, and 4 and 5 to 50 and 60; any other input keeps the
        // default -1. Example: 3 gives 30, 4 gives 50, 7 gives -1.
        int j=-1;
        switch (code){
            case 0:
                j=0;
                break;
            case 1:
                j=10;
                break;
            case 2:
                j=20;
                break;
            case 3:
                j=30;
                break;
            case 4:
                j=50;
                break;
            case 5:
                j=60;
                break;

        }
        return j;
    }
    //火车票退变状态码转换
    public int setTrainReturnOrderJ(int code) {
        // Same table as setTrainOrderJ: 2 gives 20, 5 gives 60, and unlisted codes give -1.
        int j=-1;
        switch (code){
            case 0:
                j=0;
                break;
            case 1:
                j=10;
                break;
            case 2:
                j=20;
                break;
            case 3:
                j=30;
                break;
            case 4:
                j=50;
                break;
            case 5:
                j=60;
                break;

        }
        return j;
    }
    /**
     * Loads the next refund page when scrolling stops with the last row visible; only the plane
     * style with code 70 pages, and other inputs do nothing. It reads returnmyadapter, so a
     * successful page-1 load must have created the adapter first, and it relies on onScroll having
     * set visibleLastIndex.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState, int code, String Order_Style) {
        if(Order_Style.equals("plane")){
            if(code==70) {
                int  itemsLastIndex = returnmyadapter.getCount() - 1; // 数据集最后一项的索引
                int  lastIndex = itemsLastIndex;
                Log.e("tag","lastIndex:"+lastIndex);
                // Example: 20 rows give lastIndex 19. If onScroll reported first row 12 with 8
                // visible, visibleLastIndex is 19 and page 2 is requested with the dialog stored
                // by the previous call.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.visibleLastIndex == lastIndex) {
                    // pageIndex follows the last page requested, so a caller passing 1 restarts
                    // paging from page 1.
                    pageIndex += 1;
                    try {
                        getReturnOrChangeTicket(70,pageIndex, orderType,progressdialog);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Called on each scroll event; it updates the visible-range fields before the style check, so
     * they change for every style.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount,String Order_Style,int code) {
        this.visibleItemCount=visibleItemCount;
        // Example: first row 5 with 10 visible makes the last visible index 14.
        visibleLastIndex = firstVisibleItem +visibleItemCount-1;
        if(Order_Style.equals("plane")) {
            if (code == 70) {
                // The toast fires when the ListView's total is exactly one more than the loaded
                // rows, such as 21 against 20. It repeats on each scroll event while that holds.
                if (totalItemCount == showRrturnList.size()+ 1) {
                    UiUtil.showToast(context, "订单全部加载完成");
                }
            }
        }else if(Order_Style.equals("train")){

        }
    }
    //将时间设置为前一年
    public String getBeforYearDay(){
        // getYear counts from 1900, so subtracting 100 gives the offset from 2000 that follows the
        // "20" prefix. getMonth is zero-based, so one is added. A month or day below 10 gets a
        // leading zero: month index 2 becomes "03" and day 7 becomes "07".
        String beforyear;
        Date date = new Date();//取时间
        c.setTime(date);
        c.add(Calendar.YEAR, -1);
        beforyear=("20"+(c.getTime().getYear()-100)+"-")+((c.getTime().getMonth()+1)>9?(c.getTime().getMonth()+1)
                :"0"+(c.getTime().getMonth()+1))+"-"+(c.getTime().getDate()>9?c.getTime().getDate()
                :"0"+c.getTime().getDate());
        return beforyear;
    }
    //将时间设置为明天
    public String getDayAfter(){
        // Same formatting as getBeforYearDay, applied to tomorrow. Calendar.add rolls over month
        // and year ends, so the last day of a month yields day "01" of the next month.
        String dayafter;
        Date date = new Date();//取时间
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        dayafter=("20"+(c.getTime().getYear()-100)+"-")+((c.getTime().getMonth()+1)>9?(c.getTime().getMonth()+1)
                :"0"+(c.getTime().getMonth()+1))+"-"+(c.getTime().getDate()>9?c.getTime().getDate()
                :"0"+c.getTime().getDate());
        return dayafter;
    }

    /**
     * Installs the click handler and must be called after getInstance has set context and
     * content_list. Code 70 opens the refund form and any other code the change form. Each gets
     * the row's order number, a "return" or "change" marker and the isB2G flag from
     * getIsAirPolicy.
     */
    public void getOnItemListView(){
        content_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is reported to CrashTrail before any screen is opened.
                CrashTrail.getInstance().onItemClickEnter(view, position, OrderReturnOrChangeItem.class);
                if(code==70){
                    Intent t = new Intent(context, OrderReturnFormActivity.class);
                    // position indexes showRrturnList directly, so the rows must match the list
                    // order.
                    t.putExtra("orderNos", showRrturnList.get(position).getBaseInfo().getOrderNo());
                    t.putExtra("order_change_return", "return");
                    t.putExtra("isB2G", showRrturnList.get(position).getBaseInfo().getIsAirPolicy());
                    context.startActivity(t);
                }else{
                    Intent t = new Intent(context, OrderChangeFormActivity.class);
                    t.putExtra("orderNos", showRrturnList.get(position).getBaseInfo().getOrderNo());
                    t.putExtra("order_change_return", "change");
                    t.putExtra("isB2G", showRrturnList.get(position).getBaseInfo().getIsAirPolicy());
                    context.startActivity(t);
                }
            }
        });
    }
}
