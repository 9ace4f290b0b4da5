/*
 * LinearLayout fixed to vertical orientation in both constructors, so the guest names added to it
 * stack one per row. This also overrides any orientation set in XML.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 分房时一个房间里的旅客名字容器，名字一行一个往下排。
 */
public class ItemContainer extends LinearLayout {

	public ItemContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ItemContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
