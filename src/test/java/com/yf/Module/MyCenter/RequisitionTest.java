package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.webkit.WebView;

import com.yf.Guidestart.GuidePageActivity;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.sdk.AuthorizedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** 出差申请 shows its page; a partner app's sign-in asks consent (AuthorizedActivity) and goes on once the key checks. */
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
				.putExtra("requestName", "GoToHomePage").putExtra("loginName", "zhangwei").putExtra("loginPassword", "123456");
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
		assertEquals("GoToHomePage", auth.getSharedPreferences("AuthorizedInfo", 0).getString("requestName", ""));
		assertEquals("zhangwei", auth.getSharedPreferences("loaduser", 0).getString("name", ""));

		AuthorizedActivity bad = open(AuthorizedActivity.class, new Intent(sdk).putExtra("authKey", "SDK-NONE"));
		click(bad, "authorized_checkbox");
		click(bad, "authorized_confirm_bt");
		assertTrue(await(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast())));
	}
}
