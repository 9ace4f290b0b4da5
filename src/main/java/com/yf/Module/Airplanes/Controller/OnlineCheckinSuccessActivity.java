/*
 * Shows the outcome of a check-in: a flight header taken from the first passenger record, one list
 * row per passenger with cabin, class and seat, and a dialog for each result message. Both lists
 * arrive as the Intent extras "passenger" and "results" and are read in onCreate before init,
 * setData and event run. That order matters, because setData fills the views that init looks up.
 * The return button, the back button and the system Back key all start the home screen and finish
 * activities through AppManager, while the next button opens the personal-centre check-in screen
 * and leaves this one open.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.OnlineCheckinResult;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.MyCenter.Controller.MyCenterOnlineCheckInActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.util.List;

@Instrumented
public class OnlineCheckinSuccessActivity extends BaseActivity{

	private TextView title_tv;
	private ImageButton title_return_bt;
	
	private Button zh_next_bt;
	private Button back_bt;
	
	private TextView hs_name_tv;
	private TextView flightno_tv;
	private TextView date_tv;
	private TextView week_tv;
	private TextView time_tv;
	
	private ImageView airlogo_tv;//航空公司logo

    private ListView online_checkin_Lv;
	
    /**
     * Read from the "passenger" extra; entry 0 feeds the header, and the adapter reads this same
     * list for its row count and row contents.
     */
    private List<OnlineCheckinRecordByPassager> ticketpassenger;
    /**
     * Read from the "results" extra and may be null; each entry yields one dialog.
     */
    private List<OnlineCheckinResult> results;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_checkin_activity_success_result);
		Intent t = getIntent();			
		// Unchecked casts, so each extra must hold a list of the named type; a missing extra gives
		// null.
		ticketpassenger = (List<OnlineCheckinRecordByPassager>) t.getSerializableExtra("passenger");
		results = (List<OnlineCheckinResult>) t.getSerializableExtra("results");
		
	     init();
	     setData();
	     event();
	}
	private void init() {
		
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("值机成功");
		
		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		
		hs_name_tv = (TextView)findViewById(R.id.hs_name_tv);
		flightno_tv = (TextView)findViewById(R.id.flightno_tv);
		date_tv = (TextView)findViewById(R.id.date_tv);
		week_tv = (TextView)findViewById(R.id.week_tv);
		time_tv = (TextView)findViewById(R.id.time_tv);

		zh_next_bt = (Button)findViewById(R.id.zh_next_bt);
		back_bt = (Button)findViewById(R.id.back_bt);
		airlogo_tv = (ImageView)findViewById(R.id.airlogo_tv);

		online_checkin_Lv = (ListView) findViewById(R.id.online_checkin_Lv);
		
	}
	
	private void setData() {

		// The header text is filled only when at least one passenger record exists.
		if (ticketpassenger.size() > 0) {
			hs_name_tv.setText(ticketpassenger.get(0).getAirlineName());
			flightno_tv.setText(ticketpassenger.get(0).getFlightNo());
			date_tv.setText(ticketpassenger.get(0).getPlanDepartureDate());
			time_tv.setText(ticketpassenger.get(0).getPlanDepartureTime());

			// 由出发日期获取星期几
			int day = CalendarActivity.stringToDate(
					ticketpassenger.get(0).getPlanDepartureDate()).getDay();
			week_tv.setText(CalendarActivity.getWeek1(day));

		}
		// 设置航空公司图标
		Function f = Function.getInstance();
		// Loads the logo from the assets path airlineIcon/<airline code>.png; for example, code
		// "XY" becomes "airlineIcon/XY.png".
		Bitmap bmp = f
				.getImageFromAssetsFile1(this,"airlineIcon"+File.separator+ ticketpassenger.get(0)
						.getAirlineCode() + ".png");

		BitmapDrawable bd = new BitmapDrawable(bmp);
		airlogo_tv.setImageBitmap(bmp);
		// The adapter reads ticketpassenger directly, so any change to that list shows up in the
		// rows.
		MyAdapter adapter = new MyAdapter();
		online_checkin_Lv.setAdapter(adapter);
		
		// Opens one dialog per result, with the passenger name and the message joined directly,
		// with no separator between them.
		if (results != null && results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				
				UiUtil.showDialog(this, results.get(i).getPassengerName()
						+ results.get(i).getMessage());
			}
		}	
	}
	
	private void event() {
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnlineCheckinSuccessActivity.class);
				Intent t = new Intent(OnlineCheckinSuccessActivity.this,
						HomePageMenuActivity.class);
				startActivity(t);
				AppManager.getAppManager().finishAllActivity();
			}
		});
		
		back_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnlineCheckinSuccessActivity.class);
				Intent t = new Intent(OnlineCheckinSuccessActivity.this,
						HomePageMenuActivity.class);
				startActivity(t);
				// Does the same as the title return button and the Back key handling in onKeyDown.
				AppManager.getAppManager().finishAllActivity();
			}
		});
		
		zh_next_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OnlineCheckinSuccessActivity.class);
				Intent t = new Intent(OnlineCheckinSuccessActivity.this,MyCenterOnlineCheckInActivity.class);
				// Unlike the other buttons, this does not finish any activity, so this screen
				// stays on the back stack.
				startActivity(t);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is consumed by returning true after going home; every other key is passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁当前页面，跳转到首页
			Intent t = new Intent(this, HomePageMenuActivity.class);
			startActivity(t);
			AppManager.getAppManager().finishAllActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ticketpassenger.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketpassenger.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position in ticketpassenger.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A new row is inflated and its four text views are looked up only when no recycled
			// view is given; recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(OnlineCheckinSuccessActivity.this)
						.inflate(R.layout.online_checkin_success, null);

				viewHolder.online_name_tv = (TextView) convertView
						.findViewById(R.id.online_name_tv);
				viewHolder.online_carbin_tv = (TextView) convertView
						.findViewById(R.id.online_carbin_tv);
				viewHolder.online_clazz_tv = (TextView) convertView
						.findViewById(R.id.online_clazz_tv);
				viewHolder.online_seat_tv = (TextView) convertView
						.findViewById(R.id.online_seat_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every row's fields are rewritten on each call, so a recycled view never shows a
			// previous passenger's values.
			viewHolder.online_name_tv.setText(ticketpassenger.get(position)
					.getPassengerName());
			viewHolder.online_carbin_tv.setText(ticketpassenger.get(position)
					.getCabin());
			viewHolder.online_clazz_tv.setText(ticketpassenger.get(position)
					.getClazz());
			viewHolder.online_seat_tv.setText(ticketpassenger.get(position)
					.getSeatNo());
			return convertView;
		}

		class ViewHolder {
			TextView online_name_tv;
			TextView online_carbin_tv;
			TextView online_clazz_tv;
			TextView online_seat_tv;
		}
	}
}
