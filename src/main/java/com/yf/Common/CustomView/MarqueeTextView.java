/*
 * TextView that always reports that it has focus, so marquee scrolling set in its layout keeps
 * running without real focus.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的 TextView，长文字以跑马灯滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
