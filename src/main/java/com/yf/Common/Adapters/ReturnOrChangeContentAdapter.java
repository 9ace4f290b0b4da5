/*
 * Lists an order's segments for the ticket refund and change screens, and the temp string passed
 * to the constructor chooses how each row is laid out. In mode xc a row shows the origin and
 * destination with the logo visible and the date and time hidden. In modes hb and gqhb a row shows
 * the airline and flight number, the getCW label with the class, the departure date and a
 * departure~arrival time, with the logo hidden. In all three modes the header above a row depends
 * on the list size, and rows are reused through a ViewHolder stored in each view's tag.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.OrderSegment;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 显示退票改签中的航段内容
 */
public class ReturnOrChangeContentAdapter extends BaseAdapter {

    /**
     * Compared with equals in getView, so it must not be null. Any value other than the three
     * handled ones leaves a recycled row's earlier content in place.
     */
    private String temp;
    private Context context;
    private List<OrderSegment> segmentList;
    /**
     * Indexed by position only when the list holds exactly two segments, so only indexes 0 and 1
     * are ever used.
     */
    private String[] directionLabels = {"去程", "返程"};

    public ReturnOrChangeContentAdapter(Context c, String temp, List<OrderSegment> segmentList) {
        this.context = c;
        this.segmentList = segmentList;
        this.temp = temp;
    }

    @Override
    public int getCount() {
        return segmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return segmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        OrderSegment mContent = segmentList.get(position);
        //通过已经有的一个convertView去重用
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //用LayoutInflater的方式来导入adapter里面的item布局
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_return_change_content, null);
            //通过这个item布局得到界面组件的对象，而后设置数据
            viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);//航程
            viewHolder.tv_left_01 = (TextView) convertView.findViewById(R.id.tv_left_01);//从
            viewHolder.tv_left_02 = (TextView) convertView.findViewById(R.id.tv_left_02);//至
            viewHolder.tv_right_01 = (TextView) convertView.findViewById(R.id.tv_right_01);//日期
            viewHolder.tv_right_02 = (TextView) convertView.findViewById(R.id.tv_right_02);//时间
            viewHolder.logo_iv = (ImageView) convertView.findViewById(R.id.logo_iv);
            viewHolder.b2gTv = (TextView) convertView.findViewById(R.id.b2g_airpolicy_img);
            //给当前的这个convertView设置一个标记tag
            convertView.setTag(viewHolder);
        } else {
            //得到之前的那个converView显示过的对应的位置的viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //取到航班的数据项 ,设置该位置索引项上对应单元的显示
        if (temp.equals("xc")) {
            viewHolder.logo_iv.setVisibility(View.VISIBLE);
            //用当前position位置上flight对象中的不同的属性值，使用函数设置给不同的TextView
            viewHolder.tv_left_01.setText(mContent.getOriginName().toString());
            viewHolder.tv_left_02.setText(mContent.getDestinationName().toString());
            viewHolder.tv_right_01.setText(mContent.getDepartureDate().toString());
            viewHolder.tv_right_01.setVisibility(View.GONE);
            viewHolder.tv_right_02.setText(
                    mContent.getDepartureTime() + "~" + mContent.getArrivalTime());
            viewHolder.tv_right_02.setVisibility(View.GONE);
            // The header rule is shared by all three modes. With zero or one segment there is no
            // header. With two segments, a round trip gets outbound/return labels and any other
            // pair gets numbered legs. With three or more, legs are numbered from 1.
            if (this.getCount() == 1 || this.getCount() == 0) {
                viewHolder.tv_top.setVisibility(View.GONE);
            } else if (this.getCount() == 2) {
                viewHolder.tv_top.setVisibility(View.VISIBLE);
                // A pair counts as a round trip when the first origin equals the second
                // destination. For A→B then B→A, position 0 reads 去程 (outbound) and position 1
                // reads 返程 (return); for A→B then C→D the rows read 第1程 and 第2程.
                if (segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())) {
                    viewHolder.tv_top.setText(directionLabels[position]);
                } else {
                    viewHolder.tv_top.setText("第" + (position + 1) + "程");
                }
            } else {
                viewHolder.tv_top.setVisibility(View.VISIBLE);

                viewHolder.tv_top.setText("第" + (position + 1) + "程");
            }
        } else if (temp.equals("hb")) {
            viewHolder.logo_iv.setVisibility(View.GONE);
            //用当前position位置上flight对象中的不同的属性值，使用函数设置给不同的TextView
            viewHolder.tv_left_01.setText(mContent.getAirlineName() + mContent.getFlightNumber());
            viewHolder.tv_left_02
                    .setText(getCW(mContent.getCabin() + "") + "/" + mContent.getClazz());
            viewHolder.tv_right_01.setText(mContent.getDepartureDate().toString());
            viewHolder.tv_right_02.setText(
                    mContent.getDepartureTime().toString()
                            + "~" + mContent.getArrivalTime().toString());
            if (this.getCount() == 1 || this.getCount() == 0) {
                viewHolder.tv_top.setVisibility(View.GONE);
            } else if (this.getCount() == 2) {
                viewHolder.tv_top.setVisibility(View.VISIBLE);
                if (segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())) {
                    viewHolder.tv_top.setText(directionLabels[position]);
                } else {
                    viewHolder.tv_top.setText("第" + (position + 1) + "程");
                }

            } else {
                viewHolder.tv_top.setVisibility(View.VISIBLE);
                viewHolder.tv_top.setText("第" + (position + 1) + "程");
            }
        } else if (temp.equals("gqhb")) {//改签的航班

            viewHolder.logo_iv.setVisibility(View.GONE);
            //用当前position位置上flight对象中的不同的属性值，使用函数设置给不同的TextView

            viewHolder.tv_left_01.setText(mContent.getAirlineName() + mContent.getFlightNumber());

            viewHolder.tv_left_02.setText(getCW(mContent.getCabin() + "") + "/" + mContent.getClazz());

            viewHolder.tv_right_01.setText(mContent.getDepartureDate().toString());
            viewHolder.tv_right_02.setText(mContent.getDepartureTime().toString()
                    + "~" + mContent.getArrivalTime().toString());

            // Logs the departure date of each row bound in this mode.
            Log.e("tag", "tv_right_01-->" + mContent.getDepartureDate());

            if (this.getCount() == 1 || this.getCount() == 0) {
                viewHolder.tv_top.setVisibility(View.GONE);
            } else if (this.getCount() == 2) {
                viewHolder.tv_top.setVisibility(View.VISIBLE);
                if (segmentList.get(0).getOriginName().equals(segmentList.get(1).getDestinationName())) {
                    viewHolder.tv_top.setText(directionLabels[position]);
                } else {
                    viewHolder.tv_top.setText("第" + (position + 1) + "程");
                }

            } else {
                viewHolder.tv_top.setVisibility(View.VISIBLE);
                viewHolder.tv_top.setText("第" + (position + 1) + "程");
            }

        }

        //返回一个View对象，用于显示在ListView的相应的那个位置上
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_top, tv_left_01, tv_left_02, b2gTv;
        TextView tv_right_01, tv_right_02;
        ImageView logo_iv;
    }

    /**
     * Parses the string as an int and uses it as an index into UiUtil.list_cw. The cabin value
     * must therefore be numeric and within that array's range, or the parsing or the indexing
     * throws.
     */
    private String getCW(String cw) {
        return UiUtil.list_cw[Integer.valueOf(cw)];
    }

}
