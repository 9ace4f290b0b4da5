/*
 * Runs the private-order form for one or two flights. It shows the flights stored on the
 * application object, fills in a contact, takes passengers from a picker screen, prices them with
 * insurance and submits the order. onCreate runs init, which reads the trip extras, loads the
 * flight objects and sends the stop-city request. It then runs setData, which fills the labels and
 * sends the contact request; both need the views and flightinfo set first. Choosing passengers
 * leads through onActivityResult to GetInsuranceDetail, which builds the list adapter that
 * setTotal and createOrderRequest read. The pay button runs save, createOrderRequest and
 * CreateOrder, whose response code picks the next screen, and isOK blocks repeated submits while a
 * request is out.
 */
package com.yf.Module.Airplanes.Controller;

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

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Adapters.YSCreateOrderListAdapter;
import com.yf.Common.CommonContact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.StopItem;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Model.CreateOrderRequest;
import com.yf.Module.Airplanes.Model.CreateOrderResponse;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetInsuranceDetailResponse;
import com.yf.Response.GetOrderPayPriceResponse;
import com.yf.Response.GetPassengerInsuranceListResponse;
import com.yf.Response.GetStopItemResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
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
 * <p>
 *     填写订单界面的实现
 * <p>
 */

@Instrumented
public class YSFillOutOrderActivity extends BaseActivity {

    private RelativeLayout fc_rl;
    private TextView qc_add_tgq_tv;
    private ImageView qc_imageView1;
    private TextView qc_cw_tv01;
    private TextView qc_arrvieairport_time_tv;
    private TextView qc_startairport_time_tv;
    private TextView discountTv;

    private TextView fc_add_tgq_tv;
    private ImageView fc_imageView1;
    private TextView fc_cw_tv01;
    private TextView fc_arrvieairport_time_tv;
    private TextView fc_startairport_time_tv;
    private TextView fc_discountTv;

    private TextView title_tv;
    private TextView order_ze_tv;
    private ImageButton title_return_bt;//返回按钮
    //返回按钮返回上一页面
    private ImageButton order_contact_ibtn;//常用联系人
    private ImageButton order_passager_ibtn;//常用乘客
    private EditText lianxiren_name_et, lianxiren_phone_et;//联系人姓名,联系人手机号
    private BaseListView passenger_lv;//乘机人
    /**
     * Null until the first successful insurance response creates it; createOrderRequest sends an
     * empty insurance list while it is still null.
     */
    private YSCreateOrderListAdapter orderpassageadapter;//乘客adapter
    private Button pay_btn;//下一步,去支付
    private TextView fc_hs_tv;//返程航班号
    private View fc_line;
    private TextView qc_pj_tv;//去程票价
    private TextView fc_pj_tv;//返程票价

    private TextView planeModelTv;//去程-机型

    private TextView qc_hs_tv;//去程航班号
    private TextView qc_sf_tv;//去程税费
    private TextView qc_startairport_tv;//去程出发地点
    private TextView qc_arrvieairport_tv;//去程到达地点
    private TextView qc_date_tv;//去程日期
    private TextView fc_startairport_tv;//返程出发地点
    private TextView fc_arrvieairport_tv;//返程到达地点
    private TextView fc_date_tv;//返程日期

    private TextView tv_airbody;//机身类型

    private TextView jingting_tv;
    private TextView jcity_tv;
    private TextView fc_jingting_tv;

    private TextView fc_jcity_tv;

    /**
     * Built afresh on each submit by createOrderRequest and handed to CreateOrder, which
     * serialises it with Gson.
     */
    private CreateOrderRequest orderRequest;
    private CreateOrderResponse orderresponse;
    GetOrderPayPriceResponse orderPayPriceResponse;
    private GetStopItemResponse getStopItemResponse;
    private GetPassengerInsuranceListResponse passengerInsuranceListResponse;
    private GetInsuranceDetailResponse insuranceDetailResponse;
    /**
     * Insurance entries from the last insurance response; createOrderRequest replaces this with
     * the adapter's list, whose buy flags reflect the user's latest choices.
     */
    private List<InsuranceDetail> insuranceDetails;
    private List<StopItem> stopItems;
    private int tripType = -1;//1=单程,2=往返,3=联程
    private int tripNum = -1;//0、1=单程机票,2=往返机票
    private LoginResponse loginResponse;
    /**
     * TicketPassenger entries sent with the order, rebuilt from passagelist on each submit and
     * cleared when a passenger is edited, so the same passenger is not added twice.
     */
    private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
    private FlightInfo flightinfo;
    private FlightInfo flightinfo_2;//返程航班信息

    //CreateOrderRequest类中需要的属性
    private String opId;
    private GetCommonContactListResponse contactListResponse;
    private String opname;
    private String opRemark = null;
    private String contactName = null;
    private String mobile = null;
    private String phone = null;
    private String email = null;
    /**
     * Filled once in init with the flight ID of each flight's first price entry, first flight
     * first, and sent unchanged as the order's flight list.
     */
    private List<String> flightList = new ArrayList<String>();//航班ID

    private int tempSelectedId = -1;

    float temp = 0f;
    private View view;

    /**
     * Each flag is set back to true at the start of save, so a failed check from an earlier tap
     * does not carry over.
     */
    boolean passengerValid = true;
    boolean flightValid = true;
    boolean phoneValid = true;
    boolean reserveValid = true;
    boolean contactNameValid = true;

    /**
     * Message and title for the result screen: CreateOrder sets both from the request type, and
     * some response branches overwrite the message.
     */
    private String text = "";
    private String title = "";
    /**
     * Sum of the service amounts from the first price entry of each flight (both flights when
     * tripNum is 2), handed to the passenger list adapter.
     */
    private int amonut;


    private View line2_tv;

    private View line3_tv;

