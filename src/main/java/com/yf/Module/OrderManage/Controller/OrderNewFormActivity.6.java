package com.yf.Module.OrderManage.Controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.Module.OrderManage.Controller.Adapter.OrderApprovalAdapter;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

/**
 * Order detail screen whose bottom buttons, hints and sections are switched by the order status
 * code. Cancellation reasons are loaded here through GetSysDictionary.
 */
public class OrderNewFormActivity extends BaseActivity {

    private TextView pay_bt;// 支付栏右按钮
    private TextView back_bt; // 按钮
    private TextView save_bt; // 按钮
    private TextView price_tv;//价格
    private BaseListView approvalTask_lv;// listview
    private TextView editTv;//编辑按钮
    private LinearLayout cancelAndSaveLl;
    private RelativeLayout cancelOrderRl;
    private LinearLayout ccsqhLl;
    private LinearLayout order_form_spr_rl;
    private TextView taskType_tv;// 审批方式

    /**
     * Starts empty so requests built before an order number is set still get a non-null string.
     */
    private String orderNos = "";//订单号
    private String payStatus = "";
    private boolean isAutoFlow;
    private LoginResponse loginres;
    private GetOrderResponse orderresponse;
    private OrderAuditRequest auditrequest;
    private TextView editCostCenter;
    private TextView hintTv;
    private boolean isAutoFlowMustPay = false;
    private int actId;
    /**
     * Only the value 2 is checked. It makes the status 5 button bind a travel requisition instead
     * of submitting.
     */
    private int bd = 0;
    private Intent t;
    private View view;

    private int status;

