package com.yf.Module.Airplanes.Controller.Adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.CustomView.SelectFlightGridView;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.PassengerPolicy;
import com.yf.Common.PolicyInfo;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.IllegalReasonActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 功能：国内机票条目适配器
 */
public class FlightTicketItemAdapter extends BaseAdapter {

    //界面上下文环境
    private FlightTicketListActivity context;

    //机票列表
    private List<FlightInfo> flightTicketList = new ArrayList<>();

    //第一程，第二程标识（1或2）
    private int tripType, tripNum;//tripType  1 单程；2往返；3 联程

    //判断改签要过滤的经济舱/公务舱/头等舱
    private int cabin;

    //跳转页面区分（直接预定、改签）
    private String style = "";

    // 合规第一个航班标识
    private String filterStartId = "";

    // 是否合规航班列表
    private boolean isMeet = false;

    // 张开状态的ID号
    private String openFlag = "";

    //用户选择的舱位等级
    private String carbinStr = "";

    public List<FlightInfo> getFlightTicketList() {
        return flightTicketList;
    }

    /**
     * Null is replaced by an empty list so getCount and getView never see null. The list is kept
     * as given, not copied. style is later compared with equals in onClickBookBT and isTime.
     * Nothing here refreshes the view, so the caller must notify the adapter itself.
     */
    public void setFlightTicketList(List<FlightInfo> flightTicketList, String style) {
        this.flightTicketList = flightTicketList == null ? new ArrayList<FlightInfo>() : flightTicketList;
        this.style = style;
    }

    public String getFilterStartId() {
        return filterStartId;
    }

    /**
     * getView fills this with the flight ID of the first violating row it binds whenever the value
     * is empty. Reset it to an empty string before a rebind to let a new first row carry the
     * warning block.
     */
    public void setFilterStartId(String filterStartId) {
        this.filterStartId = filterStartId;
    }

    public boolean isMeet() {
        return isMeet;
    }

    /**
     * Only when this is true does getView mark violating rows and show the warning block.
     */
    public void setMeet(boolean isMeet) {
        this.isMeet = isMeet;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    /**
     * Null becomes an empty string. A non-blank value equal to a row's first price flight ID
     * expands that row's cabin grid, and this single stored value selects which row is open.
     */
    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag == null ? "" : openFlag;
    }

    /**
     * 国内机票条目适配器构造方法
     *
     * @param tripNum：第一程或第二程
     * @param context：界面上下文环境
     */
    public FlightTicketItemAdapter(int tripType, int tripNum, final FlightTicketListActivity context) {
        // cabin is read once here. A value of 0 is the only case in which getView and the click
        // handlers compare the row's cabin with the seat class from the application form.
        super();
        this.context = context;
        this.tripNum = tripNum;
        this.tripType = tripType;
        //判断改签要过滤的经济舱/公务舱/头等舱
        cabin = context.domesticAirTicketsControl.getCabin();
    }

    @Override
    public int getCount() {
        return flightTicketList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightTicketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but it is replaced by the tagged one when a
        // recycled view is passed in. Only a newly inflated row fills the holder with
        // findViewById.
        ViewHold hold = new ViewHold();
        //获取item控件
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flight_ticket_list_new, null);

