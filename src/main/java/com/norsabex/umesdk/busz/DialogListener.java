/*
 * Click listener for the error dialog: any button press, whatever its which value, just dismisses
 * the dialog that was clicked.
 */
package com.norsabex.umesdk.busz;

import android.content.DialogInterface;

/**
 * 出错对话框的按钮：关闭对话框。
 */
class DialogListener implements DialogInterface.OnClickListener {
	private final Business business;

	DialogListener(Business business) {
		this.business = business;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
