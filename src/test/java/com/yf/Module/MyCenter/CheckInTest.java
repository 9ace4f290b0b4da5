/*
 * Runs online check-in from start to end. An order is created by posting CreateOrder straight to
 * the backend; the check-in screen then finds that flight, a seat is picked and confirmed, and a
 * repeat search finds nothing left. The record list shows the seat and opens the cancellation
 * screen. That screen stays open while a second order, for the same flight number today, takes the
 * same seat number. The seat is free because each date counts as a separate flight. Flight keys
 * are built from LocalDate.now(), so the dates follow the day the test runs.
 */
package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.yf.Common.Net.BaseRequest;
import com.yf.Module.Airplanes.Controller.CancelOnlineCheckinActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.onlinecheckin.seat.SelectMovieSeatActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My centre > 在线值机 / 值机记录: tomorrow's flight checked in on a chosen seat (then no longer offered), listed, then its
 * cancellation opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

	@Test
	public void checkInOnSeatThenCancel() throws Exception {
		// Signing in must come first: both orders below carry BaseRequest's session ID, which only
		// exists for a signed-in session.
		signIn();
		// 张伟为同事陈强订了明天的航班（机票预订页提交订单时发的同一请求）
		JsonObject d = post("CreateOrder", "{\"userID\":\"U1001\",\"sessionID\":\"" + BaseRequest.getSessionID()
				+ "\",\"flightList\":[\"" + LocalDate.now().plusDays(1) + "_MU5101_Y\"],\"passengerList\":[{\"psngrId\":\"P1003\","
				+ "\"passengerName\":\"陈强\",\"certificateType\":\"身份证\","
				+ "\"certificateID\":\"310101198203034567\"}],\"contactName\":\"张伟\",\"mobile\":\"13800000001\"}");
		// A code of 10000 means the order was created; the whole reply is the failure message so a
		// refusal can be diagnosed.
		assertEquals(d.toString(), "10000", d.get("code").getAsString());

		MyCenterOnlineCheckInActivity in = open(MyCenterOnlineCheckInActivity.class, new Intent());
		type(in, "passage_name_et", "陈强");
		type(in, "passage_phone_et", "13800000004");
		click(in, "online_checkin_btn");
		// peekNextStartedActivity leaves the start queued, so next() can still take it once the
		// search reply has arrived.
		assertTrue(await(() -> shadowOf(in).peekNextStartedActivity() != null));
		SelectMovieSeatActivity seat = next(in, SelectMovieSeatActivity.class);
		// The bars around 1C make it match a whole text on the seat map, not part of a longer
		// label; the screen's text is the failure message.
		assertTrue(shown(seat), await(() -> shown(seat).contains("|1C|")));
		tap(seat, "1C");
		assertEquals("陈强：1C", text(seat, "seat_num_tv"));
		click(seat, "seat_ok");
		assertTrue("checked in", await(() -> shadowOf(seat).peekNextStartedActivity() != null));
		// getNextStartedActivity consumes the start; the success screen is recognised only by the
		// end of its class name.
		assertTrue(shadowOf(seat).getNextStartedActivity().getComponent().getClassName().endsWith("OnlineCheckinSuccessActivity"));
		// 再查：已值机的航程不再列出
		MyCenterOnlineCheckInActivity again = open(MyCenterOnlineCheckInActivity.class, new Intent());
		type(again, "passage_name_et", "陈强");
		type(again, "passage_phone_et", "13800000004");
		click(again, "online_checkin_btn");
		// Searching again for the same passenger and phone now ends in the toast for no flight
		// left to check in, not in a seat map.
		assertTrue(await(() -> "非常抱歉，该乘机人暂无未值机航程".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

		MyCenterOnlineCheckInRecordActivity rec = open(MyCenterOnlineCheckInRecordActivity.class, new Intent());
		assertTrue(await(() -> shown(rec).contains("1C") && shown(rec).contains("取消值机")));
		assertTrue(shown(rec), shown(rec).contains("|中国东方航空MU5101|"));
		tap(rec, "取消值机");
		// The confirmation is the application's latest popup window; its button id is looked up by
		// name at run time.
		android.widget.PopupWindow confirm = shadowOf(rec.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(rec.getResources().getIdentifier("cancel_comfirm_btn", "id", rec.getPackageName())).performClick();
		// 可以取消：进入取消值机页（短信验证码确认），带着这条记录
		assertTrue(await(() -> shadowOf(rec).peekNextStartedActivity() != null));
		CancelOnlineCheckinActivity cancel = next(rec, CancelOnlineCheckinActivity.class);
		assertTrue(await(() -> shown(cancel).contains("陈强") && shown(cancel).contains("1C")));
		// The cabin shown is the one in the order's flight key, where Y follows the flight number.
		assertEquals("Y", text(cancel, "cancel_cang_tv")); // the booked cabin

		// 今天的同一航班是另一班飞机：陈强明天的 1C 不占赵敏今天的 1C
		d = post("CreateOrder", "{\"userID\":\"U1001\",\"sessionID\":\"" + BaseRequest.getSessionID()
				+ "\",\"flightList\":[\"" + LocalDate.now() + "_MU5101_Y\"],\"passengerList\":[{\"psngrId\":\"P1004\","
				+ "\"passengerName\":\"赵敏\",\"certificateType\":\"身份证\","
				+ "\"certificateID\":\"320102199211202222\"}],\"contactName\":\"张伟\",\"mobile\":\"13800000001\"}");
		assertEquals(d.toString(), "10000", d.get("code").getAsString());
		MyCenterOnlineCheckInActivity today = open(MyCenterOnlineCheckInActivity.class, new Intent());
		type(today, "passage_name_et", "赵敏");
		type(today, "passage_phone_et", "13800000005");
		click(today, "online_checkin_btn");
		assertTrue(await(() -> shadowOf(today).peekNextStartedActivity() != null));
		// The seat map for today's flight offers 1C again, although it was just taken on
		// tomorrow's flight.
		SelectMovieSeatActivity seat2 = next(today, SelectMovieSeatActivity.class);
		assertTrue(shown(seat2), await(() -> shown(seat2).contains("|1C|")));
		tap(seat2, "1C");
		click(seat2, "seat_ok");
		assertTrue(await(() -> shadowOf(seat2).peekNextStartedActivity() != null));
		MyCenterOnlineCheckInRecordActivity rec2 = open(MyCenterOnlineCheckInRecordActivity.class, new Intent());
		assertTrue(shown(rec2), await(() -> shown(rec2).contains("赵敏")));

		// 陈强的取消：短信验证码是值机手机号的后四位（README），错的不行
		while (shadowOf(cancel).getNextStartedActivity() != null) // 赵敏的值机结果页，不再看
			;
		// Starts queued on the cancel screen are drained just before, so the peek after a valid
		// code can only see what cancellation starts.
		click(cancel, "voyage_send_btn");
		type(cancel, "voyage_yzm_et", "1234");
		click(cancel, "cancel_checkin_btn");
		assertTrue(await(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		// The phone typed for this passenger at check-in ends in 0004, so this code is accepted,
		// while 1234 was refused.
		type(cancel, "voyage_yzm_et", "0004");
		click(cancel, "cancel_checkin_btn");
		assertTrue(await(() -> shadowOf(cancel).peekNextStartedActivity() != null));
		// next fails unless the start is the cancellation success screen.
		next(cancel, com.yf.Module.Airplanes.Controller.CancelOnlineCheckinSuccessActivity.class);
	}
}
