package com.yf.Common.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点一下切换开/关，状态变化时回调 CompoundButton.OnCheckedChangeListener。
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		super(context);
		setClickable(true);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setText(checked ? "开" : "关");
	}
}
