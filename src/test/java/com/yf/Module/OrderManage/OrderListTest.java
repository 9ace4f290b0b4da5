package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the flight orders that the signed-in user booked on the stand-in, listed by the order tab's flight screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@Test
	public void bookedFlightOrderIsListed() throws Exception {
		String no = OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		assertTrue(s.texts(), s.texts().contains(no));
		assertTrue(s.texts(), s.texts().contains("暂缓"));
		// her company approves her orders: its detail offers to submit it for approval (not for ticketing)
		s.click(no);
		assertEquals(s.texts(), "提交审批", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.save_bt)).getText().toString());
	}
}
