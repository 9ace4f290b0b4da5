/*
 * Runs the payment screen for flight orders. It shows the order's flight segments, passengers,
 * order number and amount, lets the user pick WeChat or Alipay, then asks the server whether the
 * order can be paid before handing off to the chosen payment SDK. onCreate reads everything from
 * the launching Intent, wires the views in init and fills the common fields in setData. It then
 * picks setData1, setData2 or setData4 by the "from" extra; setData4 fills the screen later, from
 * a GetChangeOrderInfo response. The pay button calls GetOrderPayPrice only after a payment row
 * has been tapped, and its callback passes the server total, the out trade number and the Intent
 * values to WXPay or ZhiFuBao, saving them first in the "WxPayInfo" preferences for WeChat.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.yf.Common.FlightInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Model.CreateOrderRequest;
import com.yf.Module.Airplanes.Model.CreateOrderResponse;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.alipay.ZhiFuBao;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.wxapi.WXPay;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 新的收银台界面
 */
@Instrumented
public class NewPayActivity extends BaseActivity {
    /**
     * Points at the most recently created instance; it is set in onCreate and cleared in onDestroy.
     */
    public static NewPayActivity staticActivity = null;
    /**
     * Views are looked up once in init. The first block (flagTv, timeTv, flightTv, classTv,
     * firstCity*) shows the first or original flight; the fields with a 2 and secondCity* show the
     * second or changed flight. pay_price_tv and pay_pairce_tv2 always show the same price string.
     */
    private TextView promote_tv, title_tv, flagTv, flag2Tv, timeTv, flightTv, classTv, time2Tv, flight2Tv, class2Tv, peopleTv, pay_pairce_tv2, firstCityfrom, firstCityTo
            , secondCityFrom, secondCityTo, pay_id_tv, pay_price_tv, pay_bt;
    private ImageButton title_return_bt;
    private ImageView weixin_iv, zhifubao_iv;
    /**
     * Holds a second inflation of the same layout, separate from the one setContentView attaches;
     * every view found in init comes from the attached layout, not from this one.
     */
    private View view;
    /**
     * Fills the first block in setData1; it must be present on that path, since it is read without
     * a null check.
     */
    private FlightInfo flightInfo;
    /**
     * Optional; when present, setData1 makes the second block visible and fills it.
     */
    private FlightInfo flightInfo2;
    /**
     * Shown as given by setData; setData4 later replaces it with names from the change-order
     * response.
     */
    private String passengers;
    /**
     * One or more order numbers joined by '_'. GetOrderPayPrice splits it into orderNoList; it is
     * also sent whole as orderNo for GetChangeOrderInfo, saved for WeChat and passed to Alipay.
     */
    private String orderNos;
    /**
     * Display amount from the Intent only. The amount actually charged comes from the server total
     * in GetOrderPayPrice, whose callbacks shadow this field with locals of the same name.
     */
    private String price;
    private LinearLayout flightInfo2Ll;
    /**
     * Route text in "from-to" form, split on '-' by setData when productSubType is 1, and
     * forwarded unchanged to both payment paths.
     */
    private String info;
    private String from;
    private GetOrderResponse getOrderResponse;
    /**
     * Shares the UiUtil.list_cw array reference; getCW indexes it by cabin code.
     */
    private String list_cw[] = UiUtil.list_cw;
    private CreateOrderRequest createOrderRequest;
    private CreateOrderResponse orderresponseResponse;
    private RelativeLayout weixin_rl, zhifubao_rl;
    /**
     * Second route in the same "from-to" form. setData turns null into an empty string, so the
     * payment paths receive "" rather than null.
     */
    private String secondInfo;
    /**
     * At most one of these is true: the two row click handlers are their only writers, and each
     * sets one flag true and the other false. Both start false, which makes the pay button refuse
     * with a toast.
     */
    private boolean isWeixinCheck = false, isZhifubaiCheck = false;
    /**
     * Passed through from the Intent to the payment calls; a missing extra gives 0, 0 and -1.
     * orderType 1 also triggers the private-pay statistics event.
     */
    private int orderType, intentType, pushType;
    private String kinds, activitytype;
    //订单返回的关于支付的数据
    private GetOrderPayPriceResponse orderPayPriceResponse;
    //改签或者正常订单
    private String orderOrChange;
    //产品类型
    private int productSubType;
    private List<String> prizeResult;

