/*
 * Shows one train ticket order: it loads the order from the server, fills the screen, and offers
 * the actions the current user may take on it. onCreate reads the login object and intent extras,
 * binds views in init, and calls GetTrainOrderInfo. When that reply has code "10000", the approver
 * list is requested and setData fills the views. The approver reply then runs OrderStatus, which
 * picks the bottom buttons from the status code and the price text setData wrote. The fields
 * orderInfoResponse, trainOrderInfo, getmansresponse, status, actId and payStatus carry state
 * between these callbacks and the submit, audit, cancel, refund, pay and serial-number actions.
 */
package com.yf.OrderManage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.CheckOrderCostListAdapter;
import com.yf.Adapters.TrainOrderNewFormPassgeAdapter;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderTrainInfo;
import com.yf.Common.TrainOrderInfo;
import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.CustomView.CalendarActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.GetSysDictionaryRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTrainOrderInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.UpdateOaSerialNumberResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 火车票订单详情
 */
public class OrderTrainNewFormActivity extends BaseActivity {

    private ImageButton title_return_bt;
    private Button back_bt;
    private Button save_bt;
    private Button pay_bt;
    private Button pay_bt_ll;
    private TextView title_tv, title_text,authNumTv;
    private LinearLayout ll_OrderOpLog, ll_bts, invoice_ll,cost_all_ll,cancelAndSaveLl,ccsqhLl;
    private TextView train_order_orderNo_tv, train_order_states_tv, train_order_opname_tv,
            train_order_pay_tv, train_order_number_tv, order_form_number, order_form_pay, order_form_pay_tv,train_order_dzOrderNo,train_order_fapiao_name_tv,
            train_order_fapiao_address_tv,order_form_oaSerialnumber_tv,editTv,cancelTv,saveTv;
    private RelativeLayout order_form_log_rl, order_form_spr_rl, pay_ll;
    private TextView qc_date_tv, textView01, qc_startairport_tv, qc_arrvieairport_tv, qc_starttime_tv,
            qc_arrvietime_tv, qc_week_tv, tv_time, total_tv, qc_sf_tv, text_trainnumb_01, text_seat_01;
    private TextView invoice_passager_tv, invoice_address_tv, all_price_tv, lianxiren_name_tv, lianxiren_phone_tv, qc_price_ServiceCharge_tv;
    private TrainOrderInfo trainOrderInfo;
    private TrainOrderNewFormPassgeAdapter passageadapter;
    private ListView train_order_passenger_lv, ordercost_lv;
    private Intent launchIntent;
    /**
     * pushType stays -1 unless the intent carries one, and any other value makes both back paths
     * open the home menu first. actId is copied from the order detail in setData and sent with
     * submit and audit requests. intentType defaults to 0 and is passed on to the pay and
     * order-list screens.
     */
    private int pushType = -1, actId, intentType;
    /**
     * orderNos is the order ID from the intent, sent as "orderNo" by every request here except
     * CancelTrainOrder, which reads the number from the loaded order instead.
     */
    private String orderNos = "",activitytype;
    /**
     * status starts empty and is set only by OrderStatus, so the approver row refuses to open
     * until the approver reply has arrived. payStatus from the intent wins, and setData fills it
     * from the order only when it is null or empty.
     */
    private String payStatus = "", status = "";
    private LoginResponse loginres;
    /**
     * getmansresponse is filled by the GetAuditManListFirst reply and read by isMans and by the
     * approver row's click handler.
     */
    private GetAuditManListFirstResponse getmansresponse;
    private UpdateOaSerialNumberResponse updateOaSerialNumberResponse;
    private GetTrainOrderInfoResponse orderInfoResponse;
    private BaseResponse baseresponse;
    private List<TrainOrderPassengerInfo> passengerListInfo;
    private CheckOrderCostListAdapter checkOrderCostListAdapter;
    private List<OrderCost> orderCosts = new ArrayList<OrderCost>();
    /**
     * Parallel arrays filled by GetSysDictionary, where index i of each holds the "Key" and
     * "Value" of the same dictionary entry.
     */
    private String[] cencel_key, cencel_value;
    private Dialog reason_dialog;
    private EditText authEdittext;
    /**
     * Copied from the order reply before the approver request is sent. In OrderStatus it sends a
     * status-20 order straight to the pay area instead of the approve and reject buttons.
     */
    private boolean isAutoFlowMustPay = false;//是否为自动流程产生的已审批订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_order_detail);
        // loginres supplies the current user ID, which OrderStatus, isMans and the approver row
        // compare with the booker's and the approvers' IDs.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");// 获取登录实体类, 查看当前登录用户ID

        launchIntent = getIntent();
        orderNos = launchIntent.getStringExtra("orderNos");// 传递过来的订单ID
        payStatus = launchIntent.getStringExtra("payStatus");// 传递过来的订单支付状态
        pushType = launchIntent.getIntExtra("pushType", -1);// 如果推送消息进入返回到主页
        // Neither intentType nor activitytype is read here. Both are only forwarded to
        // PayActivity, and intentType also goes to the order list after a submit, audit or cancel.
        intentType = launchIntent.getIntExtra("intentType", 0);
        activitytype = launchIntent.getStringExtra("activitytype");

        // init must run before the request because the response handlers and setData write
        // straight into the views it binds.
        init();// 控件初始化

