import static org.junit.Assert.assertTrue;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user would, for AppStart and the tests: starts the backend stand-in, opens activities as the
 * app starts them, lets the main looper and the HTTP threads work, fills fields and taps views by text or id name,
 * and prints each screen it reaches (class and the texts of its TextViews, then a shown popup's or dialog's) and each
 * toast. The screen is tall enough that a form lays out every row of its lists.
 */
@Config(qualifiers = "h1600dp")
public abstract class AppDriver {

	private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();
	private final java.util.Set<ActivityController<?>> stopped = new java.util.HashSet<ActivityController<?>>();
	private final java.util.Map<ActivityController<?>, Object> forResult = new java.util.HashMap<ActivityController<?>, Object>();
	protected Activity top;
	private Printer printer;
	private String printed = "";
	private android.widget.Toast lastToast;

	/** The backend stand-in, then the launcher activity that the manifest names; false while it is not built. */
	protected boolean launch() throws Exception {
		return launch(null);
	}

	/** As launch(), started by another app's intent instead when start is given. */
	protected boolean launch(Intent start) throws Exception {
		startBackend();
		// the device's clock shows today, as a phone's does (Robolectric's starts in 1970)
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// a new process: no one signed in (the app keeps the session in static fields, which outlive one test)
		for (String setter : new String[] { "setUserID", "setSessionID" }) {
			try {
				Class.forName("com.yf.Common.Net.BaseRequest").getMethod(setter, String.class).invoke(null, "");
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
		// nor a new version found by an earlier start
		java.lang.reflect.Field hasNew = Class.forName("com.yf.Common.Util.UpdateManager").getDeclaredField("isHasNew");
		hasNew.setAccessible(true);
		hasNew.setBoolean(null, false);
		Application app = RuntimeEnvironment.getApplication();
		if (printer == null)
			app.registerActivityLifecycleCallbacks(printer = new Printer());
		Intent launch = start != null ? start : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertTrue("the manifest names a launcher", launch != null);
		if (!built(launch.getComponent().getClassName()))
			return false;
		open(launch);
		run(8000);
		// the start page leaves once its replies are in, unless it asks something: wait for them on a slow machine, a
		// minute at most of real time (the replies take real time; a step of the app's time takes about a fifth of it)
		for (long until = System.currentTimeMillis() + 60000; top != null && top.getClass().getSimpleName().equals("StartPageActivity")
				&& !asking()
				&& System.currentTimeMillis() < until;)
			run(1000);
		return true;
	}

	/** Whether a dialog of the app's asks the user something (a progress dialog does not). */
	private static boolean asking() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof uk.me.lewisdeane.ldialogs.CustomDialog)
				return true;
		return false;
	}

