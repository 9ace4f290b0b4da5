/*
 * Shows one domestic hotel order, fetched by its order number, and lets the user pay for it,
 * cancel it or ask to unsubscribe. onCreate reads the order number from the launching intent,
 * binds every view in init with the optional blocks hidden, then posts a HotelOrderInfoByOrderNo
 * request. Only a success callback whose code is "10000" stores the parsed response in
 * orderResponse and calls setData, which fills the views and decides which buttons appear. Pay,
 * cancel and the unsubscribe popup all read orderResponse, and each can only be reached after
 * setData has made its button visible. Cancelling posts a CancelHotelOrder request and, on code
 * "10000", opens the hotel order list and finishes an activity through AppManager.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.OrderContactTp;
import com.yf.Common.TpHotelCheckInInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.YSOrderManagerHotelsInfoActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 国内酒店：订单详情界面
 *
 */
@Instrumented
public class YSOrderDetailsActivity extends BaseActivity{

    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only when it still points at
     * the instance being destroyed, so an older page closing after a newer one opened does not
     * wipe the newer reference.
     */
    public static YSOrderDetailsActivity staticActivity = null;

    /**返回键*/
    private ImageButton backImgBt;
    /**标题*/
    private TextView titleTv;
    /**联系人姓名*/
    private TextView linkmanNameTv;
    /**联系人手机号*/
    private TextView linkmanTelTv;
    /**酒店订单号*/
    private TextView orderNoTv;
    /**订单状态*/
    private TextView statusTv;
    /**退订说明*/
    private TextView unsubscribeTv;
    /**担保信息*/
    private TextView guaranteeTv;
    /**房间数*/
    private TextView roomNumTv;
    /**订单总金额*/
    private TextView allPriceTv;
    /**返现显示*/
    private TextView returnCashTv;

    /**
     * 酒店名称
     */
    private TextView hotelNameTv;

    /**
     * 房型名称
     */
    private TextView hotelTypeTv;

    /**
     * 床型
     */
    private TextView bedTypeTv;

    /**
     * 含早
     */
    private TextView breakfastTv;

    /**
     * 入住时间
     */
    private TextView intoDateTv;

    /**
     * 离店时间
     */
    private TextView leaveDateTv;
    /**
     * 入离店的星期
     */
    private TextView intoWeekTv;
    /**
     * Shows the check-out weekday in parentheses, or "(中午)" for an early-morning stay whose dates
     * pass the compareTwoDays check in setData.
     */
    private TextView leaveWeekTv;

    /**
     * 总天数
     */
    private TextView totalDayTv;

    /**
     * 支付方式
     */
    private TextView payStatusTv;

    /**
     * 支付流水号
     */
    private TextView paySerialNoTv;

    /**
     * Scrolled back to the top once in init, before any order data is loaded.
     */
    private ScrollView scrollView;

    /**
     * Root layout used as the parent when the unsubscribe popup is shown centred on screen.
     */
    private RelativeLayout mainRl;
    /**是否支付*/
    private RelativeLayout payStatusRL;


    /**
     * 支付流水号
     */
    private RelativeLayout paySerialNoRL;

    /**
     * 退订信息
     */
    private RelativeLayout unsubscribeRL;

    /**
     * 担保信息
     */
    private RelativeLayout guaranteeInfoRL;

    /**
     * 返现相关的布局，默认隐藏的
     */
    private LinearLayout returnCashLL;

    /**担保条件相关控件*/
    private View guaranteeTopView;
    /**
     * Hidden in init together with guaranteeTopView and guaranteeInfoRL, and shown by setData only
     * when the payment method is "28".
     */
    private View guaranteeBottomView;
    /**
     * Collapsible block holding the guarantee text; it starts hidden, and each tap on
     * guaranteeInfoRL flips it between VISIBLE and GONE.
     */
    private RelativeLayout guaranteeTvRL;
    /**
     * Early-morning check-in flag, recomputed by setData each time order data arrives; true when
     * the check-in date parses to an earlier time than the order's operation date.
     */
    public boolean isSelectMo = false;
    /**取消详情*/
    private RelativeLayout cancelInfoRL;
    /**酒店联系电话*/
    private LinearLayout telLL;

