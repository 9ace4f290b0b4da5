/*
 * Shows a route's flight list in a WebView page loaded from app assets, and links that page to
 * native code. When the page finishes loading, it either renders flight data passed in the
 * starting Intent or starts a first-page search for the current departure, arrival and date.
 * Replies come back through flowHandler, which calls the page's render, renderNextPage or
 * renderPrevPage function depending on isNextPage. The page calls native code through a
 * prompt()-based bridge that onJsPrompt decodes into go (open the detail screen) or service (fetch
 * a page). The title shows an airline short name, looked up from a raw JSON resource, followed by
 * the flight number.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.google.gson.JsonSyntaxException;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.flightstatus.data.c2s.C2sSearchFlyByArea;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage;
import com.norsabex.umesdk.helper.Tools;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView, progressdialog, gson, UA, the route fields and doBusiness are not declared here, so
 * they come from AbstractActivity.
 */
@Instrumented
public class FlightListActivity extends AbstractActivity {

	/**
	 * Once the page has loaded with passed-in data, title_tv gets the airline short name plus the
	 * flight number and tv2 gets the week text.
	 */
	protected TextView title_tv, tv1, tv2;

	private ImageButton title_IB;

	/** 传给详情页的 isnumber 标记 */
	private boolean isnumber = false;
	/** 航空公司 代码和大小写全名的内存映射 */
	private List<AirplaneName> names = new ArrayList<AirplaneName>();

	/** 分页类型 -1首次查询 0下一页 1上一页 */
	private int isNextPage = -1;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv1 = (TextView) findViewById(R.id.date_tv);
		tv2 = (TextView) findViewById(R.id.week_tv);
		// 先初始化webview
		webView.loadUrl("file:///android_asset/src/pages/list/index.html");
		webView.setWebViewClient(webclient);
		webView.setWebChromeClient(wcclient);

