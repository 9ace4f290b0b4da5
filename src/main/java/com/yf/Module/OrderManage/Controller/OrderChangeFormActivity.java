/*
 * Shows one flight change order loaded from the server and offers only the actions its status
 * allows. onCreate reads the order number and an optional push flag from the launching intent,
 * binds views in init, then posts GetChangeOrderInfo. Its success handler groups the operation log
 * and calls setData, which fills the old and new flight panels, fees, passengers and remarks, and
 * then posts GetAuditManListFirst. Only after that second reply does OrderStatus choose which
 * cancel, submit, approve, reject, pay, refund and change buttons appear, using the status text,
 * the approver list and permission codes kept in shared preferences. Cancel, submit and audit
 * requests open OrderManagerPlanesInfoActivity and finish on a "10000" reply, while a saved remark
 * reloads the whole order.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.OrderChangePassengerNewAdapter;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.DialogPopuwindow;
import com.yf.Common.CustomView.OnLineCheckinPopuwindow;
import com.yf.Common.CustomView.PriceDetailPopupwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderOpLog;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.NewPayActivity;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Response.BaseResponse;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

@Instrumented
public class OrderChangeFormActivity extends BaseActivity {
    /**
     * monetTv shows the total held in ze, and the two old-price views show the first passenger's
     * old fare and old tax. All three are set only after a successful GetChangeOrderInfo reply.
     */
    private TextView monetTv, oldTikcetPriceTv, oldTaxTv;
    /**
     * Views without the New suffix are filled from the first segment of the old segment list in
     * setOldAirData. Their New twins are filled from the first segment of the new segment list in
     * setNewAirData.
     */
    private TextView dateTv, weekTv, timeTv, arriveAirportTv, arriveTiemtTv,
            hangsiTv, trueHangsiTv, trueAirLineNoTv, classTv, startAirportTv, arriveDayPlusTv,
            startTimeTv, planeTypeTv, statusText, jingtingTimeTv,
            dateTvNew, weekTvNew, hangsiTvNew, trueHangsiTvNew, trueAirLineNoTvNew, classTvNew,
            startAirportTvNew, arriveDayPlusTvNew, startTimeTvNew, planeTypeTvNew, arriveAirportTvNew,
            jingtingTimeTvNew, arriveTiemtTvNew, shijichengzuoTv, shijichengzuoTvNew, jngtingCityTv,
            jngtingCityTvNew, order_change_tv, hintTv, changeReasonTv, contactNameTv,
            contactTelTv, addRemarkTv;
    /**
     * back_bt, save_bt and pay_bt are reused by OrderStatus for different actions depending on the
     * status, so their labels, listeners and visibility change after the audit-man reply arrives.
     */
    private TextView back_bt, save_bt, pay_bt, order_change_orderNo_tv, order_change_rebackNo_tv,
            order_change_opname_tv, order_change_log_rl, sizeTv, sizeTvNew, order_online_tv;
    private ListView order_change_passenger_lv;
    /**
     * Read in init from the application's stored objects. isMans compares its user ID with each
     * approver returned by GetAuditManListFirst.
     */
    private LoginResponse loginres;
    private String orderNo;
    /**
     * Copied from the detail info in setData and sent back unchanged in the cancel, audit and
     * submit requests, so those requests only make sense after the order has loaded.
     */
    private int actId;
    /**
     * Total payable change fee computed in setData. It is both displayed and passed as the "price"
     * extra to the payment screen.
     */
    private float ze;
    /**
     * Status text from the loaded order. It starts empty, so OrderStatus matches none of its
     * branches if it runs before setData has stored a value.
     */
    private String status = "";
    /**
     * -1 when the launching intent carries no "pushType" extra. Any other value makes the back
     * actions open HomePageMenuActivity before finishing.
     */
    private int pushType = -1;
    private ImageView statusIcon;
    /**
     * Taken from the response only while still null or empty, so later reloads keep the value from
     * the first load. The value "2" keeps the pay button hidden.
     */
    private String payStatus = "";
    private RelativeLayout bt_cacel, bottom_rl;
    private LinearLayout addedinfo;
    private TextView title_tv;
    private List<OrderSegment> segment_xc;
    private List<OrderSegment> segment_yhb;
    private List<OrderSegment> segment_gqhb;
    private Dialog reason_dialog;
    /**
     * Parallel arrays filled by GetSysDictionary. Index i of cencel_value is the label shown in
     * the reason list, and index i of cencel_key is the id sent to CancelChangeOrder.
     */
    private String[] cencel_key;
    private String[] cencel_value;
    /**
     * Set to true only when the status is "已处理" and never reset in this class. It is passed to the
     * passenger adapter when setData builds it.
     */
    private boolean isYichuli;
    private OrderChangePassengerNewAdapter passengeadapter;
    /**
     * Passenger list of the loaded order. It backs the list view, the check-in scan in setData and
     * the online check-in popup.
     */
    private List<OrderPassenger> ticketpassenger;
    /**
     * Latest parsed GetChangeOrderInfo reply. It is replaced on each reload and read by nearly
     * every method here, including the price popup, the refund and change screens and OrderStatus.
     */
    private ChangeOrderInfoResponse changeorderresponse;
    private BaseResponse baseresponse;
    /**
     * Approver list from GetAuditManListFirst. isMans reads it, so it must be set before
     * OrderStatus reaches the "审批中" branch.
     */
    private GetAuditManListFirstResponse getmansresponse;
    /**
     * Trimmed copies of the new and old segments, rebuilt by getTicketSegment. The check-in button
     * and the check-in scan read element 0 of temp_now.
     */
    private List<OrderSegment> temp_now;
    private List<OrderSegment> temp_old;
    /**
     * Taken from the GetChangeOrderInfo reply. OrderStatus uses it to choose between "提交改签" and
     * "提交审批" as the submit label.
     */
    private boolean isAutoFlow;
    private boolean passengerIsLogin;
    private boolean firstTime = true;
    /**
     * Set to true in OrderStatus just before the submit listener is attached. The listener shows a
     * no-permission toast instead of submitting while it is false.
     */
    private boolean submitLimitBoolean = false;
    /**
     * Grouped operation log rebuilt on each successful order load. It is sent as a Serializable
     * extra to OrderOpLogActivity when the log row is tapped.
     */
    private List<OrderLog> orderLogs = new ArrayList<OrderLog>();
    private Intent launchIntent;
    private ImageButton title_return_bt;
    private View view;

    /**
     * Starts the load chain: the extras are read, the views are bound, and the first network
     * request is posted. Everything that depends on server data is deferred to the request
     * callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_change_form);
        // This separately inflated layout is never attached to the window.
        view = getLayoutInflater().inflate(R.layout.activity_order_change_form, null);
        // "orderNos" supplies the order number used in every request from this screen. "pushType"
        // defaults to -1 when the extra is absent.
        launchIntent = getIntent();
        orderNo = launchIntent.getStringExtra("orderNos");
        pushType = launchIntent.getIntExtra("pushType", -1);
        // init has to run first because GetChangeOrderInfo shows the progress dialog and its
        // callback writes into views that init looks up.
        init();
        // The request is asynchronous. This call only posts it, and setData runs later from the
        // success callback. Encoding and JSON errors raised while building the request are only
        // printed.
        try {
            GetChangeOrderInfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                // When the screen was opened with a push type, the home menu is started first so
                // that finishing this activity does not leave the user without a screen behind it.
                if(pushType != -1){
                    Intent i = new Intent(OrderChangeFormActivity.this,HomePageMenuActivity.class);
                    startActivity(i);
                }
                AppManager.getAppManager().finishActivity();
            }
        });
        order_change_log_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                Intent log_intent = new Intent(OrderChangeFormActivity.this, OrderOpLogActivity.class);
                // orderLogs is an ArrayList, so the cast to Serializable holds. Its OrderLog
                // elements travel in the same extra.
                log_intent.putExtra("logs", (Serializable) orderLogs);
                startActivity(log_intent);
            }
        });
        order_online_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                // Relies on temp_now having been filled by getTicketSegment during setData. The
                // button stays visible only when the check-in scan in setData found an eligible
                // passenger.
                if (temp_now.get(0).isCanCheckIn()) {
                    // The trimmed copies made by getTicketSegment carry no order number, so it is
                    // set here before the segment is handed to the check-in popup.
                    temp_now.get(0).setOrderNo(orderNo);
                    OnLineCheckinPopuwindow popu = new OnLineCheckinPopuwindow(OrderChangeFormActivity.this, ticketpassenger, temp_now.get(0));
                    popu.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                else {
                    // The title is built from the airline name plus the flight number of the first
                    // new segment, followed by a "not open for check-in yet" message.
                    String title = temp_now.get(0).getAirlineName() + temp_now.get(0).getFlightNumber() + "还未开始值机!";
                    String content = "温馨提示：各航司各机场允许网上办理值机的时间均不相同，通常是航班起飞前一天的14点开始办理，航班起飞前2小时停止办理。";
                    DialogPopuwindow p = new DialogPopuwindow(OrderChangeFormActivity.this, title, content);
                    p.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });
        order_change_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener only reports the click to CrashTrail and starts no action.
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
            }
        });
    }

    /**
     * Looks up every view from the layout set in onCreate, reads the stored login object and
     * creates the empty segment lists. It also wires the add-remark dialog, whose confirm button
     * posts the typed text through addRemark.
     */
    private void init() {
        pay_bt = (TextView) findViewById(R.id.pay_ll);
        oldTikcetPriceTv = (TextView) findViewById(R.id.qc_pj_tv);
        oldTaxTv = (TextView) findViewById(R.id.old_tax_tv);
        monetTv = (TextView) findViewById(R.id.money_tv);
        addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
        addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        statusIcon = (ImageView) findViewById(R.id.gou_or_cha_img);
        changeReasonTv = (TextView) findViewById(R.id.changer_application_reason_tv);
        contactNameTv = (TextView) findViewById(R.id.change_application_contactName_tv);
        contactTelTv = (TextView) findViewById(R.id.change_application_mobile_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        dateTv = (TextView) findViewById(R.id.qc_date_tv);
        weekTv = (TextView) findViewById(R.id.qc_week_tv);
        hangsiTv = (TextView) findViewById(R.id.qc_hs_tv);
        trueHangsiTv = (TextView) findViewById(R.id.qc_true_airline_tv);
        trueAirLineNoTv = (TextView) findViewById(R.id.qc_true_airlineno_tv);
        classTv = (TextView) findViewById(R.id.qc_cw_tv01);
        planeTypeTv = (TextView) findViewById(R.id.order_new_form_plane_model_tv);
        startAirportTv = (TextView) findViewById(R.id.qc_startairport_tv);
        startTimeTv = (TextView) findViewById(R.id.qc_startairport_time_tv);
        jingtingTimeTv = (TextView) findViewById(R.id.qc_jingting_time_tv);
        jngtingCityTv = (TextView) findViewById(R.id.jcity_tv);
        arriveAirportTv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
        arriveTiemtTv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);
        arriveDayPlusTv = (TextView) findViewById(R.id.day_plus_tv);
        shijichengzuoTv = (TextView) findViewById(R.id.shijichengzuo_tv);
        sizeTv = (TextView) findViewById(R.id.plane_size_tv);
        sizeTvNew = (TextView) findViewById(R.id.plane_size_tv_new);
        dateTvNew = (TextView) findViewById(R.id.new_date_tv);
        weekTvNew = (TextView) findViewById(R.id.new_week_tv);
        hangsiTvNew = (TextView) findViewById(R.id.new_hs_tv);
        trueHangsiTvNew = (TextView) findViewById(R.id.qc_true_airline_tv_new);
        trueAirLineNoTvNew = (TextView) findViewById(R.id.qc_true_airlineno_tv_new);
        classTvNew = (TextView) findViewById(R.id.qc_cw_tv01_new);
        planeTypeTvNew = (TextView) findViewById(R.id.order_new_form_plane_model_tv_new);
        startAirportTvNew = (TextView) findViewById(R.id.qc_startairport_tv_new);
        startTimeTvNew = (TextView) findViewById(R.id.qc_startairport_time_tv_new);
        jingtingTimeTvNew = (TextView) findViewById(R.id.qc_jingting_time_tv_new);
        jngtingCityTvNew = (TextView) findViewById(R.id.jcity_tv_new);
        arriveAirportTvNew = (TextView) findViewById(R.id.qc_arrvieairport_tv_new);
        arriveTiemtTvNew = (TextView) findViewById(R.id.qc_arrvieairport_time_tv_new);
        arriveDayPlusTvNew = (TextView) findViewById(R.id.day_plus_tv_new);
        shijichengzuoTvNew = (TextView) findViewById(R.id.shijichengzuo_tv_new);
        statusText = (TextView) findViewById(R.id.chupiao_or_cancel_tv);
        order_change_tv = (TextView) findViewById(R.id.order_change_tv);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        // The stored object is read once here. isMans later calls getUserInfo on it without a null
        // check, so approval mode depends on this object having been stored before the screen
        // opens.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_order_change_form);
        order_change_passenger_lv = (ListView) findViewById(R.id.change_application_passenger_lv);
        order_change_orderNo_tv = (TextView) findViewById(R.id.order_change_orderNo_tv);
        order_change_rebackNo_tv = (TextView) findViewById(R.id.order_change_rebackNo_tv);
        order_change_opname_tv = (TextView) findViewById(R.id.order_change_opname_tv);
        order_online_tv = (TextView) findViewById(R.id.order_online_tv);
        order_change_log_rl = (TextView) findViewById(R.id.order_change_log_rl);
        back_bt = (TextView) findViewById(R.id.back_bt);
        save_bt = (TextView) findViewById(R.id.save_bt);
        bt_cacel = (RelativeLayout) findViewById(R.id.cancel_order_rl);
        // The lists are created here so that getTicketSegment can clear and refill them on every
        // load instead of allocating new ones.
        segment_xc = new ArrayList<OrderSegment>();
        segment_yhb = new ArrayList<OrderSegment>();
        segment_gqhb = new ArrayList<OrderSegment>();
        temp_now = new ArrayList<OrderSegment>();
        temp_old = new ArrayList<OrderSegment>();

        // Opens a dialog that wraps an EditText. The typed text is sent as is, with no check for
        // an empty value.
        addRemarkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                View layout1 = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                final EditText et = (EditText) layout1.findViewById(R.id.edittext);
                CustomDialog.Builder builder = new CustomDialog.Builder(OrderChangeFormActivity.this, "新增备注", "提交");
                builder.negativeText("取消");
                builder.darkTheme(false);
                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                final CustomDialog customDialog = builder.build();
                customDialog.setCustomView(layout1);
                customDialog.setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The dialog is dismissed before the request is posted. Encoding or JSON
                        // errors while building the request are only printed, so no toast appears
                        // in that case.
                        customDialog.dismiss();
                        try {
                            addRemark(et.getText().toString());
                            Log.e("tag", "点击了");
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
     * Runs after each successful GetChangeOrderInfo reply and repaints the whole screen from
     * changeorderresponse. At the end it posts GetAuditManListFirst, whose reply sets up the
     * action buttons. Listeners attached here replace those from an earlier load.
     */
    private void setData() {
        //初始化费用
        float oneAllFee = changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(0).getCostFee()
                + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(0).getOilFee()
                + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(0).getUpgradeFee()
                + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(0).getSellchangeAmount()
                + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(0).getSellServiceFee();

        // The fee is taken from the first price entry only and multiplied by its passenger count.
        // For example, cost 100 + oil 50 + upgrade 0 + change 30 + service 20 gives 200, and with
        // 2 passengers ze is 400.
        ze = changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(0).getPassengerNum() * oneAllFee;

        // Grouping is turned off so 1234.5 shows as "1234.5" rather than "1,234.5". The default
        // instance also rounds to at most three fraction digits, so 400f shows as "400".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        String formatNum = numberFormat.format(ze);
        monetTv.setText(formatNum);
        // Only the first successful load fills payStatus. A reload after adding a remark keeps the
        // earlier value.
        if(payStatus == null || "".equals(payStatus)) {
            payStatus = changeorderresponse.getChangeOrderInfo().getDetailInfo().getPayStatus();
        }

        changeReasonTv.setText(changeorderresponse.getChangeOrderInfo().getSpecialInfo().getReason());
        contactNameTv.setText(changeorderresponse.getChangeOrderInfo().getContactInfo().getContactName());
        contactTelTv.setText(changeorderresponse.getChangeOrderInfo().getContactInfo().getMobile());
        timeTv.setText(changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpDate());
        setOldAirData();
        setNewAirData();
        // status is stored here, and OrderStatus reads it only once the audit-man reply has
        // arrived.
        status = changeorderresponse.getChangeOrderInfo().getDetailInfo().getStatusText();
        // The raw status "待收款" is shown to the user as "待支付". Every other status text is shown
        // unchanged.
        if ("待收款".equals(status)) {
            statusText.setText("待支付");
        } else {
            statusText.setText(status);
        }

        // Each known status gets its own icon. Only "处理中" hides the hint, while "已处理" and "已取消"
        // leave the hint text as the layout or an earlier load left it. Unknown statuses change
        // neither the icon nor the hint.
        if ("处理中".equals(status)) {
            Drawable dra = getResources().getDrawable(R.drawable.chulizhong_icon);
            statusIcon.setImageDrawable(dra);
            hintTv.setVisibility(View.GONE);
        } else if ("待核对".equals(status)) {
            Drawable dra = getResources().getDrawable(R.drawable.daihedui_icon);
            statusIcon.setImageDrawable(dra);
            hintTv.setText("温馨提示：客服确认费用信息后您才能提交改签单");
        } else if ("待提交".equals(status)) {
            Drawable dra = getResources().getDrawable(R.drawable.daitijiao_icon);
            statusIcon.setImageDrawable(dra);
            hintTv.setText("温馨提示：请您确认信息无误后尽快提交审批，以免影响改签");
        } else if ("待收款".equals(status)) {
            Drawable dra = getResources().getDrawable(R.drawable.daizhifu_icon);
            statusIcon.setImageDrawable(dra);
            hintTv.setText("温馨提示：机票价格随时可能变化，请您尽快完成支付");
        } else if ("审批中".equals(status)) {
            Drawable dra = getResources().getDrawable(R.drawable.shenpizhong_icon);
            statusIcon.setImageDrawable(dra);
            hintTv.setText("温馨提示：为了不影响改签，请您尽快完成审批");
        } else if ("已处理".equals(status)) {
            // This is the only place isYichuli becomes true. It must be set before the passenger
            // adapter is created further down.
            Drawable dra = getResources().getDrawable(R.drawable.yichupiao_gou);
            statusIcon.setImageDrawable(dra);
            isYichuli = true;
        }else if ("已取消".equals(status)) {
            Drawable dra = getResources().getDrawable(R.drawable.canceled_cha);
            statusIcon.setImageDrawable(dra);
        }
        // Tapping the bottom bar opens a price breakdown built from the whole current response.
        bottom_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                PriceDetailPopupwindow priceDetailPopupwindow = new PriceDetailPopupwindow(OrderChangeFormActivity.this, changeorderresponse);
                priceDetailPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        // actId must be stored before OrderStatus can attach cancel, submit or audit handlers,
        // because those requests send it.
        actId = changeorderresponse.getChangeOrderInfo().getDetailInfo().getActId();
        order_change_orderNo_tv.setText(orderNo == null ? "" : orderNo);
        // A null related order number is shown as an empty string. The click handler below still
        // opens the order screen with the raw value.
        order_change_rebackNo_tv.setText(changeorderresponse.getChangeOrderInfo().getDetailInfo().getRebackOrderNo() == null ? "" : changeorderresponse.getChangeOrderInfo().getDetailInfo().getRebackOrderNo());
        order_change_rebackNo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                // The related order number is opened in OrderNewFormActivity through the same
                // "orderNos" extra this screen reads.
                Intent intent = new Intent(OrderChangeFormActivity.this, OrderNewFormActivity.class);
                intent.putExtra("orderNos", changeorderresponse.getChangeOrderInfo().getDetailInfo().getRebackOrderNo());
                startActivity(intent);
            }
        });
        order_change_opname_tv.setText(changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpName() == null ? "" : changeorderresponse.getChangeOrderInfo().getDetailInfo().getOpName());
        // getTicketSegment has to run before the check-in scan below, because that scan reads
        // temp_now.get(0).
        getTicketSegment();
        ticketpassenger = changeorderresponse.getChangeOrderInfo().getOrderPassengerList();
        // A new adapter is created on each load. It receives the order number and the isYichuli
        // flag computed above.
        passengeadapter = new OrderChangePassengerNewAdapter(OrderChangeFormActivity.this, orderNo, ticketpassenger, isYichuli);
        order_change_passenger_lv.setAdapter(passengeadapter);
        UiUtil.setListViewHeightBasedOnChildren(order_change_passenger_lv);
        order_change_passenger_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                CrashTrail.getInstance().onItemClickEnter(arg1, arg2, OrderChangeFormActivity.class);
                Intent i = new Intent(OrderChangeFormActivity.this,
                        NewPassengerInfoActivity.class);
                // The tapped row position indexes ticketpassenger directly, which matches the list
                // given to the adapter.
                i.putExtra("passenger", (Serializable) ticketpassenger.get(arg2));
                startActivity(i);
            }

        });

        // Passengers with a null check-in status are skipped. The first eligible passenger stops
        // the scan, and the button stays hidden if no passenger is eligible.
        boolean isHave = false;
        for (OrderPassenger orderPassenger : ticketpassenger) {
            if (orderPassenger.getCheckInStatus() == null) {
                continue;
            }
            // The current time is formatted with DateUtil.sdf2 so it can be compared with the
            // first new segment's departure date and time, joined by a space.
            String nowTime = DateUtil.sdf2.format(new Date());
            String time = temp_now.get(0).getDepartureDate() + " " + temp_now.get(0).getDepartureTime();
            long mini = DateUtil.compareTwoTime(nowTime, time) / 60000;
            // The check-in button is shown only when there is exactly one new segment, the
            // passenger's status is "notcheckin", and the departure difference (ms) divided by 60000 is at
            // least 120. temp_now.get(0) is read before the size check, so it relies on temp_now
            // holding at least one segment.
            if (temp_now.size() == 1 && orderPassenger.getCheckInStatus().equals("notcheckin") && mini >= 120) {
                isHave = true;
                break;
            }
        }
        if (isHave == false) {
            order_online_tv.setVisibility(View.GONE);
        }
        else {
            order_online_tv.setVisibility(View.VISIBLE);
        }

        // This chained request is what finally drives OrderStatus. If it fails, the action buttons
        // keep their layout defaults.
        try {
            GetAuditManListFirs();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Remarks are redrawn only when the list is non-empty. With an empty or null list, views
        // added by an earlier load stay in place.
        if (changeorderresponse.getChangeOrderInfo().getRemarkList() != null
                && changeorderresponse.getChangeOrderInfo().getRemarkList()
                .size() > 0) {
            // Earlier remark rows are cleared first so a reload after adding a remark does not
            // show duplicates.
            addedinfo.removeAllViews();
            for (int i = 0; i < changeorderresponse.getChangeOrderInfo()
                    .getRemarkList().size(); i++) {
                View v = getLayoutInflater().inflate(R.layout.view_intl_order_detail_addedinfo, null);
                TextView remarkTv, remarkNameTv, remarkDateTv, view;
                LinearLayout titleLl;
                titleLl = (LinearLayout) v.findViewById(R.id.title_ll);
                remarkTv = (TextView) v.findViewById(R.id.order_remark_tv);
                remarkNameTv = (TextView) v.findViewById(R.id.remark_name_tv);
                remarkDateTv = (TextView) v.findViewById(R.id.remark_date_tv);
                view = (TextView) v.findViewById(R.id.title_remark_tv);
                // Each inflated remark row hides its own title block, so only the remark text,
                // author name and creation time show.
                titleLl.setVisibility(View.GONE);
                remarkTv.setText(changeorderresponse.getChangeOrderInfo()
                        .getRemarkList().get(i).getRemark());
                remarkNameTv.setText(changeorderresponse.getChangeOrderInfo()
                        .getRemarkList().get(i).getOpName());
                remarkDateTv.setText(changeorderresponse.getChangeOrderInfo()
                        .getRemarkList().get(i).getCreationTime());
                addedinfo.addView(v);
            }
        }
        // Cancelling is a two-step flow. This click loads the reason dictionary, and picking a
        // reason in GetSysDictionary's list posts CancelChangeOrder.
        bt_cacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderChangeFormActivity.class);
                // The dictionary type is whatever GetSysDictionaryRequest.parse(14) sets, and
                // GetSysDictionary sends it as the "type" field.
                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
                        .parse(14);
                try {
                    GetSysDictionary(getsysdicrequest);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens NewPayActivity with fixed extras for this order type, plus the order number, the
        // total and the passenger names.
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, OrderChangeFormActivity.class);
                Intent intent = new Intent(OrderChangeFormActivity.this, NewPayActivity.class);
                intent.putExtra("activitytype", "orderManager");
                intent.putExtra("intentType", 0);
                intent.putExtra("pushType", "");
                intent.putExtra("productSubType", 1);
                intent.putExtra("kinds", "plane");
                intent.putExtra("orderType", 0);
                intent.putExtra("orderNos", orderNo);
                // The price is passed as the raw float string, so 400 becomes "400.0", unlike the
                // grouped-free formatted text shown in monetTv.
                intent.putExtra("price", ze + "");
                // Names are joined with a full-width comma and none after the last one. For
                // passengers A, B and C the extra is "A，B，C", and an empty list gives "".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < changeorderresponse.getChangeOrderInfo().getOrderPassengerList().size(); i++) {
                    if (i < changeorderresponse.getChangeOrderInfo().getOrderPassengerList().size() - 1) {
                        sb.append(changeorderresponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerName() + "，");
                    } else {
                        sb.append(changeorderresponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                    }
                }
                intent.putExtra("passenger", sb.toString());
                intent.putExtra("from", "OrderChangeFormActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the old-flight panel from element 0 of the old segment list, along with the first
     * passenger's old fare and tax.
     */
    private void setOldAirData() {
        OrderSegment s = changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0);
        dateTv.setText(s.getDepartureDate());
        // Date.getDay returns 0 for Sunday through 6 for Saturday. CalendarActivity.getWeek1 turns
        // that index into the weekday label.
        Date date = CalendarActivity.stringToDate(s.getDepartureDate());
        int aini = date.getDay();
        weekTv.setText(CalendarActivity.getWeek1(aini));
        // The cabin value is turned into a string and used by getCW as an index into
        // UiUtil.list_cw, followed by "/" and the class code.
        classTv.setText(getCW(s.getCabin() + "") + "/" + s.getClazz());
        sizeTv.setText(s.getAirBodyType());
        hangsiTv.setText(s.getAirlineName()+s.getFlightNumber());
        // The operating flight number and the operating airline are hidden separately when empty.
        // On a reload they are only set again when non-empty.
        if (TextUtils.isEmpty(s.getCarrier())) {
            trueAirLineNoTv.setVisibility(View.GONE);
        } else {
            trueAirLineNoTv.setText(s.getCarrier());
        }
        if (TextUtils.isEmpty(s.getCarrierAirlineName())) {
            trueHangsiTv.setVisibility(View.GONE);
        } else {
            trueHangsiTv.setText(s.getCarrierAirlineName());
        }
        // The operating-carrier label is shown when at least one of the two operating-carrier
        // views is still visible.
        if(trueHangsiTv.getVisibility() == View.GONE && trueAirLineNoTv.getVisibility() == View.GONE){
            shijichengzuoTv.setVisibility(View.GONE);
        }else{
            shijichengzuoTv.setVisibility(View.VISIBLE);
        }

        planeTypeTv.setText(s.getAirTypeName());
        // The terminal is added in parentheses unless it is null or "--". A terminal of "T2" gives
        // the city name followed by "(T2)".
        startAirportTv.setText(s.getOriginCityName() + (s.getDepTerminal() != null && !s.getDepTerminal().equals("--") ? "(" + s.getDepTerminal() + ")" : ""));

        arriveAirportTv.setText(s.getDestinationCityName() + (s.getArrTerminal() != null && !s.getArrTerminal().equals("--") ? "(" + s.getArrTerminal() + ")" : ""));
        startTimeTv.setText(s.getDepartureTime());
        if (s.getFlyTime() != null) {
            // FlyTime is split as minutes and wrapped at 24 hours. 135 gives 2小时15分钟, while 1500
            // gives 1小时0分钟. When the hour part is 0 (for example 45) only the minutes are shown.
            int zj = Integer.parseInt(s.getFlyTime());

            int shi = zj % (24 * 60) / 60;
            int fen = zj % (24 * 60) % 60;
            jingtingTimeTv.setText(shi == 0 ? fen + "分钟" : shi + "小时" + fen + "分钟");
        } else {
            // Without FlyTime, the duration comes from the departure and arrival date-times parsed
            // with the "yyyy-MM-dd HH:mm" pattern.
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");//时间格式

            Date begin = null;
            Date end = null;
            try {
                begin = dfs.parse(s.getDepartureDate() + " " + s.getDepartureTime());
                end = dfs.parse(s.getArrivalDate() + " " + s.getArrivalTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For example, 08:00 to 10:35 on the same day gives 9300 seconds, so hour is 2 and
            // minute is 35. Whole days are dropped, so 26 hours shows as 2 hours. Unlike the
            // FlyTime branch, the hour part is always printed, even when it is 0.
            long between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒

            long hour = between % (24 * 3600) / 3600;
            long minute = between % 3600 / 60;
            jingtingTimeTv.setText(hour + "小时" + minute + "分钟");
        }
        // The stop city is shown only when present. An empty value leaves the view as the layout
        // defines it.
        if (!TextUtils.isEmpty(s.getStopItem())) {
            jngtingCityTv.setText("经停" + s.getStopItem());
            jngtingCityTv.setVisibility(View.VISIBLE);
        }
        arriveTiemtTv.setText(s.getArrivalTime());
        try {
            // A positive day difference between departure and arrival dates adds a marker such as
            // "+1天". A parse failure is only printed.
            int x = UiUtil.daysBetween(s.getDepartureDate(), s.getArrivalDate());
            if (x > 0) {
                arriveDayPlusTv.setVisibility(View.VISIBLE);
                arriveDayPlusTv.setText("+" + x + "天");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The old fare and tax come from the first passenger only and are prefixed with "¥".
        oldTikcetPriceTv.setText("¥" + changeorderresponse.getChangeOrderInfo().getOrderPassengerList().get(0).getOldAmount());
        oldTaxTv.setText("¥" + changeorderresponse.getChangeOrderInfo().getOrderPassengerList().get(0).getOldTaxAmount());
    }

    /**
     * Mirrors setOldAirData for element 0 of the new segment list. It writes only the New views
     * and sets no prices.
     */
    private void setNewAirData() {
        OrderSegment s = changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(0);

        dateTvNew.setText(s.getDepartureDate());
        Date date = CalendarActivity.stringToDate(s.getDepartureDate());
        int aini = date.getDay();
        weekTvNew.setText(CalendarActivity.getWeek1(aini));
        classTvNew.setText(getCW(s.getCabin() + "") + "/" + s.getClazz());
        sizeTvNew.setText(s.getAirBodyType());
        hangsiTvNew.setText(s.getAirlineName()+s.getFlightNumber());
        if (TextUtils.isEmpty(s.getCarrier())) {
            trueAirLineNoTvNew.setVisibility(View.GONE);
        } else {
            trueAirLineNoTvNew.setText(s.getCarrier());
        }
        if (TextUtils.isEmpty(s.getCarrierAirlineName())) {
            trueHangsiTvNew.setVisibility(View.GONE);
        } else {
            trueHangsiTvNew.setText(s.getCarrierAirlineName());
        }
        if(trueHangsiTvNew.getVisibility() == View.GONE && trueAirLineNoTvNew.getVisibility() == View.GONE){
            shijichengzuoTvNew.setVisibility(View.GONE);
        }else{
            shijichengzuoTvNew.setVisibility(View.VISIBLE);
        }

        planeTypeTvNew.setText(s.getAirTypeName());
        startAirportTvNew.setText(s.getOriginCityName() + (s.getDepTerminal() != null && !s.getDepTerminal().equals("--") ? "(" + s.getDepTerminal() + ")" : ""));
        arriveAirportTvNew.setText(s.getDestinationCityName() + (s.getArrTerminal() != null && !s.getArrTerminal().equals("--") ? "(" + s.getArrTerminal() + ")" : ""));
        startTimeTvNew.setText(s.getDepartureTime());
        if (!TextUtils.isEmpty(s.getStopItem())) {
            jngtingCityTvNew.setText("经停" + s.getStopItem());
            jngtingCityTvNew.setVisibility(View.VISIBLE);
        }
        arriveTiemtTvNew.setText(s.getArrivalTime());
        try {
            int x = UiUtil.daysBetween(s.getDepartureDate(), s.getArrivalDate());
            if (x > 0) {
                arriveDayPlusTvNew.setVisibility(View.VISIBLE);
                arriveDayPlusTvNew.setText("+" + x + "天");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same duration rules as the old panel: FlyTime in minutes is wrapped at 24 hours,
        // otherwise the value is computed from the parsed date-times.
        if (s.getFlyTime() != null) {
            int zj = Integer.parseInt(s.getFlyTime());

            int shi = zj % (24 * 60) / 60;
            int fen = zj % (24 * 60) % 60;
            jingtingTimeTvNew.setText(shi == 0 ? fen + "分钟" : shi + "小时" + fen + "分钟");
        } else {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");//时间格式

            Date begin = null;
            Date end = null;
            try {
                begin = dfs.parse(s.getDepartureDate() + " " + s.getDepartureTime());
                end = dfs.parse(s.getArrivalDate() + " " + s.getArrivalTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒

            long hour = between % (24 * 3600) / 3600;
            long minute = between % 3600 / 60;
            jingtingTimeTvNew.setText(hour + "小时" + minute + "分钟");
        }
    }

    /**
     * Unlike ze, this sums over every price entry: (sell amount + sell service fee + sell tax) ×
     * passenger count × change rate. For example, (1000 + 20 + 50) × 2 × 0.1 gives 214.
     */
    public float getAmount() {
        float fee = 0;
        for (int a = 0; a < changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().size(); a++) {
            float ticketPrice = changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(a).getSellAmount()
                    + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(a).getSellServiceFee()
                    + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(a).getSellTax();

            float numOfryTicketPrice = ticketPrice * changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(a).getPassengerNum();

            fee = fee + changeorderresponse.getChangeOrderInfo().getOrderChangePriceList().get(a).getSellChangeRate() * numOfryTicketPrice;

        }
        return fee;
    }

    public void getTicketSegment() {
        // Builds field-by-field copies of the new and old segments. Only cabin, airline name,
        // times, names, class, segment number, flight number and the can-check-in flag are copied;
        // every other field keeps OrderSegment's default. Both lists are cleared first, so a
        // second call, for example after a remark is added, replaces their contents.
        temp_now.clear();
        temp_old.clear();
        // Only the fields listed in the comment above are copied, so a copy lacks the order number
        // that the check-in click sets before use.
        for (int i = 0; i < changeorderresponse.getChangeOrderInfo().getOrderSegmentList().size(); i++) {
            OrderSegment tsn = new OrderSegment();
            tsn.setCabin(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getCabin());
            tsn.setAirlineName(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getAirlineName());
            tsn.setArrivalTime(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getArrivalTime());
            tsn.setDepartureDate(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getDepartureDate());
            tsn.setDepartureTime(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getDepartureTime());
            tsn.setDestinationName(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getDestinationName());
            tsn.setClazz(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getClazz());
            tsn.setOriginName(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getOriginName());
            tsn.setSegmentNo(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getSegmentNo());
            tsn.setFlightNumber(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).getFlightNumber());
            // canCheckIn is copied so the check-in button can decide between the check-in popup
            // and the not-yet dialog.
            tsn.setCanCheckIn(changeorderresponse.getChangeOrderInfo().getOrderSegmentList().get(i).isCanCheckIn());
            temp_now.add(tsn);
        }
        for (int i = 0; i < changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().size(); i++) {
            OrderSegment tso = new OrderSegment();
            tso.setCabin(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getCabin());
            tso.setAirlineName(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getAirlineName());
            tso.setArrivalTime(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getArrivalTime());
            tso.setDepartureDate(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getDepartureDate());
            tso.setDepartureTime(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getDepartureTime());
            tso.setDestinationName(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getDestinationName());
            tso.setClazz(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getClazz());
            tso.setOriginName(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getOriginName());
            tso.setSegmentNo(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getSegmentNo());
            tso.setFlightNumber(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).getFlightNumber());
            tso.setCanCheckIn(changeorderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(i).isCanCheckIn());
            temp_old.add(tso);
        }
    }

    /**
     * Loads the change order and, on a "10000" reply, rebuilds the grouped log and calls setData.
     * It is called from onCreate and again after a remark is saved.
     */
    public void GetChangeOrderInfo() throws JSONException, UnsupportedEncodingException {
        // The dialog shown here stays up through setData and the chained audit request, and
        // OrderStatus dismisses it at the end.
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
        jsonObject.put("requestType", "GetChangeOrderInfo");
        jsonObject.put("orderNo", orderNo);
        // Every request body wraps its fields under a single "request" key.
        request.put("request", jsonObject);
        // The UTF-8 StringEntity constructor is why these methods declare
        // UnsupportedEncodingException.
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "GetChangeOrderInfo", se, "application/json", new JsonHttpResponseHandler() {

            public void onFailure(int statusCode,
                                  org.apache.http.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // On failure the progress dialog is handed to UiUtil.showFailureToast, and the
                // screen keeps whatever it showed before.
                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);

            }

            public void onSuccess(int statusCode,
                                  org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                progressdialog.dismiss();
                changeorderresponse = new ChangeOrderInfoResponse();
                try {
                    changeorderresponse = changeorderresponse.parse(response, OrderChangeFormActivity.this);
                    // Any code other than "10000" only dismisses the dialog, so the old data and
                    // buttons stay as they were. A parse error skips setData without dismissing
                    // anything here.
                    if (changeorderresponse.getCode().equals("10000")) {
                        isAutoFlow = changeorderresponse.isAutoFlow();
                        /**获取日志数据*/
                        orderLogs.clear();
                        // Entries sharing an actionId are merged into one OrderLog, and each
                        // merged entry is removed from this list.
                        List<OrderOpLog> orderOpLogs = changeorderresponse.getChangeOrderInfo().getOpLogList();
                        OrderLog orderLog = null;
                        // The outer loop reads size() on every pass, so entries removed by the
                        // inner loop are never visited again.
                        for (int i = 0; i < orderOpLogs.size(); i++) {
                            orderLog = new OrderLog();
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
                            // Scanning j downward lets removals happen without shifting indices
                            // still to be checked. For actionIds [1,2,1,1], the group for index 0
                            // holds entries 0, 3 and 2 in that order.
                            for (int j = orderOpLogs.size() - 1; j > i; j--) {
                                if (orderOpLogs.get(i).getActionId() == orderOpLogs.get(j).getActionId()) {
                                    orderOpLogList = new OrderOpLogList();
                                    orderOpLogList.setOpDate(orderOpLogs.get(j).getOpDate());
                                    orderOpLogList.setOpId(orderOpLogs.get(j).getOpId());
                                    orderOpLogList.setOpName(orderOpLogs.get(j).getOpName());
                                    orderOpLogList.setRemark(orderOpLogs.get(j).getRemark());
                                    orderOpLogList.setApprovalTaskResult(orderOpLogs.get(j).getApprovalTaskResult());
                                    orderOpLogLists.add(orderOpLogList);
                                    orderOpLogs.remove(j);
                                }
                            }
                            orderLog.setOrderOpLogLists(orderOpLogLists);
                            orderLogs.add(orderLog);
                        }
                        // The groups were built in first-appearance order and are then reversed as
                        // a whole. For actionIds [1,2,1,1] the list ends up as group 2 followed by
                        // group 1. orderLogs is cleared before the groups are built, so each
                        // successful load reverses only its own groups.
                        Collections.reverse(orderLogs);
                        // setData runs only for a "10000" reply, after the log list is ready.
                        setData();
                    } else {
                        progressdialog.dismiss();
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
     * Fetches the approvers for this order. On "10000" it passes the current order to OrderStatus.
     * It is reached only from setData, so changeorderresponse is already set.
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
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "GetAuditManListFirst");
        jsonObject.put("orderNo", orderNo);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "GetAuditManListFirst", se, "application/json", new JsonHttpResponseHandler() {

            public void onFailure(int statusCode,
                                  org.apache.http.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode,
                                  org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response, OrderChangeFormActivity.this);
                    progressdialog.dismiss();
                    if (getmansresponse.getCode().equals("10000")) {
                        // Button setup happens only here, so the action bar reflects the most
                        // recent order load and approver list.
                        OrderStatus(changeorderresponse);
                    } else {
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
     * Posts the cancellation with the stored actId and the chosen reason id. On "10000" it shows
     * the server's description, and confirming opens OrderManagerPlanesInfoActivity with type
     * "change" and finishes this screen.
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
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "CancelChangeOrder");
        jsonObject.put("orderNo", orderNo);
        // actId is the value stored by the last setData.
        jsonObject.put("actId", actId);
        jsonObject.put("cancelReasonId", reasonid);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "CancelChangeOrder", se, "application/json", new JsonHttpResponseHandler() {

            public void onFailure(int statusCode,
                                  org.apache.http.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode,
                                  org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                baseresponse = new BaseResponse();
                try {
                    baseresponse = baseresponse.myparse(response, OrderChangeFormActivity.this);
                    progressdialog.dismiss();
                    // Any other code only dismisses the progress dialog, with no message.
                    if (baseresponse.getCode().equals("10000")) {
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderChangeFormActivity.this, "示例出行", "确定");
                        builder.content(baseresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // The list screen is opened with type "change" before this
                                // activity is finished through AppManager.
                                Intent intent = new Intent(OrderChangeFormActivity.this, OrderManagerPlanesInfoActivity.class);
                                intent.putExtra("type", "change");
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
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an approval decision. OrderStatus passes 0 with an empty remark for approve, and 1
     * with the typed reason for reject. On "10000" it shows a toast and moves to the change-order
     * list.
     */
    public void AuditChangeOrder(int approval, String remark) throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "AuditChangeOrder");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("orderNo", orderNo);
        // The meaning of the 0 and 1 values comes only from the callers in OrderStatus.
        jsonObject.put("approval", approval);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", remark);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "AuditChangeOrder", se, "application/json", new JsonHttpResponseHandler() {

            public void onFailure(int statusCode,
                                  org.apache.http.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode,
                                  org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse br = new BaseResponse();
                try {
                    br = br.myparse(response, OrderChangeFormActivity.this);
                    progressdialog.dismiss();
                    // Other codes only dismiss the progress dialog.
                    if (br.getCode().equals("10000")) {
                        UiUtil.showToast(OrderChangeFormActivity.this, br.getDescription());
                        Intent intent = new Intent(OrderChangeFormActivity.this,
                                OrderManagerPlanesInfoActivity.class);
                        intent.putExtra("type", "change");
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
     * Submits the order using the stored actId. "10000" leads to the change-order list. "10003"
     * opens a dialog offering to call customer service, and any other code only dismisses the
     * progress dialog.
     */
    public void SubmitChangeOrder() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "SubmitChangeOrder");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("actId", actId);
        jsonObject.put("orderNo", orderNo);
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "SubmitChangeOrder", se, "application/json", new JsonHttpResponseHandler() {

            public void onFailure(int statusCode,
                                  org.apache.http.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);
            }

            public void onSuccess(int statusCode,
                                  org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse br = new BaseResponse();
                try {
                    br = br.myparse(response, OrderChangeFormActivity.this);
                    progressdialog.dismiss();
                    if (br.getCode().equals("10000")) {
                        UiUtil.showToast(OrderChangeFormActivity.this, br.getDescription());
                        Intent intent = new Intent(OrderChangeFormActivity.this,
                                OrderManagerPlanesInfoActivity.class);
                        intent.putExtra("type", "change");
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (br.getCode().equals("10003")) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(OrderChangeFormActivity.this, "示例出行", "联系客服");
                        builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
                        builder.darkTheme(false);
                        builder.negativeText("知道了");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                CustomDialog.Builder builder = new CustomDialog.Builder(OrderChangeFormActivity.this, "示例出行", "确定");
                                builder.content("拨打客服电话4001-234-567？");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                builder.negativeText("取消");
                                final CustomDialog customDialog1 = builder.build();
                                customDialog1.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog1.dismiss();
                                        // ACTION_CALL needs the CALL_PHONE permission, and
                                        // starting it without that permission throws
                                        // SecurityException.
                                        Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                                        try {
                                            startActivity(in);
                                        } catch (SecurityException e) {
                                            // ACTION_DIAL with the same tel: URI needs no
                                            // permission and only opens the dialer with the number
                                            // filled in.
                                            startActivity(new Intent(Intent.ACTION_DIAL, in.getData()));
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog1.dismiss();
                                    }
                                });
                                customDialog1.show();
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the cancel-reason dictionary and shows it as a pick list. Selecting an item posts
     * CancelChangeOrder with the matching key.
     */
    public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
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
        // The type comes from the request object passed in, here the one built by parse(14) in
        // setData.
        jsonObject.put("type", getdictionaryrequest.getType());
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "GetSysDictionary", se, "application/json", new JsonHttpResponseHandler() {

            public void onFailure(int statusCode,
                                  org.apache.http.Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);

            }

            public void onSuccess(int statusCode,
                                  org.apache.http.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                try {
                    systemresponse = systemresponse.parse(response, OrderChangeFormActivity.this);
                    progressdialog.dismiss();
                    if (systemresponse.getCode().equals("10000")) {
                        // Keys and values are copied into parallel arrays so that list position i
                        // maps back to cencel_key[i].
                        cencel_key = new String[systemresponse.getDictionaryList().size()];
                        cencel_value = new String[systemresponse.getDictionaryList().size()];
                        for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                            cencel_key[i] = systemresponse.getDictionaryList().get(i).get("Key");
                            cencel_value[i] = systemresponse.getDictionaryList().get(i).get("Value");
                        }
                    } else {
                        // On a non-"10000" reply a toast is shown and no list appears.
                        UiUtil.showToast(OrderChangeFormActivity.this, "获取取消原因失败");
                        return;
                    }
                    // The dialog is built only after a "10000" response, from the list it just
                    // loaded.
                    CustomListDialog.Builder builder = new CustomListDialog.Builder(OrderChangeFormActivity.this, "请选择取消原因：", cencel_value);
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    builder.itemAlignment(BaseDialog.Alignment.LEFT);
                    final CustomListDialog customListDialog = builder.build();
                    customListDialog.show();
                    // The listener is attached right after show(). A pick converts the key with
                    // Integer.valueOf, so the key must be a decimal number.
                    customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                        @Override
                        public void onListItemSelected(int i, String[] strings, String s) {
                            try {
                                CancelChangeOrder(Integer.valueOf(cencel_key[i]));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JsonSyntaxException e3) {
                    e3.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

            }

        });
    }

    /**
     * Sets up the action bar from the status stored by setData, the permission string kept in
     * shared preferences, the approver list and the pay status. Statuses that match no branch
     * leave the buttons as they were. The progress dialog is dismissed at the end in every case.
     */
    public void OrderStatus(ChangeOrderInfoResponse changeResponse) {
        Log.e("tag", "status:" + status);

        // "待提交" shows submit and cancel only when the permission string contains "DT2". Otherwise
        // the save button is hidden.
        if (status.equals("待提交")) {
            // This is a plain substring test on the stored string, so "DT2" matches wherever it
            // appears in it. An absent preference reads as "".
            if (getSharedPreferences("limitList",
                    Context.MODE_PRIVATE).getString("limitString", "").contains("DT2")) {
                submitLimitBoolean = true;
                back_bt.setVisibility(View.GONE);
                save_bt.setVisibility(View.VISIBLE);
                bt_cacel.setVisibility(View.VISIBLE);
                // The same submit request is sent either way. Only the label depends on
                // isAutoFlow.
                if (isAutoFlow) {
                    save_bt.setText("提交改签");
                } else {
                    save_bt.setText("提交审批");
                }
                save_bt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderChangeFormActivity.class);
                        // submitLimitBoolean was set to true in this branch before the listener
                        // was attached.
                        if (!submitLimitBoolean) {
                            UiUtil.showToast(OrderChangeFormActivity.this, "您暂无提交订单权限，请与公司差旅负责人联系");
                        } else {
                            try {
                                SubmitChangeOrder();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                save_bt.setVisibility(View.GONE);
            }
        } else if (status.equals("待核对")) {
            if (getSharedPreferences("limitList",
                    Context.MODE_PRIVATE).getString("limitString", "").contains("DT2")) {
                back_bt.setVisibility(View.GONE);
                bt_cacel.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.GONE);
            }
        } else if (status.equals("审批中")) {
            bt_cacel.setVisibility(View.VISIBLE);
            if (isMans() == true) {
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("拒绝");
                save_bt.setText("审批通过");
                save_bt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderChangeFormActivity.class);
                        try {
                            // An approval posts code 0 with an empty remark.
                            AuditChangeOrder(0, "");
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
                        CrashTrail.getInstance().onClickEventEnter(v, OrderChangeFormActivity.class);
                        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                        CustomDialog.Builder builder = new CustomDialog.Builder(OrderChangeFormActivity.this, "示例出行", "确定");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(reason_ll);
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // An empty reason cancels the rejection with a toast. Whitespace
                                // is not trimmed, so a reason made only of spaces is still sent
                                // with code 1.
                                if (reason_et.getText().toString().equals("")) {
                                    UiUtil.showToast(OrderChangeFormActivity.this, "无拒绝原因，操作取消");
                                } else {
                                    try {
                                        AuditChangeOrder(1, reason_et.getText().toString());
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
        } else if ("已处理".equals(status)) {
            back_bt.setVisibility(View.VISIBLE);
            save_bt.setVisibility(View.VISIBLE);
            back_bt.setText("退票");
            save_bt.setText("改签");
            // The change button is restyled with a different background and black text so it reads
            // differently from the refund button.
            save_bt.setBackgroundResource(R.drawable.gj_check_order_selector);
            save_bt.setTextColor(getResources().getColor(R.color.black));
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderChangeFormActivity.class);
                    Intent som = new Intent(OrderChangeFormActivity.this, ReturnApplicationActivity.class);
                    som.putExtra("changeorderInfo", changeorderresponse);
                    startActivity(som);
                }
            });
            save_bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, OrderChangeFormActivity.class);
                    Intent som = new Intent(OrderChangeFormActivity.this, ChangeApplicationForChangeActivity.class);
                    som.putExtra("orderInfo", changeorderresponse);
                    startActivity(som);
                }
            });
            // The pay button appears unless payStatus is exactly "2". A null payStatus also shows
            // it.
            if (payStatus == null || !payStatus.equals("2")) {
                pay_bt.setVisibility(View.VISIBLE);
            }
            String limitList = getSharedPreferences("limitList",
                    Context.MODE_PRIVATE).getString("limitString", "");
            // These checks run after both buttons were made visible, so a missing "DT4" hides
            // refund and a missing "DT5" hides change.
            if (!limitList.contains("DT4")) {
                back_bt.setVisibility(View.GONE);
            }
            if (!limitList.contains("DT5")) {
                save_bt.setVisibility(View.GONE);
            }
            // When DateUtil.compareTwoDays returns more than 365 for the original departure time
            // against today's date, change is hidden. At exactly 365 the button stays.
            String date = changeResponse.getChangeOrderInfo().getDetailInfo().getOriginalDepartureTime();
            String nowDate = DateUtil.sdf.format(new Date());
            if (DateUtil.compareTwoDays(date, nowDate) > 365) { //如果出发日期大于一年后，则不能改签
                save_bt.setVisibility(View.GONE);
            }
        } else if ("待收款".equals(status)) {
            if (payStatus == null || !payStatus.equals("2")) {
                pay_bt.setVisibility(View.VISIBLE);
            }
            bt_cacel.setVisibility(View.VISIBLE);
        }
        // This dismiss ends the progress dialog opened by GetChangeOrderInfo and
        // GetAuditManListFirs.
        progressdialog.dismiss();
    }

    /**
     * Returns true when the logged-in user's ID equals the user ID of any listed approver. A null
     * or empty list gives false.
     */
    public boolean isMans() {
        if (getmansresponse.getAuditManInfoList() != null && getmansresponse.getAuditManInfoList().size() != 0) {
            for (int a = 0; a < getmansresponse.getAuditManInfoList().size(); a++) {
                // The comparison calls equals on the logged-in user's ID, so that ID must be
                // non-null while the list has entries.
                if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(a).getUserID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The back key repeats the title back button's behaviour: it opens the home menu when pushType
     * is set, then finishes through AppManager.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(pushType != -1){
                Intent i = new Intent(this,HomePageMenuActivity.class);
                startActivity(i);
            }
            AppManager.getAppManager().finishActivity();
        }
        // false is returned for every key without calling super.
        return false;
    }

    /**
     * Posts a remark for this order and, on "10000", reloads the order so the new remark appears.
     * Unlike the other requests, it shows no progress dialog until the reload begins.
     */
    private void addRemark(String remark) throws JSONException, UnsupportedEncodingException {
        Log.e("tag", "addRemark");
        JSONObject request = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        // The envelope here comes from Function.getBasicJsonObjectData instead of being built
        // field by field as in the other requests.
        jsonObject1 = Function.getInstance().getBasicJsonObjectData(OrderChangeFormActivity.this);
        jsonObject1.put("requestType", "AddInternationalAirTicketRemark");
        // The order number is sent under "quotationNo" for this request type.
        jsonObject1.put("quotationNo", orderNo);
        jsonObject1.put("remark", remark);
        jsonObject1.put("isPushed", false);
        request.put("request", jsonObject1);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject1.optString("requestType"));
        HttpPostUtil.post(OrderChangeFormActivity.this, "AddInternationalAirTicketRemark", se, "application/json", new JsonHttpResponseHandler() {
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderChangeFormActivity.this, progressdialog);

            }

            public void onSuccess(int statusCode,
                                  Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse baseResponse = new BaseResponse();
                try {
                    baseResponse = baseResponse.myparse(response, OrderChangeFormActivity.this);
                    // A non-"10000" reply shows nothing and leaves the remark list unchanged.
                    if (baseResponse.getCode().equals("10000")) {
                        UiUtil.showToast(OrderChangeFormActivity.this, "操作成功");
                        // firstTime is only written here and is not read anywhere in this class.
                        firstTime = false;
                        try {
                            // After a remark is saved, the whole order is reloaded so the remark
                            // list redraws. The reload runs setData and getTicketSegment again,
                            // and the segment and log lists are rebuilt from the new response.
                            GetChangeOrderInfo();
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
     * Parses the cabin string as an int and uses it as an index into UiUtil.list_cw. For example,
     * "2" returns list_cw[2]. A non-numeric string throws NumberFormatException, and an index past
     * the array throws ArrayIndexOutOfBoundsException.
     */
    private String getCW(String s) {
        return UiUtil.list_cw[Integer.valueOf(s)];
    }

}
