package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A flight order that lina booked and submitted waits for her company's approver; zhangwei finds it in his
 * flight order list, opens it, looks at its log, price comparison and passenger, and approves it: the stand-in tickets
 * it. Another one he approves from its row in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightOrderApprovalTest {

	@Test
	public void approverApprovesSubmittedOrder() throws Exception {
		String no = OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens.post("SubmitOrder", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}");
		String row = OrderScreens.bookFlight("SaveAndSubmitOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("zhangwei", "123456");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		// the row of an order awaiting him offers its approval: he approves one there, and the list leaves it
		android.view.View v = s.find(s.top().getWindow().getDecorView(), row);
		while (!(v.getParent() instanceof android.widget.ListView))
			v = (android.view.View) v.getParent();
		assertTrue(s.find(v, "在线值机") == null);
		s.click(v, "审批通过");
		assertEquals("已出票", OrderScreens.post("GetDomesticAirTicketOrderDetail", "{\"userID\":\"U1002\",\"orderNo\":\"" + row
				+ "\"}").getAsJsonObject("orderInfo").getAsJsonObject("detailInfo").get("statusText").getAsString());
		assertTrue(s.texts(), s.texts().contains(no) && !s.texts().contains(row));
		s.click(no);
		assertEquals("OrderNewFormActivity", s.top().getClass().getSimpleName());
		// an order awaiting approval is not paid yet
		assertTrue(s.texts(), !s.top().findViewById(com.yf.shinetour.R.id.pay_bt).isShown() && !s.texts().contains("去支付"));
		// the detail's total (the price its pay screen takes) is the order's amount, as its list row and GetOrderPayPrice give it
		assertEquals("¥" + backend.Store.order(no).get("totalAmount").getAsInt(),
				((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.order_ze_tv)).getText().toString());
		// the contact's phone as booked (not the booker's own)
		assertEquals("13800000012", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.lianxiren_phone_tv)).getText().toString());
		// the cabin's class as booked (MU5101 Y: economy)
		assertEquals("经济舱/Y", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.qc_cw_tv01)).getText().toString());
		s.click("order_form_log_rl");
		assertEquals("OrderOpLogActivity", s.top().getClass().getSimpleName());
		assertTrue(s.texts(), s.texts().contains("保存订单") && s.texts().contains("提交订单"));
		back(s);
		s.click("price_tv");
		assertEquals("PriceComparisonActivity", s.top().getClass().getSimpleName());
		// the day's lowest fare on the route is V (4折) at the price the booking charges for it
		com.yf.Common.FlightsPriceComparison day = (com.yf.Common.FlightsPriceComparison) ((android.widget.ListView) s.top()
				.findViewById(com.yf.shinetour.R.id.price_list)).getAdapter().getItem(2);
		assertEquals(500, day.getPrice(), 0);
		assertEquals(40, day.getDiscount(), 0);
		back(s);
		s.clickRow("passenger_lv", 0);
		assertEquals("NewPassengerInfoActivity", s.top().getClass().getSimpleName());
		back(s);
		s.click("审批通过");
		JsonObject d = OrderScreens.post("GetDomesticAirTicketOrderDetail", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}");
		assertEquals("已出票", d.getAsJsonObject("orderInfo").getAsJsonObject("detailInfo").get("statusText").getAsString());
	}

	/** A remark added on the detail reloads the order: its log still shows each step once (one 操作时间 a step). */
	@Test
	public void remarkLeavesTheLogOnce() throws Exception {
		String no = OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.click(no);
		s.click("add_remark_tv");
		((android.widget.EditText) s.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "edittext"))
				.setText("行程已确认");
		s.clickInDialog("提交");
		s.click("order_form_log_rl");
		assertEquals(s.texts(), 1, java.util.Collections.frequency(java.util.Arrays.asList(s.texts().split("[\\[\\], ]+")), "操作时间"));
	}

	static void back(OrderScreens s) throws Exception {
		s.top().finish();
		s.run(300);
	}
}
