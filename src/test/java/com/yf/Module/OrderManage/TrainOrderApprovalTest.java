package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yf.Module.OrderManage.Controller.OrderManagerTrainsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Submit and approval: lina submits her saved train order; her approver zhangwei approves it: processed. */
@RunWith(RobolectricTestRunner.class)
public class TrainOrderApprovalTest {

	@Test
	public void bookerSubmitsApproverApproves() throws Exception {
		String no = TrainReturnTest.trainOrder();
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerTrainsInfoActivity.class);
		s.click(no);
		assertEquals("OrderTrainNewFormActivity", s.top().getClass().getSimpleName());
		assertTrue(s.texts(), s.texts().contains("¥0X1")); // the service fee (none) times the passengers
		s.click("save_bt");
		assertEquals("审批中", TrainReturnTest.status("GetTrainOrderInfo", "trainOrderInfo", no));
		// the home screen counts her train orders awaiting approval, this one among them
		s.openFromOrderTab(com.yf.shinetour.HomePageMenuActivity.class);
		assertEquals(s.texts(), String.valueOf(waiting("train")),
				((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.train_num_tv)).getText().toString());

		OrderScreens a = new OrderScreens();
		a.signIn("zhangwei", "123456");
		a.openFromOrderTab(OrderManagerTrainsInfoActivity.class);
		a.click(no);
		// an order awaiting approval is not paid yet
		assertTrue(a.texts(), !a.top().findViewById(com.yf.shinetour.R.id.pay_bt).isShown() && !a.texts().contains("去支付"));
		a.click("同意");
		assertEquals("已处理", TrainReturnTest.status("GetTrainOrderInfo", "trainOrderInfo", no));
	}

	/** How many of lina's orders of the kind await approval on the stand-in (at least this test's one). */
	static long waiting(String kind) {
		long n = backend.Store.objects(backend.Store.orders(kind)).stream()
				.filter(o -> "U1002".equals(o.get("userID").getAsString()) && o.get("orderStatus").getAsInt() == 2).count();
		assertTrue(n > 0);
		return n;
	}
}
