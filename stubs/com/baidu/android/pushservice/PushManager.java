/* Stand-in for com.baidu.android.pushservice.PushManager (Baidu push service): plain, starts nothing. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
