import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the backend stand-in, then the launcher activity that the manifest names, then every
 * activity the app starts in turn; prints each screen it reaches (class and the texts of its TextViews) and each toast.
 * Input: -Dapp.do="name=value;...;click=text" fills the EditText whose id is name and taps the view whose text (or id
 * name) is text (on a popup or dialog first when one is shown), hold=text holds a finger on it (a long press),
 * item=list:n taps row n of the list whose id is list (item=list:n:view the view inside it); back, search=field,
 * swipe=pager (swipe=list:n), date=yyyy-MM-dd, loaded, js=method(args), push=json and restart do what the README says,
 * in order, on the screen shown at that moment (e.g. -Dapp.do="click=我的;click=mycenter_login_ibtn;
 * login_username_et=zhangwei;login_password_et=123456;click=登录"). -Dapp.intent=CLASS -Dapp.extras=k=v,... starts the
 * activity CLASS instead of the launcher, as another app does (by its class name, with those string extras);
 * -Dapp.wechat=installed puts WeChat on the phone. As a test it checks that the start lands on the home or
 * sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppDriver {

	@Test
	public void start() throws Exception {
		String outside = System.getProperty("app.intent", "");
		if ("installed".equals(System.getProperty("app.wechat")))
			wechat();
		assertTrue("the launcher starts", outside.isEmpty() ? launch() : launch(outside(outside)));
		String steps = System.getProperty("app.do", "");
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty())
				continue;
			String[] kv = step.split("=", 2);
			String key = kv[0].trim(), value = kv.length > 1 ? kv[1].trim() : "";
			String[] at = value.split(":");
			if ("click".equals(key))
				click(value);
			else if ("hold".equals(key))
				hold(value);
			else if ("item".equals(key) && at.length > 2)
				clickItem(at[0], Integer.parseInt(at[1]), at[2]);
			else if ("item".equals(key))
				clickItem(at[0], Integer.parseInt(at[1]));
			else if ("back".equals(key))
				back();
			else if ("search".equals(key))
				searchKey(value);
			else if ("swipe".equals(key) && at.length > 1)
				swipe(at[0], Integer.parseInt(at[1]));
			else if ("swipe".equals(key))
				swipe(value);
			else if ("date".equals(key))
				date(value.split(","));
			else if ("loaded".equals(key))
				loaded();
			else if ("js".equals(key))
				js(value.substring(0, value.indexOf('(')), value.substring(value.indexOf('(') + 1, value.lastIndexOf(')')));
			else if ("push".equals(key))
				push(value);
			else if ("restart".equals(key))
				restart();
			else
				type(key, kv[1]);
			run(4000);
		}
		if (steps.isEmpty() && outside.isEmpty()) {
			String name = top.getClass().getSimpleName();
			assertTrue("the start lands on the home or sign-in screen, not " + name,
					name.equals("HomePageMenuActivity") || name.equals("LoginActivity"));
		}
	}

	/** Another app's intent for the activity cls, with the string extras -Dapp.extras=k=v,...; Android lets it in when exported. */
	private static Intent outside(String cls) {
		Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), cls);
		android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
		assertTrue(cls + " is exported to other apps", r != null && r.activityInfo.exported);
		for (String kv : System.getProperty("app.extras", "").split(","))
			if (kv.contains("="))
				i.putExtra(kv.split("=", 2)[0].trim(), kv.split("=", 2)[1]);
		return i;
	}
}
