package com.yf.Module.MyCenter;

import static com.yf.Module.MyCenter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yf.Common.CCSQDapplyTripsInfo;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.Utils;
import com.yf.Guidestart.GuidePageActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.h5ccsqd.TravelRequisitionActivity;
import com.yf.sdk.AuthorizedActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.cache.ControlCache;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * 出差申请 (the web service's pages on TravelRequisitionActivity): a requisition picked to book a flight against, the
 * flight and hotel orders booked against it shown in its detail and opened from there, another order bound to one; a
 * partner app's sign-in asks consent (AuthorizedActivity) and goes on once the key checks, to the screen it asks for
 * (the hotel query, the private order list), once.
 */
@RunWith(RobolectricTestRunner.class)
public class RequisitionTest {

	@Test
	public void bookAgainstARequisition() throws Exception {
		signIn();
		// 我的 > 出差申请 opens the list page with the session (the data that HomePageMenuTab04 sends)
		String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID()
				+ "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"deviceType\":\"android\"}";
		String web = Utils.getTravelOrderProduceURL(RuntimeEnvironment.getApplication())
				+ "/ShineTourMobileWebMiddleService/Trip/page/";
		TravelRequisitionActivity list = open(TravelRequisitionActivity.class,
				new Intent().putExtra("url", web + "index.html?data=" + URLEncoder.encode(data, "UTF-8")));
		assertTrue(page(list).contains("SQ2701001 北京客户拜访"));
		link(list, "SQ2701001", "国内机票"); // HtmlcallJava: the booking screen for the requisition's trip
		Intent booking = shadowOf(list).getNextStartedActivity();
		assertEquals(FlightTicketBookingActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("SQ2701001", booking.getStringExtra("applyOrderNo"));
		assertEquals("北京", ((CCSQDapplyTripsInfo) booking.getSerializableExtra("info")).getArrivalCity());
		// its departure date picked there: the calendar reads the company's booking controls for a requisition's trip,
		// which the home screen (where 我的 > 出差申请 is) has fetched
		ControlCache controls = ControlCache.getInstance();
		assertTrue(await(() -> controls.getDomesticAirTicketsControl() != null));
		FlightTicketBookingActivity flight = open(FlightTicketBookingActivity.class, booking);
		// the screen takes the trip (its company has requisitions on): its date and travellers, not today and the user
		assertTrue("the requisition's travellers", await(() -> "张伟 陈强".equals(text(flight, "passager_tv"))));
		await(() -> !text(flight, "set_out_city_tv").isEmpty()); // the cities are shown once the city list answers
		assertEquals("上海-北京 2027-01-20", text(flight, "set_out_city_tv") + "-" + text(flight, "arrive_city_tv") + " " + text(flight, "go_date_tv"));
		link(list, "SQ2701001", "火车票");
		TrainTicketBookingNewActivity train = open(TrainTicketBookingNewActivity.class, shadowOf(list).getNextStartedActivity());
		assertTrue(await(() -> "张伟 陈强".equals(text(train, "passager_tv"))));
		assertEquals("2027-01-20", text(train, "go_date_tv"));
		link(list, "SQ2701001", "酒店");
		DomesticHotelQueryActivity hotel = open(DomesticHotelQueryActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("北京 01-20 01-22", text(hotel, "set_out_city_tv") + " " + text(hotel, "tv_start_date_day") + " " + text(hotel, "tv_start_date_day_out"));
		com.yf.Module.Screens.date(flight, "rt_go_date", 3);
		assertEquals(java.time.LocalDate.now().plusDays(3).toString(), text(flight, "go_date_tv"));

		// the order booked from it (the order form sends the requisition's number), in its detail, opens the order's screen
		String order = "{\"userID\":\"U1001\",\"sessionID\":\"" + BaseRequest.getSessionID()
				+ "\",\"flightList\":[\"2027-01-20_CA1858_M\"],\"passengerList\":[{\"psngrId\":\"U1001\",\"passengerName\":\"张伟\"}],"
				+ "\"contactName\":\"张伟\",\"mobile\":\"13800000001\"";
		String no = post("CreateOrder", order + ",\"applyNo\":\"SQ2701001\",\"tripNo\":\"1\"}").getAsJsonArray("orderNos").get(0)
				.getAsString();
		String room = post("SubmitHotelOrder", "{\"orderInfo\":{\"opID\":\"U1001\"},\"hotelDetail\":{\"hotelCode\":\"H1001\",\"roomCode\":\"R01\","
				+ "\"ratePlanCode\":\"P02\"},\"product\":{\"checkInTime\":\"2027-01-20\",\"checkOutTime\":\"2027-01-22\"},\"passengerList\":"
				+ "[{\"passengerName\":\"张伟\"}],\"orderContactList\":[{\"mobile\":\"13800000001\"}],\"applyNo\":\"SQ2701001\"}")
				.get("orderNo").getAsString();
		link(list, "SQ2701001", "详情");
		link(list, "已预订", no + " 国内机票 ¥810.0"); // HtmlcallCCSQDHToAppOrder
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderNewFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(no, form.getStringExtra("orderNos"));
		OrderNewFormActivity detail = open(OrderNewFormActivity.class, form);
		assertTrue("the order shows its requisition", await(() -> "SQ2701001".equals(text(detail, "bd_ccsqd_tv"))));
		link(list, "已预订", room + " 酒店 ¥1196.0"); // the hotel booked against it too
		HotelOrderNewFormActivity stay = open(HotelOrderNewFormActivity.class, shadowOf(list).getNextStartedActivity());
		assertTrue("the hotel order shows its requisition", await(() -> "SQ2701001".equals(text(stay, "bd_ccsqd_tv"))));
		click(stay, "bd_ccsqd_tv"); // its number opens the requisition's page (tripDetail.html), with the order in it
		assertTrue("its requisition's page",
				page(open(TravelRequisitionActivity.class, shadowOf(stay).getNextStartedActivity())).contains(room + " 酒店"));
		link(list, "已预订", "返回"); // HtmlcallJavaBack
		assertTrue(list.isFinishing());

		// another order bound to SQ2702002 from its form's 去绑定 (search.html): kept, and handed back (HtmlcallCCSQDH)
		String other = post("CreateOrder", order + "}").getAsJsonArray("orderNos").get(0).getAsString();
		String bound = data.replace("}", ",\"orderType\":\"airplane\",\"orderNo\":\"" + other + "\"}");
		TravelRequisitionActivity bind = open(TravelRequisitionActivity.class,
				new Intent().putExtra("url", web + "search.html?data=" + URLEncoder.encode(bound, "UTF-8")));
		link(bind, "SQ2702002", "绑定");
		link(bind, "已绑定", "完成");
		assertEquals("SQ2702002", shadowOf(bind).getResultIntent().getStringExtra("applyOrderNo"));
	}

	/** A company that keeps a requisition's flight within its trip's dates (departureDate 3): the calendar offers those days alone. */
	@Test
	public void theTripsDatesBoundItsCalendar() throws Exception {
		backend.Backend.start();
		com.google.gson.JsonObject air = backend.Store.obj("policyPresetControl").getAsJsonObject("SHT001")
				.getAsJsonObject("domesticAirTicketsControl");
		JsonElement seed = air.get("departureDate");
		air.addProperty("departureDate", 3);
		try {
			signIn();
			String data = "{\"companyId\":\"" + BaseRequest.getCompanyId() + "\",\"sessionId\":\"" + BaseRequest.getSessionID()
					+ "\",\"userId\":\"" + BaseRequest.getUserID() + "\",\"deviceType\":\"android\"}";
			TravelRequisitionActivity list = open(TravelRequisitionActivity.class, new Intent().putExtra("url",
					Utils.getTravelOrderProduceURL(RuntimeEnvironment.getApplication())
							+ "/ShineTourMobileWebMiddleService/Trip/page/index.html?data=" + URLEncoder.encode(data, "UTF-8")));
			link(list, "SQ2701001", "国内机票");
			assertTrue(await(() -> ControlCache.getInstance().getDomesticAirTicketsControl() != null));
			FlightTicketBookingActivity flight = open(FlightTicketBookingActivity.class, shadowOf(list).getNextStartedActivity());
			assertTrue(await(() -> "2027-01-20".equals(text(flight, "go_date_tv"))));
			click(flight, "rt_go_date");
			com.yf.Common.CustomView.CalendarActivity cal = next(flight, com.yf.Common.CustomView.CalendarActivity.class);
			assertEquals("您只能选择申请单中该行程出发离开日期内的日期", ShadowToast.getTextOfLatestToast());
			// the trip's 2027-01-20 to 01-22: January 2027 alone
			assertEquals(1, ((android.widget.ListView) view(cal, "dialog_calendar")).getAdapter().getCount());
		} finally {
			air.add("departureDate", seed);
		}
	}

	/** The page that the screen's WebView shows, as the stand-in serves its URL. */
	private static String page(TravelRequisitionActivity a) throws Exception {
		String url = shadowOf((WebView) view(a, "webview")).getLastLoadedUrl();
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Taps the page's first link showing text after the text after: a page's link loads in the WebView (its
	 * WebViewClient), a javascript: one calls the app's JavaScript object (jsObj) with the link's arguments, as the
	 * start's js step does.
	 */
	private static void link(TravelRequisitionActivity a, String after, String text) throws Exception {
		String html = page(a);
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
		assertTrue("'" + text + "' after '" + after + "' on " + html, html.contains(after) && m.find(html.indexOf(after)));
		String href = m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		WebView w = (WebView) view(a, "webview");
		Matcher js = Pattern.compile("javascript:jsObj\\.(\\w+)\\((.*)\\)").matcher(href);
		if (!js.matches()) {
			String url = new java.net.URL(new java.net.URL(shadowOf(w).getLastLoadedUrl()), href).toString();
			shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
			return;
		}
		List<String> args = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString("[" + js.group(2) + "]").getAsJsonArray())
			args.add(e.getAsString());
		Object jsObj = shadowOf(w).getJavascriptInterface("jsObj");
		for (Method call : jsObj.getClass().getMethods())
			if (call.getName().equals(js.group(1)) && call.getParameterCount() == args.size()
					&& call.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
				call.invoke(jsObj, args.toArray());
				return;
			}
		throw new AssertionError("jsObj has no " + js.group(1));
	}

	@Test
	public void sdkConsent() {
		signIn();
		// 另一应用按类名启动授权页（导出的），交来授权码、包名、要去的页面和用户的登录名、密码
		Intent sdk = new Intent().setClassName("com.yf.shinetour", AuthorizedActivity.class.getName())
				.putExtra("authKey", "SDK-SHT001-7F3A").putExtra("packageName", "com.example.partnertravel")
				.putExtra("requestName", "GotoHotel").putExtra("loginName", "zhangwei").putExtra("loginPassword", "123456");
		assertTrue("another app may start it",
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sdk, 0).activityInfo.exported);
		AuthorizedActivity auth = open(AuthorizedActivity.class, sdk);
		click(auth, "authorized_confirm_bt");
		assertEquals("请先勾选同意获取您的个人信息", ShadowToast.getTextOfLatestToast());
		click(auth, "authorized_checkbox");
		click(auth, "authorized_confirm_bt");
		// 授权码有效：记下要去的页面和登录名，应用重启到引导页（带着授权码）
		ShadowAlarmManager alarms = shadowOf(auth.getSystemService(AlarmManager.class));
		assertTrue(ShadowToast.getTextOfLatestToast(), await(() -> alarms.peekNextScheduledAlarm() != null));
		Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(GuidePageActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("SDK-SHT001-7F3A", restart.getStringExtra("authKey"));
		assertEquals("GotoHotel", auth.getSharedPreferences("AuthorizedInfo", 0).getString("requestName", ""));
		assertEquals("zhangwei", auth.getSharedPreferences("loaduser", 0).getString("name", ""));
		assertFalse("the partner's password is not kept", auth.getSharedPreferences("loaduser", 0).contains("password"));
		// the home screen that the restart lands on opens the hotel query, once: a later home screen stays home
		HomePageMenuActivity home = open(HomePageMenuActivity.class, new Intent());
		assertTrue("the hotel query opens", await(() -> started(home)));
		HomePageMenuActivity later = open(HomePageMenuActivity.class, new Intent());
		assertFalse("a later home screen opens it again", await(() -> started(later), 4000));

		AuthorizedActivity bad = open(AuthorizedActivity.class, new Intent(sdk).putExtra("authKey", "SDK-NONE"));
		click(bad, "authorized_checkbox");
		click(bad, "authorized_confirm_bt");
		assertTrue(await(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * A partner asks for the private order list of train orders: a home screen closed at once leaves the request to the
	 * next, which opens the private orders (no trains); asked with no order type, the orders tab opens once.
	 */
	@Test
	public void sdkOrderList() {
		signIn();
		android.content.SharedPreferences sdk = RuntimeEnvironment.getApplication().getSharedPreferences("AuthorizedInfo", 0);
		sdk.edit().putString("requestName", "GotoOrderList").putString("pubOrPri", "pri").putString("orderType", "train").commit();
		org.robolectric.Robolectric.buildActivity(HomePageMenuActivity.class, new Intent()).setup().pause().stop().destroy();
		await(() -> false, 3000);
		HomePageMenuActivity home = open(HomePageMenuActivity.class, new Intent());
		assertTrue("the private orders, no trains", await(() -> shown(home).contains("查询订单") && !shown(home).contains("火车票")));
		sdk.edit().putString("requestName", "GotoOrderList").putString("pubOrPri", "pri").commit();
		HomePageMenuActivity next = open(HomePageMenuActivity.class, new Intent());
		assertTrue("the orders tab", await(() -> shown(next).contains("查询订单")));
		HomePageMenuActivity later = open(HomePageMenuActivity.class, new Intent());
		assertFalse("a later home screen opens it again", await(() -> shown(later).contains("查询订单"), 4000));
	}

	/** Whether the screens started since last asked include the hotel query. */
	private static boolean started(HomePageMenuActivity home) {
		boolean hotel = false;
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;)
			hotel |= i.getComponent().getClassName().equals(DomesticHotelQueryActivity.class.getName());
		return hotel;
	}
}
