/*
 * Renders each change or refund record as a list row and opens the matching form screen when the
 * row is tapped. getView reuses recycled rows through ViewHolder and picks return or change from
 * the order number prefix. It fills route, date, day offset, price, flight and passenger names
 * from the record's product content, always from its first segment. The click listener it installs
 * carries the order number to the chosen form activity as the "orderNos" extra.
 */
package com.yf.Common.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.OrderInfo;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.OrderManage.Controller.OrderChangeFormActivity;
import com.yf.Module.OrderManage.Controller.OrderReturnFormActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ChangeReduntAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView read whatever the caller's list holds
     * at the time; changes to it need notifyDataSetChanged to show.
     */
    private List<OrderInfo.ChangeRefundListBean> data;

    public ChangeReduntAdapter(Context context, List<OrderInfo.ChangeRefundListBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so the anonymous click listener below can capture it; it is decided on every bind,
        // so each row's listener targets the form matching that row's prefix.
        final boolean isReturn;
        if (convertView == null) {
            //重新布局
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_changeredunt_listview, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.changeRefund_img);//图片
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.order_no_tv);//订单号
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);//订单状态
            holder.statusLl = (LinearLayout) convertView.findViewById(R.id.status_ll);
            holder.tuiOrGaiTv = (TextView) convertView.findViewById(R.id.tui_or_gai);//判断是改签或者退票
            holder.citiesTv = (TextView) convertView.findViewById(R.id.cities_tv);//城市
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);//时间
            holder.dayPlusTv = (TextView) convertView.findViewById(R.id.day_plus_tv);//加0天
            holder.namesTv = (TextView) convertView.findViewById(R.id.names_tv);//乘客
            holder.feeTypeTv = (TextView) convertView.findViewById(R.id.fee_type_tv);//改签费退款费
            holder.priceTv = (TextView) convertView.findViewById(R.id.money_tv);//改签或退款费
            holder.flightTv = (TextView) convertView.findViewById(R.id.flight_info_tv);//航班信息
            holder.mainLl = (LinearLayout) convertView.findViewById(R.id.main_ll);
            // The holder rides on the view's tag so a recycled row skips the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //订单号图标
        if (data.get(position).getOrderNo().startsWith("TR")) {

            // A "TR" prefix marks a refund: refund icon, refund wording and fee label, and the
            // click opens OrderReturnFormActivity.
            holder.icon.setImageDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.return_icon));
            holder.tuiOrGaiTv.setText("退掉");
            holder.feeTypeTv.setText("应扣除");
            isReturn = true;
        } else if (data.get(position).getOrderNo().startsWith("TC")) {

            // A "TC" prefix marks a change: change icon and change-fee label, and the click opens
            // OrderChangeFormActivity.
            holder.icon.setImageDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.change_icon));
            holder.tuiOrGaiTv.setText("改为");
            holder.feeTypeTv.setText("改签费");
            isReturn = false;
        } else {
            // Any other prefix still opens the change form on click, but sets no icon or labels
            // here.
            isReturn = false;
        }

        holder.orderNoTv.setText(data.get(position).getOrderNo());
        String orderStatus = data.get(position).getStatusText();
        holder.statusTv.setText(orderStatus);
        // The status text picks the text colour; equals is called on the literal, so a null status
        // matches no branch without throwing.
        if ("待核对".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#000000"));
        } else if ("待提交".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#ff2c2c"));
        } else if ("审批中".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#ff6734"));
        } else if ("待支付".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#ff2c2c"));
        } else if ("处理中".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#57cd00"));
        } else if ("已处理".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#4499ff"));
        } else if ("已取消".equals(orderStatus)) {
            holder.statusTv.setTextColor(Color.parseColor("#888888"));
        }
        // Only segment 0 is read, so every record needs at least one segment or get(0) throws.
        holder.citiesTv.setText(data.get(position).getProductContent().getSegment().get(0).getOriginCityName() + "-" + data.get(position).getProductContent().getSegment().get(0).getDestinationCityName());

        Date time = CalendarActivity.stringToDate(data.get(position).getProductContent().getSegment().get(0).getDepartureDate());
        // Date.getDay gives the weekday, 0 for Sunday through 6 for Saturday, which is passed to
        // CalendarActivity.getWeek for the label shown beside the date.
        int days = time.getDay();
        String weekName = CalendarActivity.getWeek(days);
        holder.timeTv.setText(data.get(position).getProductContent().getSegment().get(0).getDepartureDate() + " " + weekName + " " + data.get(position).getProductContent().getSegment().get(0).getDepartureTime() + "-" + data.get(position).getProductContent().getSegment().get(0).getArrivalTime());

        int day = 0;
        try {
            // The day offset runs from departure date to arrival date; a flight leaving one day
            // and landing the next gives 1 and shows "+1天", while 0 hides the badge.
            day = UiUtil.daysBetween(data.get(position).getProductContent().getSegment().get(0).getDepartureDate(), data.get(position).getProductContent().getSegment().get(0).getArrivalDate());
            if (day > 0) {

                holder.dayPlusTv.setVisibility(View.VISIBLE);
                holder.dayPlusTv.setText("+" + day + "天");

            } else {
                holder.dayPlusTv.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.priceTv.setText("¥" + data.get(position).getTotalAmount());
        holder.flightTv.setText(data.get(position).getProductContent().getSegment().get(0).getAirlineName() + data.get(position).getProductContent().getSegment().get(0).getFlightNo());

        StringBuilder sb = new StringBuilder();
        // Joins passenger names with a full-width comma and none after the last, e.g. three names
        // A, B, C give "A，B，C"; an empty passenger list leaves the text empty.
        for(int i=0;i<data.get(position).getProductContent().getPassenger().size();i++){
            if(i==data.get(position).getProductContent().getPassenger().size()-1){
                sb.append(data.get(position).getProductContent().getPassenger().get(i).getPassengerName());
            }else {
                sb.append(data.get(position).getProductContent().getPassenger().get(i).getPassengerName()+"，");
            }
        }
        holder.namesTv.setText(sb.toString());


        // A new listener is set on every bind, replacing the one from the row's previous position
        // so a recycled row never opens the wrong order.
        holder.mainLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ChangeReduntAdapter.class);
                Intent intent = new Intent();
                if(isReturn){
                    intent.setClass(context, OrderReturnFormActivity.class);
                    intent.putExtra("orderNos",data.get(position).getOrderNo());
                }else{
                    intent.setClass(context, OrderChangeFormActivity.class);
                    intent.putExtra("orderNos",data.get(position).getOrderNo());
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so each bind only sets text, images and visibility.
     */
    static final class ViewHolder {
        TextView dayPlusTv;
        TextView citiesTv;
        TextView feeTypeTv;
        TextView flightTv;
        TextView namesTv;
        TextView orderNoTv;
        TextView priceTv;
        TextView statusTv;
        TextView timeTv;
        TextView tuiOrGaiTv;
        ImageView icon;
        LinearLayout mainLl;
        LinearLayout statusLl;

    }
}