    /**
     * Order matters here: the layout must be set before init looks up views, and loginResponse
     * must be read before setData, which takes the user's name, ID and email from it and sends the
     * contact request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airplane_create_order_ys);
        // This is a second inflation of the same layout, not the one set as content view. It is
        // not attached to the window.
        view = LayoutInflater.from(this).inflate(R.layout.activity_airplane_create_order_ys, null);
        // Reads the login result stored on the application object under the key "0x01"; setData
        // and setTopContacts call getUserInfo on it without a null check.
        loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        // init must run before setData, because it loads flightinfo, flightinfo_2 and tripNum,
        // which setData reads to decide which blocks to fill.
        init();
        setData();
    }

    /**
     * Binds the views, reads tripType and tripNum from the launching intent, loads one or two
     * FlightInfo objects, fills flightList and the service sum, sends the stop-city request and
     * wires the buttons. Every flight needs at least one price entry, since get(0) is read
     * throughout the class.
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
        // Both extras default to -1 when absent; with tripNum -1 the one-flight branch below still
        // loads data, but getNoInsuranceTotal returns 0 and setData fills no flight labels because
        // they only handle 0, 1 and 2.
        tripType = flight_intent.getIntExtra("tripType", -1);
        tripNum = flight_intent.getIntExtra("tripNum", -1);
        // tripType 3 only swaps the icon on the second-flight block; which flights are loaded
        // depends on tripNum alone.
        if (tripType == 3) {
            fc_imageView1.setImageResource(R.drawable.airplane_lian);
        }
        // Two flights: the first is read under key "0x08" and the second under "0x09", and their
        // flight IDs go into flightList in that order.
        if (tripNum == 2) {

            qc_imageView1.setVisibility(View.VISIBLE);
            fc_line.setVisibility(View.VISIBLE);
            flightinfo = (FlightInfo) ((AppContext) getApplication())
                    .readObject("0x08");// 去程航班信息
            flightList.add(flightinfo.getFlightPriceInfoList().get(0)
                    .getFlightID());// 去程航班ID
            flightinfo_2 = (FlightInfo) ((AppContext) getApplication())
                    .readObject("0x09");// 返程航班信息
            flightList
                    .add(flightinfo_2.getFlightPriceInfoList().get(0)
                            .getFlightID());// 返程航班ID
            if (flightinfo.getFlightPriceInfoList().get(0).getViolate() == 0
                    && flightinfo_2.getFlightPriceInfoList().get(0)
                    .getViolate() == 0) {
                // 都不违规
                fc_rl.setVisibility(View.VISIBLE);
            } else if (flightinfo.getFlightPriceInfoList().get(0)
                    .getViolate() == 1
                    && flightinfo_2.getFlightPriceInfoList().get(0)
                    .getViolate() == 0) {
                // 一个违规,一个不违规
                fc_rl.setVisibility(View.VISIBLE);
            } else {
                fc_rl.setVisibility(View.VISIBLE);
            }
        } else {
            // 单程机票
            flightinfo = (FlightInfo) ((AppContext) getApplication())
                    .readObject("0x07");// 航班信息
            // One flight, read under key "0x07"; flightinfo_2 stays null, which CreateOrder checks
            // before adding second-flight extras.
            flightList.add(flightinfo.getFlightPriceInfoList().get(0)
                    .getFlightID());// 航班ID
            qc_imageView1.setVisibility(View.GONE);
            fc_rl.setVisibility(View.GONE);
            fc_line.setVisibility(View.GONE);
        }

        // Example: service amounts 20 and 15 on the two flights give amonut 35; with one flight it
        // is just 20.
        amonut = flightinfo.getFlightPriceInfoList().get(0)
                .getServiceAmount();// 获取服务费
        if (tripNum == 2) {
            amonut += flightinfo_2.getFlightPriceInfoList().get(0)
                    .getServiceAmount();// 加上返程服务费
        }

        // Sent from here because it needs flightinfo, flightinfo_2 and tripNum loaded above;
        // errors while building the request are only printed.
        try {
            GetStopItemResponseList();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One shared listener handles all six buttons and dispatches on the view ID.
        title_return_bt.setOnClickListener(listener);
        qc_add_tgq_tv.setOnClickListener(listener);
        fc_add_tgq_tv.setOnClickListener(listener);
        pay_btn.setOnClickListener(listener);
        order_contact_ibtn.setOnClickListener(listener);
        order_passager_ibtn.setOnClickListener(listener);

    }

    /**
     * Handles back, both refund-and-change dialogs, the contact and passenger pickers, and the pay
     * button.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Records the click with CrashTrail before any action runs.
            CrashTrail.getInstance().onClickEventEnter(v, YSFillOutOrderActivity.class);
            switch (v.getId()) {
                case R.id.title_return_bt:// 返回
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.qc_add_tgq_tv:// 去程退改签
                    // Shows the refund and change text from the first flight's first price entry;
                    // both dialog buttons only dismiss it.
                    final CustomDialog customDialog = new CustomDialog.Builder(YSFillOutOrderActivity.this, "退改签说明", "确定").content(flightinfo
                            .getFlightPriceInfoList().get(0).getRefundChangeInfo().toString()).darkTheme(false).titleAlignment(BaseDialog.Alignment.CENTER).build();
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
                case R.id.fc_add_tgq_tv: // 返程退改签
                    // Same dialog, built from the first price entry of flightinfo_2.
                    final CustomDialog customDialog2 = new CustomDialog.Builder(YSFillOutOrderActivity.this, "示例出行", "确定").content(flightinfo_2
                            .getFlightPriceInfoList().get(0).getRefundChangeInfo().toString()).darkTheme(false).titleAlignment(BaseDialog.Alignment.CENTER).build();
                    customDialog2.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog2.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog2.dismiss();
                        }
                    });
                    customDialog2.show();
                    break;
                case R.id.order_contact_ibtn:// 常用联系人
                    // Request code 1; onActivityResult fills both contact fields only when the
                    // picker returns result code 1.
                    Intent intent = new Intent(YSFillOutOrderActivity.this, FrequentContactActivity.class);
                    intent.putExtra("FillOutOrderActivity", true);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.order_passager_ibtn:// 选择乘机人
                    // Request code 2 opens the passenger picker with product sub type 1, passing
                    // back its previous selection and the chosen PassengerInfo list so it can show
                    // who is already picked.
                    Intent intent2 = new Intent(YSFillOutOrderActivity.this, YSSelectPassengersActivity.class);
                    intent2.putExtra("ProductSubType", 1);
                    intent2.putExtra("selected_passanger", (Serializable) passageSelected);
                    intent2.putExtra("haveChosenPeople", (Serializable) passagelist);
                    startActivityForResult(intent2, 2);
                    break;
                case R.id.pay_btn:
                    // save runs first and shows its toasts for every failed check, even while an
                    // earlier submission is still pending.
                    boolean isSave = save();
                    // While isOK is true a submission is in flight and the tap is dropped;
                    // CreateOrder sets it back to false on any response, failure or parse error.
                    if (isOK) return;
                    // 只有校验通过并真正提交时才锁定按钮
                    isOK = isSave;
                    // next only builds and sends the order when isSave is true, so a failed check
                    // leaves isOK false and the button usable.
                    next(isSave);
                    break;
            }
        }
    };


    /**
     * PassengerInfo records returned by the passenger picker; their count multiplies every fare in
     * getNoInsuranceTotal, and they feed the list adapter and the order's passenger list.
     */
    private List<PassengerInfo> passagelist = new ArrayList<PassengerInfo>();
    /**
     * Picker selection state, sent back to the picker and stored on the application object under
     * "0x54".
     */
    private List<PassengerListInfo> passageSelected = new ArrayList<PassengerListInfo>();

