/*
 * Shows the payment screen for a domestic hotel order and starts payment through WeChat Pay or
 * Alipay. onCreate reads the order details from the launching Intent, then init binds the views
 * and click handlers and setData fills in the summary. Check-in and check-out dates come from the
 * static dayIn and dayOut fields of DomesticHotelRoomInfoActivity, not from the Intent. The pay
 * button calls GetOrderPayPrice, which asks the server for the payable amount and, depending on
 * the response code, pays at once or after a confirmation dialog.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Model.CreateOrderResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.alipay.ZhiFuBao;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.wxapi.WXPay;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

@Instrumented
public class DomestichotelPayActivity extends BaseActivity {

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * when it still refers to the destroyed instance.
     */
    public static DomestichotelPayActivity staticActivity = null;

    /**
     * The confirm layout acts as the pay button; its handler does nothing unless
     * UiUtil.showisMorning returns null and a payment method is selected.
     */
    private LinearLayout pay_bt;
    private ImageButton title_return_bt;
    private RelativeLayout weixin_rl;
    private RelativeLayout zhifubao_rl;
    private RelativeLayout hotel_rl;
    private ImageView weixin_iv;
    private ImageView zhifubao_iv;
    private TextView pay_id_tv;
    private TextView pay_hotel_info_tv;
    private TextView pay_hotel_bed_tv;

    private TextView pay_hotel_datein_tv;
    private TextView pay_hotel_weekin_tv;
    private TextView pay_hotel_dateout_tv;
    private TextView pay_hotel_weekout_tv;

    private TextView pay_hotel_count_tv;
    private TextView pay_hotel_jian_tv;
    private TextView passager_pay_price_tv;
    private TextView pay_price_tv;
    private TextView title_tv;
    private TextView fanxian_tv;

    private View view;
    /**
     * One or more order numbers joined by underscores. GetOrderPayPrice splits it into
     * orderNoList, and the payment calls receive the whole joined string.
     */
    private String orderNos;
    /**
     * Display price from the Intent. The payment branches use a local price built from the
     * server's total amount instead.
     */
    private String price;
    private String info;
    private String activitytype;
    private String kinds;
    private String roomname;
    private String fj;
    private int orderType;

    private List<String> prizeResult;

    /**
     * At most one of these two flags is true after any row tap. Both start false, and the pay
     * button only shows a toast until one row has been tapped.
     */
    private boolean isWeixinCheck = false;
    private boolean isZhifubaiCheck = false;
    /**
     * Kept as a field because the 20001 confirmation dialog reads it later, after onSuccess has
     * returned.
     */
    private GetOrderPayPriceResponse orderPayPriceResponse;
    private CreateOrderResponse orderresponseResponse;

    private int productSubType;

    private int pushType;

    private int intentType;

    /**
     * setData calls getAvgPriceRebate on this without a null check, so the Intent must carry a
     * hotelRoomPrice.
     */
    private DomesticHotelRoomPrice hotelRoomPrice;

    private String secondInfo;

    /**
     * 是不是上午预定的房间
     */
    private boolean isSelectMo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks every view up with findViewById.
        setContentView(R.layout.activity_pay_domestichotel);
        view = LayoutInflater.from(this).inflate(R.layout.activity_pay, null);
        staticActivity = this;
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
            activitytype = intent.getStringExtra("activitytype");
            secondInfo = intent.getStringExtra("secondInfo");
            roomname = intent.getStringExtra("roomname");
            fj = intent.getStringExtra("fj");
            isSelectMo = intent.getBooleanExtra("isSelectMo", false);
            // Unchecked casts: an extra of another type throws ClassCastException here, and a
            // missing extra leaves the field null.
            prizeResult = (List<String>) intent.getSerializableExtra("prizeResult");
            hotelRoomPrice = (DomesticHotelRoomPrice) intent.getSerializableExtra("hotelRoomPrice");
            // init must run before setData, because setData writes into the views that init
            // assigns.
            init();
            setData();
        }else {
            UiUtil.showToast(this,"数据接收失败,请重试");
            AppManager.getAppManager().finishActivity(DomestichotelPayActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Only clears the reference when it still points to this instance, so a newer instance
        // that has replaced it is not cleared.
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    private void init() {
        pay_id_tv = (TextView) findViewById(R.id.pay_id_tv);
        pay_hotel_info_tv = (TextView) findViewById(R.id.pay_hotel_info_tv);
        pay_price_tv = (TextView) findViewById(R.id.price_tv);
        pay_hotel_bed_tv = (TextView) this.findViewById(R.id.pay_hotel_bed_tv);
        pay_hotel_jian_tv = (TextView) this.findViewById(R.id.pay_hotel_jian_tv);
        pay_hotel_datein_tv = (TextView) findViewById(R.id.pay_hotel_datein_tv);
        pay_hotel_weekin_tv = (TextView) findViewById(R.id.pay_hotel_weekin_tv);
        pay_hotel_dateout_tv = (TextView) findViewById(R.id.pay_hotel_dateout_tv);
        pay_hotel_weekout_tv = (TextView) findViewById(R.id.pay_hotel_weekout_tv);
        pay_hotel_count_tv = (TextView) findViewById(R.id.pay_hotel_count_tv);
        passager_pay_price_tv = (TextView) findViewById(R.id.passager_pay_price_tv);
        fanxian_tv = (TextView) findViewById(R.id.fanxian_tv);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("订单支付");
        weixin_rl = (RelativeLayout) findViewById(R.id.weixin_rl);
        zhifubao_rl = (RelativeLayout) findViewById(R.id.zhifubao_rl);
        hotel_rl = (RelativeLayout) findViewById(R.id.hotel_rl);
        weixin_iv = (ImageView) findViewById(R.id.weixin_iv);
        zhifubao_iv = (ImageView) findViewById(R.id.zhifubao_iv);
        pay_bt = (LinearLayout) findViewById(R.id.confirm_ll);
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomestichotelPayActivity.class);
                // The pay step goes ahead only when showisMorning returns null. It receives the
                // morning-booking flag and the static check-in day.
                if(UiUtil.showisMorning(DomestichotelPayActivity.this,getWindow().getDecorView(),isSelectMo,DomesticHotelRoomInfoActivity.dayIn) == null){
                    if (isZhifubaiCheck || isWeixinCheck) {
                        try {
                            // Exceptions from building the request are only printed, so the
                            // progress dialog shown by GetOrderPayPrice may stay visible.
                            GetOrderPayPrice();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UiUtil.showToast(DomestichotelPayActivity.this, "请选择支付方式");
                    }
                }
            }
        });

        weixin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomestichotelPayActivity.class);
                // Marks the WeChat icon as checked and the Alipay icon as unchecked, then flips
                // the flags so only WeChat is selected.
                setIV(weixin_iv, zhifubao_iv);
                isWeixinCheck = true;
                isZhifubaiCheck = false;
            }
        });

        zhifubao_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomestichotelPayActivity.class);
                setIV(zhifubao_iv, weixin_iv);
                isWeixinCheck = false;
                isZhifubaiCheck = true;
            }
        });

        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomestichotelPayActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * Switches the first image to the pressed checkbox and the second to the normal one, giving
     * radio-button behaviour for the two icons passed in.
     */
    private void setIV(ImageView iv1, ImageView iv2) {
        iv1.setBackgroundResource(R.drawable.checkbox_red_press);
        iv2.setBackgroundResource(R.drawable.checkbox_red_normal);
    }

    private void setData() {
        pay_hotel_info_tv.setText(info);
        pay_id_tv.setText(orderNos);
        pay_price_tv.setText(price);
        pay_hotel_bed_tv.setText(roomname);

        Calendar c = Calendar.getInstance();
        Calendar cf = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the weekday label then
            // describes today.
            c.setTime(DateUtil.sdf.parse(DomesticHotelRoomInfoActivity.dayIn));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            cf.setTime(DateUtil.sdf.parse(DomesticHotelRoomInfoActivity.dayOut));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Date.getDay returns 0 for Sunday up to 6 for Saturday, and getWeek1 turns that index
        // into the weekday label.
        String strWeekIn = CalendarActivity.getWeek1(c.getTime().getDay());
        String strWeekOut = CalendarActivity.getWeek1(cf.getTime().getDay());
        String dayInString = DomesticHotelRoomInfoActivity.dayIn;
        String dayOutString = DomesticHotelRoomInfoActivity.dayOut;
        // Elements 1 and 2 of the dash split are shown as month and day. Each date string must
        // therefore have at least three dash-separated parts, or indexing throws.
        String[] s = dayInString.split("-");
        String[] s2 = dayOutString.split("-");
        // For a morning booking, the check-in label becomes the todayMorning string, and the shown
        // month and day are replaced with the current date formatted by sdf9 and sdf10.
        if (isSelectMo) {
            Resources resources = this.getResources();
            strWeekIn = resources.getString(R.string.todayMorning);
            s[1] = DateUtil.sdf9.format(new Date());
            s[2] = DateUtil.sdf10.format(new Date());
        } else {
            // Without a morning booking, the check-in label becomes 今天 when compareTwoDays returns
            // 0 for dayIn against today's date in the same sdf format.
            if (DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DateUtil.sdf.format(new Date())) == 0) {
                strWeekIn = "今天";
            }
        }
        // The check-out label becomes 今天中午 for a morning booking when compareTwoDays(dayIn,
        // dayOut) is 1. Otherwise it becomes 明天 when compareTwoDays(today, dayOut) is 1. If
        // neither holds, it keeps its weekday name.
        if (isSelectMo && DateUtil.compareTwoDays(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut) == 1) {
            strWeekOut = "今天中午";
        } else if (DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), DomesticHotelRoomInfoActivity.dayOut) == 1) {
            strWeekOut = "明天";
        }
        pay_hotel_datein_tv.setText(s[1] + "月" + s[2] + "日");
        pay_hotel_dateout_tv.setText(s2[1] + "月" + s2[2] + "日");
        pay_hotel_weekin_tv.setText(strWeekIn);
        pay_hotel_weekout_tv.setText(strWeekOut);

        try {
            // The night count comes from UiUtil.daysBetween on the two static date strings. If
            // they fail to parse, the count text is left unset.
            pay_hotel_count_tv.setText("共" + String.valueOf(UiUtil.daysBetween(DomesticHotelRoomInfoActivity.dayIn, DomesticHotelRoomInfoActivity.dayOut)) + "晚");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The rebate line is hidden only when the rebate equals the string "0". Any other value is
        // shown after the 返¥ prefix.
        if (!"0".equals(hotelRoomPrice.getAvgPriceRebate()))
            fanxian_tv.setText("(返¥" + hotelRoomPrice.getAvgPriceRebate());
        else
            fanxian_tv.setVisibility(View.GONE);
        pay_hotel_info_tv.setText(info);
        pay_hotel_jian_tv.setText(fj);
        passager_pay_price_tv.setText("¥" + price);
    }

    /**
     * 获取订单支付金额
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetOrderPayPrice() throws JSONException, UnsupportedEncodingException {
        // Shown before the request is built. It is dismissed by the success path after parsing, or
        // handed to showFailureToast on failure.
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
        jsonObject.put("requestType", "GetOrderPayPrice");
        JSONArray jsonArray = new JSONArray();
        // Each underscore-separated part becomes one array element; for example "A1_B2" yields
        // ["A1","B2"], and a value with no underscore yields a single element.
        String[] str = orderNos.split("_");
        for (int i = 0; i < str.length; i++) {
            jsonArray.put(str[i]);
        }
        jsonObject.put("orderNoList", jsonArray);
        // The body has the form {"request":{common fields, requestType, orderNoList}}.
        request.put("request", jsonObject);
        final StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + jsonArray.toString());
        HttpPostUtil.post(DomestichotelPayActivity.this, "GetOrderPayPrice", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(DomestichotelPayActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // A fresh response object parses the JSON. Any exception from parsing or from the
                // branches below ends in the catch blocks, which show the failure toast.
                orderPayPriceResponse = new GetOrderPayPriceResponse();
                try {
                    orderPayPriceResponse = orderPayPriceResponse.parse(response, DomestichotelPayActivity.this);
                    progressdialog.dismiss();
                    // Code 10000 pays directly, code 20001 asks the user to confirm first, and any
                    // other code only dismisses the progress dialog.
                    if (orderPayPriceResponse.getCode().equals("10000")) {
                        // Shadows the price field: payment uses the server's total amount, not the
                        // price passed in through the Intent.
                        String price = String.valueOf(orderPayPriceResponse.getTotalAmount());
                        if (orderPayPriceResponse.getEnablePay() == 1) {
                            // Only private orders (orderType 1) record the statistics event, and
                            // they record it before the payment channel starts.
                            if (1 == orderType) {
                                Statistics.onEvent("国内酒店_因私支付", "hotel_private_pay");
                            }
                            if (isWeixinCheck) {
                                // The order details are written to the WxPayInfo preferences
                                // before WeChat Pay starts, so code reading that file afterwards
                                // can find them. They are written even when WeChat turns out not
                                // to be installed.
                                SharedPreferences priOrPubSP = getSharedPreferences("WxPayInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = priOrPubSP.edit();
                                editor.putString("info", info);
                                editor.putInt("orderType", orderType);
                                // In this branch the type is the sub-type plus "_1"; the 20001
                                // branch stores the bare sub-type and also stores secondInfo.
                                editor.putString("type",productSubType+"_1");
                                editor.putString("outTradeNo", orderPayPriceResponse.getOutTradeNo());
                                editor.putString("orderNo", orderNos);
                                editor.putString("kinds", kinds);
                                editor.putInt("intentType", intentType);
                                editor.putInt("pushType", pushType);
                                editor.putString("price", price);
                                editor.putString("activitytype", activitytype);
                                editor.commit();
                                WXPay wxPay = new WXPay(DomestichotelPayActivity.this);
                                // Stops when installWX returns false, leaving the saved
                                // preferences in place.
                                if (!(wxPay.installWX())) {
                                    return;
                                }
                                // Converts yuan to integer cents, e.g. "128.5" gives 12850.
                                // Math.round corrects binary error such as 0.29*100 =
                                // 28.999999999999996, which a plain cast would cut to 28.
                                Double totalPriceDB = Double.valueOf(price);
                                wxPay.getPreOrderInfoByWXPay(orderPayPriceResponse.getOutTradeNo(), (int) Math.round(totalPriceDB * 100));
                            }
                            if (isZhifubaiCheck) {
                                // Alipay receives the server amount together with all the routing
                                // values the WeChat branch stores, including secondInfo.
                                ZhiFuBao.getInstance(DomestichotelPayActivity.this).pay(
                                        orderPayPriceResponse.getOutTradeNo(), info, price,
                                        orderType, kinds, productSubType, pushType,activitytype,intentType,orderNos,secondInfo);
                            }
                        } else {
                            // When payment is not allowed, the server message is shown if it is
                            // non-empty; otherwise a default text is shown.
                            String str = "不可以支付";
                            if (orderPayPriceResponse.getMessage() != null && !("").equals(orderPayPriceResponse.getMessage())) {
                                str = orderPayPriceResponse.getMessage().toString();
                            }
                            Toast.makeText(DomestichotelPayActivity.this, str, Toast.LENGTH_LONG).show();
                        }
                    } else if (orderPayPriceResponse.getCode().equals("20001")) {
                        // Code 20001 carries a server message. It is shown with a question asking
                        // whether to go on; the other dialog texts are fixed.
                        final String str = orderPayPriceResponse.getMessage();//返回的提示语
                        final String price = String.valueOf(orderPayPriceResponse.getTotalAmount());
                        final CustomDialog.Builder builder = new CustomDialog.Builder(DomestichotelPayActivity.this, "示例出行", "确定");
                        builder.content(str + "，是否继续支付？");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                //执行调用微信还是支付宝
                                if (orderPayPriceResponse.getEnablePay() == 1) {
                                    if (isWeixinCheck) {
                                        SharedPreferences priOrPubSP = getSharedPreferences("WxPayInfo", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = priOrPubSP.edit();
                                        editor.putString("info", info);
                                        editor.putString("secondInfo", secondInfo);
                                        editor.putInt("orderType", orderType);
                                        editor.putString("type",productSubType+"");
                                        editor.putString("outTradeNo", orderPayPriceResponse.getOutTradeNo());
                                        editor.putString("orderNo", orderNos);
                                        editor.putString("kinds", kinds);
                                        editor.putInt("intentType", intentType);
                                        editor.putInt("pushType", pushType);
                                        editor.putString("price", price);
                                        editor.putString("activitytype", activitytype);
                                        editor.commit();

                                        WXPay wxPay = new WXPay(DomestichotelPayActivity.this);
                                        // As in the direct path, a missing WeChat install stops
                                        // here after the preferences have been written.
                                        if (!(wxPay.installWX())) {
                                            return;
                                        }
                                        Double totalPriceDB = Double.valueOf(price);
                                        wxPay.getPreOrderInfoByWXPay(orderPayPriceResponse.getOutTradeNo(), (int) Math.round(totalPriceDB * 100));
                                    }
                                    if (isZhifubaiCheck) {
                                        ZhiFuBao.getInstance(DomestichotelPayActivity.this).pay(
                                                orderPayPriceResponse.getOutTradeNo(), info, price,
                                                orderType, kinds, productSubType, pushType,activitytype,intentType,orderNos,secondInfo);
                                    }
                                } else {
                                    String str = "不可以支付";
                                    if (orderPayPriceResponse.getMessage() != null && !("").equals(orderPayPriceResponse.getMessage())) {
                                        str = orderPayPriceResponse.getMessage().toString();
                                    }
                                    Toast.makeText(DomestichotelPayActivity.this, str, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancelling only closes the dialog; no payment is started and the
                                // order stays unpaid on this screen.
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(DomestichotelPayActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(DomestichotelPayActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(DomestichotelPayActivity.this, progressdialog);
                }
            }
        });
    }
}
