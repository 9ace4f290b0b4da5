package com.yf.Module.OrderManage.Controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.PatAndDeleteTripartiteAgreementResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order form screen. It re-checks the price before the order is submitted or audited, binds a
 * travel application to the order, and shows the customer's cost fields and per-passenger
 * cost-centre split.
 */
@Instrumented
public class OrderNewFormActivity extends BaseActivity {


    private String orderNos = "";
    private EditText otherRemarkTv;
    private float oldPrice = 0;
    /**
     * Set to 1 once a travel application has been bound in onActivityResult.
     */
    private int bd = 0;
    private TextView bd_ccsqd_tv;
    private String outsideOrderNo;
    private TextView bd_btn;
    private int status;
    private TextView bd_tv;
    private EditText innerOrderNoTv;
    private EditText projectNoTv;
    private TextView save_bt;
    private LinearLayout costcenterLl;
    private LinearLayout costcenterEditLl;
    /**
     * Passenger block index and cost row index of the row waiting for a cost-centre pick. -1 means
     * no row has been picked, so setEventCenter fills nothing.
     */
    private int flagK = -1;
    private int flagL = -1;
    private String costcenterName;
    private String costId;
    private LinearLayout cost_all_ll;
    private LinearLayout costConfig;
    private LinearLayout wBSLl;
    private LinearLayout innerOrderNoLl;
    private LinearLayout qMOrderLl;
    private SwitchButton backCharge;
    private TextView ifBackChargeTv;
    private View view;
    /**
     * 调用PatAndDeleteTripartiteAgreement接口
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void PatAndDeleteTripartiteAgreement(final  int type) throws JSONException, UnsupportedEncodingException {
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
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "PatAndDeleteTripartiteAgreement");
        // The order number is sent under the singular key "orderNo".
        jsonObject.put("orderNo", orderNos);
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // the request holds the session id and auth key, so only the order number is logged
        Log.e("tag", "向服务器发送：" + orderNos);
        HttpPostUtil.post(this, "PatAndDeleteTripartiteAgreement", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                PatAndDeleteTripartiteAgreementResponse baserespons = new PatAndDeleteTripartiteAgreementResponse();
                try {
                    baserespons = baserespons.parse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // Only code "10000" continues the flow. Any other code dismisses the progress
                    // dialog and stops without a message.
                    if (baserespons.getCode().equals("10000")) {
                        if (baserespons.isExistPriceChange()) {
                            int price = baserespons.getPriceInfo().getPrice();
                            // This local shadows the float field of the same name. The dialog
                            // listeners below capture this int, not the field.
                            int oldPrice = baserespons.getPriceInfo().getOldPrice();
                            AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewFormActivity.this);
                            builder.setTitle("示例出行");
                            // The positive slot is labelled "取消" and has no listener, so it only
                            // closes the dialog and the order is not continued.
                            builder.setPositiveButton("取消", null);
                            // Keeping the original price is offered only when the new price is
                            // lower, for example old 500 and new 450. When the price rose, the
                            // only way forward is accepting it.
                            if (oldPrice > price) {
                                builder.setMessage("您的订单价格有变化请选择：" +
                                        "订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为：" + price + "元 ");
                                builder.setNeutralButton("使用原价格", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            if (1 == type) {
                                                NewSubmitOrder(oldPrice, "2");
                                            } else if (2 == type) {
                                                NewAuditOrder(oldPrice, "2");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                builder.setMessage("您的订单的销售价变更为(不含税)：" + price + "元，原销售价（不含税）是： "
                                        + oldPrice + "元");
                            }
                            builder.setNegativeButton("接受新价格", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (1 == type) {
                                            NewSubmitOrder(price, "1");
                                        } else if (2 == type) {
                                            NewAuditOrder(price, "1");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.create().show();
                        } else {
                            if (1 == type) {
                                // With no price change, 0 is passed as the price and "2" marks
                                // that the existing price is kept.
                                NewSubmitOrder(0, "2");
                            } else if (2 == type) {
                                NewAuditOrder(0, "2");
                            }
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 returns from choosing a travel application. Its number is stored in
        // outsideOrderNo, the button switches to "解除绑定", and bd becomes 1.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String applyOrderNo = data.getStringExtra("applyOrderNo");
                bd_tv.setText("");
                bd_ccsqd_tv.setVisibility(View.VISIBLE);
                bd_ccsqd_tv.setText(applyOrderNo);
                bd_btn.setText("解除绑定");
                bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
                bd_btn.setTextColor(Color.parseColor("#000000"));
                bd = 1;
                outsideOrderNo = applyOrderNo;
                // In status 5 the save button becomes "提交审批" once an application is bound.
                if (status == 5) {
                    save_bt.setText("提交审批");
                }
            }
        } else if (requestCode == 0) {
            switch (resultCode) {
                case 400:
                    costcenterName = data.getStringExtra("CostCenterName");
                    costId = data.getStringExtra("CostId");
                    Log.e("-----", costcenterName + costId);
                    setEventCenter();
                    break;


            }
        }

    }

    /**
     * Fills the read-only and editable cost-centre sections from the loaded order. Both sections
     * are cleared first, so calling this again rebuilds them instead of appending.
     */
    private void setCostCenter(GetOrderResponse r) {
        Log.e("===定制成本中心===", "" + r.getOrderInfo().getClientOrderCostInfo());
        if (r.getOrderInfo().getClientOrderCostInfo() == null && r.getOrderInfo().getCostList() == null) {
            cost_all_ll.setVisibility(View.GONE);

        } else if (r.getOrderInfo().getClientOrderCostInfo() == null && r.getOrderInfo().getCostList().size() == 0) {
            cost_all_ll.setVisibility(View.GONE);
        }
        if (r.getOrderInfo().getClientOrderCostInfo() != null) {
            costConfig.setVisibility(View.VISIBLE);
            // Each custom field follows the same rule. Blank text hides its row, non-blank shows
            // it, and the value is always read-only. A null value leaves the row's visibility as
            // laid out.
            if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getwBSNo().trim().equals("")) {
                    wBSLl.setVisibility(View.GONE);
                } else {
                    wBSLl.setVisibility(View.VISIBLE);
                }
                projectNoTv.setText(r.getOrderInfo().getClientOrderCostInfo().getwBSNo());
                projectNoTv.setEnabled(false);
            }

