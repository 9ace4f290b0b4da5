/*
 * Shows one hotel order fetched by its order number and offers the actions that the order's status
 * and the signed-in user allow: paying, cancelling, submitting for approval, or approving and
 * rejecting. Loading is a chain of callbacks. onCreate asks for the order detail, that handler
 * fills the form in setData, setData asks for the approver list, and that handler calls
 * OrderStatus to set up the bottom buttons. The order response, the approver response and actId
 * are fields shared by these steps and by the action requests, so the status buttons are only
 * wired after both loads return code 10000. Each action posts a JSON body wrapped under a request
 * key. On code 10000 it opens OrderManagerHotelsInfoActivity with Order_Style set to hotel and
 * calls AppManager's finishActivity.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelOrderFormPassengerAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelOrderDetail;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 国内酒店预订单
 */

public class HotelOrderFormActivity extends BaseActivity {
    /**
     * Shows one row per entry of the order's passenger list. Tapping a row passes the same
     * position to showPassengerInfo.
     */
    private ListView passenger_listview;
    private HotelOrderFormPassengerAdapter passengeradapter;
    /**
     * Parsed order detail, assigned in HotelOrderInfoByOrderNo's success handler. setData,
     * OrderStatus, the click handlers, isDualMan and isOverdue all read it, so they depend on that
     * response having arrived.
     */
    private HotelOrderContentResponse hotelorderresponse;//返回的实体类
    //头部的控件
    private ImageButton title_return_bt;
    private TextView title_tv;
    private LinearLayout ll_OrderOpLog;
    private View paywayView;
    private TextView paywayTv;
    private View serialNumberView;
    private TextView serialNumberTv;
    private RelativeLayout serialNumberRL;
    private RelativeLayout paywayRL;
    private TextView hotel_order_orderNo_tv;//单号
    private TextView hotel_order_states_tv;//状态
    private TextView hotel_order_name_tv;//酒店名称
    private TextView hotel_order_ze_tv;//金额总额
    private TextView hotel_order_roomnumb_tv;//入住数量
    private TextView hotel_order_indata_tv;//入住时间：
    private TextView hotel_order_outdata_tv;//离店时间：
    private TextView hotel_order_dbze_tv;//担保总额
    private TextView hotel_order_sjze_tv;//实际入住总额
    private TextView hotel_order_lianxirenname_tv;//联系人名字
    private TextView hotel_order_lianxirenphone_tv;//联系人电话

    private RelativeLayout hotel_order_log_rl;//操作日志
    private RelativeLayout hotel_order_spr_rl;//审批人

    private TextView yd_info_bt;
    private TextView lianxiren_info_bt;

    private LinearLayout ll_bts;
    private Button back_bt;
    private Button save_bt;
    private Intent intent;
    /**
     * Points at the most recently created instance. onCreate sets it, and onDestroy clears it only
     * when it still refers to the instance being destroyed.
     */
    public static HotelOrderFormActivity staticActivity = null;
    /**
     * Order number from the launching intent's orderNos extra. Every request this screen sends
     * puts it in its orderNo field. getStringExtra replaces the empty default, so a missing extra
     * leaves null here.
     */
    private String orderNos = "";
    private LinearLayout true_ll;
    private LinearLayout form_ll;
    /**
     * Approver-list response, assigned in GetHotelAuditManList's success handler just before
     * OrderStatus runs. isMans, isDualMan and the approver row's click handler read it.
     */
    private GetAuditManListFirstResponse getmansresponse;//获得审批人返回的json
    /**
     * Login response of the signed-in user. Its user ID is compared with the order's OpID and with
     * approver IDs to decide which buttons, pay bar and approver options appear.
     */
    private LoginResponse loginres;
    private GetOrderPayPriceResponse orderPayPriceResponse;

    private Button payBt;
    private TextView totalPriceTv;
    private RelativeLayout payRL;

    /**
     * Value of the intent's pushType extra, or -1 when the extra is absent. Any other value makes
     * the title back button and the hardware back key start HomePageMenuActivity before
     * finishActivity is called.
     */
    private int pushType = -1;

