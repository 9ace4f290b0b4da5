import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: sign in from the start. The my-centre tab's sign-in button opens LoginActivity; an empty user name and a wrong
 * password are refused with the messages the screen and the stand-in give; the right password (seed: zhangwei /
 * 123456) lands on the home screen with the user's name.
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
	}
}
