/*
 * Binds a list of cabin price entries for one flight into rows that show the cabin, price,
 * discount, seats left and badges, each with a booking button. The owning activity builds it with
 * the flight, the trip number and type, a style string and the departure time, and these are only
 * passed on when a row's button is tapped. The tap checks how close departure is and may ask for
 * confirmation. Booking itself is done by a fresh YSFlightTicketItemAdapter's cabinItemOnClick.
 */
package com.yf.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Common.Util.DateUtil;
import com.yf.Module.Airplanes.Controller.YSFlightTicketListActivity;
import com.yf.shinetour.R;

import java.util.Date;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class YSFlightTicketItemCabinAdapter extends BaseAdapter {

    private YSFlightTicketListActivity context;
    /**
     * When true, the violation badge is always hidden, whatever each entry's violate flag says.
     */
    private boolean isYs = false;
    private List<FlightPriceInfoList> flightPriceInfoList;
    /**
     * The flight these cabins belong to; it is passed unchanged to the booking call together with
     * the tapped entry.
     */
    private FlightInfo saveFlightInfo;
    private int tripNum;
    private int tripType;
    private String style;
    private String day;

    /**
     * The list is kept by reference, not copied, so getCount and the click handler read whatever
     * it holds at call time.
     */
    public YSFlightTicketItemCabinAdapter(YSFlightTicketListActivity context, List<FlightPriceInfoList> flightPriceInfoList, boolean isYS, int tripNum, int tripType, FlightInfo saveFlightInfo, String style, String day) {
        this.context = context;
        this.flightPriceInfoList = flightPriceInfoList;
        this.isYs = isYS;
        this.tripNum = tripNum;
        this.tripType = tripType;
        this.style = style;
        this.day = day;
        this.saveFlightInfo = saveFlightInfo;
    }

    @Override
    public int getCount() {
        return flightPriceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightPriceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder kept in its tag, so the views are looked up only once
        // per inflated row.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flightquery_gird, null);
            holder.cabin_grid = convertView.findViewById(R.id.cabin_grid);
            holder.ticketPrice_grid = convertView.findViewById(R.id.ticketPrice_grid);
            holder.discount_grid = convertView.findViewById(R.id.discount_grid);
            holder.isviolate_iv = convertView.findViewById(R.id.isviolate_iv);
            holder.isProtocolPrice_iv = convertView.findViewById(R.id.isProtocolPrice_iv);
            holder.seatNum_grid = convertView.findViewById(R.id.seatNum_grid);
            holder.xvline_iv = convertView.findViewById(R.id.xvline_iv);
            holder.flight_ticket_list_item_booking_bt = convertView.findViewById(R.id.flight_ticket_list_item_booking_bt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set again on every bind, so a recycled button always starts from the
        // selector drawable.
        holder.flight_ticket_list_item_booking_bt.setBackgroundResource(R.drawable.cabin_bt_selector);
        FlightPriceInfoList flightPriceInfoOne = flightPriceInfoList.get(position);
        // A null entry is replaced by an empty instance so the getter calls below run on an object
        // rather than on null.
        if (flightPriceInfoOne == null) {
            flightPriceInfoOne = new FlightPriceInfoList();
        }
        holder.cabin_grid.setText(flightPriceInfoOne.getCabin() + "/" + flightPriceInfoOne.getCabinType());
        holder.ticketPrice_grid.setText(flightPriceInfoOne.getTicketPrice().toString());

        // The divider is hidden only on the last row, so no line is drawn below the final cabin.
        if (position == flightPriceInfoList.size() - 1) {
            holder.xvline_iv.setVisibility(View.GONE);
        } else {
            holder.xvline_iv.setVisibility(View.VISIBLE);
        }

        /**
         * 折扣
         */
        String discountAll = Math.floor(Integer.parseInt(flightPriceInfoOne.getDiscount()) * 10) / 100.0 + "";
        String[] split = discountAll.split("\\.");
        String showDiscount = "0".equals(split[1]) ? split[0] : split[0] + "." + split[1];
        holder.discount_grid.setText("10".equals(showDiscount) ? "全价" : showDiscount + "折");

        /**
         * 座位个数
         */
        holder.seatNum_grid.setText(flightPriceInfoOne.getSeatNum() + "张");
        /**
         * 加标
         */
        if (flightPriceInfoOne.getIsProtocolPrice() != 0) {
            holder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
            holder.isProtocolPrice_iv.setText("协");
        } else {
            holder.isProtocolPrice_iv.setVisibility(View.GONE);
        }

        // The violation badge appears only when isYs is false and the entry's violate flag is
        // non-zero.
        if (!isYs) {
            if (flightPriceInfoOne.getViolate() == 0) {
                holder.isviolate_iv.setVisibility(View.GONE);
            } else {
                holder.isviolate_iv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.isviolate_iv.setVisibility(View.GONE);
        }

        /**
         * 去除A
         */
        if (holder.seatNum_grid.getText().equals("A张")) {
            holder.seatNum_grid.setVisibility(View.GONE);
        } else {
            holder.seatNum_grid.setVisibility(View.VISIBLE);
        }

        /**
         * 代理商：价格来源不为0或1时显示“代”标志
         */
        if (flightPriceInfoOne.getPriceSource() == 0 || flightPriceInfoOne.getPriceSource() == 1) {
            holder.isProtocolPrice_iv.setVisibility(flightPriceInfoOne.getIsProtocolPrice() != 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
            holder.isProtocolPrice_iv.setText("代");
        }

        // The listener is set again on every bind, so a recycled row books the entry at its
        // current position and not the one it showed before.
        holder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, YSFlightTicketItemCabinAdapter.class);
                String day_now = DateUtil.sdf2.format(new Date());
                // The result is compared with 3600000 ms, which is one hour, to decide whether
                // departure is close.
                long time = DateUtil.compareTwoTime(day_now, day);
                // 距离起飞不足一小时时先提示
                if (time <= 3600000L) {
                    // Only a confirm click goes on to book, and both buttons dismiss the dialog
                    // first.
                    final CustomDialog.Builder builder = new CustomDialog.Builder(context, "示例出行", "继续预订");
                    builder.content("尊敬的客户，请注意您所预订的航班即将停办登机手续，是否继续预订此航班？");
                    builder.negativeText("取消");
                    builder.darkTheme(false);
                    builder.titleAlignment(BaseDialog.Alignment.CENTER);
                    final CustomDialog customDialog = builder.build();
                    customDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            customDialog.dismiss();
                            YSFlightTicketItemAdapter yfti = new YSFlightTicketItemAdapter(tripType, tripNum, context);
                            // The entry is read from the list again at click time, not from the
                            // null-substituted local, and its isB2C value of 1 becomes the boolean
                            // flag.
                            yfti.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style, flightPriceInfoList.get(position).getIsB2C() == 1);
                        }

                        @Override
                        public void onCancelClick() {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                } else {
                    /**
                     * 出票
                     */
                    YSFlightTicketItemAdapter yfti = new YSFlightTicketItemAdapter(tripType, tripNum, context);
                    // When departure is more than an hour away, booking proceeds at once with the
                    // same arguments as the confirmed-dialog path.
                    yfti.cabinItemOnClick(saveFlightInfo, flightPriceInfoList.get(position), style, flightPriceInfoList.get(position).getIsB2C() == 1);

                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views so that a recycled convertView can be rebound without further
     * findViewById calls.
     */
    final static class ViewHolder {

        TextView cabin_grid;
        TextView ticketPrice_grid;
        TextView discount_grid;
        TextView isviolate_iv;
        TextView isProtocolPrice_iv;
        TextView seatNum_grid;
        ImageView xvline_iv;
        Button flight_ticket_list_item_booking_bt;// 订票

    }
}
