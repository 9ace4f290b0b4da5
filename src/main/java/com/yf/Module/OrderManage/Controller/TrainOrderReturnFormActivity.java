/*
 * Shows one train refund order and runs its workflow. It loads the order by the number passed in
 * the intent, fills the form, then loads the approver list and chooses the bottom buttons from the
 * order status and the current user. The steps run as a fixed chain: GetTrainReturnOrderInfo, then
 * setData, then GetAuditManListFirst, then OrderStatus. Each step reads fields the step before it
 * set, such as returnOrderResponse, actId, getmansresponse and status. The buttons lead to
 * submitting, approving or rejecting, or cancelling, each a JSON POST, and one inherited progress
 * dialog covers the load chain and each action.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderOpLog;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Model.Object.OrderLog;
import com.yf.Module.OrderManage.Model.Object.OrderOpLogList;
import com.yf.Module.Trains.Controller.Adapter.TrainOrderReturnPassengeAdapter;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetAuditManListFirstResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.GetTrainReturnOrderInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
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
 * Most screen state lives in fields that the asynchronous replies fill one step at a time, and
 * most of them are null or empty until their reply arrives. So the handlers that read them are
 * enabled or wired up only after the matching step has run.
 */
public class TrainOrderReturnFormActivity extends BaseActivity {
    private TextView title_text;
    private ImageButton title_return_bt;
    private TextView train_order_orderNo_tv;
    private TextView train_order_oldorderNo_tv;
    private TextView train_order_states_tv;
    private TextView train_order_opname_tv;
    private TextView train_order_contentname_tv;
    private TextView tv_top;
    private TextView tv_left_01;
    private TextView tv_left_02;
    private TextView tv_right_02;
    private TextView tv_rihgt_03;
    private TextView train_order_reason;
    private TextView train_order_trainNumb;
    private TextView train_order_seattype;
    private TextView train_order_ze_tv;
    private TextView train_order_dzOrderNo;
    private ListView train_order_passenger_lv;
    private RelativeLayout train_order_log_rl;
    private RelativeLayout train_order_spr_rl;
    private Button back_bt;//取消
    private Button save_bt;//提交
    private LinearLayout ll_OrderOpLog;
    private LinearLayout ll_bts;//取消提交
    private LinearLayout form_ll;

    /**
     * Approver list reply. It stays null until the GetAuditManListFirst reply arrives. The
     * approver row click checks for null, but isMans does not, so isMans may only run after that
     * reply.
     */
    private GetAuditManListFirstResponse getmansresponse;

    /**
     * Parsed order reply, assigned in GetTrainReturnOrderInfo's success handler. setData,
     * OrderStatus, the approver row click and CancelTrainReturnOrder all read it.
     */
    private GetTrainReturnOrderInfoResponse returnOrderResponse;
    /**
     * Passenger list taken from the order reply. setData sorts this same list in place by name
     * before handing it to the adapter, so item positions in the click handler match the sorted
     * order.
     */
    private List<TrainOrderPassengerInfo> passengerListInfo;//乘客列表
    private TrainOrderReturnPassengeAdapter passageadapter;
    /**
     * Login data read from the application object in onCreate. Its user id is compared with the
     * operator id and the approver ids to decide which buttons appear.
     */
    private LoginResponse loginres;
    /**
     * Preferences file "limitList"; it is only read, once, in onCreate.
     */
    private SharedPreferences limitSaveSp;
    private Intent t;
    /**
     * Order number from the intent extra "orderNos". It is sent as orderNo by the load, approver,
     * submit and audit requests; cancel instead takes the number from the reply.
     */
    private String orderNos = "";
    /**
     * Permission string under key "limitString", defaulting to empty. OrderStatus checks it for
     * substrings, so the empty default hides the submit button.
     */
    private String limitList;
    /**
     * Stays -1 when the intent has no "pushType" extra. Any other value makes the title back
     * button and the back key start the home menu before this screen finishes.
     */
    private int pushType = -1;
    /**
     * Order status text, set only in OrderStatus. Until then it is empty, which never equals the
     * pending-submission text that the approver row checks for.
     */
    private String status = "";
    /**
     * Workflow id read from the order details in setData. Submit and audit send this field as
     * actId instead of reading it from the reply again.
     */
    private int actId;
    /**
     * Operation log grouped by action id, built in the order reply handler and handed whole to the
     * log screen. The field is created once, and each successful order reply appends to it.
     */
    private List<OrderLog> orderLogs = new ArrayList<>();//操作日志
    /**
     * Flag from the order reply. Its only effect here is the submit button label: submit refund
     * when set, submit for approval when not.
     */
    private boolean isAutoFlow;
    /**
     * Keys and values from the dictionary reply, filled at matching indexes when that reply's code
     * is "10000".
     */
    private String[] cencel_key, cencel_value;

