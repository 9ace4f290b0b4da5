/*
 * Shows the outcome of a flight ticket payment and lets the user carry on from it. onCreate takes
 * the serialized order and a result status string from the launching Intent. init binds the views
 * and picks success, failure or pending wording from that status, and setData fills one or two
 * flight segments with times, cabin and prices. The click listener routes the buttons by the same
 * status: after success or pending they go to booking or the order view, and otherwise the save
 * button calls GetOrderPayPrice. GetOrderPayPrice posts the order number to the server and, if the
 * reply allows payment, opens PayActivity with the order.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Airplanes.FlightTicketBookingActivity;
import com.yf.Airplanes.YSFlightTicketBookingActivity;
import com.yf.CustomView.CalendarActivity;
import com.yf.Net.BaseRequest;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetOrderResponse;
import com.yf.Util.AppManager;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * ClassName ：YSPayResultManageActivity
 * <p/>
 * Description ： 支付返回结果页
 */
public class YSPayResultManageActivity extends BaseActivity {

    /**
     * Right-hand action button; its label is set in init and its target chosen in the listener,
     * both from resultStatus.
     */
    private Button save_bt;
    private Button back_bt;
    /**
     * Payment result code from the launching Intent. init and both buttons compare it with "9000"
     * and "8000" by calling equals on it, so the Intent must carry this extra.
     */
    private String resultStatus;
    private ImageButton title_return_bt;
    private TextView title_text;
    /**
     * Cabin names indexed by a segment's numeric cabin code; read only through getCW.
     */
    private String[] list_cw = UiUtil.list_cw;

    private LinearLayout order_fail_ll;
    private LinearLayout order_success_ll;
    private TextView order_fail_tv;//支付失败提示文本

    /********
     * 机票信息*********
     ***************/
    /**
     * 机票时间栏和其控件
     */
    private TextView fc_date_tv;
    private TextView fc_week_tv;
    private TextView fc_startairport_tv;
    private TextView fc_arrvieairport_tv;
    private TextView fc_arrvieairport_time_tv;
    private TextView fc_startairport_time_tv;
    private TextView jcity_tv;
    private TextView jingting_tv;
    private TextView order_form_hc1;

    private TextView fc_hs_tv;
    private TextView fc_order_form_departureDate_tv;
    private TextView fc_order_form_originName_tv;
    private TextView fc_order_form_destinationName_tv;
    private TextView fc_jcity_tv;
    private TextView fc_jingting_tv;
    private TextView fc_order_form_airlineName_tv;
    private TextView fc_order_form_cabin_tv;
    private TextView fc_pj_tv;
    private TextView fc_sf_tv;

    /**
     * 去程布局
     */
    private TextView qc_date_tv;
    private TextView qc_week_tv;
    private TextView qc_startairport_tv;
    private TextView qc_arrvieairport_tv;
    private TextView qc_arrvieairport_time_tv;
    private TextView qc_startairport_time_tv;

    private TextView qc_hs_tv;
    private TextView qc_order_form_airlineName_tv;
    private TextView qc_order_form_departureDate_tv;
    private TextView qc_order_form_originName_tv;
    private TextView qc_order_form_destinationName_tv;
    private TextView qc_order_form_cabin_tv;
    private TextView qc_pj_tv;
    private TextView qc_sf_tv;


    /**
     * 返程布局
     */
    private View fc_line;
    private RelativeLayout fc_rl;

    /**
     * Activity id copied from the order detail when setData runs.
     */
    private int actId;


    /**
     * Order shown on this page, received as a Serializable extra; its order number goes into the
     * pay-price request, and the whole object is forwarded to PayActivity.
     */
    private GetOrderResponse orderresponse;

