import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: change password and points. Signed in as zhangwei: the points item of the my-centre grid shows the points and
 * their detail; the change-password screen (opened as the weak-password dialog opens it) refuses a wrong old
 * password with the stand-in's message, then changes it, after which the new password signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordPointsTest extends AppDriver {

	private String seedPassword;

	/** The stand-in outlives this test in the JVM: the seed password comes back for the tests after it. */
	@org.junit.After
	public void restorePassword() {
		if (seedPassword != null)
			backend.Store.need(backend.Store.list("users"), "userName", "zhangwei", "").addProperty("password", seedPassword);
	}

	@Test
	public void passwordAndPoints() throws Exception {
		signIn();
		seedPassword = backend.Store.need(backend.Store.list("users"), "userName", "zhangwei", "").get("password")
				.getAsString();
		click("我的");
		run(2000);
		clickItem("gridview", 1); // 积分管理
		run(3000);
		assertEquals("UserInfoPointActivity", top.getClass().getSimpleName());
		click("point_detail_layout");
		run(3000);
		assertEquals("UserInfoPointDetailActivity", top.getClass().getSimpleName());
		top.finish();
		run(500);
		top.finish();
		run(500);

		open(new Intent(RuntimeEnvironment.getApplication(), com.yf.shinetour.PasswordActivity.class));
		run(500);
		type("passage_name_et", "zhangwei");
		type("passage_password_et", "654321");
		type("passage_new_password_et", "abc12345");
		type("passage_confirm_passwor_et", "abc12345");
		click("title_confirm_tv");
		run(3000);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("PasswordActivity", top.getClass().getSimpleName());
		type("passage_password_et", "123456");
		click("title_confirm_tv");
		run(3000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		String stored = backend.Store.need(backend.Store.list("users"), "userName", "zhangwei", "").get("password")
				.getAsString();
		assertEquals(String.format("%032x", new java.math.BigInteger(1,
				java.security.MessageDigest.getInstance("MD5").digest("abc12345".getBytes("UTF-8")))), stored.toLowerCase());
	}
}
