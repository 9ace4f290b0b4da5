/*
 * Shows a static screen titled with name-filling instructions; its only behavior is the title-bar
 * back button, which records the click and closes this activity.
 */
package com.yf.Module.InternationaAirplanes.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class GuoJiHuZhaoActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_huzhao);
		((TextView) findViewById(R.id.title_tv)).setText("姓名填写说明");	
		((ImageButton)findViewById(R.id.title_return_bt)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, GuoJiHuZhaoActivity.class);
				// Passes this activity explicitly, so the manager finishes this screen and not
				// some other one.
				AppManager.getAppManager().finishActivity(GuoJiHuZhaoActivity.this);
			}
		});
	}
}
