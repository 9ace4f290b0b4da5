package com.yf.Module;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.yf.Module.Airplanes.Controller.CreateOderResultActivity;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketCheckActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking a flight for the company: the cheapest cabin of the first flight, the order form, the check, submitted. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

	@Test
	public void aCompanyBookingIsSubmittedAndKept() {
		FlightTicketBookingActivity booking = FlightSearchTest.route("上海", "北京");
		Screens.date(booking, "rt_go_date", 1); // tomorrow: no flight within the hour, so no "即将停办登机手续" prompt
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightSearchTest.goOn(); // past the hint of 张伟's unused ticket
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		RoundTripTest.book(lv, 0);
		// the passenger (the user, as the booking screen preset) on the form; the contact typed
		CreateOderResultActivity done = submit(list, "13900000001");
		String no = Screens.text(done, "order_number_tv");
		assertEquals("¥570.0", Screens.text(done, "order_money_tv")); // V 4折 500 + airport 50 + service 20
		com.google.gson.JsonObject kept = backend.Store.order(no);
		assertEquals("CA1858", kept.getAsJsonArray("orderSegmentList").get(0).getAsJsonObject().get("flightNumber").getAsString());
		assertEquals(10, kept.get("status").getAsInt()); // submitted for approval
		// its detail shows what the booking sent: the contact's phone, the cabin class, the passenger's after-sales contact
		Screens.click(done, "order_result_ddxq_bt");
		OrderNewFormActivity detail = Screens.next(done, OrderNewFormActivity.class);
		Screens.idle(3000);
		assertEquals(no + " 13900000001 经济舱/V", Screens.text(detail, "order_form_orderNo_tv") + " "
				+ Screens.text(detail, "lianxiren_phone_tv") + " " + Screens.text(detail, "qc_cw_tv01"));
		ListView ps = (ListView) Screens.view(detail, "passenger_lv");
		assertEquals("周秘书", ((TextView) ps.getAdapter().getView(0, null, ps)
				.findViewById(com.yf.shinetour.R.id.item_order_passenger_push_contact_name)).getText().toString());
	}

	/** The order form opened from list: 张伟 the contact with that phone, checked and submitted for approval. */
	static CreateOderResultActivity submit(FlightTicketListActivity list, String phone) {
		FillOutOrderActivity form = Screens.next(list, FillOutOrderActivity.class);
		Screens.idle(3000);
		Screens.type(form, "lianxiren_name_et", "张伟");
		Screens.type(form, "lianxiren_phone_et", phone);
		Screens.click(form, "next_bt");
		FlightTicketCheckActivity check = Screens.next(form, FlightTicketCheckActivity.class);
		Screens.idle(2000);
		Screens.click(check, "tjsp_bt");
		return Screens.next(check, CreateOderResultActivity.class);
	}
}
