/*
 * Runs the order form for one domestic hotel rate booked as a private guest. It shows the chosen
 * room and stay, and lets the user pick the room count, guests, latest arrival time, special
 * requests and a guarantee card before posting the order. onCreate reads the login and the room,
 * rate and hotel passed in, binds the views, and starts a price query; that query's success chains
 * into two passenger lookups ending in setData, while frequent contacts load alongside. Shared
 * fields carry state between these asynchronous callbacks: getpriceresponse and total feed every
 * price label and the order, lasttime holds the chosen arrival, dbPrice the guarantee, and mcList
 * one contact row per room. Submission validates the form, posts once at a time under isSave, then
 * opens the payment or success page by payment type.
 */
package com.yf.Module.DomesticHotel.Controller;

import static com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity.dayIn;
import static com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity.dayOut;
import static com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity.isSelectMo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.BookingDatePrice;
import com.yf.Common.CommonContact;
import com.yf.Common.CustomView.BaseListView;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.HotelCreateAndSubmitRequest;
import com.yf.Common.Net.VouchDomesticRequest;
import com.yf.Common.ObjQuery;
import com.yf.Common.OrderContact;
import com.yf.Common.OrderInfoTp;
import com.yf.Common.OrderRemarkTp;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PolicyResultListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.TicketPassenger;
import com.yf.Common.TpHotelCreditCard;
import com.yf.Common.TpHotelDetail;
import com.yf.Common.TpHotelExpansion;
import com.yf.Common.TpHotelProduct;
import com.yf.Common.TpOrderBookingAddress;
import com.yf.Common.TraveCustomer;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.VouchDomestic;
import com.yf.Common.VouchInfoResult;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelAllTotalPricepopwindowAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomesticHotelFCountAdapter;
import com.yf.Module.DomesticHotel.Controller.Adapter.DomestichotelPhoneContactYSAdapter;
import com.yf.Module.DomesticHotel.Model.CreateHotelOrderResponse;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListRequest;
import com.yf.Module.DomesticHotel.Model.GetHotelDatePriceListResponse;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoomPrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelBookingPriceInfo;
import com.yf.Module.DomesticHotel.Model.Object.HotelDatePrice;
import com.yf.Module.DomesticHotel.Model.Object.HotelInfo;
import com.yf.Response.CheckPricesAll;
import com.yf.Response.GetCommonContactListResponse;
import com.yf.Response.GetPassengerListInfoResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetVouchInfoResponse;
import com.yf.Response.LoginResponse;
import com.yf.Response.SubmitOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Depends on the static dayIn, dayOut and isSelectMo of the room-info screen, which must hold the
 * stay before this screen opens. Every query, every label and the order read them directly instead
 * of keeping copies.
 */
@Instrumented
public class YSDomesticHotelCreateOrderActivity extends BaseActivity {

    /**
     * Login response read from the application cache under key "0x01" in onCreate. It must hold a
     * login for the whole screen: the price queries, the default guest and the order all read
     * ls.getUserInfo() for client code, user ID, Chinese name or mobile.
     */
    private LoginResponse ls;
    /**
     * Holds the most recently created instance, assigned in onCreate; being public and static, it
     * can be reached from other classes without an intent or reference.
     */
    public static YSDomesticHotelCreateOrderActivity staticActivity = null;
    private BaseListView yshotel_fill_in_order_lv;
    private LinearLayout add_passager_ll, fujia_ll, special_ll, xyk_ll, order_passager_ll;
    private GridView domestichotel_fj_gridview;
    private DomesticHotelFCountAdapter fCountAdapter;
    private RelativeLayout passagerView, ddtime_rl, yudingtiaokuang_rl, lianxiren_rl, price_rl;
    private DomesticHotelRoom hotelroom;
    private DomesticHotelRoomPrice hotelroomprice;
    private HotelInfo hotelInfo;
    private TextView hotel_name_tv, date_tv, date_jian_tv, hotelroom_type_tv, title_tv, paytype, order_ze_tv, orther_tv, danbao_tv, xyk_dbprice_tv, xyk_dbtk_tv, special_tv;
    private List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
    /**
     * Guests as full passenger records, index-aligned with passageSelected. deletePassager removes
     * the same index from both, changePassenger converts them in this order, and the contact rows
     * built in onActivityResult pair each picked guest with the mobile at the same index.
     */
    private List<PassengerInfo> passagelist = new ArrayList<>();
    private List<PassengerListInfo> passageSelected = new ArrayList<>();
    /**
     * Parallel arrays filled by init from the arrival-time helper: times[i] is the value sent as
     * the latest arrival time, show_times[i] the label shown for it. Both stay null when init gets
     * no bundle, and setRoomData then falls back to 18:00.
     */
    private String[] times, show_times;
    private TextView commit_bt;
    private TextView domestichotel_arrived_time_tv;
    private DDTimeAdapter dTimeAdapter;
    private ImageButton title_return_bt, order_lianxiren_ibtn;
    /**
     * Payment type extra from the intent, -1 when absent. The price labels, guarantee rows and
     * order all take the payment type from hotelroomprice instead.
     */
    private int payType;
    /**
     * Guarantee card returned by the credit-card screen under request code 300. A guarantee lookup
     * that needs no guarantee sets it back to null, and submitOrders attaches it only when
     * non-null.
     */
    private TpHotelCreditCard creditCard;

    /**
     * Gross amount of all rooms and nights from the latest price query (AllAmount as a float).
     * Prepaid displays and the payment page subtract the rebate from it; it is never stored net.
     */
    private float total = 0;
    private String title;
    private GetPassengerResponse passengerresponse;
    private GetCommonContactListResponse contactListResponse;
    private GetHotelDatePriceListResponse getpriceresponse;

    /**
     * Rooms being booked, 1 to 5 from the room-count grid. mcList is padded or trimmed to this
     * many rows, and it is sent as the room count of the price, guarantee and order requests.
     */
    private int roomAmount = 1;
    private EditText order_phone_et;
    /**
     * Choices shown by the room-count grid; the cell at position p books p + 1 rooms.
     */
    private int[] count = {1, 2, 3, 4, 5};
    private boolean isAutoFlowMustPay = false;
    /**
     * Latest arrival value as sent in guarantee queries and in the order's product. setRoomData
     * sets the default before any user choice, and picking a time in timePowindow replaces it
     * together with lastShowTime.
     */
    private String lasttime = "";
    /**
     * Label shown on the page for lasttime.
     */
    private String lastShowTime = "";
    private HotelCreateAndSubmitRequest createsubmintrequest;
    private CreateHotelOrderResponse createresponse;

