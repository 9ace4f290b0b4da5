/*
 * Lists phone contacts, each with a checkbox, a name and a number, for picking people to notify.
 * The selection is held by NoticeOtherPeopleActivity. Each bind asks isCheckedList about the row's
 * contact and paints the row checked in orange or unchecked in grey. The checkbox therefore only
 * mirrors the activity's state and is not read back by this adapter.
 */
package com.yf.Adapters;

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
 * 手机联系人信息列表适配器类
 * */
public class CheckedContactAdapter extends BaseAdapter
{

    private Context mContext;
    private List<PhoneContact> list = null;
    /**
     * Queried on every bind to learn whether a contact is selected.
     */
    private NoticeOtherPeopleActivity noticeactivity;
    public CheckedContactAdapter(Context mContext,NoticeOtherPeopleActivity activity, List<PhoneContact> list)
    {
        this.mContext = mContext;
        this.list = list;
        this.noticeactivity = activity;
    }

    /**
     * Only swaps the list reference and does not notify the view. The caller must refresh the
     * list, for example with notifyDataSetChanged, before the new contacts appear.
     */
    public void updateListView(List<PhoneContact> list)
    {
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Contact bound to this row; the activity's selection check and the two texts all come
        // from it.
        final PhoneContact mContent = list.get(position);
        ViewHolder viewholder;
        if (convertView == null)
        {
        	viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_checked_passenger, null);
            viewholder.check_cb = (CheckBox)convertView.findViewById(R.id.check_cb);
            viewholder.title  = (TextView)convertView.findViewById(R.id.title);
            viewholder.passage_numb_tv = (TextView)convertView.findViewById(R.id.passage_numb_tv);
            convertView.setTag(viewholder);
        }else{
        	viewholder = (ViewHolder)convertView.getTag();
        }
        // Both branches set the text colours and the check state, because a recycled row otherwise
        // keeps the look of the contact it showed last.
        if(noticeactivity.isCheckedList(mContent)){
        	viewholder.title.setTextColor(Color.parseColor("#f6a53d"));
        	viewholder.passage_numb_tv.setTextColor(Color.parseColor("#f6a53d"));
        	viewholder.check_cb.setChecked(true);
        	Log.e("tag","第"+position+"项已选中");
        }else{
        	viewholder.title.setTextColor(Color.parseColor("#a4a4a4"));
        	viewholder.passage_numb_tv.setTextColor(Color.parseColor("#a4a4a4"));
        	viewholder.check_cb.setChecked(false);
        	Log.e("tag","第"+position+"项没选中");
        }
        viewholder.title.setText(mContent.getContact_name());
        viewholder.passage_numb_tv.setText(mContent.getContact_phone());
        return convertView;
    }
    
    public static class ViewHolder{
    	CheckBox check_cb;
    	TextView title;
    	TextView passage_numb_tv;
    }

}