    /**
     * Asks the server for private insurance options for the given passengers, then builds the list
     * adapter from passagelist and the returned insurances and shows the total with default
     * insurance. Called after each passenger selection; setTotal and createOrderRequest read the
     * adapter it creates.
     */
    private void GetInsuranceDetail(
            List<PassengerInfo> passengerList) throws JSONException,
            UnsupportedEncodingException {

        // The progress dialog stays up until a successful response has been parsed.
        progressdialog.show();
        JSONObject reqData = new JSONObject();
        JSONObject requestData = new JSONObject();
        JSONArray usersArray = new JSONArray();
        // One user entry per passenger, holding its passenger ID and an empty department ID.
        for (int i = 0; i < passengerList.size(); i++) {
            JSONObject userData = new JSONObject();
            userData.put("psngrId", passengerList.get(i).getPsngrId());
            userData.put("departId", "");
            usersArray.put(userData);
        }
        // The base object from Function replaces the empty one created above, and the request type
        // and users are added to it.
        requestData = Function.getInstance().getBasicJsonObjectData(this);
        requestData.put("requestType", "GetPrivateInsuranceDetailNew");//获取因私 的保险列表
        requestData.put("users", usersArray);
        reqData.put("request", requestData);

        // Sent as UTF-8 JSON shaped as {"request": {base fields, requestType, users}}.
        StringEntity entity = new StringEntity(reqData.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + reqData.toString());
        String apiName = "GetPrivateInsuranceDetailNew";
        // The call returns at once; the handler runs when the response arrives, so the adapter and
        // total are set later.
        HttpPostUtil.post(this, apiName, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());

                        // The adapter and total change only when the code is "10000"; with any
                        // other code the previous list and total stay on screen.
                        insuranceDetailResponse = new GetInsuranceDetailResponse();
                        try {
                            insuranceDetailResponse = insuranceDetailResponse
                                    .parse(response, YSFillOutOrderActivity.this);
                            progressdialog.dismiss();

                            if (insuranceDetailResponse.getCode().toString()
                                    .equals("10000")) {
                                insuranceDetails = insuranceDetailResponse
                                        .getInsurances();
                                // The adapter takes passagelist itself rather than the method
                                // argument; they are the same list when this is called from
                                // onActivityResult.
                                orderpassageadapter = new YSCreateOrderListAdapter(
                                        YSFillOutOrderActivity.this, tripType,
                                        passagelist, insuranceDetails, amonut,
                                        flightinfo, flightinfo_2);
                                passenger_lv.setAdapter(orderpassageadapter);
                                // the total with the insurance that the list buys by default (on every leg, under
                                // any rule but "1"), as FillOutOrderActivity's total has it
                                float total = getNoInsuranceTotal();
                                for (InsuranceDetail d : insuranceDetails)
                                    if (d.getInsuranceType() == 1 && !"1".equals(d.getPurchaseRules()))
                                        total += (tripType == 1 ? 1 : 2) * d.getSellPrice();
                                // Example: a total without insurance of 2240, tripType 2 and one
                                // type-1 insurance selling at 30 with purchase rule "0" give 2240
                                // + 2 × 30 = 2300.0, shown as "¥2300.0".
                                order_ze_tv.setText("¥" + total);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

    }

    /**
     * Adds ticket price, oil fee, airport fee and service amount from each flight's first price
     * entry, times the number of passengers. Null fee strings count as 0, while a value that is
     * not an integer makes Integer.parseInt throw. A tripNum other than 0, 1 or 2 gives 0.
     */
    private int getNoInsuranceTotal() {

        int noInsuranceTotal = 0;
        // tripNum 0 and 1 both mean a single flight.
        if (tripNum == 0 || tripNum == 1) {
            // 一个机票
            int total1 = passagelist.size();//乘客个数
            // Example: 2 passengers, ticket "1000", oil "50", airport "50" and service 20 give 2 ×
            // 1120 = 2240.
            int total2 = Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getTicketPrice() == null ? "0" : flightinfo.getFlightPriceInfoList().get(0).getTicketPrice());// 机票价格
            int total3 = Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getOilFee() == null ? "0" : flightinfo.getFlightPriceInfoList().get(0).getOilFee());// 燃油价格
            int total4 = Integer.parseInt(flightinfo.getFlightPriceInfoList().get(0).getAirPortFee() == null ? "0" : flightinfo.getFlightPriceInfoList().get(0).getAirPortFee());// 机建价格,原始(单人)
            int total6 = flightinfo.getFlightPriceInfoList().get(0).getServiceAmount();// 获得服务费,原始(单人)
            noInsuranceTotal = total1 * (total6 + total2 + total3 + total4);// 计算总价
        } else if (tripNum == 2) {
            // 去程+返程

            // 获得去程的总价
            int total1 = passagelist.size();// 乘客个数
            int total2 = Integer.parseInt(flightinfo.getFlightPriceInfoList()
                    .get(0).getTicketPrice() == null ? "0" : flightinfo
                    .getFlightPriceInfoList().get(0).getTicketPrice());// 机票价格
            int total3 = Integer.parseInt(flightinfo.getFlightPriceInfoList()
                    .get(0).getOilFee() == null ? "0" : flightinfo
                    .getFlightPriceInfoList().get(0).getOilFee());// 燃油价格
            int total4 = Integer
                    .parseInt(flightinfo.getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0" : flightinfo
                            .getFlightPriceInfoList().get(0).getAirPortFee());// 机建价格,原始(单人)
            int total6 = flightinfo.getFlightPriceInfoList().get(0)
                    .getServiceAmount();// 获得服务费,原始(单人)
            // Example with two flights: 1120 per person on the first and 900 on the second with 2
            // passengers give 2240 + 1800 = 4040.
            int price = total6 + total2 + total3 + total4;// 计算单价

            int price1 = total1 * price;
            // 返程的总计
            int ftotal1 = passagelist.size();// 乘客个数
            int ftotal2 = Integer.parseInt(flightinfo_2
                    .getFlightPriceInfoList().get(0).getTicketPrice() == null ? "0"
                    : flightinfo_2.getFlightPriceInfoList().get(0)
                    .getTicketPrice());// 机票价格
            int ftotal3 = Integer.parseInt(flightinfo_2
                    .getFlightPriceInfoList().get(0).getOilFee() == null ? "0"
                    : flightinfo_2.getFlightPriceInfoList().get(0).getOilFee());// 燃油价格
            int ftotal4 = Integer.parseInt(flightinfo_2
                    .getFlightPriceInfoList().get(0).getAirPortFee() == null ? "0"
                    : flightinfo_2.getFlightPriceInfoList().get(0)
                    .getAirPortFee());// 机建价格,原始(单人)
            int ftotal6 = flightinfo_2.getFlightPriceInfoList().get(0)
                    .getServiceAmount();// 获得服务费,原始(单人)
            int fprice = ftotal6 + ftotal2 + ftotal3 + ftotal4;// 计算单价
            int fprice1 = ftotal1 * fprice;
            noInsuranceTotal = price1 + fprice1;
        }

        return noInsuranceTotal;

    }

    /**
     * Each insurance detail carries two buy flags, and every "1" adds its sell price once. Example:
     * price 30 with flags ["1","1"] and ["1","0"] adds 90 to the base total. The sum is a float, so
     * the label reads like "¥1830.0".
     */
    public void setTotal(float price) {

        // Reads the insurance list back from the adapter, so it sees the buy flags as the user
        // last set them; the adapter must already exist from a successful insurance response.
        List<InsuranceDetail> insuranceDetails = orderpassageadapter
                .getInsuranceDetails();
        // 1、获得保险列表

        float insuranceTotal = 0;
        // 获得用户选择的保险的总价,与原价相加
        for (int i = 0; i < insuranceDetails.size(); i++) {

            // getBuy must return at least two flags; a null flag, or any flag other than "1", adds
            // nothing.
            if ("1".equals(insuranceDetails.get(i).getBuy()[0])) {
                insuranceTotal += insuranceDetails.get(i).getSellPrice();
            }
            if ("1".equals(insuranceDetails.get(i).getBuy()[1])) {
                insuranceTotal += insuranceDetails.get(i).getSellPrice();
            }

        }

        // The insurance sum is added to the integer fare total and the float result is shown as
        // is.
        float total = getNoInsuranceTotal() + insuranceTotal;

        order_ze_tv.setText("¥" + total);

    }

    // 保存数据
    private boolean save() {
        // Validates the form and copies the entered contact name and mobile into the fields
        // createOrderRequest sends. Every check runs, so one tap can show several toasts.
        boolean isSaveValue = true;
        temp = 0f;
        passengerValid = true;
        flightValid = true;
        phoneValid = true;
        reserveValid = true;
        contactNameValid = true;

        // Read fresh on each tap, so edits made after the contact response or the picker are the
        // ones sent.
        contactName = lianxiren_name_et.getText().toString();
        mobile = lianxiren_phone_et.getText().toString();

        // With no passengers chosen the order cannot be submitted.
        if (passagelist.size() == 0) {
            passengerValid = false;
            UiUtil.showToast(YSFillOutOrderActivity.this, "请选择旅客！");
        }

        // An empty mobile gets its own message; a non-empty one must also pass UiUtil.isMobile.
        if (mobile.equals("") || mobile == "") {
            phoneValid = false;
            UiUtil.showToast(YSFillOutOrderActivity.this, "请填写联系人的手机号码！");
        } else {
            if (!UiUtil.isMobile(mobile)) {
                phoneValid = false;
                UiUtil.showToast(YSFillOutOrderActivity.this, "请填写格式正确的手机号码！");
            }
        }

        // Only an empty name fails; a name of spaces counts as filled.
        if (contactName.equals("") || contactName == "") {
            contactNameValid = false;
            UiUtil.showToast(YSFillOutOrderActivity.this, "请填写联系人姓名!");
        }

        // Any failed check makes save return false, which keeps next from sending the order.
        if (!passengerValid || !flightValid || !phoneValid || !contactNameValid) {
            isSaveValue = false;
        }

        return isSaveValue;

    }


