/*
 * Runs the splash screen: it restores a cached login into the shared request settings, checks for
 * an app update, and makes sure city lists are cached before moving on to the home menu. A
 * background thread reads three cached city lists, posts a handler message for each missing one so
 * that it is downloaded, and then posts message 4. Each download callback saves its result and
 * posts message 4 again. enterApp proceeds only once the international and domestic flags are both
 * true. After a three-second fade it opens HomePageMenuActivity, unless the update manager reports
 * a newer version.
 */
package com.yf.shinetour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.crashreport.CrashReport;
import com.yf.Common.CityCode;
import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Net.BaseRequest;
import com.yf.Common.Net.GetStartPageRequest;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Constant;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.LoctionBDHelp;
import com.yf.Common.Util.PinyinComparator;
import com.yf.Common.Util.UiUtil;
import com.yf.Common.Util.UpdateManager;
import com.yf.Response.GetCityCodeListResponse;
import com.yf.Response.GetCityResponse;
import com.yf.Response.GetStartPageResponse;
import com.yf.Response.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 启动页
 */
@Instrumented
public class StartPageActivity extends Activity {
	/**
	 * Root view inflated in onCreate; it is given to the update check, and handler case 4 passes
	 * it to enterApp for the fade.
	 */
	private View view;
	/**
	 * Start-page image URLs copied from the server response; only the first one is displayed.
	 */
	private String[] pics;
	private TextView versionShowTv;// 显示当前版本号
	public CustomProgressDialog progressdialog;
	/**
	 * Last parsed start-page response; it is set only in GetStartPage's success callback.
	 */
	private GetStartPageResponse pageresponse;
	private FinalBitmap fb;
	/**
	 * Defaults to 3000 and is replaced by the server's stop time when a start-page response
	 * returns code 10000.
	 */
	private int StopTime = 3000;
	private ImageView bg_iv;
	/**
	 * Created in onStart, and unregistered and stopped in onDestroy.
	 */
	private LoctionBDHelp locclienthelp = null;// 定位
	/**
	 * Readiness flags, set when the matching list is found in the cache or downloaded with code
	 * 10000. enterApp checks only gjCityData and gnCityData, so hotelCityData does not hold back
	 * navigation.
	 */
	private boolean gnCityData = false;
	private boolean gjCityData = false;
	private boolean hotelCityData = false;
	/**
	 * r holds the international list (cache key 0x70), r1 the domestic list (0x02) and r2 the
	 * hotel city codes (0x37), as read by the startup thread.
	 */
	private GetCityResponse r;
	private GetCityResponse r1;
	private GetCityCodeListResponse r2;
	/**
	 * Kept as a field because the fade's end callback asks it whether a newer version exists
	 * before navigating.
	 */
	private UpdateManager managerup;
	/**
	 * Cached login read from key 0x01; when it is null, the shared request identity is left as it
	 * was.
	 */
	private LoginResponse loginResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand so the same root view can be handed to the update check and to the fade
		// animation.
		view = View.inflate(this, R.layout.activity_start_page, null);
		setContentView(view);
		// Registers this screen with AppManager, whose finishActivity calls in onDestroy and after
		// navigation close it again.
		AppManager.getAppManager().addActivity(this);

		// 初始化BUGLY
		Constant.getInstance();
		// The Constant singleton is obtained before its BUGLY_APPID is read for crash reporting;
		// the false argument is the library's debug flag.
		CrashReport.initCrashReport(this, Constant.BUGLY_APPID, false);

		progressdialog = new CustomProgressDialog(this);
		// createDialog returns the dialog to use, so the field is replaced by its result instead
		// of keeping the constructed instance.
		progressdialog = progressdialog.createDialog();

		Display mDisplay = getWindowManager().getDefaultDisplay();
		int h = mDisplay.getHeight();
		int w = mDisplay.getWidth();
		bg_iv = (ImageView) findViewById(R.id.bg_iv);
		fb = FinalBitmap.create(this);

		// 显示版本号
		versionShowTv = (TextView) findViewById(R.id.start_page_version_tv);

		String versionInfoStr = Function.getInstance().getVersionForApp(this);
		// An empty version string means the lookup failed: a toast is shown and the label is
		// hidden instead of showing blank text.
		if ("".equals(versionInfoStr)) {

			UiUtil.showToast(this, "版本检测失败");
			versionShowTv.setVisibility(View.GONE);

		} else {

			versionShowTv.setText(versionInfoStr);
		}

