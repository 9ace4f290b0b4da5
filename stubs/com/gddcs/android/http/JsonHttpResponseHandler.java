// Stand-in for com.gddcs.android.http.JsonHttpResponseHandler: the app's copy of android-async-http's
// handler under another package. It hands on to the served com.loopj.android.http 1.4.5 class.
package com.gddcs.android.http;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	public JsonHttpResponseHandler() {
		super("UTF-8");
	}
}
