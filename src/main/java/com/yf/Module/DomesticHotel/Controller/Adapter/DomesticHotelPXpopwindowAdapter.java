/*
 * Shows an array of option labels with one checkbox per row and marks exactly one as selected. The
 * constructor fills a static position-to-flag map in which only the index equal to selectId is
 * true. getView reads that map for every row to set the check state, the text color and the
 * checkbox drawable. The map is static, so it is shared by all instances and by any code using the
 * static getter and setter, and constructing a new adapter replaces the previous adapter's state.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.util.HashMap;

public class DomesticHotelPXpopwindowAdapter extends BaseAdapter {
	private String[] px = null;
	private Context context;
	private int selectId;

	public DomesticHotelPXpopwindowAdapter(Context context, int selectId, String[] px) {
		this.context = context;
		this.selectId = selectId;
		this.px = px;
		init();
	}

	/**
	 * Maps every position to false except selectId. For example, three labels with selectId 1 give
	 * {0:false, 1:true, 2:false}. A selectId outside the array leaves every entry false.
	 */
	private void init() {
		pxDefalout = new HashMap<>();
		for (int i = 0; i < px.length; i++) {
			pxDefalout.put(i, false);
			if (i == selectId) {
				pxDefalout.put(i, true);
			}
		}
	}

	public static HashMap<Integer, Boolean> pxDefalout;

	public static HashMap<Integer, Boolean> getPxDefalout() {
		return pxDefalout;
	}

	public static void setPxDefalout(HashMap<Integer, Boolean> pxDefalout) {
		DomesticHotelPXpopwindowAdapter.pxDefalout = pxDefalout;
	}

	@Override
	public int getCount() {
		return px.length;
	}

	@Override
	public Object getItem(int position) {
		return px[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_px_popwindow, null);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.filter_by_px_popup_window_tv);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.filter_by_px_popup_window_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv.setText(px[position]);
		viewHolder.tv.setTextSize(13f);
		// The stored Boolean is unboxed here, so the shared map must hold a key for every
		// position, including a map installed through setPxDefalout.
		viewHolder.cb.setChecked(getPxDefalout().get(position));
		if (getPxDefalout().get(position)) {
			viewHolder.tv.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.cb.setButtonDrawable(R.drawable.reason_check_icon);

		} else {
			viewHolder.tv.setTextColor(Color.parseColor("#585858"));
			// Unselected rows use the white color resource as the button drawable in place of the
			// check icon.
			viewHolder.cb.setButtonDrawable(R.color.white);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv;
		ImageView iv;
		public CheckBox cb;
	}

}
