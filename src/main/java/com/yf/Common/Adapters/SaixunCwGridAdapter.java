/*
 * Shows an array of option strings as grid cells with checkboxes and checks the cell whose text
 * equals the value stored under the key cw in a private SharedPreferences file. The constructor
 * opens that file and calls initDate, which rebuilds a static SparseBooleanArray of checked states
 * by position. getView reads that array for each cell, and getIsSelected and setIsSelected let
 * callers read or replace it.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.shinetour.R;

public class SaixunCwGridAdapter extends BaseAdapter {
    private String[] list=null;
    private SharedPreferences sharedPreferences;
    private Context mContext;
    /**
     * Static, so all instances share one array, and each new adapter overwrites it with its own
     * initial states.
     */
    private static SparseBooleanArray isSelected;

    public SaixunCwGridAdapter(Context mContext,String[] list) {
        this.mContext = mContext;
        this.list=list;
        sharedPreferences= mContext.getSharedPreferences("0x14", Context.MODE_PRIVATE);
        isSelected = new SparseBooleanArray();
        initDate();
    }
    private void initDate() {
        // Logs the stored hs and cw values, both of which default to 不限.
        Log.e("tag",sharedPreferences.getString("hs", "不限")+sharedPreferences.getString("cw", "不限"));
        for (int i = 0; i< list.length; i++) {
            // When nothing is stored, the default 不限 is compared, so an entry with exactly that
            // text starts checked. If several entries match, all of them are checked.
            if (list[i].equals(sharedPreferences.getString("cw", "不限"))) {
                getIsSelected().put(i, true);
            }else{
                getIsSelected().put(i,false);
            }
        }
    }

    public  SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    public  void setIsSelected(SparseBooleanArray isSelected) {
        SaixunCwGridAdapter.isSelected = isSelected;
    }

    /**
     * Replaces the options without rebuilding the checked states, so existing positions keep their
     * old flags and new positions with no entry read as false.
     */
    public void updateListView(String[] list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        return list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public static class ViewHolderCw {
        TextView tv_name;
        public CheckBox checkbox;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolderCw viewholder;
        final String str = list[position];
        //通过convertView去重用
        if (view == null) {
            viewholder = new ViewHolderCw();
            //用LayoutInflater的方式来导入adapter里面的item布局
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_saixunhs, null);
            viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewholder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(viewholder);
        } else {
            //得到之前的那个converView显示过的对应的位置的viewHolder
            viewholder = (ViewHolderCw)view.getTag();
        }

        viewholder.tv_name.setText(str);
        // SparseBooleanArray.get returns false for a position with no entry, so unmapped cells
        // show unchecked.
        viewholder.checkbox.setChecked(getIsSelected().get(position));


        //返回一个View对象，用于显示在GridView的相应的那个位置上
        return view;
    }
}
