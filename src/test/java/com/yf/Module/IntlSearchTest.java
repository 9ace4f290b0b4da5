package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.yf.Common.CityCode;
import com.yf.Common.Fly;
import com.yf.Module.InternationaAirplanes.Controller.GjjpChooseAirlineActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiCityNewActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketListActivity;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpAirlineInfo;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.HomePageMenuActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * International search: cities from the picker's domestic and international tabs, the stand-in's flights one way, round
 * trip (outbound, then the return list) with an airline chosen, none found, and the 预订政策 page.
 */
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

	/** zhangwei's international search, one way 上海 to 香港. */
	static GjjpMainSearchActivity shanghaiToHongKong() {
		Screens.signIn("zhangwei", "123456");
		// the home screen asks the stand-in whether the user may book international tickets
		final android.content.SharedPreferences auth = Screens.open(HomePageMenuActivity.class)
				.getSharedPreferences("CheckInternationalAirTicketAuthority", 0);
		Screens.until(() -> auth.getBoolean("authority", false));
		GjjpMainSearchActivity search = Screens.open(GjjpMainSearchActivity.class);
		Screens.idle(2000);
		city(search, "gjjp_dancheng_dep_tv", "guolei_tv", "上海");
		city(search, "gjjp_dancheng_des_tv", "guoji_tv", "香港");
		return search;
	}

	@Test
	public void searchListsTheRouteFlights() throws Exception {
		GjjpMainSearchActivity search = shanghaiToHongKong();
		Screens.click(search, "gjjp_dancheng_search_btn");
		GuoJiFlightTicketListActivity list = Screens.next(search, GuoJiFlightTicketListActivity.class);
		assertEquals(Arrays.asList("MU501", "CX365"), flights(list));
		// the tax tab: 不含税价 over the fares and their tax, 含税总价 over the totals once tapped (first row, then the tab)
		String tab = prices(list);
		Screens.click(list, "flight_ticket_list_tax_ll");
		assertEquals("1650 税费 ¥230 不含税价 ¥1650, 1880 含税总价 含税总价 ¥1880", tab + ", " + prices(list));
		// round trip (the tab takes the cities over), 国泰航空 only: out on its flight, back on its flight alone
		Screens.click(search, "gjjp_search_tab2_tv");
		airline(search, "gjjp_wangfan_aircompany_ll", "国泰航空");
		Screens.click(search, "gjjp_wangfan_search_btn");
		GuoJiFlightTicketListActivity out = Screens.next(search, GuoJiFlightTicketListActivity.class);
		assertEquals(Arrays.asList("CX365"), flights(out));
		GuoJiFlightTicketListActivity back = Screens.next(book(out), GuoJiFlightTicketListActivity.class);
		assertEquals(Arrays.asList("CX368"), flights(back));
		GuoJiFillOutOrderActivity form = Screens.next(book(back), GuoJiFillOutOrderActivity.class);
		Screens.idle(2000);
		// the fare rules: the return's beside the outbound's
		Screens.click(form, "order_change_tv");
		Screens.idle(1000);
		assertEquals(View.VISIBLE, Screens.popup().getContentView().findViewById(com.yf.shinetour.R.id.fancheng_ll).getVisibility());
		Screens.popup().dismiss();
		// one way with 大韩航空 instead: none flies the route
		airline(search, "gjjp_wangfan_aircompany_ll", "国泰航空", "大韩航空");
		Screens.click(search, "gjjp_search_tab1_tv");
		Screens.click(search, "gjjp_dancheng_search_btn");
		assertEquals(Arrays.asList(), flights(Screens.next(search, GuoJiFlightTicketListActivity.class)));
		assertEquals("非常抱歉，未找到相关航班！", ShadowToast.getTextOfLatestToast());
		// 预订政策: the page served is the stand-in's 差旅政策
		Screens.click(search, "yudingzhengce_ll");
		WebView w = (WebView) Screens.view(Screens.next(search, TravelRequisitionActivity.class), "webview");
		assertTrue(new String(new URL(shadowOf(w).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8").contains("<title>差旅政策</title>"));
	}

	/**
	 * One way with 国泰航空 and, found through the picker's filter, 大韩航空: both are searched; the screen opened again
	 * searches them (by their codes) straight away, and keeps them for the visit after.
	 */
	@Test
	public void theAirlinesPickedAreSearchedAndKept() {
		GjjpMainSearchActivity search = shanghaiToHongKong();
		Screens.click(search, "gjjp_dancheng_aircompany_ll");
		GjjpChooseAirlineActivity choose = Screens.next(search, GjjpChooseAirlineActivity.class);
		Screens.idle(1000);
		ListView lv = (ListView) Screens.view(choose, "gjjp_company_lv");
		int i = 0;
		while (!"国泰航空".equals(((GjjpAirlineInfo) lv.getAdapter().getItem(i)).getAirlineName()))
			i++;
		Screens.pick(lv, i);
		Screens.type(choose, "gjjp_filter_edit", "大韩");
		Screens.idle(500);
		Screens.pick(lv, 0); // 大韩航空, the filter's only row
		Screens.click(choose, "head_confirm_tv");
		Screens.result(search, choose);
		for (int visit = 0; visit < 3; visit++) {
			if (visit > 0) {
				search = Screens.open(GjjpMainSearchActivity.class);
				Screens.idle(2000);
			}
			Screens.click(search, "gjjp_dancheng_search_btn");
			assertEquals("visit " + visit, Arrays.asList("CX365"), flights(Screens.next(search, GuoJiFlightTicketListActivity.class)));
		}
	}

	/** The filter's airport tab: a departure airport ticked leaves the arrival list's ticks as they were. */
	@Test
	public void theAirportListsKeepTheirOwnTicks() {
		GjjpMainSearchActivity search = shanghaiToHongKong();
		Screens.click(search, "gjjp_dancheng_search_btn");
		GuoJiFlightTicketListActivity list = Screens.next(search, GuoJiFlightTicketListActivity.class);
		assertEquals(Arrays.asList("MU501", "CX365"), flights(list));
		Screens.click(list, "flight_ticket_list_fliter_ll");
		View filter = Screens.popup().getContentView();
		assertTrue(filter.findViewById(com.yf.shinetour.R.id.filter_by_flight_airport_rl).performClick());
		ListView from = (ListView) filter.findViewById(com.yf.shinetour.R.id.start_airplane_lv);
		ListView to = (ListView) filter.findViewById(com.yf.shinetour.R.id.arrived_airplane_lv);
		Screens.pick(from, 1);
		assertEquals("ticked: departure 不限, its airport; arrival 不限, its airport", "false true true false",
				ticked(from, 0) + " " + ticked(from, 1) + " " + ticked(to, 0) + " " + ticked(to, 1));
	}

	/** Whether row i of a filter list shows its box ticked. */
	static boolean ticked(ListView lv, int i) {
		return ((android.widget.CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(com.yf.shinetour.R.id.check_cb)).isChecked();
	}

	/** Taps these airlines in the airline picker (each tap ticks or unticks one) and confirms. */
	static void airline(GjjpMainSearchActivity search, String field, String... names) {
		Screens.click(search, field);
		GjjpChooseAirlineActivity choose = Screens.next(search, GjjpChooseAirlineActivity.class);
		Screens.idle(1000);
		ListView lv = (ListView) Screens.view(choose, "gjjp_company_lv");
		for (String name : names)
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (name.equals(((GjjpAirlineInfo) lv.getAdapter().getItem(i)).getAirlineName()))
					Screens.pick(lv, i);
		Screens.click(choose, "head_confirm_tv");
		Screens.result(search, choose);
	}

	/** The flights the list shows (first flight number of each), once the stand-in has answered. */
	static List<String> flights(GuoJiFlightTicketListActivity list) {
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		List<String> flights = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			Fly f = ((GJFlightInfo) lv.getAdapter().getItem(i)).getFlightInfos().get(0).getFlys().get(0);
			flights.add(f.getAirLine() + f.getFlightNo());
		}
		return flights;
	}

	/** The first row's price and word, then the tax tab's word and price. */
	static String prices(GuoJiFlightTicketListActivity list) {
		return Screens.text(list, "flight_ticket_list_item_price_tv") + " " + Screens.text(list, "flight_ticket_list_item_tax_tv")
				+ " " + Screens.text(list, "flight_ticket_list_time_msg_tv") + " " + Screens.text(list, "flight_ticket_list_price_show_tv");
	}

	/** Books the list's first flight. */
	static GuoJiFlightTicketListActivity book(GuoJiFlightTicketListActivity list) {
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(row.findViewById(list.getResources().getIdentifier("flight_ticket_list_item_booking_bt", "id",
				list.getPackageName())).performClick());
		return list;
	}
}