    /**
     * Null until the detail request succeeds; setData, pay and the popup all dereference it, and
     * their entry points stay hidden until setData runs.
     */
    private HotelOrderContentResponse orderResponse;
    private LoginResponse loginres;
    /**
     * Copied from the response in setData and dialled when the phone row is tapped; an empty
     * string hides that row.
     */
    private String hotelTel;
    /**
     * Starts hidden; setData shows it for status 90, and cancelOrder relabels it and swaps its
     * click listener for status 60 or 70.
     */
    private Button cancelBt;
    /**
     * Starts hidden and is shown only for status 90 when the pay status is not "2" and the payment
     * method is "26".
     */
    private Button payBt;
    /**
     * 乘客个数的列表
     */
    private ListViewForScrollView passengerLV;

    /**
     * Taken from the "orderNos" intent extra and sent as "orderNo" in both the detail request and
     * the cancel request.
     */
    private String orderNo;
    /**
     * 按钮的点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, YSOrderDetailsActivity.class);
            switch(v.getId()) {

                case R.id.title_return_bt:
                    // Closes this page through AppManager.
                    AppManager.getAppManager().finishActivity(YSOrderDetailsActivity.this);
                    break;
                case R.id.yshotel_order_details_hotel_tel_ll:
                    // Dials the number that setData copied from the response.
                    Function.getInstance().dialing(YSOrderDetailsActivity.this.hotelTel,YSOrderDetailsActivity.this);
                    break;
                // The guarantee header and the cancel-info header each toggle their own detail
                // block, so repeated taps open and close it.
                case R.id.yshotel_order_details_guarantee_info_rl:
                    if(guaranteeTvRL.getVisibility() == View.GONE) {
                        guaranteeTvRL.setVisibility(View.VISIBLE);
                    } else {
                        guaranteeTvRL.setVisibility(View.GONE);
                    }
                    break;
                case R.id.yshotel_order_details_cancel_info_rl:
                    if(unsubscribeRL.getVisibility() == View.GONE) {
                        unsubscribeRL.setVisibility(View.VISIBLE);
                    } else {
                        unsubscribeRL.setVisibility(View.GONE);
                    }
                    break;
                case R.id.yshotel_order_details_pay_bt: //支付
                    pay();
                    break;
                // This branch runs only while cancelBt still holds the shared listener;
                // cancelOrder replaces that listener for orders with status 60 or 70.
                case R.id.yshotel_order_details_cancel_bt: //取消订单
                    cancelBtOnClick();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init looks up views, and init must run before the
        // request so that setData, called later from the network callback, finds every field
        // bound.
        setContentView(R.layout.activity_yshotel_order_details);
        staticActivity = this;
        // receiveData must come before the request because the request body carries orderNo.
        receiveData();
        init();
        // The call only builds and posts the request; the page is filled asynchronously when the
        // response arrives. A checked exception while building the body is printed, and the page
        // stays in the state init left it in.
        try {
            HotelOrderInfoByOrderNo();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (staticActivity == this) {
            staticActivity = null;
        }
        super.onDestroy();
    }

    private void receiveData() {
        // The number arrives under the extra name "orderNos"; if the extra is absent, orderNo is
        // null.
        orderNo = getIntent().getStringExtra("orderNos");
        loginres = (LoginResponse) ((AppContext) getApplication())
                .readObject("0x01");
    }
    /**
     * 填充数据
     */
    private void setData() {
        titleTv.setText("订单详情");

        // Only the first contact is shown. A null or empty list shows "无数据" in both fields, and a
        // null or blank name or mobile shows "无数据" in that field alone; e.g. a name of "  " with a
        // real mobile shows "无数据" for the name and the mobile unchanged.
        List<OrderContactTp> linkmanList = orderResponse.getOrderContactList();
        if (linkmanList == null)
            linkmanList = new ArrayList<>();
        if (linkmanList.size() <= 0) {
            linkmanNameTv.setText("无数据");
            linkmanTelTv.setText("无数据");
        } else {
            // 填充联系人信息
            String name = linkmanList.get(0).getContactName();
            String tel = linkmanList.get(0).getMobile();

            if (name == null)
                name = "";
            if ("".equals(name.trim())) {
                linkmanNameTv.setText("无数据");
            } else {
                linkmanNameTv.setText(name);
            }
            if (tel == null)
                tel = "";
            if ("".equals(tel.trim())) {
                linkmanTelTv.setText("无数据");
            } else {
                linkmanTelTv.setText(tel);
            }

        }
        // The status label is produced by Function.getStatusForHotel from the numeric order
        // status.
        orderNoTv.setText(orderResponse.getOrderInfo().getOrderNo());
        statusTv.setText(Function.getInstance()
                .getStatusForHotel(orderResponse.getOrderInfo().getStatus()));
        // 支付状态：2:支付成功 ，其他值为未支付
        if ("2".equals(orderResponse.getOrderInfo().getPayStatus())) {
            payStatusRL.setVisibility(View.VISIBLE);
            paySerialNoRL.setVisibility(View.VISIBLE);
            paySerialNoTv.setText( orderResponse.getOrderInfo().getPaySerialNo());
            payStatusTv.setText(orderResponse.getOrderInfo().getPayChannel());

        } else {
            payStatusRL.setVisibility(View.GONE);
            paySerialNoRL.setVisibility(View.GONE);
        }
        hotelNameTv.setText(orderResponse.getOrderInfo().getHotelCNName());
        hotelTypeTv.setText(orderResponse.getOrderInfo().getRoomTypeName());
        breakfastTv.setText(orderResponse.getOrderInfo().getBreakFastType());
        //入住日期早于下单日期时视为凌晨入住
        try {
            // Both dates are parsed with DateUtil.sdf and compared as epoch milliseconds. A parse
            // failure is swallowed, so isSelectMo keeps its previous value, which is false on the
            // first load.
            if (DateUtil.sdf.parse(orderResponse.getOrderInfo().getCheckInDate()).getTime() < DateUtil.sdf.parse(orderResponse.getOrderInfo().getOpDate()).getTime()) {
                isSelectMo = true;
            } else {
                isSelectMo = false;
            }
        } catch (Exception e) {

        }
        // For an early-morning stay, the check-in label is the raw check-in date passed through
        // DateUtil.addDay3 with an offset of 1 instead of getCNDate; this label uses a full-width
        // colon and the other uses a plain one.
        if (isSelectMo) {
            // 凌晨入住：入住是凌晨，离店是中午
            intoDateTv.setText("入住：" + DateUtil.addDay3(orderResponse.getOrderInfo().getCheckInDate(), 1));
        } else {
            intoDateTv.setText(
                    "入住:" + Function.getInstance().getCNDate(orderResponse.getOrderInfo().getCheckInDate(), this));
        }
        leaveDateTv.setText("离店:"
                + Function.getInstance().getCNDate(orderResponse.getOrderInfo().getCheckOutDate(), this));

        if (isSelectMo) {
            intoWeekTv.setText("(凌晨)");
        } else {
            intoWeekTv.setText("(" + Function.getInstance().getWeekByDate(orderResponse.getOrderInfo().getCheckInDate(), this) + ")");
        }
        // "(中午)" replaces the check-out weekday only when the stay is early-morning and
        // DateUtil.compareTwoDays returns 1 for check-in against check-out; otherwise the weekday
        // of the check-out date is shown.
        if (isSelectMo && DateUtil.compareTwoDays(orderResponse.getOrderInfo().getCheckInDate(), orderResponse.getOrderInfo().getCheckOutDate()) == 1) {
            leaveWeekTv.setText("(中午)");
        } else {
            leaveWeekTv.setText("(" + Function.getInstance().getWeekByDate(orderResponse.getOrderInfo().getCheckOutDate(), this) + ")");

        }
        // The stay length is computed by Function from the check-in and check-out dates and shown
        // as "共N天".
        totalDayTv.setText("共" + Function.getInstance().getNumberOfDayForDate(orderResponse.getOrderInfo().getCheckInDate(),orderResponse.getOrderInfo().getCheckOutDate(),this) + "天");

        // 乘客个数列表
        passengerLV.setVisibility(View.VISIBLE);
        // A new adapter is built on each successful load; the adapter turns a null passenger list
        // into an empty one.
        PassengerAdapter pa = new PassengerAdapter(orderResponse.getPrivatepassengerList(), this);
        passengerLV.setAdapter(pa);
        roomNumTv.setText(orderResponse.getOrderInfo().getRoomCount() + "间");

        allPriceTv
                .setText("¥" + orderResponse.getOrderInfo().getTotalAmount());
        //订单状态
        if (orderResponse.getOrderInfo().getStatus() == 90) {
            cancelBt.setVisibility(View.VISIBLE);
            if (!"2".equals(orderResponse.getOrderInfo().getPayStatus())) {
                if ("26".equals(orderResponse.getOrderInfo().getPaymentMethod()))
                {
                    payBt.setVisibility(View.VISIBLE);
                }
            }

        } else if (orderResponse.getOrderInfo().getStatus() == 60 || orderResponse.getOrderInfo().getStatus() == 70) {
            cancelOrder();
        }
        //判断是否有返现，有就显示
        TpHotelCheckInInfo tpHotelCheckInfo = orderResponse.getTpHotelCheckInInfoList();
        // The rebate row appears only for a positive rebate; zero, a negative value or a null
        // check-in object keeps it hidden.
        if (tpHotelCheckInfo != null && tpHotelCheckInfo.getPriceRebate() > 0) {
            returnCashLL.setVisibility(View.VISIBLE);
            returnCashTv.setVisibility(View.VISIBLE);
            returnCashTv.setText("¥" + tpHotelCheckInfo.getPriceRebate());//返现金额
        }
        // Method "28" reveals the guarantee header and its divider views, and an empty description
        // shows "暂无担保信息". The text itself stays collapsed until the header is tapped.
        if ("28".equals(orderResponse.getOrderInfo().getPaymentMethod())) {
            //担保信息
            guaranteeTopView.setVisibility(View.VISIBLE);
            guaranteeInfoRL.setVisibility(View.VISIBLE);
            guaranteeInfoRL.setOnClickListener(listener);
            guaranteeBottomView.setVisibility(View.VISIBLE);
            String guaranteeInfo = orderResponse.getOrderInfo().getAssureDescription();
            guaranteeTv.setText("".equals(guaranteeInfo) ? "暂无担保信息" : guaranteeInfo);
        }


        // 电话
        hotelTel = orderResponse.getHotelPhone();
        // Only an exact empty string hides the phone row; any other value, including null, makes
        // it visible.
        if("".equals(hotelTel)) {
            telLL.setVisibility(View.GONE);
        } else {
            telLL.setVisibility(View.VISIBLE);
        }

        // The cancellation policy fills the unsubscribe block, with "暂无退订信息" for an empty string;
        // the block stays collapsed until the cancel-info header is tapped.
        String backInfo = orderResponse.getCancelPolicies();
        unsubscribeTv.setText("".equals(backInfo) ? "暂无退订信息" : backInfo);

    }

