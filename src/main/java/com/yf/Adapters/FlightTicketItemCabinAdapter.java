/*
 * Fills each row of one flight's cabin list with the cabin code and type, price, a discount label,
 * remaining seats and badges, and wires the row's booking button. Rows come from the price list
 * given at construction. The flight, trip counters, style and date string given with it are only
 * read when a booking tap forwards the chosen price entry to a newly built FlightTicketItemAdapter
 * through cabinItemOnClick. Before forwarding, the tap compares the current time with the stored
 * date string and asks for confirmation when the gap is within one hour.
 */
package com.yf.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Airplanes.FlightTicketListActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Util.DateUtil;
import com.yf.shinetour.R;

import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class FlightTicketItemCabinAdapter extends BaseAdapter {
    private List<FlightPriceInfoList> flightPriceInfoList;
    private FlightTicketListActivity context;
    /**
     * When true, the violation badge is hidden on every row, whatever the entry's violate value.
     */
    private boolean isYs  = false;
    private String style  ;
    private int tripNum ;
    private int tripType ;
    private FlightInfo saveFlightInfo ;
    /**
     * The current time, formatted with DateUtil.sdf2, is compared with this string before each
     * booking, and the one-hour warning depends on the result.
     */
    private String dateStr ;//日期
    /**
     * Only references are stored and the list is not copied, so changes the caller makes to it
     * show up the next time the list view asks for the count or a row.
     */
    public  FlightTicketItemCabinAdapter(FlightTicketListActivity context, List<FlightPriceInfoList> flightPriceInfoList,boolean isYS,int tripNum,int tripType,FlightInfo flightinfo ,String style,String str) {
        this.context = context;
        this.flightPriceInfoList = flightPriceInfoList;
        this.isYs = isYS ;
        this.style  = style ;
        this.tripNum = tripNum ;
        this.tripType = tripType ;
        this.saveFlightInfo = flightinfo;
        this.dateStr = str;

    }

    @Override
    public int getCount() {
        return this.flightPriceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.flightPriceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A fresh holder is built on each call, but a recycled view replaces it with the holder
        // kept in its tag, so the findViewById lookups run once per inflated row.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_flightquery_gird, null);
            viewHolder.cabin_grid = (TextView) view.findViewById(R.id.cabin_grid);
            viewHolder.ticketPrice_grid = (TextView) view.findViewById(R.id.ticketPrice_grid);
            viewHolder.discount_grid = (TextView) view.findViewById(R.id.discount_grid);
            viewHolder.isviolate_iv = (TextView) view.findViewById(R.id.isviolate_iv);
            viewHolder.isProtocolPrice_iv = (TextView) view.findViewById(R.id.isProtocolPrice_iv);
            viewHolder.seatNum_grid = (TextView) view.findViewById(R.id.seatNum_grid);
            viewHolder.xvline_iv = (ImageView) view.findViewById(R.id.xvline_iv);
            viewHolder.flight_ticket_list_item_booking_bt = (Button) view.findViewById(R.id.flight_ticket_list_item_booking_bt) ;
            view.setTag(viewHolder);

        } else {
            viewHolder = (FlightTicketItemCabinAdapter.ViewHolder) view.getTag();
        }
        FlightPriceInfoList flightPriceInfoOne = flightPriceInfoList.get(position);
        // A null entry is swapped for an empty FlightPriceInfoList so the reads below have an
        // object to work on.
        if (flightPriceInfoOne == null){
            flightPriceInfoOne = new FlightPriceInfoList();
        }
        viewHolder.cabin_grid.setText(flightPriceInfoOne.getCabin()+"/"+flightPriceInfoOne.getCabinType());
        String  ticketPrice = flightPriceInfoOne.getTicketPrice().toString();
        viewHolder.ticketPrice_grid.setText(ticketPrice);
        // The dotted divider under the price is hidden on the last row only, so the list ends
        // without a trailing line.
        if (position ==  flightPriceInfoList.size()-1){
            viewHolder.xvline_iv.setVisibility(View.GONE);
        } else {
            viewHolder.xvline_iv.setVisibility(View.VISIBLE);
        }
        // 折扣值换算为“几折”，整数时去掉小数部分
        double discountValue = Math.floor(Integer.parseInt( flightPriceInfoOne.getDiscount() )*10) / 100.0 ;
        String discount = String.valueOf(discountValue);
        // String.valueOf of a double this size contains a dot, so strAll has two parts; a zero
        // fraction is dropped, turning 7.0 into "7", while 8.5 stays "8.5".
        String[] strAll = discount.split("\\.");
        String strDouble = strAll[1];

        if ("0".equals(strDouble)){
            discount = strAll[0];
        }else {
            discount = strAll[0]+"."+strDouble;
        }

        Float discountNum = Float.valueOf(discount);
        // Ten or more means no discount: "100" becomes 10 and shows the full-price label instead
        // of "10折".
        if (discountNum >= 10){
            viewHolder.discount_grid.setText("全价");
        }else {
            viewHolder.discount_grid.setText(discount + "折");
        }
        viewHolder.seatNum_grid.setText(flightPriceInfoOne.getSeatNum() + "张");
        // Air-policy entries get the protocol badge with its own background, and booking is then
        // allowed only when the entry is marked bookable.
        if (flightPriceInfoOne.getIsAirPolicy() ==1) {
            viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
            viewHolder.isProtocolPrice_iv.setBackgroundResource(R.drawable.b2g_xie);
            viewHolder.isProtocolPrice_iv.setText("协");
            if (flightPriceInfoOne.getIsBooking()==1){//属于可预定
                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));
                // The listener is set again on every bind because a recycled row keeps the
                // listener of whichever entry it showed last.
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否是一小时之内的飞机
                        String day1 = DateUtil.sdf2.format(new Date());
                        // The limit is 1000*60*60 = 3,600,000 milliseconds. When the value
                        // returned for now against dateStr is at or below it, booking waits for
                        // confirmation in a dialog; otherwise it proceeds at once.
                        long timeQuchu =  DateUtil.compareTwoTime(day1,dateStr);
                        if (timeQuchu<=1000*60*60){
                            CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例应用", "继续预订");
                            builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                            builder.negativeText("取消");
                            builder.darkTheme(false);
                            builder.titleAlignment(BaseDialog.Alignment.CENTER);
                            final CustomDialog customDialog = builder.build();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    customDialog.dismiss();
                                    // The entry is read again by position at tap time, so it
                                    // reflects the list as it stands when the dialog is confirmed.
                                    FlightTicketItemAdapter FlightTicketItemAdapter = new FlightTicketItemAdapter(tripType,tripNum,context);
                                    FlightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style);
                                }

                                @Override
                                public void onCancelClick() {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.show();
                        }else{
                            FlightTicketItemAdapter FlightTicketItemAdapter = new FlightTicketItemAdapter(tripType,tripNum,context);
                            FlightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style);
                        }

                    }
                });

            }else {
                // Non-bookable entries get a grey button and a null listener, so a recycled row
                // cannot still book the entry it showed before.
                viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#d1d1d1"));
                viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.b2g_carbin_no_booing);
                viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(null);
            }
            // v already has the id isProtocolPrice_iv, so findViewById returns v itself, and that
            // badge view is passed to the activity through setPop.
            viewHolder.isProtocolPrice_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView)v.findViewById(R.id.isProtocolPrice_iv);
                    context.setPop(tv);
                }
            });
        } else {
            // Other entries always get an active booking button. The badge click is cleared, and
            // the badge text is chosen below from the protocol flag and the price source.
            viewHolder.isProtocolPrice_iv.setBackgroundResource(R.drawable.xie_or_dai_icon);
            viewHolder.flight_ticket_list_item_booking_bt.setTextColor(Color.parseColor("#ff6734"));
            viewHolder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
            viewHolder.isProtocolPrice_iv.setOnClickListener(null);
            // Uses the same one-hour check and forwarding as the air-policy branch above.
            viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String day1 = DateUtil.sdf2.format(new Date());
                    long timeQuchu =  DateUtil.compareTwoTime(day1,dateStr);
                    if (timeQuchu<=1000*60*60){
                        CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例应用", "继续预订");
                        builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                        builder.negativeText("取消");
                        builder.darkTheme(false);
                        builder.titleAlignment(BaseDialog.Alignment.CENTER);
                        final CustomDialog customDialog = builder.build();
                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                customDialog.dismiss();
                                FlightTicketItemAdapter FlightTicketItemAdapter = new FlightTicketItemAdapter(tripType,tripNum,context);
                                FlightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style);
                            }

                            @Override
                            public void onCancelClick() {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }else {
                        FlightTicketItemAdapter FlightTicketItemAdapter = new FlightTicketItemAdapter(tripType,tripNum,context);
                        FlightTicketItemAdapter.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style);
                    }

                }
            });
            // Any non-zero protocol flag shows "协". Otherwise a price source other than 0 or 1
            // shows "代", and sources 0 and 1 leave the badge hidden.
            if (flightPriceInfoOne.getIsProtocolPrice()!= 0 ){
                viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
                viewHolder.isProtocolPrice_iv.setText("协");
            } else {
                viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
                if (flightPriceInfoOne.getPriceSource()!= 0 && flightPriceInfoOne.getPriceSource() != 1){
                    viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
                    viewHolder.isProtocolPrice_iv.setText("代");
                }else {
                    viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
                }
            }

        }

        // The violation badge appears only when isYs is false and the entry's violate value is
        // non-zero.
        if (isYs == false) {
            if (flightPriceInfoOne.getViolate() == 0) {
                viewHolder.isviolate_iv.setVisibility(View.GONE);
            } else {
                viewHolder.isviolate_iv.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder.isviolate_iv.setVisibility(View.GONE);
        }
        // When getSeatNum() produced "A", the built text is "A张" and the seat count is hidden; any
        // other text is shown.
        if ( viewHolder.seatNum_grid.getText().equals("A张"))
            viewHolder.seatNum_grid.setVisibility(View.GONE);
        else
            viewHolder.seatNum_grid.setVisibility(View.VISIBLE);

        return view;

    }
    /**
     * Caches one row's child views and is stored as that row's tag when the row is inflated.
     */
    static final class ViewHolder {
        TextView cabin_grid;//舱位
        TextView ticketPrice_grid;//价格
        TextView discount_grid;//折扣
        TextView isviolate_iv;//违规
        TextView isProtocolPrice_iv;//协议价
        TextView seatNum_grid;//剩余数量
        ImageView xvline_iv;//舱位价格虚线
        Button flight_ticket_list_item_booking_bt;//预定按钮

    }
}