    /**
     * Sets visibility, text and click listeners from the order's status. It assumes all views and
     * loginres are bound, and it dismisses the progress dialog at the end. Statuses 5, 10 and 50
     * keep the price row; 20, 30, 40 and 50 get no approval or submit buttons.
     */
    public void OrderStatus(GetOrderResponse r) {
        //详情绘制接口
        status = r.getOrderInfo().getDetailInfo().getStatus();

        if (5 != status && 10 != status && 50 != status) {
            price_tv.setVisibility(View.GONE);
        }

        Log.e("tag", "status:" + status);
        if (10 == status) {
            //需要审批
            if (r.getOrderInfo().getOrderApprovalTask() != null && r.getOrderInfo().getOrderApprovalTask().getApprovalTaskList().size() > 0) {
                // The approval section appears only when a task list exists and is non-empty.
                // Otherwise it keeps its layout visibility.
                order_form_spr_rl.setVisibility(View.VISIBLE);
                //顶部区分按人审批还是按成本中心审批
                switch (r.getOrderInfo().getOrderApprovalTask().getTaskType()) {
                    // Task types other than 0, 1 and 2 leave the label text unchanged.
                    case 0:
                        taskType_tv.setText("(按制单人审批)");
                        break;
                    case 1:
                        taskType_tv.setText("(按旅客审批)");
                        break;
                    case 2:
                        taskType_tv.setText("(按成本中心审批)");
                        // Approval by cost center hides the cost center edit entry.
                        editCostCenter.setVisibility(View.GONE);
                        break;
                }
                //            审批信息流程绘制
                OrderApprovalAdapter adapter;
                adapter = new OrderApprovalAdapter(this, R.layout.item_order_approval, r.getOrderInfo().getOrderApprovalTask().getApprovalTaskList());
                approvalTask_lv.setAdapter(adapter);
            }
            cancelOrderRl.setVisibility(View.VISIBLE);
            // When payment is forced, only the pay button is shown and no approve or reject
            // listeners are attached.
            if (isAutoFlowMustPay) {
                pay_bt.setVisibility(View.VISIBLE);
            } else {
                // Only when isMans() returns true do the reject and approve buttons appear.
                if (isMans()) {//如果是制单人

                    back_bt.setVisibility(View.VISIBLE);
                    save_bt.setVisibility(View.VISIBLE);

                    back_bt.setText("拒绝");
                    save_bt.setText("审批通过");
                    if (isAutoFlow) {
                        hintTv.setText("温馨提示：系统正在自动审批中，请稍后");
                    } else {
                        hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快完成审批");
                    }
                    // One request object is built while drawing and shared by both listeners. The
                    // reject dialog writes its remark into it, so that remark stays on the object
                    // for any later click.
                    auditrequest = new OrderAuditRequest();
                    auditrequest.setOpID(loginres.getUserInfo().getUserID());
                    auditrequest.setOpName(loginres.getUserInfo().getCnName());
                    auditrequest.setOrderNo(orderNos);
                    auditrequest.setRemark("");
                    back_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            LayoutInflater inflater = getLayoutInflater();

                            LinearLayout reason_ll = (LinearLayout) inflater.inflate(R.layout.item_orderseason_dialog, null);
                            final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
                            final CustomDialog.Builder builder = new CustomDialog.Builder(
                                    OrderNewFormActivity.this, "美亚商旅", "确定");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setCustomView(reason_ll);
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    // The dialog closes before the reason is checked, so an empty
                                    // reason also closes it.
                                    customDialog.dismiss();
                                    // Only an exactly empty reason cancels. A reason of spaces is
                                    // sent as typed.
                                    if (reason_et.getText().toString().equals("")) {
                                        UiUtil.showToast(OrderNewFormActivity.this, "无拒绝原因，操作取消");
                                    } else {
                                        try {
                                            auditrequest.setRemark(reason_et.getText().toString());
                                            // Reject sends action 1 and approve sends action 0,
                                            // matching the button labels.
                                            AuditOrder(1, auditrequest);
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
                        public void onClick(View arg0) {

                            try {
                                AuditOrder(0, auditrequest);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else {//不是制单人

                    if (isAutoFlow) {
                        hintTv.setText("温馨提示：系统正在自动审批中，请稍后");
                    } else {
                        hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您随时跟进审批进度");
                    }
                    back_bt.setVisibility(View.GONE);
                    save_bt.setVisibility(View.GONE);

                }
            }
        } else if (5 == status) {

            back_bt.setVisibility(View.GONE);

            save_bt.setVisibility(View.VISIBLE);

            cancelOrderRl.setVisibility(View.VISIBLE);

            // The text is chosen at draw time, but the click listener reads bd again when clicked.
            if (bd == 2) {//需要绑申请单
                save_bt.setText("绑定申请单");
                hintTv.setText("温馨提示：需绑定出差申请单才能提交");
            } else {
                if (isAutoFlow) {
                    hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快提交出票");
                    save_bt.setText("提交出票");
                } else {
                    hintTv.setText("温馨提示：为避免票价上涨或座位取消，请您尽快提交审批");
                    save_bt.setText("提交审批");
                }
            }

            // The button is hidden unless the stored limit string contains "DT1". A missing
            // preference reads as "", which hides it.
            boolean istrue = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "").contains("DT1");
            if (!istrue) {//没有权限
                save_bt.setVisibility(View.GONE);
            }

            save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (bd == 2) {
                        //去绑定申请单
                        Intent intent = new Intent(OrderNewFormActivity.this, TravelRequisitionActivity.class);

                        String url = Utils.getTravelOrderProduceURL(OrderNewFormActivity.this) + "/ShineTourMobileWebMiddleService/Trip/page/search.html?data=";

                        String data = "{" + "\"companyId\":\"" + BaseRequest.getCompanyId() + "\","
                                + "\"sessionId\":\"" + BaseRequest.getSessionID() + "\","
                                + "\"userId\":\"" + BaseRequest.getUserID() + "\","
                                + "\"channel\":\"" + BaseRequest.getChannelNumber() + "\","
                                + "\"version\":\"" + BaseRequest.getVersion() + "\","
                                + "\"orderType\":\"" + "airplane"
                                + "\",\"orderNo\":\"" + orderNos
                                + "\",\"deviceType\":\"android\""
                                + "}";

                        try {
                            // The JSON is URL-encoded so it fits as a single query value. If
                            // encoding throws, the raw JSON is appended instead.
                            data = URLEncoder.encode(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        url += data;
                        // The fragment goes after the encoded data, so it is not part of the data
                        // parameter.
                        url += "#/select_apply";
                        intent.putExtra("url", url);
                        // Request code 1 marks results coming back from the requisition page.
                        startActivityForResult(intent, 1);
                    } else {
                        //不用绑申请单
                        auditrequest = new OrderAuditRequest();
                        auditrequest.setOpID(loginres.getUserInfo().getUserID());
                        auditrequest.setOpName(loginres.getUserInfo().getCnName());
                        auditrequest.setOrderNo(orderNos);
                        auditrequest.setRemark("");
                        try {
                            SubmitOrder(auditrequest);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

        } else if (20 == status) {
            //待支付
            cancelOrderRl.setVisibility(View.VISIBLE);
            pay_bt.setVisibility(View.VISIBLE);
        } else if (30 == status) {
            // A null payStatus also shows the pay button. Only "2" hides it.
            if (payStatus == null || !payStatus.equals("2")) {
                pay_bt.setVisibility(View.VISIBLE);
            }
        } else if (40 == status) {
            //可退票、改签
            back_bt.setVisibility(View.VISIBLE);
            save_bt.setVisibility(View.VISIBLE);
            back_bt.setText("退票");
            save_bt.setText("改签");
            save_bt.setBackgroundResource(R.drawable.gj_check_order_selector);
            save_bt.setTextColor(getResources().getColor(R.color.black));

            // "DT4" allows refund and "DT5" allows change. An absent preference hides both.
            String result = getSharedPreferences("limitList", Activity.MODE_PRIVATE).getString("limitString", "");
            //退票
            if (!result.contains("DT4")) {
                back_bt.setVisibility(View.GONE);
            }
            //改期
            if (!result.contains("DT5")) {
                save_bt.setVisibility(View.GONE);
            } else {
                // Reads the first segment, so this needs at least one segment in the list.
                String departureDate = ((OrderSegment) r.getOrderInfo().getOrderSegmentList().get(0)).getDepartureDate();
                String currentTime = DateUtil.sdf.format(new Date());
                int intervalday = DateUtil.compareTwoDays(departureDate, currentTime);
                // Change is hidden when DateUtil.compareTwoDays returns more than 365 for the
                // departure date against today.
                if (intervalday > 365) {
                    //不显示改签
                    save_bt.setVisibility(View.GONE);
                }
            }
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Passes the orderresponse field, not the parameter r, read at click time.
                    Intent t = new Intent(OrderNewFormActivity.this, ReturnApplicationActivity.class);
                    t.putExtra("orderInfo", orderresponse);
                    startActivity(t);
                }
            });
            save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent t = new Intent(OrderNewFormActivity.this, ChangeApplicationActivity.class);
                    t.putExtra("orderInfo", orderresponse);
                    startActivity(t);
                }
            });

            //隐藏编辑入口
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);

            // The application number row hides when the OA serial number is null or only
            // whitespace.
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }

        } else if (50 == status) {
            //隐藏编辑入口
            editTv.setVisibility(View.GONE);
            cancelAndSaveLl.setVisibility(View.GONE);
            if (r.getOrderInfo().getDetailInfo().getOaSerialnumber() == null || r.getOrderInfo().getDetailInfo().getOaSerialnumber().toString().trim().equals("")) {
                ccsqhLl.setVisibility(View.GONE);
            }
        }

        // Guarded because the dialog may be null or already closed.
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
    }

