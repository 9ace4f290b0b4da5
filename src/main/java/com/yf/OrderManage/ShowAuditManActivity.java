/*
 * Lists the approvers of an order. They arrive as a serializable list under "AuditManList", and an
 * intro sentence is chosen from the "type" extra: train, plane, hotel or intlplane. The order
 * numbers, the operator name and the isCanPost flag from the intent are passed unchanged to
 * AuditManAdapter. Both the title back button and the hardware back key finish the screen through
 * AppManager.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Adapters.AuditManAdapter;
import com.yf.Common.AuditManInfo;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 显示订单的审批人
 * 
 */
public class ShowAuditManActivity extends BaseActivity {

	private ImageButton title_return_bt;
	private TextView title_text, words_tv;
	private ListView audit_man_lv;
	private AuditManAdapter auditadapter;
	private List<AuditManInfo> auditManInfoList;
	private Intent getintent;
	private String type, orderNos, opName;
	private boolean isCanPost = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_audit_man);

		getintent = getIntent();
		// This is an unchecked cast of the serializable extra to the list type the adapter
		// expects.
		auditManInfoList = (List<AuditManInfo>) getintent
				.getSerializableExtra("AuditManList");
		type = getintent.getStringExtra("type");
		orderNos = getintent.getStringExtra("orderNos");
		opName = getintent.getStringExtra("opName");
		// Defaults to false when the extra is absent.
		isCanPost = getintent.getBooleanExtra("isCanPost", false);
		Log.e("tag", "isCanPost" + isCanPost);
		init();
		setData();

		// 点击返回按钮，结束activity
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

	}

	private void setData() {
		// type must be non-null. A value that matches none of the four branches leaves words_tv
		// with its layout text.
		if (type.equals("train")) {
			words_tv.setText("\t\t\t\t您的订单审批人如下，您可以点击相应的按钮提醒领导尽快审批，否则火车票会有过期的风险：");
		} else if (type.equals("plane")) {
			words_tv.setText("\t\t\t\t您的订单审批人如下，您可以点击相应的按钮提醒领导尽快审批，否则机票会有过期的风险：");
		} else if (type.equals("hotel")) {
			words_tv.setText("\t\t\t\t您的订单审批人如下，您可以点击相应的按钮提醒领导尽快审批，否则酒店会有过期的风险：");
		} else if (type.equals("intlplane")) {
			words_tv.setText("\t\t\t\t您的订单审批人如下，您可以点击相应的按钮提醒领导尽快审批，否则国际机票会有过期的风险：");
		}
		auditadapter = new AuditManAdapter(ShowAuditManActivity.this,
				auditManInfoList, orderNos, opName, isCanPost);
		audit_man_lv.setAdapter(auditadapter);
	}

	private void init() {
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText(R.string.title_activity_audit_man);
		words_tv = (TextView) findViewById(R.id.words_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		audit_man_lv = (ListView) findViewById(R.id.audit_man_lv);
	}

	/**
	 * Returns false for every key, including back after the screen has been finished.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
