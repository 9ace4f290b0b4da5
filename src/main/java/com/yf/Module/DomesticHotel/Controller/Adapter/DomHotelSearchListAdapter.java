/*
 * Backs the hotel search result list. Each DestinationMark becomes one row showing its destination
 * name and city joined by a comma, plus a label for its destination type. When a non-empty gjzStr
 * is given, getView asks setWeiZi for every place that string occurs in the row text and colours
 * each range with a ForegroundColorSpan. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.DestinationMark;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店搜索页面
 * <p/>
 * 搜索结果列表Adapter
 *
 */
public class DomHotelSearchListAdapter extends BaseAdapter {
    private List<DestinationMark> dataList;
    private Context context;
    private String gjzStr;

    static class ViewHolder {
        TextView contentTv;
        TextView typeTv;
    }

    /**
     * The list is held by reference, so changes made to it elsewhere appear on the next redraw;
     * gjzStr stays fixed for the adapter's life.
     */
    public DomHotelSearchListAdapter(List<DestinationMark> dataList, Context context, String gjzStr) {
        this.dataList = dataList;
        this.context = context;
        this.gjzStr = gjzStr;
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
        ViewHolder viewHolder;
        // A row is inflated only when the list has none to recycle, and a recycled row already
        // carries its ViewHolder in its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_dom_hotel_search_result, null);
            viewHolder.contentTv = (TextView) view.findViewById(R.id.content_tv);
            viewHolder.typeTv = (TextView) view.findViewById(R.id.type_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String str = dataList.get(i).getDestinationName()+","+dataList.get(i).getCityName();
        // A null or empty gjzStr skips highlighting, and setWeiZi must never receive an empty key,
        // since indexOf of an empty string matches at 0 every time.
        if (gjzStr != null && !"".equals(gjzStr)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
            List<String> weiziList = new ArrayList<>();
            List<String> nn = setWeiZi(weiziList, str, 0, spannableString, gjzStr, 0);
            for (int q = 0; q < nn.size(); q++) {
                // Each entry holds "start,end" as absolute character offsets into str, with end
                // exclusive, so the two values go straight into setSpan.
                String[] wz = nn.get(q).split(",");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4499ff")), Integer.valueOf(wz[0]), Integer.valueOf(wz[1]), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.contentTv.setText(spannableString);
        } else {
            viewHolder.contentTv.setText(str);
        }
        viewHolder.typeTv.setText(enToCh(dataList.get(i).getDestinationType()));
        return view;
    }

    /**
     * Maps a destination type key to its display label; null or any unlisted key yields an empty
     * string, which leaves the type label blank.
     */
    private String enToCh(String typeStr) {
        return "hotel".equals(typeStr) ? "酒店" : "metro".equals(typeStr) ? "地铁站" : "train".equals(typeStr) ? "火车站" : "airport".equals(typeStr)
                ? "机场" : "school".equals(typeStr) ? "学校" : "hospital".equals(typeStr) ? "医院" : "spot".equals(typeStr) ? "景点" : "pavilion".equals(typeStr)
                ? "展馆会场" : "";
    }

    /**
     * Recursion collects each non-overlapping match. Here s is str from n onward, and m is where s
     * begins in the row text, so x = m + bstart is absolute. For "abcab" with key "ab", the first
     * call adds "0,2". The next call sees "cab" with m = 2 and adds "3,5". The last sees "" and
     * stops. One list is filled and returned.
     */
    private List<String> setWeiZi(List<String> list, String str, int n, SpannableStringBuilder spannableString, String key, int m) {
        String s = str.substring(n, str.length());
        int bstart = s.indexOf(key);
        int bend = bstart + key.length();
        int x = m + bstart;
        if (bstart != -1) {
            list.add(x + "," + (x + key.length()));
            setWeiZi(list, s, bend, spannableString, key, m + bend);
        }
        return list;
    }
}
