package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hotel order that lina booked and submitted (with a special request) waits for her company's approver;
 * zhangwei finds it in his hotel order list, opens it, sees the request and approves it: the room is booked.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderApprovalTest {

	/** lina's stay (SubmitHotelOrder for the company, SubmitHotelOrderForPrivate privately). */
	static final String STAY = "{\"userID\":\"U1002\",\"hotelDetail\":{\"hotelCode\":\"H1001\","
			+ "\"roomCode\":\"R01\",\"ratePlanCode\":\"P01\",\"assureDescription\":\"18:00后到店需信用卡担保\"},"
			+ "\"product\":{\"checkInTime\":\"" + OrderScreens.day(10) + "\",\"checkOutTime\":\"" + OrderScreens.day(11) + "\",\"roomCount\":1,\"remarks\":\"无烟房\"},"
			+ "\"passengerList\":[{\"passengerName\":\"李娜\"}],\"orderContactList\":[{\"contactName\":\"李娜\","
			+ "\"mobile\":\"13800000002\"}],\"orderInfo\":{\"opID\":\"U1002\",\"opName\":\"李娜\"}}";

	@Test
	public void approverApprovesHotelOrder() throws Exception {
		String stay = STAY;
		// a private stay of hers too, which her company list leaves to the private one
		String own = OrderScreens.post("SubmitHotelOrderForPrivate", stay).get("orderNo").getAsString();
		JsonObject d = OrderScreens.post("SubmitHotelOrder", stay);
		String no = d.get("orderNo").getAsString();
		// her home screen counts her hotel orders awaiting approval, this one among them
		OrderScreens b = new OrderScreens();
		b.signIn("lina", "abc123");
		b.openFromOrderTab(com.yf.shinetour.HomePageMenuActivity.class);
		assertEquals(String.valueOf(TrainOrderApprovalTest.waiting("hotel")),
				((android.widget.TextView) b.top().findViewById(com.yf.shinetour.R.id.dom_hotel_num_tv)).getText().toString());
		b.openFromOrderTab(OrderManagerHotelsInfoActivity.class);
		android.view.View v = b.find(b.top().getWindow().getDecorView(), no);
		while (!(v instanceof android.widget.ListView))
			v = (android.view.View) v.getParent();
		android.widget.ListAdapter rows = ((android.widget.ListView) v).getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			assertTrue(own, !own.equals(((com.yf.Common.TpHotelProductContent) rows.getItem(i)).getOrderNo()));
		OrderScreens s = new OrderScreens();
		s.signIn("zhangwei", "123456");
		s.openFromOrderTab(OrderManagerHotelsInfoActivity.class);
		assertTrue(s.texts(), s.texts().contains(no));
		s.click(no);
		assertEquals("HotelOrderNewFormActivity", s.top().getClass().getSimpleName());
		assertEquals("订单详情", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.title_tv)).getText().toString());
		// the pay bar (its total and 去支付) is for an order to pay, not one awaiting approval
		assertTrue(s.texts(), !s.texts().contains("去支付") && !s.top().findViewById(com.yf.shinetour.R.id.pay_bt).isShown());
		// the special request, and the rate's guarantee terms that the booking sends with a stay paid at the hotel
		assertTrue(s.texts(), s.texts().contains("无烟房") && s.texts().contains("18:00后到店需信用卡担保"));
		// a remark added there is listed with its writer and date
		s.click("add_remark_tv");
		((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.yf.shinetour.R.id.edittext))
				.setText("请安排高楼层");
		s.clickInDialog("提交");
		assertTrue(s.texts(), s.texts().contains("请安排高楼层") && s.texts().contains("张伟") && ((android.widget.TextView) s.find(
				s.top().getWindow().getDecorView(), "remark_date_tv")).getText().toString().startsWith(OrderScreens.day(0)));
		// the order's log, reloaded with the remark, lists each step once
		s.click("order_form_log_rl");
		String log = s.texts();
		assertTrue(log, log.contains("环节0") && log.indexOf("环节0") == log.lastIndexOf("环节0"));
		s.top().finish();
		s.run(500);
		s.click("同意");
		d = OrderScreens.post("HotelOrderInfoByOrderNo", "{\"userID\":\"U1002\",\"orderNo\":\"" + no + "\"}");
		assertEquals("已订房", d.getAsJsonObject("orderInfo").get("statusText").getAsString());
	}
}
