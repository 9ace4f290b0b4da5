package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.yf.Module.DomesticHotel.Controller.DomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSaveSuccessActivity;
import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a company booking of the first room's prepaid rate, submitted, and the success screen with the order number. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

	@Test
	public void booksARoomForTheCompany() throws Exception {
		HotelScreens s = HotelSearchTest.hotelList("zhangwei", "123456", "上海");
		s.clickItem(R.id.hotal_ListView, 0);
		s.waitFor(DomesticHotelRoomInfoActivity.class, 5000);
		s.run(3000);
		AdapterView<?> rooms = (AdapterView<?>) s.view(R.id.hotel_room_info_listview);
		View room = rooms.getAdapter().getView(0, null, rooms);
		AdapterView<?> rates = (AdapterView<?>) room.findViewById(R.id.hotel_room_priceinfo_listview);
		rates.getAdapter().getView(1, null, rates).findViewById(R.id.room_info_booking_btn).performClick();
		s.waitFor(DomesticHotelCreateOrderActivity.class, 5000);
		s.run(4000);
		s.type(R.id.order_lixiren_et, "张伟");
		s.type(R.id.order_phone_et, "13800000001");
		s.click(R.id.commit_bt);
		s.waitFor(DomesticHotelSaveSuccessActivity.class, 8000);
		s.run(3000);
		String shown = s.texts();
		assertTrue(shown, shown.matches(".*H\\d{10,}.*") && shown.contains("上海外滩华庭酒店"));
	}
}
