/*
 * Drives my centre's certificate and frequent-flier-card screens through their views against the
 * backend. Each change is checked by opening a fresh instance of the same screen, so the test sees
 * what the backend now returns. Each test signs in first, then reaches a passenger's edit screen
 * through edit(), which finds her in the frequent list and long-presses her row. From there a
 * certificate or card list is opened and changed: a default picked, an item added, or one swiped
 * away. The backend answers asynchronously, so every check polls with await rather than reading
 * once.
 */
package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPrivateActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPublicActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassagerMainActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassengerActivity;
import com.yf.Module.MyCenter.Controller.MyCenterCLKActivity;
import com.yf.Module.MyCenter.Controller.MyCenterCertificateActivity;
import com.yf.Module.MyCenter.Controller.YSMyCenterCertificateActivity;
import com.yf.shinetour.AddCLKActivity;
import com.yf.shinetour.AddZJActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A passenger's certificates kept on the stand-in: a company passenger's (default set, one deleted), a private one's
 * (one added, not as the default, then deleted); a passenger's frequent-flier cards (one added, one deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

	/** The passenger's edit screen, from my centre's frequent list (员工 or 员属) by a long press on her row. */
	private static <T extends android.app.Activity> T edit(String listRow, String name, Class<T> cls) {
		// Each call opens a new frequent-passenger main screen with an empty intent, so edit() can
		// be called again mid-test to reload the passenger from the backend.
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, listRow);
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		ListView lv = (ListView) view(list, "push_contact_lv");
		// The first wait only needs her among the loaded items, which is enough for setSelection
		// to scroll to her. The second wait needs row to find her before the long press, so a row
		// still scrolling into view is not missed.
		assertTrue(await(() -> positionOf(lv, name) >= 0));
		lv.setSelection(positionOf(lv, name)); // scrolled to her row
		assertTrue(await(() -> row(lv, name) >= 0));
		int i = row(lv, name);
		// The listener is called directly, with the index passed as both position and id and the
		// child at that index as the row view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
		T edit = next(list, cls);
		// The edit screen counts as ready only once the name is filled and a certificate type is
		// shown; returning earlier would let callers read an empty certificate_tv.
		assertTrue(await(() -> name.equals(text(edit, "passage_name_et")) && !text(edit, "certificate_tv").isEmpty()));
		return edit;
	}

	@Test
	public void companyPassengerDefaultAndDelete() {
		signIn();
		AddOrEditPassengerByPublicActivity edit = edit("passager_yg_rl", "赵敏", AddOrEditPassengerByPublicActivity.class);
		// Before any change the default is 身份证, taken from the backend's seeded data.
		assertEquals("身份证", text(edit, "certificate_tv"));
		click(edit, "passager_certificate_layout");
		MyCenterCertificateActivity cert = next(edit, MyCenterCertificateActivity.class);
		assertTrue(await(() -> shown(cert).contains("C01234567")));
		// Tapping a non-default certificate picks it: the list closes at once, and the assertion
		// requires that no progress dialog is left showing.
		tap(cert, "港澳通行证");
		assertTrue("closed with no dialog", cert.isFinishing() && !cert.progressdialog.isShowing());
		// The dialog count is taken before going back, so any dialog a late reply shows afterwards
		// would raise it and fail the no-reload check.
		int shows = ShadowDialog.getShownDialogs().size();
		back(edit, cert);
		assertEquals("港澳通行证", text(edit, "certificate_tv"));
		// SetAppCertificateDefault, sent as the list closed: its reply loads no list on the closed screen
		assertTrue("no reload", !await(() -> ShadowDialog.getShownDialogs().size() > shows, 1500));

		// 重新打开：默认证件来自服务端；左滑删除港澳通行证
		AddOrEditPassengerByPublicActivity again = edit("passager_yg_rl", "赵敏", AddOrEditPassengerByPublicActivity.class);
		// The edit screen was reopened from the list, so this value comes from the backend, which
		// shows the pick was saved rather than only handed back.
		assertEquals("港澳通行证", text(again, "certificate_tv"));
		click(again, "passager_certificate_layout");
		MyCenterCertificateActivity cert2 = next(again, MyCenterCertificateActivity.class);
		ListView lv = (ListView) view(cert2, "push_contact_lv");
		assertTrue(await(() -> row(lv, "港澳通行证") >= 0));
		swipeMenu(lv, row(lv, "港澳通行证"));
		// The wait also requires the 身份证 row to remain, so a reply that emptied the whole list
		// would fail.
		assertTrue(await(() -> row(lv, "港澳通行证") < 0 && row(lv, "身份证") >= 0));
		click(cert2, "push_contact_back_bt");
		click(again, "title_confirm_tv"); // 保存旅客：删掉的证件不回来
		assertTrue("saved", await(again::isFinishing));
		// A new list opened with the earlier list's intent reloads the same passenger's
		// certificates. This shows the saved passenger still lacks the deleted one.
		MyCenterCertificateActivity cert3 = open(MyCenterCertificateActivity.class, cert2.getIntent());
		assertTrue(await(() -> shown(cert3).contains("320102199211202222")));
		assertTrue(!shown(cert3).contains("C01234567"));
	}

	@Test
	public void privatePassengerAddAndDelete() {
		signIn();
		AddOrEditPassengerByPrivateActivity edit = edit("passager_ys_rl", "张小雨", AddOrEditPassengerByPrivateActivity.class);
		click(edit, "passager_certificate_layout");
		YSMyCenterCertificateActivity cert = next(edit, YSMyCenterCertificateActivity.class);
		assertTrue(await(() -> shown(cert).contains("310101198309092468")));
		click(cert, "contact_add_bt");
		AddZJActivity zj = next(cert, AddZJActivity.class);
		click(zj, "certType_tv");
		// Picks the second entry of the certificate-type dialog; the later wait for a 护照 row
		// holding the typed number relies on that entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		type(zj, "certNumber_et", "E55667788");
		click(zj, "title_confirm_tv");
		// isFinishing is used as the sign that the add screen's save succeeded and it closed
		// itself.
		assertTrue("saved", await(zj::isFinishing));
		// 未勾选“设为默认证件”：默认的仍是身份证
		assertEquals("身份证", text(edit("passager_ys_rl", "张小雨", AddOrEditPassengerByPrivateActivity.class), "certificate_tv"));

		// 回到证件列表（onResume 从服务端重新载入）
		YSMyCenterCertificateActivity list = open(YSMyCenterCertificateActivity.class, cert.getIntent());
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> row(lv, "护照") >= 0 && shown(list).contains("E55667788")));
		swipeMenu(lv, row(lv, "护照"));
		assertTrue(await(() -> row(lv, "护照") < 0));
		// A second fresh list confirms the swipe deleted the certificate on the backend, not only
		// from the list on screen.
		YSMyCenterCertificateActivity after = open(YSMyCenterCertificateActivity.class, cert.getIntent());
		assertTrue(await(() -> shown(after).contains("310101198309092468")));
		assertTrue(!shown(after).contains("E55667788"));
	}

	/** 常旅卡, from the passenger's edit screen: one added (kept on the stand-in, listed again), the other deleted. */
	@Test
	public void flierCardsAddedAndDeleted() {
		signIn();
		AddOrEditPassengerByPublicActivity edit = edit("passager_yg_rl", "李娜", AddOrEditPassengerByPublicActivity.class);
		click(edit, "passager_card_layout");
		MyCenterCLKActivity cards = next(edit, MyCenterCLKActivity.class);
		assertTrue(await(() -> shown(cards).contains("MU660012345")));
		click(cards, "contact_add_bt");
		AddCLKActivity add = next(cards, AddCLKActivity.class);
		// The condition is never true, so this await simply waits out its 500 ms limit. That gives
		// the card-type list time to load before the name field is tapped.
		await(() -> false, 500); // GetFlierCardTypeList
		click(add, "cardName_tv");
		await(() -> false, 200);
		// tap looks for the card name inside the latest dialog's decor view, where the card-type
		// choices are shown.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "南航明珠卡");
		type(add, "cardNumber_et", "CZ3300998877");
		click(add, "expiration_tv");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so month 11 is December; 2030, 11, 31 shows as
		// 2030-12-31, as the next assertion expects.
		date.updateDate(2030, 11, 31);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "2030-12-31".equals(text(add, "expiration_tv"))));
		click(add, "title_confirm_tv");
		assertTrue("saved", await(add::isFinishing));

		// 回到常旅卡列表（onResume 从服务端重新载入）；左滑删除东航的卡
		MyCenterCLKActivity list = open(MyCenterCLKActivity.class, cards.getIntent());
		ListView lv = (ListView) view(list, "push_contact_lv");
		// The wait needs both the new card's number and the old card's row, so the swipe below
		// finds its target.
		assertTrue(await(() -> shown(list).contains("CZ3300998877") && row(lv, "东航东方万里行") >= 0));
		swipeMenu(lv, row(lv, "东航东方万里行"));
		assertTrue(await(() -> row(lv, "东航东方万里行") < 0));
		MyCenterCLKActivity after = open(MyCenterCLKActivity.class, cards.getIntent());
		assertTrue(await(() -> shown(after).contains("CZ3300998877")));
		// The card swiped away must be absent from a freshly loaded list, while the added card
		// must still be there.
		assertTrue(!shown(after).contains("MU660012345"));
	}
}
