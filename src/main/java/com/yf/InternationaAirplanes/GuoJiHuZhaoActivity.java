/*
 * Shows the "姓名填写说明" help screen from the gj_activity_huzhao layout; its only behaviour is a back
 * button that closes the screen.
 */
package com.yf.InternationaAirplanes;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

public class GuoJiHuZhaoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_activity_huzhao);

		TextView titleTV = ((TextView)findViewById(R.id.title_tv));
		titleTV.setText("姓名填写说明");

		ImageButton backBtn = (ImageButton) findViewById(R.id.title_return_bt);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this instance explicitly so that AppManager closes this screen.
				AppManager.getAppManager().finishActivity(
						GuoJiHuZhaoActivity.this);
			}
		});
	}
}
