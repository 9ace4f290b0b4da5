/*
 * Shows an order's details and lets the user choose WeChat Pay or Alipay, then asks the server for
 * the payable amount before handing off to the chosen payment class. onCreate reads the order
 * number(s), price and description texts from the launching Intent, binds the views in init, fills
 * them in setData, and may show a prize popup. Tapping a payment row sets one of two mutually
 * exclusive flags, and the pay button then calls GetOrderPayPrice, which posts a JSON request. The
 * response code picks the flow: 10000 pays at once, 20001 asks the user to confirm first, and
 * payment starts only when enablePay is 1. For WeChat the order data is first saved to the
 * WxPayInfo preferences and the amount is rounded to hundredths.
 */
package com.yf.shinetour;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Model.CreateOrderResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.alipay.ZhiFuBao;
import com.yf.shinetour.wxapi.WXPay;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Screen state lives in instance fields shared by the click listeners and the response handler:
 * the intent extras, the two payment flags and the last parsed price response.
 */
@Instrumented
public class PayActivity extends BaseActivity {
    private RelativeLayout zhifubao_rl;
    private RelativeLayout weixin_rl;
    private RelativeLayout hotel_rl;
    private RelativeLayout flight_rl;
    private ImageView zhifubao_iv;
    private ImageView weixin_iv;
    private Button pay_bt;
    private String orderNos; //接收传递过来的订单号
    private String price; //接收传递过来的总价格
    private String info; //接收传递过来的信息
    /**
     * Never shown on screen; it is only forwarded to ZhiFuBao.pay.
     */
    private String kinds;
    /**
     * Never displayed; it is forwarded to Alipay and stored in the WxPayInfo preferences for
     * WeChat.
     */
    private String activitytype;
    private TextView pay_flight_info_tv; //机票详情
    private TextView pay_flight_info_tv_t; //机票详情标题，机票信息，第一程、第二程
    private TextView pay_flight_back_info_tv; //返程机票详情
    private RelativeLayout flight_back_rl; //布局的隐藏与否--在有第二程的时候显示
    private TextView pay_hotel_info_tv; //酒店详情
    private TextView pay_price_tv; //支付的总额
    private TextView pay_id_tv;//定单号
    private ImageButton title_return_bt;
    private TextView title_tv;
    /**
     * Picks the layout in setData: 1 is flight, 3 is hotel, and any other value is train,
     * including the -1 default when the extra is missing.
     */
    private int productSubType;
    private int orderType;
    /**
     * intentType and pushType are not used on this screen; both are forwarded to the payment step.
     */
    private int intentType;
    private int pushType;
    /**
     * Text for a second leg. setData turns null into an empty string, and a non-blank value shows
     * the second-leg block.
     */
    private String secondInfo;
    private TextView pay_flight_back_info_tv_t;

