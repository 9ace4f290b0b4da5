/*
 * Shows one train-ticket order, fetched by the order number passed in the launching intent, and
 * offers the actions that fit its status and the signed-in user. Loading is a chain of calls:
 * onCreate binds the views and calls GetTrainOrderInfo. Its success handler stores the order and
 * calls setData, which fills the screen and calls GetAuditManListFirst. That call's success
 * handler runs OrderStatus, which picks the buttons and closes the progress dialog. The button
 * handlers send their own JSON POSTs (audit, submit, dictionary, cancel) or open the pay, refund,
 * log and approver screens. All of them share the loaded order in r and the approver list.
 */
package com.yf.Module.OrderManage.Controller;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Trains.Controller.Adapter.TrainOrderPassengerAdapter;
import com.yf.Module.Trains.Model.GetTrainOrderInfoResponse;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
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
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Screen for one train order; every request method reads the shared fields r, getmansresponse,
 * orderNos and actId, so the load chain must finish before most buttons act on them.
 */
@Instrumented
public class OrderTrainFormActivity extends BaseActivity {

    /**
     * Route labels: departure date on top, origin and destination city on the left, departure and
     * arrival time on the right.
     */
    private TextView tv_top, tv_left_01, tv_left_02, tv_right_02, tv_rihgt_03;
    private Intent t;    //用来获取意图传来的值
    private LinearLayout ll_OrderOpLog, ll_bts;
    private LinearLayout form_ll, fapiao_ll;
    private RelativeLayout pay_ll;

    /**
     * Operation-log row and view-approvers row; both start disabled and are enabled only once the
     * order has been loaded.
     */
    private RelativeLayout train_order_log_rl, train_order_spr_rl;
    private LoginResponse loginres;    //用户的登录信息存储在这个类当中
    /**
     * Replaced by each GetTrainOrderInfo response; the click handlers for the log, approver,
     * refund and cancel actions dereference it, so it must be loaded first.
     */
    private GetTrainOrderInfoResponse r;    //火车票的订单信息存储在这里
    /**
     * Passenger list of the loaded order, sorted by name in setData before it is shown.
     */
    private List<TrainOrderPassengerInfo> passengerListInfo;
    /**
     * Approver list response, set by GetAuditManListFirst; isMans and the view-approvers row read
     * it, which is safe only after that response arrives.
     */
    private GetAuditManListFirstResponse getmansresponse;

    /**
     * Order number from the intent, sent as orderNo by the info, approver, submit and audit
     * requests and passed on to the pay and approver screens.
     */
    private String orderNos = "";
    /**
     * -1 is the default when the intent carries no pushType extra; any other value sends the user
     * to the home menu on back.
     */
    private int pushType = -1;

    private Button save_bt, back_bt, pay_bt, pay_bt_ll;
    private TrainOrderPassengerAdapter passageadapter;
    private ImageButton title_return_bt;
    private TextView title_text;
    //下面是火车票的信息
    private TextView train_order_dzOrderNo,train_order_orderNo_tv, train_order_states_tv, train_order_data_tv, train_order_opname_tv, train_order_contentname_tv,
            train_order_trainNumb, train_order_seattype, train_order_ze_tv, train_order_fapiao_name_tv, train_order_fapiao_address_tv, train_order_pay_tv, total_tv, train_order_number_tv;
    private ListView train_order_passenger_lv;
    private BaseResponse baseresponse;
    private Dialog reason_dialog;

    /**
     * Filled in parallel from the dictionary response, so cencel_key[i] and cencel_value[i] come
     * from the same entry.
     */
    private String[] cencel_key;   //取消订单时的键值数据
    private String[] cencel_value;  //取消订单时的值
    /**
     * Taken from the intent and forwarded unchanged to the pay screen.
     */
    private String activitytype;
    /**
     * Taken from the intent (default 0) and forwarded to the pay screen and the order list screens
     * opened after an action.
     */
    private int intentType;


    /**
     * Set from the order's numeric status, so status 20 becomes "20"; it stays empty until
     * OrderStatus has run, which keeps the approver row from showing approvers before then.
     */
    private String status = "";    //用来表示订单的状态

