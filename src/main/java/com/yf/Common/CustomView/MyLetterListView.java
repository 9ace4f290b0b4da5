/*
 * Index bar for city lists. It sets the inherited b to 29 entries: three Chinese labels followed
 * by A to Z. The nested listener interface only narrows SideBar's listener type.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带“定位”“历史”“热门”的城市字母索引条
 */
public class MyLetterListView extends SideBar {

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		b = new String[] { "定位", "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
				"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	}

	public interface OnTouchingLetterChangedListener extends SideBar.OnTouchingLetterChangedListener {
	}
}
