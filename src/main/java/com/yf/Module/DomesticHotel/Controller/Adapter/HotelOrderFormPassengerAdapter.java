/*
 * Lists the passengers of a hotel order, one row per TicketPassengerTp showing its passenger name.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.Common.TicketPassengerTp;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 酒店订单详情的入住人列表
 */
public class HotelOrderFormPassengerAdapter extends SimpleListAdapter<TicketPassengerTp> {

	public HotelOrderFormPassengerAdapter(Context context, List<TicketPassengerTp> list) {
		super(context, list, R.layout.item_hotelorder_passenger);
	}

	/**
	 * Only the name is bound; any other views in the row layout are not touched here.
	 */
	@Override
	protected void bind(View view, TicketPassengerTp passenger, int position) {
		((TextView) view.findViewById(R.id.passenger_name_tv)).setText(passenger.getPassengerName());
	}
}
