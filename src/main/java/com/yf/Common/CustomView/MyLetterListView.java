package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表的索引条：定位、历史、热门，然后 A-Z。
 */
public class MyLetterListView extends SideBar {

	private static final String[] LETTERS = { "定位", "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
				"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;

	public MyLetterListView(Context context) {
		super(context);
		letters = LETTERS;
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = LETTERS;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void letterTouched(String s) {
		if (listener != null) {
			listener.onTouchingLetterChanged(s);
		}
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
