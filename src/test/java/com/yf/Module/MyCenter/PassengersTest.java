/*
 * Robolectric UI tests for the frequent-passenger screens, driving real activities through the
 * shared Screens helpers. Most tests sign in, open the frequent-passenger main screen, follow its
 * staff or dependant row into the list, switch to a tab and open an add or edit form. They then
 * submit bad input to check the toast each refusal shows, fix it, save, and reopen the list to
 * confirm what was kept. The two private helpers at the end are reused inside those form flows:
 * one adds a certificate through its own screen, the other picks a company and then a department.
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

import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByHotelPrivateActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByHotelPublicActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPrivateActivity;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPublicActivity;
import com.yf.Module.MyCenter.Controller.MyCenterCertificateActivity;
import com.yf.Module.MyCenter.Controller.NationActivity;
import com.yf.Module.MyCenter.Controller.PassagerInfoActivity;
import com.yf.Module.MyCenter.Controller.YSMyCenterCertificateActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassagerMainActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassengerActivity;
import com.yf.shinetour.AddZJActivity;
import com.yf.shinetour.DepartmentSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My centre > 常用旅客: the company's frequent passengers listed, one edited (bad names refused), one taken off; a new
 * one of the branch company added with her ID card (a missing birthday refused) and listed; ones added on the hotel
 * tab and privately (by a private user).
 */
@RunWith(RobolectricTestRunner.class)
public class PassengersTest {

	@Test
	public void listEditRefuseAndDelete() {
		signIn();
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_yg_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		// The list loads asynchronously, so the test waits until both seeded passengers are on
		// screen before touching rows.
		assertTrue(await(() -> shown(list).contains("李娜") && shown(list).contains("陈强")));

		// 长按李娜：编辑页载入她的资料
		ListView lv = (ListView) view(list, "push_contact_lv");
		// The same index is passed as child index, position and id; that only lines up while the
		// row's adapter position equals its index among the visible children.
		int i = row(lv, "李娜");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
		AddOrEditPassengerByPublicActivity edit = next(list, AddOrEditPassengerByPublicActivity.class);
		// A non-empty certificate field is required too, proving the whole record loaded, not just
		// the name typed into the form.
		assertTrue(shown(edit), await(() -> "李娜".equals(text(edit, "passage_name_et")) && !text(edit, "certificate_tv").isEmpty()));

		type(edit, "passage_name_et", "");
		click(edit, "title_confirm_tv");
		// The empty-name refusal is checked at once, without waiting, so it must be raised
		// synchronously on the confirm click.
		assertEquals("中文姓名不完整，请填写", ShadowToast.getTextOfLatestToast());
		type(edit, "passage_name_et", "李Na");
		click(edit, "title_confirm_tv");
		// A name mixing Han and Latin letters passes the completeness check but fails the Han-only
		// rule; this toast is awaited and also puts the current screen into the failure message.
		assertTrue(ShadowToast.getTextOfLatestToast() + shown(edit), await(() -> "中文姓名只能包含汉字".equals(ShadowToast.getTextOfLatestToast())));
		// A refused submit must leave the form open, otherwise the later retype would act on a
		// closing activity.
		assertTrue(!edit.isFinishing());

		type(edit, "passage_name_et", "李娜");
		type(edit, "passage_phone_et", "13912345678");
		click(edit, "title_confirm_tv");
		assertTrue("saved", await(edit::isFinishing));
		// A fresh list instance is opened so the new phone number comes from reloaded data rather
		// than from the old list's rows.
		FrequentPassengerActivity again = open(FrequentPassengerActivity.class, new Intent());
		assertTrue(await(() -> shown(again).contains("13912345678")));

		// 陈强的编辑页选中他的性别（男）
		ListView lv2 = (ListView) view(again, "push_contact_lv");
		int k = row(lv2, "陈强");
		lv2.getOnItemLongClickListener().onItemLongClick(lv2, lv2.getChildAt(k), k, k);
		AddOrEditPassengerByPublicActivity chen = next(again, AddOrEditPassengerByPublicActivity.class);
		assertTrue(await(() -> "陈强".equals(text(chen, "passage_name_et"))));
		// check_b is the male button, as the later female checks on check_g confirm; loading an
		// existing passenger must restore the saved gender.
		assertTrue("男", ((android.widget.RadioButton) view(chen, "check_b")).isChecked());

		// 左滑陈强，点删除：不再是常用旅客
		swipeMenu(lv2, row(lv2, "陈强"));
		// The deleted passenger must vanish from the same list first; the fresh list below then
		// shows the delete was stored and spared the other passenger.
		assertTrue(await(() -> !shown(again).contains("陈强")));
		FrequentPassengerActivity after = open(FrequentPassengerActivity.class, new Intent());
		assertTrue(await(() -> shown(after).contains("李娜")));
		assertTrue(!shown(after).contains("陈强"));
	}

