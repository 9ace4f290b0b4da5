package com.yf.Module.MyCenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Util.AppContext;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.StartPageActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the my-centre screens in the tests: signs in through LoginActivity, opens screens, waits, types and taps. */
class Screens {

	/**
	 * The backend stand-in, the app's start (it loads the city lists), then zhangwei (or user) signs in on the sign-in
	 * screen that the my-centre tab opens, as a user would.
	 */
	static void signIn() {
		signIn("zhangwei", "123456");
	}

	static void signIn(String user, String password) {
		backend.Backend.start();
		// the device's clock shows today, as a phone's does (Robolectric's starts in 1970: a date picker given today as
		// its earliest date refuses it)
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		if (Boolean.getBoolean("mc.log"))
			org.robolectric.shadows.ShadowLog.stream = System.out;
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		open(StartPageActivity.class, new Intent());
		assertTrue("city lists loaded", await(() -> app.readObject("0x37") != null && app.readObject("0x02") != null, 60000));
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("mycenter", "mycenter"));
		type(login, "login_username_et", user);
		type(login, "login_password_et", password);
		click(login, "login_bt");
		assertTrue("signed in", await(() -> login.isFinishing() && !"".equals(BaseRequest.getSessionID())));
		await(() -> false, 1500); // the dictionary and passenger lookups that sign-in starts
		// sign-in went on to the home screen (its my-centre tab); the tests open the my-centre screens from here
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue("home screen started", home != null && home.getComponent().getClassName().endsWith("HomePageMenuActivity"));
		while (shadowOf(app).getNextStartedActivity() != null)
			;
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that a started: the intent that it started last, checked to be for cls. */
	static <T extends Activity> T next(Activity a, Class<T> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(cls.getSimpleName() + " started from " + a.getClass().getSimpleName() + ", not " + i,
				i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
		return open(cls, i);
	}

	static boolean await(BooleanSupplier done) {
		return await(done, 8000);
	}

	/** Idles the main looper (where the HTTP answers arrive) until done, at most ms. */
	static boolean await(BooleanSupplier done, long ms) {
		// ms of real time: the answers come from the stand-in's threads, which a loaded machine runs slower
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return done.getAsBoolean();
	}

	/** Swipes row i of a swipe-menu list to the left and taps the menu button that it shows at the row's right end. */
	static void swipeMenu(ListView list, int i) {
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		int w = list.getWidth();
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
		for (int x = 40; x <= w - 20; x += 40)
			touch(list, MotionEvent.ACTION_MOVE, w - x, y);
		touch(list, MotionEvent.ACTION_UP, 10, y);
		touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
		touch(list, MotionEvent.ACTION_UP, w - 20, y);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The row of list whose texts hold text, -1 when none. */
	static int row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(list.getChildAt(i), sb);
			if (sb.toString().contains(text))
				return list.getFirstVisiblePosition() + i;
		}
		return -1;
	}

	/** The position of the passenger named name in a passenger list, shown or scrolled off; -1 when none. */
	static int positionOf(ListView list, String name) {
		for (int k = 0; k < list.getAdapter().getCount(); k++)
			if (name.equals(((com.yf.Common.PassengerListInfo) list.getAdapter().getItem(k)).getNameDicList().get(0).get("Value")))
				return k;
		return -1;
	}

	/** Taps what shows text under root: a list row is clicked as an item, anything else at its clickable parent. */
	static void tap(View root, String text) {
		View v = find(root, text);
		assertTrue("no '" + text + "' shown", v != null);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int i = list.getPositionForView(p);
				assertTrue("no row listens to '" + text + "'", list.performItemClick(p, i, list.getItemIdAtPosition(i)));
				return;
			}
			if (p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
		}
		assertTrue("nothing listens to '" + text + "'", v.performClick());
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Hands the result that child finished with to parent, which started it for a result. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static View view(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = a.findViewById(id);
		assertTrue("view " + idName + " on " + a.getClass().getSimpleName(), v != null);
		return v;
	}

	/** The view idName of the screen's own layout (its top level), where a list row's layout holds the same id. */
	static View own(Activity a, String idName) {
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (int k = 0; k < root.getChildCount(); k++)
			if (root.getChildAt(k).getId() == view(a, idName).getId())
				return root.getChildAt(k);
		throw new AssertionError(idName + " not on " + a.getClass().getSimpleName());
	}

	static void type(Activity a, String idName, String text) {
		((EditText) view(a, idName)).setText(text);
	}

	static void click(Activity a, String idName) {
		assertTrue("tap " + idName, view(a, idName).performClick());
	}

	static String text(Activity a, String idName) {
		return ((TextView) view(a, idName)).getText().toString();
	}

	/** All texts shown on the screen, to check what the user sees. */
	static String shown(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Posts {"request": request} to the stand-in as the app does (for what other parts' screens book), its "d". */
	static JsonObject post(String name, String request) throws Exception {
		return com.yf.Module.OrderManage.OrderScreens.post(name, request);
	}
}
