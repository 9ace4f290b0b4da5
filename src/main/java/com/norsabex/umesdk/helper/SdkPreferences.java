/*
 * Lazily opened string store shared by the SDK, used for per-company bind flags. Storage opens
 * only once Global.context holds an Activity; until then get returns the default and clear does
 * nothing. commit writes synchronously on the calling thread.
 */
package com.norsabex.umesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class SdkPreferences {
	
	private static SharedPreferences prefs = null;
	
	public static void clear() {
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			if (edit != null) {
				edit.clear();
				edit.commit();
			}
		}
	}
	
	public static void put(String key, String value) {
		init();
		SharedPreferences.Editor edit = prefs.edit();
		if (edit != null) {
			edit.putString(key, value);
			edit.commit();
		}
	}

	public static String get(String key, String defValue) {
		init();
		String res = defValue;
		if (prefs != null) {
			res = prefs.getString(key, defValue);
		}
		return res;
	}
	
	private static void init() {
		if (prefs == null) {
			// The cast requires an Activity; any other Context type throws here.
			Activity activity = (Activity) Global.context;
			if (activity != null) {
				prefs = activity.getSharedPreferences("com.norsabex.sdk",
						Context.MODE_PRIVATE);
			}
		}
	}
}
