/*
 * Insurance details popup that passes its arguments to InsuranceDetailPopupWindow and adds
 * nothing.
 */
package com.yf.Common.CustomView;

import android.app.Activity;

import com.yf.Common.InsuranceDetail;

/**
 * 填写订单页的保险说明弹框，显示内容与 InsuranceDetailPopupWindow 相同。
 */
public class InsuranceDetailPopOld extends InsuranceDetailPopupWindow {

	public InsuranceDetailPopOld(Activity context, InsuranceDetail insuranceDetail) {
		super(context, insuranceDetail);
	}
}
