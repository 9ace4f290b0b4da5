/*
 * Shows the hotel collection grouped by creation date. Each DomesticHotelCollection becomes a row
 * with a date caption and an embedded SwipeMenuListView, which lists that group's hotels through a
 * DomesticHotalCollectionInfoListAdapter. Every getView call gives the embedded list a new menu
 * creator, adapter and click listener for the current group, then resizes it. Swiping a hotel
 * reveals one delete item, and tapping it passes the hotel code to the hosting
 * DomesticHotelCollectionActivity, so the adapter must be created with that activity as its
 * context.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.swipelistview.SwipeMenu;
import com.yf.swipelistview.SwipeMenuCreator;
import com.yf.swipelistview.SwipeMenuItem;
import com.yf.swipelistview.SwipeMenuListView;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCollectionActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelCollection;
import com.yf.shinetour.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 收藏夹按收藏日期分组的列表adapter
 */
public class DomesticHotalCollectionListAdapter extends BaseAdapter {

    private List<DomesticHotelCollection> datas = new ArrayList<DomesticHotelCollection>();
    private Context context;
    private int select = -1, hotelTotalNum = -1;
    FinalBitmap finalBitmap;

    public DomesticHotalCollectionListAdapter(Context mContext,
                                              List<DomesticHotelCollection> mDatas, int hotelTotalNum) {
        context = mContext;
        datas = mDatas;
        this.hotelTotalNum = hotelTotalNum;
        finalBitmap = FinalBitmap.create(mContext);// 初始化FinalBitmap模块
        finalBitmap.configLoadingImage(R.drawable.hotel_no_pic);
        finalBitmap.configLoadfailImage(R.drawable.hotel_no_pic);
    }

    public void upData(List<DomesticHotelCollection> mDatas) {
        datas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DomesticHotelCollection mcontent = datas.get(position);
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.domestichotel_collection_item, null);
            vh.hotal_ListView = (SwipeMenuListView) view.findViewById(R.id.hotal_ListView);
            vh.time_tv = (TextView) view.findViewById(R.id.time_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The caption is the group's create date followed by a space and a fixed label.
        vh.time_tv.setText(mcontent.getCreateDate()+" 收藏");
        // 创建ListView创建器
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Called by the list to build each swipe menu. It adds exactly one item, so the click
            // listener below only ever sees index 0.
            @Override
            public void create(SwipeMenu menu) {
                // 创建选项
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context.getApplicationContext());
                // 设置背景色
                deleteItem.setBackground(new ColorDrawable(Color
                        .parseColor("#ff2c2c")));
                // 设置宽度
                deleteItem.setWidth(dp2px(62));
                // 设置名称
                deleteItem.setTitle("删除");
                // 设置文字大小
                deleteItem.setTitleSize(13);
                // 设置文字颜色
                deleteItem.setTitleColor(Color.WHITE);

                // 添加到menu
                menu.addMenuItem(deleteItem);
            }
        };
        // 给ListView设置创建器
        vh.hotal_ListView.setMenuCreator(creator);
        // A new inner adapter is made on each bind, so the embedded list shows this group's hotels
        // even when the row was recycled from another date.
        DomesticHotalCollectionInfoListAdapter adpter = new DomesticHotalCollectionInfoListAdapter(context, mcontent.getHotelCollectInfos());
        vh.hotal_ListView.setAdapter(adpter);
        // ListView的监听事件
        vh.hotal_ListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(final int position,
                                                SwipeMenu menu, int index) {
                        switch (index) {
                            case 0:
                                // The cast throws ClassCastException unless context is a
                                // DomesticHotelCollectionActivity. The
                                // UnsupportedEncodingException declared by
                                // setDeleteHotelCollection is only printed, and nothing more
                                // happens here.
                                try {
                                    ((DomesticHotelCollectionActivity)context).setDeleteHotelCollection(mcontent.getHotelCollectInfos().get(position).getHotelCode());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                    }
                });

        // Called after setAdapter, so it works on this group's rows rather than whatever a
        // recycled row held before.
        UiUtil.setListViewHeightBasedOnChildren(vh.hotal_ListView);

        return view;
    }

    class ViewHolder {
        TextView time_tv;
        SwipeMenuListView hotal_ListView;// 菜单actionview

    }

    /**
     * Converts dp to pixels using the screen's display metrics, and the cast truncates. For
     * example, 62 dp at density 1.5 gives 93 px, and at density 2.75 it gives 170, since 170.5 is
     * truncated.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

}
