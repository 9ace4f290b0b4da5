/*
 * Lists the approvers for one or more orders so the user can send an approval reminder. onCreate
 * reads the approver list, order numbers, operator name and a flag from the intent. setData labels
 * the approval mode from the first approver and passes everything to AuditManAdapter, which
 * renders the rows.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Adapters.AuditManAdapter;
import com.yf.Common.AuditManInfo;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.List;

@Instrumented
public class ShowAuditManActivity extends BaseActivity {
	private ImageButton title_return_bt;
	private TextView title_text;
	private List<AuditManInfo> auditManInfoList;
	private Intent getintent;
	private ListView audit_man_lv;
	private AuditManAdapter auditadapter;
	/**
	 * Read from the "isCanPost" extra, false when absent, and handed to the adapter unchanged.
	 */
	private boolean isCanPost = false;
	private String type ;
	private String orderNos ;
	private String opName;
	private TextView words_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_audit_man);

		getintent = getIntent();
		auditManInfoList = (List<AuditManInfo>) getintent
				.getSerializableExtra("AuditManList");
		type = getintent.getStringExtra("type");
		orderNos = getintent.getStringExtra("orderNos");
		opName = getintent.getStringExtra("opName");
		isCanPost = getintent.getBooleanExtra("isCanPost", false);
		Log.e("tag", "isCanPost"+isCanPost);
		
		init();
		setData();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, ShowAuditManActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});

	}

	private void setData() {
		// Reads only the first approver's task type, so the list extra must be present and
		// non-empty. The codes map as 0 = by creator, 1 = by traveler, 2 = by cost center; any
		// other code leaves words_tv unchanged.
		switch (auditManInfoList.get(0).getTaskType()) {
		case 0:
			words_tv.setText("按制单人审批");
			break;
		case 1:
			words_tv.setText("按旅客审批");
			break;
		case 2:
			words_tv.setText("按成本中心审批");
			break;
		}
		auditadapter = new AuditManAdapter(ShowAuditManActivity.this,
				auditManInfoList,orderNos,opName,isCanPost);
		audit_man_lv.setAdapter(auditadapter);
	}

	private void init() {
		title_text = (TextView) findViewById(R.id.title_tv);
		title_text.setText("催办审批");
		words_tv = (TextView) findViewById(R.id.words_tv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		audit_man_lv = (ListView) findViewById(R.id.audit_man_lv);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity();
		}
		// The back key closes the screen through AppManager, and every key returns false.
		return false;
	}

}