		title_IB = (ImageButton) findViewById(R.id.title_return_bt);
		// The back button records the click with CrashTrail and then closes the screen through
		// AppManager.
		title_IB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, FlightListActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});

	}

	/** 打开本地文件 **/
	private String OpenFileFromUtil() {
		// 打开raw下的文件，里边存有航空公司名称 代码和全名
		InputStream is = getResources().openRawResource(R.raw.flightairplanename);
		// 构建一个InputStreamReader
		InputStreamReader isr = null;
		// Reads the raw airline-name resource as UTF-8 text and adds a newline after each line,
		// because readLine strips line ends.
		try {
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is always supported by the Java platform, so this branch does not run in
			// practice.
			e1.printStackTrace();
		}
		// 注意此处进行缓存
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		StringBuffer sb = new StringBuffer("");
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {

			// A read failure is logged, and whatever text was read so far is returned.
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/** 获取所有的航空公司 **/
	public List<AirplaneName> getAirNames() {
		// Parses the whole resource as a JSON object and lets Gson map it onto
		// GetFlightAirplaneName; the file is read and parsed again on every call.
		String s1 = OpenFileFromUtil();
		GetFlightAirplaneName r = new GetFlightAirplaneName();

		try {
			r = r.parse1(new JSONObject(s1), FlightListActivity.this);
			
		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return r.getNames();
	}

	/** 获取航空公司的名称 **/
	private String getName(String str) {

		String name = "";
		if (str == null || "".equals(str)) {
			return name;
		}
		// Only the first two characters are taken as the airline code, so "XY1234" is looked up as
		// "XY". The first entry with that code supplies its short name, and no match gives an
		// empty string.
		String s = str.substring(0, 2);

		names = getAirNames();
		for (int l = 0; l < names.size(); l++) {

			if (names.get(l).getCode().equals(s)) {
				name = names.get(l).getJC();

				return name;
			}
		}
		return name;
	}

	// ======================== js =========================

	/** 注入的js函数 **/
	public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";

	private WebViewClient webclient = new WebViewClient() {
		// 加载开始
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressdialog.show();
		}

		// 加载结束
		@Override
		public void onPageFinished(WebView view, String url) {
			Intent intent = getIntent();
			// A caller that already holds results passes them as the "data" extra; then no search
			// runs, and the page renders that data at once with mode '1'.
			if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("data")) {
				String flight_num = intent.getExtras().getString("flight_num");
				String flight_week = intent.getExtras().getString("flight_week");

				flight_num = getName(flight_num) + (flight_num == null ? "" : flight_num);

				title_tv.setText(flight_num);
				tv2.setText(flight_week);
				// Each argument goes through jsString so it can sit inside a single-quoted JS
				// string without a quote or backslash ending it early.
				webView.loadUrl("javascript:render('" + jsString(UA) + "','" + jsString(gson.toJson(intent.getExtras().getSerializable("data"))) + "','" + jsString(gson.toJson(Tools.getAttentions()))
						+ "','1')");

				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
			} else {
				// Without passed data, the first page is fetched; flowHandler then renders it and
				// dismisses the progress dialog.
				service();
			}
			// 页面加载完，向webview注入js函数
			webView.loadUrl(WEBVIEWJSDEC);

			WebViewInstrumentation.webViewPageFinished(FlightListActivity.class, view);
		}

		// 加载页面资源
		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every navigated URL itself.
			return false;
		}

	};

	/** 一些事件监听 **/
	private WebChromeClient wcclient = new WebChromeClient() {

		@Override
		// 当网页界面产生一个确认对话框时调用
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Every confirm() from the page is answered as cancelled.
			result.cancel();
			return false;// 返回true;不执行web里自己的函数
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			boolean res = false;
			// Only prompt() text containing jsInterface is treated as a bridge call.
			// WEBVIEWJSDEC's onNativeFunction sends it as JSON {obj, func, args} with three
			// arguments.
			if (!TextUtils.isEmpty(message) && message.contains("jsInterface")) {
				JSParamInf p = gson.fromJson(message, JSParamInf.class);
				if (p != null) {
					if (p.getFunc().equals("go")) {
						// go needs all three arguments, in order: flight number, departure code
						// and arrival code.
						if (!isEmptyString(p.getArgs()[0]) && !isEmptyString(p.getArgs()[1]) && !isEmptyString(p.getArgs()[2])) {
							go(p.getArgs()[0], p.getArgs()[1], p.getArgs()[2]);
						}
					} else if (p.getFunc().equals("service")) {
						if (!isEmptyString(p.getArgs()[0]) && !isEmptyString(p.getArgs()[1])) {
							// service takes page and pull type as decimal strings; for example,
							// args "2","0" fetch page 2 as a next-page pull.
							service(Integer.parseInt(p.getArgs()[0]), Integer.parseInt(p.getArgs()[1]));
						}
					}
				}
				// Cancelling the result and returning true answers the prompt without the WebView
				// showing a dialog; other prompts fall through to default handling.
				result.cancel();
				res = true;
			}

			return res;// 返回true;不执行web里自己的函数

		}
	};

	/** handler消息通知 **/
	protected Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// what 1 carries a reply page under the "data" key, what 2 means the search failed,
			// and other codes are ignored.
			switch (msg.what) {
			case 1:// 获取成功，调用webview js 函数
				S2cSearchFlyStatusPage data = (S2cSearchFlyStatusPage) msg.getData().getSerializable("data");// 得到请求的数据
				// isNextPage holds the pull type of the service call this reply answers; it
				// chooses the render function.
				if (isNextPage == 0) {
					webView.loadUrl("javascript:renderNextPage('" + jsString(gson.toJson(data)) + "')");
				} else if (isNextPage == 1) {
					webView.loadUrl("javascript:renderPrevPage('" + jsString(gson.toJson(data)) + "')");
				} else if (isNextPage == -1) {
					String attetion = gson.toJson(Tools.getAttentions());
					if (TextUtils.isEmpty(attetion)) {
						attetion = null;
					}
					// The first-page render also gets UA, the attention list, mode '0' and the
					// search date. A null attention value reaches the page as the text null,
					// because jsString uses String.valueOf.
					String url = "javascript:render('" + jsString(UA) + "','" + jsString(gson.toJson(data)) + "','" + jsString(attetion) + "','0','" + jsString(F_DATE) + "')";
					webView.loadUrl(url);

					// Only the first-page render dismisses the dialog; page pulls leave it as it
					// is.
					if (progressdialog != null && progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
				}
				break;
			case 2:
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "很抱歉，暂时未查询到航班信息！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	// ======================== 业务逻辑 ===============================

	/** 转换为单引号js字符串内容 **/
	private static String jsString(Object value) {
		// Keeps letters, digits, space and , . : _ - and writes every other char as backslash-u
		// plus four hex digits. For example, the apostrophe (0x27) in O'Hare becomes
		// backslash-u-0027, so no quote can close the JS string.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == ',' || c == '.' || c == ':' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				// A character outside the basic plane arrives as two surrogate chars, each escaped
				// separately, and JavaScript joins them back.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/** 判断是否空串 **/
	public static boolean isEmptyString(String mstr) {
		return mstr == null || mstr.length() == 0;
	}

	/** 打开详情页 **/
	public void go(String arg0, String arg1, String arg2) {

		// The chosen flight and route are stored in the shared fields, so a later service call
		// searches this route.
		F_NUM = arg0;
		DEP_CODE = arg1;
		DES_CODE = arg2;

		Intent intent = getIntent();
		// Without passed data, a new intent carries the route, flight number, week and isnumber.
		// With passed data, the starting intent and all its extras are reused and only retargeted
		// to FlightDetailActivity.
		if (intent == null || intent.getExtras() == null || intent.getExtras().containsKey("data") == false) {
			intent = new Intent();
			intent.putExtra("", "FlightListActivity");
			intent.putExtra("dep_code", arg1);
			intent.putExtra("des_code", arg2);
			intent.putExtra("flight_num", arg0);
			intent.putExtra("isnumber", isnumber);
			intent.putExtra("flight_week", flight_week);
		} 
		intent.setClass(this, FlightDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 请求服务
	 * @param page
	 * @param pull_type -1、首次调用 0、获取下一页 1、获取上一页
	 */
	public void service(int page, final int pull_type) {

		// A missing date or city stops the request with a toast and closes the dialog, leaving
		// isNextPage unchanged.
		if(TextUtils.isEmpty(F_DATE)||TextUtils.isEmpty(DEP_CODE)||TextUtils.isEmpty(DES_CODE)){
			Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
			if (progressdialog != null && progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			return;
		}
		
		isNextPage = pull_type;

		C2sSearchFlyByArea c2sParam = new C2sSearchFlyByArea();
		c2sParam.setRstartcity(DEP_CODE);
		c2sParam.setRendcity(DES_CODE);
		c2sParam.setRdate(F_DATE);
		c2sParam.setPage(page);

		// The key is built from the arrival code, date and departure code, in that order.
		Req req = new Req("query", "301028", c2sParam, 3, Tools.getKey(getApplicationContext(), new String[] { DES_CODE, F_DATE, DEP_CODE }));
		Handler replyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each reply handler sets isNextPage back to its own pull type before delegating.
				// So if a later request changed the field in the meantime, this reply is still
				// drawn with the render function for its own request.
				isNextPage = pull_type;
				flowHandler.handleMessage(msg);
			}
		};
		// The reply type is given as the full class name of S2cSearchFlyStatusPage, the type
		// flowHandler casts the "data" extra to.
		Resp resp = new Resp(2, "", "com.norsabex.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage", replyHandler);
		
		doBusiness(req, resp);

	}

	/**
	 * 请求服务，首次查询第一页
	 */
	protected void service() {

		service(0, -1);
	}
}
