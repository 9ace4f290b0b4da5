import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Message centre. A notice pushed to zhangwei is handed to MyPushMessageReceiver, which stores it in SQLite; the
 * my-centre grid's message item lists it, tapping it and confirming opens the text in ShowTextMessageActivity, and the
 * message is marked read on the stand-in and in the database. Back in the list, FilterActivity narrows it
 * to the messages read. A low-price push for the user signed in, confirmed, opens the flight list once. A message of
 * another user offers the switch: that user signs in and it opens; back home, her 出差申请 lists her requisition.
 * A notice addressed by user name only, confirmed while no one is signed in, waits for the home screen after sign-in;
 * an approval push so addressed opens its order.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends AppDriver {

	@Test
	public void pushStoredListedRead() throws Exception {
		signIn();
		// the app is running and zhangwei signed in: his low-price push opens the flight list, and back home it stays home
		push("{\"description\":\"低价提醒：上海-北京\",\"customContent\":{\"pushType\":2,\"userId\":\"U1001\","
				+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M76\",\"orderNo\":\"\",\"orderType\":\"1\"}}");
		run(500);
		clickDialog("确定");
		run(2000);
		assertEquals("FlightTicketListActivity", top.getClass().getSimpleName());
		click("关闭"); // the list's first-time guide over its flights
		back();
		run(2000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		push("{\"description\":\"公司通知：差旅标准调整\",\"customContent\":{\"pushType\":7,\"userId\":\"U1001\","
				+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M77\","
				+ "\"content\":\"自下月起国内机票经济舱标准调整为全价八折。\"}}");
		push("{\"description\":\"订单待审批\",\"customContent\":{\"pushType\":1,\"userId\":\"U1001\","
				+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M78\",\"content\":\"李娜的机票订单待审批\"}}");
		run(500);
		click("我的");
		run(2000);
		clickItem("gridview", 8); // 消息中心
		run(2000);
		assertEquals("MessageCenterListActivity", top.getClass().getSimpleName());
		assertTrue(texts().containsAll(java.util.Arrays.asList("公司通知：差旅标准调整", "订单待审批")));
		click("公司通知：差旅标准调整");
		run(500);
		clickDialog("确定");
		run(3000);
		assertEquals("ShowTextMessageActivity", top.getClass().getSimpleName());
		assertTrue(texts().contains("自下月起国内机票经济舱标准调整为全价八折。"));
		assertEquals("U1001", backend.Store.obj("readMessages").get("M77").getAsString());
		com.yf.sqlite.DBManager db = new com.yf.sqlite.DBManager(RuntimeEnvironment.getApplication());
		assertEquals("1", db.query("SELECT * FROM PushMessage WHERE message_id = ?", new String[] { "M77" }).get(0)
				.getRead());
		db.closeDB();
		// back in the list, FilterActivity narrows it to the messages read
		click("title_return_bt");
		run(500);
		click("message_center_filter_imgV");
		run(500);
		click("消息状态");
		run(300);
		click("已读");
		run(300);
		click("filter_by_message_center_complete_tv");
		run(1000);
		assertTrue(texts().contains("公司通知：差旅标准调整"));
		assertFalse(texts().contains("订单待审批"));
	}

	/**
	 * A notice with no user id, pushed and confirmed while signed out: after zhangwei signs in, home shows him; an approval
	 * push with no user id, confirmed, opens its order.
	 */
	@Test
	public void noticeWithoutUserIdBeforeSignIn() throws Exception {
		assertTrue("the launcher starts", launch());
		push("{\"description\":\"公司通知\",\"customContent\":{\"pushType\":3,\"userName\":\"zhangwei\","
				+ "\"contentType\":\"1\",\"id\":\"M90\",\"orderNo\":\"\",\"orderType\":\"1\"}}");
		run(500);
		clickDialog("确定");
		run(500);
		click("我的");
		run(2000);
		click("mycenter_login_ibtn");
		run(2000);
		type("login_username_et", "zhangwei");
		type("login_password_et", "123456");
		click("login_bt");
		run(4000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		assertTrue(texts().toString(), texts().contains("张伟"));
		// an approval push addressed by user name only, confirmed signed in: its order opens
		push("{\"description\":\"订单待审批\",\"customContent\":{\"pushType\":1,\"userName\":\"zhangwei\","
				+ "\"contentType\":\"1\",\"id\":\"M91\",\"orderNo\":\"F0000001\",\"orderType\":\"1\"}}");
		run(500);
		clickDialog("确定");
		run(2000);
		assertEquals("OrderNewFormActivity", top.getClass().getSimpleName());
	}

	/** A message pushed to lina, tapped in zhangwei's list: the switch of user signs lina in and opens it. */
	@Test
	public void anotherUsersMessageAfterSwitch() throws Exception {
		signIn();
		push("{\"description\":\"低价提醒：上海-北京\",\"customContent\":{\"pushType\":2,\"userId\":\"U1002\","
				+ "\"userName\":\"lina\",\"contentType\":\"1\",\"id\":\"M79\",\"orderNo\":\"\",\"orderType\":\"1\"}}");
		run(500);
		clickDialog("取消"); // the receiver's offer to open it now
		click("我的");
		run(2000);
		clickItem("gridview", 8); // 消息中心
		run(2000);
		click("低价提醒：上海-北京");
		run(500);
		clickDialog("确定");
		run(1000);
		assertEquals("LoginActivity", top.getClass().getSimpleName());
		type("login_username_et", "lina");
		type("login_password_et", "abc123");
		click("login_bt");
		run(4000);
		assertEquals("FlightTicketListActivity", top.getClass().getSimpleName());
		// back home, lina's 出差申请 opens and lists her requisition
		back(); // the list's notice
		run(500);
		back();
		run(2000);
		click("出差申请");
		run(2000);
		assertEquals("TravelRequisitionActivity", top.getClass().getSimpleName());
		String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) top.findViewById(com.yf.shinetour.R.id.webview)).getLastLoadedUrl();
		assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("SQ2701003"));
	}

	/** An approval push that names no order type, confirmed by zhangwei signed in: a toast says so, the app stays up. */
	@Test
	public void approvalPushWithoutOrderType() throws Exception {
		signIn();
		push("{\"description\":\"订单待审批\",\"customContent\":{\"pushType\":1,\"userId\":\"U1001\","
				+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M80\",\"content\":\"李娜的机票订单待审批\"}}");
		run(500);
		clickDialog("确定");
		run(1000);
		assertEquals("订单类型无法判断", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		// opened again from the message list: the same toast, the list stays
		org.robolectric.shadows.ShadowToast.reset();
		click("我的");
		run(2000);
		clickItem("gridview", 8); // 消息中心
		run(2000);
		click("订单待审批");
		run(500);
		clickDialog("确定");
		run(1000);
		assertEquals("订单类型无法判断", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("MessageCenterListActivity", top.getClass().getSimpleName());
	}

	/** The same push confirmed while no one is signed in: after zhangwei signs in, the home screen says so too. */
	@Test
	public void approvalPushWithoutOrderTypeBeforeSignIn() throws Exception {
		assertTrue("the launcher starts", launch());
		push("{\"description\":\"订单待审批\",\"customContent\":{\"pushType\":1,\"userId\":\"U1001\","
				+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M81\",\"orderNo\":\"\",\"orderType\":\"\"}}");
		run(500);
		clickDialog("确定");
		run(1000);
		assertEquals("LoginActivity", top.getClass().getSimpleName());
		type("login_username_et", "zhangwei");
		type("login_password_et", "123456");
		click("login_bt");
		run(4000);
		assertEquals("订单类型无法判断", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
	}
}