    /**
     * At most one of the two flags is true, because each row click sets one and clears the other.
     * Both start false, so the pay button refuses until a row is tapped.
     */
    private boolean isWeixinCheck = false;  //标记是否微信被选中
    private boolean isZhifubaiCheck = false;//标记是否支付宝被选中
    /**
     * Replaced on every successful response and read again later by the confirmation dialog's
     * listener, so it always holds the most recent server reply.
     */
    private GetOrderPayPriceResponse orderPayPriceResponse;
    private CreateOrderResponse orderresponseResponse;
    public static PayActivity staticActivity = null;
    //抽奖活动的变量
    private List<String> prizeResult = null;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The window's decor view is used to post the popup task and as the popup's anchor.
        view = getWindow().getDecorView();
        // Each new instance replaces this static reference. It is cleared in onDestroy.
        staticActivity = this;
        // Missing extras fall back to defaults: -1 for productSubType and pushType, 0 for
        // orderType and intentType, and null for the strings and the prize list.
        Intent intent = getIntent();
        if (intent != null) {
            productSubType = intent.getIntExtra("productSubType", -1);
            orderNos = intent.getStringExtra("orderNos");
            price = intent.getStringExtra("price");
            info = intent.getStringExtra("info");
            orderType = intent.getIntExtra("orderType", 0);
            intentType = intent.getIntExtra("intentType", 0);
            pushType = intent.getIntExtra("pushType", -1);
            kinds = intent.getStringExtra("kinds");
            activitytype=intent.getStringExtra("activitytype");
            secondInfo=intent.getStringExtra("secondInfo");
            // Unchecked cast: any non-null extra under this key must be a List, or a
            // ClassCastException is thrown.
            prizeResult = (List<String>) intent.getSerializableExtra("prizeResult");
            // init must run before setData, which writes into the views that init looks up.
            init();
            //在界面绘制完成后才能使用，因为要绘制窗口的界面
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The popup appears only for a list of exactly four entries; null or any other
                    // size shows nothing.
                    if(prizeResult != null && prizeResult.size() == 4){
                        WinningPopuwindow winningPopuwindow = new WinningPopuwindow(PayActivity.this, prizeResult);
                        winningPopuwindow.showAtLocation(view, Gravity.CENTER,0,0);
                    }
                }
            });
            // Runs synchronously in onCreate, so the texts are filled before the posted popup task
            // runs.
            setData();
        } else {
            // Without an Intent there is no order number to pay, so the screen reports the failure
            // and closes instead of binding views.
            UiUtil.showToast(this, "数据接收失败,请重试");
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only while it still points here, so when an older instance is
        // destroyed after a newer one was created, the newer reference stays intact.
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    private void init() {

        pay_flight_back_info_tv_t = (TextView) findViewById(R.id.pay_flight_back_info_tv_t);
        pay_flight_back_info_tv = (TextView) findViewById(R.id.pay_flight_back_info_tv);
        flight_back_rl = (RelativeLayout) findViewById(R.id.flight_back_rl);
        // The second-leg block starts hidden; setData shows it only when secondInfo is non-blank.
        flight_back_rl.setVisibility(View.GONE);
        pay_id_tv = (TextView) findViewById(R.id.pay_id_tv);
        pay_flight_info_tv = (TextView) findViewById(R.id.pay_flight_info_tv);
        pay_flight_info_tv_t = (TextView) findViewById(R.id.pay_flight_info_tv_t);
        pay_hotel_info_tv = (TextView) findViewById(R.id.pay_hotel_info_tv);
        pay_price_tv = (TextView) findViewById(R.id.pay_price_tv);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("订单支付");
        weixin_rl = (RelativeLayout) findViewById(R.id.weixin_rl);
        zhifubao_rl = (RelativeLayout) findViewById(R.id.zhifubao_rl);
        hotel_rl = (RelativeLayout) findViewById(R.id.hotel_rl);
        flight_rl = (RelativeLayout) findViewById(R.id.flight_rl);
        weixin_iv = (ImageView) findViewById(R.id.weixin_iv);
        zhifubao_iv = (ImageView) findViewById(R.id.zhifubao_iv);
        pay_bt = (Button) findViewById(R.id.pay_bt);
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PayActivity.class);//崩溃布点
                // With no method selected, no request is sent. Exceptions thrown while the request
                // body is being built are only printed.
                if (isZhifubaiCheck || isWeixinCheck) {
                    try {
                        GetOrderPayPrice();//通过传过来的订单号去 获取支付总额 以及一些判断 是否可以支付
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    UiUtil.showToast(PayActivity.this, "请选择支付方式");
                }
            }
        });
        weixin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PayActivity.class);//崩溃布点
                // setIV only swaps the checkbox images; the flags that GetOrderPayPrice reads are
                // set here by the caller.
                setIV(weixin_iv, zhifubao_iv);
                isWeixinCheck = true;
                isZhifubaiCheck = false;
            }
        });
        zhifubao_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PayActivity.class);//崩溃布点
                setIV(zhifubao_iv, weixin_iv);
                isWeixinCheck = false;
                isZhifubaiCheck = true;
            }
        });
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, PayActivity.class);//崩溃布点
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    /**
     * setIV方法说明
     * 设置图标的的状态
     *
     * @param selected 选中的iv
     * @param normal   未被选中的iv
     * @return void
     */
    private void setIV(ImageView selected, ImageView normal) {
        // The caller passes the tapped row's icon first, and the other icon is reset, so the
        // images stay in step with the two flags.
        selected.setBackgroundResource(R.drawable.checkbox_red_press);
        normal.setBackgroundResource(R.drawable.checkbox_red_normal);

    }


    private void setData() {
        // Example: productSubType 1 hides the hotel block and puts info in the flight block; 3
        // hides the flight block and uses the hotel block; any other value reuses the flight block
        // under a train title.
        if (productSubType == 1) {
            hotel_rl.setVisibility(View.GONE);
            pay_flight_info_tv.setText(info);
        } else if (productSubType == 3) {
            flight_rl.setVisibility(View.GONE);
            pay_hotel_info_tv.setText(info);
        } else {
            hotel_rl.setVisibility(View.GONE);
            pay_flight_info_tv_t.setText("火车信息：");
            pay_flight_info_tv.setText(info);
        }
        pay_id_tv.setText(orderNos); //设置订单编号
        // This is the intent's price. The amount actually charged comes later from the
        // GetOrderPayPrice response.
        pay_price_tv.setText("¥" + price);//设置总价格
        // Turning null into an empty string keeps the trim call below from throwing. Because
        // setData runs before any payment, this empty value is also what gets saved for WeChat.
        if(secondInfo==null){
            secondInfo="";
        }
        if(!"".equals(secondInfo.trim())){
            // A second leg relabels the first block as leg one, replacing the flight or train
            // title set above.
            pay_flight_info_tv_t.setText("第一程：");
            flight_back_rl.setVisibility(View.VISIBLE);
            pay_flight_back_info_tv_t.setText("第二程：");
            pay_flight_back_info_tv.setText(secondInfo);

        }
    }


    /**
     * GetOrderPayPrice方法说明
     * 下订单的时候 调用，通过传过来的订单号去 获取支付总额 以及一些判断 是否可以支付
     */
    public void GetOrderPayPrice() throws JSONException, UnsupportedEncodingException {
        // Builds {"request": {...session fields, requestType, orderNoList}} from BaseRequest's
        // values and posts it. JSONException comes from put and UnsupportedEncodingException from
        // the StringEntity; both are left to the caller.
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
        jsonObject.put("channel", BaseRequest.getChannelNumber());//渠道号
        jsonObject.put("requestType", "GetOrderPayPrice");
        JSONArray jsonArray = new JSONArray();
        // orderNos may join several numbers with underscores: "A1_B2" becomes ["A1","B2"], and a
        // value with no underscore gives a one-element list. orderNos must be non-null here.
        String str[] = orderNos.split("_");
        for (int i = 0; i < str.length; i++) {
            jsonArray.put(str[i]);
        }
        jsonObject.put("orderNoList", jsonArray);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有 authKey、sessionID，只记录订单号
        Log.e("tag", "向服务器发送：" + jsonArray.toString());
        // Payment goes on in this handler's callbacks, not in the code after this call.
        HttpPostUtil.post(this, "GetOrderPayPrice", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network or HTTP error ends the flow with the failure toast; no retry is made.
                UiUtil.showFailureToast(PayActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // parse returns the filled object, which replaces this empty placeholder.
                orderPayPriceResponse = new GetOrderPayPriceResponse();
                try {
                    orderPayPriceResponse = orderPayPriceResponse.parse(response, PayActivity.this);
                    // On success the progress dialog is dismissed after parsing. Failed
                    // requests and parse errors dismiss it through showFailureToast.
                    PayActivity.this.progressdialog.dismiss();
                    // Codes other than 10000 and 20001 fall through with the dialog already
                    // dismissed and no message shown. A null code throws, and the catch blocks
                    // below handle it.
                    if (orderPayPriceResponse.getCode().equals("10000")) {//判断请求是否成功
                        //获取总额
                        String price = String.valueOf(orderPayPriceResponse.getTotalAmount());
                        // Only an enablePay of 1 allows payment; any other value shows the server
                        // message instead.
                        if (orderPayPriceResponse.getEnablePay() == 1) { //1 可以支付
                            //微信支付
                            if (isWeixinCheck) {
                                //把data存到本地
                                SharedPreferences priOrPubSP = getSharedPreferences("WxPayInfo", Context.MODE_PRIVATE);
                                // commit writes synchronously, so these values are saved before
                                // WXPay is created, and even when WeChat turns out not to be
                                // installed. The Alipay call gets the same values as arguments
                                // instead.
                                SharedPreferences.Editor editor = priOrPubSP.edit();
                                editor.putString("info", info);
                                editor.putString("secondInfo", secondInfo);
                                editor.putInt("orderType", orderType);
                                editor.putString("type", productSubType + "");
                                editor.putString("outTradeNo", orderPayPriceResponse.getOutTradeNo());
                                editor.putString("orderNo", orderNos);
                                editor.putInt("intentType", intentType);
                                editor.putInt("pushType", pushType);
                                editor.putString("price", price);
                                editor.putString("activitytype", activitytype);
                                editor.commit();
                                WXPay wxPay = new WXPay(PayActivity.this);
                                //检测用户是否安装了微信客户端
                                if (!wxPay.installWX()) {
                                    // If WeChat is missing, the flow stops here without a toast
                                    // from this class.
                                    return;
                                }

                                Double  totalPriceDB =Double.valueOf(price);//微信获取的是分做单位
                                // Rounding matters: "128.5" gives 12850, and for "0.29" the double
                                // product is 28.999999999999996, which Math.round makes 29 where a
                                // plain cast would give 28.
                                wxPay.getPreOrderInfoByWXPay(orderPayPriceResponse.getOutTradeNo(),
                                        (int) Math.round(totalPriceDB*100)
                                );

                            }

                            //支付宝支付
                            if (isZhifubaiCheck) {
                                // Alipay gets the server's outTradeNo and total together with the
                                // intent values as arguments.
                                ZhiFuBao zfb = ZhiFuBao.getInstance(PayActivity.this);
                                zfb.pay(orderPayPriceResponse.getOutTradeNo(), info, price, orderType, kinds, productSubType, pushType, activitytype, intentType, orderNos,secondInfo);
                            }
                        } else {
                            // Falls back to a generic message when the server message is null or
                            // empty; otherwise the message is shown as is.
                            String str = orderPayPriceResponse.getMessage() == null ? "不可以支付" : ("".equals(orderPayPriceResponse.getMessage()) ? "不可以支付" : ((Object) orderPayPriceResponse.getMessage()).toString());
                            Toast.makeText(PayActivity.this, str, Toast.LENGTH_LONG).show();

                        }
                    } else if (orderPayPriceResponse.getCode().equals("20001")) {
                        //提示对话框
                        String mesString = orderPayPriceResponse.getMessage();
                        // Declared final so the confirmation listener can read it; as in the 10000
                        // branch, it is the server total.
                        final String price = String.valueOf(orderPayPriceResponse.getTotalAmount());
                        // For code 20001 the server message is shown with a continue-paying
                        // question. Confirming runs the same enablePay check and payment steps as
                        // code 10000.
                        CustomDialog.Builder builder = new CustomDialog.Builder(PayActivity.this, "出行助手", "确定");
                        builder.content(mesString + "，" + "是否继续支付？");
                        builder.negativeText("取消");//取消键
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // The field is read when the user confirms, so it reflects any
                                // response that arrived after the dialog opened.
                                if (orderPayPriceResponse.getEnablePay() == 1) {
                                    //微信支付
                                    if (isWeixinCheck) {
                                        //把data存到本地
                                        SharedPreferences priOrPubSP = getSharedPreferences("WxPayInfo", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = priOrPubSP.edit();
                                        editor.putString("info", info);
                                        editor.putString("secondInfo", secondInfo);
                                        editor.putInt("orderType", orderType);
                                        editor.putString("type", productSubType + "");
                                        editor.putString("outTradeNo", orderPayPriceResponse.getOutTradeNo());
                                        editor.putString("orderNo", orderNos);
                                        editor.putInt("intentType", intentType);
                                        editor.putInt("pushType", pushType);
                                        editor.putString("price", price);
                                        editor.putString("activitytype", activitytype);
                                        editor.commit();
                                        WXPay wxPay = new WXPay(PayActivity.this);
                                        //检测用户是否安装了微信客户端
                                        if (!wxPay.installWX()) {
                                            return;
                                        }

                                        Double totalPriceDB = Double.valueOf(price);//微信获取的是分做单位
                                        wxPay.getPreOrderInfoByWXPay(orderPayPriceResponse.getOutTradeNo(),
                                                (int) Math.round(totalPriceDB * 100)
                                        );

                                    }

                                    //支付宝支付
                                    if (isZhifubaiCheck) {
                                        ZhiFuBao zfb = ZhiFuBao.getInstance(PayActivity.this);
                                        zfb.pay(orderPayPriceResponse.getOutTradeNo(), info, price, orderType, kinds, productSubType, pushType, activitytype, intentType, orderNos,secondInfo);
                                    }
                                } else {
                                    String str = orderPayPriceResponse.getMessage() == null ? "不可以支付" : ("".equals(orderPayPriceResponse.getMessage()) ? "不可以支付" : ((Object) orderPayPriceResponse.getMessage()).toString());
                                    Toast.makeText(PayActivity.this, str, Toast.LENGTH_LONG).show();

                                }
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancelling only closes the dialog; no payment is started.
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();


                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(PayActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(PayActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(PayActivity.this, progressdialog);
                }


            }
        });
    }


}