            hold.warningRL = (RelativeLayout) convertView.findViewById(R.id.flight_ticket_list_item_warning_rl);
            hold.startTimeTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_start_time_tv);
            hold.endTimeTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_end_time_tv);
            hold.startPlaceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_start_place_tv);
            hold.endPlaceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_end_place_tv);
            hold.priceTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_price_tv);
            hold.discountTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_discount_tv);
            hold.bookingBT = (Button) convertView.findViewById(R.id.flight_ticket_list_item_booking_bt);
            hold.actualInfoLL = (RelativeLayout) convertView.findViewById(R.id.flight_ticket_list_item_actual_info_ll);
            hold.actualInfoTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_actual_info_tv);
            hold.infoFlightTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_flight_tv);
            hold.infoPositionTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_position_tv);
            hold.afterTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_after_tv);
            hold.flight_ticket_list_item_jt_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_jt_tv);
            hold.cabinGridView = (SelectFlightGridView) convertView.findViewById(R.id.flight_ticket_list_gridview);
            hold.cabinLineView = convertView.findViewById(R.id.flight_ticket_list_cabin_show_view);
            hold.noCabinTV = (TextView) convertView.findViewById(R.id.flight_ticket_list_no_cabin_tv);
            hold.modelTv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_info_model_tv);
            // 中型或者大型机
            hold.tv_flight_ticket_list_airbodytype = (TextView) convertView.findViewById(R.id.tv_flight_ticket_list_airbodytype);
            // view的线
            hold.tv_view_line = convertView.findViewById(R.id.tv_view_line);
            // 展开按钮
            hold.flight_zhangkai_iv = (ImageView) convertView.findViewById(R.id.flight_zhangkai_iv);
            // 箭头
            hold.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
            // 图标
            hold.flight_ticket_item_tb_tv = (ImageView) convertView.findViewById(R.id.flight_ticket_item_tb_tv);
            // 实际执行的图表
            hold.flight_ticket_item_sjtb_tv = (ImageView) convertView.findViewById(R.id.flight_ticket_item_sjtb_tv);

            // 违规的文本
            hold.weigui_tv = (TextView) convertView.findViewById(R.id.weigui_tv);
            // 余多少票
            hold.flight_ticket_list_item_number_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_number_tv);
            // 时间相差几天
            hold.flight_ticket_list_item_date_total_tv = (TextView) convertView.findViewById(R.id.flight_ticket_list_item_date_total_tv);
            // 代或者协文本
            hold.xie_or_dai_tv = (TextView) convertView.findViewById(R.id.xie_or_dai_tv);
            // B2G
            hold.b2g_tv = (TextView) convertView.findViewById(R.id.b2g_tv);
            // 最下面的线
            hold.bottom_ll = (LinearLayout) convertView.findViewById(R.id.bottom_ll);
            // 直营B2C
            hold.b2cImg = (ImageView) convertView.findViewById(R.id.zhixiao_img);

            // Tagging the holder lets later calls skip the lookups. Because rows are recycled,
            // each view below is set or reset on every bind, or a previous flight's state would
            // show through.
            convertView.setTag(hold);
        } else hold = (ViewHold) convertView.getTag();

        // 最后一行加底部线
        hold.bottom_ll.setVisibility(View.GONE);
        // For example, in a five-item list the bottom line shows only on position 4.
        if (position == flightTicketList.size() - 1) {
            hold.bottom_ll.setVisibility(View.VISIBLE);
        }

        // This value is final because the booking listeners capture it. At click time, though,
        // those listeners read the departure fields again from flightTicketList by position.
        final FlightInfo thisFlightInfo = flightTicketList.get(position);
        // carbinStr is a field, so when the static apply-trip info is null it keeps whatever value
        // an earlier bind gave it.
        if (FlightTicketBookingActivity.applyTripsInfo != null) {
            // 得到要过滤的舱等
            carbinStr = FlightTicketBookingActivity.applyTripsInfo.getSeatClass();

            if (carbinStr == null || "".equals(carbinStr)) {
                carbinStr = "不限";
            }

        }

        // 机型
        if (thisFlightInfo.getAirTypeName() != null && !"".equals(thisFlightInfo.getAirTypeName())) {
            hold.modelTv.setVisibility(View.VISIBLE);
            hold.modelTv.setText(thisFlightInfo.getAirTypeName());
        } else hold.modelTv.setVisibility(View.GONE);

        // 是中型或者大型机
        if (thisFlightInfo.getAirBodyType() != null && !"".equals(thisFlightInfo.getAirBodyType())) {
            hold.tv_view_line.setVisibility(View.VISIBLE);
            hold.tv_flight_ticket_list_airbodytype.setVisibility(View.VISIBLE);
            hold.tv_flight_ticket_list_airbodytype.setText(thisFlightInfo.getAirBodyType());
        } else {
            hold.tv_flight_ticket_list_airbodytype.setVisibility(View.GONE);
            hold.tv_view_line.setVisibility(View.GONE);
        }


        // A null price list becomes empty so the size check below decides the outcome instead of a
        // NullPointerException.
        List<FlightPriceInfoList> flightPriceInfoList = thisFlightInfo.getFlightPriceInfoList();// 获取当前行程的舱等信息
        if (flightPriceInfoList == null) {
            flightPriceInfoList = new ArrayList<>();
        }
        FlightPriceInfoList flightPriceInfoOne = new FlightPriceInfoList();
        // Only entry 0 drives the row's price, discount, badges and button. Any later entries
        // appear only in the expanded grid.
        if (flightPriceInfoList.size() > 0) {
            flightPriceInfoOne = flightPriceInfoList.get(0);
        } else {
            // With no prices, the list screen is closed and the row is left unbound.
            UiUtil.showToast(context, "机票价格数据异常,请重试。");
            AppManager.getAppManager().finishActivity(context);
            return convertView;
        }

        // 舱等
        final String bin = flightPriceInfoOne.getCabin();

        // 是否为直营
        final boolean isB2C;
        // Any value other than 0 or 1 is treated like 0. The final isB2C is captured by the click
        // listeners and passed on to onClickBookBT.
        if (flightPriceInfoOne.getIsB2C() == 0) {//非直营
            hold.b2cImg.setVisibility(View.GONE);
            isB2C = false;
        } else if (1 == flightPriceInfoOne.getIsB2C()) {//直营
            hold.b2cImg.setVisibility(View.VISIBLE);
            isB2C = true;
        } else {
            hold.b2cImg.setVisibility(View.GONE);
            isB2C = false;
        }

        // 余票数A为不限
        if (flightPriceInfoList.get(0).getSeatNum().equals("A")) {
            hold.flight_ticket_list_item_number_tv.setVisibility(View.GONE);
        } else {
            hold.flight_ticket_list_item_number_tv.setVisibility(View.VISIBLE);
            hold.flight_ticket_list_item_number_tv.setText(flightPriceInfoList.get(0).getSeatNum() + "张");
        }


        // 是否为B2G航班
        if (flightTicketList.get(position).getListB2GErrors() != null && flightTicketList.get(position).getListB2GErrors().size() > 0) {//B2G航班
            String airline = flightTicketList.get(position).getListB2GErrors().get(0).getAirline();
            if (airline != null && !"".equals(airline)) {
                hold.b2g_tv.setVisibility(View.VISIBLE);
                hold.b2g_tv.setText(airline);
            } else {
                hold.b2g_tv.setVisibility(View.GONE);
                hold.b2g_tv.setText("");
            }
        } else {//非B2G航班
            hold.b2g_tv.setVisibility(View.GONE);
            hold.b2g_tv.setText("");
        }

        // isAirPolicy:1 为协议，其他为代理
        if (flightPriceInfoOne.getIsAirPolicy() == 1) {
            // The protocol branch and the agent branch below set the booking button by the same
            // rules. The protocol branch's click handler also records a booking statistic.
            hold.xie_or_dai_tv.setVisibility(View.VISIBLE);
            hold.xie_or_dai_tv.setBackgroundResource(R.drawable.xie_or_dai_icon);
            hold.xie_or_dai_tv.setText("协");

            //违反B2G航班
            if (flightPriceInfoOne.getViolate() == 2) {
                hold.bookingBT.setBackgroundResource(R.drawable.b2g_no_booking);
                hold.bookingBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemAdapter.class);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(
                                context, "示例出行", "知道了");
                        // The dialog has only a confirm label, and both callbacks just dismiss it.
                        builder.content("有旅客违反强制性差旅政策，建议选择其它航班或分开预订。");

                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog
                                .setClickListener(new CustomDialog.ClickListener() {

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
                    }
                });

                // 未违反B2G
            } else if (flightPriceInfoOne.getIsBooking() == 1) {

                //国内机票第一程和第二程，当使用商旅平台时并且商旅平台配置了必须创建申请单才能预订，需要改变预订按钮背景和点击事件
                if ((tripType == 1 || tripNum == 2) && (context.masterControl != null && 1 == context.masterControl.getEnableBusinessApplication())) {

                    // The disabled-looking background is chosen only when all of these hold: the
                    // application-form gate applies, the form comes from the H5 flow, cabin is 0,
                    // carbinStr is not 不限, and carbinStr does not contain this row's cabin. Every
                    // other bookable row gets the normal selector. For example, carbinStr 不限
                    // always keeps the normal look.
                    if (FlightTicketBookingActivity.isH5CCSQD) {
                        if (cabin == 0) {

                            if ("不限".equals(carbinStr)) {
                                hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                                //如果用户选择的舱等和该航班相应的舱等不一致
                            } else if (carbinStr != null && carbinStr.contains(bin)) {
                                hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                            } else {
                                hold.bookingBT.setBackgroundResource(R.drawable.flight_item_bg_enable);
                            }
                        } else {
                            hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                        }
                    } else {
                        hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                    }

                } else {
                    hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                }
                // The listener repeats the cabin check at click time and adds the departure-time
                // check. A new listener is set on every bind, so a recycled button never keeps
                // another flight's captured values.
                hold.bookingBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemAdapter.class);
                        //统计单击事件 只统计国内预订
                        Statistics.onEvent("国内机票_因公预订", "cn_plane_official_booking");
                        //国内机票第一程和第二程，当使用商旅平台时并且商旅平台配置了必须创建申请单才能预订，点击事件需要特殊处理
                        if ((tripType == 1 || tripNum == 2) && (context.masterControl != null && 1 == context.masterControl.getEnableBusinessApplication())) {
                            // With the H5 form, a restricted class that does not contain this
                            // row's cabin stops with a toast. Without the H5 form, a check moment
                            // of 0 shows the create-form popup and stops, while any other moment
                            // falls through to booking.
                            if (FlightTicketBookingActivity.isH5CCSQD) {
                                if (carbinStr == null || !"不限".equals(carbinStr)) {
                                    //如果用户选择的舱等和该航班相应的舱等不一致
                                    if (cabin == 0 && carbinStr != null && !carbinStr.contains(bin)) {
                                        UiUtil.showToast(context, "您最高只能预订申请单中该行程规定的" + carbinStr);
                                        return;
                                    }
                                }
                            } else {
                                if (context.masterControl != null && context.masterControl.getOnlineCheckBusinessApplicationMoment() == 0) {
                                    final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(context, context.getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！",
                                            "先查看", "创建申请单");
                                    // The popup is shown centred over the tapped button. Only its
                                    // cancel button is wired here.
                                    popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemAdapter.class);

                                            popuwindow.dismiss();

                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        // Departure is built as date, a space and time, and then compared with the
                        // current time formatted by DateUtil.sdf2.
                        String departureDate = flightTicketList.get(position).getDepDate() + " "
                                + flightTicketList.get(position).getDepTime();
                        String nowdate = DateUtil.sdf2.format(new Date());
                        long diff = DateUtil.compareTwoTime(nowdate, departureDate);
                        // 60 * 60 * 1000 is one hour in milliseconds. When the returned difference
                        // is at most 3,600,000, the user must confirm in a dialog before
                        // onClickBookBT runs. Otherwise booking starts at once.
                        if (diff <= 60 * 60 * 1000) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行",
                                    "继续预订");
                            builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    onClickBookBT(thisFlightInfo, style, isB2C);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        } else {
                            onClickBookBT(thisFlightInfo, style, isB2C);
                        }

                    }
                });
            } else {
                // Any isBooking value other than 1 leaves the button blocked with no listener,
                // which also clears a listener that a recycled row may carry.
                hold.bookingBT.setBackgroundResource(R.drawable.b2g_no_booking);
                hold.bookingBT.setOnClickListener(null);
            }

            // 为代理
        } else {
            // In the agent branch the badge icon is set here. Its visibility and text are decided
            // after the button logic, from the protocol-price and price-source flags.
            hold.xie_or_dai_tv.setBackgroundResource(R.drawable.xie_or_dai_icon);
            // 违反B2G航班
            if (flightPriceInfoOne.getViolate() == 2) {
                hold.bookingBT.setBackgroundResource(R.drawable.b2g_no_booking);
                hold.bookingBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemAdapter.class);
                        final CustomDialog.Builder builder = new CustomDialog.Builder(
                                context, "示例出行", "知道了");
                        builder.content("有旅客违反强制性差旅政策，建议选择其它航班或分开预订。");

                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog
                                .setClickListener(new CustomDialog.ClickListener() {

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
                    }
                });

                // 未违反B2G
            } else if (flightPriceInfoOne.getIsBooking() == 1) {

                //国内机票第一程和第二程，当使用商旅平台时并且商旅平台配置了必须创建申请单才能预订，需要改变预订按钮背景和点击事件
                if ((tripType == 1 || tripNum == 2) && (context.masterControl != null && 1 == context.masterControl.getEnableBusinessApplication())) {
                    if (FlightTicketBookingActivity.isH5CCSQD) {
                        if (cabin == 0) {

                            if (carbinStr != null && "不限".equals(carbinStr)) {
                                hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                                //如果用户选择的舱等和该航班相应的舱等不一致
                            } else if (carbinStr != null && carbinStr.contains(bin)) {
                                hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                            } else {
                                hold.bookingBT.setBackgroundResource(R.drawable.flight_item_bg_enable);
                            }
                        } else {
                            hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                        }
                    } else {
                        hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                    }

                } else {
                    hold.bookingBT.setBackgroundResource(R.drawable.flight_bt_selector);
                }
                // Same click rules as the protocol branch, but without the booking statistics
                // event.
                hold.bookingBT.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemAdapter.class);
                        //国内机票第一程和第二程，当使用商旅平台时并且商旅平台配置了必须创建申请单才能预订，点击事件需要特殊处理
                        if ((tripType == 1 || tripNum == 2) && (context.masterControl != null && 1 == context.masterControl.getEnableBusinessApplication())) {
                            if (FlightTicketBookingActivity.isH5CCSQD) {
                                if (carbinStr == null || !"不限".equals(carbinStr)) {
                                    //如果用户选择的舱等和该航班相应的舱等不一致
                                    if (cabin == 0 && carbinStr != null && !carbinStr.contains(bin)) {
                                        UiUtil.showToast(context, "您最高只能预订申请单中该行程规定的" + carbinStr);
                                        return;
                                    }
                                }
                            } else {
                                if (context.masterControl != null && context.masterControl.getOnlineCheckBusinessApplicationMoment() == 0) {
                                    final CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(context, context.getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！",
                                            "先查看", "创建申请单");
                                    popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemAdapter.class);
                                            popuwindow.dismiss();
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        String departureDate = flightTicketList.get(position).getDepDate() + " "
                                + flightTicketList.get(position).getDepTime();
                        String nowdate = DateUtil.sdf2.format(new Date());
                        long diff = DateUtil.compareTwoTime(nowdate, departureDate);
                        if (diff <= 60 * 60 * 1000) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行",
                                    "继续预订");
                            builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    onClickBookBT(thisFlightInfo, style, isB2C);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        } else {
                            onClickBookBT(thisFlightInfo, style, isB2C);
                        }


                    }
                });
            } else {
                hold.bookingBT.setBackgroundResource(R.drawable.b2g_no_booking);
                hold.bookingBT.setOnClickListener(null);
            }

            // 协议价显示"协"，否则按价格源类型决定是否显示"代"
            if (flightPriceInfoOne.getIsProtocolPrice() != 0) {
                hold.xie_or_dai_tv.setVisibility(View.VISIBLE);
                hold.xie_or_dai_tv.setText("协");
            } else {
                hold.xie_or_dai_tv.setVisibility(View.GONE);
                if (flightPriceInfoOne.getPriceSource() == 0 || flightPriceInfoOne.getPriceSource() == 1) {
                    hold.xie_or_dai_tv.setVisibility(View.GONE);
                } else {
                    hold.xie_or_dai_tv.setVisibility(View.VISIBLE);
                    hold.xie_or_dai_tv.setText("代");
                }
            }
        }

        hold.startTimeTV.setText(thisFlightInfo.getDepTime());//开始时间
        hold.endTimeTV.setText(thisFlightInfo.getArrTime());//结束时间
        // Airport and terminal are joined with no separator.
        hold.startPlaceTV.setText(thisFlightInfo.getOrgAirport()
                + thisFlightInfo.getDepTerm());//始发
        hold.endPlaceTV.setText(thisFlightInfo.getDesAirport()
                + thisFlightInfo.getArrTerm());//到达
        hold.priceTV.setText(flightPriceInfoOne.getTicketPrice());//价格


        // The discount string is parsed as an integer, multiplied by 10 and divided by 100.0, then
        // split at the dot. For example, 75 gives 750 / 100.0 = 7.5, which splits into 7 and 5 and
        // is shown as 7.5. The value 100 gives 10.0, and the zero decimal is dropped to leave 10.
        String[] discount = ("" + Math.floor(Integer.parseInt(flightPriceInfoOne.getDiscount()) * 10) / 100.0).split("\\.");
        String showDiscount;
        if ("0".equals(discount[1])) {
            showDiscount = discount[0];
        } else {
            showDiscount = discount[0] + "." + discount[1];
        }

        double doubleDiscount = Double.valueOf(showDiscount);//折扣
        // Visibility is restored first because the over-10 case sets INVISIBLE on a row that may
        // be reused. Below 10 shows text such as 7.5折, exactly 10 shows 全价, and above 10 hides the
        // text but keeps its space.
        hold.discountTV.setVisibility(View.VISIBLE);

        //折扣
        if (doubleDiscount < 10) {
            hold.discountTV.setText(showDiscount + "折");
        } else if (doubleDiscount == 10) {
            hold.discountTV.setText("全价");
        } else if (doubleDiscount > 10) {
            hold.discountTV.setVisibility(View.INVISIBLE);
        }

        hold.infoFlightTV.setText(thisFlightInfo.getAirlineName()
                + thisFlightInfo.getFlightNo());

        // The cabin text is the first entry's cabin and cabin type, separated by a slash.
        hold.infoPositionTV.setText(flightPriceInfoOne.getCabin()
                + "/" + flightPriceInfoOne.getCabinType());

        // These blocks start hidden on every bind and are reopened below by the stop, code-share
        // and violation checks.
        hold.actualInfoLL.setVisibility(View.GONE);
        hold.afterTV.setVisibility(View.GONE);
        hold.flight_ticket_list_item_jt_tv.setVisibility(View.GONE);
        hold.warningRL.setVisibility(View.GONE);
        // 本地图片的显示
        String jcName = "html/android/image/" + thisFlightInfo.getFlightNo().substring(0, 2) + ".png";
        // The airline logo is loaded from assets using the first two characters of the flight
        // number. For example, a number starting AB loads html/android/image/AB.png, so the flight
        // number needs at least two characters.
        Drawable drawable = Function.getInstance().getImageFromAssetsFile(context, jcName);
        hold.flight_ticket_item_tb_tv.setImageDrawable(drawable);

        //最低航班
        hold.weigui_tv.setVisibility(View.GONE);
        // This applies only when isMeet is set. Every row whose first entry has a non-zero
        // violation gets the violation label. The warning block appears only on the first such
        // flight ID bound, which this method records in filterStartId, so the binding order
        // decides which row carries it.
        if (isMeet) {
            if (thisFlightInfo.getFlightPriceInfoList().get(0).getViolate() != 0) {

                hold.weigui_tv.setVisibility(View.VISIBLE);
                if ("".equals(filterStartId)) {
                    filterStartId = thisFlightInfo.getFlightPriceInfoList().get(0).getFlightID();
                    hold.warningRL.setVisibility(View.VISIBLE);
                } else if (filterStartId.equals(thisFlightInfo.getFlightPriceInfoList().get(0).getFlightID())) {
                    hold.warningRL.setVisibility(View.VISIBLE);
                }
            } else hold.weigui_tv.setVisibility(View.GONE);
        }

        // compareTwoDays is given the departure and arrival dates. A positive result such as 1
        // shows +1天, while zero or less hides the label.
        int days = 0;
        days = DateUtil.compareTwoDays(thisFlightInfo.getDepDate(),
                thisFlightInfo.getArrDate());
        hold.flight_ticket_list_item_date_total_tv.setVisibility(View.GONE);
        if (days > 0) {
            hold.flight_ticket_list_item_date_total_tv.setVisibility(View.VISIBLE);
            hold.flight_ticket_list_item_date_total_tv.setText("+" + days + "天");

        }

        // Both branches show the operating carrier's logo for code-share flights, taken from the
        // first two characters of the carrier. For other flights, a no-share query collapses the
        // block and any other query keeps its space with INVISIBLE.
        if (context.getThisFlightQueryRequest().isNoShare()) {
            if (thisFlightInfo.isCodeShare()) {// 共享航班
                hold.actualInfoLL.setVisibility(View.VISIBLE);
                // 本地图片的显示
                String actualName = "html/android/image/" + thisFlightInfo.getCarrier().substring(0, 2) + ".png";
                Drawable drawable1 = Function.getInstance().getImageFromAssetsFile(context, actualName);
                hold.flight_ticket_item_sjtb_tv.setImageDrawable(drawable1);
            } else {
                hold.actualInfoLL.setVisibility(View.GONE);
            }
        } else {

            if (thisFlightInfo.isCodeShare()) {// 共享航班
                hold.actualInfoLL.setVisibility(View.VISIBLE);
                // 本地图片的显示
                String actualName = "html/android/image/" + thisFlightInfo.getCarrier().substring(0, 2) + ".png";
                Drawable drawable1 = Function.getInstance().getImageFromAssetsFile(context, actualName);
                hold.flight_ticket_item_sjtb_tv.setImageDrawable(drawable1);
            } else {

                hold.actualInfoLL.setVisibility(View.INVISIBLE);
            }
        }


        // This text is set every time, even when its block is hidden.
        hold.actualInfoTV.setText(thisFlightInfo.getCarrierName()
                + thisFlightInfo.getCarrier());

        int stopItemNum = thisFlightInfo.getStopNumber();
        // stopNumber decides visibility, but the text is built from the stop item list, so the
        // label is empty if that list is. Cities are joined with commas and the trailing comma is
        // cut at the last index: stops A and B give A,B, then A,B.
        if (stopItemNum > 0) { // >0就是经停
            hold.flight_ticket_list_item_jt_tv.setVisibility(View.VISIBLE);
            hold.afterTV.setVisibility(View.VISIBLE);
            hold.iv1.setBackgroundResource(R.drawable.flight_jt);
            String jt = "";
            for (int i = 0; i < flightTicketList.get(position).getAppStopItemList().size(); i++) {
                jt = jt + flightTicketList.get(position).getAppStopItemList().get(i).getStopCityName() + ",";
                if (i == (flightTicketList.get(position).getAppStopItemList().size() - 1)) {
                    jt = jt.substring(0, jt.length() - 1);
                }
            }
            hold.afterTV.setText(jt);

        } else {
            hold.iv1.setBackgroundResource(R.drawable.flight_no_jt);
        }

        // 子目态和边框的显示隐藏
        hold.cabinGridView.setVisibility(View.GONE); //View.GONE代表不可见，View.VISIBLE代表可见
        hold.cabinLineView.setVisibility(View.GONE); //View.GONE代表不可见，View.VISIBLE代表可见
        hold.noCabinTV.setVisibility(View.GONE);

        // 展开按钮的显示和隐藏
        hold.flight_zhangkai_iv.setImageResource(R.drawable.flight_zhangkai);
        if (openFlag == null) openFlag = "";

        // A row expands when openFlag is non-blank and equals its first entry's flight ID, and the
        // toggle icon then switches to the collapse image.
        if (!"".equals(openFlag.trim()) && openFlag.equals(flightPriceInfoList.get(0).getFlightID())) {
            hold.flight_zhangkai_iv.setImageResource(R.drawable.flight_shouqi);


            // The list is copied before entry 0 is removed, so the flight's own list keeps its
            // default entry. With one entry the copy is empty and the no-cabin text shows.
            // Otherwise the rest go to a new FlightTicketItemCabinAdapter along with the row's
            // departure date and time.
            List<FlightPriceInfoList> thisCabinList = new ArrayList<>(flightPriceInfoList);
            thisCabinList.remove(0);
            if (thisCabinList.size() <= 0) {
                hold.noCabinTV.setVisibility(View.VISIBLE);
            } else {
                hold.cabinGridView.setVisibility(View.VISIBLE);
                String day = flightTicketList.get(position).getDepDate() + " " + flightTicketList.get(position).getDepTime();
                FlightTicketItemCabinAdapter cabinAdapter = new FlightTicketItemCabinAdapter(context, thisCabinList, false, tripNum, tripType, thisFlightInfo, style, day);
                hold.cabinGridView.setAdapter(cabinAdapter);

            }

            // The separator line shows for any expanded row, whether or not it has extra cabins.
            hold.cabinLineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Item view holder
     */
    static class ViewHold {
        RelativeLayout warningRL, actualInfoLL; //警告布局，共享航班布局
        TextView startTimeTV, endTimeTV, startPlaceTV, endPlaceTV, priceTV,
                discountTV, actualInfoTV, infoFlightTV, infoPositionTV,
                afterTV, flight_ticket_list_item_jt_tv, noCabinTV, modelTv, tv_flight_ticket_list_airbodytype,
                weigui_tv, flight_ticket_list_item_number_tv,
                flight_ticket_list_item_date_total_tv;
        Button bookingBT;//预定按钮
        SelectFlightGridView cabinGridView;//经济舱，公务舱

        // 预约按钮下面的边线
        View cabinLineView, tv_view_line;
        ImageView flight_zhangkai_iv, iv1, flight_ticket_item_tb_tv, flight_ticket_item_sjtb_tv;
        TextView xie_or_dai_tv;
        TextView b2g_tv;
        LinearLayout bottom_ll;
        ImageView b2cImg;
    }


    /**
     * 国内机票列表条目点击预定事件
     *
     * @param flightInfo：要预定的机票
     */
    public void onClickBookBT(FlightInfo flightInfo, String style, boolean isB2C) {
        // A first leg of a round or connecting trip is cached under key 0x64 before any other
        // step.
        if (tripType != 1 && tripNum == 1) {
            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x64");
        }

        //如果是第一程
        if (tripNum == 1) {
            ((AppContext) context.getApplication()).deleExistDataCache("0x27");
            ((AppContext) context.getApplication()).deleExistDataCache("0x08");
            //如果是第二程
        } else if (tripNum == 2) {
            ((AppContext) context.getApplication()).deleExistDataCache("0x09");
        } else if (tripNum != 0) {
            // This is reached only for a tripNum other than 0, 1 or 2, and booking stops here.
            // tripNum 0 passes on with no cache cleared.
            UiUtil.showToast(context, "无法判断是第一程还是第二程，tripNum=" + tripNum + ",请重试");
            AppManager.getAppManager().finishActivity();
            return;
        }

        // The violation code of entry 0 chooses the path in the direct-booking branch. After
        // cabinItemOnClick, that entry is the chosen cabin.
        int violate = flightInfo.getFlightPriceInfoList().get(0).getViolate();

        //如果跳转路径是改签第一程
        if (style.equals("plane_change1")) {
            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x27");
            // The first leg of a change returns to the caller with result code 100 and the isB2C
            // extra, with the flight itself cached under 0x27.
            Intent i = new Intent();
            i.putExtra("isB2C", isB2C);
            context.setResult(100, i);
            AppManager.getAppManager().finishActivity();

        } else if (style.equals("plane_change2")) {//如果跳转路径是改签第二程
            // For a second-leg change, the first pick is cached under 0x27 and another list is
            // opened for result 200. The second pick must pass isTime, which reads that 0x27
            // entry, before it is cached under 0x28.
            if (tripNum == 1) {
                ((AppContext) context.getApplication()).saveObject(flightInfo, "0x27");
                Intent in = new Intent(context, FlightTicketListActivity.class);
                in.putExtra("style", style);
                context.startActivityForResult(in, 200);
            } else {
                if (!isTime(flightInfo)) {
                    UiUtil.showToast(
                            context,
                            "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                } else {
                    ((AppContext) context.getApplication()).saveObject(flightInfo, "0x28");
                    Intent in = new Intent(context, FlightTicketListActivity.class);
                    in.putExtra("style", style);
                    context.startActivityForResult(in, 200);
                }
            }
            //如果跳转路径是直接预定
        } else {//直接预定
            //如果违反B2G
            if (violate == 1) {
                // Violation code 1 routes to IllegalReasonActivity. tripType values outside 1 to 3
                // match no case, so nothing happens.
                switch (tripType) {
                    //单程
                    case 1: {
                        ((AppContext) context.getApplication()).saveObject(flightInfo, "0x07");
                        Intent in = new Intent(context, IllegalReasonActivity.class);
                        in.putExtra("tripType", tripType);//1：单程；2：往返；3：联程
                        in.putExtra("tripNum", tripNum);//1：第一程；2：第二程
                        Statistics.onEvent("国内机票_因公预订_单程", "cn_plane_official_booking_one_way");
                        context.startActivity(in);
                    }
                    break;

                    //往返
                    case 2: {
                        // A first leg is cached under 0x08 and also sent as extra f1. A second leg
                        // is cached under 0x09 before isTime runs, so a failed check leaves that
                        // entry stored while the break skips the statistics and the screen start.
                        Intent in = new Intent(context, IllegalReasonActivity.class);
                        if (tripNum == 1) {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x08");
                            in.putExtra("f1", flightInfo);
                        } else {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x09");
                            if (!isTime(flightInfo)) {
                                UiUtil.showToast(
                                        context,
                                        "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                                break;
                            }
                        }
                        in.putExtra("tripType", tripType);//1：单程；2：往返；3：联程
                        in.putExtra("tripNum", tripNum);//1：第一程；2：第二程
                        if (1 == tripNum) {
                            Statistics.onEvent("国内机票_因公预订_去程", "cn_plane_official_booking_return_1");
                        } else if (2 == tripNum) {
                            Statistics.onEvent("国内机票_因公预订_返程", "cn_plane_official_booking_return_2");
                        }

                        context.startActivity(in);
                    }
                    break;

                    //联程
                    case 3: {
                        // Same key and time-check handling as the round-trip case, but with
                        // connecting-trip statistics.
                        Intent in = new Intent(context, IllegalReasonActivity.class);
                        if (tripNum == 1) {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x08");
                            in.putExtra("f1", flightInfo);
                        } else {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x09");
                            if (!isTime(flightInfo)) {
                                UiUtil.showToast(
                                        context,
                                        "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                                break;
                            }
                        }
                        in.putExtra("tripType", tripType);//1：单程；2：往返；3：联程
                        in.putExtra("tripNum", tripNum);//1：第一程；2：第二程
                        if (1 == tripNum) {
                            Statistics.onEvent("国内机票_因公预订_第1程", "cn_plane_official_booking_connected_1");
                        } else if (2 == tripNum) {
                            Statistics.onEvent("国内机票_因公预订_第2程", "cn_plane_official_booking_connected_2");
                        }

                        context.startActivity(in);
                    }
                    break;
                }
                //违反强制性差旅政策原因
            } else if (violate == 2) {
                // Code 2 only shows a dialog, and this branch caches nothing for the flight.
                UiUtil.showDialog(context, "该航班违反了强制差旅政策，请选择其他航班");
                //按规则放行
            } else {
                // Codes other than 1 and 2 go on to the order form. A one-way trip is cached under
                // 0x07 and opens the form directly.
                switch (tripType) {
                    //单程
                    case 1: {
                        ((AppContext) context.getApplication()).saveObject(flightInfo, "0x07");
                        Intent in = new Intent(context, FillOutOrderActivity.class);
                        in.putExtra("tripType", tripType);//1：单程；2：往返；3：联程
                        in.putExtra("tripNum", tripNum);//1：第一程；2：第二程
                        context.startActivity(in);
                    }
                    break;

                    //往返
                    case 2: {
                        //如果是第二程
                        if (tripNum == 2) {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x09");
                            // A return leg is cached under 0x09 and must pass isTime against the
                            // outbound leg that an earlier first-leg call cached under 0x08. A
                            // first leg instead only caches itself and calls setSecondView(2) on
                            // the host, so the order form opens only after the second leg.
                            if (!isTime(flightInfo)) {//往返检查
                                UiUtil.showToast(
                                        context,
                                        "返程出发时间日期不能比去程到达时间日期早，如果往返日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            } else {
                                Intent in = new Intent(context, FillOutOrderActivity.class);
                                in.putExtra("tripType", tripType);//1：单程；2：往返；3：联程
                                in.putExtra("tripNum", tripNum);//1：第一程；2：第二程
                                context.startActivity(in);
                            }
                            //如果是第一程
                        } else {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x08");
                            context.setSecondView(2);
                        }
                    }
                    break;

                    //联程
                    case 3: {
                        //如果是第二程
                        if (tripNum == 2) {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x09");
                            // Same handling as the round trip: the second leg is checked against
                            // the 0x08 entry, and the first leg switches the host to its second
                            // view.
                            if (!isTime(flightInfo)) {//联程检查
                                UiUtil.showToast(
                                        context,
                                        "第二程出发时间日期不能比第一程到达时间日期早，如果两程日期为同一天到达时间和出发时间相差不得小于1小时，请重新选择");
                            } else {
                                Intent in = new Intent(context, FillOutOrderActivity.class);
                                in.putExtra("tripType", tripType);//1：单程；2：往返；3：联程
                                in.putExtra("tripNum", tripNum);//1：第一程；2：第二程
                                context.startActivity(in);
                            }
                            //如果是第一程
                        } else {
                            ((AppContext) context.getApplication()).saveObject(flightInfo, "0x08");
                            context.setSecondView(2);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 功能：有多个子目态时的点击事件
     *
     * @param saveFlightInfo        当前点击的机票
     * @param cabinFlightPriceInfo  弹出框中选中的子目态舱等，排除FlightPriceInfoList列表中第一个默认的子目态
     * @param style                 预定机票成功后跳转页面标识（plane_change1改签第一段、plane_change2改签第二段）
     */
    void cabinItemOnClick(FlightInfo saveFlightInfo, FlightPriceInfoList cabinFlightPriceInfo, String style, boolean isB2C) {
        // Earlier picks are cleared first: keys 0x27, 0x07 and 0x08 for anything but a second leg,
        // and 0x09 for a second leg.
        if (tripNum != 2) {
            ((AppContext) context.getApplication()).deleExistDataCache("0x27");
            ((AppContext) context.getApplication()).deleExistDataCache("0x07");
            ((AppContext) context.getApplication()).deleExistDataCache("0x08");
        } else {
            ((AppContext) context.getApplication()).deleExistDataCache("0x09");
        }

        // 检测是否违反强制性规定
        List<PassengerPolicy> passengerPolicyList
                = cabinFlightPriceInfo.getPolicyList();
        // Every policy of every passenger is checked, so the policy lists must not be null. The
        // first forced policy found shows its remark and ends the method, and later entries are
        // not examined.
        for (int i = 0; i < passengerPolicyList.size(); i++) {
            List<PolicyInfo> policyInfoList
                    = passengerPolicyList.get(i).getPolicyInfoList();
            for (int j = 0; j < policyInfoList.size(); j++) { // 有一个强制性差旅政策就不让预定
                if (policyInfoList.get(j).getForce()) {
                    UiUtil.showDialog(context, "该航班违反强制差旅原因:\n" + policyInfoList.get(j).getRemark());
                    return;
                }
            }
        }

        // 子目态替换
        saveFlightInfo.getFlightPriceInfoList().clear();
        // The price list is emptied so that it holds only the chosen cabin, which onClickBookBT
        // then reads as entry 0 for the violation code. The FlightInfo passed in is changed in
        // place, not copied.
        saveFlightInfo.getFlightPriceInfoList().add(cabinFlightPriceInfo);
        // 预约按钮
        onClickBookBT(saveFlightInfo, style, isB2C);
    }


    /**
     * 功能：判断第二程出发时间是否比第一程到达时间晚一个小时
     *
     * @param f2：第二程机票对象
     * @return：条件满足返回true，条件不满足返回false
     */
    public boolean isTime(FlightInfo f2) {
        boolean temp = false;

        FlightInfo f1 = new FlightInfo();
        // The first leg is read from the cache: key 0x27 when style is plane_change2, otherwise
        // 0x08, so the matching first-leg save must already have run. The first leg's arrival and
        // f2's departure are each joined as date, space and time, and the result of
        // UiUtil.compareDatetime on them is returned.
        if (style.equals("plane_change2")) {
            f1 = (FlightInfo) ((AppContext) context.getApplication()).readObject("0x27");
        } else
            f1 = (FlightInfo) ((AppContext) context.getApplication()).readObject("0x08");

        if (UiUtil.compareDatetime(
                f1.getArrDate() + " " + f1.getArrTime(),
                f2.getDepDate() + " " + f2.getDepTime())) {
            temp = true;
        }
        return temp;
    }
}
