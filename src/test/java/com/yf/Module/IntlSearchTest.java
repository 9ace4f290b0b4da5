package com.yf.Module;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yf.Common.CityCode;
import com.yf.Common.Fly;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiCityNewActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketListActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.shinetour.HomePageMenuActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** International one-way search: cities from the picker's domestic and international tabs, the stand-in's flights. */
@RunWith(RobolectricTestRunner.class)
public class IntlSearchTest {

	static void city(GjjpMainSearchActivity search, String field, String tab, String name) {
		Screens.click(search, field);
		GuoJiCityNewActivity city = Screens.next(search, GuoJiCityNewActivity.class);
		Screens.idle(1000);
		Screens.click(city, tab);
		ListView lv = (ListView) Screens.view(city, "country_lvcountry");
		int i = 2;
		while (!name.equals(((CityCode) lv.getAdapter().getItem(i)).getCN()))
			i++;
		Screens.pick(lv, i);
		Screens.result(search, city);
	}

	@Test
	public void oneWaySearchListsTheRouteFlights() {
		Screens.signIn("zhangwei", "123456");
		// the home screen asks the stand-in whether the user may book international tickets
		final android.content.SharedPreferences auth = Screens.open(HomePageMenuActivity.class)
				.getSharedPreferences("CheckInternationalAirTicketAuthority", 0);
		Screens.until(() -> auth.getBoolean("authority", false));
		GjjpMainSearchActivity search = Screens.open(GjjpMainSearchActivity.class);
		Screens.idle(2000);
		city(search, "gjjp_dancheng_dep_tv", "guolei_tv", "上海");
		city(search, "gjjp_dancheng_des_tv", "guoji_tv", "香港");
		Screens.click(search, "gjjp_dancheng_search_btn");
		GuoJiFlightTicketListActivity list = Screens.next(search, GuoJiFlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		List<String> flights = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Fly f = ((GJFlightInfo) lv.getAdapter().getItem(i)).getFlightInfos().get(0).getFlys().get(0);
			flights.add(f.getAirLine() + f.getFlightNo());
		}
		assertEquals(Arrays.asList("MU501", "CX365"), flights);
	}
}
