package com.yf.Module.OrderManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yf.shinetour.LoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * Drives the order screens for the orders part's tests: the backend stand-in in this JVM, sign-in on LoginActivity,
 * the activities the app starts in turn (the top one is the screen shown), typing, taps by view id name or text.
 */
public class OrderScreens {

	final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

	/** The stand-in's reply "d" to a request, as the booking screens post it. */
	public static JsonObject post(String name, String request) throws Exception {
		Backend.start();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.port() + "/" + name).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(("{\"request\":" + request + "}").getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonObject("d");
	}

	/** A flight order that user books on the stand-in (CreateOrder: saved; SaveAndSubmitOrder: submitted); its number. */
	static String bookFlight(String request, String userID, String passenger) throws Exception {
		return bookFlight(request, userID, passenger, "MU5101_Y");
	}

	/** The same on the flight and cabin given (e.g. CA1858_V, an agreement fare: a B2G order, isAirPolicy 1). */
	static String bookFlight(String request, String userID, String passenger, String flight) throws Exception {
		JsonObject d = post(request, "{\"userID\":\"" + userID + "\",\"flightList\":[\"" + day(7) + "_" + flight + "\"],"
				+ "\"passengerList\":[{\"passengerName\":\"" + passenger + "\",\"passengerCode\":\"" + userID + "\",\"psngrId\":\""
				+ userID + "\",\"passengerType\":\"1\"}],\"contactName\":\"" + passenger + "\",\"mobile\":\"13800000012\"}");
		assertTrue("booked: " + d, "10000".equals(d.get("code").getAsString()));
		return d.getAsJsonArray("orderNos").get(0).getAsString();
	}

	/** A flight order lina booked and submitted, that her approver zhangwei approved: ticketed; its number. */
	static String ticketedFlight() throws Exception {
		return ticketedFlight("MU5101_Y");
	}

	/** The same on the flight and cabin given. */
	static String ticketedFlight(String flight) throws Exception {
		String no = bookFlight("SaveAndSubmitOrder", "U1002", "李娜", flight);
		JsonObject d = post("AuditOrder", "{\"userID\":\"U1001\",\"orderNo\":\"" + no + "\",\"approval\":0}");
		assertTrue("approved: " + d, "10000".equals(d.get("code").getAsString()));
		return no;
	}

