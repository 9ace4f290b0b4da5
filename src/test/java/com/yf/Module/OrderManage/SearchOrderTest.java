package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.yf.Module.OrderManage.Controller.SearchOderActivity;
import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Order search by number and passenger finds the booked flight order, which opens its detail; a number that no order has finds none; the
 * company search finds no private booking.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {

	@Test
	public void searchByNumberAndPassenger() throws Exception {
		String no = OrderScreens.bookFlight("CreateOrder", "U1002", "李娜");
		OrderScreens s = new OrderScreens();
		s.signIn("lina", "abc123");
		s.openFromOrderTab(SearchOderActivity.class);
		s.click("search_zjstype_tv");
		s.clickInDialog("国内机票");
		s.type("search_order_no_et", no);
		s.type("search_passenger_et", "李娜");
		s.click("ok_bt");
		assertEquals("SearchOrderResultActivity", s.top().getClass().getSimpleName());
		assertTrue(s.texts(), s.texts().contains(no));
		// the order found opens its detail
		s.click(no);
		assertEquals(s.texts(), "OrderNewFormActivity", s.top().getClass().getSimpleName());

		s.openFromOrderTab(SearchOderActivity.class);
		s.click("search_zjstype_tv");
		s.clickInDialog("国内机票");
		s.type("search_order_no_et", "F000000");
		s.click("ok_bt");
		assertEquals(s.texts(), "SearchOrderResultActivity", s.top().getClass().getSimpleName());
		assertFalse(s.texts(), s.texts().contains(no));
		ListView list = (ListView) s.top().findViewById(R.id.list);
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// her private bookings (因私): the company search that the home tab opens (orderType 0) finds none of them
		String own = OrderScreens.bookFlight("SaveAndSubmitOrderForPrivate", "U1002", "李娜");
		String stay = OrderScreens.post("SubmitHotelOrderForPrivate", HotelOrderApprovalTest.STAY).get("orderNo").getAsString();
		for (String[] t : new String[][] { { "国内机票", own }, { "酒店", stay } }) {
			s.open(new Intent(RuntimeEnvironment.getApplication(), SearchOderActivity.class).putExtra("orderType", "0"));
			s.run(3000);
			s.click("search_zjstype_tv");
			s.clickInDialog(t[0]);
			s.type("search_order_no_et", t[1]);
			s.click("ok_bt");
			assertEquals(s.texts(), "SearchOrderResultActivity", s.top().getClass().getSimpleName());
			assertFalse(s.texts(), s.texts().contains(t[1]));
		}
	}
}
