/*
 * Shows one train's route summary and a list of its seat classes. onStart takes the shared control
 * objects from ControlCache. onResume then reads the train from the application object cache under
 * key "0x62" and fills the header and seat list. Because this happens on every resume, the screen
 * shows the cached train each time it returns to the front. The trip number and trip type from the
 * launching intent are handed to AllSeatsAdaptor. Clicks either close the screen or open the
 * timetable for the current train.
 */
package com.yf.Module.Trains.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.AllSeatsAdaptor;
import com.yf.Common.MasterControl;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Model.Object.DomesticAirTicketsControl;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelControl;
import com.yf.Module.Trains.Model.Object.TrainListBaseInfo;
import com.yf.Module.Trains.Model.Object.TrainListInfo;
import com.yf.Module.Trains.Model.Object.TrainTicketsControl;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.cache.ControlCache;

@Instrumented
public class AllSeatsActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton backImgBt;
	public DomesticAirTicketsControl domesticAirTicketsControl;
	public MasterControl masterControl;
	public TrainTicketsControl trainTicketsControl;
	public DomesticHotelControl domesticHotelControl;
	
	private TextView tv_starttime,tv_startcity,tv_train_num,tv_time,tv_endtime,tv_endcity;
	
	private ListView ll_all_seats;
	private TextView flight_ticket_list_flight_num_tv;
	private TrainListInfo trainListInfo;
	private AllSeatsAdaptor allSeatsAdaptor;
	private int tripNum;
	private int tripType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_seats);
		setView();
		setEvent();
	}
	
	@Override
	protected void onResume() {
		// The resume is reported to the monitoring agent before the base class resumes.
		ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
		super.onResume();
		// Data is reloaded on every resume, not once in onCreate, so coming back from the
		// timetable reads the cache again and replaces the adapter.
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs before onResume, so these references are refreshed from the cache before
		// initData runs.
		ControlCache controlCache = ControlCache.getInstance();
		domesticAirTicketsControl = controlCache.getDomesticAirTicketsControl();
		domesticHotelControl = controlCache.getDomesticHotelControl();
		trainTicketsControl = controlCache.getTrainTicketsControl();
	}

	private void setView() {
		tv_starttime = (TextView)findViewById(R.id.tv_starttime);
		tv_startcity = (TextView)findViewById(R.id.tv_startcity);
		tv_train_num = (TextView)findViewById(R.id.tv_train_num);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_endtime = (TextView)findViewById(R.id.tv_endtime);
		tv_endcity = (TextView)findViewById(R.id.tv_endcity);
		ll_all_seats = (ListView)findViewById(R.id.ll_all_seats);
		flight_ticket_list_flight_num_tv = (TextView)findViewById(R.id.flight_ticket_list_flight_num_tv);
		backImgBt = (ImageButton)findViewById(R.id.flight_ticket_list_title_return_img_bt);
	}
	
	private void setEvent() {
		backImgBt.setOnClickListener(this);
		flight_ticket_list_flight_num_tv.setOnClickListener(this);
	}	
	
	private void initData(){
		trainListInfo = (TrainListInfo) ((AppContext)getApplicationContext()).readObject("0x62");
		// When nothing is cached, a toast is shown and an empty TrainListInfo is used instead, so
		// the checks below work on an object rather than a null reference.
		if (trainListInfo==null) {
			UiUtil.showToast(AllSeatsActivity.this, "没有车次信息,请返回上个页面重新进入");
			trainListInfo = new TrainListInfo();
		}
		// Each extra falls back to -1 when the launching intent did not supply it.
		tripNum = getIntent().getIntExtra("tripNum", -1);
		tripType = getIntent().getIntExtra("tripType", -1);
		if (trainListInfo.getBaseInfo() != null) {
			TrainListBaseInfo baseinfo = trainListInfo.getBaseInfo();
			tv_starttime.setText(baseinfo.getStartTime());
			tv_startcity.setText(baseinfo.getStartStation());
			tv_train_num.setText(baseinfo.getTrainNumber());
			// The run time string is parsed as whole minutes and formatted by UiUtil.
			// Integer.valueOf throws NumberFormatException if the string is not numeric.
			tv_time.setText(UiUtil.getMinToHourTime(Integer.valueOf(baseinfo.getRunTime())));
			tv_endtime.setText(baseinfo.getEndTime());
			tv_endcity.setText(baseinfo.getEndStation());
		}
		if (trainListInfo.getSeatInfoList() != null) {
			Log.e("tag", "trainListInfo->"+trainListInfo.getSeatInfoList().size());
			// A new adapter is built from the current train on every resume.
			allSeatsAdaptor = new AllSeatsAdaptor(this, this, trainListInfo, tripType, tripNum);
			ll_all_seats.setAdapter(allSeatsAdaptor);
		}
	}

	@Override
	public void onClick(View v) {
		// The click is recorded with the crash trail before it is handled.
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.flight_ticket_list_title_return_img_bt:
			AppManager.getAppManager().finishActivity();
			break;
		case R.id.flight_ticket_list_flight_num_tv:
			Intent t = new Intent(AllSeatsActivity.this, TrainTimesTableActivity.class);
			// Passes the train shown here, which is the empty fallback object when nothing was
			// cached.
			t.putExtra("TrainListInfo", trainListInfo);
			startActivity(t);
			break;
		default:
			break;
		}
	}

}
