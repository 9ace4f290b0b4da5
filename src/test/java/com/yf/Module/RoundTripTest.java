package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Module.Airplanes.Controller.CreateOderResultActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.SelectVoyageActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.onlinecheckin.seat.SelectMovieSeatActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A round trip: the outbound flight picked, then the return flight on the same list, one order for both; checking
 * in then asks which voyage (SelectVoyageActivity), and only tomorrow's outbound one is open.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTripTest {

	static void book(ListView lv, int row) {
		assertTrue(lv.getAdapter().getView(row, null, lv).findViewById(com.yf.shinetour.R.id.flight_ticket_list_item_booking_bt)
				.performClick());
		Screens.idle(3000);
	}

	@Test
	public void aRoundTripIsOneOrderAndCheckInAsksTheVoyage() {
		Screens.signIn("zhangwei", "123456");
		FlightTicketBookingActivity booking = Screens.fromHome(FlightTicketBookingActivity.class, "air_ticket_img");
		Screens.idle(2000);
		Screens.click(booking, "tab2_tv"); // 往返
		FlightSearchTest.city(booking, "rt_set_out_city", "上海");
		FlightSearchTest.city(booking, "rt_arrive_city", "北京");
		Screens.date(booking, "rt_go_date", 1); // back in three days, as the screen presets
		Screens.click(booking, "rt_passager"); // 李娜 too (no other test checks her in), with no insurance for the way back
		com.yf.Module.Airplanes.Controller.SelectPassengersActivity pick = Screens.next(booking,
				com.yf.Module.Airplanes.Controller.SelectPassengersActivity.class);
		ListView people = (ListView) Screens.view(pick, "push_contact_lv");
		Screens.until(() -> people.getAdapter() != null && people.getAdapter().getCount() > 1);
		assertTrue(people.getAdapter().getView(1, null, people).findViewById(com.yf.shinetour.R.id.check_cb).performClick());
		Screens.click(pick, "title_confirm_tv");
		Screens.result(booking, pick);
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightSearchTest.goOn(); // past the hint of 张伟's unused ticket
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		book(lv, 0); // SHA-BJS CA1858; the same list now shows the way back
		assertEquals("CA1831", ((com.yf.Common.FlightInfo) lv.getAdapter().getItem(0)).getFlightNo());
		book(lv, 0);
		CreateOderResultActivity done = FlightBookingTest.submit(list, "13900000066", 1);
		com.google.gson.JsonArray segments = backend.Store.order(Screens.text(done, "order_number_tv"))
				.getAsJsonArray("orderSegmentList");
		assertEquals(2, segments.size());
		assertEquals("CA1831", segments.get(1).getAsJsonObject().get("flightNumber").getAsString());
		// its detail shows the way back with its own price, the order's whole price and the policy's price (¥20)
		Screens.click(done, "order_result_ddxq_bt");
		com.yf.Module.OrderManage.Controller.OrderNewFormActivity detail = Screens.next(done,
				com.yf.Module.OrderManage.Controller.OrderNewFormActivity.class);
		Screens.until(() -> !Screens.text(detail, "order_form_opName_tv").isEmpty());
		assertEquals("¥500 ¥2340 ¥20x2份", Screens.text(detail, "fc_pj_tv") + " " + Screens.text(detail, "order_ze_tv") + " "
				+ Screens.text(detail, "price_people_tv"));

		// online check-in from the booking screen, by the passenger's name and the order's contact phone
		Screens.click(booking, "online_checkin_rl");
		MyCenterOnlineCheckInActivity find = Screens.next(booking, MyCenterOnlineCheckInActivity.class);
		Screens.type(find, "passage_name_et", "张伟");
		Screens.type(find, "passage_phone_et", "13900000066");
		Screens.click(find, "online_checkin_btn");
		SelectVoyageActivity voyages = Screens.next(find, SelectVoyageActivity.class);
		ListView vl = (ListView) Screens.view(voyages, "select_vovage_lv");
		assertEquals(2, vl.getAdapter().getCount());
		TextView back = (TextView) vl.getAdapter().getView(1, null, vl).findViewById(com.yf.shinetour.R.id.voyage_checkin_btn);
		assertEquals("未开始值机", back.getText().toString());
		TextView out = (TextView) vl.getAdapter().getView(0, null, vl).findViewById(com.yf.shinetour.R.id.voyage_checkin_btn);
		assertTrue(out.performClick());
		SelectMovieSeatActivity seats = Screens.next(voyages, SelectMovieSeatActivity.class);
		@SuppressWarnings("unchecked")
		List<OnlineCheckinRecordByPassager> who = (List<OnlineCheckinRecordByPassager>) seats.getIntent()
				.getSerializableExtra("passenger");
		assertEquals("CA1858", who.get(0).getFlightNo());
		assertEquals("张伟", who.get(0).getPassengerName());
	}
}