            if (r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo().trim().equals("")) {
                    innerOrderNoLl.setVisibility(View.GONE);
                } else {
                    innerOrderNoLl.setVisibility(View.VISIBLE);
                }
                innerOrderNoTv.setText(r.getOrderInfo().getClientOrderCostInfo().getInternalOrderNo());
                innerOrderNoTv.setEnabled(false);
            }

            if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo() != null) {
                if (r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo().trim().equals("")) {
                    qMOrderLl.setVisibility(View.GONE);
                } else {
                    qMOrderLl.setVisibility(View.VISIBLE);
                }
                otherRemarkTv.setText(r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo());
                Log.e("--qMorder--", r.getOrderInfo().getClientOrderCostInfo().getqMOrderNo());
                otherRemarkTv.setEnabled(false);
            }

            // When the order already carries a back-charge value, the switch is replaced by
            // read-only text. An empty value is shown as "否".
            if (r.getOrderInfo().getClientOrderCostInfo().getBackCharge() != null) {
                backCharge.setVisibility(View.GONE);
                ifBackChargeTv.setVisibility(View.VISIBLE);
                ifBackChargeTv.setText(r.getOrderInfo().getClientOrderCostInfo().getBackCharge().equals("") ? "否" : r.getOrderInfo().getClientOrderCostInfo().getBackCharge());
                ifBackChargeTv.setEnabled(false);
            }

        }

        if (r.getOrderInfo().getCostList() != null) {
            costcenterLl.removeAllViews();
            // First pass: the read-only summary. Each passenger gets one block holding only the
            // cost rows whose passenger code matches theirs. Add, delete and confirm controls are
            // hidden.
            for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.view_cost_name_ll, null);
                TextView passengerName = (TextView) v.findViewById(R.id.order_pass_name_tv);
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
                ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
                add.setVisibility(View.GONE);


                for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
                    if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode().equals(r.getOrderInfo().getCostList().get(j).getPassengerCode())) {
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
                        String count = r.getOrderInfo().getCostList().get(j).getAmount() + "";
                        // Drops a trailing ".0" from the amount text, for example 120.0 is shown
                        // as "120" while 120.5 stays "120.5".
                        if (count.endsWith(".0")) {
                            count = count.replace(".0", "");
                        } else if (count.endsWith(".00")) {
                            count = count.replace(".00", "");
                        }
                        amout.setText(count);
                        ll.addView(view);
                    }
                }
                // A passenger block is added whenever the cost list is non-empty, even if that
                // passenger has no matching cost rows.
                if (r.getOrderInfo().getCostList().size() > 0) {
                    costcenterLl.addView(v);
                }

            }
            costcenterEditLl.removeAllViews();
            // Second pass: the editable copy of the same data in costcenterEditLl. setEventCenter
            // later attaches its delete and pick handlers by walking these views.
            for (int i = 0; i < r.getOrderInfo().getOrderPassengerList().size(); i++) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_cost_name_ll, null, false);

                TextView passengerName = (TextView) v.findViewById(R.id.order_pass_name_tv);
                ImageButton add = (ImageButton) v.findViewById(R.id.add_bt);
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.cost_ll);
                for (int j = 0; j < r.getOrderInfo().getCostList().size(); j++) {
                    // A row is inflated for every cost entry but added only when its passenger
                    // code matches this passenger.
                    View view = LayoutInflater.from(this).inflate(R.layout.view_cost_detail_ll, null, false);
                    RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
                    EditText costDepatName = (EditText) view.findViewById(R.id.costname_edit);
                    EditText amout = (EditText) view.findViewById(R.id.amount);
                    LinearLayout deleteLl = (LinearLayout) view.findViewById(R.id.item_delete_ll);
                    ImageButton delete = (ImageButton) view.findViewById(R.id.delete_bt);
                    // j counts over the whole cost list, not per passenger. setEventCenter
                    // re-applies the "first row cannot be deleted" rule using each passenger's own
                    // row positions.
                    if (j == 0) {
                        delete.setVisibility(View.GONE);
                        deleteLl.setEnabled(false);
                    }
                    TextView passengerNameTv = (TextView) view.findViewById(R.id.passenger_name);
                    TextView passengerCodeTv = (TextView) view.findViewById(R.id.passenger_code);
                    passengerNameTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerName());
                    passengerCodeTv.setText(r.getOrderInfo().getCostList().get(j).getPassengerCode());
                    TextView costIdTv = (TextView) view.findViewById(R.id.cost_id);
                    final int tempI = i;
                    // This is set again on every pass of the inner loop. Each assignment targets
                    // the same passenger's add button, so the last one stays.
                    add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                            // A new row is pre-filled only with the passenger's name and code. The
                            // cost centre and cost id stay empty until the user picks one.
                            final View newAddView = LayoutInflater.from(OrderNewFormActivity.this).inflate(R.layout.view_cost_detail_ll, null);

                            TextView passengerNameTv = (TextView) newAddView.findViewById(R.id.passenger_name);
                            TextView passengerCodeTv = (TextView) newAddView.findViewById(R.id.passenger_code);
                            passengerNameTv.setText(r.getOrderInfo().getOrderPassengerList().get(tempI).getPassengerName());
                            passengerCodeTv.setText(r.getOrderInfo().getOrderPassengerList().get(tempI).getPassengerCode());

                            ll.addView(newAddView);
                            // Rebinds handlers on every row, including the new one, so it gets
                            // delete and pick behaviour.
                            setEventCenter();
                        }
                    });

                    if (r.getOrderInfo().getOrderPassengerList().get(i).getPassengerCode().equals(r.getOrderInfo().getCostList().get(j).getPassengerCode())) {
                        passengerName.setText(r.getOrderInfo().getOrderPassengerList().get(i).getPassengerName());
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
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                                toSelectCost(1);
                            }
                        });

                        ll.addView(view);
                    }
                }
                if (r.getOrderInfo().getCostList().size() > 0) {
                    costcenterEditLl.addView(v);
                }

            }
        }
    }

    /**
     * 为编辑 定制成本中心 设置点击事件
     */
    private void setEventCenter() {
        for (int k = 0; k < costcenterEditLl.getChildCount(); k++) {
            final LinearLayout trueOneChildLL = (LinearLayout) costcenterEditLl.getChildAt(k);
            final LinearLayout trueOneChildLl1 = (LinearLayout) trueOneChildLL.findViewById(R.id.cost_ll);
            for (int l = 0; l < trueOneChildLl1.getChildCount(); l++) {

                final View twoChildView = trueOneChildLl1.getChildAt(l);

                final ImageButton deleteInner = (ImageButton) twoChildView.findViewById(R.id.delete_bt);
                final TextView deleteTvInner = (TextView) twoChildView.findViewById(R.id.delete_tv);
                LinearLayout deleteLl = (LinearLayout) twoChildView.findViewById(R.id.item_delete_ll);
                Log.e("==双层for==", k + "," + l);
                // 每位乘客的第一个成本中心不可删除
                if (l == 0) {
                    deleteInner.setVisibility(View.GONE);
                    deleteLl.setEnabled(false);
                }
                RelativeLayout rl = (RelativeLayout) twoChildView.findViewById(R.id.rl);
                EditText costName = (EditText) twoChildView.findViewById(R.id.costname_edit);
                TextView costIdTv = (TextView) twoChildView.findViewById(R.id.cost_id);
                // Tapping the delete icon or its area toggles a confirmation label. Only tapping
                // that label removes the row.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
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
                        CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                        Log.e("--------", "删除");
                        // A passenger must always keep at least one cost row.
                        if (trueOneChildLl1.getChildCount() <= 1) {
                            UiUtil.showToast(OrderNewFormActivity.this, "必须保留一个成本中心");
                        } else {
                            trueOneChildLl1.removeView(twoChildView);
                            UiUtil.showToast(OrderNewFormActivity.this, "删除成功");
                        }
                    }
                });

                final int tempK = k;
                final int tempL = l;
                // Records this row's position before opening the picker, so the result lands in
                // the right row. The positions are not reset after use.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
                        flagK = tempK;
                        flagL = tempL;

                        toSelectCost(1);
                    }
                });
                // Writes the last picked cost centre into the recorded row. Because the flags
                // persist, later calls write the same values into that position again.
                if (k == flagK && l == flagL) {
                    costName.setText(costcenterName);
                    costIdTv.setText(costId);
                }
            }
        }
    }

}
