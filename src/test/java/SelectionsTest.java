import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The selections of a booking screen. Signed in as zhangwei, a Shanghai-Beijing flight booked from the home
 * screen reaches the order form (FillOutOrderActivity); with more than 1000 cost centres in the company its cost
 * centre row opens DCostSelectActivity, and the passenger's certificate row opens ZJSelelctActivity; each choice comes
 * back onto the form; and the reminder of an unused ticket goes to colleagues picked on NoticeOtherPeopleActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionsTest extends AppDriver {

	@Test
	public void fromTheFlightOrderForm() throws Exception {
		signIn();
		JsonArray costs = backend.Store.list("costCenters");
		int seeded = costs.size();
		for (int i = 0; i < 1001; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(9000 + i));
			c.addProperty("costCenterName", "项目" + i);
			c.addProperty("parentId", 0);
			c.addProperty("py", "XM" + i);
			c.addProperty("companyId", "SHT001");
			c.addProperty("isDefault", false);
			costs.add(c);
		}
		try {
			click("首页");
			run(1000);
			click("air_ticket_img");
			run(2000);
			city("rt_set_out_city", "上海");
			city("rt_arrive_city", "北京");
			// tomorrow: no flight within the hour, so no "即将停办登机手续" prompt
			click("rt_go_date");
			run(1000);
			ListView months = (ListView) top.findViewById(com.yf.shinetour.R.id.dialog_calendar);
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.add(java.util.Calendar.DATE, 1);
			for (int m = 0; m < months.getAdapter().getCount() && !top.isFinishing(); m++)
				com.yf.Module.Screens.tapDay(months.getAdapter().getView(m, null, months),
						new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			run(1000);
			click("regular_scheduled_query_bt");
			run(2000);
			// past the hint of 张伟's unused ticket
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(com.yf.shinetour.R.id.next_rl).performClick();
			run(4000);
			ListView flights = (ListView) top.findViewById(com.yf.shinetour.R.id.flight_ticket_list_lv);
			flights.getChildAt(0).findViewById(com.yf.shinetour.R.id.flight_ticket_list_item_booking_bt).performClick();
			run(4000);
			assertEquals("FillOutOrderActivity", top.getClass().getSimpleName());
			// the cost centre: so many that the list waits for a search
			click("管理费用");
			run(1000);
			assertEquals("DCostSelectActivity", top.getClass().getSimpleName());
			search("华东");
			click("销售费用/华东市场推广");
			run(1000);
			assertEquals("FillOutOrderActivity", top.getClass().getSimpleName());
			assertTrue(texts().contains("华东市场推广"));
			// the certificate: the passport under the English name
			click("身份证");
			run(1000);
			assertEquals("ZJSelelctActivity", top.getClass().getSimpleName());
			click("ZHANG/WEI");
			run(300);
			assertTrue(texts().containsAll(java.util.Arrays.asList("因私护照", "E12345678")));
			click("zj_cb");
			run(1000);
			assertEquals("FillOutOrderActivity", top.getClass().getSimpleName());
			assertTrue(texts().containsAll(java.util.Arrays.asList("因私护照", "E12345678", "ZHANG/WEI")));
		} finally {
			while (costs.size() > seeded)
				costs.remove(costs.size() - 1);
		}
	}

	/**
	 * The flight booking screen's passengers: a new staff member is added, and their department picked from the
	 * company's tree (DepartmentSelectActivity); with more than 1000 departments, found by search
	 * (TDepartmentSelectActivity).
	 */
	@Test
	public void departmentOfANewPassenger() throws Exception {
		signIn();
		click("首页");
		run(1000);
		click("air_ticket_img");
		run(2000);
		click("rt_passager");
		run(2000);
		assertEquals("SelectPassengersActivity", top.getClass().getSimpleName());
		click("employee_tv");
		run(2000);
		click("title_cancal_tv"); // 添加
		run(2000);
		assertEquals("AddOrEditPassengerByPublicActivity", top.getClass().getSimpleName());
		click("passager_company_layout");
		run(300);
		clickDialog("上海明途商旅科技有限公司");
		run(300);
		click("passager_department_layout");
		run(2000);
		assertEquals("DepartmentSelectActivity", top.getClass().getSimpleName());
		click("销售中心");
		run(300);
		click("华东销售部");
		run(300);
		click("head_confirm_tv");
		run(1000);
		assertEquals("华东销售部", ((android.widget.TextView) top.findViewById(com.yf.shinetour.R.id.department_tv)).getText().toString());

		JsonArray departments = backend.Store.list("departments");
		int seeded = departments.size();
		for (int i = 0; i < 1001; i++) {
			JsonObject d = new JsonObject();
			d.addProperty("departmentID", String.valueOf(9000 + i));
			d.addProperty("departmentName", "项目组" + i);
			d.addProperty("parentID", "0");
			d.addProperty("companyId", "SHT001");
			departments.add(d);
		}
		// a department whose grandparent the list holds after its parent
		for (String[] n : new String[][] { { "8002", "质量部", "8003" }, { "8003", "运营中心", "0" }, { "8001", "质检组", "8002" } }) {
			JsonObject d = new JsonObject();
			d.addProperty("departmentID", n[0]);
			d.addProperty("departmentName", n[1]);
			d.addProperty("parentID", n[2]);
			d.addProperty("companyId", "SHT001");
			departments.add(d);
		}
		try {
			click("passager_department_layout");
			run(2000);
			assertEquals("TDepartmentSelectActivity", top.getClass().getSimpleName());
			assertTrue(texts().contains("选择部门"));
			search("质检");
			assertTrue(texts().contains("运营中心/质量部/质检组"));
			search("财务");
			click("财务部");
			run(1000);
			assertEquals("财务部", ((android.widget.TextView) top.findViewById(com.yf.shinetour.R.id.department_tv)).getText().toString());
		} finally {
			while (departments.size() > seeded)
				departments.remove(departments.size() - 1);
		}
	}

	/**
	 * Notify others (NoticeOtherPeopleActivity): the reminder of 张伟's unused ticket (废弃票据管理, 提醒客人使用) is sent
	 * to a colleague picked from the company's staff, through the SMS composer; the search finds her by her pinyin
	 * initials.
	 */
	@Test
	public void noticeOthersOfAnUnusedTicket() throws Exception {
		signIn();
		clickItem("gridview", 9); // 废弃票据管理
		run(4000);
		click("提醒客人使用");
		run(300);
		click("发送");
		run(3000);
		assertEquals("NoticeOtherPeopleActivity", top.getClass().getSimpleName());
		// found by her pinyin initials
		type("passage_search_edit", "LN");
		click("search_passage_bt");
		run(1000);
		assertTrue(texts().contains("李娜"));
		assertFalse(texts().contains("刘洋"));
		// a second search lists its own hits only
		type("passage_search_edit", "陈");
		click("search_passage_bt");
		run(1000);
		assertFalse(texts().contains("李娜"));
		// the same search again lists its hit once
		click("search_passage_bt");
		run(1000);
		assertEquals(1, java.util.Collections.frequency(texts(), "陈强"));
		click("公司员工");
		run(300);
		click("李娜");
		run(300);
		click("下一步");
		android.content.Intent sms = shadowOf(top).peekNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("13800000002", sms.getStringExtra("address"));
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("尊敬的张伟，您的客票999-2100000001"));
	}

	/** Picks the city named in the city list that the field opens. */
	private void city(String field, String name) throws Exception {
		click(field);
		run(1500);
		ListView lv = (ListView) top.findViewById(com.yf.shinetour.R.id.country_lvcountry);
		int i = 0;
		while (!name.equals(((com.yf.Common.CityCode) lv.getAdapter().getItem(i)).getCN()))
			i++;
		lv.setSelection(i);
		run(300);
		clickItem("country_lvcountry", i);
		run(1000);
	}

	/** Types word into the selection's search field and presses the keyboard's search key. */
	private void search(String word) throws Exception {
		type("filter_edit", word);
		searchKey("filter_edit");
		run(300);
	}
}
