/*
 * Lists order contacts, one row per OrderContactTp with its contact name and mobile number.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.Common.OrderContactTp;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 订单联系人列表（姓名、手机）
 */
public class HotelOrderContactInfoAdapter extends SimpleListAdapter<OrderContactTp> {

	public HotelOrderContactInfoAdapter(Context context, List<OrderContactTp> list) {
		super(context, list, R.layout.item_hotelcontact_info);
	}

	/**
	 * Rows are filled from the two getters only; a null value leaves that TextView showing empty
	 * text.
	 */
	@Override
	protected void bind(View view, OrderContactTp contact, int position) {
		((TextView) view.findViewById(R.id.contact_name_tv)).setText(contact.getContactName());
		((TextView) view.findViewById(R.id.contact_phoneno_tv)).setText(contact.getMobile());
	}
}
