package com.yf.Module.Trains.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.CityRecordInfo;
import com.yf.Module.Trains.Model.Object.TrainStation;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Train search, booking and pay (unpaid) from the home screen on the backend stand-in's trains. */
@RunWith(RobolectricTestRunner.class)
public class TrainBookingTest {

	/**
	 * Controllers of the started screens, in start order; a picker's result handoff pops the last
	 * entry, so it relies on the picker being the newest screen.
	 */
	private final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();
	/**
	 * The newest started screen, or the caller that a manual result handoff set back; text() and
	 * on() always read this one.
	 */
	private Activity top;

	/** Lets the app work (main looper, HTTP threads) and opens the activities it starts, for about ms. */
	private void run(long ms) throws Exception {
		// Runs ms/100 steps, rounded up; run(3000) is 30 steps of 100 ms looper time, each
		// followed by 20 ms of real sleep so the HTTP threads can answer.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			// Iterates over a copy because start() adds to open while the loop is still running.
			for (ActivityController<?> c : new ArrayList<ActivityController<?>>(open)) {
				// Taking the started intent off the queue means each launch is opened once; an
				// intent with no component is dropped.
				Intent next = shadowOf(c.get()).getNextStartedActivity();
				if (next != null && next.getComponent() != null)
					start(next);
			}
		}
	}

	/**
	 * setup() takes the screen through create, start and resume, as a launch would.
	 */
	private void start(Intent i) throws Exception {
		ActivityController<? extends Activity> c = Robolectric
				.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		open.add(c);
		top = c.get();
	}

	/**
	 * Compares class names and fails the test when a different screen is on top.
	 */
	private <T extends Activity> T on(Class<T> cls) {
		assertEquals(cls.getName(), top.getClass().getName());
		return cls.cast(top);
	}

	private String text(int id) {
		return ((TextView) top.findViewById(id)).getText().toString();
	}

	/** Picks a station on TrainStationActivity as a tap would, and hands the pick back. */
	private void pickStation(Activity booking, String name) throws Exception {
		// Gives the station picker, started by the caller's tap, time to open and load its list.
		run(1500);
		TrainStationActivity st = on(TrainStationActivity.class);
		ListView lv = (ListView) st.findViewById(R.id.country_lvcountry);
		// Taps every row whose station name matches, not just the first one.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (name.equals(((TrainStation) lv.getAdapter().getItem(i)).getStationName()))
				lv.performItemClick(null, i, i);
		// Peeked, not taken, so the queue keeps it; receiveResult matches the result to the
		// booking screen's request through this intent.
		Intent asked = shadowOf(booking).peekNextStartedActivityForResult().intent;
		shadowOf(booking).receiveResult(asked, shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
		// Drops the station picker, the last screen started, so top can return to the booking
		// screen.
		open.remove(open.size() - 1);
		top = booking;
	}

	/** Signs the user in and searches trains 北京南-上海虹桥 from the home screen's 火车票; me is the passenger it offers. */
	private void signInAndOpenTrains(String user, String password, String me) throws Exception {
		Backend.start();
		start(new Intent().setClassName("com.yf.shinetour", com.yf.shinetour.StartPageActivity.class.getName()));
		run(3000); // the start locates the device (北京)
		// The sign-in screen is opened directly over the start page.
		start(new Intent().setClassName("com.yf.shinetour", LoginActivity.class.getName()));
		((EditText) top.findViewById(R.id.login_username_et)).setText(user);
		((EditText) top.findViewById(R.id.login_password_et)).setText(password);
		top.findViewById(R.id.login_bt).performClick();
		// The sign-in's answer starts the home screen, which run picks up as top.
		run(4000);
		on(com.yf.shinetour.HomePageMenuActivity.class).findViewById(R.id.train_img).performClick();
		run(4000);
		Activity booking = on(TrainTicketBookingNewActivity.class);
		// The booking screen offers the signed-in user as the default passenger.
		assertEquals(me, text(R.id.passager_tv));
		assertEquals("", text(R.id.set_out_city_tv)); // the located 北京 is no station (北京南, 北京西 are): no start
		booking.findViewById(R.id.rt_set_out_city).performClick();
		pickStation(booking, "北京南");
		booking.findViewById(R.id.rt_arrive_city).performClick();
		pickStation(booking, "上海虹桥");
		booking.findViewById(R.id.query_bt).performClick();
		// The query starts TrainListActivity, which the tests take from top.
		run(4000);
	}

	@Test
	public void searchListsTrainsSeatsAndTimetable() throws Exception {
		signInAndOpenTrains("zhangwei", "123456", "张伟(自己)");
		TrainListActivity list = on(TrainListActivity.class);
		assertEquals("2趟列车", text(R.id.flight_ticket_list_flight_num_tv));
		ListView lv = (ListView) list.findViewById(R.id.flight_ticket_list_lv);
		View first = lv.getAdapter().getView(0, null, lv); // its lowest fare: the cheapest seat left
		assertEquals("二等座 606.5", ((TextView) first.findViewById(R.id.tv_type)).getText() + " " + ((TextView) first.findViewById(R.id.tv_price_lowest)).getText());
		// A null view is enough, since the list's item listener works from the position.
		lv.performItemClick(null, 0, 0);
		run(2000);
		AllSeatsActivity seats = on(AllSeatsActivity.class);
		assertEquals("G1", text(R.id.tv_train_num));
		// Tapping the train number on the seats screen opens the timetable; G1 has three stops.
		seats.findViewById(R.id.flight_ticket_list_flight_num_tv).performClick();
		run(3000);
		TrainTimesTableActivity table = on(TrainTimesTableActivity.class);
		assertEquals(3, ((ListView) table.findViewById(R.id.time_table_lv)).getAdapter().getCount());
	}

	@Test
	public void bookASeatMakesTheOrderWhichStaysUnpaid() throws Exception {
		signInAndOpenTrains("wangfang", "888888", "王芳(自己)"); // a private booker, with no approver: her order is to pay at once
		ListView lv = (ListView) on(TrainListActivity.class).findViewById(R.id.flight_ticket_list_lv);
		lv.performItemClick(null, 0, 0);
		run(2000);
		ListView seats = (ListView) on(AllSeatsActivity.class).findViewById(R.id.ll_all_seats);
		// getChildAt only works once the list has laid out its rows, which the preceding run gives
		// it time to do.
		View row = seats.getChildAt(0);
		assertEquals("二等座", ((TextView) row.findViewById(R.id.tv_seat_type)).getText().toString());
		row.findViewById(R.id.bt_check).performClick();
		run(3000);
		CreateTrainOrderActivity order = on(CreateTrainOrderActivity.class);
		// The first argument is the failure message, so a failed check prints the text that was
		// shown.
		assertTrue(text(R.id.train_info_tv), text(R.id.train_info_tv).contains("G1") && text(R.id.train_info_tv).contains("二等座"));
		assertEquals("606.5", text(R.id.order_ze_tv));
		order.findViewById(R.id.submit_bt).performClick();
		run(3000);
		on(CreateTrainOrderResultActivity.class);
		String no = text(R.id.order_number_tv);
		// Order numbers are T followed by digits.
		assertTrue(no, no.matches("T\\d+"));

		// its detail (待支付) shows the pay bar, whose 去支付 opens PayActivity with the order's price; Alipay
		// and WeChat answer unpaid, WeChat through WXPayEntryActivity to the train pay result, with no "data lost" message
		top.findViewById(R.id.order_result_ddxq_bt).performClick();
		run(4000);
		View toPay = on(com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity.class).findViewById(R.id.pay_bt_ll);
		assertEquals("待支付 去支付", text(R.id.train_order_states_tv) + " " + ((TextView) toPay).getText());
		assertTrue(toPay.isShown());
		toPay.performClick();
		run(1000);
		Activity pay = on(com.yf.shinetour.PayActivity.class);
		assertEquals(no + " ¥606.5 北京南-上海虹桥", text(R.id.pay_id_tv) + " " + text(R.id.pay_price_tv) + " " + text(R.id.pay_flight_info_tv));
		pay.findViewById(R.id.pay_bt).performClick();
		// Paying before any method is chosen only shows a toast and opens nothing.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.zhifubao_rl).performClick();
		pay.findViewById(R.id.pay_bt).performClick();
		run(3000);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		shadowOf(pay.getPackageManager()).addPackage("com.tencent.mm"); // WeChat on the phone
		pay.findViewById(R.id.weixin_rl).performClick();
		pay.findViewById(R.id.pay_bt).performClick();
		run(3000);
		on(TrainPayResultActivity.class);
		assertEquals("重新支付 G1", text(R.id.save_bt) + " " + text(R.id.train_checi_tv));
		assertTrue(!ShadowToast.showedToast("数据丢失，请返回重试"));
		// her passenger picker's search (王) lists her two travellers once each, not her hotel guests too
		for (ActivityController<?> c : open)
			if (c.get() instanceof TrainTicketBookingNewActivity)
				c.get().findViewById(R.id.rt_passager).performClick();
		run(2000);
		EditText find = (EditText) on(com.yf.Module.Airplanes.Controller.SelectPassengersActivity.class).findViewById(R.id.passage_search_edit);
		find.setText("王");
		find.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		run(2000);
		// Only her two travellers match the search; duplicates or hotel guests would raise the
		// count.
		assertEquals(2, ((ListView) top.findViewById(R.id.push_contact_lv)).getAdapter().getCount());
		// the back key on the train pay result goes back to train booking, as its 返回预订 does
		for (ActivityController<?> c : open)
			if (c.get() instanceof TrainPayResultActivity)
				c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(1000);
		on(TrainTicketBookingNewActivity.class);
	}

	@Test
	public void aRoundTripMakesAnOrderALegWithItsShareOfTheCost() throws Exception {
		signInAndOpenTrains("zhangwei", "123456", "张伟(自己)");
		Activity booking = null;
		// If more than one booking screen is open, the last one in start order wins.
		for (ActivityController<?> c : open)
			if (c.get() instanceof TrainTicketBookingNewActivity)
				booking = c.get();
		// The second tab switches to a round trip and keeps the stations already picked.
		booking.findViewById(R.id.tab2_tv).performClick();
		booking.findViewById(R.id.query_bt).performClick();
		run(4000);
		for (int leg = 0; leg < 2; leg++) { // G1 out, G2 back: 二等座 606.5 each
			((ListView) on(TrainListActivity.class).findViewById(R.id.flight_ticket_list_lv)).performItemClick(null, 0, 0);
			run(2000);
			((ListView) on(AllSeatsActivity.class).findViewById(R.id.ll_all_seats)).getChildAt(0).findViewById(R.id.bt_check).performClick();
			run(3000);
		}
		on(CreateTrainOrderActivity.class).findViewById(R.id.submit_bt).performClick();
		run(3000);
		on(CreateTrainOrderResultActivity.class).findViewById(R.id.order_result_ddxq_bt).performClick();
		run(4000);
		ListView costs = (ListView) on(com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity.class).findViewById(R.id.ordercost_lv);
		// The order detail covers a single leg: its total and its first cost row are both 606.5,
		// not the 1213 of both legs.
		assertEquals("¥606.5 606.5", text(R.id.all_price_tv) + " "
				+ ((TextView) costs.getAdapter().getView(0, null, costs).findViewById(R.id.amount)).getText());
		// the round trip queried again: the history that the booking screen shows on resuming holds the route each way once
		booking.findViewById(R.id.query_bt).performClick();
		// Pausing and resuming the booking screen makes it reload the history list it shows.
		for (ActivityController<?> c : open)
			if (c.get() == booking)
				c.pause().resume();
		ListView history = (ListView) booking.findViewById(R.id.train_city_record_lv);
		String routes = "";
		for (int i = 0; i < history.getAdapter().getCount(); i++)
			routes += ((CityRecordInfo) history.getAdapter().getItem(i)).getSetOutCityName() + "-"
					+ ((CityRecordInfo) history.getAdapter().getItem(i)).getArriveCityName() + " ";
		// Each direction appears once, in this order, even though the round trip was queried
		// twice.
		assertEquals("北京南-上海虹桥 上海虹桥-北京南 ", routes);
	}

	@Test
	public void aSeatOutsideThePolicyNeedsAReason() throws Exception {
		signInAndOpenTrains("zhangwei", "123456", "张伟(自己)");
		ListView lv = (ListView) on(TrainListActivity.class).findViewById(R.id.flight_ticket_list_lv);
		lv.performItemClick(null, 0, 0);
		run(2000);
		ListView seats = (ListView) on(AllSeatsActivity.class).findViewById(R.id.ll_all_seats);
		// The second seat class, 一等座, is outside 张伟's policy, unlike the 二等座 booked elsewhere.
		View row = seats.getChildAt(1);
		assertEquals("一等座", ((TextView) row.findViewById(R.id.tv_seat_type)).getText().toString());
		row.findViewById(R.id.rule_icon_img).performClick(); // its breach mark lists the passenger's policies
		ListView broken = (ListView) com.yf.Module.Screens.popup().getContentView().findViewById(R.id.passenger_lv);
		assertEquals("张伟", ((TextView) broken.getAdapter().getView(0, null, broken).findViewById(R.id.name_tv)).getText().toString());
		// The popup is dismissed so that it cannot cover the later taps.
		com.yf.Module.Screens.popup().dismiss();
		row.findViewById(R.id.bt_check).performClick();
		run(3000);
		CreateTrainOrderActivity order = on(CreateTrainOrderActivity.class);
		order.findViewById(R.id.submit_bt).performClick();
		// Submitting without a reason is refused with a toast that names the passenger.
		assertEquals("请选择张伟的违规原因", ShadowToast.getTextOfLatestToast());

		ListView passengers = (ListView) order.findViewById(R.id.passenger_lv);
		passengers.getChildAt(0).findViewById(R.id.choose_reason_ll).performClick();
		run(3000);
		TrainReasonActivity reason = on(TrainReasonActivity.class);
		ListView reasons = (ListView) reason.findViewById(R.id.list_reason_select);
		assertEquals("其他原因", reasons.getAdapter().getItem(0)); // the row that takes the reason typed
		reasons.performItemClick(null, 0, 0);
		((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("客户临时改期");
		com.yf.Module.Screens.confirm("提交");
		// The same manual handoff as in pickStation, this time back to the order screen.
		Intent asked = shadowOf(order).peekNextStartedActivityForResult().intent;
		shadowOf(order).receiveResult(asked, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
		open.remove(open.size() - 1);
		top = order;
		// opened again, the typed reason's row opens its box with the keyboard up (the first box's went down with it)
		run(500);
		passengers.getChildAt(0).findViewById(R.id.check_ll).performClick();
		run(3000);
		reason = on(TrainReasonActivity.class);
		// Clears the keyboard state so that the visibility check reflects only the next tap.
		org.robolectric.shadows.ShadowInputMethodManager.reset();
		((ListView) reason.findViewById(R.id.list_reason_select)).performItemClick(null, 0, 0);
		assertTrue(shadowOf(reason.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
		com.yf.Module.Screens.confirm("提交");
		// The second reason is handed back, and the order's submit is then expected to go through.
		shadowOf(order).receiveResult(shadowOf(order).peekNextStartedActivityForResult().intent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
		open.remove(open.size() - 1);
		top = order;
		order.findViewById(R.id.submit_bt).performClick();
		run(3000);
		on(CreateTrainOrderResultActivity.class);
		assertTrue(text(R.id.order_number_tv).matches("T\\d+"));
		// its detail shows the passenger's breach with the reason given
		top.findViewById(R.id.order_result_ddxq_bt).performClick();
		run(4000);
		ListView ps = (ListView) on(com.yf.Module.OrderManage.Controller.OrderTrainNewFormActivity.class)
				.findViewById(R.id.train_passenger_lv);
		View p = ps.getAdapter().getView(0, null, ps);
		// The detail marks the passenger as 违规 and shows the typed reason beside it.
		assertEquals("违规 客户临时改期", ((TextView) p.findViewById(R.id.hegui_or_weigui)).getText() + " "
				+ ((TextView) p.findViewById(R.id.reason_tv)).getText());
	}
}
