/*
 * Adapts an array of sort-option labels to checkbox rows for a list, where exactly the row at the
 * given selected index starts checked. The checked state lives in a static map shared by every
 * instance and reachable through static getter and setter, so other code can change the selection
 * and then redraw the list. Each new adapter replaces that map, keyed by position.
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

import com.yf.shinetour.R;

import java.util.HashMap;

/**
 * 设置排序方式适配器
 */
public class PXpopwindowAdapter extends BaseAdapter{

	/**
	 * Used only to inflate the row layout.
	 */
	private Context context;
	/**
	 * Index of the option to mark on construction; a value outside 0..px.length-1 leaves every row
	 * unchecked.
	 */
	private int selectId;
	/**
	 * Position-to-checked map read by getView on each bind; static, so the last adapter built owns
	 * it.
	 */
	public static HashMap<Integer, Boolean> pxDefalout;
	/**
	 * 排序方式
	 */
	private String[] px = null;

	public PXpopwindowAdapter(Context context,int selectId,String[] px) {
		this.context = context;
		this.selectId = selectId;
		this.px = px;
		init();
	}

	/**
	 * 初始化默认
	 */
	private void init() {
		// Rebuilt from scratch so a previous adapter's selection does not leak into this one.
		pxDefalout = new HashMap<Integer, Boolean>();
		for (int i = 0; i < px.length; i++) {
			pxDefalout.put(i,false);
			if (i==selectId ) {
				pxDefalout.put(i,true);
			}
		}
	}
	
	public static  HashMap<Integer, Boolean> getPxDefalout(){
		return pxDefalout;
	}
	/**
	 * 改变默认
	 */
	public static void setPxDefalout(HashMap<Integer, Boolean> pxDefalout) {
		// The supplied map must hold an entry for every position, or getView fails unboxing a null
		// Boolean.
		PXpopwindowAdapter.pxDefalout = pxDefalout;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_px_popwindow, null);
			viewHolder.tv =  (TextView) convertView.findViewById(R.id.filter_by_px_popup_window_tv);
			viewHolder.cb =  (CheckBox) convertView.findViewById(R.id.filter_by_px_popup_window_cb);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv.setText(px[position]);
		// The map is read twice, once for the box and once for styling, so both stay in step for
		// the same bind.
		viewHolder.cb.setChecked(getPxDefalout().get(position));
		if (getPxDefalout().get(position)) {
			viewHolder.tv.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.cb.setButtonDrawable(R.drawable.city_gou);
		}else{
			// Unchecked rows reset to black with a plain white button, undoing any checked styling
			// from a recycled view.
			viewHolder.tv.setTextColor(Color.parseColor("#000000"));
			viewHolder.cb.setButtonDrawable(R.color.white);
		}
		return convertView;
	}
	
	public static class ViewHolder{
		TextView tv;
		ImageView iv;
		public CheckBox cb;
	}

}
