package com.yf.Module.OrderManage.Controller;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import it.sephiroth.android.library.widget.HListView;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Order detail screen for the order number passed in the intent. It also lets the user add a
 * remark and unbind the travel application from the order.
 */
@Instrumented
public class OrderNewFormActivity extends BaseActivity {

    private GetOrderRequest getorderrequest;
    private LoginResponse loginres;
    private RelativeLayout fc_rl, rl_ccsqd;
    private TextView fc_week_tv, fc_jcity_tv, fc_jixing, fc_airbody, pay_bt, back_bt, qc_jingting_time_tv,
            qc_order_form_destinationName_tv, qc_order_form_airlineName_tv, qc_order_form_cabin_tv, save_bt, fc_sf_tv, qc_pj_tv, fc_pj_tv,
            qc_order_form_departureDate_tv, fc_order_form_departureDate_tv, fc_order_form_destinationName_tv, qc_order_form_originName_tv,
            total_tv, order_form_orderNo_tv, order_form_opName_tv, title_text, fc_order_form_originName_tv, order_form_contactName_tv,
            order_form_mobile_tv, order_form_TicketPrice_tv, qc_startairport_time_tv, qc_arrvieairport_time_tv, jcity_tv,
            jijianfei_tv, ranyoushui_tv, qc_week_tv, fc_arrvieairport_time_tv, Back_Charge_tv, ifBackChargeTv, daysTv, passengerNumTv, pricePeopleTv,
            timeTv, bd_tv, bd_btn, fc_startairport_time_tv, bd_ccsqd_tv, hintTv, fc_order_form_airlineName_tv, tv_discount, orderTimeTv,
            order_online_tv, order_form_log_rl, namesTv, shijichengzuoTv, trueAirlineTv,
            trueAirlineNoTv, planeModelTv, fc_discountTv, taskType_tv,
            chupiaoOrCanceledTv, editCostCenter, changeReturnRuleTv, authNumTv, addRemarkTv,
            commit, fc_hs_tv, fc_order_form_cabin_tv, price_tv, tv_order_detail_airbodytype;
    private EditText authNumEt, otherRemarkTv, innerOrderNoTv, projectNoTv;
    private String orderNos = "", payStatus = "", activitytype = "", outsideOrderNo;
    private ListView mylist;
    private ListViewForScrollView changeRefundLv;
    private ScrollView scrollview;
    private Intent t;
    private Button cbsp_btn;
    private ImageView b2cImg, gouOrChaImg, b2g_tv, insuranceInfoImg;
    private ImageButton title_return_bt;
    private SwitchButton backCharge;
    private RelativeLayout cancelOrderRl;
    private LinearLayout cancelAndSaveLl, qMOrderLl, innerOrderNoLl, wBSLl, costcenterLl, backchargeLl, cost_all_ll,
            costcenterEditLl, ccsqhLl, addedinfo, costConfig, chupiaoOrCanceledLl, order_form_spr_rl, insuranceRl;
    private ListView ordercost_lv;
    private BaseListView approvalTask_lv;
    private HListView hListView;
    private RelativeLayout bottom_rl, titleTopRl;
    private int status, intentType, pushType = -1, bd = 0;
    private TextView editTv, cancelTv, saveTv;
    private LinearLayout changeRefundLl;
    private View view, fc_line;

