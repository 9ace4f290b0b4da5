/*
 * Popup that explains the agreement-price mark on flight lists.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yf.shinetour.R;

/**
 * 航班列表里“协”字的说明气泡（协议价航班），点外面关闭
 */
public class B2GxiePopupWindow extends PopupWindow {

	public B2GxiePopupWindow(Activity context) {
		super(context);
		View mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_b2g_xie, null);
		setContentView(mView);
		// Measures the content with no constraint so its natural height can be used as the window
		// height, while the width stays wrap_content.
		mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(mView.getMeasuredHeight());
		// Being focusable and outside-touchable with a background drawable lets a touch outside
		// close the popup. ColorDrawable(0) is fully transparent.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
