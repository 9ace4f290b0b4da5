/*
 * Full-height popup showing the equipment code, name, body type and seat count of an international
 * segment. A tap anywhere on it closes it.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yf.Common.InternationalSegementDetail;
import com.yf.shinetour.R;

/**
 * 国际航段的机型说明：机型代码、中文名、机身类型和座位数，点任意处关闭
 */
public class PlaneTypeInfoPopupwindow extends DimPopupWindow {

	public PlaneTypeInfoPopupwindow(Activity context, InternationalSegementDetail segment) {
		super(context, R.layout.pop_plane_type_info, ViewGroup.LayoutParams.MATCH_PARENT, 0x80000000);
		((TextView) view.findViewById(R.id.plane_type_code_tv)).setText(segment.getEquipment());
		((TextView) view.findViewById(R.id.plane_type_name_tv)).setText(segment.getEquipmentName());
		((TextView) view.findViewById(R.id.plane_type_body_tv)).setText(segment.getPlaneType());
		String min = segment.getMinSeatNum();
		String max = segment.getMaxSeatNum();
		((TextView) view.findViewById(R.id.plane_type_seat_tv)).setText(
				min == null || max == null || min.equals(max) ? (max == null ? "" : max) : min + "-" + max);
		dismissOnClick(view);
	}
}
