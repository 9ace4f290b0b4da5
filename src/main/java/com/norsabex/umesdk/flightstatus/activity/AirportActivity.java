/*
 * Airport flight list page. After the base class sets up the WebView and reads extras, it requests
 * page 0 for AIRPORT_CODE with type -1 and an empty time filter. The request is signed by a key
 * computed over the same airport, page and type. A success reply with request id 350 is turned
 * into JSON, escaped, and passed with UA to the page's render function; any other reply is
 * ignored.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.tencent.bugly.crashreport.CrashReport;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sAirportInOut;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportFlyStatus;
import com.norsabex.umesdk.helper.Tools;
import com.yf.Common.Util.Constant;

@Instrumented
public class AirportActivity extends AbstractActivity {

	/**
	 * Sent unchanged as the request's type and included in the key.
	 */
	int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.getInstance();
		CrashReport.initCrashReport(this, Constant.BUGLY_APPID, false);
		service();
	}

	private void service() {
		callService(0);
	}

	private void callService(int page){
		
		C2sAirportInOut c2s = new C2sAirportInOut();
		c2s.setAirPort(AIRPORT_CODE);
		c2s.setType(type);
		c2s.setPage(page);
		c2s.setTimeFilter("");
		
		// The key's values and their order must match the fields set on c2s above.
		String key = Tools.getKey(getApplicationContext(), new String[] {
				AIRPORT_CODE, String.valueOf(page), String.valueOf(type) });

		Req req = new Req("query", "300351", c2s,
				3, key);
		Resp resp = new Resp(350, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportFlyStatus",
				flowHandler);
		
		
		// An empty key or the value ERROR shows a toast and sends no request.
		if (TextUtils.isEmpty(key) || key.equals("ERROR")) {
			Toast.makeText(getApplicationContext(), "客户端数据错误",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		super.doBusiness(req, resp);
		
	}

	private static String toJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
					|| c == '>' || c == '&' || c < 0x20 || c == '\u2028'
					|| c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Created during field initialisation, so it runs on the thread that builds the activity. It
	 * receives the replies posted by Business.
	 */
	private Handler flowHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg != null) {

				Bundle b = msg.getData();
				if (b != null) {
					int requestId = b.getInt("requestid");
					switch (msg.what) {
					case 1:
					switch (requestId) {
					// 350 matches the id given to Resp in callService.
					case 350:
						
						S2cAirportFlyStatus s2c = (S2cAirportFlyStatus) b
								.getSerializable("data");
						
						gson.toJson(s2c);
						
						// 按javascript字符串转义，避免数据中的字符截断javascript字符串
						webView.loadUrl("javascript:render('" + UA + "','" + toJsString(gson.toJson(s2c)) + "')");

						break;
					}
					default:
						break;
					}
					System.gc();
				}

			}

		};
	};
}
