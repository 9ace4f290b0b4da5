import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in from the start. The my-centre tab's sign-in button opens LoginActivity; an empty user name and a wrong
 * password are refused with the messages the screen and the stand-in give; the right password (seed: zhangwei /
 * 123456) lands on 我的 with the user's name and no sign-in button; signed out again, 我的 shows the sign-in button and
 * no name.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppDriver {

	@Test
	public void signIn() throws Exception {
		assertTrue("the launcher starts", launch());
		click("我的");
		run(2000);
		click("mycenter_login_ibtn");
		run(2000);
		assertEquals("LoginActivity", top.getClass().getSimpleName());

		click("login_bt");
		run(500);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

		type("login_username_et", "zhangwei");
		type("login_password_et", "wrong1");
		click("login_bt");
		run(3000);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("LoginActivity", top.getClass().getSimpleName());

		type("login_password_et", "123456");
		click("login_bt");
		run(4000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		assertEquals(true, texts().contains("张伟"));
		assertTrue("no sign-in button while signed in", !top.findViewById(com.yf.shinetour.R.id.mycenter_login_ibtn).isShown());

		// signed out (系统设置's 重新登录, then back), 我的 shows the sign-in button and no name
		clickItem("gridview", 11);
		run(2000);
		click("outlogin_ll");
		run(2000);
		assertEquals("LoginActivity", top.getClass().getSimpleName());
		back();
		run(1000);
		click("title_return_bt");
		run(2000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		assertTrue(texts().toString(), !texts().contains("张伟"));
		assertTrue(top.findViewById(com.yf.shinetour.R.id.mycenter_login_ibtn).isShown());
	}
}