	@Test
	public void addWithCertificate() {
		signIn();
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_yg_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		assertTrue(await(() -> shown(list).contains("李娜")));
		click(list, "contact_add_bt");
		AddOrEditPassengerByPublicActivity add = next(list, AddOrEditPassengerByPublicActivity.class);
		// The title distinguishes add mode from edit mode of the same activity.
		assertTrue(await(() -> "添加旅客".equals(text(add, "title_tv"))));
		type(add, "passage_name_et", "孙丽");
		view(add, "check_g").performClick(); // 女 (男 is checked for a new passenger)
		click(add, "title_confirm_tv");
		// Name and gender are set but no birthday, so this refusal is the first one the form
		// raises.
		assertEquals("出生日期为空，请填写", ShadowToast.getTextOfLatestToast());

		click(add, "passager_birthday_layout");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based: 4 is May, giving 1991-5-6; the private test's 8
		// likewise shows as "2012-9-1".
		date.updateDate(1991, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		companyAndDepartment(add, "明途商旅北京分公司", "综合部"); // the branch company, which the dialog offers too

		// 证件：新旅客的证件先留在本页，随旅客一起保存；一个证件时返回只关掉证件页，带回它
		click(add, "passager_certificate_layout");
		MyCenterCertificateActivity cert = next(add, MyCenterCertificateActivity.class);
		certificate(cert, 0, "110101199105061238", true);
		// Backing out with a single certificate hands that certificate back even though it was not
		// ticked as the default.
		click(cert, "push_contact_back_bt");
		back(add, cert);
		assertTrue("the form stays open", !add.isFinishing());
		assertEquals("身份证", text(add, "certificate_tv"));
		// 再加护照：返回时带回勾选为默认的那个
		click(add, "passager_certificate_layout");
		MyCenterCertificateActivity cert2 = next(add, MyCenterCertificateActivity.class);
		// The passport is added unticked, so the ticked ID card must stay the one handed back.
		certificate(cert2, 1, "E11223344", false);
		// Seeing the first, unsaved certificate here shows the form passed it back into the
		// certificate page.
		assertTrue(await(() -> shown(cert2).contains("110101199105061238")));
		click(cert2, "push_contact_back_bt");
		back(add, cert2);
		assertEquals("身份证", text(add, "certificate_tv"));

		click(add, "title_confirm_tv");
		// The save sends the passenger together with the certificates held on the form.
		assertTrue("saved", await(add::isFinishing));
		back(list, add);
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> positionOf(lv, "孙丽") >= 0));
		// 她的编辑页：保存的是女
		lv.setSelection(positionOf(lv, "孙丽"));
		assertTrue(await(() -> row(lv, "孙丽") >= 0));
		int i = row(lv, "孙丽");
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible position; for example, position 7 with row 5 at the top gives child 2.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i - lv.getFirstVisiblePosition()), i, i);
		AddOrEditPassengerByPublicActivity edit = next(list, AddOrEditPassengerByPublicActivity.class);
		assertTrue(await(() -> "孙丽".equals(text(edit, "passage_name_et"))));
		// Both radio buttons are checked to prove the saved gender was female, not just that the
		// female button is enabled.
		assertTrue("女", ((android.widget.RadioButton) view(edit, "check_g")).isChecked());
		assertTrue(!((android.widget.RadioButton) view(edit, "check_b")).isChecked());
	}

	/**
	 * 酒店 tab: a new passenger (a missing phone refused), Japanese by NationActivity (backing out of it again keeps
	 * that), so her English name is required;
	 * edited there, she stays the company's.
	 */
	@Test
	public void addOnHotelTab() {
		signIn();
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_yg_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		// This switches the list to the hotel tab, which is why the add button opens the hotel
		// form below.
		click(list, "employee_tv");
		click(list, "contact_add_bt");
		AddOrEditPassengerByHotelPublicActivity add = next(list, AddOrEditPassengerByHotelPublicActivity.class);
		assertTrue(await(() -> "新增旅客".equals(text(add, "title_tv"))));
		type(add, "passage_name_et", "周洁");
		click(add, "title_confirm_tv");
		// On this form a missing phone is refused before the gender, company or nationality are
		// examined.
		assertEquals("请输入乘机人的手机号", ShadowToast.getTextOfLatestToast());
		type(add, "passage_phone_et", "13911112222");
		view(add, "check_g").performClick();
		companyAndDepartment(add, "上海明途商旅科技有限公司", "研发部");

		click(add, "passager_nationality_layout");
		NationActivity nation = next(add, NationActivity.class);
		((android.widget.EditText) own(nation, "filter_edit")).setText("日本");
		// The condition is always false, so this only gives the nationality filter time to apply
		// before the row is tapped.
		await(() -> false, 200);
		tap(nation, "日本");
		back(add, nation);
		assertEquals("日本", text(add, "nationality_tv"));
		// 再开国籍页，不选即返回：仍是日本
		click(add, "passager_nationality_layout");
		NationActivity none = next(add, NationActivity.class);
		click(none, "title_return_bt");
		back(add, none);
		// Leaving the nationality page without a choice must not reset the earlier pick.
		assertEquals("日本", text(add, "nationality_tv"));
		click(add, "title_confirm_tv");
		// A non-Chinese nationality makes both English name parts required.
		assertEquals("旅客为非中国国籍，请将英文姓名填写完整", ShadowToast.getTextOfLatestToast());
		type(add, "passage_english_name_et", "ZHOU");
		type(add, "passage_english1_name_et", "JIE");
		view(add, "passager_set_switch").performClick(); // 设为常用旅客
		click(add, "title_confirm_tv");
		assertTrue("saved", await(add::isFinishing));
		back(list, add);
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> positionOf(lv, "周洁") >= 0));

		// 编辑她（酒店页）并保存：仍是公司的旅客
		lv.setSelection(positionOf(lv, "周洁"));
		assertTrue(await(() -> row(lv, "周洁") >= 0));
		int i = row(lv, "周洁");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i - lv.getFirstVisiblePosition()), i, i);
		AddOrEditPassengerByHotelPublicActivity edit = next(list, AddOrEditPassengerByHotelPublicActivity.class);
		assertTrue(await(() -> "周洁".equals(text(edit, "passage_name_et"))));
		// Saving unchanged from the hotel form must not move her out of the company's passengers.
		click(edit, "title_confirm_tv");
		assertTrue("saved", await(edit::isFinishing));
		FrequentPassengerActivity again = open(FrequentPassengerActivity.class, new Intent());
		ListView lv2 = (ListView) view(again, "push_contact_lv");
		assertTrue(await(() -> positionOf(lv2, "李娜") >= 0));
		// She is checked only after a seeded passenger appears, so the list has loaded before the
		// check runs.
		assertTrue(positionOf(lv2, "周洁") >= 0);
	}

	/**
	 * 员属, by a private user (wangfang): her new traveller with an ID card and passport (ticked as the default), Chinese
	 * by default.
	 */
	@Test
	public void addPrivate() {
		// A different account is used because the dependants flow needs a user who already has
		// dependants, one of them awaited below.
		signIn("wangfang", "888888");
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_ys_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> positionOf(lv, "王小明") >= 0));
		click(list, "contact_add_bt");
		AddOrEditPassengerByPrivateActivity add = next(list, AddOrEditPassengerByPrivateActivity.class);
		// A new dependant starts with China as nationality, so no English name is asked for.
		assertEquals("中国", text(add, "nationality_tv"));
		type(add, "passage_name_et", "张小晴");
		click(add, "passager_birthday_layout");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2012, 8, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> "2012-9-1".equals(text(add, "birthday_tv"))));
		click(add, "title_confirm_tv");
		// With a name and birthday set, a missing certificate is the next refusal.
		assertEquals("请添加一种登机证件", ShadowToast.getTextOfLatestToast());

		click(add, "passager_certificate_layout");
		YSMyCenterCertificateActivity cert = next(add, YSMyCenterCertificateActivity.class);
		certificate(cert, 0, "110101201209011236", false);
		certificate(cert, 1, "E99887766", true);
		click(cert, "push_contact_back_bt"); // 默认的证件带回
		back(add, cert);
		// With two certificates, the ticked one (index 1, the passport) comes back, not the first
		// added.
		assertEquals("护照", text(add, "certificate_tv"));
		click(add, "title_confirm_tv");
		// The latest toast becomes the failure message, so a refused save shows why.
		assertTrue(ShadowToast.getTextOfLatestToast(), await(add::isFinishing));
		back(list, add);
		assertTrue(await(() -> positionOf(lv, "张小晴") >= 0));
	}

	/** 员属, 酒店 tab: a guest by name and phone (a short number refused), listed there and not on the 机票 tab. */
	@Test
	public void addPrivateHotelGuest() {
		signIn();
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_ys_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		click(list, "employee_tv");
		click(list, "contact_add_bt");
		AddOrEditPassengerByHotelPrivateActivity add = next(list, AddOrEditPassengerByHotelPrivateActivity.class);
		type(add, "my_center__contact_add_or_edit_name_et", "刘芳");
		type(add, "my_center_contact_add_or_edit_number_et", "1390000");
		click(add, "head_confirm_tv");
		// Seven digits trip the length rule; the eleven-digit number below passes.
		assertEquals("手机号码不能小于11位", ShadowToast.getTextOfLatestToast());
		type(add, "my_center_contact_add_or_edit_number_et", "13900000021");
		click(add, "head_confirm_tv");
		assertTrue("saved", await(add::isFinishing));
		back(list, add);
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> positionOf(lv, "刘芳") >= 0));
		// 机票 tab: the travellers (with their certificates), not the hotel guests
		click(list, "selected_tv");
		assertTrue(await(() -> positionOf(lv, "张小雨") >= 0));
		assertTrue(positionOf(lv, "刘芳") < 0);
	}

	/** 员属 of a user who has none: the list says so; once a guest is added, the list's hint is back to 左滑删除. */
	@Test
	public void emptyPrivateListSaysSo() {
		signIn("lina", "abc123");
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_ys_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		// Both visibility and wording are checked, so an empty list must show the hint rather than
		// hide it.
		assertTrue(await(() -> view(list, "contact_tv").isShown() && "您还没有常用旅客，快去添加吧".equals(text(list, "contact_tv"))));
		click(list, "employee_tv");
		click(list, "contact_add_bt");
		AddOrEditPassengerByHotelPrivateActivity add = next(list, AddOrEditPassengerByHotelPrivateActivity.class);
		type(add, "my_center__contact_add_or_edit_name_et", "李安");
		type(add, "my_center_contact_add_or_edit_number_et", "13900000031");
		click(add, "head_confirm_tv");
		assertTrue("saved", await(add::isFinishing));
		back(list, add);
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> positionOf(lv, "李安") >= 0));
		// Read right after the new row appears, the hint has already switched back to the
		// swipe-to-delete text.
		assertEquals("左滑删除", text(list, "contact_tv"));
	}

	/** 本人资料 (the screen that a booking for oneself opens): a new email entered and saved is the one kept. */
	@Test
	public void ownInfoKeepsTheNewEmail() throws Exception {
		signIn();
		PassagerInfoActivity me = open(PassagerInfoActivity.class, new Intent());
		// The form is filled from the server first; waiting for both name and nationality avoids
		// typing into a form that is still loading.
		assertTrue(await(() -> "张伟".equals(text(me, "passage_name_et")) && "中国".equals(text(me, "nationality_tv"))));
		type(me, "passage_mail_et", "zhangwei@example.com");
		click(me, "title_confirm_tv");
		assertTrue(ShadowToast.getTextOfLatestToast(), await(me::isFinishing));
		// The email is read back through GetAppPassengerInfo, so the check covers what the backend
		// stored, not only the field.
		assertEquals("zhangwei@example.com", post("GetAppPassengerInfo", "{\"userID\":\"U1001\",\"sessionID\":\""
				+ com.yf.Common.Net.BaseRequest.getSessionID() + "\",\"psngrId\":\"U1001\"}").getAsJsonObject("appPassengerInfo")
				.get("email").getAsString());
	}

	/** A name with a rare character (喆, outside GB2312) inside it is offered for booking with its pinyin, the rest kept. */
	@Test
	public void rareCharacterNameKeepsTheRest() {
		signIn();
		PassagerInfoActivity me = open(PassagerInfoActivity.class, new Intent());
		assertTrue(await(() -> "张伟".equals(text(me, "passage_name_et")) && "中国".equals(text(me, "nationality_tv"))));
		type(me, "passage_name_et", "王喆明");
		// The focus listener is called directly with hasFocus false, which is what triggers the
		// rare-character check.
		view(me, "passage_name_et").getOnFocusChangeListener().onFocusChange(view(me, "passage_name_et"), false); // leaves the field
		assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof uk.me.lewisdeane.ldialogs.CustomDialog));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Worked example: in 王喆明 only the middle character is replaced, by its uppercase pinyin,
		// giving 王ZHE明.
		assertEquals("王ZHE明", text(me, "spz_et"));
	}

	/** A certificate added on AddZJActivity from the certificate list, ticked as the default or not. */
	private static void certificate(android.app.Activity cert, int type, String number, boolean asDefault) {
		click(cert, "contact_add_bt");
		AddZJActivity zj = next(cert, AddZJActivity.class);
		click(zj, "certType_tv");
		// The type is chosen by list index; the assertions elsewhere show 0 as the ID card and 1
		// as the passport.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		type(zj, "certNumber_et", number);
		((android.widget.CheckBox) view(zj, "isMRZJ_cb")).setChecked(asDefault);
		click(zj, "title_confirm_tv");
		back(cert, zj);
	}

	/** The company from its dialog, then the department from DepartmentSelectActivity. */
	private static void companyAndDepartment(android.app.Activity add, String company, String department) {
		click(add, "passager_company_layout");
		// Always false, so this only waits for the company dialog to show before its entry is
		// tapped.
		await(() -> false, 200);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), company);
		click(add, "passager_department_layout");
		// The department screen starts asynchronously, so next must not run before it has been
		// queued.
		assertTrue(await(() -> shadowOf(add).peekNextStartedActivity() != null));
		DepartmentSelectActivity dep = next(add, DepartmentSelectActivity.class);
		await(() -> false, 200);
		tap(dep, department);
		// Confirming hands the chosen department back to the passenger form.
		own(dep, "head_confirm_tv").performClick();
		back(add, dep);
	}
}
