package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.yf.Common.Net.BaseRequest;
import com.yf.Module.MyCenter.Controller.MyCenterDataActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My centre > 订票数据: after the user books a flight, the report shows one compliant trip and its money, saved against
 * the policy's price (7折 of the Y fare); a breaching booking (with its reason) is overspent against it; a booking
 * cancelled counts neither for the user nor for the company champion.
 */
@RunWith(RobolectricTestRunner.class)
public class TripReportTest {

	@Test
	public void reportCountsTheUsersBooking() throws Exception {
		signIn();
		MyCenterDataActivity before = open(MyCenterDataActivity.class, new Intent());
		assertTrue(await(() -> text(before, "hegui_tv").startsWith("合规(")));
		int trips = Integer.parseInt(text(before, "hegui_tv").replaceAll("合规\\((\\d+)次.*", "$1"));
		int saved = Integer.parseInt(text(before, "hegui_tv").replaceAll(".*节省¥(\\d+)\\)", "$1"));
		String over = text(before, "weigui_tv");
		int breaches = Integer.parseInt(over.replaceAll("违规\\((\\d+)次.*", "$1"));
		int overspent = Integer.parseInt(over.replaceAll(".*超支¥(\\d+)\\)", "$1"));
		int spent = Integer.parseInt(text(before, "myExpenditure_bt"));
		click(before, "title_return_bt"); // 返回时清掉缓存的报告，下次进来重新取

		// 张伟为自己订一张上海—深圳的经济舱 6折 ¥870（机票预订页提交订单时发的同一请求）：比政策价（¥1450 的 7折 ¥1015，如票价进到 ¥1020）省 ¥150
		String booking = "{\"userID\":\"U1001\",\"sessionID\":\"" + BaseRequest.getSessionID()
				+ "\",\"flightList\":[\"2027-01-20_MU5351_M\"],\"passengerList\":[{\"psngrId\":\"U1001\",\"passengerName\":\"张伟\"}],"
				+ "\"contactName\":\"张伟\",\"mobile\":\"13800000001\"}";
		JsonObject d = post("CreateOrder", booking);
		assertEquals(d.toString(), "10000", d.get("code").getAsString());
		// 再订一张 8折 ¥1160，违规并填了原因：超支 ¥140
		d = post("CreateOrder", booking.replace("_M\"", "_B\"").replace("}],", "}],\"reasonList\":[{\"passengerCode\":\"U1001\","
				+ "\"tripNum\":1,\"reasonID\":\"2\",\"reasonRemark\":\"客户指定航班\"}],"));
		assertEquals(d.toString(), "10000", d.get("code").getAsString());

		MyCenterDataActivity after = open(MyCenterDataActivity.class, new Intent());
		assertTrue(await(() -> text(after, "hegui_tv").startsWith("合规(" + (trips + 1) + "次")));
		assertEquals("合规(" + (trips + 1) + "次,节省¥" + (saved + 150) + ")", text(after, "hegui_tv"));
		assertEquals("违规(" + (breaches + 1) + "次,超支¥" + (overspent + 140) + ")", text(after, "weigui_tv"));
		assertTrue(Integer.parseInt(text(after, "myExpenditure_bt")) > spent);
		int top = report().getTopTripCount();
		click(after, "title_return_bt");

		// 再订一张又取消：不计入
		String no = post("CreateOrder", booking).getAsJsonArray("orderNos").get(0).getAsString();
		JsonObject c = post("CancelOrderFirst", "{\"userID\":\"U1001\",\"sessionID\":\"" + BaseRequest.getSessionID()
				+ "\",\"orderNo\":\"" + no + "\"}");
		assertEquals(c.toString(), "10000", c.get("code").getAsString());
		MyCenterDataActivity cancelled = open(MyCenterDataActivity.class, new Intent());
		assertTrue(await(() -> text(cancelled, "hegui_tv").startsWith("合规(" + (trips + 1) + "次")));
		assertEquals("公司冠军", top, report().getTopTripCount());
	}

	/** A reply that carries no report (here: no one is signed in any more) is not kept: the next visit asks again. */
	@Test
	public void failedReplyIsNotKept() {
		signIn();
		((com.yf.Common.Util.AppContext) org.robolectric.RuntimeEnvironment.getApplication()).deleOutLogin();
		MyCenterDataActivity refused = open(MyCenterDataActivity.class, new Intent());
		await(() -> false, 2000);
		assertEquals("", text(refused, "hegui_tv"));
		refused.onBackPressed(); // the phone's back key

		signIn(); // signs in again
		MyCenterDataActivity again = open(MyCenterDataActivity.class, new Intent());
		assertTrue(await(() -> text(again, "hegui_tv").startsWith("合规(")));
	}

	/** The report that the screen draws (kept by the app as it arrives). */
	private static com.yf.Common.TripReportInfo report() {
		return ((com.yf.Response.GetTripReportResponse) ((com.yf.Common.Util.AppContext) org.robolectric.RuntimeEnvironment
				.getApplication()).readObject(MyCenterDataActivity.TRIPREPORT)).getTripReportInfo();
	}

}
