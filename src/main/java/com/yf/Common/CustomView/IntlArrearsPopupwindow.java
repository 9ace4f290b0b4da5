package com.yf.Common.CustomView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yf.shinetour.R;

/**
 * 国际机票提交订单时公司有欠款的提示，点"知道了"关闭。
 */
public class IntlArrearsPopupwindow extends PopupWindow {

	public IntlArrearsPopupwindow(Activity context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_arrears, null);
		view.findViewById(R.id.arrears_know_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
