/*
 * Runs my centre's frequent-contact screens against the backend: the seeded list, an add that
 * refuses a short phone number, an edit, a default change, a delete and a pick for an order form.
 * Every step after a save opens a new list, so what it checks comes from the backend. A tap on a
 * row makes that contact the default, unless the list was opened with the FillOutOrderActivity
 * extra, when the tap returns the contact and closes. badge reads the default mark from a row's
 * laid-out view.
 */
package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yf.Module.MyCenter.Controller.AddOrEditFrequentContactActivity;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My centre > 我的联系人: list, add (a short number refused), modify, make default (kept through an edit), delete. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void addModifyDefaultAndDelete() {
		signIn();
		FrequentContactActivity list = open(FrequentContactActivity.class, new Intent());
		assertTrue(await(() -> shown(list).contains("周秘书") && shown(list).contains("行政前台")));

		click(list, "contact_add_bt");
		AddOrEditFrequentContactActivity add = next(list, AddOrEditFrequentContactActivity.class);
		type(add, "my_center__contact_add_or_edit_name_et", "赵会计");
		// The seven-digit number is refused before any request: the toast is read at once, with no
		// await.
		type(add, "my_center_contact_add_or_edit_number_et", "1370000");
		click(add, "head_confirm_tv");
		assertEquals("联系人手机号请输入11位数字", ShadowToast.getTextOfLatestToast());
		type(add, "my_center_contact_add_or_edit_number_et", "13700000099");
		type(add, "contect_email_et", "zhao@shinetour.com");
		click(add, "head_confirm_tv");
		// Passing isFinishing is the only sign that the create request succeeded.
		assertTrue("created", await(add::isFinishing));

		FrequentContactActivity list2 = open(FrequentContactActivity.class, new Intent());
		ListView lv = (ListView) view(list2, "push_contact_lv");
		assertTrue(await(() -> row(lv, "赵会计") >= 0));
		int i = row(lv, "赵会计");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
		AddOrEditFrequentContactActivity edit = next(list2, AddOrEditFrequentContactActivity.class);
		// The edit screen is filled in with the saved number, which shows the contact was stored
		// as typed.
		assertEquals("13700000099", text(edit, "my_center_contact_add_or_edit_number_et"));
		type(edit, "my_center_contact_add_or_edit_number_et", "13700000098");
		click(edit, "head_confirm_tv");
		assertTrue("modified", await(edit::isFinishing));

		FrequentContactActivity list3 = open(FrequentContactActivity.class, new Intent());
		ListView lv3 = (ListView) view(list3, "push_contact_lv");
		assertTrue(await(() -> shown(list3).contains("13700000098")));
		// 点行政前台：成为默认联系人（周秘书不再是）
		int j = row(lv3, "行政前台");
		lv3.performItemClick(lv3.getChildAt(j), j, j);
		// Both badges are checked, so a reply that marked two defaults, or none, fails.
		assertTrue(await(() -> badge(lv3, "行政前台") && !badge(lv3, "周秘书")));
		// 编辑默认联系人并保存：仍是默认
		int k = row(lv3, "行政前台");
		lv3.getOnItemLongClickListener().onItemLongClick(lv3, lv3.getChildAt(k), k, k);
		AddOrEditFrequentContactActivity same = next(list3, AddOrEditFrequentContactActivity.class);
		click(same, "head_confirm_tv");
		// The latest toast is in the message, so a refused save shows its reason.
		assertTrue("modified " + ShadowToast.getTextOfLatestToast(), await(same::isFinishing));
		FrequentContactActivity list4 = open(FrequentContactActivity.class, new Intent());
		ListView lv4 = (ListView) view(list4, "push_contact_lv");
		assertTrue(await(() -> row(lv4, "行政前台") >= 0 && badge(lv4, "行政前台")));

		// The delete uses the earlier list, which stays usable, and the wait requires the default
		// contact to remain while the deleted one is gone.
		swipeMenu(lv3, row(lv3, "赵会计"));
		assertTrue("deleted", await(() -> row(lv3, "行政前台") >= 0 && row(lv3, "赵会计") < 0));

		// 填写订单时选周秘书：带回并设为默认；关掉的列表不留进度框，也不再加载
		FrequentContactActivity pick = open(FrequentContactActivity.class, new Intent().putExtra("FillOutOrderActivity", true));
		ListView lv5 = (ListView) view(pick, "push_contact_lv");
		assertTrue(await(() -> row(lv5, "周秘书") >= 0));
		// Toasts are cleared here, so the zero count checked after the wait only counts toasts
		// that come after the pick.
		ShadowToast.reset();
		int m = row(lv5, "周秘书");
		lv5.performItemClick(lv5.getChildAt(m), m, m);
		// In pick mode the tap returns the name in the result intent and finishes the list at
		// once.
		assertEquals("周秘书", shadowOf(pick).getResultIntent().getStringExtra("lianxiren_name"));
		assertTrue("closed with no dialog", pick.isFinishing() && !pick.progressdialog.isShowing());
		// backend.Store is read directly to confirm the picked contact was made the default there,
		// with isDefault set to 1.
		assertTrue(await(() -> backend.Store.find(backend.Store.list("commonContacts"), "name", "周秘书").get("isDefault").getAsInt() == 1));
		// The condition is never true, so this is a plain 1.5-second wait for any late reply to
		// show a toast or a dialog.
		await(() -> false, 1500);
		assertEquals("no reload", 0, ShadowToast.shownToastCount());
		assertTrue(!pick.progressdialog.isShowing());
	}

	/** Whether the row of name shows the default-contact badge. */
	private static boolean badge(ListView lv, String name) {
		// row gives an adapter position, and subtracting the first visible position turns it into
		// a child index. If the name is missing, i is -1 and getChildAt returns null, but i >= 0
		// is tested first, so the null row is never used.
		int i = row(lv, name);
		View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
		return i >= 0 && row.findViewById(row.getResources().getIdentifier(
				"item_mycenter_frequentcontact_default_linkman_title_tv", "id", "com.yf.shinetour")).getVisibility() == View.VISIBLE;
	}
}
