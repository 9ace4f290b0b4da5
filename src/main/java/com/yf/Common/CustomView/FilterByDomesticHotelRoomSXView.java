/*
 * Shows a full-screen popup of hotel room filters: four GridViews of tappable chips (payment, bed,
 * breakfast, WiFi) and four checkboxes, restored from and read back as strings shaped
 * flag_label_group. setListViewData parses the caller's filterList into the chip lists pay, bed,
 * zao and wifi and binds a RoomAdapter to each. The item click handlers then edit those same lists
 * in place and refresh their adapter. getSelectList turns the current chip flags and checkbox
 * states back into that string format, and the caller's own listener is attached to the complete
 * button. Which payment chips exist depends on a string saved under limitString in the limitList
 * SharedPreferences.
 */
package com.yf.Common.CustomView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.Net.QueryHotelRequest;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelRoomInfoActivity;
import com.yf.Module.DomesticHotel.Model.Object.DomesticHotelRoom;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删选
 */
public class FilterByDomesticHotelRoomSXView extends PopupWindow {

    private View mMenuView;
    private RoomAdapter payAdapter;
    private RoomAdapter bedAdapter;
    private RoomAdapter wifiAdapter;
    private RoomAdapter zaoAdapter;

    private QueryHotelRequest queryHotelRequest; // 筛选访问数据的结构体

    private List<DomesticHotelRoom> roomSX;

    private GridView domestichotel_pay_gridview; // 支付
    private GridView domestichotel_bed_gridview; // 床
    private GridView domestichotel_zao_gridview; // 早
    private GridView domestichotel_wifi_gridview; // wifi

    private CheckBox fanxian_cb;
    private CheckBox cancel_cb;
    private CheckBox xieyi_cb;
    private CheckBox zhixiao_cb;

    private RelativeLayout filter_by_flight_cancel_rl;
    private RelativeLayout filter_by_flight_complete_rl;
    private List<String> paySelected = new ArrayList<String>();// 选中的列表
    private List<String> bedSelected = new ArrayList<String>();// 选中的列表
    private List<String> zaoSelected = new ArrayList<String>();// 选中的列表
    private List<String> wifiSelected = new ArrayList<String>();// 选中的列表
    private List<String> filterList;

    /**
     * Chip entries for each group, as flag_label_group, with payment entries carrying one more
     * field; flag 1 means selected and 0 not. The adapters hold these same list objects, so they
     * must be changed in place (clear, add, remove) and never reassigned, or the grids would keep
     * showing the old lists.
     */
    private List<String> pay = new ArrayList<String>();
    private List<String> bed = new ArrayList<String>();
    private List<String> zao = new ArrayList<String>();
    private List<String> wifi = new ArrayList<String>();

    private DomesticHotelRoomInfoActivity context;
    private String choiceItemFlag = "";
    /**
     * Scratch string the click handlers use to rebuild one entry with a new first character; it
     * carries nothing from one click to the next.
     */
    private String thisData = "";

    private boolean tinme1Bool = false;
    private boolean tinme2Bool = false;
    private boolean tinme3Bool = false;
    private boolean tinme4Bool = false;
    private boolean tinme5Bool = false;
    private boolean tinme6Bool = false;
    private boolean tinme7Bool = false;
    private boolean tinme8Bool = false;
    private List<String> timeDefaultList = null;

    private boolean payChoice = false;
    private boolean bedChoice = false;
    private boolean wifiChoice = false;
    private boolean zaoChoice = false;
    private boolean cabinChoice = false;
    private boolean departmentAirportChoice = false;
    private boolean arrivalAirportChoice = false;

    //是否选择了
    public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    private List<String> selectList;


