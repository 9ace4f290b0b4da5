package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Train return: lina's processed train order; she applies for a return (her ticket, ticked, and a reason) and saves it, opens
 * the return order from her train return list and submits it; zhangwei approves it from his: it goes to processing.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainReturnTest {

	@Test
	public void returnAppliedSubmittedApproved() throws Exception {
		String no = trainOrder();
		OrderScreens.post("SubmitTrainOrder", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}");
		OrderScreens.post("AuditTrainOrder", "{\"userID\":\"U1001\",\"orderNo\":\"" + no + "\",\"approval\":0}");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerTrainsInfoActivity.class);
		s.click(no);
		s.click("退票");
		assertEquals("TrainReturnApplicationActivity", s.top().getClass().getSimpleName());
		assertTrue(s.texts(), s.texts().contains("¥606.5")); // the ticket's fare, as booked
		s.type("train_return_application_reason_et", "行程取消");
		s.click("train_return_application_save_bt");
		JsonObject d = OrderScreens.post("QueryTrainReturnOrderList", "{\"userID\":\"U1002\",\"orderNo\":\"\"}");
		String back = d.getAsJsonArray("trainOrderList").get(0).getAsJsonObject().getAsJsonObject("baseInfo").get("orderNo")
				.getAsString();
		s.click(back);
		assertEquals("TrainOrderReturnFormActivity", s.top().getClass().getSimpleName());
		assertEquals("行程取消", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.train_order_reason)).getText().toString());
		s.click("提交审批");
		assertEquals("审批中", status("GetTrainReturnOrderInfo", "trainReturnOrderInfo", back));

		OrderScreens a = new OrderScreens();
		a.signIn("zhangwei", "123456");
		a.openFromOrderTab(OrderManagerTrainsInfoActivity.class);
		a.click("order_return_ticket_bt");
		a.click(back);
		a.click("同意");
		assertEquals("处理中", status("GetTrainReturnOrderInfo", "trainReturnOrderInfo", back));
		// a return being processed can be neither cancelled nor submitted again
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerTrainsInfoActivity.class);
		s.click("order_return_ticket_bt");
		s.click(back);
		assertTrue(s.texts(), s.texts().contains("处理中") && !s.texts().contains("取消订单") && !s.texts().contains("提交审批"));
		// 查询订单 finds the return by its number, as a return: it opens the return's detail
		s.searchAndOpen("火车票", back);
		assertEquals(s.texts(), "TrainOrderReturnFormActivity", s.top().getClass().getSimpleName());
	}

	/** A train order lina saved on the stand-in (G1 Beijing-Shanghai in five days); its number. */
	static String trainOrder() throws Exception {
		JsonObject d = OrderScreens.post("CreateTrainOrder", "{\"userID\":\"U1002\",\"contactMobile\":\"13800000002\","
				+ "\"trainList\":[{\"trainNumber\":\"G1\",\"startStation\":\"北京南\",\"endStation\":\"上海虹桥\",\"seatName\":\"二等座\","
				+ "\"startDate\":\"" + OrderScreens.day(5) + "\"}],\"passengerList\":[{\"passengerName\":\"李娜\","
				+ "\"passengerCode\":\"U1002\",\"certificateID\":\"310101198502024321\"}]}");
		return d.getAsJsonArray("orderNos").get(0).getAsString();
	}

	static String status(String request, String info, String no) throws Exception {
		return OrderScreens.post(request, "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}").getAsJsonObject(info)
				.getAsJsonObject("detailInfo").get("statusText").getAsString();
	}
}
