package com.yf.Common.CustomView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.InternationalSegementDetail;
import com.yf.shinetour.R;

/**
 * 国际航段的机型说明：机型代码、机型名称与大小。点任意处关闭。
 */
public class PlaneTypeInfoPopupwindow extends PopupWindow {

	public PlaneTypeInfoPopupwindow(Activity context, InternationalSegementDetail segment) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_plane_type_info, null);
		((TextView) view.findViewById(R.id.plane_type_code_tv)).setText(segment.getEquipment() == null ? "" : segment.getEquipment());
		((TextView) view.findViewById(R.id.plane_type_name_tv)).setText(segment.getEquipmentName() == null ? "" : segment.getEquipmentName());
		((TextView) view.findViewById(R.id.plane_type_size_tv)).setText(segment.getPlaneType() == null ? "" : segment.getPlaneType());
		view.setOnClickListener(new View.OnClickListener() {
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
