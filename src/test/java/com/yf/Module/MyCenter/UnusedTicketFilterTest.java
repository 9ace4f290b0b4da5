package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.CityCode;
import com.yf.Module.unusedTickets.controller.DomTicketsManageActivity;
import com.yf.Module.unusedTickets.controller.UnusedTicketDomCityActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 废弃票据管理: the filter by arrival city, picked on its city screen, narrows the stand-in's tickets to that route; the
 * filter by company, to that company's; reset lists them all again; a date of refund, void or change, none.
 */
@RunWith(RobolectricTestRunner.class)
public class UnusedTicketFilterTest {

	@Test
	public void filterByArrivalCity() {
		signIn();
		DomTicketsManageActivity manage = open(DomTicketsManageActivity.class, new Intent());
		assertTrue(await(() -> tickets(manage).size() == 3));

		// 筛选：到达城市广州
		View filter = filter(manage);
		filter.findViewById(id(manage, "city_to_et")).performClick();
		UnusedTicketDomCityActivity city = next(manage, UnusedTicketDomCityActivity.class);
		ListView lv = (ListView) view(city, "country_lvcountry");
		int at = -1;
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof CityCode && "广州".equals(((CityCode) lv.getAdapter().getItem(i)).getCN()))
				at = i;
		assertTrue("广州 listed", at >= 0);
		lv.performItemClick(null, at, at);
		back(manage, city);
		filter.findViewById(id(manage, "confirm_tv")).performClick();
		assertTrue(tickets(manage).toString(), await(() -> tickets(manage).equals(Arrays.asList("784-2100000003"))));

		// 再选公司：北京分公司没有这张票
		View filter2 = filter(manage);
		filter2.findViewById(id(manage, "company_et")).performClick();
		await(() -> false, 200);
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "明途商旅北京分公司");
		filter2.findViewById(id(manage, "confirm_tv")).performClick();
		assertTrue(tickets(manage).toString(), await(() -> tickets(manage).isEmpty()));

		// 重置：公司和城市都不再筛选
		View filter3 = filter(manage);
		filter3.findViewById(id(manage, "reset_tv")).performClick();
		filter3.findViewById(id(manage, "confirm_tv")).performClick();
		assertTrue(tickets(manage).toString(), await(() -> tickets(manage).size() == 3));

		// 退废改日期（今天）：三张票都没有退、废、改过
		View filter4 = filter(manage);
		((TextView) filter4.findViewById(id(manage, "psg_name_et"))).setText("李娜");
		filter4.findViewById(id(manage, "op_date_ll")).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> false, 200);
		// a passenger name typed before the date was picked stays in its field
		assertEquals("李娜", ((TextView) filter4.findViewById(id(manage, "psg_name_et"))).getText().toString());
		filter4.findViewById(id(manage, "confirm_tv")).performClick();
		assertTrue(tickets(manage).toString(), await(() -> tickets(manage).isEmpty()));

		// 广州 is now in the city history: row 1 is still the hot-city grid, and the first city (row 2) can be picked
		filter(manage).findViewById(id(manage, "city_to_et")).performClick();
		UnusedTicketDomCityActivity again = next(manage, UnusedTicketDomCityActivity.class);
		ListView lv2 = (ListView) view(again, "country_lvcountry");
		assertTrue(lv2.getAdapter().getView(1, null, lv2).findViewById(id(manage, "recent_city")) != null);
		lv2.performItemClick(null, 2, 2);
		back(manage, again);
		assertEquals(((CityCode) lv2.getAdapter().getItem(2)).getCN(), ((TextView) filter(manage).findViewById(id(manage, "city_to_et"))).getText().toString());
	}

	private static View filter(DomTicketsManageActivity manage) {
		click(manage, "filter2_ll");
		PopupWindow p = shadowOf(manage.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	private static int id(DomTicketsManageActivity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** The ticket numbers that the list shows (none while the first tab's list is not laid out yet). */
	private static List<String> tickets(DomTicketsManageActivity manage) {
		List<String> out = new ArrayList<String>();
		ListView lv = (ListView) manage.findViewById(id(manage, "content_list"));
		for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(((TextView) row.findViewById(id(manage, "ticket_no_tv"))).getText().toString());
		}
		return out;
	}
}
