/*
 * Signs a user in with user name and password. On success, login fills the BaseRequest session
 * fields, caches the login reply and the default certificate, derives the per-user cache keys and
 * records the login state. It then starts dictionary, passenger and permission loading and opens
 * the home screen on a tab chosen by the mycenter extra. The static keys stay empty until
 * setUserKeys runs, so code that reads them depends on a completed login.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;
import com.yf.Common.DefultZJ;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.LoginWithMD5PwdRequest;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.LoginResponse;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 登录：用户名 + 密码（MD5）调用 LoginWithMD5Pwd
 * 登录成功后按用户ID生成各缓存键，缓存登录信息（0x01）和默认证件，进入首页
 */
public class LoginActivity extends BaseActivity {

	// 每个用户各自的缓存键，登录后为 userID + 后缀
	public static String MR_ZJ = "";
	/**
	 * Like MR_ZJ, these hold empty strings until setUserKeys fills them.
	 */
	public static String TRAIN_CITY_HISTORY = "";
	public static String AIRPLANE_CITY_HISTORY = "";
	public static String AIRPLANE_CITY_HISTORY_YS = "";
	public static String DC_GJJP_CITY_HISTORY = "";
	public static String WF_GJJP_CITY_HISTORY = "";
	public static String DC_GJJP_AIRLINE_RECORD = "";
	public static String WF_GJJP_AIRLINE_RECORD = "";
	public static String DOMESTIC_HOTEL_KEYWORD_HISTORY = "";

	private TextView title_tv;
	private EditText login_username_et;// 用户名
	private EditText login_password_et;// 密码
	private Button login_bt;
	/**
	 * Taken from the "mycenter" extra, it decides which home tab opens after login.
	 */
	private String mycenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mycenter = getIntent().getStringExtra("mycenter");

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("登录");
		login_username_et = (EditText) findViewById(R.id.login_username_et);
		login_password_et = (EditText) findViewById(R.id.login_password_et);
		login_bt = (Button) findViewById(R.id.login_bt);

		SharedPreferences loginSp = getSharedPreferences("loaduser", MODE_PRIVATE);
		// Prefills a name saved by an earlier login or by a 10012 reply.
		login_username_et.setText(loginSp.getString("name", ""));

