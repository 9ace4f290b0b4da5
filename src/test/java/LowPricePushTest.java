import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Low-price push settings. Signed in as zhangwei, his push opens the flights that his setting finds; the screen
 * shows his stored setting (route, dates, hours, the number of flights it finds); a save without a route is refused;
 * deleting the setting removes it on the stand-in and from the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LowPricePushTest extends AppDriver {

	private final com.google.gson.JsonArray seed = new com.google.gson.JsonArray();

	/** The stand-in outlives this test in the JVM: the deleted seed setting comes back for the tests after it. */
	@org.junit.After
	public void restoreSettings() {
		for (com.google.gson.JsonElement e : seed)
			if (!backend.Store.list("lowPriceSettings").contains(e))
				backend.Store.list("lowPriceSettings").add(e);
	}

	@Test
	public void listSaveDelete() throws Exception {
		signIn();
		// his low-price push opens the flights of the setting's first day not past
		push("{\"description\":\"低价提醒：上海-北京\",\"customContent\":{\"pushType\":2,\"userId\":\"U1001\","
				+ "\"userName\":\"zhangwei\",\"contentType\":\"1\",\"id\":\"M76\",\"orderNo\":\"\",\"orderType\":\"1\"}}");
		run(500);
		clickDialog("确定");
		run(2000);
		assertTrue(texts().toString(), texts().containsAll(java.util.Arrays.asList("中国东方航空MU5101", "中国国际航空CA1502")));
		seed.addAll(backend.Store.list("lowPriceSettings"));
		open(new Intent(RuntimeEnvironment.getApplication(), com.yf.shinetour.LowPricePushActivity.class));
		run(2000);
		assertTrue(texts().containsAll(java.util.Arrays.asList("上海-北京", "2026-12-20至2026-12-31", "08:00~18:00")));
		// the flights it finds: MU5101 08:00 and CA1502 12:30 (CA1858 07:30 and HU7606 18:40 are outside its hours)
		assertEquals("2", ((android.widget.TextView) top.findViewById(com.yf.shinetour.R.id.djts_numb01_tv)).getText().toString());

		click("save_bt");
		run(300);
		assertEquals("航线请填写完整", ShadowToast.getTextOfLatestToast());

		click("dele01_bt");
		run(2000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(android.view.View.GONE, top.findViewById(top.getResources().getIdentifier("ts_rl", "id",
				top.getPackageName())).getVisibility());
		// the deleted setting's route and its 删除 go with it
		assertTrue(texts().toString(), !texts().contains("上海-北京") && !texts().contains("删除"));
		assertEquals(0, backend.Store.where(backend.Store.list("lowPriceSettings"), "userID", "U1001").size());
	}
}
