/*
 * Shows one train's route header and its seat list. Each time the screen resumes it reads the
 * train record from the application cache, fills in the stations, times, train number and run
 * time, and hands the record and the trip number from the launching intent to AllSeatsAdaptor.
 * setView must run before setEvent, because setEvent attaches listeners to the views that setView
 * looks up. The back button closes the screen, and the train-number label opens the timetable
 * screen with the same record.
 */
package com.yf.Trains;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Adapters.AllSeatsAdaptor;
import com.yf.Common.TrainListBaseInfo;
import com.yf.Common.TrainListInfo;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * 所有席位
 */
public class AllSeatsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "tripNum" intent extra, -1 when absent, and passed unchanged to the adapter.
	 */
	private int tripNum;

	private ImageButton backImgBt;
	private TextView flight_ticket_list_flight_num_tv;
	private ListView ll_all_seats;
	// 出发城市
	private TextView tv_startcity;
	// 到达城市
	private TextView tv_endcity;
	// 出发时间
	private TextView tv_starttime;
	// 到达时间
	private TextView tv_endtime;
	// 总时间
	private TextView tv_time;
	// 车次
	private TextView tv_train_num;
	// 适配器
	private AllSeatsAdaptor allSeatsAdaptor;
	// 车次信息
	private TrainListInfo trainListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_seats);
		setView();
		setEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void setView() {
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_startcity = (TextView) findViewById(R.id.tv_startcity);
		tv_train_num = (TextView) findViewById(R.id.tv_train_num);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_endcity = (TextView) findViewById(R.id.tv_endcity);
		ll_all_seats = (ListView) findViewById(R.id.ll_all_seats);
		flight_ticket_list_flight_num_tv = (TextView) findViewById(R.id.flight_ticket_list_flight_num_tv);
		backImgBt = (ImageButton) findViewById(R.id.flight_ticket_list_title_return_img_bt);
	}

	private void setEvent() {
		backImgBt.setOnClickListener(this);
		flight_ticket_list_flight_num_tv.setOnClickListener(this);

	}

	/**
	 * Runs from onResume, so the cache is re-read and a new adapter built every time the screen
	 * returns to the front.
	 */
	private void initData() {
		trainListInfo = (TrainListInfo) ((AppContext) getApplicationContext())
				.readObject("0x62");

		// With no cached record the user is told to go back, and an empty TrainListInfo takes its
		// place so the getters below still have an object; header and list are filled only where
		// those getters return non-null.
		if (trainListInfo == null) {
			UiUtil.showToast(this, "没有车次信息,请返回上个页面重新进入");
			trainListInfo = new TrainListInfo();
		}
		Intent data = getIntent();
		tripNum = data.getIntExtra("tripNum", -1);
		if (trainListInfo.getBaseInfo() != null) {
			TrainListBaseInfo baseinfo = trainListInfo.getBaseInfo();
			tv_starttime.setText(baseinfo.getStartTime());
			tv_startcity.setText(baseinfo.getStartStation());
			tv_train_num.setText(baseinfo.getTrainNumber());
			// getRunTime must be a numeric string, otherwise Integer.valueOf throws
			// NumberFormatException.
			tv_time.setText(UiUtil.getMinToHourTime(Integer.valueOf(
					baseinfo.getRunTime()).intValue()));
			tv_endtime.setText(baseinfo.getEndTime());
			tv_endcity.setText(baseinfo.getEndStation());
		}
		Log.e("tag",
				"trainListInfo->" + (trainListInfo.getSeatInfoList() == null ? 0
						: trainListInfo.getSeatInfoList().size()));

		// Without a seat list no adapter is set, so the list is left as it was.
		if (trainListInfo.getSeatInfoList() != null) {
			allSeatsAdaptor = new AllSeatsAdaptor(this, this, trainListInfo,
					tripNum);
			ll_all_seats.setAdapter(allSeatsAdaptor);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flight_ticket_list_title_return_img_bt:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.flight_ticket_list_flight_num_tv:
			Intent intent = new Intent(AllSeatsActivity.this,
					TrainTimesTableActivity.class);
			intent.putExtra("TrainListInfo", trainListInfo);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
