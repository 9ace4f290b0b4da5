/*
 * Base popup for subclasses. It inflates the given layout into view, spans the full width, uses
 * the given height, takes focus, and fills its background with the ARGB dimColor through a
 * ColorDrawable. Subclasses then fill view and call dismissOnClick on their close controls.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 铺满宽度、可获焦点、背景半透明的弹窗：子类给出布局、高度和背景色，再往 view 里填内容
 */
public class DimPopupWindow extends PopupWindow {

	/** 弹窗的内容视图 */
	protected View view;

	public DimPopupWindow(Activity context, int layoutId, int height, int dimColor) {
		super(context);
		view = LayoutInflater.from(context).inflate(layoutId, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(dimColor));
	}

	/** 点 v 关闭弹窗 */
	protected void dismissOnClick(View v) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
