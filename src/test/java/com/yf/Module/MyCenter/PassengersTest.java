package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.yf.Module.MyCenter.Controller.AddOrEditPassengerByPublicActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassagerMainActivity;
import com.yf.Module.MyCenter.Controller.FrequentPassengerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My centre > 常用旅客: the company's frequent passengers listed, one edited (bad names refused), one taken off. */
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
}
