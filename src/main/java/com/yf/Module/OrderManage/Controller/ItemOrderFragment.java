/*
 * Shows one kind of order list (plane, train or hotel, picked by Order_Style) in a swipeable list,
 * loading it from the server page by page. The host calls getOrderList(code, dialog), which stores
 * the progress dialog, resets pageIndex to 1, maps the tab code to a server status with setJ,
 * setTrainOrderJ or setHotelJ, and posts a JSON request. Each success handler replaces the list
 * and adapter on page 1 or appends to them on later pages. onScroll records the last visible row,
 * and onScrollStateChanged asks for the next page once that row is the adapter's last. For plane
 * tabs with code 1, 2 or 3, a swipe menu starts the cancel flow: GetSysDictionary fetches cancel
 * reasons, then opens a popup holding a CancelOrderRequest.
 */
package com.yf.Module.OrderManage.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderManageAdapter;
import com.yf.Common.Adapters.OrderManageTrainAdapter;
import com.yf.Common.CustomView.CancelReasonPopupwindow;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderListInfo;
import com.yf.Common.OrderListSegmentInfo;
import com.yf.Common.TpHotelProductContent;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderListAdapter;
import com.yf.Module.Trains.Model.GetTrainSysDictionaryResponse;
import com.yf.Module.Trains.Model.Object.TrainOrderListInfo;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTpHotelProductListResponse;
import com.yf.Response.HotelOrderQuantityResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.OrderSearchFirstResponse;
import com.yf.Response.QueryTrainOrderListResponse;
import com.yf.shinetour.R;
import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.yf.swipelistview.SwipeMenuListView.OnMenuItemClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在Fragment中根据不同type代码请求不同列表结果
 */
@Instrumented
public class ItemOrderFragment extends Fragment implements OnScrollListener {

    private int visibleItemCount; // 当前窗口可见项总数
    private View contextView;
    private BaseResponse baseresponse;// 取消订单信息返回
    private LinearLayout filterLl;

    public static String[] counts;//订单总数
    /**
     * Static, so every instance of this fragment shares it; plane and train responses write it
     * when their code is "10000", while hotel responses leave it unchanged.
     */
    public static int totalCount=0;//单项订单总数
    private GetSysDictionaryResponse systemresponse;// 取消订单原因列表
    private CancelOrderRequest cancelorderrequest;// 取消订单
    /**
     * Chooses the request, list, adapter and click target; "plane", "train", "hotel" and
     * "intlplane" are matched, and with the no-argument constructor it stays "" so no branch runs.
     */
    private String Order_Style = "";
    /**
     * Tab code fixed at construction; next-page requests and the swipe-menu check read this field,
     * while the code passed to getOrderList goes into intentType.
     */
    private int code;
    private Context context;
    /**
     * Shared by getBeforYearDay and getDayAfter; each resets it to the current time before
     * shifting it, so the order of the two calls does not matter.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Last page asked for; getOrderList(code, dialog) sets it to 1, each bottom-of-list scroll
     * raises it by one, and only a failed plane request lowers it again.
     */
    private int pageIndex;
    private OrderManageAdapter myadapter;
    /**
     * Plane orders in display order; item clicks and the swipe menu index into it by row position,
     * so it must match what the adapter shows.
     */
    private List<OrderListInfo> showList = new ArrayList<OrderListInfo>();// 多个所有列表
    /**
     * Hotel orders; on page 1 the reference is swapped for the list carried in the response, and
     * later pages append to that list.
     */
    private List<TpHotelProductContent> showHotelOrderList = new ArrayList<>();//全部酒店订单
    /**
     * Train orders, used for both the normal and the return lists; as with the hotel list, page 1
     * swaps the reference for the response's list.
     */
    private List<TrainOrderListInfo> showTrainOrderList = new ArrayList<>();//全部火车票订单
    private OrderSearchFirstResponse ordersearchresponse;// 订单List
    private HotelOrderQuantityResponse hotelorderquantityresponse;// 订单数量返回
    private QueryTrainOrderListResponse trainlistresponse;
    private GetTrainSysDictionaryResponse gettrainDictionaryResponse;
    /**
     * Login data read in onCreateView; isMans compares its user ID against the auditor list, so
     * that method needs onCreateView to have run first.
     */
    private LoginResponse loginres;// 登录返回的信息
    private GetAuditManListFirstResponse getmansresponse;// 待审核订单当前用户是否有审批权限返回
    private GetTpHotelProductListResponse hotelresponse;  //获取酒店产品列表
    /**
     * Filled by GetSysDictionary with the "Key" of each cancel reason, in the same order as
     * cencel_value.
     */
    private String[] cencel_key;
    private String[] cencel_value;
    /**
     * Result of isMans, stored when the auditor query returns code "10000".
     */
    private boolean isAuditMan;
    /**
     * When true, train rows open the return-order screen and train paging calls
     * QueryTrainReturnOrderList instead of QueryTrainOrderList.
     */
    private boolean trainReturn;
    private OrderManageTrainAdapter trainorderadapter;
    private HotelOrderListAdapter hoteladapter;
    private CheckBox commitCb;
    private CheckBox auditCb;
    /**
     * Last code passed to getOrderList; it is forwarded as the "intentType" extra when a plane or
     * train order is opened.
     */
    private int intentType;
    private int pushType;
    /**
     * Shared progress dialog; every request method calls show on it first, so getOrderList(code,
     * dialog) or QueryTrainReturnOrderList must have set it beforehand.
     */
    private CustomProgressDialog progressdialog;
    private View headView;
    /**
     * Passed to the page-1 plane adapter; it stays 0 when the five-argument constructor is used.
     */
    private int headHeight;
    private String orderType;

