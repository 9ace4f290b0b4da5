package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Module.Airplanes.Controller.CreateOderResultActivity;
import com.yf.Module.Airplanes.Controller.FillOutOrderActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketCheckActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Module.Airplanes.Controller.IllegalReasonActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;

import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Booking a flight for the company: the cheapest cabin of the first flight, the order form, the check, submitted. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

	@Test
	public void aCompanyBookingIsSubmittedAndKept() {
		FlightTicketBookingActivity booking = FlightSearchTest.route("上海", "北京");
		Screens.date(booking, "rt_go_date", 1); // tomorrow: no flight within the hour, so no "即将停办登机手续" prompt
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightSearchTest.goOn(); // past the hint of 张伟's unused ticket
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		RoundTripTest.book(lv, 0);
		// the passenger (the user, as the booking screen preset) on the form; the contact typed
		CreateOderResultActivity done = submit(list, "13900000001");
		String no = Screens.text(done, "order_number_tv");
		assertEquals("¥590.0", Screens.text(done, "order_money_tv")); // V 4折 500 + airport 50 + service 20 + insurance 20
		com.google.gson.JsonObject kept = backend.Store.order(no);
		assertEquals("CA1858", kept.getAsJsonArray("orderSegmentList").get(0).getAsJsonObject().get("flightNumber").getAsString());
		assertEquals(40, kept.get("status").getAsInt()); // issued: 张伟 is his company's only approver
		// its detail shows what the booking sent: the contact's phone, the cabin class, the passenger's after-sales contact
		Screens.click(done, "order_result_ddxq_bt");
		OrderNewFormActivity detail = Screens.next(done, OrderNewFormActivity.class);
		Screens.until(() -> !Screens.text(detail, "order_form_opName_tv").isEmpty());
		assertEquals(no + " 13900000001 经济舱/V", Screens.text(detail, "order_form_orderNo_tv") + " "
				+ Screens.text(detail, "lianxiren_phone_tv") + " " + Screens.text(detail, "qc_cw_tv01"));
		ListView ps = (ListView) Screens.view(detail, "passenger_lv");
		assertEquals("周秘书", ((TextView) ps.getAdapter().getView(0, null, ps)
				.findViewById(com.yf.shinetour.R.id.item_order_passenger_push_contact_name)).getText().toString());
	}

	/** A cabin above the company's 7折 (B, 8折) needs a reason: the order's detail shows it with the policy broken. */
	@Test
	public void theReasonForABreachIsShownInTheOrder() {
		FlightTicketBookingActivity booking = FlightSearchTest.route("上海", "北京");
		Screens.date(booking, "rt_go_date", 1);
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightSearchTest.goOn();
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		Screens.pick(lv, 0); // the flight's other cabins: Y B M C F
		Screens.idle(3000);
		AbsListView cabins = (AbsListView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.flight_ticket_list_gridview);
		assertTrue(cabins.getAdapter().getView(1, null, cabins).findViewById(R.id.flight_ticket_list_item_booking_bt).performClick());
		Screens.idle(3000);
		IllegalReasonActivity why = Screens.next(list, IllegalReasonActivity.class);
		Screens.idle(2000);
		Screens.pick((ListView) Screens.view(why, "list_reason_select"), 0); // 会议时间临时调整
		Screens.click(why, "reason_next_bt");
		CreateOderResultActivity done = submit(why, "13900000001");
		Screens.click(done, "order_result_ddxq_bt");
		OrderNewFormActivity detail = Screens.next(done, OrderNewFormActivity.class);
		ListView ps = (ListView) Screens.view(detail, "passenger_lv");
		Screens.until(() -> ps.getAdapter() != null && ps.getAdapter().getCount() > 0);
		assertTrue(ps.getAdapter().getView(0, null, ps).findViewById(R.id.img_break_rule).performClick());
		View rule = Screens.popup().getContentView();
		assertEquals("会议时间临时调整 折扣不得高于7折", ((TextView) rule.findViewById(R.id.tv_content)).getText() + " "
				+ ((TextView) ((ListView) rule.findViewById(R.id.lv_policy)).getAdapter().getView(0, null, null)
						.findViewById(R.id.tv_policy_content)).getText());
		// the order list marks it as breaching, and its mark gives the passenger's reason
		OrderManagerPlanesInfoActivity orders = Screens.open(OrderManagerPlanesInfoActivity.class);
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
		views.add(orders.getWindow().getDecorView());
		while (!(views.peek() instanceof com.yf.swipelistview.SwipeMenuListView)) { // the first tab's list (全部)
			View v = views.poll();
			for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
				views.add(((android.view.ViewGroup) v).getChildAt(i));
		}
		ListView rows = (ListView) views.peek();
		Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		View mark = rows.getAdapter().getView(0, null, rows).findViewById(R.id.weigui_img); // the newest
		assertEquals(View.VISIBLE, mark.getVisibility());
		android.widget.PopupWindow shown = Screens.popup(); // the detail's
		assertTrue(mark.performClick());
		Screens.until(() -> Screens.popup() != shown);
		assertEquals("会议时间临时调整", ((TextView) Screens.popup().getContentView().findViewById(R.id.tv_content)).getText().toString());
	}

	/** The reason given, the form opened, back on the reason screen and the reason given again: the order keeps it once. */
	@Test
	public void aReasonGivenAgainAfterGoingBackIsKeptOnce() {
		FlightTicketBookingActivity booking = FlightSearchTest.route("上海", "北京");
		Screens.date(booking, "rt_go_date", 1);
		Screens.click(booking, "regular_scheduled_query_bt");
		FlightSearchTest.goOn();
		FlightTicketListActivity list = Screens.next(booking, FlightTicketListActivity.class);
		Screens.idle(3000);
		ListView lv = (ListView) Screens.view(list, "flight_ticket_list_lv");
		Screens.pick(lv, 0);
		Screens.idle(3000);
		AbsListView cabins = (AbsListView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.flight_ticket_list_gridview);
		assertTrue(cabins.getAdapter().getView(1, null, cabins).findViewById(R.id.flight_ticket_list_item_booking_bt).performClick());
		Screens.idle(3000);
		// the reason screen kept as Android keeps it: stopped while the form is shown, restarted when back comes to it
		Intent started = null;
		for (int n = 0; n < 100 && started == null; n++) {
			ShadowActivity.IntentForResult r = shadowOf(list).getNextStartedActivityForResult();
			if (r != null && IllegalReasonActivity.class.getName().equals(r.intent.getComponent().getClassName()))
				started = r.intent;
			else
				Screens.idle(100);
		}
		ActivityController<IllegalReasonActivity> reason = Robolectric.buildActivity(IllegalReasonActivity.class, started).setup();
		IllegalReasonActivity why = reason.get();
		Screens.idle(2000);
		Screens.pick((ListView) Screens.view(why, "list_reason_select"), 0); // 会议时间临时调整
		Screens.click(why, "reason_next_bt");
		FillOutOrderActivity form = Screens.next(why, FillOutOrderActivity.class);
		reason.pause().stop();
		Screens.idle(2000);
		form.finish(); // back
		reason.restart().resume();
		Screens.idle(1000);
		Screens.pick((ListView) Screens.view(why, "list_reason_select"), 0);
		Screens.click(why, "reason_next_bt");
		String no = Screens.text(submit(why, "13900000001"), "order_number_tv");
		com.google.gson.JsonObject kept = backend.Store.order(no);
		assertEquals(1, kept.getAsJsonArray("reasonList").size());
		assertEquals("会议时间临时调整", kept.getAsJsonArray("orderPassengerList").get(0).getAsJsonObject().get("reasonRemark")
				.getAsString());
	}

	/** The order form opened from list: 张伟 the contact with that phone, checked and submitted for approval (the
	 * passengers of rows noReturnInsurance with their return-leg insurance switched off). */
	static CreateOderResultActivity submit(android.app.Activity list, String phone, int... noReturnInsurance) {
		FillOutOrderActivity form = Screens.next(list, FillOutOrderActivity.class);
		Screens.idle(3000);
		for (int row : noReturnInsurance)
			((ListView) Screens.view(form, "passenger_lv")).getChildAt(row).findViewById(R.id.fc_item_order_insurance_switch).performClick();
		Screens.type(form, "lianxiren_name_et", "张伟");
		Screens.type(form, "lianxiren_phone_et", phone);
		Screens.click(form, "next_bt");
		FlightTicketCheckActivity check = Screens.next(form, FlightTicketCheckActivity.class);
		Screens.idle(2000);
		assertEquals(Screens.text(form, "order_ze_tv"), Screens.text(check, "order_ze_tv")); // the form's total is what is booked
		Screens.click(check, "tjsp_bt");
		return Screens.next(check, CreateOderResultActivity.class);
	}
}
