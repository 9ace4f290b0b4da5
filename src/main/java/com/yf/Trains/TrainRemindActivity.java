/*
 * Shows a fixed reminder page: sets the title, renders the train_words string resource as HTML
 * into the content view, and closes itself through AppManager when the title return button is
 * tapped.
 */
package com.yf.Trains;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

public class TrainRemindActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_remind);
		
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("温馨提示");
		content = (TextView)findViewById(R.id.content);
		title_return_bt = (ImageButton)findViewById(R.id.title_return_bt);
		// Html.fromHtml turns markup in the resource into styled text before it is displayed.
		content.setText(Html.fromHtml(getResources().getString(R.string.train_words)));
		
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
	}
	
	private TextView title_tv;
	private TextView content;
	private ImageButton title_return_bt;
}
