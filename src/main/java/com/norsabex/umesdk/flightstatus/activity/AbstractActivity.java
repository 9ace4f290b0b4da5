/*
 * Base screen for WebView pages that also show a route title, date and weekday. onCreate sets up a
 * full-screen window with the keyboard hidden, registers with AppManager, shows
 * checkin_no_attention and configures its WebView. It then copies the launching Intent's extras
 * into static fields, and setdata shows the route, date and weekday in three text views.
 * Global.context follows this activity through onCreate, onStart and onResume. doBusiness hands
 * requests to a fresh Business. The back key steps through WebView history, and otherwise the
 * activity is finished via AppManager.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.helper.Global;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Constant;
import com.yf.shinetour.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@Instrumented
public abstract class AbstractActivity extends Activity {

	/**
	 * Static and shared with subclasses; a key missing from a later launch's extras keeps the
	 * previous value.
	 */
	protected static String F_DATE = "";
	protected static String DEP_CODE = "";
	protected static String DES_CODE = "";
	protected static String F_NUM = "";
	protected static String AIRPORT_CODE = "";
	protected static int L_ZH = 0;
	protected static String UA = "android";
	protected WebView webView;

	public CustomProgressDialog progressdialog;
	protected TextView title_tv;
	protected TextView tv1, tv2;

	private InputMethodManager inputMethodManager;
	/**
	 * Set on every launch that has extras, with no containsKey check, so a missing key makes them
	 * null.
	 */
	public static String dep_name;
	public static String des_name;
	public static String flight_week;
	Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置异常捕获和日志收集相关参数
		// 设置异常捕获信息
		Constant.getInstance();
		// false标示关闭调试模式
		CrashReport.initCrashReport(this, Constant.BUGLY_APPID, false);
		progressdialog = new CustomProgressDialog(AbstractActivity.this);
		progressdialog = progressdialog.createDialog();
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		AppManager.getAppManager().addActivity(this);

		setContentView(R.layout.checkin_no_attention);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(1);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);

		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}

		// Looked up after setContentView, because findViewById needs the inflated layout.
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv1 = (TextView) findViewById(R.id.date_tv);
		tv2 = (TextView) findViewById(R.id.week_tv);

		Global.context = this;
		// setdata must follow setting, since it reads the names, date and weekday that setting
		// copies.
		setting();
		setdata();

	}

	/**
	 * Shows dep_name-des_name and the date with a trailing space. A null name is printed as the
	 * text null by string concatenation.
	 */
	private void setdata() {
		title_tv.setText(dep_name + "-" + des_name);
		tv1.setText(F_DATE + " ");
		tv2.setText(flight_week);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Global.context = this;
	}

	@Override
	protected void onResume() {
		// bonree sdk start
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		Global.context = this;
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setting() {
		Log.e("tag", "abstractactivity");
		try {
			// L_ZH is 1 for country GB or US and 0 otherwise; an l_zh extra overrides it.
			if (getResources().getConfiguration().locale.getCountry().equals(
					"GB")
					|| getResources().getConfiguration().locale.getCountry()
							.equals("US"))
				L_ZH = 1;
			else
				L_ZH = 0;

			// Without extras, the names and weekday keep their earlier static values.
			Bundle bd = getIntent().getExtras();
			if (bd != null) {
				dep_name = bd.getString("dep_name");
				des_name = bd.getString("des_name");
				flight_week = bd.getString("flight_week");
				Log.e("tag", "dep_name-->" + dep_name);
				if (bd.containsKey("app_id"))
					Global.set_id(bd.getString("app_id"));

				if (bd.containsKey("app_key"))
					Global.set_key(bd.getString("app_key"));

				if (bd.containsKey("flight_date"))
					F_DATE = bd.getString("flight_date");

				// Falls back to today's date when flight_date is absent or empty.
				if (TextUtils.isEmpty(F_DATE))
					F_DATE = getSysDateYyyymmdd();

				if (bd.containsKey("flight_num"))
					F_NUM = bd.getString("flight_num");

				if (bd.containsKey("dep_code"))
					DEP_CODE = bd.getString("dep_code");

				if (bd.containsKey("des_code"))
					DES_CODE = bd.getString("des_code");

				if (bd.containsKey("airport_code"))
					AIRPORT_CODE = bd.getString("airport_code");

				if (bd.containsKey("l_zh"))
					L_ZH = bd.getInt("l_zh");

			}

		} catch (Exception e) {
			// An exception stops the remaining copies, and fields already copied keep their new
			// values.
			e.printStackTrace();
		}

	}

	/**
	 * Formats the current date with dashes as yyyy-MM-dd, in the default time zone.
	 */
	public static String getSysDateYyyymmdd() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * 业务处理。
	 * 
	 * @param req
	 * @param resp
	 */
	protected void doBusiness(Req req, Resp resp) {
		// A new Business is made per call, so concurrent requests keep separate state.
		Business business = new Business(this);
		business.doBusiness(req, resp, this);
	}

	/**
	 * 业务处理。
	 * 
	 * @param req
	 * @param resp
	 */
	protected void doBusiness(Req req, Resp resp, Handler handler) {
		Business business = new Business(this);
		business.doBusiness(req, resp, this, handler);
	}

	private WebChromeClient wcclient = new WebChromeClient() {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			System.out.println(message);
			result.cancel();
			return false;
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key-up; the matching key-down has already passed through onKeyDown below.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {

			if (webView.canGoBack()) {
				webView.goBack();// 返回上一页面
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down arrives before that key-up. With no WebView history it is consumed here
		// and handed to AppManager.finishActivity() instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			AppManager.getAppManager().finishActivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void finish() {
		super.finish();

		// bonree sdk start
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		// bonree sdk start
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// bonree sdk start
		ActivityInfo.stopActivity();
	}
}
