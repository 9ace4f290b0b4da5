package com.yf.Common.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示倒计时的时钟文字
 */
public class CustomDigitalClock extends TextView {

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
