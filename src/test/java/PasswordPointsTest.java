import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password and points. Signed in as zhangwei: the points item of the my-centre grid shows the points and
 * their detail. liuyang's password is flagged too simple on the stand-in: his sign-in answers 10012, whose dialog
 * opens the change-password screen; it refuses a wrong old password with the stand-in's message, then changes it, and
 * the app signs in with the new password on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordPointsTest extends AppDriver {

	private com.google.gson.JsonObject seedUser;

	/** The stand-in outlives this test in the JVM: the seed user comes back for the tests after it. */
	@org.junit.After
	public void restoreUser() {
		if (seedUser != null)
			for (String k : seedUser.keySet())
				backend.Store.need(backend.Store.list("users"), "userName", "liuyang", "").add(k, seedUser.get(k));
	}

	@Test
	public void points() throws Exception {
		signIn();
		click("我的");
		run(2000);
		clickItem("gridview", 1); // 积分管理
		run(3000);
		assertEquals("UserInfoPointActivity", top.getClass().getSimpleName());
		click("point_detail_layout");
		run(3000);
		assertEquals("UserInfoPointDetailActivity", top.getClass().getSimpleName());
	}

	@Test
	public void weakPasswordChanged() throws Exception {
		assertTrue("the launcher starts", launch());
		seedUser = backend.Store.need(backend.Store.list("users"), "userName", "liuyang", "").deepCopy();
		click("我的");
		run(2000);
		click("mycenter_login_ibtn");
		run(2000);
		type("login_username_et", "liuyang");
		type("login_password_et", "111111");
		click("login_bt");
		run(3000);
		assertEquals("LoginActivity", top.getClass().getSimpleName());
		assertTrue(dialogTexts().toString(), dialogTexts().get(dialogTexts().size() - 1).startsWith("密码过于简单"));
		clickDialog(""); // the dialog's confirm button has no label
		run(2000);
		assertEquals("PasswordActivity", top.getClass().getSimpleName());
		assertEquals("the screen is filled with the user signing in", "liuyang", field("passage_name_et").getText().toString());
		type("passage_password_et", "222222");
		type("passage_new_password_et", "abc12345");
		type("passage_confirm_passwor_et", "abc12345");
		click("title_confirm_tv");
		run(3000);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type("passage_password_et", "111111");
		click("title_confirm_tv");
		run(4000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		assertTrue("signed in with the new password", top.getSharedPreferences("loaduser", 0).getBoolean("ISLogin", false));
		assertFalse(com.yf.Common.Net.BaseRequest.getSessionID().isEmpty());
		// the user's default certificate is kept under his key, as a sign-in keeps it
		assertTrue(((com.yf.Common.Util.AppContext) top.getApplication())
				.readObject(com.yf.shinetour.LoginActivity.MR_ZJ) instanceof com.yf.Common.DefultZJ);
		// the new password served that sign-in and is not kept in the preferences
		assertFalse(top.getSharedPreferences("loaduser", 0).contains("password"));
	}
}