    /**
     * Reads the login data, the intent extras and the permission string before init and the first
     * request. The request needs orderNos, and the later steps need loginres and limitList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_order_return_form);
        // Login reply stored in the application object under this key. OrderStatus and the
        // approver click call getUserInfo on it.
        loginres = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        t = getIntent();
        orderNos = t.getStringExtra("orderNos");
        // -1 is the fallback when the extra is absent, matching the field's initial value.
        pushType = t.getIntExtra("pushType", -1);
        limitSaveSp = getSharedPreferences("limitList", MODE_PRIVATE);
        limitList = limitSaveSp.getString("limitString", "");
        init();
        try {
            // Starts the load chain. Everything else on the screen fills in from its reply, so the
            // listeners below can be attached before any data exists.
            GetTrainReturnOrderInfo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was launched with a pushType extra, the home menu is started
                // first and this screen is then finished through AppManager, the same as the back
                // key does.
                if (pushType != -1) {
                    Intent intent = new Intent(TrainOrderReturnFormActivity.this, HomePageMenuActivity.class);
                    startActivity(intent);
                }
                AppManager.getAppManager().finishActivity();
            }
        });
        //操作日志跳转
        train_order_log_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainOrderReturnFormActivity.this, OrderOpLogActivity.class);
                // Reachable only after setData enables the row, so orderLogs has already been
                // built. The list is passed as Serializable under "logs".
                intent.putExtra("logs", (Serializable) orderLogs);
                startActivity(intent);
            }
        });
        //审批向详情
        train_order_spr_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is empty until OrderStatus runs. So if the approver reply failed or its
                // code was not "10000", this check falls through to the approver-list branch
                // below.
                if (status.equals("待提交")) {
                    //没有审批人
                    UiUtil.showDialog(TrainOrderReturnFormActivity.this, "当前订单状态不能查看审批人");
                } else {
                    // Treats three cases the same way: no reply, a reply without a list, and an
                    // empty list. Each shows the no-approver toast.
                    if (getmansresponse == null || getmansresponse.getAuditManInfoList() == null || getmansresponse.getAuditManInfoList().size() == 0) {
                        UiUtil.showToast(TrainOrderReturnFormActivity.this, "该订单没有审批人");
                    } else {
                        Intent intent = new Intent(TrainOrderReturnFormActivity.this, ShowAuditManActivity.class);
                        // The approver list, order number, operator name and isCanPost go to the
                        // approver screen; type "train" marks this as a train order.
                        intent.putExtra("AuditManList", (Serializable) getmansresponse.getAuditManInfoList());
                        intent.putExtra("type", "train");
                        intent.putExtra("orderNos", orderNos);
                        intent.putExtra("opName", returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOpName());
                        // isCanPost is true only when the order is under approval and the current
                        // user is its operator. Every other combination sends false.
                        if (returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getStatusText().toString().equals("审批中")) {
                            if (loginres.getUserInfo().getUserID().equals(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOpId())) {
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
        //查看乘客详情
        train_order_passenger_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrainOrderPassengerInfo trainOrderPassengerInfo = new TrainOrderPassengerInfo();
                // The position indexes the list after setData's name sort, which is the order the
                // adapter shows. The passenger is sent under "orderDetail".
                trainOrderPassengerInfo = passengerListInfo.get(position);
                Intent intent = new Intent(TrainOrderReturnFormActivity.this, TrainOrderTicketDetails.class);
                Bundle bd = new Bundle();
                bd.putSerializable("orderDetail", trainOrderPassengerInfo);
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view and disables the log row and the approver row. setData re-enables both once
     * the order reply has filled the fields their clicks read.
     */
    private void init() {
        title_text = (TextView) findViewById(R.id.title_tv);
        title_text.setText(R.string.title_activity_train_order_return_form);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        train_order_orderNo_tv = (TextView) findViewById(R.id.train_order_orderNo_tv);
        train_order_oldorderNo_tv = (TextView) findViewById(R.id.train_order_oldorderNo_tv);
        train_order_states_tv = (TextView) findViewById(R.id.train_order_states_tv);
        train_order_opname_tv = (TextView) findViewById(R.id.train_order_opname_tv);
        train_order_contentname_tv = (TextView) findViewById(R.id.train_order_contentname_tv);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_left_01 = (TextView) findViewById(R.id.tv_left_01);
        tv_left_02 = (TextView) findViewById(R.id.tv_left_02);
        tv_right_02 = (TextView) findViewById(R.id.tv_right_02);
        tv_rihgt_03 = (TextView) findViewById(R.id.tv_rihgt_03);
        train_order_reason = (TextView) findViewById(R.id.train_order_reason);
        train_order_trainNumb = (TextView) findViewById(R.id.train_order_trainNumb);
        train_order_seattype = (TextView) findViewById(R.id.train_order_seattype);
        train_order_ze_tv = (TextView) findViewById(R.id.train_order_ze_tv);
        train_order_dzOrderNo = (TextView) findViewById(R.id.train_order_dzOrderNo);
        train_order_passenger_lv = (ListView) findViewById(R.id.train_order_passenger_lv);
        train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
        train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);
        back_bt = (Button) findViewById(R.id.back_bt);
        save_bt = (Button) findViewById(R.id.save_bt);
        ll_OrderOpLog = (LinearLayout) findViewById(R.id.ll_OrderOpLog);
        ll_bts = (LinearLayout) findViewById(R.id.ll_bts);
        form_ll = (LinearLayout) findViewById(R.id.form_ll);
        train_order_log_rl = (RelativeLayout) findViewById(R.id.train_order_log_rl);
        // A disabled view does not run its click listener, so taps on these rows before the order
        // loads do nothing.
        train_order_log_rl.setEnabled(false);
        train_order_spr_rl = (RelativeLayout) findViewById(R.id.train_order_spr_rl);
        train_order_spr_rl.setEnabled(false);
    }

    /**
     * Runs inside the try block of the order reply handler, so an exception thrown here, for
     * example from a missing nested object, ends in that block's failure toast. It enables the
     * rows, shows the form, sorts and lists the passengers, fills the text views, then starts the
     * approver request as the next step of the chain.
     */
    private void setData() {
        train_order_log_rl.setEnabled(true);
        train_order_spr_rl.setEnabled(true);
        form_ll.setVisibility(View.VISIBLE);
        // Must be set here, before any button exists, because submit and audit read this field.
        actId = returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getActId();
        //排序
        Collections.sort(passengerListInfo, new Comparator<TrainOrderPassengerInfo>() {
            @Override
            public int compare(TrainOrderPassengerInfo lhs, TrainOrderPassengerInfo rhs) {
                int ss = lhs.getPassengerName().compareTo(rhs.getPassengerName());
                return ss;
            }
        });
        // The adapter receives the sorted list, so rows and click positions share one order.
        passageadapter = new TrainOrderReturnPassengeAdapter(this, passengerListInfo);
        train_order_passenger_lv.setAdapter(passageadapter);
        UiUtil.setListViewHeightBasedOnChildren(train_order_passenger_lv);
        //单号
        train_order_orderNo_tv.setText(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOrderNo());
        //原订单号
        train_order_oldorderNo_tv.setText(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getRebackOrderNo());
        //状态
        train_order_states_tv.setText(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getStatusText());
        //操作人
        train_order_opname_tv.setText(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOpName());
        //联系人
        train_order_contentname_tv.setText(returnOrderResponse.getTrainReturnOrderInfo().getContactInfo().getContactName() + "\t\t" + returnOrderResponse.getTrainReturnOrderInfo().getContactInfo().getMobile());
        //前面日期
        tv_top.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getDepartureDate());
        //出发城市
        tv_left_01.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getOriginCityName());
        //到达城市
        tv_left_02.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getDestinationCityName());
        //出发时间
        tv_right_02.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getDepartureTime());
        //到达时间
        tv_rihgt_03.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getArrivalTime());
        //车次
        train_order_trainNumb.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getSubTrainNumber());
        //席别
        train_order_seattype.setText(returnOrderResponse.getTrainReturnOrderInfo().getTrainInfo().getSeatName());
        //总额
        train_order_ze_tv.setText("\u00A5" + returnOrderResponse.getTrainReturnOrderInfo().getTotalAmount());
        //电子单号
        train_order_dzOrderNo.setText(returnOrderResponse.getTrainReturnOrderInfo().getElectronicOrderNo());
        //退订原因
        train_order_reason.setText(returnOrderResponse.getTrainReturnOrderInfo().getRemark()==null?"":returnOrderResponse.getTrainReturnOrderInfo().getRemark());
        // Its checked exceptions are caught here, so the form stays filled even if the approver
        // request cannot be built.
        try {
            GetAuditManListFirst();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //以下是审批向
    public boolean isMans() {
        // Returns true when the current user's id equals the user id of any approver in the list,
        // and false for a null or empty list. It needs getmansresponse to be non-null, which holds
        // when OrderStatus calls it.
        if (getmansresponse.getAuditManInfoList() != null && getmansresponse.getAuditManInfoList().size() != 0) {
            for (int i = 0; i < getmansresponse.getAuditManInfoList().size(); i++) {
                if (loginres.getUserInfo().getUserID().equals(getmansresponse.getAuditManInfoList().get(i).getUserID())) {
                    return true;
                }
            }
            return false;
        } else
            return false;
    }

    /**
     * 获取审批向信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetAuditManListFirst() throws JSONException, UnsupportedEncodingException {
        // Shown again while the dialog from the order load is still up. OrderStatus, a reply
        // other than "10000" or a reply that fails to parse dismisses it.
        progressdialog.show();
        // Same envelope as every request in this class: the session fields from BaseRequest go
        // into an inner object, and that object is stored under "request".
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
        // The approver list is asked for by the order number from the intent.
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);
        // The JSON text is sent as a UTF-8 body with content type application/json.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(this, "GetAuditManListFirst", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network failure the helper receives the dialog; the chain stops, so status
                // stays empty and no buttons are set up.
                UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // Assigned before parsing, so after any reply the field is non-null even when
                // parsing throws.
                getmansresponse = new GetAuditManListFirstResponse();
                try {
                    getmansresponse = getmansresponse.parse(response, TrainOrderReturnFormActivity.this);
                    // Only a "10000" code moves on to OrderStatus, which dismisses the dialog
                    // itself at its end. Every other outcome dismisses it here or in the catches.
                    if (getmansresponse.getCode().equals("10000")) {
                        OrderStatus();
                    } else {
                        progressdialog.dismiss();
                    }
                } catch (JsonSyntaxException e) {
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

    //根据状态判断显示不同底部按钮
    private void OrderStatus() {
        // Set before any branch, because the approver row click reads this value.
        status = returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getStatusText();
        Log.e("tag", "status:" + status);
        // Pending submission: only the order's operator gets buttons, cancel order on the left and
        // submit on the right. Other users see none from this branch.
        if (status.equals("待提交")) {
            if (loginres.getUserInfo().getUserID().equals(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOpId())) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("取消订单");
                // The label follows the isAutoFlow flag from the order reply; the click action is
                // the same submit request either way.
                if (isAutoFlow) {
                    save_bt.setText("提交退票");
                } else {
                    save_bt.setText("提交审批");
                }
                if (!limitList.contains("RC1")) {
                }
                // Without "RR1" in the permission string the submit button is hidden while cancel
                // stays. An empty permission string hides it as well.
                if (!limitList.contains("RR1")) {
                    save_bt.setVisibility(View.GONE);
                }
                back_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling first loads dictionary type 15. The confirm dialog and the
                        // cancel request follow from that reply.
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
                        try {
                            // Submits the order; on a "10000" reply the screen moves to the train
                            // order list.
                            SubmitTrainReturnOrder();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } else if (status.equals("审批中")) {
            // Under approval: an approver of this order gets reject and approve. This is checked
            // before the operator test, so a user who is both sees reject and approve, not cancel.
            if (isMans()) {
                ll_bts.setVisibility(View.VISIBLE);
                back_bt.setVisibility(View.VISIBLE);
                save_bt.setVisibility(View.VISIBLE);
                back_bt.setText("拒绝");
                save_bt.setText("同意");
                back_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inflates a view holding a reason field and shows it as the body of a
                        // confirm dialog.
                        final LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_orderseason_dialog, null);
                        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(TrainOrderReturnFormActivity.this, "示例出行", "确定");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setCustomView(reason_ll);
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // An empty reason aborts with a toast and sends nothing.
                                // Whitespace-only text is not empty, so it goes through.
                                if (reason_et.getText().toString().equals("")) {
                                    UiUtil.showToast(TrainOrderReturnFormActivity.this, "无拒绝原因，操作取消");
                                } else {
                                    try {
                                        // 1 marks rejection, and the typed text is sent as the
                                        // remark.
                                        AuditTrainReturnOrder(1, reason_et.getText().toString());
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
                save_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // 0 marks approval, sent with an empty remark.
                            AuditTrainReturnOrder(0, "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Not an approver but the operator: only the right button is shown, reused as
                // cancel order. Any other user gets no buttons from this branch.
                if (loginres.getUserInfo().getUserID().equals(returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOpId())) {
                    ll_bts.setVisibility(View.VISIBLE);
                    back_bt.setVisibility(View.GONE);
                    save_bt.setVisibility(View.VISIBLE);
                    save_bt.setText("取消订单");
                    save_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same path as the pending-submission cancel: dictionary type 15
                            // first, then the confirm dialog.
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
        }
        // Runs for every status, including ones that match no branch, and ends the dialog shown at
        // the start of the load chain.
        progressdialog.dismiss();
    }

    /**
     * 审批退票单
     *
     * @param approval 1拒绝 0 同意
     * @param remark   备注
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void AuditTrainReturnOrder(int approval, String remark) throws UnsupportedEncodingException, JSONException {
        // Dismissed in the success handler before parsing, or by the failure helper.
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
        jsonObject.put("requestType", "AuditTrainReturnOrder");
        jsonObject.put("orderNo", orderNos);
        // actId comes from setData, and orderNo comes from the intent.
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);//审批结果：0：同意；1：不同意
        jsonObject.put("remark", remark);//审批意见
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(this, "AuditTrainReturnOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network failure the toast is shown and the screen is closed rather than
                // left open for another try.
                UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // Dismissed before parsing, so an exception in parsing leaves the screen open with
                // no dialog.
                progressdialog.dismiss();
                BaseResponse baseResponse = new BaseResponse();
                try {
                    // After parsing, the reply's description is shown as a toast and the train
                    // order list opens with beforInt 9, whatever code the reply carries; then this
                    // screen finishes.
                    baseResponse = baseResponse.myparse(response, TrainOrderReturnFormActivity.this);
                    UiUtil.showToast(TrainOrderReturnFormActivity.this, baseResponse.getDescription());
                    Intent intent = new Intent(TrainOrderReturnFormActivity.this, OrderManagerTrainsInfoActivity.class);
                    intent.putExtra("beforInt", 9);
                    intent.putExtra("Order_Style", "train");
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

    //请求订单变更原因
    public void GetSysDictionary(final GetSysDictionaryRequest getdictionaryrequest) throws JSONException, UnsupportedEncodingException {
        // Dismissed after parsing succeeds, or by the failure helper.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        // Unlike the other requests, the request type comes from GetSysDictionaryRequest rather
        // than a literal.
        jsonObject.put("requestType", GetSysDictionaryRequest.getRequestType());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        // The type comes from the passed request; both callers pass 15.
        jsonObject.put("type", getdictionaryrequest.getType());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(this, "GetSysDictionary", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                try {
                    systemresponse = systemresponse.parse(response, TrainOrderReturnFormActivity.this);
                    // The progress dialog closes right after parsing, before the confirm dialog
                    // opens.
                    progressdialog.dismiss();
                    if (systemresponse.getCode().equals("10000")) {
                        // Both arrays are sized to the dictionary list; for example, three entries
                        // give three keys and three values at indexes 0 to 2.
                        cencel_key = new String[systemresponse.getDictionaryList().size()];
                        cencel_value = new String[systemresponse.getDictionaryList().size()];
                        for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                            // Each entry is read as a Map, and its "Key" and "Value" entries are
                            // cast to String.
                            cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                            cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
                        }
                    }
                    // The confirm dialog opens whatever the reply code is; only an exception in
                    // parsing or in filling the arrays skips it.
                    final CustomDialog.Builder builder = new CustomDialog.Builder(TrainOrderReturnFormActivity.this, "示例出行", "确定");
                    builder.content("确定取消吗？");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            try {
                                // The cancel request is sent with reason id 0.
                                CancelTrainReturnOrder(0);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            // Declining closes the dialog and sends nothing.
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();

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
     * 取消退票单
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void CancelTrainReturnOrder(int cancelReasonId) throws JSONException, UnsupportedEncodingException {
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
        // The request type sent is "CancelTrainOrder", while the post below goes to the
        // "CancelTrainReturnOrder" path.
        jsonObject.put("requestType", "CancelTrainOrder");
        // Order number and actId come from the loaded reply instead of the orderNos and actId
        // fields. That needs returnOrderResponse to be set, which holds because the cancel buttons
        // are wired only in OrderStatus.
        jsonObject.put("orderNo", returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getOrderNo());
        jsonObject.put("actId", returnOrderResponse.getTrainReturnOrderInfo().getDetailInfo().getActId());
        jsonObject.put("cancelReasonId", cancelReasonId);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
        HttpPostUtil.post(this, "CancelTrainReturnOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse baseresponse = new BaseResponse();
                try {
                    baseresponse = baseresponse.myparse(response, TrainOrderReturnFormActivity.this);
                    progressdialog.dismiss();
                    // On "10000" a dialog shows the reply's description. Only its confirm opens
                    // the order list with beforInt 8 and closes the screen; dismissing it leaves
                    // this screen open. Other codes just close the progress dialog.
                    if (baseresponse.getCode().equals("10000")) {
                        final CustomDialog.Builder builder = new CustomDialog.Builder(TrainOrderReturnFormActivity.this, "示例出行", "确定");
                        builder.content(baseresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                Intent intent = new Intent(TrainOrderReturnFormActivity.this, OrderManagerTrainsInfoActivity.class);
                                intent.putExtra("beforInt", 8);
                                intent.putExtra("Order_Style", "train");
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
     * 提交退票单
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void SubmitTrainReturnOrder() throws JSONException, UnsupportedEncodingException {
        // Dismissed after parsing or by the failure helper.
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
        jsonObject.put("requestType", "SubmitTrainReturnOrder");
        jsonObject.put("orderNo", orderNos);
        // actId was set by setData before the submit button existed.
        jsonObject.put("actId", actId);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(this, "SubmitTrainReturnOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network failure shows the toast and then closes the screen.
                UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                BaseResponse br = new BaseResponse();
                try {
                    br = br.myparse(response, TrainOrderReturnFormActivity.this);
                    progressdialog.dismiss();
                    // On "10000" it goes straight to the list with beforInt 8 and finishes. Other
                    // codes leave the screen as it is with the dialog closed.
                    if (br.getCode().equals("10000")) {
                        Intent intent = new Intent(TrainOrderReturnFormActivity.this, OrderManagerTrainsInfoActivity.class);
                        intent.putExtra("beforInt", 8);
                        intent.putExtra("Order_Style", "train");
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

    /***
     * 获取退票单信息
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetTrainReturnOrderInfo() throws JSONException, UnsupportedEncodingException {
        // First step of the chain. This dialog stays up through setData and the approver request
        // until OrderStatus or an error path dismisses it.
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
        jsonObject.put("requestType", "GetTrainReturnOrderInfo");
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));

        HttpPostUtil.post(this, "GetTrainReturnOrderInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // Assigned before parsing, so the field is non-null after any reply.
                returnOrderResponse = new GetTrainReturnOrderInfoResponse();
                try {
                    returnOrderResponse = returnOrderResponse.parse(response, TrainOrderReturnFormActivity.this);
                    if (returnOrderResponse.getCode().equals("10000")) {
                        // Read only for the submit button label that OrderStatus sets later.
                        isAutoFlow = returnOrderResponse.isAutoFlow();
                        // Groups the raw log entries by action id into orderLogs, one OrderLog for
                        // each distinct id in first-seen order. Merged entries are removed from
                        // this list in place.
                        List<OrderOpLog> orderOpLogs = returnOrderResponse.getTrainReturnOrderInfo().getOpLogList();
                        OrderLog orderLog;
                        List<OrderOpLogList> orderOpLogLists;
                        // orderOpLogs shrinks as merged entries are removed, so size() is read
                        // again on every pass.
                        for (int i = 0; i < orderOpLogs.size(); i++) {
                            orderLog = new OrderLog();
                            orderLog.setActionId(orderOpLogs.get(i).getActionId());
                            orderLog.setAction(orderOpLogs.get(i).getAction());
                            orderLog.setResualt(orderOpLogs.get(i).getResualt());
                            orderOpLogLists = new ArrayList<OrderOpLogList>();
                            OrderOpLogList orderOpLogList = new OrderOpLogList();
                            orderOpLogList.setOpDate(orderOpLogs.get(i).getOpDate());
                            orderOpLogList.setOpId(orderOpLogs.get(i).getOpId());
                            orderOpLogList.setOpName(orderOpLogs.get(i).getOpName());
                            orderOpLogList.setRemark(orderOpLogs.get(i).getRemark());
                            orderOpLogList.setApprovalTaskResult(orderOpLogs.get(i).getApprovalTaskResult());
                            orderOpLogLists.add(orderOpLogList);
                            // merge later entries with the same action into this log and drop them from the list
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
                        // Reversed after grouping, so with ids [3,5,3,3] the list ends as the log
                        // for 5, then the log for 3.
                        Collections.reverse(orderLogs);
                        passengerListInfo = new ArrayList<TrainOrderPassengerInfo>();
                        // The reply's own list replaces the new empty one, and setData then sorts
                        // that reply list in place.
                        passengerListInfo = returnOrderResponse.getTrainReturnOrderInfo().getPassengerListInfo();
                        // Passes control on to setData, which starts the approver request, so the
                        // dialog stays up.
                        setData();
                    } else {
                        // Other codes stop the chain here: setData is skipped, so the rows stay
                        // disabled and no buttons are set up.
                        progressdialog.dismiss();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Any exception, including one thrown inside setData, ends here; the failure
                    // helper receives the dialog.
                    UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(TrainOrderReturnFormActivity.this, progressdialog);
                }
            }
        });

    }

    /**
     * The back key behaves like the title back button: the home menu starts first when pushType is
     * set, then this screen is finished through AppManager. The method returns false for every
     * key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushType != -1) {
                Intent intent = new Intent(this, HomePageMenuActivity.class);
                startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
        }
        return false;
    }
}
