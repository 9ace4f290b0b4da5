package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Controller.DomesticHotelCollectionActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCommentActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelListActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelCollectionInfo;
import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A hotel's rooms and prices for the dates and its comments, then a nearby hotel opened in its place, kept as a
 * favourite, listed among the favourites and removed there.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

	@Test
	public void showsRoomsAndKeepsAFavourite() throws Exception {
		HotelScreens s = HotelSearchTest.hotelList("lina", "abc123", "上海");
		// the list's twin-bed chip on and off again: the hotel's rooms are unrestricted, each listed once
		s.click(R.id.schuang_rl);
		s.run(2000);
		s.click(R.id.schuang_rl);
		s.run(2000);
		s.clickItem(R.id.hotal_ListView, 0);
		s.waitFor(DomesticHotelRoomInfoActivity.class, 5000);
		s.run(3000);
		String rooms = s.rows(R.id.hotel_room_info_listview).toString();
		assertTrue(rooms, rooms.contains("豪华江景房") && rooms.contains("高级双床房"));
		assertEquals(rooms, 2, s.rows(R.id.hotel_room_info_listview).size());
		// the company's agreement rate (agreementType 2) carries the agreement badge; its price is a whole night's
		AdapterView<?> roomList = (AdapterView<?>) s.view(R.id.hotel_room_info_listview);
		AdapterView<?> rates = (AdapterView<?>) roomList.getAdapter().getView(0, null, roomList).findViewById(R.id.hotel_room_priceinfo_listview);
		assertEquals(2, rates.getAdapter().getCount());
		assertEquals(View.VISIBLE, rates.getAdapter().getView(0, null, rates).findViewById(R.id.xieyi_iv).getVisibility());
		String price = ((TextView) rates.getAdapter().getView(0, null, rates).findViewById(R.id.room_info_price_tv)).getText().toString();
		assertTrue(price, price.matches("\\d+"));
		// its comments, all of them (recommendedType -1)
		s.click(R.id.rt_pls);
		s.waitFor(DomesticHotelCommentActivity.class, 3000);
		s.run(2000);
		assertTrue(s.rows(R.id.comment_lv).toString(), s.rows(R.id.comment_lv).toString().contains("江景很美，适合商务出差。"));
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelRoomInfoActivity.class, 3000);

		// a nearby hotel tapped is the one shown and kept
		s.clickItem(R.id.hotel_gridview, 0);
		s.run(2000);
		assertEquals("上海陆家嘴锦江之星", ((TextView) s.view(R.id.domestichotel_name_tv)).getText().toString());
		assertEquals("陆家嘴", ((TextView) s.view(R.id.domestichotel_quyu_tv)).getText().toString());
		// its promotion line is its own: it has none, so the first hotel's 商务协议价 goes
		assertEquals(View.GONE, s.view(R.id.chu_content_ll).getVisibility());
		// its address, the phone being in Beijing: the map, centred on it (a tap in the middle is on its marker)
		s.click(R.id.domestichotel_address_rl);
		s.waitFor(MapModelActivity.class, 3000);
		s.run(1000);
		View map = s.view(R.id.bmapView);
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("上海陆家嘴锦江之星", ShadowToast.getTextOfLatestToast());
		s.waitFor(DomesticHotelRoomInfoActivity.class, 3000);
		s.click(R.id.title_return_bt);
		s.waitFor(MapModelActivity.class, 3000);
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelRoomInfoActivity.class, 3000);
		s.click(R.id.shoucang_bt);
		s.run(2000);
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelListActivity.class, 3000);
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		s.click(R.id.sc_bt);
		s.waitFor(DomesticHotelCollectionActivity.class, 3000);
		s.run(2000);
		ListView list = (ListView) s.view(R.id.hotal_ListView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("上海陆家嘴锦江之星", ((DomesticHotelCollectionInfo) list.getAdapter().getItem(0)).getHotelName());
		assertEquals("陆家嘴", ((DomesticHotelCollectionInfo) list.getAdapter().getItem(0)).getHotelBusinessCircle());

		// the row's swipe menu (its gesture is ContactsTest's): 删除 takes it off the stand-in's favourites
		TextView delete = (TextView) ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1)).getChildAt(0);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		s.run(2000);
		assertEquals(View.VISIBLE, s.view(R.id.no_data_ll).getVisibility());
	}
}
