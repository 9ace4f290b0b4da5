/*
 * Lists HotelLandMarkChildType entries by their lCTNameCN and styles the row at selectPosition
 * differently from all others. Callers move the highlight with updateListView, which stores the
 * new index and triggers a redraw, so getView repaints every visible row against that index.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Module.DomesticHotel.Model.Object.HotelLandMarkChildType;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 子菜单选项的界面listAdapter
 */

public class DomHotelSubSelectAdapter extends BaseAdapter {
    private List<HotelLandMarkChildType> dataList;
    private Context context;

    static class ViewHolder {
        TextView textview;
        ImageView point;
        View topLineView, bottomLineView, rightLineView;
    }

    /**
     * Index into dataList of the highlighted row; a value outside 0..size-1, such as -1, leaves no
     * row highlighted.
     */
    private int selectPosition;//选中的位置

    /**
     * 改变选中的位置
     *
     * @param position
     */
    public void updateListView(int position) {
        // The position has to be stored before notifyDataSetChanged, because the redraw it starts
        // reads selectPosition.
        setSelectPosition(position);
        notifyDataSetChanged();
    }

    public DomHotelSubSelectAdapter(List<HotelLandMarkChildType> dataList, Context context, int selectPosition) {
        this.dataList = dataList;
        this.context = context;
        setSelectPosition(selectPosition);
    }

    @Override
    public int getCount() {
        return dataList.size();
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
        // On a recycled row, this holder is discarded and replaced by the one stored in the view's
        // tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dom_hotel_sub_select_list, null);
            viewHolder.textview = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.point = (ImageView) view.findViewById(R.id.point_img);
            viewHolder.topLineView = view.findViewById(R.id.top_line_view);
            viewHolder.bottomLineView = view.findViewById(R.id.bottom_line_view);
            viewHolder.rightLineView = view.findViewById(R.id.right_line_view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textview.setText(dataList.get(i).getlCTNameCN());
        // Both branches set the marker, all three lines, the text colour and the background,
        // because a recycled row may still carry the other state's styling.
        if (i == selectPosition) {
            // 设置选中效果
            viewHolder.point.setVisibility(View.VISIBLE);
            viewHolder.topLineView.setVisibility(View.VISIBLE);
            viewHolder.bottomLineView.setVisibility(View.VISIBLE);
            // The selected row shows its marker and its top and bottom lines and hides the right
            // line. Every other row shows only the right line, with the alternate text colour and
            // background.
            viewHolder.rightLineView.setVisibility(View.GONE);
            viewHolder.textview.setTextColor(context.getResources().getColor(R.color.bluer_color));
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.point.setVisibility(View.GONE);
            viewHolder.topLineView.setVisibility(View.GONE);
            viewHolder.bottomLineView.setVisibility(View.GONE);
            viewHolder.rightLineView.setVisibility(View.VISIBLE);
            viewHolder.textview.setTextColor(context.getResources().getColor(R.color.h585858));
            view.setBackgroundColor(context.getResources().getColor(R.color.efefef));
        }
        return view;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

}
