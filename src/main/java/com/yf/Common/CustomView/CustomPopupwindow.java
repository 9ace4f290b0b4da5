/*
 * Wraps any layout resource in a wrap-content, focusable popup with a transparent background and
 * the shared popup animation. Constructing it lowers the activity window alpha to 0.3, and
 * dismissing it restores 1.0. Callers pass the layout id and can reach its views through the
 * PopupWindow content view.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.yf.shinetour.R;

public class CustomPopupwindow extends PopupWindow {

	private View mView;

	public CustomPopupwindow(Activity context, int resloutId) {
		super(context);
		initView(context, resloutId);
	}

	private void initView(Activity context, int resloutId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(resloutId, null);
		setContentView(mView);

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimPopupwindow);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The dim is applied at construction time, so it is present before show is called.
		backgroundAlpha(context, (float) 0.3);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(Activity mContext, float bgAlpha) {
		// Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND. Passing 1.0 undoes
		// the alpha but leaves the flag on.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mContext.getWindow().setAttributes(lp);
	}
}