    /**
     * Decides whether an order with status 60 or 70 can still be unsubscribed by comparing the
     * current time with the check-out date.
     */
    private void cancelOrder() {
        Date nowDate = new Date();
        // With the "yyyy-MM-dd" pattern, the check-out date parses to midnight at the start of
        // that day in the default time zone, so the button shows only before the check-out day
        // begins. E.g. at 10:00 on the check-out day, nowDate is ten hours past outDate and
        // nothing is shown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date outDate;
        try {
            outDate = simpleDateFormat.parse(orderResponse.getOrderInfo().getCheckOutDate());
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure, outDate is created after nowDate, so nowDate <= outDate holds
            // and the unsubscribe button is shown.
            outDate = new Date();
        }

        if (nowDate.getTime() <= outDate.getTime()) {//订单还没过期
            cancelBt.setVisibility(View.VISIBLE);
            payBt.setVisibility(View.GONE);
            cancelBt.setText("退订");
            // Replacing the listener means a tap opens the unsubscribe popup instead of the
            // cancel-reason dialog that the shared listener would open.
            cancelBt.setOnClickListener(new View.OnClickListener() {//退订
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, YSOrderDetailsActivity.class);
                    CustomPopwindow pop = new CustomPopwindow(YSOrderDetailsActivity.this);
                    // The popup is centred in the window that holds mainRl, with no offset.
                    pop.showAtLocation(mainRl, Gravity.CENTER, 0, 0);
                }
            });
        }
    }


    /**
     * Binds every view and sets the starting state. The guarantee, unsubscribe, rebate and button
     * blocks start GONE, so an order that fails to load shows none of them.
     */
    private void init() {
        mainRl = (RelativeLayout) findViewById(R.id.main_rl);
        linkmanNameTv = (TextView) findViewById(R.id.yshotel_order_details_linkman_name_tv);
        linkmanTelTv = (TextView) findViewById(R.id.yshotel_order_details_linkman_tel_tv);
        backImgBt = (ImageButton) findViewById(R.id.title_return_bt);
        backImgBt.setOnClickListener(listener);
        scrollView = (ScrollView) findViewById(R.id.yshotel_order_details_SV);
        scrollView.smoothScrollTo(0, 0);
        titleTv = (TextView) findViewById(R.id.title_tv);
        //取消的相关信息
        unsubscribeTv = (TextView) findViewById(R.id.yshotel_order_details_unsubscribe_tv);
        unsubscribeRL = (RelativeLayout) findViewById(R.id.yshotel_order_details_unsubscribe_rl);
        unsubscribeRL.setVisibility(View.GONE);
        //担保信息
        guaranteeTv = (TextView) findViewById(R.id.yshotel_order_details_guarantee_tv);
        guaranteeTopView = findViewById(R.id.yshotel_order_details_guarantee_top_view);
        guaranteeTopView.setVisibility(View.GONE);
        guaranteeBottomView = findViewById(R.id.yshotel_order_details_guarantee_bottom_view);
        guaranteeTvRL = (RelativeLayout) findViewById(R.id.yshotel_order_details_guarantee_info_tv_rl);
        guaranteeBottomView.setVisibility(View.GONE);
        guaranteeTvRL.setVisibility(View.GONE);
        guaranteeInfoRL = (RelativeLayout) findViewById(R.id.yshotel_order_details_guarantee_info_rl);
        guaranteeInfoRL.setVisibility(View.GONE);
        //返现信息
        returnCashTv = (TextView) findViewById(R.id.yshotel_order_return_cash_tv);
        returnCashLL = (LinearLayout) findViewById(R.id.yshotel_order_return_cash_flag_ll);
        returnCashTv.setVisibility(View.GONE);
        returnCashLL.setVisibility(View.GONE);
        //电话相关信息
        telLL = (LinearLayout) findViewById(R.id.yshotel_order_details_hotel_tel_ll);
        telLL.setOnClickListener(listener);
        orderNoTv = (TextView) findViewById(R.id.yshotel_order_details_orderno_tv);
        statusTv = (TextView) findViewById(R.id.yshotel_order_details_status_tv);
        payStatusTv = (TextView) findViewById(R.id.yshotel_order_details_paystatus_tv);
        hotelNameTv = (TextView) findViewById(R.id.yshotel_order_details_hotelname_tv);
        hotelTypeTv = (TextView) findViewById(R.id.yshotel_order_details_hoteltype_tv);
        bedTypeTv = (TextView) findViewById(R.id.yshotel_order_details_bedtype_tv);
        breakfastTv = (TextView) findViewById(R.id.yshotel_order_details_breakfast_tv);
        intoDateTv = (TextView) findViewById(R.id.yshotel_order_details_intodate_tv);
        intoWeekTv = (TextView) findViewById(R.id.yshotel_order_details_intoweek_tv);
        leaveDateTv = (TextView) findViewById(R.id.yshotel_order_details_leavedate_tv);
        leaveWeekTv = (TextView) findViewById(R.id.yshotel_order_details_leaveweek_tv);
        totalDayTv = (TextView) findViewById(R.id.yshotel_order_details_totalday_tv);
        passengerLV = (ListViewForScrollView) findViewById(R.id.yshotel_order_details_lv);
        passengerLV.setVisibility(View.VISIBLE);
        roomNumTv = (TextView) findViewById(R.id.yshotel_order_details_roomnumber_tv);
        allPriceTv = (TextView) findViewById(R.id.yshotel_order_allprice_tv);

        //担保信息
        guaranteeInfoRL.setOnClickListener(listener);
        //取消详情
        cancelInfoRL = (RelativeLayout) findViewById(R.id.yshotel_order_details_cancel_info_rl);
        cancelInfoRL.setOnClickListener(listener);
        //支付
        payBt = (Button) findViewById(R.id.yshotel_order_details_pay_bt);
        payBt.setOnClickListener(listener);
        payBt.setVisibility(View.GONE);
        //取消
        cancelBt = (Button) findViewById(R.id.yshotel_order_details_cancel_bt);
        cancelBt.setVisibility(View.GONE);
        cancelBt.setOnClickListener(listener);

        payStatusRL = (RelativeLayout) findViewById(R.id.yshotel_order_details_paystatus_rl);
        paySerialNoRL =(RelativeLayout)findViewById(R.id.yshotel_order_details_pay_serial_no_rl);
        paySerialNoTv = (TextView)findViewById(R.id.yshotel_order_details_pay_serial_no_tv);

    }

    //点击取消按钮
    private void cancelBtOnClick() {

        // Inflates the reason layout with a null parent and hands it to the dialog as its custom
        // view.
        LinearLayout reason_ll = (LinearLayout) getLayoutInflater().inflate(
                R.layout.item_orderseason_dialog, null);
        final EditText reason_et = (EditText) reason_ll.findViewById(R.id.dialog_reason_et);
        reason_et.setHint("请输入取消订单原因");
        CustomDialog.Builder builder = new CustomDialog.Builder(YSOrderDetailsActivity.this,
                "请输入取消订单原因","确定");
        builder.negativeText("取消");
        builder.darkTheme(false);
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        final CustomDialog customDialog = builder.build();

        customDialog.setCustomView(reason_ll);
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {

                // Only an empty field is rejected with a toast; any other text, including spaces
                // alone, is sent as the cancel remark.
                if( reason_et.getText().toString().equals("") ) {
                    UiUtil.showToast(YSOrderDetailsActivity.this,"输入内容为空！");
                } else {

                    try
                    {
                        // Errors from building or posting the request are already caught inside
                        // CancelHotelOrder; this catch only prints a stack trace.
                        CancelHotelOrder(reason_et.getText().toString());
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onCancelClick() {
                customDialog.dismiss();
            }
        });


        customDialog.show();
    }
    //点击支付
    private void pay() {
        // Passes PayActivity the total as a string, "hotel" as the kind, the hotel name, the order
        // number under "orderNos" and a product sub-type of 3.
        Intent intent = new Intent(YSOrderDetailsActivity.this, PayActivity.class);
        intent.putExtra("price", "" + orderResponse.getOrderInfo().getTotalAmount());
        intent.putExtra("kinds", "hotel");
        intent.putExtra("info", orderResponse.getOrderInfo().getHotelCNName());
        intent.putExtra("orderNos", orderResponse.getOrderInfo().getOrderNo());
        intent.putExtra("productSubType",3);
        startActivity(intent );
    }

    /**
     * 乘客个数适配器
     */
    private class PassengerAdapter extends BaseAdapter {
        /**
         * Backs the guest list: one row per MobilePhoneContactInfo showing name and phone, with a
         * divider view that is hidden on the last row.
         */
        private List<MobilePhoneContactInfo> passengerList;
        private Context context;

        public PassengerAdapter(List<MobilePhoneContactInfo> passengerList, Context context) {

            this.passengerList = passengerList == null ? new ArrayList<MobilePhoneContactInfo>() : passengerList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return passengerList.size();
        }

        @Override
        public Object getItem(int position) {
            return passengerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row inflates the layout and stores its child views in a
            // ViewHolder tag, and a recycled row reuses that tag. Both paths then rebind the text
            // and divider, so no stale data carries over.
            MobilePhoneContactInfo mc = passengerList.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_yshotel_passenger,
                        null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.yshotel_passenger_name_tv);
                viewHolder.tel = (TextView) convertView.findViewById(R.id.yshotel_passenger_tel_tv);
                viewHolder.view = convertView.findViewById(R.id.yshotel_passenger_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(mc.getName());
            viewHolder.tel.setText(mc.getTel());
            // E.g. with three guests, rows 0 and 1 show the divider and row 2 hides it. The else
            // branch matters because a recycled row that was last may arrive with its divider
            // hidden.
            if (position == passengerList.size() - 1) {
                viewHolder.view.setVisibility(View.GONE);
            } else {
                viewHolder.view.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    /**
     * Caches the child views of a guest row, so getView looks them up only when the row is first
     * inflated.
     */
    static final class ViewHolder {
        TextView name, tel;
        View view;
    }


    //取消订单
    private void CancelHotelOrder(String remark) {
        // Posts a CancelHotelOrder request that carries the session fields from BaseRequest,
        // orderNo and the user's remark, wrapped as {"request": {...}}. The progress dialog shown
        // first is dismissed in every callback path.
        try {
            progressdialog.show();
            JSONObject request = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId",BaseRequest.getCompanyId());
            jsonObject.put("deviceID",BaseRequest.getDeviceID());
            jsonObject.put("platform", BaseRequest.getPlatform());
            jsonObject.put("version", BaseRequest.getVersion());
            jsonObject.put("requestType", "CancelHotelOrder");
            jsonObject.put("userID", BaseRequest.getUserID());
            jsonObject.put("sessionID", BaseRequest.getSessionID());
            jsonObject.put("location", BaseRequest.getLocation());
            jsonObject.put("channel", BaseRequest.getChannelNumber());
            jsonObject.put("authKey",BaseRequest.getAuthKey());
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("remark", remark);
            request.put("request", jsonObject);
            // The body is encoded as UTF-8, so non-ASCII remark text is sent intact; HttpPostUtil
            // takes the request type as its second argument.
            StringEntity entity = new StringEntity(request.toString(), "UTF-8");
            Log.e("tag", "向服务器发送：CancelHotelOrder");
            HttpPostUtil.post(YSOrderDetailsActivity.this, "CancelHotelOrder", entity, "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            UiUtil.showFailureToast(YSOrderDetailsActivity.this, progressdialog);
                            progressdialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                            BaseResponse baseresponse = new BaseResponse();
                            try {
                                baseresponse = baseresponse.myparse(response,YSOrderDetailsActivity.this);
                                progressdialog.dismiss();
                                // Only code "10000" counts as success: it shows a toast, opens the
                                // hotel order list and finishes an activity through AppManager.
                                // Any other code just dismisses the progress dialog, with no
                                // message.
                                if (baseresponse.getCode().equals("10000")) {
                                    UiUtil.showToast(YSOrderDetailsActivity.this, "该订单取消成功！");
                                    //直接跳转到订单列表的界面
                                    Intent intent = new Intent(YSOrderDetailsActivity.this, YSOrderManagerHotelsInfoActivity.class);
                                    startActivity(intent);
                                    AppManager.getAppManager().finishActivity();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                UiUtil.showFailureToast(YSOrderDetailsActivity.this, progressdialog);
                                progressdialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UiUtil.showFailureToast(YSOrderDetailsActivity.this, progressdialog);
                                progressdialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                UiUtil.showFailureToast(YSOrderDetailsActivity.this, progressdialog);
                                progressdialog.dismiss();
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取订单信息
    public void HotelOrderInfoByOrderNo() throws UnsupportedEncodingException, JSONException {

        // Builds the same envelope as CancelHotelOrder without a remark; the order in which keys
        // are put does not change the meaning of the JSON body.
        progressdialog.show();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authKey", BaseRequest.getAuthKey());
        jsonObject.put("companyId",BaseRequest.getCompanyId());
        jsonObject.put("deviceID",BaseRequest.getDeviceID());
        jsonObject.put("platform", BaseRequest.getPlatform());
        jsonObject.put("version", BaseRequest.getVersion());
        jsonObject.put("requestType", "HotelOrderInfoByOrderNo");
        jsonObject.put("userID", BaseRequest.getUserID());
        jsonObject.put("sessionID", BaseRequest.getSessionID());
        jsonObject.put("location", BaseRequest.getLocation());
        jsonObject.put("channel", BaseRequest.getChannelNumber());
        jsonObject.put("orderNo", orderNo);
        request.put("request", jsonObject);
        StringEntity entity = new StringEntity(request.toString(), "UTF-8");
        Log.e("tag", "向服务器发送：HotelOrderInfoByOrderNo");
        // The callbacks run after this method has returned, so setData can run well after onCreate
        // completes.
        HttpPostUtil.post(YSOrderDetailsActivity.this, "HotelOrderInfoByOrderNo", entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        UiUtil.showFailureToast(YSOrderDetailsActivity.this, progressdialog);
                        progressdialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
                        // A fresh response object replaces any earlier one before parsing, so a
                        // failed parse leaves orderResponse holding an unparsed object rather than
                        // the previous order.
                        orderResponse = new HotelOrderContentResponse();
                        try {
                            orderResponse = orderResponse.parse(response,YSOrderDetailsActivity.this);
                            progressdialog.dismiss();
                            // setData runs only when the response code is "10000". Any other code
                            // leaves the views in the state init gave them.
                            if (orderResponse.getCode().equals("10000")) {
                                setData();
                            }
                        } catch (Exception e) {
                            // A parse error, or any exception thrown inside setData, lands here
                            // and shows a failure toast; views that setData filled before the
                            // exception keep their new values.
                            e.printStackTrace();
                            UiUtil.showFailureToast(YSOrderDetailsActivity.this, progressdialog);
                            progressdialog.dismiss();
                        }
                    }
                });

    }

    /**
     * 退订弹窗
     */
    private class CustomPopwindow extends PopupWindow {
        /**
         * Root of the inflated popup layout, set as the popup's content in initView.
         */
        private View mView;

        /**
         * Created only from the unsubscribe listener that cancelOrder installs; the activity
         * passed in is the one whose window gets dimmed.
         */
        private CustomPopwindow(final Activity context) {
            super(context);
            initView(context);
        }

        /** 初始化弹窗中的控件的引用 */
        private void initView(final Activity context) {
            mView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pop_hotel_tuifang, null);

            setContentView(mView);

            WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            int screenHeight = manager.getDefaultDisplay().getHeight(); // 屏幕的高度
            int screenWidth = manager.getDefaultDisplay().getWidth(); //屏幕的宽度

            // The width is the screen width minus 100 pixels, which leaves about 50 pixels on each
            // side when the popup is centred; the height wraps the content.
            setWidth(screenWidth - 100);//设置PopupWindow的宽度
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置PopupWindow的高度

            setFocusable(true);// 设置弹出窗体可点击
            setTouchable(true);
            setAnimationStyle(R.style.AnimPopupwindow);
            ColorDrawable dw = new ColorDrawable(0x000000);
            setBackgroundDrawable(dw);
            // Dims the activity window to alpha 0.3 while the popup is open; the dismiss listener
            // below restores it to 1 however the popup closes.
            backgroundAlpha(context, 0.3f);

            TextView theTv = (TextView) mView.findViewById(R.id.the_tv);
            TextView tiaokuanTv = (TextView) mView.findViewById(R.id.tiaokuan_tv);
            //关闭
            TextView dialog_custom_cancel = (TextView) mView.findViewById(R.id.close_tv);
            //拨打
            TextView dialog_custom_confirm = (TextView) mView.findViewById(R.id.tuiding_tv);
            String txt = "";
            // Payment method "24" shows the guarantee clause and "26" shows the cancellation
            // policy, each with its own prefix, and both text views are hidden when the source
            // text is null or empty. Any other method leaves both views as the layout defines
            // them.
            if ("24".equals(orderResponse.getOrderInfo().getPaymentMethod())) {
                if (orderResponse.getOrderInfo().getAssureDescription() != null && !"".equals(orderResponse.getOrderInfo().getAssureDescription())) {
                    txt = "*担保条款：" + orderResponse.getOrderInfo().getAssureDescription();
                    tiaokuanTv.setText(txt);
                } else {
                    theTv.setVisibility(View.GONE);
                    tiaokuanTv.setVisibility(View.GONE);
                }


            } else if ("26".equals(orderResponse.getOrderInfo().getPaymentMethod())) {
                if (orderResponse.getCancelPolicies() != null && !"".equals(orderResponse.getCancelPolicies())) {
                    txt = "*预付条款：" + orderResponse.getCancelPolicies();
                    tiaokuanTv.setText(txt);
                } else {
                    tiaokuanTv.setVisibility(View.GONE);
                    theTv.setVisibility(View.GONE);
                }

            }

            // 关闭
            dialog_custom_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, YSOrderDetailsActivity.class);
                    dismiss();
                }
            });
            //拨打
            dialog_custom_confirm.setOnClickListener(new View.OnClickListener() {
                // Closes the popup first, which restores the window alpha, then asks in a dialog
                // whether to place the call.
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, YSOrderDetailsActivity.class);
                    dismiss();
                    CustomDialog.Builder builder = new CustomDialog.Builder(YSOrderDetailsActivity.this, "示例出行", "确定");
                    builder.content("是否拨打:400-000-0000");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:4000000000"));
                            // ACTION_CALL throws SecurityException when the call-phone permission
                            // is missing; the fallback opens the dialer with the same tel: URI, so
                            // the user places the call.
                            try {
                                startActivity(intent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });


                    customDialog.show();
                }
            });
            //设置PopupWindow的关闭监听
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs for every dismissal, whether from the close text, the call action or
                    // any other way the popup closes.
                    backgroundAlpha(context, 1f);
                }
            });
        }

        /** 设置添加屏幕的背景透明度 */
        public void backgroundAlpha(Activity context, float bgAlpha) {
            // Changes the alpha of the whole activity window and adds FLAG_DIM_BEHIND; callers
            // pass 0.3 to dim the window and 1 to restore it.
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = bgAlpha; // 0.0-1.0
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
        }




	}


}
