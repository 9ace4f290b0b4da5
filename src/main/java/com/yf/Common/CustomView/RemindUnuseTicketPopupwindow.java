/*
 * Full-height popup that builds a reminder text about an unused ticket and shows it. Send opens
 * NoticeOtherPeopleActivity with the text as "sms_body" and closes the popup; cancel only closes
 * it.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yf.Response.GetCustomerTicketListResponse;
import com.yf.shinetour.NoticeOtherPeopleActivity;
import com.yf.shinetour.R;

/**
 * 提醒旅客使用未使用客票：显示提醒内容，选通知人后用短信发出（NoticeOtherPeopleActivity）
 */
public class RemindUnuseTicketPopupwindow extends DimPopupWindow {

	public RemindUnuseTicketPopupwindow(final Activity context,
			GetCustomerTicketListResponse.CustomerTicketListBean ticket) {
		super(context, R.layout.pop_unused_ticket_remind, ViewGroup.LayoutParams.MATCH_PARENT, 0x80000000);
		// The text combines the passenger name, ticket number, origin and destination cities,
		// flight number and validity date. It is final so the click listener can read it.
		final String text = "尊敬的" + ticket.getPassengerName() + "，您的客票" + ticket.getTicketNo() + "（"
				+ ticket.getOriginCityName() + "-" + ticket.getDestinationCityName() + " " + ticket.getFlightNumber()
				+ "）尚未使用，有效期至" + ticket.getValidityDate() + "，请及时改签使用，过期作废。";
		((TextView) view.findViewById(R.id.remind_content_tv)).setText(text);
		view.findViewById(R.id.remind_send_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NoticeOtherPeopleActivity.class);
				intent.putExtra("sms_body", text);
				context.startActivity(intent);
				dismiss();
			}
		});
		dismissOnClick(view.findViewById(R.id.remind_cancel_tv));
	}
}