	protected static boolean built(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** The backend stand-in (stubs/server, test sources) in this JVM. */
	protected static void startBackend() {
		try {
			Class.forName("backend.Backend").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) {
			System.out.println("(backend.Backend is not on the class path: requests go to " +
					System.getProperty("shinetour.baseUrl", "http://127.0.0.1:8089/") + ")");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!shown.isEmpty() && !stopped.contains(shown.get(shown.size() - 1))) {
			// the screen below goes to the back, as Android does when another one opens
			ActivityController<?> below = shown.get(shown.size() - 1);
			below.pause().stop();
			stopped.add(below);
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		shown.add(c);
	}

	/** Lets the app work for about ms of its time: the main looper, the HTTP threads and the activities it starts. */
	protected void run(long ms) throws Exception {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			for (ActivityController<?> c : new ArrayList<ActivityController<?>>(shown)) {
				Intent next = shadowOf(c.get()).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					open(next);
					asked(next);
				}
			}
			// an alarm that is due goes off (the app sets them by the wall clock): Android sends its intent
			org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
			if (alarms.peekNextScheduledAlarm() != null && alarms.peekNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis())
				alarms.getNextScheduledAlarm().operation.send();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				open(next);
			for (ActivityController<?> c : new ArrayList<ActivityController<?>>(shown)) {
				if (c.get().isFinishing()) {
					int at = shown.indexOf(c);
					boolean wasTop = at == shown.size() - 1;
					shown.remove(c);
					(stopped.remove(c) ? c : c.pause().stop()).destroy();
					Object asked = forResult.remove(c);
					if (asked != null && at > 0) // started for a result: the screen below it gets it by the request that started
						// it, on top or not, as Android hands it on (to the fragment that asked, when one did), even when the
						// finished screen re-targeted its intent
						shadowOf(shown.get(at - 1).get()).internalCallDispatchActivityResult(
								org.robolectric.util.ReflectionHelpers.getField(asked, "target"),
								org.robolectric.util.ReflectionHelpers.<Integer>getField(asked, "requestCode"),
								shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					if (wasTop && !shown.isEmpty()) {
						// the screen below comes back
						ActivityController<?> below = shown.get(shown.size() - 1);
						if (stopped.remove(below))
							below.restart().resume();
					}
				}
			}
		}
		// while its screens are shown the phone reports the app's task as running (ActivityManager's running tasks)
		List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<android.app.ActivityManager.RunningTaskInfo>();
		if (!shown.isEmpty()) {
			android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
			task.topActivity = top.getComponentName();
			task.baseActivity = shown.get(0).get().getComponentName();
			tasks.add(task);
		}
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class)).setTasks(tasks);
		print("  now: ");
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		lastToast = toast;
	}

	/** Notes the request that started the screen just opened, when it was started for a result (Android keeps who asked). */
	private void asked(Intent next) {
		org.robolectric.shadows.ShadowActivity.IntentForResult r;
		// up to its own record only: a screen started in the same step keeps its record for its own turn
		while ((r = shadowOf(shown.get(0).get()).getNextStartedActivityForResult()) != null && r.intent != next)
			;
		if (r != null && r.requestCode >= 0) // its request as the app made it (who asked, the code), kept before the screen may change its intent
			forResult.put(shown.get(shown.size() - 1), org.robolectric.util.ReflectionHelpers.callInstanceMethod(
					org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
					"getTargetAndRequestCodeForIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, next)));
	}

	/** The texts of the screen on top. */
	protected List<String> texts() {
		List<String> t = new ArrayList<String>();
		texts(top.getWindow().getDecorView(), t);
		return t;
	}

	/** The class and texts of the screen on top, when they changed since last printed. */
	private void print(String prefix) {
		List<String> t = new ArrayList<String>();
		texts(top.getWindow().getDecorView(), t);
		String s = top.getClass().getName() + " " + t;
		for (View w : windows())
			if (w != top.getWindow().getDecorView()) {
				List<String> over = new ArrayList<String>();
				texts(w, over);
				s += over.isEmpty() ? "" : " + " + over;
			}
		if (!s.equals(printed))
			System.out.println(prefix + s);
		printed = s;
	}

	protected void click(String what) {
		tap(what, false);
	}

	/** Holds a finger on the view of that text or id name (a list's row: the list's item long click). */
	protected void hold(String what) {
		tap(what, true);
	}

	private void tap(String what, boolean hold) {
		List<View> found = new ArrayList<View>();
		// a popup window or a dialog shown over the screen takes the tap first
		for (View w : windows())
			if (found.isEmpty())
				find(w, what, found);
		// the first that listens, one on the screen rather than one scrolled out of it (a row's closed swipe menu)
		View v = null;
		for (View f : found)
			if (f.hasOnClickListeners() && (v == null || !onScreen(v) && onScreen(f)))
				v = f;
		if (v == null && !found.isEmpty())
			v = found.get(0);
		assertTrue("no view '" + what + "' on " + top.getClass().getSimpleName(), v != null);
		System.out.println("  > " + (hold ? "hold " : "click ") + what);
		// an item of a list or grid: the list's item click, as a tap on the row gives
		for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
			if (p.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p.getParent();
				int position = list.getPositionForView(p);
				if (!hold)
					assertTrue("no row listens to '" + what + "'", list.performItemClick(p, position, list.getItemIdAtPosition(position)));
				else {
					assertTrue("no row holds '" + what + "'", list.getOnItemLongClickListener() != null);
					list.getOnItemLongClickListener().onItemLongClick(list, p, position, list.getItemIdAtPosition(position));
				}
				return;
			}
		}
		if (hold)
			assertTrue("nothing holds '" + what + "'", v.performLongClick());
		else
			assertTrue("nothing listens to '" + what + "'", v.performClick() || v instanceof android.widget.Checkable);
	}

	/** Taps item position of the grid or list whose id name is listName (items shown as pictures only, no label). */
	protected void clickItem(String listName, int position) {
		android.widget.AdapterView<?> list = list(listName, position);
		System.out.println("  > item " + position + " of " + listName);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("no row listens to item " + position, list.performItemClick(row, position, list.getItemIdAtPosition(position)));
	}

	/** Taps the view of that text or id name inside row position of the list listName (a row's own button). */
	protected void clickItem(String listName, int position, String what) {
		List<View> found = new ArrayList<View>();
		find(row(listName, position), what, found);
		assertTrue("no '" + what + "' in row " + position + " of " + listName, !found.isEmpty());
		System.out.println("  > item " + position + " of " + listName + ": " + what);
		assertTrue("nothing listens to '" + what + "'", found.get(0).performClick() || found.get(0) instanceof android.widget.Checkable);
	}

	/** The shown list of that name with the item (a popup's or dialog's first; a header row may hold a copy of the layout with the same ids). */
	private android.widget.AdapterView<?> list(String listName, int position) {
		List<View> named = new ArrayList<View>();
		for (View w : windows())
			find(w, listName, named);
		android.widget.AdapterView<?> list = null;
		for (View v : named)
			if (list == null && v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getCount() > position)
				list = (android.widget.AdapterView<?>) v;
		assertTrue("no list '" + listName + "' with item " + position, list != null);
		return list;
	}

	/** Row position of the list listName, as laid out on the screen. */
	private View row(String listName, int position) {
		android.widget.AdapterView<?> list = list(listName, position);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("row " + position + " of " + listName + " is not laid out", row != null);
		return row;
	}

	/** The back key: a shown popup that takes keys closes, else the shown dialog gets it, else the screen on top. */
	protected void back() {
		System.out.println("  > back");
		android.widget.PopupWindow popup = popup();
		if (popup != null && popup.isFocusable()) {
			popup.dismiss();
			return;
		}
		android.view.Window.Callback to = dialog() != null ? dialog() : top;
		to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		to.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}

	/** The keyboard's search key on the field of that id name (its editor action). */
	protected void searchKey(String idName) {
		System.out.println("  > search " + idName);
		field(idName).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
	}

	/** A finger swipes the pager (a ViewPager) of that id name to its next page. */
	protected void swipe(String pagerName) {
		List<View> found = new ArrayList<View>();
		for (View w : windows())
			find(w, pagerName, found);
		assertTrue("no pager '" + pagerName + "'", !found.isEmpty() && found.get(0) instanceof android.support.v4.view.ViewPager);
		System.out.println("  > swipe " + pagerName);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) found.get(0);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
	}

	/** A finger swipes row position of the list listName to the left (a swipe-menu list shows the row's menu). */
	protected void swipe(String listName, int position) {
		View row = row(listName, position), list = (View) row.getParent();
		System.out.println("  > swipe " + position + " of " + listName);
		float y = row.getTop() + row.getHeight() / 2f;
		int w = list.getWidth();
		touch(list, android.view.MotionEvent.ACTION_DOWN, w - 10, y);
		for (int x = 40; x <= w - 20; x += 40)
			touch(list, android.view.MotionEvent.ACTION_MOVE, w - x, y);
		touch(list, android.view.MotionEvent.ACTION_UP, 10, y);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Sets the shown date pickers (a dialog's or popup's DatePicker first) to the dates yyyy-MM-dd, one a picker in order (the last for the rest). */
	protected void date(String... dates) {
		List<android.widget.DatePicker> pickers = new ArrayList<android.widget.DatePicker>();
		for (View w : windows())
			if (pickers.isEmpty())
				all(w, android.widget.DatePicker.class, pickers);
		assertTrue("no date picker shown on " + top.getClass().getSimpleName(), !pickers.isEmpty());
		System.out.println("  > date " + String.join(",", dates));
		for (int i = 0; i < pickers.size(); i++) {
			String[] d = dates[Math.min(i, dates.length - 1)].trim().split("-");
			pickers.get(i).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		}
	}

	/** The web page of the screen on top finished loading: its WebViewClient's onPageFinished. */
	protected void loaded() {
		android.webkit.WebView w = webView();
		System.out.println("  > loaded " + w.getUrl());
		if (shadowOf(w).getWebViewClient() != null)
			shadowOf(w).getWebViewClient().onPageFinished(w, w.getUrl());
	}

	/**
	 * The page calls method(args) (a JSON list's items, strings unquoted) of the app's JavaScript object that the
	 * WebView was given (addJavascriptInterface), else of the window.jsInterface that the flight-status pages inject,
	 * which hands {obj, func, args} to the page's WebChromeClient through prompt().
	 */
	protected void js(String method, String args) throws Exception {
		android.webkit.WebView w = webView();
		System.out.println("  > js " + method + "(" + args + ")");
		List<String> a = new ArrayList<String>();
		for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString("[" + args + "]").getAsJsonArray())
			a.add(e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString());
		java.util.Map<String, Object> objects = org.robolectric.util.ReflectionHelpers.getField(shadowOf(w), "javascriptInterfaces");
		for (Object o : objects.values())
			for (java.lang.reflect.Method m : o.getClass().getMethods())
				if (m.getName().equals(method) && m.getParameterCount() == a.size() && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
					m.invoke(o, a.toArray());
					return;
				}
		assertTrue("no JavaScript object with " + method, shadowOf(w).getWebChromeClient() != null);
		while (a.size() < 3)
			a.add(null);
		com.google.gson.JsonObject call = new com.google.gson.JsonObject();
		call.addProperty("obj", "jsInterface");
		call.addProperty("func", method);
		call.add("args", new com.google.gson.Gson().toJsonTree(a));
		shadowOf(w).getWebChromeClient().onJsPrompt(w, w.getUrl(), call.toString(), "", new android.webkit.JsPromptResult(r -> {
		}));
	}

	private android.webkit.WebView webView() {
		List<android.webkit.WebView> found = new ArrayList<android.webkit.WebView>();
		all(top.getWindow().getDecorView(), android.webkit.WebView.class, found);
		assertTrue("no web page on " + top.getClass().getSimpleName(), !found.isEmpty());
		return found.get(0);
	}

	/** WeChat on the phone: the device holds its client (com.tencent.mm), which the WeChat SDK looks up. */
	protected static void wechat() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mm");
	}

	/** Baidu's push service hands the message (its JSON) to the app's push receiver that the manifest names: onMessage. */
	protected void push(String message) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (android.content.pm.ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_RECEIVERS).receivers)
			if (com.baidu.android.pushservice.PushMessageReceiver.class.isAssignableFrom(Class.forName(r.name))) {
				System.out.println("  > push " + message);
				((com.baidu.android.pushservice.PushMessageReceiver) Class.forName(r.name).getConstructor().newInstance())
						.onMessage(app, message, null);
				return;
			}
		assertTrue("the manifest names no push receiver", false);
	}

	/** The app's activities end (its windows with them) and the launcher starts again; what it saved stays. */
	protected void restart() throws Exception {
		System.out.println("  > restart");
		com.yf.Common.Util.AppManager.getAppManager().finishAllActivity();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		for (ActivityController<?> c : shown) {
			c.get().finish();
			(stopped.remove(c) ? c : c.pause().stop()).destroy();
		}
		shown.clear();
		forResult.clear();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		assertTrue("the launcher starts", launch());
	}

	/** Signs in as zhangwei from the my-centre tab (the launcher lands on the home screen signed out). */
	protected void signIn() throws Exception {
		assertTrue("the launcher starts", launch());
		click("我的");
		run(2000);
		click("mycenter_login_ibtn");
		run(2000);
		type("login_username_et", "zhangwei");
		type("login_password_et", "123456");
		click("login_bt");
		run(4000);
		assertTrue("signed in: " + top.getClass().getSimpleName(), top.getClass().getSimpleName().equals("HomePageMenuActivity"));
	}

	/** Taps the button labelled text on the dialog shown last. */
	protected void clickDialog(String text) {
		// the dialog shown last that holds the text (a progress dialog may have shown after it)
		List<android.app.Dialog> shownDialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		List<View> found = new ArrayList<View>();
		for (int i = shownDialogs.size() - 1; i >= 0 && found.isEmpty(); i--)
			if (shownDialogs.get(i).isShowing())
				find(shownDialogs.get(i).getWindow().getDecorView(), text, found);
		assertTrue("no dialog shown with '" + text + "'", !found.isEmpty());
		System.out.println("  > dialog: " + text);
		View v = found.get(found.size() - 1);
		if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
			// a row of the dialog's list
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			assertTrue("no row listens to '" + text + "'", list.performItemClick(v, position, list.getItemIdAtPosition(position)));
			return;
		}
		assertTrue("nothing listens to '" + text + "'", v.performClick());
	}

	/** The texts of the dialogs showing. */
	protected List<String> dialogTexts() {
		List<String> t = new ArrayList<String>();
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing())
				texts(d.getWindow().getDecorView(), t);
		return t;
	}

	protected void type(String idName, String value) {
		System.out.println("  > " + idName + " = " + value);
		field(idName).setText(value);
	}

	/** The field of that id name on the screen itself, not a copy in a list's row or header. */
	protected EditText field(String idName) {
		int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
		View v = top.findViewById(id);
		List<View> named = new ArrayList<View>();
		// a popup's or dialog's field first, as a tap goes
		for (View w : windows())
			find(w, idName, named);
		for (View f : named) {
			boolean inList = false;
			for (android.view.ViewParent p = f.getParent(); p != null; p = p.getParent())
				inList |= p instanceof android.widget.AdapterView;
			if (f instanceof EditText && !inList) {
				v = f;
				break;
			}
		}
		assertTrue("no field '" + idName + "' on " + top.getClass().getSimpleName(), v instanceof EditText);
		return (EditText) v;
	}

	/** Where a tap goes first: a shown popup, the dialog shown last (over any other), then the screen on top. */
	private List<View> windows() {
		List<View> w = new ArrayList<View>();
		if (popup() != null)
			w.add(popup().getContentView());
		if (dialog() != null)
			w.add(dialog().getWindow().getDecorView());
		w.add(top.getWindow().getDecorView());
		return w;
	}

	private android.widget.PopupWindow popup() {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() && owned(p.getContentView().getContext()) ? p : null;
	}

	/** The dialog shown last of those showing. */
	private android.app.Dialog dialog() {
		android.app.Dialog last = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && owned(d.getContext()))
				last = d;
		return last;
	}

	/** Whether a window of that context shows: the screen on top's or the app's own (a closed screen's went with it). */
	private boolean owned(android.content.Context c) {
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
			c = ((android.content.ContextWrapper) c).getBaseContext();
		return c == top || !(c instanceof Activity);
	}

	private static boolean onScreen(View v) {
		return v.getGlobalVisibleRect(new android.graphics.Rect());
	}

	/** The shown views of that type under v. */
	private static <T> void all(View v, Class<T> type, List<T> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), type, out);
	}

	/** The views whose text or id name is what (a label inside a clickable row stands for the row). */
	private static void find(View v, String what, List<View> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && what.equals(((TextView) v).getText().toString()))
			out.add(clickable(v));
		else if (v.getId() != View.NO_ID && v.getId() > 0) {
			try {
				if (what.equals(v.getResources().getResourceEntryName(v.getId())))
					out.add(v);
			} catch (RuntimeException ignored) {
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				find(g.getChildAt(i), what, out);
		}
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
