/*
 * Popup that lists ticketed passengers by name. Tapping one closes the popup and opens
 * SelectVoyageActivity with that passenger and the given segment. The cancel button closes it
 * without doing anything else.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderSegment;
import com.yf.Module.Airplanes.Controller.SelectVoyageActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情里的"在线值机"：选一位旅客，带着该航段去选座值机。
 */
public class OnLineCheckinPopuwindow extends DimPopupWindow {

	public OnLineCheckinPopuwindow(final Activity context, final List<OrderPassenger> ticketpassenger, final OrderSegment segment) {
		super(context, R.layout.pop_online_checkin_chongming, ViewGroup.LayoutParams.WRAP_CONTENT, 0xb0000000);
		ListView online_lv = (ListView) view.findViewById(R.id.online_lv);
		TextView passagername_tv = (TextView) view.findViewById(R.id.passagername_tv);
		passagername_tv.setText("请选择值机旅客");
		// Names are added in list order, so a tapped position maps straight back to the same index
		// in ticketpassenger.
		List<String> names = new ArrayList<String>();
		for (OrderPassenger p : ticketpassenger) {
			names.add(p.getPassengerName());
		}
		online_lv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_time_or_zekour, R.id.time_or_zekou_tv, names));
		online_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Both extras are one-element ArrayLists. ArrayList is Serializable, which the
				// casts in putExtra rely on.
				List<OrderSegment> voyage = new ArrayList<OrderSegment>();
				voyage.add(segment);
				List<OrderPassenger> passager = new ArrayList<OrderPassenger>();
				passager.add(ticketpassenger.get(position));
				dismiss();
				Intent intent = new Intent(context, SelectVoyageActivity.class);
				intent.putExtra("voyage", (Serializable) voyage);
				intent.putExtra("passager", (Serializable) passager);
				// isFillInfo is always sent as true from this popup.
				intent.putExtra("isFillInfo", true);
				context.startActivity(intent);
			}
		});
		dismissOnClick(view.findViewById(R.id.online_cancel_btn));
	}
}
