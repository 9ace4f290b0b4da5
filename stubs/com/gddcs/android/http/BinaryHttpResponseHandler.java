// Stand-in for com.gddcs.android.http.BinaryHttpResponseHandler: the app's copy of android-async-http's
// handler under another package. It hands on to the served com.loopj.android.http 1.4.5 class.
package com.gddcs.android.http;

public abstract class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {

	public BinaryHttpResponseHandler() {
		super();
	}

	public BinaryHttpResponseHandler(String[] allowedContentTypes) {
		super(allowedContentTypes);
	}
}
