/*
 * Shows certificates in a pop-up list with one row marked as chosen. The mark lives in a static
 * map from row position to flag, built by the constructor with only selectId set true; getView
 * reads it to check the box, color the text orange and show a tick drawable, or else use black
 * text and a white button. Because the map is static it is shared by all instances and reachable
 * through getPxDefalout and setPxDefalout, and each new adapter replaces it.
 */
package com.yf.Adapters;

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

	private List<PsngrCertificates> zjlist;
	private Context context;
	 private int selectId;//标识选择的Item
		public static HashMap<Integer, Boolean> pxDefalout;

	public ZJpopwindowAdapter(Context context, int selectId,
			List<PsngrCertificates> zjlist) {
		super();
		this.context = context;
		this.selectId = selectId;
		this.zjlist = zjlist;
		init();
	}
	/**
	 * One entry per certificate; a selectId outside 0 to size minus 1 leaves every flag false.
	 */
	private void init(){
		pxDefalout = new HashMap<Integer, Boolean>();
		for(int i=0;i<zjlist.size();i++){
			pxDefalout.put(i, false);
			if(i==selectId){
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
	public int getCount() {
		return zjlist.size();
	}

	public Object getItem(int position) {
		return zjlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_zj_popwindow, null);
			viewHolder.zj_type = (TextView) convertView
					.findViewById(R.id.zj_popup_window_tv);
			viewHolder.zj_number=(TextView) convertView.findViewById(R.id.zj_number_popup_window_tv);
			viewHolder.cb=(CheckBox) convertView.findViewById(R.id.zj_popup_window_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PsngrCertificates item=zjlist.get(position);
		
		// The row's look follows only the flag map, so flags changed through setPxDefalout show
		// once getView runs again.
		viewHolder.cb.setChecked(getPxDefalout().get(position));
		viewHolder.zj_type.setText(item.getCertType());
		viewHolder.zj_number.setText(item.getCertNumber());
		if(getPxDefalout().get(position)){
			viewHolder.zj_type.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.zj_number.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.cb.setButtonDrawable(R.drawable.city_gou);
		}else{
			viewHolder.zj_type.setTextColor(Color.parseColor("#000000"));
			viewHolder.zj_number.setTextColor(Color.parseColor("#000000"));
			viewHolder.cb.setButtonDrawable(R.color.white);
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView zj_type;
		TextView zj_number;
		public CheckBox cb;
		ImageView iv;
	}

}
