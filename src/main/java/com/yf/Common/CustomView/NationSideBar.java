/*
 * Index bar for the nationality list. It stores 27 entries, "#" followed by A to Z, in the
 * inherited b. setOnTouchingLetterChangedListener1 accepts the narrowed listener type and passes
 * it to SideBar's setter.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 国籍列表的字母索引条，“#”为顶部
 */
public class NationSideBar extends SideBar {

	public NationSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		b = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" };
	}

	public void setOnTouchingLetterChangedListener1(OnTouchingLetterChangedListener1 listener) {
		setOnTouchingLetterChangedListener(listener);
	}

	public interface OnTouchingLetterChangedListener1 extends SideBar.OnTouchingLetterChangedListener {
	}
}
