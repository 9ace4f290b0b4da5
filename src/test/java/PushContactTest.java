import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Push contacts. Signed in as zhangwei, the push-contact list (opened as the flight order form opens it for a
 * passenger) shows his contacts from the stand-in; a contact added through PushContactAddOrEditActivity (a short
 * number refused first) is listed, and deleting it with its row's swipe menu removes it on the stand-in; the contacts
 * chosen when going back to the form are all his defaults there, and the screen below stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushContactTest extends AppDriver {

	@Test
	public void addAndDelete() throws Exception {
		signIn();
		android.app.Activity below = top;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.yf.shinetour.PushContactActivity.class);
		Bundle b = new Bundle();
		b.putString("fromActivity", "FillOutOrderActivity");
		ArrayList<String> ids = new ArrayList<String>();
		ids.add("U1001");
		b.putStringArrayList("psngIDList", ids);
		b.putInt("position", 0);
		intent.putExtras(b);
		open(intent);
		run(2000);
		assertTrue(texts().containsAll(java.util.Arrays.asList("周秘书", "行政前台")));

		click("contact_add_bt");
		run(1000);
		assertEquals("PushContactAddOrEditActivity", top.getClass().getSimpleName());
		type("push_contact_add_or_edit_name_et", "司机老李");
		type("push_contact_add_or_edit_number_et", "1390000");
		click("push_contact_add_or_edit_save_bt");
		run(500);
		assertEquals("手机号码不足11位,请检查", ShadowToast.getTextOfLatestToast());
		type("push_contact_add_or_edit_number_et", "13900000099");
		click("push_contact_add_or_edit_save_bt");
		run(3000);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("PushContactActivity", top.getClass().getSimpleName());
		assertTrue(texts().contains("司机老李"));

		ListView list = (ListView) top
				.findViewById(top.getResources().getIdentifier("push_contact_lv", "id", top.getPackageName()));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (has(list.getChildAt(i), "司机老李")) {
				assertTrue("saved as a default", ((android.widget.CheckBox) list.getChildAt(i).findViewById(com.yf.shinetour.R.id.hq_select_cb)).isChecked());
				System.out.println("  > swipe menu 删除 of 司机老李");
				menu(list.getChildAt(i)).performClick();
			}
		}
		run(3000);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(texts().contains("司机老李"));
		assertTrue(backend.Store.where(backend.Store.list("passengerRears"), "name", "司机老李").size() == 0);

		// 周秘书 is his default; 行政前台 chosen too and back to the form: both are his defaults on the stand-in
		click("行政前台");
		run(300);
		click("push_contact_back_bt");
		run(2000);
		assertFalse("the screen below stays open", below.isFinishing());
		try {
			for (com.google.gson.JsonObject r : backend.Store.objects(backend.Store.where(backend.Store.list("passengerRears"), "psngrId", "U1001")))
				assertEquals(r.get("name").getAsString(), 1, r.get("isUser").getAsInt());
		} finally {
			backend.Store.need(backend.Store.list("passengerRears"), "name", "行政前台", "").addProperty("isUser", 0);
		}
	}

	private static boolean has(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (has(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	private static View menu(View v) {
		if (v instanceof TextView && "删除".equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View m = menu(((ViewGroup) v).getChildAt(i));
				if (m != null)
					return m;
			}
		return null;
	}
}
