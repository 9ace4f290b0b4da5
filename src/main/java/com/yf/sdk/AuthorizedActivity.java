/*
 * Authorizes an incoming SDK request: it checks the authorization key passed in the launching
 * intent with the server, records the requested destination in shared preferences and relaunches
 * the app at the guide page. onCreate has to bind the views first, because receive styles the
 * commit button, and it only then reads the extras, wires the checkbox and may re-run
 * authorization. The confirm button and the saved "isAuth" flag both lead to doAuth, which
 * requires the agreement checkbox to be checked and a non-empty key. A successful server check
 * then runs setData, updates the "loaduser" preferences and finally calls restartApp, which ends
 * the current process.
 */
package com.yf.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Guidestart.GuidePageActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@Instrumented
public class AuthorizedActivity extends BaseActivity {

	private CheckBox agreeCheckBox;
	private ImageButton backImgBt;
	private Button gotoHomePageBt;
	private Button commitBt;
	private TextView titleTv;
	/**
	 * Launch extras, kept because receive, setData, doAuth, restartApp and the server check all
	 * read keys such as authKey, requestName and packageName from it.
	 */
	private Bundle bundle;
	/**
	 * Set once in receive; the checkbox listener reads it to decide whether checking the box
	 * restyles the commit button as active.
	 */
	private boolean haveAuthKey = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_authorized);

		init();
		receive();
		setEvent();
		doLogin();

	}

	/**
	 * Reads the "isAuth" flag that setData writes after a successful authorization, so a later
	 * launch tries doAuth again; doAuth still shows a toast and stops unless the checkbox is
	 * checked.
	 */
	private void doLogin() {
		SharedPreferences aleardyAuthShared =getSharedPreferences("AleardyAuth",Activity.MODE_PRIVATE);
		
		boolean isAleardyAuth = aleardyAuthShared.getBoolean("isAuth", false);
		if (isAleardyAuth) {
			doAuth();
		}
	}

	/**
	 * A missing authKey is treated as empty; an empty or all-space key only greys the commit
	 * button, since clicks are still gated inside doAuth rather than by disabling the button.
	 */
	private void receive() {
		bundle = getIntent().getExtras();
		String authKey = bundle.getString("authKey");
		if(authKey == null){
			authKey = "";
		}
		if ("".equals(authKey.trim())) {// 授权码为空

			haveAuthKey = false;

			commitBt.setBackgroundResource(R.drawable.addoredit_cancel_selector);// 变为灰色，不可选
			commitBt.setTextColor(getResources().getColor(android.R.color.black));

		} else {// 已有授权码
			haveAuthKey = true;

		}

	}

	private void init() {

		agreeCheckBox = (CheckBox) findViewById(R.id.authorized_checkbox);
		agreeCheckBox.setOnClickListener(listener);

		backImgBt = (ImageButton) findViewById(R.id.title_return_bt);
		backImgBt.setOnClickListener(listener);

		gotoHomePageBt = (Button) findViewById(R.id.authorized_goto_homepage_bt);
		gotoHomePageBt.setOnClickListener(listener);

		commitBt = (Button) findViewById(R.id.authorized_confirm_bt);
		commitBt.setOnClickListener(listener);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("示例差旅");
	}

	/**
	 * 授权成功，并请求酒店详情数据成功
	 */
	private void setData() {

		String requestName = bundle.getString("requestName");
		
		if(requestName == null){
			// The null case collapses to the empty string, so it goes through the same
			// "requestName is empty" toast as an explicit empty value.
			requestName = "".trim();
		}
		
		if ("".equals(requestName)) {
			UiUtil.showToast(this, "requestName接口名为空了，请重试");
		} else {

			// Each requestName branch copies its own set of bundle keys into "AuthorizedInfo" and
			// always stores requestName itself; several branches also put an auth number into
			// "SdkAuthKey". commit() writes synchronously, so the values are on disk before
			// restartApp exits the app.
			SharedPreferences sp = getSharedPreferences(
					"AuthorizedInfo",
					 Activity.MODE_PRIVATE);// 私有数据私有数据,SharedPreferences对象
			Editor editor = sp.edit();// 获取编辑器

			if ("GoToHomePage".equals(requestName)) {// 跳转到首页

				editor.putString("requestName", "GoToHomePage");
				editor.commit();

			} else if ("GotoAirlineTicket".equals(requestName)) {// 跳转到机票订单页

				editor.putString("requestName", "GotoAirlineTicket");
				editor.putString("pubOrPri", bundle.getString("pubOrPri"));
				editor.putString("tripType", bundle.getString("tripType"));
				editor.putString("startCity", bundle.getString("startCity"));
				editor.putString("endCity", bundle.getString("endCity"));
				editor.putString("middleCity", bundle.getString("middleCity"));
				editor.putString("startDate", bundle.getString("startDate"));
				editor.putString("backDate", bundle.getString("backDate"));
				editor.putString("middleDate", bundle.getString("middleDate"));
				editor.commit();

				SharedPreferences sdkSp = getSharedPreferences(
						"SdkAuthKey", Activity.MODE_PRIVATE);// 私有数据私有数据,SharedPreferences对象
				Editor sdkEditor = sdkSp.edit();// 获取编辑器
				sdkEditor.putString("airlineAuthNum",
						bundle.getString("airlineAuthNum"));
				sdkEditor.commit();

			} else if ("GotoHotel".equals(requestName)) {// 跳转到酒店预订页

				editor.putString("requestName", "GotoHotel");
				editor.putString("pubOrPri", bundle.getString("pubOrPri"));
				editor.putString("stayDate", bundle.getString("stayDate"));
				// getInt returns 0 when the extra is absent, so a missing price bound is stored as
				// 0 rather than skipped.
				editor.putInt("maxPrices", bundle.getInt("maxPrices"));
				editor.putInt("minPrices", bundle.getInt("minPrices"));
				editor.putString("starValue", bundle.getString("starValue"));
				editor.putString("city", bundle.getString("city"));
				editor.commit();

				SharedPreferences sdkSp = getSharedPreferences(
						"SdkAuthKey", Activity.MODE_PRIVATE);// 私有数据私有数据,SharedPreferences对象
				Editor sdkEditor = sdkSp.edit();// 获取编辑器
				sdkEditor.putString("hotelAuthNum",
						bundle.getString("hotelAuthNum"));
				sdkEditor.commit();

			} else if ("GotoTrain".equals(requestName)) {// 跳转到火车票订单页

				editor.putString("requestName", "GotoTrain");
				editor.putString("tripType", bundle.getString("tripType"));
				editor.putString("startCity", bundle.getString("startCity"));
				editor.putString("endCity", bundle.getString("endCity"));
				editor.putString("startDate", bundle.getString("startDate"));
				editor.putString("backDate", bundle.getString("backDate"));
				editor.commit();

				SharedPreferences sdkSp = getSharedPreferences(
						"SdkAuthKey", Activity.MODE_PRIVATE);// 私有数据私有数据,SharedPreferences对象
				Editor sdkEditor = sdkSp.edit();// 获取编辑器
				sdkEditor.putString("hotelAuthNum",
						bundle.getString("hotelAuthNum"));
				sdkEditor.commit();

			} else if ("GotoOrderList".equals(requestName)) {// 跳转到全部机票 ,所有火车票或所有酒店订单列表页，

				editor.putString("requestName", "GotoOrderList");
				editor.putString("pubOrPri", bundle.getString("pubOrPri"));
				editor.putString("orderType", bundle.getString("orderType"));
				editor.putString("airplanOrderType",
						bundle.getString("airplanOrderType"));
				editor.putString("trainOrderType",
						bundle.getString("trainOrderType"));
				editor.commit();

			} else if ("GotoQueryOrder".equals(requestName)) {// 跳转到筛选查询页
				editor.putString("requestName", "GotoQueryOrder");
				editor.putString("pubOrPri", bundle.getString("pubOrPri"));
				editor.commit();

			} else if ("GotoOrderDetails".equals(requestName)) {// 跳转到订单详情页
				
				editor.putString("requestName", "GotoOrderDetails");
				editor.putString("pubOrPri", bundle.getString("pubOrPri"));
				editor.putString("orderType", bundle.getString("orderType"));
				editor.putString("orderId", bundle.getString("orderId"));
				editor.commit();
			}

			// Reached for any non-empty requestName, including one that matches no branch; in that
			// case only this flag is written.
			SharedPreferences aleardyAuthShared = getSharedPreferences(
					"AleardyAuth", Activity.MODE_PRIVATE);// 私有数据私有数据,SharedPreferences对象
			Editor AleardyAuthEditor = aleardyAuthShared.edit();// 获取编辑器
			AleardyAuthEditor.putBoolean("isAuth", true);
			AleardyAuthEditor.commit();

		}

	}

	private void setEvent() {
		
		// Mirrors the checkbox in the commit button's look: checked with a key gives the active
		// style, and any other combination gives the grey one.
		agreeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					agreeCheckBox.setChecked(true);
					
					if (haveAuthKey) {
						
						commitBt.setBackgroundResource(R.drawable.intlflight_search_btn_selector);//变为可选
						commitBt.setTextColor(getResources().getColor(android.R.color.white));

					} else {

						commitBt.setBackgroundResource(R.drawable.addoredit_cancel_selector);// 变为灰色，不可选
						commitBt.setTextColor(getResources().getColor(android.R.color.black));
					}

				} else {
					agreeCheckBox.setChecked(false);

					commitBt.setBackgroundResource(R.drawable.addoredit_cancel_selector);// 变为灰色，不可选
					commitBt.setTextColor(getResources().getColor(android.R.color.black));
				}

			}
		});

	}

	/**
	 * 开始授权
	 */
	private void doAuth() {
		// Agreement is enforced here rather than by disabling commitBt, so the confirm button and
		// the automatic call from doLogin both pass this check.
		if (!agreeCheckBox.isChecked()) {
			UiUtil.showToast(this, "请先勾选同意获取您的个人信息");

		} else {

			String authKey = bundle.getString("authKey");
			if(authKey == null){
				authKey = "".trim();
			}
			if ("".equals(authKey)) {
				UiUtil.showToast(this, "没有授权码，请重试");
			} else {
				// Only a non-empty key reaches the network request; the null case is folded into
				// the same empty-key toast.
				getHotelDetail(authKey);
			}

		}

	}

	/**
	 * 重新启动APP
	 */
	private void restartApp() {
		((AppContext) getApplicationContext()).deleOutLogin();

		// The authKey extra is carried over to GuidePageActivity so the relaunched app still
		// receives the key.
		Intent intent = new Intent(getApplicationContext(), GuidePageActivity.class);

		Bundle inentBundle = new Bundle();
		inentBundle.putString("authKey", bundle.getString("authKey"));
		intent.putExtras(inentBundle);

		PendingIntent restartIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);

		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm at the current time fires straight away, which schedules the relaunch
		// through the PendingIntent before appExit closes the activities.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 0, restartIntent);

		AppManager.getAppManager().appExit(AuthorizedActivity.this);
	}

	/**
	 * Shared by all four views that init registers.
	 */
	private OnClickListener listener = new OnClickListener() {

		
		public void onClick(View v) {
			 CrashTrail.getInstance().onClickEventEnter(v, AuthorizedActivity.class);
			switch (v.getId()) {
			
			// Nothing happens here because the checked state is handled by the
			// OnCheckedChangeListener set in setEvent.
			case R.id.authorized_checkbox:
				
				break;
				
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity(AuthorizedActivity.this);// 返回,关闭当前页面
				break;

			case R.id.authorized_goto_homepage_bt:

				restartApp();// 前往首页

				break;

			case R.id.authorized_confirm_bt:

				doAuth();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 根据用户的授权码，获取用户的SDK信息，判断是否有效
	 */
	private void getHotelDetail(String authKey) {

		try {
			JSONObject params = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			String url = "GetSDKInfoByKey";// 接口名

			// Starts from the common request fields that Function provides and adds sdkKey, giving
			// a body of the form {"request": {..., "sdkKey": key}}.
			jsonObject = Function.getInstance().getBasicJsonObjectData(this);

			// Reads authKey from the bundle again instead of using the parameter; doAuth passes
			// that same bundle value, so the two match whenever doAuth is the caller.
			jsonObject.put("sdkKey", bundle.get("authKey"));

			params.put("request", jsonObject);

			StringEntity stringEntity = new StringEntity(params.toString(),
					"UTF-8");

			Log.e("tag", "向服务器发送：" + url);

			// The dialog is dismissed in onSuccess and passed to showFailureToast in onFailure, so
			// each response path handles it.
			progressdialog.show();
			HttpPostUtil.post(AuthorizedActivity.this, url, stringEntity,
					"application/json", new JsonHttpResponseHandler() {

						
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							UiUtil.showFailureToast(AuthorizedActivity.this,
									progressdialog);
						}

						
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								Log.e("tag", statusCode + "接收到的数据为："
										+ response.toString());
								progressdialog.dismiss();

								// The code is compared as a string, so only the string "10000"
								// counts as valid; any other value, including a number, leads to
								// the invalid-key toast.
								if ("10000".equals(response.getJSONObject("d").get("code"))) {
									
									// The server's PackageName must equal the caller's packageName
									// extra; a missing "d", "code" or "PackageName" throws
									// JSONException, which the catch below turns into the
									// parse-failure toast.
									if(response.getJSONObject("d").get("PackageName").equals(bundle.get("packageName"))){
										
										/**
										 * 授权成功后，获取两个值
										 */
										setData();
										
										// The stored password is removed and the login name from
										// the launch extras is saved, so the relaunched app starts
										// with that user name and without the old password.
										SharedPreferences sharedpreferences = getSharedPreferences("loaduser", Activity.MODE_PRIVATE);//私有数据
										sharedpreferences.edit().remove("password").commit()	;
										sharedpreferences.edit().putString("name", getIntent().getExtras().getString("loginName")).commit()	;
										
										// setData and both preference writes run first, so they
										// are complete before the app exits and relaunches.
										restartApp();// 重启应用，跳转到首页
										
									}else{
										UiUtil.showToast(AuthorizedActivity.this, "packageName校验失败");
										

									}
									
								} else {
									
									UiUtil.showToast(AuthorizedActivity.this, "授权码无效");
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								UiUtil.showToast(AuthorizedActivity.this, "服务端解析失败");

							}
						}


					});

		} catch (Exception e1) {
			// Covers failures while building the request, such as JSON puts or the entity
			// encoding; these are only logged and the user sees no message.
			e1.printStackTrace();
		}

	}
}
