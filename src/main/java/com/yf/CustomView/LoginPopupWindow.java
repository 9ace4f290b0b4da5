/*
 * Shows a login form in a popup over the host activity, sends the credentials to the server, and
 * on success stores session data and opens a screen chosen by the name passed to the constructor.
 * The constructor inflates the layout, wires one click listener to the three buttons and runs
 * init, which marks the user as logged out in the "loaduser" preferences. The login button
 * validates input, clears caches when the account differs from the last one, and posts
 * LoginWithMD5Pwd. Its success handler fills static BaseRequest and Main fields, starts dictionary
 * loads, calls CheckPsngrInfoChangePermit and replays a pending push message. The permit handler
 * closes the popup and navigates; setLoctionMssage must run before it, because that handler stops
 * locclienthelp.
 */
package com.yf.CustomView;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yf.Module.Airplanes.Controller.FlightTicketBookingActivity;
import com.yf.Module.Airplanes.Controller.FlightTicketListActivity;
import com.yf.Common.DefultZJ;
import com.yf.Common.Login;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.PushMessageBean;
import com.yf.Hotel.HotelQueryNewActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingActivity;
import com.yf.Module.MyCenter.Controller.MyCenterSettingPushActivity;
import com.yf.Common.Net.BaseRequest;
import com.yf.Net.GetPasswordRequest;
import com.yf.Common.Net.LoginWithMD5PwdRequest;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Response.BaseResponse;
import com.yf.Response.CheckPsngrInfoChangePermitResponse;
import com.yf.Response.LoginResponse;
import com.yf.Module.Trains.Controller.TrainTicketBookingNewActivity;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.LoctionBDHelp;
import com.yf.Common.Util.MyPushMessageReceiver;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.Main;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 各个模块的获取登录信息的弹出窗口类
 */
public class LoginPopupWindow extends PopupWindow {

	/**
	 * Root view inflated from activity_login_new; every widget is looked up in it and it becomes
	 * the popup's content.
	 */
	private View mMenuView;
	/**
	 * Host activity; supplies preferences, system services, the progressdialog shown during each
	 * request, and the context for starting activities.
	 */
	private BaseActivity mActivity;
	/**
	 * Routing key compared in CheckPsngrInfoChangePermit's success handler to pick the next
	 * screen; any unlisted value sends the user to home tab 0.
	 */
	private String activityName;
	private Button login_bt; // 用户登录按钮
	private ImageButton login_lost_password_ibt; // 忘记密码
	private ImageButton login_click_phone_ibt; // 电话
	private EditText login_password_et; // 用户密码框
	private EditText login_number_et; // 用户名输入框
	/**
	 * Result of CheckPsngrInfoChangePermit, saved under "0x33" when its code is "10000".
	 */
	private CheckPsngrInfoChangePermitResponse PsngrInfoChangePermitResponse;
	/**
	 * Reassigned by several methods to different preference files ("loaduser", "0x26"), so which
	 * file it points at depends on the method that ran last; each user reassigns it first.
	 */
	private SharedPreferences sp = null;
	private TelephonyManager tm;
	/**
	 * Stays null until setLoctionMssage runs; the permit success handler calls unregisterListener
	 * and stop on it.
	 */
	private LoctionBDHelp locclienthelp = null;
	/**
	 * Built in login() before the request is sent; the login success handler adds the user ID to
	 * it.
	 */
	private Login login;
	/**
	 * Re-inflated on every tap of the forgot-password button, so each dialog gets fresh fields.
	 */
	private LinearLayout dialog_Layout; // 找回密码对话框
	private LinearLayout main_ll;

