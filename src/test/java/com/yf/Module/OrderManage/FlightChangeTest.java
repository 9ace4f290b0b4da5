package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Change: lina applies to change her ticketed flight (passenger, reason, the first flight of the flight list,
 * CA1858), finds the change order in the change list, opens it and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeTest {

	@Test
	public void changeAppliedAndCancelled() throws Exception {
		String no = OrderScreens.ticketedFlight();
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.click(no);
		s.click("改签");
		assertEquals("ChangeApplicationActivity", s.top().getClass().getSimpleName());
		s.pickChange("行程时间变更");
		assertEquals(s.texts(), "ChangeApplicationActivity", s.top().getClass().getSimpleName());
		s.click("next_bt");
		assertEquals(s.texts(), "OrderManagerPlanesInfoActivity", s.top().getClass().getSimpleName());
		JsonObject d = OrderScreens.post("QueryChangeOrderList", "{\"userID\":\"U1002\",\"orderNo\":\"\"}");
		String change = d.getAsJsonArray("orderList").get(0).getAsJsonObject().getAsJsonObject("baseInfo").get("orderNo")
				.getAsString();
		assertTrue(s.texts(), s.texts().contains(change));
		s.click(change);
		assertEquals("OrderChangeFormActivity", s.top().getClass().getSimpleName());
		// the old flight's cabin (MU5101 Y) and the new one's (CA1858, the list's first cabin: V), economy both
		assertEquals("经济舱/Y", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.qc_cw_tv01)).getText().toString());
		assertEquals("经济舱/V", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.qc_cw_tv01_new)).getText().toString());
		assertEquals("中", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.plane_size_tv_new)).getText().toString());
		assertEquals("行程时间变更", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.changer_application_reason_tv)).getText().toString());
		assertEquals("¥1240.0", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.qc_pj_tv)).getText().toString());
		// its fee as the change fee quote sums it: the airport fee 50 and the service amount 20 (a change itself is free)
		assertEquals("70", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.money_tv)).getText().toString());
		// a remark added reloads the order: its log still lists each step once
		s.click("add_remark_tv");
		((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.yf.shinetour.R.id.edittext)).setText("请尽快确认");
		s.clickInDialog("提交");
		s.click("order_change_log_rl");
		java.util.Set<String> steps = new java.util.HashSet<String>();
		for (com.google.gson.JsonElement e : OrderScreens.post("GetChangeOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + change + "\"}")
				.getAsJsonObject("changeOrderInfo").getAsJsonArray("opLogList"))
			steps.add(e.getAsJsonObject().get("actionId").getAsString());
		assertEquals(steps.size(), ((android.widget.ListView) s.top().findViewById(com.yf.shinetour.R.id.log_lv)).getAdapter().getCount());
		s.top().finish();
		s.run(500);
		s.click("cancel_order_rl");
		s.clickInDialog("无需改期");
		d = OrderScreens.post("GetChangeOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + change + "\"}");
		JsonObject info = d.getAsJsonObject("changeOrderInfo").getAsJsonObject("detailInfo");
		assertEquals("已取消", info.get("statusText").getAsString());
		com.google.gson.JsonArray log = d.getAsJsonObject("changeOrderInfo").getAsJsonArray("opLogList");
		assertEquals("无需改期", log.get(log.size() - 1).getAsJsonObject().get("remark").getAsString()); // the reason picked
		assertEquals(no, info.get("rebackOrderNo").getAsString());
		assertEquals("CA1858", d.getAsJsonObject("changeOrderInfo").getAsJsonArray("orderSegmentList").get(0).getAsJsonObject()
				.get("flightNumber").getAsString());
		// 查询订单 finds the change by its number, as a change: it opens the change's detail
		s.searchAndOpen("国内机票", change);
		assertEquals(s.texts(), "OrderChangeFormActivity", s.top().getClass().getSimpleName());
	}
}