		// A saved login, if present, restores the per-user keys and the shared request identity
		// before any request is built.
		loginResponse = (LoginResponse) ((AppContext) getApplication()).readObject("0x01");
		if (null != loginResponse) {

			// Each per-user storage key on LoginActivity is built only while it is still empty, by
			// prefixing the user id; e.g. user id 42 gives "42_MR_ZJ". Keys that are already set
			// are kept.
			if ("".equals(LoginActivity.MR_ZJ)) {

				LoginActivity.MR_ZJ = loginResponse.getUserInfo().getUserID() + "_MR_ZJ";
			}

			if ("".equals(LoginActivity.TRAIN_CITY_HISTORY)) {

				LoginActivity.TRAIN_CITY_HISTORY = loginResponse.getUserInfo().getUserID() + "_TRAIN_CITY_HISTORY";
			}

			if ("".equals(LoginActivity.AIRPLANE_CITY_HISTORY)) {

				LoginActivity.AIRPLANE_CITY_HISTORY = loginResponse.getUserInfo().getUserID() + "_AIRPLANE_CITY_HISTORY";
			}

			if ("".equals(LoginActivity.DC_GJJP_CITY_HISTORY)) {

				LoginActivity.DC_GJJP_CITY_HISTORY = loginResponse.getUserInfo().getUserID() + "_DC_GJJP_CITY_HISTORY";
			}

			if ("".equals(LoginActivity.WF_GJJP_CITY_HISTORY)) {

				LoginActivity.WF_GJJP_CITY_HISTORY = loginResponse.getUserInfo().getUserID() + "_WF_GJJP_CITY_HISTORY";
			}

			if ("".equals(LoginActivity.DC_GJJP_AIRLINE_RECORD)) {

				LoginActivity.DC_GJJP_AIRLINE_RECORD = loginResponse.getUserInfo().getUserID() + "_DC_GJJP_AIRLINE_RECORD";
			}

			if ("".equals(LoginActivity.WF_GJJP_AIRLINE_RECORD)) {

				LoginActivity.WF_GJJP_AIRLINE_RECORD = loginResponse.getUserInfo().getUserID() + "_WF_GJJP_AIRLINE_RECORD";
			}

			if ("".equals(LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY)) {

				LoginActivity.DOMESTIC_HOTEL_KEYWORD_HISTORY = loginResponse.getUserInfo().getUserID() + "_DOMESTIC_HOTEL_KEYWORD_HISTORY";
			}

			// Session, user and company id are static on BaseRequest, so every request built later
			// in this screen sends them.
			BaseRequest.setSessionID(loginResponse.getUserInfo().getSessionID());
			BaseRequest.setUserID(loginResponse.getUserInfo().getUserID());
			BaseRequest.setCompanyId(loginResponse.getUserInfo().getClientCode());
		}

		// The request carries the screen size read above: w as hResolution and h as vResolution.
		GetStartPageRequest request = new GetStartPageRequest();
		request = request.parse();
		request.sethResolution(w);
		request.setvResolution(h);

