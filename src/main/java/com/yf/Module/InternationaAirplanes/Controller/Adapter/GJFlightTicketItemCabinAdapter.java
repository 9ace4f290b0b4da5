/*
 * Fills a list of fare rows for one flight, one row per FlightPriceInfoList entry. Each row shows
 * the cabin code and cabin type, the ticket price, the remaining seats and a one-character price
 * marker, plus a divider that is hidden under the last row. The booking button hands the saved
 * FlightInfo, that row's fare entry and the style string to
 * YSFlightTicketItemAdapter.cabinItemOnClick. That adapter is built from the same trip type, trip
 * number and activity this adapter was given, so the booking work happens there.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Adapters.YSFlightTicketItemAdapter;
import com.yf.Common.FlightInfo;
import com.yf.Common.FlightPriceInfoList;
import com.yf.Module.Airplanes.Controller.YSFlightTicketListActivity;
import com.yf.shinetour.R;

import java.util.List;

public class GJFlightTicketItemCabinAdapter extends BaseAdapter {

    private List<FlightPriceInfoList> flightPriceInfoList;
    private YSFlightTicketListActivity context;
    /**
     * tripNum and tripType, like saveFlightInfo and style, are only passed on to
     * YSFlightTicketItemAdapter when a booking button is clicked.
     */
    private int tripNum, tripType;
    private FlightInfo saveFlightInfo;
    private String style;

    public GJFlightTicketItemCabinAdapter(YSFlightTicketListActivity context, List<FlightPriceInfoList> flightPriceInfoList,
                                          int tripNum, int tripType, FlightInfo saveFlightInfo, String style) {
        this.context = context;
        this.flightPriceInfoList = flightPriceInfoList;
        this.tripNum = tripNum;
        this.tripType = tripType;
        this.style = style;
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
    public View getView(final int position, View ret, ViewGroup parent) {
        // A fresh holder is filled only for a newly inflated row; for a recycled row it is
        // replaced by the one stored in the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.item_flightquery_gird_gj, null);
            viewHolder.cabin_grid = (TextView) ret.findViewById(R.id.cabin_grid);
            viewHolder.ticketPrice_grid = (TextView) ret.findViewById(R.id.ticketPrice_grid);
            viewHolder.price_grid = (TextView) ret.findViewById(R.id.tax_price_grid);
            viewHolder.isProtocolPrice_iv = (TextView) ret.findViewById(R.id.isProtocolPrice_iv);
            viewHolder.seatNum_grid = (TextView) ret.findViewById(R.id.seatNum_grid);
            viewHolder.xvline_iv = (ImageView) ret.findViewById(R.id.xvline_iv);
            viewHolder.flight_ticket_list_item_booking_bt = (Button) ret.findViewById(R.id.flight_ticket_list_item_booking_bt);
            ret.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) ret.getTag();
        }

        FlightPriceInfoList flightPriceInfoOne = flightPriceInfoList.get(position);
        // A null entry is swapped for an empty FlightPriceInfoList so the getters below have an
        // object to read.
        if (flightPriceInfoOne == null)
            flightPriceInfoOne = new FlightPriceInfoList();

        viewHolder.cabin_grid.setText(flightPriceInfoOne.getCabin() + "/" + flightPriceInfoOne.getCabinType());
        viewHolder.ticketPrice_grid.setText(flightPriceInfoOne.getTicketPrice().toString());
        // Both branches set the divider's visibility, so a recycled view that was last shown as
        // the final row gets its divider back.
        if (position == flightPriceInfoList.size() - 1) {
            viewHolder.xvline_iv.setVisibility(View.GONE);
        } else {
            viewHolder.xvline_iv.setVisibility(View.VISIBLE);
        }
        viewHolder.seatNum_grid.setText(flightPriceInfoOne.getSeatNum() + "张");

        if (flightPriceInfoOne.getIsProtocolPrice() != 0) {
            viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
            viewHolder.isProtocolPrice_iv.setText("协");
        } else {
            viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
        }

        // 剩余座位数
        if (viewHolder.seatNum_grid.getText().equals("A张")) {
            // The seat text is compared after the suffix is added, so an entry whose seat number
            // prints as "A" shows "A张" and the count is hidden.
            viewHolder.seatNum_grid.setVisibility(ret.GONE);
        } else {
            viewHolder.seatNum_grid.setVisibility(View.VISIBLE);
        }

        // 如果有代理价格
        if (flightPriceInfoOne.getPriceSource() != 0 && flightPriceInfoOne.getPriceSource() != 1) {
            viewHolder.isProtocolPrice_iv.setVisibility(View.VISIBLE);
            viewHolder.isProtocolPrice_iv.setText("代");
        } else if (flightPriceInfoOne.getIsProtocolPrice() == 0) {
            viewHolder.isProtocolPrice_iv.setVisibility(View.GONE);
        }
        viewHolder.flight_ticket_list_item_booking_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJFlightTicketItemCabinAdapter.class);
                // A new YSFlightTicketItemAdapter is built on each click only to run its
                // cabinItemOnClick with this adapter's trip type, trip number and activity.
                YSFlightTicketItemAdapter adapter = new YSFlightTicketItemAdapter(tripType, tripNum, context);
                // The fare is read from the list at click time, so it is the raw entry at this
                // position, not the empty default substituted while binding.
                adapter.cabinItemOnClick(saveFlightInfo,flightPriceInfoList.get(position), style, false);
            }
        });
        return ret;
    }

    static final class ViewHolder {
        TextView cabin_grid, seatNum_grid, price_grid, ticketPrice_grid, isProtocolPrice_iv;
        ImageView xvline_iv;
        Button flight_ticket_list_item_booking_bt;
    }
}
