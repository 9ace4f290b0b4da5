/*
 * Shows hotel comments, each with user name, date, room type, a recommendation label and the
 * comment text, and lets long comments fold to three lines with a toggle. Fold state is kept per
 * list position in mTextStateList. A position starts unknown; its first draw measures the text and
 * records either not-overflowing or collapsed, and taps on the toggle then switch it between
 * collapsed and expanded. Later binds of the same position reuse the stored state instead of
 * measuring again. updateListView swaps the data list but leaves mTextStateList as it is.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelCommentActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelComment;
import com.yf.shinetour.R;

import java.util.List;

/**
 * 酒店评论
 */

public class DomesticHotelCommentAdapter extends BaseAdapter {
    private DomesticHotelCommentActivity context;
    private List<DomesticHotelComment> datas;

    /**
     * STATE_UNKNOW marks text that has not been measured yet.
     */
    private final int MAX_LINE_COUNT=3;//最大显示行数
    private final int STATE_UNKNOW =-1;//未知状态
    private final int STATE_NOT_OVERFLOW =1;//文本的内容未超过最大显示行数
    private final int STATE_COLLAPSED =2;//折叠状态
    private final int STATE_EXPANDED =3;//展开状态
    /**
     * Maps a list position to one of the STATE_ values; reads fall back to STATE_UNKNOW for
     * positions with no entry.
     */
    private SparseArray<Integer> mTextStateList;


    @SuppressLint("UseSparseArrays")
    public DomesticHotelCommentAdapter(DomesticHotelCommentActivity context, List<DomesticHotelComment> datas) {
        this.context = context;
        this.datas = datas;
        mTextStateList=new SparseArray<>();
    }

    /**
     * Only the list reference is replaced; stored fold states stay keyed by position, and
     * notifyDataSetChanged is not called here.
     */
    public void updateListView(List<DomesticHotelComment> orderList){
        datas=orderList;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DomesticHotelComment mcontent = datas.get(position);
        // A fresh holder is made on every call, but it is replaced by the tagged holder when a
        // recycled view is passed in.
        ViewHolder viewHolder=new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_domestic_hotel_comment_listview, null);
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.goodOrBadTv= (TextView) convertView.findViewById(R.id.good_or_bad_tv);
            viewHolder.dateTv = convertView.findViewById(R.id.date_tv);
            viewHolder.roomTypeLl = (LinearLayout) convertView.findViewById(R.id.room_type_ll);
            viewHolder.roomTypeTv = (TextView) convertView.findViewById(R.id.room_type_tv);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
            viewHolder.controlTv = convertView.findViewById(R.id.control_if_all_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Two asterisks are always appended to the user name.
        viewHolder.nameTv.setText(mcontent.getUserName()+"**");
        viewHolder.dateTv.setText(mcontent.getCreateTime());
        viewHolder.roomTypeTv.setText(mcontent.getRoomName());
        viewHolder.goodOrBadTv.setText(typeChange(mcontent.getRecommendedType()));
        viewHolder.contentTv.setText(mcontent.getCommentContent());
        final ViewHolder finalHolder = viewHolder;
        final int finalPosition = position;
        // Example: a five-line comment at position 4 is measured once and stored as collapsed.
        // Later binds show it at three lines with 全文 without measuring again.
        int state =mTextStateList.get(position,STATE_UNKNOW);
        if(state==STATE_UNKNOW){
           // The line count is known only after layout, so it is read in a pre-draw listener. The
           // listener removes itself so it runs once per bind, and returning true lets the frame
           // draw.
           viewHolder.contentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    finalHolder.contentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    if(finalHolder.contentTv.getLineCount() > MAX_LINE_COUNT){
                        finalHolder.contentTv.setMaxLines(MAX_LINE_COUNT);
                        finalHolder.controlTv.setVisibility(View.VISIBLE);
                        finalHolder.controlTv.setText("全文");
                        mTextStateList.put(finalPosition, STATE_COLLAPSED);
                    }else{
                        finalHolder.controlTv.setVisibility(View.GONE);
                        mTextStateList.put(finalPosition,STATE_NOT_OVERFLOW);
                    }
                    return true;
                }
            });
            // Max lines are reset to unlimited before measuring, so a recycled view still capped
            // at three lines reports the comment's full line count.
            viewHolder.contentTv.setMaxLines(Integer.MAX_VALUE);
            viewHolder.contentTv.setText(mcontent.getCommentContent());
        }else {
            // Each known state restores the max lines, toggle visibility and toggle text recorded
            // for this position, overriding whatever a recycled view carried.
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    finalHolder.controlTv.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    finalHolder.contentTv.setMaxLines(MAX_LINE_COUNT);
                    finalHolder.controlTv.setVisibility(View.VISIBLE);
                    finalHolder.controlTv.setText("全文");
                    break;
                case STATE_EXPANDED:
                    finalHolder.contentTv.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.controlTv.setVisibility(View.VISIBLE);
                    finalHolder.controlTv.setText("收起");
                    break;
            }
            viewHolder.contentTv.setText(mcontent.getCommentContent());
        }

        // The handler reads the state at click time from mTextStateList rather than from the bind.
        // It only switches between collapsed and expanded and ignores every other state.
        viewHolder.controlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, DomesticHotelCommentAdapter.class);
                int state=mTextStateList.get(finalPosition,STATE_UNKNOW);
                if(state==STATE_COLLAPSED){
                    finalHolder.contentTv.setMaxLines(Integer.MAX_VALUE);
                    finalHolder.controlTv.setText("收起");
                    mTextStateList.put(finalPosition, STATE_EXPANDED);
                }else if(state==STATE_EXPANDED){
                    finalHolder.contentTv.setMaxLines(MAX_LINE_COUNT);
                    finalHolder.controlTv.setText("全文");
                    mTextStateList.put(finalPosition,STATE_COLLAPSED);
                }
            };
        });

        return convertView;
    }




    /**
     * Maps 1 to 值得推荐 and 2 to 有待改善; any other value gives an empty label.
     */
    private String typeChange(int recommendedType) {
        String str = "";
        switch (recommendedType) {
            case 1:
                str = "值得推荐";
                break;
            case 2:
                str = "有待改善";
                break;
        }
        return str;
    }

    static class ViewHolder {
        ImageView headImg;//头像
        TextView  nameTv;//名字
        TextView goodOrBadTv; //简评
        TextView dateTv;//日期
        LinearLayout roomTypeLl;//房型ll
        TextView roomTypeTv;//房型
        TextView contentTv;//内容
        TextView controlTv;//是否全文

    }
}
