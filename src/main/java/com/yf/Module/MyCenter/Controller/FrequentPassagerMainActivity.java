/*
 * Shows the frequent-traveller entry screen, where two rows open the same passenger list screen in
 * different modes and a title button closes the screen. onCreate asks NetworkFunction for the
 * power list and then wires up the views in init. One shared click listener tells the three views
 * apart by id and passes the mode to FrequentPassengerActivity as the int extra "type".
 */
package com.yf.Module.MyCenter.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.NetworkFunction;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * 常用航空联系人界面
 */
@Instrumented
public class FrequentPassagerMainActivity extends BaseActivity {
	private RelativeLayout passager_yg_rl, passager_ys_rl;
	private ImageButton title_return_bt;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passager_main);

		// Called before init, so the request starts before any view on this screen is looked up.
		NetworkFunction.getInstance().getPowerList(FrequentPassagerMainActivity.this);
		init();

	}

	/**
	 * One listener serves all three clickable views. A new Intent is built on every click, even
	 * for the back button, which does not use it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, FrequentPassagerMainActivity.class);
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.title_return_bt: // 返回
				AppManager.getAppManager().finishActivity();
				break;
			case R.id.passager_yg_rl: // 员工列表
				intent.setClass(FrequentPassagerMainActivity.this, FrequentPassengerActivity.class);
				// The value 0 selects the employee list mode in FrequentPassengerActivity.
				intent.putExtra("type", 0);
				startActivity(intent);
				break;
			case R.id.passager_ys_rl: // 员属列表查询
				intent.setClass(FrequentPassagerMainActivity.this, FrequentPassengerActivity.class);
				// The value 1 selects the employee-dependant list mode in the same activity.
				intent.putExtra("type", 1);
				startActivity(intent);
				break;

			}
		}
	};

	private void init() {
		passager_yg_rl = (RelativeLayout) findViewById(R.id.passager_yg_rl);
		passager_ys_rl = (RelativeLayout) findViewById(R.id.passager_ys_rl);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("常用旅客");
		
		// Without these calls the rows and the back button stay inert, because the listener is not
		// set in the layout.
		passager_yg_rl.setOnClickListener(listener);
		passager_ys_rl.setOnClickListener(listener);
		title_return_bt.setOnClickListener(listener);
		
	}
}
