/*
 * Demo screen that opens the flight-status SDK screens. Five buttons share one click listener. The
 * listener picks a target activity by view id and fills a Bundle with the app id and key plus that
 * screen's query values, stored under the key constants below. It then starts the activity. The
 * text field must be bound in onCreate before any click reads it.
 */
package com.yf.shinetour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.norsabex.umesdk.flightstatus.activity.AirportActivity;
import com.norsabex.umesdk.flightstatus.activity.AirportStaticActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightAttentionActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightDetailActivity;
import com.norsabex.umesdk.flightstatus.activity.FlightListActivity;
import com.yf.Common.Util.SoUtil;
import com.yf.Common.Util.UiUtil;

/**
 * 航旅SDK的示例界面
 */
@Instrumented
public class HLSDKActivity extends BaseActivity {

	/**
	 * Bundle keys read by the launched SDK screens; every branch sends APP_ID and APP_KEY, the
	 * rest only where that screen needs them.
	 */
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String F_NUM = "flight_num";  // 航班号
	public static final String F_DATE = "flight_date"; // 航班日期
	public static final String DEP_CODE = "dep_code";//出发城市代码
	public static final String DES_CODE = "des_code";//到达城市代码
	public static final String L_ZH = "l_zh";//语言
	public static final String AIRPORT_CODE = "airport_code"; // 机场代码
	
	
	/**
	 * Read at click time and copied into each launch bundle, so a change here affects every later
	 * launch.
	 */
	String appid = "YOUR_APP_ID";
	String appkey = "YOUR_APP_KEY";
	
	EditText edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hlsdk);
		// All five buttons share one listener, which chooses the target screen by view id.
		findViewById(R.id.num).setOnClickListener(listener);// 航班号查询
		findViewById(R.id.deps).setOnClickListener(listener);//机场间查询
		findViewById(R.id.search).setOnClickListener(listener);//所有关注的航班
		findViewById(R.id.airport_screen).setOnClickListener(listener);// 当前机场所有航班
		findViewById(R.id.airport_static).setOnClickListener(listener);//机场静态地图
		// Must be assigned before any click on the flight-number button, because that branch reads
		// this field's text.
		edit = (EditText)findViewById(R.id.edit);
	}

	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Records the click for crash tracking before the dispatch below.
			CrashTrail.getInstance().onClickEventEnter(v, HLSDKActivity.class);
			int id = v.getId();
			
			// A new Intent and Bundle are made on each click, so extras from one branch never
			// carry into another.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			switch (id) {
			case R.id.num:
				intent.setClass(HLSDKActivity.this, FlightDetailActivity.class);
				bundle.putString(APP_ID, appid);
				bundle.putString(APP_KEY, appkey);
				bundle.putString(F_DATE, "2014-12-25");
				// Sent exactly as typed; an empty field gives an empty flight number.
				bundle.putString(F_NUM, edit.getText().toString());
				bundle.putInt(L_ZH, 0);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.deps:
				// 64位架构的手机不支持该功能
				String so = SoUtil.getArchType(HLSDKActivity.this);
				// Only the exact string "64" blocks the launch; null or any other value falls
				// through and opens the list screen.
				if(so != null && "64".equals(so)){
					UiUtil.showToast(HLSDKActivity.this,"非常抱歉，该功能暂不支持您的手机");
				}else{
					intent.setClass(HLSDKActivity.this, FlightListActivity.class);
					bundle.putString(APP_ID, appid);
					bundle.putString(APP_KEY, appkey);
					bundle.putString(F_DATE, "2014-12-25");
					bundle.putString(DEP_CODE, "PEK");//北京
					bundle.putString(DES_CODE, "SHA");//上海
					bundle.putInt(L_ZH, 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
				break;
			case R.id.search:
				// This screen gets only the credentials, with no flight or airport values.
				intent.setClass(HLSDKActivity.this, FlightAttentionActivity.class);
				bundle.putString(APP_ID, appid);
				bundle.putString(APP_KEY, appkey);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.airport_screen:
				//4.机场日数据
				intent.setClass(HLSDKActivity.this, AirportActivity.class);
				bundle.putString(APP_ID, appid);
				bundle.putString(APP_KEY, appkey);
				// The airport is fixed to "PEK", and this screen gets no date or language value.
				bundle.putString(AIRPORT_CODE, "PEK");//北京机场
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.airport_static:
				//5. 机场静态地图
				intent.setClass(HLSDKActivity.this, AirportStaticActivity.class);
				bundle.putString(APP_ID, appid);
				bundle.putString(APP_KEY, appkey);
				bundle.putString(AIRPORT_CODE, "PEK");
				intent.putExtras(bundle);
				startActivity(intent);
				
				break;
			// Any other id does nothing, and the intent is left unused.
			default:
				break;
			}
		}
		
	};

}
