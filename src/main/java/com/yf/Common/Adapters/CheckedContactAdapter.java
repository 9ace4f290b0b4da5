/*
 * Binds a list of PhoneContact entries to rows that show a checkbox, the contact name and the
 * phone number. It keeps no selection state of its own: each time a row is drawn, it asks
 * NoticeOtherPeopleActivity whether that contact is checked, then sets the checkbox and the text
 * colour to match.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.PhoneContact;
import com.yf.shinetour.NoticeOtherPeopleActivity;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 已选乘机人选择页面的通讯录数据适配
 */
public class CheckedContactAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read on every getCount and getView call, so it must not be null.
     */
    private List<PhoneContact> list = null;
    /**
     * Holds the selection state; this adapter only reads it through isCheckedList.
     */
    private NoticeOtherPeopleActivity noticeactivity;

    public CheckedContactAdapter(Context mContext, NoticeOtherPeopleActivity activity, List<PhoneContact> list) {
        this.mContext = mContext;
        this.list = list;
        this.noticeactivity = activity;
    }

    /**
     * 替换适配器使用的数据列表(不会自动刷新ListView)
     */
    public void updateListView(List<PhoneContact> list) {
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids change when updateListView swaps in a list in a
        // different order.
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final PhoneContact mContent = list.get(position);
        // Inflates a row only when there is no recycled view, and caches its child views in a
        // ViewHolder stored as the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout params of the row's root are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_checked_passenger, null);
            viewHolder.check_cb = (CheckBox) view.findViewById(R.id.check_cb);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.passage_numb_tv = (TextView) view.findViewById(R.id.passage_numb_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置CheckBox
        if (!noticeactivity.isCheckedList(mContent)) {
            viewHolder.title.setTextColor(Color.parseColor("#a4a4a4"));
            viewHolder.passage_numb_tv.setTextColor(Color.parseColor("#a4a4a4"));
            viewHolder.check_cb.setChecked(false);
            Log.e("tag", "第" + position + "项没选中");
        } else {
            viewHolder.title.setTextColor(Color.parseColor("#f6a53d"));
            viewHolder.passage_numb_tv.setTextColor(Color.parseColor("#f6a53d"));
            viewHolder.check_cb.setChecked(true);
            Log.e("tag", "第" + position + "项已选中");
        }
        viewHolder.title.setText(mContent.getContactName());
        viewHolder.passage_numb_tv.setText(mContent.getContactPhone());
        return view;
    }


    /**
     * Static, so the holder holds no reference to the adapter.
     */
    public static class ViewHolder {

        CheckBox check_cb;
        TextView title;
        TextView passage_numb_tv;
    }
}
