/*
 * Shows the payment-success screen for either a newly paid flight order or a paid flight change
 * order, chosen by the "from" intent extra. onCreate reads the "from", "price" and "orderNos"
 * extras, looks up the views in init, sets the fixed labels for the chosen mode, then posts one
 * JSON request. The asynchronous response handler fills the route, flight, time, cabin and
 * passenger views from the first segment it returns. The two buttons leave the screen, either to
 * flight booking or to the matching order detail page, and finish this activity either way.
 */
package com.yf.Module.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetOrderRequest;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.OrderManage.Controller.OrderChangeFormActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Response.ChangeOrderInfoResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the mode, amount and order number from the launching intent for the screen's lifetime,
 * because the network callbacks read them later when they fill the views.
 */
@Instrumented
public class NewPaySuccessActivity extends BaseActivity {

    private Button lefrBtn;
    private Button rightBtn;
    private TextView title_tv;
    private ImageButton title_return_bt;
    private TextView contentTv;
    private TextView orderTypeTv;
    private TextView moneyTypeTv;
    private TextView pay_id_tv;
    private TextView pay_price_tv;
    private TextView pay_pairce_tv2;

    private int intentType;

    /**
     * Cabin class labels indexed by the numeric cabin code that getCW receives; filled once in the
     * constructor from UiUtil's shared list.
     */
    private String[] list_cw;
    private TextView timeTv;
    private TextView flightTv;
    private TextView classTv;
    private TextView peopleTv;
    private TextView firstCityfrom;
    private TextView firstCityTo;
    private TextView flagTv;

    private GetOrderRequest getorderrequest;
    private GetOrderResponse orderresponse;

    /**
     * Mode taken from the "from" extra: "order" and "change" each select a flow, and any other
     * value, or null, starts no request.
     */
    private String orderType;
    /**
     * Amount string from the "price" extra, written unchanged into the paid amount view by both
     * flows.
     */
    private String money;
    /**
     * Order number from the "orderNos" extra; the change request sends it directly, the order
     * request gets it through GetOrderRequest, and the right button forwards it to the detail
     * screen.
     */
    private String orderNos;
    private TextView flight2Tv;
    private TextView flag2Tv;
    private TextView time2Tv;
    private TextView class2Tv;
    /**
     * Container for the second flight block; only setDataChange makes it visible, and only the
     * change flow fills its views.
     */
    private LinearLayout flightInfo2Ll;
    private int productSubType;