    /**
     * Order matters. init must find the views before any setData method writes to them, and
     * setData runs first so the source-specific branch can override the promotion text and the
     * flight fields. If "from" matches no listed screen, only the common fields are filled and
     * orderOrChange stays null, which then reaches the payment calls as it is.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);
        view = LayoutInflater.from(this).inflate(R.layout.activity_pay_new, null);
        // Exposes this instance through the static field until onDestroy clears it.
        staticActivity = this;
        Intent intent = this.getIntent();
        if (null != intent) {
            from = intent.getStringExtra("from");
            passengers = intent.getStringExtra("passenger");
            flightInfo = (FlightInfo) intent.getSerializableExtra("flightinfo");
            flightInfo2 = (FlightInfo) intent.getSerializableExtra("flightinfo2");
            getOrderResponse = (GetOrderResponse) intent.getSerializableExtra("getorderresponse");
            createOrderRequest = (CreateOrderRequest) intent.getSerializableExtra("CreateOrderRequest");
            // Defaults to -1 when absent, so setData splits info only when the sender put exactly
            // 1.
            productSubType = intent.getIntExtra("productSubType", -1);
            orderNos = intent.getStringExtra("orderNos");
            price = intent.getStringExtra("price");
            // The empty string is overwritten on the next line, so info ends up null when the
            // extra is missing; setData guards against that with its null check.
            info = "";
            info = intent.getStringExtra("info");
            orderType = intent.getIntExtra("orderType", 0);
            intentType = intent.getIntExtra("intentType", 0);
            pushType = intent.getIntExtra("pushType", -1);
            kinds = intent.getStringExtra("kinds");
            activitytype = intent.getStringExtra("activitytype");
            secondInfo = intent.getStringExtra("secondInfo");
            prizeResult = (List<String>) intent.getSerializableExtra("prizeResult");
            init();
            setData();
            //新订单
            if ("YSFillOutOrderActivity".equals(from)) {
                // Both fill-out screens and the ticket-check screen read flight details from the
                // FlightInfo extras through setData1. The two order-form screens read segment 0 of
                // getOrderResponse through setData2.
                orderOrChange = "order";
                // Replaces the layout's promotion text; the other sources keep whatever the layout
                // defines.
                promote_tv.setText("为避免票价上涨或座位取消，请您尽快完成支付。");
                setData1();
            } else if ("OrderNewFormActivity".equals(from)) {
                orderOrChange = "order";
                setData2();
            } else if ("FlightTicketCheckActivity".equals(from)) {
                orderOrChange = "order";
                setData1();
            } else if ("YSOrderNewFormActivity".equals(from)) {
                orderOrChange = "order";
                promote_tv.setText("为避免票价上涨或座位取消，请您尽快完成支付。");
                setData2();
            } else if ("OrderManageChangeAdapter".equals(from) || "OrderChangeFormActivity".equals(from)) {
                //改签订单
                orderOrChange = "change";
                // setData4 only posts the request and returns; the screen is filled later in its
                // response callback. Exceptions raised while building the request are only
                // printed, leaving the screen with just the setData fields.
                try {
                    setData4();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without an Intent the screen shows a toast and closes through AppManager, reading no
            // extras and wiring no views.
            UiUtil.showToast(NewPayActivity.this, "数据接收失败,请重试");
            AppManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points at this instance, so destroying an older instance
        // does not wipe a newer one that set itself in its own onCreate.
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up every view from the layout set in onCreate and installs the four click handlers. It
     * must run before any setData method, since those assume these fields are non-null.
     */
    private void init() {
        promote_tv = (TextView) findViewById(R.id.promote_tv);
        flightInfo2Ll = (LinearLayout) findViewById(R.id.flightinfo2_ll);
        flagTv = (TextView) findViewById(R.id.flag_tv);
        flag2Tv = (TextView) findViewById(R.id.flag2_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        flightTv = (TextView) findViewById(R.id.flight_no_tv);
        classTv = (TextView) findViewById(R.id.class_tv);
        time2Tv = (TextView) findViewById(R.id.time2_tv);
        flight2Tv = (TextView) findViewById(R.id.flight2_no_tv);
        class2Tv = (TextView) findViewById(R.id.class2_tv);
        peopleTv = (TextView) findViewById(R.id.people_tv);
        pay_pairce_tv2 = (TextView) findViewById(R.id.paynum_tv);
        firstCityfrom = (TextView) findViewById(R.id.first_city_from);
        firstCityTo = (TextView) findViewById(R.id.first_city_to);
        secondCityFrom = (TextView) findViewById(R.id.second_city_from);
        secondCityTo = (TextView) findViewById(R.id.second_city_to);
        pay_id_tv = (TextView) findViewById(R.id.pay_id_tv);
        pay_price_tv = (TextView) findViewById(R.id.pay_price_tv);

        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("支付");

        weixin_rl = (RelativeLayout) findViewById(R.id.weixin_rl);
        zhifubao_rl = (RelativeLayout) findViewById(R.id.zhifubao_rl);
        weixin_iv = (ImageView) findViewById(R.id.weixin_iv);
        zhifubao_iv = (ImageView) findViewById(R.id.zhifubao_iv);
        pay_bt = (TextView) findViewById(R.id.pay_bt);

        // Payment is attempted only once a method row has been tapped; the server check then
        // decides whether paying can go on. Exceptions from building the request are printed and
        // the click ends with nothing shown.
        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler first reports the click to the CrashTrail agent, then does its own
                // work.
                CrashTrail.getInstance().onClickEventEnter(v, NewPayActivity.class);
                if (isZhifubaiCheck || isWeixinCheck) {
                    try {
                        GetOrderPayPrice();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    UiUtil.showToast(NewPayActivity.this, "请选择支付方式");
                }
            }
        });
        weixin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, NewPayActivity.class);
                // Marks this row's icon as pressed, resets the other icon and flips both flags, so
                // exactly one method is selected.
                setIV(weixin_iv, zhifubao_iv);
                isWeixinCheck = true;
                isZhifubaiCheck = false;
            }
        });
        zhifubao_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, NewPayActivity.class);
                setIV(zhifubao_iv, weixin_iv);
                isWeixinCheck = false;
                isZhifubaiCheck = true;
            }
        });
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, NewPayActivity.class);
                // Closing goes through AppManager's no-argument finishActivity rather than calling
                // finish on this activity.
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    /**
     * The first argument gets the pressed checkbox background and the second the normal one;
     * callers pass the chosen icon first.
     */
    private void setIV(ImageView iv, ImageView iv2) {
        iv.setBackgroundResource(R.drawable.checkbox_red_press);
        iv2.setBackgroundResource(R.drawable.checkbox_red_normal);
    }

    /**
     * 设置公共部分数据
     */
    private void setData() {
        // Fills the fields that do not depend on where the screen was opened from. Both price
        // views get the same text with a yen prefix: price "880" shows as "¥880", and a null price
        // shows "¥null" through string concatenation.
        peopleTv.setText(passengers);
        // info is split only for product subtype 1. It needs at least one '-', because arr[1] is
        // read. For example, "A-B" puts A in firstCityfrom and B in firstCityTo; any part after a
        // second '-' is ignored.
        if (productSubType == 1 && info != null) {
            String arr[] = info.split("-");
            firstCityfrom.setText(arr[0]);
            firstCityTo.setText(arr[1]);
        }
        pay_id_tv.setText(orderNos);
        pay_price_tv.setText("¥" + price);
        pay_pairce_tv2.setText("¥" + price);
        // Null becomes empty, and a blank value leaves the second city views as the layout has
        // them. Otherwise the "from-to" rule of info applies, including the need for a '-'.
        if (secondInfo == null) {
            secondInfo = "";
        }
        if (!"".equals(secondInfo.trim())) {
            String arr[] = secondInfo.split("-");
            secondCityFrom.setText(arr[0]);
            secondCityTo.setText(arr[1]);
        }
    }

    /**
     * 航班信息
     */
    private void setData1() {
        // The weekday comes from Date.getDay, where 0 is Sunday and 6 is Saturday, and
        // CalendarActivity.getWeek1 turns it into display text.
        Date cDate1 = CalendarActivity.stringToDate(flightInfo.getDepDate());
        int week1 = cDate1.getDay();
        String week = CalendarActivity.getWeek1(week1);
        String flag = "";
        try {
            // The day-offset suffix appears only when arrival falls on a later date than
            // departure: one day later gives x = 1 and "+1天", while the same day gives 0 and an
            // empty suffix. A date that daysBetween cannot parse is printed and the suffix stays
            // empty.
            int x = UiUtil.daysBetween(flightInfo.getDepDate(), flightInfo.getArrDate());
            if (x > 0) {
                flag = "+" + x + "天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Produces date, weekday, "dep-arr" times and the suffix, separated by spaces; with no
        // suffix the text ends in a trailing space.
        timeTv.setText(flightInfo.getDepDate() + " " + week + " " + flightInfo.getDepTime() + "-" + flightInfo.getArrTime() + " " + flag);
        flightTv.setText(flightInfo.getAirlineName() + flightInfo.getFlightNo());
        // The second block stays hidden unless flightInfo2 was supplied, and it is filled by the
        // same rules as the first. classTv and class2Tv are not set on this path.
        if (null != flightInfo2) {
            flightInfo2Ll.setVisibility(View.VISIBLE);
            Date cDate2 = CalendarActivity.stringToDate(flightInfo2.getDepDate());
            int week2 = cDate2.getDay();
            String weekone = CalendarActivity.getWeek1(week2);
            String flag2 = "";
            try {
                // Same suffix rule as the first flight, applied to the second flight's dates.
                int xarr = UiUtil.daysBetween(flightInfo2.getDepDate(), flightInfo2.getArrDate());
                if (xarr > 0) {
                    flag2 = "+" + xarr + "天";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            time2Tv.setText(flightInfo2.getDepDate() + " " + weekone + " " + flightInfo2.getDepTime() + "-" + flightInfo2.getArrTime() + " " + flag2);
            flight2Tv.setText(flightInfo2.getAirlineName() + flightInfo2.getFlightNo());
        }
    }

    /**
     * 正常订单的航班信息
     */
    private void setData2() {
        // Reads only segment 0 of the order, so the list must be non-empty. Later segments are not
        // shown, and the second block keeps the layout's visibility.
        Date cDate3 = CalendarActivity.stringToDate(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
        int week3 = cDate3.getDay();
        String weekone = CalendarActivity.getWeek1(week3);
        String flag3 = "";
        try {
            int x1 = UiUtil.daysBetween(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate(), getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getArrivalDate());
            if (x1 > 0) {
                flag3 = "+" + x1 + "天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeTv.setText(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate() + " " + weekone + " " + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime() + "-" + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime() + " " + flag3);
        flightTv.setText(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
        // The cabin code is mapped through getCW and joined to the class text with '/'.
        classTv.setText(getCW(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getClazz());
    }

    /**
     * 改签先获取改签数据
     */
    public void setData4() throws JSONException, UnsupportedEncodingException {
        // Dismissed in onSuccess on a reply; on failure the dialog is handed to
        // UiUtil.showFailureToast.
        progressdialog.show();
        // Request envelope: an outer object with a single "request" key. Its value carries the
        // session fields from BaseRequest, the requestType naming the server operation and the
        // operation's own field, here orderNo. GetOrderPayPrice builds the same envelope.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());//用户id
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", "GetChangeOrderInfo");
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);
        // Sent as a UTF-8 JSON body; the UnsupportedEncodingException this constructor declares
        // propagates to the caller in onCreate.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetChangeOrderInfo");
        // post receives the operation name and returns at once; one of the two callbacks below
        // runs later.
        HttpPostUtil.post(NewPayActivity.this, "GetChangeOrderInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(NewPayActivity.this, NewPayActivity.this.progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // Dismissed before parsing, so a parse error only adds a toast.
                progressdialog.dismiss();
                ChangeOrderInfoResponse orderresponse = new ChangeOrderInfoResponse();
                try {
                    orderresponse = orderresponse.parse(response, NewPayActivity.this);
                    // Only code "10000" fills the screen. Any other code just dismisses the dialog
                    // again and leaves the setData fields in place.
                    if (orderresponse.getCode().equals("10000")) {
                        // Both blocks become visible and are labelled. The first shows the
                        // original flight from getOldOrderSegmentList and the second the new
                        // flight from getOrderSegmentList, each reading segment 0 only.
                        flightInfo2Ll.setVisibility(View.VISIBLE);
                        flagTv.setVisibility(View.VISIBLE);
                        flagTv.setText("原航班");
                        flag2Tv.setVisibility(View.VISIBLE);
                        flag2Tv.setText("改签航班");
                        // The displayed order number is replaced by the one in the change order's
                        // detail info, while orderNos itself is unchanged and is what payment
                        // later uses.
                        pay_id_tv.setText(orderresponse.getChangeOrderInfo().getDetailInfo().getOrderNo());
                        // These overwrite anything setData took from info.
                        firstCityfrom.setText(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getOriginCityName());
                        firstCityTo.setText(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getDestinationCityName());
                        flightTv.setText(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getFlightNumber());
                        String flag = "";
                        Date cDate1 = CalendarActivity.stringToDate(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getDepartureDate());
                        int week1 = cDate1.getDay();
                        String week = CalendarActivity.getWeek1(week1);
                        try {
                            int x = UiUtil.daysBetween(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getDepartureDate(), orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getArrivalDate());
                            if (x > 0) {
                                flag = "+" + x + "天";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        timeTv.setText(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getDepartureDate() + " " + week + " " + orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getDepartureTime() + "-" + orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getArrivalTime() + " " + flag);

                        flightTv.setText(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getFlightNumber());
                        classTv.setText(getCW(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getCabin()) + "/" + orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getClazz());
                        // Passenger names are joined with a full-width comma and no trailing
                        // separator: names A, B, C give "A，B，C", and an empty list gives an empty
                        // string.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < orderresponse.getChangeOrderInfo().getOrderPassengerList().size(); i++) {
                            if (i < orderresponse.getChangeOrderInfo().getOrderPassengerList().size() - 1) {
                                sb.append(orderresponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerName() + "，");
                            } else {
                                sb.append(orderresponse.getChangeOrderInfo().getOrderPassengerList().get(i).getPassengerName());
                            }
                        }
                        peopleTv.setText(sb.toString());
                        flight2Tv.setText(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
                        String flag2 = "";
                        // The new segment's weekday and day-offset suffix follow the same rules as
                        // the original segment above.
                        Date cDate2 = CalendarActivity.stringToDate(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
                        int week2 = cDate2.getDay();
                        String weekone = CalendarActivity.getWeek1(week2);
                        try {
                            int xarr = UiUtil.daysBetween(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getDepartureDate(), orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getArrivalDate());
                            if (xarr > 0) {
                                flag2 = "+" + xarr + "天";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        time2Tv.setText(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getDepartureDate() + " " + weekone + " " + orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getDepartureTime() + "-" + orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getArrivalTime() + " " + flag2);
                        flight2Tv.setText(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
                        class2Tv.setText(getCW(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0).getClazz());
                    } else {
                        progressdialog.dismiss();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showToast(NewPayActivity.this, "数据接收失败,请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showToast(NewPayActivity.this, "数据接收失败,请重试");
                }
            }
        });

    }

    /**
     * Fills the first block from segment 0 of getOrderResponse, including the cabin/class text, by
     * the same rules as setData2.
     */
    private void setData5() {
        Date cDate3 = CalendarActivity.stringToDate(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
        int week3 = cDate3.getDay();
        String weekone = CalendarActivity.getWeek1(week3);
        String flag3 = "";
        try {
            int x1 = UiUtil.daysBetween(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate(), getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getArrivalDate());
            if (x1 > 0) {
                flag3 = "+" + x1 + "天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeTv.setText(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate() + " "
                + weekone + " "
                + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime() + "-"
                + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime() + " " + flag3);
        flightTv.setText(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
        classTv.setText(getCW(getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + getOrderResponse.getOrderInfo().getOrderSegmentList().get(0).getClazz());
    }

    /**
     * Direct array lookup: the cabin code must lie between 0 and list_cw.length - 1, or an
     * ArrayIndexOutOfBoundsException reaches the caller.
     */
    String getCW(int i) {
        String cw = list_cw[i];
        return cw;
    }

    /**
     * 请求收银台
     */
    public void GetOrderPayPrice() throws JSONException, UnsupportedEncodingException {
        // Asks the server for the payable total and whether payment is allowed, then starts the
        // selected SDK from the callback. The pay button calls it only after a method flag is set.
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
        // Each '_'-separated part of orderNos becomes one entry of orderNoList: "1001_1002"
        // becomes ["1001","1002"], and a value with no '_' becomes a one-element list.
        JSONArray jsonArray = new JSONArray();
        String orders = orderNos;
        String[] readArr = orders.split("_");
        for (int i = 0; i < readArr.length; i++) {
            jsonArray.put(readArr[i]);
        }
        jsonObject.put("orderNoList", jsonArray);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：GetOrderPayPrice");
        HttpPostUtil.post(NewPayActivity.this, "GetOrderPayPrice", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On HTTP failure the dialog is passed to UiUtil.showFailureToast along with the
                // activity.
                UiUtil.showFailureToast(NewPayActivity.this, NewPayActivity.this.progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // The field holds the parsed response so that the dialog's confirm listener later
                // reads the same result.
                orderPayPriceResponse = new GetOrderPayPriceResponse();
                try {
                    orderPayPriceResponse = orderPayPriceResponse.parse(response, NewPayActivity.this);
                    // Dismissed right after a successful parse, so every branch below runs with
                    // the dialog closed; the catch blocks dismiss it when parsing or a later step
                    // throws.
                    progressdialog.dismiss();
                    // "10000" goes on to pay at once, and "20001" asks the user first; any other
                    // code only leaves the dialog closed.
                    if (orderPayPriceResponse.getCode().equals("10000")) {
                        Double totalPriceDB;
                        // This local shadows the price field, so the server total, not the Intent
                        // price, is what gets saved and charged.
                        final String price = String.valueOf(orderPayPriceResponse.getTotalAmount());
                        //这里判断订单是否可以支付
                        if (orderPayPriceResponse.getEnablePay() == 1) {
                            // Reached only when enablePay is 1. For orderType 1 the statistics
                            // event fires once per payable attempt, before either SDK is called.
                            if (1 == orderType) {
                                Statistics.onEvent("国内机票_因私支付", "cn_plane_private_pay");
                            }
                            // Written with commit, which blocks until the values are stored,
                            // before WXPay is created. The "from" key is written only for product
                            // subtype 1; for other subtypes, a value left in the file by an
                            // earlier payment stays.
                            if (isWeixinCheck) {
                                /**
                                 * 保存Order相关信息到SharedPreferences,目前只有微信用到
                                 */
                                SharedPreferences priOrPubSP = NewPayActivity.this.getSharedPreferences("WxPayInfo", MODE_PRIVATE);
                                SharedPreferences.Editor editor = priOrPubSP.edit();
                                editor.putString("info", info);
                                editor.putString("secondInfo", secondInfo);
                                editor.putInt("orderType", orderType);
                                if (1 == productSubType) {
                                    editor.putString("from", orderOrChange);
                                }
                                editor.putString("type", productSubType + "");
                                editor.putString("outTradeNo", orderPayPriceResponse.getOutTradeNo());
                                editor.putString("orderNo", orderNos);
                                editor.putInt("intentType", intentType);
                                editor.putInt("pushType", pushType);
                                editor.putString("price", price);
                                editor.putString("activitytype", activitytype);
                                editor.commit();
                                WXPay wxPay = new WXPay(NewPayActivity.this);
                                // Without WeChat installed, the callback returns here: the
                                // preferences are already saved but no payment starts.
                                if (!wxPay.installWX()) return;
                                // Rounding worked through: a total of "0.29" times 100 is
                                // 28.999999999999996 as a double, which a plain int cast would cut
                                // to 28, while Math.round gives 29 fen. A non-numeric total throws
                                // NumberFormatException, which the generic catch below handles.
                                totalPriceDB = Double.valueOf(price);
                                // 调用微信SDK支付时，微信的 total_fee 以“分”为单位，所以这里 * 100，并四舍五入转成 int 避免精度丢失导致金额错误
                                wxPay.getPreOrderInfoByWXPay(orderPayPriceResponse.getOutTradeNo(), (int) Math.round(totalPriceDB * 100));
                            }
                            // Alipay gets the yuan amount as a string together with every
                            // pass-through value in one call, with "plane" as the business tag;
                            // this path stores nothing in preferences.
                            if (isZhifubaiCheck) {
                                /**
                                 * 支付宝支付
                                 */
                                ZhiFuBao.getInstance(NewPayActivity.this).pay(orderPayPriceResponse.getOutTradeNo(), info, price, orderType, "plane", productSubType, pushType, activitytype, intentType, orderNos, secondInfo, orderOrChange);

                            }
                        } else {
                            // When payment is not allowed, a non-empty server message is shown as
                            // a long toast, otherwise a fixed text.
                            String nessage = "";
                            if (orderPayPriceResponse.getMessage() != null && !"".equals(orderPayPriceResponse.getMessage())) {
                                nessage = orderPayPriceResponse.getMessage().toString();
                            } else {
                                nessage = "不可以支付";
                            }
                            Toast.makeText(NewPayActivity.this, nessage, Toast.LENGTH_LONG).show();
                        }
                    } else if (orderPayPriceResponse.getCode().equals("20001")) {
                        //弹出对话框返回消息
                        String message = orderPayPriceResponse.getMessage();
                        // Declared final so the confirm listener can read it; like the "10000"
                        // branch, it takes the server total.
                        final String price = String.valueOf(orderPayPriceResponse.getTotalAmount());
                        // The dialog shows the server message followed by a continue prompt.
                        // Confirm repeats the enablePay check and the WeChat or Alipay steps of
                        // the "10000" branch, but without the statistics event; cancel only
                        // dismisses.
                        CustomDialog.Builder builder = new CustomDialog.Builder(NewPayActivity.this, "远航出行", "确定");
                        builder.content(message + "，是否继续支付？");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                Double totalPriceDB;
                                //是否可以支付
                                if (orderPayPriceResponse.getEnablePay() == 1) {
                                    // Same preference keys, values and step order as the "10000"
                                    // branch; a change to one copy must be made to the other to
                                    // keep both paths alike.
                                    if (isWeixinCheck) {
                                        /**
                                         * 保存Order相关信息到SharedPreferences,目前只有微信用到
                                         */
                                        SharedPreferences priOrPubSP = NewPayActivity.this.getSharedPreferences("WxPayInfo", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = priOrPubSP.edit();
                                        editor.putString("info", info);
                                        editor.putString("secondInfo", secondInfo);
                                        editor.putInt("orderType", orderType);
                                        if (1 == productSubType) {
                                            editor.putString("from", orderOrChange);
                                        }
                                        editor.putString("type", productSubType + "");
                                        editor.putString("outTradeNo", orderPayPriceResponse.getOutTradeNo());
                                        editor.putString("orderNo", orderNos);
                                        editor.putInt("intentType", intentType);
                                        editor.putInt("pushType", pushType);
                                        editor.putString("price", price);
                                        editor.putString("activitytype", activitytype);
                                        editor.commit();
                                        WXPay wxPay = new WXPay(NewPayActivity.this);
                                        // Returns from onConfirmClick only, with the preferences
                                        // already saved and no payment started.
                                        if (!wxPay.installWX()) return;
                                        totalPriceDB = Double.valueOf(price);
                                        // 调用微信SDK支付时，微信的 total_fee 以“分”为单位，所以这里 * 100，并四舍五入转成 int 避免精度丢失导致金额错误
                                        wxPay.getPreOrderInfoByWXPay(orderPayPriceResponse.getOutTradeNo(), (int) Math.round(totalPriceDB * 100));
                                    }
                                    if (isZhifubaiCheck) {
                                        /**
                                         * 支付宝支付
                                         */
                                        ZhiFuBao.getInstance(NewPayActivity.this).pay(orderPayPriceResponse.getOutTradeNo(), info, price, orderType, "plane", productSubType, pushType, activitytype, intentType, orderNos, secondInfo, orderOrChange);
                                    }
                                } else {
                                    // Same fallback as the "10000" branch: the server message if
                                    // non-empty, otherwise the fixed text.
                                    String nessage = "";
                                    if (orderPayPriceResponse.getMessage() != null && !"".equals(orderPayPriceResponse.getMessage())) {
                                        nessage = orderPayPriceResponse.getMessage().toString();
                                    } else {
                                        nessage = "不可以支付";
                                    }
                                    Toast.makeText(NewPayActivity.this, nessage, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancelling closes the dialog and starts no payment; tapping pay
                                // again repeats the server check.
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    progressdialog.dismiss();
                    UiUtil.showToast(NewPayActivity.this, "数据接收失败,请重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressdialog.dismiss();
                    UiUtil.showToast(NewPayActivity.this, "数据接收失败,请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                    progressdialog.dismiss();
                    UiUtil.showToast(NewPayActivity.this, "数据接收失败,请重试");
                }
            }
        });
    }

}
