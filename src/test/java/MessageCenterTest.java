import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: message centre. A notice pushed to zhangwei is handed to MyPushMessageReceiver, which stores it in SQLite; the
 * my-centre grid's message item lists it, tapping it and confirming opens the text in ShowTextMessageActivity, and the
 * message is marked read on the stand-in and in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends AppDriver {

	@Test
	public void pushStoredListedRead() throws Exception {
		signIn();
		new com.yf.Common.Util.MyPushMessageReceiver().onMessage(RuntimeEnvironment.getApplication(),
				"{\"description\":\"公司通知：差旅标准调整\",\"customContent\":{\"pushType\":7,\"userId\":\"U1001\","
						+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M77\","
						+ "\"content\":\"自下月起国内机票经济舱标准调整为全价八折。\"}}", null);
		run(500);
		click("我的");
		run(2000);
		clickItem("gridview", 8); // 消息中心
		run(2000);
		assertEquals("MessageCenterListActivity", top.getClass().getSimpleName());
		assertTrue(texts().contains("公司通知：差旅标准调整"));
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
	}
}
