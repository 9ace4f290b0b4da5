/*
 * Binds each fare of one flight to a grid row, showing cabin, price, discount, seat count and
 * badges, and styles and wires the row's booking button. getView takes a new or recycled row and
 * reads the approved seat class from the static FlightTicketBookingActivity.applyTripsInfo. It
 * then splits on whether the fare is an agreement price (getIsAirPolicy() 1). A booking click goes
 * through business-application and seat-class checks, then a confirmation when
 * DateUtil.compareTwoTime(now, dateStr) is at most one hour. Only after that is the fare handed to
 * a new FlightTicketItemAdapter's cabinItemOnClick. The cabin restriction is read once at
 * construction; the seat class and the H5 application flag are read per row or per click.
 */
package com.yf.Module.Airplanes.Controller.Adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.CCSQDDialogPopuwindow;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.shinetour.R;

import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 机票查询cabin适配器
 */

public class FlightTicketItemCabinAdapter extends BaseAdapter {



    /**
     * The owning list activity. Besides being the inflater context, it supplies
     * domesticAirTicketsControl, masterControl, setPop and resources, so the adapter only works
     * inside FlightTicketListActivity.
     */
    private FlightTicketListActivity context;
    /**
     * Fares shown one per row, indexed directly by getCount, getItem and the click handlers. A
     * click reads the entry at the captured position when it fires, not when the row was drawn.
     */
    private List<FlightPriceInfoList> flightPriceInfoList;
    /**
     * When true, the policy-violation badge is hidden for every row whatever getViolate() returns.
     */
    private boolean isYs = false;
    /**
     * Passed unchanged to cabinItemOnClick together with saveFlightInfo; the adapter reads neither
     * for display.
     */
    private String style;
    /**
     * Together with tripType, gates the business-application checks: they run only when tripType
     * is 1 or tripNum is 2. Both values are also handed to each FlightTicketItemAdapter created on
     * booking.
     */
    private int tripNum;
    private int tripType;
    private FlightInfo saveFlightInfo;
    /**
     * Compared with the current time formatted by DateUtil.sdf2, so it must be in a format
     * DateUtil.compareTwoTime accepts.
     */
    private String dateStr;
    /**
     * Approved seat class, refreshed at the start of every getView. Because it is a field, click
     * handlers see whatever value the most recently drawn row left. When applyTripsInfo is null it
     * keeps its previous value.
     */
    private String carbinStr = "";
    /**
     * Cabin restriction setting. Only the value 0 turns on matching each fare's cabin code against
     * carbinStr; any other value treats every bookable fare as allowed.
     */
    private int cabin;

    public FlightTicketItemCabinAdapter(FlightTicketListActivity context, List<FlightPriceInfoList> flightPriceInfoList,
                                        boolean isYS, int tripNum, int tripType, FlightInfo saveFlightInfo, String style,String date){
        this.context = context;
        this.flightPriceInfoList = flightPriceInfoList;
        this.isYs = isYS;
        this.style = style;
        this.tripNum = tripNum;
        this.tripType = tripType;
        this.saveFlightInfo = saveFlightInfo;
        dateStr = date;
        // Read here once rather than in getView, so a later change inside
        // domesticAirTicketsControl is not seen until a new adapter is built.
        cabin = context.domesticAirTicketsControl.getCabin();
    }

