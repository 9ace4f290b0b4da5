/*
 * Shows one push message in detail. onCreate inflates the layout, init binds and blanks the views,
 * receive reads the intent extras, and setData fills the views from the PushMessageBean stored
 * under "pushMessage". This order is required because setData uses both the views bound by init
 * and the bundle kept by receive. The back button closes the screen through AppManager.
 */
package com.yf.MessageCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.PushMessageBean;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class ShowTextMessageActivity extends BaseActivity {
	private ImageButton backImgBt;

	private TextView titleTv;
	private TextView dateTv;
	private TextView typeTv;
	private TextView contentTv;

	private Bundle receiveBd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_message_show);
		init();
		receive();
		setData();
	}

	/**
	 * Keeps the extras bundle in receiveBd. When no extras were passed it stays null, a toast
	 * tells the user, and setData then leaves the detail fields blank.
	 */
	private void receive() {
		receiveBd = getIntent().getExtras();
		if (receiveBd == null) {
			UiUtil.showToast(ShowTextMessageActivity.this, "数据传递有误，请重试");
		}
	}

	/**
	 * The title is set before the null check, so it appears even when no message arrived. The type
	 * field shows the text that Function maps the push type to, not the raw push type value.
	 */
	private void setData() {
		titleTv.setText("消息详情");
		// Nothing to show when no extras were passed
		if (receiveBd == null) {
			return;
		}
		PushMessageBean thisMessage = (PushMessageBean) receiveBd
				.getSerializable("pushMessage");
		dateTv.setText(thisMessage.getDate());
		typeTv.setText(Function.getInstance().getStrByPushType(
				thisMessage.getCustomContent().getPushType()));
		contentTv.setText(thisMessage.getCustomContent().getContent());
	}

	/**
	 * Each view is set to an empty string so no layout placeholder text shows before setData runs.
	 * The listener field is assigned during construction, so it is already non-null when it is
	 * attached here.
	 */
	private void init() {
		backImgBt = (ImageButton) findViewById(R.id.title_return_bt);
		backImgBt.setOnClickListener(listener);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("");
		dateTv = (TextView) findViewById(R.id.text_message_date_tv);
		dateTv.setText("");
		typeTv = (TextView) findViewById(R.id.text_message_type_tv);
		typeTv.setText("");
		contentTv = (TextView) findViewById(R.id.text_message_content_tv);
		contentTv.setText("");
	}

	/**
	 * Only the back button is handled, through AppManager's no-argument finishActivity; clicks on
	 * any other id fall through without action.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashTrail.getInstance().onClickEventEnter(v, ShowTextMessageActivity.class);
			switch (v.getId()) {
			case R.id.title_return_bt:
				AppManager.getAppManager().finishActivity();
				break;

			default:
				break;
			}
		}
	};
}
