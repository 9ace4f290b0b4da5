/*
 * A TextView with no extra behaviour; its two constructors allow creation from code or from an XML
 * layout.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时时钟显示
 */
public class CustomDigitalClock extends TextView {

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