    /**
     * Workflow id of the loaded order, copied in setData and sent by the submit and audit
     * requests.
     */
    private int actId;

    //订单的支付状态
    private String payStatus = "";
    /**
     * Reads the login record and the intent extras, binds the views, then starts the load chain;
     * the two row listeners are attached here but only fire once setData enables the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_train_form);
        // The login record is read back from application storage; its user ID is compared with the
        // order's operator and with each approver.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        t = getIntent();
        // payStatus may be null here; setData fills it from the order when it is null or empty.
        orderNos = t.getStringExtra("orderNos");
        payStatus = t.getStringExtra("payStatus");
        pushType = t.getIntExtra("pushType", -1);
        intentType = t.getIntExtra("intentType", 0);
        activitytype = t.getStringExtra("activitytype");
        // Views must be bound before the request starts, because the response handlers write
        // straight into them.
        init();
        // Only building the request can throw here; the response arrives later on the handler's
        // callbacks.
        try {
            GetTrainOrderInfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Title back button; behaves like the hardware back key handled in onKeyDown.
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                //如果推送进来的，那么点击‘返回’键后，返回到主页
                if (pushType != -1) {
                    // A screen opened with a pushType extra goes to the home menu first, so
                    // closing it does not leave the user with no screen.
                    Intent intent = new Intent(OrderTrainFormActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }
                // Closes this screen through the app's activity manager in both cases.
                AppManager.getAppManager().finishActivity();
            }
        });
        // Opens the operation log with the list taken from the loaded order.
        train_order_log_rl.setOnClickListener(new View.OnClickListener() {  //查看订单操作记录
            @Override
            public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                Intent t = new Intent(OrderTrainFormActivity.this, OrderOpLogActivity.class);
                // The cast makes putExtra use its Serializable overload; it succeeds only if the
                // list object is Serializable at runtime.
                t.putExtra("logs", (Serializable) r.getTrainOrderInfo().getOpLogList());
                startActivity(t);
            }
        });
        // Approvers can be listed only when status is "20"; any other status, including the empty
        // value before loading ends, shows a dialog instead.
        train_order_spr_rl.setOnClickListener(new View.OnClickListener() {   //查看审批人
            @Override
            public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                //跳到审批人的界面，把审批人信息带过去
                if (!status.equals("20"))
                    UiUtil.showDialog(OrderTrainFormActivity.this, "此订单状态下无法查看审批人");
                else {
                    // A null or empty approver list is handled the same way: a toast and no
                    // navigation.
                    if (getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0)
                        UiUtil.showToast(OrderTrainFormActivity.this, "该订单没有审批人");
                    else {
                        Intent t = new Intent(OrderTrainFormActivity.this, ShowAuditManActivity.class);
                        t.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                        t.putExtra("type", "train");
                        t.putExtra("orderNos", orderNos);
                        t.putExtra("opName", r.getTrainOrderInfo().getDetailInfo().getOpName());
                        // isCanPost is true only when the order status is 20 and the signed-in
                        // user is the order's operator; every other case passes false.
                        if (r.getTrainOrderInfo().getDetailInfo().getStatus() == 20) {
                            if (loginres.getUserInfo().getUserID().equals(r.getTrainOrderInfo().getDetailInfo().getOpId())) {
                                t.putExtra("isCanPost", true);
                            } else {
                                t.putExtra("isCanPost", false);
                            }
                        } else {
                            t.putExtra("isCanPost", false);
                        }
                        startActivity(t);
                    }
                }
            }
        });

    }

    /**
     * Runs on the main thread from the order response; fills every label from r, then asks for the
     * approvers so OrderStatus can choose the buttons.
     */
    private void setData() {
        // Enabling the rows here means their handlers can assume r is set.
        train_order_log_rl.setEnabled(true);
        train_order_spr_rl.setEnabled(true);
        form_ll.setVisibility(View.VISIBLE);
        // Saved for the submit and audit requests, which send it as actId.
        actId = r.getTrainOrderInfo().getDetailInfo().getActId();
        //将出行人按照姓名排序
        Collections.sort(passengerListInfo, new Comparator<TrainOrderPassengerInfo>() {
            @Override
            public int compare(TrainOrderPassengerInfo lhs, TrainOrderPassengerInfo rhs) {
                int i;
                // Plain String order by UTF-16 code units, not by pronunciation, and each
                // passenger name must be non-null for compareTo.
                i = lhs.getPassengerName().compareTo(rhs.getPassengerName());
                return i;
            }
        });
        // The adapter receives the sorted list, so the rows show in name order.
        passageadapter = new TrainOrderPassengerAdapter(this, passengerListInfo);
        train_order_passenger_lv.setAdapter(passageadapter);
        // Sets the list's height to fit all rows, so the whole list is shown in place rather than
        // scrolling on its own.
        setListViewHeightBasedOnChildren(train_order_passenger_lv);
        train_order_orderNo_tv.setText(r.getTrainOrderInfo().getDetailInfo().getOrderNo());
        // The numeric status is turned into display text by the shared helper; the raw number is
        // used for the button logic later.
        String text = Function.getInstance().setSatuasTextForTrain(r.getTrainOrderInfo().getDetailInfo().getStatus());
        train_order_states_tv.setText(text);
        train_order_data_tv.setText(r.getTrainOrderInfo().getDetailInfo().getOpDate());
        train_order_opname_tv.setText(r.getTrainOrderInfo().getDetailInfo().getOpName());
        // Contact name and mobile, separated by two tab characters.
        train_order_contentname_tv.setText(r.getTrainOrderInfo().getContactInfo().getContactName() + "\t\t" + r.getTrainOrderInfo().getContactInfo().getMobile());
        tv_top.setText(r.getTrainOrderInfo().getTrainInfo().getDepartureDate());
        train_order_number_tv.setText(r.getTrainOrderInfo().getDetailInfo().getPaySerialNo());
        // Three channel values have labels; a null or any other channel leaves the payment-method
        // label as laid out.
        if (r.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && r.getTrainOrderInfo().getDetailInfo().getPayChannel().equals("0"))
            train_order_pay_tv.setText("网页支付");
        else if (r.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && r.getTrainOrderInfo().getDetailInfo().getPayChannel().equals("AppWxPay"))
            train_order_pay_tv.setText("微信支付");
        else if (r.getTrainOrderInfo().getDetailInfo().getPayChannel() != null && r.getTrainOrderInfo().getDetailInfo().getPayChannel().equals("AppAliPay"))
            train_order_pay_tv.setText("支付宝支付");
        tv_left_01.setText(r.getTrainOrderInfo().getTrainInfo().getOriginCityName());
        tv_left_02.setText(r.getTrainOrderInfo().getTrainInfo().getDestinationCityName());
        tv_right_02.setText(r.getTrainOrderInfo().getTrainInfo().getDepartureTime());
        tv_rihgt_03.setText(r.getTrainOrderInfo().getTrainInfo().getArrivalTime());
        train_order_trainNumb.setText(r.getTrainOrderInfo().getTrainInfo().getSubTrainNumber());
        train_order_seattype.setText(r.getTrainOrderInfo().getTrainInfo().getSeatName());
        // The yen sign is added here; the pay handlers strip the first character again to get the
        // bare amount.
        train_order_ze_tv.setText("¥" + r.getTrainOrderInfo().getTotalAmount());
        // A null invoice receiver is shown as an empty string instead of the text "null".
        train_order_fapiao_name_tv.setText(r.getTrainOrderInfo().getInvoiceInfo().getReceiver() == null ? "" : r.getTrainOrderInfo().getInvoiceInfo().getReceiver());
        // Area and detail address are joined with no separator and each null part becomes empty,
        // e.g. a null area with detail "Room 5" shows just "Room 5".
        train_order_fapiao_address_tv.setText((r.getTrainOrderInfo().getInvoiceInfo().getArea() == null ? "" : r.getTrainOrderInfo().getInvoiceInfo().getArea()) + (r.getTrainOrderInfo().getInvoiceInfo().getDetailAddress() == null ? "" : r.getTrainOrderInfo().getInvoiceInfo().getDetailAddress()));

        // A payStatus from the intent wins; the order's own pay status is used only when the extra
        // was missing or empty.
        if (payStatus == null || "".equals(payStatus)) {
            payStatus = r.getTrainOrderInfo().getDetailInfo().getPayStatus();
        }
        // Starts the second request; its success handler calls OrderStatus, which needs the
        // approver list to decide the buttons.
        try {
            GetAuditManListFirst();//用于判断操作人按钮
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, disables the two rows until data arrives and attaches the two pay button
     * listeners, which do the same thing.
     */
    private void init() {
        /*
        * 获取控件对象
        * */
        pay_ll = (RelativeLayout) findViewById(R.id.pay_ll);
        total_tv = (TextView) findViewById(R.id.total_tv);
        pay_bt = (Button) findViewById(R.id.pay_bt);
        pay_bt_ll = (Button) findViewById(R.id.pay_bt_ll);
        title_text = (TextView) findViewById(R.id.title_tv);
        title_text.setText(R.string.title_activity_order_train_form);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);   //标题返回按钮
        train_order_orderNo_tv = (TextView) findViewById(R.id.train_order_orderNo_tv);     //订单编号
        train_order_states_tv = (TextView) findViewById(R.id.train_order_states_tv);       //订单状态
        train_order_data_tv = (TextView) findViewById(R.id.train_order_data_tv);          //预订日期
        train_order_pay_tv=(TextView)findViewById(R.id.train_order_pay_tv);              //支付方式展示
        train_order_number_tv=(TextView)findViewById(R.id.train_order_number_tv);          //支付流水号
        train_order_opname_tv = (TextView) findViewById(R.id.train_order_opname_tv);       //代下单人
        train_order_contentname_tv = (TextView) findViewById(R.id.train_order_contentname_tv);  //联系人
        tv_top = (TextView) findViewById(R.id.tv_top);         //出发时间
        tv_left_01 = (TextView) findViewById(R.id.tv_left_01);  //出发城市
        tv_left_02 = (TextView) findViewById(R.id.tv_left_02);
        tv_right_02 = (TextView) findViewById(R.id.tv_right_02);
        tv_rihgt_03 = (TextView) findViewById(R.id.tv_rihgt_03);
        train_order_trainNumb = (TextView) findViewById(R.id.train_order_trainNumb);    //车次
        train_order_seattype = (TextView) findViewById(R.id.train_order_seattype);     //座位类型
        train_order_ze_tv = (TextView) findViewById(R.id.train_order_ze_tv);           //总额
        train_order_fapiao_name_tv = (TextView) findViewById(R.id.train_order_fapiao_name_tv);   //发票抬头
        train_order_fapiao_address_tv = (TextView) findViewById(R.id.train_order_fapiao_address_tv);  //发票地址
        train_order_passenger_lv = (ListView) findViewById(R.id.train_order_passenger_lv);  //乘客的列表
        train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
        train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);

        back_bt = (Button) findViewById(R.id.back_bt);
        save_bt = (Button) findViewById(R.id.save_bt);
        ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
        ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
        form_ll = (LinearLayout) findViewById(R.id.form_ll);
        fapiao_ll = (LinearLayout) findViewById(R.id.fapiao_ll);
        train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);                //操做记录
        // Disabled rows take no clicks, so the log and approver handlers cannot run while r or the
        // approver list is still null.
        train_order_log_rl.setEnabled(false);
        train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);          //查看审批人
        train_order_spr_rl.setEnabled(false);


        // Pay button in the bottom pay bar, shown by OrderStatus for statuses 35 and 45.
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                Intent t = new Intent(OrderTrainFormActivity.this, PayActivity.class);
                String price=train_order_ze_tv.getText().toString();
                t.putExtra("productSubType", 5);
                t.putExtra("kinds", "train");
                t.putExtra("orderNos", orderNos);
                // Drops the first character, the yen sign added in setData, e.g. "¥120.5" becomes
                // "120.5"; this assumes setData has filled the label.
                t.putExtra("price", price.substring(1,price.length()));
                t.putExtra("info", tv_left_01.getText().toString() + "-" + tv_left_02.getText().toString());
                t.putExtra("activitytype", activitytype);
                t.putExtra("intentType", intentType);
                t.putExtra("orderType", 0);
                startActivity(t);
            }
        });
        // Pay button inside the button row, shown for status 50 when payStatus is not "2"; it
        // sends the same extras as the other pay button.
        pay_bt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                Intent t = new Intent(OrderTrainFormActivity.this, PayActivity.class);
                String price=train_order_ze_tv.getText().toString();
                t.putExtra("productSubType", 5);
                t.putExtra("kinds", "train");
                t.putExtra("orderNos", orderNos);
                t.putExtra("price", price.substring(1,price.length()));
                t.putExtra("info", tv_left_01.getText().toString() + "-" + tv_left_02.getText().toString());
                t.putExtra("activitytype", activitytype);
                t.putExtra("intentType", intentType);
                t.putExtra("orderType", 0);
                startActivity(t);
            }
        });

    }

    /*
    * 火车票的订单状态
    * */
    private void OrderStatus() {
        // Concatenating with "" turns the int status into the string the branches compare, e.g. 35
        // becomes "35".
        status = "" + r.getTrainOrderInfo().getDetailInfo().getStatus();
        Log.e("tag", "status:" + status);
        // For status "10" only the order's operator gets buttons: cancel and submit for approval;
        // other users see none.
        if (status.equals("10")) {
            // The operator check compares the signed-in user ID with the order's opId as strings.
            if (loginres.getUserInfo().getUserID().equals(r.getTrainOrderInfo().getDetailInfo().getOpId())) {   //如果操作人和登录的userid相同
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("取消订单");
                save_bt.setText("提交审批");
                // Cancel first asks for the cancel dictionary (type 13); the confirm dialog and
                // the cancel request follow from that response.
                back_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                        //先获取取消订单的条件key
                        GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
                        // Only building the request can throw here; network errors are reported
                        // through the handler.
                        try {
                            GetSysDictionary(getsysdicrequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });      //取消订单点击事件
                // Submits the order for approval; the server response decides whether the screen
                // moves on.
                save_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                        try {
                            try {
                                SubmitTrainOrder();   //火车票的提交审批接口
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });           //提交按钮的监听事件
            }
        } else if (status.equals("20")) {   //待审批的情况
            // While awaiting approval, an approver gets refuse and agree; a non-approver who is
            // the operator gets only cancel; anyone else gets no buttons.
            if (isMans()) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("拒绝");
                save_bt.setText("同意");
                back_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                        // The reason dialog uses a custom layout whose text field holds the
                        // refusal reason.
                        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainFormActivity.this, "示例出行", "确定");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);    //设置标题居中
                        final CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(reason_ll);
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // An empty reason sends nothing and only shows a toast; any
                                // non-empty text is sent as the remark.
                                if (reason_et.getText().toString().equals("")) {
                                    UiUtil.showToast(OrderTrainFormActivity.this, "无拒绝原因，操作取消");
                                } else {
                                    try {
                                        // Approval value 1 is sent for refuse and 0 for agree,
                                        // each with the remark.
                                        AuditTrainOrder(1, reason_et.getText().toString());
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // 取消按钮的回调方法
                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();

                    }
                });      //拒绝点击事件
                // Agree sends approval 0 with an empty remark and asks for no reason.
                save_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                        try {
                            try {
                                AuditTrainOrder(0, "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });           //同意按钮的监听事件
            } else {
                //首先判断是不是操作人自己
                if (loginres.getUserInfo().getUserID().equals(r.getTrainOrderInfo().getDetailInfo().getOpId())) {
                    // The operator of an order awaiting approval can still cancel it, so only the
                    // cancel button is shown.
                    ll_bts.setVisibility(View.VISIBLE);
                    back_bt.setVisibility(View.VISIBLE);
                    save_bt.setVisibility(View.GONE);
                    back_bt.setText("取消订单");
                    back_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                            //先获取取消订单的条件key
                            GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
                            try {
                                GetSysDictionary(getsysdicrequest);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });      //取消订单点击事件
                }
            }
        } else if (status.equals("50")) {   //已出票
            // For status "50" the row shows refund, plus a pay button when payStatus is anything
            // but "2", null included.
            ll_bts.setVisibility(View.VISIBLE);
            save_bt.setVisibility(View.GONE);
            back_bt.setVisibility(View.VISIBLE);
            if (payStatus == null || !payStatus.equals("2")) {     //支付状态不是2时显示 去支付 按钮
                pay_bt_ll.setVisibility(View.VISIBLE);
            }
            back_bt.setText("退票");
            //获取当前用户的权限，是否可以发起退票
            SharedPreferences sharedata = getSharedPreferences("limitList", MODE_PRIVATE);
            String limitString = sharedata.getString("limitString", "");
            if (!limitString.contains("DR1"))    //如果没有退票的权限
                back_bt.setVisibility(View.GONE);
            // The listener is set even when the button is hidden; a hidden button takes no clicks.
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {CrashTrail.getInstance().onClickEventEnter(v, OrderTrainFormActivity.class);
                    // Orders with opType 2 get a dialog asking the user to phone support instead
                    // of the refund screen.
                    if (r.getTrainOrderInfo().getDetailInfo().getOpType() == 2)     //手工下单
                        UiUtil.showDialog(OrderTrainFormActivity.this, "此订单是手工单，如需退票请致电我司客服4000000000，谢谢！");
                    else {
                        Intent t = new Intent(OrderTrainFormActivity.this, TrainReturnApplicationActivity.class);
                        // The whole order response goes to the refund screen, so that screen works
                        // from the same data shown here.
                        t.putExtra("orderInfo", r);    //把当前的订单信息传递过去
                        startActivity(t);
                    }
                }
            });      //退票点击事件
        }
        /**
         *  加入订单状态 等待支付 35
         */
        else if(status.equals("35")){
            // For status "35" the operator gets the pay bar instead of the button row, with the
            // total copied from the amount label.
            if (loginres.getUserInfo().getUserID().equals(r.getTrainOrderInfo().getDetailInfo().getOpId())) {
                ll_bts.setVisibility(View.GONE);
                pay_ll.setVisibility(View.VISIBLE);
                total_tv.setText(train_order_ze_tv.getText().toString());
            }
            /**
             * 加入订单状态 超时未支付 45
             */
        } else if(status.equals("45")){
            // For status "45" the pay bar is shown only to the operator and only while payStatus
            // is not "2".
            if (loginres.getUserInfo().getUserID().equals(r.getTrainOrderInfo().getDetailInfo().getOpId())) {
                if (payStatus == null || !payStatus.equals("2")) {     //支付状态不是2时显示 去支付 按钮
                    ll_bts.setVisibility(View.GONE);
                    pay_ll.setVisibility(View.VISIBLE);
                    total_tv.setText(train_order_ze_tv.getText().toString());
                }
            }
        }
        // The single dismiss at the end covers every branch, including statuses with no matching
        // case, because the approver handler does not dismiss on success.
        progressdialog.dismiss();
    }

    /**
     * listview高度的延展
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        // With no adapter set the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        // Each row is inflated without a recycled view and measured with unspecified size, so its
        // natural height is used.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair, e.g. three rows of 120 px with 2 px
        // dividers give 360 + 2 × 2 = 364 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 判断是否有状态为1的乘客
     *
     * @param passengerListInfo
     * @return
     */
    public boolean isPassengerOK(List<TrainOrderPassengerInfo> passengerListInfo) {
        // Returns true at the first passenger whose status is 1; an empty list gives false, and a
        // null list would throw in the loop.
        boolean temp = false;
        for (TrainOrderPassengerInfo t : passengerListInfo) {
            if (t.getPassegerStatus() == 1) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /*
    *判断该用户是不是审批人
    * */
    public boolean isMans() {//如果审批集合为空或长度为0，或者没有当前人,那么就不是审批人
        // True only when the list is non-null and non-empty and some entry's user ID equals the
        // signed-in user's ID; getmansresponse itself must already be set.
        if (getmansresponse.getAuditManInfoList() != null && getmansresponse.getAuditManInfoList().size() != 0) {
            for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
                if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
    * 审批火车票订单接口，同意或拒绝
    * */
    public void AuditTrainOrder(int approval, String remark) throws UnsupportedEncodingException, JSONException {
        // Sends the approver's decision; approval 0 or 1 and the remark come from the agree and
        // refuse handlers.
        progressdialog.show();
        // Every request here uses the same envelope: common session and device fields inside one
        // object, wrapped under the key "request".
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

        // The server tells the request kind by requestType; orderNo and actId identify the order
        // and its workflow step.
        jsonObject.put("requestType", "AuditTrainOrder");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);
        jsonObject.put("remark", remark);
        request.put("request", jsonObject);

        // The body is encoded as UTF-8 so the refusal reason in Chinese reaches the server intact.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        // The post is asynchronous; the handler's callbacks run later, after this method has
        // returned.
        HttpPostUtil.post(OrderTrainFormActivity.this, "AuditTrainOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the error toast also closes the progress dialog, and then this screen
                // is closed.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainFormActivity.this, progressdialog);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // A local BaseResponse named r hides the order field r inside this callback.
                BaseResponse r = new BaseResponse();
                try {
                    r = r.myparse(response, OrderTrainFormActivity.this);
                    progressdialog.dismiss();
                    // The server's description is shown and the screen moves on whatever result
                    // code it carries.
                    UiUtil.showToast(OrderTrainFormActivity.this, r.getDescription());
                    // Opens the train order list with beforInt 2 and closes this screen, so back
                    // does not return to the old status.
                    Intent intent = new Intent(OrderTrainFormActivity.this, OrderManagerTrainsInfoActivity.class);
                    intent.putExtra("beforInt", 2);
                    intent.putExtra("Order_Style", "train");
                    intent.putExtra("intentType", intentType);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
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

    /*
    * 处理提交按钮的接口
    * */
    private void SubmitTrainOrder() throws JSONException, UnsupportedEncodingException {
        // Submits the order for approval by order number and workflow id; the handler checks the
        // result code before moving on.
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

        // Same envelope as the audit request, but with no approval or remark fields.
        jsonObject.put("requestType", "SubmitTrainOrder");
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("actId", actId);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(OrderTrainFormActivity.this, "SubmitTrainOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainFormActivity.this, progressdialog);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse br = new BaseResponse();
                try {
                    br = br.myparse(response, OrderTrainFormActivity.this);
                    progressdialog.dismiss();
                    // Only code "10000" opens the order list with beforInt 1 and closes this
                    // screen; any other code just dismisses the progress dialog.
                    if (br.getCode().equals("10000")) {
                        Intent intent = new Intent(OrderTrainFormActivity.this, OrderManagerTrainsInfoActivity.class);
                        intent.putExtra("beforInt", 1);
                        intent.putExtra("Order_Style", "train");
                        intent.putExtra("intentType", intentType);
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

    /*
    * 获取取消订单的调用接口，获取可以选择的键值条件
    * */
    public void GetSysDictionary(GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
        // Asks for the dictionary entries used before cancelling; the type comes from the request
        // object the caller built.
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

        // Callers in this screen pass a request parsed from 13.
        jsonObject.put("type", getdictionaryrequest.getType());
        request.put("request", jsonObject);
        StringEntity se = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(OrderTrainFormActivity.this, "GetSysDictionary", se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                try {
                    GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                    systemresponse = systemresponse.parse(response, OrderTrainFormActivity.this);
                    progressdialog.dismiss();
                    // The key and value arrays are rebuilt only when the code is "10000";
                    // otherwise they keep their earlier contents.
                    if (systemresponse.getCode().equals("10000")) {
                        // Each list entry is read as a Map and its "Key" and "Value" entries are
                        // cast to String, so the arrays stay index-aligned.
                        cencel_key = new String[systemresponse.getDictionaryList().size()];
                        cencel_value = new String[systemresponse.getDictionaryList().size()];
                        for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                            cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                            cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
                        }
                    }
                    // The confirm dialog is built after that check, so it is shown even when the
                    // code did not match.
                    final CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainFormActivity.this, "示例出行", "确定");
                    //设置内容
                    builder.content("是否取消该订购单？");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);    //设置标题居中
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            try {
                                // Confirm always sends cancel reason 0; the arrays filled above
                                // are not read here.
                                CancelTrainOrder(0);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // 取消按钮的回调方法
                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /*
    * 取消火车票订单接口
    * */
    public void CancelTrainOrder(int cancelReasonId) throws JSONException, UnsupportedEncodingException {
        // Cancels the loaded order; order number and actId come from r, so the order must have
        // been loaded.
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

        jsonObject.put("requestType", "CancelTrainOrder");
        // The order number comes from the server's order data, not from the intent extra used by
        // the other requests.
        jsonObject.put("orderNo", r.getTrainOrderInfo().getDetailInfo().getOrderNo());
        jsonObject.put("actId", r.getTrainOrderInfo().getDetailInfo().getActId());
        jsonObject.put("cancelReasonId", cancelReasonId);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(OrderTrainFormActivity.this, "CancelTrainOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // If parsing throws, the new empty response is kept, and its code is still read
                // below.
                baseresponse = new BaseResponse();
                try {
                    baseresponse = baseresponse.myparse(response, OrderTrainFormActivity.this);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                progressdialog.dismiss();
                // Only code "10000" shows the result dialog; other codes just dismiss the progress
                // dialog.
                if (baseresponse.getCode().equals("10000")) {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(OrderTrainFormActivity.this, "示例出行", "确定");
                    //设置内容
                    builder.content(baseresponse.getDescription());
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);    //设置标题居中
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {

                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            // Confirming opens the train order list with beforInt 1 and closes
                            // this screen; cancel keeps the user here.
                            Intent intent = new Intent(OrderTrainFormActivity.this, OrderManagerTrainsInfoActivity.class);
                            intent.putExtra("beforInt", 1);
                            intent.putExtra("Order_Style", "train");
                            intent.putExtra("intentType", intentType);
                            startActivity(intent);
                            AppManager.getAppManager().finishActivity();
                        }

                        // 取消按钮的回调方法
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


    /*
    * 获取火车票订单的审批人信息
    * */
    public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException {
        // Second step of loading: fetches the approvers for this order number so OrderStatus can
        // tell approvers from operators.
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
        // Only the order number is sent.
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(OrderTrainFormActivity.this, "GetAuditManListFirst", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // getmansresponse is replaced before parsing, so a parse error leaves an unparsed
                // object in place.
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response, OrderTrainFormActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Only code "10000" leads to OrderStatus, which dismisses the progress dialog
                // itself; any other code dismisses it here and no action buttons are shown.
                if (getmansresponse.getCode().equals("10000")) {
                    OrderStatus();    //火车票的订单状态判断
                } else {
                    progressdialog.dismiss();
                }
            }
        });
    }


    /*
    *  获取火车票订单信息,用于展示界面所需的数据
    * */
    public void GetTrainOrderInfo() throws JSONException, UnsupportedEncodingException {
        // First step of loading: fetches the order by number; its success handler drives the rest
        // of the chain.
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
        jsonObject.put("requestType", "GetTrainOrderInfo");
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);

        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(OrderTrainFormActivity.this, "GetTrainOrderInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderTrainFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // r is replaced before parsing, so a parse error leaves an unparsed response whose
                // code is then checked.
                r = new GetTrainOrderInfoResponse();
                try {
                    r = r.parse(response, OrderTrainFormActivity.this);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Only code "10000" fills the screen; any other code dismisses the progress dialog
                // and leaves the form rows disabled.
                if (r.getCode().equals("10000")) {
                    passengerListInfo = new ArrayList<>();
                    // The ArrayList made just before is replaced at once by the order's own
                    // passenger list, which setData sorts in place.
                    passengerListInfo = r.getTrainOrderInfo().getPassengerListInfo();
                    setData();
                } else {
                    progressdialog.dismiss();
                }
            }
        });

    }

    /**
     * The back key does the same as the title back button: home menu first for a screen opened
     * with pushType, then close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果推送进来的，那么点击‘返回’键后，返回到主页
            if (pushType != -1) {
                // Any pushType other than -1 counts as opened that way.
                Intent intent = new Intent(this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
        }
        return false;
    }
}
