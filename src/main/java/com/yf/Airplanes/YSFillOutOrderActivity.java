/*
 * Runs the flight order form. It loads one or two flights chosen earlier from application storage
 * and shows their times, fares, taxes, discount and stop cities, then lets the user pick
 * passengers and a contact. Picking passengers comes back through onActivityResult, which shows
 * the fare total and then fetches insurance options that build the passenger list adapter;
 * setTotal then adds insurance to the total. Submitting runs next for validation,
 * CreateOrderRequest to build the request and CreateOrder to post it, and the reply code picks the
 * pay screen, a new-price prompt leading to NewSubmitOrder, a result screen or a dialog.
 */
package com.yf.Airplanes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Adapters.YSCreateOrderListAdapter;
import com.yf.Common.CommonContact;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.StopItem;
import com.yf.Common.TicketPassenger;
import com.yf.CustomView.BaseListView;
import com.yf.CustomView.WinningPopuwindow;
import com.yf.MyCenter.FrequentContactActivity;
import com.yf.Net.BaseRequest;
import com.yf.Net.CreateOrderRequest;
import com.yf.Response.BaseResponse;
import com.yf.Response.CreateOrderResponse;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetInsuranceDetailResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetPassengerInsuranceListResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.LoginResponse;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.HttpPostUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * All order state lives in instance fields that are shared between the click listener,
 * onActivityResult and the asynchronous reply handlers. Each reply handler reads the fields as
 * they stand when the reply arrives, not when the request was sent.
 */
public class YSFillOutOrderActivity extends BaseActivity {

    /**
     * Read from the launching intent's "tripType" extra, or -1 when absent. Within this class the
     * value 3 only swaps the image in fc_imageView1; the value is also passed unchanged to the
     * passenger list adapter.
     */
    private int tripType = -1;
    /**
     * Read from the "tripNum" extra. The value 2 loads and shows two flights, and 0 or 1 shows
     * one. Any other value still loads the single flight in init, but setData fills no flight
     * fields and getNoInsuranceTotal returns 0.
     */
    private int tripNum = -1;
    /**
     * Login data read from application storage under "0x01" in onCreate. setData and
     * setTopContacts read the operator id, name, email and fallback contact from its user info, so
     * it must be non-null with user info by the time setData runs.
     */
    private LoginResponse ls;
    private GetInsuranceDetailResponse insuranceDetailResponse;
    private YSCreateOrderListAdapter orderpassageadapter;
    private CreateOrderRequest re;
    private CreateOrderResponse orderresponse;
    private List<InsuranceDetail> insuranceDetails;
    private List<StopItem> stopItems;
    private GetStopItemResponse getStopItemResponse;
    private GetCommonContactListResponse contactListResponse;
    GetOrderPayPriceResponse orderPayPriceResponse;
    private GetPassengerInsuranceListResponse passengerInsuranceListResponse;

    private Button pay_btn;
    private EditText lianxiren_name_et, lianxiren_phone_et;
    /**
     * The outbound or only leg. Every fare, label and "info" extra that does not name the return
     * leg comes from the first entry of its price list.
     */
    private FlightInfo flightinfo;
    /**
     * Loaded only when tripNum is 2 and null otherwise, which is why the submit handlers test it
     * before building "secondInfo".
     */
    private FlightInfo flightinfo_2;
    private TextView qc_startairport_time_tv, qc_startairport_tv,
            qc_arrvieairport_tv, qc_arrvieairport_time_tv, qc_date_tv,
            qc_hs_tv, qc_add_tgq_tv, qc_pj_tv, discountTv, qc_cw_tv01,
            qc_sf_tv, order_ze_tv;
    private TextView fc_startairport_time_tv, fc_startairport_tv,
            fc_arrvieairport_tv, fc_arrvieairport_time_tv, fc_date_tv,
            fc_hs_tv, fc_jixing, fc_airbody, fc_add_tgq_tv, fc_pj_tv,
            fc_discountTv, fc_cw_tv01, fc_sf_tv;

    private BaseListView passenger_lv;
    private RelativeLayout fc_rl;

    private ImageView qc_imageView1, fc_imageView1;
    private ImageButton order_contact_ibtn, order_passager_ibtn,
            title_return_bt;
    private View fc_line;
    private TextView planeModelTv;
    private View line2_tv, line3_tv;
    private TextView jingting_tv, fc_jingting_tv, jcity_tv, fc_jcity_tv;
    private TextView title_tv;
    private TextView tv_airbody;
    /**
     * Filled in setData from the login user and sent as the operator of the order.
     */
    private String opId, opname;
    private String opRemark = null;
    private String contactName = null;
    private String mobile = null;
    private String phone = null;
    private String email = null;
    /**
     * Flight ids taken from the first price entry of each leg, in travel order. It is filled once
     * in init and sent unchanged with every submission.
     */
    private List<String> flightList = new ArrayList<String>();
    /**
     * Request-side passenger records rebuilt from passagelist in CreateOrderRequest. Result code
     * 500 also clears it, and CreateOrderRequest refills it before the next submission.
     */
    private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
    private int tempSelectedId = -1;
    /**
     * Reset to zero at the start of next(). setTotal has its own parameter of the same name, which
     * hides this field inside that method.
     */
    float temp = (float) 0.0;
    /**
     * Submit checks recomputed by next(). Each one starts true, and next() sets a flag to false
     * only when its own check fails.
     */
    boolean hasPassenger = true;
    boolean flightValid = true;
    boolean mobileValid = true;
    boolean optionValid = true;
    boolean contactNameValid = true;
    /**
     * Message and heading passed to YSPayResultActivity. CreateOrder sets both from the request
     * type; the 20001 cancel path and the 20003 path then replace text.
     */
    private String text = "";
    private String title = "";
    /**
     * Passengers returned by the selection screen and replaced as a whole in onActivityResult. It
     * drives the fare total, the insurance request, the adapter rows and the submitted passenger
     * records, and the position in a result-500 reply indexes into it.
     */
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
    /**
     * Selection state sent to YSSelectPassengersActivity so the screen reopens with the same
     * choices. It is replaced from the reply and also saved under "0x54".
     */
    private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();
    /**
     * Sum of the service amounts on the first price entry of each leg, passed to the adapter.
     * Example: 20 on the outbound leg and 30 on the return leg give 50.
     */
    private int amonut;
    private View view;


