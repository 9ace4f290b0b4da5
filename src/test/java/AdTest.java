import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ads and pages. The start page checks for a new version (UpdateManager, GetUpgradeInfo) and offers it; later,
 * the home page's banner (from GetAdvertisements) opens AdActivity, whose WebView loads the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppDriver {

	@Test
	public void bannerOpensPage() throws Exception {
		// the stand-in offers version 1.1 (GetUpgradeInfo): the start page says so; the user updates later
		startBackend();
		com.google.gson.JsonObject upgrade = backend.Store.obj("upgradeInfo");
		String seeded = upgrade.get("version").getAsString();
		upgrade.addProperty("version", "1.1");
		try {
			assertTrue("the launcher starts", launch());
		} finally {
			upgrade.addProperty("version", seeded);
		}
		assertTrue(dialogTexts().toString(), dialogTexts().contains("V1.1:1. 修复已知问题 2. 优化预订流程"));
		clickDialog("以后再说");
		run(2000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
		android.view.ViewGroup pager = (android.view.ViewGroup) top
				.findViewById(top.getResources().getIdentifier("homepage_advert_pager", "id", top.getPackageName()));
		System.out.println("  > tap the banner");
		pager.getChildAt(0).performClick();
		run(1000);
		assertEquals("AdActivity", top.getClass().getSimpleName());
		String title = texts().get(texts().size() - 1);
		String url = null;
		for (com.google.gson.JsonElement ad : backend.Store.list("advertisements"))
			if (title.equals(ad.getAsJsonObject().get("publicity").getAsString()))
				url = ad.getAsJsonObject().get("url").getAsString();
		assertTrue("the title is an ad's: " + title, url != null);
		android.webkit.WebView web = (android.webkit.WebView) top
				.findViewById(top.getResources().getIdentifier("ad_wv", "id", top.getPackageName()));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	/** The update's download fails (nothing answers at its address): the dialog says so; 取消 goes on home. */
	@Test
	public void updateDownloadFailureIsShown() throws Exception {
		startBackend();
		com.google.gson.JsonObject upgrade = backend.Store.obj("upgradeInfo");
		String seeded = upgrade.get("version").getAsString(), file = upgrade.get("appFile").getAsString();
		upgrade.addProperty("version", "1.1");
		upgrade.addProperty("appFile", "http://127.0.0.1:9/shinetour.apk");
		try {
			assertTrue("the launcher starts", launch());
		} finally {
			upgrade.addProperty("version", seeded);
			upgrade.addProperty("appFile", file);
		}
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		clickDialog("确定");
		run(2000);
		assertTrue(dialogTexts().toString(), dialogTexts().contains("下载失败"));
		clickDialog("取消");
		run(2000);
		assertEquals("HomePageMenuActivity", top.getClass().getSimpleName());
	}

	/** A hotel's picture on its detail page opens GalleryActivity with the hotel's images. */
	@Test
	public void hotelPicturesInTheGallery() throws Exception {
		signIn();
		click("首页");
		run(1000);
		click("dom_hotel_img");
		run(2000);
		click("rt_set_out_city");
		run(2000);
		type("filter_edit", "上海");
		searchKey("filter_edit");
		run(2000);
		clickItem("search_result", 0);
		run(1000);
		click("query_bt");
		run(4000);
		clickItem("hotal_ListView", 0);
		run(4000);
		assertEquals("DomesticHotelRoomInfoActivity", top.getClass().getSimpleName());
		click("picture_rl");
		run(1000);
		assertEquals("GalleryActivity", top.getClass().getSimpleName());
		assertTrue(texts().contains("1/3"));
	}
}
