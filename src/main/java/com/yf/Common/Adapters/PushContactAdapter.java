/*
 * Shows passengers as rows with a name, a phone number and a checkbox, and keeps the checked
 * states in a static map from row position to Boolean. The constructor rebuilds that map for the
 * given list and pre-checks every passenger whose getIsUser() is 1. getView reads the map for each
 * row. Because the map is static, creating another adapter replaces the state returned by
 * getIsSelected.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.PassengerRear;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

/**
 * 包名：com.yf.Common.Adapters
 * 类的描述： 后勤推送联系人适配器
 */
public class PushContactAdapter extends BaseAdapter {

    private List<PassengerRear> passengerRearList;
    /**
     * Keyed by list position, not by passenger. Every position needs an entry, because getView
     * unboxes the value into setChecked and a missing key throws.
     */
    public static HashMap<Integer, Boolean> isSelected;
    private Context context;

    public PushContactAdapter(List<PassengerRear> passengerRearList, Context context) {
        this.passengerRearList = passengerRearList;
        this.context = context;
        // A fresh map is built on each construction, so positions from an earlier list do not
        // carry over.
        isSelected = new HashMap<>();
        for (int i = 0; i < passengerRearList.size(); i++) {
            isSelected.put(i, false);

            if (passengerRearList.get(i).getIsUser()==1)
            {
                isSelected.put(i, true);
            }
        }

    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        PushContactAdapter.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return passengerRearList.size();
    }

    @Override
    public Object getItem(int i) {
        return passengerRearList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_houqin_contact, null);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.item_name_tv);
            viewHolder.numberTv = (TextView) view.findViewById(R.id.item_phone_tv);
            viewHolder.hq_select_cb = (CheckBox) view.findViewById(R.id.hq_select_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PassengerRear pr = passengerRearList.get(position);
        viewHolder.nameTv.setText(pr.getName());
        viewHolder.numberTv.setText(pr.getTelPhone());
        viewHolder.hq_select_cb.setChecked(isSelected.get(position));
        return view;
    }


    /**
     * The checkbox is public so that code outside the adapter can reach it through the row's tag.
     */
    public static class ViewHolder {
        TextView nameTv, numberTv;
        public CheckBox hq_select_cb;
    }


}
