/*
 * Shows an array of strings as a menu list and highlights the entry at selectpostion. list_numb
 * chooses one of three styles. Style 1 uses a selected background drawable. Style 2 uses per-row
 * backgrounds when isExlist is set and a check mark when isCanGou is set. Style 3 shows only the
 * optional check mark. Each bind first resets the title and hides the check mark, then applies the
 * chosen style. setSelectPostion changes which row counts as selected.
 */
package com.yf.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Util.DensityUtil;
import com.yf.shinetour.R;

public class SiteSelectionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Style selector read by getView. Only 1, 2 and 3 apply styling, and other values leave the
	 * row with only its reset text settings.
	 */
	private int list_numb;
	private String[] datas;
	private boolean isCanGou;
	private boolean isExlist;
	private int selectpostion;
	/**
	 * 14dp converted to pixels once in the constructor for the title's left padding, instead of on
	 * each bind.
	 */
	private int menuTitlePadding;

	public SiteSelectionAdapter(Context context, int selectpostion, int list_numb, String[] datas, boolean isCanGou,
			boolean isExlist) {
		super();
		this.context = context;
		this.list_numb = list_numb;
		this.datas = datas;
		this.isCanGou = isCanGou;
		this.isExlist = isExlist;
		this.selectpostion = selectpostion;
		menuTitlePadding = DensityUtil.dip2px(context, 14);
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder vh = null;
		if (convertView == null) {
			vh = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_site_selection, null);
			vh.memu_title = (TextView) convertView.findViewById(R.id.memu_title);
			vh.iv_gou = (ImageView) convertView.findViewById(R.id.iv_gou);
			convertView.setTag(vh);
		} else {
			vh = (Viewholder) convertView.getTag();
		}
		// Reset on every bind so that a recycled row showing a check mark or a custom style starts
		// clean. The styles below then turn on only what they need.
		vh.iv_gou.setVisibility(View.GONE);
		vh.memu_title.setVisibility(View.VISIBLE);
		vh.memu_title.setText(datas[position]);
		vh.memu_title.setPadding(menuTitlePadding, 0, 0, 0);
		vh.memu_title.setTextSize(13);
		switch (list_numb) {
		// Selected rows get the orange text and menu_select_item_bg. Others get grey text and no
		// background.
		case 1:
			if (selectpostion == position) {
				vh.memu_title.setTextColor(context.getResources().getColor(R.color.shintour_f6a53d));
				convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_select_item_bg));
			} else {
				vh.memu_title.setTextColor(context.getResources().getColor(R.color.shintour_888888));
				convertView.setBackgroundResource(0);
			}
			break;
		// With isExlist, selected and unselected rows get distinct background drawables (_j and
		// _v); without it, the background is cleared. The check mark shows only on the selected
		// row and only when isCanGou is set.
		case 2:
			if (selectpostion == position) {
				vh.memu_title.setTextColor(context.getResources().getColor(R.color.shintour_f6a53d));
				if (isExlist) {
					convertView.setBackgroundResource(R.drawable.hotel_local_item_j);
				} else {
					convertView.setBackgroundResource(0);
				}
				if (isCanGou) {
					vh.iv_gou.setVisibility(View.VISIBLE);
				}
			} else {
				if (isExlist) {
					convertView.setBackgroundResource(R.drawable.hotel_local_item_v);
				} else {
					convertView.setBackgroundResource(0);
				}
				vh.memu_title.setTextColor(context.getResources().getColor(R.color.black));
			}
			break;
		// Background is always cleared, and selection shows only as orange text plus an optional
		// check mark.
		case 3:
			if (selectpostion == position) {
				vh.memu_title.setTextColor(context.getResources().getColor(R.color.shintour_f6a53d));
				if (isCanGou) {
					vh.iv_gou.setVisibility(View.VISIBLE);
				}
			} else {
				vh.memu_title.setTextColor(context.getResources().getColor(R.color.black));
			}
			convertView.setBackgroundResource(0);
			break;

		// The background is left untouched here, so a recycled view keeps whatever background it
		// last had.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Only stores the index. Rows restyle after the adapter's notifyDataSetChanged runs or the
	 * list redraws its rows.
	 */
	public void setSelectPostion(int in) {
		selectpostion = in;
	}

	public int getSelectPostion() {
		return selectpostion;
	}

	class Viewholder {
		TextView memu_title;
		ImageView iv_gou;
	}
}
