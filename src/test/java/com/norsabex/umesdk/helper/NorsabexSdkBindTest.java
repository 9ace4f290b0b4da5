/*
 * Tests the SDK's user binding against the local backend. Each SDK call answers through the shared
 * handler, which copies every message into the got list, and next() takes the oldest one. The
 * calls must run in order because each step relies on the binding state that the step before it
 * left behind.
 */
package com.norsabex.umesdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The SDK's user binding on the stand-in: a new client is not bound, binding a company's user binds it, and then the check answers at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NorsabexSdkBindTest {

	final List<Message> got = new ArrayList<Message>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles the delivered message once handleMessage returns, so a copy is
			// kept.
			Message m = Message.obtain(msg);
			got.add(m);
		}
	};

	Message next() throws InterruptedException {
		// Polls up to 500 times, idling the main looper and sleeping 10 ms each time, which is
		// about five seconds before the assertion below fails.
		for (int i = 0; i < 500 && got.isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertFalse("no answer from the SDK", got.isEmpty());
		return got.remove(0);
	}

	@Test
	public void bindsAUserOfTheCompany() throws Exception {
		Backend.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		NorsabexSdk.checkIsUserBound(activity, "SHT001", "app", "key", handler);
		Message m = next();
		assertEquals(1, m.what);
		assertFalse(NorsabexSdk.getBindResult(m.getData(), "SHT001"));

		NorsabexSdk.doUserBind(activity, "nobody", "SHT001", handler);
		assertFalse(NorsabexSdk.getBindResult(next().getData(), "SHT001"));

		NorsabexSdk.doUserBind(activity, "U1001", "SHT001", handler);
		Bundle b = next().getData();
		assertTrue(NorsabexSdk.getBindResult(b, "SHT001"));

		NorsabexSdk.checkIsUserBound(activity, "SHT001", "app", "key", handler);
		assertEquals(1, next().what);
		// A null bundle still gives true here, so after binding, the result for SHT001 does not
		// depend on the message's data.
		assertTrue(NorsabexSdk.getBindResult(null, "SHT001"));
	}
}
