/*
 * Second step of cancelling an online check-in. The screen shows the flight and passenger from the
 * OnlineCheckinRecordByPassager passed as "info", asks the server for a verification message, and
 * then submits the code the user types. onCreate reads the extras, binds and fills the views,
 * sends the first request and starts a 60-second countdown before wiring the listeners. The
 * canClick flag is shared between MyTimer and the resend button so that a new request is allowed
 * only after the countdown ends. A successful cancel response opens
 * CancelOnlineCheckinSuccessActivity with the same record.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.HttpPostUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.CancelCheckInResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CancelOnlineCheckinActivity extends BaseActivity {

	/**
	 * Command string taken from the intent and passed unchanged in every verification-message
	 * request.
	 */
	private String cmdStr = "";
	/**
	 * Record number from the intent, sent in both requests. It defaults to 0 when the "fDNo" extra
	 * is missing.
	 */
	private long fDNo;

	private OnlineCheckinRecordByPassager info;

	private ImageButton title_return_bt;
	private TextView title_tv;

	private TextView voyage_flightNo_tv;
	private TextView voyage_time_tv;
	private TextView voyage_date_tv;
	private TextView voyage_week_tv;

	private TextView cancel_passagername_tv;
	private TextView cancel_cangwei_tv;
	private TextView cancel_cang_tv;
	private TextView cancel_phone_tv;
	private TextView cancel_seatNo_tv;

	private TextView voyage_send_btn;
	private EditText voyage_yzm_et;

	private Button cancel_checkin_btn;

	private ImageView voyage_iv;
	/**
	 * Starts false because onCreate already sends a request and starts the countdown.
	 * MyTimer.onFinish sets it to true, and a resend click sets it back to false.
	 */
	private boolean canClick = false;

	/**
	 * The current countdown. It is replaced on each resend and cancelled in onDestroy so it makes
	 * no further callbacks.
	 */
	private MyTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_online_checkin);

		Intent intent = getIntent();
		cmdStr = intent.getStringExtra("cmdStr");
		fDNo = intent.getLongExtra("fDNo", 0l);
		info = (OnlineCheckinRecordByPassager) intent
				.getSerializableExtra("info");

		init();
		setData();
		// The first request goes out as soon as the screen opens, without a tap. Errors from
		// building the request are only printed and are not shown to the user.
		try {
			GetVeryZhunCancelMessage(fDNo, cmdStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 60 * 1000 ms with 1000 ms ticks gives a 60-second countdown shown in whole seconds.
		// canClick is still false at this point, so resend stays locked until onFinish.
		timer = new MyTimer(60 * 1000, 1000);
		timer.start();
		event();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("短信验证");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

		voyage_flightNo_tv = (TextView) findViewById(R.id.voyage_flightNo_tv);
		voyage_time_tv = (TextView) findViewById(R.id.voyage_time_tv);
		voyage_date_tv = (TextView) findViewById(R.id.voyage_date_tv);
		voyage_week_tv = (TextView) findViewById(R.id.voyage_week_tv);
		cancel_passagername_tv = (TextView) findViewById(R.id.cancel_passagername_tv);
		cancel_cangwei_tv = (TextView) findViewById(R.id.cancel_cangwei_tv);
		cancel_cang_tv = (TextView) findViewById(R.id.cancel_cang_tv);
		cancel_phone_tv = (TextView) findViewById(R.id.cancel_phone_tv);
		cancel_seatNo_tv = (TextView) findViewById(R.id.cancel_seatNo_tv);

		voyage_send_btn = (TextView) findViewById(R.id.voyage_send_btn);
		voyage_yzm_et = (EditText) findViewById(R.id.voyage_yzm_et);
		cancel_checkin_btn = (Button) findViewById(R.id.cancel_checkin_btn);

		voyage_iv = (ImageView) findViewById(R.id.voyage_iv);
	}

	/**
	 * Fills the views only when a record arrived. The weekday comes from parsing the planned
	 * departure date with CalendarActivity.stringToDate and passing Date.getDay (0 for Sunday
	 * through 6 for Saturday) to getWeek1. The airline logo is read from the assets path
	 * airlineIcon/<airline code>.png.
	 */
	private void setData() {
		if (info != null) {
			// Airline name and flight number are joined with no separator between them.
			voyage_flightNo_tv.setText(info.getAirlineName()
					+ info.getFlightNo());
			voyage_date_tv.setText(info.getPlanDepartureDate());
			voyage_time_tv.setText(info.getPlanDepartureTime());
			cancel_passagername_tv.setText(info.getPassengerName());
			cancel_cangwei_tv.setText(info.getCabin());
			cancel_cang_tv.setText(info.getClazz());
			cancel_seatNo_tv.setText(info.getSeatNo());
			cancel_phone_tv.setText(info.getMobile());
			Date date = CalendarActivity.stringToDate(info
					.getPlanDepartureDate());
			int week = date.getDay();
			voyage_week_tv.setText(CalendarActivity.getWeek1(week));

			Function funct = Function.getInstance();
			Bitmap bitmap = null;
			bitmap = funct
					.getImageFromAssetsFile1(
							this,
							"airlineIcon" + File.separator
									+ info.getAirlineCode() + ".png");
			new BitmapDrawable(bitmap);
			voyage_iv.setImageBitmap(bitmap);
		}
	}

	private void event() {
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CancelOnlineCheckinActivity.class);
				AppManager.getAppManager().finishActivity(
						CancelOnlineCheckinActivity.this);
			}
		});

		// Taps are ignored while the countdown runs. Once allowed, the button locks itself again,
		// switches to the busy background and starts a fresh 60-second timer. It then asks the
		// server for a new message.
		voyage_send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CancelOnlineCheckinActivity.class);
				if (canClick) {
					canClick = false;
					voyage_send_btn
							.setBackgroundResource(R.drawable.online_checkin_send);
					timer = new MyTimer(60 * 1000, 1000);
					timer.start();
					try {
						GetVeryZhunCancelMessage(fDNo, cmdStr);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Empty input gets a prompt toast. Only input that UiUtil.isNumeric accepts is sent to the
		// server; anything else gets an error toast.
		cancel_checkin_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CancelOnlineCheckinActivity.class);
				String str = voyage_yzm_et.getText().toString();
				if (str == null || str.length() == 0) {
					UiUtil.showToast(CancelOnlineCheckinActivity.this,
							"请输入您用于值机的手机号收到的验证码");
				} else if (UiUtil.isNumeric(str)) {
					try {
						GetVeryZhunMessageCancel(fDNo, voyage_yzm_et.getText()
								.toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					UiUtil.showToast(CancelOnlineCheckinActivity.this,
							"您输入的验证码有误");
				}
			}
		});
	}

	/**
	 * Builds {"request": {basic fields from getBasicJsonObjectData, requestType, fdNo, cmdStr}}
	 * and posts it as UTF-8 JSON to the GetVeryZhunCancelMessage endpoint. The progress dialog
	 * shown first is handed to showFailureToast on failure, and every branch of the try in
	 * onSuccess dismisses it. A toast with the server message appears only when the code is
	 * "10000" and the response reports no success.
	 */
	private void GetVeryZhunCancelMessage(long fdno, String cmdStr)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject jsonReq = new JSONObject();
		JSONObject jo = new JSONObject();
		JSONObject job = Function.getInstance().getBasicJsonObjectData(this);
		job.put("requestType", "GetVeryZhunCancelMessage");
		job.put("fdNo", fdno);
		job.put("cmdStr", cmdStr);
		jsonReq.put("request", job);
		// The charset constructor of StringEntity is what can throw UnsupportedEncodingException,
		// which is why this method declares it.
		StringEntity entity = new StringEntity(jsonReq.toString(), "UTF-8");
		Log.e("tag", "向服务器发送：" + jsonReq.toString());
		HttpPostUtil.post(this, "GetVeryZhunCancelMessage", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(CancelOnlineCheckinActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject responseJson) {
						super.onSuccess(statusCode, headers, responseJson);
						Log.e("tag", statusCode + "接收到的数据为：" + responseJson.toString());
						CancelCheckInResponse response = new CancelCheckInResponse();
						try {
							response = response.parse(responseJson,
									CancelOnlineCheckinActivity.this);
							progressdialog.dismiss();
							// Responses with any other code are dropped without a message. A
							// successful send needs no further action because the countdown is
							// already running.
							if (response.getCode().toString().equals("10000")) {
								if (response.isSucceed()) {

								} else {
									UiUtil.showToast(
											CancelOnlineCheckinActivity.this,
											response.getMessage());
								}
							}

						} catch (JsonSyntaxException e) {
							progressdialog.dismiss();
							e.printStackTrace();
						} catch (JSONException e) {
							progressdialog.dismiss();
							e.printStackTrace();
						} catch (Exception e) {
							progressdialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Uses the same request shape as GetVeryZhunCancelMessage, but sends verifyCode in place of
	 * cmdStr. On code "10000" with success it opens the success screen. This activity is not
	 * finished here; the success screen later finishes it by class through AppManager.
	 */
	private void GetVeryZhunMessageCancel(long fdno, String verifyCode)
			throws JSONException, UnsupportedEncodingException {
		progressdialog.show();
		JSONObject jsonReq = new JSONObject();
		JSONObject jo = new JSONObject();
		JSONObject job = Function.getInstance().getBasicJsonObjectData(this);
		job.put("requestType", "GetVeryZhunMessageCancel");
		job.put("fdNo", fdno);
		job.put("verifyCode", verifyCode);
		jsonReq.put("request", job);
		StringEntity entity = new StringEntity(jsonReq.toString(), "UTF-8");
		// The request carries the verification code, so only its type is logged
		Log.e("tag", "向服务器发送：" + "GetVeryZhunMessageCancel");
		HttpPostUtil.post(this, "GetVeryZhunMessageCancel", entity,
				"application/json", new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						UiUtil.showFailureToast(CancelOnlineCheckinActivity.this, progressdialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject responseJson) {
						super.onSuccess(statusCode, headers, responseJson);
						Log.e("tag", statusCode + "接收到的数据为：" + responseJson.toString());
						CancelCheckInResponse response = new CancelCheckInResponse();
						try {
							response = response.parse(responseJson,
									CancelOnlineCheckinActivity.this);
							progressdialog.dismiss();
							if (response.getCode().toString().equals("10000")) {
								if (response.isSucceed()) {
									// The same record is forwarded so the success screen can show
									// the flight without another request.
									Intent intent = new Intent(
											CancelOnlineCheckinActivity.this,
											CancelOnlineCheckinSuccessActivity.class);
									intent.putExtra("info", info);
									startActivity(intent);
								} else {
									UiUtil.showToast(
											CancelOnlineCheckinActivity.this,
											response.getMessage());
								}
							}

						} catch (JsonSyntaxException e) {
							progressdialog.dismiss();
							e.printStackTrace();
						} catch (JSONException e) {
							progressdialog.dismiss();
							e.printStackTrace();
						} catch (Exception e) {
							progressdialog.dismiss();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Cancelling the timer stops later onTick and onFinish callbacks that would update
	 * voyage_send_btn after destruction.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// Countdown shown on the resend button; resending is allowed once it ends
	class MyTimer extends CountDownTimer {

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Integer division gives whole seconds; for example, 45300 ms remaining shows as
		 * "重新发送(45s)".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			voyage_send_btn.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
		}

		@Override
		public void onFinish() {
			canClick = true;
			voyage_send_btn
					.setBackgroundResource(R.drawable.online_checkin_send_normal);
			voyage_send_btn.setText("重新发送");
		}

	}
}
