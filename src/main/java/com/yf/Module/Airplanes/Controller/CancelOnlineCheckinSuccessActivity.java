/*
 * Final screen of the check-in cancellation. It shows the cancelled flight and passenger from the
 * "info" record forwarded by CancelOnlineCheckinActivity. The title back button, the save button
 * and the hardware back key all take the same path. Each one starts
 * MyCenterOnlineCheckInRecordActivity, then asks AppManager to finish this screen,
 * CancelOnlineCheckinActivity and MyCenterOnlineCheckInRecordActivity.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInRecordActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.util.Date;

@Instrumented
public class CancelOnlineCheckinSuccessActivity extends BaseActivity {

	/**
	 * Record received from the verification screen; it may be null, in which case setData leaves
	 * the views unfilled.
	 */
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
	private TextView cancel_seatNo_tv;

	private Button save_bt;

	private ImageView voyage_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_online_checkin_success);

		Intent intent = getIntent();
		info = (OnlineCheckinRecordByPassager) intent
				.getSerializableExtra("info");

		init();
		setData();
		event();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("取消成功");
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

		voyage_flightNo_tv = (TextView) findViewById(R.id.voyage_flightNo_tv);
		voyage_time_tv = (TextView) findViewById(R.id.voyage_time_tv);
		voyage_date_tv = (TextView) findViewById(R.id.voyage_date_tv);
		voyage_week_tv = (TextView) findViewById(R.id.voyage_week_tv);
		cancel_passagername_tv = (TextView) findViewById(R.id.cancel_passagername_tv);
		cancel_cangwei_tv = (TextView) findViewById(R.id.cancel_cangwei_tv);
		cancel_cang_tv = (TextView) findViewById(R.id.cancel_cang_tv);
		cancel_seatNo_tv = (TextView) findViewById(R.id.cancel_seatNo_tv);

		voyage_iv = (ImageView) findViewById(R.id.voyage_iv);

		save_bt = (Button) findViewById(R.id.save_bt);
	}

	/**
	 * Same filling as the verification screen, but without the phone number. The weekday again
	 * comes from Date.getDay of the parsed departure date, and the logo from airlineIcon/<airline
	 * code>.png in assets.
	 */
	private void setData() {
		if (info != null) {
			voyage_flightNo_tv.setText(info.getAirlineName()
					+ info.getFlightNo());
			voyage_date_tv.setText(info.getPlanDepartureDate());
			voyage_time_tv.setText(info.getPlanDepartureTime());
			cancel_passagername_tv.setText(info.getPassengerName());
			cancel_cangwei_tv.setText(info.getCabin());
			cancel_cang_tv.setText(info.getClazz());
			cancel_seatNo_tv.setText(info.getSeatNo());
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

	/**
	 * Both listeners repeat the same navigation code. Any change to where the user lands must also
	 * be made in the other listener and in onKeyDown.
	 */
	private void event() {
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CancelOnlineCheckinSuccessActivity.class);
				Intent t = new Intent(
						CancelOnlineCheckinSuccessActivity.this,
						MyCenterOnlineCheckInRecordActivity.class);
				startActivity(t);
				// Finishing by class reaches the verification screen, which started this one
				// without finishing itself.
				AppManager.getAppManager().finishActivity(
						CancelOnlineCheckinSuccessActivity.this);
				AppManager.getAppManager().finishActivity(
						CancelOnlineCheckinActivity.class);
				AppManager.getAppManager().finishActivity(
						MyCenterOnlineCheckInRecordActivity.class);
			}
		});
		save_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CancelOnlineCheckinSuccessActivity.class);
				Intent t = new Intent(
						CancelOnlineCheckinSuccessActivity.this,
						MyCenterOnlineCheckInRecordActivity.class);
				startActivity(t);
				AppManager.getAppManager().finishActivity(
						CancelOnlineCheckinSuccessActivity.this);
				AppManager.getAppManager().finishActivity(
						CancelOnlineCheckinActivity.class);
				AppManager.getAppManager().finishActivity(
						MyCenterOnlineCheckInRecordActivity.class);
			}
		});
	}

	/**
	 * The back key is consumed by returning true, so the default back handling does not also run
	 * after the custom navigation. Any other key goes to the superclass, and its result is
	 * returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent t = new Intent(CancelOnlineCheckinSuccessActivity.this,
					MyCenterOnlineCheckInRecordActivity.class);
			startActivity(t);
			AppManager.getAppManager().finishActivity(
					CancelOnlineCheckinSuccessActivity.this);
			AppManager.getAppManager().finishActivity(
					CancelOnlineCheckinActivity.class);
			AppManager.getAppManager().finishActivity(
					MyCenterOnlineCheckInRecordActivity.class);

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
