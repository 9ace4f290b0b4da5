package com.yf.Module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Common.Util.AppContext;
import com.yf.shinetour.LoginActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app's screens in a Robolectric test as a user would: signs in on the backend stand-in through
 * LoginActivity, opens the screens the app starts, hands results back to the screen that asked, types and taps.
 */
public class Screens {

	/**
	 * The app's start (the start page loads the domestic and international city lists), then user signs in through
	 * the sign-in screen; the stand-in runs in this JVM.
	 */
	public static void signIn(String user, String password) {
		try {
			Class.forName("backend.Backend").getMethod("start").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		open(com.yf.shinetour.StartPageActivity.class);
		until(() -> app.readObject("0x02") != null && app.readObject("0x70") != null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, "login_username_et", user);
		type(login, "login_password_et", password);
		click(login, "login_bt");
		// signed in once this user's sign-in is stored (a second sign-in replaces the first user's)
		until(() -> app.readObject("0x01") != null
				&& user.equalsIgnoreCase(((com.yf.Response.LoginResponse) app.readObject("0x01")).getUserInfo().getUserName()));
		assertNotNull("signed in", app.readObject("0x01"));
	}

	/** The home screen, as sign-in lands on it, and the screen that its entries of those ids (a tab, then an entry) open. */
	public static <T extends Activity> T fromHome(Class<T> cls, String... entries) {
		Activity home = open(com.yf.shinetour.HomePageMenuActivity.class);
		idle(1000);
		for (String entry : entries)
			click(home, entry);
		return next(home, cls);
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Lets the app work for about ms: the main looper and the HTTP threads. */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Idles until cond holds (fails after about 10 s). */
	public static void until(java.util.function.BooleanSupplier cond) {
		// 10 s of real time: the answers come from the stand-in's threads, which a loaded machine runs slower
		for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean() && System.currentTimeMillis() < end;)
			idle(100);
		assertTrue("still waiting after 10 s", cond.getAsBoolean());
	}

	/** The screen that from started last (waiting for it), opened as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// the started-activity queue is the application's: screens opened earlier (the start page's home, the
		// sign-in's return) are passed over
		ShadowActivity s = shadowOf(from);
		ShadowActivity.IntentForResult r = null;
		for (int n = 0; n < 100 && r == null; n++) {
			r = s.getNextStartedActivityForResult();
			if (r != null && (r.intent.getComponent() == null || !cls.getName().equals(r.intent.getComponent().getClassName())))
				r = null;
			else if (r == null)
				idle(100);
		}
		assertNotNull(from.getClass().getSimpleName() + " starts " + cls.getSimpleName(), r);
		Intent i = r.intent;
		T child = (T) open((Class<Activity>) (Class<?>) cls, i);
		asked.put(child, r.requestCode);
		return child;
	}

	private static final java.util.Map<Activity, Integer> asked = new java.util.WeakHashMap<Activity, Integer>();

	/** Hands a finished screen's result back to the screen that started it for a result. */
	public static void result(Activity from, Activity child) {
		ShadowActivity c = shadowOf(child);
		assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
		assertTrue(child.getClass().getSimpleName() + " was started for a result", asked.get(child) >= 0);
		shadowOf(from).callOnActivityResult(asked.get(child), c.getResultCode(), c.getResultIntent());
		idle(300);
	}

	/** The view of that id on the screen; where the id stands more than once, the one the code listens to. */
	public static View view(Activity a, String id) {
		int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
		java.util.List<View> all = new java.util.ArrayList<View>();
		find(a.getWindow().getDecorView(), res, all);
		assertTrue("view " + id + " on " + a.getClass().getSimpleName(), all.size() > 0);
		for (View v : all)
			if (v.hasOnClickListeners())
				return v;
		return all.get(0);
	}

	private static void find(View v, int id, java.util.List<View> into) {
		if (v.getId() == id)
			into.add(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				find(((android.view.ViewGroup) v).getChildAt(i), id, into);
	}

	public static void type(Activity a, String id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	public static void click(Activity a, String id) {
		assertTrue("tap " + id, view(a, id).performClick());
		idle(300);
	}

	public static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** Taps row position of a list or grid. */
	public static void pick(android.widget.AbsListView lv, int position) {
		assertTrue("pick " + position, lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position)));
		idle(300);
	}

	/** Taps field, then the day daysAhead of today on the calendar it opens, and hands the date back. */
	public static void date(Activity from, String field, int daysAhead) {
		click(from, field);
		com.yf.Common.CustomView.CalendarActivity cal = next(from, com.yf.Common.CustomView.CalendarActivity.class);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, daysAhead);
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		ListView months = (ListView) view(cal, "dialog_calendar");
		for (int m = 0; m < months.getAdapter().getCount() && !cal.isFinishing(); m++)
			tapDay(months.getAdapter().getView(m, null, months), day);
		result(from, cal);
	}

	/** Taps the cell of day (yyyy-MM-dd) in a month of the calendar. */
	public static void tapDay(View v, String day) {
		if (v instanceof com.squareup.timessquare.CalendarCellView && v.getTag() != null
				&& ((com.squareup.timessquare.CalendarCellView) v).isCurrentMonth()) {
			try {
				java.lang.reflect.Method m = v.getTag().getClass().getMethod("getDate");
				m.setAccessible(true);
				if (day.equals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(m.invoke(v.getTag()))))
					v.performClick();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		} else if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				tapDay(((android.view.ViewGroup) v).getChildAt(i), day);
	}

	/** The popup window shown last. */
	public static android.widget.PopupWindow popup() {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup", p);
		return p;
	}

	/** Taps the button of that text on the dialog shown last. */
	public static void confirm(String button) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue("a dialog shown", d != null && d.isShowing());
		java.util.List<View> all = new java.util.ArrayList<View>();
		withText(d.getWindow().getDecorView(), button, all);
		assertTrue("dialog button " + button, all.size() > 0 && all.get(0).performClick());
		idle(300);
	}

	private static void withText(View v, String text, java.util.List<View> into) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			into.add(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				withText(((android.view.ViewGroup) v).getChildAt(i), text, into);
	}
}
