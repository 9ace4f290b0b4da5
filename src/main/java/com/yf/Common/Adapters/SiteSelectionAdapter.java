/*
 * Shows an array of strings as a selectable menu whose styling depends on a mode number, list_numb
 * 1, 2 or 3, and on which position is marked selected. Every bind first resets the checkmark, the
 * divider and the title to a common state. The mode branch then highlights the selected row in
 * blue and applies its own backgrounds, dividers and checkmarks. setSelectPostion and
 * getSelectPostion let callers move and read the highlight.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.Util.DensityUtil;
import com.yf.shinetour.R;

/**
 * 功能描述：地址选择适配器类
 */
public class SiteSelectionAdapter extends BaseAdapter {
	private Context context;
	private int selectpostion;// 选择位置
	/**
	 * Chooses the styling branch in getView; any value other than 1 to 3 leaves only the common
	 * setup.
	 */
	private int list_numb;
	private String datas[];
	/**
	 * When true, the selected row in modes 2 and 3 also shows the checkmark icon.
	 */
	private boolean isCanGou;
    private int menuTitlePadding;
    /**
     * Read only in mode 2: true styles rows with background drawables on site_rl, false shows the
     * divider instead.
     */
    private boolean isExlist;
	public SiteSelectionAdapter(Context context, int selectpostion,int list_numb,
			String[] datas, boolean isCanGou,boolean isExlist) {
		this.context = context;
		this.list_numb = list_numb;
		this.datas = datas;
		this.isCanGou = isCanGou;
		this.isExlist = isExlist;
		this.selectpostion = selectpostion;
		// 14 dp is converted to pixels once and used as the title's left padding on every row.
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
		Viewholder vh;
		if (convertView == null) {
			vh = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_site_selection_domestichotel, null);
			vh.memu_title = (TextView) convertView.findViewById(R.id.memu_title);
			vh.iv_gou = (ImageView) convertView.findViewById(R.id.iv_gou);
			vh.v = convertView.findViewById(R.id.v1);
			vh.site_rl = (RelativeLayout)convertView.findViewById(R.id.site_rl);
			convertView.setTag(vh);
		} else {
			vh = (Viewholder) convertView.getTag();
		}
		//设置对号图标  分隔线不可见  
		vh.iv_gou.setVisibility(View.GONE);
		vh.v.setVisibility(View.GONE);
		//设置标题可见
		vh.memu_title.setVisibility(View.VISIBLE);
		vh.memu_title.setText(datas[position]);
		vh.memu_title.setPadding(menuTitlePadding, 0, 0, 0);
		vh.memu_title.setTextSize(12);
		switch (list_numb) {
			case 1:
				if (selectpostion == position) {
					vh.memu_title.setTextColor(context.getResources().getColor(R.color.bluer_color));
					// Mode 1 sets the selected background on the whole row and clears it with
					// resource 0 for the other rows, so a recycled row does not keep the
					// highlight.
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_select_item_bg));
				} else {
					vh.memu_title.setTextColor(context.getResources().getColor(R.color.shintour_888888));
					convertView.setBackgroundResource(0);
				}
				break;
			case 2:
				if (selectpostion == position) {
					vh.memu_title.setTextColor(context.getResources().getColor(R.color.bluer_color));
					if (isExlist) {
						vh.site_rl.setBackgroundResource(R.drawable.domestichotel_local_item_j);
					}else{
						// Without isExlist the divider shows on both selected and unselected rows;
						// only the text color and the checkmark differ.
						vh.v.setVisibility(View.VISIBLE);	
					}
					
					if (isCanGou) {
						vh.iv_gou.setVisibility(View.VISIBLE);
					}
				} else {
					if (isExlist) {
						vh.site_rl.setBackgroundResource(R.drawable.dpmestichotel_local_item_v);
					}else{
						vh.v.setVisibility(View.VISIBLE);
					}
					vh.memu_title.setTextColor(context.getResources().getColor(R.color.shintour_888888));
				}
				
				break;
			case 3:
				if (selectpostion == position) {
					vh.memu_title.setTextColor(context.getResources().getColor(R.color.bluer_color));
					if (isCanGou) {
						vh.iv_gou.setVisibility(View.VISIBLE);
					}
				} else {
					vh.memu_title.setTextColor(context.getResources().getColor(R.color.h585858));
				}
				// Mode 3 shows the divider on every row, whatever the selection.
				vh.v.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
		return convertView;
	}

	/**设置选择位置*/
	public  void setSelectPostion(int in){
		selectpostion = in;
	}
	/**返回选择的位置*/
	public int getSelectPostion(){
		return  selectpostion;
	}
	class Viewholder {
		TextView memu_title;
		ImageView iv_gou;
		View v;
		RelativeLayout site_rl;
	}
}