		login_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = login_username_et.getText().toString().trim();
				String password = login_password_et.getText().toString().trim();
				// Both fields are trimmed first, so input of only spaces counts as empty.
				if ("".equals(userName)) {
					UiUtil.showToast(LoginActivity.this, "请输入用户名");
				} else if ("".equals(password)) {
					UiUtil.showToast(LoginActivity.this, "请输入密码");
				} else {
					login(userName, password);
				}
			}
		});
	}

	/**
	 * 每个用户的缓存键：userID + 后缀
	 */
	public static void setUserKeys(String userID) {
		// Example: userID "u1" gives MR_ZJ "u1_MR_ZJ" and Main.SYSTEM_SETTING "u1_system_set", so
		// each user's histories and settings are stored apart.
		MR_ZJ = userID + "_MR_ZJ";
		TRAIN_CITY_HISTORY = userID + "_TRAIN_CITY_HISTORY";
		AIRPLANE_CITY_HISTORY = userID + "_AIRPLANE_CITY_HISTORY";
		AIRPLANE_CITY_HISTORY_YS = userID + "_AIRPLANE_CITY_HISTORY_YS";
		DC_GJJP_CITY_HISTORY = userID + "_DC_GJJP_CITY_HISTORY";
		WF_GJJP_CITY_HISTORY = userID + "_WF_GJJP_CITY_HISTORY";
		DC_GJJP_AIRLINE_RECORD = userID + "_DC_GJJP_AIRLINE_RECORD";
		WF_GJJP_AIRLINE_RECORD = userID + "_WF_GJJP_AIRLINE_RECORD";
		DOMESTIC_HOTEL_KEYWORD_HISTORY = userID + "_DOMESTIC_HOTEL_KEYWORD_HISTORY";
		Main.SYSTEM_SETTING = userID + "_system_set";
	}

	private void login(final String userName, final String password) {
		// parse sets the values that getUserName and getPassword return below, so it must run
		// first.
		LoginWithMD5PwdRequest.parse(userName, password);
		StringEntity stringEntity = null;
		try {
			JSONObject request = new JSONObject();
			JSONObject jsonObject = Function.getInstance().getBasicJsonObjectData(this);
			jsonObject.put("requestType", "LoginWithMD5Pwd");
			// No user is known yet, so userID is sent empty.
			jsonObject.put("userID", "");
			jsonObject.put("userName", LoginWithMD5PwdRequest.getUserName());
			jsonObject.put("password", LoginWithMD5PwdRequest.getPassword());
			request.put("request", jsonObject);
			stringEntity = new StringEntity(request.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns before the dialog is shown if the request cannot be built.
			return;
		}
		progressdialog.show();
		HttpPostUtil.post(this, "LoginWithMD5Pwd", stringEntity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(LoginActivity.this, progressdialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				progressdialog.dismiss();
				LoginResponse loginresponse = new LoginResponse();
				try {
					// A reply that fails to parse ends the handler without a message.
					loginresponse = loginresponse.parse(response, LoginActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// The name is saved even though 10012 then stops at the next check.
				if ("10012".equals(loginresponse.getCode())) // 密码过于简单：改密码页填这个用户名
					getSharedPreferences("loaduser", MODE_PRIVATE).edit().putString("name", userName).commit();
				if (!"10000".equals(loginresponse.getCode())) {
					return;
				}
				// 登陆得到的信息
				BaseRequest.setSessionID(loginresponse.getUserInfo().getSessionID());
				BaseRequest.setUserID(loginresponse.getUserInfo().getUserID());
				BaseRequest.setCompanyId(loginresponse.getUserInfo().getClientCode());
				AppContext appContext = (AppContext) getApplication();
				// The reply is cached under the key "0x01", and any reader must use the same key.
				appContext.saveObject(loginresponse, "0x01");
				// Must run before MR_ZJ is used as the key just below. Otherwise the certificate
				// would be saved under whatever MR_ZJ held before.
				setUserKeys(loginresponse.getUserInfo().getUserID());

				// 默认证件
				DefultZJ dzj = new DefultZJ();
				// The default certificate comes from the login user info, with the user's own ID
				// as the passenger ID.
				PsngrCertificates psngrCertificates = new PsngrCertificates();
				psngrCertificates.setCertType(loginresponse.getUserInfo().getDefaultCertificateType());
				psngrCertificates.setCertNumber(loginresponse.getUserInfo().getDefaultCertificateNumber());
				dzj.setPsngrId(loginresponse.getUserInfo().getUserID());
				dzj.setZj(psngrCertificates);
				appContext.saveObject(dzj, MR_ZJ);

				// 保存登录用户和登录状态
				SharedPreferences loginSp = getSharedPreferences("loaduser", MODE_PRIVATE);
				// Saves the name, removes any stored password and marks the user as logged in.
				loginSp.edit().putString("name", userName).remove("password")
						.putBoolean("ISLogin", true).commit();

				// Failures here are only printed and do not stop the move to the home screen.
				try {
					// 国籍列表（type10006）：因私旅客的添加页只读缓存里的，和旧版登录一样在此载入
					Function.getInstance().GetSysDictionarygj(progressdialog, LoginActivity.this);
					Function.getInstance().GetSysDictionary(progressdialog, LoginActivity.this);
					Function.getInstance().GetPassengerInfo(loginresponse, progressdialog, LoginActivity.this);
					Function.getInstance().getPermission(LoginActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 从消息中心切换用户而来：消息存入 RECEIVED_INFO，首页（pushEnterTo）接着打开它
				if (getIntent().hasExtra("pushmessage")) {
					// The pushed message is stored as JSON under "info".
					getSharedPreferences("RECEIVED_INFO", MODE_PRIVATE).edit()
							.putString("info", new Gson().toJson(getIntent().getSerializableExtra("pushmessage"))).commit();
				}

				Intent intent = new Intent(LoginActivity.this, HomePageMenuActivity.class);
				// i selects the home tab: 3 for "mycenter" and 2 for "mycenterOrder". No i is set
				// otherwise.
				if ("mycenter".equals(mycenter)) {
					intent.putExtra("i", 3);
				} else if ("mycenterOrder".equals(mycenter)) {
					intent.putExtra("i", 2);
				}
				// CLEAR_TOP removes the screens above an existing home screen in the task instead
				// of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(LoginActivity.this);
			}
		});
	}
}
