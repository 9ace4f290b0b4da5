package com.yf.Module.DomesticHotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app's screens for the hotel tests as a user would: opens each activity the app starts (handing
 * results back to the screen that asked for them), taps views by id or text, types into fields, and lets the app and
 * the backend stand-in work between steps.
 */
public class HotelScreens {

	private static class Shown {
		ActivityController<? extends Activity> c;
		Shown parent;
		int requestCode = -1;
		Intent intent;
	}

	private final List<Shown> shown = new ArrayList<Shown>();

	public HotelScreens() {
		if (Boolean.getBoolean("hotel.log"))
			org.robolectric.shadows.ShadowLog.stream = System.out;
		try {
			Class.forName("backend.Backend").getMethod("start").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity open(Intent intent) {
		return open(intent, null, -1);
	}

	private Activity open(Intent intent, Shown parent, int requestCode) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Shown s = new Shown();
			s.parent = parent;
			s.requestCode = requestCode;
			s.intent = intent;
			s.c = Robolectric.buildActivity(cls, intent);
			if (!shown.isEmpty())
				shown.get(shown.size() - 1).c.pause();
			shown.add(s);
			s.c.setup();
			return s.c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen on top. */
	public Activity top() {
		return shown.get(shown.size() - 1).c.get();
	}

	/** Lets the app work for about ms: the main looper, the HTTP threads, the screens it starts and finishes. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 100) {
			com.yf.Module.Screens.idle(100);
			// started activities are kept in one queue for the whole app: the screen on top asked for them
			Shown from = shown.isEmpty() ? null : shown.get(shown.size() - 1);
			ShadowActivity sa = from == null ? null : shadowOf(from.c.get());
			for (ShadowActivity.IntentForResult r; sa != null && (r = sa.getNextStartedActivityForResult()) != null;) {
				sa.getNextStartedActivity();
				if (r.intent.getComponent() != null)
					open(r.intent, from, r.requestCode);
			}
			for (Shown s : new ArrayList<Shown>(shown)) {
				if (s.c.get().isFinishing()) {
					boolean wasTop = shown.indexOf(s) == shown.size() - 1;
					shown.remove(s);
					ShadowActivity done = shadowOf(s.c.get());
					if (s.parent != null && s.requestCode >= 0 && shown.contains(s.parent))
						// by the request code kept here: receiveResult looks it up by the intent in one map for the whole
						// app, where a later start of an equal intent leaves -1
						shadowOf(s.parent.c.get()).callOnActivityResult(s.requestCode, done.getResultCode(), done.getResultIntent());
					s.c.pause().stop().destroy();
					if (wasTop && !shown.isEmpty())
						shown.get(shown.size() - 1).c.resume();
				}
			}
		}
	}

	/** Runs until the screen on top is of the given class, or fails after ms. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls, long ms) {
		for (long t = 0; t < ms && !cls.isInstance(top()); t += 200)
			run(200);
		assertTrue("expected " + cls.getSimpleName() + " on top, not " + top().getClass().getSimpleName(), cls.isInstance(top()));
		return (T) top();
	}

	/** The view with this id on the screen on top, outside list rows (rows' layouts may repeat the screen's ids). */
	public View view(int id) {
		View v = find(top().getWindow().getDecorView(), id);
		assertTrue("no view " + top().getResources().getResourceEntryName(id) + " on " + top().getClass().getSimpleName(), v != null);
		return v;
	}

	private static View find(View v, int id) {
		if (v.getId() == id)
			return v;
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), id);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	public void click(int id) {
		View v = view(id);
		assertTrue("nothing listens to " + top().getResources().getResourceEntryName(id), v.performClick());
		run(300);
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
		run(300);
	}

	/** Taps the view with this text on the dialog shown last. */
	public void clickInDialog(String text) {
		List<View> found = new ArrayList<View>();
		withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
		assertTrue("no '" + text + "' on the dialog", !found.isEmpty());
		assertTrue("nothing listens to '" + text + "'", found.get(0).performClick());
		run(300);
	}

	/** The texts of the dialog shown last. */
	public List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out;
	}

	private static void withText(View v, String text, List<View> out) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				withText(((ViewGroup) v).getChildAt(i), text, out);
	}

	/** Taps row i of the list or grid with this id. */
	public void clickItem(int id, int i) {
		AdapterView<?> list = (AdapterView<?>) view(id);
		View row = list.getAdapter().getView(i, null, list);
		assertTrue("no row listens to item " + i, list.performItemClick(row, i, list.getAdapter().getItemId(i)));
		run(300);
	}

	/** The texts of each row of the list or grid with this id, as its adapter draws them. */
	public List<String> rows(int id) {
		AdapterView<?> list = (AdapterView<?>) view(id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> row = new ArrayList<String>();
			texts(list.getAdapter().getView(i, null, list), row);
			out.add(row.toString());
		}
		return out;
	}

	/** The texts of the screen on top, in view order. */
	public String texts() {
		List<String> out = new ArrayList<String>();
		texts(top().getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			String s = ((TextView) v).getText().toString().trim();
			if (!s.isEmpty())
				out.add(s);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				texts(g.getChildAt(i), out);
		}
	}
}
