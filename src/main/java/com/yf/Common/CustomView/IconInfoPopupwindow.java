/*
 * Full-height dimmed popup that explains a price mark. Only "b2g" shows the agreement-price text;
 * any other value, null included, shows the B2C text. The close text dismisses it.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yf.shinetour.R;

/**
 * 点航班上的 B2C / B2G 标志时弹出的说明。type 为 "b2c" 或 "b2g"。
 */
public class IconInfoPopupwindow extends DimPopupWindow {

	public IconInfoPopupwindow(Activity context, String type) {
		super(context, R.layout.pop_icon_info, ViewGroup.LayoutParams.MATCH_PARENT, 0xb0000000);
		TextView title = (TextView) view.findViewById(R.id.icon_info_title_tv);
		TextView content = (TextView) view.findViewById(R.id.icon_info_content_tv);
		if ("b2g".equals(type)) {
			title.setText("B2G");
			content.setText("该价格为企业差旅协议价，退改签以协议规定为准。");
		} else {
			title.setText("B2C");
			content.setText("该价格为航空公司官网直销价，退改签以航空公司规定为准。");
		}
		dismissOnClick(view.findViewById(R.id.icon_info_close_tv));
	}
}