    /**
     * Builds and sends the order only after a successful save; otherwise nothing happens.
     */
    private void next(boolean save) {

        if (save) {
            createOrderRequest();
        }


    }

    // 获取订单请求
    public void createOrderRequest() {
        // Starts from the object CreateOrderRequest.parse returns and sets the private submit
        // request type, which CreateOrder also uses as the API name and to choose its result
        // texts.
        orderRequest = new CreateOrderRequest();
        orderRequest = orderRequest.parse();
        orderRequest.setRequestType("SaveAndSubmitOrderForPrivate");
        // opId and opname come from the login user in setData; opRemark and phone stay null here.
        orderRequest.setOpId(opId);//意为创建人ID
        orderRequest.setOpName(opname);//意为创建人姓名
        orderRequest.setOpRemark(opRemark);//意为备注,当前为空
        orderRequest.setContactName(contactName);//联系人名称
        orderRequest.setMobile(mobile);//手机号
        orderRequest.setPhone(phone);//联系人电话
        orderRequest.setEmail(email);
        // flightList was filled once in init and is not changed here.
        orderRequest.setFlightList(flightList);//航班列表
        // Takes the insurance list from the adapter when one exists; before any passenger
        // selection there is none and an empty list is sent.
        insuranceDetails = orderpassageadapter != null ? orderpassageadapter.getInsuranceDetails() : null;

        if (insuranceDetails != null && insuranceDetails.size() > 0) {
            for (int i = 0; i < insuranceDetails.size(); i++) {
                String[] buy = insuranceDetails.get(i)
                        .getBuy();
                // Count is the number of "1" flags: both give 2, one gives 1, none gives 0. Here
                // the flags must not be null, since equals is called on them.
                if (buy[0].equals("1") && buy[1].equals("1")) {
                    insuranceDetails.get(i).setCount(2);
                } else if (buy[0].equals("1") || buy[1].equals("1")) {
                    insuranceDetails.get(i).setCount(1);
                } else {
                    insuranceDetails.get(i).setCount(0);
                }
            }
            // The adapter's own list is sent, carrying the counts just written into it.
            orderRequest.setPassengerInsuranceList(insuranceDetails);
        } else {
            orderRequest.setPassengerInsuranceList(new ArrayList<InsuranceDetail>());
        }

        //初始化乘机人信息(必要信息),重新提交时不重复添加
        passengerList.clear();
        // passengerList was cleared just above, so resubmitting after a failed request rebuilds it
        // instead of appending.
        for (int i = 0; i < passagelist.size(); i++) {
            TicketPassenger ticketPassenger = new TicketPassenger();
            ticketPassenger.setPsngrId(passagelist.get(i).getPsngrId());
            ticketPassenger.setBirthday(passagelist.get(i).getBirthday());
            // Passenger numbers are 1-based in list order: the third chosen passenger gets "3".
            ticketPassenger.setPassengerNo(String.valueOf(i + 1));//序号
            // The passenger code reuses the passenger ID.
            ticketPassenger.setPassengerCode(passagelist.get(i).getPsngrId());//代码,取乘客Id
            ticketPassenger.setPassengerDepart(passagelist.get(i).getDepartmentId()); //部门Id
            ticketPassenger.setPassengerDepName(passagelist.get(i).getDepartmentName());//部门Name
            ticketPassenger.setPassengerPostName("");
            ticketPassenger.setPassengerPostID("");
            ticketPassenger.setPassengerName(passagelist.get(i).getCnName());//乘客姓名
            ticketPassenger.setPassengerType(passagelist.get(i).getPassengerType());//乘客类型
            ticketPassenger.setGender(passagelist.get(i).getSex());
            ticketPassenger.setNationality(passagelist.get(i).getNationality());

            // Only the first certificate is sent, so each passenger needs at least one; a
            // passenger edit replaces the list with the single edited certificate.
            ticketPassenger.setCertificateType(passagelist.get(i).getCertificatesList().get(0).getCertType());
            ticketPassenger.setCertificateID((passagelist.get(i).getCertificatesList().get(0).getCertNumber()));
            passengerList.add(ticketPassenger);
        }
        orderRequest.setPassengerList(passengerList);
        // Only the encoding exception is caught here; CreateOrder shows the loading dialog and
        // posts the request.
        try {
            CreateOrder(orderRequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
    }

    //初始化控件值
    public void setData() {
        // Fills the flight labels for one or two flights, then takes the operator name, ID and
        // email from the login user and starts the contact request.
        title_tv.setText(R.string.title_activity_create_order);
        // Two flights: each block is filled from its own FlightInfo, using the first price entry
        // for cabin, fare and fees.
        if (tripNum == 2) {
            qc_date_tv.setText(flightinfo.getDepDate().toString());
            qc_startairport_tv.setText(flightinfo.getOrgAirport()
                    + flightinfo.getDepTerm());
            qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
            qc_arrvieairport_tv.setText(flightinfo.getDesAirport()
                    + flightinfo.getArrTerm());
            qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
            qc_hs_tv.setText(flightinfo.getAirlineName()
                    + flightinfo.getFlightNo());
            // The aircraft type label and its separator line are hidden when the type is null or
            // empty; the body type below follows the same rule with its own line.
            if (flightinfo.getAirTypeName() != null && !"".equals(flightinfo.getAirTypeName())) {
                planeModelTv.setText(flightinfo.getAirTypeName());
            } else {
                planeModelTv.setVisibility(View.GONE);
                line2_tv.setVisibility(View.GONE);
            }

            if (flightinfo.getAirBodyType() != null && !"".equals((flightinfo.getAirBodyType()))) {
                tv_airbody.setText(flightinfo.getAirBodyType());
            } else {
                tv_airbody.setVisibility(View.GONE);
                line3_tv.setVisibility(View.GONE);
            }

            // The cabin label joins cabin and cabin type with "/".
            qc_cw_tv01.setText(flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getCabin()
                    + "/"
                    + flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getCabinType());
            // Fare label: with isMerge 0 and a non-zero service amount it shows the ticket price
            // alone, otherwise the service amount is added in. Example: ticket "800" with service
            // 30 shows "¥800" when isMerge is 0 and "¥830" when it is 1.
            if (flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getIsMerge() == 0
                    && flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getServiceAmount() != 0) {
                qc_pj_tv.setText("¥"
                        + flightinfo
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice());

                setDiscount(0);

            } else {
                qc_pj_tv.setText("¥"
                        + (Integer.parseInt(flightinfo
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice()) + flightinfo
                        .getFlightPriceInfoList().get(0)
                        .getServiceAmount()));

                setDiscount(0);

            }
            // The tax label adds oil fee and airport fee, treating null as 0: "50" and "50" show
            // "¥100".
            qc_sf_tv.setText("¥"
                    + (Integer.parseInt(flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getOilFee() == null ? "0" : flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getOilFee()) + Integer
                    .parseInt(flightinfo
                            .getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0"
                            : flightinfo
                            .getFlightPriceInfoList().get(0)
                            .getAirPortFee())));

            // Second flight: the same fields, shown in the second block.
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
            // The second flight's aircraft type and body labels are set as given, without the
            // empty-value check used for the first flight.
            fc_jixing.setText(flightinfo_2.getAirTypeName());
            fc_airbody.setText(flightinfo_2.getAirBodyType());
            fc_cw_tv01.setText(flightinfo_2
                    .getFlightPriceInfoList().get(0)
                    .getCabin()
                    + "/"
                    + flightinfo_2
                    .getFlightPriceInfoList().get(0)
                    .getCabinType());

            // Same fare rule as the first flight, with setDiscount(1) filling the second discount
            // label.
            if (flightinfo_2
                    .getFlightPriceInfoList().get(0)
                    .getIsMerge() == 0
                    && flightinfo_2
                    .getFlightPriceInfoList().get(0)
                    .getServiceAmount() != 0) {
                fc_pj_tv.setText("¥"
                        + flightinfo_2
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice());

                setDiscount(1);

            } else {
                fc_pj_tv.setText("¥"
                        + (Integer.parseInt(flightinfo_2
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice()) + flightinfo_2
                        .getFlightPriceInfoList().get(0)
                        .getServiceAmount()));

                setDiscount(1);

            }
            fc_sf_tv.setText("¥"
                    + (Integer.parseInt(flightinfo_2
                    .getFlightPriceInfoList().get(0)
                    .getOilFee() == null ? "0" : flightinfo_2
                    .getFlightPriceInfoList().get(0)
                    .getOilFee()) + Integer
                    .parseInt(flightinfo_2
                            .getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0"
                            : flightinfo_2
                            .getFlightPriceInfoList().get(0)
                            .getAirPortFee())));
        } else if (tripNum == 0 || tripNum == 1) {
            // tripNum 0 or 1: only the first block is filled, with the same rules as the
            // two-flight case.
            qc_date_tv.setText(flightinfo.getDepDate().toString());
            qc_startairport_tv.setText(flightinfo.getOrgAirport()
                    + flightinfo.getDepTerm());
            qc_startairport_time_tv.setText(flightinfo.getDepTime().toString());
            qc_arrvieairport_tv.setText(flightinfo.getDesAirport()
                    + flightinfo.getArrTerm());
            qc_arrvieairport_time_tv.setText(flightinfo.getArrTime().toString());
            qc_hs_tv.setText(flightinfo.getAirlineName()
                    + flightinfo.getFlightNo());
            if (flightinfo.getAirTypeName() != null && !"".equals(flightinfo.getAirTypeName())) {
                planeModelTv.setText(flightinfo.getAirTypeName());
            } else {
                planeModelTv.setVisibility(View.GONE);
                line2_tv.setVisibility(View.GONE);
            }

            if (flightinfo.getAirBodyType() != null && !"".equals(flightinfo.getAirBodyType())) {
                tv_airbody.setText(flightinfo.getAirBodyType());
            } else {
                tv_airbody.setVisibility(View.GONE);
                line3_tv.setVisibility(View.GONE);
            }
            qc_cw_tv01.setText(flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getCabin()
                    + "/"
                    + flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getCabinType());
            if (flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getIsMerge() == 0
                    && flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getServiceAmount() != 0) {
                qc_pj_tv.setText("¥"
                        + flightinfo
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice());

                setDiscount(0);

            } else {
                qc_pj_tv.setText("¥"
                        + (Integer.parseInt(flightinfo
                        .getFlightPriceInfoList().get(0)
                        .getTicketPrice()) + flightinfo
                        .getFlightPriceInfoList().get(0)
                        .getServiceAmount()));

                setDiscount(0);

            }
            qc_sf_tv.setText("¥"
                    + (Integer.parseInt(flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getOilFee() == null ? "0" : flightinfo
                    .getFlightPriceInfoList().get(0)
                    .getOilFee()) + Integer
                    .parseInt(flightinfo
                            .getFlightPriceInfoList().get(0)
                            .getAirPortFee() == null ? "0"
                            : flightinfo
                            .getFlightPriceInfoList().get(0)
                            .getAirPortFee())));

        }

        // Operator name and ID are taken from the logged-in user and sent with the order.
        opname = loginResponse.getUserInfo().getCnName();
        opId = loginResponse.getUserInfo().getUserID();
        // 获得常用联系人信息
        showLXR();
        email = loginResponse.getUserInfo().getEmail();
        // Holds whatever the field shows right now; save reads the field again before submitting.
        contactName = lianxiren_name_et.getText().toString();

    }

    /**
     * type=0,则为去程;
     * type=1,则为返程
     */
    private void setDiscount(int type) {
        // Uses flightinfo for type 0 and flightinfo_2 for type 1, then turns the first price
        // entry's discount into a label.
        FlightInfo info = flightinfo;
        if (type == 1) {
            info = flightinfo_2;
        }

        // Example: discount "85" gives floor(850) / 100 = 8.5, "100" gives 10.0 and "75.5" gives
        // 7.55. The discount string must parse as a double.
        String str = "" + (Math.floor(Double.parseDouble(info.getFlightPriceInfoList().get(0).getDiscount()) * 10) / 100);
        // Splits on the decimal point and drops a zero fraction, so 10.0 becomes "10" while 8.5
        // stays "8.5".
        String str2 = str.split("\\.")[1];
        String num = "";
        if ("0".equals(str2)) {
            num = str.split("\\.")[0];
        } else {
            num = str.split("\\.")[0] + "." + str2;
        }
        double dis = Double.valueOf(num);
        // The label is made visible before the range checks, which may hide it again.
        if (type == 0) {
            discountTv.setVisibility(View.VISIBLE);
        }
        if (type == 1) {
            fc_discountTv.setVisibility(View.VISIBLE);
        }

        // Below 10, a discount of "0" is shown as full price and anything else as "n折". Exactly 10
        // is full price. Above 10 that leg's label is hidden instead.
        if (dis < 10) {
            if (type == 0) {
                if (num.equals("0")) {
                    discountTv.setText("全价");
                } else {
                    discountTv.setText(num + "折");
                }
            } else if (type == 1) {
                if (num.equals("0")) {
                    fc_discountTv.setText("全价");
                } else {
                    fc_discountTv.setText(num + "折");
                }
            }

        } else if (dis == 10) {
            if (type == 0) {
                discountTv.setText("全价");
            } else if (type == 1) {
                fc_discountTv.setText("全价");
            }
        } else if (dis > 10) {
            if (type == 1) {
                fc_discountTv.setVisibility(View.INVISIBLE);
            } else if (type == 0) {
                discountTv.setVisibility(View.INVISIBLE);
            }
        }


    }

    // 获得常用联系人信息
    public void showLXR() {
        // Only forwards to setTopContacts.
        setTopContacts();
    }

    /**
     * 通过网络请求判断是否有经停城市
     */
    public void GetStopItemResponseList() throws JSONException,
            UnsupportedEncodingException {
        // Round trip: the request is sent only when either flight has stops, and it lists the
        // segment ID of each flight whose stop number is positive. Example: stop numbers 0 and 1
        // send only flightinfo_2's segment ID.
        if (tripNum == 2) {
            // 往返机票
            if (flightinfo.getStopNumber() != 0
                    || flightinfo_2.getStopNumber() != 0) {
                progressdialog.show();
                JSONObject reqData = new JSONObject();
                JSONObject requestData = new JSONObject();
                requestData = Function.getInstance().getBasicJsonObjectData(this);
                requestData.put("requestType", "GetStopItem");//获取经停信息
                JSONArray jsonArray = new JSONArray();
                if (flightinfo.getStopNumber() > 0) {
                    jsonArray.put(flightinfo.getSegmentID());
                }
                if (flightinfo_2 != null) {
                    if (flightinfo_2.getStopNumber() > 0) {
                        jsonArray.put(flightinfo_2.getSegmentID());
                    }
                }
                // The segment IDs go as a JSON array under "segmentIds".
                requestData.put("segmentIds", jsonArray);
                reqData.put("request", requestData);
                StringEntity entity = new StringEntity(reqData.toString(),
                        "UTF-8");
                Log.e("tag", "向服务器发送：" + reqData.toString());
                String apiName = "GetStopItem";
                HttpPostUtil.post(this, apiName, entity, "application/json",
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers,
                                                  Throwable throwable,
                                                  org.json.JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                                UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers,
                                                  org.json.JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                Log.e("tag", statusCode + "接收到的数据为："
                                        + response.toString());
                                // All label changes happen in this callback; with a code other
                                // than "10000" the stop labels keep their layout state.
                                getStopItemResponse = new GetStopItemResponse();
                                try {
                                    getStopItemResponse = getStopItemResponse
                                            .parse(response,
                                                    YSFillOutOrderActivity.this);
                                    String jctl = "";
                                    String jctl_2 = "";
                                    // The dialog is dismissed only after parsing succeeds.
                                    progressdialog.dismiss();

                                    if (getStopItemResponse.getCode().equals(
                                            "10000")) {
                                        stopItems = getStopItemResponse
                                                .getStopItems();
                                        if (stopItems != null
                                                && stopItems.size() > 0) {
                                            if (tripNum == 2) {
                                                // Stop items are matched to a flight by segment ID,
                                                // and the city names for each flight are joined with
                                                // commas.
                                                for (int i = 0; i < stopItems
                                                        .size(); i++) {
                                                    String id = stopItems
                                                            .get(i)
                                                            .getSegmentId();
                                                    if (flightinfo.getSegmentID().equals(id)) {
                                                        jctl = jctl + stopItems.get(i).getStopCityName() + ",";
                                                        // The comma is cut here only when the last item
                                                        // belongs to this flight, and the checks after the
                                                        // loop remove any that remains. Example: items A
                                                        // (first flight), B (second) and C (first, last)
                                                        // give "A,C" here, while "B," is trimmed to "B"
                                                        // after the loop.
                                                        if (i == stopItems.size() - 1) {
                                                            jctl = jctl.substring(0, jctl.length() - 1);
                                                        }
                                                    }
                                                    if (flightinfo_2.getSegmentID().equals(id)) {
                                                        jctl_2 = jctl_2 + stopItems.get(i).getStopCityName() + ",";
                                                        if (i == stopItems.size() - 1) {
                                                            jctl_2 = jctl_2.substring(0, jctl_2.length() - 1);
                                                        }
                                                    }

                                                }
                                                if (jctl.endsWith(","))
                                                    jctl = jctl.substring(0, jctl.length() - 1);
                                                if (jctl_2.endsWith(","))
                                                    jctl_2 = jctl_2.substring(0, jctl_2.length() - 1);
                                                // 去
                                                if (!"".equals(jctl)) {
                                                    // A flight's stop labels are shown only when it has
                                                    // at least one matched city; the labels of a flight
                                                    // without stops are left as they are.
                                                    jingting_tv
                                                            .setVisibility(View.VISIBLE);
                                                    jcity_tv.setVisibility(View.VISIBLE);
                                                    jcity_tv.setText(jctl);
                                                }
                                                // 返
                                                if (!"".equals(jctl_2)) {
                                                    fc_jingting_tv
                                                            .setVisibility(View.VISIBLE);
                                                    fc_jcity_tv
                                                            .setVisibility(View.VISIBLE);
                                                    fc_jcity_tv.setText(jctl_2);
                                                }

                                            } else {
                                                for (int i = 0; i < stopItems
                                                        .size(); i++) {
                                                    jctl = jctl + stopItems.get(i).getStopCityName() + ",";
                                                    if (i == stopItems.size()
                                                            - 1) {
                                                        jctl = jctl.substring(
                                                                0,
                                                                jctl.length()
                                                                        - 1);
                                                    }
                                                }
                                                jingting_tv
                                                        .setVisibility(View.VISIBLE);
                                                jcity_tv.setVisibility(View.VISIBLE);
                                                jcity_tv.setText(jctl);
                                            }
                                        } else {
                                            // An empty stop list hides all four stop labels.
                                            jingting_tv.setVisibility(View.GONE);
                                            jcity_tv.setVisibility(View.GONE);
                                            fc_jingting_tv.setVisibility(View.GONE);
                                            fc_jcity_tv.setVisibility(View.GONE);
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
                        });
            }
        } else {
            // One flight: sent only when its stop number is non-zero, and its segment ID is
            // included only when that number is positive.
            if (flightinfo.getStopNumber() != 0) {
                progressdialog.show();
                JSONObject reqData = new JSONObject();
                JSONObject requestData = new JSONObject();
                requestData = Function.getInstance().getBasicJsonObjectData(this);
                requestData.put("requestType", "GetStopItem");//获取经停信息
                JSONArray jsonArray = new JSONArray();
                if (flightinfo.getStopNumber() > 0) {
                    jsonArray.put(flightinfo.getSegmentID());
                }
                requestData.put("segmentIds", jsonArray);
                reqData.put("request", requestData);
                StringEntity entity = new StringEntity(reqData.toString(),
                        "UTF-8");
                Log.e("tag", "向服务器发送：" + reqData.toString());
                String apiName = "GetStopItem";
                HttpPostUtil.post(this, apiName, entity, "application/json",
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers,
                                                  Throwable throwable,
                                                  org.json.JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                                UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers,
                                                  org.json.JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                Log.e("tag", statusCode + "接收到的数据为："
                                        + response.toString());
                                getStopItemResponse = new GetStopItemResponse();
                                try {
                                    getStopItemResponse = getStopItemResponse
                                            .parse(response,
                                                    YSFillOutOrderActivity.this);
                                    String jctl = "";
                                    progressdialog.dismiss();

                                    if (getStopItemResponse.getCode().equals(
                                            "10000")) {
                                        stopItems = getStopItemResponse
                                                .getStopItems();
                                        if (stopItems != null
                                                && stopItems.size() > 0) {
                                            // Joins all returned city names with commas without
                                            // matching segment IDs, cutting the comma at the last
                                            // item: "A" and "B" give "A,B".
                                            for (int i = 0; i < stopItems
                                                    .size(); i++) {
                                                jctl = jctl
                                                        + stopItems
                                                        .get(i)
                                                        .getStopCityName()
                                                        + ",";
                                                if (i == stopItems.size() - 1) {
                                                    jctl = jctl.substring(
                                                            0,
                                                            jctl.length() - 1);
                                                }
                                            }
                                            // 去
                                            jingting_tv.setVisibility(View.VISIBLE);
                                            // The stop labels are shown with the joined names.
                                            jcity_tv.setVisibility(View.VISIBLE);
                                            jcity_tv.setText(jctl);
                                        } else {
                                            jingting_tv.setVisibility(View.GONE);
                                            jcity_tv.setVisibility(View.GONE);
                                            fc_jingting_tv.setVisibility(View.GONE);
                                            fc_jcity_tv.setVisibility(View.GONE);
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
                        });
            }
        }

    }

    /**
     * True from the pay tap that starts a submission until CreateOrder's handler gets a response,
     * a failure or a parse error; the pay listener drops taps while it is set.
     */
    private boolean isOK = false;

    // 新建一个订单
    public void CreateOrder(CreateOrderRequest rq)
            throws UnsupportedEncodingException {
        // 判断是创建订单,还是保存并提交订单
        if (rq.getRequestType().equals("CreateOrderForPrivate")) {
            // Picks the result-screen message and title from the request type; createOrderRequest
            // sets the submit type, so from the pay button the second branch applies.
            text = "订单保存成功！机票价格变化剧烈，为保证您的顺利出行请尽快提交审批，谢谢！";
            title = "保存结果";
        } else if (rq.getRequestType().equals("SaveAndSubmitOrderForPrivate")) {

            text = "订单提交成功！我们将尽快通知您的机票订单审批和出票结果，谢谢！";
            title = "提交结果";
        }
        // Serialises the request with Gson, wraps it as {"request": ...} and posts it under an API
        // name equal to its request type; the response code then picks the next screen.
        progressdialog.show();// loading

        // HTML escaping is off, so characters such as < and & in names are sent as they are rather
        // than as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String reqlJson = gson.toJson(rq);
        // Example: a request serialising to {"requestType":"X"} is sent as
        // {"request":{"requestType":"X"}}.
        String tmpStr = "{\"request\":" + reqlJson + "}";
        StringEntity entity = new StringEntity(tmpStr, "UTF-8");
        Log.e("tag", "向服务器发送：" + tmpStr + "rq.getRequestType()-->"
                + rq.getRequestType());
        String apiName = rq.getRequestType();
        HttpPostUtil.post(this, apiName, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // Clearing isOK lets the pay button submit again after a failed request.
                        isOK = false;
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);//接口请求失败的时候,弹出Toast

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // Cleared before parsing, so any response, whatever its code, makes the
                        // pay button usable again.
                        isOK = false;
                        orderresponse = new CreateOrderResponse();
                        try {
                            orderresponse = orderresponse.parse(response, YSFillOutOrderActivity.this);
                            // The loading dialog is dismissed only after parsing succeeds.
                            progressdialog.dismiss();
                            //订单提交成功,去支付
                            if (orderresponse.getCode().equals("10000")) {
                                // Code "10000": the order numbers are joined and the payment
                                // screen opens with the fare, passengers and flights.
                                List<String> orderNos;
                                orderNos = orderresponse.getOrderNos();
                                List<String> prizeResult = orderresponse.getPrizeResult();
                                if (prizeResult == null) {
                                    prizeResult = new ArrayList<String>();
                                }
                                String orderNo = "";
                                // One number is used as is, while several are joined with "_":
                                // ["A1","B2"] becomes "A1_B2". An empty list leaves orderNo empty.
                                if (orderNos.size() == 1) {
                                    orderNo = orderNos.get(0);
                                } else if (orderNos.size() > 1) {
                                    for (int i = 0; i < orderNos.size(); i++) {
                                        orderNo = orderNo + orderNos.get(i) + "_";
                                        if (i == orderNos.size() - 1) {
                                            orderNo = orderNo.substring(0, orderNo.length() - 1);
                                        }
                                    }
                                }

                                //跳转支付界面
                                Intent intent = new Intent(YSFillOutOrderActivity.this, NewPayActivity.class);
                                // The price is taken from the total label, so it matches what was
                                // last shown.
                                String price = order_ze_tv.getText().toString();
                                Log.e("tag", "price->" + price);
                                intent.putExtra("from", "YSFillOutOrderActivity");
                                // The first flight always goes to the payment screen; the second
                                // is added below when present.
                                intent.putExtra("flightinfo", flightinfo);//去程

                                StringBuilder sBuilder = new StringBuilder();

                                // Names come from passagelist while the loop is bounded by
                                // passengerList; createOrderRequest built one from the other, so
                                // their sizes match. Names are joined with a full-width comma.
                                for (int i = 0; i < passengerList.size(); i++) {
                                    if (i < passengerList.size() - 1) {
                                        sBuilder.append(passagelist.get(i).getCnName() + "，");
                                    } else {
                                        sBuilder.append(passagelist.get(i).getCnName());
                                    }
                                }
                                intent.putExtra("passenger", sBuilder.toString());
                                intent.putExtra("productSubType", 1); //产品类型  1=机票
                                intent.putExtra("orderType", 1);   //1=因私
                                intent.putExtra("orderNos", orderNo);
                                intent.putExtra("kinds", "plane");
                                intent.putExtra("activitytype", "createOrder");
                                // Drops the leading currency sign: "¥2300.0" becomes "2300.0".
                                intent.putExtra("price", price.substring(1, price.length()));
                                intent.putExtra("info", flightinfo.getOrgCity().toString() + "-" + flightinfo.getDesCity().toString());
                                intent.putExtra("secondInfo", "");
                                intent.putExtra("prizeResult", (Serializable) prizeResult);
                                // The second route and flight are added only when flightinfo_2
                                // exists and both its city names are non-empty.
                                if (flightinfo_2 != null) {
                                    String companyStart = flightinfo_2.getOrgCity();
                                    String companyEnd = flightinfo_2.getDesCity();
                                    if (!"".equals(companyStart) && !"".equals(companyEnd)) {
                                        intent.putExtra("secondInfo", companyStart + "-" + companyEnd);
                                        intent.putExtra("flightinfo2", flightinfo_2);//返程
                                    }
                                }

                                // One submit event is always logged, plus one more for tripType 1,
                                // 2 or 3.
                                Statistics.onEvent("国内机票_因私提交订单", "cn_plane_private_submit");

                                if (1 == tripType) {
                                    Statistics.onEvent("国内机票_因私提交订单_单程",
                                            "cn_plane_private_submit_one_way");
                                } else if (2 == tripType) {
                                    Statistics.onEvent("国内机票_因私提交订单_往返",
                                            "cn_plane_private_submit_return");
                                } else if (3 == tripType) {
                                    Statistics.onEvent("国内机票_因私提交订单_联程",
                                            "cn_plane_private_submit_connected");
                                }

                                // This screen stays open underneath the payment screen.
                                startActivity(intent);

                            } else if (orderresponse.getCode().equals("20001")) {
                                // Code "20001": shows the server description; on confirm the
                                // result screen opens with the order numbers, the shown total and
                                // a saved-but-not-submitted message.
                                final CustomDialog customDialog = new CustomDialog.Builder(YSFillOutOrderActivity.this, "示例出行", "确定").content(orderresponse.getDescription().toString()).darkTheme(false).titleAlignment(BaseDialog.Alignment.CENTER).build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // The message is overwritten before the result screen
                                        // opens, while the title keeps the value set from the
                                        // request type.
                                        customDialog.dismiss();
                                        //保存,不提交
                                        text = "订单保存成功，但提交失败。";
                                        List<String> orderNos;
                                        orderNos = orderresponse.getOrderNos();
                                        List<String> prizeResult = orderresponse.getPrizeResult();
                                        if (prizeResult == null) {
                                            prizeResult = new ArrayList<String>();
                                        }

                                        // 直接跳转到支付结果页面
                                        Intent intent2 = new Intent(YSFillOutOrderActivity.this, YSPayResultActivity.class);
                                        String price = order_ze_tv.getText().toString();
                                        intent2.putExtra("orderNos", (Serializable) orderNos);
                                        // The total label minus its "¥" is parsed as a float:
                                        // "¥1830.0" gives 1830.0.
                                        intent2.putExtra("order_ze", Float.valueOf(price.substring(1, price.length())));
                                        intent2.putExtra("text", text);
                                        intent2.putExtra("title", title);
                                        intent2.putExtra("activitytype", "createOrder");
                                        intent2.putExtra("secondInfo", "");
                                        intent2.putExtra("prizeResult", (Serializable) prizeResult);
                                        if (flightinfo_2 != null) {
                                            String companyStart = flightinfo_2.getOrgCity();
                                            String companyEnd = flightinfo_2.getDesCity();
                                            if (!"".equals(companyStart) && !"".equals(companyEnd)) {
                                                intent2.putExtra("secondInfo", companyStart + "-" + companyEnd);
                                            }
                                        }
                                        startActivity(intent2);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show();
                            } else if (orderresponse.getCode().equals("20003")) {
                                // Code "20003": opens the result screen at once, with the server
                                // description as its message.
                                text = orderresponse.getDescription();
                                List<String> orderNos;
                                orderNos = orderresponse.getOrderNos();
                                List<String> prizeResult = orderresponse.getPrizeResult();
                                if (prizeResult == null) {
                                    prizeResult = new ArrayList<String>();
                                }

                                // 直接跳转到支付结果页面
                                Intent intent2 = new Intent(YSFillOutOrderActivity.this, YSPayResultActivity.class);
                                String price = order_ze_tv.getText().toString();
                                intent2.putExtra("orderNos", (Serializable) orderNos);
                                intent2.putExtra("order_ze", Float.valueOf(price.substring(1, price.length())));
                                intent2.putExtra("text", text);
                                intent2.putExtra("title", title);
                                intent2.putExtra("activitytype", "createOrder");
                                intent2.putExtra("secondInfo", "");
                                intent2.putExtra("prizeResult", (Serializable) prizeResult);
                                if (flightinfo_2 != null) {
                                    String companyStart = flightinfo_2.getOrgCity();
                                    String companyEnd = flightinfo_2.getDesCity();
                                    if (!"".equals(companyStart) && !"".equals(companyEnd)) {
                                        intent2.putExtra("secondInfo", companyStart + "-" + companyEnd);
                                    }
                                }
                                startActivity(intent2);
                            } else if ("10005".equals(orderresponse.getCode())) {
                                //确定后跳转到机票预订界面
                                CustomDialog.Builder builder = new CustomDialog.Builder(YSFillOutOrderActivity.this, "示例出行", "确定").content(orderresponse.getDescription()).darkTheme(false).titleAlignment(BaseDialog.Alignment.CENTER);
                                // Code "10005": on confirm the booking screen opens and this
                                // screen is closed through AppManager.
                                CustomDialog customDialog = builder.build();
                                customDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        customDialog.dismiss();
                                        Intent intent21 = new Intent(YSFillOutOrderActivity.this, YSFlightTicketBookingActivity.class);
                                        startActivity(intent21);
                                        AppManager.getAppManager().finishActivity();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        customDialog.dismiss();
                                    }
                                });
                                customDialog.show(); //显示Dialog
                                List<String> prizeResult = orderresponse.getPrizeResult();
                                // The prize popup is shown only when exactly four prize entries
                                // come back. It is anchored to the window's decor view.
                                if (prizeResult != null && prizeResult.size() == 4) {
                                    WinningPopuwindow popup = new WinningPopuwindow(YSFillOutOrderActivity.this, prizeResult);
                                    popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                }
                            } else {
                                // Any other code shows the server description in a dialog and
                                // stays on this screen.
                                UiUtil.showDialog(YSFillOutOrderActivity.this, orderresponse.getDescription());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            isOK = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isOK = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isOK = false;
                        }
                    }
                });

    }


    /**
     * Parses the number between the first "为" and the last "元": "票价为1200元" gives 1200.0. Throws
     * when "元" is missing or the text between the markers is not a number.
     */
    public float getNewprice(String str) {
        return Float.valueOf(Float.parseFloat(str.substring(str.indexOf("为") + 1, str.lastIndexOf("元"))));
    }

    /**
     * Second-flight aircraft type, body and tax labels, bound in init.
     */
    private TextView fc_airbody;
    private TextView fc_jixing;
    private TextView fc_sf_tv;

    /**
     * 选择常用联系人和选择乘机人页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the contact picker (request 1), the passenger picker (request 2) and a passenger
        // edit (result code 500, checked for any request code).
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//选择常用联系人返回
            // Only result code 1 is accepted from the contact picker; name and phone go straight
            // into the editable fields.
            if (resultCode == 1) {
                lianxiren_name_et.setText(data.getStringExtra("lianxiren_name"));
                lianxiren_phone_et.setText(data.getStringExtra("lianxiren_phone"));
            }
        } else if (requestCode == 2) { //选择乘机人,requestCode=2
            // Only RESULT_OK from the passenger picker changes the selection.
            if (resultCode == RESULT_OK) {
                //清空列表
                passagelist.clear();
                // The old lists are cleared and then replaced by the picker's lists, so no earlier
                // selection is kept.
                passageSelected.clear();
                passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");//乘客列表
                passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");
                ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x54");

                // 计算金额
                int total = getNoInsuranceTotal();
                // Shows the fare total without insurance at once; GetInsuranceDetail replaces it
                // with the insured total when its response arrives. Example: 2 passengers at 1120
                // each show "¥2240".
                order_ze_tv.setText("¥" + total);
                // 刷新乘客列表
                try {
                    GetInsuranceDetail(passagelist);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // 修改乘机人证件、姓名和国籍后返回
        if (resultCode == 500) {
            // Position defaults to 0 when missing; the passenger at that position gets a single
            // certificate, the new name and the new nationality.
            int position = data.getIntExtra("position", 0);
            String name = data.getStringExtra("name");
            String nationality = data.getStringExtra("nationality");
            PsngrCertificates psngrCertificate = (PsngrCertificates) data
                    .getSerializableExtra("psngrCertificate");
            // Cleared so the next submit rebuilds the order passengers from the edited records.
            passengerList.clear();

            List<PsngrCertificates> psngrCertificates = new ArrayList<PsngrCertificates>();
            psngrCertificates.add(psngrCertificate);
            passagelist.get(position).setCertificatesList(psngrCertificates);
            passagelist.get(position).setCnName(name);
            passagelist.get(position).setNationality(nationality);

            // Uses the adapter built by GetInsuranceDetail; the edit changes the same
            // PassengerInfo objects the adapter shows.
            orderpassageadapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取常用联系人,isDefault==1为默认联系人
     */
    private void setTopContacts() {

        // Requests the user's common contacts (first page, up to 1000) and fills the contact
        // fields with the default contact, or with the logged-in user when there is none. With no
        // user ID a toast is shown and no request is sent.
        JSONObject reqData = new JSONObject();
        JSONObject requestData = new JSONObject();
        requestData = Function.getInstance().getBasicJsonObjectData(this);
        StringEntity entity = null;
        try {
            requestData.put("requestType", "GetCommonContact");//获取常用联系人
            // A null user ID is treated as empty.
            String psngrId = loginResponse.getUserInfo().getUserID();//UserId
            if (psngrId == null) {
                psngrId = "";
            }

            if ("".equals(psngrId.trim())) {
                UiUtil.showToast(YSFillOutOrderActivity.this, "登录用户获取失败了，请返回上一步重试");
                return;
            }

            requestData.put("psngrId", (psngrId));//UserId
            requestData.put("pageIndex", 1);
            requestData.put("pageSize", 1000);
            reqData.put("request", requestData);
            entity = new StringEntity(reqData.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown only after the user-ID check has passed.
        progressdialog.show();
        Log.e("tag", "向服务器发送：" + reqData.toString());
        String apiName = "GetCommonContact";

        // The fields are filled only when the response arrives, replacing whatever they hold then.
        HttpPostUtil.post(this, apiName, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        UiUtil.showFailureToast(YSFillOutOrderActivity.this, progressdialog);//接口请求失败的时候,弹出Toast

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        contactListResponse = new GetCommonContactListResponse();
                        try {
                            contactListResponse = contactListResponse.parse(
                                    response, YSFillOutOrderActivity.this);
                            progressdialog.dismiss();
                            // The fields change only when the code is "10000".
                            if (contactListResponse.getCode().toString()
                                    .equals("10000")) {
                                // The whole list is cached on the application object under "0x51".
                                List<CommonContact> list = contactListResponse.getCommonContactList();//常用联系人列表
                                ((AppContext) getApplication()).saveObject(((Serializable) list), "0x51");
                                CommonContact topContact = null;
                                // The first contact with isDefault 1 is used; any later defaults
                                // are ignored.
                                for (int i = 0; i < list.size(); i++) {
                                    CommonContact cc = list.get(i);
                                    if (cc.getIsDefault() == 1) {
                                        topContact = new CommonContact();
                                        topContact.setName(cc.getName());
                                        topContact.setTelPhone(cc.getTelPhone());
                                        break;
                                    }
                                }

                                if (topContact != null) {
                                    lianxiren_name_et.setText(topContact
                                            .getName());
                                    lianxiren_phone_et.setText(topContact
                                            .getTelPhone());
                                } else {
                                    // No default contact: the logged-in user's name and mobile are
                                    // used.
                                    lianxiren_name_et.setText(loginResponse.getUserInfo().getCnName());//默认常用联系人姓名
                                    lianxiren_phone_et.setText(loginResponse.getUserInfo().getMobile());//默认常用联系人手机号
                                }

                                // Copies what the fields now show; save reads them again on
                                // submit.
                                contactName = lianxiren_name_et.getText().toString();
                                mobile = lianxiren_phone_et.getText().toString();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

}
