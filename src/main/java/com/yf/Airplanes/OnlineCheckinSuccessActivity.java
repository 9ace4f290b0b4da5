/*
 * Shows the result of an online check-in: a flight header taken from the first record in the
 * "passenger" extra, one list row per record, and one dialog per entry in the "results" extra.
 * onCreate reads the extras before init and setData, because setData depends on both lists and on
 * the views. The title back button, the back button and the hardware back key all open
 * HomePageMenuActivity and then clear the activity stack through AppManager. zh_next_bt opens
 * MyCenterOnlineCheckInActivity and leaves this screen in place.
 */
package com.yf.Airplanes;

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

import com.yf.Common.OnlineCheckinRecordByPassager;
import com.yf.Common.OnlineCheckinResult;
import com.yf.CustomView.CalendarActivity;
import com.yf.MyCenter.MyCenterOnlineCheckInActivity;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.util.List;

/*
 *在线值机成功
 */
public class OnlineCheckinSuccessActivity extends BaseActivity{
	private TextView title_tv;//标题
	private ImageButton title_return_bt;//标题返回按钮
	private TextView hs_name_tv;//航司名
	private TextView flightno_tv;
	private TextView date_tv;
	private TextView week_tv;
	private TextView time_tv;
	private Button zh_next_bt;
	private Button back_bt;
	private ImageView airlogo_tv;//航司logo
	private ListView online_checkin_Lv;//listView
	private List<OnlineCheckinRecordByPassager> ticketpassenger;//登机牌数据集合
	private List<OnlineCheckinResult> results;//错误数据集合
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_checkin_activity_success_result);		
		Intent t = getIntent();
		// These are unchecked casts of the extras. ticketpassenger must be non-null and non-empty,
		// because setData reads index 0 and the adapter uses its size; results may be null.
		ticketpassenger=(List<OnlineCheckinRecordByPassager>) t.getSerializableExtra("passenger");
		results =(List<OnlineCheckinResult>) t.getSerializableExtra("results");
		init();
		setData();
		event();
	}
	
	private void init(){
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
		online_checkin_Lv = (ListView)findViewById(R.id.online_checkin_Lv);
	}
	
	private void setData() {
		//第一个航段
			hs_name_tv.setText(ticketpassenger.get(0).getAirlineName());
			flightno_tv.setText(ticketpassenger.get(0).getFlightNo());
			date_tv.setText(ticketpassenger.get(0).getPlanDepartureDate());
			time_tv.setText(ticketpassenger.get(0).getPlanDepartureTime());
			// Date.getDay() gives 0 for Sunday through 6 for Saturday, and that index is passed to
			// getWeek1 for the label.
			int week1 = CalendarActivity.StringToDate( ticketpassenger.get(0).getPlanDepartureDate()).getDay();
			week_tv.setText(CalendarActivity.getWeek1(week1));
			Function mfunction = Function.getInstance();
			// The asset path is built from the airline code, so code "AB" gives
			// "airlineIcon/AB.png"; File.separator is "/" on Android.
			Bitmap con5=mfunction.getImageFromAssetsFile1(OnlineCheckinSuccessActivity.this, "airlineIcon"+File.separator+ticketpassenger.get(0).getAirlineCode()+".png");
			new BitmapDrawable(con5);
			airlogo_tv.setImageBitmap(con5);
			
		    //乘客信息
			MyAdapter adapter = new MyAdapter();
			online_checkin_Lv.setAdapter(adapter);
			  //错误信息弹框提示
			if(results!=null && results.size()>0){
				  for (int i = 0; i < results.size(); i++) {
					  UiUtil.showDialog(OnlineCheckinSuccessActivity.this,new StringBuilder().append(results.get(i).getPassengerName()).append(results.get(i).getMessage()).toString());
				}
		}		
	      
	}
	
	private void event(){
		//标题返回按钮
		title_return_bt.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				   // The home screen is started before finishAllActivity is called, so the app has
				   // something to show once the stack is cleared.
				   Intent t = new Intent(OnlineCheckinSuccessActivity.this,HomePageMenuActivity.class);
				   startActivity(t);	
				   AppManager.getAppManager().finishAllActivity();
			}
		});
		
		back_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent t = new Intent(OnlineCheckinSuccessActivity.this,HomePageMenuActivity.class);
				startActivity(t);
				AppManager.getAppManager().finishAllActivity();
			}			
		});
		
		zh_next_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This screen is not finished here, so pressing back on the next screen returns to
				// it.
				Intent t = new Intent(OnlineCheckinSuccessActivity.this,MyCenterOnlineCheckInActivity.class);
				startActivity(t);
			}
		});
		
	}
	
	//手机返回处理
		@Override
		public boolean onKeyDown(int keyCode,KeyEvent event){
			// Returning true for the back key consumes it, so the default finish does not run;
			// every other key goes to super.
			boolean flag =false;
			if(keyCode==KeyEvent.KEYCODE_BACK){
				Intent t = new Intent(OnlineCheckinSuccessActivity.this,HomePageMenuActivity.class);
				startActivity(t);
				AppManager.getAppManager().finishAllActivity();
				flag = true;
			}
			else{
				 flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}
		
		//子类
		class MyAdapter extends BaseAdapter{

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
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// A new row is inflated only when no recycled view is given. Its holder is stored
				// in the tag, and a reused row has all four texts overwritten below.
				if(view == null){
					viewHolder = new ViewHolder();
					view = LayoutInflater.from(OnlineCheckinSuccessActivity.this).inflate(R.layout.online_checkin_success, null);
					viewHolder.online_name_tv = (TextView) view.findViewById(R.id.online_name_tv);
					viewHolder.online_carbin_tv = (TextView) view.findViewById(R.id.online_carbin_tv);
					viewHolder.online_clazz_tv = (TextView) view.findViewById(R.id.online_clazz_tv);
					viewHolder.online_seat_tv = (TextView) view.findViewById(R.id.online_seat_tv);
					view.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) view.getTag();
				}
				viewHolder.online_name_tv.setText(ticketpassenger.get(position).getPassengerName());
				viewHolder.online_carbin_tv.setText(ticketpassenger.get(position).getCabin());
				viewHolder.online_clazz_tv.setText(ticketpassenger.get(position).getClazz());
				viewHolder.online_seat_tv.setText(ticketpassenger.get(position).getSeatNo());
	            return view;
			}
			class ViewHolder{
				TextView online_name_tv,online_carbin_tv,online_clazz_tv,online_seat_tv;
			}
		}
		

}
