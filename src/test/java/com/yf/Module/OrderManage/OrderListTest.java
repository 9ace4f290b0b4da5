package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yf.Module.OrderManage.Controller.OrderManagerPlanesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The flight orders that the signed-in user booked on the stand-in, listed by the order tab's flight screen (her
 * private ones by the private flight screen).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@Test
	public void bookedFlightOrderIsListed() throws Exception {
		// her private booking (因私), which the company list leaves to the private one
		String own = OrderScreens.bookFlight("SaveAndSubmitOrderForPrivate", "U1002", "李娜");
		// one whose passenger breaks the travel policy (full fare, with the reason given at booking), then one that keeps to it
		String breach = OrderScreens.post("CreateOrder", "{\"userID\":\"U1002\",\"flightList\":[\"" + OrderScreens.day(8)
				+ "_CA1502_Y\"],\"passengerList\":[{\"passengerName\":\"李娜\",\"passengerCode\":\"U1002\",\"psngrId\":\"U1002\","
				+ "\"passengerType\":\"1\"}],\"reasonList\":[{\"passengerCode\":\"U1002\",\"tripNum\":0,\"reasonID\":\"2\","
				+ "\"reasonRemark\":\"客户指定航班\"}],\"contactName\":\"李娜\","
				+ "\"mobile\":\"13800000012\"}").getAsJsonArray("orderNos").get(0).getAsString();
		String no = OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		assertTrue(s.texts(), s.texts().contains(no));
		assertTrue(s.texts(), s.texts().contains("暂缓"));
		// the list marks the one booked against the policy (违规)
		android.view.View v = s.find(s.top().getWindow().getDecorView(), no);
		while (!(v instanceof android.widget.ListView))
			v = (android.view.View) v.getParent();
		android.widget.ListView list = (android.widget.ListView) v;
		assertEquals(breach, ((com.yf.Common.OrderListInfo) list.getAdapter().getItem(1)).getBaseInfo().getOrderNo());
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertTrue(own, !own.equals(((com.yf.Common.OrderListInfo) list.getAdapter().getItem(i)).getBaseInfo().getOrderNo()));
		assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(com.yf.shinetour.R.id.weigui_img).getVisibility());
		assertEquals(android.view.View.GONE, list.getAdapter().getView(0, null, list).findViewById(com.yf.shinetour.R.id.weigui_img).getVisibility());
		// her company approves her orders: its detail offers to submit it for approval (not for ticketing)
		s.click(no);
		assertEquals(s.texts(), "提交审批", ((android.widget.TextView) s.top().findViewById(com.yf.shinetour.R.id.save_bt)).getText().toString());
		// her private round trip: its row in the private list tells that the app shows no order of several flights
		String trip = OrderScreens.post("SaveAndSubmitOrderForPrivate", "{\"userID\":\"U1002\",\"flightList\":[\"" + OrderScreens.day(7)
				+ "_MU5101_Y\",\"" + OrderScreens.day(10) + "_CA1831_V\"],\"passengerList\":[{\"passengerName\":\"李娜\",\"passengerCode\":"
				+ "\"U1002\",\"psngrId\":\"U1002\",\"passengerType\":\"1\"}],\"contactName\":\"李娜\",\"mobile\":\"13800000012\"}")
				.getAsJsonArray("orderNos").get(0).getAsString();
		s.openFromOrderTab(com.yf.Module.OrderManage.Controller.YSOrderManagerPlanesInfoActivity.class);
		s.click(trip);
		android.widget.PopupWindow notice = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("非常抱歉，APP暂不支持多航程订单的查看和操作，如有需要请至PC查看或联系客服。", ((android.widget.TextView) notice.getContentView()
				.findViewById(com.yf.shinetour.R.id.dialog_custom_content)).getText().toString());
		// its 确定 closes it
		s.click(notice.getContentView(), "确定");
		assertTrue(!notice.isShowing());
		// from her return orders back to her orders: the same five pages, the round trip listed again
		s.click("order_return_ticket_bt");
		s.click("order_bt");
		assertEquals(5, ((android.support.v4.view.ViewPager) s.top().findViewById(com.yf.shinetour.R.id.pager)).getAdapter().getCount());
		assertTrue(s.texts(), s.texts().contains(trip));
	}

	/**
	 * Her list scrolled: a row view that showed a saved order's 提交审批 and comes back for one of her orders awaiting
	 * approval (an approval that is not hers to give) shows no button of that other order.
	 */
	@Test
	public void scrolledRowsShowNoButtonOfAnotherOrder() throws Exception {
		java.util.List<String> waiting = new java.util.ArrayList<String>();
		for (int i = 0; i < 5; i++)
			waiting.add(OrderScreens.bookFlight("SaveAndSubmitOrder", "U1002", "李娜"));
		for (int i = 0; i < 5; i++)
			OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		android.view.View v = s.find(s.top().getWindow().getDecorView(), "提交审批");
		while (!(v instanceof android.widget.ListView))
			v = (android.view.View) v.getParent();
		android.widget.ListView list = (android.widget.ListView) v;
		int seen = 0;
		for (int step = 0; step < 12; step++) {
			list.scrollListBy(list.getHeight() / 3);
			s.run(200);
			for (int i = 0; i < list.getChildCount(); i++) {
				com.yf.Common.OrderListInfo o = (com.yf.Common.OrderListInfo) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
				if (!waiting.contains(o.getBaseInfo().getOrderNo()))
					continue;
				seen++;
				assertEquals(o.getBaseInfo().getOrderNo(), android.view.View.GONE,
						list.getChildAt(i).findViewById(com.yf.shinetour.R.id.orange_btn_left).getVisibility());
			}
		}
		assertTrue(seen > 0);
	}

	/** The phone turned on her flight lists (each screen re-created): each lists her order again, and its row opens it. */
	@Test
	public void turnedListsListHerOrdersAgain() throws Exception {
		String own = OrderScreens.bookFlight("SaveAndSubmitOrderForPrivate", "U1002", "李娜");
		String no = OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(com.yf.Module.OrderManage.Controller.YSOrderManagerPlanesInfoActivity.class);
		s.shown.get(s.shown.size() - 1).recreate();
		s.run(3000);
		assertTrue(s.texts(), s.texts().contains(own));
		s.openFromOrderTab(OrderManagerPlanesInfoActivity.class);
		s.shown.get(s.shown.size() - 1).recreate();
		s.run(3000);
		s.click(no);
		assertEquals("OrderNewFormActivity", s.top().getClass().getSimpleName());
	}
}
