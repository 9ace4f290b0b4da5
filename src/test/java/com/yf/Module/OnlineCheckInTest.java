package com.yf.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Module.Airplanes.Controller.OnlineCheckinSuccessActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.onlinecheckin.seat.SelectMovieSeatActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Online check-in of a booked flight: the passenger found by name and phone, a seat picked on the seat map, the
 * stand-in checks in and the result screen shows the seat.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCheckInTest {

	/** A submitted order for tomorrow's CA1858, booked on the stand-in as the booking screens send it. */
	static void bookTomorrow() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		HttpURLConnection h = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("backend.port", "8089")
				+ "/SaveAndSubmitOrder").openConnection();
		h.setRequestMethod("POST");
		h.setDoOutput(true);
		try (OutputStream os = h.getOutputStream()) {
			os.write(("{\"request\":{\"contactName\":\"张伟\",\"mobile\":\"13800000001\",\"flightList\":[\"" + day
					+ "_CA1858_Y\"],\"passengerList\":[{\"passengerName\":\"刘洋\",\"psngrId\":\"P1005\",\"passengerCode\":\"P1005\","
					+ "\"certificateType\":\"身份证\",\"certificateID\":\"110105197804083333\"}]}}")
					.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"10000\""));
	}

	@Test
	public void aBookedPassengerChecksInOnTheSeatPicked() throws Exception {
		Screens.signIn("zhangwei", "123456");
		bookTomorrow();
		MyCenterOnlineCheckInActivity find = Screens.open(MyCenterOnlineCheckInActivity.class);
		Screens.type(find, "passage_name_et", "刘洋");
		Screens.type(find, "passage_phone_et", "13800000006"); // his own phone (the booking's contact is 张伟's)
		Screens.click(find, "online_checkin_btn");
		SelectMovieSeatActivity seats = Screens.next(find, SelectMovieSeatActivity.class);
		Screens.idle(2000);
		GridView map = (GridView) Screens.view(seats, "seat_gv");
		Screens.pick(map, 7); // row 2, seat A (rows of A B C aisle D E F)
		assertEquals("刘洋：2A", Screens.text(seats, "seat_num_tv"));
		Screens.click(seats, "seat_ok");
		OnlineCheckinSuccessActivity done = Screens.next(seats, OnlineCheckinSuccessActivity.class);
		ListView lv = (ListView) Screens.view(done, "online_checkin_Lv");
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Y 2A", ((TextView) row.findViewById(com.yf.shinetour.R.id.online_clazz_tv)).getText() + " "
				+ ((TextView) row.findViewById(com.yf.shinetour.R.id.online_seat_tv)).getText()); // the booked cabin, the seat
	}
}
