/*
 * Single-choice list of ID type names: the row at selectPosition is drawn blue with its check
 * mark, and every other row is grey with the mark hidden.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 信用卡担保：持卡人证件类型的单选列表，选中的一行高亮并打勾
 */
public class DomHotelChooseIDcardAdapter extends SimpleListAdapter<String> {
	/**
	 * Starts at 0, so the first row is checked before any call to setSelectPosition.
	 */
	private int selectPosition = 0;

	public DomHotelChooseIDcardAdapter(List<String> list, Context context) {
		super(context, list, R.layout.item_dom_hotel_choose_idcard);
	}

	/**
	 * Redraws the whole list, so the old row loses its mark and the new one gains it; a value
	 * outside the list leaves no row checked.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View view, String name, int position) {
		TextView tv = (TextView) view.findViewById(R.id.idcard_name_tv);
		ImageView iv = (ImageView) view.findViewById(R.id.idcard_check_iv);
		tv.setText(name);
		if (position == selectPosition) {
			tv.setTextColor(Color.parseColor("#4499ff"));
			iv.setVisibility(View.VISIBLE);
		} else {
			tv.setTextColor(Color.parseColor("#585858"));
			iv.setVisibility(View.GONE);
		}
	}
}
