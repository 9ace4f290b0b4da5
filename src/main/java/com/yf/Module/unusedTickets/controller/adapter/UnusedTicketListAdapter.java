/*
 * Binds customer ticket records to the rows of a ticket-management list, inflating each row once
 * and reusing it through a holder stored in the view's tag. getView fills every text field and
 * works out a day-offset badge. It shows or hides the button bar and the not-yet-flown hint from
 * the expiry flag, the refund/change flag and the status code, and colours the status. The
 * domOrIntl flag (1 or 2) is shared by getView and next(): it picks whether the order number or
 * the quotation number is shown and which order-detail screen a tap opens. The order-number text
 * and both white buttons lead to next(), while the orange button opens a reminder popup.
 */
package com.yf.Module.unusedTickets.controller.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.RemindUnuseTicketPopupwindow;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.InternationaAirplanes.Controller.GjjpOrderDetailsActivity;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.Module.OrderManage.Controller.YSOrderNewFormActivity;
import com.yf.Module.unusedTickets.controller.DomTicketsManageActivity;
import com.yf.Response.GetCustomerTicketListResponse;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.List;

public class UnusedTicketListAdapter extends BaseAdapter {
    /**
     * Held as the concrete activity type because the orange button looks up the activity's root
     * layout through it and next() starts activities from it.
     */
    private DomTicketsManageActivity context;
    /**
     * Rows index straight into this list; only the reference is stored, so changes the caller
     * makes to the same list appear on the next redraw.
     */
    private List<GetCustomerTicketListResponse.CustomerTicketListBean> dataList;

    //如果是国内机票，传入1，如果是国际机票传入2
    private int domOrIntl;