    /**
     * The order of the steps matters. The login object must be read before setData uses it, and
     * init must load the flights before setData formats them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airplane_create_order_ys);
        // This second inflation is not the displayed layout and is not attached to the window.
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_airplane_create_order_ys, null);
        ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        init();
        setData();
    }

    /**
     * Binds the views, loads the chosen flights, collects their flight ids and service amounts,
     * starts the stop-city request and wires the shared click listener. The flights must be loaded
     * before GetStopItemResponseList runs, because it reads their stop numbers and segment ids.
     */
    private void init() {
        planeModelTv = (TextView) findViewById(R.id.airplane_create_order_ys_plane_model_tv);
        tv_airbody = (TextView) findViewById(R.id.tv_airbody);
        line2_tv = findViewById(R.id.line2_tv);
        line3_tv = findViewById(R.id.line3_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        lianxiren_name_et = (EditText) findViewById(R.id.lianxiren_name_et);
        lianxiren_phone_et = (EditText) findViewById(R.id.lianxiren_phone_et);
        pay_btn = (Button) findViewById(R.id.pay_btn);

        qc_date_tv = (TextView) findViewById(R.id.qc_date_tv);
        qc_startairport_tv = (TextView) findViewById(R.id.qc_startairport_tv);
        qc_arrvieairport_tv = (TextView) findViewById(R.id.qc_arrvieairport_tv);
        qc_arrvieairport_time_tv = (TextView) findViewById(R.id.qc_arrvieairport_time_tv);
        qc_startairport_time_tv = (TextView) findViewById(R.id.qc_startairport_time_tv);
        qc_hs_tv = (TextView) findViewById(R.id.qc_hs_tv);
        qc_cw_tv01 = (TextView) findViewById(R.id.qc_cw_tv01);
        qc_add_tgq_tv = (TextView) findViewById(R.id.qc_add_tgq_tv);
        qc_pj_tv = (TextView) findViewById(R.id.qc_pj_tv);
        discountTv = (TextView) findViewById(R.id.discountTv);
        qc_sf_tv = (TextView) findViewById(R.id.qc_sf_tv);
        jingting_tv = (TextView) findViewById(R.id.jingting_tv);
        jcity_tv = (TextView) findViewById(R.id.jcity_tv);

        fc_date_tv = (TextView) findViewById(R.id.fc_date_tv);
        fc_startairport_tv = (TextView) findViewById(R.id.fc_startairport_tv);
        fc_arrvieairport_tv = (TextView) findViewById(R.id.fc_arrvieairport_tv);
        fc_arrvieairport_time_tv = (TextView) findViewById(R.id.fc_arrvieairport_time_tv);
        fc_startairport_time_tv = (TextView) findViewById(R.id.fc_startairport_time_tv);
        fc_hs_tv = (TextView) findViewById(R.id.fc_hs_tv);
        fc_jixing = (TextView) findViewById(R.id.fc_jixing);
        fc_airbody = (TextView) findViewById(R.id.fc_airbody);
        fc_cw_tv01 = (TextView) findViewById(R.id.fc_cw_tv01);
        fc_add_tgq_tv = (TextView) findViewById(R.id.fc_add_tgq_tv);
        fc_pj_tv = (TextView) findViewById(R.id.fc_pj_tv);
        fc_discountTv = (TextView) findViewById(R.id.fc_discountTv);
        fc_sf_tv = (TextView) findViewById(R.id.fc_sf_tv);
        order_ze_tv = (TextView) findViewById(R.id.order_ze_tv);
        fc_jingting_tv = (TextView) findViewById(R.id.fc_jingting_tv);
        fc_jcity_tv = (TextView) findViewById(R.id.fc_jcity_tv);
        passenger_lv = (BaseListView) findViewById(R.id.passenger_lv);
        fc_rl = (RelativeLayout) findViewById(R.id.fc_rl);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

        fc_line = findViewById(R.id.fc_line);
        qc_imageView1 = (ImageView) findViewById(R.id.qc_imageView1);
        fc_imageView1 = (ImageView) findViewById(R.id.fc_imageView1);
        order_contact_ibtn = (ImageButton) findViewById(R.id.order_contact_ibtn);
        order_passager_ibtn = (ImageButton) findViewById(R.id.order_passager_ibtn);

        Intent flight_intent = getIntent();
        tripType = flight_intent.getIntExtra("tripType", -1);
        tripNum = flight_intent.getIntExtra("tripNum", -1);
        // Only type 3 changes anything here: it swaps the fc_imageView1 image to airplane_lian.
        // Other values keep the layout's image.
        if (tripType == 3) {
            fc_imageView1.setImageResource(R.drawable.airplane_lian);
        }
        if (tripNum == 2) {// 往返
            qc_imageView1.setVisibility(View.VISIBLE);
            fc_line.setVisibility(View.VISIBLE);
            // Both legs come from application storage under "0x08" and "0x09". Each must have at
            // least one price entry, because get(0) is read with no check and an empty list throws
            // IndexOutOfBoundsException.
            flightinfo = (FlightInfo) ((AppContext) getApplication()).readObject("0x08");
            flightList.add(flightinfo.getFlightPriceInfoList().get(0)
                    .getFlightID());
            flightinfo_2 = (FlightInfo) ((AppContext) getApplication()).readObject("0x09");
            flightList.add(flightinfo_2.getFlightPriceInfoList().get(0)
                    .getFlightID());
            // Every branch of this violate check makes fc_rl visible, so the flags of the two legs
            // do not change visibility here.
            if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0
                    && flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0) {
                fc_rl.setVisibility(View.VISIBLE);
            } else if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 1
                    && flightinfo_2.getFlightPriceInfoList().get(0).getViolate() == 0) {
                fc_rl.setVisibility(View.VISIBLE);
            } else {
                fc_rl.setVisibility(View.VISIBLE);
            }
        } else {
            // A single-leg trip reads its flight from "0x07" and hides the return section, its
            // divider and qc_imageView1.
            flightinfo = (FlightInfo) ((AppContext) getApplication()).readObject("0x07");
            flightList.add(flightinfo.getFlightPriceInfoList().get(0)
                    .getFlightID());
            qc_imageView1.setVisibility(View.GONE);
            fc_rl.setVisibility(View.GONE);
            fc_line.setVisibility(View.GONE);
        }

        // Example: service amounts of 20 on the outbound leg and 30 on the return leg give amonut
        // 50. A single leg keeps only its own amount.
        amonut = flightinfo.getFlightPriceInfoList().get(0).getServiceAmount();
        if (tripNum == 2)
            amonut = amonut
                    + flightinfo_2.getFlightPriceInfoList().get(0)
                    .getServiceAmount();

        // These checked exceptions come only from building the request. They are printed and init
        // carries on, so the stop-city labels keep their layout state.
        try {
            GetStopItemResponseList();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All six controls share one listener that dispatches on the view id.
        title_return_bt.setOnClickListener(listener);
        qc_add_tgq_tv.setOnClickListener(listener);
        fc_add_tgq_tv.setOnClickListener(listener);
        pay_btn.setOnClickListener(listener);
        order_contact_ibtn.setOnClickListener(listener);
        order_passager_ibtn.setOnClickListener(listener);
    }

