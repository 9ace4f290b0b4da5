/*
 * Shows a pop-up list of certificates and highlights the one at selectId. The selection lives in a
 * static map from row index to Boolean, so any code can read or replace it through the static
 * accessors without a reference to the adapter. Building a new adapter replaces that map for every
 * instance. Highlighted rows get blue text and a check icon, and the others get black text and a
 * white button.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.PsngrCertificates;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

public class ZJpopwindowAdapter extends BaseAdapter {

	private Context context;
	private List<PsngrCertificates> zjlist;
	private int selectId;
	/**
	 * Static, so it is shared by all instances and is overwritten each time an adapter is
	 * constructed.
	 */
	public static HashMap<Integer, Boolean> pxDefalout;
	public ZJpopwindowAdapter(Context context,int selectId,
			List<PsngrCertificates> zjlist) {
		this.context = context;
		this.selectId = selectId;
		this.zjlist = zjlist;
		init();
	}

	/**
	 * Marks each index false except selectId. A selectId outside 0 to size-1 leaves every row
	 * unchecked. For example, 3 certificates with selectId 1 give {0=false, 1=true, 2=false}.
	 */
	private void init() {
		pxDefalout = new HashMap<Integer, Boolean>();
		for (int i = 0; i < zjlist.size(); i++) {
			pxDefalout.put(i, false);
			if (i==selectId) {
				pxDefalout.put(i, true);
			}
		}
		setPxDefalout(pxDefalout);
	}

	public static HashMap<Integer, Boolean> getPxDefalout() {
		return pxDefalout;
	}

	public static void setPxDefalout(HashMap<Integer, Boolean> pxDefalout) {
		ZJpopwindowAdapter.pxDefalout = pxDefalout;
	}

	@Override
	public int getCount() {
		return zjlist.size();
	}

	@Override
	public Object getItem(int position) {
		return zjlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_zj_popwindow, null);
			viewHolder.zj_type = (TextView) convertView
					.findViewById(R.id.zj_popup_window_tv);
			viewHolder.zj_number = (TextView) convertView
					.findViewById(R.id.zj_number_popup_window_tv);
			viewHolder.cb = (CheckBox) convertView
					.findViewById(R.id.zj_popup_window_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PsngrCertificates certificates=zjlist.get(position);
		// Every row index must have a map entry. A missing one returns null, and unboxing it
		// throws NullPointerException, so the list must not grow unless the map is rebuilt.
		viewHolder.cb.setChecked(getPxDefalout().get(position));
		viewHolder.zj_type.setText(certificates.getCertType());
		viewHolder.zj_number.setText(certificates.getCertNumber());
		if (getPxDefalout().get(position)) {
			viewHolder.zj_type.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.zj_number.setTextColor(Color.parseColor("#4499ff"));
			// The selected and unselected looks are both set on every bind, so a recycled view
			// never keeps another row's colours or icon.
			viewHolder.cb.setButtonDrawable(R.drawable.reason_check_icon);
		}else {
			viewHolder.zj_type.setTextColor(Color.parseColor("#000000"));
			viewHolder.zj_number.setTextColor(Color.parseColor("#000000"));
			viewHolder.cb.setButtonDrawable(R.color.white);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView zj_type;
		ImageView iv;
		TextView zj_number;
		public CheckBox cb;
	}

}