    public UnusedTicketListAdapter(List<GetCustomerTicketListResponse.CustomerTicketListBean> dataList,
                                   DomTicketsManageActivity context, int domOrIntl) {
        this.dataList = dataList;
        this.context = context;
        this.domOrIntl = domOrIntl;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the ListView shows
     * the new data once that is called.
     */
    public void updateListView(List<GetCustomerTicketListResponse.CustomerTicketListBean> list) {
        this.dataList = list;
    }


    @Override
    public int getCount() {
        // The constructor and updateListView need a non-null list because this call would throw on
        // null; an empty list simply shows no rows.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ticket bean, so getItem hands back an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final GetCustomerTicketListResponse.CustomerTicketListBean customerTicketListBean =
                dataList.get(position);

        // Inflates the row and looks up its views only for a fresh row; a recycled row brings its
        // holder back from the tag set below.
        if (convertView == null) {
            // 获取list_view的每一个下拉子布局
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unuse_ticket_listview, null);
            holder.ticketNoTv = convertView.findViewById(R.id.ticket_no_tv);
            holder.statusTv = convertView.findViewById(R.id.status_tv);
            holder.pnrTv = convertView.findViewById(R.id.pnr_tv);
            holder.youxiaoqiTv = convertView.findViewById(R.id.youxiaoqi_tv);
            holder.orderNoTv = convertView.findViewById(R.id.order_no_tv);
            holder.ifNotFly = convertView.findViewById(R.id.no_pass_flight_time_tv);
            holder.passengerNameTv = convertView.findViewById(R.id.passenger_name_tv);
            holder.departmentTv = convertView.findViewById(R.id.departemnt_tv);
            holder.fromTv = convertView.findViewById(R.id.from_tv);
            holder.toTv = convertView.findViewById(R.id.to_tv);
            holder.fromTimeTv = convertView.findViewById(R.id.from_time_tv);
            holder.toTiemTv = convertView.findViewById(R.id.to_time_tv);
            holder.daysTv = convertView.findViewById(R.id.days_tv);
            holder.flightNoTv = convertView.findViewById(R.id.flight_no_tv);
            holder.btnLl = convertView.findViewById(R.id.btn_ll);
            holder.whiteLeftBtn = convertView.findViewById(R.id.white_btn_left_tv);
            holder.whiteRightBtn = convertView.findViewById(R.id.white_btn_right_tv);
            holder.orangeBtn = convertView.findViewById(R.id.orange_btn);

            // 将加载好的布局保存到缓冲
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every text, colour and visibility is set on every bind, because a recycled row still
        // carries the previous ticket's values.
        holder.ticketNoTv.setText(customerTicketListBean.getTicketNo());
        holder.pnrTv.setText("PNR: " + customerTicketListBean.getPnr());
        holder.statusTv.setText(switchStatus(customerTicketListBean.getTicketStatus()));
        holder.youxiaoqiTv.setText("客票有效期：" + customerTicketListBean.getValidityDate());
        //显示订单号
        if (1 == domOrIntl) {
            // Flag 1 shows the order number and flag 2 shows the quotation number, the same values
            // next() sends to the detail screens.
            holder.orderNoTv.setText(customerTicketListBean.getOrderNo());
        } else if (2 == domOrIntl) {
            holder.orderNoTv.setText(customerTicketListBean.getQuotationNo());
        }

        holder.passengerNameTv.setText(customerTicketListBean.getPassengerName());
        holder.departmentTv.setText("(" + customerTicketListBean.getCompanyName() + ")");
        // Shows the city, then the shortened airport name plus terminal in brackets: city 上海,
        // airport 浦东国际机场 and terminal T2 give 上海(浦东T2).
        holder.fromTv.setText(customerTicketListBean.getOriginCityName() + "("
                + shortStr(customerTicketListBean.getOriginName()) + customerTicketListBean.getDepTerminal() + ")");
        holder.toTv.setText(customerTicketListBean.getDestinationCityName() + "("
                + shortStr(customerTicketListBean.getDestinationName()) + customerTicketListBean.getArrTerminal() + ")");
        holder.fromTimeTv.setText(customerTicketListBean.getDepartureDate() + " " + customerTicketListBean.getDepartureTime());
        holder.toTiemTv.setText("-" + customerTicketListBean.getArrivalTime());

        try {
            // daysBetween is given the departure date, then the arrival date. A positive result
            // such as 1 shows +1天, and zero or negative hides the badge. A ParseException also
            // hides it, so a recycled row never keeps a stale badge.
            int interval = UiUtil.daysBetween(customerTicketListBean.getDepartureDate(), customerTicketListBean.getArrivalDate());
            if (interval > 0) {
                holder.daysTv.setVisibility(View.VISIBLE);
                holder.daysTv.setText("+" + interval + "天");
            } else {
                holder.daysTv.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            holder.daysTv.setVisibility(View.GONE);
            e.printStackTrace();
        }

        holder.flightNoTv.setText(customerTicketListBean.getFlightNumber());


        //是否显示底部的按钮
        if (customerTicketListBean.isIsTicketExpire() &&
                customerTicketListBean.isCanRefundChange() &&
                customerTicketListBean.getTicketStatus().equals("1")) {
            // The button bar appears only when the ticket is flagged expired, refund or change is
            // allowed, and the status code is 1, which switchStatus shows as 未使用; getTicketStatus
            // must not be null here.
            holder.btnLl.setVisibility(View.VISIBLE);
        } else {
            holder.btnLl.setVisibility(View.GONE);
        }

        //是否显示未过航班时间的提示
        if (customerTicketListBean.isIsTicketExpire()) {
            // The not-yet-flown hint is the inverse of the expiry flag: shown only while the
            // ticket is not marked expired.
            holder.ifNotFly.setVisibility(View.GONE);
        } else {
            holder.ifNotFly.setVisibility(View.VISIBLE);
        }

        //控制状态字颜色
        if (customerTicketListBean.getTicketStatus().equals("1")) {
            //红色
            if (customerTicketListBean.isIsTicketExpire()) {
                // Status code 1 is red once expired and green before that; every other code is
                // grey.
                holder.statusTv.setTextColor(Color.parseColor("#ff2c2c"));
            }
            //绿色
            else {
                holder.statusTv.setTextColor(Color.parseColor("#57cd00"));
            }
        }
        //灰色
        else {
            holder.statusTv.setTextColor(Color.parseColor("#888888"));
        }

        //左右按钮跳转订单详情
        holder.whiteLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on each bind so that a recycled row acts on the bean
                // captured for its current position; the CrashTrail call records the click before
                // the row navigates.
                CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketListAdapter.class);
                next(customerTicketListBean);
            }
        });
        holder.whiteRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketListAdapter.class);
                next(customerTicketListBean);
            }
        });
        //提醒客人使用
        holder.orangeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketListAdapter.class);
                RemindUnuseTicketPopupwindow remindUnuseTicketPopupwindow = new RemindUnuseTicketPopupwindow
                        (context, customerTicketListBean);
                // The popup is centred over the view with id activity_dom_ticket_manage found in
                // the activity, so the adapter works only inside a layout that contains that view.
                remindUnuseTicketPopupwindow.showAtLocation((View) context.findViewById(R.id.activity_dom_ticket_manage), Gravity.CENTER, 0, 0);
            }
        });

        //跳转订单详情
        holder.orderNoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UnusedTicketListAdapter.class);
                next(customerTicketListBean);
            }
        });
        return convertView;
    }


    /**
     * Builds the detail intent from the domOrIntl flag. Flag 1 opens YSOrderNewFormActivity for a
     * private order and OrderNewFormActivity otherwise, both with the order number. Flag 2 opens
     * GjjpOrderDetailsActivity with the quotation number. All three get the value under the extra
     * key orderNos.
     */
    private void next(GetCustomerTicketListResponse.CustomerTicketListBean customerTicketListBean) {
        Intent intent = new Intent();
        if (1 == domOrIntl) {
            if (customerTicketListBean.isPrivateOrder()) {
                intent.setClass(context, YSOrderNewFormActivity.class);
                intent.putExtra("orderNos", customerTicketListBean.getOrderNo());

            }
            else {
                intent.setClass(context, OrderNewFormActivity.class);
                intent.putExtra("orderNos", customerTicketListBean.getOrderNo());

            }
        } else if (2 == domOrIntl) {
            intent.setClass(context, GjjpOrderDetailsActivity.class);
            intent.putExtra("orderNos", customerTicketListBean.getQuotationNo());

        }

        context.startActivity(intent);
    }

    /**
     * 去掉机场的机场和国际机场
     */
    String shortStr(String str) {
        // 国际机场 is checked first because it contains 机场; stripping 机场 first would turn 首都国际机场 into
        // 首都国际 instead of 首都. Only one suffix is removed per call, and str must not be null.
        if (str.contains("国际机场")) {
            str = str.replace("国际机场", "");
        } else if (str.contains("机场")) {
            str = str.replace("机场", "");
        }
        return str;
    }

    /**
     * 状态转述
     */
    String switchStatus(String status) {
        String zhongwen = "";
        // Maps codes 1 to 9 to their labels; any other code returns the empty string, and a null
        // status throws NullPointerException from the string switch.
        switch (status) {
            case "1":
                zhongwen = "未使用";
                break;
            case "2":
                zhongwen = "已使用";
                break;
            case "3":
                zhongwen = "已退票";
                break;
            case "4":
                zhongwen = "已作废";
                break;
            case "5":
                zhongwen = "已换开";
                break;
            case "6":
                zhongwen = "已转签";
                break;
            case "7":
                zhongwen = "挂起";
                break;
            case "8":
                zhongwen = "未知";
                break;
            case "9":
                zhongwen = "其他";
                break;
        }
        return zhongwen;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById; the two white buttons
     * are held as TextView, the orange one as Button.
     */
    final class ViewHolder {

        TextView ticketNoTv, statusTv, pnrTv, youxiaoqiTv, orderNoTv, ifNotFly, passengerNameTv, departmentTv, fromTv, toTv,
                fromTimeTv, toTiemTv, daysTv, flightNoTv, whiteLeftBtn, whiteRightBtn;
        LinearLayout btnLl;
        Button orangeBtn;

    }

}