    /**
     * Binds the views and hides the form and the operation-log section until data arrives. It then
     * starts the load chain and attaches the click handlers that do not depend on order status.
     * Those handlers read hotelorderresponse when clicked, not when attached, so they see whatever
     * the detail request has stored by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_form);
        staticActivity = this;

        // The intent is kept in a field because setData later reads its isPay extra to decide
        // whether the pay bar appears.
        intent = getIntent();
        orderNos = intent.getStringExtra("orderNos");

        pushType = intent.getIntExtra("pushType", -1);

        // Reads the object stored under the key 0x01 from the application object and casts it to
        // LoginResponse. The result is kept for the user-ID checks in setData, OrderStatus and the
        // approver row.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        init();
        // init has already hidden the pay rows. Hiding form_ll and ll_OrderOpLog here keeps the
        // empty form out of view until setData makes both visible.
        form_ll.setVisibility(View.GONE);
        ll_OrderOpLog.setVisibility(View.GONE);
        // The request runs asynchronously. The checked exceptions caught here come from building
        // the JSON body or the UTF-8 entity before anything is sent.
        try {
            HotelOrderInfoByOrderNo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                // When the screen was opened with a pushType, HomePageMenuActivity is started
                // first. With pushType -1 only finishActivity runs.
                if (pushType != -1) {
                    Intent intent = new Intent(HotelOrderFormActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }

                AppManager.getAppManager().finishActivity();


            }
        });
        yd_info_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                Intent intent = new Intent(HotelOrderFormActivity.this, HotelOrderInfoActivity.class);
                // The whole parsed response goes in as an extra. Intent.putExtra takes objects
                // only as Serializable or Parcelable, so HotelOrderContentResponse must be one of
                // them for this call to compile.
                intent.putExtra("hotelorderresponse", hotelorderresponse);
                startActivity(intent);
            }
        });
        lianxiren_info_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                Intent intent = new Intent(HotelOrderFormActivity.this, OrderContactInfoActivity.class);
                // The contact list is cast to Serializable for the extra. The list object returned
                // by getOrderContactList has to implement it at run time, or the cast throws.
                intent.putExtra("OrderContact", (Serializable) hotelorderresponse.getOrderContactList());
                startActivity(intent);
            }
        });
        // Row positions map one-to-one onto getPassengerList, because setData builds the adapter
        // from that same list.
        passenger_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, HotelOrderFormActivity.class);
                showPassengerInfo(position);
            }

        });
        // Opens OrderOpLogActivity with the order's operation-log list, cast to Serializable in
        // the same way as the contact list.
        hotel_order_log_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                Intent intent = new Intent(HotelOrderFormActivity.this, OrderOpLogActivity.class);
                intent.putExtra("logs", (Serializable) hotelorderresponse.getOrderOperateLogList());
                startActivity(intent);
            }
        });
        // Viewing approvers needs hotelStatusCode to be 30, and only OrderStatus stores a status
        // there. Until it runs the field holds -1, so the "cannot view approvers" dialog is shown.
        // A null or empty approver list shows a toast instead of opening ShowAuditManActivity.
        hotel_order_spr_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                if (hotelStatusCode != 30) {
                    UiUtil.showDialog(HotelOrderFormActivity.this, "此订单状态下无法查看审批人");
                } else {
                    if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
                        UiUtil.showToast(HotelOrderFormActivity.this, "该订单没有审批人");
                    } else {
                        Intent intent = new Intent(HotelOrderFormActivity.this, ShowAuditManActivity.class);
                        intent.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                        intent.putExtra("type", "hotel");
                        intent.putExtra("orderNos", orderNos);
                        intent.putExtra("opName", hotelorderresponse.getOrderInfo().getOpName());
                        // isCanPost is true only when the order status is 30 and the signed-in
                        // user's ID equals the order's OpID. Example: user U on status 30 with
                        // OpID U gets true, while an approver whose ID differs from OpID gets
                        // false.
                        if (hotelorderresponse.getOrderInfo().getStatus() == 30) {
                            if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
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
            }
        });
        // Reachable only when setData has made payRL visible. The total is turned into text with +
        // "", so its string form is what PayActivity receives as price.
        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                Intent intent = new Intent(HotelOrderFormActivity.this, PayActivity.class);
                intent.putExtra("price", hotelorderresponse.getOrderInfo().getTotalAmount() + "");
                intent.putExtra("kinds", "hotel");
                intent.putExtra("info", hotelorderresponse.getOrderInfo().getHotelCNName());
                // orderNos here is taken from the parsed order, not from the intent-derived field
                // that the requests send.
                intent.putExtra("orderNos", hotelorderresponse.getOrderInfo().getOrderNo());
                intent.putExtra("productSubType", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance. Destroying an
        // older instance after a newer one has started therefore leaves the newer reference in
        // place.
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    //初始化控件
    private void init() {
        // Looks up every view once. The pay-way row, the serial-number row, their divider views
        // and the pay bar start hidden, and of these only the pay bar is later shown, by setData.
        paywayRL = (RelativeLayout) findViewById(R.id.hotel_order_form_payway_rl);
        paywayRL.setVisibility(View.GONE);
        paywayView = findViewById(R.id.hotel_order_form_payway_view);
        paywayView.setVisibility(View.GONE);
        paywayTv = (TextView) findViewById(R.id.hotel_order_form_payway_tv);
        serialNumberRL = (RelativeLayout) findViewById(R.id.hotel_order_form_serial_number_rl);
        serialNumberRL.setVisibility(View.GONE);
        serialNumberView = findViewById(R.id.hotel_order_form_serial_number_view);
        serialNumberView.setVisibility(View.GONE);
        serialNumberTv = (TextView) findViewById(R.id.hotel_order_form_serial_number_tv);


        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_hotel_order_form);
        hotel_order_orderNo_tv = (TextView) findViewById(R.id.hotel_order_orderNo_tv);
        hotel_order_states_tv = (TextView) findViewById(R.id.hotel_order_states_tv);
        hotel_order_name_tv = (TextView) findViewById(R.id.hotel_order_name_tv);
        hotel_order_ze_tv = (TextView) findViewById(R.id.hotel_order_ze_tv);
        hotel_order_dbze_tv = (TextView) findViewById(R.id.hotel_order_dbze_tv);
        hotel_order_roomnumb_tv = (TextView) findViewById(R.id.hotel_order_roomnumb_tv);
        hotel_order_indata_tv = (TextView) findViewById(R.id.hotel_order_indata_tv);
        hotel_order_outdata_tv = (TextView) findViewById(R.id.hotel_order_outdata_tv);
        hotel_order_sjze_tv = (TextView) findViewById(R.id.hotel_order_sjze_tv);
        hotel_order_lianxirenname_tv = (TextView) findViewById(R.id.hotel_order_lianxirenname_tv);
        hotel_order_lianxirenphone_tv = (TextView) findViewById(R.id.hotel_order_lianxirenphone_tv);
        yd_info_bt = (TextView) findViewById(R.id.yd_info_bt);
        lianxiren_info_bt = (TextView) findViewById(R.id.lianxiren_info_bt);


        passenger_listview = (ListView) findViewById(R.id.passenger_listview);
        hotel_order_log_rl = (RelativeLayout) findViewById(R.id.hotel_order_log_rl);
        hotel_order_spr_rl = (RelativeLayout) findViewById(R.id.hotel_order_spr_rl);
        ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
        back_bt = (Button) findViewById(R.id.back_bt);
        save_bt = (Button) findViewById(R.id.save_bt);
        ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
        form_ll = (LinearLayout) findViewById(R.id.form_ll);
        true_ll = (LinearLayout) findViewById(R.id.true_ll);

        payBt = (Button) findViewById(R.id.hotel_order_form_pay_bt);
        totalPriceTv = (TextView) findViewById(R.id.hotel_order_form_total_price_tv);
        payRL = (RelativeLayout) findViewById(R.id.hotel_order_form_pay_rl);
        payRL.setVisibility(View.GONE);
    }

    //订单内容显示
    private void setData() {
        // Fills the form from hotelorderresponse and then starts the approver request, so it must
        // only run after a response with code 10000 has been parsed. The status text comes from
        // Function's getStatusForHotel applied to the numeric status.
        form_ll.setVisibility(View.VISIBLE);
        ll_OrderOpLog.setVisibility(View.VISIBLE);
        hotel_order_orderNo_tv.setText(hotelorderresponse.getOrderInfo().getOrderNo());
        hotel_order_states_tv.setText(Function.getInstance().getStatusForHotel(hotelorderresponse.getOrderInfo().getStatus()));
        hotel_order_name_tv.setText(hotelorderresponse.getOrderInfo().getHotelCNName());
        hotel_order_ze_tv.setText("¥" + hotelorderresponse.getOrderInfo().getTotalAmount());
        totalPriceTv.setText("总额:¥" + hotelorderresponse.getOrderInfo().getTotalAmount());
        // A guarantee amount of exactly 0 hides the guarantee line. Any other value, such as 200,
        // is shown in parentheses beside the total.
        if (hotelorderresponse.getOrderInfo().getAssureAmount() == 0) {
            hotel_order_dbze_tv.setVisibility(View.GONE);
        } else {
            hotel_order_dbze_tv.setVisibility(View.VISIBLE);
            hotel_order_dbze_tv.setText("(担保金额¥" + hotelorderresponse.getOrderInfo().getAssureAmount() + ")");
        }

        // The check-in block appears only when the response carries check-in info. Otherwise the
        // room count, dates and actual amount stay hidden with true_ll.
        if (hotelorderresponse.getTpHotelCheckInInfoList() == null) {
            true_ll.setVisibility(View.GONE);
        } else {
            true_ll.setVisibility(View.VISIBLE);
            hotel_order_roomnumb_tv.setText(hotelorderresponse.getTpHotelCheckInInfoList().getCheckInRoomCount() + "");
            hotel_order_indata_tv.setText(hotelorderresponse.getTpHotelCheckInInfoList().getCheckInDate());
            hotel_order_outdata_tv.setText(hotelorderresponse.getTpHotelCheckInInfoList().getCheckOutDate());
            hotel_order_sjze_tv.setText("￥" + hotelorderresponse.getTpHotelCheckInInfoList().getActualAmount());
        }
        // Contact name and phone come from the first entry only, so the contact list must hold at
        // least one entry here. The full list is reached through lianxiren_info_bt.
        hotel_order_lianxirenname_tv.setText(hotelorderresponse.getOrderContactList().get(0).getContactName());
        hotel_order_lianxirenphone_tv.setText(hotelorderresponse.getOrderContactList().get(0).getMobile());
        passengeradapter = new HotelOrderFormPassengerAdapter(HotelOrderFormActivity.this, hotelorderresponse.getPassengerList());
        passenger_listview.setAdapter(passengeradapter);
        UiUtil.setListViewHeightBasedOnChildren(passenger_listview);

        // actId is stored before the approver request. The submit, approve and price-change
        // requests that send it can only be triggered from buttons that OrderStatus wires after
        // that request returns.
        actId = hotelorderresponse.getOrderInfo().getActId();
        try {
            GetHotelAuditManList();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 90 shows the pay bar when the user placed the order and the payment method is
        // "26". Statuses 60 and 70 apply the same two checks, and the intent's isPay extra must
        // not be "2"; a missing extra counts as not "2". Example: status 70, own order, method
        // "26" and no isPay extra shows the bar.
        int code = hotelorderresponse.getOrderInfo().getStatus();
        //是否显示去支付

        if (code == 90) {
            if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
                if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
                    payRL.setVisibility(View.VISIBLE);
                }
            }
        } else if (code == 60 || code == 70) {
            if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
                String isPay = intent.getStringExtra("isPay");
                if (!"2".equals(isPay)) {
                    if ("26".equals(hotelorderresponse.getOrderInfo().getPaymentMethod())) {
                        payRL.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Any status other than 60, 70 and 90 hides the pay bar explicitly. For those three
            // statuses it stays hidden from init unless the checks pass.
            payRL.setVisibility(View.GONE);
        }
        {
            if ("2".equals(hotelorderresponse.getOrderInfo().getPayStatus())) {

            }
        }
    }

    //酒店不同状态下的按钮显示
    private int hotelStatusCode = -1;

    /**
     * Called from the approver request's success handler. It stores the order status in
     * hotelStatusCode and shows and wires back_bt and save_bt for that status. Status 5 gives
     * cancel and submit. Status 30 gives reject and approve to approvers, or cancel to the user
     * who placed the order. Statuses 60 and 70 give cancel under payment-method, ownership and,
     * for 60, time-of-day checks. Any other status leaves the button bar untouched.
     */
    private void OrderStatus() {
        hotelStatusCode = hotelorderresponse.getOrderInfo().getStatus();
        if (hotelStatusCode == 5) {
            ll_bts.setVisibility(View.VISIBLE);
            back_bt.setVisibility(View.VISIBLE);
            save_bt.setVisibility(View.VISIBLE);
            back_bt.setText("取消订单");
            save_bt.setText("提交审批");
            // The submit button stays only if the limitString preference in the limitList file
            // contains DH1 as a substring. A missing preference reads as the empty string and
            // hides it. Example: "DH1,AB2" keeps save_bt, while "AB2" hides it.
            SharedPreferences limitSP = getSharedPreferences("limitList", Activity.MODE_PRIVATE);
            String limitList = limitSP.getString("limitString", "");
            if (!limitList.contains("DH1")) {
                Log.e("tag", "没有有酒店提交审批权限");
                save_bt.setVisibility(View.GONE);
            }


            // In this status-5 cancel dialog an empty reason shows a toast and the dialog stays
            // open. It closes only when a non-empty reason is sent to CancelHotelOrder. The other
            // cancel dialogs close before checking the reason.
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                    LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                    final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                    reason_et.setHint("请输入取消订单原因");
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            HotelOrderFormActivity.this,
                            "请输入取消订单原因",
                            "确定");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setCustomView(reason_ll);
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {

                            if (reason_et.getText().toString().equals("")) {
                                UiUtil.showToast(HotelOrderFormActivity.this, "输入内容为空！");
                            } else {
                                customDialog.dismiss();
                                try {
                                    CancelHotelOrder(reason_et.getText().toString());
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
            // Submitting needs no reason. SubmitHotelOrderByOrderNumber sends orderNos and actId.
            save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                    try {
                        SubmitHotelOrderByOrderNumber();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } else if (hotelStatusCode == 30) {
            // isMans matches the signed-in user ID against the list returned by
            // GetHotelAuditManList. A match gets reject and approve.
            if (isMans()) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("拒绝");
                save_bt.setText("同意");
                //拒绝

                back_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                HotelOrderFormActivity.this,
                                "填写拒绝原因",
                                "确定");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(reason_ll);
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // In the reject dialog, confirm closes the dialog whatever was
                                // typed. An empty reason only shows a toast, and a non-empty one
                                // is sent as remark with approval 1.
                                customDialog.dismiss();
                                if (reason_et.getText().toString().equals("")) {
                                    UiUtil.showToast(HotelOrderFormActivity.this, "无拒绝原因，操作取消");
                                } else {
                                    try {
                                        AuditHotelOrder(1, reason_et.getText().toString());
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
                //同意

                save_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                        try {
                            // Approve sends approval 0 with an empty remark, and no dialog is
                            // shown first.
                            AuditHotelOrder(0, "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A non-approver whose user ID equals OpID gets only the cancel button, wired by
                // backBtCancelOrderOnClick. Any other user sees no change to the button bar.
                if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
                    ll_bts.setVisibility(View.VISIBLE);
                    back_bt.setVisibility(View.VISIBLE);
                    save_bt.setVisibility(View.GONE);
                    back_bt.setText("取消订单");
                    backBtCancelOrderOnClick();
                }
            }
        } else if (hotelStatusCode == 60) {
            // Status 60 cancel is offered only for payment method "24", only to the user who
            // placed the order, and only while the local hour is at most 12.
            if (hotelorderresponse.getOrderInfo().getPaymentMethod().equals("24")) {
                if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
                    // Date.getHours gives the hour of day, 0 to 23, in the device's time zone, so
                    // the button appears from midnight through 12:59 and stays hidden from 13:00.
                    // The check runs once, when OrderStatus runs, not when the button is pressed.
                    Date d = new Date();
                    if (d.getHours() <= 12) {
                        ll_bts.setVisibility(View.VISIBLE);
                        back_bt.setVisibility(View.VISIBLE);
                        save_bt.setVisibility(View.GONE);
                        back_bt.setText("取消订单");
                        back_bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                                LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                                final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        HotelOrderFormActivity.this,
                                        "示例出行",
                                        "确定");
                                builder.negativeText("取消");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog.setCustomView(reason_ll);
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // The dialog closes first. An empty reason then only shows
                                        // a toast and nothing is sent.
                                        customDialog.dismiss();
                                        if (reason_et.getText().toString().equals("")) {
                                            UiUtil.showToast(HotelOrderFormActivity.this, "无取消原因，操作取消");
                                        } else {
                                            try {
                                                CancelHotelOrder(reason_et.getText().toString());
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
                    }
                }
            }
        } else if (hotelStatusCode == 70) {
            // Status 70 cancel needs payment method "26" and the user who placed the order. There
            // is no time-of-day limit as there is for status 60.
            if (hotelorderresponse.getOrderInfo().getPaymentMethod().equals("26")) {
                if (loginres.getUserInfo().getUserID().equals(hotelorderresponse.getOrderInfo().getOpID())) {
                    ll_bts.setVisibility(View.VISIBLE);
                    back_bt.setVisibility(View.VISIBLE);
                    save_bt.setVisibility(View.GONE);
                    back_bt.setText("取消订单");
                    back_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                            LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                            final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    HotelOrderFormActivity.this,
                                    "示例出行",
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
                                    if (reason_et.getText().toString().equals("")) {
                                        UiUtil.showToast(HotelOrderFormActivity.this, "无取消原因，操作取消");
                                    } else {
                                        try {
                                            CancelHotelOrder(reason_et.getText().toString());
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
                }
            }
        }
    }
    /**
     * 当前用户是否为该订单的审批人
     */
    public boolean isMans() {
        // Returns true on the first approver entry whose user ID equals the signed-in user's, and
        // returns false at once for a null or empty list. Example: approvers A and B with user B
        // return true on the second pass. getmansresponse must already be assigned.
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
     * 当前用户是否既是审批人又是下单人
     */
    public boolean isDualMan() {
        // True only when the signed-in user is in the approver list and is also the order's OpID.
        // The OpID check does not depend on the loop index, so the result equals "user is in the
        // list" and "user is OpID". Both responses must already be loaded.
        if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
            return false;
        }
        for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
            if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                HotelOrderDetail hotelOrderDetail = hotelorderresponse.getOrderInfo();
                if (loginres.getUserInfo().getUserID().equals(hotelOrderDetail.getOpID()))
                    return true;
            }
        }
        return false;

    }

    //获得酒店审批人
    public void GetHotelAuditManList() throws JSONException, UnsupportedEncodingException {
        // Shows the progress dialog and posts the approver-list request for orderNos. The session
        // fields are read from BaseRequest at call time, as in the other requests.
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
        jsonObject.put("requestType", "GetHotelAuditManList");
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);
        // The body is encoded as UTF-8 so non-ASCII text survives. Naming a charset is what makes
        // this constructor declare UnsupportedEncodingException.
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetHotelAuditManList");
        // The post is asynchronous, so these callbacks run later. JsonHttpResponseHandler passes
        // them the body already parsed as a JSONObject.
        com.yf.Common.Util.HttpPostUtil.post(HotelOrderFormActivity.this, "GetHotelAuditManList", se, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable,
                                  org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the dialog is dismissed and OrderStatus never runs. The status
                // buttons then stay unwired, and hotelStatusCode stays -1.
                UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
                progressdialog.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // Only code 10000 moves on to OrderStatus. OrderStatus needs both
                // hotelorderresponse, set before setData ran, and getmansresponse, set just here.
                // Any other code, or an exception while parsing, leaves the buttons as the layout
                // and init left them.
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response, HotelOrderFormActivity.this);
                    progressdialog.dismiss();

                    if (getmansresponse.getCode().equals("10000")) {
                        OrderStatus();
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
     * 进入乘客信息界面
     */
    public void showPassengerInfo(int position) {
        // position is the tapped row and indexes getPassengerList directly. This lines up because
        // the adapter wraps that list.
        Intent intent = new Intent(HotelOrderFormActivity.this, HotelPassengerInfoActivity.class);
        intent.putExtra("passengerinfo", (Serializable) hotelorderresponse.getPassengerList().get(position));
        Log.e("tag", "sssssss" + hotelorderresponse.getPassengerList().get(position).getPassengerName());
        startActivity(intent);
    }

    //请求酒店订单内容
    public void HotelOrderInfoByOrderNo() throws UnsupportedEncodingException, JSONException {
        // First request of the load chain. It posts HotelOrderInfoByOrderNo for orderNos and, on
        // code 10000, calls setData, which in turn requests the approver list.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "HotelOrderInfoByOrderNo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：HotelOrderInfoByOrderNo");
        com.yf.Common.Util.HttpPostUtil.post(HotelOrderFormActivity.this, "HotelOrderInfoByOrderNo", se, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable,
                                  org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
                progressdialog.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // The parsed result replaces hotelorderresponse even when its code is not 10000,
                // and only 10000 goes on to setData. If parsing throws, the field keeps the empty
                // object created here. Exceptions from parsing or setData are printed, and the
                // form stays in whatever state it had reached.
                hotelorderresponse = new HotelOrderContentResponse();
                try {
                    hotelorderresponse = hotelorderresponse.parse(response, HotelOrderFormActivity.this);
                    progressdialog.dismiss();
                    if (hotelorderresponse.getCode().equals("10000")) {
                        setData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Copied from the order detail's getActId in setData. The submit, approve and price-change
     * requests send it as actId.
     */
    private int actId;

    //提交审批：提交按钮时调用
    public void SubmitHotelOrderByOrderNumber() throws UnsupportedEncodingException, JSONException {
        // Submits the order for approval. Code 10000 toasts the server's description, opens the
        // hotel order list and calls finishActivity. Code 20001 offers the new price in a dialog,
        // and 10003 shows a notice with a call option. Any other code only dismisses the progress
        // dialog.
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
        jsonObject.put("requestType", "SubmitHotelOrderByOrderNumber");
        jsonObject.put("orderNo", orderNos);
        // actId has to be set by now. save_bt only gets this handler in OrderStatus, which runs
        // after setData.
        jsonObject.put("actId", actId);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：SubmitHotelOrderByOrderNumber");
        com.yf.Common.Util.HttpPostUtil.post(HotelOrderFormActivity.this, "SubmitHotelOrderByOrderNumber", se, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable,
                                  org.json.JSONObject errorResponse) {
                // A network failure shows the failure toast and then calls finishActivity, instead
                // of leaving the screen open for another attempt.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                try {
                    orderresponse = orderresponse.parse(response, HotelOrderFormActivity.this);
                    progressdialog.dismiss();
                    if (orderresponse.getCode().equals("10000")) {
                        UiUtil.showToast(HotelOrderFormActivity.this, orderresponse.getDescription());
                        Intent intent = new Intent(HotelOrderFormActivity.this, OrderManagerHotelsInfoActivity.class);
                        intent.putExtra("Order_Style", "hotel");
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (orderresponse.getCode().equals("20001")) {
                        // Both prices come from the response. If the old price is strictly higher,
                        // the message says a lower price is now available; otherwise, equal prices
                        // included, it reports the new price. Example: old 520.0 and new 499.0
                        // pick the first wording, old 499.0 and new 520.0 the second.
                        final float newPriceFloat = orderresponse.getNewPrice();
                        float oldPriceFloat = orderresponse.getOldPrice();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                HotelOrderFormActivity.this);
                        builder.setTitle("示例出行");
                        // The button labelled cancel has a null listener, so pressing it only
                        // closes the dialog, as AlertDialog does for any button.
                        builder.setPositiveButton("取消", null);
                        if (oldPriceFloat > newPriceFloat) {
                            builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："
                                    + oldPriceFloat + "元，订单现有低价格，销售价(不含税)为："
                                    + newPriceFloat + "元 ");
                        } else {
                            builder.setMessage("您的订单的销售价变更为(不含税)："
                                    + newPriceFloat + "元，原销售价（不含税）是： "
                                    + oldPriceFloat + "元");
                        }

                        // Accepting runs priceChange, which resubmits the order as
                        // NewSubmitHotelOrder with the same orderNos and actId.
                        builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    priceChange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
                    } else if (orderresponse.getCode().equals("10003")) {
                        // Code 10003 shows a notice. Its confirm button opens a second dialog that
                        // asks whether to place a call, and cancelling either dialog only
                        // dismisses it.
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                HotelOrderFormActivity.this,
                                "示例出行",
                                "联系客服");
                        builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4000000000与我们联系处理。");
                        builder.darkTheme(false);
                        builder.negativeText("知道了");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // The first dialog is dismissed before the second is built. Inside
                                // the second dialog's listener, customDialog refers to the inner
                                // dialog declared below, which shadows the outer one.
                                customDialog.dismiss();

                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        HotelOrderFormActivity.this,
                                        "示例出行",
                                        "确定");
                                builder.content("拨打客服电话4000-000-000？");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                builder.negativeText("取消");

                                final CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        // ACTION_CALL dials straight away without the dialer and
                                        // needs the CALL_PHONE permission. Without it, the
                                        // caught SecurityException opens the dialer instead.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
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

    //提交审批：同意和拒绝时调用的接口
    public void AuditHotelOrder(int approval, String remark) throws UnsupportedEncodingException, JSONException {
        // Sends the approver's decision: approval 0 with an empty remark to approve, 1 with the
        // typed reason to reject. Code 10000 opens the hotel order list and calls finishActivity
        // without a toast. Code 20001 shows the same price-change dialog as submitting, and other
        // codes only dismiss the progress dialog.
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
        jsonObject.put("requestType", "AuditHotelOrder");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);
        jsonObject.put("remark", remark);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：AuditHotelOrder");
        com.yf.Common.Util.HttpPostUtil.post(HotelOrderFormActivity.this, "AuditHotelOrder", se, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable,
                                  org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
                // A network failure shows the failure toast and calls finishActivity, as
                // submitting does.
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse r = new SubmitOrderResponse();
                try {
                    r = r.parse(response, HotelOrderFormActivity.this);
                    progressdialog.dismiss();
                    if (r.getCode().toString().equals("10000")) {
                        Intent intent = new Intent(HotelOrderFormActivity.this, OrderManagerHotelsInfoActivity.class);
                        intent.putExtra("Order_Style", "hotel");
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (r.getCode().toString().equals("20001")) {
                        // Uses the same comparison as the submit handler: the lower-price wording
                        // only when the old price is strictly greater than the new one. Accepting
                        // calls priceChange.
                        float newPriceFloat = r.getNewPrice();
                        float oldPriceFloat = r.getOldPrice();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                HotelOrderFormActivity.this);
                        builder.setTitle("示例出行");
                        builder.setPositiveButton("取消", null);
                        if (oldPriceFloat > newPriceFloat) {
                            builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："
                                    + oldPriceFloat + "元，订单现有低价格，销售价(不含税)为："
                                    + newPriceFloat + "元 ");
                        } else {
                            builder.setMessage("您的订单的销售价变更为(不含税)："
                                    + newPriceFloat + "元，原销售价（不含税）是： "
                                    + oldPriceFloat + "元");
                        }
                        builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    priceChange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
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

    //取消订单
    public void CancelHotelOrder(String remark) throws JSONException, UnsupportedEncodingException {
        // Cancels the order and sends the typed reason as remark. Each of its four callers, the
        // three status dialogs and backBtCancelOrderOnClick, passes it only a non-empty reason.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "CancelHotelOrder");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("remark", remark);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：CancelHotelOrder");
        com.yf.Common.Util.HttpPostUtil.post(HotelOrderFormActivity.this, "CancelHotelOrder", se, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable,
                                  org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Unlike submitting and approving, a network failure here does not call
                // finishActivity. The user stays on the order with the cancel button still wired.
                UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse baseresponse = new BaseResponse();
                try {
                    // BaseResponse is read with myparse rather than parse, and the code it sets
                    // decides the branch below.
                    baseresponse = baseresponse.myparse(response, HotelOrderFormActivity.this);
                    progressdialog.dismiss();
                    // On success a toast is shown, the hotel order list opens and this page
                    // closes. Other codes leave the page unchanged.
                    if (baseresponse.getCode().equals("10000")) {
                        UiUtil.showToast(HotelOrderFormActivity.this, "该订单取消成功！");
                        Intent intent = new Intent(HotelOrderFormActivity.this, OrderManagerHotelsInfoActivity.class);
                        intent.putExtra("Order_Style", "hotel");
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
     * 判断最晚到店时间是否已过，已过期则返回真。
     */
    public boolean isOverdue() {
        // Appends seconds to getLastArriveTime so that a value given to the minute fits the
        // pattern, then compares it with the current clock. A time equal to now already counts as
        // overdue. A value that fails to parse prints the exception and returns false.
        boolean flag = false;
        HotelOrderDetail hotelOrderDetail = hotelorderresponse.getOrderInfo();
        String finallyArrivedHotelDate = hotelOrderDetail.getLastArriveTime() + ":00";
        try {
            // SimpleDateFormat uses the device's default time zone, so the arrival time is read as
            // local time.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date finArrDate = df.parse(finallyArrivedHotelDate);
            if (finArrDate.getTime() <= System.currentTimeMillis()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 给取消按钮绑定取消订单事件
     */
    public void backBtCancelOrderOnClick() {
        // Replaces any earlier listener on back_bt with the cancel flow. Confirm closes the
        // dialog; then an empty reason shows a toast and a non-empty one goes to CancelHotelOrder.
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HotelOrderFormActivity.class);
                LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        HotelOrderFormActivity.this,
                        "示例出行",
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
                        if (reason_et.getText().toString().equals("")) {
                            UiUtil.showToast(HotelOrderFormActivity.this, "无取消原因，操作取消");
                        } else {
                            try {
                                CancelHotelOrder(reason_et.getText().toString());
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
    }

    //按返回键时关闭页面，由推送进入时先打开主页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // After the pushType check, finishActivity is called. Returning true consumes the key, so
        // the base class's own back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (pushType != -1) {
                Intent intent = new Intent(HotelOrderFormActivity.this, HomePageMenuActivity.class);
                startActivity(intent);
            }

            AppManager.getAppManager().finishActivity();
            flag = true;
        } else {
            // Every other key is passed to the base class.
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    //接受变价
    private void priceChange() {
        // Resubmits the order at the new price. The base fields come from Function's
        // getBasicJsonObjectData rather than BaseRequest, and requestType, orderNos and actId are
        // added on top. An exception while building the body is printed, and the post still goes
        // ahead.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        StringEntity se = null;
        try {
            jsonObject = Function.getInstance().getBasicJsonObjectData(this);
            jsonObject.put("requestType", "NewSubmitHotelOrder");
            jsonObject.put("orderNo", orderNos);
            jsonObject.put("actId", actId);
            request.put("request", jsonObject);
            se = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "向服务器发送：" + request.toString());

        HttpPostUtil.post(this, "NewSubmitHotelOrder", se, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(HotelOrderFormActivity.this, progressdialog);
                        // A network failure shows the failure toast and calls finishActivity, as
                        // submitting and approving do.
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        // Code 10000 toasts the server's description, opens the hotel order list
                        // and calls finishActivity. Any other code only dismisses the progress
                        // dialog.
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                        try {
                            orderresponse = orderresponse.parse(response,
                                    HotelOrderFormActivity.this);
                            progressdialog.dismiss();
                            if (orderresponse.getCode().equals("10000")) {
                                UiUtil.showToast(HotelOrderFormActivity.this,
                                        orderresponse.getDescription());
                                Intent intent = new Intent(
                                        HotelOrderFormActivity.this,
                                        OrderManagerHotelsInfoActivity.class);
                                intent.putExtra("Order_Style", "hotel");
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

}
