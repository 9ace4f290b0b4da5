package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.yf.Common.Util.AppContext;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCityActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelListActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSearchActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSubSelectActivity;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From the home screen to the hotel search, a city picked by keyword, and the list of that city's hotels for
 * the dates, priced by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

	/**
	 * The app's start (the start page loads the city lists and opens the home screen), the home screen's hotel entry,
	 * whose search sends a signed-out user to sign in; signed in, the home screen's hotel entry again.
	 */
	static HotelScreens search(String user, String password) throws Exception {
		HotelScreens s = new HotelScreens();
		Application app = RuntimeEnvironment.getApplication();
		s.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		s.waitFor(HomePageMenuActivity.class, 40000);
		s.click(R.id.dom_hotel_img);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		s.click(R.id.query_bt);
		s.waitFor(LoginActivity.class, 3000);
		s.type(R.id.login_username_et, user);
		s.type(R.id.login_password_et, password);
		s.click(R.id.login_bt);
		s.waitFor(HomePageMenuActivity.class, 8000);
		s.run(2000);
		s.click(R.id.dom_hotel_img);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		return s;
	}

	/** From the hotel search to the hotel list of a city picked by keyword. */
	static HotelScreens hotelList(String user, String password, String city) throws Exception {
		return hotelList(search(user, password), city);
	}

	/** From the hotel search on top to the hotel list of a city picked by keyword. */
	static HotelScreens hotelList(HotelScreens s, String city) throws Exception {
		city(s, city);
		s.click(R.id.query_bt);
		s.waitFor(DomesticHotelListActivity.class, 5000);
		s.run(3000);
		return s;
	}

	/** On the hotel search, a city picked by keyword. */
	static void city(HotelScreens s, String city) throws Exception {
		s.click(R.id.rt_set_out_city);
		s.waitFor(DomesticHotelCityActivity.class, 5000);
		EditText search = (EditText) s.view(R.id.filter_edit);
		search.setText(city);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		s.run(2000);
		s.clickItem(R.id.search_result, 0);
		s.waitFor(DomesticHotelQueryActivity.class, 5000);
	}

	@Test
	public void listsTheHotelsOfThePickedCity() throws Exception {
		HotelScreens s = search("zhangwei", "123456");
		// the located city, Beijing (the location setting's default): a row tells its distance from the device
		assertEquals("北京", ((TextView) s.view(R.id.set_out_city_tv)).getText().toString());
		s.click(R.id.query_bt);
		s.waitFor(DomesticHotelListActivity.class, 5000);
		s.run(3000);
		String shown = s.rows(R.id.hotal_ListView).toString();
		assertTrue(shown, shown.contains("北京王府井汉悦酒店") && shown.contains("距您0.66公里"));
		// breakfast on, then off again: the hotel without breakfast is back
		s.click(R.id.zao_rl);
		s.run(2000);
		s.click(R.id.zao_rl);
		s.run(2000);
		assertTrue(s.rows(R.id.hotal_ListView).toString(), s.rows(R.id.hotal_ListView).toString().contains("北京国贸锦江之星"));
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		shown = hotelList(s, "上海").rows(R.id.hotal_ListView).toString();
		assertTrue(shown, shown.contains("上海外滩华庭酒店") && shown.contains("上海陆家嘴锦江之星"));
		assertFalse(shown, shown.contains("北京王府井汉悦酒店"));
		// the filter's 协议酒店: the company's agreement hotels only
		s.click(R.id.flight_ticket_list_sx_ll);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_by_xie_rl).performClick();
		popupItem(s, R.id.filter_by_flight_lv, 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_by_flight_complete_rl).performClick();
		s.run(2000);
		List<String> rows = s.rows(R.id.hotal_ListView);
		assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).contains("上海外滩华庭酒店"));
	}

	/**
	 * The keyword screen finds a hotel by name; its subway line screen picks a station; the list, sorted by distance
	 * from it, narrowed to a brand, measured from a scenic spot of its place popup and filtered by bed, is shown on the
	 * map, where a tap on the marker opens that hotel.
	 */
	@Test
	public void narrowsByStationSortAndBrandAndShowsTheMap() throws Exception {
		HotelScreens s = search("zhangwei", "123456");
		city(s, "上海");
		s.click(R.id.rt_hotel_local);
		s.waitFor(DomesticHotelSearchActivity.class, 3000);
		s.run(1500);
		s.type(R.id.edittext, "锦江");
		s.run(1500);
		assertEquals("[[上海陆家嘴锦江之星,上海, 酒店]]", s.rows(R.id.search_result_listview).toString());
		s.click(R.id.cancel_btn);
		AdapterView<?> places = (AdapterView<?>) s.view(R.id.place_listview);
		places.getAdapter().getView(0, null, places).findViewById(R.id.more_subway_ll).performClick();
		s.waitFor(DomesticHotelSubSelectActivity.class, 3000);
		s.clickItem(R.id.second_lv, 1);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		assertEquals("陆家嘴站", ((TextView) s.view(R.id.hotel_local_tv)).getText().toString());
		s.click(R.id.query_bt);
		s.waitFor(DomesticHotelListActivity.class, 5000);
		s.run(2000);

		s.click(R.id.flight_ticket_list_tax_ll);
		popupItem(s, R.id.px_lv, 1); // 距离优先
		s.run(2000);
		List<String> rows = s.rows(R.id.hotal_ListView);
		assertTrue(rows.toString(), rows.size() == 2 && rows.get(0).contains("上海陆家嘴锦江之星"));

		s.click(R.id.pp_rl);
		PopupWindow brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popupItem(s, R.id.domestichotel_gridview, 1); // 锦江之星
		brands.getContentView().findViewById(R.id.filter_by_flight_complete_rl).performClick();
		s.run(2000);
		rows = s.rows(R.id.hotal_ListView);
		assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).contains("上海陆家嘴锦江之星"));
		// the list's place popup: a scenic spot (its second column is the last) is where distances are measured from
		s.click(R.id.flight_ticket_list_time_ll);
		popupItem(s, R.id.First_list, 4); // 景点
		s.run(1500);
		popupItem(s, R.id.second_list, 0); // 外滩
		s.run(2000);
		assertTrue(s.rows(R.id.hotal_ListView).toString(), s.rows(R.id.hotal_ListView).get(0).contains("景点外滩1.98公里"));
		// twin beds: that hotel has none; the filter off again brings it back
		s.click(R.id.schuang_rl);
		s.run(2000);
		assertEquals("[]", s.rows(R.id.hotal_ListView).toString());
		s.click(R.id.schuang_rl);
		s.run(2000);
		assertEquals(1, s.rows(R.id.hotal_ListView).size());

		s.click(R.id.title_change_bt);
		s.waitFor(MapModelActivity.class, 3000);
		s.run(1000);
		View map = s.view(R.id.bmapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		// the map is centred on the first hotel: a tap in the middle is a tap on its marker
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		s.waitFor(DomesticHotelRoomInfoActivity.class, 3000);
		s.run(2000);
		assertTrue(s.texts(), s.texts().contains("上海陆家嘴锦江之星"));
		// the station picked on the subway line screen is kept as the newest keyword history entry, its place text named
		List<?> history = (List<?>) ((AppContext) RuntimeEnvironment.getApplication())
				.readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
		assertEquals("[陆家嘴站, , , L12, 地铁陆家嘴站, 地铁, 上海]", String.valueOf(history == null ? null : history.get(0)));
	}

	/** The place screen's subway row: its line's second hot station is the place the search takes. */
	@Test
	public void picksAHotSubwayStation() throws Exception {
		HotelScreens s = search("lina", "abc123");
		city(s, "上海");
		s.click(R.id.rt_hotel_local);
		s.waitFor(DomesticHotelSearchActivity.class, 3000);
		s.run(1500);
		AdapterView<?> places = (AdapterView<?>) s.view(R.id.place_listview);
		AdapterView<?> hot = (AdapterView<?>) places.getAdapter().getView(0, null, places).findViewById(R.id.gridview);
		hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1); // 陆家嘴站 (2号线, Shanghai's one line)
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		assertTrue(s.texts(), ((TextView) s.view(R.id.hotel_local_tv)).getText().toString().contains("陆家嘴站"));
	}

	/** After the place screen's 清除历史, a place picked from its rows or its districts is the only one kept. */
	@Test
	public void clearedHistoryStaysCleared() throws Exception {
		HotelScreens s = search("lina", "abc123");
		for (int pick = 0; pick < 3; pick++) {
			s.click(R.id.rt_hotel_local);
			s.waitFor(DomesticHotelSearchActivity.class, 3000);
			s.run(1500);
			if (pick > 0)
				s.click(R.id.clear_his__ll);
			// a station of the subway row as shown (1), else a district (0, 2)
			View shown = pick == 1 ? ((AdapterView<?>) s.view(R.id.place_listview)).getChildAt(0)
					: ((android.view.ViewGroup) s.view(R.id.parent_ll)).getChildAt(0);
			AdapterView<?> grid = (AdapterView<?>) shown.findViewById(R.id.gridview);
			grid.performItemClick(null, pick / 2, pick / 2);
			s.waitFor(DomesticHotelQueryActivity.class, 3000);
			List<?> history = (List<?>) ((AppContext) RuntimeEnvironment.getApplication())
					.readObject(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY);
			assertEquals(String.valueOf(history), 1, history.size());
		}
	}

	/** With a city in the history, the city list's third row is the hot-city header: a tap there picks no city. */
	@Test
	public void hotHeaderIsNoCity() throws Exception {
		HotelScreens s = search("lina", "abc123");
		s.click(R.id.rt_set_out_city);
		s.waitFor(DomesticHotelCityActivity.class, 5000);
		s.clickItem(R.id.country_lvcountry, 2); // the first city, now in the history
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		String city = ((TextView) s.view(R.id.set_out_city_tv)).getText().toString();
		s.click(R.id.rt_set_out_city);
		s.waitFor(DomesticHotelCityActivity.class, 5000);
		s.clickItem(R.id.country_lvcountry, 2);
		s.run(1000);
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		assertEquals(city, ((TextView) s.view(R.id.set_out_city_tv)).getText().toString());
	}

	/** Taps row i of the list or grid with this id on the popup shown last. */
	private static void popupItem(HotelScreens s, int id, int i) {
		AdapterView<?> list = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(id);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		s.run(300);
	}

	@Test
	public void saysSoWhenTheCityHasNoHotel() throws Exception {
		HotelScreens s = search("lina", "abc123");
		// a place the city search does not know: its no-result bar says so
		s.click(R.id.rt_set_out_city);
		s.waitFor(DomesticHotelCityActivity.class, 5000);
		EditText search = (EditText) s.view(R.id.filter_edit);
		search.setText("火星");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		s.run(2000);
		assertTrue(s.texts(), s.view(R.id.bottom_ll).getVisibility() == View.VISIBLE && s.texts().contains("无搜索结果"));
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		hotelList(s, "杭州");
		assertEquals("未找到相关酒店", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, s.view(R.id.empty_tv).getVisibility());
		// the search's 预订政策: the page served is the company's travel policy
		s.click(R.id.title_return_bt);
		s.waitFor(DomesticHotelQueryActivity.class, 3000);
		s.click(R.id.yudingzhengce_ll);
		String url = shadowOf((WebView) s.waitFor(TravelRequisitionActivity.class, 3000).findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>差旅政策</title>"));
	}

	/** The first hotel of the list, its first room: books the room's rate of that row. */
	static void bookRate(HotelScreens s, int rate) throws Exception {
		s.clickItem(R.id.hotal_ListView, 0);
		s.waitFor(DomesticHotelRoomInfoActivity.class, 5000);
		AdapterView<?> rooms = (AdapterView<?>) s.view(R.id.hotel_room_info_listview);
		com.yf.Module.Screens.until(() -> rooms.getAdapter() != null); // the detail's rooms, in real time
		View room = rooms.getAdapter().getView(0, null, rooms);
		AdapterView<?> rates = (AdapterView<?>) room.findViewById(R.id.hotel_room_priceinfo_listview);
		rates.getAdapter().getView(rate, null, rates).findViewById(R.id.room_info_booking_btn).performClick();
	}
}
