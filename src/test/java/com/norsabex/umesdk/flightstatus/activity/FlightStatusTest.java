/*
 * Tests the flight-status screens against the local backend that Backend.start() brings up before
 * each test. Each test builds an activity with Robolectric and fires the page's finished-load
 * callback by hand with loaded(). It then uses page() to wait until the activity pushes a
 * javascript:render(...) call into its WebView. js() plays the page calling back into native code,
 * and next() checks and builds whichever activity was started next. Answers come from a background
 * HTTP thread, so every wait idles the main looper and also sleeps in real time.
 */
package com.norsabex.umesdk.flightstatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norsabex.umesdk.helper.SdkPreferences;
import com.norsabex.umesdk.helper.Tools;
import com.yf.shinetour.HLSDKActivity;
import com.yf.shinetour.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.Backend;

/** Flight status through the SDK's own API on the backend stand-in: by number, by route, airports, following a flight. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {

	@Before
	public void startBackend() {
		Backend.start();
	}

	/** Lets the SDK's HTTP thread answer until the page got a javascript: call that starts with prefix. */
	static String page(Activity a, String prefix) throws InterruptedException {
		WebView w = (WebView) a.findViewById(R.id.webview);
		// Tries at most 300 rounds of 50 ms of looper time plus 10 ms of real sleep, about three
		// seconds of wall time. If the prefix never shows up, the last URL is returned anyway, so
		// the caller's assertion message shows what the page did get.
		for (int i = 0; i < 300; i++) {
			String url = shadowOf(w).getLastLoadedUrl();
			if (url != null && url.startsWith(prefix))
				return url;
			// idleFor moves the paused main looper's clock forward so that delayed and posted
			// callbacks run; the sleep lets the HTTP thread make progress between rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return shadowOf(w).getLastLoadedUrl();
	}

	/** The page finished loading, as the WebView reports it. */
	static void loaded(Activity a) {
		WebView w = (WebView) a.findViewById(R.id.webview);
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
	}

	/** The page calls window.jsInterface.onNativeFunction(func, args...). */
	static void js(Activity a, String func, String... args) {
		WebView w = (WebView) a.findViewById(R.id.webview);
		// Pads the call to exactly three arguments, with unused ones left null; passing more than
		// three makes arraycopy throw.
		String[] three = { null, null, null };
		System.arraycopy(args, 0, three, 0, args.length);
		// For example, js(list, "go", "MU5138", "PEK", "SHA") sends
		// {"obj":"jsInterface","func":"go","args":["MU5138","PEK","SHA"]}, while js(d,
		// "attentionService") sends three nulls as args.
		String msg = "{\"obj\":\"jsInterface\",\"func\":\"" + func + "\",\"args\":" + new com.google.gson.Gson().toJson(three) + "}";
		// Calls the chrome client's prompt handler directly with a no-op result listener, which is
		// the route the page's prompt-based bridge takes.
		shadowOf(w).getWebChromeClient().onJsPrompt(w, "", msg, "", new JsPromptResult(r -> { }));
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started activity can be taken only
		// once; if nothing was started, the null intent fails on the next line.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// setup() runs the activity through create, start and resume with the intent that the
		// previous screen built.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void searchByNumberShowsStatusAndAirline() throws Exception {
		HLSDKActivity home = Robolectric.buildActivity(HLSDKActivity.class).setup().get();
		((EditText) home.findViewById(R.id.edit)).setText("CA1831");
		home.findViewById(R.id.num).performClick();
		FlightDetailActivity d = next(home, FlightDetailActivity.class);
		assertEquals("国航CA1831", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
		loaded(d);
		String url = page(d, "javascript:render(");
		assertTrue(url, url.contains("CA1831") && url.contains("PEK") && url.contains("到达"));
		assertFalse(SdkPreferences.get("client_uuid", "").isEmpty());

		((EditText) home.findViewById(R.id.edit)).setText("XX999");
		home.findViewById(R.id.num).performClick();
		FlightDetailActivity none = next(home, FlightDetailActivity.class);
		loaded(none);
		// An unknown flight number gives no render call, only a toast, so this waits for the toast
		// instead of for the page.
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals("很抱歉，暂时未查询到航班信息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchByRouteListsTheDaysFlightsAndOpensOne() throws Exception {
		FlightDynamic2Activity tabs = Robolectric.buildActivity(FlightDynamic2Activity.class).setup().get();
		tabs.findViewById(R.id.wf_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FlightLandSelectShow route = null;
		for (Fragment f : tabs.getFragmentManager().getFragments())
			if (f instanceof FlightLandSelectShow)
				route = (FlightLandSelectShow) f;
		// Request codes 2 and 3 hand the fragment the route's two cities, Beijing (BJS) and then
		// Shanghai (SHA), the way the city pickers would return them.
		route.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("city_start", "北京").putExtra("IATA", "BJS"));
		route.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("city_start", "上海").putExtra("IATA", "SHA"));
		tabs.findViewById(R.id.regular_scheduled_query_bt).performClick();
		FlightListActivity list = next(tabs, FlightListActivity.class);
		loaded(list);
		String url = page(list, "javascript:render(");
		assertTrue(url, url.contains("CA1831") && url.contains("MU5138") && !url.contains("CA1858"));

		js(list, "go", "MU5138", "PEK", "SHA");
		FlightDetailActivity d = next(list, FlightDetailActivity.class);
		assertEquals("东航MU5138", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void airportShowsItsFlights() throws Exception {
		HLSDKActivity home = Robolectric.buildActivity(HLSDKActivity.class).setup().get();
		home.findViewById(R.id.airport_static).performClick();
		AirportStaticActivity st = next(home, AirportStaticActivity.class);
		loaded(st);
		String url = page(st, "javascript:render(");
		assertTrue(url, url.contains("PEK"));

		home.findViewById(R.id.airport_screen).performClick();
		AirportActivity inout = next(home, AirportActivity.class);
		url = page(inout, "javascript:render(");
		assertTrue(url, url.contains("CA1831") && url.contains("CA1858"));
	}

	@Test
	public void followAndCancelAFlight() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Intent i = new Intent().putExtra("flight_num", "MU5138").putExtra("flight_date", today)
				.putExtra("dep_code", "PEK").putExtra("des_code", "SHA");
		FlightDetailActivity d = Robolectric.buildActivity(FlightDetailActivity.class, i).setup().get();
		loaded(d);
		page(d, "javascript:render(");
		js(d, "attentionService");
		// Following a flight is saved asynchronously, so this polls until the attention list stops
		// being empty.
		for (int n = 0; n < 300 && Tools.getAttentionList().isEmpty(); n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals(1, Tools.getAttentionList().size());
		assertEquals("MU5138", Tools.getAttentionList().get(0).getPflycode());

		FlightAttentionActivity followed = Robolectric.buildActivity(FlightAttentionActivity.class).setup().get();
		loaded(followed);
		String url = page(followed, "javascript:render(");
		assertTrue(url, url.contains("MU5138"));
		js(followed, "cancleAttentionService", "0");
		url = page(followed, "javascript:showFollowResult(");
		// The whole URL is compared, so both the result name and its '1' argument must match
		// exactly.
		assertEquals("javascript:showFollowResult('cancelSubscribe','1')", url);
		assertTrue(Tools.getAttentionList().isEmpty());
	}
}
