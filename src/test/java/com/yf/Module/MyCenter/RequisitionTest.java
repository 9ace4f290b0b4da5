package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.webkit.WebView;

import com.yf.Guidestart.GuidePageActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.sdk.AuthorizedActivity;
import com.yf.shinetour.HomePageMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * 出差申请 shows its page; a partner app's sign-in asks consent (AuthorizedActivity) and goes on once the key checks, to
 * the screen it asks for (the hotel query), once.
 */
@RunWith(RobolectricTestRunner.class)
public class RequisitionTest {

	@Test
	public void requisitionPageAndSdkConsent() {
		signIn();
		String url = "http://127.0.0.1/ShineTourMobileWebMiddleService/Trip/page/index.html?data=x";
		TravelRequisitionActivity req = open(TravelRequisitionActivity.class, new Intent().putExtra("url", url));
		assertEquals(url, shadowOf((WebView) view(req, "webview")).getLastLoadedUrl());

		// 另一应用按类名启动授权页（导出的），交来授权码、包名、要去的页面和用户的登录名、密码
		Intent sdk = new Intent().setClassName("com.yf.shinetour", AuthorizedActivity.class.getName())
				.putExtra("authKey", "SDK-SHT001-7F3A").putExtra("packageName", "com.example.partnertravel")
				.putExtra("requestName", "GotoHotel").putExtra("loginName", "zhangwei").putExtra("loginPassword", "123456");
		assertTrue("another app may start it", req.getPackageManager().resolveActivity(sdk, 0).activityInfo.exported);
		AuthorizedActivity auth = open(AuthorizedActivity.class, sdk);
		click(auth, "authorized_confirm_bt");
		assertEquals("请先勾选同意获取您的个人信息", ShadowToast.getTextOfLatestToast());
		click(auth, "authorized_checkbox");
		click(auth, "authorized_confirm_bt");
		// 授权码有效：记下要去的页面和登录名，应用重启到引导页（带着授权码）
		ShadowAlarmManager alarms = shadowOf(auth.getSystemService(AlarmManager.class));
		assertTrue(ShadowToast.getTextOfLatestToast(), await(() -> alarms.peekNextScheduledAlarm() != null));
		Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(GuidePageActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("SDK-SHT001-7F3A", restart.getStringExtra("authKey"));
		assertEquals("GotoHotel", auth.getSharedPreferences("AuthorizedInfo", 0).getString("requestName", ""));
		assertEquals("zhangwei", auth.getSharedPreferences("loaduser", 0).getString("name", ""));
		// the home screen that the restart lands on opens the hotel query, once: a later home screen stays home
		HomePageMenuActivity home = open(HomePageMenuActivity.class, new Intent());
		assertTrue("the hotel query opens", await(() -> started(home)));
		HomePageMenuActivity later = open(HomePageMenuActivity.class, new Intent());
		assertFalse("a later home screen opens it again", await(() -> started(later), 4000));

		AuthorizedActivity bad = open(AuthorizedActivity.class, new Intent(sdk).putExtra("authKey", "SDK-NONE"));
		click(bad, "authorized_checkbox");
		click(bad, "authorized_confirm_bt");
		assertTrue(await(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Whether the screens started since last asked include the hotel query. */
	private static boolean started(HomePageMenuActivity home) {
		boolean hotel = false;
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;)
			hotel |= i.getComponent().getClassName().equals(DomesticHotelQueryActivity.class.getName());
		return hotel;
	}
}
