package com.yf.Common.CustomView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.shinetour.R;

/**
 * 航班列表里"协议"筛选旁的说明气泡。按内容大小设宽高，调用方用 getHeight() 把它放在按钮上方。
 */
public class B2GxiePopupWindow extends PopupWindow {

	public B2GxiePopupWindow(Activity context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_b2g_popupwindow, null);
		((TextView) view.findViewById(R.id.content_tv)).setText("协议价：企业与航空公司签订的协议优惠价格，仅限本企业差旅使用。");
		view.findViewById(R.id.know_tv).setVisibility(View.GONE);
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setContentView(view);
		setWidth(view.getMeasuredWidth());
		setHeight(view.getMeasuredHeight());
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
