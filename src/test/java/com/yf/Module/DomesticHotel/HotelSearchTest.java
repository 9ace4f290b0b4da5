package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.yf.Module.DomesticHotel.Controller.DomesticHotelCityActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelListActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: from the home screen to the hotel search, a city picked by keyword, and the list of that city's hotels for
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
		s.click(R.id.rt_set_out_city);
		s.waitFor(DomesticHotelCityActivity.class, 5000);
		EditText search = (EditText) s.view(R.id.filter_edit);
		search.setText(city);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		s.run(2000);
		s.clickItem(R.id.search_result, 0);
		s.waitFor(DomesticHotelQueryActivity.class, 5000);
		s.click(R.id.query_bt);
		s.waitFor(DomesticHotelListActivity.class, 5000);
		s.run(3000);
		return s;
	}

	@Test
	public void listsTheHotelsOfThePickedCity() throws Exception {
		HotelScreens s = hotelList("zhangwei", "123456", "上海");
		String shown = s.rows(R.id.hotal_ListView).toString();
		assertTrue(shown, shown.contains("上海外滩华庭酒店") && shown.contains("上海陆家嘴锦江之星"));
		assertFalse(shown, shown.contains("北京王府井汉悦酒店"));
	}

	@Test
	public void saysSoWhenTheCityHasNoHotel() throws Exception {
		HotelScreens s = hotelList("lina", "abc123", "杭州");
		assertEquals("未找到相关酒店", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, s.view(R.id.empty_tv).getVisibility());
	}
}