        try {
            // Only the first step of a chain. Its success handler requests the approvers and calls
            // setData, and the approver reply calls OrderStatus. The exceptions come from building
            // the JSON body and the UTF-8 entity, and they are only logged.
            GetTrainOrderInfo();// 获取订单详情
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 返回键
        title_return_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the screen was reached from a push message, the home menu is started before
                // this screen finishes, so going back lands on it rather than on whatever was
                // below.
                if (pushType != -1) {
                    Intent intent = new Intent(OrderTrainNewFormActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity();
            }
        });

        // 审批历史
        order_form_log_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent t = new Intent(OrderTrainNewFormActivity.this, OrderOpLogActivity.class);
                // Passes the operation log list from the loaded order, so this depends on
                // orderInfoResponse having been set by the GetTrainOrderInfo reply.
                t.putExtra("logs", (Serializable) orderInfoResponse.getTrainOrderInfo().getOpLogList());
                startActivity(t);
            }
        });

        // 支付
        pay_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // init runs before this point, so this listener replaces the one init put on
                // pay_bt. The price extra drops the first character of the total, which is the "¥"
                // that setData prepends, e.g. "¥320.5" becomes "320.5".
                Intent t = new Intent(OrderTrainNewFormActivity.this, PayActivity.class);
                String price = all_price_tv.getText().toString();
                t.putExtra("productSubType", 5);
                t.putExtra("kinds", "train");
                t.putExtra("orderNos", orderNos);
                t.putExtra("price", price.substring(1, price.length()));
                t.putExtra("info", qc_startairport_tv.getText().toString() + "-" + qc_arrvieairport_tv.getText().toString());
                t.putExtra("activitytype",activitytype);
                t.putExtra("intentType",intentType);
                t.putExtra("orderType", 0);

                startActivity(t);
            }
        });

        // 支付
        pay_bt_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also replaces the listener init set on pay_bt_ll. It sends the same extras as
                // pay_bt, so both pay buttons open the same pay screen for this order.
                Intent t = new Intent(OrderTrainNewFormActivity.this, PayActivity.class);
                String price = all_price_tv.getText().toString();
                t.putExtra("productSubType", 5);
                t.putExtra("kinds", "train");
                t.putExtra("orderNos", orderNos);
                t.putExtra("price", price.substring(1, price.length()));
                t.putExtra("info", qc_startairport_tv.getText().toString() + "-" + qc_arrvieairport_tv.getText().toString());
                t.putExtra("activitytype",activitytype);
                t.putExtra("intentType",intentType);
                t.putExtra("orderType", 0);

                startActivity(t);

            }
        });

        // 审批人信息
        order_form_spr_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Until OrderStatus has run, status is the empty string, so this dialog also
                // appears while the order or approver replies are still pending or have failed.
                if (!status.equals("20")) {
                    UiUtil.showDialog(OrderTrainNewFormActivity.this, "此订单状态下无法查看审批人");
                    return;
                } else {
                    // An empty or missing approver list gives a toast and opens nothing.
                    if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
                        UiUtil.showToast(OrderTrainNewFormActivity.this, "该订单没有审批人");
                        return;
                    }
                    Intent t = new Intent(OrderTrainNewFormActivity.this, ShowAuditManActivity.class);
                    t.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                    t.putExtra("type", "train");
                    t.putExtra("orderNos", orderNos);
                    t.putExtra("opName", orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpName());

                    // The approver screen may post only when the order is still at status 20 and
                    // the logged-in user is the booker. Every other case sends false.
                    if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getStatus() == 20 && loginres.getUserInfo().getUserID().equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
                        t.putExtra("isCanPost", true);
                    } else {
                        t.putExtra("isCanPost", false);
                    }
                    startActivity(t);
                }

            }
        });
    }

    /**
     * Fills the screen from trainOrderInfo and orderInfoResponse, which the GetTrainOrderInfo
     * reply sets just before calling this. passengerListInfo must also be set first, because it is
     * counted and sorted here. It also installs the listeners for editing the authorization
     * number.
     */
    private void setData() {
        // Re-enables the log and approver rows now that the order data they read exists.
        order_form_log_rl.setEnabled(true);
        order_form_spr_rl.setEnabled(true);
        //订单ActId
        actId = orderInfoResponse.getTrainOrderInfo().getDetailInfo().getActId();
        //车次信息
        OrderTrainInfo traininfo1 = trainOrderInfo.getTrainInfo();
        //订单号
        train_order_orderNo_tv.setText(trainOrderInfo.getDetailInfo().getOrderNo());
        //订单状态
        train_order_states_tv.setText(trainOrderInfo.getDetailInfo().getStatusText());
        // The check is on the display text returned by the server, not on a status code. For a
        // cancelled order the edit and cancel/save controls disappear, and the whole authorization
        // block is hidden too when the serial number is null or blank.
        if (trainOrderInfo.getDetailInfo().getStatusText().equals("已取消")) {
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);
            if (trainOrderInfo.getDetailInfo().getOaSerialnumber() == null || trainOrderInfo.getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }
        }
        //预定人
        train_order_opname_tv.setText(trainOrderInfo.getDetailInfo().getOpName());

        // A null serial number becomes "" so trim() cannot fail. A blank value shows the "no data"
        // placeholder and anything else is shown trimmed.
        String numberInfo = trainOrderInfo.getDetailInfo().getOaSerialnumber();
        if (numberInfo == null) {
            numberInfo = "";
        }
        order_form_oaSerialnumber_tv.setText("".equals(numberInfo.trim()) ? "暂无数据" : numberInfo.trim());

        //支付方式
        if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && trainOrderInfo.getDetailInfo().getPayChannel().equals("0")) {
            order_form_pay_tv.setText("网页支付");
        } else if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && trainOrderInfo.getDetailInfo().getPayChannel().equals("AppWxPay")) {
            order_form_pay_tv.setText("微信支付");
        } else if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && trainOrderInfo.getDetailInfo().getPayChannel().equals("AppAliPay")) {
            order_form_pay_tv.setText("支付宝支付");
        } else {
            order_form_pay.setVisibility(View.GONE);
            order_form_pay_tv.setVisibility(View.GONE);

            order_form_number.setVisibility(View.GONE);
            train_order_number_tv.setVisibility(View.GONE);
        }

        //订单类型
        textView01.setText("单程");
        //出发日期
        qc_date_tv.setText(traininfo1.getDepartureDate());
        //起始城市
        qc_startairport_tv.setText(traininfo1.getOriginCityName());
        //出发时间
        qc_starttime_tv.setText(traininfo1.getDepartureTime());
        //到达城市
        qc_arrvieairport_tv.setText(traininfo1.getDestinationCityName());
        //到达时间
        qc_arrvietime_tv.setText(traininfo1.getArrivalTime());
        //出发日期是星期几
        int dayf = CalendarActivity.StringToDate(traininfo1.getDepartureDate()).getDay();
        qc_week_tv.setText(CalendarActivity.getWeek1(dayf));

        //运行时长
        tv_time.setText(traininfo1.getCostTime());

        //车次号
        text_trainnumb_01.setText(traininfo1.getSubTrainNumber());

        // The seat name is followed by a colon because the ticket price shown next to it completes
        // the label.
        text_seat_01.setText(traininfo1.getSeatName() + ":");

        // 票价
        qc_sf_tv.setText("¥" + traininfo1.getSellPrice());

        // Not multiplied out: the per-passenger service price and the passenger count appear side
        // by side, e.g. a service price of 5 with three passengers shows "¥5X3".
        qc_price_ServiceCharge_tv.setText("¥" + trainOrderInfo.getTrainInfo().getServicePrice() + "X" + passengerListInfo.size());

        // The leading "¥" is part of the contract. OrderStatus and both pay listeners strip
        // exactly one character before parsing or forwarding the amount, so changing the prefix
        // breaks them.
        all_price_tv.setText("¥" + trainOrderInfo.getTotalAmount());
        total_tv.setText("¥" + trainOrderInfo.getTotalAmount());
        // 联系人
        lianxiren_name_tv.setText(trainOrderInfo.getContactInfo().getContactName());
        lianxiren_phone_tv.setText(trainOrderInfo.getContactInfo().getMobile());

        // The invoice block starts hidden and is shown only when a receiver name is present and
        // non-empty. The address is copied only in that case.
        invoice_ll.setVisibility(View.GONE);
        if (trainOrderInfo.getInvoiceInfo().getReceiver() != null && !"".equals(trainOrderInfo.getInvoiceInfo().getReceiver())) {
            invoice_ll.setVisibility(View.VISIBLE);
            invoice_passager_tv.setText(trainOrderInfo.getInvoiceInfo().getReceiver());

            invoice_address_tv.setText(trainOrderInfo.getInvoiceInfo().getDetailAddress());
        }

        orderCosts = trainOrderInfo.getCostList();
        // The cost rows are sorted by passenger name with String.compareTo, which orders by UTF-16
        // code unit rather than by locale, so each passenger's costs sit together. A null or empty
        // cost list hides the whole cost section.
        if (orderCosts != null && orderCosts.size() > 0) {
            Collections.sort(orderCosts, new Comparator<OrderCost>() {
                @Override
                public int compare(OrderCost lhs, OrderCost rhs) {
                    int i = lhs.getPassengerName().compareTo(rhs.getPassengerName());
                    return i;
                }
            });
            checkOrderCostListAdapter = new CheckOrderCostListAdapter(this, orderCosts);
            ordercost_lv.setAdapter(checkOrderCostListAdapter);
            UiUtil.setListViewHeightBasedOnChildren(ordercost_lv);
        } else {
            cost_all_ll.setVisibility(View.GONE);
        }

        //乘客姓名排序人性化
        Collections.sort(passengerListInfo, new Comparator<TrainOrderPassengerInfo>() {
            @Override
            public int compare(TrainOrderPassengerInfo lhs, TrainOrderPassengerInfo rhs) {
                int i = lhs.getPassengerName().compareTo(rhs.getPassengerName());
                return i;
            }
        });

        // 乘客列表
        passageadapter = new TrainOrderNewFormPassgeAdapter(this, passengerListInfo, trainOrderInfo);
        train_order_passenger_lv.setAdapter(passageadapter);
        // Uses this class's own height helper, whereas the cost list above uses the UiUtil one.
        setListViewHeightBasedOnChildren(train_order_passenger_lv);

        // The intent's pay status is kept when present. Only a missing or empty value is replaced
        // with the order's pay status, which OrderStatus reads for status 45.
        if (payStatus == null || "".equals(payStatus)) {
            payStatus = orderInfoResponse.getTrainOrderInfo().getDetailInfo().getPayStatus();
        }

        //授权号
        String oaNum = orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOaSerialnumber();
        // A null or blank authorization number hides the label, leaving only the edit control in
        // that row.
        if (oaNum == null || oaNum.trim().equals(""))
            authNumTv.setVisibility(View.GONE);
        else {
            authNumTv.setText(oaNum);
            authNumTv.setVisibility(View.VISIBLE);
        }


        // Switches to edit mode. The label's text is copied into the box, the label is hidden,
        // focus moves to the box with the cursor at the end, and the soft keyboard is toggled
        // open.
        editTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑授权号的操作
                exchangeView();

                // When the label is empty, the box keeps whatever text it last held instead of
                // being cleared.
                if (!authNumTv.getText().toString().equals(""))
                    authEdittext.setText(authNumTv.getText().toString());
                authNumTv.setVisibility(View.GONE);
                authEdittext.setVisibility(View.VISIBLE);
                authEdittext.setFocusable(true);
                authEdittext.setFocusableInTouchMode(true);
                authEdittext.requestFocus();
                authEdittext.setSelection(authEdittext.getText().length());

                InputMethodManager imm = (InputMethodManager) authEdittext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


            }
        });
        // Leaves edit mode without sending anything. The label comes back unless it is empty, and
        // the box is hidden with its text left in place.
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeView();
                if (!authNumTv.getText().equals(""))
                    authNumTv.setVisibility(View.VISIBLE);
                authEdittext.setVisibility(View.GONE);
            }
        });
        saveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or spaces-only entry is rejected with a toast and the screen stays in
                // edit mode. Otherwise the controls switch back and the trimmed text is sent.
                if (authEdittext.getText().toString().trim().equals("")) {
                    UiUtil.showToast(OrderTrainNewFormActivity.this, "编辑内容为空，请重新填写");
                    return;
                } else {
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
     * This posts the new serial number for orderNos, with the common fields coming from
     * Function.getBasicJsonObjectData. On code 10000 the label takes the edit box text. On any
     * other code, or when the request fails, the label reappears with its old text.
     */
    protected void UpdateOaSerialNumber(final String number) throws JSONException, UnsupportedEncodingException {
        //弹出进度条
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The fresh JSONObject made above is discarded here. The common request fields come from
        // Function instead of being filled in one by one as the other requests do.
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "UpdateOaSerialNumber");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("oaSerialNumber", number);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "UpdateOaSerialNumber", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                // The label comes back on failure because the save handler hid the edit box before
                // sending, which would otherwise leave the row empty.
                authNumTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //解析数据
                progressdialog.dismiss();
                updateOaSerialNumberResponse = new UpdateOaSerialNumberResponse();
                try {
                    //解析json字符串，把相应的数据缓存至UpdateOaSerialNumberResponse的实体类
                    updateOaSerialNumberResponse = updateOaSerialNumberResponse.parse(response, OrderTrainNewFormActivity.this);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If parsing throws, the response object created just above is compared instead,
                // so the outcome then depends on its default code.
                if (updateOaSerialNumberResponse.getCode().equals("10000")) {
                    UiUtil.showToast(OrderTrainNewFormActivity.this, "保存成功");
                    // Shows the edit box text as typed, which is not trimmed, while the server
                    // received the trimmed value.
                    authNumTv.setText(authEdittext.getText());
                    authNumTv.setVisibility(View.VISIBLE);

                } else {
                    authNumTv.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Toggles between the edit button and the cancel/save pair. If the edit button is INVISIBLE
     * rather than VISIBLE or GONE, neither branch runs and nothing changes.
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
     * 方法说明 ： 获取火车票订单详情
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetTrainOrderInfo() throws JSONException, UnsupportedEncodingException {
        // 弹进度条
        progressdialog.show();

        // Each request here wraps its fields in an outer object under the "request" key, and the
        // endpoint name passed to HttpPostUtil matches the requestType field.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // These eight common fields from BaseRequest are repeated in the same form by the audit,
        // submit, cancel, dictionary and approver requests.
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "GetTrainOrderInfo");
        jsonObject.put("orderNo", orderNos);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "GetTrainOrderInfo", stringEntity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A failed request leaves every view empty. The progress dialog is handed
                        // to UiUtil.showFailureToast along with the failure toast.
                        UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        orderInfoResponse = new GetTrainOrderInfoResponse();
                        try {
                            // If parsing throws, orderInfoResponse stays the empty object created
                            // above, and its code decides the branch below.
                            orderInfoResponse = orderInfoResponse.parse(response, OrderTrainNewFormActivity.this);
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Only code "10000" fills the screen. Any other code just dismisses the
                        // progress dialog and leaves the views unfilled.
                        if (orderInfoResponse.getCode().equals("10000")) {
                            //是否为自动流程产生的已审批订单
                            isAutoFlowMustPay = orderInfoResponse.isAutoFlowMustPay();

                            // 查询当前订单的审批人
                            try {
                                // The approver request goes out before setData runs, all within
                                // this callback. Its reply calls OrderStatus, which reads the
                                // price text and the order fields that setData and this block set.
                                GetAuditManListFirst();
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // The new empty list is replaced two lines down by the order's own
                            // passenger list, which setData sorts and displays.
                            passengerListInfo = new ArrayList<TrainOrderPassengerInfo>();
                            trainOrderInfo = orderInfoResponse.getTrainOrderInfo();

                            passengerListInfo = trainOrderInfo.getPassengerListInfo();
                            // setData also sets actId, which the submit and audit requests send
                            // later.
                            setData();
                        } else
                            progressdialog.dismiss();

                    }
                });
    }

    /**
     * 方法说明 ： Activity 里面的 控件初始化
     */
    private void init() {
        // Binds the views and puts the first listeners on the pay buttons. onCreate replaces those
        // pay listeners after this returns, and setData and OrderStatus later set the texts and
        // visibility.
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

        back_bt = (Button) findViewById(R.id.back_bt);
        save_bt = (Button) findViewById(R.id.save_bt);
        pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // The title comes from a string resource, not from order data, so it is set before any
        // request is made.
        title_tv.setText(R.string.title_activity_order_train_form);

        train_order_orderNo_tv = (TextView) findViewById(R.id.train_order_orderNo_tv);// 订单号
        train_order_states_tv = (TextView) findViewById(R.id.train_order_states_tv);// 订单状态
        train_order_opname_tv = (TextView) findViewById(R.id.train_order_opname_tv);// 预定人
        train_order_pay_tv = (TextView) findViewById(R.id.train_order_pay_tv);// 支付方式
        train_order_number_tv = (TextView) findViewById(R.id.train_form_number_tv);// 支付流水号
        qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);

        order_form_oaSerialnumber_tv  = (TextView) findViewById(R.id.order_form_oaSerialnumber_tv);
        order_form_pay = (TextView) findViewById(R.id.order_form_pay);
        order_form_number = (TextView) findViewById(R.id.order_form_number);

        order_form_log_rl = (RelativeLayout) findViewById(R.id.order_form_log_rl);
        order_form_spr_rl = (RelativeLayout) findViewById(R.id.order_form_spr_rl);// 审核人
        // The approver row is forced visible here. Its click handler decides from status whether
        // anything can open.
        order_form_spr_rl.setVisibility(View.VISIBLE);
        ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
        cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
        // The op log container starts disabled. setData later enables the log row inside it.
        ll_OrderOpLog.setEnabled(false);
        // 车次信息
        textView01 = (TextView) findViewById(R.id.textView01);// 单程or往返
        qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);// 出发日期
        qc_startairport_tv = (TextView) findViewById(R.id.qc_startairport_tv);// 出发城市
        qc_arrvieairport_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);// 到达城市
        text_trainnumb_01 = (TextView) findViewById(R.id.text_trainnumb_01);
        text_seat_01 = (TextView) findViewById(R.id.text_seat_01);
        qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);
        qc_starttime_tv = (TextView) findViewById(R.id.qc_starttime_tv);// 出发时间
        qc_arrvietime_tv = (TextView) findViewById(R.id.qc_arrvietime_tv);// 到达时间
        qc_price_ServiceCharge_tv = (TextView) findViewById(R.id.qc_price_ServiceCharge_tv);// 服务费

        tv_time = (TextView) findViewById(R.id.tv_time);// 运行时长
        all_price_tv = (TextView) findViewById(R.id.all_price_tv);
        lianxiren_name_tv = (TextView) findViewById(R.id.lianxiren_name_tv);// 联系人
        lianxiren_phone_tv = (TextView) findViewById(R.id.lianxiren_phone_tv);// 联系电话

        // 乘客信息
        train_order_passenger_lv = (ListView) findViewById(R.id.train_passenger_lv);

        // 发票信息
        invoice_passager_tv = (TextView) findViewById(R.id.invoice_passager_tv);// 姓名
        invoice_address_tv = (TextView) findViewById(R.id.invoice_address_tv);// 收件地址

        // 费用
        ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);

        // 订单状态判断
        pay_ll = (RelativeLayout) findViewById(R.id.pay_ll);
        total_tv = (TextView) findViewById(R.id.total_tv);
        pay_bt = (Button) findViewById(R.id.pay_bt);
        order_form_pay_tv = (TextView) findViewById(R.id.train_form_pay_tv);//支付方式
        ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
        invoice_ll = (LinearLayout) findViewById(R.id.invoice_ll);

        pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);

        // 支付
        pay_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent t = new Intent(OrderTrainNewFormActivity.this, PayActivity.class);// 支付页面
                String price = all_price_tv.getText().toString();
                t.putExtra("productSubType", 5);
                t.putExtra("kinds", "train");
                t.putExtra("orderNos", orderNos);
                t.putExtra("price", price.substring(1, price.length()));
                t.putExtra("info", qc_startairport_tv.getText().toString() + "-" + qc_arrvieairport_tv.getText().toString());
                t.putExtra("activitytype",activitytype);
                t.putExtra("intentType",intentType);
                t.putExtra("orderType", 0);

                startActivity(t);
            }
        });

        // Likewise replaced by the pay_bt_ll listener set in onCreate.
        pay_bt_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(OrderTrainNewFormActivity.this, PayActivity.class);// 支付页面
                String price = all_price_tv.getText().toString();
                t.putExtra("productSubType", 5);
                t.putExtra("kinds", "train");
                t.putExtra("orderNos", orderNos);
                t.putExtra("price", price.substring(1, price.length()));
                t.putExtra("info", qc_startairport_tv.getText().toString() + "-" + qc_arrvieairport_tv.getText().toString());
                t.putExtra("activitytype",activitytype);
                t.putExtra("intentType",intentType);
                t.putExtra("orderType", 0);

                startActivity(t);

                startActivity(t);
            }
        });

        //授权号
        editTv = (TextView) findViewById(R.id.tv_edit);//编辑
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        saveTv = (TextView) findViewById(R.id.tv_save);
        cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
        authNumTv = (TextView) findViewById(R.id.tv_authnum);
        authEdittext = (EditText) findViewById(R.id.et_authnum);
        ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);

    }

    /**
     * 方法说明 ： 根据火车票订单状态设置底部按钮
     */
    private void OrderStatus() {
        // The numeric status is turned into a string and stored in the field, which also unlocks
        // the approver row. Codes handled here are 10, 20, 50, 35 and 45, and any other code
        // leaves the buttons as the layout defines them.
        status = orderInfoResponse.getTrainOrderInfo().getDetailInfo().getStatus() + "";
        // Drops the "¥" setData prepended and parses the rest, e.g. "¥0" gives 0.0. Statuses 50,
        // 35 and 45 then treat a zero total as nothing to pay or refund.
        String price = all_price_tv.getText().toString().substring(1);
        double p = Double.valueOf(price);
        Log.e("tag", "status:" + status);

        // Status 10: only the booker gets buttons, cancel and submit for approval. Any other user
        // sees no action buttons.
        if (status.equals("10")) {
            // 判断 当前登录用户是否是 预定人
            if (loginres.getUserInfo().getUserID().equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("取消订单");
                save_bt.setText("提交审批");

                // 订单状态为 10 当前登录用户是 预订人有权限 取消订单 提交审批
                back_bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the dictionary request with type 13 and sends it. The cancel
                        // confirmation opens only when that reply arrives.
                        GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
                        try {
                            GetSysDictionary(getsysdicrequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Submitting sends orderNos and the actId set by setData.
                save_bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            try {
                                SubmitTrainOrder();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else if (status.equals("20")) {
            //判断判断是否为自动流程产生的已审批订单，如果订单需要预支付，订单直接进入支付流程
            if (isAutoFlowMustPay) {
                ll_bts.setVisibility(View.GONE);
                pay_ll.setVisibility(View.VISIBLE);
            } else {
                // 获取审核权限
                SharedPreferences mypPreferences = getSharedPreferences("limitList", Context.MODE_PRIVATE);
                String limitString = mypPreferences.getString("limitString", "");

                // 判断是否是 审批人
                if (isMans()) {
                    ll_bts.setVisibility(View.VISIBLE);
                    back_bt.setVisibility(View.VISIBLE);
                    save_bt.setVisibility(View.VISIBLE);
                    back_bt.setText("拒绝");
                    save_bt.setText("同意");

                    if (loginres.getUserInfo().getUserID().equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
                        // 是订单预定人 判断是否有审核权限
                        if (limitString.contains("UnSelfExam")) {
                            // 没有权限
                            ll_bts.setVisibility(View.GONE);
                            back_bt.setVisibility(View.GONE);
                            save_bt.setVisibility(View.GONE);
                        }
                    }

                    // 订单状态为 20 是审批人有权限 拒绝 同意
                    back_bt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(
                                    R.layout.item_orderseason_dialog, null);
                            final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                            CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this,
                                    "示例出行", "确定");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setCustomView(reason_ll);
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    if (reason_et.getText().toString().equals("")) {
                                        UiUtil.showToast(OrderTrainNewFormActivity.this, "无拒绝原因，操作取消");
                                        return;
                                    } else {
                                        try {
                                            // approval 1 means reject and carries the typed reason
                                            // as the remark.
                                            AuditTrainOrder(1, reason_et.getText().toString());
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
                                    return;
                                }
                            });
                            customDialog.show();
                        }
                    });
                    save_bt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            try {
                                // approval 0 means approve, with an empty remark.
                                AuditTrainOrder(0, "");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // 不是审批人 判断是否是 预订人
                    if (loginres.getUserInfo().getUserID().equals(orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpId())) {
                        // 此状态下 只能取消订单
                        ll_bts.setVisibility(View.VISIBLE);
                        back_bt.setVisibility(View.VISIBLE);
                        save_bt.setVisibility(View.GONE);
                        back_bt.setText("取消订单");

                        back_bt.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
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
            }
        } else if (status.equals("50")) {
            // Status 50 with a non-zero total shows a refund button. The button is hidden again
            // unless the permission string contains "DR1", and authorization editing is switched
            // off.
            if (p != 0) {
                ll_bts.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.GONE);
                back_bt.setVisibility(View.VISIBLE);
                back_bt.setText("退票");
                SharedPreferences mypPreferences = getSharedPreferences("limitList", Context.MODE_PRIVATE);
                String limitString = mypPreferences.getString("limitString", "");
                if (!limitString.contains("DR1")) {
                    back_bt.setVisibility(View.GONE);
                }
                back_bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // An order with op type 2 shows a dialog telling the user to call support
                        // instead of opening the refund form. Otherwise the whole order response
                        // goes to the refund screen.
                        if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOpType() == 2) {
                            UiUtil.showDialog(OrderTrainNewFormActivity.this, "此订单是手工单，如需退票请致电我司客服400000000，谢谢！");
                        } else {
                            Intent t = new Intent(OrderTrainNewFormActivity.this, TrainReturnApplicationActivity.class);// 退票申请
                            t.putExtra("orderInfo", orderInfoResponse);
                            startActivity(t);
                        }
                    }
                });

                editTv.setVisibility(View.GONE);
                cancelAndSaveLl.setVisibility(View.GONE);
                // The authorization block stays visible for a refundable order only when it holds
                // a non-blank serial number.
                if (orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOaSerialnumber() == null||orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")){
                    ccsqhLl.setVisibility(View.GONE);
                }

            } else {
                // A zero total hides the buttons, and this branch dismisses the progress dialog
                // itself because the return skips the dismiss at the end.
                ll_bts.setVisibility(View.GONE);
                progressdialog.dismiss();
                return;
            }
        }
        else if (status.equals("35")) {
            // Status 35 never shows action buttons. A non-zero total shows the pay area with the
            // total copied from all_price_tv.
            ll_bts.setVisibility(View.GONE);
            if (p != 0) {
                pay_ll.setVisibility(View.VISIBLE);
                total_tv.setText(all_price_tv.getText().toString());
            }

        }
        else if (status.equals("45")) {
            // Status 45 shows the pay area the same way, but only when payStatus is not "2". With
            // "2" the bottom area is left as it was.
            if (payStatus == null || !payStatus.equals("2")) {
                ll_bts.setVisibility(View.GONE);
                if (p != 0) {
                    pay_ll.setVisibility(View.VISIBLE);
                    total_tv.setText(all_price_tv.getText().toString());
                }
            }
        }

        // Ends the request chain that started with GetTrainOrderInfo by dismissing the progress
        // dialog, for every status except the zero-total status 50 case.
        progressdialog.dismiss();

    }

    /**
     * 方法说明 ： 动态设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs for both width and height, so each row
            // reports its natural height whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus one divider between each pair. For example, three rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304. An empty adapter yields minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 方法说明 ： 判断订单中是否有状态为1的乘客 true:有 false:没有
     */
    public boolean isPassengerOK(List<TrainOrderPassengerInfo> passengerListInfo) {
        // Stops at the first passenger whose status is 1 and returns true. An empty list returns
        // false.
        boolean temp = false;
        for (TrainOrderPassengerInfo t : passengerListInfo) {
            if (t.getPassegerStatus() == 1) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * 方法说明 ： 判断登录用户是否是 审批人 true:是 false:不是
     */
    public boolean isMans() {
        // Returns true only when the approver list contains an entry whose user ID equals the
        // logged-in user's. A null or empty list gives false. getmansresponse must already be set,
        // which holds because only the approver reply's path calls this through OrderStatus.
        if (getmansresponse.getAuditManInfoList() != null) {
            if (getmansresponse.getAuditManInfoList().size() != 0) {
                for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
                    if (loginres.getUserInfo().getUserID()
                            .equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                        return true;
                    }
                }
            } else {
                return false;
            }

        }

        return false;
    }

    /**
     * 方法说明 ： 终审订单
     *
     * @param approval 审批结果(0同意 1拒绝)
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void AuditTrainOrder(int approval, String remark) throws UnsupportedEncodingException, JSONException {
        // 弹进度条
        progressdialog.show();

        // Sends the approve or reject decision with the actId set by setData. The remark carries
        // the reject reason, or "" when approving.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "AuditTrainOrder");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);
        jsonObject.put("remark", remark);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "AuditTrainOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                // A failed audit request closes this screen after the failure toast.
                AppManager.getAppManager().finishActivity();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // The reply's description is shown whatever its code. The user is then taken to
                // the train order list with beforInt 2 and this screen closes.
                progressdialog.dismiss();
                BaseResponse r = new BaseResponse();
                try {
                    r = r.myparse(response, OrderTrainNewFormActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                //弹出服务器返回的描述信息
                UiUtil.showToast(OrderTrainNewFormActivity.this, r.getDescription());
                Intent intent = new Intent(OrderTrainNewFormActivity.this, OrderManagerTrainsInfoActivity.class);
                intent.putExtra("beforInt", 2);
                intent.putExtra("Order_Style", "train");
                intent.putExtra("intentType", intentType);
                startActivity(intent);
                AppManager.getAppManager().finishActivity();

            }
        });
    }

    /**
     * 方法说明 ： 提交火车票订单
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void SubmitTrainOrder() throws JSONException, UnsupportedEncodingException {
        // 弹进度条
        progressdialog.show();

        // Submits the order for approval with orderNos and the actId set by setData.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "SubmitTrainOrder");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("actId", actId);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "SubmitTrainOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                // A failed submit request also closes this screen.
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                progressdialog.dismiss();
                BaseResponse br = new BaseResponse();
                try {
                    br = br.myparse(response, OrderTrainNewFormActivity.this);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // On "10000" the train order list opens with beforInt 1 and this screen closes.
                if (br.getCode().equals("10000")) {
                    Intent intent = new Intent(OrderTrainNewFormActivity.this, OrderManagerTrainsInfoActivity.class);
                    intent.putExtra("beforInt", 1);
                    intent.putExtra("Order_Style", "train");
                    intent.putExtra("intentType", intentType);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                } else if (br.getCode().equals("10003")) {
                    //账单支付期限已过
                    CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this,
                            "示例出行", "联系客服");
                    builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
                    builder.darkTheme(false);
                    builder.negativeText("知道了");
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            // This builder and dialog shadow the outer ones inside the confirm
                            // handler, so the dismiss calls below act on the second dialog.
                            CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this,
                                    "示例出行", "确定");
                            builder.content("拨打客服电话4000-000-000？");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.negativeText("取消");
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    // ACTION_CALL dials at once and needs the CALL_PHONE
                                    // permission granted. Without it, the SecurityException is
                                    // caught and the dialer opens instead.
                                    Intent intent = new Intent(
                                            "android.intent.action.CALL",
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
                                    return;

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
            }
        });
    }

    /**
     * 方法说明 ： 获取取消原因
     *
     * @param getdictionaryrequest
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException,
            UnsupportedEncodingException {
        // 弹进度条
        progressdialog.show();

        // The dictionary request uses the same common fields, plus the type held by the request
        // object passed in.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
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
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "GetSysDictionary", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        //取消进度条
                        progressdialog.dismiss();
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        GetSysDictionaryResponse systemresponse;
                        try {
                            systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response, OrderTrainNewFormActivity.this);
                            // On "10000" the arrays are sized to the list and filled index by
                            // index from each entry's "Key" and "Value".
                            if (systemresponse.getCode().equals("10000")) {
                                cencel_key = new String[systemresponse.getDictionaryList()
                                        .size()];
                                cencel_value = new String[systemresponse.getDictionaryList()
                                        .size()];
                                for (int i = 0; i < systemresponse.getDictionaryList()
                                        .size(); i++) {
                                    cencel_key[i] = systemresponse.getDictionaryList().get(i)
                                            .get("Key");
                                    cencel_value[i] = systemresponse.getDictionaryList().get(i)
                                            .get("Value");

                                }
                            }
                        } catch (JsonSyntaxException e3) {
                            e3.printStackTrace();
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }

                        // The cancel confirmation is built outside the try, so it appears even
                        // when the code is not "10000" or parsing throws.
                        CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this,
                                "示例出行", "确定");
                        builder.content("是否取消该订购单？");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                try {
                                    // Confirming always cancels with reason ID 0, whatever the
                                    // dictionary returned.
                                    CancelTrainOrder(0);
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
    }

    /**
     * 方法说明 ： 取消火车票订单
     *
     * @param cancelReasonId
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void CancelTrainOrder(int cancelReasonId) throws JSONException, UnsupportedEncodingException {
        // 弹进度条
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "CancelTrainOrder");
        // Order number and actId are taken from the loaded order, not from orderNos or the actId
        // field.
        jsonObject.put("orderNo", orderInfoResponse.getTrainOrderInfo().getDetailInfo().getOrderNo());
        jsonObject.put("actId", orderInfoResponse.getTrainOrderInfo().getDetailInfo().getActId());
        jsonObject.put("cancelReasonId", cancelReasonId);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "CancelTrainOrder", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        baseresponse = new BaseResponse();
                        try {
                            baseresponse = baseresponse.myparse(response, OrderTrainNewFormActivity.this);
                        } catch (JsonSyntaxException e2) {
                            e2.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        progressdialog.dismiss();
                        // On "10000" a dialog shows the server's description. Confirming opens the
                        // order list with beforInt 1 and closes this screen, and dismissing it
                        // leaves the screen as it was. Other codes only dismiss the progress
                        // dialog.
                        if (baseresponse.getCode().equals("10000")) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainNewFormActivity.this,
                                    "示例出行", "确定");
                            builder.content(baseresponse.getDescription());
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    Intent intent = new Intent(OrderTrainNewFormActivity.this,
                                            OrderManagerTrainsInfoActivity.class);
                                    intent.putExtra("beforInt", 1);
                                    intent.putExtra("Order_Style", "train");
                                    intent.putExtra("intentType", intentType);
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
     * 方法说明 ： 获取订单审批人
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException {
        // 弹出进度条
        progressdialog.show();
        // Requests the order's approvers. This is the second step of the loading chain, and its
        // success handler runs OrderStatus.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        //初始化公共参数
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNos);

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        //调用接口
        HttpPostUtil.post(OrderTrainNewFormActivity.this, "GetAuditManListFirst", stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderTrainNewFormActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        getmansresponse = new GetAuditManListFirstResponse();
                        try {
                            getmansresponse = getmansresponse.parse(response, OrderTrainNewFormActivity.this);
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Only "10000" runs OrderStatus. Any other code dismisses the progress
                        // dialog and leaves status empty, so no action buttons appear and the
                        // approver row keeps refusing to open.
                        if (getmansresponse.getCode().equals("10000")) {
                            OrderStatus();
                        } else {
                            progressdialog.dismiss();
                        }
                    }
                });
    }

    //物理返回键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回事件
        if (keyCode == event.KEYCODE_BACK) {
            // Same rule as the title back button: open the home menu first when the screen came
            // from a push, then finish. The method returns false for every key, so it never
            // reports a key as handled.
            if (pushType != -1) {
                Intent intent = new Intent(OrderTrainNewFormActivity.this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
        }
        return false;
    }

}