    private boolean isH5 = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new_form);
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_order_new_form, null);

        // The login response is read once, at creation, from application storage under this key.
        loginres = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");

        t = getIntent();
        // String extras that are absent come back as null and replace the "" initial values.
        // orderNos can therefore be null when it reaches setOrderNo.
        orderNos = t.getStringExtra("orderNos");
        payStatus = t.getStringExtra("payStatus");
        activitytype = t.getStringExtra("activitytype");
        // If the extra is missing, pushType is -1, intentType is 0 and isH5 is false.
        pushType = t.getIntExtra("pushType", -1);
        intentType = t.getIntExtra("intentType", 0);
        isH5 = t.getBooleanExtra("isH5", false);

        // Failures here are only printed and onCreate carries on. The screen still initialises and
        // still requests the order.
        try {
            GetCostCenterList(progressdialog, this);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Views are bound here, before the order request below, so that request has its target
        // fields ready.
        init();

        getorderrequest = new GetOrderRequest();
        // The object returned by parse() replaces the fresh instance. The order number is set
        // afterwards so it lands on the returned object.
        getorderrequest = getorderrequest.parse();
        getorderrequest.setOrderNo(orderNos);

        try {
            // Runs last in onCreate, after init() has bound every view field. Encoding and JSON
            // errors are only printed.
            GetOrderInfoFirst(getorderrequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void init() {
        // 退改签规则
        changeRefundLl = (LinearLayout) findViewById(R.id.changeRefund_ll);
        changeRefundLv = (ListViewForScrollView) findViewById(R.id.changeRefund_lv);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        qc_jingting_time_tv = (TextView) findViewById(R.id.qc_jingting_time_tv);// 经停几站
        daysTv = (TextView) findViewById(R.id.days_tv);// 共几天
        passengerNumTv = (TextView) findViewById(R.id.personTv);// 几个人
        insuranceRl = (RelativeLayout) findViewById(R.id.insurance_rl);// 保险
        pricePeopleTv = (TextView) findViewById(R.id.price_people_tv);// 保险价格*人数
        namesTv = (TextView) findViewById(R.id.names_tv);// 乘机人名字
        timeTv = (TextView) findViewById(R.id.riqi_tv);// 日期
        insuranceInfoImg = (ImageView) findViewById(R.id.insurance_info_img);
        shijichengzuoTv = (TextView) findViewById(R.id.shijichengzuo_tv);
        trueAirlineTv = (TextView) findViewById(R.id.qc_true_airline_tv);
        trueAirlineNoTv = (TextView) findViewById(R.id.qc_true_airlineno_tv);
        b2cImg = (ImageView) findViewById(R.id.zhixiao_img);// 直销
        backchargeLl = (LinearLayout) findViewById(R.id.if_backcharge_ll);// 回冲的LL
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);// 下单时间
        commit = (TextView) findViewById(R.id.commit_tv);
        bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
        cancelOrderRl = (RelativeLayout) findViewById(R.id.cancel_order_rl);
        backCharge = (SwitchButton) findViewById(R.id.Back_Charge_rg);// 回冲复选框
        editCostCenter = (TextView) findViewById(R.id.edit_btn);// 修改成本中心
        ifBackChargeTv = (TextView) findViewById(R.id.yes_or_no_tv);// 选择是否回冲的tv
        projectNoTv = (EditText) findViewById(R.id.CostConfig_wBSNo);
        innerOrderNoTv = (EditText) findViewById(R.id.CostConfig_internalOrderNo);
        otherRemarkTv = (EditText) findViewById(R.id.CostConfig_qMOrderNo);
        qMOrderLl = (LinearLayout) findViewById(R.id.CostConfig_qMOrderNo_ll);
        innerOrderNoLl = (LinearLayout) findViewById(R.id.CostConfig_internalOrderNo_ll);
        wBSLl = (LinearLayout) findViewById(R.id.CostConfig_wBSNo_ll);
        costcenterLl = (LinearLayout) findViewById(R.id.costcenter_ll);// 成本中心信息布局
        costcenterEditLl = (LinearLayout) findViewById(R.id.costcenter_edit_ll);// 修改成本中心信息布局
        hintTv = (TextView) findViewById(R.id.hint_tv);
        // 出票
        chupiaoOrCanceledLl = (LinearLayout) findViewById(R.id.yichupiao_or_canceled_ll);
        gouOrChaImg = (ImageView) findViewById(R.id.gou_or_cha_img);
        chupiaoOrCanceledTv = (TextView) findViewById(R.id.chupiao_or_cancel_tv);
        hListView = (HListView) findViewById(R.id.hori_lv);
        // 移动审批
        taskType_tv = (TextView) findViewById(R.id.taskType_tv);// 审批类型
        cbsp_btn = (Button) findViewById(R.id.cbsp_btn);
        approvalTask_lv = (BaseListView) findViewById(R.id.approvalTask_lv);
        changeReturnRuleTv = (TextView) findViewById(R.id.order_change_tv);// 查看改退签规则
        // 附加信息
        addedinfo = (LinearLayout) findViewById(R.id.addedinfo_fl);

        // 出差申请单
        bd_tv = (TextView) findViewById(R.id.bd_tv);// 是否绑定
        bd_btn = (TextView) findViewById(R.id.bd_btn);// 绑定/解绑按钮
        bd_ccsqd_tv = (TextView) findViewById(R.id.bd_ccsqd_tv);
        rl_ccsqd = (RelativeLayout) findViewById(R.id.rl_ccsqd);
        planeModelTv = (TextView) findViewById(R.id.order_new_form_plane_model_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        pay_bt = (TextView) findViewById(R.id.pay_bt);
        order_online_tv = (TextView) findViewById(R.id.order_online_tv);
        title_text = (TextView) findViewById(R.id.title_tv);
        title_text.setText(R.string.title_activity_order_form);
        cost_all_ll = (LinearLayout) findViewById(R.id.cost_all_ll);
        // 成本中心
        costConfig = (LinearLayout) findViewById(R.id.CostConfig_ll);
        order_form_orderNo_tv = (TextView) findViewById(R.id.order_form_orderNo_tv);// 订单号
        order_form_opName_tv = (TextView) findViewById(R.id.order_form_opName_tv);// 申请人姓名
        order_form_log_rl = (TextView) findViewById(R.id.order_form_log_rl);// 日志
        order_form_spr_rl = (LinearLayout) findViewById(R.id.order_form_spr_rl);// 审批人
        // The approver section starts hidden, as do price_tv and the cost centre edit layout
        // below.
        order_form_spr_rl.setVisibility(View.GONE);
        fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);// 返程
        ordercost_lv = (ListView) findViewById(R.id.ordercost_lv);
        // 去程
        qc_order_form_departureDate_tv = (TextView) findViewById(R.id.qc_date_tv);// 日期
        qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);// 星期
        qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);// 起飞时间
        qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);// 到达时间
        jcity_tv = (TextView) findViewById(R.id.jcity_tv);// 经停城市
        qc_order_form_originName_tv = (TextView) findViewById(R.id.qc_startairport_tv);// 起飞机场
        qc_order_form_destinationName_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);// 到达机场
        qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);// 票价
        tv_discount = (TextView) findViewById(R.id.tv_discount);// 折扣
        jijianfei_tv = (TextView) findViewById(R.id.jijianfei_tv);// 机建费
        ranyoushui_tv = (TextView) findViewById(R.id.ranyoushui_tv);// 燃油附加费
        qc_order_form_airlineName_tv = (TextView) findViewById(R.id.qc_hs_tv);// 航司
        qc_order_form_cabin_tv = (TextView) findViewById(R.id.qc_cw_tv01);// 舱位
        // 返程
        fc_line = findViewById(R.id.fc_line);
        fc_order_form_departureDate_tv = (TextView) findViewById(R.id.fc_date_tv);// 日期
        fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);// 星期
        fc_order_form_originName_tv = (TextView) findViewById(R.id.fc_startairport_tv);// 起飞机场
        fc_order_form_destinationName_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);// 到达机场
        fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);// 到达时间
        fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);// 起飞时间
        fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);// 经停城市
        fc_order_form_airlineName_tv = (TextView) findViewById(R.id.fc_hs_tv);// 航司
        fc_jixing = (TextView) findViewById(R.id.fc_jixing);// 机型
        fc_airbody = (TextView) findViewById(R.id.fc_airbody);// 机身
        fc_order_form_cabin_tv = (TextView) findViewById(R.id.fc_cw_tv01);// 舱位
        fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);// 票价
        fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
        fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);
        // 联系人信息
        order_form_contactName_tv = (TextView) findViewById(R.id.lianxiren_name_tv);// 姓名
        order_form_mobile_tv = (TextView) findViewById(R.id.lianxiren_phone_tv);// 手机号
        order_form_TicketPrice_tv = (TextView) findViewById(R.id.order_ze_tv);// 总额
        mylist = (ListView) findViewById(R.id.passenger_lv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        price_tv.setVisibility(View.GONE);
        // 返回按钮
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        back_bt = (TextView) findViewById(R.id.back_bt);
        save_bt = (TextView) findViewById(R.id.save_bt);
        pay_bt = (TextView) findViewById(R.id.pay_bt);
        // Uses the same id as backCharge above, so both fields refer to one view.
        Back_Charge_tv = (TextView) findViewById(R.id.Back_Charge_rg);
        titleTopRl = (RelativeLayout) findViewById(R.id.title_top);
        tv_order_detail_airbodytype = (TextView) findViewById(R.id.order_new_form_plane_size_tv);
        
        b2g_tv = (ImageView) findViewById(R.id.b2g_airpolicy_img);
        // All of these views share one listener field, which tells them apart by the clicked view.
        b2g_tv.setOnClickListener(listener);
        order_form_log_rl.setOnClickListener(listener);
        cbsp_btn.setOnClickListener(listener);
        price_tv.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        pay_bt.setOnClickListener(listener);
        pay_bt.setOnClickListener(listener);
        order_online_tv.setOnClickListener(listener);
        changeReturnRuleTv.setOnClickListener(listener);
        bd_ccsqd_tv.setOnClickListener(listener);
        bd_btn.setOnClickListener(listener);
        editTv = (TextView) findViewById(R.id.tv_edit);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        saveTv = (TextView) findViewById(R.id.tv_save);
        cancelAndSaveLl = (LinearLayout) findViewById(R.id.cancel_save_ll);
        authNumTv = (TextView) findViewById(R.id.auth_num_tv);
        authNumEt = (EditText) findViewById(R.id.auth_num_et);
        ccsqhLl = (LinearLayout) findViewById(R.id.ccsqh_ll);
        addRemarkTv = (TextView) findViewById(R.id.add_remark_tv);
        costcenterEditLl.setVisibility(View.GONE);
        addRemarkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click first reports itself to the crash trail before doing its own work.
                CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                // This local view shadows the activity's view field. It holds only the dialog's
                // edit text layout.
                View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
                final EditText et = (EditText) view.findViewById(R.id.edittext);
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        OrderNewFormActivity.this, "新增备注", "提交");
                builder.negativeText("取消");
                builder.darkTheme(false);
                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                final CustomDialog customDialog = builder.build();
                customDialog.setCustomView(view);
                customDialog.setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The dialog is dismissed before the request is sent, so it closes even if
                        // addRemark throws. The text goes through as typed, including an empty
                        // string.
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
     * 解除订单与出差申请单的绑定
     *
     * @param applyOrderNo 申请单号
     * @param orderNo      订单号
     */
    private void UnBindApplyOrder(String applyOrderNo, String orderNo)
            throws JSONException, UnsupportedEncodingException {

        // Shown before the request is built. onSuccess dismisses it. The failure branch hands it
        // to the failure toast helper rather than dismissing it here.
        progressdialog.show();

        JSONObject request = new JSONObject();
        JSONObject innerRequest = new JSONObject();
        // Common request fields come first, and the request-specific keys are added on top of
        // them.
        JSONObject basicData = Function.getInstance().getBasicJsonObjectData(
                OrderNewFormActivity.this);
        basicData.put("requestType", "UnBindApplyOrder");
        basicData.put("applyOrderNo", applyOrderNo);
        basicData.put("orderNo", orderNo);
        // The body is {"request": {basic fields..., "requestType": "UnBindApplyOrder",
        // "applyOrderNo": ..., "orderNo": ...}}. These keys are put after the basic data, so they
        // replace any basic field with the same name.
        request.put("request", basicData);

        // The charset is given explicitly so Chinese text in the body is sent as UTF-8. This
        // constructor is where UnsupportedEncodingException comes from.
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());

        // The same action name is sent both as the post action and as requestType inside the body.
        // Both must change together.
        HttpPostUtil.post(OrderNewFormActivity.this, "UnBindApplyOrder", entity,
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // The progress dialog is passed along with the failure toast. This branch
                        // has no dismiss call of its own.
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为："
                                + response.toString());
                        try {
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse = baseResponse.myparse(response,
                                    OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // Only code "10000" resets the binding UI. Any other code leaves the
                            // shown binding and outsideOrderNo as they were, and the dialog is
                            // already closed by the line above.
                            if (baseResponse.getCode().equals(
                                    "10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this,
                                        "已解除绑定");
                                // After unbinding, the label tells the user that binding an
                                // application is needed for approval to pass.
                                bd_tv.setText("需绑定出差申请单才能审批通过");
                                bd_ccsqd_tv.setText("");
                                // Cleared along with the label, so the field no longer holds the
                                // application number that was just unbound.
                                outsideOrderNo = "";
                                bd_btn.setText("绑定申请单");
                                // The button goes back to its unbound look, with the price colour
                                // and the binding background.
                                bd_btn.setTextColor(getResources().getColor(
                                        R.color.price_color));
                                bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
                                // Marks the order as unbound after a confirmed unbind. The field
                                // starts at 0 and is set to 2 here.
                                bd = 2;
                                // Only in status 5 does the save button switch to the binding
                                // prompt. Other statuses keep their current label.
                                if (status == 5) {
                                    save_bt.setText("绑定申请单");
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
}
