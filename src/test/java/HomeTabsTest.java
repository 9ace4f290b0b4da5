import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's tabs. The flight-status tab lists its searches and opens the flight-number search, whose back
 * button goes back home; signed out, no timed-out prompt shows and the orders tab sends its entries to sign-in, which
 * then lands on the orders tab;
 * signed in as an approver, the home page counts the orders awaiting his approval, and counts one less once one no
 * longer waits.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppDriver {

	@Test
	public void tabs() throws Exception {
		assertTrue("the launcher starts", launch());
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		run(1000);
		// signed out, the counts' request gets no timed-out prompt
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			assertTrue(!d.isShowing());
		// no flight order waits for approval: its count does nothing
		click("air_ticket_ll");
		run(500);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());

		click("航班动态");
		run(1000);
		assertTrue(texts().containsAll(java.util.Arrays.asList("按航班号查询", "按起降地查询", "我关注的航班")));
		click("按航班号查询");
		run(2000);
		assertEquals("FlightDynamics1Acvtivity", top.getClass().getSimpleName());
		click("title_return_bt"); // back to the home page it came from
		run(1000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());

		// 我的 > 客服热线, confirmed: the call's address is the number as tel:
		click("我的");
		run(1000);
		clickItem("gridview", 10);
		clickDialog("");
		assertEquals("tel:4000000000", org.robolectric.Shadows.shadowOf(top).getNextStartedActivity().getDataString());

		click("订单");
		run(2000);
		click("order_planes_layout");
		run(2000);
		assertEquals("LoginActivity", top.getClass().getSimpleName());
		type("login_username_et", "zhangwei");
		type("login_password_et", "123456");
		click("login_bt");
		run(4000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		assertEquals(2, top.getIntent().getIntExtra("i", 0));

		// a flight order of lina's awaiting his approval counts on his home page, as his 审批中 list shows it
		click("首页");
		run(2000);
		int waiting = Integer.parseInt(
				((android.widget.TextView) top.findViewById(com.yf.shinetour.R.id.air_ticket_num_tv)).getText().toString());
		com.google.gson.JsonObject order = com.google.gson.JsonParser.parseString(
				"{\"orderNo\":\"F0000001\",\"userID\":\"U1002\",\"companyId\":\"SHT001\",\"productType\":\"1\",\"orderStatus\":2}")
				.getAsJsonObject();
		backend.Store.orders("flight").add(order);
		try {
			assertEquals(String.valueOf(waiting + 1), homeCount());
		} finally {
			backend.Store.orders("flight").remove(order);
		}
		// once it no longer waits for him (approved, say), his count goes back down (to 0: the stand-in answers it)
		assertEquals(String.valueOf(waiting), homeCount());

		// a return order of lina's awaiting him is not counted: the count opens the orders' list, not the returns'
		com.google.gson.JsonObject back = com.google.gson.JsonParser.parseString(
				"{\"orderNo\":\"T0000001\",\"userID\":\"U1002\",\"companyId\":\"SHT001\",\"productType\":\"1\",\"orderStatus\":2}")
				.getAsJsonObject();
		backend.Store.orders("return").add(back);
		try {
			assertEquals(String.valueOf(waiting), homeCount());
		} finally {
			backend.Store.orders("return").remove(back);
		}
	}

	/** The home page's count of flight orders awaiting approval, asked again by going to the orders tab and back. */
	private String homeCount() throws Exception {
		click("订单");
		run(500);
		click("首页");
		run(2000);
		return ((android.widget.TextView) top.findViewById(com.yf.shinetour.R.id.air_ticket_num_tv)).getText().toString();
	}
}
