/*
 * Shows a train-ticket filter screen with six single-choice groups and hands the chosen values
 * back to the screen that opened it. onCreate loads the last confirmed choices from the
 * application cache under "0x34", finds the views, builds the station options from two intent
 * extras, then fills every group. Checking a button fires onCheckedChanged, which copies that
 * button's text into the matching sx_ field. The OK button packs those six fields into a list in a
 * fixed order, saves it under the same cache key and returns it as the "sx_list" result, while the
 * reset button only reverts the display to each group's first option.
 */
package com.yf.Trains;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 火车票筛选
 */
public class TrainSaiXuanActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * One single-choice group each for car type, departure time, destination time, departure
	 * station, destination station and origin or pass-through; all six use this activity as their
	 * change listener.
	 */
	private RadioGroup rg_cx;
	private RadioGroup rg_starttime;
	private RadioGroup rg_endtime;
	private RadioGroup rg_startcz;
	private RadioGroup rg_endcz;
	private RadioGroup rg_glcz;

	/**
	 * Text of the checked car-type button; like the other sx_ fields it is written only by
	 * onCheckedChanged and is null until a button in its group is checked.
	 */
	private String sx_cx;
	private String sx_starttime; // 起始时间范围
	private String sx_endtime; // 目的时间范围

	private String sx_startstation; // 出发车站
	private String sx_endstation; // 目的车站

	private String sx_lg; // 是否过路

	private Button moren_bt;
	private Button ok_bt;

	/**
	 * Options are shown and returned as these exact strings, so entry 0 ("不限", no restriction) is
	 * both the default and the value matched against saved choices.
	 */
	private String[] train_cx = new String[] { "不限", "G/C高铁", "D动车", "普通车型" };

	/**
	 * The same five options feed both the departure-time and the destination-time groups.
	 */
	private String[] train_times = new String[] { "不限", "0-6点", "6-12点", "12-18点",
			"18-24点" };

	/**
	 * Built by getStations: element 0 is "不限", followed by the station names taken from the intent
	 * extras.
	 */
	private String[] train_starts, train_ends;

	private String[] train_gl = new String[] { "不限", "始发", "过路" };

	/**
	 * Intent that started this screen; getStations reads the two station-array extras from it.
	 */
	private Intent getintent;

	private ImageButton title_return_bt;
	private TextView title_tv;
	/**
	 * Last confirmed choices, in the order the OK button writes them: 0 car type, 1 start time, 2
	 * destination time, 3 start station, 4 destination station, 5 origin or pass-through. Empty
	 * means every group falls back to its first option.
	 */
	private List<String> temps = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_sai_xuan);
		getintent = getIntent();
		// Previous choices are restored only when the cache holds an entry under "0x34"; otherwise
		// temps stays empty and every group starts at "不限".
		if (((AppContext) getApplication()).isExistDataCache("0x34")) {
			temps = (List<String>) ((AppContext) getApplication())
					.readObject("0x34");
			for (int i = 0; i < temps.size(); i++) {
				Log.e("tag", "temps" + i + ":::" + temps.get(i));
			}
		}
		// Order matters: init attaches the listeners and getStations fills the station arrays
		// before initRadioButton checks buttons, so each check() already reaches onCheckedChanged
		// and sets the sx_ fields.
		init();
		getStations();
		initRadioButton();
		// Leaving by the title button never calls setResult, so the caller gets RESULT_CANCELED
		// with no list, and the cache keeps its previous content.
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		// Reset clears only the in-memory choices; rebuilding with an empty temps checks each
		// first option, which sets every sx_ field to "不限" through onCheckedChanged. The cached
		// list is replaced only when OK is pressed.
		moren_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				temps.clear();
				initRadioButton();

			}
		});

		ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("tag", sx_cx + sx_startstation + sx_endstation
						+ sx_starttime + sx_endtime + sx_lg);
				// This order is the contract read back by initRadioButton through temps indexes 0
				// to 5 and by the caller that unpacks "sx_list"; changing it breaks both.
				List<String> sx_list = new ArrayList<String>();
				sx_list.add(sx_cx);
				sx_list.add(sx_starttime);
				sx_list.add(sx_endtime);
				sx_list.add(sx_startstation);
				sx_list.add(sx_endstation);
				sx_list.add(sx_lg);
				((AppContext) getApplication()).saveObject(
						(Serializable) sx_list, "0x34");
				// The same list was just saved under "0x34", so reopening this screen preselects
				// these choices.
				Intent t = new Intent();
				t.putExtra("sx_list", (Serializable) sx_list);
				// The caller receives the same list under "sx_list".
				setResult(RESULT_OK, t);
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	/**
	 * Looks up the six groups plus the title and footer views, then registers this activity as
	 * listener for each group; it must run before initRadioButton, which dereferences these
	 * fields.
	 */
	private void init() {
		rg_cx = (RadioGroup) findViewById(R.id.rg_cx);
		rg_starttime = (RadioGroup) findViewById(R.id.rg_starttime);
		rg_endtime = (RadioGroup) findViewById(R.id.rg_endtime);
		rg_startcz = (RadioGroup) findViewById(R.id.rg_startcz);
		rg_endcz = (RadioGroup) findViewById(R.id.rg_endcz);
		rg_glcz = (RadioGroup) findViewById(R.id.rg_glcz);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_train_sai_xuan);
		moren_bt = (Button) findViewById(R.id.moren_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);

		rg_cx.setOnCheckedChangeListener(this);
		rg_starttime.setOnCheckedChangeListener(this);
		rg_endtime.setOnCheckedChangeListener(this);
		rg_startcz.setOnCheckedChangeListener(this);
		rg_endcz.setOnCheckedChangeListener(this);
		rg_glcz.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// findViewById finds the checked button because RadioGroup gives each added child that has
		// no id a generated one, and getCheckedRadioButtonId returns that id.
		switch (group.getId()) {
		case R.id.rg_cx:
			RadioButton r1 = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			if (r1.isChecked()) {
				// Values are stored as the shown text, for example "D动车", so the caller compares
				// display strings rather than codes.
				sx_cx = r1.getText().toString().trim();
			}
			break;
		case R.id.rg_starttime:
			RadioButton r2 = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			if (r2.isChecked()) {
				sx_starttime = r2.getText().toString().trim();

			}
			break;
		case R.id.rg_endtime:
			RadioButton r3 = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			if (r3.isChecked()) {
				sx_endtime = r3.getText().toString().trim();

			}
			break;
		case R.id.rg_startcz:
			RadioButton r4 = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			if (r4.isChecked()) {
				sx_startstation = r4.getText().toString().trim();

			}
			break;
		case R.id.rg_endcz:
			RadioButton r5 = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			if (r5.isChecked()) {
				sx_endstation = r5.getText().toString().trim();
			}
			break;
		case R.id.rg_glcz:
			RadioButton r6 = (RadioButton) findViewById(group
					.getCheckedRadioButtonId());
			if (r6.isChecked()) {
				sx_lg = r6.getText().toString().trim();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each array's length is the length of the array UiUtil.arrayUnique returns for the extra,
	 * plus one. For example, if arrayUnique returns ["A","B"], train_starts becomes
	 * ["不限","A","B"]: index 0 is fixed and index i above 0 takes element i - 1.
	 */
	public void getStations() {
		train_starts = new String[UiUtil.arrayUnique(
				getintent.getStringArrayExtra("shaixun_start_station")).length + 1];
		train_ends = new String[UiUtil.arrayUnique(
				getintent.getStringArrayExtra("shaixun_end_station")).length + 1];
		for (int i = 0; i < train_starts.length; i++) {
			if (i == 0) {
				train_starts[i] = "不限";
			} else {
				train_starts[i] = UiUtil.arrayUnique(getintent
						.getStringArrayExtra("shaixun_start_station"))[i - 1];
			}

		}

		// Same layout for destination stations, read from the "shaixun_end_station" extra.
		for (int i = 0; i < train_ends.length; i++) {
			if (i == 0) {
				train_ends[i] = "不限";
			} else {
				train_ends[i] = UiUtil.arrayUnique(getintent
						.getStringArrayExtra("shaixun_end_station"))[i - 1];
			}

		}
	}

	/**
	 * Rebuilds all six groups from scratch, so it serves both the first display and the reset
	 * button. Each group checks either its first option (when temps is empty, or for a station
	 * group whose saved station is not offered) or the option equal to its saved entry in temps.
	 */
	private void initRadioButton() {
		// Clearing first lets this method run again on reset without duplicating buttons.
		rg_cx.removeAllViews();
		rg_starttime.removeAllViews();
		rg_endtime.removeAllViews();
		rg_startcz.removeAllViews();
		rg_endcz.removeAllViews();
		rg_glcz.removeAllViews();

		// Every button gets the same look: width from DensityUtil.dip2px of 52, full parent
		// height, no radio indicator, centered 15sp text, the selector background and a text
		// ColorStateList parsed from an XML color resource.
		for (int i = 0; i < train_starts.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(train_starts[i]);
			rb.setWidth(DensityUtil.dip2px(TrainSaiXuanActivity.this, 52));
			rb.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
					TrainSaiXuanActivity.this, 52), ViewGroup.LayoutParams.FILL_PARENT));
			rb.setButtonDrawable(R.color.transparent);

			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.passage_radiobutton_selector));
			// A fresh parser is opened for each button and closed in finally; if parsing throws,
			// the stack trace is printed and the button keeps its default text color.
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_selector_tv_color);
			try {
				ColorStateList cs = ColorStateList.createFromXml(
						getResources(), xrp);
				rb.setTextColor(cs);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			// The button is added before it is checked because RadioGroup assigns the generated id
			// during addView, and check() needs that id.
			rg_startcz.addView(rb);
			// The station list comes from the current intent, so the saved station (temps index 3)
			// may not be offered; then option 0 is checked. Example: saved "A" with options
			// ["不限","B"] checks "不限".
			if (temps.size() == 0
					|| !Arrays.asList(train_starts).contains(temps.get(3))) {
				if (i == 0) {
					rg_startcz.check(rb.getId());
				}
			} else if (train_starts[i].equals(temps.get(3))) {
				rg_startcz.check(rb.getId());
			}
		}

		for (int i = 0; i < train_ends.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(train_ends[i]);
			rb.setWidth(DensityUtil.dip2px(TrainSaiXuanActivity.this, 52));
			rb.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
					TrainSaiXuanActivity.this, 52), ViewGroup.LayoutParams.FILL_PARENT));
			rb.setButtonDrawable(R.color.transparent);

			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.passage_radiobutton_selector));
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_selector_tv_color);
			try {
				ColorStateList cs = ColorStateList.createFromXml(
						getResources(), xrp);
				rb.setTextColor(cs);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			rg_endcz.addView(rb);
			// Same fallback for the destination station at temps index 4.
			if (temps.size() == 0
					|| !Arrays.asList(train_ends).contains(temps.get(4))) {
				if (i == 0) {
					rg_endcz.check(rb.getId());
				}
			} else if (train_ends[i].equals(temps.get(4))) {
				rg_endcz.check(rb.getId());
			}

		}

		for (int i = 0; i < train_cx.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(train_cx[i]);
			rb.setWidth(DensityUtil.dip2px(TrainSaiXuanActivity.this, 52));
			rb.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
					TrainSaiXuanActivity.this, 52), ViewGroup.LayoutParams.FILL_PARENT));
			rb.setButtonDrawable(R.color.transparent);

			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.passage_radiobutton_selector));
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_selector_tv_color);
			try {
				ColorStateList cs = ColorStateList.createFromXml(
						getResources(), xrp);
				rb.setTextColor(cs);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			rg_cx.addView(rb);
			// Fixed-option groups have no such fallback: with a non-empty temps only the button
			// whose text equals temps index 0 is checked, and if none matches the group stays
			// unchecked and sx_cx keeps its previous value.
			if (temps.size() == 0) {
				if (i == 0) {
					rg_cx.check(rb.getId());
				}
			} else if (train_cx[i].equals(temps.get(0))) {
				rg_cx.check(rb.getId());
			}
		}

		for (int i = 0; i < train_times.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(train_times[i]);
			rb.setWidth(DensityUtil.dip2px(TrainSaiXuanActivity.this, 52));
			rb.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
					TrainSaiXuanActivity.this, 52), ViewGroup.LayoutParams.FILL_PARENT));
			rb.setButtonDrawable(R.color.transparent);

			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.passage_radiobutton_selector));
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_selector_tv_color);
			try {
				ColorStateList cs = ColorStateList.createFromXml(
						getResources(), xrp);
				rb.setTextColor(cs);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			rg_starttime.addView(rb);

			// Departure time restores from temps index 1; the destination-time loop below uses
			// index 2 with the same five options.
			if (temps.size() == 0) {
				if (i == 0) {
					rg_starttime.check(rb.getId());
				}
			} else if (train_times[i].equals(temps.get(1))) {
				rg_starttime.check(rb.getId());
			}

		}

		for (int i = 0; i < train_times.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(train_times[i]);
			rb.setWidth(DensityUtil.dip2px(TrainSaiXuanActivity.this, 52));
			rb.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
					TrainSaiXuanActivity.this, 52), ViewGroup.LayoutParams.FILL_PARENT));
			rb.setButtonDrawable(R.color.transparent);

			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.passage_radiobutton_selector));
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_selector_tv_color);
			try {
				ColorStateList cs = ColorStateList.createFromXml(
						getResources(), xrp);
				rb.setTextColor(cs);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			rg_endtime.addView(rb);

			if (temps.size() == 0) {
				if (i == 0) {
					rg_endtime.check(rb.getId());
				}
			} else if (train_times[i].equals(temps.get(2))) {
				rg_endtime.check(rb.getId());
			}
		}

		for (int i = 0; i < train_gl.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(train_gl[i]);
			rb.setWidth(DensityUtil.dip2px(TrainSaiXuanActivity.this, 52));
			rb.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
					TrainSaiXuanActivity.this, 52), ViewGroup.LayoutParams.FILL_PARENT));
			rb.setButtonDrawable(R.color.transparent);

			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(15);
			rb.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.passage_radiobutton_selector));
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_selector_tv_color);
			try {
				ColorStateList cs = ColorStateList.createFromXml(
						getResources(), xrp);
				rb.setTextColor(cs);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}
			rg_glcz.addView(rb);
			// Origin or pass-through restores from temps index 5.
			if (temps.size() == 0) {
				if (i == 0) {
					rg_glcz.check(rb.getId());
				}
			} else if (train_gl[i].equals(temps.get(5))) {
				rg_glcz.check(rb.getId());
			}
		}

	}

	/**
	 * The back key finishes through AppManager without setResult, so, as with the title button,
	 * the caller gets no filter list; returning false for every key reports the event as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}

}
