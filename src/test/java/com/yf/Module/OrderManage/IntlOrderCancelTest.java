/*
 * Two Robolectric tests drive lina's international flight order screens against the backend that
 * OrderScreens.post calls. The first finds a trip with GetInternationalFlight, saves an order for
 * it without submitting it, then opens the order from her list and cancels it with a reason. It
 * then checks the status through the backend, the actions missing from the row and from the
 * cancelled detail, and the cancel time shown. The second re-creates the list screen and checks
 * that its list gets an adapter again.
 */
package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerIntlPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An international order lina saved on the stand-in is listed, shown, and cancelled with a reason. */
@RunWith(RobolectricTestRunner.class)
public class IntlOrderCancelTest {

	@Test
	public void bookerCancelsIntlOrder() throws Exception {
		// Only the first trip of the search result is used; its flightInfoId is what ties the
		// order below to it.
		JsonObject d = OrderScreens.post("GetInternationalFlight", "{\"userID\":\"U1002\",\"departureCity\":\"SHA\","
				+ "\"arrivalCity\":\"HKG\",\"departureDate\":\"" + OrderScreens.day(9) + "\",\"cabinClass\":\"经济舱\"}");
		String trip = d.getAsJsonArray("listTripInfo").get(0).getAsJsonObject().get("flightInfoId").getAsString();
		d = OrderScreens.post("CreateInternationalOrder", "{\"userID\":\"U1002\",\"flightInfoId\":\"" + trip + "\",\"isSubmit\":0,"
				+ "\"passengerList\":[{\"passengerName\":\"李娜\",\"passengerCode\":\"U1002\",\"certificateType\":\"2\","
				+ "\"certificateID\":\"E12345678\"}],\"contactList\":[{\"contactName\":\"李娜\",\"mobile\":\"13800000002\"}],"
				+ "\"clientOrderCostInfo\":{\"backCharge\":\"\",\"internalOrderNo\":\"\",\"qMOrderNo\":\"\",\"wBSNo\":\"\","
				+ "\"projectNo\":\"\",\"remark\":\"\"}}");
		// The first entry of orderNos is taken as the order's number and is used both on the
		// screens and in the later backend queries.
		String no = d.getAsJsonArray("orderNos").get(0).getAsString();
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerIntlPlanesInfoActivity.class);
		assertTrue(s.texts(), s.texts().contains(no));
		s.click(no);
		assertEquals("GjjpOrderDetailsActivity", s.top().getClass().getSimpleName());
		s.click("cancel_order_btn");
		// The reason is picked by its text in the dialog, and the status is then read back from
		// the backend rather than from the screen.
		s.clickInDialog("行程取消");
		d = OrderScreens.post("GetInternationalAirTicketOrderDetail", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}");
		assertEquals("已取消", d.getAsJsonObject("orderInfo").getAsJsonObject("detailInfo").get("statusText").getAsString());
		// its row offers nothing more to do (submit, refund, change)
		android.view.View row = s.find(s.top().getWindow().getDecorView(), no);
		// Climbs from the view that shows the number to the list's direct child, its row, so the
		// action search below covers that order's row alone.
		while (!(row.getParent() instanceof android.widget.ListView))
			row = (android.view.View) row.getParent();
		for (String b : new String[] { "提交审批", "退票", "改期" })
			assertTrue(b, s.find(row, b) == null);
		// the cancelled order's detail says when it was cancelled
		s.click(no);
		assertEquals("IntlOrderCancelDetailActivity", s.top().getClass().getSimpleName());
		// The time shown must equal the order's stored cancelDate as a string, with no
		// reformatting.
		assertEquals(backend.Store.order(no).get("cancelDate").getAsString(),
				((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.status_time_tv)).getText().toString());
		// and offers none of an open order's actions
		for (int id : new int[] { com.yf.shinetour.R.id.cancel_order_btn, com.yf.shinetour.R.id.commit_orange_btn,
				com.yf.shinetour.R.id.commit_white_right_btn, com.yf.shinetour.R.id.add_remark_tv })
			assertFalse(s.top().getResources().getResourceEntryName(id), s.top().findViewById(id).isShown());
	}

	/** The phone turned on her international orders (the screen re-created): the list is shown and loaded again. */
	@Test
	public void turnedListIsLoadedAgain() throws Exception {
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerIntlPlanesInfoActivity.class);
		// Re-creates the last shown activity, as turning the phone would, and run(3000) gives it
		// time to load again before the adapter is checked.
		s.shown.get(s.shown.size() - 1).recreate();
		s.run(3000);
		assertTrue(s.texts(), ((android.widget.ListView) s.find(s.top().getWindow().getDecorView(), "intl_fragment_lv")).getAdapter() != null);
	}
}