    /**
     * One contact row per room, each a name and phone, shown by phoneContactYSAdapter.
     * submitOrders sends all rows as the private guest list and uses the first row's name as the
     * order contact.
     */
    private List<MobilePhoneContactInfo> mcList;
    /**
     * Frequent contacts from GetCommonContact, up to 100 from the first page; stays null until
     * that response succeeds with code 10000.
     */
    private List<CommonContact> commonContacts;
    /**
     * Ticket form of passagelist built by changePassenger, two guests per ticket number. Its size
     * is the guest count shown on the payment page, and its names seed the contact rows after the
     * picker returns.
     */
    private List<TicketPassenger> ticketpassengerList = new ArrayList<>();
    /**
     * True while an order submission is in flight. Both submit buttons skip submitOrders while it
     * is set, and the failure callback, the success callback and the build-failure catch each
     * clear it again.
     */
    private boolean isSave = false;
    /**
     * Guarantee amount from the last lookup, or 0 when that lookup required none.
     */
    private double dbPrice;
    private GetVouchInfoResponse vouchinforesponse;
    private DomestichotelPhoneContactYSAdapter phoneContactYSAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the screen content first, so every findViewById in init resolves against this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestichotel_createorder_ys);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_domestichotel_createorder_ys, null);
        staticActivity = this;
        // The cast assumes the object cached under this key is a LoginResponse.
        ls = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
        Intent intent = getIntent();
        // Room, rate and hotel picked on the previous screen. Every later query and the submitted
        // order are built from these three objects, so all three must be present.
        hotelroom = (DomesticHotelRoom) intent.getSerializableExtra("hotelroom");
        hotelroomprice = (DomesticHotelRoomPrice) intent.getSerializableExtra("hotelroomprice");
        hotelInfo = (HotelInfo) intent.getSerializableExtra("Hotel_Info");
        payType = intent.getIntExtra("paytype", -1);
        // init must run first: it loads times and show_times, which setRoomData uses to choose the
        // default arrival time, and it binds the views that setRoomData fills.
        init();
        setRoomData();
        try {
            // Starts the price query. Its success callback chains GetPassengerInfo, then
            // PassengerListInfo, then setData, which installs the room-count grid adapter. The
            // contact-list request starts right after and does not wait for that chain.
            GetHotelDatePriceList(roomAmount);
            GetCommonContactList();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views and the shared click listener, then loads the latest-arrival choices and,
     * when they load, wires the room-count grid.
     */
    private void init() {
        yshotel_fill_in_order_lv = (BaseListView) findViewById(R.id.yshotel_fill_in_order_lv);
        order_lianxiren_ibtn = (ImageButton) findViewById(R.id.order_lianxiren_ibtn);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        lianxiren_rl = (RelativeLayout) findViewById(R.id.lianxiren_rl);
        order_passager_ll = (LinearLayout) findViewById(R.id.order_passager_ll);
        yudingtiaokuang_rl = (RelativeLayout) findViewById(R.id.yudingtiaokuang_rl);
        add_passager_ll = (LinearLayout) findViewById(R.id.add_passager_ll);
        xyk_ll = (LinearLayout) findViewById(R.id.xyk_ll);
        xyk_dbprice_tv = (TextView) findViewById(R.id.xyk_dbprice_tv);
        special_ll = (LinearLayout) findViewById(R.id.special_ll);
        special_tv = (TextView) findViewById(R.id.special_tv);
        ddtime_rl = (RelativeLayout) findViewById(R.id.ddtime_rl);
        price_rl = (RelativeLayout) findViewById(R.id.price_rl);
        hotel_name_tv = (TextView) findViewById(R.id.hotel_name_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        date_jian_tv = (TextView) findViewById(R.id.date_jian_tv);
        hotelroom_type_tv = (TextView) findViewById(R.id.hotelroom_type_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("填写订单");
        paytype = (TextView) findViewById(R.id.paytype);
        order_ze_tv = (TextView) findViewById(R.id.order_total_price_tv);
        orther_tv = (TextView) findViewById(R.id.orther_tv);
        danbao_tv = (TextView) findViewById(R.id.danbao_tv);
        commit_bt = (TextView) findViewById(R.id.commit_bt);
        xyk_dbtk_tv = (TextView) findViewById(R.id.xyk_dbtk_tv);
        domestichotel_arrived_time_tv = (TextView) findViewById(R.id.domestichotel_arrived_time_tv);
        domestichotel_fj_gridview = (GridView) findViewById(R.id.domestichotel_fj_gridview);
        order_phone_et = (EditText) findViewById(R.id.order_phone_et);
        // All page buttons share the one listener, which dispatches on the clicked view's ID.
        order_lianxiren_ibtn.setOnClickListener(listener);
        ddtime_rl.setOnClickListener(listener);
        special_ll.setOnClickListener(listener);
        price_rl.setOnClickListener(listener);
        commit_bt.setOnClickListener(listener);
        xyk_ll.setOnClickListener(listener);
        title_return_bt.setOnClickListener(listener);
        Bundle bd = new Bundle();
        // Morning bookings take their choices from getMorningSel; other bookings compute them from
        // the check-in day dayIn.
        if (isSelectMo) {
            bd = Function.getInstance().getMorningSel();
        } else {
            bd = Function.getInstance().lateArrivalDateSelection(dayIn, YSDomesticHotelCreateOrderActivity.this, "");
        }
        // Without a bundle, times and show_times stay null and the room-count grid never gets a
        // click listener, so roomAmount keeps its current value. setRoomData then uses the 18:00
        // default.
        if (bd == null) {
            UiUtil.showToast(this, "最晚到店日期数据解析失败，请重试");
        } else {
            times = bd.getStringArray("times");
            show_times = bd.getStringArray("show_times");
            domestichotel_fj_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CrashTrail.getInstance().onItemClickEnter(view, position, YSDomesticHotelCreateOrderActivity.class);
                    // Grid position p books p + 1 rooms; the third cell gives roomAmount 3, and
                    // the adapter's selection is matched by that number as text.
                    roomAmount = position + 1;
                    fCountAdapter.setSelected(String.valueOf(roomAmount));
                    fCountAdapter.notifyDataSetChanged();
                    // Keeps exactly one contact row per room. With one row and roomAmount 3, two
                    // blank rows are appended; going from three rows to one keeps only the first
                    // row and drops what was typed in the others.
                    if (mcList.size() < roomAmount) {
                        int x = roomAmount - mcList.size();
                        for (int i = 0; i < x; i++) {
                            MobilePhoneContactInfo mcInfo = new MobilePhoneContactInfo();
                            mcInfo.setName("");
                            mcInfo.setTel("");
                            mcList.add(mcInfo);
                        }
                    } else if (mcList.size() > roomAmount) {
                        mcList = mcList.subList(0, roomAmount);
                    }
                    // The adapter gets the list again because the trimmed list is a new object.
                    phoneContactYSAdapter.setList(mcList);
                    phoneContactYSAdapter.notifyDataSetChanged();
                    // A new room count can change both the total and the guarantee amount, so both
                    // queries rerun, the guarantee one with the current arrival value and label.
                    try {
                        GetHotelDatePriceList1(roomAmount);
                        GetVouchInfo(roomAmount, lasttime, lastShowTime);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 按房间数查询每日房价并刷新总价
     * @param roomcount   房间数目
     */
    public void GetHotelDatePriceList1(int roomcount) throws UnsupportedEncodingException {
        // The dialog stays up until the response is parsed; every failure path passes it to
        // showFailureToast.
        progressdialog.show();
        // Query for each night's price of this rate. It carries the same fields as
        // GetHotelDatePriceList, with the room count set on the request and RoomNum taken from the
        // roomAmount field.
        GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest().parse("GetHotelDatePricesNew");
        queryquest.setRoomCount(roomcount);
        ObjQuery oq = new ObjQuery();
        oq.setCheckInDate(dayIn);
        oq.setCheckOutDate(dayOut);
        oq.setHotelCode(hotelInfo.getHotelCode());
        oq.setPriceFileID("");
        oq.setRatePlanID(hotelroomprice.getPriceTypeID());
        oq.setRoomCode(hotelroomprice.getRoomCode());
        oq.setSupplierCode(hotelroomprice.getSupplierCode());
        oq.setRoomNum(roomAmount);
        TraveCustomer tc = new TraveCustomer();
        tc.setClientCode(ls.getUserInfo().getClientCode());
        oq.setTraveCustomer(tc);
        queryquest.setObjQuery(oq);
        // HTML escaping is off so characters such as < or & reach the server unchanged in the JSON
        // body.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(queryquest);
        // The server expects the request object wrapped as {"request": ...}, so the Gson output is
        // wrapped by string concatenation.
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request);
        HttpPostUtil.post(this, queryquest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getpriceresponse = new GetHotelDatePriceListResponse();
                // 解析响应数据
                try {
                    // Replaces getpriceresponse, so the breakdown popup and submitOrders
                    // afterwards use these per-night prices for the new room count.
                    getpriceresponse = getpriceresponse.parse(response, YSDomesticHotelCreateOrderActivity.this);
                    CheckPricesAll checkPriceAll = getpriceresponse.getCheckPriceAll();
                    // total keeps the gross amount; the rebate is subtracted only when a value is
                    // displayed or passed to the payment page.
                    total = checkPriceAll.getAllAmount().floatValue();
                    progressdialog.dismiss();
                    float zong;
                    // Prepaid shows the amount net of the rebate: total 600 with rebate 20 shows
                    // 580. Pay-at-hotel shows 600 and lists the rebate separately as money back.
                    if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                        zong = total - getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
                    } else {
                        zong = total;
                    }
                    // Drops a trailing ".0" from the float's text so whole amounts show without
                    // decimals: 580.0 becomes "580", while 580.5 stays "580.5". Text shorter than
                    // two characters becomes "0".
                    String total1 = String.valueOf(zong);
                    if (total1.length() >= 2) {
                        String point = total1.substring(total1.length() - 2, total1.length());
                        if (point.equals(".0")) {
                            total1 = total1.substring(0, total1.length() - 2);
                        }
                    } else {
                        total1 = "0";
                    }
                    order_ze_tv.setText(total1);
                    // The rebate label appears only for a non-null, non-zero rebate. Prepaid words
                    // it as an amount already taken off, pay-at-hotel as an amount returned; the
                    // label is not hidden again if a later query has no rebate.
                    if (getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null && getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0) {
                        if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                            orther_tv.setText("已减¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount());
                        } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                            orther_tv.setText("返¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount());
                        }
                        orther_tv.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                }
            }
        });
    }


    /**
     * Fills the header from the hotel, stay dates and room, sets the default latest arrival and
     * asks for its guarantee, then creates the one-row contact list, its adapter, and the default
     * guest.
     */
    private void setRoomData() {
        hotel_name_tv.setText(hotelInfo.getHotelName());
        Calendar c = Calendar.getInstance();
        Calendar cf = Calendar.getInstance();
        // Parse failures are only printed; the calendar then keeps the current time, which affects
        // only the weekday labels.
        try {
            c.setTime(DateUtil.sdf.parse(dayIn));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            cf.setTime(DateUtil.sdf.parse(dayOut));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String week_in = CalendarActivity.getWeek1(c.getTime().getDay());
        String week_out = CalendarActivity.getWeek1(cf.getTime().getDay());
        // Index 1 of each split date is shown as the month and index 2 as the day.
        String[] in = dayIn.split("-");
        String[] out = dayOut.split("-");
        String weekin = "", weekout = "";
        // A morning booking is labelled with the todayMorning string and shows today's month and
        // day from the current date instead of the parts of dayIn.
        if (isSelectMo) {
            weekin = getResources().getString(R.string.todayMorning);
            in[1] = DateUtil.sdf9.format(new Date());
            in[2] = DateUtil.sdf10.format(new Date());
        } else {
            // Otherwise the check-in is labelled 今天 when compareTwoDays gives 0 for dayIn and
            // today, and with its weekday name in every other case.
            if (DateUtil.compareTwoDays(dayIn, DateUtil.sdf.format(new Date())) == 0) {
                weekin = "今天";
            } else {
                weekin = CalendarActivity.getWeek1(c.getTime().getDay());
            }
        }
        // The check-out reads 今天中午 for a morning booking when compareTwoDays(dayIn, dayOut) is 1,
        // 明天 when compareTwoDays(today, dayOut) is 1, and its weekday name otherwise.
        if (isSelectMo && DateUtil.compareTwoDays(dayIn, dayOut) == 1) {
            weekout = "今天中午";
        } else {
            if (DateUtil.compareTwoDays(DateUtil.sdf.format(new Date()), dayOut) == 1) {
                weekout = "明天";
            } else {
                weekout = CalendarActivity.getWeek1(cf.getTime().getDay());
            }
        }
        // Reads as check-in month 月 day 日 with its label and 入住-, followed by the same for
        // check-out ending in 离店.
        date_tv.setText(in[1] + "月" + in[2] + "日" + weekin + "入住-" + out[1] + "月" + out[2] + "日" + weekout + "离店");
        try {
            // The night count comes from UiUtil.daysBetween; on a parse failure the label keeps
            // its layout text.
            date_jian_tv.setText("共" + String.valueOf(UiUtil.daysBetween(dayIn, dayOut)) + "晚");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each room attribute contributes only when non-null and non-empty, followed by a space.
        // n6 contributes in every case: the value followed by WIFI, or 无WIFI when there is none.
        String n1 = "", n2 = "", n3 = "", n4 = "", n5 = "", n6 = "";
        if (hotelroom.getRoomName() != null && !"".equals(hotelroom.getRoomName())) {
            n1 = hotelroom.getRoomName() + " ";
        }
        if (hotelroomprice.getBedType() != null && !"".equals(hotelroomprice.getBedType())) {
            n2 = hotelroomprice.getBedType() + " ";
        }
        if (hotelroomprice.getBreakfast() != null && !"".equals(hotelroomprice.getBreakfast())) {
            n3 = hotelroomprice.getBreakfast() + " ";
        }
        if (hotelroom.getFooler() != null && !"".equals(hotelroom.getFooler())) {
            // Floor values get 层 appended unless they already contain it, so "5" becomes "5层 ".
            // Areas likewise get ㎡ unless they already contain 平方米.
            if (hotelroom.getFooler().contains("层")) {
                n4 = hotelroom.getFooler() + " ";
            } else {
                n4 = hotelroom.getFooler() + "层 ";
            }
        }
        if (hotelroom.getAcre() != null && !"".equals(hotelroom.getAcre())) {
            if (hotelroom.getAcre().contains("平方米")) {
                n5 = hotelroom.getAcre() + " ";
            } else {
                n5 = hotelroom.getAcre() + "㎡  ";
            }
        }
        if (hotelroom.getIntent() != null && !"".equals(hotelroom.getIntent())) {
            n6 = hotelroom.getIntent() + "WIFI";
        } else {
            n6 = "无WIFI";
        }
        hotelroom_type_tv.setText(n1 + n2 + n3 + n4 + n5 + n6);
        // The payment label follows the rate's payment type. The booking-terms row shows only for
        // prepaid rates that have a non-empty guarantee description.
        if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
            paytype.setText("预付：");
            yudingtiaokuang_rl.setVisibility(View.VISIBLE);
            if (hotelroomprice.getGaranteeDescription() == null || "".equals(hotelroomprice.getGaranteeDescription())) {
                yudingtiaokuang_rl.setVisibility(View.GONE);
            }
        } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
            paytype.setText("到店付：");
            yudingtiaokuang_rl.setVisibility(View.GONE);
        }
        // day1 is today in the same format as dayIn, so compareTwoDays can compare the two; day2
        // is 18:00 on the check-in day.
        String day1 = DateUtil.sdf.format(new Date());
        String day2 = dayIn + " 18:00";
        String time = "", time1 = "";
        // When compareTwoDays(today, dayIn) is positive, or no time list was loaded, the default
        // latest arrival is 18:00 on the check-in day. Otherwise the first entry of times and
        // show_times is used.
        if (DateUtil.compareTwoDays(day1, dayIn) > 0 || times == null) {
            time = day2;
            time1 = "18:00";
        } else {
            time = times[0];
            time1 = show_times[0];
        }
        // Stored before the guarantee query so that the arrival value sent with the order matches
        // the label shown when the user picks nothing.
        lasttime = time;
        lastShowTime = time1;
        try {
            // Its response writes the arrival label and guarantee row, and sets dbPrice to the
            // guarantee amount or 0.
            GetVouchInfo(roomAmount, time, time1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The contact list starts with one blank row for the single default room. The adapter must
        // exist before setDefaultPassengerInfo, which notifies it.
        mcList = new ArrayList<MobilePhoneContactInfo>();
        MobilePhoneContactInfo mcInfo = new MobilePhoneContactInfo();
        mcInfo.setName("");
        mcInfo.setTel("");
        mcList.add(mcInfo);
        phoneContactYSAdapter = new DomestichotelPhoneContactYSAdapter(this, mcList);
        yshotel_fill_in_order_lv.setAdapter(phoneContactYSAdapter);
        setDefaultPassengerInfo();
    }

    /**
     * Last step of the startup chain. Installs the room-count grid and, when there are guests,
     * shows the total, the first guest's mobile as contact phone, and the rebate label.
     */
    private void setData() {
        int min = UiUtil.getMinRooms(passagelist.size());
        int max = passagelist.size();
        List<String> temp = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            temp.add("" + i);
        }
        // The grid adapter is created here, so the room-count click handler from init, which calls
        // fCountAdapter, can fire only after this has run.
        fCountAdapter = new DomesticHotelFCountAdapter(this, count);
        fCountAdapter.setSelected(String.valueOf(roomAmount));
        domestichotel_fj_gridview.setAdapter(fCountAdapter);
        if (passagelist != null && passagelist.size() > 0) {
            // Prepaid totals are shown net of the rebate, as in the price refresh.
            float zong = total;
            if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid && getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
                zong = total - getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
            }
            String total1 = String.valueOf(zong);
            if (total1.length() >= 2) {
                String point = total1.substring(total1.length() - 2, total1.length());
                if (point.equals(".0")) {
                    total1 = total1.substring(0, total1.length() - 2);
                }
            } else {
                total1 = "0";
            }
            order_ze_tv.setText(total1);
            // Prefills the contact phone with the first guest's mobile; the user can still edit it
            // before submitting.
            order_phone_et.setText(passagelist.get(0).getMobile());
            if (getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null && getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0) {
                if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                    orther_tv.setText("已减¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount());
                } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                    orther_tv.setText("返¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount());
                }
                orther_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 默认以登录用户作为入住人
     */
    private void setDefaultPassengerInfo() {
        // When forOneself returns 0, the only contact row becomes the logged-in user's Chinese
        // name and mobile. mcList is cleared and refilled in place instead of being reassigned,
        // then the adapter is notified.
        if (Function.getInstance().forOneself(this) == 0) {
            MobilePhoneContactInfo mc = new MobilePhoneContactInfo();
            mc.setName(ls.getUserInfo().getCnName());
            mc.setTel(ls.getUserInfo().getMobile());
            if (mcList == null) {
                mcList = new ArrayList<>();
            }
            mcList.clear();
            mcList.add(mc);
            phoneContactYSAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops contact rows whose name and phone are both empty, keeps the rest in order, and
     * refreshes the list.
     */
    private void updateList() {
        // Copied first because mcList itself is cleared and then refilled from the copy.
        List<MobilePhoneContactInfo> tempMCList = new ArrayList<>(mcList);
        mcList.clear();
        for (int i = 0; i < tempMCList.size(); i++) {
            MobilePhoneContactInfo mc = tempMCList.get(i);
            if (!"".equals(mc.getName()) || !"".equals(mc.getTel())) {
                mcList.add(mc);
            }
        }
        phoneContactYSAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true as soon as any contact row has an empty name, which both submit buttons report
     * as rooms without a guest. An empty mcList returns false.
     */
    private boolean checkList() {
        boolean isCheck = false;
        List<MobilePhoneContactInfo> tempMCList = new ArrayList<>(mcList);
        for (int i = 0; i < tempMCList.size(); i++) {
            if ("".equals(tempMCList.get(i).getName())) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    /**
     * 将入住人数据转成票实体
     *
     * @return 票集合
     */
    public List<TicketPassenger> changePassenger() {
        // Builds one TicketPassenger per entry of passagelist, in order, with passenger numbers 1,
        // 2, 3 and one ticket number shared by each pair.
        String passengerType, ticketno = "";
        int n = 1;
        List<TicketPassenger> passengerList = new ArrayList<TicketPassenger>();
        for (int i = 0; i < passagelist.size(); i++) {
            TicketPassenger tp = new TicketPassenger();
            tp.setBirthday(passagelist.get(i).getBirthday());
            tp.setPassengerNo((i + 1) + "");
            tp.setPassengerCode(passagelist.get(i).getPsngrId());
            tp.setPassengerDepart(passagelist.get(i).getDepartmentId());
            tp.setPassengerDepName(passagelist.get(i).getDepartmentName());
            tp.setPassengerPostName("");
            tp.setPassengerPostID("");
            tp.setPassengerName(passagelist.get(i).getCnName());
            // A null passenger type is sent as an empty string.
            passengerType = passagelist.get(i).getPassengerType();
            if (passengerType == null) {
                passengerType = "";
            }
            tp.setPassengerType(passengerType);
            tp.setGender(passagelist.get(i).getSex());
            tp.setNationality(passagelist.get(i).getNationality());
            // The first certificate is used when the list has one; an empty certificate list sends
            // an empty type and number.
            if (passagelist.get(i).getCertificatesList().size() <= 0) {
                tp.setCertificateType("");
                tp.setCertificateID("");
            } else {
                tp.setCertificateType(passagelist.get(i).getCertificatesList().get(0).getCertType());
                tp.setCertificateID(passagelist.get(i).getCertificatesList().get(0).getCertNumber());
            }
            tp.setReasonRemark("");
            tp.setReasonID(-1);
            ticketno = n + "";
            tp.setTicketNo(ticketno);
            // Ticket numbers pair guests two to a room: after the second guest n becomes 2, after
            // the fourth 3, so guests one to four get 1, 1, 2, 2 and a fifth guest gets 3.
            if ((i + 1) % 2 == 0) {
                n = (((i + 1) / 2) + 1);
            }
            passengerList.add(tp);
        }
        return passengerList;
    }

    /**
     * Sizes the contact list to show every row without scrolling, by measuring each row and adding
     * the dividers between them.
     */
    public void setListViewHeight() {
        // 如果没有数据，则不进行计算
        Adapter listAdapter = yshotel_fill_in_order_lv.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, yshotel_fill_in_order_lv);
                // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = yshotel_fill_in_order_lv.getLayoutParams();
            // Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
            params.height = totalHeight + (yshotel_fill_in_order_lv.getDividerHeight() * (listAdapter.getCount() - 1));
            yshotel_fill_in_order_lv.setLayoutParams(params);
        }
    }

    /**
     * Copies each visible row's name field back into mcList by index, so typed names are kept
     * before validation, submission or opening the contact picker. It relies on row i of the list
     * showing entry i of mcList.
     */
    public void toUpdateListData() {
        for (int i = 0; i < yshotel_fill_in_order_lv.getChildCount(); i++) {
            EditText nameET = (EditText) yshotel_fill_in_order_lv.getChildAt(i).findViewById(R.id.item_phone_contact_name_et);
            mcList.get(i).setName(nameET.getText().toString());
        }
        phoneContactYSAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the app passenger record of the logged-in user. On code 10000 it goes on to
     * PassengerListInfo, which reads this response's passenger.
     */
    private void GetPassengerInfo() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The request is built by hand from BaseRequest's session fields, with the user's own ID
        // as psngrId.
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetAppPassengerInfo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("psngrId", BaseRequest.getUserID());
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有会话凭据，只记录请求类型
        Log.e("tag", "向服务器发送：GetAppPassengerInfo");
        HttpPostUtil.post(this, "GetAppPassengerInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
                passengerresponse = new GetPassengerResponse();
                try {
                    passengerresponse = passengerresponse.parse(response, YSDomesticHotelCreateOrderActivity.this);
                    progressdialog.dismiss();
                    // Any other code ends the chain here without calling setData.
                    if (passengerresponse.getCode().equals("10000")) {
                        try {
                            PassengerListInfo();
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
        });
    }

    /**
     * Second step of the startup chain: loads the passenger list for product subtype 3, then calls
     * setData. It adds the logged-in user as a guest unless the yddx setting is "tr".
     */
    private void PassengerListInfo() throws JSONException, UnsupportedEncodingException {
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Base fields come from getBasicJsonObjectData; this request adds only its type, the
        // user's ID as psngrId and ProductSubType 3.
        jsonObject = Function.getInstance().getBasicJsonObjectData(this);
        jsonObject.put("requestType", "GetPassengerListInfo");
        jsonObject.put("psngrId", BaseRequest.getUserID());
        jsonObject.put("ProductSubType", 3);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "GetPassengerListInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                GetPassengerListInfoResponse userInforesponse = new GetPassengerListInfoResponse();
                try {
                    userInforesponse = userInforesponse.myparse(response, YSDomesticHotelCreateOrderActivity.this);
                    if (userInforesponse.getCode().toString().equals("10000")) {
                        // When the stored yddx setting equals "tr", no default guest is added, and
                        // setData shows the total and phone only if passagelist already holds
                        // guests.
                        if (YSDomesticHotelCreateOrderActivity.this.getSharedPreferences(Main.SYSTEM_SETTING, MODE_PRIVATE).getString("yddx", "").equals("tr")) {
                            setData();
                        } else {
                            PassengerInfo in = new PassengerInfo();
                            in = passengerresponse.getAppPassengerInfo();
                            if (in.getEnSurName() != null && !"".equals(in.getEnSurName())) {
                                in.setEnName(in.getEnSurName() + "/" + in.getEnName());
                            } else {
                                in.setEnName(in.getEnName());
                            }
                            for (Header header : headers) {
                            }
                            passagelist.add(in);
                            ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
                            passageSelected = new ArrayList<>();
                            // passageSelected gets the list-info entry as its only element,
                            // matching the one guest just added to passagelist.
                            passageSelected.add(userInforesponse.getPassengerListInfo());
                            // Rebuilt after the guest is added so the ticket list and passagelist
                            // have the same size.
                            ticketpassengerList = changePassenger();
                            setData();
                        }
                        progressdialog.dismiss();
                    } else {
                        progressdialog.dismiss();
                        setData();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取常用联系人
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    private void GetCommonContactList() throws JSONException, UnsupportedEncodingException {
        // Loads the first page of up to 100 frequent contacts into commonContacts; no other step
        // waits on this response.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId", BaseRequest.getCompanyId());
        jsonObject.put("deviceID", BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "GetCommonContact");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("psngrId", BaseRequest.getUserID());
        jsonObject.put("pageIndex", 1);
        jsonObject.put("pageSize", 100);
        request.put("request", jsonObject);
        StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
        // 请求中含有会话凭据，只记录请求类型
        Log.e("tag", "向服务器发送：GetCommonContact");
        HttpPostUtil.post(this, "GetCommonContact", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                contactListResponse = new GetCommonContactListResponse();
                try {
                    contactListResponse = contactListResponse.parse(response, YSDomesticHotelCreateOrderActivity.this);
                    progressdialog.dismiss();
                    if (contactListResponse.getCode().toString().equals("10000")) {
                        // Only a 10000 response replaces commonContacts; on any other code it
                        // keeps its previous value.
                        commonContacts = contactListResponse.getCommonContactList();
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
     * 根据入住人返回房间
     *
     * @param passagelist 票集合
     * @return 房间list
     */
    public ArrayList<String> getFJ(List<TicketPassenger> passagelist) {
        // The room count is the guest count halved and rounded up: 3 guests give 1.5, so two
        // entries labelled 房间1 and 房间2; 0 guests give an empty list.
        double n = passagelist.size() / 2.0;
        int fcount = (int) Math.ceil(n);
        ArrayList<String> fj = new ArrayList<String>();
        String name = "", ticketno = "", id = "";
        for (int i = 0; i < fcount; i++) {
            id = (i + 1) + "";
            // Each room collects the names whose ticket number equals the room number, which
            // changePassenger assigns two per number.
            for (int j = 0; j < passagelist.size(); j++) {
                ticketno = passagelist.get(j).getTicketNo();
                if (id.equals(ticketno)) {
                    name = name + passagelist.get(j).getPassengerName() + ",";
                }
            }
            // Strips the trailing comma before the entry is added.
            if (!"".equals(name)) {
                name = name.substring(0, name.length() - 1);
            }
            fj.add("房间" + (i + 1) + ":" + name);
        }
        return fj;
    }

    /**
     * Opens the reason screen for the guest at position under request code 5, passing that guest's
     * ID and their English and Chinese names joined by a space.
     */
    public void setViolationContact(int position) {
        Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomesticHotelIllegalReasonActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("psngrId", passagelist.get(position).getPsngrId());
        intent.putExtra("passagerName", passagelist.get(position).getEnName() + " " + passagelist.get(position).getCnName());
        startActivityForResult(intent, 5);
    }

    /**
     * Removes the guest at position from both aligned lists and re-caches passagelist; position
     * must be valid in both lists.
     */
    public void deletePassager(int position) {
        passagelist.remove(position);
        passageSelected.remove(position);
        ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "requestCode->" + requestCode);
        switch (requestCode) {
            case 2:// 常用联系人界面
                if (resultCode == RESULT_OK) {
                    // The picker returns the whole selection, so both lists are replaced, cached
                    // under "0x38" and "0x55", and the ticket list is rebuilt from them.
                    passagelist = new ArrayList<>();
                    passageSelected = new ArrayList<>();
                    passagelist = (List<PassengerInfo>) data.getSerializableExtra("passage_select");
                    passageSelected = (List<PassengerListInfo>) data.getSerializableExtra("selected_passanger");
                    ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
                    ((AppContext) getApplication()).saveObject((Serializable) passageSelected, "0x55");
                    ticketpassengerList = changePassenger();
                    String psngrId = "";
                    // Joins the guest IDs with commas, so IDs A and B give "A,B"; the trailing
                    // comma is trimmed on the last pass.
                    for (int i = 0; i < passagelist.size(); i++) {
                        psngrId = psngrId + passagelist.get(i).getPsngrId() + ",";
                        if (i == passagelist.size() - 1) {
                            psngrId = psngrId.substring(0, psngrId.length() - 1);
                        }
                    }
                    // Removes unnamed rows first so the picked guests take the place of the blank
                    // per-room placeholders; named rows stay, and the picked guests are appended
                    // after them. Removal goes through the iterator because removing from mcList
                    // during a for-each would throw ConcurrentModificationException.
                    Iterator<MobilePhoneContactInfo> it = mcList.iterator();
                    while (it.hasNext()) {
                        if ("".equals(it.next().getName())) {
                            it.remove();
                        }
                    }
                    // Each picked guest becomes a row with the ticket's name and the mobile from
                    // passagelist at the same index, which holds because changePassenger keeps the
                    // order.
                    for (int i = 0; i < ticketpassengerList.size(); i++) {
                        MobilePhoneContactInfo mcInfo = new MobilePhoneContactInfo();
                        mcInfo.setName(ticketpassengerList.get(i).getPassengerName());
                        mcInfo.setTel(passagelist.get(i).getMobile());
                        mcList.add(mcInfo);
                    }
                    phoneContactYSAdapter.notifyDataSetChanged();
                    // Needs at least one row, which holds when a named row survived or a guest was
                    // picked.
                    order_phone_et.setText(mcList.get(0).getTel());
                }
                break;
            // Request code 4 returns one edited passenger, which replaces the entry with the same
            // psngrId in passagelist.
            case 4:
                if (resultCode == RESULT_OK) {
                    PassengerInfo p = (PassengerInfo) data.getSerializableExtra("passeger");
                    // For the logged-in user only, the certificate list is cut down to the first
                    // one with isDefault == 1; if none is marked, the single entry added is null.
                    if (p.getPsngrId().equals(BaseRequest.getUserID())) {
                        List<PsngrCertificates> psngrCertificates = p.getCertificatesList();
                        PsngrCertificates defaultCertificate = null;
                        for (int i = 0; i < psngrCertificates.size(); i++) {
                            if (psngrCertificates.get(i).getIsDefault() == 1) {
                                defaultCertificate = psngrCertificates.get(i);
                                break;
                            }
                        }
                        List<PsngrCertificates> selectedCertificates = new ArrayList<PsngrCertificates>();
                        selectedCertificates.add(defaultCertificate);
                        p.setCertificatesList(selectedCertificates);
                    }
                    // Same user check: a non-empty English surname is joined to the given name as
                    // surname/given.
                    if (p.getPsngrId().equals(BaseRequest.getUserID())) {
                        if (p.getEnSurName() != null && !"".equals(p.getEnSurName())) {
                            p.setEnName(p.getEnSurName() + "/" + p.getEnName());
                        }
                    }
                    // Replaces at the same index so passagelist keeps its order; a passenger not
                    // found in the list is not added.
                    for (int i = 0; i < passagelist.size(); i++) {
                        if (p.getPsngrId().equals(passagelist.get(i).getPsngrId())) {
                            passagelist.remove(i);
                            passagelist.add(i, p);
                            break;
                        }
                    }
                    ((AppContext) getApplication()).saveObject((Serializable) passagelist, "0x38");
                }
                break;
            // Request code 300 returns the guarantee card from the credit-card screen; other
            // request codes change nothing here.
            case 300:
                if (resultCode == RESULT_OK) {
                    creditCard = (TpHotelCreditCard) data.getSerializableExtra("CreditCard");
                }
                break;
        }
    }

    /**
     * 查询每日房价，随后获取入住人信息
     *
     * @param roomcount 房间数目
     * @throws UnsupportedEncodingException
     */
    public void GetHotelDatePriceList(int roomcount) throws UnsupportedEncodingException {
        // Startup price query. Unlike GetHotelDatePriceList1 it updates no labels; it only stores
        // the response and total, then starts GetPassengerInfo.
        progressdialog.show();
        GetHotelDatePriceListRequest queryquest = new GetHotelDatePriceListRequest().parse("GetHotelDatePricesNew");
        queryquest.setRoomCount(roomcount);
        ObjQuery oq = new ObjQuery();
        oq.setCheckInDate(dayIn);
        oq.setCheckOutDate(dayOut);
        oq.setHotelCode(hotelInfo.getHotelCode());
        oq.setPriceFileID("");
        oq.setRatePlanID(hotelroomprice.getPriceTypeID());
        oq.setRoomCode(hotelroomprice.getRoomCode());
        oq.setSupplierCode(hotelroomprice.getSupplierCode());
        oq.setRoomNum(roomcount);
        TraveCustomer tc = new TraveCustomer();
        tc.setClientCode(ls.getUserInfo().getClientCode());
        oq.setTraveCustomer(tc);
        queryquest.setObjQuery(oq);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(queryquest);
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request);
        HttpPostUtil.post(this, queryquest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                getpriceresponse = new GetHotelDatePriceListResponse();
                // 解析响应数据
                try {
                    getpriceresponse = getpriceresponse.parse(response, YSDomesticHotelCreateOrderActivity.this);
                    CheckPricesAll checkPriceAll = getpriceresponse.getCheckPriceAll();
                    // total is set from the gross amount before the passenger chain starts, so
                    // setData can compute the net amount from it.
                    total = checkPriceAll.getAllAmount().floatValue();
                    progressdialog.dismiss();
                    // Passenger info is requested only after the prices arrive, so setData at the
                    // end of the chain can read getpriceresponse.
                    GetPassengerInfo();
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
     * 单击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click is first reported to the crash-trail recorder, then handled by view ID.
            CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
            switch (v.getId()) {
                case R.id.title_return_bt://返回键
                    AppManager.getAppManager().finishActivity();
                    break;
                case R.id.price_rl://价格明细
                    // The breakdown reads the parsed price response, so it opens only when the
                    // total label reads something other than "0".
                    if (!order_ze_tv.getText().toString().equals("0")) {
                        totalInfoPowindow();
                    }
                    break;
                case R.id.commit_bt://提交订单
                    // Proceeds only when showisMorning returns null for this morning-booking state
                    // and check-in day. It then checks, in order: an arrival time, a name in every
                    // contact row, a phone, its mobile format, and that no submission is in
                    // flight.
                    if (UiUtil.showisMorning(YSDomesticHotelCreateOrderActivity.this, YSDomesticHotelCreateOrderActivity.this.getWindow().getDecorView(), isSelectMo, dayIn) == null) {
                        if ("".equals(domestichotel_arrived_time_tv.getText().toString())) {
                            UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "请选择最晚到店日期");
                        } else {
                            // Pulls typed names into mcList first so checkList sees the current
                            // text.
                            toUpdateListData();
                            boolean ischeck = checkList();
                            if (ischeck) {
                                UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "您只需为所选的" + roomAmount + "个房间选择" + roomAmount + "位旅客");
                            } else if ("".equals(order_phone_et.getText().toString())) {
                                UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "请输入联系人的手机号");
                            } else if (!UiUtil.isMobile(order_phone_et.getText().toString())) {
                                UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "手机号码格式错误，请重新填写");
                            } else if (!isSave) {
                                submitOrders();
                            }
                        }
                    }
                    break;
                case R.id.order_lianxiren_ibtn://联系人
                    // Collects the names already entered and passes them, with the room count, to
                    // the frequent-contact picker; its result comes back as request code 2.
                    toUpdateListData();
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < mcList.size(); i++) {
                        if (!"".equals(mcList.get(i).getName())) {
                            names.add(mcList.get(i).getName());
                        }
                    }
                    Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomestichotelYSFrequentContactActivity.class);
                    intent.putExtra("roomAmount", roomAmount);
                    intent.putExtra("name", (Serializable) names);
                    startActivityForResult(intent, 2);
                    break;
                case R.id.ddtime_rl://到店时间
                    timePowindow();
                    break;
                case R.id.special_ll://特殊需要
                    specialPowindow();
                    break;
                case R.id.xyk_ll://信用卡担保
                    // Sends the rate to the credit-card screen; the card comes back under request
                    // code 300.
                    Intent creditIntent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomesticHotelCreditCardActivity.class);
                    creditIntent.putExtra("hotel_roomPrice", hotelroomprice);
                    startActivityForResult(creditIntent, 300);
                    break;
            }
        }
    };


    /**
     * 选择特殊需求入住
     */
    private void specialPowindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.domestichotel_teshu_select, null);
        // Full-screen popup over the page; it is shown anchored to the bottom centre of the
        // window.
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        window.setFocusable(true);// 设置允许在外点击消失
        window.setOutsideTouchable(true);
        // A ColorDrawable takes an ARGB colour, so this is black at alpha 0xb0, dimming the page
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);//设置背景
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(hotel_name_tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Touches that reach the popup's root view dismiss it on release; returning true consumes
        // them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();
                }
                return true;
            }
        });
        final CheckBox have_bigbed_cb = (CheckBox) view.findViewById(R.id.have_bigbed_cb);
        final CheckBox have_doublebed_cb = (CheckBox) view.findViewById(R.id.have_doublebed_cb);
        final CheckBox no_smoking_cb = (CheckBox) view.findViewById(R.id.no_smoking_cb);
        final CheckBox have_smoking_cb = (CheckBox) view.findViewById(R.id.have_smoking_cb);
        final CheckBox gao_ceng_cb = (CheckBox) view.findViewById(R.id.gao_ceng_cb);
        final CheckBox ceng_cb = (CheckBox) view.findViewById(R.id.ceng_cb);
        final CheckBox arrived_cb = (CheckBox) view.findViewById(R.id.arrived_cb);
        final CheckBox continue_cb = (CheckBox) view.findViewById(R.id.continue_cb);
        RelativeLayout filter_by_flight_cancel_rl = (RelativeLayout) view.findViewById(R.id.filter_by_flight_cancel_rl);
        RelativeLayout filter_by_flight_complete_rl = (RelativeLayout) view.findViewById(R.id.filter_by_flight_complete_rl);
        // Restores the checkbox states from the current label, which holds the chosen requests
        // joined by commas; an empty label checks nothing.
        String[] n = special_tv.getText().toString().split(",");
        for (int i = 0; i < n.length; i++) {
            if (n[i].equals("尽量大床房")) {
                have_bigbed_cb.setChecked(true);
            }
            if (n[i].equals("尽量双床房")) {
                have_doublebed_cb.setChecked(true);
            }
            if (n[i].equals("尽量无烟房")) {
                no_smoking_cb.setChecked(true);
            }
            if (n[i].equals("尽量吸烟房")) {
                have_smoking_cb.setChecked(true);
            }
            if (n[i].equals("尽量高楼层")) {
                gao_ceng_cb.setChecked(true);
            }
            if (n[i].equals("相同楼层")) {
                ceng_cb.setChecked(true);
            }
            if (n[i].equals("立即到店")) {
                arrived_cb.setChecked(true);
            }
            if (n[i].equals("原房续住")) {
                continue_cb.setChecked(true);
            }
        }
        // Confirm closes the popup and writes the checked requests to the label in a fixed order
        // as a comma list, such as 尽量大床房,尽量无烟房. With nothing checked the label becomes empty.
        filter_by_flight_complete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                window.dismiss();
                String special = "";
                if (have_bigbed_cb.isChecked()) {
                    special = special + "尽量大床房" + ",";
                }
                if (have_doublebed_cb.isChecked()) {
                    special = special + "尽量双床房" + ",";
                }
                if (no_smoking_cb.isChecked()) {
                    special = special + "尽量无烟房" + ",";
                }
                if (have_smoking_cb.isChecked()) {
                    special = special + "尽量吸烟房" + ",";
                }
                if (gao_ceng_cb.isChecked()) {
                    special = special + "尽量高楼层" + ",";
                }
                if (ceng_cb.isChecked()) {
                    special = special + "相同楼层" + ",";
                }
                if (arrived_cb.isChecked()) {
                    special = special + "立即到店" + ",";
                }
                if (continue_cb.isChecked()) {
                    special = special + "原房续住" + ",";
                }
                if (!"".equals(special)) {
                    special = special.substring(0, special.length() - 1);
                }
                special_tv.setText(special);
            }
        });
        // No-smoking and smoking form a pair: clicking either box sets the other to the opposite
        // state, so after a click exactly one of the two is checked. The big-bed and twin-bed pair
        // below works the same way.
        no_smoking_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                if (no_smoking_cb.isChecked()) {
                    have_smoking_cb.setChecked(false);
                } else {
                    have_smoking_cb.setChecked(true);
                }
            }
        });
        have_bigbed_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                if (have_bigbed_cb.isChecked()) {
                    have_doublebed_cb.setChecked(false);
                } else {
                    have_doublebed_cb.setChecked(true);
                }
            }
        });
        have_smoking_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                if (have_smoking_cb.isChecked()) {
                    no_smoking_cb.setChecked(false);
                } else {
                    no_smoking_cb.setChecked(true);
                }
            }
        });
        have_doublebed_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                if (have_doublebed_cb.isChecked()) {
                    have_bigbed_cb.setChecked(false);
                } else {
                    have_bigbed_cb.setChecked(true);
                }
            }
        });
        // Cancel unchecks every box but leaves the popup open and the label unchanged until
        // confirm is pressed.
        filter_by_flight_cancel_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                have_bigbed_cb.setChecked(false);
                have_doublebed_cb.setChecked(false);
                no_smoking_cb.setChecked(false);
                have_smoking_cb.setChecked(false);
                gao_ceng_cb.setChecked(false);
                ceng_cb.setChecked(false);
                arrived_cb.setChecked(false);
                continue_cb.setChecked(false);
            }
        });
    }

    /**
     * Caches the three views of one arrival-time cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    class ViewHold {
        TextView time_tv, price_tv;
        RelativeLayout time_rl;
    }

    /**
     * Grid adapter over the arrival-time labels that highlights each label contained in selected.
     */
    class DDTimeAdapter extends BaseAdapter {
        /**
         * Text of the current choice. It is matched with contains, so an arrival text followed by
         * a guarantee note such as (担保¥300) still highlights its time.
         */
        private String selected = "";
        private Context context;
        private LayoutInflater inflater;
        private String[] brands;

        public DDTimeAdapter(Context context, String[] brands) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.brands = brands;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return brands.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; the label itself is read from brands in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold vh;
            // A null convertView inflates a new cell and stores its holder; a recycled cell reuses
            // the holder from its tag.
            if (convertView == null) {
                vh = new ViewHold();
                convertView = inflater.inflate(R.layout.domestichotel_ddtime_gv, null);
                vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
                vh.time_rl = (RelativeLayout) convertView.findViewById(R.id.time_rl);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            vh.time_tv.setText(brands[position]);
            // Highlighted cells get blue text and the orange-border background, all others gray
            // text and the gray border.
            if (selected.contains(brands[position])) {
                vh.time_tv.setTextColor(Color.parseColor("#4499ff"));
                vh.price_tv.setTextColor(Color.parseColor("#4499ff"));
                vh.time_rl.setBackgroundResource(R.drawable.border_orange_bg);
            } else {
                vh.time_tv.setTextColor(Color.parseColor("#585858"));
                vh.price_tv.setTextColor(Color.parseColor("#a4a4a4"));
                vh.time_rl.setBackgroundResource(R.drawable.border_gray_bg);
            }
            return convertView;
        }

    }

    /**
     * 选择最晚到店时间
     */
    private void timePowindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.domestichotel_select_time_gv, null);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        window.setFocusable(true);// 设置允许在外点击消失
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);//设置背景
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(hotel_name_tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();
                }
                return true;
            }
        });
        GridView domestichotel_gridview = (GridView) view.findViewById(R.id.domestichotel_dd_gridview);
        ImageView cancel_iv = (ImageView) view.findViewById(R.id.cancel_iv);
        // The grid lists show_times, and the current arrival text, guarantee note included, marks
        // the selected cell.
        dTimeAdapter = new DDTimeAdapter(YSDomesticHotelCreateOrderActivity.this, show_times);
        dTimeAdapter.setSelected(domestichotel_arrived_time_tv.getText().toString());
        domestichotel_gridview.setAdapter(dTimeAdapter);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                window.dismiss();
            }
        });
        domestichotel_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, YSDomesticHotelCreateOrderActivity.class);
                Log.e("tag", "domestichotel_gridview");
                Log.e("tag", "domestichotel_gridview");
                // Picking position i marks it, closes the popup, stores times[i] and show_times[i]
                // as the arrival, and re-queries the guarantee, whose response rewrites the
                // arrival label.
                dTimeAdapter.setSelected(show_times[position]);
                dTimeAdapter.notifyDataSetChanged();
                window.dismiss();
                lasttime = times[position];
                lastShowTime = show_times[position];
                try {
                    GetVouchInfo(roomAmount, lasttime, show_times[position]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取担保信息
     *
     * @param roomAmount 间数
     * @param time       最晚到店时间
     * @throws UnsupportedEncodingException
     */
    public void GetVouchInfo(int roomAmount, String time, final String showtimes) throws UnsupportedEncodingException {
        progressdialog.show();
        // Asks whether this rate needs a guarantee for the room count and latest arrival time;
        // showtimes is used only to write the arrival label in the response.
        VouchDomesticRequest quest = new VouchDomesticRequest();
        quest = quest.parse();
        VouchDomestic vd = new VouchDomestic();
        vd.setArrivalLateTime(time);
        vd.setCheckInDate(dayIn);
        vd.setCheckOutDate(dayOut);
        vd.setHotelId(hotelInfo.getHotelCode());
        vd.setRatePlanCode(hotelroomprice.getPriceTypeID());
        vd.setRoomAmount(roomAmount);
        vd.setRoomTypeCode(hotelroomprice.getRoomCode());
        vd.setSupplyCode(hotelroomprice.getSupplierCode());
        quest.setVouchDomestic(vd);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = gson.toJson(quest);
        String request = "{\"request\":" + str + "}";
        StringEntity stringEntity = new StringEntity(request, "UTF-8");
        Log.e("tag", "向服务器发送：" + request);
        // The response runs on the callback thread of the HTTP helper, so whichever lookup answers
        // last sets the labels, dbPrice and creditCard.
        HttpPostUtil.post(this, "GetVouchInfo", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                vouchinforesponse = new GetVouchInfoResponse();
                try {
                    vouchinforesponse = vouchinforesponse.parse(response, YSDomesticHotelCreateOrderActivity.this);
                    progressdialog.dismiss();
                    // Labels change only for code 10000 with a result; otherwise the previous
                    // arrival text, guarantee row and dbPrice stay.
                    if (vouchinforesponse.getCode().equals("10000")) {
                        if (vouchinforesponse.getVouchdomesticresult() != null) {
                            VouchInfoResult v = vouchinforesponse.getVouchdomesticresult();
                            if (v != null) {
                                // A required guarantee shows the card row, appends the amount to
                                // the time label in the arrival text, stores it in dbPrice, and
                                // shows the guarantee terms of the rate.
                                if (v.isVouch()) {
                                    xyk_ll.setVisibility(View.VISIBLE);
                                    domestichotel_arrived_time_tv.setText(showtimes + "(担保¥" + v.getAssureAmount() + ")");
                                    dbPrice = v.getAssureAmount();
                                    danbao_tv.setText("担保¥" + String.valueOf(dbPrice));
                                    xyk_dbprice_tv.setText("(需担保¥" + dbPrice + ")");
                                    xyk_dbtk_tv.setText(hotelroomprice.getGaranteeDescription());
                                    danbao_tv.setVisibility(View.VISIBLE);
                                } else {
                                    // No guarantee hides the card row and clears dbPrice and
                                    // creditCard, so a card entered for an earlier time or room
                                    // count is not sent with the order.
                                    domestichotel_arrived_time_tv.setText(showtimes);
                                    xyk_ll.setVisibility(View.GONE);
                                    dbPrice = 0;
                                    danbao_tv.setVisibility(View.GONE);
                                    creditCard = null;
                                }
                            } else {
                                xyk_ll.setVisibility(View.GONE);
                                domestichotel_arrived_time_tv.setText(showtimes);
                            }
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

    /**
     * 总价明细弹窗
     */
    private void totalInfoPowindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.domestichotel_total_info_pop, null);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        window.setFocusable(true);// 设置允许在外点击消失
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);//设置背景
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    window.dismiss();
                }
                return true;
            }
        });
        // Positions the popup from the page's price_rl coordinates; the price_rl declared below is
        // a different view, taken from the popup.
        int[] location = new int[2];
        price_rl.getLocationOnScreen(location);
        window.showAtLocation(price_rl, Gravity.NO_GRAVITY, location[0], window.getHeight() - location[1]);
        TextView room_price_tv = (TextView) view.findViewById(R.id.room_price_tv);
        TextView room_serviceprice_tv = (TextView) view.findViewById(R.id.room_serviceprice_tv);
        TextView room_totalprice_tv = (TextView) view.findViewById(R.id.room_totalprice_tv);
        TextView db_price_tv = (TextView) view.findViewById(R.id.db_price_tv);
        TextView fanxian_price_tv = (TextView) view.findViewById(R.id.fanxian_price_tv);
        BaseListView order_list_lv = (BaseListView) view.findViewById(R.id.order_list_lv);
        RelativeLayout fanxian_rl = (RelativeLayout) view.findViewById(R.id.fanxian_rl);
        RelativeLayout xyk_rl = (RelativeLayout) view.findViewById(R.id.xyk_rl);
        RelativeLayout price_rl = (RelativeLayout) view.findViewById(R.id.price_rl);
        RelativeLayout yy_fx_ll = (RelativeLayout) view.findViewById(R.id.yy_fx_ll);
        RelativeLayout yy_xyk_rl = (RelativeLayout) view.findViewById(R.id.yy_xyk_rl);
        TextView yy_fx_tv = (TextView) view.findViewById(R.id.yy_fx_tv);
        TextView yy_db_price_tv = (TextView) view.findViewById(R.id.yy_db_price_tv);
        TextView paytype = (TextView) view.findViewById(R.id.paytype);
        TextView order_total_price_tv = (TextView) view.findViewById(R.id.order_total_price_tv);
        TextView save_bt = (TextView) view.findViewById(R.id.save_bt);
        TextView commit_bt = (TextView) view.findViewById(R.id.commit_bt);
        TextView danbao_tv = (TextView) view.findViewById(R.id.danbao_tv);
        TextView orther_tv = (TextView) view.findViewById(R.id.orther_tv);
        // The popup's save button is hidden and its commit button relabelled 提交订单.
        save_bt.setVisibility(View.GONE);
        commit_bt.setText("提交订单");
        if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
            paytype.setText("预付：");
        } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
            paytype.setText("到店付：");
        }
        // A guarantee row appears only when dbPrice is positive: the prepaid layout's row for
        // prepaid rates, the card row for pay-at-hotel.
        if (dbPrice > 0) {
            if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                yy_xyk_rl.setVisibility(View.VISIBLE);
                yy_db_price_tv.setText("¥" + String.valueOf(dbPrice));
            } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                xyk_rl.setVisibility(View.VISIBLE);
                db_price_tv.setText("¥" + dbPrice);
            }
            danbao_tv.setText("担保¥" + String.valueOf(dbPrice));
            danbao_tv.setVisibility(View.VISIBLE);
        }
        // A non-zero rebate shows as a deduction row for prepaid and as a money-back row for
        // pay-at-hotel, each with the matching summary text.
        if (getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null && getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue() != 0) {
            if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                yy_fx_ll.setVisibility(View.VISIBLE);
                yy_fx_tv.setText("-" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
                orther_tv.setText("已减¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
            } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                orther_tv.setText("返¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
                fanxian_rl.setVisibility(View.VISIBLE);
                fanxian_price_tv.setText("¥" + getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue());
            }
            orther_tv.setVisibility(View.VISIBLE);
        }
        List<HotelDatePrice> hotelDatePriceList = getpriceresponse.getCheckPriceAll().getHotelDatePriceList();
        room_serviceprice_tv.setText("¥" + getpriceresponse.getCheckPriceAll().getServiceAmout());
        // The room charge is the total minus the service fee, e.g. 600 - 30 = 570.
        double n = Double.valueOf(getpriceresponse.getCheckPriceAll().getAllAmount() + "") - Double.valueOf(getpriceresponse.getCheckPriceAll().getServiceAmout() + "");
        room_price_tv.setText("¥" + n);
        float zong;
        // Prepaid totals subtract a non-null rebate from AllAmount; otherwise total is used. Both
        // are formatted like the page total, with a trailing ".0" dropped.
        if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid && getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
            zong = getpriceresponse.getCheckPriceAll().getAllAmount().floatValue() - getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
        } else {
            zong = total;
        }
        String total1 = String.valueOf(zong);
        if (total1.length() >= 2) {
            String point = total1.substring(total1.length() - 2, total1.length());
            if (point.equals(".0")) {
                total1 = total1.substring(0, total1.length() - 2);
            }
        } else {
            total1 = "0";
        }
        order_total_price_tv.setText(total1);
        room_totalprice_tv.setText("¥" + total1);
        // Per-night list from the price response, shown with the breakfast text and the room
        // count.
        DomesticHotelAllTotalPricepopwindowAdapter adapter = new DomesticHotelAllTotalPricepopwindowAdapter(this, hotelDatePriceList, hotelroomprice.getBreakfast(), roomAmount);
        order_list_lv.setAdapter(adapter);
        // Tapping the popup's own price bar closes it.
        price_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                window.dismiss();
            }
        });
        // Closes the popup, then runs the page's field checks in the same order, from the arrival
        // time to the in-flight flag, before submitting.
        commit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                window.dismiss();
                if ("".equals(domestichotel_arrived_time_tv.getText().toString())) {
                    UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "请选择最晚到店日期");
                } else {
                    toUpdateListData();
                    boolean ischeck = checkList();
                    if (ischeck) {
                        UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "请为您的" + roomAmount + "个房间选择" + roomAmount + "位旅客");
                    } else if ("".equals(order_phone_et.getText().toString())) {
                        UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "请输入联系人的手机号");
                    } else if (!UiUtil.isMobile(order_phone_et.getText().toString())) {
                        UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "手机号码格式错误，请重新填写");
                    } else if (!isSave) {
                        submitOrders();
                    }
                }
            }
        });
        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSDomesticHotelCreateOrderActivity.class);
                window.dismiss();
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrders() {
        // Set before the request is built, so a second tap does nothing until the request
        // finishes; the catch at the end clears it if building throws.
        isSave = true;
        try {
            HotelCreateAndSubmitRequest createsubmintrequest = new HotelCreateAndSubmitRequest();
            // Request type SubmitHotelOrderForPrivate; the sections below copy the rate, hotel,
            // stay, prices and guests into it.
            createsubmintrequest = createsubmintrequest.parse("SubmitHotelOrderForPrivate");
            createsubmintrequest.setPaymentType(hotelroomprice.getPaymentType());
            createsubmintrequest.setCategory(hotelInfo.getCategory());
            createsubmintrequest.setAssessHotelStar(hotelInfo.getAssessHotelStar());
            TpOrderBookingAddress bookingAddress = new TpOrderBookingAddress();
            bookingAddress.setClientIPAddress("");
            bookingAddress.setOrderNo("");
            createsubmintrequest.setBookingAddress(bookingAddress);
            HotelBookingPriceInfo bookingPrice = new HotelBookingPriceInfo();
            bookingPrice.setRoomCount(roomAmount);
            // The service way is taken from the first night, so the price list must hold at least
            // one night.
            bookingPrice.setPriceServiceWay(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(0).getPriceServiceWay());
            List<BookingDatePrice> datePrices = new ArrayList<>();
            // One BookingDatePrice per night from the price response; the tax comes from the rate
            // and is the same for every night.
            for (int i = 0; i < getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size(); i++) {
                BookingDatePrice datePrice = new BookingDatePrice();
                datePrice.setCommission(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getCommission());
                datePrice.setPriceTax(hotelroomprice.getPriceTax());
                datePrice.setPriceRebate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceRebate());
                datePrice.setPricingDate(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricingDate());
                datePrice.setRateAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getRateAmount());
                datePrice.setSellingPrice(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getSellingPrice());
                datePrice.setServicePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getServicePolicyCode());
                datePrice.setPricePolicyCode(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPricePolicyCode());
                datePrice.setPriceServiceAmount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().get(i).getPriceServiceAmount());
                datePrices.add(datePrice);
            }
            bookingPrice.setDatePrices(datePrices);
            bookingPrice.setSellCurrency(hotelroomprice.getSellCurrency());
            bookingPrice.setSellCurrencyRate(Double.valueOf(hotelroomprice.getSellCurrencyRate()));
            bookingPrice.setCostCurrency(hotelroomprice.getCostCurrency());
            bookingPrice.setCostCurrencyRate(Double.valueOf(hotelroomprice.getCostCurrencyRate()));
            createsubmintrequest.setBookingPrice(bookingPrice);
            OrderRemarkTp tpOrderRemark = new OrderRemarkTp();
            createsubmintrequest.setTpOrderRemark(tpOrderRemark);
            TpHotelDetail hotelDetail = new TpHotelDetail();
            hotelDetail.setHotelCode(hotelInfo.getHotelCode());//酒店ID
            hotelDetail.setHotelCNName(hotelInfo.getHotelName());//酒店中文名称
            hotelDetail.setHotelAddress(hotelInfo.getHotelAddress());//酒店地址
            hotelDetail.setHotelFax(hotelInfo.getHotelFax());//传真
            hotelDetail.setHotelBusinessCircle("");//商圈
            hotelDetail.setCityName(hotelInfo.getCityName());//城市名称
            hotelDetail.setHotelPhone(hotelInfo.getHotelPhone());//联系电话
            hotelDetail.setSupplierHotelCode(hotelroomprice.getSupplierCode());//酒店供应商代码
            hotelDetail.setMeiyaSupplierCode(hotelroomprice.getMeiyaSupplierCode());//平台供应商代码
            hotelDetail.setRoomTypeName(hotelroom.getRoomName());//房型
            hotelDetail.setRoomCode(hotelroomprice.getRoomCode());//房型ID
            hotelDetail.setCityCode(hotelInfo.getCityCode());//城市代码
            hotelDetail.setRatePlanCode(hotelroomprice.getPriceTypeID());
            hotelDetail.setGuestTypeID(hotelroomprice.getGuestTypeID());//类型
            hotelDetail.setPaymentMethod("" + hotelroomprice.getPaymentType());
            hotelDetail.setAgreementType(hotelroomprice.getAgreementType());//协议类型
            hotelDetail.setRatePlanRemark(hotelroomprice.getRatePlanRemark());
            String setSupplierCode = hotelroomprice.getSupplierCode();
            hotelDetail.setSupplierHotelCode(setSupplierCode);
            hotelDetail.setHotelSupplierCode(hotelroomprice.getSupplierCode());
            // The guarantee description goes into the hotel detail for pay-at-hotel rates and into
            // the prepaid description for prepaid rates; the other field is sent empty.
            if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                hotelDetail.setAssureDescription(hotelroomprice.getGaranteeDescription());//担保条款
            } else {
                hotelDetail.setAssureDescription("");
            }
            createsubmintrequest.setHotelDetail(hotelDetail);
            TpHotelExpansion hotelExpansion = new TpHotelExpansion();
            if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                hotelExpansion.setPrepaidDescription(hotelroomprice.getGaranteeDescription());
            } else {
                hotelExpansion.setPrepaidDescription("");
            }
            hotelExpansion.setTermCancelDescription(hotelroomprice.getTermCancelDescription());
            createsubmintrequest.setHotelExpansion(hotelExpansion);
            TpHotelProduct product = new TpHotelProduct();
            product.setBreakFastType(hotelroomprice.getBreakfast());//早餐
            product.setCheckInTime(dayIn);
            product.setCheckOutTime(dayOut);
            product.setHotelStarLevel(hotelInfo.getAssessHotelStar() + "");
            // The night count is the number of dated prices, 2 for a two-night stay.
            product.setNightCount(getpriceresponse.getCheckPriceAll().getHotelDatePriceList().size());
            product.setRoomCount(roomAmount);
            product.setCreator(ls.getUserInfo().getUserID());
            // lasttime is the arrival value last picked or defaulted, the same value the last
            // guarantee query used.
            product.setLastArriveTime(lasttime);
            product.setCreateTime(Function.getInstance().getData());
            createsubmintrequest.setProduct(product);
            OrderInfoTp orderInfo = new OrderInfoTp();
            orderInfo.setOpDate(Function.getInstance().getData());
            orderInfo.setSupplierCode(hotelroomprice.getSupplierCode());
            orderInfo.setSupplierName(hotelroomprice.getSupplierName());
            orderInfo.setClientCode(ls.getUserInfo().getClientCode());
            orderInfo.setOpType(1);//操作类型
            orderInfo.setOrderType(5);//订单类型
            orderInfo.setProductType(2);
            orderInfo.setProductSubType(3);
            orderInfo.setOpID(ls.getUserInfo().getUserID());
            orderInfo.setProductArea("");
            orderInfo.setOrderSource("示例");
            orderInfo.setOpName(ls.getUserInfo().getCnName());
            orderInfo.setOpRemark("");
            orderInfo.setSiteSource(2);
            createsubmintrequest.setOrderInfo(orderInfo);
            // Every contact row goes out as a guest; the first row's name and the phone field form
            // the only order contact.
            createsubmintrequest.setPrivatepassengerList(mcList);
            if (creditCard != null) {
                createsubmintrequest.setCreditCard(creditCard);
            }
            OrderContact orderContactInfo = new OrderContact();
            orderContactInfo.setContactName(mcList.get(0).getName());
            orderContactInfo.setMobile(order_phone_et.getText().toString());
            List<OrderContact> orderContactList = new ArrayList<>();
            orderContactList.add(orderContactInfo);
            createsubmintrequest.setOrderContactList(orderContactList);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String str = gson.toJson(createsubmintrequest);
            String myrequest = "{\"request\":" + str + "}";
            StringEntity stringEntity = new StringEntity(myrequest, "UTF-8");
            progressdialog.show();
            // 请求中含有信用卡及联系人信息，只记录请求类型
            Log.e("tag", "向服务器发送：" + createsubmintrequest.getRequestType());
            // The post runs asynchronously, so the catch below covers only the building of the
            // request, not the response handling.
            HttpPostUtil.post(this, createsubmintrequest.getRequestType(), stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Both outcomes clear the in-flight flag so the form can be submitted again.
                    isSave = false;
                    UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    isSave = false;
                    Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                    progressdialog.dismiss();
                    createresponse = new CreateHotelOrderResponse();
                    try {
                        // Parse errors show the failure toast and return before any code is
                        // checked.
                        createresponse = createresponse.parse(response, YSDomesticHotelCreateOrderActivity.this, findViewById(R.id.yshotelfillorder));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                        return;
                    }
                    String thisCode = createresponse.getCode();
                    // Code 10000 means the order was created; the next page depends on the payment
                    // type, and this screen then closes.
                    if ("10000".equals(thisCode)) {
                        Statistics.onEvent("国内酒店_因私提交订单", "hotel_private_submit");
                        // Pay-at-hotel goes straight to the success page with all order numbers
                        // and the prize result, an empty list when absent.
                        if (hotelroomprice.getPaymentType() == E_HotelPaymentType.pay) {
                            List<String> prizeResult = createresponse.getPrizeResult();
                            if (prizeResult == null) {
                                prizeResult = new ArrayList<String>();
                            }
                            Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomesticHotelSaveSuccessActivity.class);
                            intent.putStringArrayListExtra("orderNos", (ArrayList<String>) createresponse.getOrdersList());
                            intent.putExtra("createOrderType", "SubmitHotelOrder");
                            intent.putExtra("hotelRoomPrice", hotelroomprice);
                            intent.putExtra("orderType", "YS");
                            intent.putExtra("prizeResult", (Serializable) prizeResult);
                            Statistics.onEvent("国内酒店_因私提交订单_到店付", "hotel_private_submit_pay_at_hotel");
                            startActivity(intent);
                        } else if (hotelroomprice.getPaymentType() == E_HotelPaymentType.prepaid) {
                            List<String> prizeResult = createresponse.getPrizeResult();
                            if (prizeResult == null) {
                                prizeResult = new ArrayList<String>();
                            }
                            // The payment page gets the price query's amount for all the rooms,
                            // net of the rebate and formatted like the page total.
                            float zong = total;
                            if (getpriceresponse.getCheckPriceAll().getPriceRebateAmount() != null) {
                                zong = total - getpriceresponse.getCheckPriceAll().getPriceRebateAmount().floatValue();
                            }
                            String total1 = String.valueOf(zong);
                            if (total1.length() >= 2) {
                                String point = total1.substring(total1.length() - 2, total1.length());
                                if (point.equals(".0")) {
                                    total1 = total1.substring(0, total1.length() - 2);
                                }
                            } else {
                                total1 = "0";
                            }
                            Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomestichotelPayActivity.class);
                            intent.putExtra("price", total1 + "");
                            intent.putExtra("kinds", "hotelnew");
                            intent.putExtra("info", hotelInfo.getHotelName());
                            intent.putExtra("roomname", hotelroom.getRoomName());
                            intent.putExtra("orderNos", createresponse.getOrdersList().get(0));
                            intent.putExtra("productSubType", 3);
                            intent.putExtra("prizeResult", (Serializable) prizeResult);
                            intent.putExtra("fj", ticketpassengerList.size() + "人/" + roomAmount + "间");
                            intent.putExtra("hotelRoomPrice", hotelroomprice);
                            intent.putExtra("orderType", 1);
                            intent.putExtra("isSelectMo", isSelectMo);
                            Statistics.onEvent("国内酒店_因私提交订单_预付", "hotel_private_submit_online_pay");
                            startActivity(intent);
                            UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, "下单成功，请尽快支付噢");
                        }
                        AppManager.getAppManager().finishActivity(YSDomesticHotelCreateOrderActivity.this);
                    } else {
                        // Error codes: 10002 with that exact description reopens login, 20002 runs
                        // the timeout login, 20001 reports a price change, 10005 offers a return
                        // to hotel search, and any other shows the server's description.
                        if (thisCode.equals("10002") && createresponse.getDescription().equals("身份验证失败，请重新登录")) {
                            Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else if (thisCode.equals("20002")) {
                            Function.getInstance().TimeoutLogin(YSDomesticHotelCreateOrderActivity.this);
                        } else if (thisCode.equals("20001")) {// 价格变动
                            // Missing or empty prices count as 0; the dialog text states the old
                            // and new prices only when they differ.
                            String newPrice = createresponse.getNewPrice();
                            String oldPrice = createresponse.getOldPrice();
                            float newPriceFloat = 0, oldPriceFloat = 0;
                            if (newPrice != null && !"".equals(newPrice)) {
                                newPriceFloat = Float.valueOf(newPrice);
                            }
                            if (oldPrice != null && !"".equals(oldPrice)) {
                                oldPriceFloat = Float.valueOf(oldPrice);
                            }
                            final CustomDialog.Builder builder = new CustomDialog.Builder(YSDomesticHotelCreateOrderActivity.this, "示例旅行", "继续预订");
                            builder.negativeText("关闭");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            if (oldPriceFloat != newPriceFloat) {
                                builder.content("您预订的房间价格由¥" + oldPriceFloat + "变为了¥" + newPriceFloat + "\n返回房型信息页重新选择房型，还是继续预订？");
                            }
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    // Continuing confirms the first created order, with an empty
                                    // actId, through priceChange.
                                    try {
                                        List<String> prizeResult = createresponse.getPrizeResult();
                                        if (prizeResult == null) {
                                            prizeResult = new ArrayList<String>();
                                        }
                                        priceChange("", createresponse.getOrdersList().get(0), prizeResult);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        } else if (thisCode.equals("10005")) {
                            final CustomDialog.Builder builder = new CustomDialog.Builder(YSDomesticHotelCreateOrderActivity.this, "示例旅行", "确定");
                            builder.content(createresponse.getDescription());
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    // Confirm opens the hotel query screen and closes this one.
                                    Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomesticHotelQueryActivity.class);
                                    startActivity(intent);
                                    AppManager.getAppManager().finishActivity(YSDomesticHotelCreateOrderActivity.this);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        } else {
                            UiUtil.showToast(YSDomesticHotelCreateOrderActivity.this, createresponse.getDescription());
                        }
                    }
                }
            });
        } catch (Exception e) {
            isSave = false;
            e.printStackTrace();
        }
    }

    /**
     * Returns the Chinese name of the guest whose ID matches pinfo's passenger ID: the last match
     * when several match, or an empty string when none do.
     */
    public String showName(PolicyResultListInfo pinfo) {
        String s = "";
        for (int i = 0; i < passagelist.size(); i++) {
            if (passagelist.get(i).getPsngrId().equals(pinfo.getPassengerID())) {
                s = passagelist.get(i).getCnName();
            }
        }
        return s;
    }

    /**
     * 参数不一致提交
     *
     * @param actId
     */
    private void priceChange(String actId, String orderNo, final List<String> prizeResult) {
        // Confirms an existing order after a price change by posting NewSubmitHotelOrder with its
        // order number and actId; on code 10000 it opens the success page.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        StringEntity stringEntity = null;
        try {
            jsonObject = Function.getInstance().getBasicJsonObjectData(this);
            jsonObject.put("requestType", "NewSubmitHotelOrder");
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("actId", actId);
            request.put("request", jsonObject);
            stringEntity = new StringEntity(request.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("tag", "向服务器发送：" + request.toString());
        HttpPostUtil.post(this, "NewSubmitHotelOrder", stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                UiUtil.showFailureToast(YSDomesticHotelCreateOrderActivity.this, progressdialog);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                SubmitOrderResponse orderresponse = new SubmitOrderResponse();
                try {
                    orderresponse = orderresponse.parse(response, YSDomesticHotelCreateOrderActivity.this);
                    progressdialog.dismiss();
                    if (orderresponse.getCode().equals("10000")) {
                        Intent intent = new Intent(YSDomesticHotelCreateOrderActivity.this, DomesticHotelSaveSuccessActivity.class);
                        // Passes the single order number, the city name and the prize result from
                        // the submission to the success page.
                        intent.putExtra("orderNos", orderNo);
                        intent.putExtra("createOrderType", "SubmitHotelOrder");
                        intent.putExtra("hotelRoomPrice", hotelroomprice);
                        intent.putExtra("cityName", hotelInfo.getCityName());
                        intent.putExtra("prizeResult", (Serializable) prizeResult);
                        startActivity(intent);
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
