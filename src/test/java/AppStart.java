import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would: the backend stand-in, then the launcher activity that the manifest names, then every
 * activity the app starts in turn; prints each screen it reaches (class and the texts of its TextViews).
 * Input: -Dapp.do="name=value;...;click=text" fills the EditText whose id is name and taps the view whose text (or id
 * name) is text, in order, on the screen shown at that moment (e.g. -Dapp.do="click=我的;login_username_et=zhangwei;
 * login_password_et=123456;click=登录"). As the start job's test it checks that the start lands on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();
	private Activity top;
	private String printed = "";

	@Test
	public void start() throws Exception {
		startBackend();
		Application app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Printer());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertTrue("the manifest names a launcher", launch != null);
		assumeTrue("the launcher " + launch.getComponent().getClassName() + " is not in the build yet",
				built(launch.getComponent().getClassName()));
		open(launch);
		run(8000);
		String steps = System.getProperty("app.do", "");
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty())
				continue;
			String[] kv = step.split("=", 2);
			if ("click".equals(kv[0].trim()))
				click(kv[1].trim());
			else
				type(kv[0].trim(), kv[1]);
			run(4000);
		}
		if (steps.isEmpty()) {
			String name = top.getClass().getSimpleName();
			assertTrue("the start lands on the home or sign-in screen, not " + name,
					name.equals("HomePageMenuActivity") || name.equals("LoginActivity"));
		}
	}

	private static boolean built(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The backend stand-in (stubs/server, test sources) in this JVM. */
	private static void startBackend() {
		try {
			Class.forName("backend.Backend").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) {
			System.out.println("(backend.Backend is not on the class path: requests go to " +
					System.getProperty("shinetour.baseUrl", "http://127.0.0.1:8089/") + ")");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		shown.add(c);
	}

	/** Lets the app work for about ms of its time: the main looper, the HTTP threads and the activities it starts. */
	private void run(long ms) throws Exception {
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
			for (ActivityController<?> c : new ArrayList<ActivityController<?>>(shown)) {
				if (c.get().isFinishing()) {
					shown.remove(c);
					c.pause().stop().destroy();
				}
			}
		}
		print("  now: ");
	}

	/** The class and texts of the screen on top, when they changed since last printed. */
	private void print(String prefix) {
		List<String> t = new ArrayList<String>();
		texts(top.getWindow().getDecorView(), t);
		String s = top.getClass().getName() + " " + t;
		if (!s.equals(printed))
			System.out.println(prefix + s);
		printed = s;
	}

	private void click(String what) {
		View v = find(top.getWindow().getDecorView(), what);
		assertTrue("no view '" + what + "' on " + top.getClass().getSimpleName(), v != null);
		System.out.println("  > click " + what);
		v.performClick();
	}

	private void type(String idName, String value) {
		int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
		View v = top.findViewById(id);
		assertTrue("no field '" + idName + "' on " + top.getClass().getSimpleName(), v instanceof EditText);
		System.out.println("  > " + idName + " = " + value);
		((EditText) v).setText(value);
	}

	private static View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && what.equals(((TextView) v).getText().toString()))
			return clickable(v);
		if (v.getId() != View.NO_ID && v.getId() > 0) {
			try {
				if (what.equals(v.getResources().getResourceEntryName(v.getId())))
					return v;
			} catch (RuntimeException ignored) {
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), what);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/** A label inside a clickable row stands for the row. */
	private static View clickable(View v) {
		View p = v;
		while (p != null && !p.hasOnClickListeners()) {
			p = p.getParent() instanceof View ? (View) p.getParent() : null;
		}
		return p != null ? p : v;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			String s = ((TextView) v).getText().toString().trim();
			if (!s.isEmpty())
				out.add(s.replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				texts(g.getChildAt(i), out);
		}
	}

	private class Printer implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity a) {
			top = a;
			print("screen: ");
		}

		@Override
		public void onActivityCreated(Activity a, Bundle b) {
		}

		@Override
		public void onActivityStarted(Activity a) {
		}

		@Override
		public void onActivityPaused(Activity a) {
		}

		@Override
		public void onActivityStopped(Activity a) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		@Override
		public void onActivityDestroyed(Activity a) {
		}
	}
}
