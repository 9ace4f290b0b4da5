/*
 * Robolectric test of the low-price push rules and the shake-to-book setting under system
 * settings. The push screen allows one rule: the add row is hidden while a rule exists. So the
 * test deletes the seeded rule, adds one through the city, time and discount pickers, reopens the
 * screen to see it, and deletes it again. The backend store is shared across tests, so the rules
 * seen at first are copied and put back after the test.
 */
package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yf.Common.CityCode;
import com.yf.Module.Airplanes.Controller.CityActivity;
import com.yf.Module.MyCenter.Controller.AddPushInfoActivity;
import com.yf.Module.MyCenter.Controller.AddTimeActivity;
import com.yf.Module.MyCenter.Controller.AddZeKouActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingPushActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 系统设置 > 低价推送: one rule at a time (the add row shows only when none is set): the seeded rule deleted, a rule added
 * (route, time slot, discount) and deleted on the stand-in; 摇动秒订 keeps its choice.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

	/**
	 * Holds the rules the backend had when the push screen first loaded.
	 */
	private final com.google.gson.JsonArray seed = new com.google.gson.JsonArray();

	/** The stand-in outlives this test in the JVM: zhangwei's seeded rule, deleted here, comes back for the tests after it. */
	@org.junit.After
	public void restoreRule() {
		// Only missing entries are added back, so running this twice leaves no duplicates.
		for (com.google.gson.JsonElement e : seed)
			if (!backend.Store.list("lowPriceSettings").contains(e))
				backend.Store.list("lowPriceSettings").add(e);
	}

	@Test
	public void lowPriceRuleAddedAndDeletedAndShakeSetting() {
		signIn();
		MyCenterSettingActivity set = open(MyCenterSettingActivity.class, new Intent());
		await(() -> false, 1000);
		click(set, "setting_push_layout");
		MyCenterSettingPushActivity push = next(set, MyCenterSettingPushActivity.class);
		assertTrue(await(() -> shown(push).contains("6折以下")));
		// The copy is taken before the delete below, so the seeded rule is captured while it still
		// exists.
		seed.addAll(backend.Store.list("lowPriceSettings"));
		// 只能设一条：已有提醒时添加一栏隐藏，先删掉它
		assertEquals(View.GONE, view(push, "setting_push_add_layout").getVisibility());
		ListView lv0 = (ListView) view(push, "push_contact_lv");
		swipeMenu(lv0, row(lv0, "6折以下"));
		assertTrue("deleted", await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, view(push, "setting_push_add_layout").getVisibility());

		click(push, "setting_push_add_layout");
		AddPushInfoActivity add = next(push, AddPushInfoActivity.class);
		click(add, "title_confirm_tv");
		assertEquals("出发城市请填写完整", ShadowToast.getTextOfLatestToast());
		pick(add, "rt_set_out_city", CityActivity.class, "广州");
		pick(add, "rt_arrive_city", CityActivity.class, "成都");
		pick(add, "rt_fly", AddTimeActivity.class, "06:00~11:59");
		pick(add, "rt_zekou", AddZeKouActivity.class, "3折以下");
		assertEquals("广州", text(add, "set_out_city_tv"));
		click(add, "title_confirm_tv");
		assertTrue("saved: " + ShadowToast.getTextOfLatestToast(), await(add::isFinishing));

		MyCenterSettingPushActivity push2 = open(MyCenterSettingPushActivity.class, new Intent());
		ListView lv = (ListView) view(push2, "push_contact_lv");
		assertTrue(await(() -> row(lv, "3折以下") >= 0));
		assertEquals(View.GONE, view(push2, "setting_push_add_layout").getVisibility());
		// Clearing toasts stops the earlier 删除成功 from satisfying the next delete's wait.
		ShadowToast.reset();
		swipeMenu(lv, row(lv, "3折以下"));
		assertTrue("deleted", await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		MyCenterSettingPushActivity push3 = open(MyCenterSettingPushActivity.class, new Intent());
		// The screen gets time to load first; otherwise the absence check below could pass on an
		// empty screen.
		await(() -> false, 1500);
		assertTrue(shown(push3), !shown(push3).contains("3折以下") && !shown(push3).contains("6折以下"));
		assertEquals(View.VISIBLE, view(push3, "setting_push_add_layout").getVisibility());

		click(set, "setting_shake_layout");
		MyCenterSettingShakeActivity shake = next(set, MyCenterSettingShakeActivity.class);
		assertTrue(await(() -> shown(shake).contains("国内机票须预订经济舱")));
		click(shake, "system_rqfw_rl");
		await(() -> false, 300);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "后天");
		MyCenterSettingShakeActivity shake2 = open(MyCenterSettingShakeActivity.class, new Intent());
		// The screen where the choice was made keeps it, and a fresh screen reads it back too.
		assertEquals("后天", text(shake, "system_rqfw_tv"));
		assertTrue(await(() -> "后天".equals(text(shake2, "system_rqfw_tv"))));
	}

	/** Opens the picker that tapping idName starts, taps text there and hands its answer back. */
	private static void pick(Activity a, String idName, Class<? extends Activity> picker, String text) {
		click(a, idName);
		Activity p = next(a, picker);
		if (picker == CityActivity.class) { // 城市列表按输入筛选，点第一个结果
			type(p, "filter_edit", text);
			ListView lv = (ListView) view(p, "country_lvcountry");
			// A one-element array lets the lambda record the index; the loop keeps the last item
			// whose Chinese name matches.
			int[] at = { -1 };
			assertTrue(await(() -> {
				for (int i = 0; i < lv.getAdapter().getCount(); i++)
					if (lv.getAdapter().getItem(i) instanceof CityCode && text.equals(((CityCode) lv.getAdapter().getItem(i)).getCN()))
						at[0] = i;
				return at[0] >= 0;
			}));
			// A null view is passed, so the list's item handling must work from the position
			// alone.
			lv.performItemClick(null, at[0], at[0]);
		} else {
			assertTrue(shown(p), await(() -> shown(p).contains(text)));
			tap(p, text);
		}
		back(a, p);
	}
}
