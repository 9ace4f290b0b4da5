/*
 * Exercises the flight-dynamics screen under Robolectric in two ways, each test signing in before
 * the screen opens. By route, cities are chosen through the city picker, and the query must pass
 * the departure and destination codes to the flight list screen, whose web view is then made to
 * render that route's flights. By flight number, two numbers for opposite directions are searched
 * in turn on one screen, and each detail page must render its own number.
 */
package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.norsabex.umesdk.flightstatus.activity.FlightDetailActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightListActivity;
import com.yf.Common.CityCode;
import com.yf.Module.Airplanes.Controller.CityDynamicsActivity;
import com.yf.Module.Airplanes.Controller.FlightDynamics1Acvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Flight dynamics by route: the cities picked from raw/citydata, the route's flights asked of the flight-status SDK;
 * by flight number: each number searched finds its flight, whatever the route of the one before.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDynamicsTest {

	/**
	 * Opens the picker from the given field, walks the adapter until an entry's Chinese name
	 * equals name, taps it and hands the picker's result back; the loop has no bound, so the name
	 * must be in the list.
	 */
	static void city(FlightDynamics1Acvtivity dynamics, String field, String name) {
		Screens.click(dynamics, field);
		CityDynamicsActivity city = Screens.next(dynamics, CityDynamicsActivity.class);
		ListView lv = (ListView) Screens.view(city, "country_lvcountry");
		int i = 0;
		while (!name.equals(((CityCode) lv.getAdapter().getItem(i)).getCN()))
			i++;
		Screens.pick(lv, i);
		Screens.result(dynamics, city);
	}

	@Test
	public void theRouteFlightsAreAskedOfTheFlightStatusSdk() {
		Screens.signIn("zhangwei", "123456");
		FlightDynamics1Acvtivity dynamics = Screens.open(FlightDynamics1Acvtivity.class);
		// Gives the freshly opened screen time to load before any city is picked.
		Screens.idle(1000);
		city(dynamics, "rt_set_out_city", "上海");
		city(dynamics, "rt_arrive_city", "北京");
		assertEquals("上海", Screens.text(dynamics, "set_out_city_tv"));
		Screens.click(dynamics, "regular_scheduled_query_bt");
		FlightListActivity list = Screens.next(dynamics, FlightListActivity.class);
		assertEquals("SHA", list.getIntent().getStringExtra(FlightDynamics1Acvtivity.DEP_CODE));
		assertEquals("BJS", list.getIntent().getStringExtra(FlightDynamics1Acvtivity.DES_CODE));
		// the SDK's page loaded, the route's flights are rendered into it
		android.webkit.WebView w = (android.webkit.WebView) list.findViewById(com.yf.shinetour.R.id.webview);
		// Robolectric's web view loads no pages, so the page-finished callback is fired by hand
		// with the last URL to let the client go on to render.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		// The flights arrive through a later javascript:render( URL, so the test waits for one
		// before reading it.
		Screens.until(() -> String.valueOf(shadowOf(w).getLastLoadedUrl()).startsWith("javascript:render("));
		String page = shadowOf(w).getLastLoadedUrl();
		// CA1831 flies the other way, so its absence shows that only this route's flights were
		// rendered.
		assertTrue(page, page.contains("CA1858") && page.contains("MU5101") && !page.contains("CA1831"));
		// swapped to 北京-上海, then 广州 picked to leave from: the route asked is 广州-上海
		Screens.click(dynamics, "Exchange_bt");
		city(dynamics, "rt_set_out_city", "广州");
		Screens.click(dynamics, "regular_scheduled_query_bt");
		FlightListActivity swapped = Screens.next(dynamics, FlightListActivity.class);
		assertEquals("CAN", swapped.getIntent().getStringExtra(FlightDynamics1Acvtivity.DEP_CODE));
		assertEquals("SHA", swapped.getIntent().getStringExtra(FlightDynamics1Acvtivity.DES_CODE));
	}

	@Test
	public void aSecondFlightNumberFindsItsFlight() {
		Screens.signIn("zhangwei", "123456");
		FlightDynamics1Acvtivity dynamics = Screens.open(FlightDynamics1Acvtivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FlightDynamics1Acvtivity.class).putExtra("tv", 0));
		// The two numbers fly opposite directions, so a page left over from the first search would
		// fail the check for the second number.
		for (String number : new String[] { "CA1831", "CA1858" }) { // 北京-上海, then 上海-北京
			Screens.type(dynamics, "activity_search_by_flight_number_flight_number_show_et", number);
			Screens.click(dynamics, "activity_search_by_flight_number_flight_search_bt");
			FlightDetailActivity detail = Screens.next(dynamics, FlightDetailActivity.class);
			android.webkit.WebView w = (android.webkit.WebView) detail.findViewById(com.yf.shinetour.R.id.webview);
			shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
			Screens.until(() -> String.valueOf(shadowOf(w).getLastLoadedUrl()).startsWith("javascript:render("));
			assertTrue(number, shadowOf(w).getLastLoadedUrl().contains(number));
		}
	}
}
