package com.yf.Module.OrderManage.Controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.CancelOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Order form screen that cancels or audits an order. Every call posts {"request": {...}} with the
 * session fields first and then the call's own fields.
 */
@Instrumented
public class OrderNewFormActivity extends BaseActivity {

    private BaseResponse baseresponse;
    /**
     * Set only from a 20001 audit response and read by the price-choice dialog buttons.
     */
    private float f = 0.0F;      //最新的价格
    private float oldPrice = 0.0F;      //原始价格
    private Intent t;
    /**
     * Sent as orderNo by NewAuditOrder.
     */
    private String orderNos = "";// 订单编号
    /**
     * Sent as actId by AuditOrder and NewAuditOrder. CancelOrderFirst takes actId from its request
     * object instead.
     */
    private int actId;

    /**
     * 取消订单
     */
    public void CancelOrderFirst(CancelOrderRequest cancelRequest) throws JSONException, UnsupportedEncodingException {

        // 启动Dialog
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

        // requestType must match the endpoint name passed to HttpPostUtil.post below.
        jsonObject.put("requestType", "CancelOrderFirst");
        jsonObject.put("orderNo", cancelRequest.getOrderNo());
        jsonObject.put("actId", cancelRequest.getActId());
        jsonObject.put("cancelReasonId", cancelRequest.getCancelReasonId());

        request.put("request", jsonObject);

        // UTF-8 is given explicitly so Chinese text such as the remark keeps its encoding.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 不记录请求体，其中含有 authKey 与 sessionID
        Log.e("tag", "向服务器发送：" + "CancelOrderFirst");

        HttpPostUtil.post(this, "CancelOrderFirst", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                baseresponse = new BaseResponse();

                try {
                    baseresponse = baseresponse.myparse(response, OrderNewFormActivity.this);
                    // The progress dialog is dismissed here, after parsing, only on this path.
                    progressdialog.dismiss();
                    // Only code 10000 gets a dialog. Any other code just closes the progress
                    // dialog and shows nothing.
                    if(baseresponse.getCode().equals("10000")){
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例差旅", "确定");
                        builder.content(baseresponse.getDescription());
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                // The plane order list is started before this screen is finished,
                                // so the user lands on the refreshed list.
                                Intent intent = new Intent(OrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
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
                catch (JsonSyntaxException e2){
                    e2.printStackTrace();
                }
                catch (JSONException e2) {
                    e2.printStackTrace();
                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The progress dialog is passed along with the failure toast.
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }

    /**
     * 审核操作
     */
    public void AuditOrder(int approval, OrderAuditRequest orderrequst) throws UnsupportedEncodingException, JSONException {

        // 启动Dialog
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

        jsonObject.put("requestType", "AuditOrder");
        jsonObject.put("orderNo", orderrequst.getOrderNo());
        jsonObject.put("actId", actId);
        jsonObject.put("approval", approval);
        jsonObject.put("remark", orderrequst.getRemark());

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 不记录请求体，其中含有 authKey 与 sessionID
        Log.e("tag", "向服务器发送：" + "AuditOrder");

        HttpPostUtil.post(this, "AuditOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse re1 = new SubmitOrderResponse();
                try {
                    re1 = re1.parse1(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // Codes handled: 10000 approved, 20001 price changed, 20002 session timed out,
                    // 10009 non-agreement price. Anything else only shows the server's
                    // description.
                    if (re1.getCode().toString().equals("10000")) {
                        UiUtil.showToast(OrderNewFormActivity.this,re1.getDescription());
                        Intent intent = new Intent(OrderNewFormActivity.this, OrderManagerPlanesInfoActivity.class);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else if (re1.getCode().toString().equals("20001")) {
                        // Code 20001 means the price changed. Both prices go into fields because
                        // the button listeners run later and read them from there.
                        f = re1.getNewPrice();
                        oldPrice = re1.getOldPrice();
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderNewFormActivity.this);
                        builder.setTitle("示例差旅");
                        // A null listener still closes the dialog, so "cancel" only dismisses it
                        // and sends nothing.
                        builder.setPositiveButton("取消", null);
                        // The "use original price" choice appears only when the original price is
                        // higher than the new one. With oldPrice 800 and f 650 there are three
                        // buttons; with oldPrice 650 and f 800 there are only "cancel" and "accept
                        // new price".
                        if (oldPrice > f) {
                            builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)：" + oldPrice + "元，订单现有低价格，销售价(不含税)为：" + f + "元 ");
                            builder.setNeutralButton("使用原价格", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Type "2" makes NewAuditOrder post to SetOldAuditOrder
                                        // with the original price.
                                        NewAuditOrder(oldPrice, "2");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            builder.setMessage("您的订单的销售价变更为(不含税)：" + f + "元，原销售价（不含税）是： " + oldPrice + "元");
                        }
                        builder.setNegativeButton("接受新价格", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Type "1" makes NewAuditOrder post to NewAuditOrder with the
                                    // new price.
                                    NewAuditOrder(f, "1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.create().show();
                    } else if (re1.getCode().toString().equals("20002")) {
                        // Code 20002 means the login session timed out.
                        Log.e("tag", "超时啦。。。。。。。。。。。。。。。。。。。。。。。");
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例差旅", "确定");
                        builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                //清除登录信息
                                ((AppContext) getApplication()).deleOutLogin();
                                //启动LoginActivity()
                                Intent loginIntent = new Intent(OrderNewFormActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    } else if (re1.getCode().equals("10009")) {
                        final CustomDialog.Builder builder = new CustomDialog.Builder(OrderNewFormActivity.this, "示例差旅", "接受非协议价");
                        builder.content(re1.getDescription());
                        builder.darkTheme(false);
                        builder.negativeText("取消订单");
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                try {
                                    // Confirming accepts the non-agreement price through
                                    // PatAndDeleteTripartiteAgreement(2).
                                    PatAndDeleteTripartiteAgreement(2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                                // Choosing "cancel order" first loads dictionary 13 through
                                // GetSysDictionary instead of cancelling straight away.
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
                        customDialog.show();
                    } else {
                        UiUtil.showToast(OrderNewFormActivity.this,re1.getDescription());
                    }
                }
                catch (JsonSyntaxException e3){
                    e3.printStackTrace();
                }
                catch (JSONException e3) {
                    e3.printStackTrace();
                }catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
                // Unlike the other two requests, a failed audit also finishes this screen.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * 以选定的价格提交审核
     *
     * @param price 提交的价格
     * @param type  "1" 接受新价格，"2" 使用原价格
     */
    public void NewAuditOrder(float price, String type) throws UnsupportedEncodingException, JSONException {

        // Any type other than "1" or "2" leaves this empty, and the empty name is then used as
        // both the endpoint and the requestType.
        String submitFunctionName = "";
        if ("1".equals(type)) {
            submitFunctionName = "NewAuditOrder";
        } else if ("2".equals(type)) {
            submitFunctionName = "SetOldAuditOrder";
        }

        // 启动Dialog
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
        jsonObject.put("requestType", submitFunctionName);
        // The float widens to double when it is put, so 650.1f is sent as 650.0999755859375.
        jsonObject.put("newPrice", price);
        // orderNos starts empty. This request sends it, not the order number given to AuditOrder.
        jsonObject.put("orderNo", orderNos);
        // The price resubmission always sends approval 0 and an empty remark, whatever AuditOrder
        // was first called with.
        jsonObject.put("approval", 0);
        jsonObject.put("actId", actId);
        jsonObject.put("remark", "");

        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 不记录请求体，其中含有 authKey 与 sessionID
        Log.e("tag", "向服务器发送：" + submitFunctionName);

        HttpPostUtil.post(this, submitFunctionName, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                BaseResponse re = new BaseResponse();
                try {
                    re = re.myparse(response, OrderNewFormActivity.this);
                    progressdialog.dismiss();
                    // Only 10000 finishes the screen. Other codes leave the user on the form with
                    // nothing shown.
                    if (re.getCode().toString().equals("10000")) {
                        AppManager.getAppManager().finishActivity();
                    }
                }
                catch (JsonSyntaxException e1){
                    e1.printStackTrace();
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(OrderNewFormActivity.this,progressdialog);
            }
        });
    }
}
