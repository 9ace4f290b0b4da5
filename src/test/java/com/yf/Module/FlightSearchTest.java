package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.yf.Common.CityCode;
import com.yf.Common.FlightInfo;
import com.yf.Module.Airplanes.Controller.CityActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Domestic flight search: cities picked on the booking screen, the stand-in's flights of the route listed. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

	/** Taps the city in the picker's list. */
	static void city(android.app.Activity booking, String field, String name) {
		Screens.click(booking, field);
		CityActivity city = Screens.next(booking, CityActivity.class);
		ListView lv = (ListView) Screens.view(city, "country_lvcountry");
		int i = 0;
		while (!name.equals(((CityCode) lv.getAdapter().getItem(i)).getCN()))
			i++;
		Screens.pick(lv, i);
		Screens.result(booking, city);
	}

	/** zhangwei signed in, the booking screen from the home entry, with the route's two cities picked. */
	static FlightTicketBookingActivity route(String from, String to) {
		Screens.signIn("zhangwei", "123456");
		FlightTicketBookingActivity booking = Screens.fromHome(FlightTicketBookingActivity.class, "air_ticket_img");
		Screens.idle(2000);
		city(booking, "rt_set_out_city", from);
		city(booking, "rt_arrive_city", to);
		return booking;
	}

	/** Past the hint that a passenger still holds an unused ticket of the route: the search goes on. */
	static void goOn() {
		Screens.idle(1000);
		assertTrue(Screens.popup().getContentView().findViewById(com.yf.shinetour.R.id.next_rl).performClick());
	}

	@Test
	public void searchListsTheRouteFlights() {
		FlightTicketBookingActivity booking = route("上海", "北京");
		Screens.click(booking, "regular_scheduled_query_bt");
		// 张伟 holds an unused SHA-BJS ticket (data/mycenter.json): he is told before the flights show
		Screens.idle(1000);
		String hint = ((android.widget.TextView) Screens.popup().getContentView().findViewById(com.yf.shinetour.R.id.pasager_name_tv))
				.getText().toString();
		assertTrue(hint, hint.startsWith("旅客张伟,还有未使用机票"));
		goOn();
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		List<String> flights = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			flights.add(((FlightInfo) lv.getAdapter().getItem(i)).getFlightNo());
		// SHA-BJS by departure time; FM9105, a code share, is left out by the list's default filter
		assertEquals(Arrays.asList("CA1858", "MU5101", "CA1502", "HU7606"), flights);
		assertEquals("4个航班", ShadowToast.getTextOfLatestToast());
	}

	/** A departure in a later month on today's day number is not today: the list's previous day is open. */
	@Test
	public void aLaterMonthOnTodaysDayIsNotToday() {
		FlightTicketBookingActivity booking = route("上海", "北京");
		java.util.Calendar today = java.util.Calendar.getInstance(), later;
		int m = 0;
		do {
			later = (java.util.Calendar) today.clone();
			later.add(java.util.Calendar.MONTH, ++m);
		} while (later.get(java.util.Calendar.DATE) != today.get(java.util.Calendar.DATE));
		Screens.date(booking, "rt_go_date", (int) java.util.concurrent.TimeUnit.MILLISECONDS.toDays(later.getTimeInMillis() - today.getTimeInMillis()));
		Screens.click(booking, "regular_scheduled_query_bt");
		goOn();
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		assertTrue(Screens.view(list, "flight_ticket_list_left_arrow_ll").hasOnClickListeners());
	}

	@Test
	public void theSameCityTwiceIsRefused() {
		FlightTicketBookingActivity booking = route("北京", "北京");
		Screens.click(booking, "regular_scheduled_query_bt");
		assertEquals("出发城市和到达城市必须不同，请重新填写", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRouteWithoutFlightsSaysSo() {
		FlightTicketBookingActivity booking = route("上海", "成都");
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		assertEquals("没有符合条件的航班", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) Screens.view(list, "flight_ticket_list_lv")).getAdapter().getCount());
	}
}