    /**
     * Static, so one map is shared by every instance of this popup.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared static map for all instances at once.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        FilterByDomesticHotelRoomSXView.isSelected = isSelected;
    }

    /**
     * filterList is kept by reference, so the cancel button's clear() also empties the caller's
     * list. init must find the views before setEvent attaches handlers to them, and
     * setListViewData runs last because it sets the checkboxes and creates the adapters that the
     * handlers notify.
     */
    public FilterByDomesticHotelRoomSXView(
            DomesticHotelRoomInfoActivity context, QueryHotelRequest queryHotelRequest,
            View.OnClickListener itemsOnClick, List<String> filterList) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.filter_by_domestichotel_room_sx,
                null);
        this.queryHotelRequest = queryHotelRequest;
        this.filterList = filterList;

        init(itemsOnClick);
        setEvent();

        this.setContentView(mMenuView);

        // Full-screen size lets the translucent background cover the whole screen behind the
        // filters.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB colour: black with alpha 0xb0 (176 of 255), so the screen behind is dimmed, not
        // hidden.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Dismisses on a touch released on the root view. Touches consumed by a child such as a
        // grid or button are handled by that child and do not reach this listener. Returning true
        // consumes the whole gesture.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

        this.setListViewData();
    }

    /**
     * Only the complete button gets the caller's listener, so the caller decides what confirming
     * does; this view itself only exposes the choices through getSelectList.
     */
    @SuppressWarnings({"unchecked", "unused"})
    private void init(View.OnClickListener itemsOnClick) {
        this.domestichotel_pay_gridview = (GridView) mMenuView.findViewById(R.id.domestichotel_pay_gridview);
        this.domestichotel_bed_gridview = (GridView) mMenuView.findViewById(R.id.domestichotel_bed_gridview);
        this.domestichotel_zao_gridview = (GridView) mMenuView.findViewById(R.id.domestichotel_zao_gridview);
        this.domestichotel_wifi_gridview = (GridView) mMenuView.findViewById(R.id.domestichotel_wifi_gridview);

        this.fanxian_cb = (CheckBox) mMenuView.findViewById(R.id.fanxian_cb);//返现按钮
        this.cancel_cb = (CheckBox) mMenuView.findViewById(R.id.cancel_cb);//免费取消按钮
        this.xieyi_cb = (CheckBox) mMenuView.findViewById(R.id.xieyi_cb);//协议价按钮
        this.zhixiao_cb = (CheckBox) mMenuView.findViewById(R.id.zhixiao_cb);//直销价按钮

        this.filter_by_flight_cancel_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_cancel_rl);
        this.filter_by_flight_complete_rl = (RelativeLayout) mMenuView.findViewById(R.id.filter_by_flight_complete_rl);
        this.filter_by_flight_complete_rl.setOnClickListener(itemsOnClick);
    }

    private void setEvent() {

        // Resets to no filters. The boxes are unchecked here explicitly because, with filterList
        // now empty, setListViewData's loop never runs and would leave them as they were; it then
        // rebuilds every grid with 不限 selected, since each default label is empty.
        this.filter_by_flight_cancel_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, FilterByDomesticHotelRoomSXView.class);
                filterList.clear();
                zhixiao_cb.setChecked(false);
                xieyi_cb.setChecked(false);
                cancel_cb.setChecked(false);
                fanxian_cb.setChecked(false);
                setListViewData();
            }
        });

        this.domestichotel_pay_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, pos, FilterByDomesticHotelRoomSXView.class);

                // Split before any edit, so str[0] holds the tapped chip's previous flag, which
                // decides the toggle below.
                String str[] = pay.get(pos).split("_");

                if (pos == 0) {//不限，点击清除
                    // Tapping 不限 rebuilds the list with only 不限 selected. The offered options
                    // follow limitString: without HotelXF only 到店付（现付）, with HotelXF but not
                    // HotelYF only 预付, with both, both options. The same three cases appear again
                    // below and in setListViewData and must stay in step.
                    SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
                    String limitList = limitSaveSp.getString("limitString", "");
                    if (!limitList.contains("HotelXF")) {
                        pay.clear();
                        pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                        pay.add("0_到店付（现付）_0_24");
                    } else if (!limitList.contains("HotelYF")) {
                        pay.clear();
                        pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                        pay.add("0_预付_0_26");
                    } else {
                        pay.clear();
                        pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                        pay.add("0_预付_0_26");
                        pay.add("0_到店付（现付）_0_24");
                    }

                } else {
                    // Any other chip first clears 不限 by swapping the first character of entry 0,
                    // e.g. 1_不限_0 becomes 0_不限_0. remove(Object) drops the first equal entry,
                    // which is the one at that index because labels differ, and add puts the new
                    // text back at the same position.
                    thisData = "0" + pay.get(0).substring(1, pay.get(0).length());
                    pay.remove(pay.get(0));
                    pay.add(0, thisData);

                    // The tapped chip's flag is flipped, so a second tap deselects it. Deselecting
                    // the last chosen option leaves no chip flagged, 不限 included, and that group
                    // then adds nothing to getSelectList.
                    if (str[0].equals("0")) {
                        thisData = "1" + pay.get(pos).substring(1, pay.get(pos).length());

                    } else {
                        thisData = "0" + pay.get(pos).substring(1, pay.get(pos).length());
                    }
                    pay.remove(pay.get(pos));
                    pay.add(pos, thisData);
                }
                payAdapter.notifyDataSetChanged();


                // Counts selected chips after the edit. 不限 is already cleared in the non-不限 path,
                // so 2 means every payment option is chosen, which collapses back to 不限: tapping
                // 预付 gives count 1, then tapping 到店付 gives 2 and the list resets to 1_不限_0. With a
                // single offered option the count never reaches 2.
                int selectCount = 0;
                for (int i = 0; i < pay.size(); i++) {
                    String str0 = pay.get(i).split("_")[0];
                    if (str0.equals("1")) selectCount++;
                }

                if (selectCount == 2) {
                    SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
                    String limitList = limitSaveSp.getString("limitString", "");
                    if (!limitList.contains("HotelXF")) {
                        pay.clear();
                        pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                        pay.add("0_到店付（现付）_0_24");
                    } else if (!limitList.contains("HotelYF")) {
                        pay.clear();
                        pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                        pay.add("0_预付_0_26");
                    } else {
                        pay.clear();
                        pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                        pay.add("0_预付_0_26");
                        pay.add("0_到店付（现付）_0_24");
                    }
                    payAdapter.notifyDataSetChanged();
                    return;
                }

            }
        });

        // Same toggle scheme as payment over a fixed list of 不限 and three WiFi options, none
        // depending on limitString.
        this.domestichotel_wifi_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, pos, FilterByDomesticHotelRoomSXView.class);

                String[] str = wifi.get(pos).split("_");

                if (pos == 0) {//不限，点击清除
                    wifi.clear(); // 清空以前的列表
                    wifi.add("1_不限_3"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    wifi.add("0_无WIFI_3");
                    wifi.add("0_付费_3");
                    wifi.add("0_免费_3");
                } else {
                    thisData = "0" + wifi.get(0).substring(1, wifi.get(0).length());
                    wifi.remove(wifi.get(0));
                    wifi.add(0, thisData);

                    if (str[0].equals("0")) {
                        thisData = "1" + wifi.get(pos).substring(1, wifi.get(pos).length());

                    } else {
                        thisData = "0" + wifi.get(pos).substring(1, wifi.get(pos).length());
                    }
                    wifi.remove(wifi.get(pos));
                    wifi.add(pos, thisData);


                }
                wifiAdapter.notifyDataSetChanged();


                int selectCount = 0;
                for (int i = 0; i < wifi.size(); i++) {
                    String strwifi = wifi.get(i);
                    String[] str0 = strwifi.split("_");
                    if (str0[0].equals("1")) {
                        selectCount++;
                    }
                }
                // 不限 was cleared in the other path, so 3 means all three options are chosen; e.g.
                // 无WIFI, 付费, then 免费 resets the list to 1_不限_3. A 不限 tap counts only 1.
                if (selectCount == 3) {
                    wifi.clear(); // 清空以前的列表
                    wifi.add("1_不限_3"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    wifi.add("0_无WIFI_3");
                    wifi.add("0_付费_3");
                    wifi.add("0_免费_3");
                    wifiAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same scheme with two bed options, so the collapse threshold is 2.
        this.domestichotel_bed_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, pos, FilterByDomesticHotelRoomSXView.class);

                String[] str = bed.get(pos).split("_");

                if (pos == 0) {//不限，点击清除
                    bed.clear(); // 清空以前的列表
                    bed.add("1_不限_1"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    bed.add("0_大床_1");
                    bed.add("0_双床_1");
                } else {
                    thisData = "0" + bed.get(0).substring(1, bed.get(0).length());
                    bed.remove(bed.get(0));
                    bed.add(0, thisData);

                    if (str[0].equals("0")) {
                        thisData = "1" + bed.get(pos).substring(1, bed.get(pos).length());

                    } else {
                        thisData = "0" + bed.get(pos).substring(1, bed.get(pos).length());
                    }
                    bed.remove(bed.get(pos));
                    bed.add(pos, thisData);


                }
                bedAdapter.notifyDataSetChanged();


                int selectCount = 0;
                for (int i = 0; i < bed.size(); i++) {
                    String strwifi = bed.get(i);
                    String[] str0 = strwifi.split("_");
                    if (str0[0].equals("1")) {
                        selectCount++;
                    }
                }
                // Both bed options chosen (大床 and 双床) reads as no limit and resets to 1_不限_1.
                if (selectCount == 2) {
                    bed.clear(); // 清空以前的列表
                    bed.add("1_不限_1"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    bed.add("0_大床_1");
                    bed.add("0_双床_1");
                    bedAdapter.notifyDataSetChanged();
                }

            }
        });

        // Same scheme with three breakfast options and a collapse threshold of 3.
        this.domestichotel_zao_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, pos, FilterByDomesticHotelRoomSXView.class);
                String[] str = zao.get(pos).split("_");

                if (pos == 0) {//不限，点击清除
                    zao.clear(); // 清空以前的列表
                    zao.add("1_不限_2"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    zao.add("0_无早_2");
                    zao.add("0_单早_2");
                    zao.add("0_双早_2");
                } else {
                    thisData = "0" + zao.get(0).substring(1, zao.get(0).length());
                    zao.remove(zao.get(0));
                    zao.add(0, thisData);

                    if (str[0].equals("0")) {
                        thisData = "1" + zao.get(pos).substring(1, zao.get(pos).length());

                    } else {
                        thisData = "0" + zao.get(pos).substring(1, zao.get(pos).length());
                    }
                    zao.remove(zao.get(pos));
                    zao.add(pos, thisData);


                }
                zaoAdapter.notifyDataSetChanged();


                int selectCount = 0;
                for (int i = 0; i < zao.size(); i++) {
                    String strwifi = zao.get(i);
                    String[] str0 = strwifi.split("_");
                    if (str0[0].equals("1")) {
                        selectCount++;
                    }
                }
                if (selectCount == 3) {
                    zao.clear(); // 清空以前的列表
                    zao.add("1_不限_2"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    zao.add("0_无早_2");
                    zao.add("0_单早_2");
                    zao.add("0_双早_2");
                    zaoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds a fresh list each call: flagged chip entries in the order payment, bed, breakfast,
     * WiFi, then one entry for each of groups 4 to 7. It uses the layout that setListViewData
     * reads; e.g. 预付 chosen, the other grids on 不限 and only the cancellation box checked gives
     * 1_预付_0_26, 1_不限_1, 1_不限_2, 1_不限_3, 1_不限_4, 1_不限_5, 1_免费取消_6, 1_不限_7.
     */
    public List<String> getSelectList() {
        selectList = new ArrayList<String>();
        for (int i = 0; i < pay.size(); i++) {
            String str[] = pay.get(i).split("_");
            if ("1".equals(str[0])) {
                selectList.add(pay.get(i));
            }
        }
        for (int i = 0; i < bed.size(); i++) {
            String str[] = bed.get(i).split("_");
            if ("1".equals(str[0])) {
                selectList.add(bed.get(i));
            }
        }
        for (int i = 0; i < zao.size(); i++) {
            String str[] = zao.get(i).split("_");
            if ("1".equals(str[0])) {
                selectList.add(zao.get(i));
            }
        }
        for (int i = 0; i < wifi.size(); i++) {
            String str[] = wifi.get(i).split("_");
            if ("1".equals(str[0])) {
                selectList.add(wifi.get(i));
            }
        }

        // Checkbox groups always add exactly one entry, with 不限 standing for unchecked, whereas
        // chip groups add only their flagged entries; so the result always has at least four
        // entries.
        if (zhixiao_cb.isChecked() == true) {
            selectList.add("1_直销价_4");
        } else {
            selectList.add("1_不限_4");
        }
        if (xieyi_cb.isChecked() == true) {
            selectList.add("1_协议价_5");
        } else {
            selectList.add("1_不限_5");
        }
        if (cancel_cb.isChecked() == true) {
            selectList.add("1_免费取消_6");
        } else {
            selectList.add("1_不限_6");
        }
        if (fanxian_cb.isChecked() == true) {
            selectList.add("1_入住返现_7");
        } else {
            selectList.add("1_不限_7");
        }

        return selectList;
    }

    // 设置listview的内容
    @SuppressWarnings("unused")
    private void setListViewData() {
        // Each filterList entry must split on _ into at least three parts, or this throws
        // ArrayIndexOutOfBoundsException: index 1 is the label, index 2 the group (0 payment, 1
        // bed, 2 breakfast, 3 WiFi, 4 to 7 the checkboxes).
        String filter = "";

        String wifiDefault = "";
        String zaoDefault = "";
        String payDefault = "";
        String bedDefault = "";
        String zhixiaoDefault = "";
        String xieyiDefault = "";
        String fanxianDefault = "";
        String cancelDefault = "";

        List<String> wifiDefaultList = new ArrayList<String>();
        List<String> zaoDefaultList = new ArrayList<String>();
        List<String> payDefaultList = new ArrayList<String>();
        List<String> bedDefaultList = new ArrayList<String>();

        // Cleared in place because the click handlers and the adapters work on these same list
        // objects.
        pay.clear();
        bed.clear();
        wifi.clear();
        zao.clear();

        // For groups 0 to 3 both the last label seen (the Default string) and every label (the
        // DefaultList) are kept. The last label alone decides below whether a group shows as 不限;
        // the full list decides which option chips are flagged.
        for (int i = 0; i < filterList.size(); i++) {
            filter = filterList.get(i).split("_")[1];
            String n1 = filterList.get(i).split("_")[2];

            if (n1.equals("0")) {
                payDefault = filter;
                payDefaultList.add(filter);
                if (!"不限".equals(filter)) {
                    payChoice = true;
                }
            }

            if (n1.equals("1")) {
                bedDefault = filter;
                bedDefaultList.add(filter);
                if (!"不限".equals(filter)) {
                    bedChoice = true;
                }
            }
            if (n1.equals("2")) {
                zaoDefault = filter;
                zaoDefaultList.add(filter);
                if (!"不限".equals(filter)) {
                    zaoChoice = true;
                }
            }

            if (n1.equals("3")) {
                wifiDefault = filter;
                wifiDefaultList.add(filter);
                if (!"不限".equals(filter)) {
                    wifiChoice = true;
                }
            }
            if (n1.equals("4")) {
                zhixiaoDefault = filter;
            }
            if (n1.equals("5")) {
                xieyiDefault = filter;
            }
            if (n1.equals("6")) {
                cancelDefault = filter;
            }
            if (n1.equals("7")) {
                fanxianDefault = filter;
            }

            // Set inside the loop, so each pass re-applies the latest defaults and the state after
            // the final pass reflects the whole list; a label for a group that never appears
            // leaves its box unchecked.
            if (zhixiaoDefault.equals("直销价")) {
                zhixiao_cb.setChecked(true);
            } else {
                zhixiao_cb.setChecked(false);
            }
            if (xieyiDefault.equals("协议价")) {
                xieyi_cb.setChecked(true);
            } else {
                xieyi_cb.setChecked(false);
            }
            if (cancelDefault.equals("免费取消")) {
                cancel_cb.setChecked(true);
            } else {
                cancel_cb.setChecked(false);
            }
            if (fanxianDefault.equals("入住返现")) {
                fanxian_cb.setChecked(true);
            } else {
                fanxian_cb.setChecked(false);
            }

        }

        if (wifiDefault == null) {
            wifiDefault = "";
        }
        boolean n0 = false;
        boolean n1 = false;
        boolean n2 = false;
        // An empty or 不限 last label selects 不限. Otherwise each option named anywhere in
        // wifiDefaultList is flagged, and all three together collapse to 不限. E.g. entries
        // 1_无WIFI_3 and 1_免费_3 give 0_不限_3, 1_无WIFI_3, 0_付费_3, 1_免费_3.
        if ("".equals(wifiDefault) || "不限".equals(wifiDefault)) {
            wifi.add("1_不限_3");
            wifi.add("0_无WIFI_3");
            wifi.add("0_付费_3");
            wifi.add("0_免费_3");
        } else {
            for (int i = 0; i < wifiDefaultList.size(); i++) {
                if (wifiDefaultList.get(i).equals("无WIFI")) {
                    n0 = true;
                }
                if (wifiDefaultList.get(i).equals("付费")) {
                    n1 = true;
                }
                if (wifiDefaultList.get(i).equals("免费")) {
                    n2 = true;
                }
            }
            if (n0 && n1 && n2) {
                wifi.add("1_不限_3");
                wifi.add("0_无WIFI_3");
                wifi.add("0_付费_3");
                wifi.add("0_免费_3");
            } else {
                wifi.add("0_不限_3");// 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容
                wifi.add(n0 ? "1_无WIFI_3" : "0_无WIFI_3");
                wifi.add(n1 ? "1_付费_3" : "0_付费_3");
                wifi.add(n2 ? "1_免费_3" : "0_免费_3");
            }
        }
        if (zaoDefault == null) {
            zaoDefault = "";
        }
        boolean n3 = false;
        boolean n4 = false;
        boolean n5 = false;
        String[] zaoDefaults = zaoDefault.split(",");
        // Breakfast follows the WiFi rules with the options 无早, 单早 and 双早.
        if ("".equals(zaoDefault) || "不限".equals(zaoDefault)) {
            zao.add("1_不限_2");
            zao.add("0_无早_2");
            zao.add("0_单早_2");
            zao.add("0_双早_2");
        } else {
            for (int i = 0; i < zaoDefaultList.size(); i++) {
                if (zaoDefaultList.get(i).equals("无早")) {
                    n3 = true;
                }
                if (zaoDefaultList.get(i).equals("单早")) {
                    n4 = true;
                }
                if (zaoDefaultList.get(i).equals("双早")) {
                    n5 = true;
                }
            }
            if (n3 && n4 && n5) {
                zao.add("1_不限_2");
                zao.add("0_无早_2");
                zao.add("0_单早_2");
                zao.add("0_双早_2");
            } else {
                zao.add("0_不限_2");// 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容（0_从无早到双早_2）
                zao.add(n3 ? "1_无早_2" : "0_无早_2");
                zao.add(n4 ? "1_单早_2" : "0_单早_2");
                zao.add(n5 ? "1_双早_2" : "0_双早_2");
            }
        }


        if (bedDefault == null) {
            bedDefault = "";
        }
        boolean n6 = false;
        boolean n7 = false;
        String[] bedDefaults = bedDefault.split(",");
        // Bed follows the same rules with two options, where 大床 and 双床 together collapse to 不限.
        if ("".equals(bedDefault) || "不限".equals(bedDefault)) {
            bed.add("1_不限_1");
            bed.add("0_大床_1");
            bed.add("0_双床_1");
        } else {
            for (int i = 0; i < bedDefaultList.size(); i++) {
                if (bedDefaultList.get(i).equals("大床")) {
                    n6 = true;
                }
                if (bedDefaultList.get(i).equals("双床")) {
                    n7 = true;
                }
            }
            if (n6 && n7) {
                bed.add("1_不限_1");
                bed.add("0_大床_1");
                bed.add("0_双床_1");
            } else {
                bed.add("0_不限_2");// 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容
                bed.add(n6 ? "1_大床_1" : "0_大床_1");
                bed.add(n7 ? "1_双床_1" : "0_双床_1");
            }
        }

        if (payDefault == null) {
            payDefault = "";
        }
        boolean n8 = false;
        boolean n9 = false;
        // Payment chips follow the same three limitString cases as the click handler. Labels are
        // matched with contains, not equals, and the 不限 test trims the last label first.
        SharedPreferences limitSaveSp = context.getSharedPreferences("limitList", Context.MODE_PRIVATE);
        String limitList = limitSaveSp.getString("limitString", "");
        // Only 到店付（现付） is offered here, so only that label is looked for in payDefaultList.
        if (!limitList.contains("HotelXF")) {
            if ("".equals(payDefault) || "不限".equals(payDefault.trim())) {
                pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                pay.add("0_到店付（现付）_0_24");
            } else {
                for (int i = 0; i < payDefaultList.size(); i++) {
                    if (payDefaultList.get(i).contains("到店付（现付）")) {
                        n9 = true;
                    }
                }
                if (n8 && n9) {
                    pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    pay.add("0_到店付（现付）_0_24");
                } else {
                    pay.add("0_不限_0");// 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容
                    pay.add(n9 ? "1_到店付（现付）_0_24" : "0_到店付（现付）_0_24");
                }
            }
        } else if (!limitList.contains("HotelYF")) {
            if ("".equals(payDefault) || "不限".equals(payDefault.trim())) {
                pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                pay.add("0_预付_0_26");
            } else {
                for (int i = 0; i < payDefaultList.size(); i++) {
                    if (payDefaultList.get(i).contains("预付")) {
                        n8 = true;
                    }
                }
                if (n8 && n9) {
                    pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    pay.add("0_预付_0_26");
                } else {
                    pay.add("0_不限_0");// 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容
                    pay.add(n8 ? "1_预付_0_26" : "0_预付_0_26");
                }
            }
        } else {
            // Both options are offered; each one found is flagged, and both together collapse to
            // 不限.
            if ("".equals(payDefault) || "不限".equals(payDefault.trim())) {
                pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                pay.add("0_预付_0_26");
                pay.add("0_到店付（现付）_0_24");
            } else {
                for (int i = 0; i < payDefaultList.size(); i++) {
                    if (payDefaultList.get(i).contains("预付")) {
                        n8 = true;
                    }
                    if (payDefaultList.get(i).contains("到店付（现付）")) {
                        n9 = true;
                    }
                }
                if (n8 && n9) {
                    pay.add("1_不限_0"); // 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容，
                    pay.add("0_预付_0_26");
                    pay.add("0_到店付（现付）_0_24");
                } else {
                    pay.add("0_不限_0");// 第一个数字是是否选中，第二个是显示的文字，第三个是选项卡的内容
                    pay.add(n8 ? "1_预付_0_26" : "0_预付_0_26");
                    pay.add(n9 ? "1_到店付（现付）_0_24" : "0_到店付（现付）_0_24");
                }
            }
        }


        // New adapters wrap the rebuilt lists and setAdapter makes each grid redraw from them. The
        // click handlers reach the adapters through these fields, so after a cancel they notify
        // the new ones.
        payAdapter = new RoomAdapter(context, pay, paySelected);
        this.domestichotel_pay_gridview.setAdapter(payAdapter); // 支付方式

        bedAdapter = new RoomAdapter(context, bed, bedSelected);
        this.domestichotel_bed_gridview.setAdapter(bedAdapter);

        zaoAdapter = new RoomAdapter(context, zao, zaoSelected);
        this.domestichotel_zao_gridview.setAdapter(zaoAdapter);

        wifiAdapter = new RoomAdapter(context, wifi, wifiSelected);
        this.domestichotel_wifi_gridview.setAdapter(wifiAdapter);

    }

    /**
     * Caches a cell's label and frame so a recycled cell skips findViewById.
     */
    class ViewHold {
        TextView brand;
        RelativeLayout pinpai_rl;
    }

    // GridView的适配器
    class RoomAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The shown list, shared with the enclosing view; getCount and getView read it live, so an
         * edit followed by notifyDataSetChanged appears at once.
         */
        private List<String> str;
        private List<String> selectStr;

        public RoomAdapter(Context context, List<String> str, List<String> selectStr) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.str = str;
            this.selectStr = selectStr;// 带入选择的房型
        }

        @Override
        public int getCount() {
            return str.size();
        }

        @Override
        public Object getItem(int position) {
            return str.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow the list order rather than the entry.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries the ViewHold tag set when it was first
            // inflated.
            ViewHold vh;
            if (convertView == null) {
                vh = new ViewHold();
                convertView = inflater
                        .inflate(
                                R.layout.item_domestichotel_roominfo_gridview,
                                null);
                vh.brand = (TextView) convertView.findViewById(R.id.textview);
                vh.pinpai_rl = (RelativeLayout) convertView.findViewById(R.id.ll);


                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            // n[0] is the flag and n[1] the label shown; flag 1 gets the highlight text colour and
            // border_orange_bg, any other flag the plain colour and border_gray_bg.
            String[] n = str.get(position).split("_");
            vh.brand.setText(n[1]);

            if (n[0].equals("1")) {
                vh.brand.setTextColor(Color.parseColor("#4499ff"));
                vh.pinpai_rl.setBackgroundResource(R.drawable.border_orange_bg);
            } else {// 没有选中
                vh.brand.setTextColor(Color.parseColor("#585858"));
                vh.pinpai_rl.setBackgroundResource(R.drawable.border_gray_bg);
            }

            return convertView;

        }

    }

}
