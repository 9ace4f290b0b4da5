/*
 * Loads a bundled list page into the inherited web view. Once the page has loaded, it sends an
 * airport query for AIRPORT_CODE through doBusiness. The reply arrives on flowHandler, which
 * serializes it with gson and passes it, together with UA, to the page's render function. jsArg
 * escapes both strings so that each fits inside a single-quoted JavaScript literal in the
 * javascript: URL.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.tencent.bugly.crashreport.CrashReport;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sAiportHome;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportHome;
import com.yf.Common.Util.Constant;

public class AirportStaticActivity extends AbstractActivity {

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.getInstance();
		CrashReport.initCrashReport(this, Constant.BUGLY_APPID, false);
		webView.loadUrl("file:///android_asset/src/pages/list/index.html");
		webView.setWebViewClient(webclient);
	}

	private WebViewClient webclient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The query is sent only after the page has finished loading, so that the render call
			// made from flowHandler finds the page script in place.
			service();
			WebViewInstrumentation.webViewPageFinished(AirportStaticActivity.class, view);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}
	};

	/**
	 * 请求机场信息UME接口
	 */
	private void service() {
		// Req参数
		C2sAiportHome c2sParam = new C2sAiportHome();
		c2sParam.setAirPort(AIRPORT_CODE);

		// Req请求头部
		Req req = new Req("query", "200350", c2sParam, 3, "");
		// The reply is routed to flowHandler under request id 0, with empty failure text.
		Resp resp = new Resp(0, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportHome",
				flowHandler);

		doBusiness(req, resp);
	}

	private Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle mb = msg.getData();
			switch (msg.what) {
			// Only the success message is handled; any other message code is ignored, and the page
			// is left without data.
			case 1:
				S2cAirportHome data = (S2cAirportHome) mb.getSerializable("data");
				webView.loadUrl("javascript:render(" + "'" + jsArg(UA) + "'" + ","
						+ "'" + jsArg(gson.toJson(data)) + "')");
				break;
			}
		}
	};

	private static String jsArg(String s) {
		if (s == null) {
			// Null comes out as the word null, which the callers wrap in quotes, so the page
			// receives the string 'null' rather than a JavaScript null.
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
