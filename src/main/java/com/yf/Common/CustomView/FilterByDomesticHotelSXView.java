/*
 * Builds a full-screen popup for choosing hotel filters in four tabs: bed type, facilities,
 * payment and agreement type. Each tab is backed by a list of strings shaped
 * flag_label_category_code, where flag 1 means selected and entry 0 is the 不限 option. The
 * constructor finds views and attaches listeners, fills the four lists from the QueryHotelRequest
 * through setListViewData, then setDefaultView opens the bed tab. A tab click binds that tab's
 * list to the ListView, and an item click goes through updatedapter, which keeps the list flags
 * and the adapter's selection map in step. Cancel rebuilds the lists from fixed defaults, and
 * getSelectList gathers every flagged entry across the tabs.
 */
package com.yf.Common.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelFilterFlightTicketScreeningAdapter;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 查询国内酒店的筛选view
 */
public class FilterByDomesticHotelSXView extends PopupWindow {
    /**
     * Used for resources, adapters, SharedPreferences and toasts.
     */
    private Context context;
    /**
     * Root of the inflated layout; every view below is looked up inside it.
     */
    private View mMenuView;
    private RelativeLayout cancelTV;
    private RelativeLayout completeTV;
    /**
     * Shows the list of whichever tab is active.
     */
    private ListView dataShowLV;
    /**
     * Replaced on every tab switch; updatedapter writes into its isSelected map by position, so it
     * must wrap the list being edited.
     */
    private HotelFilterFlightTicketScreeningAdapter screeningAdapter;
    private Set<String> airlineCompanySet;
    /**
     * Each entry's first character is its selected flag and index 0 is 不限; fxData holds bed types,
     * the others match their tabs.
     */
    private List<String> fxData, serviceData, payData, xieyiData, selectList,filterList;
    /**
     * Supplies the starting selection when setListViewData runs with false.
     */
    private QueryHotelRequest filterFlightQueryRequest;

    /**
     * Active tab, one of "bed", "service", "pay" or "xieyi"; the item click handler branches on
     * it.
     */
    private String choiceItemFlag = "bed";
    /**
     * Scratch value for the entry that updatedapter is rewriting.
     */
    private String thisData = "";
    /**
     * True when the tab has any selected entry other than 不限; each flag decides whether that tab's
     * dot shows while the tab is inactive.
     */
    private boolean bedChoice = false, serviceChoice = false, payChoice = false, zhixiaoChoice = false, xieyiChoice = false;

    //床型
    private RelativeLayout filter_by_bed_rl;
    /**
     * The dot marks a tab with a selection; the vertical divider shows on inactive tabs and the
     * cross view on the active one.
     */
    private ImageView filter_by_bed_point_img;
    private View filter_by_bed_vertical_view, filter_by_bed_cross_view;
    //设施服务
    private RelativeLayout filter_by_service_rl;
    private ImageView filter_by_service_point_img;
    private View filter_by_service_vertical_view, filter_by_service_cross_view;
    //支付方式
    private RelativeLayout filter_by_pay_rl;
    private ImageView filter_by_pay_point_img;
    private View filter_by_pay_vertical_view, filter_by_pay_cross_view;
    //协议类型
    private RelativeLayout filter_by_xie_rl;
    private ImageView filter_by_xie_point_img;
    private View filter_by_xie_vertical_view, filter_by_xie_cross_view;

