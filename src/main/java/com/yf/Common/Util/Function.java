/*
 * A shared helper used across the app that shows confirmation dialogs (dial a number, re-login,
 * restart, open a store page, password and child-ticket notices), posts JSON requests whose parsed
 * replies are cached in AppContext under string keys, and offers date, check-in time, contact,
 * landmark-search, pinyin and ID-card helpers. Every POST builds a {"request": {...}} body, mostly
 * from getBasicJsonObjectData, and sends it through HttpPostUtil. The cached replies are read back
 * by other members: GetCityList stores the city list that getCityForCityCode reads, and
 * GetHotelCityList stores the list that getHotelCityNameByCityCode reads. Some requests start
 * others: GetCityList calls GetPassengerInfo, and autoLogin calls getPermission and then a
 * dictionary fetch. dialogShowContextClassName is shared by TimeoutLogin and restartApp to block a
 * repeat dialog, and sbarH caches the status bar height.
 */
package com.yf.Common.Util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.AllHotelLandMark;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.DefultZJ;
import com.yf.Common.Login;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.LoginWithMD5PwdRequest;
import com.yf.Common.PsngrCertificates;
import com.yf.Guidestart.GuidePageActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Controller.MapModelActivity;
import com.yf.Module.DomesticHotel.Controller.MapNavigationActivity;
import com.yf.Module.DomesticHotel.Controller.YSDomesticHotelCreateOrderActivity;
import com.yf.Module.DomesticHotel.Controller.YSOrderDetailsActivity;
import com.yf.Module.DomesticHotel.Model.Object.HotelBusinessCircles;
import com.yf.Module.DomesticHotel.Model.Object.HotelDistrict;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.Module.InternationaAirplanes.Model.Object.GjjpAirlineInfo;
import com.yf.Module.OrderManage.Controller.HotelOrderNewFormActivity;
import com.yf.Module.Trains.Model.GetTrainStationResponse;
import com.yf.Response.AllHotelMarkResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetCostCenterListResponse;
import com.yf.Response.GetPassengerResponse;
import com.yf.Response.GetSysDictionaryResponse;
import com.yf.Response.LoginResponse;
import com.yf.alipay.Base64;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.PasswordActivity;
import com.yf.shinetour.PayActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Instance members are reached through getInstance(), so every caller shares the same dialog guard
 * and other instance fields. Members declared static need no instance at all.
 */
public class Function {
	/**
	 * Created eagerly when the class initializes. getInstance only returns this object and never
	 * creates another one.
	 */
	private static final Function instance = new Function();


	/**
	 * Status bar height in pixels. It stays 0 until a reflection lookup succeeds, and
	 * getStatusBarHeight repeats the lookup on every call while it is 0.
	 */
	private static int sbarH;
	
	/**
	 * Holds the class name of the Context whose re-login or restart dialog is open. It is compared
	 * by class name, not by instance, and either button of that dialog resets it.
	 */
	private String dialogShowContextClassName = ""; // 防止出现多次弹出dialog
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * The column order must match the index constants above: display name at 0, number at 1,
	 * contact ID at 3. The photo ID column sits at position 2.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	
	/**
	 * Indexed by Date.getDay(), which returns 0 for Sunday through 6 for Saturday, so the array
	 * must keep exactly seven entries.
	 */
	public static final String[] WEEKARRAY = { "", "", "", "", "", "",
			"" };

	/**
	 * Returns false for every key, so the dialog still handles keys such as Back in its default
	 * way. It is attached to the dialing, timeout and restart dialogs.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return false;
		}
	};

	/**
	 * All callers get the one instance built at class load.
	 */
	public static Function getInstance() {

		return instance;
	}

