/*
 * A CheckBox whose look comes from the SwitchButton style.
 */
package com.yf.Common.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.yf.shinetour.R;

/**
 * 开关按钮：程序把选中当作关（保险 buy "1"、回冲 "y"、各设置的开启都是未选中），所以画成未选中为开，选中为关
 * （style/SwitchButton 的 drawable/switch_button）；常用乘机人的开关选中为常用（isOftenUse "0"），其布局用复选框的勾
 */
public class SwitchButton extends CheckBox {

	public SwitchButton(Context context) {
		// R.style.SwitchButton is passed as the default style resource, so the look comes from
		// that style and not from a theme attribute.
		super(context, null, 0, R.style.SwitchButton);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs, 0, R.style.SwitchButton);
	}

	/**
	 * Unlike the other two constructors, this one uses the given defStyle and does not apply
	 * R.style.SwitchButton.
	 */
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
