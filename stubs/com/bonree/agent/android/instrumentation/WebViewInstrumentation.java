/* Stand-in for the Bonree agent's WebView hook (an outside monitoring SDK): does nothing. */
package com.bonree.agent.android.instrumentation;

import android.webkit.WebView;

public class WebViewInstrumentation {
	public static void webViewPageFinished(Class<?> cls, WebView view) {
	}
}