    SwipeMenuListView listView;
    /**
     * Index of the last row on screen, written by onScroll and compared in onScrollStateChanged to
     * decide whether to load another page.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引

    /**
     * The framework recreates fragments through this constructor, so a fragment built this way has
     * a null context and an empty Order_Style.
     */
    public ItemOrderFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ItemOrderFragment(Context context, String Order_Style, int code, boolean trainReturn, int pushType) {
        super();
        this.context = context;
        this.Order_Style = Order_Style;
        this.code = code;
        this.pushType = pushType;
        this.trainReturn = trainReturn;
    }

    @SuppressLint("ValidFragment")
    public ItemOrderFragment(Context context, String Order_Style, int code, boolean trainReturn, int pushType, int headHeight) {
        super();
        this.context = context;
        this.Order_Style = Order_Style;
        this.code = code;
        this.pushType = pushType;
        this.trainReturn = trainReturn;
        this.headHeight = headHeight;
    }

    /**
     * 初始化布局资源
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and looks up the list and filter views; contextView is also the
        // anchor later used to centre the cancel-reason popup.
        contextView = inflater.inflate(R.layout.fragment_order, container, false);
        filterLl = (LinearLayout) contextView.findViewById(R.id.filter_ll);
        listView = (SwipeMenuListView) contextView.findViewById(R.id.content_list);
        // The fragment is its own scroll listener, which is how onScroll and onScrollStateChanged
        // drive paging.
        listView.setOnScrollListener(this);
        commitCb = (CheckBox) contextView.findViewById(R.id.commit_order_cb);
        auditCb = (CheckBox) contextView.findViewById(R.id.audit_order_cb);

        // Reads the object stored under "0x01" in AppContext and casts it to LoginResponse; isMans
        // depends on this value.
        loginres = (LoginResponse) ((AppContext) getActivity().getApplication()).readObject("0x01");
        return contextView;
    }

    /**
     * 设置ListView不同Item并处理点击每一项打开不同界面
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Wires row clicks and the swipe menu; this runs after onCreateView, so listView is
        // already set.
        super.onActivityCreated(savedInstanceState);
        Log.e("tag", "onActivityCreated-->" + "code-" + code);
        // Dispatches on Order_Style, and position indexes the list for that style; "intlplane"
        // reads showList like "plane" but skips the segment check.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, ItemOrderFragment.class);
                // Orders with more than one segment only get an explanatory dialog; this path
                // casts context to OrderManagerPlanesInfoActivity, so the host must be that
                // activity.
                if (Order_Style.equals("plane")) {
                    List<OrderListSegmentInfo> segmentInfos = showList.get(position).getSegmentInfoList();
                    if (segmentInfos.size() > 1) {
                        String str = "示例出行";
                        String content = "非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。";
                        final DialogPopuwindow dialog = new DialogPopuwindow((OrderManagerPlanesInfoActivity) context, str, content);
                        dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
                    } else {
                        // Single-segment plane orders open the order form with the order number,
                        // pay status, pushType and intentType.
                        Intent intent = new Intent(context, OrderNewFormActivity.class);
                        intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
                        intent.putExtra("payStatus", showList.get(position).getBaseInfo().getPayStatus());
                        intent.putExtra("pushType", pushType);
                        intent.putExtra("activitytype", "orderManager");
                        intent.putExtra("intentType", intentType);
                        startActivity(intent);
                    }
                } else if (Order_Style.equals("train")) {
                    // Without trainReturn the normal train form opens with full extras; with it,
                    // the return form gets only the order number and "type".
                    if (!trainReturn) {
                        Intent intent = new Intent(context, OrderTrainNewFormActivity.class);
                        intent.putExtra("orderNos", showTrainOrderList.get(position).getBaseInfo().getOrderNo());
                        intent.putExtra("payStatus", showTrainOrderList.get(position).getBaseInfo().getPayStatus());
                        intent.putExtra("type", "orderManager");
                        intent.putExtra("pushType", pushType);
                        intent.putExtra("activitytype", "orderManager");
                        intent.putExtra("intentType", intentType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, TrainOrderReturnFormActivity.class);
                        intent.putExtra("orderNos", showTrainOrderList.get(position).getBaseInfo().getOrderNo());
                        intent.putExtra("type", "orderManager");
                        startActivity(intent);
                    }
                } else if (Order_Style.equals("hotel")) {
                    Intent intent = new Intent(context, HotelOrderNewFormActivity.class);
                    intent.putExtra("orderNos", showHotelOrderList.get(position).getOrderNo());
                    intent.putExtra("type", "orderManager");
                    intent.putExtra("isPay", showHotelOrderList.get(position).getPayStatus());
                    intent.putExtra("pushType", pushType);
                    startActivity(intent);
                    // After the hotel form opens, "one" (0 or 1 orders) or "more" (2 or more) is
                    // written to the "OneOrMore" preferences; commit writes it synchronously.
                    SharedPreferences priOrPubSP = context.getSharedPreferences("OneOrMore", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = priOrPubSP.edit();
                    if (showHotelOrderList.size() <= 1) {
                        editor.putString("oneOrMore", "one");
                    } else {
                        editor.putString("oneOrMore", "more");
                    }
                    editor.commit();
                } else if (Order_Style.equals("intlplane")) {
                    Intent intent = new Intent(context, OrderNewFormActivity.class);
                    intent.putExtra("orderNos", showList.get(position).getBaseInfo().getOrderNo());
                    intent.putExtra("payStatus", showList.get(position).getBaseInfo().getPayStatus());
                    intent.putExtra("pushType", pushType);
                    intent.putExtra("activitytype", "orderManager");
                    intent.putExtra("intentType", intentType);
                    startActivity(intent);
                }
            }
        });

        // 侧滑菜单项
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Builds the single red cancel item, 55 dp wide, at menu index 0; dp2px converts
                // the width for the current screen density.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x00)));
                // set item width
                deleteItem.setWidth(dp2px(55));
                // set item title
                deleteItem.setTitle("取消\n订单");
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        if ("plane".equals(Order_Style) && (code == 1 || code == 2 || code == 3)) {
            // Only plane tabs with code 1, 2 or 3 get menu items; other tabs keep the click
            // listener but have no items to tap.
            listView.setMenuCreator(creator);
        }
        // listener item click event
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds. An order flagged as overtime stops
                // here with a toast and sends no request.
                switch (index) {
                    case 0:
                        if (showList.get(position).getBaseInfo().isOverTime()) {
                            UiUtil.showToast(getActivity(), "过期订单无法取消");
                            return;

                        }

                        // Builds a dictionary request of type 13 and hands it, with the row
                        // position, to GetSysDictionary, which later opens the cancel popup for
                        // that row.
                        GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
                        try {
                            GetSysDictionary(getsysdicrequest, position);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }

                return;
            }
        });

    }

    /**
     * Returns the live list reference, not a copy.
     */
    public List<OrderListInfo> getShowList() {
        return showList;
    }

