package com.yf.Module.OrderManage.Controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.gddcs.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.Net.OrderAuditRequest;
import com.yf.Common.OrderSegment;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.BaseResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

@Instrumented
public class OrderNewFormActivity extends BaseActivity {
    /**
     * 提交订单的方法
     *
     * @param orderrequst 提交订单的参数
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public void SubmitOrder(final OrderAuditRequest orderrequst) throws UnsupportedEncodingException, JSONException {
        // Shows the progress dialog before the request. Each branch of onSuccess dismisses it once
        // the response has parsed; onFailure hands it to showFailureToast.
        progressdialog.show();
        JSONObject mainReuqest = new JSONObject();
        // All fields sit under a single "request" key in the body, as in NewSubmitOrder and
        // addRemark.
        JSONObject request = new JSONObject();

        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("requestType", "SubmitOrder");
        request.put("orderNo", orderrequst.getOrderNo());
        // actId is a field, so both this call and NewSubmitOrder send the same value.
        request.put("actId", actId);
        mainReuqest.put("request", request);

        // The UTF-8 charset on the entity keeps any non-ASCII text in the JSON intact on the wire.
        StringEntity entity = new StringEntity(mainReuqest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：SubmitOrder");
        HttpPostUtil.post(this, "SubmitOrder", entity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                        try {
                            // Parsing runs before the dialog is dismissed, so a parse exception
                            // skips the dismiss and falls into the catch blocks below.
                            orderresponse = orderresponse.parse1(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // On code 10000 this opens OrderManagerPlanesInfoActivity and then
                            // finishes the current activity.
                            if (orderresponse.getCode().equals("10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this,
                                        orderresponse.getDescription());
                                Intent mainIntent = new Intent(
                                        OrderNewFormActivity.this,
                                        OrderManagerPlanesInfoActivity.class);
                                startActivity(mainIntent);
                                AppManager.getAppManager().finishActivity();
                            } else if (orderresponse.getCode().equals("20001")) {
                                // 价格有变化，让用户选择新价格或原价格
                                f = orderresponse.getNewPrice();
                                // The prices go into fields, not final locals, because the button
                                // listeners read f and oldPrice only when clicked.
                                oldPrice = orderresponse.getOldPrice();
                                AlertDialog.Builder builder = new AlertDialog
                                        .Builder(OrderNewFormActivity.this);
                                builder.setTitle("示例出行");
                                // The positive button is the cancel choice and has no listener, so
                                // it only closes the dialog.
                                builder.setPositiveButton("取消", null);
                                // Keeping the old price is offered only when it is higher than the
                                // new one. In any other case the dialog offers just the new price
                                // or cancel.
                                if (oldPrice > f) {
                                    builder.setMessage("您的订单价格有变化请选择：订单原销售价(不含税)："
                                            + oldPrice
                                            + "元，订单现有低价格，销售价(不含税)为："
                                            + f + "元 ");
                                    builder.setNeutralButton("使用原价格",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    try {
                                                        // Type "2" sends SetOldPriceSubmitOrder without a
                                                        // newPrice field.
                                                        NewSubmitOrder(oldPrice, "2");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                } else {
                                    builder.setMessage("您的订单的销售价变更为(不含税)："
                                            + f
                                            + "元，原销售价（不含税）是： " + oldPrice + "元");
                                }

                                builder.setNegativeButton("接受新价格",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                try {
                                                    // Type "1" sends NewSubmitOrder together with the
                                                    // new price.
                                                    NewSubmitOrder(f, "1");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                builder.create().show();

                            } else if (orderresponse.getCode()
                                    .equals("20002")) {
                                // Code 20002 asks the user to log in again.
                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        OrderNewFormActivity.this, "示例出行",
                                        "确定");
                                builder.content("您登录的时间已经超时，请重新登录，谢谢！");
                                builder.darkTheme(false);
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog
                                        .setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                ((AppContext) getApplication())
                                                        .deleOutLogin();
                                                Intent intent = new Intent(
                                                        OrderNewFormActivity.this,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                customDialog.dismiss();
                                            }
                                        });
                                customDialog.show();
                            } else if (orderresponse.getCode().equals("10003")) {
                                // Code 10003 shows a fixed notice. Its confirm button opens a
                                // second dialog that offers a phone call.
                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        OrderNewFormActivity.this, "示例出行",
                                        "联系客服");
                                builder.content("尊敬的客户，由于贵公司上期账单支付期限已过，导致无法提交审批和自动出票，请及时联系贵司差旅负责人或致电4001234567与我们联系处理。");
                                builder.darkTheme(false);
                                builder.negativeText("知道了");
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog
                                        .setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                customDialog.dismiss();
                                                // This builder and the dialog below shadow the outer
                                                // ones, so the listeners inside act only on the
                                                // second dialog.
                                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                                        OrderNewFormActivity.this,
                                                        "示例出行", "确定");
                                                builder.content("拨打客服电话4001-234-567？");
                                                builder.darkTheme(false);
                                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                                builder.negativeText("取消");
                                                final CustomDialog customDialog = builder
                                                        .build();
                                                customDialog
                                                        .setClickListener(new CustomDialog.ClickListener() {
                                                            @Override
                                                            public void onConfirmClick() {
                                                                customDialog
                                                                        .dismiss();
                                                                // ACTION_CALL dials at once without user
                                                                // confirmation in the dialer, and it needs the
                                                                // CALL_PHONE permission.
                                                                Intent intent = new Intent(
                                                                        "android.intent.action.CALL",
                                                                        Uri.parse("tel:4001234567"));
                                                                startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onCancelClick() {
                                                                customDialog
                                                                        .dismiss();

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

                            } else if (orderresponse.getCode().equals("10009")) {
                                // Code 10009 lets the user accept the price shown in the
                                // description, or cancel the order.
                                final CustomDialog.Builder builder = new CustomDialog.Builder(
                                        OrderNewFormActivity.this, "示例出行",
                                        "接受非协议价");
                                builder.content(orderresponse.getDescription());
                                builder.darkTheme(false);
                                builder.negativeText("取消订单");
                                builder.titleAlignment(BaseDialog.Alignment.CENTER);
                                final CustomDialog customDialog = builder.build();
                                customDialog
                                        .setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                try {
                                                    // Accepting calls PatAndDeleteTripartiteAgreement
                                                    // with 1. Its exceptions are only printed, and the
                                                    // dialog closes either way.
                                                    PatAndDeleteTripartiteAgreement(1);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                customDialog.dismiss();
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                customDialog.dismiss();

                                                // Cancelling loads system dictionary entry 13
                                                // through GetSysDictionary.
                                                GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest()
                                                        .parse(13);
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
                                // Any other code shows the server's description in a dialog.
                                UiUtil.showDialog(OrderNewFormActivity.this,
                                        orderresponse.getDescription());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(
                            int statusCode, Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                        // A failed submit closes this screen. The failure handler in
                        // NewSubmitOrder leaves it open.
                        AppManager.getAppManager().finishActivity();
                    }

                });
    }

    /**
     * NewSubmitOrder sends this as the order number, and addRemark sends it as quotationNo.
     * Neither uses the number passed to SubmitOrder.
     */
    private String orderNos = "";
    private float f = 0;
    private float oldPrice = 0;

