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
		Screens.signIn("zhangwei", "123456");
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
		// 张小雨 (an ID card, no passport) shows by her English name: she is switched to her Chinese name, then ticked
		assertTrue(people.getAdapter().getView(0, null, people).findViewById(com.yf.shinetour.R.id.title).performClick());
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Screens.idle(300);
		android.view.View first = people.getAdapter().getView(0, null, people);
		assertEquals("张小雨", ((android.widget.TextView) first.findViewById(com.yf.shinetour.R.id.title)).getText().toString());
		assertTrue(first.findViewById(com.yf.shinetour.R.id.check_cb).performClick());
		Screens.click(pick, "title_confirm_tv");
		Screens.result(form, pick);
		Screens.idle(2000);
		Screens.type(form, "lianxiren_name_et", "张伟");
		Screens.type(form, "lianxiren_phone_et", "13800000001");
		Screens.click(form, "pay_btn");
		NewPayActivity pay = Screens.next(form, NewPayActivity.class);
		// the form's total, with the insurance it buys by default, is what the pay screen asks and the order keeps
		assertEquals("¥590.0 ¥590.0", Screens.text(form, "order_ze_tv") + " " + Screens.text(pay, "pay_price_tv"));
		String no = pay.getIntent().getStringExtra("orderNos");
		com.google.gson.JsonObject kept = backend.Store.order(no);
		assertEquals("张小雨", kept.getAsJsonArray("orderPassengerList").get(0).getAsJsonObject().get("passengerName").getAsString());
		// V 4折 500 + airport 50 + service 20, and the accident insurance (20) the form leaves on by default
		assertEquals(590, kept.get("totalAmount").getAsInt());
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
		// the order's detail, as the private order list opens it, shows the insurance bought
		com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity detail = Screens.open(
				com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity.class,
				new android.content.Intent(pay, com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity.class)
						.putExtra("orderNos", no).putExtra("activitytype", "orderManager"));
		Screens.until(() -> !Screens.text(detail, "order_form_opName_tv").isEmpty());
		assertEquals("张小雨 ¥20x1份", Screens.text(detail, "names_tv") + " " + Screens.text(detail, "price_people_tv"));
	}
}
