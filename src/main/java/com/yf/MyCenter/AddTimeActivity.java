/*
 * Shows the fixed list of take-off time slots and returns the chosen one to the caller. Tapping a
 * row maps its position to a start/end hour pair in departureTime, puts that pair and the row's
 * label into a result intent with RESULT_OK, and closes the screen. The back button closes it with
 * no result set.
 */
package com.yf.MyCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yf.Adapters.MyCenterPushTimeOrZekouAdater;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

public class AddTimeActivity extends BaseActivity{
	
    private ImageButton title_return_bt; 
    private TextView title_tv;
	private ListView list_mycenter_time_or_zekou_content;
	private MyCenterPushTimeOrZekouAdater adater;
	private String[] item = { "不限", "00:00~05:59", "06:00~11:59",
			"12:00~17:59", "18:00~23:59" };
	/**
	 * Hour pair sent back to the caller. Position 2 ("06:00~11:59") gives {6, 12}, and position 0
	 * gives the whole day {0, 24}.
	 */
	private int[] departureTime = { 0, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_timeorzekou);
		init();
		
	}

	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择起飞时段");
		list_mycenter_time_or_zekou_content = (ListView) findViewById(R.id.list_mycenter_time_or_zekou_content);
		adater =new MyCenterPushTimeOrZekouAdater(item);
		list_mycenter_time_or_zekou_content.setAdapter(adater);
		list_mycenter_time_or_zekou_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label is taken by position from the same array the adapter was built from,
				// so the caller's fly_tv shows exactly the tapped text.
				String str = item[position];
				if(position==0){
					departureTime[0] = 0;
					departureTime[1] = 24;
				}
					else if (position == 1) {
					departureTime[0] = 0;
					departureTime[1] = 6;
				} else if (position == 2) {
					departureTime[0] = 6;
					departureTime[1] = 12;
				} else if (position == 3) {
					departureTime[0] = 12;
					departureTime[1] = 18;
				} else if (position == 4) {
					departureTime[0] = 18;
					departureTime[1] = 24;
				} else {
					Toast.makeText(AddTimeActivity.this,
							"选择时间范围出错了", Toast.LENGTH_LONG).show();
				}
				
				Intent intent = new Intent();
				intent.putExtra("departureTime",departureTime);
				intent.putExtra("time", str);
				setResult(RESULT_OK, intent);
				// Closing after setResult delivers the pair and label to AddPushInfoActivity's
				// request code 4 handler.
				AppManager.getAppManager().finishActivity();
			}
		});
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		
	}
	

}
