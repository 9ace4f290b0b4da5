package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.yf.Common.CommonContact;
import com.yf.Module.MyCenter.Controller.AddOrEditFrequentContactActivity;
import com.yf.Module.MyCenter.Controller.FrequentContactActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My centre's frequent contacts: the list from the stand-in, and a contact added on the edit screen joins it. */
@RunWith(RobolectricTestRunner.class)
public class FrequentContactTest {

	static List<String> names(FrequentContactActivity list) {
		ListView lv = (ListView) Screens.view(list, "push_contact_lv");
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(((CommonContact) lv.getAdapter().getItem(i)).getName());
		return r;
	}

	@Test
	public void anAddedContactIsListed() {
		Screens.signIn("zhangwei", "123456");
		FrequentContactActivity list = Screens.open(FrequentContactActivity.class);
		Screens.idle(2000);
		assertEquals(java.util.Arrays.asList("周秘书", "行政前台"), names(list));
		Screens.click(list, "contact_add_bt");
		AddOrEditFrequentContactActivity add = Screens.next(list, AddOrEditFrequentContactActivity.class);
		Screens.type(add, "my_center__contact_add_or_edit_name_et", "吴经理");
		Screens.type(add, "my_center_contact_add_or_edit_number_et", "13911112222");
		Screens.click(add, "head_confirm_tv");
		Screens.until(add::isFinishing);
		assertTrue(add.isFinishing());
		FrequentContactActivity again = Screens.open(FrequentContactActivity.class);
		Screens.idle(2000);
		assertEquals(java.util.Arrays.asList("周秘书", "行政前台", "吴经理"), names(again));
	}
}
