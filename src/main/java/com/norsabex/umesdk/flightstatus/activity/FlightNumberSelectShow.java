/*
 * A Fragment for searching by flight number. It shows today's date and weekday, upper-cases the
 * flight number as it is typed, and lets the user pick another date through CalendarActivity. On
 * search it opens FlightDetailActivity with the number, date and week. Views are bound in
 * onCreateView; onActivityCreated then runs init, setEvent and setData, which all use those bound
 * views. The pause, resume and stop callbacks report this fragment to ActivityInfo.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.Calendar;

@Instrumented
public class FlightNumberSelectShow extends Fragment {

	private EditText flightNumberEt;
	private RelativeLayout toDateRl;
	private Button searchBt;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	private static final String[] getWeek = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private TextView dateTv;
	private TextView weekTv;
	private Calendar calendar = Calendar.getInstance();
	private int changeCase;
	private String srString;
	/**
	 * Request code for the date picker, matched again in onActivityResult.
	 */
	private final int CHOICEDATERESULT = 1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_search_by_flight_number, container, false);
		flightNumberEt = (EditText) mView.findViewById(R.id.activity_search_by_flight_number_flight_number_show_et);
		toDateRl = (RelativeLayout) mView.findViewById(R.id.activity_search_by_flight_number_flight_to_date_rl);
		searchBt = (Button) mView.findViewById(R.id.activity_search_by_flight_number_flight_search_bt);

		dateTv = (TextView) mView.findViewById(R.id.activity_search_by_flight_number_flight_to_date_show_tv);
		weekTv = (TextView) mView.findViewById(R.id.activity_search_by_flight_number_flight_to_date_week_show_tv);
		return mView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		setEvent();
		setData();
	}

	private void init() {
		flightNumberEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The listener is detached while the text is replaced, because setText would
				// otherwise call afterTextChanged again without end. The cursor is then put at the
				// end, so typing ab12 leaves AB12 with the cursor after position 4.
				flightNumberEt.removeTextChangedListener(this);
				flightNumberEt.setText(s.toString().toUpperCase());
				flightNumberEt.setSelection(s.toString().length());
				flightNumberEt.addTextChangedListener(this);
			}
		});
	}

	private void setEvent() {
		toDateRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, FlightNumberSelectShow.class);
				// The current date text is passed so the calendar can open on it; the picked date
				// comes back through onActivityResult.
				Intent choiceDateIntent = new Intent(getActivity(), CalendarActivity.class);
				choiceDateIntent.putExtra("date_string", dateTv.getText().toString());
				choiceDateIntent.putExtra("date_type", "plane");
				startActivityForResult(choiceDateIntent, CHOICEDATERESULT);
			}
		});

		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, FlightNumberSelectShow.class);
				String flightNumber = flightNumberEt.getText().toString().trim();
				String flightDate = dateTv.getText().toString().trim();
				// Both values were trimmed, so input of only spaces counts as empty and shows the
				// matching toast.
				if (flightNumber != null && !"".equals(flightNumber)) {
					if (flightDate != null && !"".equals(flightDate)) {
						Intent intent = new Intent(getActivity(), FlightDetailActivity.class);

						Bundle bundle = new Bundle();
						// The bundle keys here are the ones the detail screen receives; the route
						// codes are sent empty for a search by number.
						bundle.putString("app_id", "YOUR_APP_ID");
						bundle.putString("app_key", "YOUR_APP_KEY");
						bundle.putString("flight_date", flightDate);
						bundle.putString("flight_num", flightNumber);
						bundle.putString("flight_week", weekTv.getText().toString());
						bundle.putInt("l_zh", 0);
						bundle.putString("dep_code", ""); // 按航班号查询：不带上次查询的航线
						bundle.putString("des_code", "");

						intent.putExtras(bundle);

						startActivity(intent);
					} else {
						UiUtil.showToast(getActivity(), "请选择去程日期");
					}

				} else {
					UiUtil.showToast(getActivity(), "请输入要查询的航班号");
				}

			}
		});
	}

	private void setData() {
		//设置当前日期和星期
		StringBuffer sb = new StringBuffer();
		// The zero-based month is shifted by one and padded to two digits, but the day is not
		// padded: month index 2 and day 5 give year-03-5.
		sb.append(calendar.get(Calendar.YEAR) + "-");
		int nowMonth = calendar.get(Calendar.MONTH) + 1;
		sb.append((nowMonth > 9 ? nowMonth : ("0" + nowMonth)) + "-");
		sb.append(calendar.get(Calendar.DAY_OF_MONTH));
		dateTv.setText(sb.toString());
		weekTv.setText(getWeek[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOICEDATERESULT://选择日期之后的返回
			if (resultCode == Activity.RESULT_OK) {
				// Only an OK result from the date picker replaces the date and week; a cancelled
				// pick keeps the previous ones.
				dateTv.setText(data.getStringExtra("start_date"));
				weekTv.setText(data.getStringExtra("start_date_week"));
			}
			break;

		}
	}

	@Override
	public void onPause() {
		// The pause is reported before super.onPause, and resume is likewise reported before
		// super, while the stop is reported after super.onStop.
		ActivityInfo.pauseActivity(this.getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
