package com.yf.Module.InternationaAirplanes.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.sina.weibo.sdk.utils.UIUtils;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.CustomView.IntlArrearsPopupwindow;
import com.yf.Common.CustomView.IntlTuiGaiPopupWindow;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.DefultCostCenter;
import com.yf.Common.InternationalSegementDetail;
import com.yf.Common.IntlOrderInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.MyCenter.Controller.Adapter.IntlOrderDetailPassengerAdapter;
import com.yf.Module.OrderManage.Controller.Adapter.OrderApprovalAdapter;
import com.yf.Module.OrderManage.Controller.IntlApprovalSuccessActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderOpLogActivity;
import com.yf.Module.OrderManage.Controller.ShowAuditManActivity;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.BaseResponse;
import com.yf.Response.CheckWorkingTimeResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetInternationalSegementDetailResponse;
import com.yf.Response.GetIntlOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.IntlCommitOrderAuthResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.CostSelectActivity;
import com.yf.shinetour.DCostSelectActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.WithButtonListDialog;

@Instrumented
public class GjjpOrderDetailsActivity extends BaseActivity {

    /**
     * Holds the remark rows. setDataAndEvents clears and refills it whenever the reply has
     * remarks, so the reload after addRemark doesn't stack duplicates.
     */
    private LinearLayout addedinfo;
    private ScrollView scrollView;
    private ImageButton back;
    private TextView title;
    private TextView taskType_tv;
    private Button cbsp_btn;// 查看审批的按钮
    private BaseListView approvalTask_lv;
    /**
     * Scratch map that getOrdercostList reassigns for each cost row. The rows themselves are kept
     * in ordercostList; this field only points at the last one built.
     */
    private Map<Object, Object> map;
    private EditText authEdittext;//授权号编辑框
    /**
     * Built in OrderStatus on the auditor path with operator id, name, order number, an empty
     * remark and actId -1, and shared by the approve and reject handlers. The status-5 submit
     * click replaces it with a fresh request holding only the order number.
     */
    private OrderAuditRequest auditrequest;
    /**
     * Permission tokens read from the limitList preferences in onCreate. OrderStatus tests it with
     * contains() for tokens such as "QT2", "QT3" and "QT4", and the status-5 branch re-reads it
     * from preferences before testing "QT1".
     */
    private String limitList;
    private TextView authNumTv;//授权号显示框
    private EditText innerOrderNoTv;//内部订单号
    private ViewGroup segmentContainer;
    private CheckWorkingTimeResponse checkWorkingTimeResponse;
    private GetInternationalSegementDetailResponse gSegementDetailResponse;
    private List<InternationalSegementDetail> segmentInfos;
    /**
     * Stays null until GetAuditManListFirst replies. The view-approvals handler checks for null
     * because it can be tapped before then, while isMans is only reached from that reply.
     */
    private GetAuditManListFirstResponse getmansresponse;
    private TextView counsel;
    private RelativeLayout detailPrice;
    private ImageView upOrDown;
    private ImageView editCostCenter;
    private EditText projectNoTv;
    private EditText otherRemarkTv;
    private SwitchButton backCharge;
    private TextView commit;
    private Button commitWhiteLeft, cancelOrder, commitRed, commitWhiteRight;
    /**
     * Holds the parsed reply of the last cancel request.
     */
    private BaseResponse baseresponse;
    private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
    private View view;
    /**
     * Parallel arrays filled from the dictionary reply. Index i of cencel_value is the label shown
     * in the list dialog, and cencel_key[i] is parsed to the reason id sent when that label is
     * picked. If a later dictionary call returns another code, the arrays keep the previous
     * entries.
     */
    private String[] cencel_key;
    private String[] cencel_value;
    private float oldPrice = 0.0f;
    /**
     * Becomes true when the status text equals the issued-ticket label and is handed to the
     * passenger adapter. Nothing in this activity sets it back to false.
     */
    private boolean isTicketOut;
    private boolean passengerIsLogin;
    /**
     * -1 means unset. statusCode stays -1 until the first order reply. pushType stays -1 when the
     * starting Intent has no pushType extra, and then back navigation doesn't open the home menu
     * first.
     */
    private int statusCode = -1, pushType = -1;
    private int tripType;
    private String status = "";
    /**
     * Action id from the order detail. Submit, audit, new-price and cancel requests all send it,
     * and it is still -1 if they run before an order has loaded.
     */
    private int actId = -1;
    private RelativeLayout cancelOrderRl, addRemarksRl;
    private LinearLayout costcenterEditLl, innerOrderNoLl, costcenterLl, backchargeLl, qMOrderLl, costConfig, wBSLl,
            auditLl, costAll, costConfigEdit, cancelNotShowLl, cancelAndSaveLl, order_form_spr_rl;
    private LinearLayout detailPriceLl;
    private TextView orderNoTv, orderNoTimeTv, contactNameTv, theTimeTv, hint1Tv, hint2Tv, hint3Tv, ticketPrice, tax,
            totalPrice, contactPhoneNoTv, contactEmailTv, logTv, orderRemarkTv, statusTimeTv, addRemarkTv, auditTv,
            totalPersonNum, statusTv, authNoTv;
    private View viewL;
    private ListViewForScrollView orderCostLv, orderPassengerLv;
    /**
     * Latest parsed order reply. The auditor callback passes it to OrderStatus, and the
     * view-approvals handler reads the creator's name and id from it.
     */
    private GetIntlOrderResponse orderresponse;
    private GetOrderRequest getorderrequest;
    private IntlCommitOrderAuthResponse intlCommitOrderAuthResponse;
    private IntlOrderDetailPassengerAdapter intlOrderDetailPassengerAdapter;
    /**
     * newPriceNum holds the new total from a 20001 reply as text. NewSubmitOrder forwards it as
     * the newprice extra.
     */
    private String tip, newPriceNum;
    private TextView editTv;
    private TextView cancelTv;
    private TextView saveTv;
    private GuoJiFillOutOrderActivity guoJiFillOutOrderActivity;
    private GJFlightInfo flightinfo;
    /**
     * Boxed flag taken from the working-time reply. OrderStatus compares it with == true, which
     * unboxes it, so it has to be set before the auditor reply arrives. The load chain ensures
     * this because the order, and therefore the auditor list, is only requested after this value
     * is stored.
     */
    private Boolean isWorkingTime;
    /**
     * Overtime flag from the order detail. When true, GetAuditManListFirst calls
     * dealNotWorkingTime instead of OrderStatus, and setDataAndEvents hides the edit and action
     * controls.
     */
    private boolean isOverTime;
    private LoginResponse loginres;
    private GetCostCenterListResponse getcostresponse;
    private List<DefultCostCenter> listCost = new ArrayList<DefultCostCenter>();
    /**
     * Order number from the starting Intent. Each order-specific request sends it, as orderNo for
     * most endpoints and as quotationNo for the remark and cost-center saves.
     */
    private String orderNos = "";
    /**
     * Name and id returned by the cost-center picker with result code 400. setEventCenter copies
     * them into the row addressed by flagK and flagL.
     */
    private String costcenterName;
    private String costId;
    private CancelOrderRequest cancelorderrequest;
    private float oldTotal;//原先订单总价
    private String priceNum;//原先订单总价 -- 使用String类型
    /**
     * True only for the first order load. addRemark and saveCostcenter clear it before reloading,
     * so segment cards are not appended again and the auditor list is not requested again.
     */
    private boolean firstTime = true;
    /**
     * Rebuilt by getOrdercostList on each commit tap. It holds one map per edit row with passenger
     * code and name, cost id and name, amount text and an empty remark.
     */
    private List<Map<Object, Object>> ordercostList;
    private LinearLayout ccsqhLl;
    private TextView ifBackChargeTv;
    private TextView tuiGaiRule;
    /**
     * Set to "2" when any segment's tripType is "1", and otherwise left null.
     */
    private String triptypeForRule;
    /**
     * flagK is the passenger block and flagL the row position inside it that was last tapped to
     * pick a cost center. Both stay -1 until a row is tapped, so no row is overwritten before
     * then.
     */
    private int tripNum, flagK = -1, flagL = -1;
    /**
     * Custom cost fields for saveCostcenter, in slot order: project (wBS) number, internal order
     * number, back-charge flag, qM order number. Each commit tap inserts four values at indexes 0
     * to 3, so older values move down and get(0) to get(3) always read the newest set.
     */
    private List<String> clientOrderCostInfo = new ArrayList<String>();
    /**
     * Base fare and tax of the first price row. Their sum is the old taxed price that the 20001
     * dialogs compare with the server's updated price.
     */
    private float oldTicket = 0.0f, oldtax = 0.0f;
    private float priceAdjust = 0.0f;
    private Boolean editable = false;
    /**
     * Absolute gap between the old and new order totals, set in the last 20001 dialog.
     */
    private float priceDifference = 0.0f;
    /**
     * Process logs grouped by action id for OrderOpLogActivity. GetOrderInfoFirst clears and
     * rebuilds it on each order load.
     */
    private List<OrderLog> orderLogs = new ArrayList<>();

