package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Change of a change: lina's change order, approved and issued by the agency; she opens it from her change
 * list and changes it again (passenger, reason, the first flight of the list): a new change order of the change.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeOfChangeTest {

	@Test
	public void issuedChangeChangedAgain() throws Exception {
		String no = OrderScreens.ticketedFlight();
		JsonObject d = OrderScreens.post("CreateChangeOrder", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\",\"reasonId\":1,"
				+ "\"passengerList\":[\"U1002\"],\"flightList\":[{\"Key\":\"1\",\"Value\":\"" + OrderScreens.day(8) + "_CA1858_Y\"}]}");
		String change = d.getAsJsonArray("orderNos").get(0).getAsString();
		OrderScreens.post("ProcessChangeOrder", "{\"orderNo\":\"" + change + "\"}");
		OrderScreens.post("SubmitChangeOrder", "{\"userID\":\"U1002\",\"orderNo\":\"" + change + "\"}");
		OrderScreens.post("AuditChangeOrder", "{\"userID\":\"U1001\",\"orderNo\":\"" + change + "\",\"approval\":0}");
		OrderScreens.post("ProcessChangeOrder", "{\"orderNo\":\"" + change + "\"}");
		assertEquals("已处理", FlightChangeApprovalTest.status(change));

		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.click("order_change_ticket_bt");
		s.click(change);
		s.click("改签");
		assertEquals("ChangeApplicationForChangeActivity", s.top().getClass().getSimpleName());
		// the original flight's fare (CA1858 Y) and taxes (the airport fee 50)
		android.widget.ListView old = (android.widget.ListView) s.top().findViewById(com.yf.shinetour.R.id.list_yhb_lv);
		android.view.View row = old.getAdapter().getView(0, null, old);
		assertEquals("¥50.0", ((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.old_tax_tv)).getText().toString());
		assertEquals("¥1240.0", ((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.qc_pj_tv2)).getText().toString());
		s.pickChange("行程时间变更");
		assertEquals(s.texts(), "ChangeApplicationForChangeActivity", s.top().getClass().getSimpleName());
		s.click("next_bt");
		d = OrderScreens.post("QueryChangeOrderList", "{\"userID\":\"U1002\",\"orderNo\":\"\"}");
		JsonObject again = d.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonObject("baseInfo");
		assertEquals(change, again.get("rebackOrderNo").getAsString());
		assertEquals("待核对", again.get("statusText").getAsString());
	}
}
