/*
 * Binds a list of flight price comparisons to rows of item_price_comparion, one row per entry,
 * with the entry at index 0 serving as the baseline for every other row. getView reuses rows
 * through a ViewHolder kept in each view's tag and fills the price, the discount label, the type
 * label and the departure time. It then compares each later row's price with the first entry's
 * price to pick an up, down or same icon and to show the gap between them. getType and getZKZe
 * turn an entry's numeric type id and discount into display text.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.FlightsPriceComparison;
import com.yf.shinetour.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 详细比价 适配器
 */
public class PriceComparisonAdapter extends BaseAdapter {
    private Context mcontext;
    /**
     * The adapter keeps the caller's list reference, so later changes to that list appear after
     * notifyDataSetChanged; index 0 must hold the reference entry.
     */
    private List<FlightsPriceComparison> flightsPriceComparison;

    public PriceComparisonAdapter(Context context,
                                  List<FlightsPriceComparison> bags) {
        this.mcontext = context;
        this.flightsPriceComparison = bags;
    }

    @Override
    public int getCount() {
        return flightsPriceComparison.size();
    }

    @Override
    public Object getItem(int position) {
        return flightsPriceComparison.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightsPriceComparison fc = flightsPriceComparison.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.item_price_comparion, null);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.compareImg = (ImageView) convertView
                    .findViewById(R.id.compare_img);
            holder.zhe_Tv = (TextView) convertView.findViewById(R.id.zhe_tv);
            holder.changePriceTv = (TextView) convertView
                    .findViewById(R.id.price_change_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared first because a recycled row may still show an earlier entry's discount text,
        // and it is only refilled when a discount is present.
        holder.zhe_Tv.setText("");
        // A price of 0 counts as no price and leaves the field blank.
        if (fc.getPrice() == 0) {
            holder.price_tv.setText("");
        } else {
            if (fc.getDiscount() == 0) {
                holder.price_tv.setText("¥" + fc.getPrice());
            } else {
                holder.price_tv.setText("¥" + fc.getPrice());
                holder.zhe_Tv.setText(getZKZe(fc.getDiscount()));
            }
        }
        holder.type_tv.setText(getType(fc.getTypeID()));
        holder.time_tv.setText(fc.getDepartureTime());
        // The first row is the baseline, so it gets no icon and no difference.
        if (position == 0) {
            holder.compareImg.setImageDrawable(null);
            holder.changePriceTv.setText("");
        } else {
            // Later rows show their gap to the first entry as a positive amount. For example,
            // against a baseline of 1000, a price of 1200 gives the up icon and ¥200, and a price
            // of 900 gives the down icon and ¥100.
            if (fc.getPrice() == flightsPriceComparison.get(0).getPrice()) {
                // 相同
                holder.compareImg.setImageResource(R.drawable.price_same_icon);
                holder.changePriceTv.setText("");
            } else if (fc.getPrice() > flightsPriceComparison.get(0).getPrice()) {
                // 高了
                holder.compareImg.setImageResource(R.drawable.price_up_icon);
                holder.changePriceTv.setText("¥"
                        + (fc.getPrice() - flightsPriceComparison.get(0)
                        .getPrice()));
            } else if (fc.getPrice() < flightsPriceComparison.get(0).getPrice()) {
                // 低了
                holder.compareImg.setImageResource(R.drawable.price_down_icon);
                holder.changePriceTv.setText("¥"
                        + (flightsPriceComparison.get(0).getPrice() - fc
                        .getPrice()));
            } else {
                holder.compareImg.setImageDrawable(null);
                holder.changePriceTv.setText("");
            }
        }
        return convertView;
    }

    /**
     * Maps the comparison type id to its label: 0 is the currently booked flight's price, 1 the
     * lowest within two hours before or after, 2 the lowest that day, 3 the lowest the day before
     * and 4 the lowest the day after; any other id yields an empty string.
     */
    private String getType(int id) {
        String temp = "";
        switch (id) {
            case 0:
                temp = "当前预订航班价格";
                break;
            case 1:
                temp = "前后两小时内最低价";
                break;
            case 2:
                temp = "当天最低价";
                break;
            case 3:
                temp = "前一天最低价";
                break;
            case 4:
                temp = "后一天最低价";
                break;
            default:
                break;
        }
        return temp;
    }

    static final class ViewHolder {
        TextView price_tv, type_tv, time_tv, zhe_Tv, changePriceTv;
        ImageView compareImg;
    }

    /**
     * 折 扣
     */
    public String getZKZe(double zkDb) {

        // The discount arrives on a 0–100 scale and is moved to the 0–10 scale of the label. For
        // example, 75 becomes 7.5 and shows as 7.5折, and 80 becomes 8.0 because the pattern keeps
        // one decimal. A value of 100 or more gives the full-price label, and 0 or below gives an
        // empty string.
        double zhe = (zkDb * 10) / 100;

        DecimalFormat df = new DecimalFormat("#.0");
        String zkStr = "";
        if (zhe <= 0.0) {
            zkStr = "";
        } else if (zhe >= 10) {
            zkStr = "全价";
        } else {
            zkStr = df.format(zhe) + "折";
        }
        return zkStr;
    }
}
