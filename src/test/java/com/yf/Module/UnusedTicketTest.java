package com.yf.Module;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yf.Module.unusedTickets.controller.DomTicketsManageActivity;
import com.yf.Response.GetCustomerTicketListResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unused tickets: the company's tickets that the stand-in keeps are listed on the management screen. */
@RunWith(RobolectricTestRunner.class)
public class UnusedTicketTest {

	@Test
	public void theCompanysUnusedTicketsAreListed() {
		Screens.signIn("zhangwei", "123456");
		DomTicketsManageActivity manage = Screens.open(DomTicketsManageActivity.class);
		Screens.idle(4000);
		ListView lv = (ListView) Screens.view(manage, "content_list");
		List<String> tickets = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			tickets.add(((android.widget.TextView) row.findViewById(com.yf.shinetour.R.id.ticket_no_tv)).getText().toString());
		}
		// the first tab asks for every status (-1): the three tickets of SHT001 in data/mycenter.json
		assertEquals(java.util.Arrays.asList("999-2100000001", "781-2100000002", "784-2100000003"), tickets);
	}
}