    //取消码集合
    private String[] cencel_key;
    private String[] cencel_value;

    private CancelOrderRequest cancelorderrequest;

    /**
     * Shows the progress dialog and asks the server for dictionary entries of the given type. On
     * reply it shows them as cancellation reasons; picking one starts the cancel request for
     * orderNos with actId.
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
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());

        jsonObject.put("type", getdictionaryrequest.getType());
        request.put("request", jsonObject);

        // UTF-8 so Chinese text in the request body is sent intact.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + GetSysDictionaryRequest.getRequestType());
        HttpPostUtil.post(this, "GetSysDictionary", stringEntity, "application/json",

                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this, progressdialog);
                    }


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        try {
                            GetSysDictionaryResponse systemresponse = new GetSysDictionaryResponse();
                            systemresponse = systemresponse.parse(response, OrderNewFormActivity.this);
                            // Runs only after parse returns. If parse throws, the catch blocks
                            // only log and the progress dialog stays up.
                            progressdialog.dismiss();
                            // The arrays are rebuilt only on code "10000". On any other code the
                            // dialog still opens, using arrays from an earlier successful call, or
                            // null before any.
                            if (systemresponse.getCode().equals("10000")) {
                                cencel_key = new String[systemresponse.getDictionaryList().size()];
                                cencel_value = new String[systemresponse.getDictionaryList().size()];
                                for (int i = 0; i < systemresponse.getDictionaryList().size(); i++) {
                                    // Keys and values share an index, so the index the list dialog
                                    // reports maps straight back to the key.
                                    cencel_key[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Key");
                                    cencel_value[i] = (String) ((Map) systemresponse.getDictionaryList().get(i)).get("Value");
                                    Log.e("tag", "原因：" + cencel_value[i]);

                                }
                            }

                            CustomListDialog.Builder builder = new CustomListDialog.Builder(OrderNewFormActivity.this, "请选择取消原因：", cencel_value);
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            builder.itemAlignment(BaseDialog.Alignment.LEFT);
                            final CustomListDialog customListDialog = builder.build();
                            customListDialog.show();
                            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                                @Override
                                public void onListItemSelected(int index, String[] values, String source) {
                                    cancelorderrequest = new CancelOrderRequest();
                                    cancelorderrequest.setActId(actId);
                                    // The key must be a decimal integer string. Integer.valueOf
                                    // throws otherwise, and nothing here catches it.
                                    cancelorderrequest.setCancelReasonId(Integer.valueOf(cencel_key[index]));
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

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
    }


}
