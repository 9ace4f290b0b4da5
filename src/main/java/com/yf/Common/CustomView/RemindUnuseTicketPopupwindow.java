package com.yf.Common.CustomView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Response.GetCustomerTicketListResponse;
import com.yf.shinetour.R;

/**
 * 未使用客票的提醒：票号、旅客和有效期，提醒在有效期内使用。
 */
public class RemindUnuseTicketPopupwindow extends PopupWindow {

	public RemindUnuseTicketPopupwindow(Activity context, GetCustomerTicketListResponse.CustomerTicketListBean ticket) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_unused_ticket_remind, null);
		((TextView) view.findViewById(R.id.remind_content_tv)).setText(ticket.getPassengerName() + " 的客票 "
				+ ticket.getTicketNo() + " 尚未使用，有效期至 " + ticket.getValidityDate() + "，请在有效期内使用或办理退票。");
		view.findViewById(R.id.remind_know_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
