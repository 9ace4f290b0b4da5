package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A train order booked on the stand-in is listed, shown, and cancelled by its booker. */
@RunWith(RobolectricTestRunner.class)
public class TrainOrderCancelTest {

	@Test
	public void bookerCancelsTrainOrder() throws Exception {
		JsonObject d = OrderScreens.post("CreateTrainOrder", "{\"userID\":\"U1002\",\"contactMobile\":\"13800000002\","
				+ "\"trainList\":[{\"trainNumber\":\"G1\",\"startStation\":\"北京南\",\"endStation\":\"上海虹桥\",\"seatName\":\"二等座\","
				+ "\"startDate\":\"" + OrderScreens.day(5) + "\"}],\"passengerList\":[{\"passengerName\":\"李娜\","
				+ "\"passengerCode\":\"U1002\",\"certificateID\":\"310101198502024321\"}]}");
		String no = d.getAsJsonArray("orderNos").get(0).getAsString();
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerTrainsInfoActivity.class);
		// The message shows every visible text on the top screen, so a failure shows what the list
		// held instead.
		assertTrue(s.texts(), s.texts().contains(no));
		// 退票 then 订单 again: the order list is loaded anew (an order booked meanwhile shows), still seven tabs
		String later = TrainReturnTest.trainOrder();
		s.click("order_return_ticket_bt");
		s.click("order_bt");
		assertTrue(s.texts(), s.texts().contains(later));
		assertEquals(7, ((android.support.v4.view.ViewPager) s.top().findViewById(com.yf.shinetour.R.id.pager)).getAdapter().getCount());
		s.click(no);
		assertEquals("OrderTrainNewFormActivity", s.top().getClass().getSimpleName());
		// The button is found by its shown text; the dialog's 确定 then sends the cancel, and click
		// waits long enough for the reply before the status is read.
		s.click("取消订单");
		s.clickInDialog("确定");
		d = OrderScreens.post("GetTrainOrderInfo", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}");
		assertEquals("已取消", d.getAsJsonObject("trainOrderInfo").getAsJsonObject("detailInfo").get("statusText").getAsString());
	}
}
