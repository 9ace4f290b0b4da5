package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Model.Object.HotelLandMark;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 子菜单右侧（地铁站）的listAdapter，选中的站点打勾
 */
public class DomHotelSubSelectLowAdapter extends BaseAdapter {
    private List<HotelLandMark> dataList;
    private Context context;
    private int selectPositon;//选中的位置

    public DomHotelSubSelectLowAdapter(List<HotelLandMark> dataList, Context context, int selectPositon) {
        this.dataList = dataList;
        this.context = context;
        this.selectPositon = selectPositon;
    }

    /**
     * 换一条线路的站点
     */
    public void updateListView(List<HotelLandMark> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 改变打勾的位置，-1 为都不选
     */
    public void updaCheck(int position) {
        setSelectPositon(position);
        notifyDataSetChanged();
    }

    public void setSelectPositon(int selectPositon) {
        this.selectPositon = selectPositon;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dom_hotel_sub_select_low_list, null);
        }
        TextView textview = (TextView) view.findViewById(R.id.name_tv);
        ImageView check = (ImageView) view.findViewById(R.id.check_img);
        textview.setText(dataList.get(i).getlNameCN());
        if (i == selectPositon) {
            check.setVisibility(View.VISIBLE);
            textview.setTextColor(context.getResources().getColor(R.color.bluer_color));
        } else {
            check.setVisibility(View.GONE);
            textview.setTextColor(context.getResources().getColor(R.color.h585858));
        }
        return view;
    }
}
