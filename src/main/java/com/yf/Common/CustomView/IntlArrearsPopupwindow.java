/*
 * Full-height dimmed notice about company arrears on international flight orders. Only the
 * acknowledge text dismisses it.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.view.ViewGroup;

import com.yf.shinetour.R;

/**
 * 国际机票提交订单时公司有欠款的提示，点"知道了"关闭。
 */
public class IntlArrearsPopupwindow extends DimPopupWindow {

	public IntlArrearsPopupwindow(Activity context) {
		super(context, R.layout.pop_arrears, ViewGroup.LayoutParams.MATCH_PARENT, 0xb0000000);
		dismissOnClick(view.findViewById(R.id.arrears_know_tv));
	}
}
