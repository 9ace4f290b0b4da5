package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Change with its fees, submit and approval: lina changes her ticket of an agreement fare (协议 CA1858 V, a B2G
 * order), a voluntary change to the first flight of the list; its fees are shown (NewFeeInfoActivity,
 * GetAirPolicyChangeFee) before the change order is saved. The agency's customer service checks it; she opens it from
 * her change list and submits it; zhangwei approves it from his: it goes to processing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeApprovalTest {

	@Test
	public void changeSubmittedAndApproved() throws Exception {
		String no = OrderScreens.ticketedFlight("CA1858_V");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.click(no);
		s.click("改签");
		s.pickChange("旅客自愿变更");
		s.click("next_bt");
		assertEquals(s.texts(), "NewFeeInfoActivity", s.top().getClass().getSimpleName());
		// the same cabin: no change fee; the airport fee 50 and the service amount 20 a person
		for (String t : new String[] { "¥50/人", "¥20/人", "¥70" })
			assertTrue(s.texts(), s.texts().contains(t));
		s.click("save_bt");
		JsonObject d = OrderScreens.post("QueryChangeOrderList", "{\"userID\":\"U1002\",\"orderNo\":\"\"}");
		String change = d.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonObject("baseInfo").get("orderNo")
				.getAsString();
		OrderScreens.post("ProcessChangeOrder", "{\"orderNo\":\"" + change + "\"}");
		s.click("order_change_ticket_bt");
		s.click(change);
		assertEquals("OrderChangeFormActivity", s.top().getClass().getSimpleName());
		s.click("提交审批");
		assertEquals("审批中", status(change));

		OrderScreens a = new OrderScreens();
		a.signIn("zhangwei", "123456");
		a.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		a.click("order_change_ticket_bt");
		a.click(change);
		a.click("审批通过");
		assertEquals("处理中", status(change));
	}

	static String status(String change) throws Exception {
		return OrderScreens.post("GetChangeOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + change + "\"}")
				.getAsJsonObject("changeOrderInfo").getAsJsonObject("detailInfo").get("statusText").getAsString();
	}
}