    /**
     * Latest parsed reply of GetOrderPayPrice. It is replaced on every successful HTTP response
     * and read again later by the confirm dialog's handler.
     */
    private GetOrderPayPriceResponse orderPayPriceResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_pay_result);

        // Extras are read before init because init needs resultStatus to choose the visible block
        // and the button texts.
        Intent intent = getIntent();
        if (intent != null) {
            // The cast needs the extra to be a GetOrderResponse; a missing extra yields null, and
            // setData is then skipped below.
            orderresponse = (GetOrderResponse) intent.getSerializableExtra("orderresponse");
            resultStatus = intent.getStringExtra("resultStatus");
        }

        init();
        // Without an order the segment views keep whatever the layout gives them.
        if (orderresponse != null) {
            setData(orderresponse);
        }
    }

    private void init() {

        title_text = (TextView) findViewById(R.id.title_tv);

        title_text.setText("支付结果");

        save_bt = (Button) findViewById(R.id.save_bt);
        back_bt = (Button) findViewById(R.id.back_bt);

        order_fail_ll = (LinearLayout) findViewById(R.id.order_fail_ll);
        order_success_ll = (LinearLayout) findViewById(R.id.order_success_ll);

        order_fail_tv = (TextView) findViewById(R.id.order_fail_tv);

        // Any status other than "9000" swaps the success block for the failure block and relabels
        // the buttons to continue paying and return to booking. The listener checks the same
        // status, so each label matches the action its button takes.
        if (!resultStatus.equals("9000")) {
            order_fail_ll.setVisibility(View.VISIBLE);
            order_success_ll.setVisibility(View.GONE);

            save_bt.setText("继续支付");
            back_bt.setText("返回预订");
        }

        // A "8000" status also passes the check above, so the failure block stays visible. This
        // block then overwrites the message with 'payment result being confirmed' and relabels the
        // buttons to keep booking and view the order. It must stay after the block above, or those
        // texts would be set back.
        if (resultStatus.equals("8000")) {
            order_fail_tv.setText("支付结果确认中");
            save_bt.setText("继续购票");
            back_bt.setText("查看订单");
        }

        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

        /**************** 控件初始化 ********************/
        /***
         * 机票信息第一段
         **/
        qc_order_form_departureDate_tv = (TextView) findViewById(R.id.qc_date_tv);
        qc_week_tv = (TextView) findViewById(R.id.qc_week_tv);
        qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);
        qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);

        jcity_tv = (TextView) findViewById(R.id.jcity_tv);
        jingting_tv = (TextView) findViewById(R.id.jingting_tv);

        qc_order_form_originName_tv = (TextView) findViewById(R.id.qc_startairport_tv);
        qc_order_form_destinationName_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
        qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);
        qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);

        qc_order_form_airlineName_tv = (TextView) findViewById(R.id.qc_hs_tv);
        qc_order_form_cabin_tv = (TextView) findViewById(R.id.qc_cw_tv01);

        /**
         * 机票信息第二段
         */
        fc_line = findViewById(R.id.fc_line);
        fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);
        fc_order_form_departureDate_tv = (TextView) findViewById(R.id.fc_date_tv);
        fc_week_tv = (TextView) findViewById(R.id.fc_week_tv);

        fc_order_form_originName_tv = (TextView) findViewById(R.id.fc_startairport_tv);
        fc_order_form_destinationName_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);
        fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);
        fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);

        fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);
        fc_jingting_tv = (TextView) findViewById(R.id.fc_jingting_tv);

        fc_order_form_airlineName_tv = (TextView) findViewById(R.id.fc_hs_tv);
        fc_order_form_cabin_tv = (TextView) findViewById(R.id.fc_cw_tv01);
        fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);
        fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);

        // All three clickable views share one listener, which dispatches on the view id.
        title_return_bt.setOnClickListener(listener);
        save_bt.setOnClickListener(listener);
        back_bt.setOnClickListener(listener);
    }

    /**
     * Fills the outbound block from segment 0 and price entry 0. With two or more segments it also
     * fills the return block from segment 1 and price entry 1, so that case needs at least two
     * price entries. Segments beyond the second are not shown, and an empty segment list leaves
     * every view untouched. Price fields must hold integer strings, since Integer.parseInt and
     * valueOf throw on anything else.
     */
    public void setData(GetOrderResponse response) {
        actId = response.getOrderInfo().getDetailInfo().getActId();

        // A single segment means one leg only, so the return block and its divider line are
        // hidden.
        if (response.getOrderInfo().getOrderSegmentList().size() == 1) {
            /**
             * 机票信息第二段
             */
            fc_rl.setVisibility(View.GONE);
            fc_line.setVisibility(View.GONE);
            // Airport text is the airport name followed directly by the terminal, with no
            // separator.
            qc_order_form_originName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getOriginName()
                    + response.getOrderInfo().getOrderSegmentList().get(0)
                    .getDepTerminal());
            qc_order_form_destinationName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDestinationName()
                    + response.getOrderInfo().getOrderSegmentList().get(0)
                    .getArrTerminal());
            qc_order_form_departureDate_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDepartureDate());
            qc_startairport_time_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDepartureTime());
            qc_arrvieairport_time_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getArrivalTime());
            qc_order_form_airlineName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getAirlineName()
                    + response.getOrderInfo().getOrderSegmentList().get(0)
                    .getFlightNumber());
            // The stop row keeps its layout visibility unless the segment has a non-empty stop
            // item, in which case the row is shown with that item.
            if (!"".equals(response.getOrderInfo().getOrderSegmentList()
                    .get(0).getStopItem())) {
                jingting_tv.setVisibility(View.VISIBLE);
                jcity_tv.setVisibility(View.VISIBLE);
                jcity_tv.setText(response.getOrderInfo().getOrderSegmentList()
                        .get(0).getStopItem());
            }
            // Date.getDay returns 0 for Sunday through 6 for Saturday, and that index is passed to
            // CalendarActivity.getWeek for the weekday label.
            Date date = CalendarActivity.StringToDate(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDepartureDate());
            int week = date.getDay();
            qc_week_tv.setText(CalendarActivity.getWeek(week));


            // Service fee of the first price entry; it decides below whether the shown fare
            // includes it.
            int b = Integer.valueOf(response.getOrderInfo().getOrderPriceList().get(0).getPriceService()).intValue();
            qc_order_form_cabin_tv.setText(getCW(response.getOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + response.getOrderInfo().getOrderSegmentList().get(0).getClazz());

            // The fare shows the bare trip price only when the entry is not merged and has a
            // non-zero service fee; otherwise the fee is added. Example: trip "1000" with fee "30"
            // shows ¥1000 when isMerge is 0 and ¥1030 when it is 1. With fee "0" both cases show
            // ¥1000.
            if (response.getOrderInfo().getOrderPriceList().get(0).getIsMerge() == 0 && b != 0) {
                qc_pj_tv.setText("¥" + response.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());
            } else {
                qc_pj_tv.setText("¥" + (Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(0).getPriceTrip()) + b));
            }
            // Taxes are oil fee plus airport fee, each read as "0" when null; oil "50" and airport
            // "50" show ¥100.
            qc_sf_tv.setText("¥" + (Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(0).getOilFee() == null ? "0" : response.getOrderInfo().getOrderPriceList().get(0).getOilFee())
                    + Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(0).getAirPortFee() == null ? "0" : response.getOrderInfo().getOrderPriceList().get(0).getAirPortFee())));
        } else if (response.getOrderInfo().getOrderSegmentList().size() >= 2) {
            // Two or more segments show both blocks and their divider.
            fc_rl.setVisibility(View.VISIBLE);
            fc_line.setVisibility(View.VISIBLE);
            qc_order_form_originName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getOriginName()
                    + response.getOrderInfo().getOrderSegmentList().get(0)
                    .getDepTerminal());
            qc_order_form_destinationName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDestinationName()
                    + response.getOrderInfo().getOrderSegmentList().get(0)
                    .getArrTerminal());
            qc_order_form_departureDate_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDepartureDate());
            qc_startairport_time_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getDepartureTime());
            qc_arrvieairport_time_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getArrivalTime());
            qc_order_form_airlineName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(0).getAirlineName()
                    + response.getOrderInfo().getOrderSegmentList().get(0)
                    .getFlightNumber());
            /**
             * 机票信息第二段
             */
            fc_order_form_originName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(1).getOriginName()
                    + response.getOrderInfo().getOrderSegmentList().get(1)
                    .getDepTerminal());
            fc_order_form_destinationName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(1).getDestinationName()
                    + response.getOrderInfo().getOrderSegmentList().get(1)
                    .getArrTerminal());
            fc_order_form_departureDate_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(1).getDepartureDate());
            fc_startairport_time_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(1).getDepartureTime());
            fc_arrvieairport_time_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(1).getArrivalTime());
            fc_order_form_airlineName_tv.setText(response.getOrderInfo()
                    .getOrderSegmentList().get(1).getAirlineName()
                    + response.getOrderInfo().getOrderSegmentList().get(1)
                    .getFlightNumber());


            // The same fare rule as the outbound leg, applied to the second price entry with its
            // own service fee.
            int a = Integer.valueOf(response.getOrderInfo().getOrderPriceList().get(1).getPriceService()).intValue();
            fc_order_form_cabin_tv.setText(getCW(response.getOrderInfo().getOrderSegmentList().get(1).getCabin()) + "/" + response.getOrderInfo().getOrderSegmentList().get(1).getClazz());


            if (response.getOrderInfo().getOrderPriceList().get(1).getIsMerge() == 0 && a != 0) {
                fc_pj_tv.setText("¥" + response.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());
            } else {
                fc_pj_tv.setText("¥" + (Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(1).getPriceTrip()) + a));
            }
            // Return-leg taxes, again oil plus airport fee with null read as zero.
            fc_sf_tv.setText("¥" + (Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(1).getOilFee() == null ? "0" : response.getOrderInfo().getOrderPriceList().get(1).getOilFee())
                    + Integer.parseInt(response.getOrderInfo().getOrderPriceList().get(1).getAirPortFee() == null ? "0" : response.getOrderInfo().getOrderPriceList().get(1).getAirPortFee())));
        }
    }

    /**
     * Maps a numeric cabin code to its name in list_cw, and setData joins the result with the
     * class as "name/class". A code outside the array bounds throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getCW(int cabin) {
        return list_cw[cabin];
    }


    /**
     * Sums the amount owed over all passengers. Each passenger is matched to the first price entry
     * with the same passenger type and adds its trip price, airport fee, oil fee and service fee.
     * The passenger's sell price is added only when insuranceType is 1, and a passenger with no
     * matching entry adds nothing. Example: an insured adult with sell price 30, matched to an
     * entry of 1000, 50, 0 and 20, gives 1100.0. A null or non-numeric value in any of these
     * strings makes Float.parseFloat throw.
     */
    public float getZe(GetOrderResponse request) {
        float zh = 0.0f;
        for (int i = 0; i < request.getOrderInfo().getOrderPassengerList().size(); i++) {
            for (int j = 0; j < request.getOrderInfo().getOrderPriceList().size(); j++) {
                if (!request.getOrderInfo().getOrderPassengerList().get(i).getPassengerType().equals(request.getOrderInfo().getOrderPriceList().get(j).getPassengerType())) {
                    continue;
                }
                String sellprice = "0";
                if (request.getOrderInfo().getOrderPassengerList().get(i).getInsuranceType() == 1) {
                    sellprice = request.getOrderInfo().getOrderPassengerList().get(i).getSellPrice();
                }
                zh = zh + Float.parseFloat(request.getOrderInfo().getOrderPriceList().get(j).getPriceTrip()) + Float.parseFloat(request.getOrderInfo().getOrderPriceList().get(j).getAirPortFee()) + Float.parseFloat(request.getOrderInfo().getOrderPriceList().get(j).getOilFee()) + Float.parseFloat(request.getOrderInfo().getOrderPriceList().get(j).getPriceService()) + Float.parseFloat(sellprice);
                // Stopping at the first match keeps a second price entry of the same type from
                // being counted again.
                break;
            }
        }

        return zh;
    }

    /**
     * Both the save and back buttons split on whether resultStatus is "9000" or "8000", in line
     * with the labels set in init.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.save_bt: {
                    Intent intent = new Intent();
                    // After success or pending, the save button starts a new booking; after
                    // failure it asks the server whether this order can still be paid.
                    if (resultStatus.equals("9000")
                            || resultStatus.equals("8000")) {
                        intent.setClass(YSPayResultManageActivity.this, FlightTicketBookingActivity.class);
                        YSPayResultManageActivity.this.startActivity(intent);
                    } else {
                        // A JSON or encoding error while building the request is only printed as a
                        // stack trace.
                        try {
                            GetOrderPayPrice();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case R.id.back_bt: {
                    Intent intent = new Intent();
                    // After success or pending, the back button opens the order view for this
                    // order number; after failure it returns to booking. This activity is not
                    // finished here.
                    if (resultStatus.equals("9000")
                            || resultStatus.equals("8000")) {
                        intent.setClass(YSPayResultManageActivity.this, OrderNewFormActivity.class);
                        intent.putExtra("orderNos", orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
                    } else {
                        intent.setClass(YSPayResultManageActivity.this, FlightTicketBookingActivity.class);
                    }
                    YSPayResultManageActivity.this.startActivity(intent);
                    break;
                }
                // The title back arrow opens YSFlightTicketBookingActivity and then asks
                // AppManager to finish the current activity.
                case R.id.title_return_bt:
                    Intent intent = new Intent(YSPayResultManageActivity.this, YSFlightTicketBookingActivity.class);
                    YSPayResultManageActivity.this.startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the payable amount of this order. The body has the shape {"request":
     * {...}}, holding the shared session fields from BaseRequest, requestType "GetOrderPayPrice"
     * and the order number, sent as JSON. The progress dialog shown first is handed to
     * UiUtil.showFailureToast on failure, or dismissed in onSuccess after parsing.
     */
    public void GetOrderPayPrice() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject json = new JSONObject();
        JSONObject request = new JSONObject();
        request.put("authKey", BaseRequest.getAuthKey());
        request.put("companyId", BaseRequest.getCompanyId());
        request.put("deviceID", BaseRequest.getDeviceID());
        request.put("platform", BaseRequest.getPlatform());
        request.put("version", BaseRequest.getVersion());
        request.put("userID", BaseRequest.getUserID());
        request.put("sessionID", BaseRequest.getSessionID());
        request.put("location", BaseRequest.getLocation());
        request.put("channel", BaseRequest.getChannel());
        request.put("requestType", "GetOrderPayPrice");
        request.put("orderNo", orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
        json.put("request", request);
        // The charset is named so the JSON text is encoded as UTF-8; this constructor is what
        // declares UnsupportedEncodingException.
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        // 请求体含认证信息，只记录请求类型
        Log.e("tag", "向服务器发送：" + request.optString("requestType"));
        HttpPostUtil.post(this,
                "GetOrderPayPrice", entity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject response) {
                        super.onFailure(statusCode, headers, throwable, response);
                        // On HTTP or network failure the shared helper reports it and receives the
                        // progress dialog.
                        UiUtil.showFailureToast(YSPayResultManageActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        // 解析json数据
                        orderPayPriceResponse = new GetOrderPayPriceResponse();
                        // The fresh instance is made just before parsing. If parsing throws, the
                        // error is printed and the field holds that new instance rather than an
                        // earlier reply.
                        try {
                            orderPayPriceResponse = orderPayPriceResponse
                                    .parse(response, YSPayResultManageActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The dialog is dismissed whatever the reply code; codes other than
                        // "10000" and "1000" end here with no further action.
                        progressdialog.dismiss();
                        // Code "10000" opens payment at once when enablePay is 1. It passes the
                        // order, product sub type 1, the order number, the total prefixed with ¥,
                        // and a route of origin and destination city names from segment 0.
                        // Otherwise it toasts the server message or a default 'cannot pay'.
                        if (orderPayPriceResponse.getCode().equals("10000")) {
                            // total is final so the inner classes can read it. The price text is
                            // built by string concatenation of a double, so 500 shows as ¥500.0.
                            final double total = orderPayPriceResponse.getTotalAmount();
                            if (orderPayPriceResponse.getEnablePay() == 1) {

                                Intent intent = new Intent(
                                        YSPayResultManageActivity.this,
                                        PayActivity.class);
                                intent.putExtra("orderresponse", orderresponse);
                                intent.putExtra("productSubType", 1);
                                intent.putExtra("orderNos", orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
                                intent.putExtra("price", "¥" + total);
                                intent.putExtra("info", orderresponse.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName()
                                        + "-" + orderresponse.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName());
                                startActivity(intent);
                            } else {
                                String error = "不可以支付";
                                // A null or empty server message falls back to the default text.
                                if (orderPayPriceResponse.getMessage() != null && !"".equals(orderPayPriceResponse.getMessage())) {
                                    error = orderPayPriceResponse.getMessage().toString();
                                }
                                Toast.makeText(YSPayResultManageActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        } else if (orderPayPriceResponse.getCode().equals("1000"))
                        {
                            // 询问是否继续支付
                            final String message = orderPayPriceResponse.getMessage();
                            // Code "1000" asks the user first, showing the server message with
                            // 'continue paying?' appended; the amount is captured now for the
                            // confirm handler.
                            final double total = orderPayPriceResponse.getTotalAmount();
                            final CustomDialog.Builder builder = new CustomDialog.Builder(
                                    YSPayResultManageActivity.this, "出行助手", "确定"
                            );

                            builder.content(message + "，是否继续支付？").darkTheme(false)
                                    .titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog dialog = builder.build();
                            // Confirm repeats the enablePay check of the direct path. It builds
                            // the route text from the airport views filled by setData, so it reads
                            // as airport name plus terminal rather than city names.
                            dialog.setClickListener(new CustomDialog.ClickListener() {

                                @Override
                                public void onConfirmClick() {
                                    if (orderPayPriceResponse.getEnablePay() == 1) {
                                        Intent intent = new Intent(
                                                YSPayResultManageActivity.this,
                                                PayActivity.class);
                                        intent.putExtra("orderresponse", orderresponse);
                                        intent.putExtra("productSubType", 1);
                                        intent.putExtra("orderNos", orderresponse.getOrderInfo().getDetailInfo().getOrderNo());
                                        intent.putExtra("price", "¥" + total);
                                        intent.putExtra("info", qc_order_form_originName_tv.getText().toString() + "-" + qc_order_form_destinationName_tv.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        String error = "不可以支付";
                                        if (orderPayPriceResponse.getMessage() != null && !"".equals(orderPayPriceResponse.getMessage())) {
                                            error = orderPayPriceResponse.getMessage().toString();
                                        }
                                        Toast.makeText(YSPayResultManageActivity.this, error, Toast.LENGTH_LONG).show();
                                    }

                                }

                                @Override
                                public void onCancelClick() {
                                    // Cancel only closes the dialog, and the user stays on this
                                    // page.
                                    dialog.dismiss();
                                }

                            });
                            dialog.show();
                        }
                    }

                });
    }
}
