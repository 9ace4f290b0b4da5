/*
 * Binds each OrderApprovalList item to a row built from the layout resource given to the
 * constructor, putting the approval object name and the approver names into two text views. Each
 * getView call inflates a new row into a new LinearLayout, and convertView is not reused.
 */
package com.yf.Module.OrderManage.Controller.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Module.OrderManage.Model.Object.OrderApprovalList;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 审批话
 */
public class OrderApprovalAdapter extends ArrayAdapter<OrderApprovalList> {

    /**
     * Layout inflated for every row; it must contain order_approval_obj_tv and
     * order_approval_name_tv.
     */
    private int resourceId;

    public OrderApprovalAdapter(Context context, int textViewResourceId, List<OrderApprovalList> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderApprovalList u = getItem(position);
        LinearLayout userListItem;
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater vi;
        vi = (LayoutInflater)getContext().getSystemService(inflater);
        userListItem = new LinearLayout(getContext());
        // With attachToRoot true, the layout becomes a child of the wrapper, so the findViewById
        // calls below search inside it.
        vi.inflate(resourceId, userListItem, true);

        TextView tv1 =  (TextView)userListItem.findViewById(R.id.order_approval_obj_tv);
        TextView tv2 = (TextView)userListItem.findViewById(R.id.order_approval_name_tv);

        tv1.setText(u.getApprovalObjName());
        tv2.setText(u.getApprovalNames());

        return userListItem;
    }
}