    // type 为 "1" 时按新价格提交，为 "2" 时按原价格提交
    public void NewSubmitOrder(final float newPrice, String type) throws JSONException,
            UnsupportedEncodingException {
        progressdialog.show();
        String actionName = "";
        // Only "1" and "2" set the request type. The same string is also the endpoint name for
        // HttpPostUtil.post.
        if ("1".equals(type)) {
            actionName = "NewSubmitOrder";
        } else if ("2".equals(type)) {
            actionName = "SetOldPriceSubmitOrder";
        }

        JSONObject mainReuqest = new JSONObject();
        JSONObject request = new JSONObject();

        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannelNumber());
        request.put("requestType", actionName);
        request.put("orderNo", orderNos);
        // A price is sent only when accepting the new one. The server already holds the original
        // price.
        if ("1".equals(type)) {
            request.put("newPrice", newPrice);
        }
        // approval is always sent as 0 and remark as an empty string.
        request.put("approval", 0);
        request.put("actId", actId);
        request.put("remark","");
        mainReuqest.put("request", request);
        StringEntity entity = new StringEntity(mainReuqest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + actionName);
        HttpPostUtil.post(this, actionName, entity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse baserespons = new BaseResponse();
                        try {
                            baserespons = baserespons.myparse(response, OrderNewFormActivity.this);
                            progressdialog.dismiss();
                            // Only code 10000 closes the screen. Other codes dismiss the progress
                            // dialog with no message to the user.
                            if (baserespons.getCode().equals("10000")) {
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

                    public void onFailure(
                            int statusCode, Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and always finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // HomePageMenuActivity is started first only when isH5 is false and pushType has been
            // changed from its initial -1.
            if(!isH5  && pushType != -1)
            {
                Intent intent = new Intent(this,HomePageMenuActivity.class);
                this.startActivity(intent);
            }
            AppManager.getAppManager().finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private TextView fc_discountTv;
    private TextView tv_discount;
    /**
     * type 为 0 时更新 tv_discount，为 1 时更新 fc_discountTv
     */
    private void setDiscount(OrderSegment orderPrice, int type) {
        // Multiplies by ten and floors, then divides by a hundred, which truncates the discount.
        // For example, 85 becomes 850 / 100 = 8.5, and 85.67 becomes 856 / 100 = 8.56.
        String sumPrice = "" + Math.floor(orderPrice.getDiscount() * 10.0) / 100.0;
        // Double.toString always contains a '.', so prices[1] exists. For 10.0 the parts are "10"
        // and "0".
        String[] prices = sumPrice.split("\\.");
        String segPrice;
        // A zero fraction is dropped, so 10.0 becomes "10". Other values keep their fraction, for
        // example "8.56".
        if ("0".equals(prices[1])) {
            segPrice = "" + prices[0];


        } else {
            segPrice = "" + prices[0] + "." + prices[1];


        }
        double price = Double.valueOf(segPrice);
        // Formats to one decimal place using DecimalFormat's default HALF_EVEN rounding, so 8.56
        // shows as "8.6" and 10 as "10.0".
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        segPrice=decimalFormat.format(price);//format 返回的是字符串

        // tv_discount is made visible for both types. fc_discountTv is shown only for type 1.
        tv_discount.setVisibility(View.VISIBLE);
        if (type == 1) {
            fc_discountTv.setVisibility(View.VISIBLE);
        }
        // Below 10 the value shows as a discount, for example "8.5折".
        if (price < 10) {
            if (type == 0) {
                if (segPrice.equals("0")) {
                    tv_discount.setText("全价");
                } else {
                    tv_discount.setText(segPrice + "折");
                }
            } else if (type == 1) {
                if (segPrice.equals("0")) {
                    fc_discountTv.setText("全价");
                } else {
                    fc_discountTv.setText(segPrice + "折");
                }
            }
        } else if (price == 10) {
            if (type == 0) {
                tv_discount.setText("全价");
            } else if (type == 1) {
                fc_discountTv.setText("全价");
            }
        } else if (price > 10) {
            if (type == 0) {
                tv_discount.setVisibility(View.INVISIBLE);
            } else if (type == 1) {
                fc_discountTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int actId = 0;
    private Intent t;

    /**
     * Looks up the platform status bar height by resource name and returns 0 when that resource
     * does not exist.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void addRemark(String s) throws JSONException, UnsupportedEncodingException {
        Log.e("tag", "addRemark");
        JSONObject mainReuqest = new JSONObject();
        // The common request fields come from getBasicJsonObjectData here, instead of being put
        // one by one as in the two submit methods.
        JSONObject request = Function.getInstance().getBasicJsonObjectData(OrderNewFormActivity.this);
        request.put("requestType", "AddInternationalAirTicketRemark");
        request.put("quotationNo", orderNos);
        request.put("remark", s);
        // isPushed is always sent as false.
        request.put("isPushed", false);
        mainReuqest.put("request", request);
        StringEntity entity = new StringEntity(mainReuqest.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + mainReuqest.toString());
        HttpPostUtil.post(this, "AddInternationalAirTicketRemark", entity, "application/json",
                new JsonHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        BaseResponse baseResponse = new BaseResponse();

                        try {
                            // This handler never dismisses the progress dialog on success. Only
                            // its failure path hands the dialog to showFailureToast.
                            baseResponse = baseResponse.myparse(response, OrderNewFormActivity.this);
                            if (baseResponse.getCode().equals("10000")) {
                                UiUtil.showToast(OrderNewFormActivity.this, "操作成功");
                                // firstTime is cleared before the order is reloaded, so the reload
                                // that follows does not run as the first load.
                                firstTime = false;
                                try {
                                    // After a remark is saved, the order is fetched again with the
                                    // stored getorderrequest.
                                    GetOrderInfoFirst(getorderrequest);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(
                            int statusCode, Header[] headers,
                            Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(OrderNewFormActivity.this,
                                progressdialog);
                    }
                });
    }

    /**
     * Together with pushType, this decides whether pressing back first opens the home menu.
     */
    private boolean isH5 = false;
    private GetOrderResponse orderresponse;
    private GetOrderRequest getorderrequest;

    private boolean firstTime = true;
    /**
     * -1 is the initial value. Back opens the home menu only when this differs from -1 and isH5 is
     * false.
     */
    private int pushType = -1;
}
