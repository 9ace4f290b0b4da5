package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yf.Common.FlightInfo;
import com.yf.Module.Airplanes.Controller.FlightDynamics1Acvtivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.RegularScheduledActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The flight query page (RegularScheduledActivity), where flight status goes back to: the route's flights in the
 * cabin class picked, each priced by its cabin of that class.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularScheduledTest {

	static ListView list(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	@Test
	public void theRouteIsListedInTheCabinClassPicked() {
		Screens.signIn("zhangwei", "123456");
		// flight status goes back here when it is not opened from the home page's tab (that one goes back home)
		Screens.open(com.yf.shinetour.HomePageMenuActivity.class);
		Screens.idle(1000);
		FlightDynamics1Acvtivity dynamics = Screens.open(FlightDynamics1Acvtivity.class);
		Screens.idle(1000);
		Screens.click(dynamics, "title_return_bt");
		RegularScheduledActivity query = Screens.next(dynamics, RegularScheduledActivity.class);
		Screens.idle(2000);
		FlightSearchTest.city(query, "rl_start", "上海");
		FlightSearchTest.city(query, "rl_arrive", "北京");
		Screens.click(query, "rt_cw");
		Screens.pick(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 2); // 商务舱
		assertEquals("商务舱", Screens.text(query, "text_cw"));
		Screens.click(query, "regular_scheduled_query_bt");
		FlightTicketListActivity flights = Screens.next(query, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(flights, "flight_ticket_list_lv");
		assertTrue(lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			FlightInfo f = (FlightInfo) lv.getAdapter().getItem(i);
			assertEquals(f.getFlightNo(), "C", f.getFlightPriceInfoList().get(0).getCabin()); // 公务舱 C
		}
	}
}
