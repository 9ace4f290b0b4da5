import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: pay. Signed in as zhangwei with an unpaid train order kept on the stand-in, the pay screen (opened as the train
 * pay result opens it) shows the order and its price; without a choice it asks for one; Alipay, after
 * GetOrderPayPrice, answers unpaid and the screen says so, and the order stays unpaid; so does WeChat pay
 * (WXPayEntryActivity hands its answer to the train pay result).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppDriver {

	@Test
	public void payAnswersUnpaid() throws Exception {
		signIn();
		JsonObject order = new JsonObject();
		String no = backend.Store.nextOrderNo("T");
		order.addProperty("orderNo", no);
		order.addProperty("userID", "U1001");
		order.addProperty("companyId", "SHT001");
		order.addProperty("createTime", backend.Store.now());
		order.addProperty("productType", "5");
		order.addProperty("orderStatus", 1);
		order.addProperty("totalAmount", 553.5);
		order.addProperty("payStatus", "0");
		backend.Store.orders("train").add(order);

		Intent pay = new Intent(RuntimeEnvironment.getApplication(), com.yf.shinetour.PayActivity.class);
		pay.putExtra("orderNos", no);
		pay.putExtra("price", "553.5");
		pay.putExtra("info", "G1 北京南-上海虹桥 2026-12-20");
		pay.putExtra("orderType", 3);
		pay.putExtra("kinds", "train");
		pay.putExtra("productSubType", 5);
		open(pay);
		run(1000);
		assertTrue(texts().containsAll(java.util.Arrays.asList(no, "¥553.5", "G1 北京南-上海虹桥 2026-12-20")));

		click("pay_bt");
		run(500);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		click("zhifubao_rl");
		click("pay_bt");
		run(3000);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("PayActivity", top.getClass().getSimpleName());
		assertEquals("0", backend.Store.order(no).get("payStatus").getAsString());

		// WeChat on the phone: the stand-in makes the prepay order, WeChat answers unpaid (WXPayEntryActivity), and
		// the train pay result says so
		android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new android.content.pm.ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		click("weixin_rl");
		click("pay_bt");
		run(3000);
		assertEquals("TrainPayResultActivity", top.getClass().getSimpleName());
		assertTrue(texts().contains("重新支付"));
		assertEquals("0", backend.Store.order(no).get("payStatus").getAsString());
	}
}
