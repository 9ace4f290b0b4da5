/*
 * Starts an in-app payment through the WeChat SDK for an order number. getPreOrderInfoByWXPay
 * shows the activity's progress dialog and posts a GetWXPayNo request. On a "10000" reply it
 * checks that the app is installed, reads prepay_id, appid, mch_id and nonce_str, fills the shared
 * PayReq, and signs it with genAppSign and genTimeStamp. sendPayReq then hands it to the SDK.
 * Other reply codes lead to a login screen, a timeout login, or a toast of the server's
 * description.
 */
package com.yf.shinetour.wxapi;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.Utils;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;

import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPay {

    private BaseActivity payContext;

    /**
     * Created once per WXPay with a null app id; sendPayReq registers the app id right before each
     * send.
     */
    private IWXAPI msgApi;
    /**
     * A single request object reused across calls; each successful reply overwrites every field it
     * sends.
     */
    private PayReq payReq;

    public WXPay(BaseActivity payContext) {
        this.payContext = payContext;
        msgApi = WXAPIFactory.createWXAPI(payContext, null);
        payReq = new PayReq();
    }

    /**
     * Returns true only when the package is already installed; otherwise it opens the market page
     * for it and returns false, so the caller must stop.
     */
    public boolean installWX() {
        boolean isInstall = false;
        if (!Function.getInstance().isAppInstalled(payContext, "com.tencent.mm")) { // 手机未安装微信
            Function.getInstance().installAppByMarket(payContext, "com.tencent.mm", "微信");
        } else {
            isInstall = true;
        }
        return isInstall;
    }

    public void getPreOrderInfoByWXPay(String orderNo, int totalPrice) {

        try {
            // The dialog is closed in the finally block of onSuccess, in the failure toast call of
            // onFailure, or in the outer catch if building the request throws.
            payContext.progressdialog.show();

            JSONObject request = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject = Function.getInstance().getBasicJsonObjectData(payContext);
            jsonObject.put("requestType", "GetWXPayNo");// 获取微信预支付订单号
            jsonObject.put("body", "美亚商旅微信订单");// 阐述信息
            jsonObject.put("out_trade_no", orderNo);// 系统订单号

            // Non-release builds always send a total_fee of 1 whatever totalPrice is, so test
            // payments charge the smallest amount.
            if (Utils.isReleaseBuildType()) {
                jsonObject.put("total_fee", totalPrice);// 总价
            } else {
                jsonObject.put("total_fee", 1);// 测试的话，都是1分
            }

            request.put("request", jsonObject);
            // 做POST请求
            StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：" + request.toString());
            // The reply is handled asynchronously on the handler; this method returns as soon as
            // the post is queued.
            HttpPostUtil.post(payContext, "GetWXPayNo", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    UiUtil.showFailureToast(payContext, payContext.progressdialog);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) { // 请求成功，取出需要的数据
                    super.onSuccess(statusCode, headers, response);
                    Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                    try {

                        // All reply fields sit inside the "d" object; a missing key throws
                        // JSONException, which the catch below turns into a failure toast.
                        JSONObject resultJO = response.getJSONObject("d");
                        String code = resultJO.getString("code");
                        String description = resultJO.getString("description");

                        if ("10000".equals(code)) {

                            // The install check runs only after the server has created the prepay
                            // order, so without the app the order exists but no payment is
                            // started.
                            if (!installWX()) { // 手机微信未安装
                                return;
                            }

                            // 微信支付可以支付情况判断
                            String result_code = resultJO.getString("result_code");
                            // A "FAIL" result_code stops here with the server's err_code_des text
                            // shown as a toast.
                            if (result_code != null && result_code.equals("FAIL")) {
                                String err_code_des = resultJO.getString("err_code_des");// 微信支付结果错误码描述
                                UiUtil.showToast(payContext, err_code_des);
                                return;
                            }

                            String prepayId = resultJO.getString("prepay_id");
                            if (prepayId == null) {
                                prepayId = "";
                            }
                            if ("".equals(prepayId.trim())) {
                                UiUtil.showToast(payContext, resultJO.getString("err_code_des"));
                                return;
                            }

                            String appId = resultJO.getString("appid");
                            String mchId = resultJO.getString("mch_id");
                            String nonceStr = resultJO.getString("nonce_str");
                            // If any one of the three is null, all three become empty, which then
                            // fails the next check and shows err_code_des.
                            if (appId == null || mchId == null || nonceStr == null) {
                                appId = "";
                                mchId = "";
                                nonceStr = "";
                            }
                            if ("".equals(appId.trim()) || "".equals(mchId.trim()) || "".equals(nonceStr)) {
                                UiUtil.showToast(payContext, resultJO.getString("err_code_des"));
                                return;
                            }

                            payReq.appId = appId;
                            payReq.partnerId = mchId;
                            payReq.prepayId = prepayId;
                            // A fixed package value; it is also part of the signed parameters
                            // below.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = nonceStr;
                            payReq.timeStamp = String.valueOf(genTimeStamp());

                            // Keys are added in ascending order (appid, noncestr, package,
                            // partnerid, prepayid, timestamp), and genAppSign keeps list order, so
                            // reordering these adds changes the signature.
                            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                            signParams.add(new BasicNameValuePair("appid", payReq.appId));
                            signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                            signParams.add(new BasicNameValuePair("package", payReq.packageValue));
                            signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                            signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                            signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
                            payReq.sign = genAppSign(signParams);

                            sendPayReq();// 发起请求

                        }

                        // These checks also run after the "10000" block, but with code "10000"
                        // none of them match, so a successful send shows nothing more.
                        if ("10002".equals(code) && description.equals("身份验证失败，请重新登录")) {
                            // 再次跳转到登录界面
                            Intent intent = new Intent(payContext, LoginActivity.class);
                            payContext.startActivity(intent);
                            return;
                        }
                        // A "20002" reply is handed to TimeoutLogin instead of showing a toast.
                        if (code.equals("20002")) {
                            Log.e("tag", "超时啦。。。。。。。。。。。。。。。。。。。。。。。");
                            Function.getInstance().TimeoutLogin(payContext);
                        } else if (!code.equals("10000")) { // 其他异常
                            if (code.equals("10002") || code.equals("10003")) { // 提示描述
                                // A "10003" reply whose description contains the given text is not
                                // shown; all other "10002" and "10003" descriptions are shown as
                                // toasts.
                                if (!(code.equals("10003") & description.contains("当前无任何升级信息"))) {
                                    UiUtil.showToast(payContext, description);
                                }
                            } else {
                                UiUtil.showToast(payContext, description);
                            }
                        } // 其他异常
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UiUtil.showFailureToast(payContext, payContext.progressdialog);
                    } finally {
                        // This runs on every path through onSuccess, including the early returns
                        // above, so the dialog never stays open after a reply.
                        payContext.progressdialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Guarded because the exception may come before or after the dialog was shown.
            if (payContext.progressdialog.isShowing()) {
                payContext.progressdialog.dismiss();
            }
        }
    }

    /**
     * 请求微信支付
     */
    private void sendPayReq() {
        // The app is registered with the SDK before every send.
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        msgApi.sendReq(payReq);
    }

    /**
     * 生成app支付签名
     */
    private String genAppSign(List<NameValuePair> params) {
        // Joins each pair as name=value& in list order, appends key= and the API key, and
        // uppercases the MD5 hex; for example
        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=R&timestamp=T&key=K is
        // hashed.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("WX_API_KEY_PLACEHOLDER");
        // getBytes uses the platform default charset, so the digest depends on it for any
        // non-ASCII value.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * 生成时间戳
     */
    private long genTimeStamp() {
        // Whole seconds since the epoch, with milliseconds dropped: 1234567890123 ms gives
        // 1234567890.
        return System.currentTimeMillis() / 1000;
    }
}
