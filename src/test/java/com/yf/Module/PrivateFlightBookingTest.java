package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.yf.Module.Airplanes.Controller.NewPayActivity;
import com.yf.Module.Airplanes.Controller.YSFillOutOrderActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.YSFlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.YSSelectPassengersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Booking a flight privately: the first flight's cabin, a passenger picked, the order made and sent to pay (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PrivateFlightBookingTest {

	@Test
	public void aPrivateBookingIsOrderedAndGoesToPay() {
		Screens.signIn("wangfang", "888888");
		YSFlightTicketBookingActivity booking = Screens.open(YSFlightTicketBookingActivity.class);
		Screens.idle(2000);
		FlightSearchTest.city(booking, "rt_set_out_city", "上海");
		FlightSearchTest.city(booking, "rt_arrive_city", "北京");
		Screens.date(booking, "rt_go_date", 1); // tomorrow: no flight within the hour, so no "即将停办登机手续" prompt
		Screens.click(booking, "regular_scheduled_query_bt");
		YSFlightTicketListActivity list = Screens.next(booking, YSFlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(row.findViewById(com.yf.shinetour.R.id.flight_ticket_list_item_booking_bt).performClick());
		Screens.idle(500);
		YSFillOutOrderActivity form = Screens.next(list, YSFillOutOrderActivity.class);
		Screens.idle(3000);
		Screens.click(form, "order_passager_ibtn");
		YSSelectPassengersActivity pick = Screens.next(form, YSSelectPassengersActivity.class);
		Screens.idle(2000);
		ListView people = (ListView) Screens.view(pick, "push_contact_lv");
		// 王芳 and her son 王小明 (a child, passengerType 2; ID cards, no passport) show by their English names: each is
		// switched to the Chinese name, then ticked
		for (int i = 0; i < 2; i++) {
			assertTrue(people.getAdapter().getView(i, null, people).findViewById(com.yf.shinetour.R.id.title).performClick());
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
			Screens.idle(300);
			assertTrue(people.getAdapter().getView(i, null, people).findViewById(com.yf.shinetour.R.id.check_cb).performClick());
		}
		assertEquals("王小明", ((android.widget.TextView) people.getAdapter().getView(1, null, people)
				.findViewById(com.yf.shinetour.R.id.title)).getText().toString());
		Screens.click(pick, "title_confirm_tv");
		Screens.result(form, pick);
		Screens.idle(2000);
		// 王小明's insurance, which the form buys by default, switched off: the switch shows 关 (its grey track)
		android.widget.CompoundButton sw = (android.widget.CompoundButton) ((ListView) Screens.view(form, "passenger_lv"))
				.getChildAt(1).findViewById(com.yf.shinetour.R.id.item_order_insurance_switch);
		sw.performClick();
		assertEquals(0xFFA4A4A4, ((android.graphics.drawable.GradientDrawable) ((android.graphics.drawable.LayerDrawable) sw
				.getButtonDrawable().getCurrent()).getDrawable(0)).getColor().getDefaultColor());
		Screens.click(form, "pay_btn");
		NewPayActivity pay = Screens.next(form, NewPayActivity.class);
		// the form's total, with 王芳's insurance alone, is what the pay screen asks and the order keeps
		assertEquals("¥1160.0 ¥1160.0", Screens.text(form, "order_ze_tv") + " " + Screens.text(pay, "pay_price_tv"));
		String no = pay.getIntent().getStringExtra("orderNos");
		com.google.gson.JsonObject kept = backend.Store.order(no);
		assertEquals("王小明", kept.getAsJsonArray("orderPassengerList").get(1).getAsJsonObject().get("passengerName").getAsString());
		// each: V 4折 500 + airport 50 + service 20, and 王芳's accident insurance (20)
		assertEquals(1160, kept.get("totalAmount").getAsInt());
		// paid by Alipay: the stand-in answers unpaid
		Screens.click(pay, "zhifubao_rl");
		Screens.click(pay, "pay_bt");
		Screens.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0", kept.get("payStatus").getAsString());
		// and by WeChat on the phone: WXPayEntryActivity says it is unpaid and goes back to pay
		org.robolectric.Shadows.shadowOf(pay.getPackageManager()).addPackage("com.tencent.mm");
		Screens.click(pay, "weixin_rl");
		Screens.click(pay, "pay_bt");
		com.yf.shinetour.wxapi.WXPayEntryActivity wx = Screens.next(pay, com.yf.shinetour.wxapi.WXPayEntryActivity.class);
		Screens.idle(2000);
		assertTrue(wx.isFinishing());
		assertEquals("支付失败，请重新支付！", ShadowToast.getTextOfLatestToast());
		// the order's detail, as the private order list opens it, shows the insurance bought (王芳's, at its price) and the
		// order's total, the child's fare too, which its 支付 asks
		com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity detail = Screens.open(
				com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity.class,
				new android.content.Intent(pay, com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity.class)
						.putExtra("orderNos", no).putExtra("activitytype", "orderManager"));
		Screens.until(() -> !Screens.text(detail, "order_form_opName_tv").isEmpty());
		assertEquals("王芳 ¥20x1份 ¥1160", Screens.text(detail, "names_tv") + " " + Screens.text(detail, "price_people_tv")
				+ " " + Screens.text(detail, "order_ze_tv"));
		Screens.click(detail, "pay_bt");
		assertEquals("¥1160", Screens.text(Screens.next(detail, NewPayActivity.class), "pay_price_tv"));
	}

	@Test
	public void sortTappedBeforeTheFlightsArriveWaitsForThem() throws Exception {
		Screens.signIn("wangfang", "888888");
		YSFlightTicketBookingActivity booking = Screens.open(YSFlightTicketBookingActivity.class);
		Screens.idle(2000);
		FlightSearchTest.city(booking, "rt_set_out_city", "上海");
		FlightSearchTest.city(booking, "rt_arrive_city", "北京");
		Screens.date(booking, "rt_go_date", 1);
		Screens.click(booking, "regular_scheduled_query_bt");
		YSFlightTicketListActivity list = Screens.next(booking, YSFlightTicketListActivity.class);
		// time, price and the filter, tapped while the query is still out (400 ms apart, as a hand taps): the screen stays
		for (String sort : new String[] { "flight_ticket_list_time_ll", "flight_ticket_list_price_ll", "flight_ticket_list_fliter_ll" }) {
			org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(400));
			Thread.sleep(400);
			assertTrue(Screens.view(list, sort).performClick());
		}
		// and the route's flights show when the reply comes
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals(lv.getAdapter().getCount() + "个航班", ShadowToast.getTextOfLatestToast());
	}
}
