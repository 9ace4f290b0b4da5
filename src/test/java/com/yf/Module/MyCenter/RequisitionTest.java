package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.sdk.AuthorizedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

		Intent sdk = new Intent().putExtra("authKey", "SDK-SHT001-7F3A").putExtra("packageName", "com.example.partnertravel")
				.putExtra("requestName", "GoToHomePage").putExtra("loginName", "zhangwei").putExtra("loginPassword", "123456");
		AuthorizedActivity auth = open(AuthorizedActivity.class, sdk);
		click(auth, "authorized_confirm_bt");
		assertEquals("请先勾选同意获取您的个人信息", ShadowToast.getTextOfLatestToast());
		click(auth, "authorized_checkbox");
		click(auth, "authorized_confirm_bt");
		// 授权码有效：记下要去的页面，重启应用到首页
		assertTrue(await(() -> auth.getSharedPreferences("AuthorizedInfo", 0).getString("requestName", "").equals("GoToHomePage")));
		assertTrue(auth.getSharedPreferences("AleardyAuth", 0).getBoolean("isAuth", false));

		AuthorizedActivity bad = open(AuthorizedActivity.class, new Intent(sdk).putExtra("authKey", "SDK-NONE"));
		click(bad, "authorized_checkbox");
		click(bad, "authorized_confirm_bt");
		assertTrue(await(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast())));
	}
}
