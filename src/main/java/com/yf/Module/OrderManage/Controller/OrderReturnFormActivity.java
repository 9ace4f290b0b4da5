/*
 * Shows one flight refund order and lets the current user act on it. onCreate binds the views and
 * posts GetReturnOrderInfo. Its success handler groups the operation log, sets the B2G flag and
 * calls setData, which fills the form and then posts GetAuditManListFirst. That success handler
 * calls OrderStatus, which picks buttons from the status text, the approver list and a stored
 * permission string. The buttons lead to cancelling (reason dictionary, then a cancel request),
 * submitting, or approving and rejecting. The two responses kept in fields are read by the click
 * handlers, so those handlers depend on both requests having finished.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderReturnChangePassengeAdapter;
import com.yf.Common.Adapters.ReturnOrChangeContentAdapter;
import com.yf.Common.AuditManInfo;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetAirPolicyReturnResultRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderReturnPrice;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.FileUtils;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.ReturnOrderInfoResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * 查看退票详细界面
 *
 */
@Instrumented
public class OrderReturnFormActivity extends BaseActivity {
    /**
     * Passenger list adapter, built in setData from the order's passenger list together with the
     * order number.
     */
    private OrderReturnChangePassengeAdapter passengeadapter;
    /**
     * Itinerary adapter, created in "xc" mode over temp_now after getTicketSegment has filled that
     * list.
     */
    private ReturnOrChangeContentAdapter contentadapter_xc;
    private ImageButton title_return_bt;
    private TextView title_tv;
    private ListView order_return_passenger_lv, list_xc_lv;
    private TextView order_return_orderNo_tv, order_return_rebackNo_tv, order_return_Amount_tv, order_return_states_tv, order_return_opname_tv,
            order_return_contentname_tv, order_return_hs_tv, order_return_cw_tv, order_return_type_tv, order_return_reason_tv, order_return_updata_tv, order_return_promote_tv;
    private LinearLayout form_ll, ll_bts;
    private Button back_bt, save_bt;
    private RelativeLayout order_return_spr_rl, order_return_log_rl;//审批人，订单日志
    /**
     * Approver list response. It is set only by the GetAuditManListFirst success handler and read
     * by isMans and by the approver row click handler.
     */
    private GetAuditManListFirstResponse getmansresponse;
    /**
     * Logged-in user, loaded in init. Its user ID is compared with the order's operator ID and
     * with each approver's user ID to decide which buttons and flags apply.
     */
    private LoginResponse loginres;
    /**
     * Segment copies made by getTicketSegment; this is the list the itinerary adapter displays.
     */
    private List<OrderSegment> temp_now;
    private BaseResponse baseresponse;
    /**
     * orderNo comes from the "orderNos" intent extra and keys every request. status stays empty
     * until OrderStatus copies the status text, so until both requests finish the approver row
     * answers with its "cannot view" dialog.
     */
    private String orderNo, status = "";
    /**
     * -1 is the default when no "pushType" extra is present; any other value makes the back paths
     * open the home menu before finishing.
     */
    private int pushType = -1; //消息推送类型
    private boolean passengerIsLogin;
    /**
     * Becomes true only in the pending-submission branch of OrderStatus when the stored limit
     * string contains DT3; the submit button checks it again before posting.
     */
    private boolean submitLimitBoolean = false;
    private Dialog reason_dialog;
    /**
     * Activity id from the order detail, filled in setData. It is sent with the cancel, audit and
     * submit requests, so those must not run before setData.
     */
    private int actId;
    /**
     * Parallel arrays from the cancel reason dictionary. The list dialog shows the values, and the
     * chosen position indexes the keys array.
     */
    private String[] cencel_key, cencel_value;
    /**
     * Starts true. GetReturnOrderInfo sets it from isAirPolicy before setData reads it; 0 gives
     * false, 1 gives true, and any other value keeps the current value.
     */
    private boolean isB2G = true;
    private LinearLayout refreshLl;
    private TextView refreshTv;
    /**
     * Copied from the detail response in setData; OrderStatus uses it to label the submit button
     * "提交退票" (submit refund) or "提交审批" (submit for approval).
     */
    private boolean isAutoFlow;
    private Intent intent;
    private Button bt_cacel;
    /**
     * Refund result query, built at the end of setData and sent by getAirPolicyReturnResult when
     * the refresh text is tapped.
     */
    private GetAirPolicyReturnResultRequest getAirPolicyReturnResultRequest;
    /**
     * Parsed detail response, assigned in the GetReturnOrderInfo success handler. setData,
     * getAmount, getTicketSegment and the row click handlers all read from it.
     */
    private ReturnOrderInfoResponse returnorderresponse;
    /**
     * Operation log grouped by action id, filled once the detail arrives and passed to the log
     * screen as a serializable extra.
     */
    private List<OrderLog> orderLogs = new ArrayList<OrderLog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_form);
        intent = getIntent();
        // The order number extra is required; every request built here sends it as "orderNo".
        orderNo = intent.getStringExtra("orderNos");
        pushType = intent.getIntExtra("pushType", -1);
        init();
        try {
            // Asynchronous. Only the request is sent here; the form is filled later by the
            // response handler through setData, so nothing after this line can rely on the
            // response.
            GetReturnOrderInfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Title back button. It follows the same path as the hardware back key in onKeyDown.
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                // A screen opened from a push message starts the home menu first, so finishing
                // this activity does not leave the user with nothing behind it.
                if (pushType != -1) {
                    Intent intent = new Intent(OrderReturnFormActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity();
            }
        });

        order_return_log_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                // Checks the response's raw log list for emptiness but passes the grouped
                // orderLogs to the log screen. Reading returnorderresponse here needs the detail
                // request to have succeeded first.
                List<OrderOpLog> logs = returnorderresponse.getReturnOrderInfo()
                        .getOpLogList();
                if (logs != null && logs.size() > 0) {
                    Intent intent = new Intent(OrderReturnFormActivity.this, OrderOpLogActivity.class);
                    // ArrayList is Serializable, but the extra can only be written if every
                    // OrderLog and its nested lists can be serialized too.
                    intent.putExtra("logs", (Serializable) orderLogs);
                    startActivity(intent);
                } else {
                    UiUtil.showToast(OrderReturnFormActivity.this, "暂无订单日志");
                }
            }
        });

        order_return_spr_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                // Approvers can be viewed only while the status text is "审批中" (under approval).
                // Before OrderStatus runs, status is empty and this dialog appears.
                if (!status.equals("审批中")) {
                    UiUtil.showDialog(OrderReturnFormActivity.this, "此订单状态下无法查看审批人");
                } else if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
                    UiUtil.showToast(OrderReturnFormActivity.this, "该订单没有审批人");
                } else {
                    Intent intent = new Intent(OrderReturnFormActivity.this, ShowAuditManActivity.class);
                    intent.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                    intent.putExtra("type", "plane");
                    intent.putExtra("orderNos", orderNo);
                    if (returnorderresponse == null) {
                        UiUtil.showToast(OrderReturnFormActivity.this, "订单信息获取失败，请返回重试");
                    }
                    // The approver screen gets the operator name from the order detail.
                    intent.putExtra("opName", returnorderresponse
                            .getReturnOrderInfo().getDetailInfo().getOpName());
                    // isCanPost is true only when the detail status is "审批中" and the logged-in
                    // user's ID equals the order's operator ID; every other case sends false.
                    if (returnorderresponse.getReturnOrderInfo().getDetailInfo()
                            .getStatusText().equals("审批中")) {
                        if (loginres.getUserInfo().getUserID()
                                .equals(
                                        returnorderresponse
                                                .getReturnOrderInfo()
                                                .getDetailInfo().getOpId())) {
                            intent.putExtra("isCanPost", true);
                        } else {
                            intent.putExtra("isCanPost", false);
                        }
                    } else {
                        intent.putExtra("isCanPost", false);
                    }
                    startActivity(intent);
                }
            }
        });
        // The evidence text view holds the voucher URL set in setData. Tapping it downloads that
        // URL, and an empty text only shows a toast.
        order_return_updata_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                if (order_return_updata_tv.getText().toString().equals("")) {
                    UiUtil.showToast(OrderReturnFormActivity.this, "未获取到退票凭证");
                } else {
                    try {
                        // The URL is trimmed before use. Exceptions thrown while starting the
                        // download are printed and not shown to the user.
                        downloadFile(OrderReturnFormActivity.this, order_return_updata_tv.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    private void init() {
        // Reads the stored login response from the application context under the key shown. The
        // cast assumes a LoginResponse was saved there.
        loginres = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_order_return_form);
        order_return_passenger_lv = (ListView) findViewById(R.id.order_return_passenger_lv);
        order_return_orderNo_tv = (TextView) findViewById(R.id.order_return_orderNo_tv);
        order_return_rebackNo_tv = (TextView) findViewById(R.id.order_return_rebackNo_tv);
        order_return_Amount_tv = (TextView) findViewById(R.id.order_return_Amount_tv);
        order_return_states_tv = (TextView) findViewById(R.id.order_return_states_tv);
        order_return_opname_tv = (TextView) findViewById(R.id.order_return_opname_tv);
        order_return_contentname_tv = (TextView) findViewById(R.id.order_return_contentname_tv);
        order_return_hs_tv = (TextView) findViewById(R.id.order_return_hs_tv);
        order_return_cw_tv = (TextView) findViewById(R.id.order_return_cw_tv);
        order_return_type_tv = (TextView) findViewById(R.id.order_return_type_tv);
        order_return_reason_tv = (TextView) findViewById(R.id.order_return_reason_tv);
        order_return_updata_tv = (TextView) findViewById(R.id.order_return_updata_tv);
        list_xc_lv = (ListView) findViewById(R.id.list_xc_lv);
        form_ll = (LinearLayout) findViewById(R.id.form_ll);
        ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
        back_bt = (Button) findViewById(R.id.back_bt);
        save_bt = (Button) findViewById(R.id.save_bt);
        order_return_spr_rl = (RelativeLayout) findViewById(R.id.order_return_spr_rl);
        order_return_log_rl = (RelativeLayout) findViewById(R.id.order_return_log_rl);
        // Created here once, so getTicketSegment can append to it without a null check.
        temp_now = new ArrayList<OrderSegment>();
        bt_cacel = (Button) findViewById(R.id.bt_cacel);
        refreshLl = (LinearLayout) findViewById(R.id.refresh_ll);
        refreshTv = (TextView) findViewById(R.id.refresh_tv);
        order_return_promote_tv = (TextView) findViewById(R.id.order_return_promote_tv);
    }


    /**
     * Fills the form from returnorderresponse, which must already be parsed. It then starts the
     * approver request and prepares the refund result request used by the refresh text. The form
     * becomes visible only once every view above has been set.
     */
    private void setData() {
        isAutoFlow = returnorderresponse.isAutoFlow();
        actId = returnorderresponse.getReturnOrderInfo().getDetailInfo().getActId();
        order_return_orderNo_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getOrderNo());
        order_return_rebackNo_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getRebackOrderNo());
        // The displayed total comes from getAmount and is prefixed with the yuan sign.
        order_return_Amount_tv.setText("¥" + getAmount());
        order_return_states_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getStatusText());
        order_return_opname_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getOpName());
        // Contact name and mobile share one text view, separated by two tab characters.
        order_return_contentname_tv.setText(returnorderresponse.getReturnOrderInfo().getContactInfo().getContactName() + "\t\t" + returnorderresponse.getReturnOrderInfo().getContactInfo().getMobile());
        // The airline and flight shown come from the first segment only, so the segment list must
        // have at least one element.
        order_return_hs_tv.setText(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getAirlineName()
                + returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
        // The segment's cabin value is used directly as an index into UiUtil.list_cw, so it must
        // lie within that array. The class code follows after a slash.
        order_return_cw_tv.setText(UiUtil.list_cw[returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getCabin()] + "/" + returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getClazz());
        order_return_type_tv.setText(returnorderresponse.getReturnOrderInfo().getSpecialInfo().getRebackTypeText());
        order_return_reason_tv.setText(returnorderresponse.getReturnOrderInfo().getSpecialInfo().getReason());
        // The evidence text doubles as the download URL read by the click handler in onCreate.
        order_return_updata_tv.setText(returnorderresponse.getReturnOrderInfo().getSpecialInfo().getRebackEvidence());
        // Must run before the adapter is built, because the adapter is given temp_now.
        getTicketSegment();
        contentadapter_xc = new ReturnOrChangeContentAdapter(this, "xc", temp_now);
        passengeadapter = new OrderReturnChangePassengeAdapter(this, orderNo, returnorderresponse.getReturnOrderInfo().getOrderPassengerList());
        list_xc_lv.setAdapter(contentadapter_xc);
        order_return_passenger_lv.setAdapter(passengeadapter);
        // Each list's height is computed from its children after its adapter is set, so these
        // calls must follow setAdapter.
        UiUtil.setListViewHeightBasedOnChildren(order_return_passenger_lv);
        UiUtil.setListViewHeightBasedOnChildren(list_xc_lv);
        form_ll.setVisibility(View.VISIBLE);
        //审批人获取
        try {
            // Chained here so the approver request, and OrderStatus after it, only ever run after
            // the detail has been loaded and shown.
            GetAuditManListFirs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh row appears only for B2G orders whose detail status is not 50 or 80. For
        // example, a B2G order with status 50 hides it, status 30 shows it, and a non-B2G order
        // always hides it.
        int detailStatus = returnorderresponse.getReturnOrderInfo().getDetailInfo().getStatus();
        if (isB2G) {
            if(detailStatus == 50||detailStatus ==80){
                refreshLl.setVisibility(View.GONE);
            }else{
                refreshLl.setVisibility(View.VISIBLE);
            }

        } else {
            refreshLl.setVisibility(View.GONE);
        }
        // The listener is attached here rather than in onCreate, so a tap can only happen after
        // the request below has been built.
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                try {
                    getAirPolicyReturnResult();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //---------------------------获取退票结果----------------------
        getAirPolicyReturnResultRequest = new GetAirPolicyReturnResultRequest();
        getAirPolicyReturnResultRequest = getAirPolicyReturnResultRequest.parse();
        getAirPolicyReturnResultRequest.setOrderNo(returnorderresponse.getReturnOrderInfo().getDetailInfo().getRebackOrderNo());
        Log.e("==================", orderNo + "----" + returnorderresponse.getReturnOrderInfo().getDetailInfo().getRebackOrderNo());
        getAirPolicyReturnResultRequest.setRebackOrderNo(orderNo);
        // One passenger entry per order passenger, carrying the name, ticket number and passenger
        // code, in the same order as the response list.
        List<B2GPassengerInfo> listPass = new ArrayList<>();
        for (int i = 0; i < returnorderresponse.getReturnOrderInfo().getOrderPassengerList().size(); i++) {
            B2GPassengerInfo info = new B2GPassengerInfo();
            info.setPassName(returnorderresponse.getReturnOrderInfo().getOrderPassengerList().get(i).getPassengerName());
            info.setPassTktNo(returnorderresponse.getReturnOrderInfo().getOrderPassengerList().get(i).getTicketNo());
            info.setPassID(returnorderresponse.getReturnOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
            listPass.add(info);
        }
        getAirPolicyReturnResultRequest.setListPass(listPass);
    }

    /**
     * Sums over every refund price entry: (commission + service fee + used flight) × passenger
     * count × price change rate. For example, 50 + 20 + 0 with 2 passengers and rate 1.0 gives
     * 140. An empty list gives 0, and float arithmetic may show rounding digits.
     */
    private float getAmount() {
        float amount = 0;
        for (int i = 0; i < returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().size(); i++) {

            float itemAmount = (
                    returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getSellReturnCommission() +
                            returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getSellServiceFee() +
                            returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getSellUsedFlight()
            ) * returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getPassengerNum()
            ;

            amount += returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getPriceChangeRate() * itemAmount;

        }
        return amount;
    }

    /**
     * Copies ten fields of each response segment into a new OrderSegment and appends it to
     * temp_now in response order. Fields not copied stay at their defaults in the copies.
     */
    private void getTicketSegment() {
        for (int i = 0; i < returnorderresponse.getReturnOrderInfo().getOrderSegmentList().size(); i++) {
            OrderSegment segment = new OrderSegment();
            segment.setCabin(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getCabin());
            segment.setAirlineName(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getAirlineName());
            segment.setArrivalTime(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getArrivalTime());
            segment.setDepartureDate(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getDepartureDate());
            segment.setDepartureTime(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
            segment.setDestinationName(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getDestinationName());
            segment.setClazz(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getClazz());
            segment.setOriginName(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getOriginName());
            segment.setSegmentNo(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getSegmentNo());
            segment.setFlightNumber(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
            temp_now.add(segment);
        }

    }


    /**
     * True when the logged-in user's ID equals the userID of any approver. A null or empty
     * approver list gives false. It is called only from OrderStatus, after the approver response
     * has parsed with code "10000".
     */
    public boolean isMans() {
        if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
            return false;
        }
        for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
            if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取退票申请详细
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetReturnOrderInfo() throws JSONException,
            UnsupportedEncodingException {
        // Shows the progress dialog. It is closed by the failure toast helper, by the non-success
        // branch below, or at the end of OrderStatus after the chained approver request.
        progressdialog.show();
        JSONObject request = new JSONObject();
        // Common envelope: the session and device fields from BaseRequest, plus the request type
        // and order number, nested under "request".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "GetReturnOrderInfo");
        jsonObject.put("orderNo", orderNo);
        request.put("request", jsonObject);
        // The JSON is encoded as UTF-8, which is why this method declares
        // UnsupportedEncodingException.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetReturnOrderInfo",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A transport failure hands the progress dialog to the failure toast
                        // helper; the form stays as it was laid out.
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // The fresh instance only supplies parse; the parsed result replaces it.
                        returnorderresponse = new ReturnOrderInfoResponse();
                        try {
                            returnorderresponse = returnorderresponse.parse(response, OrderReturnFormActivity.this);
                            // Only code "10000" counts as success. Any other code just closes the
                            // progress dialog, and setData never runs.
                            if (returnorderresponse.getCode().equals("10000")) {
                                // Groups log entries by action id. Each entry starts a group, and
                                // later entries with the same id are moved into it. For ids [A, B,
                                // A, A], the A group gets the entries at indices 0, 3 and 2, the
                                // list shrinks to [A, B], and B forms its own group.
                                List<OrderOpLog> orderOpLogs = returnorderresponse.getReturnOrderInfo().getOpLogList();
                                for (int i = 0; i < orderOpLogs.size(); i++) {
                                    OrderLog orderLog = new OrderLog();
                                    orderLog.setActionId(orderOpLogs.get(i).getActionId());
                                    orderLog.setAction(orderOpLogs.get(i).getAction());
                                    orderLog.setResualt(orderOpLogs.get(i).getResualt());
                                    List<OrderOpLogList> orderOpLogLists = new ArrayList<OrderOpLogList>();
                                    OrderOpLogList orderOpLogList = new OrderOpLogList();
                                    orderOpLogList.setOpDate(orderOpLogs.get(i).getOpDate());
                                    orderOpLogList.setOpId(orderOpLogs.get(i).getOpId());
                                    orderOpLogList.setOpName(orderOpLogs.get(i).getOpName());
                                    orderOpLogList.setRemark(orderOpLogs.get(i).getRemark());
                                    orderOpLogList.setApprovalTaskResult(orderOpLogs.get(i).getApprovalTaskResult());
                                    orderOpLogLists.add(orderOpLogList);
                                    // Walks backwards from the end so that removing index j does
                                    // not shift indices still to be visited. The shrinking size
                                    // also shortens the outer loop, so merged entries are not
                                    // grouped again.
                                    for (int j = orderOpLogs.size() - 1; j > i; j--) {
                                        if (orderOpLogs.get(i).getActionId() == orderOpLogs.get(j).getActionId()) {
                                            OrderOpLogList orderOpLogList1 = new OrderOpLogList();
                                            orderOpLogList1.setOpDate(orderOpLogs.get(j).getOpDate());
                                            orderOpLogList1.setOpId(orderOpLogs.get(j).getOpId());
                                            orderOpLogList1.setOpName(orderOpLogs.get(j).getOpName());
                                            orderOpLogList1.setRemark(orderOpLogs.get(j).getRemark());
                                            orderOpLogList1.setApprovalTaskResult(orderOpLogs.get(j).getApprovalTaskResult());
                                            orderOpLogLists.add(orderOpLogList1);
                                            orderOpLogs.remove(j);
                                        }
                                    }
                                    orderLog.setOrderOpLogLists(orderOpLogLists);
                                    orderLogs.add(orderLog);
                                }
                                // Reverses group order. In the example above, [A group, B group]
                                // becomes [B group, A group], so the group whose first entry came
                                // last is listed first.
                                Collections.reverse(orderLogs);
                                // Must be decided before setData, which reads isB2G to show or
                                // hide the refresh row.
                                int b2g = returnorderresponse.getReturnOrderInfo().getDetailInfo().getIsAirPolicy();
                                if (b2g == 0) {
                                    isB2G = false;
                                } else if (b2g == 1) {
                                    isB2G = true;
                                }
                                setData();
                            } else {
                                progressdialog.dismiss();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                        }
                    }

                });

    }

    /**
     * 获取审批人
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetAuditManListFirs() throws JSONException,
            UnsupportedEncodingException {
        // Same envelope as the detail request, with request type GetAuditManListFirst and the same
        // order number.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNo);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetAuditManListFirst",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        getmansresponse = new GetAuditManListFirstResponse();
                        try {
                            getmansresponse = getmansresponse.parse(response, OrderReturnFormActivity.this);
                            if (getmansresponse.getCode().equals("10000")) {
                                // OrderStatus is passed the stored detail response, which is
                                // already set because this request is only started from setData.
                                OrderStatus(returnorderresponse);
                            } else {
                                // On a non-success code the progress dialog closes, but
                                // OrderStatus does not run, so status stays empty and the layout's
                                // default buttons remain.
                                progressdialog.dismiss();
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
     * 取消退票订单
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void CancelChangeOrder(int reasonid) throws JSONException,
            UnsupportedEncodingException {
        // Sent when the user picks a reason in the cancel dialog. The reason id comes from the
        // dictionary key, and actId comes from setData.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "CancelChangeOrder");
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("actId", actId);
        jsonObject.put("cancelReasonId", reasonid);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        // Posted to the CancelReturnOrder path while the body's requestType is CancelChangeOrder.
        HttpPostUtil.post(OrderReturnFormActivity.this, "CancelReturnOrder",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        baseresponse = new BaseResponse();
                        try {
                            baseresponse = baseresponse.myparse(response, OrderReturnFormActivity.this);
                            // The progress dialog is closed as soon as parsing succeeds, whatever
                            // the result code.
                            progressdialog.dismiss();
                            // Only code "10000" shows the confirmation dialog with the server's
                            // description; other codes show nothing.
                            if (baseresponse.getCode().equals("10000")) {
                                final CustomDialog.Builder builder = new CustomDialog.Builder(OrderReturnFormActivity.this, "示例出行", "确定");
                                builder.content(baseresponse.getDescription());
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                // Confirming opens the plane order list on its return tab and
                                // finishes this screen. Cancelling only closes the dialog and
                                // leaves this screen open.
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        Intent intent = new Intent(OrderReturnFormActivity.this, OrderManagerPlanesInfoActivity.class);
                                        intent.putExtra("type", "return");
                                        startActivity(intent);
                                        AppManager.getAppManager().finishActivity();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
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
     * 审批退票申请
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void AuditReturnOrder(int approval, String remark) throws JSONException, UnsupportedEncodingException {
        // approval is 0 from the agree button and 1 from the reject button in OrderStatus. remark
        // is empty for agree and holds the typed reason for reject.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "AuditReturnOrder");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("approval", approval);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", remark);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "AuditReturnOrder",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse br = new BaseResponse();
                        try {
                            br = br.myparse(response, OrderReturnFormActivity.this);
                            // Dismissed before the code check, so a non-success reply leaves the
                            // user on this screen without a message.
                            progressdialog.dismiss();
                            // On success the server description is toasted, the return tab of the
                            // plane order list opens and this activity finishes.
                            if (br.getCode().equals("10000")) {
                                UiUtil.showToast(OrderReturnFormActivity.this, br.getDescription());
                                Intent intent = new Intent(OrderReturnFormActivity.this, OrderManagerPlanesInfoActivity.class);
                                intent.putExtra("type", "return");
                                startActivity(intent);
                                AppManager.getAppManager().finishActivity();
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
     * 提交退票申请
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void SubmitReturnOrder() throws JSONException, UnsupportedEncodingException {
        // Submits with actId and the order number only. It is reachable only when
        // submitLimitBoolean is true.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "SubmitReturnOrder");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("actId", actId);
        jsonObject.put("orderNo", orderNo);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "SubmitReturnOrder",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse br = new BaseResponse();
                        try {
                            br = br.myparse(response, OrderReturnFormActivity.this);
                            progressdialog.dismiss();
                            // The same success path as the audit request: toast, open the return
                            // tab of the order list, finish.
                            if (br.getCode().equals("10000")) {
                                UiUtil.showToast(OrderReturnFormActivity.this, br.getDescription());
                                Intent intent = new Intent(OrderReturnFormActivity.this, OrderManagerPlanesInfoActivity.class);
                                intent.putExtra("type", "return");
                                startActivity(intent);
                                AppManager.getAppManager().finishActivity();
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
     * 取消订单原因
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException,
            UnsupportedEncodingException {
        // Loads a dictionary of the type given by the request; the cancel buttons pass type 15.
        // The key and value arrays it fills drive the reason picker.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetSysDictionary",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response, OrderReturnFormActivity.this);
                            progressdialog.dismiss();
                            if (systemresponse.getCode().equals("10000")) {
                                // Both arrays are sized to the dictionary, and each entry is read
                                // as a Map with "Key" and "Value" strings, so index i of each
                                // array refers to the same entry.
                                cencel_key = new String[systemresponse.getDictionaryList().size()];
                                cencel_value = new String[systemresponse.getDictionaryList().size()];
                                for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                                    cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                                    cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
                                }
                            } else {
                                // Returns before the dialog is built, so a failed lookup leaves
                                // the earlier arrays untouched and offers no picker.
                                UiUtil.showToast(OrderReturnFormActivity.this, "获取取消原因失败");
                                return;
                            }
                            // The list shows the values; the selected position is then used to
                            // read the matching key.
                            CustomListDialog.Builder builder = new CustomListDialog.Builder(OrderReturnFormActivity.this, "请选择取消原因：", cencel_value);
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.itemAlignment(BaseDialog.Alignment.LEFT);
                            final CustomListDialog customListDialog = builder.build();
                            customListDialog.show();
                            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {

                                @Override
                                public void onListItemSelected(int position, String[] list, String string) {
                                    try {
                                        // The key must parse as an integer; it is sent as
                                        // cancelReasonId. Choosing an item starts the cancel
                                        // request straight away, with no further confirmation
                                        // here.
                                        CancelChangeOrder(Integer.valueOf(cencel_key[position]));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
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
     * Chooses the bottom buttons from the status text. Every branch falls through to the dismiss
     * at the end, which closes the progress dialog left open by the chained requests.
     */
    public void OrderStatus(ReturnOrderInfoResponse response) {
        status = response.getReturnOrderInfo().getDetailInfo().getStatusText();
        Log.e("tag", "status:" + status);
        // Pending submission ("待提交"): the buttons appear only when the stored limit string
        // contains DT3. Otherwise the save button is restyled and the button bar hidden.
        if (status.equals("待提交")) {
            SharedPreferences sharedPreferences = getSharedPreferences("limitList", Context.MODE_PRIVATE);
            String limitString = sharedPreferences.getString("limitString", "");
            // The limit string comes from the "limitList" preferences and defaults to empty, and
            // an empty string does not contain DT3.
            if (limitString.contains("DT3")) {
                submitLimitBoolean = true;
            } else {
                save_bt.setBackgroundResource(R.drawable.addoredit_cancel_selector);
                save_bt.setTextColor(getResources().getColor(android.R.color.black));
                ll_bts.setVisibility(View.GONE);
            }
            // The left button becomes cancel order and the right button becomes submit; the submit
            // label depends on isAutoFlow.
            if (submitLimitBoolean) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("取消订单");
                if (isAutoFlow) {
                    save_bt.setText("提交退票");
                } else {
                    save_bt.setText("提交审批");
                }
                back_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                        // Dictionary type 15 supplies the cancel reasons shown in the picker.
                        GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(15);
                        try {
                            GetSysDictionary(getsysdicrequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                save_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                        // The flag is checked again at click time, so the toast is shown if it is
                        // false.
                        if (!submitLimitBoolean) {
                            UiUtil.showToast(OrderReturnFormActivity.this, "您暂无提交订单权限，请与公司差旅负责人联系");
                        } else {
                            try {
                                SubmitReturnOrder();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (status.equals("待核对")) {
            SharedPreferences sharedPreferences = getSharedPreferences("limitList", Context.MODE_PRIVATE);
            String limitString = sharedPreferences.getString("limitString", "");
            if (limitString.contains("DT3")) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.GONE);
                back_bt.setText("取消订单");
                back_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                        GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(15);
                        try {
                            GetSysDictionary(getsysdicrequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ll_bts.setVisibility(View.GONE);
            }
        } else if (status.equals("审批中")) {
            if (isMans()) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("拒绝");
                save_bt.setText("同意");
                save_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                        try {
                            // Agree sends approval 0 with an empty remark, with no confirmation
                            // dialog.
                            AuditReturnOrder(0, "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                back_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                        // A fresh reason layout and dialog are built on every tap, so no text
                        // carries over between attempts.
                        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderReturnFormActivity.this, "示例出行", "确定");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(reason_ll);
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // An empty reason aborts the rejection with a toast, so a reject
                                // is never sent without a remark.
                                if (reason_et.getText().toString().equals("")) {
                                    UiUtil.showToast(OrderReturnFormActivity.this, "无拒绝原因，操作取消");
                                } else {
                                    try {
                                        // Reject sends approval 1 with the typed reason as the
                                        // remark.
                                        AuditReturnOrder(1, reason_et.getText().toString());
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();

                    }
                });
            } else {
                ll_bts.setVisibility(View.GONE);
                // The bar is hidden first and shown again only for the operator, so other users
                // see no buttons.
                if (loginres.getUserInfo().getUserID().equals(
                                response.getReturnOrderInfo().getDetailInfo()
                                        .getOpId())) {
                    ll_bts.setVisibility(View.VISIBLE);
                    bt_cacel.setVisibility(View.VISIBLE);
                    bt_cacel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, OrderReturnFormActivity.class);
                            GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(15);
                            try {
                                GetSysDictionary(getsysdicrequest);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            // Any other status text leaves no action buttons.
            ll_bts.setVisibility(View.GONE);
        }
        progressdialog.dismiss();
    }

    /**
     * 下载退票凭证
     * @param context
     * @param url
     * @throws Exception
     */
    public void downloadFile(final Context context, final String url) throws Exception{
        // The ".*" pattern matches every content type, so the handler accepts the response
        // whatever type the server sends.
        String[] allowedContentTypes = new String[] { "image/png", "image/jpeg",".*" };
        progressdialog.show();
        Log.e("tag","url:::"+url);
        HttpPostUtil.get(context, url,new BinaryHttpResponseHandler(allowedContentTypes) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        Log.e("binaryData:","共下载了：" +binaryData.length);
                        // The file is written under FileUtils.FILE_DIR with a name derived from
                        // the URL. The same name is computed again for the message, so both show
                        // the same path.
                        FileUtils.byte2File(binaryData,FileUtils.FILE_DIR,FileUtils.getFileName(context,url));
                        UiUtil.showDialog(context,"下载凭证成功！文件保存在：\n"+FileUtils.FILE_DIR+"/"+FileUtils.getFileName(context,url));
                        progressdialog.dismiss();
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        // A failed download only shows a toast and closes the progress dialog;
                        // nothing is written.
                        UiUtil.showToast(context,"下载凭证失败");
                        progressdialog.dismiss();
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same path as the title back button: the home menu opens first
        // for push-opened screens, then this activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控返回键
            // 返回
            if (pushType != -1) {
                Intent intent = new Intent(this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();

        }
        return false;
    }

    /**
     * 获取退票结果
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getAirPolicyReturnResult() throws JSONException,
            UnsupportedEncodingException {
        // Sends the request prepared at the end of setData, so it depends on setData having run;
        // the refresh listener is only attached there.
        progressdialog.show();
        // HTML escaping is disabled so characters such as <, > and & in names or numbers are
        // written literally instead of as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(getAirPolicyReturnResultRequest);
        // Wraps the serialized request under the "request" key to match the envelope built by hand
        // in the other requests.
        String request = "{\"request\":" + json + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetAirPolicyReturnResult",
                stringEntity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // On success the progress dialog closes and the reply is logged. The reply
                        // is not parsed and the screen is not changed.
                        progressdialog.dismiss();
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                    }

                });

    }

}
