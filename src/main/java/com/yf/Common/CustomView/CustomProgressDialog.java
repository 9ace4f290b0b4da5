/*
 * Loading dialog. createDialog builds and returns a separate dialog with the custom style and
 * layout, centered, which a touch outside does not close. The instance it is called on only
 * supplies the context.
 */
package com.yf.Common.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.yf.shinetour.R;

/**
 * 网络请求时显示的加载框。调用方先 new 一个，再用 createDialog() 得到真正显示的那个。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/** 建立带加载动画布局的对话框，点外面不会关掉 */
	public CustomProgressDialog createDialog() {
		CustomProgressDialog dialog = new CustomProgressDialog(getContext(), R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