    /**
     * Order matters: init must find the views before setEvent attaches listeners to them, and
     * setListViewData must fill the lists before setDefaultView calls hasChoice and builds the
     * first adapter.
     */
    public FilterByDomesticHotelSXView(Activity context, View.OnClickListener itemsOnClick, QueryHotelRequest filterFlightQueryRequest) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.filter_by_domestichotel_sx, null);
        this.filterFlightQueryRequest = filterFlightQueryRequest;

        init(itemsOnClick);
        setEvent();

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key and touch focus while shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB black with alpha 0xB0 (176 of 255), dimming the screen behind the panel.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // False means the selection is read from the request rather than reset to defaults.
        this.setListViewData(false);
        setDefaultView();
    }

    /**
     * Builds a new list on each call, in the order bed, service, pay, agreement, keeping entries
     * whose first underscore field is 1. 不限 entries count too: right after cancel, the result is
     * the four 不限 entries, one per tab.
     */
    public List<String> getSelectList() {
        selectList = new ArrayList<>();
        for (int i = 0; i < fxData.size(); i++) {
            String splitIndex[] = fxData.get(i).split("_");
            if ("1".equals(splitIndex[0])) {
                selectList.add(fxData.get(i));
            }
        }
        for (int i = 0; i < serviceData.size(); i++) {
            String splitIndex[] = serviceData.get(i).split("_");
            if ("1".equals(splitIndex[0])) {
                selectList.add(serviceData.get(i));
            }
        }
        for (int i = 0; i < payData.size(); i++) {
            String splitIndex[] = payData.get(i).split("_");
            if ("1".equals(splitIndex[0])) {
                selectList.add(payData.get(i));
            }
        }
        for (int i = 0; i < xieyiData.size(); i++) {
            String splitIndex[] = xieyiData.get(i).split("_");
            if ("1".equals(splitIndex[0])) {
                selectList.add(xieyiData.get(i));
            }
        }
        return selectList;
    }



    /**
     * Only the complete button gets the caller's listener here; every other listener is set in
     * setEvent.
     */
    private void init(View.OnClickListener itemsOnClick) {
        cancelTV = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_cancel_rl);
        dataShowLV = (ListView) mMenuView.findViewById(R.id.filter_by_flight_lv);
        //床型
        filter_by_bed_rl  = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_bed_rl);
        filter_by_bed_point_img =(ImageView) mMenuView.findViewById(R.id.filter_by_bed_point_img);
        filter_by_bed_vertical_view = mMenuView.findViewById(R.id.filter_by_bed_vertical_view);
        filter_by_bed_cross_view = mMenuView.findViewById(R.id.filter_by_bed_cross_view);

        //设施服务
        filter_by_service_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_service_rl);
        filter_by_service_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_service_point_img);
        filter_by_service_vertical_view = mMenuView.findViewById(R.id.filter_by_service_vertical_view);
        filter_by_service_cross_view = mMenuView.findViewById(R.id.filter_by_service_cross_view);

        //支付方式
        filter_by_pay_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_pay_rl);
        filter_by_pay_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_pay_point_img);
        filter_by_pay_vertical_view = mMenuView.findViewById(R.id.filter_by_pay_vertical_view);
        filter_by_pay_cross_view = mMenuView.findViewById(R.id.filter_by_pay_cross_view);

        //协议类型
        filter_by_xie_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_xie_rl);
        filter_by_xie_point_img = (ImageView) mMenuView.findViewById(R.id.filter_by_xie_point_img);
        filter_by_xie_vertical_view = mMenuView.findViewById(R.id.filter_by_xie_vertical_view);
        filter_by_xie_cross_view = mMenuView.findViewById(R.id.filter_by_xie_cross_view);

        completeTV = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_complete_rl);
        completeTV.setOnClickListener(itemsOnClick);

    }

    private void setEvent() {
        // A finger lifted above the top of the pop layout, in the dimmed area, dismisses the
        // popup; returning true consumes every touch on the root.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.filter_by_flight_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, FilterByDomesticHotelSXView.class);
                // Resets all lists to the fixed defaults; setDefaultView then recomputes the flags
                // and reopens the bed tab with a new adapter, and the popup stays open.
                setListViewData(true);
                setDefaultView();
            }
        });

        //床型
        filter_by_bed_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, FilterByDomesticHotelSXView.class);
                // Each tab handler records the active tab and restyles the other three as
                // inactive, keeping their dots. It then marks this tab active and binds a new
                // adapter over its list, so later item clicks and updatedapter act on it.
                choiceItemFlag="bed";
                setDefaultService();
                setDefaultPay();
                setDefaultXieyi();
                filter_by_bed_vertical_view.setVisibility(View.GONE);
                filter_by_bed_cross_view.setVisibility(View.VISIBLE);
                filter_by_bed_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
                screeningAdapter = new HotelFilterFlightTicketScreeningAdapter(context, fxData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        //设施服务
        filter_by_service_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, FilterByDomesticHotelSXView.class);
                choiceItemFlag="service";
                setDefaultBed();
                setDefaultPay();
                setDefaultXieyi();
                filter_by_service_vertical_view.setVisibility(View.GONE);
                filter_by_service_cross_view.setVisibility(View.VISIBLE);
                filter_by_service_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
                filter_by_service_cross_view.setVisibility(View.VISIBLE);
                screeningAdapter = new HotelFilterFlightTicketScreeningAdapter(context, serviceData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        //协议类型
        filter_by_xie_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, FilterByDomesticHotelSXView.class);
                choiceItemFlag="xieyi";
                setDefaultBed();
                setDefaultService();
                setDefaultPay();
                filter_by_xie_vertical_view.setVisibility(View.GONE);
                filter_by_xie_cross_view.setVisibility(View.VISIBLE);
                filter_by_xie_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
                filter_by_xie_cross_view.setVisibility(View.VISIBLE);
                screeningAdapter = new HotelFilterFlightTicketScreeningAdapter(context, xieyiData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });
        //支付方式
        filter_by_pay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, FilterByDomesticHotelSXView.class);
                choiceItemFlag="pay";
                setDefaultBed();
                setDefaultService();
                setDefaultXieyi();
                filter_by_pay_vertical_view.setVisibility(View.GONE);
                filter_by_pay_cross_view.setVisibility(View.VISIBLE);
                filter_by_pay_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
                filter_by_pay_cross_view.setVisibility(View.VISIBLE);
                screeningAdapter = new HotelFilterFlightTicketScreeningAdapter(context, payData);
                dataShowLV.setAdapter(screeningAdapter);
            }
        });

        dataShowLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CrashTrail.getInstance().onItemClickEnter(view, i, FilterByDomesticHotelSXView.class);
                // The row's holder comes from the view tag; toggling first means updatedapter
                // reads the new checkbox state.
                HotelFilterFlightTicketScreeningAdapter.ViewHolder holder = (HotelFilterFlightTicketScreeningAdapter.ViewHolder) view.getTag();
                holder.check_cb.toggle();

                if("pay".equals(choiceItemFlag)){

                    // Sets a provisional dot state; it is overwritten below once the list has been
                    // updated and rescanned.
                    if (payData.get(i).toString().contains("不限")) {
                        filter_by_pay_point_img.setVisibility(View.GONE);
                        payChoice = false;
                    } else {
                        payChoice = true;
                        filter_by_pay_point_img.setVisibility(View.VISIBLE);
                    }

                    payData = updatedapter(i, payData, holder);
                    boolean p = false;
                    boolean f = false;
                    // If both the 26 and 24 payment entries end up selected, the list collapses
                    // back to 不限. With 预付 selected, checking 到店付 sets both flags, so
                    // updatedapter(0) checks 不限, clears the rest and payChoice becomes false.
                    for (int position = 0; position < payData.size(); position++) {
                        String fxData2[] = payData.get(position).split("_");
                        if (fxData2[0].equals("1")) {
                            if (fxData2[3].equals("26")) {
                                p = true;
                            }
                            if (fxData2[3].equals("24")) {
                                f = true;
                            }
                        }
                    }
                    if (p && f) {
                        payData = updatedapter(0, payData, holder);
                    }
                    // The final dot comes from the updated list, not from the provisional check
                    // above.
                    payChoice = hasChoice(payData);
                    filter_by_pay_point_img.setVisibility(payChoice ? View.VISIBLE : View.GONE);
                }
                else if ("bed".equals(choiceItemFlag)) {

                    // Starting from defaults [1_不限, 0_大床房, 0_双床房], clicking 大床房 gives [0_不限,
                    // 1_大床房, 0_双床房] and shows the dot.
                    if (fxData.get(i).contains("不限")) {
                        bedChoice = false;
                        filter_by_bed_point_img.setVisibility(View.GONE);
                    } else {
                        bedChoice = true;
                        filter_by_bed_point_img.setVisibility(View.VISIBLE);
                    }

                    fxData = updatedapter(i, fxData, holder);
                    boolean p = false;
                    boolean f = false;
                    // Selecting both codes 2 and 3 counts as 不限. For example, with 大床房 selected,
                    // checking 双床房 triggers updatedapter(0), and the clicked checkbox (now
                    // checked) becomes 不限's state, giving [1_不限, 0_大床房, 0_双床房].
                    for (int position = 0; position < fxData.size(); position++) {
                        String fxData2[] = fxData.get(position).split("_");
                        if (fxData2[0].equals("1")) {
                            if (fxData2[3].equals("2")) {
                                p = true;
                            }
                            if (fxData2[3].equals("3")) {
                                f = true;
                            }
                        }
                    }
                    if (p && f) {
                        fxData = updatedapter(0, fxData, holder);
                    }
                    bedChoice = hasChoice(fxData);
                    filter_by_bed_point_img.setVisibility(bedChoice ? View.VISIBLE : View.GONE);
                } else if ("service".equals(choiceItemFlag)) {

                    if (serviceData.get(i).contains("不限")) {
                        serviceChoice = false;
                        filter_by_service_point_img.setVisibility(View.GONE);
                    } else {
                        serviceChoice = true;
                        filter_by_service_point_img.setVisibility(View.VISIBLE);
                    }
                    serviceData = updatedapter(i, serviceData, holder);
                    boolean p = false;
                    boolean f = false;
                    // Same collapse check for facilities, on field-3 codes "1" and "4" among
                    // selected entries.
                    for (int position = 0; position < serviceData.size(); position++) {
                        String fxData2[] = serviceData.get(position).split("_");
                        if (fxData2[0].equals("1")) {
                            if (fxData2[3].equals("1")) {
                                p = true;
                            }
                            if (fxData2[3].equals("4")) {
                                f = true;
                            }
                        }
                    }
                    if (p && f) {
                        serviceData = updatedapter(0, serviceData, holder);
                    }
                    serviceChoice = hasChoice(serviceData);
                    filter_by_service_point_img.setVisibility(serviceChoice ? View.VISIBLE : View.GONE);
                } else if ("xieyi".equals(choiceItemFlag)) {

                    if (xieyiData.get(i).toString().contains("不限")) {
                        filter_by_xie_point_img.setVisibility(View.GONE);
                        xieyiChoice = false;
                    } else {
                        xieyiChoice = true;
                        filter_by_xie_point_img.setVisibility(View.VISIBLE);
                    }
                    xieyiData = updatedapter(i, xieyiData, holder);
                    boolean p = false;
                    boolean f = false;
                    // Agreement entries coded 2 and -1 both selected collapse back to 不限.
                    for (int position = 0; position < xieyiData.size(); position++) {
                        String fxData2[] = xieyiData.get(position).split("_");
                        if (fxData2[0].equals("1")) {
                            if (fxData2[3].equals("2")) {
                                p = true;
                            }
                            if (fxData2[3].equals("-1")) {
                                f = true;
                            }
                        }
                    }
                    if (p && f) {
                        xieyiData = updatedapter(0, xieyiData, holder);
                    }
                    xieyiChoice = hasChoice(xieyiData);
                    filter_by_xie_point_img.setVisibility(xieyiChoice ? View.VISIBLE : View.GONE);
                }
                else {
                    // Any other value of choiceItemFlag shows a toast and closes the popup.
                    UiUtil.showToast(context, "过滤条件判断失败，请重试。");
                    dismiss();
                }
            }
        });
    }

    /**
     * Applies a click at index i using the clicked checkbox state, rewriting flag characters and
     * screeningAdapter's isSelected map together, then returns the same list. It assumes the
     * adapter wraps this list and that each flag is a single character.
     */
    private List<String> updatedapter(int i, List<String> fxData, HotelFilterFlightTicketScreeningAdapter.ViewHolder holder2) {

        // A click on 不限 gives 不限 the clicked state and clears every other entry. For example,
        // [0_不限, 1_大床房, 0_双床房] becomes [1_不限, 0_大床房, 0_双床房] when 不限 is checked.
        if (i == 0) {
            for (int position = 0; position < fxData.size(); position++) {
                if (position == 0) {
                    screeningAdapter.getIsSelected().put(position, holder2.check_cb.isChecked());
                } else {
                    screeningAdapter.getIsSelected().put(position, false);
                }
                if (screeningAdapter.getIsSelected().get(position)) {
                    // substring(1) drops the old flag, so "0_大床房_0_2" becomes "1_大床房_0_2".
                    thisData = "1" + fxData.get(position).substring(1, fxData.get(position).length());
                } else {
                    thisData = "0" + fxData.get(position).substring(1, fxData.get(position).length());
                }
                // Removing and re-adding at the same index replaces the entry in place, so order
                // is kept.
                fxData.remove(position);
                fxData.add(position, thisData);
            }
        } else {
            // A specific choice and 不限 are exclusive, so 不限 is cleared first.
            screeningAdapter.getIsSelected().put(0, false);
            thisData = "0" + fxData.get(0).substring(1, fxData.get(0).length());
            fxData.remove(0);
            fxData.add(0, thisData);

            // The clicked entry takes its checkbox's new state.
            screeningAdapter.getIsSelected().put(i, holder2.check_cb.isChecked());
            if (screeningAdapter.getIsSelected().get(i)) {
                thisData = "1" + fxData.get(i).substring(1, fxData.get(i).length());
            } else {
                thisData = "0" + fxData.get(i).substring(1, fxData.get(i).length());
            }
            fxData.remove(i);
            fxData.add(i, thisData);
            // Counts unchecked positions; if it equals the list size, nothing is selected.
            int checkNumber = 0;
            for (int position = 0; position < fxData.size(); position++) {
                if (!screeningAdapter.getIsSelected().get(position)) {
                    checkNumber++;
                }
            }
            // nothing checked any more: fall back to "不限"
            if (fxData.size() == checkNumber) {
                // For example, unchecking the only selected 大床房 makes checkNumber 3 equal to size
                // 3, so 不限 is checked again.
                for (int position = 0; position < fxData.size(); position++) {
                    if (position == 0) {
                        screeningAdapter.getIsSelected().put(position, true);
                        fxData.set(0, "1" + fxData.get(0).substring(1));
                    } else {
                        screeningAdapter.getIsSelected().put(position, false);
                    }
                }
            }
        }
        // Redraws the visible checkboxes from the updated isSelected map.
        screeningAdapter.notifyDataSetChanged();
        return fxData;
    }

    /**
     * Starts at index 1 to skip 不限, returning true on the first flagged specific entry. A list of
     * one entry, such as the single "1_不限_1_4" facilities list, gives false.
     */
    private boolean hasChoice(List<String> data) {
        for (int j = 1; j < data.size(); j++) {
            if (data.get(j).startsWith("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inactive tab styling: grey background, vertical divider shown, cross hidden, and the dot
     * following bedChoice.
     */
    private void setDefaultBed() {
        if (bedChoice) {
            filter_by_bed_point_img.setVisibility(View.VISIBLE);
        } else {
            filter_by_bed_point_img.setVisibility(View.GONE);
        }
        filter_by_bed_vertical_view.setVisibility(View.VISIBLE);
        filter_by_bed_cross_view.setVisibility(View.GONE);
        filter_by_bed_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
    }
    /**
     * Inactive styling for the facilities tab, with the dot following serviceChoice.
     */
    private void setDefaultService() {
        if (serviceChoice) {
            filter_by_service_point_img.setVisibility(View.VISIBLE);
        } else {
            filter_by_service_point_img.setVisibility(View.GONE);
        }
        filter_by_service_vertical_view.setVisibility(View.VISIBLE);
        filter_by_service_cross_view.setVisibility(View.GONE);
        filter_by_service_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
    }

    /**
     * Inactive styling for the payment tab, with the dot following payChoice.
     */
    private void setDefaultPay() {
        if (payChoice) {
            filter_by_pay_point_img.setVisibility(View.VISIBLE);
        } else {
            filter_by_pay_point_img.setVisibility(View.GONE);
        }
        filter_by_pay_vertical_view.setVisibility(View.VISIBLE);
        filter_by_pay_cross_view.setVisibility(View.GONE);
        filter_by_pay_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
    }
    /**
     * Inactive styling for the agreement tab, with the dot following xieyiChoice.
     */
    private void setDefaultXieyi() {
        if (xieyiChoice) {
            filter_by_xie_point_img.setVisibility(View.VISIBLE);
        } else {
            filter_by_xie_point_img.setVisibility(View.GONE);
        }
        filter_by_xie_vertical_view.setVisibility(View.VISIBLE);
        filter_by_xie_cross_view.setVisibility(View.GONE);
        filter_by_xie_rl.setBackgroundColor(context.getResources().getColor(R.color.grey_filter));
    }
    /**
     * Sets every category's choice flag from its list and makes bed the active tab. The bed dot
     * follows bedChoice.
     */
    private void setDefaultView() {

        // Flags are recomputed from the lists, so after a cancel the dots match the rebuilt
        // defaults.
        choiceItemFlag = "bed";
        bedChoice = hasChoice(fxData);
        serviceChoice = hasChoice(serviceData);
        payChoice = hasChoice(payData);
        // This flag has no list behind it and is simply cleared.
        zhixiaoChoice = false;
        xieyiChoice = hasChoice(xieyiData);
        setDefaultService();
        setDefaultPay();
        setDefaultXieyi();

        // The bed tab is styled inline rather than through setDefaultBed because it is the active
        // one: white background with the cross shown.
        if (bedChoice) {
            filter_by_bed_point_img.setVisibility(View.VISIBLE);
        } else {
            filter_by_bed_point_img.setVisibility(View.GONE);
        }
        filter_by_bed_vertical_view.setVisibility(View.GONE);
        filter_by_bed_cross_view.setVisibility(View.VISIBLE);
        filter_by_bed_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
        // A new adapter over fxData, so the next item click edits the bed list.
        screeningAdapter = new HotelFilterFlightTicketScreeningAdapter(context, fxData);
        dataShowLV.setAdapter(screeningAdapter);
    }

    /**
     * Replaces all four list objects. With true it uses fixed defaults (bed "2,3", no facilities,
     * pay "0", agreement "-2"); otherwise it reads the request.
     */
    private void setListViewData(boolean isCleanBtnClicked) {
        String fx="2,3";
        String service="";
        String pay="0";

        String xieyi="-2";
        if (!isCleanBtnClicked) {
            // Bed and facilities both come from getServiceFacility, so one comma list of codes
            // drives both tabs.
            fx = this.filterFlightQueryRequest.getServiceFacility();
            service =filterFlightQueryRequest.getServiceFacility();
            pay = ""+filterFlightQueryRequest.getPaymentType();
            xieyi = ""+filterFlightQueryRequest.getAgreementType();
        }

        List<String> fangshi, bed, kapian, dizhiqiansheng, beizhuqiansheng;
        fangshi = new ArrayList<>();
        bed = new ArrayList<>();
        kapian = new ArrayList<>();
        dizhiqiansheng = new ArrayList<>();
        beizhuqiansheng = new ArrayList<>();


        //床型
        fxData = new ArrayList<>();

        // Null becomes empty so the split and equals calls below do not throw.
        if(fx == null){
            fx="";
        }
        boolean p = false;
        boolean f = false;
        String[] fxDatas = fx.split(",");

        // The default branch is used when fx is empty, "1" or "4", or when service is a substring
        // of "1,4", which includes the empty string after cancel. For example, facility "2,5"
        // passes every test, sets p, and gives [0_不限, 1_大床房, 0_双床房].
        if (!"".equals(fx) &&  !"1".equals(fx)
                && !"4".equals(fx) && !"1,4".contains(service)) {
            for (int i=0;i<fxDatas.length;i++) {
                if (fxDatas[i].equals("2")) {
                    p = true;
                }
                if (fxDatas[i].equals("3")) {
                    f = true;
                }
            }
            // Both bed codes present is stored as 不限 alone being selected.
            if (p && f) {
                fxData.add("1_不限_0_2,3");
                fxData.add("0_大床房_0_2");
                fxData.add("0_双床房_0_3");
            } else {
                fxData.add("0_不限_0_2,3");
                fxData.add(p?"1_大床房_0_2":"0_大床房_0_2");
                fxData.add(f?"1_双床房_0_3":"0_双床房_0_3");
            }
        } else {
            fxData.add("1_不限_0_2,3");
            fxData.add("0_大床房_0_2");
            fxData.add("0_双床房_0_3");
        }

        //服务
        serviceData = new ArrayList<>();
        if(service == null){
            service="";
        }
        boolean f1=false,p1 = false,
                i=false,
                m=false,
                l=false,
                k=false,
                n=false;
        String serviceDatas[] = service.split(",");
        // Empty, "2", "3" and any substring of "2,3" use the default list. For example, "2,5"
        // passes and sets i, so 免费宽带 starts selected.
        if (!"".equals(service) && !"2".equals(service) && !"3".equals(service) && !"2,3".contains(service)) {

            for ( int j = 0;j<serviceDatas.length;j++) {
                if (serviceDatas[j].equals("1")) {
                    p1 = true;
                }
                if (serviceDatas[j].equals("4")) {
                    f1 = true;
                }
                if (serviceDatas[j].equals("5")) {
                    i = true;
                }
                if (serviceDatas[j].equals("9")) {
                    m = true;
                }
                if (serviceDatas[j].equals("11")) {
                    l = true;
                }
                if (serviceDatas[j].equals("12")) {
                    k = true;
                }
                if (serviceDatas[j].equals("13")) {
                    n = true;
                }
            }
            // Only when all seven codes 1, 4, 5, 9, 11, 12 and 13 appear does the list hold just
            // the selected 不限 entry; otherwise it holds all seven entries.
            if (p1 && f1 && i && m && l && k && n) {
                serviceData.add("1_不限_1_4");
            } else {
                serviceData.add("0_不限_1_4");
                serviceData.add(f1?"1_免费WIFI_1_4":"0_免费WIFI_1_4");
                serviceData.add(i?"1_免费宽带_1_5":"0_免费宽带_1_5");
                serviceData.add(m?"1_健身房_1_9":"0_健身房_1_9");
                serviceData.add(l?"1_会议设施_1_11":"0_会议设施_1_11");
                serviceData.add(k?"1_接送机_1_12":"0_接送机_1_12");
                serviceData.add(n?"1_餐厅_1_13":"0_餐厅_1_13");
            }
        } else {
            // In the default 不限 entry, the fields after the category list every facility code.
            serviceData.add("1_不限_1_4_5_9_11_12_13");
            serviceData.add("0_免费WIFI_1_4");
            serviceData.add("0_免费宽带_1_5");
            serviceData.add("0_健身房_1_9");
            serviceData.add("0_会议设施_1_11");
            serviceData.add("0_接送机_1_12");
            serviceData.add("0_餐厅_1_13");
        }

        payData = new ArrayList<>();
        if(pay == null){
            pay="";
        }
        // 不限 starts selected when pay is empty or "0" after trimming.
        if (!"".equals(pay) && !"0".equals(pay.trim())) {
            payData.add("0_不限_2_0");
        } else {
            payData.add("1_不限_2_0");
        }

        // 预付 is offered only when the stored string contains both "HotelXF" and "HotelYF";
        // otherwise 到店付 is the only payment option. Each option is selected by a substring match
        // on pay.
        SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
        String  limitList = limitSaveSp.getString("limitString", "");
        if (!limitList.contains("HotelXF")) {
            payData.add(pay.contains("24")?"1_到店付（现付）_2_24":"0_到店付（现付）_2_24");
        }  else if(!limitList.contains("HotelYF")){
            payData.add(pay.contains("24")?"1_到店付（现付）_2_24":"0_到店付（现付）_2_24");
        }else  {
            payData.add(pay.contains("26")?"1_预付_2_26":"0_预付_2_26");
            payData.add(pay.contains("24")?"1_到店付（现付）_2_24":"0_到店付（现付）_2_24");
        }

        xieyiData = new ArrayList<>();
        if(xieyi == null){
            xieyi="";
        }
        // 不限 starts selected when agreement is empty or "-2".
        if (!"".equals(xieyi) && !"-2".equals(xieyi.trim())) {
            xieyiData.add("0_不限_4_-2");
        } else {
            xieyiData.add("1_不限_4_-2");
        }
        // 非协议 is selected on a substring match of "-1", while 协议 needs an exact "2".
        xieyiData.add(xieyi.contains("-1")?"1_非协议酒店_4_-1":"0_非协议酒店_4_-1");
        xieyiData.add(xieyi.equals("2")?"1_协议酒店_4_2":"0_协议酒店_4_2");

    }
}