    /**
     * Replaces the list that clicks, the swipe menu and plane paging read from; the page-1
     * response later replaces it again.
     */
    public void setShowList(List<OrderListInfo> showList) {
        this.showList = showList;
    }

    // 请求订单
    public void getOrderList(int code, CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
        // Entry point from the host. It keeps the dialog and code, resets pageIndex to 1 and sends
        // the style's first-page request; other styles send nothing. The inner encoding and JSON
        // exceptions are caught and printed here.
        this.intentType = code;
        this.progressdialog = progressdialog;
        // Example: tab code 1 on a plane tab maps through setJ to status 5, and page 1 of that
        // status is requested.
        if (Order_Style.equals("plane")) {
            try {
                pageIndex = 1;
                getOrderList(setJ(code), pageIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (Order_Style.equals("train")) {
            try {
                pageIndex = 1;
                QueryTrainOrderList(setTrainOrderJ(code), pageIndex, progressdialog);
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

    public void getOrderList(int code, final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        // Plane page request; the dialog is shown before building the body, so a null
        // progressdialog fails here before anything is sent.
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject Jrequest = new JSONObject();
        Jrequest.put("authKey", BaseRequest.getAuthKey());
        Jrequest.put("companyId", BaseRequest.getCompanyId());
        Jrequest.put("deviceID", BaseRequest.getDeviceID());
        Jrequest.put("platform", BaseRequest.getPlatform());
        Jrequest.put("version", BaseRequest.getVersion());
        Jrequest.put("requestType", "GetDomesticAirTicketOrderList");
        Jrequest.put("userID", BaseRequest.getUserID());
        Jrequest.put("sessionID", BaseRequest.getSessionID());
        Jrequest.put("location", BaseRequest.getLocation());
        Jrequest.put("channel", BaseRequest.getChannelNumber());
        // Fixed filters: orderType "0", 20 rows per page, empty search fields, and creation time
        // from one year ago up to tomorrow, using the two date helpers.
        Jrequest.put("orderType", "0");
        Jrequest.put("pnr", "");
        Jrequest.put("departureCity", "");
        Jrequest.put("pageSize", 20);
        Jrequest.put("orderNo", "");
        Jrequest.put("pageIndex", mypageIndex);
        Jrequest.put("startTime", getBeforYearDay());
        Jrequest.put("startIssueTime", "");
        Jrequest.put("arrivalCity", "");
        Jrequest.put("endIssueTime", "");
        Jrequest.put("startDepartureTime", "");
        Jrequest.put("endTime", getDayAfter());
        Jrequest.put("status", code);
        Jrequest.put("endDepartureTime", "");
        request.put("request", Jrequest);
        // The body is {"request": {...}} encoded as UTF-8; this StringEntity constructor is what
        // can throw UnsupportedEncodingException.
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetDomesticAirTicketOrderList");
        // HttpPostUtil posts asynchronously, and the handler's callbacks update the list and
        // dialog when the response arrives.
        HttpPostUtil.post(context, "GetDomesticAirTicketOrderList", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A later page that fails is rolled back only if no newer request has moved
                // pageIndex; for example, page 3 failing while pageIndex is 3 sets it back to 2,
                // so the next bottom scroll asks for page 3 again. Page 1 is never lowered.
                if (mypageIndex > 1 && pageIndex == mypageIndex) {
                    pageIndex--;
                }
                // Reports the failure through UiUtil with the dialog; the list keeps its current
                // contents.
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                Log.i("ppp", statusCode + "接收到的数据为：" + response.toString());
                // 获取order列表
                ordersearchresponse = new OrderSearchFirstResponse();
                // The parse replaces the fresh response object, and all later checks read the
                // parsed one.
                try {
                    // 解析所有JSON
                    ordersearchresponse = ordersearchresponse.parse(response, context);
                    // With zero results the list is emptied and a plain two-argument adapter is
                    // set; when the code is "10000" on page 1, the branch below then replaces that
                    // adapter.
                    if (ordersearchresponse.getTotalCount() == 0) {
                        UiUtil.showToast(context, "您暂无相关订单哦~");
                        showList.clear();
                        myadapter = new OrderManageAdapter(context, showList);
                        if (listView == null) {
                            return;
                        }
                        listView.setAdapter(myadapter);
                    }

                    // Only code "10000" changes the list; any other code leaves it as it was and
                    // still falls through to re-enable the list.
                    if (ordersearchresponse.getCode().equals("10000")) {
                        totalCount = ordersearchresponse.getTotalCount();
                        // Page 1 empties the old list, then swaps in the response's list, or a new
                        // empty list when the response has none; the adapter is rebuilt with
                        // contextView and headHeight.
                        if (mypageIndex == 1) {
                            showList.clear();
                            showList = ordersearchresponse.getOrderList() != null ? ordersearchresponse.getOrderList() : new ArrayList<OrderListInfo>();
                            if (showList != null) {
                                myadapter = new OrderManageAdapter(context, showList, contextView, headHeight);
                                if (listView == null) {
                                    return;
                                }
                                listView.setAdapter(myadapter);
                                myadapter.notifyDataSetChanged();
                            }
                            Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + ordersearchresponse.getTotalCount() + "size():" + showList.size());
                        } else {
                            if (showList.size() == ordersearchresponse.getTotalCount()) {
                                UiUtil.showToast(context, "订单全部加载完成");
                            } else {
                                // Appending relies on myadapter having been created by page 1;
                                // updateListView then points the adapter at the grown list.
                                showList.addAll(ordersearchresponse.getOrderList());
                                myadapter.updateListView(showList);
                                myadapter.notifyDataSetChanged();
                                Log.e("tag", "mypageIndex" + mypageIndex + "TotalCount:" + ordersearchresponse.getTotalCount() + "showList.size():" + showList.size() + "ordersearchresponse.getOrderList().size()" + ordersearchresponse.getOrderList().size());

                            }
                        }
                    }
                    // This is reached after any response that parsed, even when the code is not
                    // 10000, so the list is re-enabled and the dialog closed in both cases. If
                    // parsing throws, the exception is printed and the dialog closed.
                    listView.setVisibility(View.VISIBLE);
                    listView.setEnabled(true);
                    // After the dialog closes, the cache entry under "0x35" is deleted; context
                    // must be an Activity for this cast.
                    progressdialog.dismiss();
                    ((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");// 删除缓存

                } catch (JsonSyntaxException e) {
                    // Parse errors and any other exception only print and close the dialog, so the
                    // list keeps whatever state it reached before the failure.
                    e.printStackTrace();
                    progressdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressdialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressdialog.dismiss();
                }
            }

        });

    }

    /**
     * 火车票
     *
     * @param code 当前订单类型代码
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void QueryTrainOrderList(int code, final int mypageIndex, final CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
        // Train request. It uses the dialog passed in, which the handler also captures, rather
        // than the field; on failure pageIndex is not rolled back.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject Jrequest = new JSONObject();
        Jrequest.put("authKey", BaseRequest.getAuthKey());
        Jrequest.put("companyId", BaseRequest.getCompanyId());
        Jrequest.put("deviceID", BaseRequest.getDeviceID());
        Jrequest.put("platform", BaseRequest.getPlatform());
        Jrequest.put("version", BaseRequest.getVersion());
        Jrequest.put("requestType", "QueryTrainOrderList");
        Jrequest.put("userID", BaseRequest.getUserID());
        Jrequest.put("sessionID", BaseRequest.getSessionID());
        Jrequest.put("location", BaseRequest.getLocation());
        Jrequest.put("channel", BaseRequest.getChannelNumber());
        // Train pages are 50 rows; the request sends no orderType, pnr or city fields, but uses
        // the same one-year-back to tomorrow window.
        Jrequest.put("pageSize", 50);
        Jrequest.put("orderNo", "");
        Jrequest.put("pageIndex", (mypageIndex));
        Jrequest.put("startTime", getBeforYearDay());
        Jrequest.put("startDepartureTime", "");
        Jrequest.put("endTime", getDayAfter());
        Jrequest.put("status", code);
        Jrequest.put("endDepartureTime", "");
        request.put("request", Jrequest);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：QueryTrainOrderList");
        HttpPostUtil.post(context, "QueryTrainOrderList", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Reports the failure with the dialog passed to this call.
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                // 获取order列表
                trainlistresponse = new QueryTrainOrderListResponse();
                try {
                    // 解析所有JSON
                    trainlistresponse = trainlistresponse.parse(response, context);
                    // Zero results clear the train list and set an empty adapter; unlike the plane
                    // path, listView is used here without a null check.
                    if (trainlistresponse.getTotalCount() == 0) {
                        showTrainOrderList.clear();
                        trainorderadapter = new OrderManageTrainAdapter(context, showTrainOrderList, trainReturn);
                        listView.setAdapter(trainorderadapter);
                    }
                    // Code "10000" updates the shared totalCount; page 1 swaps in the response's
                    // train list as it is, with no fallback when that list is null.
                    if (trainlistresponse.getCode().equals("10000")) {
                        totalCount = trainlistresponse.getTotalCount();
                        if (mypageIndex == 1) {
                            showTrainOrderList.clear();
                            // From here on, the adapter and field share this list, so later pages
                            // append into the response's list object.
                            showTrainOrderList = trainlistresponse.getTrainOrderList();
                            trainorderadapter = new OrderManageTrainAdapter(context, showTrainOrderList, trainReturn);
                            if (listView == null) {
                                return;
                            }
                            listView.setAdapter(trainorderadapter);
                            trainorderadapter.notifyDataSetInvalidated();
                        } else {
                            // Example: 120 orders at 50 per page give 50, 100 and 120 rows; one
                            // more bottom scroll finds 120 equal to 120 and adds nothing.
                            if (showTrainOrderList.size() == trainlistresponse.getTotalCount()) {
                                UiUtil.showToast(context, "订单全部加载完成");
                            } else {
                                showTrainOrderList.addAll(trainlistresponse.getTrainOrderList());
                                trainorderadapter.updateListView(showTrainOrderList);
                                trainorderadapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Re-enables the list when the view still exists, then closes the dialog and
                    // deletes the "0x35" cache entry.
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                        listView.setEnabled(true);
                    }
                    progressdialog.dismiss();
                    ((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");// 删除缓存
                } catch (JsonSyntaxException e) {
                    // These catches only print the exception; the dialog is not dismissed on this
                    // path.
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
     * 酒店列表
     *
     * @param code 当前订单类型状态码
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetHotelOrderList(int code, final int mypageIndex) throws JSONException, UnsupportedEncodingException {
        // Hotel request; it shows the field progressdialog, so getOrderList(code, dialog) must
        // have run first.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject Jrequest = new JSONObject();
        Jrequest.put("authKey", BaseRequest.getAuthKey());
        Jrequest.put("companyId", BaseRequest.getCompanyId());
        Jrequest.put("deviceID", BaseRequest.getDeviceID());
        Jrequest.put("platform", BaseRequest.getPlatform());
        Jrequest.put("version", BaseRequest.getVersion());
        Jrequest.put("requestType", "GetHotelOrderList");
        Jrequest.put("userID", BaseRequest.getUserID());
        Jrequest.put("sessionID", BaseRequest.getSessionID());
        Jrequest.put("location", BaseRequest.getLocation());
        Jrequest.put("channel", BaseRequest.getChannelNumber());
        // 20 rows per page, bookType "0", check-in from one year ago, and the mapped status under
        // "appstatus"; no end date is sent.
        Jrequest.put("pageSize", 20);
        Jrequest.put("bookType", "0");
        Jrequest.put("pageIndex", mypageIndex);
        // Example: tab code 4 maps through setHotelJ to appstatus 90.
        Jrequest.put("startCheckIn", getBeforYearDay());
        Jrequest.put("appstatus", code);
        request.put("request", Jrequest);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetHotelOrderList");
        HttpPostUtil.post(context, "GetHotelOrderList", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // 获取order列表
                hotelresponse = new GetTpHotelProductListResponse();
                try {
                    // 解析所有JSON
                    hotelresponse = hotelresponse.parse(response, context);
                    // The hotel response counts rows with getTotalRecordCount, which decides both
                    // the empty case and the end-of-list check.
                    if (hotelresponse.getTotalRecordCount() == 0) {
                        showHotelOrderList.clear();
                        hoteladapter = new HotelOrderListAdapter(context, showHotelOrderList);
                        if (listView != null) {
                            listView.setAdapter(hoteladapter);
                        }
                    }
                    if (hotelresponse.getCode().equals("10000")) {
                        // Page 1 swaps in the response's hotel list and a new adapter; the adapter
                        // is attached only when listView still exists.
                        if (mypageIndex == 1) {
                            showHotelOrderList.clear();
                            showHotelOrderList = hotelresponse.getTpHotelProductContentList();
                            hoteladapter = new HotelOrderListAdapter(context, showHotelOrderList);
                            if (listView != null) {
                                listView.setAdapter(hoteladapter);
                            }
                            // notifyDataSetInvalidated runs even when listView is null, because
                            // the adapter was created just above.
                            hoteladapter.notifyDataSetInvalidated();
                        } else {
                            // The end-of-list check compares against this response's record count;
                            // the static totalCount is not updated for hotels.
                            if (showHotelOrderList.size() == hotelresponse.getTotalRecordCount()) {
                                UiUtil.showToast(context, "订单全部加载完成");
                            } else {
                                showHotelOrderList.addAll(hotelresponse.getTpHotelProductContentList());
                                hoteladapter.updateListView(showHotelOrderList);
                                hoteladapter.notifyDataSetChanged();
                            }
                        }
                    }

                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                        listView.setEnabled(true);
                    }
                    // Closes the dialog and deletes the "0x35" cache entry whether or not the code
                    // was "10000".
                    progressdialog.dismiss();
                    ((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");// 删除缓存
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

    // 获取一年前的日期
    public String getBeforYearDay() {
        // Returns one year before today as yyyy-MM-dd, built from the deprecated Date getters.
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -1);// 获得一年前的时间
        // getYear() counts from 1900, so subtracting 100 and prefixing "20" gives the year. Month
        // and day are zero-padded by hand: a month index of 2 becomes "03", and day 7 becomes
        // "07".
        String startTime = "20" + (calendar.getTime().getYear() - 100) + "-" + ((calendar.getTime().getMonth() + 1) > 9 ? ((calendar.getTime().getMonth() + 1)) : ("0" + (calendar.getTime().getMonth() + 1))) + "-" + (calendar.getTime().getDate() > 9 ? ((calendar.getTime().getDate())) : ("0" + calendar.getTime().getDate()));

        return startTime;
    }

    /**
     * Returns tomorrow as yyyy-MM-dd, using the same formatting as getBeforYearDay; it serves as
     * the exclusive-looking upper bound in plane and train requests.
     */
    public String getDayAfter() {
        calendar.setTime(new Date());
        // Calendar.add rolls month and year over, so the last day of a month correctly yields the
        // first of the next.
        calendar.add(Calendar.DATE, 1);// 获得一天后的时间
        String endTime = "20" + (calendar.getTime().getYear() - 100) + "-" + ((calendar.getTime().getMonth() + 1) > 9 ? ((calendar.getTime().getMonth() + 1)) : ("0" + (calendar.getTime().getMonth() + 1))) + "-" + (calendar.getTime().getDate() > 9 ? ((calendar.getTime().getDate())) : ("0" + calendar.getTime().getDate()));
        return endTime;
    }

    /**
     * 把客户端传入的标识码和服务器不一致的做统一
     *
     * @param code
     * @return 酒店服务器通用代码
     */
    public int setHotelJ(int code) {
        // Maps tab codes 0 to 8 to hotel status values, for example 1 to 5 and 8 to 7; any other
        // code returns -2.
        int j = -2;
        switch (code) {
            case 0:
                j = -1;
                break;
            case 1:
                j = 5;
                break;
            case 2:
                j = 30;
                break;
            case 3:
                j = 55;
                break;
            case 4:
                j = 90;
                break;
            case 5:
                j = 60;
                break;
            case 6:
                j = 70;
                break;
            case 7:
                j = 80;
                break;
            case 8:
                j = 7;
                break;
        }
        return j;
    }


    /**
     * 把客户端传入的标识码和服务器不一致的做统一
     *
     * @param code
     * @return 火车票订单列表服务器通用代码
     */
    public int setTrainOrderJ(int code) {
        // Maps tab codes 0 to 12 to train status values; any other code returns -1.
        int j = -1;
        switch (code) {
            case 0:
                j = 0;
                break;
            case 1:
                j = 10;
                break;
            case 2:
                j = 20;
                break;
            case 3:
                j = 35;
                break;
            case 4:
                j = 45;
                break;
            case 5:
                j = 50;
                break;
            case 6:
                j = 60;
                break;
            // Codes 7 to 12 reuse the status set of the first group, except that 35 and 45 become
            // 30; for example, 9 and 2 both send 20.
            case 7:
                j = 0;
                break;
            case 8:
                j = 10;
                break;
            case 9:
                j = 20;
                break;
            case 10:
                j = 30;
                break;
            case 11:
                j = 50;
                break;

            case 12:
                j = 60;
                break;
        }
        return j;
    }

    /**
     * 把客户端传入的标识码和服务器不一致的做统一
     *
     * @param code
     * @return 机票服务器通用代码
     */
    public int setJ(int code) {
        // Maps tab codes 0 to 8 to plane status values, for example 3 to 20; any other code
        // returns -1.
        int j = -1;
        switch (code) {
            case 0:
                j = 0;
                break;
            case 1:
                j = 5;
                break;
            case 2:
                j = 10;
                break;
            case 3:
                j = 20;
                break;
            case 4:
                j = 30;
                break;
            case 5:
                j = 40;
                break;
            case 6:
                j = 50;
                break;
            // The last two codes are not in ascending order: 7 maps to 70 and 8 to 60.
            case 7:
                j = 70;
                break;
            case 8:
                j = 60;
                break;
            default:
                break;
        }
        return j;
    }

    /**
     * 监听滚动，滚动到底部时请求下一页
     *
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging runs only when scrolling settles, and each style reads the adapter its own first
        // response created.
        if (Order_Style.equals("plane")) {
            // myadapter is created only by a plane response; until then scrolling does nothing.
            if (myadapter == null) {
                return;
            }
            int itemsLastIndex = myadapter.getCount() - 1; // 数据集最后一项的索引
            int lastIndex = itemsLastIndex;
            Log.e("tag", "lastIndex:" + lastIndex);
            // The next page is requested only when scrolling stops and the last visible row equals
            // the adapter's last index. For example, 20 orders give lastIndex 19, and first
            // visible 14 with 6 visible makes visibleLastIndex 19, so page 2 is requested.
            // pageIndex is raised before the request and lowered again if the request fails; it is
            // not lowered when the page adds nothing.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                pageIndex = pageIndex + 1;
                try {
                    getOrderList(setJ(code), pageIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (Order_Style.equals("train")) {
            // Example: 50 train rows give lastIndex 49; when scrolling stops with row 49 visible,
            // pageIndex goes from 1 to 2.
            int itemsLastIndex = trainorderadapter.getCount() - 1; // 数据集最后一项的索引
            int lastIndex = itemsLastIndex;
            Log.e("tag", "lastIndex:" + lastIndex);
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                pageIndex = pageIndex + 1;
                // trainReturn picks the return-order request; both requests take the status from
                // setTrainOrderJ on the constructor's code and reuse the stored dialog.
                if (!trainReturn) {
                    try {
                        QueryTrainOrderList(setTrainOrderJ(code), pageIndex, progressdialog);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        QueryTrainReturnOrderList(setTrainOrderJ(code), pageIndex, progressdialog);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (Order_Style.equals("hotel")) {
            // Hotel paging follows the same rule, but with 20-row pages and the setHotelJ status.
            int itemsLastIndex = hoteladapter.getCount() - 1; // 数据集最后一项的索引
            int lastIndex = itemsLastIndex;
            Log.e("tag", "lastIndex:" + lastIndex);
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                pageIndex = pageIndex + 1;
                try {
                    GetHotelOrderList(setHotelJ(code), pageIndex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 滚动时 设置是否全部加载
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCunt
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCunt) {
        // Stores the window size; the last visible index below is what onScrollStateChanged
        // compares against.
        this.visibleItemCount = visibleItemCount;
        // Example: first visible row 0 with 8 rows on screen gives index 7.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        if (Order_Style.equals("plane")) {
            // The toast appears when the ListView reports exactly one more item than the style's
            // list holds; onScroll fires often, so it can repeat while scrolling.
            if (totalItemCunt == showList.size() + 1) {
                UiUtil.showToast(context, "订单全部加载完成");
            }
        } else if (Order_Style.equals("train")) {
            if (totalItemCunt == showTrainOrderList.size() + 1) {
                UiUtil.showToast(context, "订单全部加载完成");
            }
        } else if (Order_Style.equals("hotel")) {
            if (totalItemCunt == showHotelOrderList.size() + 1) {
                UiUtil.showToast(context, "订单全部加载完成");
            }
        }
    }


    /**
     * 火车票退票订单列表
     *
     * @param status 当前订单类型代码
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void QueryTrainReturnOrderList(int status, final int mypageIndex, final CustomProgressDialog progressdialog) throws JSONException, UnsupportedEncodingException {
        // Unlike QueryTrainOrderList, this stores the passed dialog into the field before showing
        // it, so later requests reuse it.
        this.progressdialog = progressdialog;
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject Jrequest = new JSONObject();
        Jrequest.put("authKey", BaseRequest.getAuthKey());
        Jrequest.put("companyId", BaseRequest.getCompanyId());
        Jrequest.put("deviceID", BaseRequest.getDeviceID());
        Jrequest.put("platform", BaseRequest.getPlatform());
        Jrequest.put("version", BaseRequest.getVersion());
        Jrequest.put("requestType", "QueryTrainReturnOrderList");
        Jrequest.put("userID", BaseRequest.getUserID());
        Jrequest.put("sessionID", BaseRequest.getSessionID());
        Jrequest.put("location", BaseRequest.getLocation());
        Jrequest.put("channel", BaseRequest.getChannelNumber());
        Jrequest.put("pageSize", 50);
        Jrequest.put("orderNo", "");
        Jrequest.put("pageIndex", (mypageIndex));
        Jrequest.put("startTime", getBeforYearDay());
        Jrequest.put("startDepartureTime", "");
        Jrequest.put("endTime", getDayAfter());
        Jrequest.put("status", status);
        Jrequest.put("endDepartureTime", "");
        request.put("request", Jrequest);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：QueryTrainReturnOrderList");
        HttpPostUtil.post(context, "QueryTrainReturnOrderList", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(context, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // 获取order列表
                trainlistresponse = new QueryTrainOrderListResponse();
                try {
                    // 解析所有JSON
                    trainlistresponse = trainlistresponse.parse(response, context);
                    // Builds the same request shape as the normal train list, but for return
                    // orders; zero results clear the shared train list and set an empty adapter.
                    if (trainlistresponse.getTotalCount() == 0) {
                        showTrainOrderList.clear();
                        trainorderadapter = new OrderManageTrainAdapter(context, showTrainOrderList, trainReturn);
                        listView.setAdapter(trainorderadapter);
                    }
                    // Page handling matches the normal train list, except that totalCount is not
                    // updated and listView is used without null checks.
                    if (trainlistresponse.getCode().equals("10000")) {
                        if (mypageIndex == 1) {
                            showTrainOrderList.clear();
                            showTrainOrderList = trainlistresponse.getTrainOrderList();
                            Log.e("TAG", "showTrainOrderList->" + showTrainOrderList.size());
                            trainorderadapter = new OrderManageTrainAdapter(context, showTrainOrderList, trainReturn);
                            listView.setAdapter(trainorderadapter);
                            trainorderadapter.notifyDataSetChanged();
                        } else {
                            if (showTrainOrderList.size() == trainlistresponse.getTotalCount()) {
                                UiUtil.showToast(context, "订单全部加载完成");
                            } else {
                                showTrainOrderList.addAll(trainlistresponse.getTrainOrderList());
                                trainorderadapter.updateListView(showTrainOrderList);
                                trainorderadapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Reached after any parsed response, so the list is shown and enabled, and the
                    // dialog closed, regardless of the code.
                    listView.setVisibility(View.VISIBLE);
                    listView.setEnabled(true);
                    progressdialog.dismiss();
                    ((AppContext) ((Activity) context).getApplication()).deleExistDataCache("0x35");// 删除缓存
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
     * Converts dp to pixels with the current display metrics; the int cast truncates, so 55 dp at
     * density 1.5 gives 82.5, which becomes 82.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 查询当前订单是否有权限审核
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetAuditManListFirst(int position) throws JSONException, UnsupportedEncodingException {
        // Copied to a final local so the response handler can use the row position.
        final int temPosition = position;
        // Asks the server for the auditors of the order at this row; the order number comes from
        // showList, so the position must index the plane list.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject Jrequest = new JSONObject();
        Jrequest.put("requestType", "GetAuditManListFirst");
        Jrequest = Function.getInstance().getBasicJsonObjectData(getActivity());
        Jrequest.put("orderNo", showList.get(position).getBaseInfo().getOrderNo());
        request.put("request", Jrequest);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(getActivity(), "GetAuditManListFirst", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(getActivity(), progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response,
                            getActivity());
                    // The dialog closes before the code check; on the chained path,
                    // GetSysDictionary shows it again.
                    progressdialog.dismiss();
                    // On code "10000" the auditor check result is stored in isAuditMan; other
                    // codes end silently.
                    if (getmansresponse.getCode().equals("10000")) {
                        isAuditMan = isMans();
                        // Whether cancellation continues depends on the fragment's code being 1, 2
                        // or 3; other codes show the no-permission toast.
                        if (code == 2 || code == 1 || code == 3) {
                            GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
                            try {
                                GetSysDictionary(getsysdicrequest, temPosition);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            UiUtil.showToast(getActivity(), "抱歉，您无权限取消此订单");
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

    // 判断当前登录用户是否在审批人列表中
    public boolean isMans() {
        // A null or empty auditor list means the current user cannot be an auditor.
        if (getmansresponse.getAuditManInfoList() == null
                || getmansresponse.getAuditManInfoList().size() == 0) {
            return false;
        }
        // Linear search by user ID with equals; for example, with three auditors and a match at
        // index 1, it returns true after two comparisons. loginres must be loaded, which happens
        // in onCreateView.
        for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
            if (loginres
                    .getUserInfo()
                    .getUserID()
                    .equals(getmansresponse.getAuditManInfoList().get(i)
                            .getUserID())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 获取取消原因列表
     *
     * @param getdictionaryrequest
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetSysDictionary(
            GetSysDictionaryRequest getdictionaryrequest, int position)
            throws JSONException, UnsupportedEncodingException {

        // Shows the dialog first, so progressdialog must already be set; the swipe-menu path
        // relies on getOrderList having run.
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject Jrequest = new JSONObject();
        // Starts from the shared base request fields and adds the dictionary request type and the
        // requested dictionary type.
        Jrequest = Function.getInstance().getBasicJsonObjectData(getActivity());
        Jrequest.put("requestType", GetSysDictionaryRequest.getRequestType());
        Jrequest.put("type", getdictionaryrequest.getType());

        request.put("request", Jrequest);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        // The row position is kept for the handler, which reads the order from showList when the
        // response arrives.
        final int tempPosition = position;
        HttpPostUtil.post(getActivity(), "GetSysDictionary", entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(getActivity(), progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                try {
                    GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                    systemresponse = systemresponse.parse(response,
                            getActivity());
                    // The dialog closes as soon as parsing succeeds; the popup below receives the
                    // same dialog.
                    progressdialog.dismiss();
                    if (systemresponse.getCode().equals("10000")) {
                        // Both arrays are sized to the reason list, so 4 reasons give two arrays
                        // of length 4, filled pairwise from each entry's "Key" and "Value".
                        cencel_key = new String[systemresponse
                                .getDictionaryList().size()];
                        cencel_value = new String[systemresponse
                                .getDictionaryList().size()];

                        for (int i = 0; i < systemresponse.getDictionaryList()
                                .size(); i++) {
                            // Each dictionary entry is read as a Map, and its "Key" and "Value"
                            // are cast to String.
                            cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList()
                                    .get(i)).get("Key");
                            cencel_value[i] = (String) ((Map) systemresponse
                                    .getDictionaryList().get(i)).get("Value");
                            Log.e("tag","原因："+cencel_value[i]);
                        }
                    }
                    // The cancel request and popup are built after the code check, whatever the
                    // code was.
                    cancelorderrequest = new CancelOrderRequest();
                    // actId is parsed with Integer.parseInt; a non-numeric value throws
                    // NumberFormatException, which neither catch below handles.
                    cancelorderrequest.setActId(Integer.parseInt(showList
                            .get(tempPosition).getBaseInfo().getActId()));
                    cancelorderrequest.setOrderNo(showList.get(tempPosition)
                            .getBaseInfo().getOrderNo());
                    // This is a static call, so the request type is set on the class rather than
                    // only on this instance.
                    CancelOrderRequest
                            .setRequestType("CancelOrderFirst");

                    // 选择取消原因popupwindow
                    final CancelReasonPopupwindow cancelreasonpopupwindow = new CancelReasonPopupwindow(
                            (Activity) context, systemresponse,
                            cancelorderrequest, progressdialog);
                    // The popup, centred over the fragment's root view, receives the whole
                    // dictionary response, the cancel request and the dialog.
                    cancelreasonpopupwindow.showAtLocation(contextView,
                            Gravity.CENTER, 0, 0);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reports the pause to ActivityInfo under this class name before the framework's onPause.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    /**
     * Reports the resume to ActivityInfo, passing the class name twice, before the framework's
     * onResume.
     */
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass()
                .getName());
        super.onResume();
    }

    /**
     * Calls the framework's onStop first, then reports the stop to ActivityInfo.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }


}
