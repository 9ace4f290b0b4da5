/* Stand-in for com.sina.weibo.sdk.utils.UIUtils (Sina Weibo SDK): shows a toast. */
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
