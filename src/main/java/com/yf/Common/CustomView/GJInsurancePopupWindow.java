/*
 * Lists one row per ticket passenger, and each row can switch that passenger's insurance on or off
 * for one leg of an international trip. The adapter pairs passengers with InsuranceDetail entries
 * by psngrId. It keeps each choice in the entry's two-slot buy array: slot 0 when tripType is 1
 * and slot 1 otherwise, with "0" for a switched-on row and "1" for switched-off. The buy arrays
 * are set on the InsuranceDetail objects that come in through the constructor, so the selections
 * stay on them after the popup closes. A row also shows a reminder when a policy the passenger
 * bought before passes four date comparisons against the leg's first-segment departure and
 * arrival.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yf.Common.InsuranceDetail;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Module.InternationaAirplanes.Model.Object.GJFlightInfo;
import com.yf.shinetour.R;

import java.util.List;

public class GJInsurancePopupWindow extends PopupWindow {

    private View mMenuView;

    private ListView insurance_lv;

    private TextView cancel_tv;
    private TextView comfirml_tv;

    private LinearLayout default_menu_know_bottom;

    //	去程出发时间
    private String first1;
    //	去程到达时间
    private String first2;
    /**
     * first3 and first4 hold the return leg's first-segment departure and arrival, each as a date,
     * a space, then a time. All four of these fields are rebuilt on each row bind and are shared
     * by every row.
     */
    private String first3;
    private String first4;


    /**
     * tripType chooses the leg: 1 uses flightInfo and buy slot 0, and any other value uses
     * flightInfo2 and slot 1. myTripNum is only stored by the adapter. Unlike the order popups,
     * this one sets a translucent dark background and does not change the activity window's alpha.
     */
    @SuppressWarnings("static-access")
    public GJInsurancePopupWindow(Activity context, List<TicketPassenger> ticketpassenger, List<InsuranceDetail> insurances
            , int tripType, int myTripNum, GJFlightInfo flightInfo, GJFlightInfo flightInfo2) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.gj_insurance_pop, null);
        insurance_lv = (ListView) mMenuView.findViewById(R.id.insurance_lv);
        cancel_tv = (TextView) mMenuView.findViewById(R.id.cancel_tv);
        comfirml_tv = (TextView) mMenuView.findViewById(R.id.comfirml_tv);


        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    GJInsurancePopupWindow.this.dismiss();
                }
                // Returning true consumes every event that reaches the root view, not only
                // ACTION_UP.
                return true;
            }
        });


        MyAdatper adatper = new MyAdatper(context, ticketpassenger, insurances
                , tripType, myTripNum, flightInfo, flightInfo2);

        insurance_lv.setAdapter(adatper);


    }

    /**
     * Caches a row's four child views in the row's tag, so a recycled convertView skips
     * findViewById.
     */
    class ViewHolder {
        TextView order_insurancepassager_tv;//名字
        SwitchButton item_order_insurance_switch;//保险
        TextView zengsong_tv;
        TextView order_insurance_is_tv;
    }

    /**
     * Produces one row per passenger. A passenger with no matching insurance entry, or a null
     * insurances list, gets only the name text set, and the rest of a recycled row keeps its
     * earlier state.
     */
    class MyAdatper extends BaseAdapter {

        private List<InsuranceDetail> insurances;
        private List<TicketPassenger> ticketpassenger;
        private Context context;
        private int tripType;
        private int myTripNum;
        private GJFlightInfo flightInfo;
        private GJFlightInfo flightInfo2;


        public MyAdatper(Context mcontext, List<TicketPassenger> ticketpassenger, List<InsuranceDetail> insurances
                , int tripType, int myTripNum, GJFlightInfo flightInfo, GJFlightInfo flightInfo2) {
            this.context = mcontext;
            this.insurances = insurances;
            this.ticketpassenger = ticketpassenger;
            this.tripType = tripType;
            this.myTripNum = myTripNum;
            this.flightInfo = flightInfo;
            this.flightInfo2 = flightInfo2;
        }

        @Override
        public int getCount() {
            // The row count follows the passenger list, not the insurance list, so ticketpassenger
            // must not be null.
            return ticketpassenger.size();
        }

        @Override
        public Object getItem(int position) {
            return ticketpassenger.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the first entry whose psngrId equals the passenger's. It returns null when the
         * list is null or nothing matches. This is the same first-match rule that getView follows
         * through its break. The passenger's psngrId must be non-null, because equals is called on
         * it.
         */
        private InsuranceDetail findInsurance(int position) {
            if (insurances == null) {
                return null;
            }
            for (InsuranceDetail d : insurances) {
                if (ticketpassenger.get(position).getPsngrId().equals(d.getPsngrId())) {
                    return d;
                }
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gj_item_insurance_select, null);

                viewHolder.order_insurancepassager_tv = (TextView) convertView.findViewById(R.id.order_insurancepassager_tv);
                viewHolder.item_order_insurance_switch = (SwitchButton) convertView.findViewById(R.id.item_order_insurance_switch);
                viewHolder.zengsong_tv = (TextView) convertView.findViewById(R.id.zengsong_tv);
                viewHolder.order_insurance_is_tv = (TextView) convertView.findViewById(R.id.order_insurance_is_tv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.order_insurancepassager_tv.setText(ticketpassenger.get(position).getPassengerName());
            // The listener is set again on each bind, so it captures the position of the row it is
            // bound to now.
            viewHolder.item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The listener looks up the passenger's insurance by psngrId. It does
                    // nothing while buy is still null, which is the case until a matching row has
                    // been bound.
                    InsuranceDetail ins = findInsurance(position);
                    if (ins != null && ins.getBuy() != null) {
                        // Checked writes "0" and unchecked writes "1" into the slot for this leg.
                        // For example, with tripType 1, switching off turns {"0","0"} into
                        // {"1","0"}.
                        if (tripType == 1) {
                            if (isChecked) {
                                ins.getBuy()[0] = "0";
                            } else {
                                ins.getBuy()[0] = "1";
                            }

                            ins.setBuy(ins.getBuy());
                        } else {
                            if (isChecked) {
                                ins.getBuy()[1] = "0";
                            } else {
                                ins.getBuy()[1] = "1";
                            }
                            ins.setBuy(ins.getBuy());
                        }
                    }

                }
            });

            if (insurances != null && insurances.size() > 0) {
                for (int i = 0; i < insurances.size(); i++) {
                    if (ticketpassenger.get(position).getPsngrId().equals(insurances.get(i).getPsngrId())) {
                        // Type 1 can be chosen, so the switch is shown and the gift label hidden.
                        // Any other type goes to the gift branch.
                        if (insurances.get(i).getInsuranceType() == 1) {

                            viewHolder.item_order_insurance_switch.setVisibility(View.VISIBLE);
                            viewHolder.zengsong_tv.setVisibility(View.GONE);

                            // On the first bind of an entry, buy is built from purchaseRules. Rule
                            // "0" starts unchecked, with {"1","0"} for tripType 1 or {"1","1"}
                            // otherwise. Any other rule starts checked with {"0","0"}. buy is
                            // stored only after setChecked, so if setChecked notifies the
                            // listener, it finds buy null and writes nothing.
                            if (insurances.get(i).getBuy() == null) {
                                String[] n = {"0", "0"};

                                // purchaseRules must be non-null here, because equals is called on
                                // it.
                                if (insurances.get(i).getPurchaseRules().equals("0")) {//默认按钮拒绝
                                    viewHolder.item_order_insurance_switch.setChecked(false);
                                    if (tripType == 1) {
                                        n[0] = "1";
                                        n[1] = "0";
                                    } else {
                                        n[0] = "1";
                                        n[1] = "1";
                                    }

                                } else {
                                    viewHolder.item_order_insurance_switch.setChecked(true);
                                    n[0] = "0";
                                    n[1] = "0";
                                }
                                insurances.get(i).setBuy(n);

                            } else {
                                // Later binds restore the switch from this leg's slot. A value
                                // other than "0" or "1" leaves the switch as the recycled view had
                                // it.
                                if (tripType == 1) {

                                    if (insurances.get(i).getBuy()[0].equals("0")) {
                                        viewHolder.item_order_insurance_switch.setChecked(true);
                                    } else if (insurances.get(i).getBuy()[0].equals("1")) {
                                        viewHolder.item_order_insurance_switch.setChecked(false);
                                    }

                                } else if (insurances.get(i).getBuy()[1].equals("0")) {
                                    viewHolder.item_order_insurance_switch.setChecked(true);
                                } else if (insurances.get(i).getBuy()[1].equals("1")) {
                                    viewHolder.item_order_insurance_switch.setChecked(false);

                                }
                            }
                            // d1 and d2 become the earlier policy's effective and expiry dates
                            // after DateUtil.stringToYMD, and are used only in the reminder text.
                            String d1 = "";
                            String d2 = "";
                            if (tripType == 1) {

                                // Only the first segment of the leg is read, so flightInfo must
                                // hold at least one segment when tripType is 1.
                                first1 = flightInfo.getFlightInfos().get(0).getDepartureDate() + " " + flightInfo.getFlightInfos().get(0).getDepartureTime();
                                first2 = flightInfo.getFlightInfos().get(0).getArrivalDate() + " " + flightInfo.getFlightInfos().get(0).getArrivalTime();

                                //	首先判断保单是否存在，
                                if (insurances.get(i).getHasEffectiveDate() != null) {
                                    // A non-null effective date marks an earlier policy. The
                                    // expiry date is then read with no null check of its own.
                                    d1 = DateUtil.stringToYMD(insurances.get(i).getHasEffectiveDate());
                                    d2 = DateUtil.stringToYMD(insurances.get(i).getHasExpiryDate());

                                    // The reminder shows only when all four results are true. The
                                    // pairs are effective date with departure, departure with
                                    // expiry, effective date with arrival, and arrival with
                                    // expiry, each passed to compareTwoDaysForSdf2 in that
                                    // argument order.
                                    boolean d5 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(), first1);
                                    boolean d6 = DateUtil.compareTwoDaysForSdf2(first1, insurances.get(i).getHasExpiryDate());
                                    boolean d7 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(), first2);
                                    boolean d8 = DateUtil.compareTwoDaysForSdf2(first2, insurances.get(i).getHasExpiryDate());

                                    if (d5 && d6 && d7 && d8) {
                                        viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
                                        viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的" + d1 + "至" + d2 + "的保险有效期已含当前航班，" + "请确认您是否需要再次购买本次保险。");
                                    } else {
                                        viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
                                    }
                                } else {
                                    viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
                                }


                            } else {//回程的时候
                                // Same check as the outbound branch, built from flightInfo2's
                                // first segment into first3 and first4. flightInfo2 must therefore
                                // be non-null, with at least one segment, for any tripType other
                                // than 1.
                                first3 = flightInfo2.getFlightInfos().get(0).getDepartureDate() + " " + flightInfo2.getFlightInfos().get(0).getDepartureTime();
                                first4 = flightInfo2.getFlightInfos().get(0).getArrivalDate() + " " + flightInfo2.getFlightInfos().get(0).getArrivalTime();

                                if (insurances.get(i).getHasEffectiveDate() != null) {
                                    d1 = DateUtil.stringToYMD(insurances.get(i).getHasEffectiveDate());
                                    d2 = DateUtil.stringToYMD(insurances.get(i).getHasExpiryDate());

                                    boolean xd5 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(), first3);
                                    boolean xd6 = DateUtil.compareTwoDaysForSdf2(first3, insurances.get(i).getHasExpiryDate());
                                    boolean xd7 = DateUtil.compareTwoDaysForSdf2(insurances.get(i).getHasEffectiveDate(), first4);
                                    boolean xd8 = DateUtil.compareTwoDaysForSdf2(first4, insurances.get(i).getHasExpiryDate());

                                    if (xd5 && xd6 && xd7 && xd8) {
                                        viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
                                        viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的" + d1 + "至" + d2 + "的保险有效期已含当前航班，" + "请确认您是否需要再次购买本次保险。");
                                    } else {
                                        viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
                                    }
                                } else {
                                    viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
                                }


                            }

                        } else {//赠送，不让点击

                            // A gift policy hides the switch and shows the gift label. buy is set
                            // to {"0","0"} on every bind, so both slots read as switched on
                            // whatever was stored before.
                            viewHolder.item_order_insurance_switch.setVisibility(View.GONE);
                            viewHolder.zengsong_tv.setVisibility(View.VISIBLE);

                            String[] n = {"0", "0"};
                            insurances.get(i).setBuy(n);
                        }

                        // 只处理该旅客的第一条保险
                        break;
                    }
                }
            }
            return convertView;
        }
    }


}
