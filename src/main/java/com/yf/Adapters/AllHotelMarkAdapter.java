/*
 * Binds a list of AllHotelLandMark entries into popup rows that show getName on the left and
 * getLandMarkName on the right. The adapter is built with two host activities; whichever is
 * non-null inflates the rows and receives the tapped entry through choicePopupWindowLandMark. Each
 * row view records its default background and text colours once, when it is inflated, and restores
 * them on every bind. This keeps a click highlight from staying on a recycled view that now shows
 * another entry. The divider view is hidden only on the last row.
 */
package com.yf.Adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Common.AllHotelLandMark;
import com.yf.Hotel.HotelQueryNewActivity;
import com.yf.Hotel.YSHotelQueryActivity;
import com.yf.shinetour.R;

import java.util.List;

/*
 * 全部商圈--pop弹出窗口
 */
public class AllHotelMarkAdapter extends BaseAdapter
{
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so a click
     * listener must capture its own local copy.
     */
    private ViewHolder viewHolder;
    private List<AllHotelLandMark> list;

    /**
     * Inflation and click delivery use whichever host is non-null; if both are set, the second one
     * inflates the row and both receive the click.
     */
    private HotelQueryNewActivity hotelQueryNewActivityContext;
    private YSHotelQueryActivity ysHotelQueryActivityContext;

    public AllHotelMarkAdapter(List<AllHotelLandMark> list, HotelQueryNewActivity hotelQuerynewActivity,
            YSHotelQueryActivity ysHotelQueryActivity)
    {
        this.list = list;
        this.hotelQueryNewActivityContext = hotelQuerynewActivity;
        this.ysHotelQueryActivityContext = ysHotelQueryActivity;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated, its child views are looked up once, and its default look is
        // captured before the holder is stored as the tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            if (hotelQueryNewActivityContext != null)
            {
                convertView = LayoutInflater.from(hotelQueryNewActivityContext).inflate(
                        R.layout.item_popupwindow_landmark, null);
            }
            if (ysHotelQueryActivityContext != null)
            {
                convertView = LayoutInflater.from(ysHotelQueryActivityContext).inflate(
                        R.layout.item_popupwindow_landmark, null);
            }
            viewHolder.LL = (LinearLayout) convertView.findViewById(R.id.item_popupwindow_landmark_ll);
            viewHolder.leftTv = (TextView) convertView.findViewById(R.id.item_popupwindow_landmark_left_tv);
            viewHolder.rightTv = (TextView) convertView.findViewById(R.id.item_popupwindow_landmark_right_tv);
            viewHolder.view = convertView.findViewById(R.id.item_popupwindow_landmark_view);
            // Keeping the ConstantState lets each bind build a new drawable with newDrawable; a
            // row with no background stays without one.
            Drawable defaultBackground = viewHolder.LL.getBackground();
            viewHolder.defaultBackgroundState = defaultBackground == null ? null : defaultBackground.getConstantState();
            viewHolder.defaultLeftColors = viewHolder.leftTv.getTextColors();
            viewHolder.defaultRightColors = viewHolder.rightTv.getTextColors();
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AllHotelLandMark allHotelLandMark = list.get(position);
        viewHolder.leftTv.setText(allHotelLandMark.getName());
        viewHolder.rightTv.setText(allHotelLandMark.getLandMarkName());
        // Defaults are restored before anything else because a click recolours the row, and a
        // recycled view would otherwise keep that highlight.
        viewHolder.LL.setBackgroundDrawable(viewHolder.defaultBackgroundState == null ? null
                : viewHolder.defaultBackgroundState.newDrawable());
        viewHolder.leftTv.setTextColor(viewHolder.defaultLeftColors);
        viewHolder.rightTv.setTextColor(viewHolder.defaultRightColors);
        // With 5 entries, only position 4 hides the divider; positions 0 to 3 show it.
        if (position == list.size() - 1)
        {
            viewHolder.view.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.view.setVisibility(View.VISIBLE);
        }

        // highlight the row that was clicked, not the last one bound
        final ViewHolder clickedHolder = viewHolder;
        // The listener is replaced on each bind, so the captured entry always matches the position
        // now shown in this view.
        viewHolder.LL.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The highlight lasts until this view is bound again, when getView restores the
                // saved defaults.
                clickedHolder.LL.setBackgroundColor(Color.parseColor("#FFC262"));
                clickedHolder.leftTv.setTextColor(Color.parseColor("#573E1E"));
                clickedHolder.rightTv.setTextColor(Color.parseColor("#573E1E"));
                if (hotelQueryNewActivityContext != null)
                {
                    hotelQueryNewActivityContext.choicePopupWindowLandMark(allHotelLandMark);
                }
                if (ysHotelQueryActivityContext != null)
                {
                    ysHotelQueryActivityContext.choicePopupWindowLandMark(allHotelLandMark);
                }
            }
        });
        return convertView;
    }

    /**
     * Per-row child views, plus the default background state and text colours captured when the
     * row was inflated.
     */
    final static class ViewHolder
    {
        LinearLayout LL;
        TextView leftTv;
        TextView rightTv;
        View view;
        Drawable.ConstantState defaultBackgroundState;
        ColorStateList defaultLeftColors;
        ColorStateList defaultRightColors;
    }
}
