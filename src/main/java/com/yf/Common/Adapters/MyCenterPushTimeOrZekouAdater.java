/*
 * List adapter that shows one string per row in a single TextView.
 */
package com.yf.Common.Adapters;

import android.view.View;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.util.Arrays;
import java.util.List;

/**
 * 低价推送里选起飞时段或折扣的列表：一行一项文字（国际机票的舱位列表沿用它）
 */
public class MyCenterPushTimeOrZekouAdater extends SimpleListAdapter<String> {

	public MyCenterPushTimeOrZekouAdater(String[] item) {
		// Arrays.asList gives a fixed-size view backed by the array, so later writes to the array
		// show up in the list. A null array throws here.
		this(Arrays.asList(item));
	}

	protected MyCenterPushTimeOrZekouAdater(List<String> item) {
		super(null, item, R.layout.item_time_or_zekour);
	}

	@Override
	protected void bind(View view, String text, int position) {
		((TextView) view.findViewById(R.id.time_or_zekou_tv)).setText(text);
	}
}
