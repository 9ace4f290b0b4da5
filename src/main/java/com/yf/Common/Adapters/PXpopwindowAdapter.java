/*
 * Shows a list of option labels in a popup, each with a checkbox, and highlights one selection.
 * The checked state lives in a static map keyed by index. init builds it from selectId, getView
 * reads it, and other code can read or replace it through the static getter and setter. Because
 * the map is static, creating any new adapter overwrites the state shared by all instances.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.shinetour.R;

import java.util.HashMap;

public class PXpopwindowAdapter extends BaseAdapter {
        private Context context;
        private String[] px = null;
        private int selectId;
        public static class ViewHolder{
                TextView tv;
                public CheckBox cb;
                ImageView iv;
        }
        
        /**
         * Static and shared by every instance, and reset each time an adapter is built.
         */
        public static HashMap<Integer, Boolean> pxDefalout;
        public PXpopwindowAdapter(Context context,int selectId,String[] px){
                this.context = context;
                this.selectId = selectId;
                this.px = px;
                init();
        }
        
        /**
         * For px of length 3 and selectId 1 this builds {0:false, 1:true, 2:false}. A selectId
         * outside the range leaves every entry false.
         */
        private void init(){
                pxDefalout = new HashMap<Integer, Boolean>();
                for(int i = 0;i < px.length;i++){
                        pxDefalout.put(i, false);
                        if (i == selectId) {
                                pxDefalout.put(i, true);
                        }
                }
        }

        public static HashMap<Integer, Boolean> getPxDefalout() {
                return pxDefalout;
        }

        /**
         * A replacement map needs an entry for every position, because getView unboxes the value
         * for each row.
         */
        public static void setPxDefalout(HashMap<Integer, Boolean> pxDefalout) {
                PXpopwindowAdapter.pxDefalout = pxDefalout;
        }

        @Override
        public int getCount() {
                return px.length;
        }

        @Override
        public Object getItem(int position) {
                return px[position];
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                        viewHolder = new ViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_px_popwindow, null);
                        viewHolder.tv = (TextView) convertView.findViewById(R.id.filter_by_px_popup_window_tv);
                        viewHolder.cb = (CheckBox) convertView.findViewById(R.id.filter_by_px_popup_window_cb);
                        convertView.setTag(viewHolder);
                } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.tv.setText(px[position]);
                // The Boolean is unboxed, so the map must hold a key for this position.
                viewHolder.cb.setChecked(getPxDefalout().get(position));
                // A selected row gets blue text and the check icon. Other rows get black text and
                // a plain white drawable in place of the check mark.
                if(getPxDefalout().get(position)){
                        viewHolder.tv.setTextColor(Color.parseColor("#4499ff"));
                        viewHolder.cb.setButtonDrawable(R.drawable.reason_check_icon);
                }else{
                        viewHolder.tv.setTextColor(Color.parseColor("#000000"));
                        viewHolder.cb.setButtonDrawable(R.color.white);
                }
                return convertView;
        }
        
}