	static String day(int ahead) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + ahead * 86400000L));
	}

	/**
	 * Signs in on LoginActivity (as the order tab opens it when nobody is signed in) and fetches the user's rights as the
	 * home screen does; the home screen itself is not opened here: the order screens are opened with the intent that
	 * the home screen's order tab sends.
	 */
	void signIn(String user, String password) throws Exception {
		Backend.start();
		if (Boolean.getBoolean("orders.log"))
			org.robolectric.shadows.ShadowLog.stream = System.out;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		i.putExtra("mycenter", "mycenterOrder");
		open(i);
		type("login_username_et", user);
		type("login_password_et", password);
		top().findViewById(com.yf.shinetour.R.id.login_bt).performClick();
		for (int t = 0; t < 50 && !top().isFinishing(); t++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("signed in as " + user, top().isFinishing());
		shadowOf(top()).getNextStartedActivity();
		// the home screen, once shown, fetches the user's rights (refund, change, submit...) and the company's booking
		// controls as here
		com.yf.Common.Util.NetworkFunction.getInstance().getPowerList(top());
		com.yf.shinetour.cache.ControlCache.getInstance().updateControls(true);
		run(1500);
		shown.clear();
	}

	/** Opens an order screen as the home screen's order tab does (a plain intent), and lets it load. */
	void openFromOrderTab(Class<? extends Activity> screen) throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), screen));
		run(3000);
	}

	Activity top() {
		return shown.get(shown.size() - 1).get();
	}

	void open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		shown.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** Lets the app work for about ms: the main looper, the HTTP threads and the activities it starts. */
	void run(long ms) throws Exception {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			for (ActivityController<?> c : new ArrayList<ActivityController<?>>(shown)) {
				Intent next = shadowOf(c.get()).getNextStartedActivity();
				if (next != null && next.getComponent() != null)
					open(next);
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				open(next);
			for (ActivityController<?> c : new ArrayList<ActivityController<?>>(shown))
				if (c.get().isFinishing() && shown.size() > 1) {
					int i = shown.indexOf(c);
					shown.remove(c);
					if (i > 0)
						giveResult(c.get(), shown.get(i - 1).get());
				}
		}
	}

	/** Hands the result that a screen set on finishing to the screen below that started it for a result. */
	private static void giveResult(Activity done, Activity below) {
		org.robolectric.shadows.ShadowActivity sa = shadowOf(done);
		if (sa.getResultCode() == Activity.RESULT_CANCELED && sa.getResultIntent() == null)
			return;
		try {
			shadowOf(below).receiveResult(done.getIntent(), sa.getResultCode(), sa.getResultIntent());
		} catch (RuntimeException notForResult) {
			// started with startActivity: no result to give
		}
	}

	void type(String idName, String text) {
		View v = find(top().getWindow().getDecorView(), idName);
		assertTrue("no " + idName + " on " + top().getClass().getSimpleName(), v instanceof EditText);
		((EditText) v).setText(text);
	}

	/** Taps the view whose id name or text is what (a list row: performItemClick). */
	void click(String what) throws Exception {
		click(top().getWindow().getDecorView(), what);
	}

	/** Taps row pos of the list whose id name is listId. */
	void clickRow(String listId, int pos) throws Exception {
		AdapterView<?> list = (AdapterView<?>) find(top().getWindow().getDecorView(), listId);
		assertTrue("no " + listId + " on " + top().getClass().getSimpleName(), list != null);
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		assertTrue("no row listens to item " + pos + " of " + listId, list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
		run(1000);
	}

	/**
	 * On a change application: ticks the first passenger, picks the reason (a B2G order: the change type), searches the
	 * new flights and books the first one, which brings the application back.
	 */
	void pickChange(String reason) throws Exception {
		clickRow("change_application_passenger_lv", 0);
		click("changer_application_reason_tv");
		clickInDialog(reason);
		click("change_order_bt");
		assertEquals("FlightTicketListActivity", top().getClass().getSimpleName());
		run(2000);
		click("flight_ticket_list_item_booking_bt");
	}

	/** Searches (查询订单) the orders of type (国内机票, 火车票...) for the number no, and opens the one found. */
	void searchAndOpen(String type, String no) throws Exception {
		openFromOrderTab(com.yf.Module.OrderManage.Controller.SearchOderActivity.class);
		click("search_zjstype_tv");
		clickInDialog(type);
		type("search_order_no_et", no);
		click("ok_bt");
		click(no);
	}

	/** Taps what in the dialog shown last (e.g. an item of a choice list). */
	void clickInDialog(String what) throws Exception {
		click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), what);
	}

	void click(View root, String what) throws Exception {
		View v = find(root, what);
		assertTrue("no '" + what + "' on " + top().getClass().getSimpleName() + " " + texts(), v != null);
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		if (row.getParent() instanceof AdapterView && !v.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int pos = list.getPositionForView(row);
			assertTrue("no row listens to '" + what + "'", list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
		} else {
			assertTrue("nothing listens to '" + what + "' on " + top().getClass().getSimpleName(), v.performClick());
		}
		run(2500);
	}

	View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getId() > 0) {
			try {
				if (what.equals(v.getResources().getResourceEntryName(v.getId())))
					return v;
			} catch (RuntimeException e) {
				// no name
			}
		}
		if (v instanceof TextView && what.equals(((TextView) v).getText().toString().trim()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), what);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The texts shown on the top screen. */
	String texts() {
		List<String> t = new ArrayList<String>();
		texts(top().getWindow().getDecorView(), t);
		return top().getClass().getSimpleName() + " " + t;
	}

	private void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
