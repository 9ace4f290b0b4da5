package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.yf.Common.PassengerListInfo;
import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPublicActivity;
import com.yf.Module.MyCenter.Controller.MyCenterCertificateActivity;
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
 * one added with her ID card (a missing birthday refused) and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengersTest {

	@Test
	public void listEditRefuseAndDelete() {
		signIn();
		FrequentPassagerMainActivity main = open(FrequentPassagerMainActivity.class, new Intent());
		click(main, "passager_yg_rl");
		FrequentPassengerActivity list = next(main, FrequentPassengerActivity.class);
		assertTrue(await(() -> shown(list).contains("李娜") && shown(list).contains("陈强")));

		// 长按李娜：编辑页载入她的资料
		ListView lv = (ListView) view(list, "push_contact_lv");
		int i = row(lv, "李娜");
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(i), i, i);
		AddOrEditPassengerByPublicActivity edit = next(list, AddOrEditPassengerByPublicActivity.class);
		assertTrue(shown(edit), await(() -> "李娜".equals(text(edit, "passage_name_et")) && !text(edit, "certificate_tv").isEmpty()));

		type(edit, "passage_name_et", "");
		click(edit, "title_confirm_tv");
		assertEquals("中文姓名不完整，请填写", ShadowToast.getTextOfLatestToast());
		type(edit, "passage_name_et", "李Na");
		click(edit, "title_confirm_tv");
		assertTrue(ShadowToast.getTextOfLatestToast() + shown(edit), await(() -> "中文姓名只能包含汉字".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!edit.isFinishing());

		type(edit, "passage_name_et", "李娜");
		type(edit, "passage_phone_et", "13912345678");
		click(edit, "title_confirm_tv");
		assertTrue("saved", await(edit::isFinishing));
		FrequentPassengerActivity again = open(FrequentPassengerActivity.class, new Intent());
		assertTrue(await(() -> shown(again).contains("13912345678")));

		// 左滑陈强，点删除：不再是常用旅客
		ListView lv2 = (ListView) view(again, "push_contact_lv");
		swipeMenu(lv2, row(lv2, "陈强"));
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
		assertTrue(await(() -> "添加旅客".equals(text(add, "title_tv"))));
		type(add, "passage_name_et", "孙丽");
		click(add, "title_confirm_tv");
		assertEquals("出生日期为空，请填写", ShadowToast.getTextOfLatestToast());

		click(add, "passager_birthday_layout");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1991, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(add, "passager_company_layout");
		await(() -> false, 200);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上海明途商旅科技有限公司");
		click(add, "passager_department_layout");
		assertTrue(await(() -> shadowOf(add).peekNextStartedActivity() != null));
		DepartmentSelectActivity dep = next(add, DepartmentSelectActivity.class);
		await(() -> false, 200);
		tap(dep, "财务部");
		// 确定：屏幕上的那个（部门行的布局 outline.xml 也带着同名 id）
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) dep.findViewById(android.R.id.content)).getChildAt(0);
		for (int k = 0; k < root.getChildCount(); k++)
			if (root.getChildAt(k).getId() == view(dep, "head_confirm_tv").getId())
				root.getChildAt(k).performClick();
		back(add, dep);

		// 证件：新旅客的证件先留在本页，随旅客一起保存
		click(add, "passager_certificate_layout");
		MyCenterCertificateActivity cert = next(add, MyCenterCertificateActivity.class);
		click(cert, "contact_add_bt");
		AddZJActivity zj = next(cert, AddZJActivity.class);
		click(zj, "certType_tv");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(zj, "certNumber_et", "110101199105061238");
		click(zj, "title_confirm_tv");
		back(cert, zj);
		assertTrue(await(() -> shown(cert).contains("110101199105061238")));
		tap(cert, "身份证");
		back(add, cert);
		assertEquals("身份证", text(add, "certificate_tv"));

		click(add, "title_confirm_tv");
		assertTrue("saved", await(add::isFinishing));
		back(list, add);
		ListView lv = (ListView) view(list, "push_contact_lv");
		assertTrue(await(() -> names(lv).contains("孙丽")));
	}

	/** The names of the passengers that list holds, shown or scrolled off. */
	private static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < lv.getCount(); k++)
			sb.append(((PassengerListInfo) lv.getItemAtPosition(k)).getNameDicList().get(0).get("Value")).append('|');
		return sb.toString();
	}
}
