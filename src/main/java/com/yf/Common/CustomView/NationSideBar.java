package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 国籍列表的字母索引条：A-Z 与 #。
 */
public class NationSideBar extends SideBar {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
				"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener1 listener1;

	public NationSideBar(Context context) {
		super(context);
		letters = LETTERS;
	}

	public NationSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = LETTERS;
	}

	public void setOnTouchingLetterChangedListener1(OnTouchingLetterChangedListener1 listener1) {
		this.listener1 = listener1;
	}

	@Override
	protected void letterTouched(String s) {
		if (listener1 != null) {
			listener1.onTouchingLetterChanged(s);
		}
	}

	public interface OnTouchingLetterChangedListener1 {
		void onTouchingLetterChanged(String s);
	}
}
