/*
 * Robolectric tests that sign in through the shared Screens helpers, change controls on the
 * settings screens, then open a fresh copy of each screen to check what it loads back.
 * pushSwitchAndPassword flips the trip-reminder switch and the booking-SMS and shake-booking
 * choices, then changes the password in the dialog that changePassword fills, signs in with the
 * new one and changes it back. Restoring 123456 at the end matters, because signIn() defaults to
 * that password. loadedSwitchSendsNoSave counts the dialogs shown to check that reopening the
 * screen sends no save.
 */
package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;

import com.yf.Common.Net.BaseRequest;
import com.yf.Module.MyCenter.Controller.MyCenterSettingActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingShakeActivity;
import com.yf.shinetour.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My centre > 系统设置: the trip-reminder push switch is kept on the stand-in, the booking SMS's 他人 and the shake
 * booking's 个人偏好 on the phone; the password is changed (and back).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void pushSwitchAndPassword() {
		signIn();
		MyCenterSettingActivity set = open(MyCenterSettingActivity.class, new Intent());
		// No condition here: this just idles a fixed 1.5 s so the screen's load reply has arrived
		// before the switch is read.
		await(() -> false, 1500);
		CompoundButton remind = (CompoundButton) view(set, "setting_remind_sbtn");
		// The state as loaded. The reopened screen must show the opposite state, which proves the
		// tap was saved.
		boolean was = remind.isChecked();
		remind.performClick();
		await(() -> false, 1500);
		view(set, "system_yddx_tr_rb").performClick(); // 预定短信：他人
		MyCenterSettingActivity set2 = open(MyCenterSettingActivity.class, new Intent());
		assertTrue("switch kept", await(() -> ((CompoundButton) view(set2, "setting_remind_sbtn")).isChecked() != was));
		assertTrue("他人 kept", ((CompoundButton) view(set2, "system_yddx_tr_rb")).isChecked());
		assertTrue(!((CompoundButton) view(set2, "system_yddx_br_rb")).isChecked());
		// Sets the SMS choice back off 他人.
		view(set2, "system_yddx_br_rb").performClick();

		// 摇动秒订：个人偏好 shows its ranges, and is kept
		MyCenterSettingShakeActivity shake = open(MyCenterSettingShakeActivity.class, new Intent());
		assertTrue("policy loaded", await(() -> ((android.widget.ListView) view(shake, "list")).getCount() > 0));
		assertTrue("航班要求 shown on the first visit", shown(shake).contains("个人偏好"));
		view(shake, "system_hbyq_grph_rb").performClick();
		assertEquals(android.view.View.VISIBLE, view(shake, "hbyq_state_ll").getVisibility());
		MyCenterSettingShakeActivity shake2 = open(MyCenterSettingShakeActivity.class, new Intent());
		assertTrue("个人偏好 kept", await(() -> ((CompoundButton) view(shake2, "system_hbyq_grph_rb")).isChecked()));
		// Sets the flight requirement back off 个人偏好.
		view(shake2, "system_hbyq_clzc_rb").performClick();

		changePassword(set2, "123456", "654321", "654322");
		// A mismatched confirmation must be refused with this toast, leaving the user signed in
		// for the matching attempt.
		assertEquals("两次填写新密码不一致，请重新填写", ShadowToast.getTextOfLatestToast());
		changePassword(set2, "123456", "654321", "654321");
		// A successful change ends the session. The session ID becomes empty, and the settings
		// screen starts LoginActivity, which next() opens.
		assertTrue("signed out", await(() -> "".equals(BaseRequest.getSessionID())));
		LoginActivity login = next(set2, LoginActivity.class);
		type(login, "login_username_et", "zhangwei");
		type(login, "login_password_et", "654321");
		click(login, "login_bt");
		assertTrue("signed in with the new password", await(() -> login.isFinishing() && !"".equals(BaseRequest.getSessionID())));

		MyCenterSettingActivity set3 = open(MyCenterSettingActivity.class, new Intent());
		// Puts the default password back so signIn() keeps working.
		changePassword(set3, "654321", "123456", "123456");
		assertTrue(await(() -> "".equals(BaseRequest.getSessionID())));
	}

	@Test
	public void loadedSwitchSendsNoSave() {
		signIn();
		MyCenterSettingActivity set = open(MyCenterSettingActivity.class, new Intent());
		await(() -> false, 1500);
		// Makes sure the switch ends up on, so the reopened screen loads it checked.
		if (!((CompoundButton) view(set, "setting_remind_sbtn")).isChecked()) { // 行程提醒：关
			view(set, "setting_remind_sbtn").performClick();
			await(() -> false, 1500);
		}
		// 再打开：载入的状态拨动开关，不是用户的操作，不另发保存（只有载入的等待框）
		ShadowDialog.reset();
		MyCenterSettingActivity set2 = open(MyCenterSettingActivity.class, new Intent());
		assertTrue(await(() -> ((CompoundButton) view(set2, "setting_remind_sbtn")).isChecked()));
		await(() -> false, 1500);
		// One dialog, the loading one; a save sent because the loaded state moved the switch would
		// add another.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	private static void changePassword(MyCenterSettingActivity set, String old, String new1, String new2) {
		click(set, "setting_password_layout");
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's fields are looked up by id name in the app's package, since view() searches
		// an activity rather than a dialog.
		int[] ids = { R("old_password_et"), R("new_password_et01"), R("new_password_et02") };
		String[] values = { old, new1, new2 };
		for (int i = 0; i < 3; i++)
			((android.widget.EditText) d.findViewById(ids[i])).setText(values[i]);
		tap(d.getWindow().getDecorView(), "确定");
	}

	/**
	 * Resolves an id name in com.yf.shinetour's resources; Android's getIdentifier yields 0 when
	 * the name is absent.
	 */
	private static int R(String id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.yf.shinetour");
	}
}