    /**
     * Binds the layout, reads the stored login and permission data, then starts two requests: the
     * cost-center list and the working-time check. The order detail itself is requested from
     * inside the working-time reply, so the screen fills only after both the view binding here and
     * that reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjjp_order_details);
        viewL = findViewById(R.id.activity_intl_order_detail);
        // The window's decor view, the anchor for showAtLocation popups.
        view = getWindow().getDecorView();
        // Login data the application stored under this key. Its user id drives the auditor,
        // creator and passenger checks in OrderStatus and the isCanPost extra.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        // An empty string when nothing is stored. In that case every contains() test in
        // OrderStatus returns false.
        limitList = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "");
        try {
            // Runs alongside the order load so the picker has data later. Its reply only stores
            // getcostresponse and doesn't touch the screen.
            GetCostCenterList(progressdialog, GjjpOrderDetailsActivity.this);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Intent t = getIntent();
        orderNos = t.getStringExtra("orderNos");
        pushType = t.getIntExtra("pushType", -1);
        // Views must be bound before any reply arrives, because every handler writes straight into
        // these fields.
        init();
        scrollView.smoothScrollTo(0, 20);
        getorderrequest = new GetOrderRequest();
        // parseIntl returns the request object kept from here on. GetOrderInfoFirst reads only its
        // order number.
        getorderrequest = getorderrequest.parseIntl();
        getorderrequest.setOrderNo(orderNos);
        try {
            // The order detail is requested only from this call's success handler, after
            // isWorkingTime has been stored.
            getIfWorkingTime();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field and the handlers that don't depend on order data: the title, the back
     * button and the add-remark dialog. Order-dependent handlers are bound later in
     * setDataAndEvents and OrderStatus.
     */
    private void init() {
        taskType_tv = (TextView) findViewById(R.id.taskType_tv);
        cbsp_btn = (Button) findViewById(R.id.cbsp_btn);
        approvalTask_lv = (BaseListView) findViewById(R.id.approvalTask_lv);
        order_form_spr_rl = (LinearLayout) findViewById(R.id.order_form_spr_rl);
        // The approval panel starts hidden. OrderStatus shows it only for status 10 with a
        // non-empty approval task list.
        order_form_spr_rl.setVisibility(View.GONE);

        statusTv = (TextView) findViewById(R.id.order_detail_status_tv);
        statusTimeTv = (TextView) findViewById(R.id.status_time_tv);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        orderNoTimeTv = (TextView) findViewById(R.id.order_no_time_tv);
        theTimeTv = (TextView) findViewById(R.id.the_time_tv);
        hint1Tv = (TextView) findViewById(R.id.hint1_tv);
        hint2Tv = (TextView) findViewById(R.id.hint2_tv);
        hint3Tv = (TextView) findViewById(R.id.hint3_tv);
        ticketPrice = (TextView) findViewById(R.id.order_price_tv);
        tax = (TextView) findViewById(R.id.order_tax_tv);
        counsel = (TextView) findViewById(R.id.order_counsel_tv);
        segmentContainer = (ViewGroup) findViewById(R.id.qc_ll);
        logTv = (TextView) findViewById(R.id.log_tv);
        totalPrice = (TextView) findViewById(R.id.total_price_tv);
        totalPersonNum = (TextView) findViewById(R.id.total_person_num_tv);
        contactNameTv = (TextView) findViewById(R.id.contact_name_tv);
        contactPhoneNoTv = (TextView) findViewById(R.id.contact_phoneno_tv);
        contactEmailTv = (TextView) findViewById(R.id.contact_email_tv);
        projectNoTv = (EditText) findViewById(R.id.CostConfig_wBSNo);
        innerOrderNoTv = (EditText) findViewById(R.id.CostConfig_internalOrderNo);
        otherRemarkTv = (EditText) findViewById(R.id.CostConfig_qMOrderNo);
        ifBackChargeTv = (TextView) findViewById(R.id.yes_or_no_tv);
        backCharge = (SwitchButton) findViewById(R.id.Back_Charge_rg);
        // The back-charge switch starts checked. The commit handler sends "n" when it is checked
        // and "y" when it isn't.
        backCharge.setChecked(true);

        Log.e("---switchbutton---", backCharge.isChecked() + "");

        authNoTv = (TextView) findViewById(R.id.authno_tv);
        orderRemarkTv = (TextView) findViewById(R.id.order_remark_tv);
        addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
        // auditTv and authNoTv are bound to the same view id.
        auditTv = (TextView) findViewById(R.id.authno_tv);
        orderCostLv = (ListViewForScrollView) findViewById(R.id.ordercost_lv);
        cancelOrder = (Button) findViewById(R.id.cancel_order_btn);
        commitRed = (Button) findViewById(R.id.commit_orange_btn);
        commitWhiteLeft = (Button) findViewById(R.id.commit_white_left_btn);
        commitWhiteRight = (Button) findViewById(R.id.commit_white_right_btn);
        cancelOrderRl = (RelativeLayout) findViewById(R.id.cancel_order_rl);
        addRemarksRl = (RelativeLayout) findViewById(R.id.add_remarks_rl);
        detailPrice = (RelativeLayout) findViewById(R.id.detail_price_rl);
        addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);
        detailPriceLl = (LinearLayout) findViewById(R.id.detail_price_ll);
        costAll = (LinearLayout) findViewById(R.id.cost_all_ll);

        costcenterLl = (LinearLayout) findViewById(R.id.costcenter_ll);
        costcenterEditLl = (LinearLayout) findViewById(R.id.costcenter_edit_ll);
        costConfig = (LinearLayout) findViewById(R.id.CostConfig_ll);
        backchargeLl = (LinearLayout) findViewById(R.id.if_backcharge_ll);
        qMOrderLl = (LinearLayout) findViewById(R.id.CostConfig_qMOrderNo_ll);
        innerOrderNoLl = (LinearLayout) findViewById(R.id.CostConfig_internalOrderNo_ll);
        wBSLl = (LinearLayout) findViewById(R.id.CostConfig_wBSNo_ll);
        auditLl = (LinearLayout) findViewById(R.id.audit_ll);
        cancelNotShowLl = (LinearLayout) findViewById(R.id.cancel_notshow_ll);