	/**
	 * 包名判断是否安装应用
	 *
	 * @param context
	 * @param packageName 包名
	 * @return true 已安装 ，false 未安装
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		// getPackageInfo throws when the package is not installed. The catch turns that into null,
		// and the null check turns null into false.
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 根据市场跳转到应用详情
	 *
	 * @param context
	 * @param packageName 包名
	 * @param appName     应用名称
	 */
	public void installAppByMarket(final Context context, final String packageName, String appName) {
		// Shows a two-button dialog. Confirm opens the store details page for packageName, and
		// cancel only shows a toast.
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content("" + appName + "");
		builder.negativeText("");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				Uri uri = Uri.parse("market://details?id=" + packageName);
				Intent it = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(it);
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
				// The cancel text asks the user to choose another payment method, so this dialog
				// is meant for a payment flow that needs the named app.
				UiUtil.showToast(context, "请选择其他支付方式");

			}
		});
		customDialog.show();
	}

	/**
	 * 通过城市三字码取得城市名称
	 *
	 * @param mContext 当前上下文
	 * @param cityCode 城市的三字码
	 * @param flag     为 1 时同时在第二份城市缓存中查找
	 * @return String 返回城市名称
	 */
	public String getCityForCityCode(Context mContext, String cityCode, int flag) {
		// A null context returns an empty name at once, before any toast can be shown.
		if (mContext == null)
			return "";
		if (cityCode == null) {
			cityCode = "";
		}

		// A blank code shows a toast and returns early, so neither cache is read.
		if ("".equals(cityCode.trim())) {
			UiUtil.showToast(mContext, "城市三字码为空，名称获取失败了");
			return "";
		}

		// Starts with an empty list, so a missing primary cache still allows the second cache to
		// be searched when flag is 1.
		List<CityCode> cityCodeList = new ArrayList<CityCode>();

		// Reads the city list that GetCityList saves under key 0x02.
		GetCityResponse cityResponse = (GetCityResponse) ((AppContext) mContext.getApplicationContext())
				.readObject("0x02");
		if (cityResponse != null && cityResponse.getCityList().size() > 0) {
			cityCodeList = cityResponse.getCityList();
		}

		// With flag 1, entries from the cache under key 0x70 are appended after the primary ones.
		// Because the scan below stops at the first match, a code present in both caches resolves
		// to the primary entry.
		if (flag == 1) {
			GetCityResponse cityResponse1 = (GetCityResponse) ((AppContext) mContext.getApplicationContext())
					.readObject("0x70");
			if (cityResponse1 != null && cityResponse1.getCityList().size() > 0) {
				for (int i = 0; i < cityResponse1.getCityList().size(); i++) {
					cityCodeList.add(cityResponse1.getCityList().get(i));
				}
			}
		}

		if (cityCodeList != null && cityCodeList.size() > 0) {
			// Linear scan by exact, case-sensitive code. For example, code "ABC" returns getCN()
			// of the first entry whose getCode() is "ABC". A code with no match returns an empty
			// name without a toast.
			for (int i = 0; i < cityCodeList.size(); i++) {
				if (cityCode.equals(cityCodeList.get(i).getCode())) {
					return cityCodeList.get(i).getCN();
				}
			}
			return "";
		} else {
			// The toast appears only when both lists are empty. A code that is simply not found
			// returns silently.
			UiUtil.showToast(mContext, "数据缓存为空，无法获取城市名称");

			return "";
		}
	}

	/**
	 * 拨打电话（直接拨打电话）
	 *
	 * @param telPhone
	 */
	public void dialing(String telPhone, final Context context) {
		// A null context returns at once. A null or blank number shows a toast and nothing is
		// dialed.
		if (context == null) return;
		if (null == telPhone) {
			UiUtil.showToast(context, "");
			return;
		} else if ("".equals(telPhone.trim())) {
			UiUtil.showToast(context, "");
			return;
		}

		String phone = "";
		// Hyphens are removed by splitting and joining the parts. For example, "010-1234-5678"
		// becomes "01012345678". The dialog still shows the original text with hyphens.
		if (telPhone.contains("-")) {
			final String[] phoneArray = telPhone.split("-");
			for (int i = 0; i < phoneArray.length; i++)
				phone = phone + phoneArray[i];
		} else {
			phone = telPhone;
		}

		final String finalPhone = phone;
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content("" + telPhone + "?");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		// This dialog can be dismissed with Back or by touching outside it, unlike
		// dialingOkAndCencel.
		customDialog.setOnKeyListener(keylistener);
		customDialog.setCancelable(true);
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				// ACTION_CALL places the call directly and needs the call permission. A
				// SecurityException falls back to ACTION_DIAL, which opens the dialer with the
				// same tel: URI filled in.
				Intent intentPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + finalPhone));
				try {
					context.startActivity(intentPhone);
				} catch (SecurityException e) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
				}
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
			}
		});
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.show();
	}

	/**
	 * 拨打电话（直接拨打电话）
	 *
	 * @param telPhone
	 */
	public void dialingOkAndCencel(String telPhone, final Context context) {
		// Same number checks and hyphen stripping as dialing.
		if (context == null) return;
		if (null == telPhone) {
			UiUtil.showToast(context, "");
			return;
		} else if ("".equals(telPhone.trim())) {
			UiUtil.showToast(context, "");
			return;
		}

		String phone = "";
		if (telPhone.contains("-")) {
			final String[] phoneArray = telPhone.split("-");
			for (int i = 0; i < phoneArray.length; i++)
				phone = phone + phoneArray[i];
		} else {
			phone = telPhone;
		}

		final String finalPhone = phone;
		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content("" + telPhone + "?");
		// Differs from dialing only in the dialog: it sets negative button text and attaches no
		// key listener or outside-touch cancel.
		builder.negativeText("");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				// Same two-step attempt as dialing: call directly, and on a SecurityException open
				// the dialer instead.
				Intent intentPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + finalPhone));
				try {
					context.startActivity(intentPhone);
				} catch (SecurityException e) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
				}
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * Shows a re-login prompt once per Activity class. Confirm clears the login state and opens
	 * LoginActivity.
	 */
	public void TimeoutLogin(final Context mContext) {

		if (mContext == null) return;
		// The guard is shared with restartApp, so while either dialog is open for a class, both
		// methods return without showing anything for that class.
		if (mContext.getClass().getName().equals(dialogShowContextClassName)) // 防止出现多次弹出dialog
			return;
		final CustomDialog.Builder builder = new CustomDialog.Builder(mContext, "", "");
		builder.content("您登录的时间已经超时,请重新登录,谢谢!");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setOnKeyListener(keylistener);
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				// The guard is cleared before leaving, so a later timeout in the same Activity
				// class can prompt again.
				dialogShowContextClassName = "";
				((AppContext) (((Activity) mContext).getApplication())).deleOutLogin();
				Intent t = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(t);
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
				dialogShowContextClassName = "";
			}
		});
		customDialog.show();
		// The guard is set only after show() returns, so a dialog that fails to show never blocks
		// later calls.
		dialogShowContextClassName = mContext.getClass().getName();
	}

	/**
	 * Asks the user to restart. Confirm clears the login state, schedules the app to start again
	 * at GuidePageActivity, and exits.
	 */
	public void restartApp(final Context mContext) {

		if (mContext == null) return;
		if (mContext.getClass().getName().equals(dialogShowContextClassName)) // 防止出现多次弹出dialog
			return;
		final CustomDialog.Builder builder = new CustomDialog.Builder(mContext, "", "");
		builder.content("");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setOnKeyListener(keylistener);
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				dialogShowContextClassName = "";
				((AppContext) mContext.getApplicationContext()).deleOutLogin();
				// The alarm uses the application context, so it stays valid after the calling
				// Activity is finished by appExit.
				Intent intent = new Intent(mContext.getApplicationContext(), GuidePageActivity.class);
				PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
				// The alarm must be registered before appExit, because nothing in this method runs
				// after the app shuts down. AlarmManager.RTC uses wall-clock time and does not
				// wake a sleeping device.
				AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用

				// The guard is reset above, before the exit, in case the process outlives the
				// exit.
				AppManager.getAppManager().appExit(mContext);
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
				dialogShowContextClassName = "";
			}
		});
		customDialog.show();
		dialogShowContextClassName = mContext.getClass().getName();
	}

	/**
	 * Builds the common envelope fields from BaseRequest's shared state. Callers add requestType
	 * and any extra fields, then wrap the object under "request". The result is a body such as
	 * {"request":{"companyId":…,"requestType":"GetSysDictionary","type":10005}}.
	 */
	public JSONObject getBasicJsonObjectData(Context mContext) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("companyId", BaseRequest.getCompanyId());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("userID", BaseRequest.getUserID());
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannelNumber());
			jsonObject.put("authKey", BaseRequest.getAuthKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 获取数据字典
	 */
	public void GetSysDictionary(final CustomProgressDialog progressdialog,
	                             final Context context) throws JSONException,
			UnsupportedEncodingException {
		// The progress dialog is shown before the request is sent. On failure it goes to
		// showFailureToast; on success it is dismissed after parsing.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();

		JSONObject jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		// Dictionary type 10005 is requested here. GetSysDictionarygj posts to the same endpoint
		// with 10006, and each result is cached under a key built from its type.
		jsonObject.put("type", 10005);

		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(context, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetSysDictionaryResponse getsysresponse_gs = new GetSysDictionaryResponse();
						try {
							getsysresponse_gs = getsysresponse_gs.parse(response,
									context);

							progressdialog.dismiss();
							// Only a reply whose code equals "10000" is cached under "type10005".
							// Any other code is dropped, and the previous cache stays as it was.
							if (getsysresponse_gs.getCode().equals("10000")) {
								((AppContext) context.getApplicationContext()).saveObject(
										getsysresponse_gs, "type10005");
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取国际航线
	 *
	 * @param progressdialog
	 * @param context
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetInternationalAirline(
			final CustomProgressDialog progressdialog, final Context context)
			throws JSONException, UnsupportedEncodingException {
		// Unlike the other fetchers, this one reads the reply by hand instead of through a
		// response class.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();
		JSONObject jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetInternationalAirline");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetInternationalAirline", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The dialog is dismissed before parsing, so a malformed body leaves no
						// dialog on screen.
						progressdialog.dismiss();
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						JSONObject jo = new JSONObject();
						// Expects a body shaped like {"d":{"list":[…]}}. Each list element is read
						// as a JSON object.
						JSONObject jsonObj = response.optJSONObject("d");
						JSONArray ja = new JSONArray();
						ja = jsonObj.optJSONArray("list");
						Log.i("tag", ja.length() + "==========");
						ArrayList<GjjpAirlineInfo> airInfo = new ArrayList<GjjpAirlineInfo>();
						for (int i = 0; i < ja.length(); i++) {
							jo = new JSONObject();
							try {
								jo = ja.getJSONObject(i);
								String airlineCNName = jo
										.optString("airlineCNName");
								String airlineENName = jo
										.optString("airlineENName");
								String airlineCode = jo.optString("airlineCode");
								String isUsable = jo.optString("isUsable");
								String modifyTime = jo.optString("modifyTime");
								String flag = jo.optString("flag");
								int guid = jo.optInt("");
								// Only the airline code and Chinese name are copied into each
								// GjjpAirlineInfo. An element that cannot be read as an object is
								// logged and skipped.
								GjjpAirlineInfo gjjpAirlineInfo = new GjjpAirlineInfo();
								gjjpAirlineInfo.setAirlineCode(airlineCode);
								gjjpAirlineInfo.setAirlineName(airlineCNName);
								airInfo.add(gjjpAirlineInfo);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// The list is saved through DataInfoCache under "0x65" with no check of
						// the reply code, so an empty list replaces an earlier one.
						DataInfoCache.saveListCache(context, airInfo, "0x65");

					}
				});
	}

	/**
	 * Same flow as GetSysDictionary but for dictionary type 10006, cached under "type10006".
	 */
	public void GetSysDictionarygj(final CustomProgressDialog progressdialog,
	                               final Context context) throws JSONException,
			UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();
		JSONObject jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetSysDictionary");
		jsonObject.put("type", 10006);
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetSysDictionary", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetSysDictionaryResponse systemresponsegj = new GetSysDictionaryResponse();
						try {
							systemresponsegj = systemresponsegj.parse(response,
									context);

							progressdialog.dismiss();
							if (systemresponsegj.getCode()
									.equals("10000")) {
								((AppContext) context.getApplicationContext()).saveObject(
										systemresponsegj, "type10006");
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 获取成本中心列表
	 */
	public void GetCostCenterList(final CustomProgressDialog progressdialog,
	                              final Context context) throws JSONException,
			UnsupportedEncodingException {
		// Same request-and-cache pattern as the dictionary fetchers, for the cost center list.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();
		JSONObject jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetCostCenterList");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetCostCenterList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetCostCenterListResponse getcostresponse = new GetCostCenterListResponse();
						try {
							getcostresponse = getcostresponse.parse(response,
									context);
							// The dialog is dismissed only if it exists and is still showing. This
							// matters when another request shares the same dialog.
							if (progressdialog != null
									&& progressdialog.isShowing()) {
								progressdialog.dismiss();
							}

							// Only a reply with code "10000" is saved in AppContext.
							if (getcostresponse.getCode().equals("10000")) {
								((AppContext) context.getApplicationContext()).saveObject(
										getcostresponse, "");
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取常旅客列表
	 *
	 * @param ls
	 * @param progressdialog
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetPassengerInfo(LoginResponse ls,
	                             final CustomProgressDialog progressdialog, final Context context)
			throws JSONException, UnsupportedEncodingException {
		// The dialog is shown only when a context exists. ls must not be null and must carry user
		// info, because its user ID is written into the body.
		if (context != null) {
			progressdialog.show();
		}
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();

		JSONObject jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", "GetAppPassengerInfo");

		jsonObject.put("", ls.getUserInfo().getUserID());

		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(context, "GetAppPassengerInfo", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Only the status code is logged here, not the reply body.
						Log.e("tag", statusCode + "接收到GetAppPassengerInfo的数据");
						GetPassengerResponse passengerresponse = new GetPassengerResponse();
						try {
							passengerresponse = passengerresponse.parse(response,
									context);
							if (progressdialog != null
									&& progressdialog.isShowing()) {
								progressdialog.dismiss();
							}

							// A reply with code "10000" is cached under "0x10". This is the
							// passenger list that GetCityList's chain fills in.
							if (passengerresponse.getCode().equals("10000")) {
								((AppContext) context.getApplicationContext()).saveObject(
										passengerresponse, "0x10");
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 获取城市列表B2C版
	 */
	public void GetHotelCityList(final CustomProgressDialog progressdialog,
	                             final Context context) throws JSONException,
			UnsupportedEncodingException {
		// Builds its envelope field by field instead of calling getBasicJsonObjectData, and adds a
		// fixed countryId of "10046".
		progressdialog.show();


		// Changes the requestType stored in BaseRequest's shared state. Any later request that
		// reads getRequestType() sees "GetCityCodeList" until something sets it again.
		BaseRequest.setRequestType("GetCityCodeList");

		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("countryId", "10046");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(context, "GetCityCodeList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						GetCityCodeListResponse hotelcityresponse = new GetCityCodeListResponse();
						try {
							hotelcityresponse = hotelcityresponse.parse(response,
									context);

							progressdialog.dismiss();

							// A reply with code "10000" is cached under "0x37".
							// getHotelCityNameByCityCode looks up hotel city names in this cache.
							if (hotelcityresponse.getCode().equals("10000")) {
								((AppContext) context.getApplicationContext()).saveObject(
										hotelcityresponse, "0x37");
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 获取配置城市列表
	 */
	public void GetCityList(final CustomProgressDialog progressdialog, final Context context)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		// Stores the request type in BaseRequest, then reads it back into the body, so the shared
		// value stays "GetCityList" afterwards.
		BaseRequest.setRequestType("GetCityList");
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();

		JSONObject jsonObject = getBasicJsonObjectData(context);
		jsonObject.put("requestType", BaseRequest.getRequestType());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(context, "GetCityList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							GetCityResponse cityresponse = new GetCityResponse();
							cityresponse = cityresponse.parse(response, context);
							progressdialog.dismiss();
							// On code "10000", the login saved under "0x01" is read first, the
							// city list is cached under "0x02", and then the passenger list is
							// requested with the same progress dialog.
							if (cityresponse.getCode().equals("10000")) {
								LoginResponse loginMsg = (LoginResponse) ((AppContext) context
										.getApplicationContext()).readObject("0x01");
								((AppContext) context.getApplicationContext()).saveObject(
										cityresponse, "0x02");
								try {
									// This runs only after the city list succeeds, so the two
									// fetches happen in order. If no login is cached,
									// GetPassengerInfo throws when it reads the user ID, and the
									// outer catch only logs it.
									GetPassengerInfo(loginMsg,
											progressdialog, context);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取车站信息
	 *
	 * @param progressdialog
	 * @param context
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public void GetTrainStationList(final CustomProgressDialog progressdialog,
	                                final Context context) throws JSONException,
			UnsupportedEncodingException {
		// Hand-built envelope with a fixed requestType, so BaseRequest's shared request type is
		// left unchanged.
		progressdialog.show();
		JSONObject request = new JSONObject();
		JSONObject dataBeans = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetTrainStationList");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + request.toString());
		HttpPostUtil.post(context, "GetTrainStationList", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						UiUtil.showFailureToast(context, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						try {
							GetTrainStationResponse trainstationresponse = new GetTrainStationResponse();
							trainstationresponse = trainstationresponse.parse(
									response, context);

							progressdialog.dismiss();
							// A reply with code "10000" is cached under "0x29".
							if (trainstationresponse.getCode().equals("10000")) {
								((AppContext) context.getApplicationContext()).saveObject(
										trainstationresponse, "0x29");
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 日期与当前时间比较
	 *
	 * @param compareDate
	 * @return 0:不早于当前且日相同;1:不早于当前且日不同;2:早于当前且日相同;3:早于当前且日不同
	 */
	public int compareToday(Date compareDate) {
		// compareDate must not be null. "Now" is taken once, so both checks below use the same
		// instant.
		Date nowDate = new Date();
		int state = 0;
		int timeSize = -1;
		int dateSize = -1;
		// First flag: 0 when compareDate is at or after now, 1 when it is earlier.
		if (compareDate.getTime() >= nowDate.getTime()) {
			timeSize = 0;
		} else {
			timeSize = 1;
		}

		// Second flag: 0 when year, month and day match in the default time zone (read with the
		// deprecated Date getters), 1 otherwise.
		if (nowDate.getYear() == compareDate.getYear() && nowDate.getMonth() == compareDate.getMonth()
				&& nowDate.getDate() == compareDate.getDate()) {
			dateSize = 0;
		} else {
			dateSize = 1;
		}

		// The state equals timeFlag*2 + dayFlag. For example, later today gives 0, tomorrow gives
		// 1, an hour ago today gives 2, and yesterday gives 3.
		if (timeSize == 0 && dateSize == 0) {
			state = 0;
		} else if (timeSize == 0 && dateSize == 1) {
			state = 1;
		} else if (timeSize == 1 && dateSize == 0) {
			state = 2;
		} else if (timeSize == 1 && dateSize == 1) {
			state = 3;
		} else {
			state = -1;
		}

		return state;
	}

	/**
	 * 比较去程和返程 时间
	 *
	 * @param compareDate 指定日期
	 * @param goDate      去程日期
	 * @return 0:不早于去程且日相同;1:不早于去程且日不同;2:早于去程且日相同;3:早于去程且日不同
	 */
	public int compareGoday(Date compareDate, Date goDate) {

		// Same two-flag logic as compareToday, but goDate replaces the current time, so it must
		// not be null. A return date later on the same day as departure gives 0, and one on an
		// earlier day gives 3.
		Date nowDate = goDate;
		int state = 0;
		int timeSize = -1;
		int dateSize = -1;
		if (compareDate.getTime() >= nowDate.getTime()) {
			timeSize = 0;
		} else {
			timeSize = 1;
		}

		if (nowDate.getYear() == compareDate.getYear() && nowDate.getMonth() == compareDate.getMonth()
				&& nowDate.getDate() == compareDate.getDate()) {
			dateSize = 0;
		} else {
			dateSize = 1;
		}

		if (timeSize == 0 && dateSize == 0) {
			state = 0;
		} else if (timeSize == 0 && dateSize == 1) {
			state = 1;
		} else if (timeSize == 1 && dateSize == 0) {
			state = 2;
		} else if (timeSize == 1 && dateSize == 1) {
			state = 3;
		} else {
			state = -1;
		}

		return state;
	}

	/**
	 * 获取手机状态栏高度
	 *
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		// Once a positive height is cached, it is returned without using reflection again.
		if (sbarH > 0) {
			return sbarH;
		}
		try {
			// Loads the platform's internal dimen class by reflection. The value of its
			// status_bar_height field is a resource ID, which getDimensionPixelSize turns into
			// pixels for this device.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbarH = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			// If the lookup fails, sbarH stays 0 and 0 is returned, so the next call tries again.
			Log.e("error", "");
			e1.printStackTrace();
		}
		return sbarH;
	}

	/**
	 * 根据星级编号获取星级类型
	 *
	 * @param n
	 * @return String
	 */
	public String getStarNameByNum(int n) {
		String starName = "";
		// Only 0, 2, 3, 4 and 5 have cases. Any other value, including 1, returns the initial
		// value.
		switch (n) {
			case 0:
				starName = "";
				break;
			case 2:
				starName = "";
				break;
			case 3:
				starName = "";
				break;
			case 4:
				starName = "";
				break;
			case 5:
				starName = "";
				break;
			default:
				break;
		}
		return starName;
	}

	/**
	 * 根据城市三字码获取中文城市名称
	 *
	 * @param mContext 上下文
	 * @param code     三字码
	 * @return String 城市名称
	 */
	public String getHotelCityNameByCityCode(Context mContext, String code) {
		// A null code is treated as blank and returns before any cache is touched.
		if (code == null)
			code = "";
		String dataName = "";
		if ("".equals(code.trim()))
			return "";
		GetCityCodeListResponse responseCityInfoCache = new GetCityCodeListResponse();
		// mContext must be an Activity, because it is cast to reach the Application. The cache key
		// "0x37" is checked for existence before it is read.
		if (((AppContext) ((Activity) mContext).getApplication())
				.isExistDataCache("0x37")) {
			responseCityInfoCache = (GetCityCodeListResponse) ((AppContext) ((Activity) mContext)
					.getApplication()).readObject("0x37");
			if (responseCityInfoCache == null)
				return dataName;
			// The first entry whose code matches ends the scan. No match, a missing cache or a
			// null read all return the initial value.
			for (int i = 0; i < responseCityInfoCache.getCityCodeList().size(); i++) {
				if (code.equals(responseCityInfoCache.getCityCodeList().get(i).getCode())) {
					dataName = responseCityInfoCache.getCityCodeList().get(i).getCN();
					break;
				}
			}
		}

		return dataName;
	}

	/**
	 * 获取联系人的手机号码
	 *
	 * @param context
	 * @param cursor
	 */
	public String getContactPhone(Context context, Cursor cursor) {
		// The cursor must already be on a contacts row that has a has_phone_number column. A count
		// of 0 skips the phone query entirely.
		int phoneColumn = cursor.getColumnIndex("has_phone_number");
		int phoneNum = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex("");
			String contactId = cursor.getString(idColumn);
			// 获得联系人的电话号码
			Cursor phones = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					"contact_id = " + contactId,
					null,
					null);
			if (phones.moveToFirst()) {
				for (; ! phones.isAfterLast(); phones.moveToNext()) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					// Only rows whose type is 2 (Phone.TYPE_MOBILE) are kept. With several mobile
					// numbers, the last row read wins, because the loop never breaks.
					switch (phone_type) {
						case 2:
							phoneResult = phoneNumber;
							break;
					}
				}
				// The phone cursor is closed only inside the moveToFirst branch. The caller's
				// cursor is never closed here.
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return phoneResult;
	}

	/**
	 * 获取联系人姓名
	 *
	 * @param context
	 * @param cursor
	 */
	public String getContactName(Context context, Cursor cursor) {
		String nameResult = "";
		// Moves the caller's cursor forward one row before reading. A fresh cursor at position -1
		// therefore yields its first row, and a cursor already on a row yields the next one. When
		// no row is left, the result is empty.
		if (cursor.moveToNext()) {

			// 取得联系人名字
			int nameFieldColumnIndex = cursor.getColumnIndex(
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			nameResult = cursor.getString(nameFieldColumnIndex);
		}
		return nameResult;
	}


	/**
	 * 获取当期日期
	 *
	 * @return String 当前日期  格式yyyy-MM-dd
	 */
	public String getData() {
		String data = "";
		Calendar c = Calendar.getInstance();
		// getMonth() is 0-based, so 1 is added. Month and day below 10 get a leading "0": month
		// index 2 becomes "03" and day 5 becomes "05".
		data += c.get(Calendar.YEAR) + "-" + (c.getTime().getMonth() + 1 > 9 ? (c.getTime()
				.getMonth() + 1) : ("0" + (c.getTime().getMonth() + 1))) + "-" + (c.getTime().getDate() > 9 ? c.getTime().getDate() : ("0" + c.getTime().getDate()));
		return data;
	}

	/**
	 * 最晚到店时间选择
	 *
	 * @param inDate       入住日期 yyyy-MM-dd
	 * @param context
	 * @param businessTime 截止时间，取其小时作为 lastHour
	 * @return 包含 times、show_times 和 lastHour 的 bundle，失败时返回 null
	 */
	public Bundle lateArrivalDateSelection(String inDate, Context context, String businessTime) {

		try {
			if (businessTime == null)
				businessTime = "";
			int lastHour = 0;
			if (!"".equals(businessTime.trim())) {
				// businessTime is expected as "<date> HH:mm…". The hour is the text after the
				// first space, up to the first colon, so "x 18:30" gives 18. Any other shape
				// throws, and the outer catch returns null.
				lastHour = Integer.parseInt(businessTime.split(" ")[1].split(":")[0]);
			}

			// A null or blank inDate goes to the else branch, which shows a toast and closes the
			// current activity.
			if (!(inDate == null || "".equals(inDate.trim()))) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Calendar nowDate = Calendar.getInstance();
				Calendar startDate = Calendar.getInstance();
				// For a stay starting today, the first slot is 13:00 if it is before 9 o'clock
				// now. Otherwise it is the current hour, with minutes dropped, plus four. At 15:20
				// the first slot is 19:00, and at 22:05 it rolls over to 02:00 the next day.
				if (checkNowDay(inDate)) {
					if (nowDate.getTime().getHours() < 9) {
						startDate.setTime(df.parse(inDate + " 13:00"));
					} else {
						startDate.setTime(df.parse(inDate + " " + (nowDate.get(Calendar.HOUR_OF_DAY)) + ":00"));
						startDate.add(Calendar.HOUR_OF_DAY, 4);
					}
				} else {
					// For any other date, the first slot is always 13:00 on the check-in day.
					startDate.setTime(df.parse(inDate + " 13:00"));
				}
				Calendar endDate = Calendar.getInstance();
				// The last slot is 06:00 on the day after check-in. The loop includes it, so a
				// 13:00 start gives 18 hourly slots (13–23, then 00–06).
				endDate.setTime(df.parse(inDate + " 06:00"));
				endDate.add(Calendar.DATE, 1);

				List<String> timeList = new ArrayList<String>();
				List<String> showTimeList = new ArrayList<String>();
				int index = 0;
				String nextDay = "";
				String month = "";
				String hour = "";
				String day = "";
				// Runs while the end time is equal to or after the start time. Each pass adds one
				// slot, then moves the start time forward one hour at the bottom of the loop.
				while (endDate.compareTo(startDate) == 1 || endDate.compareTo(startDate) == 0) {
					if (endDate.get(Calendar.HOUR_OF_DAY) >= startDate
							.get(Calendar.HOUR_OF_DAY)) {
						nextDay = "";
					}
					//处理拼接的月份格式
					if ((startDate.get(Calendar.MONTH) + 1) > 9) {
						month = "" + (startDate.get(Calendar.MONTH) + 1);
					} else {
						month = "0" + (startDate.get(Calendar.MONTH) + 1);
					}

					//处理拼接的日期格式
					if (startDate.get(Calendar.DAY_OF_MONTH) > 9) {
						day = "" + startDate.get(Calendar.DAY_OF_MONTH);
					} else {
						day = "0" + startDate.get(Calendar.DAY_OF_MONTH);
					}

					//处理拼接的小时格式
					if (startDate.get(Calendar.HOUR_OF_DAY) > 9) {
						hour = "" + startDate.get(Calendar.HOUR_OF_DAY);
					} else {
						hour = "0" + startDate.get(Calendar.HOUR_OF_DAY);
					}
					// times holds full "yyyy-MM-dd HH:00" values, with the date rolling over after
					// midnight. show_times holds the display label at the same index, so the two
					// arrays stay aligned one-to-one.
					timeList.add(startDate.get(Calendar.YEAR) + "-"
							+ month + "-"
							+ day + " "
							+ (hour) + ":00");

					// Without a businessTime, every label is "HH:00". With a cut-off such as
					// lastHour 18, slots 13–18 and 00–06 get "HH:00", while 19–23 get the hour
					// followed by the other suffix literal. A lastHour of 0 gives every label that
					// other suffix.
					if (!"".equals(businessTime.trim())) {
						if (lastHour == 0) {
							showTimeList.add(nextDay + hour
									+ "");
						} else if (startDate.get(Calendar.HOUR_OF_DAY) > lastHour) {//取到营业截至时间
							showTimeList.add(nextDay + hour
									+ "");
						} else {
							showTimeList.add(nextDay + hour
									+ ":00");
						}
					} else {
						showTimeList.add(nextDay + hour
								+ ":00");
					}
					index++;
					startDate.add(Calendar.HOUR_OF_DAY, 1);
				}
				// Bundle stores String arrays, not Lists, so both lists are copied into arrays of
				// the same length.
				String[] times = new String[timeList.size()];
				for (int i = 0; i < timeList.size(); i++) {
					times[i] = timeList.get(i);
				}

				String[] show_times = new String[showTimeList.size()];
				for (int i = 0; i < showTimeList.size(); i++) {
					show_times[i] = showTimeList.get(i);
				}

				Bundle bd = new Bundle();
				bd.putStringArray("times", times);
				bd.putStringArray("show_times", show_times);
				// lastHour is returned as well, so the caller can apply the same cut-off that
				// shaped the labels.
				bd.putInt("lastHour", lastHour);
				return bd;
			} else {
				// Closes the current activity after the toast, then falls through to the final
				// return null.
				Toast.makeText(context, "日期获取失败，请后退重试", Toast.LENGTH_LONG).show();
				AppManager.getAppManager().finishActivity();
			}
		} catch (Exception e) {
			// Any parse or split failure ends here. The caller gets null and must check for it.
			e.printStackTrace();
			Log.d("", "最晚到店时间判断失败了");
			try {
				return null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 获取早到店时间的选择
	 *
	 * @return bundle传进去一个times为key的  times—中的时间在 show_times 里面对应
	 */
	public Bundle getMorningSel() {
		Calendar calendar = Calendar.getInstance();
		List<String> timeList = new ArrayList<String>();
		List<String> showTimeList = new ArrayList<String>();
		String month = "";
		String hour = "";
		String day = "";
		// Rounds up to the next whole hour when any minutes or seconds have passed; milliseconds
		// are ignored. At 01:20 the loop starts at 02:00, and at 03:00:00 it starts at 03:00.
		if (calendar.get(Calendar.MINUTE) > 0 || calendar.get(Calendar.SECOND) > 0) {
			calendar.add(Calendar.HOUR_OF_DAY, 1);
		}
		// Produces slots only while the hour is 6 or less, so after 06:59 both arrays come back
		// empty.
		while (calendar.get(Calendar.HOUR_OF_DAY) <= 6) {

			//处理拼接的月份格式
			if ((calendar.get(Calendar.MONTH) + 1) > 9) {
				month = "" + (calendar.get(Calendar.MONTH) + 1);
			} else {
				month = "0" + (calendar.get(Calendar.MONTH) + 1);
			}
			//处理拼接的日期格式
			if (calendar.get(Calendar.DAY_OF_MONTH) > 9) {
				day = "" + calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				day = "0" + calendar.get(Calendar.DAY_OF_MONTH);
			}
			//处理拼接的小时格式
			if (calendar.get(Calendar.HOUR_OF_DAY) > 9) {
				hour = "" + (calendar.get(Calendar.HOUR_OF_DAY));
			} else {
				hour = "0" + (calendar.get(Calendar.HOUR_OF_DAY));
			}


			// The label shows the hour plus three, capped at 06. Because this branch runs only
			// when the sum is below 6, adding a single "0" always gives two digits. Starting at
			// 02:00 gives "05:00", then "06:00".
			if ((Integer.parseInt(hour) + 3) >= 6) {
				hour = "06";
			} else {
				hour = "0" + String.valueOf((Integer.parseInt(hour) + 3));
			}


			showTimeList.add("" + hour + ":00");
			// times uses the calendar's date with the shifted label hour, not the loop hour, so it
			// matches show_times at the same index.
			timeList.add(calendar.get(Calendar.YEAR) + "-"
					+ month + "-"
					+ day + " "
					+ hour + ":00");
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			// Stops right after the first 06 label. Starting at 00:00 gives four entries (03, 04,
			// 05, 06), and starting at 05:00 gives only 06.
			if (Integer.parseInt(hour) >= 6) {
				break;
			}
		}

		String[] times = new String[timeList.size()];
		for (int i = 0; i < timeList.size(); i++) {
			times[i] = timeList.get(i);
		}

		String[] show_times = new String[showTimeList.size()];
		for (int i = 0; i < showTimeList.size(); i++) {
			show_times[i] = showTimeList.get(i);
		}

		Bundle bd = new Bundle();
		bd.putStringArray("times", times);
		bd.putStringArray("show_times", show_times);
		return bd;


	}


	/**
	 * 用于定点判断是否预订的是今天
	 *
	 * @param CheckInDate//需要的判断的时间 yyyy-MM-dd
	 * @return boolean
	 */
	public boolean checkNowDay(String CheckInDate) {
		Calendar now = Calendar.getInstance();
		// Builds today's date in the same padded yyyy-MM-dd form as getData, then parses both
		// values with the same pattern. Both end up at midnight, so equal millisecond values mean
		// the same day.
		String data = now.get(Calendar.YEAR) + "-" + (now.getTime().getMonth() + 1 > 9 ? (now.getTime()
				.getMonth() + 1) : ("0" + (now.getTime().getMonth() + 1))) + "-" + (now.getTime().getDate() > 9 ? now.getTime().getDate() : ("0" + now.getTime().getDate()));
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = df.parse(data);
			// CheckInDate must parse with yyyy-MM-dd. The final comparison reads both parsed
			// dates.
			dt2 = df.parse(CheckInDate);


		} catch (ParseException e) {
			e.printStackTrace();
		}


		return dt1.getTime() == dt2.getTime();


	}

	/**
	 * 获取机票订单状态的描述
	 *
	 * @param statusCode 状态码
	 * @return String
	 */
	public String setSatuasTextForPlane(int statusCode) {
		String statusText = "";
		// Only the listed codes have labels. Any other code returns the initial value.
		switch (statusCode) {
			case 5:
				statusText = "";
				break;
			case 10:
				statusText = "";
				break;
			case 20:
				statusText = "";
				break;
			case 30:
				statusText = "";
				break;
			case 40:
				statusText = "";
				break;
			case 50:
				statusText = "";
				break;
			default:
				break;
		}
		return statusText;
	}

	/**
	 * 获取火车订单状态的描述
	 *
	 * @param statusCode 状态码
	 * @return String
	 */
	public String setSatuasTextForTrain(int statusCode) {
		String statusText = "";
		// The case order does not matter to a switch. Codes other than the seven listed return the
		// initial value.
		switch (statusCode) {
			case 10:
				statusText = "";
				break;
			case 20:
				statusText = "";
				break;
			case 30:
				statusText = "";
				break;
			case 35:
				statusText = "";
				break;
			case 60:
				statusText = "";
				break;
			case 50:
				statusText = "";
				break;
			case 45:
				statusText = "";
				break;
			default:
				break;
		}
		return statusText;
	}


	/**
	 * 酒店B2C 订单状态描述
	 *
	 * @param statusCode
	 * @return String
	 */
	public String getStatusForHotel(int statusCode) {
		String statusNString = "";
		// Unlike the plane and train versions, the default branch assigns a value explicitly.
		switch (statusCode) {
			case 5:
				statusNString = "";
				break;
			case 7:
				statusNString = "";
				break;
			case 30:
				statusNString = "";
				break;
			case 55:
				statusNString = "";
				break;
			case 56:
				statusNString = "";
				break;
			case 60:
				statusNString = "";
				break;
			case 70:
				statusNString = "";
				break;
			case 80:
				statusNString = "";
				break;
			case 90:
				statusNString = "";
				break;
			default:
				statusNString = "";
				break;
		}
		return statusNString;
	}


	/**
	 * 获取床型
	 *
	 * @param bedType
	 * @return String
	 */
	public String getBedType(String bedType) {
		// Cuts the text at the first "(" only when it appears after position 0. "Queen(1.8m)"
		// becomes "Queen", while a leading "(" or no bracket returns the input unchanged. bedType
		// must not be null.
		if (bedType.indexOf("(") > 0) {
			String leftIndexStr = bedType.substring(0, bedType.indexOf("("));
			return leftIndexStr;
		} else {
			return bedType;
		}


	}


	@SuppressWarnings({"deprecation", "static-access"})
	public void showPopupWindow(View view, final Context context, final String maskName, int resourceId) {
		if (view == null || context == null)
			return;
		// The popup fills the screen and is anchored below view. Its mask layout must contain
		// popupwindow_mask_ll.
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_mask, null);

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets every touch go through the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// The background comes from the caller's drawable resource, read with the deprecated
		// getDrawable overload.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(resourceId));

		popupWindow.showAsDropDown(view);
		LinearLayout maskLL = (LinearLayout) contentView.findViewById(R.id.popupwindow_mask_ll);
		// Tapping the mask reports the click to CrashTrail, stores maskName=true in the "MASK"
		// preferences, and then closes the popup. A later read of that key can tell that the mask
		// was dismissed.
		maskLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, Function.class);
				SharedPreferences maskSP = context.getSharedPreferences("MASK", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = maskSP.edit();
				editor.putBoolean(maskName, true);
				editor.commit();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * yyyy-mm-dd转 MM月dd日
	 *
	 * @param ENDate
	 * @param context
	 * @return String
	 */
	public String getCNDate(String ENDate, Context context) {
		if (ENDate == null) {
			UiUtil.showToast(context, "日期转化出错了");
			return "";
		}

		// Input without a hyphen, or with fewer than three parts, shows a toast and returns empty.
		// Parts after the third are ignored.
		if (ENDate.indexOf("-") == -1) {
			UiUtil.showToast(context, "日期转化出错了");
			return "";
		}

		String[] dateArray = ENDate.split("-");
		if (dateArray.length < 3) {
			UiUtil.showToast(context, "日期转化出错了");
			return "";
		}

		// Joins the second and third parts with the literals between them. "a-b-c" gives b and c
		// in that order.
		return dateArray[1] + "" + dateArray[2] + "";
	}

	/**
	 * 获取星期
	 *
	 * @param dateStr
	 * @param context
	 * @return String
	 */
	public String getWeekByDate(String dateStr, Context context) {
		if (dateStr == null) {
			UiUtil.showToast(context, "日期转化出错了");
			return null;
		}
		// Unlike getCNDate, these format checks only show a toast and do not return. Parsing still
		// runs, and a parse failure returns null.
		if (dateStr.indexOf("-") == -1)
			UiUtil.showToast(context, "日期转化出错了");
		String[] dateArray = dateStr.split("-");
		if (dateArray.length < 3)
			UiUtil.showToast(context, "日期转化出错了");

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date date = sf.parse(dateStr);

			// getDay() gives 0 for Sunday, which indexes the array in the same order.
			return WEEKARRAY[date.getDay()];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取离店天数
	 *
	 * @param dateOneStr yyyy-MM-dd
	 * @param dateTwoStr yyyy-MM-dd
	 * @return int
	 */
	public int getNumberOfDayForDate(String dateOneStr, String dateTwoStr, Context context) {
		int numberOfDay = -1;

		// Null input shows a toast and returns -1. The hyphen checks below only show a toast and
		// then continue.
		if (dateOneStr == null || dateTwoStr == null) {
			UiUtil.showToast(context, "日期转化出错了");
			return numberOfDay;
		}
		if (dateOneStr.indexOf("-") == -1 || dateTwoStr.indexOf("-") == -1)
			UiUtil.showToast(context, "日期转化出错了");

		if (dateOneStr.split("-").length < 3)
			UiUtil.showToast(context, "日期转化出错了");
		if (dateTwoStr.split("-").length < 3)
			UiUtil.showToast(context, "日期转化出错了");

		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

			Date dateOne = sf.parse(dateOneStr);
			Date dateTwo = sf.parse(dateTwoStr);


			// The millisecond difference is divided by 86,400,000 and truncated toward zero. From
			// day 1 to day 4 gives 3, and a second date earlier than the first gives a negative
			// count.
			long result = (dateTwo.getTime() - dateOne.getTime()) / (24 * 60 * 60 * 1000);
			numberOfDay = (int) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberOfDay;

	}

	/**
	 * 国内酒店关闭过程
	 */
	@SuppressWarnings("static-access")
	public void closingProcessForHotel() {
		// Each activity is reached through its static reference and finished only if that
		// reference is set. All four are finished through AppManager, one after another.
		if (DomesticHotelQueryActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(DomesticHotelQueryActivity.staticActivity);
		}
		if (MapModelActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(MapModelActivity.staticActivity);
		}
		if (MapNavigationActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(MapNavigationActivity.staticActivity);
		}
		if (YSDomesticHotelCreateOrderActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(YSDomesticHotelCreateOrderActivity.staticActivity);
		}

	}

	/**
	 * 继续支付
	 */
	public void continueToPay() {
		// Finishes the order detail, order form and payment screens that are still open.
		if (YSOrderDetailsActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(YSOrderDetailsActivity.staticActivity);
		}
		if (HotelOrderNewFormActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(HotelOrderNewFormActivity.staticActivity);
		}
		if (PayActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
		}
	}

	/**
	 * 国内酒店关闭过程
	 */
	@SuppressWarnings("static-access")
	public void closingProcessForHotelQuery() {
		// Finishes the same map and order-creation screens as closingProcessForHotel, plus both
		// payment screens, but leaves DomesticHotelQueryActivity open.
		if (MapModelActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(MapModelActivity.staticActivity);
		}

		if (MapNavigationActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(MapNavigationActivity.staticActivity);
		}

		if (YSDomesticHotelCreateOrderActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(YSDomesticHotelCreateOrderActivity.staticActivity);
		}

		if (WXPayEntryActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(WXPayEntryActivity.staticActivity);
		}

		if (PayActivity.staticActivity != null) {
			AppManager.getAppManager().finishActivity(PayActivity.staticActivity);
		}

	}

	/**
	 * 自动登录
	 */
	public void autoLogin(final Context context) {
		// Reads the saved name and password from the "loaduser" preferences.
		SharedPreferences loginSp = context.getSharedPreferences("loaduser", context.MODE_PRIVATE);
		final String userName = loginSp.getString("name", "");
		final String password = loginSp.getString("password", "");
		// This runs before the blank check and before the network call, so a rejected or failed
		// login cannot be retried with the same stored value.
		loginSp.edit().remove("password").commit();// 改密码后存的新密码只用这一次，读后即删
		if ("".equals(userName.trim()) || "".equals(password.trim()))
			return;
		// Prepares the credentials that the getters below read back into the body.
		LoginWithMD5PwdRequest.parse(userName, password);

		try {
			//登录
			JSONObject request1 = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authKey", BaseRequest.getAuthKey());
			jsonObject.put("companyId", BaseRequest.getCompanyId());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("requestType", BaseRequest.getRequestType());
			// The userID field is sent as an empty string, since no user exists before login.
			jsonObject.put("userID", "");
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannelNumber());
			jsonObject.put("userName", LoginWithMD5PwdRequest.getUserName());
			jsonObject.put("password", LoginWithMD5PwdRequest.getPassword());

			try {
				// Adds a copy of the password encrypted with AesUtil.encrypt256 and
				// Constant.AESKEY. If encryption throws, the request is still sent without that
				// field.
				String ss = AesUtil.encrypt256(password, Constant.AESKEY);
				jsonObject.put("", ss);
			} catch (Exception e) {
				e.printStackTrace();
			}

			request1.put("request", jsonObject);
			StringEntity stringEntity = null;
			stringEntity = new StringEntity(request1.toString(), "UTF-8");

			HttpPostUtil.post(context, "LoginWithMD5Pwd",
					stringEntity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
						                      Throwable throwable, JSONObject errorResponse) {
							// A transport failure does nothing beyond the base handler, so the
							// saved flags stay unchanged.
							super.onFailure(statusCode, headers, throwable,
									errorResponse);

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
						                      JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
							SharedPreferences spData = context.getSharedPreferences("SPDATA", context.MODE_PRIVATE);
							// Every reply that reaches onSuccess turns the autoLogin flag in
							// "SPDATA" off before the code is checked, so a rejected login clears
							// it too.
							spData.edit().putBoolean("autoLogin", false).commit();
							LoginResponse loginresponse = new LoginResponse();
							try {
								loginresponse = loginresponse.parse(
										response, context);

								if (loginresponse.getCode().toString()
										.equals("10000")) {


									//更改重启APP的状态
									SharedPreferences restartSp = context.getSharedPreferences("", context.MODE_PRIVATE);
									SharedPreferences.Editor editor = restartSp.edit();
									editor.putBoolean("restartApp", false);
									editor.commit();

									//登陆得到的信息里面获取
									BaseRequest.setSessionID(loginresponse
											.getUserInfo().getSessionID());
									BaseRequest.setUserID(loginresponse
											.getUserInfo().getUserID());
									BaseRequest.setCompanyId(loginresponse
											.getUserInfo().getClientCode());
									((AppContext) context.getApplicationContext()).saveObject(loginresponse, "0x01");
									LoginActivity.setUserKeys(loginresponse.getUserInfo().getUserID());
									Login login = new Login();
									login.setClientName(userName);
									login.setPassWord(password);
									login.setAutoLogin(true);
									login.setUserID(loginresponse.getUserInfo().getUserID());
									DefultZJ dzj = new DefultZJ();
									// The user's default certificate type and number are cached as
									// a DefultZJ under LoginActivity.MR_ZJ.
									PsngrCertificates psngrCertificates = new PsngrCertificates();
									psngrCertificates.setCertType(loginresponse.getUserInfo().getDefaultCertificateType());
									psngrCertificates.setCertNumber(loginresponse.getUserInfo().getDefaultCertificateNumber());
									dzj.setPsngrId(loginresponse.getUserInfo().getUserID());
									dzj.setZj(psngrCertificates);
									((AppContext) context.getApplicationContext()).saveObject(dzj, LoginActivity.MR_ZJ);

									//保存登陆状态
									SharedPreferences loginInfo = context.getSharedPreferences("loaduser", context.MODE_PRIVATE);
									// ISLogin is set only after the caches are written, so code
									// that sees the flag can also find the cached login.
									loginInfo.edit().putBoolean("ISLogin", true).commit();

									// Follow-ups run in this order: the permission check, push
									// registration, and the dictionary fetch through
									// NetworkFunction.
									getPermission(context);

									PushManager.startWork(context.getApplicationContext(), 0, "");
									NetworkFunction.getInstance().GetSysDictionary(
											context);

								} else {
									// A code other than "10000" stops here. The login state stays
									// unset, and the stored password is already gone.
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}


					});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断会员常旅客个人信息是否有权限修改（修改会员常旅客信息过程中会调用）
	 *
	 * @param context
	 */
	public void getPermission(final Context context) {
		try {
			JSONObject request = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			// Builds the envelope by hand from BaseRequest, with a fixed requestType, so it
			// carries whatever session autoLogin has just stored.
			jsonObject.put("authKey", BaseRequest.getAuthKey());
			jsonObject.put("companyId", BaseRequest.getCompanyId());
			jsonObject.put("deviceID", BaseRequest.getDeviceID());
			jsonObject.put("platform", BaseRequest.getPlatform());
			jsonObject.put("version", BaseRequest.getVersion());
			jsonObject.put("requestType", "CheckPsngrInfoChangePermit");
			jsonObject.put("userID", BaseRequest.getUserID());
			jsonObject.put("sessionID", BaseRequest.getSessionID());
			jsonObject.put("location", BaseRequest.getLocation());
			jsonObject.put("channel", BaseRequest.getChannelNumber());
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(),
					"UTF-8");
			Log.e("tag", "向服务器发送：" + request.toString());

			HttpPostUtil.post(context, "CheckPsngrInfoChangePermit",
					stringEntity, "application/json",
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
						                      Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
						                      JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
							CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse = new CheckPsngrInfoChangePermitResponse();
							try {
								PsngrInfoChangePermitResponse = PsngrInfoChangePermitResponse
										.parse(response, context);
								// Only a reply with code "10000" is cached under "0x33". Other
								// codes and transport failures leave the previous entry in place.
								if (PsngrInfoChangePermitResponse.getCode()
										.toString().equals("10000")) {

									((AppContext) context.getApplicationContext()).saveObject(
											PsngrInfoChangePermitResponse, "0x33");

								} else {
									return;
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据城市获取地标信息
	 */
	public void getLandmarkInfoByCity(final String cityCode, final Context context) {
		// A null or blank city code sends nothing.
		if (cityCode == null || "".equals(cityCode.trim()))
			return;
		try {
			JSONObject request = new JSONObject();
			JSONObject dataBeans = new JSONObject();
			JSONObject jsonObject = getBasicJsonObjectData(context);
			jsonObject.put("requestType", "GetHotelMarkList");
			jsonObject.put("cityCode", cityCode);
			request.put("request", jsonObject);
			StringEntity stringEntity = new StringEntity(request.toString(),
					"UTF-8");
			Log.e("tag", "GetHotelMarkList" + "向服务器发送：" + request.toString());
			HttpPostUtil.post(context, "GetHotelMarkList", stringEntity,
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
						                      Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
						                      JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.e("tag", statusCode + "GetHotelMarkList" + "接收到的数据为："
									+ response.toString());
							AllHotelMarkResponse allHotelMarkResponse = new AllHotelMarkResponse();
							try {
								allHotelMarkResponse = allHotelMarkResponse
										.parse(response, context);
								// Each city gets its own cache entry: the key is the city code
								// followed by "AllHotelMarkResponse", so code "ABC" is stored
								// under "ABCAllHotelMarkResponse".
								if ("10000".equals(allHotelMarkResponse
										.getCode())) {
									((AppContext) context.getApplicationContext()).saveObject(
											allHotelMarkResponse,
											cityCode + "AllHotelMarkResponse");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据模糊搜索返回地标的列表
	 *
	 * @param word      模糊搜索的字符串
	 * @param allHotelMark 传进来个这个城市的所有的地标
	 * @return List<AllHotelLandMark>
	 */
	public List<AllHotelLandMark> setLandMarkLVData(String word, AllHotelMarkResponse allHotelMark) {
		// Null sub-lists are replaced by empty ones, so a partly filled response still searches
		// cleanly. allHotelMark itself must not be null.
		List<HotelDistrict> hotelDistrictList = allHotelMark.getArList();
		if (hotelDistrictList == null)
			hotelDistrictList = new ArrayList<HotelDistrict>();

		List<HotelBusinessCircles> hotelBusinessCirclesList = allHotelMark
				.getBaList();
		if (hotelBusinessCirclesList == null)
			hotelBusinessCirclesList = new ArrayList<HotelBusinessCircles>();

		List<HotelLandMarkChildType> hotelLandMarkChildTypeList = allHotelMark
				.getLmList();
		if (hotelLandMarkChildTypeList == null)
			hotelLandMarkChildTypeList = new ArrayList<HotelLandMarkChildType>();

		// Results keep the pass order: districts first, then business circles, then landmarks.
		// Matching uses a case-sensitive contains, and an empty word matches every entry. word
		// must not be null.
		List<AllHotelLandMark> allHotelLandMarkList = new ArrayList<AllHotelLandMark>();
		// 装载行政区
		for (int i = 0; i < hotelDistrictList.size(); i++) {
			HotelDistrict hotelDistrict = hotelDistrictList.get(i);
			if (hotelDistrict.getDistrictNameCN().contains(word)) {
				AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
				allHotelLandMark.setName
						("");
				allHotelLandMark.setHideName("");
				allHotelLandMark.setLandMarkName(hotelDistrict.getDistrictNameCN());
				// Each kind fills a different ID setter: districts set districtId, business
				// circles set commercialLocationId, and landmarks set landmarkLocationID.
				allHotelLandMark.setDistrictId(hotelDistrict.getDistrictId());
				allHotelLandMarkList.add(allHotelLandMark);
			}
		}
		// 装载商圈
		for (int i = 0; i < hotelBusinessCirclesList.size(); i++) {
			HotelBusinessCircles hotelBusinessCircles = hotelBusinessCirclesList
					.get(i);
			if (hotelBusinessCircles.getbCNameCN().contains(word)) {
				AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
				allHotelLandMark.setName
						("");
				allHotelLandMark.setHideName("");
				allHotelLandMark.setLandMarkName(hotelBusinessCircles
						.getbCNameCN());
				allHotelLandMark.setCommercialLocationId(hotelBusinessCircles
						.getbCId());
				allHotelLandMarkList.add(allHotelLandMark);
			}
		}
		// 装载地标
		for (int i = 0; i < hotelLandMarkChildTypeList.size(); i++) {
			HotelLandMarkChildType hotelLandMarkChildType = hotelLandMarkChildTypeList
					.get(i);
			// For the child type whose lTId is "1", the search looks inside its nested landmarks,
			// and each match is labelled with the child type's name. For every other type, the
			// child type's own name is matched.
			if ("1".equals(hotelLandMarkChildType.getlTId())) {
				// 遍历子集
				List<HotelLandMark> hotelLandMarkList = hotelLandMarkChildType
						.getHotelLandMarkList();
				if (hotelLandMarkList == null) {
					hotelLandMarkList = new ArrayList<HotelLandMark>();
				}
				for (int j = 0; j < hotelLandMarkList.size(); j++) {
					HotelLandMark hotelLandMark = hotelLandMarkList.get(j);
					if (hotelLandMark.getlNameCN().contains(word)) {
						AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
						allHotelLandMark
								.setName
										("" + hotelLandMarkChildType.getlCTNameCN());
						allHotelLandMark.setHideName("");
						allHotelLandMark.setLandMarkName(hotelLandMark
								.getlNameCN());
						allHotelLandMark.setLandmarkLocationID(hotelLandMark
								.getlId());
						allHotelLandMarkList.add(allHotelLandMark);
					}
				}
			} else {
				// Non-"1" matches take their display and hint text from the two ID lookups below,
				// keyed by the type's lTId.
				if (hotelLandMarkChildType.getlCTNameCN().contains(word)) {
					AllHotelLandMark allHotelLandMark = new AllHotelLandMark();
					allHotelLandMark.setName(getNameForLandMarkId(hotelLandMarkChildType.getlTId()
					));
					allHotelLandMark.setHideName(getHideNameForLandMarkId(hotelLandMarkChildType.getlTId()
					));
					allHotelLandMark.setLandMarkName(hotelLandMarkChildType.getlCTNameCN());
					allHotelLandMark.setLandmarkLocationID(hotelLandMarkChildType.getlCTId());
					allHotelLandMarkList.add(allHotelLandMark);
				}
			}
		}
		return allHotelLandMarkList;

	}

	/**
	 * 根据地标id获取地标名称描述
	 */
	public String getNameForLandMarkId(String landMarkId) {
		// IDs 1, 2, 5, 6, 7, 8 and 9 have their own branch, and any other ID takes the else
		// branch. A null ID returns at once.
		String nameStr = "";
		if (landMarkId == null)
			return "";
		if ("1".equals(landMarkId)) {
			nameStr = "";
		} else if ("2".equals(landMarkId)) {
			nameStr = "";
		} else if ("7".equals(landMarkId)) {
			nameStr = "";
		} else if ("8".equals(landMarkId)) {
			nameStr = "";
		} else if ("5".equals(landMarkId)) {
			nameStr = "";
		} else if ("6".equals(landMarkId)) {
			nameStr = "";
		} else if ("9".equals(landMarkId)) {
			nameStr = "";
		}else {
			nameStr = "";
		}
		return nameStr;
	}

	/**
	 * 根据地标id 获取提示性文字
	 */
	public String getHideNameForLandMarkId(String landMarkId) {
		// Uses the same ID branches as getNameForLandMarkId but returns the hint text shown with a
		// landmark.
		String nameStr = "";
		if (landMarkId == null)
			return "";
		if ("1".equals(landMarkId)) {
			nameStr = "";
		} else if ("2".equals(landMarkId)) {
			nameStr = "";
		} else if ("7".equals(landMarkId)) {
			nameStr = "";
		} else if ("8".equals(landMarkId)) {
			nameStr = "";
		} else if ("5".equals(landMarkId)) {
			nameStr = "";
		} else if ("6".equals(landMarkId)) {
			nameStr = "";
		}else if ("9".equals(landMarkId)) {
			nameStr = "";
		}else {
			nameStr = "";
		}
		return nameStr;
	}

	/**
	 * 根据国籍获取id
	 *
	 * @param nameValue
	 */
	public String getNationalityId(String nameValue, GetSysDictionaryResponse gsdr) {
		// Each dictionary entry is a Map with "Key" and "Value". The first entry whose Key equals
		// nameValue returns its Value. No match, or a null gsdr, returns empty.
		if (gsdr != null) {
			String temp = "";
			for (int i = 0; i < gsdr.getDictionaryList()
					.size(); i++) {
				if (((String) ((Map) gsdr.getDictionaryList().get(i))
						.get("Key")).equals(nameValue)) {
					temp = (String) ((Map) gsdr.getDictionaryList().get(i))
							.get("Value");
					break;
				}
			}
			Log.e("tag", "" + temp);
			return temp;
		} else {
			return "";
		}
	}

	/**
	 * 根据id获取国籍名称
	 */
	public String getNationalityName(String intValue, GetSysDictionaryResponse gsdr) {

		// The reverse lookup from Value to Key. gsdr must not be null. There is no break, so when
		// several entries share a Value, the last one's Key is returned.
		String temp = "";
		for (int i = 0; i < gsdr.getDictionaryList().size(); i++) {
			Log.e("tag", (String) ((Map) gsdr.getDictionaryList().get(i)).get(
					"Value")
			);
			if (((String) ((Map) gsdr.getDictionaryList().get(i))
					.get("Value")).equals(intValue)) {
				temp = (String) ((Map) gsdr.getDictionaryList().get(i))
						.get("Key");
			}
		}
		return temp;
	}

	/**
	 * 获取汉字串拼音首字母，英文字符不变
	 *
	 * @param chinese 汉字串
	 * @return 汉语拼音首字母
	 */
	public static String getPinYinHeadChar(String chinese) {
		String pinyinName = "";
		for (int i = 0; i < chinese.length(); i++) {
			char word = chinese.charAt(i);
			// pinyin4j returns null for characters with no Chinese reading, and those characters
			// are copied unchanged. For other characters, the first letter of the first reading is
			// taken, so a character with several readings uses only the first.
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				pinyinName += pinyinArray[0].charAt(0);
			} else {
				pinyinName += word;
			}
		}
		return pinyinName;
	}

	/**
	 * 汉字转成ASCII码
	 *
	 * @param pName
	 * @return
	 */
	public static String getPingYin(String pName) {
		char[] t1 = null;
		t1 = pName.toCharArray();
		String[] t2 = new String[t1.length];
		// Readings come out lower case, without tone marks, and with ü written as v.
		HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();
		t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		t3.setVCharType(HanyuPinyinVCharType.WITH_V);
		String t4 = "";
		int t0 = t1.length;
		try {
			for (int i = 0; i < t0; i++) {
				// 判断是否为汉字字符
				if (java.lang.Character.toString(t1[i]).matches(
						"")) {
					t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);
					t4 += t2[0];
				} else
					t4 += java.lang.Character.toString(t1[i]);
			}
			// If the format combination is rejected, the text built so far is returned.
			return t4;
		} catch (BadHanyuPinyinOutputFormatCombination e1) {
			e1.printStackTrace();
		}
		return t4;
	}

	/**
	 * 根据push 传过来的value 显示内容
	 *
	 * @param pType
	 * @return String
	 */
	public String getStrByPushType(int pType) {
		String desc = "";
		// Push types 1 to 7 each have a case, and any other type returns the initial value.
		switch (pType) {
			case 1:
				desc = "";
				break;
			case 2:
				desc = "";
				break;
			case 5:
				desc = "";
				break;
			case 3:
				desc = "";
				break;
			case 4:
				desc = "";
				break;
			case 6:
				desc = "";
				break;
			case 7:
				desc = "";
				break;
		}
		return desc;
	}

	/**
	 * 根据编号返回对应的编号字符串
	 *
	 * @param num
	 * @return String
	 */
	public String getStrByNum(String num) {
		// A fixed remapping: "1"→"1", "2"→"4", "3"→"2", "4"→"3", "5"→"6", "6"→"7". Anything else,
		// including null, returns empty.
		if ("1".equals(num)) {
			return "1";
		}
		if ("2".equals(num)) {
			return "4";
		}
		if ("3".equals(num)) {
			return "2";
		}
		if ("4".equals(num)) {
			return "3";
		}
		if ("5".equals(num)) {
			return "6";
		}
		if ("6".equals(num)) {
			return "7";
		}
		return "";
	}

	/**
	 * 根据等级数字返回等级描述
	 *
	 * @param level
	 * @return String
	 */
	public String getStarLevelStrByNum(int level) {
		String starLevel = "";
		// Only levels 3, 4 and 5 have labels.
		switch (level) {
			case 3:
				starLevel = "";
				break;
			case 4:
				starLevel = "";
				break;
			case 5:
				starLevel = "";
				break;
		}
		return starLevel;
	}

	/**
	 * 根据地点字符串返回对应描述
	 *
	 * @param placeStr
	 */
	public String getStrByPlaceStr(String placeStr) {
		// Each check returns on the first literal that equals placeStr. Input that matches none of
		// them reaches the final return.
		if (placeStr == null)
			placeStr = "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		if ("".equals(placeStr))
			return "";
		return "";
	}

	/**
	 * 判断舱位等级
	 *
	 * @param carbinLevel
	 * @return String
	 */
	public static String getCarbinStr(int carbinLevel) {
		String carbinStr = "";
		// Static, so it can be called without the singleton. Levels 1 to 4 have labels, and
		// anything else returns the initial value.
		switch (carbinLevel) {
			case 1:
				carbinStr = "";
				break;
			case 2:
				carbinStr = "";
				break;
			case 3:
				carbinStr = "";
				break;
			case 4:
				carbinStr = "";
				break;
		}
		return carbinStr;
	}

	/**
	 * 获取国内机票的舱位
	 *
	 * @param carbinLevel
	 * @return String
	 */
	public static String getCarbinStrByGN(int carbinLevel) {
		String carbinStr = "";
		// The domestic-flight version of getCarbinStr, covering the same level numbers 1 to 4.
		switch (carbinLevel) {
			case 1:
				carbinStr = "";
				break;
			case 2:
				carbinStr = "";
				break;
			case 3:
				carbinStr = "";
				break;
			case 4:
				carbinStr = "";
				break;
		}
		return carbinStr;
	}

	/**
	 * 从assets 目录下读取图片资源
	 *
	 * @param fileName 图片名称
	 * @return 返回读取的图片 如果读取失败返回null
	 */
	public Drawable getImageFromAssetsFile(Context ct, String fileName) {
		Drawable image = null;
		// Opens the file relative to the assets root. A missing or unreadable file leaves image
		// null.
		AssetManager am = ct.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 根据身份证获取生日 返回格式为 yyyy-MM-dd 的 data格式
	 *
	 * @param idCard
	 * @return Date
	 */
	private Date getBirDateByIdCard(String idCard) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		if (idCard == null)
			idCard = "";
		if ("".equals(idCard.trim()))
			return null;
		// Needs at least 18 characters after trimming, and returns null otherwise.
		if (idCard.trim().length() < 18)
			return null;
		// 18位身份证中提取
		try {
			// Characters at indexes 6–9, 10–11 and 12–13 become year, month and day in yyyy-MM-dd
			// form. Text that does not parse logs the error and returns null.
			String birStr = idCard.substring(6, 10) + "-"
					+ idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
			date = sf.parse(birStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 根据身份证获取年龄 -1是无法获取年龄
	 *
	 * @param idCard
	 * @return int
	 */
	public int getAgeByIdCard(String idCard) {
		int age = -1;

		// A missing or unreadable birth date gives -1.
		Date birDate = getBirDateByIdCard(idCard);
		if (birDate == null)
			return -1;// 获取失败了
		Date nowDate = new Date();

		// Subtracts the years, then takes one off if this year's birthday has not come yet: an
		// earlier month, or the same month with an earlier day. Born in month 6 on day 20 and
		// checked on day 19 of month 6 gives one year less.
		age = nowDate.getYear() - birDate.getYear();
		if (nowDate.getMonth() < birDate.getMonth()) {
			age = age - 1;
		} else if (nowDate.getMonth() == birDate.getMonth()) {
			if (nowDate.getDate() < birDate.getDate()) {
				age = age - 1;
			}
		}


		return age;
	}

	/**
	 * 儿童机票预定提示
	 */
	public void aboutAgeTipDialog(final Context context) {
		if (context == null) return;

		final CustomDialog.Builder builder = new CustomDialog.Builder(context, "", "");
		builder.content("非常抱歉，我们暂不支持在线预订儿童机票！如有需要请您拨打客服热线预订。");
		builder.darkTheme(false);
		builder.negativeText("");
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				customDialog.dismiss();
				// Tries to call a fixed tel: URI. A SecurityException falls back to the dialer, as
				// in dialing.
				Intent intentPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse(""));
				try {
					context.startActivity(intentPhone);
				} catch (SecurityException e) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, intentPhone.getData()));
				}
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
			}
		});
		customDialog.show();

	}

	/**
	 * @return 获取程序的版本号
	 */
	public String getVersionForApp(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Reads versionName from the app's own package. Any failure returns empty.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return version;
	}

	/**
	 * 检测密码是否符合要求：6位以上，必须有数字和英文字母
	 *
	 * @param pwd
	 * @return boolean
	 */
	public boolean checkPassword(String pwd) {
		if (pwd == null)
			pwd = "";
		// Requires at least 6 UTF-16 characters. Before the length check, null is treated as
		// empty, so it fails.
		if (pwd.length() < 6)
			return false;

		char[] strChar = pwd.toCharArray();
		boolean haveLet = false;
		boolean haveNum = false;
		for (int i = 0; i < strChar.length; i++) {
			int tempChar = (int) strChar[i];
			// Only ASCII letters count (65–90 are A–Z, 97–122 are a–z), and only ASCII digits
			// (48–57). For example, "abc123" passes, "abcdef" fails for lack of a digit, and
			// "ab12" fails on length.
			if ((tempChar >= 65 && tempChar <= 90)
					|| (tempChar >= 97 && tempChar <= 122)) {
				haveLet = true;
			}
			if (tempChar >= 48 && tempChar <= 57) {
				haveNum = true;
			}
		}
		if (haveLet && haveNum) {
			return true;
		} else {
			return false;
		}
	}

	public String customEncode(String content) {
		try {
			byte[] b;
			// 加锁
			Charset cs = Charset.forName("UTF-8");
			String lockStr = "";
			// Each content byte is XORed with every byte of the lock string in turn. This equals
			// one XOR with all the lock bytes XORed together.
			byte[] keyBytes = lockStr.getBytes(cs);
			b = content.getBytes(cs);
			int len = b.length;
			// 每个字节依次与锁的所有字节异或
			for (int i = 0; i < len; i++) {
				for (byte keyByte : keyBytes) {
					b[i] ^= keyByte;
				}
			}
			// 采用base64编码
			content = Base64.encode(b);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return content;
	}

	public void loginPsdFailShow(final Context context) {
		final CustomDialog.Builder builder = new CustomDialog.Builder(
				context, "", "");
		builder.content("密码过于简单，为保证您的信息安全，请修改密码。新密码必须包含“数字”和“英文字母”且长度须六位或六位以上。");
		builder.negativeText("");
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		final CustomDialog customDialog = builder.build();
		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				// Confirm closes the dialog and opens PasswordActivity so the user can change the
				// password. Cancel only closes it.
				customDialog.dismiss();
				Intent intent = new Intent(context, PasswordActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * 从assets 目录下获取本地图片资源
	 */
	public static Bitmap getImageFromAssetsFile1(Context ct, String fileName) {
		Bitmap image = null;
		// If the named asset is missing, airlineIcon/defautIcon.png is loaded instead. If that
		// fails too, the result is null.
		AssetManager am = ct.getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// 如果没找到航空公司图片  显示程序自带图片
			try {
				InputStream is = am.open("airlineIcon" + File.separator + "defautIcon.png");
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return image;
	}

	public int forOneself(Context context) {
		// Reads a string from the Main.SYSTEM_SETTING preferences. It returns 1 when the stored
		// value equals the default passed to getString, which a missing entry also gives, and 0
		// otherwise.
		SharedPreferences sharedPreferences = context.getSharedPreferences(Main.SYSTEM_SETTING, context.MODE_PRIVATE);
		String uid = sharedPreferences.getString("", "");
		if (uid.equals("")) {
			return 1;
		} else {
			return 0;
		}

	}


}
