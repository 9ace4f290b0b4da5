package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Return: lina's ticketed flight order (departing in a week: the online check-in entry is shown); she applies
 * for a return (passenger, type, reason), finds the new return order in the return list, opens it and submits it; her
 * company's approver zhangwei finds it in his return list and approves it: it goes to processing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightReturnTest {

	@Test
	public void returnAppliedAndSubmitted() throws Exception {
		String no = OrderScreens.ticketedFlight();
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.click(no);
		assertTrue(s.texts(), s.find(s.top().getWindow().getDecorView(), "order_online_tv") != null);
		s.click("退票");
		assertEquals("ReturnApplicationActivity", s.top().getClass().getSimpleName());
		s.click("return_application_type_tv");
		s.clickInDialog("自愿退票");
		s.click("return_application_reason_tv");
		s.clickInDialog("行程取消");
		// a volume key leaves the application open, as filled in
		s.top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(!s.top().isFinishing());
		s.click("next_bt");
		assertEquals(s.texts(), "OrderManagerPlanesInfoActivity", s.top().getClass().getSimpleName());
		JsonObject d = OrderScreens.post("QueryReturnOrderList", "{\"userID\":\"U1002\",\"orderNo\":\"\"}");
		String back = d.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonObject("baseInfo").get("orderNo").getAsString();
		assertTrue(s.texts(), s.texts().contains(back));
		s.click(back);
		assertEquals("OrderReturnFormActivity", s.top().getClass().getSimpleName());
		// the return's type and reason as applied for
		assertEquals("自愿退票", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.order_return_type_tv)).getText().toString());
		assertEquals("行程取消", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.order_return_reason_tv)).getText().toString());
		// its contact, the order's
		assertEquals("李娜\t\t13800000012", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.order_return_contentname_tv)).getText().toString());
		// the returned ticket's fare and taxes as booked (MU5101 Y ¥1240, airport fee ¥50)
		android.widget.ListView ps = (android.widget.ListView) s.top().findViewById(com.yf.shinetour.R.id.order_return_passenger_lv);
		android.view.View row = ps.getAdapter().getView(0, null, ps);
		assertEquals("¥1240", ((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.order_ticketprice_tv)).getText().toString());
		assertEquals("¥50", ((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.order_sfprice_tv)).getText().toString());
		// its fee by the fare's rule: 10% of ¥1240 a week ahead, and the service amount 20
		assertEquals("¥144.0", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.order_return_Amount_tv)).getText().toString());
		s.click("save_bt");
		d = OrderScreens.post("GetReturnOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + back + "\"}");
		JsonObject info = d.getAsJsonObject("returnOrderInfo").getAsJsonObject("detailInfo");
		assertEquals("审批中", info.get("statusText").getAsString());
		assertEquals(no, info.get("rebackOrderNo").getAsString());

		OrderScreens a = new OrderScreens();
		a.signIn("zhangwei", "123456");
		a.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		a.click("order_return_ticket_bt");
		a.click(back);
		assertEquals("OrderReturnFormActivity", a.top().getClass().getSimpleName());
		a.click("同意");
		d = OrderScreens.post("GetReturnOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + back + "\"}");
		assertEquals("处理中", d.getAsJsonObject("returnOrderInfo").getAsJsonObject("detailInfo").get("statusText").getAsString());
		// 查询订单 finds the return by its number, as a return: it opens the return's detail
		s.signIn("lina", "abc123");
		s.searchAndOpen("国内机票", back);
		assertEquals(s.texts(), "OrderReturnFormActivity", s.top().getClass().getSimpleName());
	}
}
