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
 * item=list:n taps row n of the list whose id is list,
 * in order, on the screen shown at that moment (e.g. -Dapp.do="click=我的;click=mycenter_login_ibtn;
 * login_username_et=zhangwei;login_password_et=123456;click=登录"). -Dapp.intent=CLASS -Dapp.extras=k=v,... starts the
 * activity CLASS instead of the launcher, as another app does (by its class name, with those string extras). As the
 * start job's test it checks that the start lands on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppDriver {

	@Test
	public void start() throws Exception {
		String outside = System.getProperty("app.intent", "");
		assertTrue("the launcher starts", outside.isEmpty() ? launch() : launch(outside(outside)));
		String steps = System.getProperty("app.do", "");
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty())
				continue;
			String[] kv = step.split("=", 2);
			if ("click".equals(kv[0].trim()))
				click(kv[1].trim());
			else if ("hold".equals(kv[0].trim()))
				hold(kv[1].trim());
			else if ("item".equals(kv[0].trim()))
				clickItem(kv[1].split(":")[0].trim(), Integer.parseInt(kv[1].split(":")[1].trim()));
			else
				type(kv[0].trim(), kv[1]);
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
