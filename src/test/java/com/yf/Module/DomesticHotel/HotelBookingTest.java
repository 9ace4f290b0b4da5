package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreditCardActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelIllegalReasonActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSaveSuccessActivity;
import com.yf.Module.DomesticHotel.Controller.RoomAssignmentActivity;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.OrderManagerHotelsInfoActivity;
import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A company booking of a rate paid at the hotel, over the company's cap: a late arrival asks for the card
 * guarantee, a reason for the guest, the rooms assigned; submitted without a card it is refused, then with a card (a
 * number the stand-in refuses, then a good one) it reaches the success screen with the order number, sent for approval.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

	@Test
	public void booksARoomForTheCompany() throws Exception {
		HotelScreens s = HotelSearchTest.hotelList("zhangwei", "123456", "上海");
		// pay at the hotel, 1280 a night: over the company's cap for Shanghai, and guaranteed by card after 18:00
		HotelSearchTest.bookRate(s, 0);
		s.waitFor(DomesticHotelCreateOrderActivity.class, 5000);
		s.run(4000);

		// the latest arrival time: the last one offered asks for the card guarantee
		s.click(R.id.ddtime_rl);
		AdapterView<?> times = (AdapterView<?>) popup().findViewById(R.id.domestichotel_dd_gridview);
		int last = times.getAdapter().getCount() - 1;
		times.performItemClick(times.getAdapter().getView(last, null, times), last, last);
		s.run(2000);
		assertEquals(View.VISIBLE, s.view(R.id.creditcard_ll).getVisibility());
		// over the company's cap: a reason for the guest, then the rooms assigned
		AdapterView<?> guests = (AdapterView<?>) s.view(R.id.orderpassager_lv);
		View guest = guests.getAdapter().getView(0, null, guests);
		assertEquals("违规", ((TextView) guest.findViewById(R.id.item_clzc_tv)).getText().toString());
		guest.findViewById(R.id.item_clzc_rl).performClick();
		s.waitFor(DomesticHotelIllegalReasonActivity.class, 3000);
		s.run(1500);
		s.clickItem(R.id.list_reason_select, 0);
		s.waitFor(DomesticHotelCreateOrderActivity.class, 3000);
		s.click(R.id.fjfp_rl);
		s.waitFor(RoomAssignmentActivity.class, 3000);
		s.click(R.id.head_confirm_tv);
		s.waitFor(DomesticHotelCreateOrderActivity.class, 3000);
		s.type(R.id.order_lixiren_et, "张伟");
		s.type(R.id.order_phone_et, "13800000001");
		s.type(R.id.ccsqh_et, "SQ2026001");
		// no card yet: the stand-in refuses the guaranteed rate, and the form stays
		s.click(R.id.commit_bt);
		s.run(3000);
		assertEquals("该房型需信用卡担保，请添加信用卡", ShadowToast.getTextOfLatestToast());
		s.click(R.id.creditcard_ll);
		s.waitFor(DomesticHotelCreditCardActivity.class, 3000);
		s.click(R.id.bank_rl);
		AdapterView<?> banks = (AdapterView<?>) popup().findViewById(R.id.listview);
		banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
		s.run(300);
		s.type(R.id.card_num_et, "4111111111111112");
		s.type(R.id.time_et, "08/29");
		s.type(R.id.cvv_et, "123");
		s.type(R.id.name_et, "张伟");
		s.type(R.id.zhengjian_num_et, "310101198001010011");
		((CheckBox) s.view(R.id.check_box)).setChecked(true);
		s.click(R.id.ok_btn);
		s.run(2000);
		// the stand-in checks the number (Luhn): this one is refused, and the screen stays
		assertTrue(s.dialogTexts().toString(), s.dialogTexts().contains("该信用卡无效，请重新选择"));
		s.clickInDialog("确定");
		s.type(R.id.cvv_et, "1234"); // a four-digit security code (AMEX's) is taken too
		s.type(R.id.card_num_et, "4111111111111111");
		s.click(R.id.ok_btn);
		s.waitFor(DomesticHotelCreateOrderActivity.class, 3000);
		s.run(1000);
		s.click(R.id.commit_bt);
		s.waitFor(DomesticHotelSaveSuccessActivity.class, 8000);
		s.run(3000);
		String shown = s.texts();
		assertTrue(shown, shown.matches(".*H\\d{10,}.*") && shown.contains("上海外滩华庭酒店") && shown.contains("提交审批成功"));
		// the order's detail from the success screen's order list: the guest with his cost centre (the booking's costs)
		String no = shown.replaceAll(".*(H\\d{10,}).*", "$1");
		s.click(R.id.commit_orange_btn);
		s.waitFor(OrderManagerHotelsInfoActivity.class, 5000);
		s.run(3000);
		java.util.List<String> orders = s.rows(R.id.content_list);
		s.clickItem(R.id.content_list, orders.indexOf(orders.stream().filter(r -> r.contains(no)).findFirst().get()));
		s.waitFor(HotelOrderNewFormActivity.class, 5000);
		s.run(3000);
		assertTrue(s.texts(), !s.texts().contains("未知") && s.texts().contains("管理费用, ZHANG/WEI 张伟")
				&& s.texts().contains("房价超出公司标准"));
		// the booking's travel application number and the rate's way of paying
		assertEquals("SQ2026001", ((TextView) s.view(R.id.tv_authnum)).getText().toString());
		assertEquals("到店付", ((TextView) s.view(R.id.room_pay_tv)).getText().toString());
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
