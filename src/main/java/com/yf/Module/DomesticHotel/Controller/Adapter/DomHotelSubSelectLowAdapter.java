/*
 * List of stations with at most one checked row, at selectPositon. The data list and the checked
 * row can each be changed; every such change except setSelectPositon also triggers a redraw.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.Adapters.SimpleListAdapter;
import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 子菜单右侧（地铁站）的listAdapter，选中的站点打勾
 */
public class DomHotelSubSelectLowAdapter extends SimpleListAdapter<HotelLandMark> {
    private int selectPositon;//选中的位置

    /**
     * The starting check position comes from the caller; -1 or any out-of-range value checks
     * nothing.
     */
    public DomHotelSubSelectLowAdapter(List<HotelLandMark> dataList, Context context, int selectPositon) {
        super(context, dataList, R.layout.item_dom_hotel_sub_select_low_list);
        this.selectPositon = selectPositon;
    }

    /**
     * 换一条线路的站点
     */
    public void updateListView(List<HotelLandMark> dataList) {
        // Replaces the inherited list field and keeps selectPositon, so the same index stays
        // checked in the new list unless updaCheck is called.
        this.list = dataList;
        notifyDataSetChanged();
    }

    /**
     * 改变打勾的位置，-1 为都不选
     */
    public void updaCheck(int position) {
        setSelectPositon(position);
        notifyDataSetChanged();
    }

    /**
     * Changes the position without notifyDataSetChanged; visible rows update only when the list
     * redraws, as updaCheck makes it do.
     */
    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }

    @Override
    protected void bind(View view, HotelLandMark item, int i) {
        TextView textview = (TextView) view.findViewById(R.id.name_tv);
        ImageView check = (ImageView) view.findViewById(R.id.check_img);
        textview.setText(item.getlNameCN());
        // Colors come from resources: bluer_color for the checked row, h585858 otherwise.
        if (i == selectPositon) {
            check.setVisibility(View.VISIBLE);
            textview.setTextColor(context.getResources().getColor(R.color.bluer_color));
        } else {
            check.setVisibility(View.GONE);
            textview.setTextColor(context.getResources().getColor(R.color.h585858));
        }
    }
}
