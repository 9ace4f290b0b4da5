/*
 * Base for the app's screens: each one registers in AppManager when created, gets a ready progress
 * dialog, and is removed when destroyed.
 */
package com.yf.shinetour;

import android.app.Activity;
import android.os.Bundle;

import com.yf.Common.CustomView.CustomProgressDialog;
import com.yf.Common.Util.AppManager;

/**
 * 界面基类：登记到 AppManager 的堆栈，并备好网络请求时显示的进度框
 */
public class BaseActivity extends Activity {

	public CustomProgressDialog progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);
		progressdialog = new CustomProgressDialog(this);
		// The dialog exists only after super.onCreate, so subclasses must use it after that call.
		progressdialog = progressdialog.createDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束Activity&从堆栈中移除
		AppManager.getAppManager().finishActivity(this);
	}
}