        orderPassengerLv = (ListViewForScrollView) findViewById(R.id.passenger_lv);
        editCostCenter = (ImageView) findViewById(R.id.edit_btn);
        upOrDown = (ImageView) findViewById(R.id.price_iv);
        commit = (TextView) findViewById(R.id.commit_tv);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("国际机票订单详情");
        back = (ImageButton) findViewById(R.id.title_return_bt);
        // Same route as the back key in onKeyDown: with a pushType extra the home menu is started,
        // then this activity is finished through AppManager.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                if (pushType != -1) {
                    Intent intent = new Intent(GjjpOrderDetailsActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity(GjjpOrderDetailsActivity.this);

            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        orderPassengerLv.setFocusable(false);
        // The editable cost-center container stays hidden until the edit icon is tapped.
        costcenterEditLl.setVisibility(View.GONE);
        // Opens a dialog with one EditText. Confirm dismisses it and sends the text through
        // addRemark, which reloads the order when the reply code is 10000. Cancel only dismisses.
        addRemarkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                View view1 = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                EditText et = (EditText) view1.findViewById(R.id.edittext);
                final uk.me.lewisdeane.ldialogs.CustomDialog.Builder builder = new uk.me.lewisdeane.ldialogs.CustomDialog.Builder(
                        GjjpOrderDetailsActivity.this, "新增备注", "提交");
                builder.negativeText("取消");
                builder.darkTheme(false);
                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                final uk.me.lewisdeane.ldialogs.CustomDialog customDialog = builder.build();
                customDialog.setCustomView(view1);
                customDialog.setClickListener(new uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        customDialog.dismiss();
                        try {
                            addRemark(et.getText().toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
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

        editTv = (TextView) findViewById(R.id.tv_edit);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        saveTv = (TextView) findViewById(R.id.tv_save);
        cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
        authNumTv = (TextView) findViewById(R.id.tv_authnum);
        authEdittext = (EditText) findViewById(R.id.et_authnum);
        ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);
    }

    /**
     * Fetches the order detail for the number in getorderrequest, groups its process logs by
     * action id and fills the screen. The progress dialog shown here is dismissed by the success
     * handler after parsing, or by the failure toast helper.
     */
    public void GetOrderInfoFirst(GetOrderRequest getorderrequest) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);

        // The request type goes in the body and is also passed to HttpPostUtil as the call name.
        jsonObject.put("requestType", "GetInternationalAirTicketOrderDetail");
        jsonObject.put("orderNo", getorderrequest.getOrderNo());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("=====tag=====", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetInternationalAirTicketOrderDetail", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("=====tag======", statusCode + "接收到的数据为：" + response.toString());
                        orderresponse = new GetIntlOrderResponse();
                        try {
                            orderresponse = orderresponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            // With any other code the dialog is already dismissed and the screen
                            // keeps its previous contents, with no message.
                            if (orderresponse.getCode().equals("10000")) {

                                // Groups logs by action id. Entry i opens a group, and every later
                                // entry with the same action id is appended to it and removed from
                                // the list, so each action id yields one OrderLog.
                                List<OrderOpLog> orderOpLogs = orderresponse.getOrderInfo().getProcessLogs();
                                orderLogs.clear();
                                for (int i = 0; i < orderOpLogs.size(); i++) {
                                    OrderLog orderLog = new OrderLog();
                                    orderLog.setActionId(orderOpLogs.get(i).getActionId());
                                    orderLog.setAction(orderOpLogs.get(i).getAction());
                                    orderLog.setResualt(orderOpLogs.get(i).getResualt());
                                    List<OrderOpLogList> orderOpLogLists = new ArrayList<>();
                                    OrderOpLogList orderOpLogList = new OrderOpLogList();
                                    orderOpLogList.setOpDate(orderOpLogs.get(i).getOpDate());
                                    orderOpLogList.setOpId(orderOpLogs.get(i).getOpId());
                                    orderOpLogList.setOpName(orderOpLogs.get(i).getOpName());
                                    orderOpLogList.setRemark(orderOpLogs.get(i).getRemark());
                                    orderOpLogList.setApprovalTaskResult(orderOpLogs.get(i).getApprovalTaskResult());
                                    orderOpLogLists.add(orderOpLogList);

                                    // Scans from the end down to i+1, so remove(j) never shifts an
                                    // index still to be visited. Matches are appended in that
                                    // descending order. Example: action ids [1,2,1,1] give group 1
                                    // = entries 0, 3, 2 and group 2 = entry 1.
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
                                // Reversed so the group started last comes first. With the example
                                // above, OrderOpLogActivity receives group 2 before group 1.
                                Collections.reverse(orderLogs);

                                // Runs on every load, including the reloads after a remark or
                                // cost-center save, so prices, passengers, remarks and handlers
                                // are refreshed each time.
                                setDataAndEvents(orderresponse);
                                // Only the first load asks for auditors and adds segment cards.
                                // segmentContainer is never cleared, so running this block on a
                                // reload would append the cards twice.
                                if (firstTime) {
                                    GetAuditManListFirst();
                                    //设置行程信息
                                    if (orderresponse.getOrderInfo().getOrderSegmentList() != null) {
                                        for (int i = 0; i < orderresponse.getOrderInfo().getOrderSegmentList().size(); i++) {
                                            addItem(orderresponse, i);
                                        }
                                    }
                                }

                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Walks every passenger block and row of the editable cost-center container and attaches the
     * row listeners again. It runs when the edit icon is tapped, when a row is added and when a
     * cost center is picked. setOnClickListener keeps one listener per view, so repeated passes
     * replace handlers rather than stacking them.
     */
    private void setEventCenter() {
        for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
            final LinearLayout trueOneChildLL = (LinearLayout) ((LinearLayout) costcenterEditLl.getChildAt(k))
                    .findViewById(R.id.cost_ll);
            for (int l = 0; l < trueOneChildLL.getChildCount(); l++) {
                final View twoChildView = trueOneChildLL.getChildAt(l);
                final ImageButton deleteInner = (ImageButton) twoChildView.findViewById(R.id.delete_bt);
                final TextView deleteTvInner = (TextView) twoChildView.findViewById(R.id.delete_tv);
                LinearLayout deleteLl = (LinearLayout) twoChildView.findViewById(R.id.item_delete_ll);
                Log.e("==双层for==", k + "," + l);
                // The first row of each block gets no delete control. Together with the row-count
                // check in the delete handler, this keeps at least one row per passenger.
                if (l == 0) {
                    deleteInner.setVisibility(View.GONE);
                    deleteLl.setEnabled(false);
                }

                RelativeLayout rl = (RelativeLayout) twoChildView.findViewById(R.id.rl);
                final EditText costName = (EditText) twoChildView.findViewById(R.id.costname_edit);
                final TextView costIdTv = (TextView) twoChildView.findViewById(R.id.cost_id);
                final int tempK = k;
                final int tempL = l;
                // Tapping the delete icon or its area toggles the confirm text and swaps the icon
                // between the change and delete selectors. Only tapping that confirm text removes
                // the row.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                        if (deleteTvInner.getVisibility() == View.GONE) {
                            deleteInner.setBackgroundDrawable(getResources().getDrawable(R.drawable.domestichotel_change_bt_selector));
                            deleteTvInner.setVisibility(View.VISIBLE);
                        } else if (deleteTvInner.getVisibility() == View.VISIBLE) {
                            deleteInner.setBackgroundDrawable(getResources().getDrawable(R.drawable.domestichotel_delete_bt_selector));
                            deleteTvInner.setVisibility(View.GONE);
                        }
                    }
                };
                deleteInner.setOnClickListener(clickListener);
                deleteLl.setOnClickListener(clickListener);
                deleteTvInner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                        Log.e("--------", "删除");
                        // Refuses to remove the last remaining row of a passenger block. Otherwise
                        // the row is removed from the block at once.
                        if (trueOneChildLL.getChildCount() <= 1) {
                            UiUtil.showToast(GjjpOrderDetailsActivity.this, "必须保留一个成本中心");
                        } else {
                            trueOneChildLL.removeView(twoChildView);
                            UiUtil.showToast(GjjpOrderDetailsActivity.this, "删除成功");
                        }
                    }
                });
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                        flagK = tempK;
                        // The row position is read at tap time instead of using tempL, because
                        // deletions may have shifted rows since these listeners were attached.
                        flagL = trueOneChildLL.indexOfChild(twoChildView);
                        // The picker's result comes back in onActivityResult, which stores the
                        // choice and calls this method again.
                        toSelectCost(1);
                    }
                });
                // On the pass after a pick, the row at flagK, flagL receives the chosen name and
                // id. flagK and flagL keep their values, so later passes, such as the one after
                // adding a row, write the same pick into that row again.
                if (k == flagK && l == flagL) {
                    costName.setText(costcenterName);
                    costIdTv.setText(costId);
                }
            }
        }

    }

    /**
     * Collects every edit row into ordercostList and returns the sum of their amounts. Example:
     * rows 600 and 400 return 1000. An empty amount adds nothing and shows a toast, but its row is
     * still stored with an empty amount. Non-numeric text makes Float.parseFloat throw
     * NumberFormatException out of this method.
     */
    private float getOrdercostList() throws NumberFormatException {
        float costAllNum = 0.0f;
        ordercostList = new ArrayList<Map<Object, Object>>();
        for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
            final LinearLayout trueOneChildLL = (LinearLayout) ((LinearLayout) costcenterEditLl.getChildAt(k))
                    .findViewById(R.id.cost_ll);
            Log.e("子父容器", trueOneChildLL.getChildCount() + "");
            for (int l = 0; l < trueOneChildLL.getChildCount(); l++) {
                View twoChildView = trueOneChildLL.getChildAt(l);
                EditText costName = (EditText) twoChildView.findViewById(R.id.costname_edit);
                EditText amoutTv = (EditText) twoChildView.findViewById(R.id.amount);
                TextView passengerNameTv = (TextView) twoChildView.findViewById(R.id.passenger_name);
                TextView passengerCodeTv = (TextView) twoChildView.findViewById(R.id.passenger_code);
                TextView costIdTv = (TextView) twoChildView.findViewById(R.id.cost_id);
                // A new map per row. Reusing one map would make every entry of ordercostList the
                // same object holding the last row's values.
                map = new HashMap<Object, Object>();
                Log.e("amout------>", amoutTv.getText().toString());
                map.put("passengerCode", passengerCodeTv.getText().toString());
                map.put("remark", "");
                map.put("passengerName", passengerNameTv.getText().toString());
                map.put("costId", costIdTv.getText().toString());
                map.put("costCenterName", costName.getText().toString());
                map.put("amount", amoutTv.getText().toString());

                ordercostList.add(map);
                if (!amoutTv.getText().toString().trim().equals("") && !amoutTv.getText().toString().trim().equals("")) {
                    costAllNum = costAllNum + Float.parseFloat(amoutTv.getText().toString());
                } else {
                    UiUtil.showToast(this, "分摊金额不能为空！");
                }

            }
        }
        return costAllNum;
    }

    /**
     * One "origin,destination,flight,date time" string per segment, rebuilt on each load and
     * handed to IntlApprovalSuccessActivity.
     */
    private ArrayList<String> segementList;

    /**
     * Copies one order reply into the views and binds the click handlers that depend on it. Along
     * the way it stores priceNum, actId, statusCode, status and oldTotal for the submit, audit and
     * cost-center paths, and it builds the cost-center containers through setCostCenter.
     */
    public void setDataAndEvents(final GetIntlOrderResponse r)
            throws IndexOutOfBoundsException {
        segementList = new ArrayList<String>();
        for (int i = 0; i < r.getOrderInfo().getOrderSegmentList().size(); i++) {
            StringBuffer sb = new StringBuffer();
            sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getOriginCityName() + ",");
            sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getDestinationCityName() + ",");
            sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber() + ",");
            sb.append(r.getOrderInfo().getOrderSegmentList().get(i).getDepartureDate() + " "
                    + r.getOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
            segementList.add(sb.toString());

        }
        // Stops at the first segment whose tripType is "1". A null tripType is skipped by the null
        // check.
        for (int i = 0; i < r.getOrderInfo().getOrderSegmentList().size(); i++) {
            if (r.getOrderInfo().getOrderSegmentList().get(i).getTripType() != null && r.getOrderInfo().getOrderSegmentList().get(i).getTripType().equals("1")) {
                triptypeForRule = "2";
                break;
            }
        }
        // Order amount as text. SubmitOrder and AuditOrderApprove send it as the price extra, and
        // the cost-share check parses it.
        priceNum = r.getOrderInfo().getDetailInfo().getOrderAmount();

        actId = r.getOrderInfo().getDetailInfo().getActId();

        statusCode = r.getOrderInfo().getDetailInfo().getStatus();
        // The view-approvals button gets a handler only for status 10. The handler reads
        // getmansresponse when tapped, and that field is null until the auditor reply arrives,
        // hence the checks below.
        if (statusCode == 10) {
            cbsp_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                    if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null
                            || getmansresponse.getAuditManInfoList().size() == 0) {
                        UiUtil.showToast(GjjpOrderDetailsActivity.this, "该订单没有审批人");
                    } else {

                        Intent t = new Intent(GjjpOrderDetailsActivity.this, ShowAuditManActivity.class);

                        t.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                        t.putExtra("type", "intlplane");
                        t.putExtra("orderNos", orderNos);
                        t.putExtra("opName", orderresponse.getOrderInfo().getDetailInfo().getOpName());
                        // isCanPost is true only when the logged-in user created the order.
                        if (loginres.getUserInfo().getUserID().equals(orderresponse.getOrderInfo().getDetailInfo().getOpId())) {
                            t.putExtra("isCanPost", true);
                        } else {
                            t.putExtra("isCanPost", false);
                        }
                        startActivity(t);
                    }

                }
            });

        }

        status = r.getOrderInfo().getDetailInfo().getStatusText();
        if (status.equals("已出票")) {
            isTicketOut = true;
        }

        // The summary fields show only the first price row, and the expandable detail lists every
        // row. With an empty price list the summary, oldTicket and oldtax keep their previous
        // values.
        if (r.getOrderInfo().getOrderPriceList().size() != 0) {
            oldTicket = r.getOrderInfo().getOrderPriceList().get(0).getPriceBase();
            Log.e("----oldticket----", oldTicket + "");
            oldtax = r.getOrderInfo().getOrderPriceList().get(0).getTaxation();
            int num1 = r.getOrderInfo().getOrderPriceList().get(0).getPriceBase();
            int num2 = r.getOrderInfo().getOrderPriceList().get(0).getTaxation();
            int num3 = r.getOrderInfo().getOrderPriceList().get(0).getPriceService();
            ticketPrice.setText("¥" + num1);
            tax.setText("¥" + num2);
            counsel.setText("¥" + num3);
            Log.e("9999", statusCode + "");

            // Cleared first so a reload doesn't stack detail rows.
            detailPriceLl.removeAllViews();
            for (int i = 0; i < r.getOrderInfo().getOrderPriceList().size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.view_intl_order_detail_price_detail, null);
                TextView type = (TextView) v.findViewById(R.id.type_tv);
                TextView price1 = (TextView) v.findViewById(R.id.price1_tv);
                TextView personnum1 = (TextView) v.findViewById(R.id.num1_tv);
                TextView price2 = (TextView) v.findViewById(R.id.price2_tv);
                TextView personnum2 = (TextView) v.findViewById(R.id.num2_tv);
                TextView price3 = (TextView) v.findViewById(R.id.price3_tv);
                TextView personnum3 = (TextView) v.findViewById(R.id.num3_tv);

                type.setText(r.getOrderInfo().getOrderPriceList().get(i).getPassengerType() + "票");
                price1.setText("¥" + r.getOrderInfo().getOrderPriceList().get(i).getPriceBase());
                price2.setText("¥" + r.getOrderInfo().getOrderPriceList().get(i).getTaxation());
                price3.setText("¥" + r.getOrderInfo().getOrderPriceList().get(i).getPriceService());
                // Each row repeats the passenger count for base fare, tax and service fee. An
                // entry with count 2 shows x2 next to all three prices.
                personnum1.setText("x" + r.getOrderInfo().getOrderPriceList().get(i).getPsgtCount() + "人");
                personnum2.setText("x" + r.getOrderInfo().getOrderPriceList().get(i).getPsgtCount() + "人");
                personnum3.setText("x" + r.getOrderInfo().getOrderPriceList().get(i).getPsgtCount() + "人");

                detailPriceLl.addView(v);
            }

            // Tapping the price header toggles the detail list and swaps the arrow icon to match.
            detailPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                    if (detailPriceLl.getVisibility() == View.GONE) {
                        detailPriceLl.setVisibility(View.VISIBLE);

                        upOrDown.setImageResource(R.drawable.gj_bottm);
                    } else if (detailPriceLl.getVisibility() == View.VISIBLE) {
                        detailPriceLl.setVisibility(View.GONE);
                        upOrDown.setImageResource(R.drawable.gj_top);

                    }
                }
            });

        }
        setCostCenter(r);
        List<OrderPassenger> orderPassengerList = r.getOrderInfo().getOrderPassengerList();
        // Moves passengers whose reason remark is one of the two listed texts to the front. add(0,
        // item) shifts the list, and remove(i + 1) drops the original. Example: [A,B,C] with B and
        // C matching becomes [B,A,C], then [C,B,A], so the last match ends up first. A list of one
        // is left as is.
        if (orderPassengerList.size() > 1) {
            for (int i = 0; i < orderPassengerList.size(); i++) {
                if (orderPassengerList.get(i).getReasonRemark() != null && (orderPassengerList.get(i).getReasonRemark().equals("符合政策") || orderPassengerList.get(i).getReasonRemark().equals("未设置差旅政策"))) {
                    orderPassengerList.add(0, orderPassengerList.get(i));
                    orderPassengerList.remove(i + 1);
                }
            }
        }
        isOverTime = r.getOrderInfo().getDetailInfo().getIsOverTime();
        // An expired order in status 5 gets a toast saying it can't be submitted for approval.
        if (isOverTime && statusCode == 5) {
            Toast.makeText(this, "订单已过期，无法提交审批！", Toast.LENGTH_SHORT).show();
        }
        intlOrderDetailPassengerAdapter = new IntlOrderDetailPassengerAdapter(orderPassengerList, r, isTicketOut);

        // oldTotal is the float reference the 20001 price dialogs compare against the new total.
        oldTotal = Float.parseFloat(r.getOrderInfo().getDetailInfo().getOrderAmount());
        totalPrice.setText(r.getOrderInfo().getDetailInfo().getOrderAmount());
        // Overtime orders show the expired label and lose the authorization edit controls. The
        // authorization row stays only when a serial number exists.
        if (isOverTime) {
            statusTv.setText("已过期");
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }
        } else
            statusTv.setText(status);

        // The count is the list size, which the reordering above leaves unchanged.
        totalPersonNum.setText("(x" + r.getOrderInfo().getOrderPassengerList().size() + "人)");
        orderNoTv.setText(r.getOrderInfo().getDetailInfo().getOrderNo());
        orderNoTimeTv.setText(r.getOrderInfo().getDetailInfo().getOpDate());
        // The issue time is shown unless it equals the fixed literal compared here.
        if (!r.getOrderInfo().getDetailInfo().getIssueDate().equals("0001-01-01 00:00")) {
            statusTimeTv.setText(r.getOrderInfo().getDetailInfo().getIssueDate());

        }
        // Each contact field is written only when the reply has a value, so a null keeps the
        // layout's default text.
        if (r.getOrderInfo().getContactInfo() != null) {
            if (r.getOrderInfo().getContactInfo().getContactName() != null) {
                contactNameTv.setText(r.getOrderInfo().getContactInfo().getContactName());
            }

            if (r.getOrderInfo().getContactInfo().getEmail() != null) {
                contactEmailTv.setText(r.getOrderInfo().getContactInfo().getEmail());

            }
            if (r.getOrderInfo().getContactInfo().getMobile() != null) {
                contactPhoneNoTv.setText(r.getOrderInfo().getContactInfo().getMobile());

            }

        }
        orderPassengerLv.setAdapter(intlOrderDetailPassengerAdapter);
        // Only the first remark row keeps its title bar, and later rows hide it. With no remarks
        // the container isn't cleared, so earlier rows stay.
        if (r.getOrderInfo().getRemarkList() != null
                && r.getOrderInfo().getRemarkList().size() > 0) {
            addedinfo.removeAllViews();
            for (int i = 0; i < r.getOrderInfo().getRemarkList().size(); i++) {
                View v = getLayoutInflater().inflate(
                        R.layout.view_intl_order_detail_addedinfo, null);
                TextView remarkTv = (TextView) v
                        .findViewById(R.id.order_remark_tv);
                TextView remarkNameTv = (TextView) v
                        .findViewById(R.id.remark_name_tv);
                LinearLayout titleLl = (LinearLayout) v.findViewById(R.id.title_ll);
                TextView remarkDateTv = (TextView) v
                        .findViewById(R.id.remark_date_tv);
                TextView view = (TextView) v.findViewById(R.id.title_remark_tv);
                if (i > 0) {
                    titleLl.setVisibility(View.GONE);
                }
                remarkTv.setText(r.getOrderInfo().getRemarkList().get(i).getRemark());
                remarkNameTv.setText(r.getOrderInfo().getRemarkList().get(i)
                        .getOpName());
                remarkDateTv.setText(r.getOrderInfo().getRemarkList().get(i)
                        .getCreationTime());

                addedinfo.addView(v);
            }
        }
        // Cancelled (50) or overtime orders lose the cost-center edit icon and the commit text.
        if (statusCode == 50 || isOverTime) {
            editCostCenter.setVisibility(View.GONE);
            commit.setVisibility(View.GONE);
        }
        // Overtime orders hide all hints and action buttons here. For them GetAuditManListFirst
        // calls dealNotWorkingTime instead of OrderStatus.
        if (isOverTime) {
            hint1Tv.setVisibility(View.GONE);
            hint2Tv.setVisibility(View.GONE);
            hint3Tv.setVisibility(View.GONE);
            commitRed.setVisibility(View.GONE);
            commitWhiteLeft.setVisibility(View.GONE);
            commitWhiteRight.setVisibility(View.GONE);
        }
        // Tests the raw process-log list of the reply, but passes the grouped orderLogs to the log
        // screen.
        logTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                IntlOrderInfo intlOrderInfo;
                if ((intlOrderInfo = r.getOrderInfo()) != null) {
                    List<OrderOpLog> o = intlOrderInfo.getProcessLogs();

                    if (o != null && o.size() > 0) {
                        Intent t = new Intent(GjjpOrderDetailsActivity.this,
                                OrderOpLogActivity.class);
                        t.putExtra("logs", (Serializable) orderLogs);

                        startActivity(t);
                    } else {
                        UiUtil.showToast(GjjpOrderDetailsActivity.this, "暂无订单处理日志");

                    }

                }

            }
        });
        // Switches the cost-center section to edit mode. If the user's cost-config flag is set,
        // the custom fields become editable and the switch replaces the read-only back-charge
        // text. Otherwise the custom block is hidden. setEventCenter then wires the rows.
        editCostCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                costcenterLl.setVisibility(View.GONE);
                costcenterEditLl.setVisibility(View.VISIBLE);
                if (loginres.getUserInfo().isHaveCostConfig() == true) {
                    costConfig.setVisibility(View.VISIBLE);
                    backchargeLl.setVisibility(View.VISIBLE);
                    qMOrderLl.setVisibility(View.VISIBLE);
                    innerOrderNoLl.setVisibility(View.VISIBLE);
                    wBSLl.setVisibility(View.VISIBLE);
                    ifBackChargeTv.setVisibility(View.GONE);
                    projectNoTv.setEnabled(true);
                    innerOrderNoTv.setEnabled(true);
                    otherRemarkTv.setEnabled(true);
                    ifBackChargeTv.setVisibility(View.GONE);
                    backCharge.setVisibility(View.VISIBLE);
                } else {
                    costConfig.setVisibility(View.GONE);
                }
                editCostCenter.setVisibility(View.GONE);
                commit.setVisibility(View.VISIBLE);
                setEventCenter();

            }

        });

        // Returns to display mode first, then gathers the custom fields and sends them with the
        // rows only if the shares match the order amount. A blank field becomes null in
        // clientOrderCostInfo and its row is hidden.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                costcenterEditLl.setVisibility(View.GONE);
                costcenterLl.setVisibility(View.VISIBLE);
                commit.setVisibility(View.GONE);
                editCostCenter.setVisibility(View.VISIBLE);
                projectNoTv.setEnabled(false);
                innerOrderNoTv.setEnabled(false);
                otherRemarkTv.setEnabled(false);
                if (projectNoTv.getText().toString().trim().equals("")) {
                    wBSLl.setVisibility(View.GONE);
                    // A null slot later becomes a missing key, because org.json's put removes a
                    // key whose value is null.
                    clientOrderCostInfo.add(0, null);
                } else {
                    clientOrderCostInfo.add(0, projectNoTv.getText().toString().trim());
                }
                if (innerOrderNoTv.getText().toString().trim().equals("")) {
                    innerOrderNoLl.setVisibility(View.GONE);
                    clientOrderCostInfo.add(1, null);
                } else {
                    clientOrderCostInfo.add(1, innerOrderNoTv.getText().toString().trim());
                }
                // An unchecked switch is sent as "y" and a checked one as "n".
                if (backCharge.isChecked() == false) {
                    clientOrderCostInfo.add(2, "y");
                } else
                    clientOrderCostInfo.add(2, "n");
                if (otherRemarkTv.getText().toString().trim().equals("")) {
                    qMOrderLl.setVisibility(View.GONE);
                    clientOrderCostInfo.add(3, null);
                } else {
                    clientOrderCostInfo.add(3, otherRemarkTv.getText().toString().trim());
                }
                try {
                    // Saving happens only when the sum of all shares equals the order amount
                    // compared to the cent. Example: order 1000 with rows 600 and 400 is sent.
                    // Rows 600 and 300 only show the mismatch toast. The layout has already
                    // switched back to display mode in both cases.
                    if (Math.round((double) getOrdercostList() * 100) == Math.round((double) Float.parseFloat(priceNum) * 100)) {
                        saveCostcenter(ordercostList, clientOrderCostInfo);

                    } else {
                        UIUtils.showToast(GjjpOrderDetailsActivity.this, "成本中心分摊总额与订单总额不相同，请重新分配！", Toast.LENGTH_SHORT);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
        // With no serial number both the label and the edit box are hidden. Otherwise the label
        // shows it.
        if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().equals("")) {
            authNumTv.setVisibility(View.GONE);
            authEdittext.setVisibility(View.GONE);
        } else {
            authNumTv.setText(r.getOrderInfo().getDetailInfo().getOaSerialnumber());
            authNumTv.setVisibility(View.VISIBLE);
        }

        // Switches to the cancel/save pair and shows the edit box holding the current number, with
        // the cursor at its end. The keyboard is then toggled so it appears for that box.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                exchangeView();
                if (!authNumTv.getText().toString().equals("")) {
                    authEdittext.setText(authNumTv.getText().toString());
                }
                authNumTv.setVisibility(View.GONE);
                authEdittext.setVisibility(View.VISIBLE);
                authEdittext.setFocusable(true);
                authEdittext.setFocusableInTouchMode(true);
                authEdittext.requestFocus();
                authEdittext.setSelection(authEdittext.getText().length());
                InputMethodManager inputManager =
                        (InputMethodManager) authEdittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        // Goes back to the edit label and hides the edit box. The label comes back only if it
        // holds text.
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                exchangeView();
                if (!authNumTv.getText().equals("")) {
                    authNumTv.setVisibility(View.VISIBLE);
                }
                authEdittext.setVisibility(View.GONE);

            }
        });
        // Blank input only shows a toast and stays in edit mode. Otherwise the controls return to
        // display mode and the trimmed text is sent.
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                if (authEdittext.getText().toString().trim().equals(""))
                    UiUtil.showToast(GjjpOrderDetailsActivity.this, "编辑内容为空，请重新填写");
                else {
                    exchangeView();
                    authEdittext.setVisibility(View.GONE);
                    try {
                        UpdateOaSerialNumber(authEdittext.getText().toString().trim());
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
     * On 10000 the typed text becomes the displayed number. Any other code, or a failed request,
     * shows the previous number again.
     */
    protected void UpdateOaSerialNumber(String number) throws JSONException,
            UnsupportedEncodingException {
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);

        jsonObject.put("requestType", "UpdateOaSerialNumber");
        jsonObject.put("orderNo", orderNos);
        // The value arrives already trimmed by the save handler.
        jsonObject.put("oaSerialNumber", number);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "UpdateOaSerialNumber", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                        authNumTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
                        try {
                            updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (updateOaSerialNumberResponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, "保存成功");
                                // Shows the edit box's text, the untrimmed form of what was sent.
                                authNumTv.setText(authEdittext.getText());
                                authNumTv.setVisibility(View.VISIBLE);

                            } else
                                authNumTv.setVisibility(View.VISIBLE);
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();

                        } catch (Exception e1) {
                            e1.printStackTrace();

                        }
                    }
                });

    }

    /**
     * Swaps the edit label with the cancel/save pair, hiding whichever is visible and showing the
     * other. Edit, cancel and a non-blank save each call it once, so the pair ends in its starting
     * state.
     */
    private void exchangeView() {
        if (editTv.getVisibility() == View.VISIBLE) {
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.VISIBLE);
        } else if (editTv.getVisibility() == View.GONE) {
            editTv.setVisibility(View.VISIBLE);
            cancelAndSaveLl.setVisibility(View.GONE);
        }

    }

    /**
     * Null, empty and whitespace-only text all count as blank.
     */
    private boolean isBlankText(String s) {
        return s == null || s.trim().equals("");
    }

    /**
     * Fills the custom cost fields and builds both cost-center containers from the reply. Each
     * custom field is shown only when the reply has a non-blank value, and it stays disabled until
     * edit mode enables it.
     */
    private void setCostCenter(GetIntlOrderResponse r) {
        Log.e("===定制成本中心===", r.getOrderInfo().getClientOrderCostInfo() + "");
        if (r.getOrderInfo().getClientOrderCostInfo() != null) {
            costConfig.setVisibility(View.VISIBLE);
            if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo().trim().equals("")) {
                    wBSLl.setVisibility(View.GONE);
                } else
                    wBSLl.setVisibility(View.VISIBLE);
                projectNoTv.setText(r.getOrderInfo().getClientOrderCostInfo().getwBSNo());
                projectNoTv.setEnabled(false);
            }
            if (r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo().trim().equals("")) {
                    innerOrderNoLl.setVisibility(View.GONE);
                } else
                    innerOrderNoLl.setVisibility(View.VISIBLE);
                innerOrderNoTv.setText(r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo());
                innerOrderNoTv.setEnabled(false);
            }
            if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo().trim().equals("")) {
                    qMOrderLl.setVisibility(View.GONE);
                } else
                    qMOrderLl.setVisibility(View.VISIBLE);
                otherRemarkTv.setText(r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo());
                Log.e("--qMorder--", r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo());
                otherRemarkTv.setEnabled(false);
            }
            // Any back-charge value replaces the switch with read-only text showing that value.
            if (r.getOrderInfo().getClientOrderCostInfo().getBackCharge() != null) {
                backCharge.setVisibility(View.GONE);
                ifBackChargeTv.setVisibility(View.VISIBLE);
                ifBackChargeTv.setText(r.getOrderInfo().getClientOrderCostInfo().getBackCharge());
                ifBackChargeTv.setEnabled(false);
            }
            // The whole custom block is hidden when the three text fields are blank and
            // back-charge is "否".
            if (isBlankText(r.getOrderInfo().getClientOrderCostInfo().getwBSNo()) && isBlankText(r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo())
                    && isBlankText(r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo()) && r.getOrderInfo().getClientOrderCostInfo().getBackCharge() != null
                    && r.getOrderInfo().getClientOrderCostInfo().getBackCharge().trim().equals("否")) {
                costConfig.setVisibility(View.GONE);
            }
        }
        // Read-only view: one block per passenger, holding a row for each cost entry with the same
        // passenger code. Blocks are added only when the cost list is non-empty.
        if (r.getOrderInfo().getCostList() != null) {
            costcenterLl.removeAllViews();
            for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.view_cost_name_ll, null);
                TextView passengerName = (TextView) v.findViewById(R.id.order_pass_name_tv);
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
                ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
                add.setVisibility(View.GONE);
                for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
                    if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode()
                            .equals(r.getOrderInfo().getCostList().get(j).getPassengerCode())) {
                        View view = LayoutInflater.from(this).inflate(R.layout.view_cost_detail_ll, null);
                        ImageButton delete = (ImageButton) view.findViewById(R.id.delete_bt);
                        ImageButton right = (ImageButton) view.findViewById(R.id.right_bt);
                        EditText costDepatName = (EditText) view.findViewById(R.id.costname_edit);
                        EditText amout = (EditText) view.findViewById(R.id.amount);
                        amout.setEnabled(false);
                        TextView deleteTv = (TextView) view.findViewById(R.id.delete_tv);
                        delete.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);
                        deleteTv.setVisibility(View.GONE);
                        passengerName.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                        costDepatName.setText(r.getOrderInfo().getCostList().get(j).getCostCenterName());
                        // Drops a trailing ".0" from the amount's text, so 500.0 shows as 500.
                        String count = r.getOrderInfo().getCostList().get(j).getAmount() + "";
                        if (count.endsWith(".0")) {
                            count = count.replace(".0", "");
                        } else if (count.endsWith(".00")) {
                            count = count.replace(".00", "");
                        }
                        amout.setText(count);
                        ll.addView(view);

                    }
                }
                if (r.getOrderInfo().getCostList().size() > 0)
                    costcenterLl.addView(v);
            }
            // Editable copy: each passenger block gets the same matching rows, plus an add button
            // that appends a blank row carrying that passenger's name and code.
            costcenterEditLl.removeAllViews();
            for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_cost_name_ll, null, false);
                TextView passengerName = (TextView) v.findViewById(R.id.order_pass_name_tv);
                ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
                for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
                    // A row is inflated for every cost entry, but only rows whose passenger code
                    // matches are added. The rest are dropped.
                    View view = LayoutInflater.from(this).inflate(R.layout.view_cost_detail_ll, null, false);
                    RelativeLayout depatmentRl = (RelativeLayout) view.findViewById(R.id.rl);
                    EditText costDepatName = (EditText) view.findViewById(R.id.costname_edit);
                    EditText amout = (EditText) view.findViewById(R.id.amount);
                    LinearLayout deleteLl = (LinearLayout) view.findViewById(R.id.item_delete_ll);
                    final ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.delete_bt);
                    // j is the cost-list index, so this hides the delete control only on the row
                    // built from cost entry 0. setEventCenter later applies the first-row rule by
                    // position within each block.
                    if (j == 0) {
                        deleteBtn.setVisibility(View.GONE);
                        deleteLl.setEnabled(false);
                    }
                    TextView passengerNameTv = (TextView) view.findViewById(R.id.passenger_name);
                    TextView passengerCodeTv = (TextView) view.findViewById(R.id.passenger_code);
                    passengerNameTv.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                    passengerCodeTv.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
                    final TextView costIdTv = (TextView) view.findViewById(R.id.cost_id);
                    final int tempI = i;
                    // Set once per cost entry. Each call replaces the previous listener with an
                    // equivalent one for passenger tempI.
                    add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                            View newAddView = LayoutInflater.from(GjjpOrderDetailsActivity.this).inflate(R.layout.view_cost_detail_ll, null);
                            TextView passengerNameTv = (TextView) newAddView.findViewById(R.id.passenger_name);
                            TextView passengerCodeTv = (TextView) newAddView.findViewById(R.id.passenger_code);
                            passengerNameTv.setText(r.getOrderInfo().getOrderPassengerList().get(tempI).getPassengerName());
                            passengerCodeTv.setText(r.getOrderInfo().getOrderPassengerList().get(tempI).getPassengerCode());
                            // A new row has no cost id or amount until the user picks a cost
                            // center and types an amount.
                            ll.addView(newAddView);
                            setEventCenter();
                        }
                    });
                    if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode()
                            .equals(r.getOrderInfo().getCostList().get(j).getPassengerCode())) {

                        passengerName.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                        passengerNameTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerName());
                        costDepatName.setText(r.getOrderInfo().getCostList().get(j).getCostCenterName());
                        costIdTv.setText(r.getOrderInfo().getCostList().get(j).getCostId());
                        String count = r.getOrderInfo().getCostList().get(j).getAmount() + "";
                        if (count.endsWith(".0")) {
                            count = count.replace(".0", "");
                        } else if (count.endsWith(".00")) {
                            count = count.replace(".00", "");
                        }
                        amout.setText(count);
                        passengerCodeTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerCode());
                        // Opens the picker without setting flagK or flagL. setEventCenter replaces
                        // this handler with one that sets them once edit mode starts.
                        depatmentRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                                toSelectCost(1);
                            }
                        });

                        ll.addView(view);

                    }

                }
                if (r.getOrderInfo().getCostList().size() > 0)
                    costcenterEditLl.addView(v);

            }
        }
    }

    /**
     * Posts a remark for this order under quotationNo. On code 10000 it shows a toast, clears
     * firstTime and reloads the order so the new remark appears. No progress dialog is shown
     * before the request.
     */
    private void addRemark(String s) throws JSONException, UnsupportedEncodingException {

        // The request type is stored in BaseRequest's static field and read back on the next line.
        BaseRequest.setRequestType("AddInternationalAirTicketRemark");
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", BaseRequest.getRequestType());
        jsonObject.put("quotationNo", orderNos);
        jsonObject.put("remark", s);
        jsonObject.put("isPushed", false);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "AddInternationalAirTicketRemark", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.e(">==========", statusCode + "接收到的数据为：" + errorResponse);

                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        BaseResponse baseResponse = new BaseResponse();
                        try {
                            baseResponse = baseResponse.myparse(response, GjjpOrderDetailsActivity.this);
                            if (baseResponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, "操作成功");
                                firstTime = false;
                                try {
                                    GetOrderInfoFirst(getorderrequest);
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fetches the order's auditor list. On code 10000 the buttons are set by OrderStatus, or
     * cleared by dealNotWorkingTime for overtime orders. It needs orderresponse to hold the
     * current order, which holds because only the order reply calls it.
     */
    public void GetAuditManListFirst() throws JSONException,
            UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNos);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetAuditManListFirst", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("审批人列表=======", statusCode + "接收到的数据为：" + response.toString());

                        getmansresponse = new GetAuditManListFirstResponse();
                        try {
                            getmansresponse = getmansresponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (getmansresponse.getCode().equals("10000")) {
                                if (!isOverTime) {
                                    OrderStatus(orderresponse);

                                } else {
                                    dealNotWorkingTime();
                                }

                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });

    }

    /**
     * True when the logged-in user's id equals the user id of any auditor entry, and false for a
     * null or empty list. getmansresponse must already be set.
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
     * Chooses the visible action buttons, their labels and handlers from statusCode, the
     * working-time flag, the permission tokens, and whether the user is an auditor, the creator or
     * a passenger. Statuses 10, 5, 20, 30, 40 and 50 are handled, and any other value keeps the
     * layout defaults.
     */
    public void OrderStatus(GetIntlOrderResponse r) {

        if (statusCode == 10) {
            // The approval panel appears only when the order has a non-empty approval task list.
            // Its adapter lists those tasks.
            if (r.getOrderInfo().getOrderApprovalTask() != null && r.getOrderInfo().getOrderApprovalTask().getApprovalTaskList().size() > 0) {
                order_form_spr_rl.setVisibility(View.VISIBLE);
                // Labels the approval mode by task type: by creator, by passenger or by cost
                // center. Cost-center mode also hides the edit icon. Other values leave the label
                // unchanged.
                switch (r.getOrderInfo().getOrderApprovalTask().getTaskType()) {
                    case 0:
                        taskType_tv.setText("按制单人审批");
                        break;
                    case 1:
                        taskType_tv.setText("按旅客审批");
                        break;
                    case 2:
                        taskType_tv.setText("按成本中心审批");
                        editCostCenter.setVisibility(View.GONE);
                        break;
                }
                OrderApprovalAdapter adapter = new OrderApprovalAdapter(this, R.layout.item_order_approval,r.getOrderInfo().getOrderApprovalTask().getApprovalTaskList());
                approvalTask_lv.setAdapter(adapter);
            }

            // Auditor path. Reject and approve are shown only during working time, and then the
            // permission rules below may hide them again.
            if (isMans()) {
                if (isWorkingTime == true) {
                    hint1Tv.setVisibility(View.VISIBLE);
                    commitWhiteLeft.setVisibility(View.VISIBLE);
                    commitRed.setVisibility(View.VISIBLE);

                    // A local copy shadows the field and is read fresh from preferences.
                    String limitList = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "");
                    // With both tokens, an auditor who is also one of the order's passengers loses
                    // the buttons. With "UnSelfExam" alone, an auditor who created the order loses
                    // them.
                    if (limitList.contains("UnSelfExam") && limitList.contains("ApprovalByPassenger")) {
                        passengerIsLogin = false;
                        for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                            if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode().equals(loginres.getUserInfo().getUserID())) {
                                passengerIsLogin = true;
                                break;
                            }
                        }
                        if (passengerIsLogin == true) {
                            commitWhiteLeft.setVisibility(View.GONE);
                            commitRed.setVisibility(View.GONE);
                        }
                    } else if (limitList.contains("UnSelfExam") && !limitList.contains("ApprovalByPassenger")) {
                        if (loginres.getUserInfo().getUserID().equals(r.getOrderInfo().getDetailInfo().getOpId())
                            ) {
                            commitWhiteLeft.setVisibility(View.GONE);
                            commitRed.setVisibility(View.GONE);
                        }
                    }
                } else {
                    commitWhiteLeft.setVisibility(View.GONE);
                    commitRed.setVisibility(View.GONE);
                }
                // Labels are set even when the buttons are hidden.
                commitWhiteLeft.setText("拒绝");
                commitRed.setText("审批通过");
                auditrequest = new OrderAuditRequest();
                auditrequest.setOpID(loginres.getUserInfo().getUserID());
                auditrequest.setOpName(loginres.getUserInfo().getCnName());
                auditrequest.setOrderNo(orderNos);
                auditrequest.setRemark("");
                auditrequest.setActId(-1);
                // Reject asks for a reason in an AlertDialog. An empty reason keeps the dialog
                // open, and a filled one sends it through AuditOrderReject with approval 1.
                commitWhiteLeft.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                        reason_et.setBackground(null);
                        new AlertDialog.Builder(GjjpOrderDetailsActivity.this).
                                setView(reason_ll).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Restores Dialog's private mShowing to true, so the
                                    // framework's own dismiss after this click closes the dialog
                                    // even if an empty-reason tap had set it to false.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setPositiveButton("确定", new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (reason_et.getText().toString().trim().equals("")) {
                                    UiUtil.showToast(GjjpOrderDetailsActivity.this, "请填写您的拒绝原因");
                                    try {
                                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        // 将mShowing设为false，使对话框在原因为空时保持显示
                                        field.set(dialog, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // Restores mShowing to true so the dialog closes after the
                                        // reason is accepted.
                                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        field.set(dialog, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        auditrequest.setRemark(reason_et.getText().toString());

                                        AuditOrderReject(1, auditrequest);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).show();
                    }
                });
                commitRed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                        try {
                            try {
                                // Approve sends approval 0 with the shared request, whose remark
                                // is still empty.
                                AuditOrderApprove(0, auditrequest);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Non-auditor path. The creator loses the approve and reject buttons, and the
                // cancel row appears only with "QT2".
                if (loginres.getUserInfo().getUserID().equals(r.getOrderInfo().getDetailInfo().getOpId())
                ) {
                    commitWhiteLeft.setVisibility(View.GONE);
                    commitRed.setVisibility(View.GONE);
                }
                if (limitList.contains("QT2")) {
                    cancelOrderRl.setVisibility(View.VISIBLE);
                }
                cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                        // The cancel reasons come from dictionary type 13, loaded on each tap.
                        final GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
                                .parse(13);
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
        } else if (statusCode == 5) {
            // Status 5 shows hint 2 and the cancel row, and turns the primary button into "submit
            // for approval". That button is shown only with "QT1" and during working time.
            hint2Tv.setVisibility(View.VISIBLE);
            commitWhiteLeft.setVisibility(View.GONE);
            commitRed.setText("提交审批");
            cancelOrderRl.setVisibility(View.VISIBLE);
            limitList = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "");
            Log.e("=====权限=====", limitList);
            if (limitList.contains("QT1")) {
                if (isWorkingTime == true)
                    commitRed.setVisibility(View.VISIBLE);
                else {
                    commitRed.setVisibility(View.GONE);
                }
            } else {
                commitRed.setVisibility(View.GONE);
            }
            cancelOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                    Log.e("click", "===========");

                    final GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
                            .parse(13);
                    try {
                        GetSysDictionary(getsysdicrequest);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            });
            commitRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                    // A fresh request carrying only the order number. SubmitOrder adds actId
                    // itself.
                    auditrequest = new OrderAuditRequest();
                    auditrequest.setOrderNo(orderNos);
                    try {
                        try {
                            SubmitOrder(auditrequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (statusCode == 20) {
            // Status 20 shows hint 3 and hides both buttons. The left button's label is still set.
            hint3Tv.setVisibility(View.VISIBLE);
            commitRed.setVisibility(View.GONE);
            commitWhiteLeft.setVisibility(View.GONE);
            commitWhiteLeft.setText("再次提交出票");

        } else if (statusCode == 30) {
            commitRed.setVisibility(View.GONE);
            commitWhiteLeft.setVisibility(View.GONE);

        } else if (statusCode == 40) {
            // Both the refund and change buttons open the same popup, anchored on the window's
            // decor view. Each button is shown only with "QT3" or "QT4"
            // respectively.
            View.OnClickListener l = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, GjjpOrderDetailsActivity.class);
                    switch (v.getId()) {
                        case R.id.commit_white_left_btn:
                        case R.id.commit_white_right_btn:
                            IntlTuiGaiPopupWindow intlTuiGaiPopupWindow = new IntlTuiGaiPopupWindow(GjjpOrderDetailsActivity.this);
                            intlTuiGaiPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            break;
                    }

                }
            };

            hint2Tv.setVisibility(View.GONE);
            hint3Tv.setVisibility(View.GONE);
            commitRed.setVisibility(View.GONE);
            if (limitList.contains("QT3"))
                commitWhiteLeft.setVisibility(View.VISIBLE);
            else commitWhiteLeft.setVisibility(View.GONE);
            if (limitList.contains("QT4"))
                commitWhiteRight.setVisibility(View.VISIBLE);
            else commitWhiteRight.setVisibility(View.GONE);
            commitWhiteLeft.setText("退票");
            commitWhiteRight.setText("改期");
            commitWhiteLeft.setOnClickListener(l);
            commitWhiteRight.setOnClickListener(l);
            // Editing the authorization number is switched off. Its row stays only when a serial
            // number exists.
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }

        } else if (statusCode == 50) {
            // Status 50 hides the buttons and the cost-center header, and relabels the status time
            // as the cancel time.
            commitRed.setVisibility(View.GONE);
            commitWhiteLeft.setVisibility(View.GONE);
            cancelNotShowLl.setVisibility(View.GONE);
            statusTimeTv.setText(r.getOrderInfo().getDetailInfo()
                    .getCancelDate());
            totalPersonNum.setVisibility(View.GONE);

            upOrDown.setVisibility(View.GONE);
            theTimeTv.setVisibility(View.VISIBLE);
            theTimeTv.setText("取消时间：");
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends the reject decision with approval 1, the typed reason as remark and actId as a string.
     * On code 10000, or when the request fails, AppManager's no-argument finishActivity is called.
     * Other codes only dismiss the progress dialog.
     */
    public void AuditOrderReject(int approval, OrderAuditRequest orderrequst)
            throws UnsupportedEncodingException, JSONException {

        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "OrderAuditInternational");
        jsonObject.put("orderNo", orderrequst.getOrderNo());
        jsonObject.put("actId", actId + "");
        jsonObject.put("approval", approval);
        jsonObject.put("remark", orderrequst.getRemark());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "OrderAuditInternational", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
                        try {
                            intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, "您已拒绝成功！");
                                AppManager.getAppManager().finishActivity();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends approval 0 with the same body as the reject call, and the reply code picks the
     * outcome. 10000 opens IntlApprovalSuccessActivity with type 200. 20001 shows the price-change
     * dialog. 10005 shows the server's description and leads to the search screen.
     */
    public void AuditOrderApprove(int approval, final OrderAuditRequest orderrequst)
            throws UnsupportedEncodingException, JSONException {

        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "OrderAuditInternational");
        jsonObject.put("orderNo", orderrequst.getOrderNo());
        jsonObject.put("actId", actId + "");
        jsonObject.put("approval", approval);
        jsonObject.put("remark", orderrequst.getRemark());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "OrderAuditInternational", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
                        try {
                            intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, intlCommitOrderAuthResponse.getDescription());
                                // The success screen gets the order number, the segment strings,
                                // the old price text and type 200.
                                Intent t = new Intent(GjjpOrderDetailsActivity.this, IntlApprovalSuccessActivity.class);
                                t.putExtra("orderno", orderNos);
                                t.putStringArrayListExtra("segementList", segementList);
                                t.putExtra("price", priceNum);
                                t.putExtra("type", 200);
                                startActivity(t);
                                AppManager.getAppManager().finishActivity();
                            } else if (intlCommitOrderAuthResponse.getCode().equals("20001")) {
								// Example: old total 5000 and new price 5200 give priceDifference
								// 200. Old fare 4000 plus tax 800 is 4800, so an update price of
								// 5000 is a change of 200. Values are shown through UiUtil.toInt.
								float newTotal = intlCommitOrderAuthResponse.getNewPrice();
								newPriceNum = newTotal + "";
								Log.e("---newPriceNum---", newPriceNum);
								float oldTotal = GjjpOrderDetailsActivity.this.oldTotal;
								float oldT = oldTicket + oldtax;
								float newT = Float.parseFloat(intlCommitOrderAuthResponse.getUpdatePrice());
								priceDifference = oldTotal - newTotal;
								priceDifference = Math.abs(priceDifference);

								String intd = priceDifference + "";
								String intchange = Math.abs(oldT - newT) + "";
								LayoutInflater li = (LayoutInflater) getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);

								View v = li.inflate(
										R.layout.gj_price_dialog_layout, null);
								TextView tv1 = (TextView) v
										.findViewById(R.id.tv1);
								TextView tv2 = (TextView) v
										.findViewById(R.id.tv2);
								// tv1 says whether the taxed fare fell or rose, with the absolute
								// change. Equal prices fall into the rising branch with a change
								// of 0.
								if (oldT > newT)
									tv1.setText("您预订的航班含税总价下降了¥"+UiUtil.toInt(intchange)+"，订单总额：");
								else
									tv1.setText("您预订的航班含税总价上升了¥"+UiUtil.toInt(intchange)+"，订单总额：");
								// tv2 shows old total to new total. A lower new total gets a green
								// down arrow, and anything else a red up arrow, both with
								// priceDifference.
								if (oldTotal > newTotal)
									tv2.setText(Html.fromHtml("¥"
                                            + UiUtil.toInt(oldTotal + "")
                                            + "-->¥"
                                            + UiUtil.toInt(newTotal + "")
                                            + "(<font color='green'>↓"
											+ UiUtil.toInt(intd) + "</font>)"));
								else
									tv2.setText(Html.fromHtml("¥"
                                            + UiUtil.toInt(oldTotal + "")
                                            + "-->¥"
                                            + UiUtil.toInt(newTotal + "")
                                            + "(<font color='red'>↑"
											+ UiUtil.toInt(intd) + "</font>)"));
								final uk.me.lewisdeane.ldialogs.CustomDialog.Builder builder = new uk.me.lewisdeane.ldialogs.CustomDialog.Builder(
										GjjpOrderDetailsActivity.this, "示例出行", "确定");
								builder.negativeText("取消");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final uk.me.lewisdeane.ldialogs.CustomDialog customDialog = builder.build();
								customDialog.setCustomView(v);
								customDialog.setClickListener(new uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										try {
											// Confirming resubmits at the new price with type 2,
											// so the success screen also gets type 200.
											NewSubmitOrder(orderrequst.getOrderNo(), 2);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}


									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
										// Cancelling opens the search screen but leaves this
										// activity open.
										Intent t = new Intent(
												GjjpOrderDetailsActivity.this,
												GjjpMainSearchActivity.class);
										startActivity(t);
									}
								});
								customDialog.show();

							} else if ("10005".equals(intlCommitOrderAuthResponse.getCode())) {
								// Code 10005 shows the server's description, and confirming opens
								// search and finishes this activity.
								CustomDialog.Builder builder = new CustomDialog.Builder(
										GjjpOrderDetailsActivity.this, "示例出行", "确定");
								builder.content(intlCommitOrderAuthResponse.getDescription());
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								CustomDialog customDialog = builder.build();
								customDialog.setClickListener(new CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										Intent t = new Intent(
												GjjpOrderDetailsActivity.this,
												GjjpMainSearchActivity.class);
										startActivity(t);
										finish();
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
									}
								});
								customDialog.show();
							}
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads dictionary entries of the requested type and offers their values in a list dialog. The
     * chosen entry's key becomes the cancel reason id passed to CancelOrderFirst.
     */
    public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest)
            throws JSONException, UnsupportedEncodingException {

        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);

        // The request type comes from a static getter, not from the request object passed in.
        jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
        jsonObject.put("type", getdictionaryrequest.getType());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetSysDictionary", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        try {
                            GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (systemresponse.getCode().equals("10000")) {
                                cencel_key = new String[systemresponse.getDictionaryList().size()];
                                cencel_value = new String[systemresponse.getDictionaryList().size()];
                                for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                                    cencel_key[i] = systemresponse.getDictionaryList().get(i)
                                            .get("Key");
                                    cencel_value[i] = systemresponse.getDictionaryList().get(i)
                                            .get("Value");
                                    Log.e("tag", "原因：" + cencel_value[i]);
                                }
                            }
                            // On a first call with any code other than 10000 the arrays are still
                            // null, so no dialog opens.
                            if (cencel_value == null) {
                                return;
                            }
                            final WithButtonListDialog.Builder builder = new WithButtonListDialog.Builder(
                                    GjjpOrderDetailsActivity.this, "请选择取消原因：", cencel_value);
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.itemAlignment(BaseDialog.Alignment.LEFT);
                            final WithButtonListDialog customListDialog = builder.build();

                            customListDialog.show();
                            customListDialog
                                    .setListClickListener(
                                            new WithButtonListDialog.ListClickListener() {
                                                @Override
                                                public void onListItemSelected(
                                                        int i, String[] strings,
                                                        String s) {
                                                    cancelorderrequest = new CancelOrderRequest();
                                                    cancelorderrequest.setActId(actId);
                                                    // The key at the tapped index is parsed to an
                                                    // Integer reason id.
                                                    cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[i]));
                                                    cancelorderrequest.setOrderNo(orderNos);
                                                    try {
                                                        CancelOrderFirst(cancelorderrequest);
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Resets the progress dialog in case it is still up, then posts the cancel with order number,
     * actId and reason id. Code 10000 opens the international order list with canceled=true and
     * finishes through AppManager. Other codes only dismiss the dialog.
     */
    public void CancelOrderFirst(CancelOrderRequest r)
            throws JSONException, UnsupportedEncodingException {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "OrderCancelInternational");
        jsonObject.put("orderNo", r.getOrderNo());
        jsonObject.put("actId", r.getActId());
        jsonObject.put("cancelReasonId", r.getCancelReasonId());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "OrderCancelInternational", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        baseresponse = new BaseResponse();
                        try {
                            baseresponse = baseresponse.myparse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (baseresponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, "订单已取消成功");
                                Intent intent = new Intent(GjjpOrderDetailsActivity.this, OrderManagerIntlPlanesInfoActivity.class);
                                intent.putExtra("canceled", true);
                                startActivity(intent);
                                AppManager.getAppManager().finishActivity();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Submits the order for approval with order number and actId. 10000 opens the success screen
     * without a type extra. 20001 shows the price dialog, whose confirm resubmits with type 1.
     * 20002 forces a new login, and 10005 shows the server's message and then search. 30002 opens
     * the arrears popup, 30003 a no-seats dialog, and 30004 offers a call for manual booking. A
     * failed request finishes through AppManager.
     */
    public void SubmitOrder(OrderAuditRequest orderrequst)
            throws UnsupportedEncodingException, JSONException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "SubmitInternationalOrder");
        jsonObject.put("orderNo", orderrequst.getOrderNo());
        jsonObject.put("actId", actId + "");

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("提交审批", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "SubmitInternationalOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
                        try {
                            intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, intlCommitOrderAuthResponse.getDescription());
                                Intent t = new Intent(GjjpOrderDetailsActivity.this, IntlApprovalSuccessActivity.class);
                                t.putExtra("orderno", orderNos);
                                t.putStringArrayListExtra("segementList", segementList);
                                t.putExtra("price", priceNum);
                                startActivity(t);
                                AppManager.getAppManager().finishActivity();
                            } else if (intlCommitOrderAuthResponse.getCode().equals("20001")) {
								float newTotal = intlCommitOrderAuthResponse.getNewPrice();
								newPriceNum = newTotal + "";
								Log.e("---newPriceNum---", newPriceNum);
								float oldTotal = GjjpOrderDetailsActivity.this.oldTotal;
								float oldT = oldTicket + oldtax;
								float newT = Float.parseFloat(intlCommitOrderAuthResponse.getUpdatePrice());
								priceDifference = oldTotal - newTotal;
								priceDifference = Math.abs(priceDifference);

								String intd = priceDifference + "";
								String intchange = Math.abs(oldT - newT) + "";
								LayoutInflater li = (LayoutInflater) getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);

								View v = li.inflate(
										R.layout.gj_price_dialog_layout, null);
								TextView tv1 = (TextView) v
										.findViewById(R.id.tv1);
								TextView tv2 = (TextView) v
										.findViewById(R.id.tv2);
								if (oldT > newT)
									tv1.setText("您预订的航班含税总价下降了¥" + UiUtil.toInt(intchange) + "，订单总额：");
								else
									tv1.setText("您预订的航班含税总价上升了¥" + UiUtil.toInt(intchange) + "，订单总额：");
								if (oldTotal > newTotal)
									tv2.setText(Html.fromHtml("¥"
                                            + UiUtil.toInt(oldTotal + "")
                                            + "-->¥"
                                            + UiUtil.toInt(newTotal + "")
                                            + "(<font color='green'>↓"
											+ UiUtil.toInt(intd) + "</font>)"));
								else
									tv2.setText(Html.fromHtml("¥"
                                            + UiUtil.toInt(oldTotal + "")
                                            + "-->¥"
                                            + UiUtil.toInt(newTotal + "")
                                            + "(<font color='red'>↑"
											+ UiUtil.toInt(intd) + "</font>)"));
								final uk.me.lewisdeane.ldialogs.CustomDialog.Builder builder = new uk.me.lewisdeane.ldialogs.CustomDialog.Builder(
										GjjpOrderDetailsActivity.this, "示例出行", "继续预订");
								builder.negativeText("重新搜索");
								builder.darkTheme(false);
								builder.titleAlignment(BaseDialog.Alignment.CENTER);
								final uk.me.lewisdeane.ldialogs.CustomDialog customDialog = builder.build();
								customDialog.setCustomView(v);
								// Shown before its listener is set. Both happen in the same
								// callback, so no click can be handled in between.
								customDialog.show();
								customDialog.setClickListener(new uk.me.lewisdeane.ldialogs.CustomDialog.ClickListener() {
									@Override
									public void onConfirmClick() {
										customDialog.dismiss();
										Log.e("==========", "点击了确定");
										try {
											NewSubmitOrder(orderrequst.getOrderNo(), 1);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onCancelClick() {
										customDialog.dismiss();
										Intent t = new Intent(
												GjjpOrderDetailsActivity.this,
												GjjpMainSearchActivity.class);
										startActivity(t);
									}
								});

                            } else if (intlCommitOrderAuthResponse.getCode().equals("20002")) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        GjjpOrderDetailsActivity.this, "示例出行", "确定");
                                builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        ((AppContext) getApplication())
                                                .deleOutLogin();
                                        Intent t = new Intent(
                                                GjjpOrderDetailsActivity.this,
                                                com.yf.shinetour.LoginActivity.class);
                                        startActivity(t);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            } else if ("10005".equals(intlCommitOrderAuthResponse.getCode())) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        GjjpOrderDetailsActivity.this, "示例出行", "确定");
                                builder.content(intlCommitOrderAuthResponse
                                        .getDescription());
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        Intent t = new Intent(
                                                GjjpOrderDetailsActivity.this,
                                                GjjpMainSearchActivity.class);
                                        startActivity(t);
                                        finish();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            } else if ("30002".equals(intlCommitOrderAuthResponse
                                    .getCode())) {
                                // Code 30002 opens the arrears popup, centred on the window.
                                IntlArrearsPopupwindow intlArrearsPopupwindow = new IntlArrearsPopupwindow(
                                        GjjpOrderDetailsActivity.this);
                                intlArrearsPopupwindow.showAtLocation(view,
                                        Gravity.CENTER, 0, 0);
                            } else if ("30003".equals(intlCommitOrderAuthResponse
                                    .getCode())) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        GjjpOrderDetailsActivity.this, "示例出行",
                                        "重新搜索");
                                builder.content("非常抱歉，当前航班已无票！\n请重新搜索预订！");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {

                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        // Code 30003 sends the user to search and finishes this
                                        // activity.
                                        Intent intent = new Intent(
                                                GjjpOrderDetailsActivity.this,
                                                GjjpMainSearchActivity.class);
                                        startActivity(intent);
                                        AppManager.getAppManager().finishActivity();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            } else if ("30004".equals(intlCommitOrderAuthResponse
                                    .getCode())) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        GjjpOrderDetailsActivity.this, "示例出行", "人工预订");
                                builder.content(intlCommitOrderAuthResponse
                                        .getDescription());
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                builder.negativeText("关闭");
                                CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {

                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        // The first confirm opens a second dialog asking whether
                                        // to call the service line.
                                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                                GjjpOrderDetailsActivity.this, "示例出行",
                                                "确定");
                                        builder.content("拨打客服电话4000-000-000？");
                                        builder.darkTheme(false);
                                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                        builder.negativeText("取消");
                                        CustomDialog customDialog = builder.build();
                                        customDialog
                                                .setClickListener(new CustomDialog.ClickListener() {

                                                    @Override
                                                    public void onConfirmClick() {
                                                        customDialog.dismiss();
                                                        // ACTION_CALL throws SecurityException without the
                                                        // call permission. The catch then opens the dialer
                                                        // with the same number so the user can place the
                                                        // call.
                                                        Intent intent = new Intent(
                                                                Intent.ACTION_CALL,
                                                                Uri.parse("tel:4000000000"));
                                                        try {
                                                            startActivity(intent);
                                                        } catch (SecurityException e) {
                                                            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelClick() {
                                                        customDialog.dismiss();
                                                    }
                                                });
                                        customDialog.show();

                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resubmits at the new price after the user confirms a 20001 dialog. type is 1 from
     * SubmitOrder and 2 from AuditOrderApprove, and only type 2 adds the type=200 extra. On 10000
     * the success screen gets pricetype 400 and newprice from newPriceNum.
     */
    public void NewSubmitOrder(String orderNo, final int type)
            throws JSONException, UnsupportedEncodingException {

        // Dismissing before showing resets the shared progress dialog, which may still be up from
        // the call that led here.
        progressdialog.dismiss();

        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "SubmitNewPriceInternationalOrder");
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId + "");
        jsonObject.put("remark", "");

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "SubmitNewPriceInternationalOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        intlCommitOrderAuthResponse = new IntlCommitOrderAuthResponse();
                        try {
                            intlCommitOrderAuthResponse = intlCommitOrderAuthResponse.parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (intlCommitOrderAuthResponse.getCode().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, intlCommitOrderAuthResponse.getDescription());
                                Intent t = new Intent(GjjpOrderDetailsActivity.this, IntlApprovalSuccessActivity.class);
                                t.putExtra("orderno", orderNos);
                                t.putStringArrayListExtra("segementList", segementList);
                                t.putExtra("pricetype", 400);
                                if (type == 2)
                                    t.putExtra("type", 200);
                                t.putExtra("newprice", newPriceNum);
                                startActivity(t);
                                AppManager.getAppManager().finishActivity();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The back key follows the title button: with a pushType extra the home menu is started, then
     * this activity is finished through AppManager. The event is consumed. Other keys use the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushType != -1) {
                Intent intent = new Intent(GjjpOrderDetailsActivity.this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Asks whether it is working time and stores the answer in isWorkingTime before requesting the
     * order detail, so OrderStatus can unbox the flag later. The order is requested only from this
     * success handler.
     */
    public void getIfWorkingTime() throws JSONException,
            UnsupportedEncodingException {
        progressdialog.show();
        BaseRequest.setRequestType("GetInternationalCheckWorkTime");
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetInternationalCheckWorkTime");
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetInternationalCheckWorkTime", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        checkWorkingTimeResponse = new CheckWorkingTimeResponse();
                        try {
                            checkWorkingTimeResponse = checkWorkingTimeResponse
                                    .parse(response, GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            // Must be set before GetOrderInfoFirst, which starts the chain that
                            // ends in OrderStatus.
                            isWorkingTime = checkWorkingTimeResponse
                                    .getWorkTime().isWork();
                            Log.e("==是否是工作时间==",
                                    String.valueOf(isWorkingTime) + "");
                            try {
                                GetOrderInfoFirst(getorderrequest);
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches cost centers into getcostresponse for the picker. The dialog passed in is the same
     * one the working-time and order calls show, so whichever reply lands first dismisses it for
     * all of them.
     */
    private void GetCostCenterList(final CustomProgressDialog progressdialog,
                                   final Context context) throws JSONException, UnsupportedEncodingException {

        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetCostCenterList");

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(context, "GetCostCenterList", stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(context, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("GetCostCenterList", statusCode + "接收到的数据为："
                                + response.toString());
                        getcostresponse = new GetCostCenterListResponse();
                        try {

                            getcostresponse = getcostresponse.parse(response, context);

                            // Dismisses only if still showing, because another reply may already
                            // have closed the shared dialog.
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Opens the cost-center picker for a result. A list of more than 1000 entries uses
     * DCostSelectActivity, and a smaller or missing list uses CostSelectActivity. The whole
     * response goes along as an extra, null if it hasn't arrived.
     */
    public void toSelectCost(int position) {
        Intent intent = new Intent();
        if (getcostresponse != null)
            if (getcostresponse.getCostCenterSettingList().size() > 1000)
                intent.setClass(this, DCostSelectActivity.class);
            else
                intent.setClass(this, CostSelectActivity.class);
        else
            intent.setClass(this, CostSelectActivity.class);
        intent.putExtra("costcenterpesponse", getcostresponse);
        intent.putExtra("position", position);
        startActivityForResult(intent, 0);
    }

    /**
     * Inflates one segment card for index i and appends it to segmentContainer. The card shows the
     * airline icon, departure and arrival as MM-DD plus time, airports with terminals, airline,
     * flight number, cabin and aircraft type. The last segment gets the larger black arrival
     * styling.
     */
    private void addItem(GetIntlOrderResponse f, int i) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_intl_order_detail_segement, null, false);
        TextView qc_department_time_tv = (TextView) view.findViewById(R.id.qc_department_time_tv);
        TextView qc_department_time1_tv = (TextView) view.findViewById(R.id.qc_department_time1_tv);
        TextView qc_department_airport_tv = (TextView) view.findViewById(R.id.qc_department_airport_tv);
        TextView qc_airport1_tv = (TextView) view.findViewById(R.id.qc_airport1_tv);
        TextView qc_department_complany_tv = (TextView) view.findViewById(R.id.qc_department_complany_tv);
        TextView qc_department_airport_type_tv = (TextView) view.findViewById(R.id.qc_department_airport_type_tv);
        TextView qc_airplane_carbin_tv = (TextView) view.findViewById(R.id.qc_airplane_carbin_tv);
        TextView qc_airplane_type_tv = (TextView) view.findViewById(R.id.qc_airplane_type_tv);
        TextView qc_costtime1_tv1 = (TextView) view.findViewById(R.id.qc_costtime1_tv);
        ImageView ac_zhuan1_iv1 = (ImageView) view.findViewById(R.id.ac_zhuan1_iv);
        ImageView line11 = (ImageView) view.findViewById(R.id.line1);
        TextView qc_costtime2_tv1 = (TextView) view.findViewById(R.id.qc_costtime2_tv);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl1);
        // The icon file comes from the first two characters of the flight number, so flight AB1234
        // loads airlineIcon/AB.png.
        String twoCode = f.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber().substring(0, 2);
        Log.e("-----二字码-----", twoCode);
        Bitmap b = getImageFromAssetsFile(GjjpOrderDetailsActivity.this, "airlineIcon" + File.separator + twoCode + ".png");
        Drawable d = new BitmapDrawable(b);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 60 by 60
        // pixels first.
        d.setBounds(0, 0, 60, 60);
        qc_department_complany_tv.setCompoundDrawablePadding(6);
        qc_department_complany_tv.setCompoundDrawables(d, null, null, null);

        if (i == -1) {
            qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
            qc_department_time1_tv.setTextSize(13);
            qc_department_airport_tv.setTextSize(13);
            qc_department_airport_tv.setTextColor(Color.parseColor("#000000"));
            qc_airport1_tv.setTextSize(13);
            qc_airport1_tv.setTextColor(Color.parseColor("#000000"));
            qc_department_time_tv.setTextSize(13);
            qc_department_time_tv.setTextColor(Color.parseColor("#000000"));
        } else if (i == f.getOrderInfo().getOrderSegmentList().size() - 1)//最后一个特殊处理
        {
            qc_department_time1_tv.setTextColor(Color.parseColor("#000000"));
            qc_department_time1_tv.setTextSize(13);
            qc_airport1_tv.setTextSize(13);
            qc_department_time_tv.setTextSize(13);
            qc_department_airport_tv.setTextSize(13);
        } else {
            qc_department_time_tv.setTextSize(13);
            qc_department_airport_tv.setTextSize(13);
        }


        qc_department_time_tv.setText(dateChange(f.getOrderInfo().getOrderSegmentList().get(i).getDepartureDate()) + " " + f.getOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
        qc_department_time1_tv.setText(dateChange(f.getOrderInfo().getOrderSegmentList().get(i).getArrivalDate()) + " " + f.getOrderInfo().getOrderSegmentList().get(i).getArrivalTime());
        String originName, destinationName;
        originName = f.getOrderInfo().getOrderSegmentList().get(i).getOriginName();
        destinationName = f.getOrderInfo().getOrderSegmentList().get(i).getDestinationName();
        qc_department_airport_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getOriginCityName() + " " + originName + f.getOrderInfo().getOrderSegmentList().get(i).getDepTerminal());
        qc_airport1_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getDestinationCityName() + " " + destinationName + f.getOrderInfo().getOrderSegmentList().get(i).getArrTerminal());
        qc_department_complany_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getAirlineName());
        qc_department_airport_type_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
        qc_airplane_carbin_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getCabin());
        // The aircraft type is filled only when the body type is non-empty and the plane type
        // isn't "未知". With a null body type the layout's default text stays.
        if (f.getOrderInfo().getOrderSegmentList().get(i).getAirBodyType() != null) {
            if (!"".equals(f.getOrderInfo().getOrderSegmentList().get(i).getAirBodyType()) && !"未知".equals(f.getOrderInfo().getOrderSegmentList().get(i).getPlaneType())) {
                qc_airplane_type_tv.setText(f.getOrderInfo().getOrderSegmentList().get(i).getAirTypeName());
            } else {
                qc_airplane_type_tv.setText("");
            }
        }

        segmentContainer.addView(view);

    }

    /**
     * Keeps month and day from a YYYY-MM-DD string by splitting on '-' and joining parts 1 and 2,
     * so "YYYY-MM-DD" becomes "MM-DD". Input with fewer than two dashes throws
     * ArrayIndexOutOfBoundsException.
     */
    private String dateChange(String s) {

        String result;
        String[] ss = s.split("-");
        result = ss[1] + "-" + ss[2];
        return result;
    }

    /**
     * Only result code 400 is handled, and the request code isn't checked. The picked name and id
     * are stored, and setEventCenter writes them into the row at flagK, flagL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 400:
                costcenterName = data.getStringExtra("CostCenterName");
                costId = data.getStringExtra("CostId");
                Log.e("-----", costcenterName + costId);
                setEventCenter();
                break;
        }
    }

    /**
     * Posts the share rows as orderCostList and the custom fields as clientOrderCostInfo under
     * quotationNo. On code 10000 it clears firstTime and reloads the order, so the read-only view
     * reflects the save.
     */
    private void saveCostcenter(List<Map<Object, Object>> ordercostList, List<String> clientOrderCostInfo)
            throws JSONException, UnsupportedEncodingException {

        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("quotationNo", orderNos);
        jsonObject.put("requestType", "SaveInternationalAirTicketCostCenter");
        JSONObject jo = new JSONObject();
        // Null slots become missing keys, since org.json removes a key when put with null.
        jo.put("wBSNo", clientOrderCostInfo.get(0));
        jo.put("qMOrderNo", clientOrderCostInfo.get(3));
        jo.put("backCharge", clientOrderCostInfo.get(2));
        jo.put("internalOrderNo", clientOrderCostInfo.get(1));
        JSONArray ja = new JSONArray();
        for (int i = 0; i < ordercostList.size(); i++) {
            JSONObject j = new JSONObject();
            j.put("passengerCode", ordercostList.get(i).get("passengerCode"));
            j.put("remark", ordercostList.get(i).get("remark"));
            j.put("passengerName", ordercostList.get(i).get("passengerName"));
            j.put("costId", ordercostList.get(i).get("costId"));
            j.put("costCenterName", ordercostList.get(i).get("costCenterName"));
            j.put("amount", ordercostList.get(i).get("amount"));
            // Rows keep the order of ordercostList: passenger blocks top to bottom, rows within
            // each block.
            ja.put(i, j);
        }
        jsonObject.put("orderCostList", ja);
        if (!loginres.getUserInfo().isHaveCostConfig()) {
            // Without cost config the object is dropped, and putting null below leaves no
            // clientOrderCostInfo key at all.
            jo = null;
        }
        jsonObject.put("clientOrderCostInfo", jo);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "SaveInternationalAirTicketCostCenter", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(GjjpOrderDetailsActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        BaseResponse baseResponse = new BaseResponse();
                        try {
                            baseResponse = baseResponse.myparse(response,
                                    GjjpOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            if (baseResponse.getCode().toString().equals("10000")) {
                                UiUtil.showToast(GjjpOrderDetailsActivity.this, "保存成功！");
                                firstTime = false;
                                try {
                                    GetOrderInfoFirst(getorderrequest);
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hides hints 2 and 3 and all three action buttons. GetAuditManListFirst calls it instead of
     * OrderStatus for overtime orders.
     */
    private void dealNotWorkingTime() {
        hint2Tv.setVisibility(View.GONE);
        hint3Tv.setVisibility(View.GONE);
        commitRed.setVisibility(View.GONE);
        commitWhiteLeft.setVisibility(View.GONE);
        commitWhiteRight.setVisibility(View.GONE);
    }

    // 点击EditText以外的区域时隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b;
        // The keyboard check runs only on ACTION_DOWN. The event then goes through the Activity's
        // default dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            b = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent, the route
            // Activity.dispatchTouchEvent takes after its ACTION_DOWN step.
            b = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return b;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it. The
     * edges count as outside because the comparisons are strict. Any other focused view, or none,
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: a field at left 40, top 300, 200 wide and 50 high keeps the keyboard for 40
            // < x < 240 and 300 < y < 350. A touch at y 360 hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes an asset into a Bitmap. On IOException it loads gj_hui_feiji.png from the same
     * folder, and it returns null only if that also fails.
     */
    public static Bitmap getImageFromAssetsFile(Context mContext, String fileName) {
        Bitmap image = null;
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            try {
                InputStream is = am.open("airlineIcon" + File.separator + "gj_hui_feiji.png");
                image = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return image;
    }
}