	/**
	 * name is the routing key later matched in CheckPsngrInfoChangePermit, e.g.
	 * "HotelQueryNewActivity" or "mTab04".
	 */
	public LoginPopupWindow(BaseActivity context, String name) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_login_new, null);
		mActivity = context;

		activityName = name;

		login_lost_password_ibt = (ImageButton) mMenuView
				.findViewById(R.id.login_lost_password_ibt);

		login_click_phone_ibt = (ImageButton) mMenuView
				.findViewById(R.id.login_click_phone_ibt);

		login_bt = (Button) mMenuView.findViewById(R.id.login_bt);

		login_password_et = (EditText) mMenuView
				.findViewById(R.id.login_password_et);

		login_number_et = (EditText) mMenuView
				.findViewById(R.id.login_number_et);


		// One shared listener serves all three buttons and dispatches on the view id.
		login_lost_password_ibt.setOnClickListener(listener);
		login_click_phone_ibt.setOnClickListener(listener);
		login_bt.setOnClickListener(listener);

		// 设置弹出窗口的视图
		this.setContentView(mMenuView);
		// 设置弹出窗口的宽度
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗口的高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获得焦点
		this.setFocusable(true);
		// 设置弹出窗口的动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置弹出窗口的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255), so the activity behind shows
		// through dimmed.
		this.setBackgroundDrawable(dw);

		// Runs last so preferences and BaseRequest are set up after the widgets exist.
		init();

	}

	/**
	 * Toggles the popup: shows it centered when hidden, otherwise dismisses it, so two calls in a
	 * row close it again.
	 */
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {
			// 在屏幕中央显示弹出窗口
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

	// 获取当前运行的Activity类名
	private String getRunningActivityName() {
		String runningActivity = ((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getClassName();
		return runningActivity;
	}

	/**
	 * Writes a first-launch marker keyed by version code (version code 12 gives key
	 * "firstenter12"), passes the version code to BaseRequest so every later request carries it,
	 * and resets ISLogin to false.
	 */
	private void init() {
		sp = mActivity.getSharedPreferences("loaduser", Context.MODE_PRIVATE);
		SharedPreferences pre = mActivity.getSharedPreferences(
				"first_loading", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("firstenter" + UpdateManager.getVersionCode(mActivity), "frist");
		editor.commit();

		showChannelIds();
		BaseRequest.setVersion(UpdateManager.getVersionCode(mActivity));

		tm = ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE));
		// 标记用户当前未登录
		nologin(false);

	}

	/**
	 * 向SharedPreferences存值，标记当前处于是否登陆状态
	 */
	public void nologin(boolean b) {

		sp = mActivity.getSharedPreferences("loaduser", Context.MODE_PRIVATE);
		// commit writes synchronously, so other screens reading ISLogin see the new value at once.
		sp.edit().putBoolean("ISLogin", b).commit();

		if (b) {
			Log.e("tag", "用户当前成功登录");
		} else {
			Log.e("tag", "用户当前还未成功登录");
		}

	}

	/**
	 * Creates and starts the location helper; this must happen before a login succeeds, because
	 * the permit handler stops the helper.
	 */
	public void setLoctionMssage() {
		locclienthelp = new LoctionBDHelp(mActivity);
		locclienthelp.start();
	}

	/**
	 * 读取推送使用的appid,channel-id,user-id
	 */
	private void showChannelIds() {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		sp.getString("appid", "");
		sp.getString("channel_id", "");
		sp.getString("user_id", "");
		mActivity.getResources();
		mActivity.getPackageName();

	}

	/**
	 * 登录
	 */
	private void login() {
		// Runs before validation, so caches can be cleared even when the form is then rejected for
		// empty fields.
		deleOldUserInfo();

		// Empty-field checks in order: both empty, only account empty, only password empty; only
		// when both are filled does the request branch run.
		if (login_number_et.getText().toString().equals("")
				&& login_password_et.getText().toString().equals("")) {
			UiUtil.showToast(mActivity, "账号和密码不能为空");
		} else if (login_number_et.getText().toString().equals("")
				&& !login_password_et.getText().toString().equals("")) {
			UiUtil.showToast(mActivity, "账号不能为空");
			login_number_et.requestFocus();
		} else if (!login_number_et.getText().toString().equals("")
				&& login_password_et.getText().toString().equals("")) {
			UiUtil.showToast(mActivity, "密码不能为空");
			login_password_et.requestFocus();

		} else {
			// LoginWithMD5Pwd reads the user name and password through LoginWithMD5PwdRequest's
			// static getters, not through this returned object.
			LoginWithMD5PwdRequest loginrequset = LoginWithMD5PwdRequest.parse(
					login_number_et.getText().toString(), login_password_et
							.getText().toString());
			sp = mActivity.getSharedPreferences("loaduser", Context.MODE_PRIVATE);// 保存用户名
			// The name is stored before the server answers, so the next isSameUser call compares
			// against it even if this login fails.
			sp.edit().putString("name", login_number_et.getText().toString())
					.commit();// 设置提交

			SharedPreferences.Editor editor = sp.edit();
			// 标记已保存登录信息
			editor.putString("ischecked", "yes");
			// Any previously saved password is removed; only the name and the "ischecked" flag
			// stay.
			editor.remove("password");
			editor.putString("name", login_number_et.getText().toString());
			editor.commit(); // 提交

			login = new Login();
			login.setClientName(login_number_et.getText().toString());
			login.setPassWord(login_password_et.getText().toString());
			login.setAutoLogin(true);

			try {
				// Encoding or JSON errors are only printed; no request is sent in that case.
				LoginWithMD5Pwd(loginrequset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 删除缓存的上一个用户信息
	 */
	public void deleOldUserInfo() {
		// When the typed account differs from the stored one, the AppContext caches "0x22" and
		// "type10005" are deleted so the new user does not see them.
		if (!isSameUser()) {
			Log.e("tag", "不是上一次登陆的用户");
			((AppContext) mActivity.getApplication())
					.deleExistDataCache("0x22");
			((AppContext) mActivity.getApplication())
					.deleExistDataCache("type10005");

		} else {
			Log.e("tag", "是上一次登陆的用户");

		}
	}

	/**
	 * 判断是否是同一个用户，
	 */
	public boolean isSameUser() {
		// Compares the typed account with the stored "name" ignoring case: "Abc" against stored
		// "abc" is true, and an empty field with no stored name is also true because the default
		// is "".
		boolean temp = false;
		sp = mActivity.getSharedPreferences("loaduser", Context.MODE_PRIVATE);

		if (login_number_et.getText().toString()
				.equalsIgnoreCase(sp.getString("name", ""))) {
			temp = true;
		} else {
			temp = false;
		}

		return temp;
	}

	public void LoginWithMD5Pwd(LoginWithMD5PwdRequest loginrequset)
			throws JSONException, UnsupportedEncodingException {

		// Reads DeviceID from the "0x26" file; when it is absent the literal default is sent as
		// the device ID.
		sp = mActivity.getSharedPreferences("0x26", Context.MODE_PRIVATE);

		BaseRequest.setDeviceID(sp.getString("DeviceID",
				"ProvisionalCertificateID"));

		// The progress dialog is dismissed in the success handler below, or by showFailureToast on
		// failure.
		mActivity.progressdialog.show();

		JSONObject request = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		// userID is sent empty; BaseRequest's user ID is set only in the success handler below.
		jsonObject.put("userID", "");
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		jsonObject.put("userName", LoginWithMD5PwdRequest.getUserName());
		jsonObject.put("password", LoginWithMD5PwdRequest.getPassword());

		request.put("request", jsonObject);

		// Encoding as UTF-8 keeps non-ASCII names intact in the body.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		// 日志中隐藏密码
		JSONObject loggedObject = new JSONObject(jsonObject.toString());
		loggedObject.put("password", "******");
		JSONObject loggedRequest = new JSONObject();
		loggedRequest.put("request", loggedObject);
		Log.e("tag", "向服务器发送：" + loggedRequest.toString());

		HttpPostUtil.post(mActivity, "LoginWithMD5Pwd", stringEntity,
				"application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						UiUtil.showFailureToast(mActivity,
								mActivity.progressdialog);

						if (errorResponse != null) {
							Log.e("tag", errorResponse.toString());
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						// If parsing throws, loginresponse stays the empty instance created here.
						LoginResponse loginresponse = new LoginResponse();
						try {
							loginresponse = loginresponse.parse(response,
									mActivity);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						mActivity.progressdialog.dismiss();

						// Only code "10000" counts as success; any other code just leaves the
						// dialog dismissed with no message from this handler.
						if (loginresponse.getCode().toString().equals("10000")) {
							// 解析登录后的信息
							BaseRequest.setSessionID(loginresponse
									.getUserInfo().getSessionID());
							BaseRequest.setUserID(loginresponse.getUserInfo()
									.getUserID());

							// Replaces the company ID with the user's client code, so every later
							// request uses it.
							BaseRequest.setCompanyId(loginresponse
									.getUserInfo().getClientCode());

							((AppContext) mActivity.getApplication())
									.saveObject(loginresponse, "0x01"); // 将登录信息存放到0x01里面
							// 保存下UserID在login里面
							login.setUserID(loginresponse.getUserInfo()
									.getUserID());

							// SYSTEM_SETTING 后面加上userId，将其置为每个用户的文件名，以做区分
							Main.SYSTEM_SETTING = loginresponse.getUserInfo()
									.getUserID() + "_system_set";
							Main.MR_ZJ = loginresponse.getUserInfo().getUserID()
									+ "_MR_ZJ";
							// Per-user keys: user ID 123 gives "123_TRAIN_CITY_HISTORY" and
							// "123_AIRPLANE_CITY_HISTORY", keeping each account's history
							// separate.
							Main.TRAIN_CITY_HISTORY = loginresponse.getUserInfo()
									.getUserID() + "_TRAIN_CITY_HISTORY";
							Main.AIRPLANE_CITY_HISTORY = loginresponse.getUserInfo()
									.getUserID() + "_AIRPLANE_CITY_HISTORY";

							Log.e("tag", "每个用户的系统设置文件名SYSTEM_SETTING..................."
									+ Main.SYSTEM_SETTING);
							Log.e("tag", "每个用户的默认证件设置缓存MR_ZJ..................."
									+ Main.MR_ZJ);

							// 获得默认证件，并缓存起来
							DefultZJ dzj = new DefultZJ();
							// The default certificate from the user info is wrapped in DefultZJ
							// and saved under the per-user MR_ZJ key, so this must follow the
							// Main.MR_ZJ assignment.
							PsngrCertificates psngrCertificates = new PsngrCertificates();
							psngrCertificates.setCertType(loginresponse
									.getUserInfo().getDefaultCertificateType());
							psngrCertificates.setCertNumber(loginresponse
									.getUserInfo().getDefaultCertificateNumber());
							dzj.setPsngrId(loginresponse.getUserInfo()
									.getUserID());
							dzj.setZj(psngrCertificates);

							((AppContext) mActivity.getApplication())
									.saveObject(dzj, Main.MR_ZJ);

							// ISLogin becomes true before the follow-up requests start, so screens
							// they open see the user as logged in.
							nologin(true);
							try {
								// 获取列表
								Function.getInstance().GetSysDictionarygj(
										mActivity.progressdialog, mActivity);
								Function.getInstance().GetSysDictionary(
										mActivity.progressdialog, mActivity);
								Function.getInstance().GetCostCenterList(
										mActivity.progressdialog, mActivity);
								Function.getInstance().GetHotelCityList(
										mActivity.progressdialog, mActivity);
								Function.getInstance().GetTrainStationList(
										mActivity.progressdialog, mActivity);
								Function.getInstance().GetCityList(
										mActivity.progressdialog, mActivity);
								Function.getInstance().GetPassengerInfo(
										loginresponse,
										mActivity.progressdialog, mActivity);
								// Sent last; its success handler closes this popup and navigates
								// away.
								CheckPsngrInfoChangePermit();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Runs right after CheckPsngrInfoChangePermit returns, before that
							// request's response arrives.
							PushEnterTo(loginresponse);

						}
					}
				});
	}

	/**
	 * Replays a push message saved in RECEIVED_INFO under "info". It acts only when the push user
	 * ID equals the logged-in ID and the push user name equals the stored login name ignoring
	 * case; otherwise the saved message is kept.
	 */
	private void PushEnterTo(LoginResponse loginMsg) {
		PushMessageBean pushMessage = new PushMessageBean();
		SharedPreferences sp = mActivity.getSharedPreferences(
				"RECEIVED_INFO", Context.MODE_PRIVATE);
		String receivedInfo = sp.getString("info", "");
		if (!"".equals(receivedInfo)) {
			Gson gson = new Gson();
			pushMessage = gson.fromJson(receivedInfo, PushMessageBean.class);
			// Converts the user ID to a String only when it is non-null, so a push without one
			// skips the block below.
			String userId = pushMessage.getCustom_content().getUserId() == null ? null
					: pushMessage.getCustom_content().getUserId().toString();
			if (userId != null && !"".equals(userId.toString().trim()) && loginMsg.getUserInfo().getUserID().equals(userId)) {
				int pushType = pushMessage.getCustom_content().getPushType();
				String orderType = pushMessage.getCustom_content()
						.getOrderType();
				// orderNo and userName are dereferenced directly here, so a matching push must
				// carry both.
				String orderNo = pushMessage.getCustom_content().getOrderNo()
						.toString();
				String userName = pushMessage.getCustom_content().getUserName()
						.toString();
				if(userName.equalsIgnoreCase(mActivity.getSharedPreferences("loaduser", Context.MODE_PRIVATE).getString("name", ""))){
					// Type 1 opens the activity that MyPushMessageReceiver picks for the order
					// type; type 2 opens the flight list; other types open nothing.
					switch (pushType) {
					case 1:
						Intent examineIntent = new Intent();
						examineIntent = MyPushMessageReceiver
								.getIntentClass(mActivity, orderType);

						// NEW_TASK lets the intent start from the popup's callback even when the
						// activity is not in front.
						examineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						examineIntent.putExtra("userId", userId);
						examineIntent.putExtra("userName", userName);
						examineIntent.putExtra("orderNos", orderNo);
						examineIntent.putExtra("pushType", pushType);
						examineIntent.putExtra("orderType", orderType);
						mActivity.startActivity(examineIntent);
						break;
					case 2:
						Intent lowPirceIntent = new Intent(mActivity,
								FlightTicketListActivity.class);

						lowPirceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// Flight-list extras for a one-way search for the user, marked with style
						// "push" so the list knows where it was opened from.
						lowPirceIntent.putExtra("tripType", 1);
						lowPirceIntent.putExtra("tripNum", 0);
						lowPirceIntent.putExtra("myorother", "为本人");
						lowPirceIntent.putExtra("style", "push");
						lowPirceIntent.putExtra("userId", userId);
						lowPirceIntent.putExtra("userName", userName);
						lowPirceIntent.putExtra("orderNo", orderNo);
						lowPirceIntent.putExtra("pushType", pushType);
						mActivity.startActivity(lowPirceIntent);
						break;
					default:
						break;
					}
					// Cleared for every push type, including unknown ones, once the user matched,
					// so the message is not replayed at the next login.
					SharedPreferences.Editor sp_ed = sp.edit();
					sp_ed.putString("info", "");
					sp_ed.commit();
				}
			}
		}
	}

	/**
	 * Uses the session and user ID set by the login handler, so it must run after a successful
	 * LoginWithMD5Pwd.
	 */
	public void CheckPsngrInfoChangePermit()
			throws UnsupportedEncodingException, JSONException {
		mActivity.progressdialog.show();

		JSONObject request = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType",
				"CheckPsngrInfoChangePermit");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(mActivity, "CheckPsngrInfoChangePermit",
				stringEntity, "application/json", new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(mActivity,
								mActivity.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());
						PsngrInfoChangePermitResponse = new CheckPsngrInfoChangePermitResponse();
						try {
							// If parsing throws, the empty instance from the line above is kept.
							PsngrInfoChangePermitResponse = PsngrInfoChangePermitResponse
									.parse(response, mActivity);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Saved only for code "10000"; the cleanup and routing below run whatever
						// the code is.
						if (PsngrInfoChangePermitResponse.getCode()
								.toString().equals("10000")) {

							((AppContext) mActivity.getApplication())
									.saveObject(PsngrInfoChangePermitResponse,
											"0x33");

						}
						mActivity.progressdialog.dismiss();
						// locclienthelp must be non-null here, which requires setLoctionMssage to
						// have run.
						locclienthelp.unregisterListener();
						locclienthelp.stop();
						LoginPopupWindow.this.dismiss();

						// Listed names open their activity and finish the current one through
						// AppManager; "mTab04" opens the home menu with i=3; any other name
						// finishes all activities first, then opens the home menu with i=0.
						if (activityName.equals("FlightTicketBookingActivity")) {
							Intent t = new Intent(mActivity,
									FlightTicketBookingActivity.class);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else if (activityName.equals("HotelQueryNewActivity")) {
							Intent t = new Intent(mActivity,
									HotelQueryNewActivity.class);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else if (activityName
								.equals("MyCenterSettingActivity")) {
							Intent t = new Intent(mActivity,
									MyCenterSettingActivity.class);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else if (activityName
								.equals("MyCenterSettingPushActivity")) {
							Intent t = new Intent(mActivity,
									MyCenterSettingPushActivity.class);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else if (activityName
								.equals("TrainTicketBookingNewActivity")) {
							Intent t = new Intent(mActivity,
									TrainTicketBookingNewActivity.class);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else if (activityName.equals("mTab04")) {
							Intent t = new Intent(mActivity,
									HomePageMenuActivity.class);
							t.putExtra("i", 3);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else if (activityName.equals("OrderNewFormActivity")) {
							Intent t = new Intent(mActivity,
									OrderNewFormActivity.class);
							mActivity.startActivity(t);
							AppManager.getAppManager().finishActivity();
						} else {
							AppManager.getAppManager().finishAllActivity();
							Intent t = new Intent(mActivity,
									HomePageMenuActivity.class);
							t.putExtra("i", 0);
							mActivity.startActivity(t);
						}
					}
				});
	}

	/**
	 * Asks the server to reset the password for a user name and mobile number; on code "10000" it
	 * shows a dialog saying the new password was sent by text message, otherwise it only dismisses
	 * the progress dialog.
	 */
	public void GetPassword(GetPasswordRequest re)
			throws JSONException, UnsupportedEncodingException {
		mActivity.progressdialog.show();

		JSONObject request = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		// The request type is read from GetPasswordRequest's static field, which the caller must
		// set first; it names both the JSON field and the endpoint.
		jsonObject.put("requestType", GetPasswordRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());

		jsonObject.put("userName", re.getUserName());
		jsonObject.put("mobile", re.getMobile());

		request.put("request", jsonObject);

		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + request.toString());

		HttpPostUtil.post(mActivity, GetPasswordRequest.getRequestType(),
				stringEntity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						UiUtil.showFailureToast(mActivity,
								mActivity.progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为："
								+ response.toString());

						BaseResponse r = new BaseResponse();
						try {
							// myparse failures are only printed, and r stays the empty instance.
							r = r.myparse(response, mActivity);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (r.getCode().equals("10000")) {
							UiUtil.showDialog(mActivity, "您的登录密码后台已重置，并以短信发送到您的手机上");
						}
						mActivity.progressdialog.dismiss();
					}

				});

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; the same listener is attached to all three
			// buttons.
			switch (v.getId()) {
			case R.id.login_lost_password_ibt:
				// 忘记密码,找回密码
				dialog_Layout = (LinearLayout) mActivity.getLayoutInflater()
						.inflate(R.layout.item_getpassword_dialog, null);
				final EditText username_tv = (EditText) dialog_Layout
						.findViewById(R.id.dialog_username_et);
				final EditText phone_et = (EditText) dialog_Layout
						.findViewById(R.id.dialog_phone_et);

				username_tv.setFocusable(true);
				username_tv.requestFocus();

				// Prefills the dialog with the typed account and moves focus to the phone field.
				if (!login_number_et.getText().toString().equals("")) {
					username_tv.setText(login_number_et.getText().toString()
							.trim());
					phone_et.setFocusable(true);
					phone_et.requestFocus();
					Log.e("tag", "11111");
				}

				final CustomDialog.Builder builder = new CustomDialog.Builder(
						mActivity, "找回密码", "确定");
				builder.darkTheme(false);
				builder.titleAlignment(BaseDialog.Alignment.CENTER);
				builder.negativeText("取消");

				final CustomDialog customDialog = builder.build();
				customDialog.setCustomView(dialog_Layout);
				customDialog.setClickListener(new CustomDialog.ClickListener() {

					@Override
					public void onConfirmClick() {
						// Both fields are required; a blank one shows a toast and sends nothing.
						if (username_tv.getText().toString().equals("")
								|| phone_et.getText().toString().equals("")) {
							UiUtil.showToast(mActivity,
									"\u5fc5\u987b\u586b\u5199\u7528\u6237\u540d\u548c\u624b\u673a\u53f7\u7801\uff01");
						} else {
							// The number must pass UiUtil.isMobile before any request is built.
							if (!UiUtil.isMobile(phone_et.getText().toString())) {
								UiUtil.showToast(mActivity,
										"手机号码格式不正确，请重新填写");
							} else {
								GetPasswordRequest re = new GetPasswordRequest();
								re.setUserName(username_tv.getText().toString());
								re.setMobile(phone_et.getText().toString());
								// Sets the static request type before GetPassword runs, since
								// GetPassword reads it for the field and the endpoint.
								GetPasswordRequest.setRequestType("GetPassword");
								try {
									GetPassword(re);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					}

					@Override
					public void onCancelClick() {
						customDialog.dismiss();
					}
				});
				customDialog.show();

				break;

			case R.id.login_click_phone_ibt:
				// 点击拨打电话按钮

				final CustomDialog.Builder builder1 = new CustomDialog.Builder(
						mActivity, "示例出行", "确定");
				builder1.content("是否拨打:4000-000-000");
				builder1.negativeText("取消");
				builder1.darkTheme(false);
				builder1.titleAlignment(BaseDialog.Alignment.CENTER);
				final CustomDialog customDialog1 = builder1.build();

				customDialog1.setClickListener(new CustomDialog.ClickListener() {

					@Override
					public void onConfirmClick() {
						customDialog1.dismiss();
						// ACTION_CALL needs the call permission; without it startActivity throws
						// SecurityException and the catch opens the dialer with the same number
						// for the user to confirm.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:4000000000"));
						try {
							mActivity.startActivity(intent);
						} catch (SecurityException e) {
							mActivity.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
						}
					}

					@Override
					public void onCancelClick() {
						customDialog1.dismiss();
					}
				});
				customDialog1.show();

				break;
			case R.id.login_bt:
				// 登录
				login();
				break;

			default:
				break;
			}
		}
	};

}
