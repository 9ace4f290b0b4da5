/*
 * Shows a reminder page. It sets the title, renders the train_words string resource as HTML into
 * the content view, and closes itself through AppManager when the title return button is tapped.
 */
package com.yf.Module.Trains.Controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * 温馨提示页
 * 
 */
@Instrumented
public class TrainRemindActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView content;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_remind);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("温馨提示");
		content = (TextView) findViewById(R.id.content);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		// Html.fromHtml turns markup in the resource into styled text, so the formatting of the
		// reminder lives in the string resource and not in code.
		content.setText(Html.fromHtml(getResources().getString(
				R.string.train_words)));
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, TrainRemindActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
	}
}
