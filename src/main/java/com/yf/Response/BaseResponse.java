/*
 * Holds the description, code and type fields that every reply model shares, and turns a reply
 * code into UI side effects. myparse reads the JSON object under key "d" with Gson, as most
 * subclass parse methods do. It then passes the code and description to getCodeShow1, which does
 * nothing, starts a timeout login, shows a password-failure prompt or toasts the description.
 * getCodeShow and getCodeShowForDialog apply narrower variants of the same code switch. clearData
 * logs out, schedules a restart of the guide page and exits the app.
 */
package com.yf.Response;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Base;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Guidestart.GuidePageActivity;
import com.yf.shinetour.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends Base {
	private static final long serialVersionUID = -7248424975917595044L;
	private String description;
	private String code;
	/**
	 * Gson matches fields by name, so this field is filled only from a JSON key spelled exactly
	 * "__type"; getType and setType expose it.
	 */
	private String __type;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return __type;
	}

	public void setType(String __type) {
		this.__type = __type;
	}

	/**
	 * Returns the object Gson builds from "d", not this instance, which only supplies the code
	 * handling. Throws JSONException when "d" is missing or is not an object.
	 */
	public BaseResponse myparse(JSONObject js, Context mcontext)
			throws JsonSyntaxException, JSONException {
		BaseResponse queryspon = new BaseResponse();
		Gson gson = new Gson();
		queryspon = gson.fromJson(js.getJSONObject("d").toString(),
				BaseResponse.class);
		// A missing description becomes the empty string because getCodeShow1 calls equals and
		// contains on str.
		String str = "";
		if (queryspon.getDescription() != null) {
			str = queryspon.getDescription().toString();
		}
		getCodeShow1(queryspon.getCode(), mcontext, str);
		return queryspon;
	}

	/**
	 * Only code 20002 has an effect here; a 10002 reply with the exact description literal returns
	 * early, and every other code is ignored. str must be non-null whenever code is 10002, or the
	 * equals call throws.
	 */
	public void getCodeShow(String code, Context mcontext, String str) {
		if (mcontext != null && code != null) {
			if (code.equals("10002")
					&& str.equals("身份验证失败，请重新登录")) {
				return;
			}
			if (code.equals("20002")) {

				// Exact class comparison, so a subclass of LoginActivity takes the timeout-login
				// branch instead.
				if (mcontext.getClass().equals(LoginActivity.class)) {
					AppContext appContext = (AppContext) ((Activity) mcontext)
							.getApplication();
					appContext.deleOutLogin();
				} else {
					Log.e("tag", "\u8d85\u65f6\u5566\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
					Function.getInstance().TimeoutLogin(mcontext);
				}
			}
		}
	}

	// 清除数据
	public void clearData(Context context) {
		// The application context must be an AppContext, or this cast throws ClassCastException.
		AppContext appContext = (AppContext) context.getApplicationContext();
		appContext.deleOutLogin();
		Intent intent = new Intent(context, GuidePageActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The alarm is set before appExit so it is already registered when the app closes. RTC
		// uses wall-clock time and does not wake a sleeping device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent); // 1秒钟后重启应用
		AppManager.getAppManager().appExit(context);
	}

	/**
	 * Order matters: the early return for 10002 with the exact description literal runs first, so
	 * that reply shows nothing. 10000 is accepted silently. 10002 and 10003 toast the description
	 * unless a 10002 description contains a second literal. 10012 shows the password-failure
	 * prompt, and any other non-null code toasts str, even when it is empty. Example: code 10003
	 * with description X shows a toast reading X.
	 */
	public void getCodeShow1(String code, Context mcontext, String str) {
		if (code != null && mcontext != null) {
			if (code.equals("10002")
					&& str.equals("身份验证失败，请重新登录")) {
				return;
			}
			if (code.equals("20002")) {
				Log.e("tag", "\u8d85\u65f6\u5566\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
				Function.getInstance().TimeoutLogin(mcontext);
			} else if (code.equals("10000")) {

			} else if (code.equals("10002") || code.equals("10003")) {
				boolean b = code.equals("10002");
				// Because & does not short-circuit, contains runs even for code 10003.
				boolean d = b & str.contains("当前无任何升级信息");
				if (d) {
				} else
					UiUtil.showToast(mcontext, str);
			} else if ("10012".equals(code)) {
				Function.getInstance().loginPsdFailShow(mcontext);
			} else {
				UiUtil.showToast(mcontext, str);
			}
		}
	}

	/**
	 * Shares the early return and the 20002 and 10012 handling with getCodeShow1, but 10002 and
	 * 10003 show a dialog instead of a toast, and 10000 and unlisted codes produce nothing.
	 */
	public void getCodeShowForDialog(String code, Context mcontext, String str,View layout) {
		if (code != null && mcontext != null) {
			if (code.equals("10002")
					&& str.equals("身份验证失败，请重新登录")) {
				return;
			}
			if (code.equals("20002")) {
				Log.e("tag", "\u8d85\u65f6\u5566\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
				Function.getInstance().TimeoutLogin(mcontext);
			} else if (code.equals("10002") || code.equals("10003")) {
				UiUtil.showDialog(mcontext, str);
			} else if ("10012".equals(code)) {
				Function.getInstance().loginPsdFailShow(mcontext);
			}
		}
	}
}
