package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.yf.Common.InternationalSegementDetail;
import com.yf.shinetour.R;

/**
 * 国际航段的机型说明：机型代码、中文名、机身类型和座位数，点任意处关闭
 */
public class PlaneTypeInfoPopupwindow extends PopupWindow {

	public PlaneTypeInfoPopupwindow(Activity context, InternationalSegementDetail segment) {
		super(context);
		View mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pop_plane_type_info, null);
		((TextView) mView.findViewById(R.id.plane_type_code_tv)).setText(segment.getEquipment());
		((TextView) mView.findViewById(R.id.plane_type_name_tv)).setText(segment.getEquipmentName());
		((TextView) mView.findViewById(R.id.plane_type_body_tv)).setText(segment.getPlaneType());
		String min = segment.getMinSeatNum();
		String max = segment.getMaxSeatNum();
		((TextView) mView.findViewById(R.id.plane_type_seat_tv)).setText(
				min == null || max == null || min.equals(max) ? (max == null ? "" : max) : min + "-" + max);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
