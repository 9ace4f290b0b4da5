package com.yf.OrderManage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.OrderReturnChangePassengeAdapter;
import com.yf.Adapters.ReturnOrChangeContentAdapter;
import com.yf.Common.B2GPassengerInfo;
import com.yf.Common.OrderSegment;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetAirPolicyReturnResultRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.ReturnOrderInfoResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.FileUtils;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog.ListClickListener;

/**
 * Detail screen for one return (refund) order. It loads the order by the number passed in, fills
 * the form, then loads the approver list. The buttons that are shown depend on the order's status
 * text, the current user and the stored permission string.
 */
public class OrderReturnFormActivity extends BaseActivity {
    private ImageButton title_return_bt;
    private TextView title_tv, order_return_orderNo_tv, order_return_rebackNo_tv,
            order_return_Amount_tv, order_return_states_tv, order_return_opname_tv,
            order_return_contentname_tv, order_return_hs_tv, order_return_cw_tv,
            order_return_type_tv, order_return_reason_tv, order_return_updata_tv,
            refreshTv, order_return_promote_tv;
    private ListView order_return_passenger_lv, list_xc_lv;
    private LinearLayout form_ll, ll_bts, refreshLl;
    private Button back_bt, save_bt, bt_cacel;
    private RelativeLayout order_return_spr_rl, order_return_log_rl;
    private ReturnOrderInfoResponse returnorderresponse;
    private Intent intent;
    private String[] cencel_value, cencel_key;
    private LoginResponse loginres;
    private Dialog reason_dialog;
    private OrderReturnChangePassengeAdapter passengeadapter;
    private GetAirPolicyReturnResultRequest getAirPolicyReturnResultRequest;
    private List<OrderSegment> temp_now;
    private ReturnOrChangeContentAdapter contentadapter_xc;
    /**
     * status starts as "" so the equals checks in the click handlers fall through before
     * OrderStatus has run.
     */
    private String orderNo, status = "";
    private GetAuditManListFirstResponse getmansresponse;
    private int actId;
    private BaseResponse baseresponse;
    /**
     * -1 means no "pushType" extra was passed. Any other value makes closing this screen open the
     * home menu first.
     */
    private int pushType = -1;
    private boolean submitLimitBoolean = false;
    /**
     * Starts true and is overwritten only by an isAirPolicy of 0 or 1 in the order-info response.
     */
    private boolean isB2G = true;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_form);
        intent = getIntent();
        // The extra is read under the key "orderNos" but holds a single order number, which every
        // request on this screen sends.
        orderNo = intent.getStringExtra("orderNos");
        pushType = intent.getIntExtra("pushType", -1);
        // init must run first. It binds the views and reads loginres, which the response callbacks
        // of GetReturnOrderInfo use.
        init();

        try {
            GetReturnOrderInfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        title_return_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home menu is started before this activity finishes, so closing a screen
                // opened with a pushType lands on the menu. onKeyDown repeats the same rule for
                // the back key.
                if (pushType != -1) {
                    Intent intent = new Intent(OrderReturnFormActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity();
            }
        });

        order_return_log_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderReturnFormActivity.this, OrderOpLogActivity.class);
                // Depends on returnorderresponse having been set by a successful
                // GetReturnOrderInfo response.
                intent.putExtra("logs", (Serializable) returnorderresponse.getReturnOrderInfo().getOpLogList());
                startActivity(intent);
            }
        });
        order_return_spr_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // status and getmansresponse are both set only after the order info and approver
                // requests have succeeded. Before that, status is "" and this branch shows the
                // dialog instead.
                if (status.equals("审批中")) {
                    if (getmansresponse.getAuditManInfoList().size() == 0) {
                        UiUtil.showToast(OrderReturnFormActivity.this, "该订单没有审批人");
                    } else {
                        Intent intent = new Intent(OrderReturnFormActivity.this, ShowAuditManActivity.class);
                        intent.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                        intent.putExtra("type", "plane");
                        intent.putExtra("orderNos", orderNo);
                        intent.putExtra("opName", returnorderresponse.getReturnOrderInfo().getDetailInfo().getOpName());
                        // isCanPost is true only while the detail status is "审批中" and the
                        // logged-in user is the order's operator.
                        if (returnorderresponse.getReturnOrderInfo().getDetailInfo().getStatusText().equals("审批中")) {
                            if (loginres.getUserInfo().getUserID().equals(returnorderresponse.getReturnOrderInfo().getDetailInfo().getOpId())) {
                                intent.putExtra("isCanPost", true);
                            } else {
                                intent.putExtra("isCanPost", false);
                            }
                        } else {
                            intent.putExtra("isCanPost", false);
                        }
                        startActivity(intent);
                    }
                } else {
                    UiUtil.showDialog(OrderReturnFormActivity.this, "此订单状态下无法查看审批人");
                }
            }
        });

        order_return_updata_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is the rebackEvidence value set in setData and is used as the download
                // URL. Empty means there is nothing to download.
                if (order_return_updata_tv.getText().toString().equals("")) {
                    UiUtil.showToast(OrderReturnFormActivity.this, "未获取到退票凭证");
                } else {
                    try {
                        downloadFile(OrderReturnFormActivity.this, order_return_updata_tv.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void init() {
        // The login response is read from the application's stored object under "0x01". Later code
        // calls getUserInfo().getUserID() on it.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");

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

        temp_now = new ArrayList<OrderSegment>();
        bt_cacel = (Button) findViewById(R.id.bt_cacel);
        refreshLl = (LinearLayout) findViewById(R.id.refresh_ll);
        refreshTv = (TextView) findViewById(R.id.refresh_tv);
        order_return_promote_tv = (TextView) findViewById(R.id.order_return_promote_tv);
    }

    /**
     * Fills the form from returnorderresponse, builds both list adapters, sends the approver
     * request and prepares the refresh request. Call it only after a "10000" order-info response.
     */
    private void setData() {
        // actId is kept for the cancel, submit and audit requests, which all send it.
        actId = returnorderresponse.getReturnOrderInfo().getDetailInfo().getActId();
        order_return_orderNo_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getOrderNo());
        order_return_rebackNo_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getRebackOrderNo());

        order_return_Amount_tv.setText("¥" + getAmount());

        order_return_states_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getStatusText());
        order_return_opname_tv.setText(returnorderresponse.getReturnOrderInfo().getDetailInfo().getOpName());
        order_return_contentname_tv.setText(returnorderresponse.getReturnOrderInfo().getContactInfo().getContactName() + "\t\t"
                + returnorderresponse.getReturnOrderInfo().getContactInfo().getMobile());
        // The flight and cabin lines read segment 0, so the segment list must not be empty.
        order_return_hs_tv.setText(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getAirlineName() +
                returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
        // getCabin() is used as an index into UiUtil.list_cw, so it must be within that array's
        // bounds.
        order_return_cw_tv.setText(UiUtil.list_cw[returnorderresponse.getReturnOrderInfo().getOrderSegmentList()
                .get(0).getCabin()] + "/" + returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(0).getClazz());
        order_return_type_tv.setText(returnorderresponse.getReturnOrderInfo().getSpecialInfo().getRebackTypeText());
        order_return_reason_tv.setText(returnorderresponse.getReturnOrderInfo().getSpecialInfo().getReason());
        order_return_updata_tv.setText(returnorderresponse.getReturnOrderInfo().getSpecialInfo().getRebackEvidence());

        // temp_now must be filled before the adapter is built on it. getTicketSegment appends
        // without clearing, so a second call would list every segment twice.
        getTicketSegment();
        contentadapter_xc = new ReturnOrChangeContentAdapter(this, "xc", temp_now);
        passengeadapter = new OrderReturnChangePassengeAdapter(this, orderNo, returnorderresponse.getReturnOrderInfo()
                .getOrderPassengerList());
        list_xc_lv.setAdapter(contentadapter_xc);
        order_return_passenger_lv.setAdapter(passengeadapter);
        // The heights are measured from the adapters' children, so these calls must come after
        // setAdapter.
        UiUtil.setListViewHeightBasedOnChildren(order_return_passenger_lv);
        UiUtil.setListViewHeightBasedOnChildren(list_xc_lv);
        form_ll.setVisibility(View.VISIBLE);

        try {
            GetAuditManListFirs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The manual refresh is only offered for B2G orders whose status is neither 50 nor 80
        int statas = returnorderresponse.getReturnOrderInfo().getDetailInfo().getStatus();
        if (isB2G) {
            if (statas == 50 || statas == 80) {
                refreshLl.setVisibility(View.GONE);
            } else {
                refreshLl.setVisibility(View.VISIBLE);
            }
        } else {
            refreshLl.setVisibility(View.GONE);
        }
        refreshTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    getAirPolicyReturnResult();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The refresh request is built once, here. Later taps on refreshTv resend this same object
        // without reading the order again.
        getAirPolicyReturnResultRequest = new GetAirPolicyReturnResultRequest();
        getAirPolicyReturnResultRequest = getAirPolicyReturnResultRequest.parse();
        // The two numbers cross over here. The request's orderNo takes the detail's rebackOrderNo,
        // and two lines below its rebackOrderNo takes this screen's orderNo. Keep that pairing
        // when touching either line.
        getAirPolicyReturnResultRequest.setOrderNo(returnorderresponse.getReturnOrderInfo().getDetailInfo().getRebackOrderNo());
        Log.e("==================", orderNo + "----" + returnorderresponse.getReturnOrderInfo().getDetailInfo().getRebackOrderNo());
        getAirPolicyReturnResultRequest.setRebackOrderNo(orderNo);
        List<B2GPassengerInfo> listPass = new ArrayList<B2GPassengerInfo>();
        // 乘机人 信息
        for (int i = 0; i < returnorderresponse.getReturnOrderInfo().getOrderPassengerList().size(); i++) {
            B2GPassengerInfo b2gPassengerInfo = new B2GPassengerInfo();
            b2gPassengerInfo.setPassName(returnorderresponse.getReturnOrderInfo().getOrderPassengerList().get(i).getPassengerName());
            b2gPassengerInfo.setPassTktNo(returnorderresponse.getReturnOrderInfo().getOrderPassengerList().get(i).getTicketNo());
            b2gPassengerInfo.setPassID(returnorderresponse.getReturnOrderInfo().getOrderPassengerList().get(i).getPassengerCode());
            listPass.add(b2gPassengerInfo);
        }
        getAirPolicyReturnResultRequest.setListPass(listPass);
    }

    /**
     * Sums every price row as (commission + service fee + used-flight amount) times passenger
     * count times price change rate. For example, a row of 50 + 20 + 0 for 2 passengers at rate
     * 1.0 gives 140. An empty price list gives 0, which is shown as "¥0.0". The sum uses float, so
     * fractions of a cent can drift.
     */
    private float getAmount() {
        float total = 0;
        for (int i = 0; i < returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().size(); i++) {
            float s = returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i)
                    .getSellReturnCommission()
                    + returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getSellServiceFee()
                    + returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getSellUsedFlight();
            float i_all = s * returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i).getPassengerNum();
            total = total + returnorderresponse.getReturnOrderInfo().getOrderReturnPriceList().get(i)
                    .getPriceChangeRate() * i_all;
        }
        return total;
    }

    /**
     * Copies the listed fields of each order segment into a new OrderSegment and appends it to
     * temp_now. Fields not copied here stay at OrderSegment's defaults.
     */
    private void getTicketSegment() {
        for (int i = 0; i < returnorderresponse.getReturnOrderInfo().getOrderSegmentList().size(); i++) {
            OrderSegment tsn = new OrderSegment();
            tsn.setCabin(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getCabin());
            tsn.setAirlineName(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getAirlineName());
            tsn.setArrivalTime(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getArrivalTime());
            tsn.setDepartureDate(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i)
                    .getDepartureDate());
            tsn.setDepartureTime(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i)
                    .getDepartureTime());
            tsn.setDestinationName(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i)
                    .getDestinationName());
            tsn.setClazz(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getClazz());
            tsn.setOriginName(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getOriginName());
            tsn.setSegmentNo(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getSegmentNo());
            tsn.setFlightNumber(returnorderresponse.getReturnOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
            temp_now.add(tsn);
        }
    }

    /**
     * True only when the logged-in user's ID matches an entry in the approver list. A null or
     * empty list gives false.
     */
    public boolean isMans() {
        if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
            return false;
        } else {
            for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
                if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Posts {"request": {...}} with the shared session fields plus orderNo. The body is UTF-8
     * encoded. On success it fills the form through setData.
     */
    public void GetReturnOrderInfo() throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "GetReturnOrderInfo");
        jsonObject.put("orderNo", orderNo);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.getString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetReturnOrderInfo", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());
                        returnorderresponse = new ReturnOrderInfoResponse();
                        try {
                            // If parse throws, this assignment never happens, and the field keeps
                            // the empty response created just above.
                            returnorderresponse = returnorderresponse.parse(jsonObject, OrderReturnFormActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only code "10000" goes on to fill the form. Any other code just
                        // dismisses the progress dialog and leaves the fields unset.
                        if (returnorderresponse.getCode().equals("10000")) {
                            // isAirPolicy 0 clears isB2G and 1 sets it. Any other value leaves
                            // isB2G as it was, which is true on the first load.
                            int b2g = returnorderresponse.getReturnOrderInfo().getDetailInfo().getIsAirPolicy();
                            if (b2g == 0) {
                                isB2G = false;
                            } else if (b2g == 1) {
                                isB2G = true;
                            }
                            // setData sends the approver request, so the progress dialog shown
                            // above stays up. OrderStatus dismisses it, as do that request's
                            // failure and non-"10000" paths.
                            setData();
                        } else {
                            progressdialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the approver list for orderNo. On a "10000" response it applies the status-dependent
     * buttons through OrderStatus.
     */
    public void GetAuditManListFirs() throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNo);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.getString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetAuditManListFirst", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);

                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());

                        getmansresponse = new GetAuditManListFirstResponse();
                        try {
                            getmansresponse = getmansresponse.parse(jsonObject, OrderReturnFormActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (getmansresponse.getCode().equals("10000")) {
                            // returnorderresponse is already set here, because this request is
                            // only sent from setData after the order info has arrived.
                            OrderStatus(returnorderresponse);

                        } else {
                            progressdialog.dismiss();

                        }

                    }
                });
    }

    /**
     * Cancels this order with the chosen reason id, sending actId from setData. On a "10000"
     * response, confirming the dialog opens the plane order list with type "return" and closes
     * this screen. Any other code only dismisses the progress dialog.
     */
    public void CancelChangeOrder(int reasonid) throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "CancelChangeOrder");
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("actId", actId);
        jsonObject.put("cancelReasonId", reasonid);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.getString("requestType"));
        // The body's requestType is "CancelChangeOrder", while the post goes to the
        // "CancelReturnOrder" path. The two names are set separately, so changing one does not
        // change the other.
        HttpPostUtil.post(OrderReturnFormActivity.this, "CancelReturnOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);

                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());

                        baseresponse = new BaseResponse();
                        try {
                            baseresponse = baseresponse.myparse(jsonObject, OrderReturnFormActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The progress dialog is dismissed before the code is checked, so it
                        // closes on every parsed response.
                        progressdialog.dismiss();

                        if (baseresponse.getCode().equals("10000")) {
                            final CustomDialog.Builder builder = new CustomDialog.Builder(OrderReturnFormActivity.this, "尚途商旅", "确定");
                            builder.content(baseresponse.getDescription());
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();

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

                    }
                });
    }

    /**
     * The button labelled "同意" sends approval 0 with an empty remark. The "拒绝" dialog sends 1 with
     * the typed reason. A "10000" response opens the plane order list and closes this screen.
     */
    public void AuditReturnOrder(int approval, String remark) throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("approval", approval);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", remark);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.getString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "AuditReturnOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);

                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        progressdialog.dismiss();
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());

                        BaseResponse br = new BaseResponse();
                        try {
                            br = br.myparse(jsonObject, OrderReturnFormActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (br.getCode().equals("10000")) {
                            UiUtil.showToast(OrderReturnFormActivity.this, br.getDescription());
                            Intent intent = new Intent(OrderReturnFormActivity.this, OrderManagerPlanesInfoActivity.class);
                            intent.putExtra("type", "return");
                            startActivity(intent);
                            AppManager.getAppManager().finishActivity();
                        }

                    }
                });
    }

    /**
     * Submits the order by orderNo and actId. It is reached only from the submit button, which is
     * shown when the limits contain "DT3".
     */
    public void SubmitReturnOrder() throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("actId", actId);
        jsonObject.put("orderNo", orderNo);

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.getString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "SubmitReturnOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);

                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        progressdialog.dismiss();
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());

                        BaseResponse br = new BaseResponse();
                        try {
                            br = br.myparse(jsonObject, OrderReturnFormActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (br.getCode().equals("10000")) {
                            UiUtil.showToast(OrderReturnFormActivity.this, br.getDescription());
                            Intent intent = new Intent(OrderReturnFormActivity.this, OrderManagerPlanesInfoActivity.class);
                            intent.putExtra("type", "return");
                            startActivity(intent);
                            AppManager.getAppManager().finishActivity();
                        }

                    }
                });
    }

    /**
     * Fetches the dictionary of the given type, which is 15 from every caller here. It then shows
     * the entries as a pick list whose selection starts CancelChangeOrder.
     */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("type", getdictionaryrequest.getType());

        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.getString("requestType"));
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetSysDictionary", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);

                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        progressdialog.dismiss();
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());

                        try {
                            GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(jsonObject, OrderReturnFormActivity.this);
                            if (systemresponse.getCode().equals("10000")) {
                                // key and value arrays are filled in step, so the same index pairs
                                // a reason's text with its id. The list dialog shows the values,
                                // and the tap handler maps the position back to the key.
                                cencel_key = new String[systemresponse.getDictionaryList().size()];
                                cencel_value = new String[systemresponse.getDictionaryList().size()];
                                for (int i1 = 0; i1 < systemresponse.getDictionaryList().size(); i1++) {
                                    cencel_key[i1] = systemresponse.getDictionaryList().get(i1).get("Key");
                                    cencel_value[i1] = systemresponse.getDictionaryList().get(i1).get("Value");
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The list dialog is built even when the code is not "10000". In that case
                        // cencel_value keeps whatever an earlier call left in it. That is null on
                        // the first call, and then no dialog is built.
                        if (cencel_value == null) {
                            return;
                        }
                        CustomListDialog.Builder builder1 = new CustomListDialog.Builder(OrderReturnFormActivity.this, "请选择取消原因：",
                                cencel_value);
                        builder1.darkTheme(false);
                        builder1.titleAlignment(BaseDialog.Alignment.CENTER);
                        builder1.itemAlignment(BaseDialog.Alignment.LEFT);
                        CustomListDialog customListDialog = builder1.build();
                        customListDialog.show();

                        customListDialog.setListClickListener(new ListClickListener() {

                            @Override
                            public void onListItemSelected(int position, String[] values, String text) {
                                try {
                                    // The chosen key must be a decimal integer. Integer.valueOf
                                    // throws NumberFormatException otherwise, and that exception
                                    // is not caught here.
                                    CancelChangeOrder(Integer.valueOf(cencel_key[position]));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Sets the status field and configures ll_bts, back_bt, save_bt and bt_cacel from the status
     * text, the permission string in the "limitList" preferences, and the current user.
     */
    public void OrderStatus(final ReturnOrderInfoResponse response) {
        status = response.getReturnOrderInfo().getDetailInfo().getStatusText();
        Log.e("tag", "status:" + status);
        // "待提交" offers cancel and submit only when the limits contain "DT3". Otherwise the bar is
        // hidden and save_bt is restyled.
        if (status.equals("待提交")) {
            SharedPreferences sharedLimit = getSharedPreferences("limitList", MODE_PRIVATE);
            String limitString = sharedLimit.getString("limitString", "");

            // The permission check is a substring test on the stored "limitString", so any string
            // containing "DT3" passes. Without it, the button bar is hidden.
            if (limitString.contains("DT3")) {
                // submitLimitBoolean is only ever set to true in this class. Once set, it stays
                // true for the life of the activity.
                submitLimitBoolean = true;
            } else {
                save_bt.setBackgroundResource(R.drawable.addoredit_cancel_selector);
                save_bt.setTextColor(getResources().getColor(android.R.color.black));
                ll_bts.setVisibility(View.GONE);
            }
            if (submitLimitBoolean) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("取消订单");
                save_bt.setText("提交审批");

                back_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
                save_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // This branch is only set up when submitLimitBoolean is true, and nothing
                        // here sets it back to false.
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
            // "待核对" offers only cancel, and only when the limits contain "DT3". save_bt is hidden.
            SharedPreferences sharedLimit = getSharedPreferences("limitList", MODE_PRIVATE);
            String limitString = sharedLimit.getString("limitString", "");
            if (limitString.contains("DT3")) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.GONE);
                back_bt.setText("取消订单");
                back_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
            // In "审批中", approvers get agree and refuse buttons.
            if (isMans()) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("拒绝");
                save_bt.setText("同意");
                SharedPreferences sharedLimit = getSharedPreferences("limitList", MODE_PRIVATE);
                String limitString = sharedLimit.getString("limitString", "");
                // An approver who is also the order's operator loses both buttons when the limits
                // contain "UnSelfExam". ll_bts itself stays visible.
                if (loginres.getUserInfo().getUserID().equals(response.getReturnOrderInfo().getDetailInfo().getOpId()) && limitString.contains("UnSelfExam")) {
                    back_bt.setVisibility(View.GONE);
                    save_bt.setVisibility(View.GONE);
                }
                save_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            AuditReturnOrder(0, "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                back_bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(
                                R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);

                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderReturnFormActivity.this, "尚途商旅",
                                "确定");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);

                        final CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(reason_ll);
                        customDialog.setClickListener(new CustomDialog.ClickListener() {

                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // An empty reason cancels the refusal with a toast, and no request
                                // is sent.
                                if (reason_et.getText().toString().equals("")) {
                                    UiUtil.showToast(OrderReturnFormActivity.this, "无拒绝原因，操作取消");
                                } else {
                                    try {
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
                // A user who is not an approver but is the operator gets only the separate cancel
                // button. Everyone else gets no buttons.
                if (loginres.getUserInfo().getUserID().equals(response.getReturnOrderInfo().getDetailInfo().getOpId())) {
                    ll_bts.setVisibility(View.VISIBLE);
                    bt_cacel.setVisibility(View.VISIBLE);
                    bt_cacel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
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
            ll_bts.setVisibility(View.GONE);
        }
        // This is the normal dismissal of the progress dialog raised by GetReturnOrderInfo and
        // GetAuditManListFirs. Every status branch reaches it.
        progressdialog.dismiss();
    }

    /**
     * 下载文件
     *
     * @param context
     * @param url
     * @throws Exception
     */
    public void downloadFile(final Context context, final String url) throws Exception {
        // Three content types are passed to the handler, and ".*" is listed alongside the image
        // types.
        String[] allowedTypes = new String[] { "image/png", "image/jpeg", ".*" };
        progressdialog.show();
        Log.e("tag", "url:::" + url);
        HttpPostUtil.get(context, url, new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                Log.e("binaryData:", "共下载了：" + binaryData.length);
                // The file name is derived from the URL here and again for the message, so both
                // show the same path for the same URL.
                FileUtils.byte2File(binaryData, FileUtils.FILE_DIR, FileUtils.getFileName(context, url));
                UiUtil.showDialog(context, "下载凭证成功！文件保存在：\n" + FileUtils.FILE_DIR + "/" + FileUtils.getFileName(context, url));
                progressdialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                UiUtil.showToast(context, "下载凭证失败");
                progressdialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushType != -1) {
                Intent intent = new Intent(OrderReturnFormActivity.this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
        }
        // Returns false for every key, including back after finishing.
        return false;
    }

    /**
     * Sends the request prepared in setData, serialised by Gson and wrapped as {"request": ...}.
     * refreshTv gets its listener only in setData, so the request always exists when this runs.
     */
    public void getAirPolicyReturnResult() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(getAirPolicyReturnResultRequest);
        String request = "{\"request\":" + json + "}";

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(OrderReturnFormActivity.this, "GetAirPolicyReturnResult", stringEntity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);

                        UiUtil.showFailureToast(OrderReturnFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(i, headers, jsonObject);
                        // A success response only dismisses the progress dialog and is logged.
                        // Nothing on the screen is updated from it.
                        progressdialog.dismiss();
                        Log.e("tag", i + "接收到的数据为：" + jsonObject.toString());
                    }

                });
    }

}
