package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yf.Module.InternationaAirplanes.Controller.GJFlightResultActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFillOutOrderActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketCheckActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFlightTicketListActivity;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiSelectPassagerActivity;
import com.yf.Common.PassengerListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Booking an international fare: a passenger with a passport, the contact, the check screen, the stand-in's order. */
@RunWith(RobolectricTestRunner.class)
public class IntlBookTest {

	/** Shanghai to Hong Kong tomorrow: the order form of the first fare. */
	static GuoJiFillOutOrderActivity fillOut() {
		Screens.signIn("zhangwei", "123456");
		final android.content.SharedPreferences auth = Screens.open(com.yf.shinetour.HomePageMenuActivity.class)
				.getSharedPreferences("CheckInternationalAirTicketAuthority", 0);
		Screens.until(() -> auth.getBoolean("authority", false));
		GjjpMainSearchActivity search = Screens.open(GjjpMainSearchActivity.class);
		Screens.idle(2000);
		IntlSearchTest.city(search, "gjjp_dancheng_dep_tv", "guolei_tv", "上海");
		IntlSearchTest.city(search, "gjjp_dancheng_des_tv", "guoji_tv", "香港");
		Screens.click(search, "gjjp_dancheng_search_btn");
		GuoJiFlightTicketListActivity list = Screens.next(search, GuoJiFlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(row.findViewById(list.getResources().getIdentifier("flight_ticket_list_item_booking_bt", "id",
				list.getPackageName())).performClick());
		GuoJiFillOutOrderActivity form = Screens.next(list, GuoJiFillOutOrderActivity.class);
		Screens.idle(3000);
		return form;
	}

	/** Ticks the company passengers of these ids in the picker (the signed-in user comes preselected). */
	static GuoJiSelectPassagerActivity pick(GuoJiFillOutOrderActivity form, String... ids) {
		Screens.click(form, "gj_passager_add_ibtn");
		GuoJiSelectPassagerActivity p = Screens.next(form, GuoJiSelectPassagerActivity.class);
		Screens.idle(1000);
		Screens.click(p, "company_passager_tv");
		Screens.idle(1000);
		ListView lv = (ListView) Screens.view(p, "passager_gs_lv");
		for (String id : ids)
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (id.equals(((PassengerListInfo) lv.getAdapter().getItem(i)).getPassengerCode()))
					assertTrue(lv.getAdapter().getView(i, null, lv).findViewById(p.getResources().getIdentifier(
							"item_select_ll", "id", p.getPackageName())).performClick());
		Screens.click(p, "confirm_ll");
		return p;
	}

	/** Books 李娜 (her passport) on the first fare and saves the order; the stand-in's order. */
	static JsonObject book() {
		GuoJiFillOutOrderActivity form = fillOut();
		// 张伟 (preselected) out, 李娜 with her passport in
		GuoJiSelectPassagerActivity p = pick(form, "U1001", "U1002");
		Screens.result(form, p);
		Screens.idle(2000);
		// the default contact 周秘书 comes filled in; her e-mail the form refuses (a four-letter top level at most)
		Screens.type(form, "order_email_et", "zhou@shinetour.cn");
		Screens.click(form, "next_bt");
		GuoJiFlightTicketCheckActivity check = Screens.next(form, GuoJiFlightTicketCheckActivity.class);
		Screens.idle(3000);
		Screens.click(check, "save_bt");
		GJFlightResultActivity done = Screens.next(check, GJFlightResultActivity.class);
		Screens.idle(2000);
		JsonObject order = Store.objects(Store.orders("intl")).get(Store.orders("intl").size() - 1);
		assertEquals(order.get("orderNo").getAsString(), Screens.text(done, "orderNo_tv"));
		return order;
	}

	@Test
	public void bookingAFareSavesTheOrderOnTheStandIn() {
		JsonObject order = book();
		// saved (暂缓) on the stand-in for 李娜 with her passport, the number shown
		assertEquals(5, order.get("status").getAsInt());
		assertEquals(1, order.getAsJsonArray("orderPassengerList").size());
		JsonObject psg = order.getAsJsonArray("orderPassengerList").get(0).getAsJsonObject();
		assertEquals("U1002", psg.get("psngrId").getAsString());
		assertEquals("E87654321", psg.get("certificateID").getAsString());
	}

	/** The saved order in its screen (opened as the order list opens it), then cancelled with a reason. */
	@Test
	public void theSavedOrderIsShownAndCancelled() {
		JsonObject order = book();
		String no = order.get("orderNo").getAsString();
		android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				GjjpOrderDetailsActivity.class);
		i.putExtra("orderNos", no);
		i.putExtra("activitytype", "orderManager");
		final GjjpOrderDetailsActivity detail = Screens.open(GjjpOrderDetailsActivity.class, i);
		Screens.until(() -> texts(detail.getWindow().getDecorView(), "order_no_tv").contains(no));
		assertTrue(texts(detail.getWindow().getDecorView(), "order_no_tv").contains(no));
		assertTrue(texts(detail.getWindow().getDecorView(), "order_detail_status_tv").contains("暂缓"));
		// cancel, the first reason of the stand-in's list
		Screens.click(detail, "cancel_order_btn");
		Screens.idle(1000);
		Screens.pick(find(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 0);
		Screens.idle(2000);
		assertEquals("订单已取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(50, order.get("status").getAsInt());
	}

	/** The texts of the views of that id (the order screen's added segment rows repeat its ids). */
	static java.util.List<String> texts(View v, String id) {
		java.util.List<String> r = new java.util.ArrayList<String>();
		if (v.getId() == v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))
			r.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				r.addAll(texts(((android.view.ViewGroup) v).getChildAt(i), id));
		return r;
	}

	static ListView find(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void aPassengerWithoutAPassportIsRefused() {
		GuoJiFillOutOrderActivity form = fillOut();
		// 陈强 holds only an identity card: the picker keeps him back and stays open
		GuoJiSelectPassagerActivity p = pick(form, "U1001", "P1003");
		assertEquals("CHEN/QIANG的信息有误,请修改", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
	}
}
