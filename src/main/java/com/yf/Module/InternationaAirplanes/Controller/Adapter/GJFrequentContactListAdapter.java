/*
 * Shows saved contacts, each with a name, a phone number, a checkbox and an edit control, and
 * keeps the checked state in a static map from row position to Boolean. The map is rebuilt only
 * when an adapter is constructed: a row starts checked when its name and phone equal the name and
 * phone passed in. Checkbox and edit taps are forwarded with the row position to
 * GuoJiFrequentContactActivity.setItem and editContact, so the context must be that activity. The
 * checkbox state shown comes from the map, which can be replaced through setDefalout.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CommonContact;
import com.yf.Module.InternationaAirplanes.Controller.GuoJiFrequentContactActivity;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

/**
 * 常用联系人列表适配器
 */
public class GJFrequentContactListAdapter extends BaseAdapter {
    private List<CommonContact> commonContacts;
    private Context context;
    private String name, phone, str = "";
    /**
     * Holds the holder of the most recently bound row; each getView call overwrites it.
     */
    private ViewHolder viewHolder = null;
    /**
     * Static, so it is shared by every instance and reset whenever a new adapter is built; keys
     * are row positions 0 to size-1 of the contact list given to the constructor.
     */
    public static HashMap<Integer, Boolean> defalout; // 存放的是列表选中项（多选）

    public static HashMap<Integer, Boolean> getDefalout() {
        return defalout;
    }

    public static void setDefalout(HashMap<Integer, Boolean> defalout) {
        GJFrequentContactListAdapter.defalout = defalout;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public GJFrequentContactListAdapter(Context context, List<CommonContact> commonContacts, String name, String phone) {
        this.commonContacts = commonContacts;
        this.context = context;
        this.name = name;
        this.phone = phone;
        init();
    }

    private void init() {
        defalout = new HashMap<Integer, Boolean>();
        // Each index first gets false, then true on an exact match of both name and phone; several
        // matching contacts are all checked. A null name or phone argument matches nothing because
        // equals is called on the contact's value.
        for (int i = 0; i < commonContacts.size(); i++) {
            defalout.put(i, false);
            if (commonContacts.get(i).getName().equals(name) && commonContacts.get(i).getTelPhone().equals(phone)) {
                defalout.put(i, true);
            }
        }
    }

    /**
     * Only the contact list is replaced; the selection map keeps the keys that init built for the
     * earlier list.
     */
    public void upData(List<CommonContact> datas) {
        this.commonContacts = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commonContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return commonContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_frequentcontact, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.item_phone_tv);
            viewHolder.edit_ibtn = (LinearLayout) convertView.findViewById(R.id.edit_ibtn);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            viewHolder.fren_rl = (RelativeLayout) convertView.findViewById(R.id.fren_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommonContact commonContact = commonContacts.get(position);
        viewHolder.nameTv.setText(commonContact.getName());
        viewHolder.phoneTv.setText(commonContact.getTelPhone());
        // The Boolean from the map is unboxed here, so every shown position must have a key.
        viewHolder.cb.setChecked((boolean) getDefalout().get(position));

        // A default contact (isDefault 1) shows the marker icon, and its row area is made
        // clickable with no listener, so taps there are taken without any action; other rows are
        // not clickable.
        if (commonContact.getIsDefault() == 1) {
            viewHolder.iv.setVisibility(View.VISIBLE);
            viewHolder.fren_rl.setClickable(true);
            viewHolder.fren_rl.setOnClickListener(null);
        } else {
            viewHolder.iv.setVisibility(View.GONE);
            viewHolder.fren_rl.setClickable(false);
        }
        // Listeners are set again on every bind, so the captured position is always the row this
        // view currently shows.
        viewHolder.edit_ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJFrequentContactListAdapter.class);
                ((GuoJiFrequentContactActivity) context).editContact(position);
            }
        });
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GJFrequentContactListAdapter.class);
                ((GuoJiFrequentContactActivity) context).setItem(position);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView nameTv, phoneTv;
        public CheckBox cb;
        LinearLayout edit_ibtn;
        RelativeLayout fren_rl;
        ImageView iv;
    }
}