		/******************************************** 检查版本升级 ******************************************************************************/
		managerup = new UpdateManager(this);
		try {
			// The update check gets the root view, and its result is read later through isHasNew
			// when the fade ends. Encoding or JSON errors are only printed, so startup continues.
			managerup.checkUpdate(view);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		/******************************************** 检查版本升级 ******************************************************************************/
		BaseRequest.setVersion(UpdateManager.getVersionName(this));

		// Cache reads run off the main thread; their results reach the UI only through handler
		// messages, and cases 1, 2 and 5 start the matching downloads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 读取缓存的城市库，缺失时从服务器下载
				r = (GetCityResponse) ((AppContext) getApplication()).readObject("0x70");
				r1 = (GetCityResponse) ((AppContext) getApplication()).readObject("0x02");
				r2 = (GetCityCodeListResponse) ((AppContext) getApplication()).readObject("0x37");
				// A list counts as cached only if both the object and its list are non-null;
				// otherwise a download is requested.
				if (r != null && r.getCityList() != null) {
					UiUtil.setRealCityLists(r.getList());
					gjCityData = true;

				} else {
					handler.sendEmptyMessage(1);
				}
				if (r1 != null && r1.getCityList() != null) {
					UiUtil.setCityLists(r1.getCityList());
					gnCityData = true;

				} else {

					handler.sendEmptyMessage(2);
				}
				if (r2 != null && r2.getCityCodeList() != null) {
					UiUtil.setHotelcityLists(r2.getCityCodeList());
					hotelCityData = true;
				} else {
					handler.sendEmptyMessage(5);
				}

				// Sent after all three checks, so when both lists were cached the app is entered
				// at once. When a list was missing, enterApp returns early and is retried after
				// that download finishes.
				handler.sendEmptyMessage(4);
			}
		}).start();

	}

	@Override
	public void onStart() {
		super.onStart();

		// 定位
		setLoctionMssage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client started in onStart, then cancels this context's pending HTTP
		// requests before leaving AppManager.
		locclienthelp.unregisterListener();
		locclienthelp.stop();
		HttpPostUtil.cancelRequests(this);
		AppManager.getAppManager().finishActivity(this);
	}

	public void setLoctionMssage() {

		locclienthelp = new LoctionBDHelp(getApplicationContext());
		locclienthelp.start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so every message,
	 * including those from the startup thread, is handled there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Case 1 downloads international cities, 2 domestic cities and 5 hotel cities; case 3
			// stores a downloaded international list, and case 4 tries to enter the app.
			switch (msg.what) {

			case 1:

				try {
					GetGJCityList();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				try {
					GetCityList();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 3:
				progressdialog.show();
				gjCityData = true;
				// msg.obj is the parsed international response that GetGJCityList posts with what
				// = 3.
				r = (GetCityResponse) msg.obj;
				List<CityCode> rCityList = new ArrayList<CityCode>(r.getList());
				PinyinComparator cmp = new PinyinComparator();
				// The copy is sorted with PinyinComparator and written back, so the list cached
				// under 0x70 is already in order.
				Collections.sort(rCityList, cmp);
				r.setList((ArrayList<CityCode>) rCityList);
				((AppContext) getApplication()).saveObject(r, "0x70");
				// A second object holding at most the first 300 sorted cities is saved under
				// Sparta; e.g. 1,250 cities saves entries 0 to 299, while 120 cities saves all
				// 120.
				List<CityCode> list = new ArrayList<CityCode>(rCityList.subList(0, Math.min(300, rCityList.size())));
				GetCityResponse r3 = new GetCityResponse();
				r3.setList((ArrayList<CityCode>) list);
				((AppContext) getApplication()).saveObject(r3, "Sparta");
				// gjCityData was set above, so this retry of enterApp proceeds if the domestic
				// list is also ready.
				handler.sendEmptyMessage(4);
				progressdialog.dismiss();
				break;

			case 4:
				enterApp(view);

				break;

			case 5:

				try {
					GetHotelCityList();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Does nothing until both the international and domestic flags are true; each qualifying call
	 * starts a new fade on the given view.
	 */
	public void enterApp(View view) {
		// 国际、国内城市数据都已就绪时进入首页
		if (gjCityData && gnCityData) {
			// Fades from 30% to full opacity over 3000 ms, and navigation waits for the end of the
			// fade.
			AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
			aa.setDuration(3000);
			view.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// When the update manager reports a newer version, nothing navigates and the
					// screen stays.
					if (!managerup.isHasNew()) {

						Intent intent = new Intent(StartPageActivity.this, HomePageMenuActivity.class);
						
						startActivity(intent);
						AppManager.getAppManager().finishActivity();
					}
				}
			});
		}
	}

	/**
	 * Builds the start-page body from the shared BaseRequest settings plus the resolution in
	 * startrequest and posts it. On code 10000 it shows the first returned image in bg_iv.
	 */
	public void GetStartPage(GetStartPageRequest startrequest) throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject request = new JSONObject(); // 构建request对象
		JSONObject jsonObject = new JSONObject(); // 构建request子对象
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", GetStartPageRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("hResolution", startrequest.gethResolution());
		jsonObject.put("vResolution", startrequest.getvResolution());

		request.put("request", jsonObject);
		// The body is sent as {"request": {...}} encoded in UTF-8; the StringEntity constructor is
		// what can raise UnsupportedEncodingException.
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		// The second argument is the service path given to HttpPostUtil; here it is
		// LoginWithMD5Pwd, not the request type placed in the body.
		HttpPostUtil.post(this, "LoginWithMD5Pwd", stringEntity, "application/json", new JsonHttpResponseHandler() {
			
			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(StartPageActivity.this, progressdialog);
			};

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				pageresponse = new GetStartPageResponse();
				try {
					pageresponse = pageresponse.parse(response, StartPageActivity.this);
					// Only code 10000 counts as success; any other code leaves StopTime, pics and
					// the image as they were.
					if (pageresponse.getCode().equals("10000")) {
						StopTime = pageresponse.getStopTime();
						// The list is copied into a new array. If it is empty, pics[0] throws and
						// the catch-all below swallows it, so no image is shown.
						pics = new String[pageresponse.getStartPageList().size()];
						for (int i = 0; i < pageresponse.getStartPageList().size(); i++) {
							pics[i] = pageresponse.getStartPageList().get(i);
						}
						fb.display(bg_iv, pics[0]);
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
	 * Requests the international city list; on code 10000 the parsed response goes to handler case
	 * 3, which sorts and caches it.
	 */
	private void GetGJCityList() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		// The request type is stored in shared static BaseRequest state and read back into the
		// body, so the last setter before the body is built decides it.
		BaseRequest.setRequestType("GetInternationalCity");
		JSONObject request = new JSONObject(); // 构建request对象
		JSONObject jsonObject = new JSONObject(); // 构建request子对象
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

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");

		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(StartPageActivity.this, "GetInternationalCity", stringEntity, "application/json", new JsonHttpResponseHandler() {
			
			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(StartPageActivity.this, progressdialog);
			};

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					GetCityResponse r = new GetCityResponse();
					GetCityResponse r1 = r.parse(response, StartPageActivity.this);
					progressdialog.dismiss();
					// The dialog is dismissed before the code check; on a non-10000 code
					// gjCityData stays false and enterApp will not move on.
					if (r1.getCode().equals("10000")) {
						Message msg = handler.obtainMessage();
						msg.obj = r1;
						msg.what = 3;
						handler.sendMessage(msg);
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

	// 获取国内城市列表
	public void GetCityList() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		// Sets the shared request type to GetCityList, which the body then reads back.
		BaseRequest.setRequestType("GetCityList");
		JSONObject request = new JSONObject(); // 构建request对象
		JSONObject jsonObject = new JSONObject(); // 构建request子对象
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

		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(StartPageActivity.this, "GetCityList", stringEntity, "application/json", new JsonHttpResponseHandler() {
			
			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(StartPageActivity.this, progressdialog);
			};

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					GetCityResponse r = new GetCityResponse();
					GetCityResponse r1 = r.parse(response, StartPageActivity.this);
					progressdialog.dismiss();
					// On code 10000 the domestic list is cached under 0x02 and marked ready, and
					// message 4 retries entering the app.
					if (r1.getCode().equals("10000")) {
						((AppContext) getApplication()).saveObject(r1, "0x02");
						gnCityData = true;
						handler.sendEmptyMessage(4);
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

	// 缓存酒店国内城市
	public void GetHotelCityList() throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		// Unlike the two city-list bodies, this one also carries a fixed countryId.
		BaseRequest.setRequestType("GetCityCodeList");
		JSONObject request = new JSONObject(); // 构建request对象
		JSONObject jsonObject = new JSONObject(); // 构建request子对象
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", BaseRequest.getRequestType());
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("countryId", "10046");
		request.put("request", jsonObject);
		StringEntity stringEntity = new StringEntity(request.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonObject.optString("requestType"));
		HttpPostUtil.post(StartPageActivity.this, "GetCityCodeList", stringEntity, "application/json", new JsonHttpResponseHandler() {
			
			public void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				UiUtil.showFailureToast(StartPageActivity.this, progressdialog);
			};

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
				try {
					GetCityCodeListResponse r = new GetCityCodeListResponse();
					r = r.parse(response, StartPageActivity.this);
					progressdialog.dismiss();
					// Caches the hotel codes under 0x37 and sets hotelCityData; the message 4 it
					// sends still needs both other flags before it navigates.
					if (r.getCode().equals("10000")) {
						((AppContext) getApplication()).saveObject(r, "0x37");
						hotelCityData = true;
						handler.sendEmptyMessage(4);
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

	@Override
	public void finish() {
		super.finish();
		// Reports the finish to the ActivityInfo tracker after the platform's finish has run.
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		// The tracker is called before super in onPause and onResume, but after super in onStop
		// and finish.
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
