/*
 * Feeds a grid of room counts, labelling each cell with its count plus a room suffix and
 * highlighting the cell whose count matches the selected string. getView reads the selection each
 * time a cell is bound, so a change made with setSelected shows only on cells bound after it.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.shinetour.R;

public class DomesticHotelFCountAdapter extends BaseAdapter {

    private Context context;
    private int[] strs;
    /**
     * Holds the selected count as text, e.g. "2"; the default empty string matches no cell.
     */
    private String selected = "";
    private LayoutInflater inflater;

    public DomesticHotelFCountAdapter(Context context, int[] strs) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.strs = strs;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the count at that position; callers wanting the count must
        // index strs themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;

        if (convertView == null) {
            vh = new ViewHold();
            convertView = inflater.inflate(R.layout.domestichotel_fjcount_gv, null);
            vh.fj_tv = (TextView) convertView.findViewById(R.id.fj_tv);
            vh.fj_rl = (RelativeLayout) convertView.findViewById(R.id.fj_rl);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }

        // With strs {1, 2, 3} and selected "2", the second cell shows "2间" in blue on the orange
        // border, and the others stay grey.
        vh.fj_tv.setText(strs[position] + "间");
        // Highlighting is an exact match on selected. With the default empty selection no cell
        // is highlighted.
        if (selected.equals(String.valueOf(strs[position]))) {
            vh.fj_tv.setTextColor(Color.parseColor("#4499ff"));
            vh.fj_rl.setBackgroundResource(R.drawable.border_orange_bg);
        } else {
            vh.fj_tv.setTextColor(Color.parseColor("#585858"));
            vh.fj_rl.setBackgroundResource(R.drawable.border_gray_bg);
        }
        return convertView;
    }

}