    /**
     * Posts one entry per chosen passenger, each with its psngrId and an empty departId, under the
     * request type GetPrivateInsuranceDetailNew. When the reply code is "10000", the returned
     * insurance list replaces insuranceDetails and a new adapter is built over passagelist, so the
     * passenger rows appear only once this reply arrives. An empty passenger list still sends a
     * request, with an empty users array.
     */
    private void GetInsuranceDetail(List<PassengerInfo> passengerInfos)
            throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < passengerInfos.size(); i++) {
            // A new object is needed for each passenger because JSONArray keeps references.
            // Reusing a single object would make every entry show the last passenger.
            jsonObject1 = new JSONObject();
            jsonObject1.put("psngrId", passengerInfos.get(i).getPsngrId());
            jsonObject1.put("departId", "");
            jsonArray.put(jsonObject1);
        }
        // The base object from Function gets the request type and users added, and is then wrapped
        // under the "request" key.
        JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
                this);
        jsonObject.put("requestType", "GetPrivateInsuranceDetailNew");
        jsonObject.put("users", jsonArray);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(YSFillOutOrderActivity.this, "GetPrivateInsuranceDetailNew", stringEntity,
                "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // On an HTTP failure the helper is given the progress dialog and no
                        // adapter is set, so the passenger list keeps whatever adapter it had
                        // before.
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // If parse throws, the exception is only printed. The field then still
                        // holds the empty response created just above, and the code check below
                        // reads that object.
                        insuranceDetailResponse = new GetInsuranceDetailResponse();
                        try {
                            insuranceDetailResponse = insuranceDetailResponse
                                    .parse(response, YSFillOutOrderActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressdialog.dismiss();
                        String status = insuranceDetailResponse.getCode()
                                .toString();
                        if (status.equals("10000")) {
                            insuranceDetails = insuranceDetailResponse.getInsurances();
                            // The adapter gets the trip type, passengers, insurance options,
                            // summed service amount and both flights. It is replaced each time the
                            // passenger selection changes.
                            orderpassageadapter = new YSCreateOrderListAdapter(
                                    YSFillOutOrderActivity.this, tripType,
                                    passagelist, insuranceDetails, amonut,
                                    flightinfo, flightinfo_2);
                            passenger_lv.setAdapter(orderpassageadapter);

                        }

                    }
                });
    }

    /**
     * 获取不含保险的金额
     */
    private int getNoInsuranceTotal() {
        // Works out the fare without insurance. Each passenger pays the ticket price, oil fee,
        // airport fee and service amount for each leg. Example: ticket "1000", oil "50", airport
        // "50" and service 20 with 2 passengers give 2*(20+1100)=2240; a return leg of 800, 50, 50
        // and 20 adds 2*(20+900)=1840, for 4080 in all.
        int sum_money = 0;
        if (tripNum == 2) {// 往返
            int nSize = passagelist.size();
            // A null fee string counts as "0". A string that is not an integer, such as "1000.0",
            // makes parseInt throw NumberFormatException.
            int money = Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getTicketPrice() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getTicketPrice())
                    + Integer
                    .parseInt(flightinfo.getFlightPriceInfoList()
                            .get(0).getOilFee() == null ? "0"
                            : flightinfo.getFlightPriceInfoList()
                            .get(0).getOilFee())
                    + Integer
                    .parseInt(flightinfo.getFlightPriceInfoList()
                            .get(0).getAirPortFee() == null ? "0"
                            : flightinfo.getFlightPriceInfoList()
                            .get(0).getAirPortFee());
            // The service amount is added per passenger, not once per order, so it grows with the
            // passenger count.
            sum_money = nSize
                    * (flightinfo.getFlightPriceInfoList().get(0)
                    .getServiceAmount() + money);
            // Both legs carry the same passengers, so the return leg is multiplied by the same
            // count as the outbound leg.
            nSize = passagelist.size();
            money = Integer
                    .parseInt(flightinfo_2.getFlightPriceInfoList().get(0)
                            .getTicketPrice() == null ? "0" : flightinfo_2
                            .getFlightPriceInfoList().get(0).getTicketPrice())
                    + Integer
                    .parseInt(flightinfo_2.getFlightPriceInfoList()
                            .get(0).getOilFee() == null ? "0"
                            : flightinfo_2.getFlightPriceInfoList()
                            .get(0).getOilFee())
                    + Integer
                    .parseInt(flightinfo_2.getFlightPriceInfoList()
                            .get(0).getAirPortFee() == null ? "0"
                            : flightinfo_2.getFlightPriceInfoList()
                            .get(0).getAirPortFee());
            sum_money += nSize
                    * (flightinfo_2.getFlightPriceInfoList().get(0)
                    .getServiceAmount() + money);
        } else if (tripNum == 0 || tripNum == 1) {
            // A single-leg trip prices only flightinfo. Any tripNum other than 0, 1 or 2 falls
            // through to a total of 0.
            int nSize = passagelist.size();
            int money = Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getTicketPrice() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getTicketPrice())
                    + Integer
                    .parseInt(flightinfo.getFlightPriceInfoList()
                            .get(0).getOilFee() == null ? "0"
                            : flightinfo.getFlightPriceInfoList()
                            .get(0).getOilFee())
                    + Integer
                    .parseInt(flightinfo.getFlightPriceInfoList()
                            .get(0).getAirPortFee() == null ? "0"
                            : flightinfo.getFlightPriceInfoList()
                            .get(0).getAirPortFee());
            sum_money = nSize
                    * (flightinfo.getFlightPriceInfoList().get(0)
                    .getServiceAmount() + money);
        }
        return sum_money;
    }

    /**
     * Recomputes the displayed total with insurance included. Each adapter row adds temp once for
     * each of its two buy slots that holds "1", on top of getNoInsuranceTotal. Example: with temp
     * 30, one row buying both slots and one buying a single slot adds 90; with a fare of 2240 the
     * label reads ¥2330.0, because the float sum prints with a decimal. It reads
     * orderpassageadapter, so it can only run after the insurance reply has built the adapter.
     */
    public void setTotal(float temp) {
        float sum_money = 0;

        // 计算含保险费金额
        List<InsuranceDetail> insuranceDetails = orderpassageadapter
                .getInsuranceDetails();
        // Each buy array needs at least two slots. "1" counts as bought, and any other value,
        // including null, does not.
        for (int i = 0; i < insuranceDetails.size(); i++) {
            if ("1".equals(insuranceDetails.get(i).getBuy()[0]))
                sum_money += temp;
            if ("1".equals(insuranceDetails.get(i).getBuy()[1]))
                sum_money += temp;
        }

        // 计算不含保险费金额
        sum_money += getNoInsuranceTotal();
        // The first character of this label must stay a single "¥", because CreateOrder removes
        // exactly one character to get the price it passes on.
        order_ze_tv.setText("¥" + sum_money);
    }

    /**
     * Checks the form before submission: there must be at least one passenger, a non-empty mobile
     * that UiUtil.isMobile accepts, and a non-empty contact name. Each failed check shows its own
     * toast, so several can appear at once, and the order is built only when all of them pass. The
     * contact values are read again here from the edit fields.
     */
    private void next() {
        // Resetting every flag first means a failure from an earlier tap does not block a
        // corrected form.
        temp = (float) 0.0;
        hasPassenger = true;
        flightValid = true;
        mobileValid = true;
        optionValid = true;
        contactNameValid = true;
        contactName = lianxiren_name_et.getText().toString();
        mobile = lianxiren_phone_et.getText().toString();

        if (passagelist.size() == 0) {
            hasPassenger = false;
            UiUtil.showToast(this, "请选择旅客！");
        }

        // An empty field and a badly formatted number get different messages, but either one stops
        // submission.
        if (mobile.equals("") || mobile == "") {
            mobileValid = false;
            UiUtil.showToast(this, "请填写联系人的手机号码！");
        } else if (!UiUtil.isMobile(mobile)) {
            mobileValid = false;
            UiUtil.showToast(this, "请填写格式正确的手机号码！");
        }
        if (contactName.equals("") || contactName == "") {
            contactNameValid = false;
            UiUtil.showToast(this, "请填写联系人姓名!");
        }
        // flightValid is not changed by any check in this method, so the outcome rests on the
        // passenger, mobile and name checks.
        if (hasPassenger && flightValid && mobileValid
                && contactNameValid) {
            CreateOrderRequest();
        }
    }

    /**
     * Builds the order request from the operator, contact, flight ids, insurance choices and
     * passengers, then posts it through CreateOrder. The request type set here is always
     * SaveAndSubmitOrderForPrivate, which makes CreateOrder use the submit wording for its text
     * and title.
     */
    public void CreateOrderRequest() {

        re = new CreateOrderRequest();
        // The object returned by parse replaces the one just created, and all of the setters below
        // act on that returned object.
        re = re.parse();
        re.setRequestType("SaveAndSubmitOrderForPrivate");
        re.setOpId(opId);
        re.setOpName(opname);
        re.setOpRemark(opRemark);
        re.setContactName(contactName);
        re.setMobile(mobile);
        re.setPhone(phone);
        re.setEmail(email);
        re.setFlightList(flightList);

        // With no adapter yet, for example before the insurance reply arrives, an empty insurance
        // list is sent in place of null.
        insuranceDetails = orderpassageadapter != null ? orderpassageadapter.getInsuranceDetails() : null;
        // 判断是否有保险
        if (insuranceDetails != null && insuranceDetails.size() > 0) {
            // Sets each row's insurance count from its two buy slots: {"1","1"} gives 2, {"1","0"}
            // gives 1 and {"0","0"} gives 0. Unlike setTotal, these checks call equals on the
            // slot, so a null slot throws NullPointerException.
            for (int i = 0; i < insuranceDetails.size(); i++) {
                String[] buy = insuranceDetails.get(i).getBuy();
                // 判断该乘客是否选择了保险
                if (buy[0].equals("1") && buy[1].equals("1"))
                    insuranceDetails.get(i).setCount(2);
                else if (buy[0].equals("1") || buy[1].equals("1"))
                    insuranceDetails.get(i).setCount(1);
                else
                    insuranceDetails.get(i).setCount(0);

            }

            // 将选择的保险乘客放入请求中
            re.setPassengerInsuranceList(insuranceDetails);
        } else
            re.setPassengerInsuranceList(new ArrayList<InsuranceDetail>());

        // 重新提交时不重复添加乘客
        passengerList.clear();
        // Passenger numbers start at 1 and follow list order, and the passenger id is also sent as
        // the passenger code. The post name and post id are always sent as empty strings.
        for (int i = 0; i < passagelist.size(); i++) {
            TicketPassenger tp = new TicketPassenger();
            tp.setPsngrId(passagelist.get(i).getPsngrId());
            tp.setBirthday(passagelist.get(i).getBirthday());
            tp.setPassengerNo(String.valueOf(i + 1));
            tp.setPassengerCode(passagelist.get(i).getPsngrId());
            tp.setPassengerDepart(passagelist.get(i).getDepartmentId());
            tp.setPassengerDepName(passagelist.get(i).getDepartmentName());
            tp.setPassengerPostName("");
            tp.setPassengerPostID("");
            tp.setPassengerName(passagelist.get(i).getCnName());
            tp.setPassengerType(passagelist.get(i).getPassengerType());
            tp.setGender(passagelist.get(i).getSex());
            tp.setNationality(passagelist.get(i).getNationality());
            // Only the first certificate of each passenger is sent. An empty certificate list
            // makes get(0) throw IndexOutOfBoundsException.
            tp.setCertificateType(passagelist.get(i).getCertificatesList()
                    .get(0).getCertType());
            tp.setCertificateID(passagelist.get(i).getCertificatesList().get(0)
                    .getCertNumber());
            passengerList.add(tp);
        }
        re.setPassengerList(passengerList);
        // An encoding error while building the body is only printed, and the user sees nothing.
        try {
            CreateOrder(re);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the flight summary from the loaded flights: both legs when tripNum is 2, only the
     * first for 0 or 1, and nothing for any other value. It then takes the operator and email from
     * the login user and starts the contact lookup.
     */
    public void setData() {
        // 设置标题
        title_tv.setText(R.string.title_activity_create_order);
        if (tripNum == 2) {// 双程
            qc_date_tv.setText(flightinfo.getDepDate().toString());
            qc_startairport_tv.setText(flightinfo.getOrgAirport()
                    + flightinfo.getDepTerm());
            qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
            qc_arrvieairport_tv.setText(flightinfo.getDesAirport()
                    + flightinfo.getArrTerm());
            qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
            qc_hs_tv.setText(flightinfo.getAirlineName()
                    + flightinfo.getFlightNo());
            // 机型
            if (flightinfo.getAirTypeName() != null
                    && !"".equals(flightinfo.getAirTypeName())) {
                planeModelTv.setText(flightinfo.getAirTypeName());
            } else {
                // When the aircraft type is missing or empty, the label and its divider line2_tv
                // are hidden together. The body type below does the same with line3_tv.
                planeModelTv.setVisibility(View.GONE);
                line2_tv.setVisibility(View.GONE);
            }

            // 机身
            if (flightinfo.getAirBodyType() != null
                    && !"".equals(flightinfo.getAirBodyType())) {
                tv_airbody.setText(flightinfo.getAirBodyType());
            } else {
                tv_airbody.setVisibility(View.GONE);
                line3_tv.setVisibility(View.GONE);
            }

            qc_cw_tv01
                    .setText(flightinfo.getFlightPriceInfoList().get(0)
                            .getCabin()
                            + "/"
                            + flightinfo.getFlightPriceInfoList().get(0)
                            .getCabinType());
            // When isMerge is 0 and the service amount is non-zero, the fare shows the bare ticket
            // price; otherwise the service amount is added to it. Example: ticket "1000" with
            // service 20 shows ¥1000 when isMerge is 0 and ¥1020 when isMerge is 1. The merged
            // path parses the price as an integer, so a null or decimal price throws
            // NumberFormatException.
            if (flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0
                    && flightinfo.getFlightPriceInfoList().get(0)
                    .getServiceAmount() != 0) {// 不合并
                qc_pj_tv.setText("¥"
                        + flightinfo.getFlightPriceInfoList().get(0)
                        .getTicketPrice());
                setDiscount(0);
            } else {
                qc_pj_tv.setText("¥"
                        + (Integer.parseInt(flightinfo.getFlightPriceInfoList()
                        .get(0).getTicketPrice()) + flightinfo
                        .getFlightPriceInfoList().get(0).getServiceAmount()));
                setDiscount(0);
            }
            // The tax line is oil fee plus airport fee, with each null taken as 0. For example,
            // "50" and "50" show ¥100.
            qc_sf_tv.setText("¥"
                    + (Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getOilFee() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getOilFee()) + Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getAirPortFee())));

            // The return leg is written to the fc_ views. Its aircraft type and body type are set
            // directly, with no empty check and nothing hidden.
            fc_date_tv.setText(flightinfo_2.getDepDate().toString());
            fc_startairport_tv.setText(flightinfo_2.getOrgAirport()
                    + flightinfo_2.getDepTerm());
            fc_startairport_time_tv.setText(flightinfo_2.getDepTime()
                    .toString());
            fc_arrvieairport_tv.setText(flightinfo_2.getDesAirport()
                    + flightinfo_2.getArrTerm());
            fc_arrvieairport_time_tv
                    .setText(flightinfo_2.getArrTime().toString());
            fc_hs_tv.setText(flightinfo_2.getAirlineName()
                    + flightinfo_2.getFlightNo());
            fc_jixing.setText(flightinfo_2.getAirTypeName());
            fc_airbody.setText(flightinfo_2.getAirBodyType());
            fc_cw_tv01.setText(flightinfo_2.getFlightPriceInfoList().get(0)
                    .getCabin()
                    + "/"
                    + flightinfo_2.getFlightPriceInfoList().get(0)
                    .getCabinType());
            if (flightinfo_2.getFlightPriceInfoList().get(0).getIsMerge() == 0
                    && flightinfo_2.getFlightPriceInfoList().get(0)
                    .getServiceAmount() != 0) {// 不合并
                fc_pj_tv.setText("¥"
                        + flightinfo_2.getFlightPriceInfoList().get(0)
                        .getTicketPrice());
                // Argument 1 makes setDiscount read flightinfo_2 and write fc_discountTv.
                setDiscount(1);
            } else {
                fc_pj_tv.setText("¥"
                        + (Integer.parseInt(flightinfo_2
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice()) + flightinfo_2
                        .getFlightPriceInfoList().get(0).getServiceAmount()));
                setDiscount(1);
            }
            fc_sf_tv.setText("¥"
                    + (Integer.parseInt(flightinfo_2.getFlightPriceInfoList()
                    .get(0).getOilFee() == null ? "0" : flightinfo_2
                    .getFlightPriceInfoList().get(0).getOilFee()) + Integer
                    .parseInt(flightinfo_2.getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0" : flightinfo_2
                            .getFlightPriceInfoList().get(0).getAirPortFee())));
        } else if (tripNum == 0 || tripNum == 1) {
            // A single leg repeats the outbound formatting above and leaves the fc_ views as init
            // set them.
            qc_date_tv.setText(flightinfo.getDepDate().toString());
            qc_startairport_tv.setText(flightinfo.getOrgAirport()
                    + flightinfo.getDepTerm());
            qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
            qc_arrvieairport_tv.setText(flightinfo.getDesAirport()
                    + flightinfo.getArrTerm());
            qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
            qc_hs_tv.setText(flightinfo.getAirlineName()
                    + flightinfo.getFlightNo());
            // 机型
            if (flightinfo.getAirTypeName() != null&& !"".equals(flightinfo.getAirTypeName())) {
                planeModelTv.setText(flightinfo.getAirTypeName());
            } else {
                planeModelTv.setVisibility(View.GONE);
                line2_tv.setVisibility(View.GONE);
            }

            // 机身
            if (flightinfo.getAirBodyType() != null
                    && !"".equals(flightinfo.getAirBodyType())) {
                tv_airbody.setText(flightinfo.getAirBodyType());
            } else {
                tv_airbody.setVisibility(View.GONE);
                line3_tv.setVisibility(View.GONE);
            }

            qc_cw_tv01
                    .setText(flightinfo.getFlightPriceInfoList().get(0)
                            .getCabin()
                            + "/"
                            + flightinfo.getFlightPriceInfoList().get(0)
                            .getCabinType());
            if (flightinfo.getFlightPriceInfoList().get(0).getIsMerge() == 0
                    && flightinfo.getFlightPriceInfoList().get(0)
                    .getServiceAmount() != 0) {// 不合并
                qc_pj_tv.setText("¥"
                        + flightinfo.getFlightPriceInfoList().get(0)
                        .getTicketPrice());
                setDiscount(0);

            } else {
                qc_pj_tv.setText("¥"
                        + (Integer.parseInt(flightinfo.getFlightPriceInfoList()
                        .get(0).getTicketPrice()) + flightinfo
                        .getFlightPriceInfoList().get(0).getServiceAmount()));
                setDiscount(0);
            }
            qc_sf_tv.setText("¥"
                    + (Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getOilFee() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getOilFee()) + Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getAirPortFee())));
        }

        // The login user supplies the operator name and id sent with the order.
        opname = ls.getUserInfo().getCnName();
        opId = ls.getUserInfo().getUserID();
        // showLXR starts an asynchronous contact request, so the name read two lines below is the
        // field's text before that reply arrives. next() reads both contact fields again at submit
        // time.
        showLXR();
        email = ls.getUserInfo().getEmail();
        contactName = lianxiren_name_et.getText().toString();
    }

    /**
     * Turns the leg's discount string into a label, using flightinfo for 0 and flightinfo_2 for 1.
     * The value is multiplied by 10, floored and divided by 100, and a fractional part of "0" is
     * dropped. Examples: "75" gives 7.5 and shows 7.5折; "80" gives 8; "100" gives 10 and shows 全价;
     * "0" gives 0 and also shows 全价.
     */
    private void setDiscount(int temp) {
        FlightInfo flightInfo = temp == 1 ? flightinfo_2 : flightinfo;
        // A discount string that is not a number makes parseDouble throw NumberFormatException.
        // The split below expects the double's text to contain a dot.
        String tem = String.valueOf(Math.floor(Double
                .parseDouble(flightInfo.getFlightPriceInfoList().get(0)
                        .getDiscount())
                * 10)
                / 100);
        String[] dis = tem.split("\\.");
        // Example: 8.0 splits into "8" and "0" and becomes "8", while "75.5" gives 7.55 and keeps
        // both parts.
        if ("0".equals(dis[1])) tem = dis[0];
        else tem = dis[0] + "." + dis[1];
        double discountNum = Double.valueOf(tem);
        // The label for the chosen leg is made visible first. The value then decides its text, or
        // hides it again when above 10.
        if (temp == 0) discountTv.setVisibility(View.VISIBLE);
        if (temp == 1) fc_discountTv.setVisibility(View.VISIBLE);
        // Below 10 the value is shown as tenths followed by 折, with 0 shown as full price.
        if (discountNum < 10) {
            if (temp == 0) {
                if (tem.equals("0")) discountTv.setText("全价");
                else discountTv.setText(tem + "折");
            } else if (temp == 1) {
                if (tem.equals("0")) fc_discountTv.setText("全价");
                else fc_discountTv.setText(tem + "折");
            }

        } else if (discountNum == 10) {
            if (temp == 0) discountTv.setText("全价");
            else if (temp == 1) fc_discountTv.setText("全价");
        } else if (discountNum > 10) {
            // Above 10 no discount is shown: that leg's label is hidden.
            if (temp == 1) fc_discountTv.setVisibility(View.INVISIBLE);
            else if (temp == 0) discountTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One click handler serves every control wired in init and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_return_bt:
                    // The back button hands closing over to AppManager's finishActivity.
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.qc_add_tgq_tv:// 去程退改签说明
                    // Shows the outbound leg's refund and change text from its first price entry.
                    // Both dialog buttons only dismiss it.
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            YSFillOutOrderActivity.this, "退改签说明", "确定");
                    builder.content(flightinfo.getFlightPriceInfoList().get(0)
                            .getRefundChangeInfo().toString());
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                    break;
                case R.id.fc_add_tgq_tv:// 返程退改签说明
                    // The same dialog for the return leg, with a different title. It reads
                    // flightinfo_2, which init loads only when tripNum is 2.
                    CustomDialog.Builder fcBuilder = new CustomDialog.Builder(YSFillOutOrderActivity.this, "示例出行", "确定");
                    fcBuilder.content(flightinfo_2.getFlightPriceInfoList().get(0)
                            .getRefundChangeInfo().toString());
                    fcBuilder.darkTheme(false);
                    fcBuilder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog fcDialog = fcBuilder.build();
                    fcDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            fcDialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            fcDialog.dismiss();
                        }
                    });
                    fcDialog.show();
                    break;
                case R.id.order_contact_ibtn:// 常用联系人
                    // Request code 1. onActivityResult fills the contact fields from the reply
                    // only when the result code is also 1.
                    Intent t2 = new Intent(YSFillOutOrderActivity.this,
                            FrequentContactActivity.class);
                    t2.putExtra("FillOutOrderActivity", true);
                    startActivityForResult(t2, 1);
                    break;
                case R.id.order_passager_ibtn:// 选择旅客
                    // Request code 2. The current selection and the chosen passengers go out as
                    // Serializable extras so the selection screen starts from them; a RESULT_OK
                    // reply replaces both lists.
                    Intent t1 = new Intent(YSFillOutOrderActivity.this, YSSelectPassengersActivity.class);
                    t1.putExtra("ProductSubType", 1);
                    t1.putExtra("selected_passanger",
                            (Serializable) passageSelected);
                    t1.putExtra("haveChosenPeople", (Serializable) passagelist);
                    startActivityForResult(t1, 2);
                    break;
                case R.id.pay_btn:// 提交订单按钮
                    // Submission always goes through next(), so validation runs first.
                    next();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Kept as a thin entry point that setData calls; all the contact work happens in
     * setTopContacts.
     */
    public void showLXR() {// 显示联系人
        setTopContacts();// 调用获取常用的联系人数据（获取服务器数据->确定常用联系人并且显示联系人）
    }

    /**
     * Asks for stop cities only when at least one loaded leg has a non-zero stop number. Otherwise
     * nothing is sent and the stop labels keep their layout visibility. The request lists the
     * segment id of each leg with a positive stop number, outbound first.
     */
    public void GetStopItemResponseList() throws JSONException,
            UnsupportedEncodingException {
        // A negative stop number counts as a stop here, but the checks below add a segment id only
        // for a positive number.
        boolean stop = false;
        if (tripNum == 2)
            stop = flightinfo.getStopNumber() != 0
                    || flightinfo_2.getStopNumber() != 0;
        else
            stop = flightinfo.getStopNumber() != 0;
        if (stop) {
            progressdialog.show();
            JSONObject request = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = Function.getInstance()
                    .getBasicJsonObjectData(this);
            jsonObject.put("requestType", "GetStopItem");

            if (flightinfo.getStopNumber() > 0)
                jsonArray.put(flightinfo.getSegmentID());
            // flightinfo_2 is null on a single-leg trip, so it is tested before its stop number is
            // read.
            if (flightinfo_2 != null && flightinfo_2.getStopNumber() > 0)
                jsonArray.put(flightinfo_2.getSegmentID());
            jsonObject.put("segmentIds", jsonArray);

            request.put("request", jsonObject);
            StringEntity stringEntity = new StringEntity(request.toString(),
                    "UTF-8");
            Log.e("tag", "向服务器发送：" + request.toString());
            HttpPostUtil.post(YSFillOutOrderActivity.this, "GetStopItem", stringEntity,
                    "application/json",
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                            // If parse throws, the empty response created here stays in the field,
                            // and its code is what the check below reads.
                            getStopItemResponse = new GetStopItemResponse();
                            try {
                                getStopItemResponse = getStopItemResponse
                                        .parse(response, YSFillOutOrderActivity.this);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String stopcity_0 = "";
                            String stopcity_1 = "";
                            progressdialog.dismiss();
                            String status = getStopItemResponse.getCode()
                                    .toString();
                            if (status.equals("10000")) {
                                stopItems = getStopItemResponse.getStopItems();
                                // An empty or missing stop list hides the stop labels for both
                                // legs.
                                if (stopItems != null && stopItems.size() > 0) {
                                    if (tripNum == 2) {// 往返

                                        // A round trip splits the stop items by segment id.
                                        // Example: items for segments A, B and A with cities X, Y
                                        // and Z, where A is the outbound segment, give "X,Z"
                                        // outbound and "Y" on the return. The in-loop trim fires
                                        // only when the last item matches; the endsWith checks
                                        // below trim the other string.
                                        for (int i = 0; i < stopItems.size(); i++) {
                                            String segmentId = stopItems.get(i)
                                                    .getSegmentId();
                                            if (flightinfo.getSegmentID()
                                                    .equals(segmentId)) {
                                                stopcity_0 += stopItems.get(i)
                                                        .getStopCityName()
                                                        + ",";
                                                if (i == stopItems.size() - 1)
                                                    stopcity_0 = stopcity_0
                                                            .substring(
                                                                    0,
                                                                    stopcity_0
                                                                            .length() - 1);
                                            }

                                            if (flightinfo_2.getSegmentID()
                                                    .equals(segmentId)) {
                                                stopcity_1 += stopItems.get(i)
                                                        .getStopCityName()
                                                        + ",";
                                                if (i == stopItems.size() - 1)
                                                    stopcity_1 = stopcity_1
                                                            .substring(
                                                                    0,
                                                                    stopcity_1
                                                                            .length() - 1);
                                            }
                                        }
                                        if (stopcity_0.endsWith(","))
                                            stopcity_0 = stopcity_0.substring(0, stopcity_0.length() - 1);
                                        if (stopcity_1.endsWith(","))
                                            stopcity_1 = stopcity_1.substring(0, stopcity_1.length() - 1);
                                        if (!"".equals(stopcity_0)) {
                                            jingting_tv.setVisibility(View.VISIBLE);
                                            jcity_tv.setVisibility(View.VISIBLE);
                                            jcity_tv.setText(stopcity_0);
                                        }

                                        if (!"".equals(stopcity_1)) {
                                            fc_jingting_tv
                                                    .setVisibility(View.VISIBLE);
                                            fc_jcity_tv.setVisibility(View.VISIBLE);
                                            fc_jcity_tv.setText(stopcity_1);
                                        }
                                    } else {// 单程

                                        // A single leg takes every returned item in order,
                                        // whatever its segment id, and trims the trailing comma on
                                        // the last pass. For example, cities X and Y give "X,Y".
                                        for (int i = 0; i < stopItems.size(); i++) {
                                            stopcity_0 += stopItems.get(i)
                                                    .getStopCityName() + ",";
                                            if (i == stopItems.size() - 1) {
                                                stopcity_0 = stopcity_0
                                                        .substring(
                                                                0,
                                                                stopcity_0
                                                                        .length() - 1);
                                            }
                                        }

                                        jingting_tv.setVisibility(View.VISIBLE);
                                        jcity_tv.setVisibility(View.VISIBLE);
                                        jcity_tv.setText(stopcity_0);
                                    }

                                } else {
                                    jingting_tv.setVisibility(View.GONE);
                                    jcity_tv.setVisibility(View.GONE);
                                    fc_jingting_tv.setVisibility(View.GONE);
                                    fc_jcity_tv.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Posts the order request serialized by Gson and wrapped as {"request": ...}, using the
     * request type as the endpoint name. Text and title are set from the request type before
     * sending; any other type leaves them as they were. The reply code then picks the screen:
     * "10000" opens the pay screen, "20001" shows a prompt whose confirm resubmits with a new
     * price, "20003" opens the result screen, "10005" shows a notice, and any other code shows a
     * dialog.
     */
    public void CreateOrder(CreateOrderRequest rq)
            throws UnsupportedEncodingException {
        if (rq.getRequestType().equals("CreateOrderForPrivate")) {
            text = "订单保存成功！机票价格变化剧烈，为保证您的顺利出行请尽快提交审批，谢谢！";
            title = "保存结果";
        } else if (rq.getRequestType().equals("SaveAndSubmitOrderForPrivate")) {
            text = "订单提交成功！我们将尽快通知您的机票订单审批和出票结果，谢谢！";
            title = "提交结果";
        }
        progressdialog.show();
        // Gson builds the JSON keys from the field names of CreateOrderRequest, so renaming a
        // field changes what the server receives.
        Gson gson = new GsonBuilder().create();
        String s = gson.toJson(rq);

        String json2 = "{\"request\":" + s + "}";
        StringEntity stringEntity = new StringEntity(json2, "UTF-8");
        Log.e("tag", "向服务器发送：" + json2 + "rq.getRequestType()-->"
                + rq.getRequestType());
        HttpPostUtil.post(YSFillOutOrderActivity.this, rq.getRequestType(), stringEntity,
                "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        orderresponse = new CreateOrderResponse();
                        try {
                            orderresponse = orderresponse
                                    .parse(response, YSFillOutOrderActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressdialog.dismiss();
                        // A failed parse leaves the fresh response object in the field, and its
                        // code is read here.
                        String status = orderresponse.getCode().toString();
                        if (status.equals("10000")) {
                            List<String> orderNos = orderresponse
                                    .getOrderNos();
                            List<String> prizeResult = orderresponse
                                    .getPrizeResult();
                            if (prizeResult == null)
                                prizeResult = new ArrayList<String>();

                            // Order numbers are joined with underscores: ["A1","B2"] becomes
                            // "A1_B2". A single number is used as is, and an empty list gives an
                            // empty string.
                            String ordernos = "";
                            if (orderNos.size() == 1) {
                                ordernos = orderNos.get(0);
                            } else if (orderNos.size() > 1) {
                                for (int i = 0; i < orderNos.size(); i++) {
                                    ordernos += orderNos.get(i);
                                    ordernos += "_";
                                    if (i == orderNos.size() - 1)
                                        ordernos = ordernos.substring(0,
                                                ordernos.length() - 1);
                                }
                            }

                            //跳到支付选择界面
                            Intent t = new Intent(YSFillOutOrderActivity.this,
                                    PayActivity.class);
                            // The pay price is the total label without its first character. For
                            // example, "¥2330.0" passes "2330.0", and "¥4080" passes "4080".
                            String order_ze = order_ze_tv.getText().toString();
                            Log.e("tag", "price->" + order_ze);
                            t.putExtra("productSubType", 1);
                            t.putExtra("orderType", 1);
                            t.putExtra("orderNos", ordernos);
                            t.putExtra("kinds", "plane");
                            t.putExtra("activitytype", "createOrder");
                            t.putExtra("price",
                                    order_ze.substring(1, order_ze.length()));
                            // info is the outbound origin and destination cities joined by "-".
                            // secondInfo stays empty unless a return leg exists and both of its
                            // cities are non-empty.
                            t.putExtra("info", flightinfo.getOrgCity()
                                    .toString()
                                    + "-"
                                    + flightinfo.getDesCity().toString());
                            t.putExtra("secondInfo", "");
                            t.putExtra("prizeResult", (Serializable) prizeResult);
                            if (flightinfo_2 != null) {
                                String firstCity = flightinfo_2
                                        .getOrgCity();
                                String Second = flightinfo_2
                                        .getDesCity();
                                if (!"".equals(firstCity)
                                        && !"".equals(Second))
                                    t.putExtra("secondInfo", firstCity + "-"
                                            + Second);
                            }
                            startActivity(t);

                        } else if (status.equals("20001")) {
                            // The dialog shows the server's description with confirm and cancel
                            // buttons. Confirm resubmits through NewSubmitOrder using this reply;
                            // cancel opens YSPayResultActivity with a message saying the order was
                            // saved but not submitted.
                            final CustomDialog.Builder builder = new CustomDialog.Builder(
                                    YSFillOutOrderActivity.this, "示例出行", "确定");
                            builder.content(orderresponse.getDescription()
                                    .toString());
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog
                                    .setClickListener(new CustomDialog.ClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            // Encoding and JSON errors while building the
                                            // resubmission are only printed, and the user sees
                                            // nothing.
                                            try {
                                                List<String> prizeResult = orderresponse
                                                        .getPrizeResult();
                                                if (prizeResult == null)
                                                    prizeResult = new ArrayList<String>();
                                                NewSubmitOrder(orderresponse,
                                                        prizeResult);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onCancelClick() {
                                            text = "订单保存成功，但提交失败。";
                                            List<String> orderNos = orderresponse
                                                    .getOrderNos();
                                            List<String> prizeResult = orderresponse
                                                    .getPrizeResult();
                                            if (prizeResult == null)
                                                prizeResult = new ArrayList<String>();

                                            Intent t = new Intent(
                                                    YSFillOutOrderActivity.this,
                                                    YSPayResultActivity.class);
                                            String order_ze = order_ze_tv
                                                    .getText().toString();
                                            t.putExtra("orderNos",
                                                    (Serializable) orderNos);
                                            // Float.valueOf parses the total label without its
                                            // "¥", so both integer and decimal labels are
                                            // accepted.
                                            t.putExtra("order_ze",
                                                    Float.valueOf(order_ze
                                                            .substring(
                                                                    1,
                                                                    order_ze.length())));
                                            t.putExtra("text", text);
                                            t.putExtra("title", title);
                                            t.putExtra("activitytype",
                                                    "createOrder");
                                            t.putExtra("secondInfo", "");
                                            t.putExtra("prizeResult",
                                                    (Serializable) prizeResult);

                                            if (flightinfo_2 != null) {
                                                String firstCity = flightinfo_2
                                                        .getOrgCity();
                                                String Second = flightinfo_2
                                                        .getDesCity();
                                                if (!"".equals(firstCity)
                                                        && !"".equals(Second))
                                                    t.putExtra("secondInfo",
                                                            firstCity + "-"
                                                                    + Second);
                                            }
                                            startActivity(t);
                                        }
                                    });
                            customDialog.show();
                        } else if (status.equals("20003")) {
                            // This code sends the server's description as the message, together
                            // with the title CreateOrder set earlier.
                            text = orderresponse.getDescription();
                            List<String> orderNos = orderresponse
                                    .getOrderNos();
                            List<String> prizeResult = orderresponse
                                    .getPrizeResult();
                            if (prizeResult == null)
                                prizeResult = new ArrayList<String>();

                            Intent t = new Intent(YSFillOutOrderActivity.this,
                                    YSPayResultActivity.class);
                            String order_ze = order_ze_tv.getText().toString();
                            t.putExtra("orderNos", (Serializable) orderNos);
                            t.putExtra("order_ze", Float.valueOf(order_ze
                                    .substring(1, order_ze.length())));
                            t.putExtra("text", text);
                            t.putExtra("title", title);
                            t.putExtra("activitytype", "createOrder");
                            t.putExtra("secondInfo", "");
                            t.putExtra("prizeResult", (Serializable) prizeResult);
                            if (flightinfo_2 != null) {
                                String firstCity = flightinfo_2
                                        .getOrgCity();
                                String Second = flightinfo_2
                                        .getDesCity();
                                if (!"".equals(firstCity)
                                        && !"".equals(Second))
                                    t.putExtra("secondInfo", firstCity + "-"
                                            + Second);
                            }
                            startActivity(t);
                        } else if ("10005".equals(orderresponse.getCode())) {
                            final CustomDialog.Builder builderm = new CustomDialog.Builder(
                                    YSFillOutOrderActivity.this, "示例出行", "确定");
                            builderm.content(orderresponse.getDescription());
                            builderm.darkTheme(false);
                            builderm.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialogm = builderm.build();
                            customDialogm
                                    .setClickListener(new CustomDialog.ClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            customDialogm.dismiss();
                                            Intent intent = new Intent(
                                                    YSFillOutOrderActivity.this,
                                                    YSFlightTicketBookingActivity.class);
                                            startActivity(intent);
                                            AppManager.getAppManager().finishActivity();
                                        }

                                        @Override
                                        public void onCancelClick() {
                                            customDialogm.dismiss();
                                        }
                                    });
                            customDialogm.show();
                            List<String> prizeResult = orderresponse
                                    .getPrizeResult();
                            // The prize popup appears only when exactly four prize entries are
                            // returned. It is anchored to the window's decor view.
                            if (prizeResult != null && prizeResult.size() == 4) {
                                WinningPopuwindow w = new WinningPopuwindow(
                                        YSFillOutOrderActivity.this, prizeResult);
                                w.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        } else {
                            // Any other code shows the server's description in a plain dialog and
                            // leaves the form as it was.
                            UiUtil.showDialog(YSFillOutOrderActivity.this,
                                    orderresponse.getDescription());
                        }
                    }
                });
    }

    /**
     * 以新价格提交订单，成功后跳转到支付界面
     */
    public void NewSubmitOrder(CreateOrderResponse orderresponse,
                               final List<String> prizeResult) throws JSONException, UnsupportedEncodingException {
        // Builds the request by hand from BaseRequest's static session values, adding only the
        // request type and the new price from the earlier order reply. When the code is "10000",
        // it uses the order numbers from that earlier reply and reads prizes from this reply's "d"
        // object. Any other code shows a failure toast.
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
        jsonObject.put("channel", BaseRequest.getChannel());
        jsonObject.put("requestType", "NewSubmitOrder");
        jsonObject.put("newPrice", orderresponse.getNewPrice());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有授权信息，不记录请求内容
        Log.e("tag", "向服务器发送：NewSubmitOrder");
        HttpPostUtil.post(YSFillOutOrderActivity.this, "NewSubmitOrder", stringEntity,
                "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        progressdialog.dismiss();
                        BaseResponse baserespons = new BaseResponse();
                        try {
                            baserespons = baserespons.myparse(response,
                                    YSFillOutOrderActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A parse exception leaves the plain BaseResponse in place, and its code
                        // is what this line reads.
                        if (baserespons.getCode().equals("10000")) {
                            List<String> orderNos = orderresponse
                                    .getOrderNos();
                            List<String> prizeResult = null;
                            // If "d" or "prizeResult" is missing, a JSONException is thrown,
                            // caught and printed, and the null check below then supplies an empty
                            // list.
                            try {
                                JSONArray prizeArray = response.getJSONObject("d").getJSONArray("prizeResult");
                                prizeResult = new ArrayList<String>();
                                for (int index = 0; index < prizeArray.length(); index++) {
                                    prizeResult.add(prizeArray.getString(index));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (prizeResult == null)
                                prizeResult = new ArrayList<String>();

                            String ordernos = "";
                            if (orderNos.size() == 1) {
                                ordernos = orderNos.get(0);
                            } else if (orderNos.size() > 1) {
                                for (int i = 0; i < orderNos.size(); i++) {
                                    ordernos += orderNos.get(i);
                                    ordernos += "_";
                                    if (i == orderNos.size() - 1)
                                        ordernos = ordernos.substring(0,
                                                ordernos.length() - 1);
                                }
                            }

                            //跳到支付选择界面
                            float order_ze = getNewprice(orderresponse.getDescription());
                            // The price comes from parsing the earlier reply's description, not
                            // from order_ze_tv. It is sent as the float's text, so 1234.0 is sent
                            // as "1234.0".
                            Intent t = new Intent(YSFillOutOrderActivity.this,
                                    PayActivity.class);
                            t.putExtra("productSubType", 1);
                            t.putExtra("orderType", 1);
                            t.putExtra("orderNos", ordernos);
                            t.putExtra("kinds", "plane");
                            t.putExtra("activitytype", "createOrder");
                            t.putExtra("price", order_ze + "");
                            t.putExtra("info", flightinfo.getOrgCity()
                                    .toString()
                                    + "-"
                                    + flightinfo.getDesCity().toString());
                            t.putExtra("secondInfo", "");
                            t.putExtra("prizeResult", (Serializable) prizeResult);
                            if (flightinfo_2 != null) {
                                String firstCity = flightinfo_2
                                        .getOrgCity();
                                String Second = flightinfo_2
                                        .getDesCity();
                                if (!"".equals(firstCity)
                                        && !"".equals(Second))
                                    t.putExtra("secondInfo", firstCity + "-"
                                            + Second);
                            }
                            startActivity(t);
                        } else {
                            UiUtil.showToast(YSFillOutOrderActivity.this, "订单提交失败，请稍后重试！");
                        }
                    }
                });
    }

    //获取新的价钱
    public float getNewprice(String desc) {
        // Takes the text between the first "为" and the last "元" of the description. Example:
        // "新价格为1234.5元" gives 1234.5. Without "为" the start index falls to 0; without "元"
        // lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException; text that
        // is not a number makes parseFloat throw NumberFormatException.
        int newpriceStartIndex = desc.indexOf("为") + 1;
        int newpriceEndIndex = desc.lastIndexOf("元");
        String priceStr = desc.substring(newpriceStartIndex, newpriceEndIndex);
        Float newPrice = Float.valueOf(Float.parseFloat(priceStr));
        return newPrice;
    }

    /**
     * Handles three replies: the contact picker (request code 1, result code 1), the passenger
     * picker (request code 2, RESULT_OK), and a passenger edit sent with result code 500 under any
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                lianxiren_name_et
                        .setText(data.getStringExtra("lianxiren_name"));
                lianxiren_phone_et.setText(data
                        .getStringExtra("lianxiren_phone"));
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The old lists are cleared and then replaced by the lists deserialized from the
                // reply's extras.
                passagelist.clear();
                passageSelected.clear();
                passagelist = (List<PassengerInfo>) data
                        .getSerializableExtra("passage_select");
                passageSelected = (List<PassengerListInfo>) data
                        .getSerializableExtra("selected_passanger");
                ((AppContext) getApplication()).saveObject(
                        (Serializable) passageSelected, "0x54");

                // The fare without insurance is shown at once. The insurance request that follows
                // rebuilds the adapter, after which setTotal can add insurance to the total.
                int sum_money = getNoInsuranceTotal();

                order_ze_tv.setText("¥" + sum_money);

                try {
                    GetInsuranceDetail(passagelist);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Updates the passenger at the returned position, which defaults to 0: its certificates
        // become the single returned certificate, and its name and nationality are replaced. It
        // then refreshes the adapter, so the adapter must exist and the position must fall within
        // passagelist.
        if (resultCode == 500) {
            // 获取返回中带的数据，在这里进行处理
            int position = data.getIntExtra("position", 0);
            String name = data.getStringExtra("name");
            String nationality = data.getStringExtra("nationality");

            PsngrCertificates psngrCertificate = (PsngrCertificates) data.getSerializableExtra("psngrCertificate");
            passengerList.clear();
            List<PsngrCertificates> psngrCertificates = new ArrayList<>();
            psngrCertificates.add(psngrCertificate);
            passagelist.get(position).setCertificatesList(psngrCertificates);
            passagelist.get(position).setCnName(name);
            passagelist.get(position).setNationality(nationality);
            orderpassageadapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for up to 1000 of the logged-in user's contacts from page 1. A null or blank user id
     * shows a toast and returns before the progress dialog appears. JSON errors while building the
     * request are printed, and the post still runs with whatever entity was built.
     */
    private void setTopContacts() {// 从服务器获取常用联系人，保存到本地并显示默认联系人
        JSONObject request = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(
                this);
        StringEntity stringEntity = null;
        try {
            jsonObject.put("requestType", "GetCommonContact");
            String userId = ls.getUserInfo().getUserID();
            if (userId == null)
                userId = "";
            if ("".equals(userId.trim())) {
                UiUtil.showToast(YSFillOutOrderActivity.this, "登录用户获取失败了，请返回上一步重试");
                return;
            }
            jsonObject.put("psngrId", userId);
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 1000);
            request.put("request", jsonObject);
            stringEntity = new StringEntity(request.toString(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        progressdialog.show();
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(YSFillOutOrderActivity.this, "GetCommonContact", stringEntity,
                "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        progressdialog.dismiss();
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        contactListResponse = new GetCommonContactListResponse();
                        try {
                            contactListResponse = contactListResponse.parse(
                                    response, YSFillOutOrderActivity.this);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status = contactListResponse.getCode()
                                .toString();
                        // When the code is "10000", the list is saved under "0x51" and the first
                        // contact with isDefault 1 fills the contact fields. If none is flagged,
                        // the login user's name and mobile are used. Example: contacts flagged 0,
                        // 1 and 1 pick the second.
                        if (status.equals("10000")) {
                            List<CommonContact> topContactList = contactListResponse
                                    .getCommonContactList();
                            ((AppContext) getApplication()).saveObject(
                                    (Serializable) topContactList, "0x51");
                            CommonContact topContact = null;
                            for (int i = 0; i < topContactList.size(); i++) {
                                CommonContact tmpCommonContact = topContactList
                                        .get(i);
                                int isdefault = tmpCommonContact.getIsDefault();
                                if (isdefault == 1) {
                                    topContact = new CommonContact();
                                    topContact
                                            .setName(tmpCommonContact.getName());
                                    topContact.setTelPhone(tmpCommonContact
                                            .getTelPhone());
                                    break;
                                }
                            }

                            if (topContact != null) {
                                lianxiren_name_et.setText(topContact.getName());
                                lianxiren_phone_et.setText(topContact
                                        .getTelPhone());
                            } else {
                                lianxiren_name_et.setText(ls.getUserInfo()
                                        .getCnName());
                                lianxiren_phone_et.setText(ls.getUserInfo()
                                        .getMobile());
                            }

                            // contactName and mobile copy the fields after they are filled. next()
                            // reads the fields again when the user submits.
                            contactName = lianxiren_name_et.getText()
                                    .toString();// 联系人姓名
                            mobile = lianxiren_phone_et.getText().toString();// 手机号
                        }

                    }
                });
    }
}