    @Override
    public int getCount() {
        // One row per fare; the list must not be null.
        return flightPriceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightPriceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only when a row is inflated; for a recycled row it is replaced
        // by the holder stored in the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        // 是否是  B2C  出行    false 否   true 是
        boolean isB2C = false;
        // Rows are recycled, so every setting below is reapplied on each call. That is also why
        // each button branch either sets or clears a click listener rather than leaving the
        // previous fare's handler in place.
        if (convertView == null) {
            // Inflated with a null parent, so the grid's layout params are not applied to the row
            // root at inflation time.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flightquery_gird, null);

            viewHolder.cabin_grid = (TextView) convertView.findViewById(R.id.cabin_grid);
            viewHolder.ticketPrice_grid = (TextView) convertView.findViewById(R.id.ticketPrice_grid);
            viewHolder.discount_grid = (TextView) convertView.findViewById(R.id.discount_grid);
            viewHolder.isviolate_iv = (TextView) convertView.findViewById(R.id.isviolate_iv);
            viewHolder.isProtocolPrice_iv = (TextView) convertView.findViewById(R.id.isProtocolPrice_iv);
            viewHolder.seatNum_grid = (TextView) convertView.findViewById(R.id.seatNum_grid);
            viewHolder.xvline_iv = (ImageView) convertView.findViewById(R.id.xvline_iv);
            viewHolder.flight_ticket_list_item_booking_bt = (Button)convertView.findViewById(R.id.flight_ticket_list_item_booking_bt);
            viewHolder.b2cImg = (ImageView) convertView.findViewById(R.id.zhixiao_img);
            viewHolder.xieImg = (ImageView) convertView.findViewById(R.id.xie_img);
            viewHolder.b2gTv = (TextView) convertView.findViewById(R.id.b2g_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty seat class becomes 不限 (no limit). Under the H5 application check, that
        // makes every fare look and act bookable.
        if (FlightTicketBookingActivity.applyTripsInfo != null) {
            carbinStr = FlightTicketBookingActivity.applyTripsInfo.getSeatClass();

            if (carbinStr == null || "".equals(carbinStr)) {
                carbinStr = "不限";
            }

        }
        FlightPriceInfoList flightPriceInfoOne = flightPriceInfoList.get(position);
        // The fare's cabin code, later matched as a substring of carbinStr: a fare passes whenever
        // carbinStr contains it anywhere.
        String bin = flightPriceInfoOne.getCabin();
        // Only 1 marks a B2C fare and shows its badge. 0 and any other value hide the badge and
        // leave isB2C false; the flag is later passed to cabinItemOnClick.
        if (0 == flightPriceInfoOne.getIsB2C()){
            viewHolder.b2cImg.setVisibility(View.GONE);
            isB2C = false;

        }else if(1 == flightPriceInfoOne.getIsB2C()){
            viewHolder.b2cImg.setVisibility(View.VISIBLE);
            // 是  B2C   出行
            isB2C = true;

        } else {
            viewHolder.b2cImg.setVisibility(View.GONE);
        }

        if (null == flightPriceInfoOne) {
            flightPriceInfoOne = new FlightPriceInfoList();
        }
        viewHolder.cabin_grid.setText(flightPriceInfoOne.getCabin() + "/" + flightPriceInfoOne.getCabinType());

        // toString is called on the price directly, so getTicketPrice() must not return null.
        viewHolder.ticketPrice_grid.setText(flightPriceInfoOne.getTicketPrice().toString());

        // The divider is hidden under the last row only, so the grid ends without a trailing line.
        if (position == flightPriceInfoList.size() - 1) {
            viewHolder.xvline_iv.setVisibility(View.GONE);
        } else {
            viewHolder.xvline_iv.setVisibility(View.VISIBLE);
        }

        //折扣
        String zs =  (Math.floor(Integer.parseInt(flightPriceInfoOne.getDiscount()) * 10) / 100.0) + "" ;
        String shouball ;
        // The discount is parsed as an integer, multiplied by 10, floored and divided by 100.0, so
        // it is read in percent and shown in tenths. "85" gives 8.5 and stays "8.5"; "60" gives
        // 6.0, whose "0" fraction is dropped to leave "6". A non-integer string makes
        // Integer.parseInt throw NumberFormatException.
        String[] split = zs.split("\\.");

        // The split uses an escaped dot because String.split takes a regex; split[1] is the
        // fraction digits of the double's string form.
        if ("0".equals(split[1])) {
            shouball = split[0];
        } else {
            shouball = split[0] + "." + split[1];
        }

        // Values of 10 or more (a discount of 100 or above) show 全价, full price. Anything lower
        // gets the 折 suffix, e.g. 8.5折.
        if (Float.valueOf(shouball) >= 10) {
            viewHolder.discount_grid.setText("全价");
        } else {
            viewHolder.discount_grid.setText(shouball + "折");
        }

        // This text is tested again at the end of getView to hide the count when it reads A张.
        viewHolder.seatNum_grid.setText(flightPriceInfoOne.getSeatNum() + "张");

        /**
         * 是否协议价     等于1  是
         */
        if(flightPriceInfoOne.getIsAirPolicy() == 1){
            // Agreement-price fares show the 协 text tag in b2gTv and hide xieImg and
            // isProtocolPrice_iv. Every other value takes the later branch, which uses those two
            // views instead.
            viewHolder.b2gTv.setBackgroundResource(R.drawable.b2g_xie);
            viewHolder.b2gTv.setText("协");
            viewHolder.xieImg.setVisibility(View.GONE);
            viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
            viewHolder.b2gTv.setVisibility(View.VISIBLE);
            // The B2C badge wins: when it was made visible above, the 协 tag is hidden so only one
            // badge shows.
            if(viewHolder.b2cImg.getVisibility() == View.VISIBLE){
                viewHolder.b2gTv.setVisibility(View.GONE);
            }

            /**
             * cabin后面的预定按钮样式判断
             */
            if(flightPriceInfoOne.getViolate() == 2){

                // A violate value of 2 gets a blocked look but stays clickable. The click only
                // opens an information dialog saying a traveler breaks a mandatory travel policy,
                // and both dialog buttons just dismiss it.
                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.b2g_no_booking);
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "知道了");
                        builder.content("有旅客违反强制性差旅政策，建议选择其它航班或分开预订。");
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

                    }
                });

            }
            else if (flightPriceInfoOne.getIsBooking()==1) {
                // Outside these trips, or when masterControl is null or business applications are
                // not enabled (value other than 1), the button always gets the normal orange-text
                // style.
                if (tripType == 1 || tripNum == 2) {
                    if (context.masterControl != null && context.masterControl.getEnableBusinessApplication() == 1) {

                        // With an H5 application and cabin 0, a fare keeps the normal style when
                        // carbinStr is 不限 or contains bin; otherwise it is drawn as not permitted.
                        // Example: cabin 0 and carbinStr 不限 give every fare the normal style;
                        // cabin 1 gives the normal style regardless of carbinStr.
                        if (FlightTicketBookingActivity.isH5CCSQD) {

                            /**
                             * 舱位等级为不限时始终都是可以预定的
                             */
                            if (cabin == 0) {
                                if (carbinStr != null && "不限".equals(carbinStr)) {
                                    viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                                    viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.price_color));
                                } else {
                                    if (carbinStr != null && carbinStr.contains(bin)) {
                                        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                                        viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.price_color));
                                    } else {
                                        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.flight_item_bg_enable);
                                        viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.white));
                                    }

                                }
                            } else {
                                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.price_color));
                            }
                        } else {
                            // Without an H5 application the agreement-price button keeps the
                            // normal orange style here; whether an application must be created
                            // first is decided only on click.
                            viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                            viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));

                        }


                    } else {
                        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                        viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));
                    }
                } else {
                    viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                    viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));
                }

                // A final copy of the B2C flag, so the anonymous listener can capture it.
                final boolean finalIsB2C = isB2C;
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);

                        // The checks are repeated at click time, reading the static isH5CCSQD and
                        // the shared carbinStr as they are then. With cabin 0 and a seat class
                        // that does not contain bin, a toast names the allowed class and the click
                        // stops.
                        if ((tripType == 1 || tripNum == 2)) {
                            if (context.masterControl != null && context.masterControl.getEnableBusinessApplication() == 1) {

                                if (FlightTicketBookingActivity.isH5CCSQD) {
                                    // No seat-class limit means nothing to check; control falls
                                    // through to the departure-time check.
                                    if (carbinStr != null && "不限".equals(carbinStr)) {

                                    } else {

                                        if (cabin == 0 && (carbinStr != null && !carbinStr.contains(bin))) {
                                            UiUtil.showToast(context, "您最高只能预订申请单中该行程规定的" + carbinStr);
                                            return;
                                        }
                                    }
                                } else {
                                    // Without an H5 application, a check moment of 0 means an
                                    // application must exist before booking. The popup is shown
                                    // and the click ends, and its cancel button only dismisses it.
                                    // Any other moment value falls through to booking.
                                    if (context.masterControl != null && context.masterControl.getOnlineCheckBusinessApplicationMoment() == 0) {
                                        CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(context, context.getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
                                        popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                        popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);
                                                popuwindow.dismiss();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }


                        }

                        // Now is formatted with DateUtil.sdf2 to match dateStr. A compareTwoTime
                        // result up to 3600000L, one hour in milliseconds, asks the user to
                        // confirm first; a larger result books at once.
                        String day1 = DateUtil.sdf2.format(new Date());

                        if (DateUtil.compareTwoTime(day1,dateStr)<=3600000L){
                            CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "继续预订");
                            builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);

                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    // Booking is delegated to a new FlightTicketItemAdapter built
                                    // from the same trip values. The fare is re-read from the list
                                    // at this row's position when confirmed.
                                    FlightTicketItemAdapter flightTicketItemAdapter = new FlightTicketItemAdapter(tripType, tripNum, context);
                                    flightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style, finalIsB2C);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });

                            customDialog.show();
                        }else{
                            FlightTicketItemAdapter flightTicketItemAdapter = new FlightTicketItemAdapter(tripType, tripNum, context);
                            flightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style, finalIsB2C);
                        }
                    }
                });
            }
           else

            {
                // Fares that are neither violating (2) nor bookable (1) get a grey disabled look
                // and no listener, so a recycled button cannot keep a previous row's handler.
                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#d1d1d1"));
                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.b2g_carbin_no_booing);
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(null);
            }

            // Set on every agreement-price row. Tapping the 协 tag asks the activity to show its
            // popup anchored at the tag.
            viewHolder.b2gTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);
                    context.setPop(v);
                }
            });

        }else{
            // Non-agreement fares hide the 协 text tag, give isProtocolPrice_iv the xie_or_dai_icon
            // background, and start every button state from white text.
            viewHolder.b2gTv.setVisibility(View.GONE);

            viewHolder.isProtocolPrice_iv.setBackgroundResource(R.drawable.xie_or_dai_icon);

            viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ffffff"));

            // Same blocked-but-clickable behaviour as the agreement branch; only the background is
            // set here because the text colour was set just above.
            if(flightPriceInfoOne.getViolate() == 2){
                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.b2g_no_booking);
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "知道了");
                        builder.content("有旅客违反强制性差旅政策，建议选择其它航班或分开预订。");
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

                    }
                });
            }
            else if (flightPriceInfoOne.getIsBooking()==1){
                if ((tripType == 1 || tripNum == 2)) {
                    if (context.masterControl != null && context.masterControl.getEnableBusinessApplication() == 1) {

                        if (FlightTicketBookingActivity.isH5CCSQD) {

                            /**
                             * 舱位等级为不限时始终都是可以预定的
                             */
                            if (cabin == 0) {
                                if (carbinStr != null && "不限".equals(carbinStr)) {
                                    viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                                    viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.price_color));
                                } else {
                                    if (carbinStr != null && carbinStr.contains(bin)) {
                                        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                                        viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.price_color));
                                    } else {
                                        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.flight_item_bg_enable);
                                        viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.white));
                                    }

                                }
                            } else {
                                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.price_color));
                            }
                        } else {
                            // The not-permitted look only signals that an application may be
                            // required; the click handler still decides from the check moment
                            // whether booking proceeds.
                            viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.flight_item_bg_enable);
                            viewHolder.flight_ticket_list_item_booking_bt.setTextColor(context.getResources().getColor(R.color.white));
                        }


                    } else {
                        viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                        viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));
                    }
                } else {
                    viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                    viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));
                }


                // Removes any click action from the protocol-price tag. This happens only for
                // bookable non-agreement fares.
                viewHolder.isProtocolPrice_iv.setOnClickListener(null);

                /**
                 * 按钮点击事件
                 */
                final boolean finalIsB2C = isB2C;
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);

                        // Same click-time checks, popup and early returns as the agreement-price
                        // handler above.
                        if ((tripType == 1 || tripNum == 2)) {
                            if (context.masterControl != null && context.masterControl.getEnableBusinessApplication() == 1) {

                                if (FlightTicketBookingActivity.isH5CCSQD) {
                                    if (carbinStr != null && "不限".equals(carbinStr)) {

                                    } else {

                                        if (cabin == 0 && (carbinStr != null && !carbinStr.contains(bin))) {
                                            UiUtil.showToast(context, "您最高只能预订申请单中该行程规定的" + carbinStr);
                                            return;
                                        }
                                    }
                                } else {
                                    if (context.masterControl != null && context.masterControl.getOnlineCheckBusinessApplicationMoment() == 0) {
                                        CCSQDDialogPopuwindow popuwindow = new CCSQDDialogPopuwindow(context, context.getString(R.string.app_name), "非常抱歉，按贵公司要求，您需要先创建出差申请单才能预订产品！", "先查看", "创建申请单");
                                        popuwindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                        popuwindow.cancel_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CrashTrail.getInstance().onClickEventEnter(v, FlightTicketItemCabinAdapter.class);
                                                popuwindow.dismiss();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }


                        }
                        // As above, a gap of at most one hour between now and dateStr asks for
                        // confirmation before cabinItemOnClick; otherwise booking proceeds
                        // directly.
                        String day1 = DateUtil.sdf2.format(new Date());

                        if (DateUtil.compareTwoTime(day1,dateStr)<=3600000L){
                            CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "继续预订");
                            builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);

                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    FlightTicketItemAdapter flightTicketItemAdapter = new FlightTicketItemAdapter(tripType, tripNum, context);
                                    flightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style, finalIsB2C);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });

                            customDialog.show();
                        }else{
                            FlightTicketItemAdapter flightTicketItemAdapter = new FlightTicketItemAdapter(tripType, tripNum, context);
                            flightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style, finalIsB2C);
                        }

                    }
                });

            }else {
                // Fares neither violating nor bookable are drawn grey and lose any listener left
                // by a previous fare on this recycled view.
                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#d1d1d1"));
                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.b2g_carbin_no_booing);
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(null);
            }

            /**
             * “协”和“代” 判断
             */
            if(flightPriceInfoOne.getIsProtocolPrice() != 0){
                // A nonzero protocol-price flag shows xieImg and leaves isProtocolPrice_iv's
                // visibility unchanged. With 0, price sources 0 and 1 hide that tag, and any other
                // source shows it with the text 代.
                viewHolder.xieImg.setVisibility(View.VISIBLE);
            }else{

                viewHolder.xieImg.setVisibility(View.GONE);

                if (flightPriceInfoOne.getPriceSource() == 0 || flightPriceInfoOne.getPriceSource() == 1) {
                    viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
                } else {
                    viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
                    viewHolder.isProtocolPrice_iv.setText("代");

                }
            }

        }

        // The violation badge shows for any nonzero violate value, including the blocked value 2,
        // unless isYs hides it for every row.
        if (!isYs) {
            if (flightPriceInfoOne.getViolate() == 0) {
                viewHolder.isviolate_iv.setVisibility(View.GONE);
            } else {
                viewHolder.isviolate_iv.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.isviolate_iv.setVisibility(View.GONE);
        }


        // Compares the final seat text, so only a seat number of A (text A张) hides the count;
        // every other value stays visible.
        if (viewHolder.seatNum_grid.getText().equals("A张")) {
            viewHolder.seatNum_grid.setVisibility(View.GONE);
        } else {
            viewHolder.seatNum_grid.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * viewholder
     */
    static final class ViewHolder{

        /**
         * Child views are looked up once when a row is inflated and kept in the row's tag, so
         * recycled rows skip the findViewById calls.
         */
        TextView cabin_grid;
        TextView ticketPrice_grid;
        TextView discount_grid;
        TextView isviolate_iv;
        TextView isProtocolPrice_iv;
        TextView seatNum_grid;

        ImageView xvline_iv;

        /**
         * Its style and click listener are rewritten on every bind in each branch of getView.
         */
        Button flight_ticket_list_item_booking_bt;
        ImageView xieImg;
        TextView b2gTv;
        ImageView b2cImg;


    }


}
