package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4 (change submit and approval): lina's change order (to CA1858), its fees checked by the agency's customer
 * service; she opens it from her change list and submits it; zhangwei approves it from his: it goes to processing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeApprovalTest {

	@Test
	public void changeSubmittedAndApproved() throws Exception {
		String no = OrderScreens.ticketedFlight();
		JsonObject d = OrderScreens.post("CreateChangeOrder", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\",\"reasonId\":1,"
				+ "\"passengerList\":[\"U1002\"],\"flightList\":[{\"Key\":\"1\",\"Value\":\"" + OrderScreens.day(8) + "_CA1858_Y\"}]}");
		String change = d.getAsJsonArray("orderNos").get(0).getAsString();
		OrderScreens.post("ProcessChangeOrder", "{\"orderNo\":\"" + change + "\"}");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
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
