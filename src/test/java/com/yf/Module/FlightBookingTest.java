package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.yf.Module.Airplanes.Controller.CreateOderResultActivity;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketCheckActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking a flight for the company: the cheapest cabin of the first flight, the order form, the check, submitted. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

	@Test
	public void aCompanyBookingIsSubmittedAndKept() {
		Screens.signIn("zhangwei", "123456");
		FlightTicketBookingActivity booking = Screens.fromHome(FlightTicketBookingActivity.class, "air_ticket_img");
		Screens.idle(2000);
		FlightSearchTest.city(booking, "rt_set_out_city", "上海");
		FlightSearchTest.city(booking, "rt_arrive_city", "北京");
		Screens.date(booking, "rt_go_date", 1); // tomorrow: no flight within the hour, so no "即将停办登机手续" prompt
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightSearchTest.goOn(); // past the hint of 张伟's unused ticket
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(row.findViewById(com.yf.shinetour.R.id.flight_ticket_list_item_booking_bt).performClick());
		Screens.idle(500);
		// the passenger (the user, as the booking screen preset) on the form; the contact typed
		FillOutOrderActivity form = Screens.next(list, FillOutOrderActivity.class);
		Screens.idle(3000);
		Screens.type(form, "lianxiren_name_et", "张伟");
		Screens.type(form, "lianxiren_phone_et", "13800000001");
		Screens.click(form, "next_bt");
		FlightTicketCheckActivity check = Screens.next(form, FlightTicketCheckActivity.class);
		Screens.idle(2000);
		Screens.click(check, "tjsp_bt");
		CreateOderResultActivity done = Screens.next(check, CreateOderResultActivity.class);
		String no = Screens.text(done, "order_number_tv");
		assertEquals("¥570.0", Screens.text(done, "order_money_tv")); // V 4折 500 + airport 50 + service 20
		com.google.gson.JsonObject kept = backend.Store.order(no);
		assertEquals("CA1858", kept.getAsJsonArray("orderSegmentList").get(0).getAsJsonObject().get("flightNumber").getAsString());
		assertEquals(10, kept.get("status").getAsInt()); // submitted for approval
	}
}