    public NewPaySuccessActivity() {
        // Set in the constructor, before onCreate, so getCW can index the array as soon as any
        // response arrives.
        list_cw = UiUtil.list_cw;// 舱位等级列表
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after setContentView and before setData or setDataChange, since those
        // write into views that init looks up.
        setContentView(R.layout.activity_new_pay_success);
        Intent i= getIntent();
        orderType = i.getStringExtra("from");
        money = i.getStringExtra("price");
        orderNos = i.getStringExtra("orderNos");
        init();
        try {
            // The literal is the receiver of equals, so a missing "from" extra falls through both
            // branches instead of throwing.
            if("order".equals(orderType)){
                setData();
                getorderrequest=new GetOrderRequest();
                // parse() returns the request object used from here on; the order number is set on
                // that returned instance, not on the one just constructed.
                getorderrequest=getorderrequest.parse();
                getorderrequest.setOrderNo(orderNos);
                // The post is asynchronous: this call returns once the request is started, and the
                // views fill later in the handler.
                GetOrderInfoFirst(getorderrequest);
            }else
            if("change".equals(orderType)){
                setDataChange();
                GetChangeOrderInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        lefrBtn=(Button) findViewById(R.id.back_bt);
        rightBtn=(Button) findViewById(R.id.save_bt);
        contentTv=(TextView) findViewById(R.id.content_tv);
        orderTypeTv=(TextView) findViewById(R.id.order_type_tv);
        moneyTypeTv=(TextView) findViewById(R.id.money_type_tv);
        flagTv=(TextView) findViewById(R.id.flag_tv);
        flag2Tv=(TextView) findViewById(R.id.flag2_tv);
        timeTv=(TextView) findViewById(R.id.time_tv);
        flightTv=(TextView) findViewById(R.id.flight_no_tv);
        classTv=(TextView) findViewById(R.id.class_tv);
        peopleTv=(TextView) findViewById(R.id.people_tv);
        firstCityfrom=(TextView) findViewById(R.id.first_city_from);
        firstCityTo=(TextView) findViewById(R.id.first_city_to);
        pay_id_tv= (TextView) findViewById(R.id.pay_id_tv);
        pay_price_tv= (TextView) findViewById(R.id.pay_price_tv);
        title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
        title_tv=(TextView) findViewById(R.id.title_tv);
        time2Tv=(TextView) findViewById(R.id.time2_tv);
        flight2Tv=(TextView) findViewById(R.id.flight2_no_tv);
        class2Tv=(TextView) findViewById(R.id.class2_tv);
        pay_pairce_tv2= (TextView) findViewById(R.id.paynum_tv);
        flightInfo2Ll=(LinearLayout) findViewById(R.id.flightinfo2_ll);
        title_tv.setText("支付成功");

        // The left button goes forward to flight booking instead of returning to the previous
        // screen.
        lefrBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the click to the crash-trail agent before navigating.
                CrashTrail.getInstance().onClickEventEnter(v, NewPaySuccessActivity.class);
                Intent i=new Intent(NewPaySuccessActivity.this, FlightTicketBookingActivity.class);
                startActivity(i);
                // Finishing here keeps this success screen off the back stack.
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, NewPaySuccessActivity.class);
                Intent i=new Intent();
                // Both detail screens receive the order number under the same extra name,
                // "orderNos"; the target class is chosen below from the mode.
                i.putExtra("orderNos", orderNos);
                if(orderType.equals("order")){
                    i.setClass(NewPaySuccessActivity.this, OrderNewFormActivity.class);
                }else
                if(orderType.equals("change")){
                    i.setClass(NewPaySuccessActivity.this, OrderChangeFormActivity.class);
                }
                startActivity(i);
                finish();
            }
        });
    }
    /**
     * Labels for a paid new order; the order number and amount values arrive later with the order
     * response.
     */
    private void setData() {
        contentTv.setText("尊敬的客户，您的订单已支付成功！");
        orderTypeTv.setText("订单号");
        moneyTypeTv.setText("订单总额");
        rightBtn.setText("查看订单");
    }
    /**
     * Besides the change labels, reveals the second flight block and both flag views, which the
     * change flow fills with the old and new segments.
     */
    private void setDataChange() {
        contentTv.setText("尊敬的客户，您的改签单已支付成功");
        orderTypeTv.setText("改签单号");
        moneyTypeTv.setText("改签费");
        rightBtn.setText("查看改签单");
        flightInfo2Ll.setVisibility(View.VISIBLE);
        flag2Tv.setVisibility(View.VISIBLE);
        flagTv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取订单信息
     *
     * @param getorderrequest
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void GetOrderInfoFirst(GetOrderRequest getorderrequest)
            throws JSONException, UnsupportedEncodingException {
        // Shown before the body is built; the success handler dismisses it, and on failure it is
        // passed to showFailureToast.
        progressdialog.show();
        // 生成请求JSON
        JSONObject request = new JSONObject();
        // The inner object carries the session and device fields from BaseRequest plus requestType
        // and orderNo; it is wrapped under the key "request" to form the posted body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        // 设备信息
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        // 位置信息
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("requestType", GetOrderRequest.getRequestType());
        jsonObject.put("orderNo", getorderrequest.getOrderNo());
        request.put("request", jsonObject);
        // Encoding the body as UTF-8 through this constructor is what declares
        // UnsupportedEncodingException for the method.
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 日志中不输出authKey、sessionID等凭据
        Log.e("tag", "向服务器发送：" + GetOrderRequest.getRequestType() + " " + getorderrequest.getOrderNo());
        // The same request type string is also passed to HttpPostUtil.post along with the body and
        // content type; the callbacks below run after this method has returned.
        HttpPostUtil.post(this, GetOrderRequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Network or HTTP failure: the toast helper receives the dialog, and the views are
                // left unfilled.
                UiUtil.showFailureToast(NewPaySuccessActivity.this, progressdialog);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                orderresponse = new GetOrderResponse();
                try {
                    // parse returns the filled response, which replaces the placeholder instance
                    // assigned just above.
                    orderresponse = orderresponse.parse(response, NewPaySuccessActivity.this);
                    progressdialog.dismiss();
                    // Views are filled only when the code equals "10000"; for any other code the
                    // dialog is already closed and the screen keeps what the layout and setData
                    // put there.
                    if (orderresponse.getCode().equals("10000")) {
                        // Segment index 0 is used throughout, so a successful response must carry
                        // at least one segment; the amount shown is the intent's price, not a
                        // figure from the response.
                        pay_id_tv.setText(orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
                        pay_price_tv.setText(money);
                        firstCityfrom.setText(orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getOriginCityName());
                        firstCityTo.setText(orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getDestinationCityName());
                        flightTv.setText(orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getAirlineName() + orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getFlightNumber());
                        // The departure date string is parsed and its weekday index is turned into
                        // a label by getWeek1.
                        int day = CalendarActivity.stringToDate(orderresponse.getOrderInfo().getOrderSegmentList().get(0)
                                .getDepartureDate()
                        ).getDay();
                        String week = CalendarActivity.getWeek1(day);
                        // dayPlus stays empty unless arrival falls on a later date: daysBetween
                        // returning 1 gives "+1天", while 0 or a negative count gives an empty
                        // string.
                        String dayPlus="";
                        try {
                            int x=UiUtil.daysBetween(orderresponse.getOrderInfo()
                                    .getOrderSegmentList().get(0).getDepartureDate(),orderresponse.getOrderInfo()
                                    .getOrderSegmentList().get(0).getArrivalDate());
                            if(x>0){
                                dayPlus="+"+x+"天";
                            }else{
                                dayPlus="";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Format is departure date, weekday, departure time "-" arrival time, then
                        // the day offset, all joined by single spaces; with no offset the text
                        // ends in a space.
                        timeTv.setText(orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getDepartureDate()+" "+week +" "+ orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getDepartureTime()
                                +"-"+ orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getArrivalTime()+" "+dayPlus);
                        flightTv.setText(orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getAirlineName() + orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getFlightNumber());
                        // The cabin code is mapped to its label through getCW and joined to the
                        // class value with a slash.
                        classTv.setText(getCW(orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getCabin())+"/"+orderresponse.getOrderInfo()
                                .getOrderSegmentList().get(0).getClazz());
                        // Joins passenger names with a full-width comma and none after the last:
                        // A, B, C give "A，B，C", one passenger gives just the name, and an empty
                        // list gives an empty string.
                        StringBuilder sb=new StringBuilder();
                        for(int i=0;i<orderresponse.getOrderInfo().getOrderPassengerList().size();i++){
                            if(i<orderresponse.getOrderInfo().getOrderPassengerList().size()-1){
                                sb.append(orderresponse.getOrderInfo().getOrderPassengerList()
                                        .get(i).getPassengerName()+"，");
                            }else{
                                sb.append(orderresponse.getOrderInfo().getOrderPassengerList()
                                        .get(i).getPassengerName());
                            }
                        }
                        peopleTv.setText(sb.toString());
                    }
                } catch (JsonSyntaxException e) {
                    progressdialog.dismiss();
                    e.printStackTrace();
                } catch (JSONException e) {
                    progressdialog.dismiss();
                    e.printStackTrace();
                }

            }
        });
    }
    //按舱位编号获取舱位等级
    String getCW(int cw) {
        // The cabin code must lie within list_cw's bounds; a code outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return list_cw[cw];
    }
    /**
     * Builds the same body layout as GetOrderInfoFirst, but with the literal request type
     * "GetChangeOrderInfo" and orderNo read directly from the orderNos field instead of a request
     * object.
     */
    public void GetChangeOrderInfo() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        // 生成请求JSON
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        // 设备信息
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID",BaseRequest.getSessionID());
        // 位置信息
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());

        jsonObject.put("requestType", "GetChangeOrderInfo");
        jsonObject.put("orderNo", orderNos);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 日志中不输出authKey、sessionID等凭据
        Log.e("tag", "向服务器发送：" + "GetChangeOrderInfo" + " " + orderNos);
        // The literal request type is also what is passed to HttpPostUtil.post; as in the order
        // flow, the handler runs asynchronously.
        HttpPostUtil.post(this, "GetChangeOrderInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(NewPaySuccessActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                // In the change flow the dialog is dismissed before parsing, so it is already
                // closed if parse throws. The order flow dismisses after parse, or in its catch blocks.
                progressdialog.dismiss();
                // This local response hides the orderresponse field, so the field is neither read
                // nor changed by the change flow.
                ChangeOrderInfoResponse orderresponse = new ChangeOrderInfoResponse();
                try {
                    orderresponse = orderresponse.parse(response,NewPaySuccessActivity.this);
                    if (orderresponse.getCode().equals("10000")) {
                        pay_id_tv.setText(orderresponse.getChangeOrderInfo().getDetailInfo().getOrderNo());
                        pay_price_tv.setText(money);
                        // The first block shows the old itinerary, from getOldOrderSegmentList at
                        // index 0; the second block further down shows the new one from
                        // getOrderSegmentList.
                        firstCityfrom.setText(orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getOriginCityName());
                        firstCityTo.setText(orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getDestinationCityName());
                        flightTv.setText(orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getFlightNumber());
                        int day = CalendarActivity.stringToDate(orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0)
                                .getDepartureDate()
                        ).getDay();
                        String week = CalendarActivity.getWeek1(day);
                        String dayPlus="";
                        try {
                            int x=UiUtil.daysBetween(orderresponse.getChangeOrderInfo()
                                    .getOldOrderSegmentList().get(0).getDepartureDate(),orderresponse.getChangeOrderInfo()
                                    .getOldOrderSegmentList().get(0).getArrivalDate());
                            // No else branch is needed because dayPlus starts empty.
                            if(x>0){
                                dayPlus="+"+x+"天";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        timeTv.setText(orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getDepartureDate()+" "+week +" "+
                                orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getDepartureTime()
                                +"-"+ orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getArrivalTime()+" "+dayPlus);
                        flightTv.setText(orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getFlightNumber());
                        classTv.setText(getCW(orderresponse.getChangeOrderInfo()
                                .getOldOrderSegmentList().get(0).getCabin())+"/"
                                +orderresponse.getChangeOrderInfo().getOldOrderSegmentList().get(0).getClazz());
                        StringBuilder sb=new StringBuilder();
                        // Passenger names are joined exactly as in the order flow, here taken from
                        // the change order's passenger list.
                        for(int i=0;i<orderresponse.getChangeOrderInfo().getOrderPassengerList().size();i++){
                            if(i<orderresponse.getChangeOrderInfo().getOrderPassengerList().size()-1){
                                sb.append(orderresponse.getChangeOrderInfo().getOrderPassengerList()
                                        .get(i).getPassengerName()+"，");
                            }else{
                                sb.append(orderresponse.getChangeOrderInfo().getOrderPassengerList()
                                        .get(i).getPassengerName());
                            }
                        }
                        peopleTv.setText(sb.toString());
                        // From here the second block is filled from the new segment list, which
                        // must also have at least one entry.
                        flight2Tv.setText(orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getFlightNumber());
                        int day2 = CalendarActivity.stringToDate(orderresponse.getChangeOrderInfo().getOrderSegmentList().get(0)
                                .getDepartureDate()
                        ).getDay();
                        String week2 = CalendarActivity.getWeek1(day2);
                        String dayPlus2="";
                        try {
                            // x is declared inside this try block, so reusing the name from the
                            // earlier block does not clash.
                            int x=UiUtil.daysBetween(orderresponse.getChangeOrderInfo()
                                    .getOrderSegmentList().get(0).getDepartureDate(),orderresponse.getChangeOrderInfo()
                                    .getOrderSegmentList().get(0).getArrivalDate());
                            if(x>0){
                                dayPlus2="+"+x+"天";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Same layout as the first time line: date, weekday, departure-arrival
                        // times and the offset, for the new segment.
                        time2Tv.setText(orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getDepartureDate()+" "+week2 +" "+ orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getDepartureTime()
                                +"-"+ orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getArrivalTime()+" "+dayPlus2);
                        flight2Tv.setText(orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getAirlineName() + orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getFlightNumber());
                        // Cabin label and class of the new segment, built the same way as for the
                        // old one.
                        class2Tv.setText(getCW(orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getCabin())+"/"+orderresponse.getChangeOrderInfo()
                                .getOrderSegmentList().get(0).getClazz());

                    }else{
                        progressdialog.dismiss();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
